/*
 * Shows one Awkaf record. The record travels serialized in the fragment arguments from
 * newInstance, is read back in onCreate, and is bound to views when onCreateView calls init and
 * then setUpData. The cover image loads through Glide with a spinner that stops on success or
 * failure. Contacts fill a vertical list and additional images fill a three-column grid. The home
 * icon hands control to the host activity, which must be a HomeActivity.
 */
package com.dalsalix.albassam.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.AdditionalImageAdapter;
import com.dalsalix.albassam.adapters.AwkafContactAdapter;
import com.dalsalix.albassam.model.Awkaf;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.ItemSpacingRecyclerView;

public class AlWaqafFragment extends BaseFragment {
    public static final String TAG = "AlWaqafFragment";
    public static final String PARAM_AWKAF = "param_awkaf";
    /**
     * Stays null when the arguments are missing or lack PARAM_AWKAF; setUpData then returns early
     * and the views keep their layout content.
     */
    Awkaf mAwkaf = null;
    TextView mPageTitle, mAwkafTopTitle, mDetailDescription, mHomeBtn, mBackBtn;
    Font mFont;
    ImageView mCoverImage, mCoverImageLoader, mMenuIcon;
    AdditionalImageAdapter mAdditionalImageAdapter;
    AwkafContactAdapter mAwkafContactAdapter;
    RecyclerView mAdditionalImagesRV;
    RecyclerView mContactRV;
    RelativeLayout coverImageLayout;

    public AlWaqafFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView, because init uses it to style the text views.
        mFont = new Font(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey(PARAM_AWKAF)) {
                // Cast back to Awkaf, the same type newInstance stores under this key.
                mAwkaf = (Awkaf) getArguments().getSerializable(PARAM_AWKAF);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_al_waqaf, container, false);
        init(view);
        // Tapping goes through getHomeActivity, so a host activity of another type fails with a
        // ClassCastException at that point.
        mMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHomeActivity().goToHome("2");
            }
        });
        return view;
    }

    void init(View v) {
        // Every view is looked up here before setUpData runs, since setUpData writes to these
        // fields directly.
        mPageTitle = v.findViewById(R.id.text_view_toolbar_title);
        mAwkafTopTitle = v.findViewById(R.id.text_view_top_alawkaf);
        mDetailDescription = v.findViewById(R.id.text_view_detail_description_alawkaf);
        mCoverImage = v.findViewById(R.id.image_view_cover_alwakaf);
        mCoverImageLoader = v.findViewById(R.id.image_view_progress_loader_1);
        coverImageLayout = v.findViewById(R.id.cover_image_layout);

        mAdditionalImagesRV = v.findViewById(R.id.recycler_view_additional_images);
        mContactRV = v.findViewById(R.id.bank_info_recycler_view);
        mMenuIcon = v.findViewById(R.id.image_view_home);
        mFont.setFontHelveBold(mAwkafTopTitle, "");
        mFont.setFontHelveBold(mPageTitle, "");
        mFont.setFontHelveReg(mDetailDescription, "");

        // Runs on each onCreateView, so data is rebound whenever the view is recreated.
        setUpData();
    }

    void setUpData(){
        if(mAwkaf == null){
            return;
        }
        // A null or empty cover URL hides the whole cover layout instead of showing the
        // placeholder.
        if(mAwkaf.getCoverImage() != null && !mAwkaf.getCoverImage().isEmpty()){
            coverImageLayout.setVisibility(View.VISIBLE);

            // Started before the request so the loader spins until one of the two listener
            // callbacks stops it.
            ImageProgressController.startProgressLoader(mCoverImageLoader);
            Glide.with(getActivity()).load(mAwkaf.getCoverImage()).asBitmap().placeholder(R.drawable.gray_rect_bg)
                    .error(R.drawable.blue_rect_bg).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    ImageProgressController.stopProgressLoader(mCoverImageLoader);
                    // Returning false leaves the failure to Glide, which then shows the error
                    // drawable in mCoverImage.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    ImageProgressController.stopProgressLoader(mCoverImageLoader);
                    // Returning false lets Glide place the loaded bitmap into mCoverImage itself.
                    return false;
                }
            }).into(mCoverImage);
        } else {
            coverImageLayout.setVisibility(View.GONE);
        }

        mAwkafTopTitle.setText(mAwkaf.getTitle());
        mDetailDescription.setText(mAwkaf.getDescription());
        mAwkafContactAdapter = new AwkafContactAdapter(mAwkaf.getAwkafContactArrayList(), getContext());
        mContactRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mContactRV.setAdapter(mAwkafContactAdapter);

        mAdditionalImageAdapter = new AdditionalImageAdapter(mAwkaf.getAwkafImages(), getContext());
        int spanCount = 3; // 3 columns
        // The spacing is read from a dimension resource as whole pixels and applied between grid
        // cells by the item decoration.
        int spacing = getResources().getDimensionPixelSize(R.dimen.text_size_2_5_sp);
        mAdditionalImagesRV.addItemDecoration(new ItemSpacingRecyclerView(spacing));
        mAdditionalImagesRV.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        mAdditionalImagesRV.setAdapter(mAdditionalImageAdapter);
    }

    /**
     * Stores the record as a Serializable argument so it survives fragment re-creation and is
     * available in onCreate.
     */
    public static AlWaqafFragment newInstance(Awkaf awkaf) {
        Bundle args = new Bundle();
        AlWaqafFragment fragment = new AlWaqafFragment();
        args.putSerializable(PARAM_AWKAF, awkaf);
        fragment.setArguments(args);
        return fragment;
    }

    HomeActivity getHomeActivity() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        return homeActivity;
    }
}
