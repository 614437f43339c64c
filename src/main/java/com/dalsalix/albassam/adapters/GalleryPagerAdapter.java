/*
 * Feeds a ViewPager with one GalleryImageFragment per image in the list, passing each image's URL
 * and caption with the file and caption flags given at construction. FragmentStatePagerAdapter
 * creates pages on demand and may drop off-screen fragments, keeping only their saved state.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalsalix.albassam.fragments.GalleryImageFragment;
import com.dalsalix.albassam.model.BassamImage;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<BassamImage> mImageList;
    Context ctxt = null;
    boolean mIsFile = false;
    boolean mIsCaptionEnabled = false;


    public GalleryPagerAdapter(Context ctxt, FragmentManager mgr, ArrayList<BassamImage> imageList, boolean isFile, boolean isCaptionEnabled) {
        super(mgr);
        this.ctxt = ctxt;
        this.mImageList = imageList;
        mIsFile = isFile;
        mIsCaptionEnabled = isCaptionEnabled;

    }

    @Override
    public Fragment getItem(int position) {
        // The fourth argument is true for every page.
        return GalleryImageFragment.newInstance(mImageList.get(position).getImageURL(),
                mImageList.get(position).getCaption(),mIsFile,true,mIsCaptionEnabled);
    }

    @Override
    public int getCount() {
        return (mImageList.size());
    }
}
