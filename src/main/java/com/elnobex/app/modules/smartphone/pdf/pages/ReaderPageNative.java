/*
 * Opens a list item's PDF and shows it in a MuPDFReaderView inside a wrapper layout, with a
 * slide-in thumbnail list beside it. updateUI takes the file from the file manager if it is
 * already there and otherwise downloads it; both paths lead to createUI. createUI reads the whole
 * stream into memory, opens a new MuPDFCore and builds the reader view. Tapping the document
 * toggles the thumbnail list, whose adapter is built only the first time it slides in, and tapping
 * a thumbnail jumps to that page. One core field is shared by the reader view, its page adapter
 * and the thumbnail adapter; onCreateView must have found the views before createUI runs.
 */
package com.elnobex.app.modules.smartphone.pdf.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.pdf.IPdfPageModule;
import com.elnobex.app.modules.smartphone.pdf.PdfModule;
import com.elnobex.app.modules.smartphone.pdf.adapters.PdfThumbnailAdapter;
import com.elnobex.app.modules.smartphone.pdf.pojo.PdfListPojo;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.ui.core.library.BasePage;
import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;

public class ReaderPageNative extends BasePage implements FilePicker.FilePickerSupport {

    private PdfListPojo mPojo;
    
    /**
     * Replaced on each successful openBuffer; the reader view, its page adapter and the thumbnail
     * adapter all draw from it.
     */
    private MuPDFCore core;
    private MuPDFReaderView mDocView;
    private ViewGroup mPage;
    private RelativeLayout mDocumentWrapper;
    private ListView mThumbnailLayout;
    private AtomicBoolean mThumballVisibilityChanging;
    private Animation mThumbnailInAnimation;
    private Animation mThumbnailOutAnimation;
    /**
     * Its visibility decides which way changeThumbnailLayoutVisibility animates.
     */
    private ViewGroup mScrollView;

    public ReaderPageNative(BaseFragment parent, PdfListPojo data) {
        super(parent);
        mPojo = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored for the toast, the animations and the MuPDF objects created later.
        mContext = getActivity();

        if (container != null) {
            inflater = loadSettings(inflater, container.getContext());
        }

        mPage = (ViewGroup) inflater.inflate(R.layout.module_pdf_layout_reader_page_native, container, false);
        mScrollView = (ViewGroup) mPage.findViewById(R.id.pdf_scrollview);
        mThumbnailLayout = (ListView)mPage.findViewById(R.id.pdf_thumbnailpreview);
        mDocumentWrapper = (RelativeLayout)mPage.findViewById(R.id.pdf_documentwrapper);
        // Called only after the wrapper and thumbnail list are found, because createUI writes to
        // both.
        updateUI();

        return mPage;
    }  
    
    /**
     * Only replaces the stored item; the shown document changes at the next updateUI call.
     */
    public void setElements(PdfListPojo data, String idModule) {
        mPojo = data;
    }
    
    private void showErrorOpeningFileDialog() {
        
    }
    
    public void updateUI() {
        
        // A non-null stream means the file is already available, so it opens with no download.
        InputStream ims = mFileManager.getFile(mPojo.fileUrl);
        
        if (ims != null) {
            createUI(ims);
            return;
        }
        
        try {
            // onSuccess reports the title to the parent, which must implement IPdfPageModule, and
            // then opens the stream. onCancel returns to the list only when the parent is a
            // PdfModule.
            mFileManager.downloadFile(mPojo.fileUrl, new FilemanagerService.DownloadFileListener() {
                
                @Override
                public void onSuccess(InputStream is) {
                    ((IPdfPageModule) mParent).onItemDownload(mPojo.title);
                    createUI(is);
                }
                
                @Override
                public void onError(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
                
                @Override
                public void onCancel() {
                    if (mParent instanceof PdfModule) {
                        ((PdfModule)mParent).onReaderPageBack();
                    }
                }
            }, mParent.mAppTint);
        } catch (Exception e) {
            // A failure to start the download is only printed, and the page stays empty.
            e.printStackTrace();
        }
    }

    public void createUI(InputStream ims) {

        try {
            // The whole stream is read into a byte array because MuPDFCore is opened from a buffer
            // here.
            core = openBuffer(IOUtils.toByteArray(ims), "pdf");

            // Null means the MuPDFCore constructor threw inside openBuffer.
            if (core == null) {
                showErrorOpeningFileDialog();
                return;
            }
            
            core.needsPassword();
        } catch (Exception e) {
            e.printStackTrace();
            // Clears any earlier reader view so a failed open does not leave the previous document
            // on screen.
            mDocumentWrapper.removeAllViews();
            showErrorOpeningFileDialog();
            return;
        } finally {
            // Runs on every path, including the early returns, so the stream is closed once
            // reading is over.
            IOUtils.closeQuietly(ims);
        }
        
        mDocumentWrapper.removeAllViews();

        mThumballVisibilityChanging = new AtomicBoolean(false);
        // A tap toggles the thumbnails before the default tap handling runs. Page moves are
        // ignored while no core is set.
        mDocView = new MuPDFReaderView(getActivity()) {
            @Override
            protected void onTapMainDocArea() {
                changeThumbnailLayoutVisibility();
                super.onTapMainDocArea();
            }

            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                super.onMoveToChild(i);
            }
        };

        // The page adapter uses the same core; this page is passed as the FilePickerSupport.
        mDocView.setAdapter(new MuPDFPageAdapter(mContext, this, core));

        mDocumentWrapper.addView(mDocView);
        
        // Dropping the old adapter makes the next slide-in build a new one with the new core's
        // page count.
        mThumbnailLayout.setAdapter(null);
        mThumbnailLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the page index, matching the page each thumbnail row drew.
                mDocView.setDisplayedViewIndex(position);
            }
        });
    }

    /**
     * A visible list slides out and is hidden when the animation ends; a hidden list is made
     * visible as it starts sliding in. Each animation is loaded and given its listener once, then
     * reused.
     */
    protected void changeThumbnailLayoutVisibility() {
        
        if (mScrollView.getVisibility() == View.VISIBLE) {
            if (mThumbnailOutAnimation == null) {
                mThumbnailOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left);
                mThumbnailOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mThumballVisibilityChanging.set(true);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden only at the end, so the list stays visible while it slides out.
                        mScrollView.setVisibility(View.INVISIBLE);
                        mThumballVisibilityChanging.set(false);
                    }
                });
            }
            mScrollView.startAnimation(mThumbnailOutAnimation);
        } else {
            if (mThumbnailInAnimation == null) {
                mThumbnailInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
                mThumbnailInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mScrollView.setVisibility(View.VISIBLE);
                        if (mThumbnailLayout.getAdapter() == null) {
                            // The array length equals the page count and its entries stay null,
                            // because the adapter uses positions only. A 12-page file gives 12
                            // rows, and row 5 draws page index 5.
                            mThumbnailLayout.setAdapter(new PdfThumbnailAdapter(getActivity(), core, new Integer[core.countPages()]));
                        }
                        mThumballVisibilityChanging.set(false);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mThumballVisibilityChanging.set(true);
                    }
                });
            }
            mScrollView.startAnimation(mThumbnailInAnimation);
        }
        
    }
    
    public boolean closeZoom() {
        // No zoom state is kept here, so there is never anything to close.
        return false;
    }

    /**
     * The new core is built before the old one is destroyed. If the constructor throws, the field
     * still holds the previous core and null is returned, which createUI treats as an open error.
     */
    private MuPDFCore openBuffer(byte buffer[], String magic) {
        System.out.println("Trying to open byte buffer");
        try {
            MuPDFCore previous = core;
            core = new MuPDFCore(mContext, buffer, magic);
            if (previous != null) previous.onDestroy();
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    @Override
    public void performPickFor(FilePicker picker) {
    }
    
    public PdfListPojo getData() {
        return mPojo;
    }

}
