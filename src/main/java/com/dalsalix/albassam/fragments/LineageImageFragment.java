/*
 * Shows the lineage tree drawable in a zoomable PhotoView, with a top bar and a bottom strip of
 * name labels laid over it. onCreateView inflates the layout, applies fonts, wires the back arrow
 * and the name labels, then calls loadImage, which attaches a PhotoViewAttacher. The tap listeners
 * and the zoom listener share isTouch with the overlay visibility. Taps toggle both overlays
 * together, zooming in hides them, and returning to the default view shows them again. Tapping a
 * name label opens a view-only DaleelDialog for a fixed id.
 */
package com.dalsalix.albassam.fragments;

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
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The four name labels share the onClick below, while the back arrow gets its own anonymous
 * listener.
 */
public class LineageImageFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    ImageView imageViewBack;
    /**
     * True while the overlays are visible. The tap handlers and the zoom listener keep it in step.
     */
    Boolean isTouch = true;
    View lineageBottomNameLayout,topViewLayout;
    private TextView mName1,mName2,mFirstName1,mFirstName2;
    public LineageImageFragment() {
    }

    /**
     * The string goes into the arguments bundle under ARG_PARAM1, which Android restores when it
     * re-creates the fragment.
     */
    public static LineageImageFragment newInstance(String param1) {
        LineageImageFragment fragment = new LineageImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lineage_gallery_image_fragment, container, false);
        PhotoView imageView = view.findViewById(R.id.gallery_image);
        mName1 = view.findViewById(R.id.bottom_name1);
        mName2 = view.findViewById(R.id.bottom_name2);
        mFirstName1 = view.findViewById(R.id.bottom_first_name1);
        mFirstName2 = view.findViewById(R.id.bottom_first_name2);
        Font font = new Font(getActivity());
        font.setFontHelveReg((TextView) view.findViewById(R.id.title), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_title), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_title2), "");
        font.setFontHelveReg(mName1, "");
        font.setFontHelveReg(mName2, "");
        font.setFontHelveReg(mFirstName1, "");
        font.setFontHelveReg(mFirstName2, "");
        // Both overlay views are assigned before loadImage runs, because the tap and matrix
        // listeners it registers change their visibility.
        lineageBottomNameLayout = view.findViewById(R.id.lineage_bottom_name_layout);
        topViewLayout  =view.findViewById(R.id.top_view_layout);
        imageViewBack = view.findViewById(R.id.image_view_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        loadImage(R.drawable.lineage_tree_image,imageView);
        mName1.setOnClickListener(this);
        mName2.setOnClickListener(this);
        mFirstName1.setOnClickListener(this);
        mFirstName2.setOnClickListener(this);
        return view;
    }


    /**
     * Display rect of the image at its default zoom, which the matrix listener compares against.
     * An all-zero rect means it has not been captured yet.
     */
    private RectF mWindowRect;
    private boolean mRotate = true;

    private void loadImage(Integer imgPath, ImageView view) {
        if (imgPath == null) {
            return;
        }
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(view);
        // Lets the user zoom up to 30 times the base scale.
        mAttacher.setMaximumScale(30);
        // Single tap and double tap both flip the overlays, and each returns false so the event is
        // not consumed.
        mAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Example: with the overlays shown (isTouch true), a tap hides both and stores
                // false, and the next tap shows both again.
                if(isTouch == true)
                {
                    topViewLayout.setVisibility(View.GONE);
                    lineageBottomNameLayout.setVisibility(View.GONE);
                    isTouch = false;
                }else{
                    topViewLayout.setVisibility(View.VISIBLE);
                    lineageBottomNameLayout.setVisibility(View.VISIBLE);
                    isTouch = true;
                }
                return false;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(isTouch == true)
                {
                    topViewLayout.setVisibility(View.GONE);
                    lineageBottomNameLayout.setVisibility(View.GONE);
                    isTouch = false;
                }else{
                    topViewLayout.setVisibility(View.VISIBLE);
                    lineageBottomNameLayout.setVisibility(View.VISIBLE);
                    isTouch = true;
                }
                return false;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // This is captured before the drawable is set at the end of this method. The listener
        // treats an all-zero rect as not yet known and replaces it with the first rect it
        // receives.
        mWindowRect = new RectF(mAttacher.getDisplayRect());
        mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // After this assignment the reference equals the incoming rect, so the first call
                // always passes the check below and shows the overlays.
                if (mWindowRect.left == 0 && mWindowRect.top == 0 && mWindowRect.right == 0 && mWindowRect.bottom == 0) {
                    // Default rect has not been set yet!
                    mWindowRect = new RectF(rect);
                    Log.e("Zoom", "Zoom Out Double");
                }

                // With a bit of fuzzy logic, this will check if we're "default" zoomed!
                if ((Math.abs(mWindowRect.left - rect.left) < 2f && Math.abs(mWindowRect.top - rect.top) < 2f && Math.abs(mWindowRect.right - rect.right) < 2f && Math.abs(mWindowRect.bottom - rect.bottom) < 2f)) {
                    Log.e("Zoom", "Zoom Out");
                    // isTouch is kept in step here, so the next tap toggles from what is currently
                    // shown.
                    lineageBottomNameLayout.setVisibility(View.VISIBLE);
                    topViewLayout.setVisibility(View.VISIBLE);
                    isTouch = true;
                } else {
                    // A zoomed or moved image whose left edge is exactly 0 still shows the
                    // overlays. Any other left value, such as -400 above, hides them.
                    if (rect.left == 0) {
                        Log.e("Zoom", "Zoom Out");
                        topViewLayout.setVisibility(View.VISIBLE);
                        lineageBottomNameLayout.setVisibility(View.VISIBLE);
                        isTouch = true;

                    } else {
                        topViewLayout.setVisibility(View.GONE);
                        lineageBottomNameLayout.setVisibility(View.GONE);
                        isTouch = false;
                        Log.e("Zoom", "Zoom In");
                    }
                }

                Log.i("ZOOM", "default rect: " + mWindowRect);
                Log.i("ZOOM", "zoom rect: " + rect);
            }
        });
        // The drawable is set only after both listeners are registered, so any matrix change it
        // causes reaches the listener that captures the default rect.
        view.setImageResource(imgPath);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The two labels of each pair open the same dialog, each pair with its own fixed id.
     * getContext() is cast to BaseActivity, so a host of any other type throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        if(view == mName1 || view == mFirstName1){
            DaleelDialog daleelDialog = DaleelDialog.newInstance("1333", DaleelDialog.TYPE_VIEW_ONLY);
            BaseActivity context = (BaseActivity) getContext();
            daleelDialog.showIfIdValid(context, context.getSupportFragmentManager(), "dialog", "1333");

        }
        else if(view == mName2 || view == mFirstName2){
            DaleelDialog daleelDialog = DaleelDialog.newInstance("1443", DaleelDialog.TYPE_VIEW_ONLY);
            BaseActivity context = (BaseActivity) getContext();
            daleelDialog.showIfIdValid(context, context.getSupportFragmentManager(), "dialog", "1443");
        }

    }

    /**
     * Sets the static ApiConfig.isFromCropActivity flag to true on every stop; this fragment never
     * sets it back to false.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop","Stop");
        ApiConfig.isFromCropActivity =true;

    }
}
