/*
 * Shows one remote image full screen with pinch zoom, plus a back control and a report button.
 * onCreate reads the URL and id extras and wires the back and report clicks. Only when a URL is
 * present does it attach a PhotoViewAttacher to the image view and load the bitmap with Glide
 * while a progress indicator spins. The tap callbacks and the zoom matrix listener both show or
 * hide the back button and its container, sharing the isTouch flag and the mWindowRect reference.
 */
package com.dalsalix.albassam.activities;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.ImageReportDialog;
import com.dalsalix.albassam.util.ImageProgressController;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DaleelImageViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_ID = "extra_id";
    private ImageButton mBack;
    private ImageView mProfile, galleryImageProgress, mReport;
    private View mContainer;
    String mUrl = "";
    /**
     * Display rectangle of the unzoomed image, which the matrix listener compares against to
     * decide whether the user has zoomed in.
     */
    private RectF mWindowRect;
    private LinearLayout mBackBtnContainer;
    /**
     * True while the back button and its container are visible. Taps flip it, but the zoom
     * listener changes visibility without updating it, so the next tap toggles from whatever value
     * it last held.
     */
    Boolean isTouch = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daleel_image_view);
        statusBarColor();
        mBackBtnContainer = findViewById(R.id.ll);
        mBack = findViewById(R.id.image_button_back);
        galleryImageProgress = findViewById(R.id.image_view_progress_loader_1);
        // The container and the button both go back, so taps on the area around the button also
        // count.
        mBackBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProfile = findViewById(R.id.profile);
        mContainer = findViewById(R.id.container);
        mReport = findViewById(R.id.image_view_report);
        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes straight from the launching intent; if it was not supplied, the
                // dialog receives null.
                ImageReportDialog dialog = ImageReportDialog.newInstance(getIntent().getStringExtra(EXTRA_ID));
                dialog.setViewToShowSnackBar(mContainer);
                dialog.show(getFragmentManager(), "");
            }
        });
        // Without a URL nothing is loaded and no zoom or tap handling is attached; only the back
        // and report controls work.
        if (getIntent().getStringExtra(EXTRA_URL) != null) {
            mUrl = getIntent().getStringExtra(EXTRA_URL);

            PhotoViewAttacher pAttacher;
            pAttacher = new PhotoViewAttacher(mProfile);
            pAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A single tap flips the back controls between visible and gone. Returning
                    // false leaves the event marked as not consumed.
                    if (isTouch) {
                        mBack.setVisibility(View.GONE);
                        mBackBtnContainer.setVisibility(View.GONE);
                        isTouch = false;
                    } else {
                        mBack.setVisibility(View.VISIBLE);
                        mBackBtnContainer.setVisibility(View.VISIBLE);
                        isTouch = true;
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap runs the same toggle as a single tap.
                    if (isTouch) {
                        mBack.setVisibility(View.GONE);
                        mBackBtnContainer.setVisibility(View.GONE);
                        isTouch = false;
                    } else {
                        mBack.setVisibility(View.VISIBLE);
                        mBackBtnContainer.setVisibility(View.VISIBLE);
                        isTouch = true;
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            // This is captured before Glide has put a bitmap in the view, so it may still be all
            // zeros. In that case the matrix listener replaces it on its first call.
            mWindowRect = new RectF(pAttacher.getDisplayRect());
            pAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    // The first non-empty rect is taken as the unzoomed reference
                    if (mWindowRect.left == 0f && mWindowRect.top == 0f && mWindowRect.right == 0f && mWindowRect.bottom == 0f) {
                        mWindowRect = new RectF(rect);
                        Log.e("Zoom", "Zoom Out Double");
                    }

                    // If every edge is within 2 pixels of the reference, the image counts as
                    // unzoomed and the back controls are shown.
                    if (Math.abs(mWindowRect.left - rect.left) < 2 && Math.abs(mWindowRect.top - rect.top) < 2 &&
                            Math.abs(mWindowRect.right - rect.right) < 2 && Math.abs(mWindowRect.bottom - rect.bottom) < 2) {
                        Log.e("Zoom", "Zoom Out");
                        mBack.setVisibility(View.VISIBLE);
                        mBackBtnContainer.setVisibility(View.VISIBLE);
                    } else {
                        // The image is zoomed, but its left edge lies between -10 (exclusive) and
                        // 0 (inclusive), so it is scrolled to or nearly to its left side. For
                        // example, a left of -5 keeps the controls shown, while -20 hides them.
                        if (rect.left <= 0 && rect.left > -10) {
                            Log.e("Zoom", "Zoom Out");
                            mBack.setVisibility(View.VISIBLE);
                            mBackBtnContainer.setVisibility(View.VISIBLE);
                        } else {
                            mBack.setVisibility(View.GONE);
                            mBackBtnContainer.setVisibility(View.GONE);
                            Log.e("Zoom", "Zoom In");
                        }
                    }

                    Log.i("ZOOM", "default rect: " + mWindowRect);
                    Log.i("ZOOM", "zoom rect: " + rect);
                }
            });
            // The loader starts before the request so that both listener callbacks can stop it,
            // whichever way the load ends.
            ImageProgressController.startProgressLoader(galleryImageProgress);
            Glide.with(this)
                    .load(mUrl)
                    .asBitmap()
                    .placeholder(android.R.color.transparent)
                    .error(android.R.color.transparent)
                    .listener(new RequestListener<String, Bitmap>() {
                        // Returning false in both callbacks lets Glide still put the error
                        // drawable or the bitmap into the view itself.
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(galleryImageProgress);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(galleryImageProgress);
                            return false;
                        }
                    })
                    .into(mProfile);
        }
    }
}
