/*
 * Shows PDF pages as list rows, each drawn as a 100x100 bitmap inside getView. Only the row
 * position is used, as the page index passed to MuPDFCore.drawPage; the adapter's item values are
 * never read here. Reused rows get their view holder back from a tag stored under a resource id.
 * The bitmap a reused row was showing is recycled before a new one is drawn for its page.
 */
package com.elnobex.app.modules.smartphone.pdf.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elnobex.app.R;
import com.elnobex.app.ui.core.library.BaseViewHolder;
import com.artifex.mupdfdemo.MuPDFCore;
import com.google.inject.Inject;

import org.apache.commons.lang.RandomStringUtils;

import roboguice.RoboGuice;

public class PdfThumbnailAdapter extends ArrayAdapter<Integer> {
    
    /**
     * Pixel size used three ways: as the bitmap size, as the page size handed to drawPage and as
     * the patch size, so each page is scaled into one 100x100 image.
     */
    private static final int THUMBNAIL_WIDTH = 100;
    private static final int THUMBNAIL_HEIGHT = 100;

    /**
     * Filled by RoboGuice in the constructor, so it is ready before the first getView call.
     */
    @Inject private LayoutInflater mInflater;
    
    private Context mContext;
    private MuPDFCore mCore;
    
    private static class Viewholder extends BaseViewHolder {
        public ImageView thumbnail;
        public View progress;
        public String rnd;
    }

    public PdfThumbnailAdapter(Context context, MuPDFCore core, Integer[] objects) {
        super(context, R.layout.layout_pdf_thumbnail_adapter, objects);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        mContext = context;
        mCore = core;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewholder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_pdf_thumbnail_adapter, null);
            holder = new Viewholder();
            holder.rnd = RandomStringUtils.random(10);
            holder.progress = convertView.findViewById(R.id.pdf_thumbnail_adapter_progress);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.pdf_thumbnail_adapter_image);
            // Keyed by a resource id so the holder does not take the view's plain tag slot.
            convertView.setTag(R.string.view_recycle_tag, holder);
        } else { // cast view holder
            holder = (Viewholder) convertView.getTag(R.string.view_recycle_tag);
        }
        
        // Progress shows while the page is drawn and is hidden again once the new bitmap is set.
        holder.thumbnail.setVisibility(View.INVISIBLE);
        holder.progress.setVisibility(View.VISIBLE);
        
        Drawable curDrawable = holder.thumbnail.getDrawable();
        
        // The old bitmap is recycled before the ImageView gets a new one, and its drawable's
        // callback is cleared first. A recycled bitmap must not be drawn again, which is why
        // setImageBitmap below replaces it in the same pass.
        if (curDrawable instanceof BitmapDrawable) {
            
            BitmapDrawable bmpDrawable = ((BitmapDrawable)curDrawable);
            bmpDrawable.setCallback(null);
            Bitmap bmp = bmpDrawable.getBitmap();
            bmp.recycle();
        }
        
        Bitmap bm = Bitmap.createBitmap(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT,
                Bitmap.Config.ARGB_8888);
        
        MuPDFCore.Cookie mDrawingCookie = mCore.new Cookie();
        // Arguments are the page index (the row position), the page size 100x100, the patch origin
        // 0,0 and the patch size 100x100, so the whole page fills the bitmap.
        mCore.drawPage(bm, position,
                THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT,
                0, 0,
                THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT,
                mDrawingCookie);
        
        
        holder.thumbnail.setImageBitmap(bm);
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.INVISIBLE);
        holder.reset();

        return convertView;
    }
}
