package com.artifex.mupdfdemo;

public final class R {
    public static final class animator {
        public static final int info=0x7f050000;
    }
    public static final class color {
        public static final int canvas=0x7f07000b;
        public static final int toolbar=0x7f07000c;
        public static final int page_indicator=0x7f07000d;
        public static final int busy_indicator=0x7f07000e;
        public static final int button_normal=0x7f07000f;
        public static final int button_pressed=0x7f070010;
        public static final int text_normal=0x7f070011;
        public static final int text_pressed=0x7f070012;
        public static final int text_border_normal=0x7f070013;
        public static final int text_border_pressed=0x7f070014;
        public static final int text_border_focused=0x7f070015;
        public static final int seek_progress=0x7f070017;
        public static final int seek_thumb=0x7f070016;
    }
    public static final class drawable {
        public static final int button=0x7f020040;
        public static final int busy=0x7f02003f;
        public static final int darkdenim3=0x7f02007a;
        public static final int ic_annot=0x7f02007f;
        public static final int ic_annotation=0x7f020080;
        public static final int ic_arrow_left=0x7f020081;
        public static final int ic_arrow_right=0x7f020082;
        public static final int ic_arrow_up=0x7f020083;
        public static final int ic_cancel=0x7f020084;
        public static final int ic_check=0x7f020085;
        public static final int ic_clipboard=0x7f020086;
        public static final int ic_dir=0x7f020087;
        public static final int ic_doc=0x7f020088;
        public static final int ic_highlight=0x7f02008a;
        public static final int ic_link=0x7f02008c;
        public static final int ic_list=0x7f02008d;
        public static final int ic_magnifying_glass=0x7f02008e;
        public static final int ic_more=0x7f02008f;
        public static final int ic_pen=0x7f020090;
        public static final int ic_print=0x7f020095;
        public static final int ic_reflow=0x7f020096;
        public static final int ic_select=0x7f020097;
        public static final int ic_share=0x7f020098;
        public static final int ic_strike=0x7f02009a;
        public static final int ic_trash=0x7f02009b;
        public static final int ic_underline=0x7f02009c;
        public static final int ic_updir=0x7f02009d;
        public static final int icon=0x7f02009e;
        public static final int page_num=0x7f0200f8;
        public static final int search=0x7f0200fc;
        public static final int seek_progress=0x7f0200fd;
        public static final int seek_thumb=0x7f0200fe;
        public static final int tiled_background=0x7f02010d;
    }
    public static final class id {
        public static final int acceptButton=0x7f0d0084;
        public static final int annotType=0x7f0d0083;
        
        public static final int cancelAcceptButton=0x7f0d0082;
        
        public static final int cancelAnnotButton=0x7f0d0073;
        
        public static final int cancelDeleteButton=0x7f0d0079;
        
        public static final int cancelMoreButton=0x7f0d007d;
        
        public static final int cancelSearch=0x7f0d006e;
        
        public static final int copyTextButton=0x7f0d007f;
        public static final int deleteButton=0x7f0d007b;
        
        public static final int deleteLabel=0x7f0d007a;
        
        public static final int docNameText=0x7f0d0067;
        
        public static final int editAnnotButton=0x7f0d0080;
        
        public static final int highlightButton=0x7f0d0074;
        public static final int icon=0x7f0d002a;
        public static final int info=0x7f0d0088;
        
        public static final int inkButton=0x7f0d0077;
        
        public static final int linkButton=0x7f0d0068;
        
        public static final int lowerButtons=0x7f0d0085;
        public static final int moreButton=0x7f0d006c;
        
        public static final int mupdf_edittext=0x7f0d02e7;
        
        public static final int name=0x7f0d02e4;
        
        public static final int outlineButton=0x7f0d006a;
        
        public static final int page=0x7f0d02e3;
        
        public static final int pageNumber=0x7f0d0087;
        
        public static final int pageSlider=0x7f0d0086;
        
        public static final int printButton=0x7f0d007e;
        public static final int reflowButton=0x7f0d0069;
        public static final int searchBack=0x7f0d0070;
        public static final int searchButton=0x7f0d006b;
        public static final int searchForward=0x7f0d0071;
        public static final int searchText=0x7f0d006f;
        public static final int strikeOutButton=0x7f0d0076;
        public static final int switcher=0x7f0d0065;
        public static final int title=0x7f0d002b;
        public static final int topBar0Main=0x7f0d0066;
        public static final int topBar1Search=0x7f0d006d;
        public static final int topBar2Annot=0x7f0d0072;
        public static final int topBar3Delete=0x7f0d0078;
        public static final int topBar4More=0x7f0d007c;
        public static final int topBar5Accept=0x7f0d0081;
        public static final int underlineButton=0x7f0d0075;
        public static final int webview=0x7f0d02e5;
    }
    public static final class layout {
        public static final int buttons=0x7f030036;
        public static final int main=0x7f030065;
        public static final int outline_entry=0x7f0300d3;
        public static final int picker_entry=0x7f0300d4;
        public static final int print_dialog=0x7f0300d5;
        public static final int textentry=0x7f0300d8;
    }
    public static final class string {
        public static final int accept=0x7f090036;
        public static final int app_name=0x7f090005;
    public static final int cancel=0x7f090009;
    public static final int cannot_open_buffer=0x7f09002f;
    public static final int cannot_open_document=0x7f09002c;
    public static final int cannot_open_document_Reason=0x7f09002d;
    public static final int cannot_open_file_Path=0x7f09002e;
    public static final int choose_value=0x7f090032;
    public static final int copied_to_clipboard=0x7f090027;
    public static final int copy=0x7f090016;
    public static final int copy_text=0x7f090037;
    public static final int copy_text_to_the_clipboard=0x7f090034;
    public static final int delete=0x7f090018;
    public static final int dismiss=0x7f09001f;
    public static final int document_has_changes_save_them_=0x7f09002b;
    public static final int draw_annotation=0x7f090029;
    public static final int edit_annotations=0x7f09001b;
    public static final int enter_password=0x7f09000f;
    public static final int entering_reflow_mode=0x7f090023;
    public static final int fill_out_text_field=0x7f090030;
    public static final int format_currently_not_supported=0x7f090038;
    public static final int highlight=0x7f090019;
    public static final int ink=0x7f09001c;
    public static final int leaving_reflow_mode=0x7f090024;
    public static final int more=0x7f090035;
    public static final int no=0x7f090022;
    public static final int no_further_occurrences_found=0x7f090013;
    public static final int no_media_hint=0x7f090008;
    public static final int no_media_warning=0x7f090007;
    public static final int no_text_selected=0x7f090028;
    public static final int not_supported=0x7f090033;
    public static final int nothing_to_save=0x7f09002a;
    public static final int okay=0x7f090031;
    public static final int outline_title=0x7f09000e;
    public static final int parent_directory=0x7f090020;
    public static final int picker_title_App_Ver_Dir=0x7f09000d;
    public static final int print=0x7f09001e;
    public static final int print_failed=0x7f090025;
    public static final int save=0x7f09001d;
    public static final int search=0x7f090015;
    public static final int search_backwards=0x7f09000a;
    public static final int search_document=0x7f09000c;
    public static final int search_forwards=0x7f09000b;
    public static final int searching_=0x7f090011;
    public static final int select=0x7f090014;
    public static final int select_text=0x7f090026;
    public static final int strike_out=0x7f090017;
    public static final int text_not_found=0x7f090010;
    public static final int toggle_links=0x7f090012;
    public static final int toggle_reflow_mode=0x7f090039;
    public static final int underline=0x7f09001a;
    public static final int version=0x7f090006;
    public static final int yes=0x7f090021;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
    }
}
