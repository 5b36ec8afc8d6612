package com.selsaria.arlib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int overlay_poi_height=0x7f080009;
        public static final int overlay_poi_width=0x7f080008;
        public static final int radar_bg_padding=0x7f080006;
        public static final int radar_poi_size=0x7f080005;
        public static final int radar_pois_padding=0x7f080007;
        public static final int radar_size=0x7f080004;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02008b;
        public static final int overlay_poi=0x7f0200f7;
        public static final int radar_bg=0x7f0200fa;
        public static final int radar_poi=0x7f0200fb;
    }
    public static final class id {
        public static final int overlay_poi_distance=0x7f0d0063;
        public static final int overlay_poi_name=0x7f0d0062;
    }
    public static final class layout {
        public static final int aritem_layout=0x7f030034;
    }
    public static final class string {
        public static final int app_name=0x7f090005;
    }
}
