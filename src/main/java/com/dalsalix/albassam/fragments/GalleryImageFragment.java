/*
 * Shows one gallery image, from a local file path or a plain string such as a URL, in a zoomable
 * PhotoView with an optional caption. newInstance packs the image, caption and display flags into
 * arguments, and onCreate reads them back. onCreateView inflates the page, sets up the caption and
 * hands off to loadImage. loadImage wires tap and zoom listeners on a PhotoViewAttacher, then
 * starts a Glide load whose callbacks stop the progress loader and refresh the attacher. Caption
 * and back-button visibility go through static flags in ApiConfig and static methods of
 * GalleryPagerAdapterFragment, so all pages share one show/hide state.
 */
package com.dalsalix.albassam.fragments;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryImageFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read in onCreate; param1 carries the image path or
     * URL and param2 the caption.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_IS_FILE = "arg_is_file";
    private static final String ARG_ROTATE = "arg_rotate";
    private static final String ARG_SHOW_CAPTION = "arg_show_caption";

    /**
     * These defaults apply when there are no arguments at all; with arguments, mRotate and
     * mShowCaption keep them only when their keys are missing, while mIsFile falls back to false.
     */
    private String mImageUri = "";
    private boolean mIsFile = false;
    private boolean mRotate = true;
    private boolean mShowCaption = true;

    private ImageView galleryImage,galleryImageProgress;
    private TextView caption;
    /**
     * Kept non-null (empty when there is no caption) because onCreateView and the zoom listener
     * call isEmpty on it.
     */
    private String captionText = "";
    LinearLayout mImageContainer;
    private boolean isTouch=false;
    PhotoView photoView;
    private boolean isFirstRun = false;
    /**
     * Display rect of the unzoomed image, used by the matrix listener as the baseline for deciding
     * whether the user has zoomed in.
     */
    private RectF mWindowRect;

    /**
     * Values go into the arguments Bundle rather than fields so that onCreate can rebuild them
     * when the fragment is re-created.
     */
    public static GalleryImageFragment newInstance(String imageUri, String CaptionOfImage, boolean isFile, boolean rotate, boolean showCaption) {
        GalleryImageFragment fragment = new GalleryImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imageUri);
        args.putString(ARG_PARAM2, CaptionOfImage);
        args.putBoolean(ARG_IS_FILE, isFile);
        args.putBoolean(ARG_ROTATE, rotate);
        args.putBoolean(ARG_SHOW_CAPTION, showCaption);

        fragment.setArguments(args);
        return fragment;
    }

    public GalleryImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImageUri = getArguments().getString(ARG_PARAM1);
            // A missing caption leaves captionText as the empty string, which later hides the
            // caption view.
            if (getArguments().getString(ARG_PARAM2) != null)
                captionText = getArguments().getString(ARG_PARAM2);
            mIsFile = getArguments().getBoolean(ARG_IS_FILE);
            mRotate = getArguments().getBoolean(ARG_ROTATE, mRotate);
            mShowCaption = getArguments().getBoolean(ARG_SHOW_CAPTION, mShowCaption);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_image_fragment, container, false);
        // Mirrors the whole page horizontally by turning it 180 degrees about the Y axis.
        if (mRotate)
            view.setRotationY(180);
        photoView=view.findViewById(R.id.gallery_image);
        galleryImageProgress=view.findViewById(R.id.image_view_progress_loader_1);
        // Publishes this caption through a static field so GalleryPagerAdapterFragment can
        // re-apply its visibility on page scrolls; it points at whichever page's view was created
        // last.
        ApiConfig.textViewCaption=caption = view.findViewById(R.id.caption);
        caption.setText(captionText);
        Font font=new Font(getActivity());
        font.setFontHelveBold(caption,"");
        if (mShowCaption) {
            caption.setVisibility(View.VISIBLE);
        } else {
            caption.setVisibility(View.GONE);
        }

        // An empty caption hides the view even when mShowCaption is true, overriding the branch
        // above.
        if (captionText.isEmpty()) {
            caption.setVisibility(View.GONE);
        }

        loadImage(mImageUri, photoView, mIsFile);
        return view;
    }


    private void loadImage(String imageUri, final ImageView galleryImage, boolean isFile) {
        // With no URI nothing is attached or loaded: no tap or zoom listeners and no progress
        // loader.
        if (imageUri.isEmpty()) return;


        final PhotoViewAttacher attacher= new PhotoViewAttacher(galleryImage);
        // With captions enabled, a tap toggles the caption and the back button together; otherwise
        // it toggles only the back button.
        if(mShowCaption) {
            attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (ApiConfig.isCaptionShow) {
                        caption.setVisibility(View.GONE);
                        // showHideBackBtn ignores its argument and reads ApiConfig.isCaptionShow
                        // itself, so it must run before the flag flips: while the flag is still
                        // true the back button hides along with the caption, and while it is false
                        // both become visible.
                        GalleryPagerAdapterFragment.showHideBackBtn(ApiConfig.isCaptionShow);
                        ApiConfig.isCaptionShow = false;
                    } else {
                        caption.setVisibility(View.VISIBLE);
                        GalleryPagerAdapterFragment.showHideBackBtn(ApiConfig.isCaptionShow);
                        ApiConfig.isCaptionShow = true;
                    }

                    return false;
                }
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap performs the same toggle as a single tap.
                    if (ApiConfig.isCaptionShow) {
                        caption.setVisibility(View.GONE);
                        GalleryPagerAdapterFragment.showHideBackBtn(ApiConfig.isCaptionShow);
                        ApiConfig.isCaptionShow = false;
                    } else {
                        caption.setVisibility(View.VISIBLE);
                        GalleryPagerAdapterFragment.showHideBackBtn(ApiConfig.isCaptionShow);
                        ApiConfig.isCaptionShow = true;
                    }
                    return false;
                }
                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

            });
        }
        else {
            attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (ApiConfig.isBackBtnShow) {
                        // showHideBackBtnOnly(true) hides the button, so passing the current flag
                        // and then negating it flips the state: true hides and stores false, false
                        // shows and stores true.
                        GalleryPagerAdapterFragment.showHideBackBtnOnly(ApiConfig.isBackBtnShow);
                        ApiConfig.isBackBtnShow = false;
                    }
                    else
                    {
                        GalleryPagerAdapterFragment.showHideBackBtnOnly(ApiConfig.isBackBtnShow);
                        ApiConfig.isBackBtnShow = true;
                    }

                    return false;
                }
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (ApiConfig.isBackBtnShow) {
                        GalleryPagerAdapterFragment.showHideBackBtnOnly(ApiConfig.isBackBtnShow);
                        ApiConfig.isBackBtnShow = false;
                    }
                    else {
                        GalleryPagerAdapterFragment.showHideBackBtnOnly(ApiConfig.isBackBtnShow);
                        ApiConfig.isBackBtnShow = true;
                    }
                    return false;
                }
                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

            });
        }
        // Snapshot of the current display rect; if it is all zeros, the first matrix change below
        // replaces it as the baseline.
        mWindowRect = new RectF(attacher.getDisplayRect());
        attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener (){
            @Override
            public void onMatrixChanged(RectF rect) {
                // No default rect known yet: take the first reported one
                if(mWindowRect.left == 0 && mWindowRect.top == 0 && mWindowRect.right == 0 && mWindowRect.bottom == 0) {
                    mWindowRect = new RectF(rect);
                    Log.e("Zoom", "Zoom Out Double");
                }

                // Calculate if currently zoomed out rect and new rect is equal. 1 pixel difference is also ok.
                if (Math.abs(mWindowRect.left - rect.left) < 2 && Math.abs(mWindowRect.top - rect.top) < 2 && Math.abs(mWindowRect.right - rect.right) < 2 && Math.abs(mWindowRect.bottom - rect.bottom) < 2) {
                    Log.e("Zoom","Zoom Out");
                    // Reached when every edge is within 2 pixels of the baseline, e.g. baseline
                    // (0,100,1080,700) against (0.5,100.8,1080.4,699.2); the caption comes back
                    // only if captions are allowed and non-empty.
                    caption.setVisibility(mShowCaption && !captionText.isEmpty() ? View.VISIBLE : View.GONE);

                } else {
                    // Outside that tolerance, a rect whose left edge is exactly 0 still counts as
                    // zoomed out and shows the back button; any other rect counts as zoomed in and
                    // hides both caption and back button, in either caption mode.
                    if(rect.left == 0 ){
                        Log.e("Zoom","Zoom Out");
                        caption.setVisibility(mShowCaption && !captionText.isEmpty() ? View.VISIBLE : View.GONE);
                        GalleryPagerAdapterFragment.showHideBackBtnOnly(false);
                    }else {
                        caption.setVisibility(View.GONE);
                        GalleryPagerAdapterFragment.showHideBackBtnOnly(true);
                        Log.e("Zoom","Zoom In");
                    }

                }

                Log.i("ZOOM", "default rect: " + mWindowRect);
                Log.i("ZOOM", "zoom rect: " + rect);

            }
        });
        // Only logs scale changes; visibility is driven by the matrix listener above.
        attacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener()
        {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                Log.e("onScaleChange",scaleFactor+" : "+focusX+" : "+focusY);
            }
        });



        // A file path is wrapped in a File so Glide reads from disk; otherwise the string goes to
        // Glide as it is.
        if(isFile) {
            File galleryImageFile = new File(imageUri);
            // The loader starts before the request and is stopped in both callbacks, so it clears
            // on success and on failure alike.
            ImageProgressController.startProgressLoader(galleryImageProgress);
            // Transparent placeholder and error drawables leave the page blank while loading or
            // after a failure, and fitCenter scales the bitmap to fit inside the view.
            Glide.with(getActivity()).load(galleryImageFile).asBitmap().placeholder(android.R.color.transparent).error(android.R.color.transparent).fitCenter().listener(new RequestListener<File, Bitmap>() {
                @Override
                public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                    //Stop Progressbar
                    ImageProgressController.stopProgressLoader(galleryImageProgress);
                    // Returning false lets Glide apply its error drawable to the target as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Refresh the zoom state now that the bitmap is in place
                    attacher.update();
                    // Stop Progressbar
                    ImageProgressController.stopProgressLoader(galleryImageProgress);

                    // Returning false lets Glide go on to set the bitmap into the view.
                    return false;
                }
              }).into(galleryImage);
        }
        else {
            ImageProgressController.startProgressLoader(galleryImageProgress);
            Glide.with(getActivity()).load(imageUri).asBitmap().placeholder(android.R.color.transparent).error(android.R.color.transparent).fitCenter().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                    //Stop Progressbar
                    ImageProgressController.stopProgressLoader(galleryImageProgress);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Refresh the zoom state now that the bitmap is in place
                    attacher.update();
                    // Stop Progressbar
                    ImageProgressController.stopProgressLoader(galleryImageProgress);

                    return false;
                }
            }).into(galleryImage);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStop(){
        super.onStop();
        Log.d("ViewStop","Stop");
        // Sets a shared ApiConfig flag each time this page stops; it is read through ApiConfig,
        // not by this fragment.
        ApiConfig.isFromCropActivity=true;
    }
}
