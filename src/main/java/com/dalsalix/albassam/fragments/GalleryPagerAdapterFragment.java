/*
 * Hosts the full-screen gallery: a ViewPager filled by GalleryPagerAdapter from a list of
 * BassamImage and opened at a chosen index, plus a back button that calls the activity's
 * onBackPressed. The back-button container sits in a static field, so page fragments can show or
 * hide it through the static methods without a reference to this fragment. onCreateView must run
 * before either static method is called, and onDestroyView clears the field. Page scroll state
 * changes re-apply the shared caption flag to the caption view stored in ApiConfig.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.adapters.GalleryPagerAdapter;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.HackyViewPager;

import java.util.ArrayList;

public class GalleryPagerAdapterFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_IS_FILE = "arg_is_file";
    private static final String ARG_SHOW_NAV_ON_EXIT = "showNavOnExit";
    private static final String ARG_IS_CAPTION_ENABLED = "enabledCaption";

    private String mParam1 = "";
    private boolean mIsFile = false;
    private boolean mShowNavOnExit = false;
    private boolean mIsCaptionEnabled = false;
    private int mIndex = 0;
    GalleryPagerAdapter floorPagerAdapter = null;
    private ViewPager imagesPager;
    private static boolean isTouchCaption;
    private ArrayList<BassamImage> mImages;
    /**
     * Static so page fragments can reach it; it is null before onCreateView and after
     * onDestroyView clears it.
     */
    static View backBtnLayout;
    private TextView caption;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of GalleryPagerAdapterFragment.
     */
    public static GalleryPagerAdapterFragment newInstance(ArrayList<BassamImage> images, int index, boolean isFile, boolean isCaptionEnabled) {
        GalleryPagerAdapterFragment fragment = new GalleryPagerAdapterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, images);
        args.putInt(ARG_PARAM2, index);
        args.putBoolean(ARG_IS_FILE, isFile);
        args.putBoolean(ARG_IS_CAPTION_ENABLED, isCaptionEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the four-argument overload, this one stores showNavOnExit; the other leaves it unset,
     * so onCreate keeps false.
     */
    public static GalleryPagerAdapterFragment newInstance(ArrayList<BassamImage> images, int index, boolean isFile, boolean showNavOnExit, boolean isCaptionEnabled) {
        GalleryPagerAdapterFragment fragment = new GalleryPagerAdapterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, images);
        args.putInt(ARG_PARAM2, index);
        args.putBoolean(ARG_IS_FILE, isFile);
        args.putBoolean(ARG_SHOW_NAV_ON_EXIT, showNavOnExit);
        args.putBoolean(ARG_IS_CAPTION_ENABLED, isCaptionEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    public GalleryPagerAdapterFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImages = getArguments().getParcelableArrayList(ARG_PARAM1);
            mIndex = getArguments().getInt(ARG_PARAM2, 0);
            mIsFile = getArguments().getBoolean(ARG_IS_FILE);
            mShowNavOnExit = getArguments().getBoolean(ARG_SHOW_NAV_ON_EXIT, mShowNavOnExit);
            mIsCaptionEnabled = getArguments().getBoolean(ARG_IS_CAPTION_ENABLED, mIsCaptionEnabled);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gallery_adapter_fragment, container, false);
        imagesPager = view.findViewById(R.id.gallery_image_pager);
        backBtnLayout=view.findViewById(R.id.image_button_back_container);
        View backBtn=view.findViewById(R.id.image_button_back);
        // Local-file galleries get no back button: both the container and the button are hidden.
        if(mIsFile) {
            backBtnLayout.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
        }
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });
        // With a null or empty list no adapter is set and the pager stays blank; setCurrentItem
        // follows setAdapter so the index applies to the loaded pages.
        if (mImages != null && !mImages.isEmpty()) {
            floorPagerAdapter = new GalleryPagerAdapter(getActivity(), getActivity().getSupportFragmentManager(), mImages, mIsFile, mIsCaptionEnabled);
            imagesPager.setAdapter(floorPagerAdapter);

            imagesPager.setCurrentItem(mIndex);
        }
        imagesPager.setOnPageChangeListener(this);

        return view;
    }
    /**
     * The isVisible argument is ignored: the button is hidden while ApiConfig.isCaptionShow is
     * true and shown while it is false, so callers must call this before flipping that flag.
     */
    public static void showHideBackBtn(Boolean isVisible)
    {
        if (ApiConfig.isCaptionShow) {
            backBtnLayout.setVisibility(View.GONE);
        } else {
            backBtnLayout.setVisibility(View.VISIBLE);
        }
    }
    public static void showHideBackBtnOnly(Boolean isVisible) {
        // Whatever the parameter name suggests, true hides the container and false shows it.
        if (isVisible) {
            backBtnLayout.setVisibility(View.GONE);
        } else {
           backBtnLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroyView() {
        // Clears the static only if it still points at this fragment's own view, so a newer
        // instance that has already replaced it keeps its reference.
        if (getView() != null && getView().findViewById(R.id.image_button_back_container) == backBtnLayout) {
            backBtnLayout = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // On each scroll state change (drag, settle, idle), the caption in
        // ApiConfig.textViewCaption is matched to ApiConfig.isCaptionShow, keeping it in step
        // after a swipe.
        if(mIsCaptionEnabled) {
            if (ApiConfig.isCaptionShow == false) {
                ApiConfig.textViewCaption.setVisibility(View.GONE);
            } else {
                ApiConfig.textViewCaption.setVisibility(View.VISIBLE);
            }
        }
    }
}
