/*
 * Shows a photo list in a ViewPager, with left and right arrow buttons and a full-screen
 * pinch-zoom overlay. setSettings and setCurrentItem store their values and apply them to the
 * pager only once the view exists; onCreateView builds the pager from whatever was stored. onZoom,
 * the IZoomImage callback given to ImageAdapter, loads the photo into a PinchImageView, fades the
 * overlay in and hides the action bar. Tapping the zoomed image or calling closeZoom starts a
 * slide-out, which triggers a fade-out that finally hides the overlay. With hideSmarttap set,
 * smarttap is hidden while this page is shown.
 */
package com.elnobex.app.modules.smartphone.photogallery.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.photogallery.Photo;
import com.elnobex.app.modules.smartphone.photogallery.adapters.ImageAdapter;
import com.elnobex.app.modules.smartphone.photogallery.interfaces.IZoomImage;
import com.elnobex.app.modules.smartphone.photogallery.views.PinchImageView;
import com.elnobex.app.services.IFileManagerCallback;
import com.elnobex.app.services.events.actionbar.HideActionbarLayout;
import com.elnobex.app.services.events.actionbar.ShowActionbarLayout;
import com.elnobex.app.services.theme.TintTheme;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.BasePage;
import com.elnobex.app.ui.core.library.interfaces.IPhotoPageModule;
import com.elnobex.app.ui.core.smarttap.events.SmarttapHideEvent;

import java.util.List;

public class ImageScrollFragment extends BasePage implements IZoomImage {

   public final static String TAG = "ImageScrollFragment";

   private Context ctx;
   private PinchImageView mZoomView;
   private ViewPager viewPager;

   private Animation mSlideIn;
   private Animation mSlideOut;
   private Animation mFadeIn;
   private Animation mFadeOut;

   private List<Photo> listPhotos;
   private String idModule;

   private ImageView arrowLeft;
   private ImageView arrowRight;
   private View view;

   /**
    * The page to show; kept until the pager exists and applied by setCurrentItem().
    */
   private int currentItem;

   private ViewGroup zoomImageContainer;
   private boolean mHideSmartTap = false;
   
    /**
     * Same as passing false: smarttap is left alone.
     */
    public ImageScrollFragment(BaseFragment parent) {
       this(parent, false);
    }

    public ImageScrollFragment(BaseFragment parent, boolean hideSmarttap) {
        super(parent);
        mHideSmartTap = hideSmarttap;
    }

    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      if (container != null) {
         inflater = loadSettings(inflater, container.getContext());
      }

      // Needs a non-null container here, even though the check above lets a null one through to
      // this line.
      ctx = container.getContext();
      view = inflater.inflate(R.layout.module_photogallery_frag_scroll_image, container, false);
      arrowLeft = (ImageView) view.findViewById(R.id.module_photogallery_arrowLeft);
      arrowRight = (ImageView) view.findViewById(R.id.module_photogallery_arrowRight);
      // The arrows must already be found, because setViewPager calls hideArrowImage through
      // setCurrentItem.
      setViewPager();
      setArrowImageClick();
      setAppTint();
      
      if (mHideSmartTap) {
          mEventManager.fire(new SmarttapHideEvent());
      }
      
      return view;
   }

   private void setAppTint() {

      // LIGHT gets the light arrow images; any other tint falls to the dark ones.
      switch (TintTheme.fromString(mAppTint)) {
      case LIGHT:
         arrowLeft.setImageResource(R.drawable.img_arrowlist_revert_light);
         arrowRight.setImageResource(R.drawable.img_arrowlist_light);
         break;

      default:
         arrowLeft.setImageResource(R.drawable.img_arrowlist_revert_dark);
         arrowRight.setImageResource(R.drawable.img_arrowlist_dark);
         break;
      }

      arrowLeft.setBackgroundColor(mSettings.getTintValue(mAppTint, TintThemeParam.OVERLAY_BACKGROUND_COLOR));
      arrowRight.setBackgroundColor(mSettings.getTintValue(mAppTint, TintThemeParam.OVERLAY_BACKGROUND_COLOR));

   }

   /** The set ViewPager */
   private void setViewPager() {
      // Before onCreateView the view is null, so an early setSettings only stores the list.
      if (view != null) {
         zoomImageContainer = (ViewGroup)view.findViewById(R.id.view_pager_scroll_image_zoom);
         viewPager = (ViewPager)view.findViewById(R.id.view_pager_scroll_image);
         // The adapter gets this fragment as its zoom callback, which is how onZoom is reached.
         ImageAdapter adapter = new ImageAdapter(ctx, this, listPhotos);
         viewPager.setAdapter(adapter);
         setCurrentItem();
         viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
               ((IPhotoPageModule)mParent).onChangePhoto(position);
               // Each page change goes to the parent, which must implement IPhotoPageModule, and
               // the arrows are updated for the new position.
               hideArrowImage(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
         });
      }
   }

   private void setCurrentItem() {
      if (view != null) {
         // Reads listPhotos.size(), so setSettings must have supplied a list before the view is
         // built.
         hideArrowImage(currentItem);
         viewPager.setCurrentItem(currentItem);
      }
   }

   private void setArrowImageClick() {
      arrowLeft.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            int currentPhoto = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPhoto - 1);
         }
      });

      arrowRight.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            int currentPhoto = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPhoto + 1);
         }
      });
   }

   /**
    * With the view present, this builds a new adapter for the new list and reapplies the stored
    * index.
    */
   public void setSettings(List<Photo> listPhotos, String idModule) {
      this.listPhotos = listPhotos;
      this.idModule = idModule;
      setViewPager();
   }

   public void setCurrentItem(int currentItem) {
      this.currentItem = currentItem;
      setCurrentItem();
   }

   /**
    * With 5 photos, position 0 hides the left arrow and position 4 hides the right one. With a
    * single photo, position 0 hides both.
    */
   public void hideArrowImage(int position) {
      if (position == 0) {
         arrowLeft.setVisibility(View.INVISIBLE);
      } else {
         arrowLeft.setVisibility(View.VISIBLE);
      }
      if (position == listPhotos.size() - 1) {
         arrowRight.setVisibility(View.INVISIBLE);
      } else {
         arrowRight.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Asks for no enter animation and a fade-out exit for the activity transition.
      getActivity().overridePendingTransition(0, R.anim.abc_fade_out);
   }

   // ZoomImage

   @Override
   public void initZoom() {
      // Each call throws away the previous zoom view and builds a new view and new animations.
      // onZoom calls it only when a different image URL is requested.
      zoomImageContainer.removeAllViews();

      mSlideIn = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
      mFadeIn = AnimationUtils.loadAnimation(ctx, R.anim.abc_fade_in);
      mSlideOut = AnimationUtils.loadAnimation(ctx, R.anim.slide_out_bottom);
      mFadeOut = AnimationUtils.loadAnimation(ctx, R.anim.abc_fade_out);

      // Fade-in start shows the container and slides the image in. Slide-out start fades the
      // container out, and fade-out end hides it.
      mFadeIn.setAnimationListener(new Animation.AnimationListener() {

         @Override
         public void onAnimationStart(Animation animation) {
            zoomImageContainer.setVisibility(View.VISIBLE);
            mZoomView.startAnimation(mSlideIn);
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
         }
      });

      mSlideOut.setAnimationListener(new Animation.AnimationListener() {

         @Override
         public void onAnimationStart(Animation animation) {
            zoomImageContainer.startAnimation(mFadeOut);
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
         }
      });

      mFadeOut.setAnimationListener(new Animation.AnimationListener() {

         @Override
         public void onAnimationStart(Animation animation) {
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            // Posted so the container is hidden after the animation callback returns.
            zoomImageContainer.post(new Runnable() {
               @Override
               public void run() {
                  zoomImageContainer.setVisibility(View.INVISIBLE);
               }
            });
         }
      });

      mZoomView = new PinchImageView(ctx);
      mZoomView.setMaxZoom(4f);
      mZoomView.setPinchZoom();
      mZoomView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      // A tap brings the action bar back and starts the slide-out chain that closes the overlay.
      mZoomView.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            mEventManager.fire(new ShowActionbarLayout());
            mZoomView.startAnimation(mSlideOut);
         }
      });

      zoomImageContainer.addView(mZoomView);
   }

   @Override
   public void onZoom(Photo photo, View img) {
      if (photo != null && img != null) {
         // The view is rebuilt only when none exists or its tag differs from the photo URL. The
         // tag is set right after initZoom, so it is non-null on later calls. Asking for the same
         // photo again keeps the loaded bitmap and only replays the fade-in.
         if (mZoomView == null || !mZoomView.getTag().equals(photo.getImageUrl())) {
            initZoom();
            mZoomView.setTag(photo.getImageUrl());
            mFileManager.getImage(photo.getId(), photo.getImageUrl(), mZoomView, null, new IFileManagerCallback() {

               @Override
               public void onBitmapLoaded(Bitmap bmp) {
                  mZoomView.setImageBitmap(bmp);
                  // The MATRIX scale type lets the pinch view apply its own zoom matrix to the
                  // loaded bitmap.
                  mZoomView.setScaleType(ImageView.ScaleType.MATRIX);
               }
            });
         }
         // Runs for both a new and a reused zoom view.
         zoomImageContainer.startAnimation(mFadeIn);
         mEventManager.fire(new HideActionbarLayout());
      }
   }

   @Override
   public boolean closeZoom() {
      boolean isZoomed = false;
      // The container is null before onCreateView, and visible only while the overlay is shown. A
      // true result tells the caller an overlay was closed.
      if (zoomImageContainer != null) {
         if (zoomImageContainer.getVisibility() == View.VISIBLE) {
            mZoomView.startAnimation(mSlideOut);
            isZoomed = true;
         }
      }
      return isZoomed;
   }

   @Override
   public void onZoomPdf(String cdnUrl, View img) {

   }

   @Override
   public void onHiddenChanged(boolean hidden) {
       
       // When this page hides smarttap, hiding the page hands smarttap back to the parent and
       // showing it again hides smarttap.
       if (mHideSmartTap) {
           if (hidden) {
               mParent.handleSmarttap();
           } else {
               mEventManager.fire(new SmarttapHideEvent());
           }
       }
    
       super.onHiddenChanged(hidden);
   }
}
