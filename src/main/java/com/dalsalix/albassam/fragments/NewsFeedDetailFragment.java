/*
 * Renders the detail screen for one News item passed in as a serializable argument. onCreate reads
 * the item back from the arguments and onCreateView binds it. Three lists (contents, related
 * persons, additional images) each get an adapter, and each list's section is hidden when the list
 * is empty. The toolbar title and icon follow the news type, the important tag follows a Yes flag,
 * and the cover image loads through Glide with a progress spinner. The home and back icons are
 * handled in onClick through the host activity.
 */
package com.dalsalix.albassam.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.AdditionalImageAdapter;
import com.dalsalix.albassam.adapters.ContentAdapter;
import com.dalsalix.albassam.adapters.RelatedPersonAdapter;
import com.dalsalix.albassam.model.News;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.ItemSpacingRecyclerView;

public class NewsFeedDetailFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The News item to show. It is set in onCreate and used throughout onCreateView with no null
     * check, so the fragment must be built through newInstance with a non-null item.
     */
    private News mParam1;
    private String mParam2;

    RecyclerView mRecyclerViewContents;
    RecyclerView mRecyclerViewRelatedPersons;
    RecyclerView mRecyclerViewAdditionalImages;

    ContentAdapter mContentAdapter;
    RelatedPersonAdapter mRelatedPersonAdapter;
    AdditionalImageAdapter mAdditionalImageAdapter;


    TextView mTextViewDescription;
    ImageView mImageViewCover, mImageViewBack;

    View mLayoutContents;
    View mLayoutRelatedPersons;
    View mLayoutAdditionalImages;

    TextView mRelatedPersonTitle;
    TextView mAdditionalImageTitle;

    TextView mTextViewDate;

    ImageView mImageViewHome,imageProgressLoader;
    TextView mToolbarTitle;
    ImageView mImageViewImportantTag,mToolbarIcon;

    public NewsFeedDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The item is packed with putSerializable, which requires News to be Serializable. The string
     * goes under ARG_PARAM2.
     */
    public static NewsFeedDetailFragment newInstance(News param1, String param2) {
        NewsFeedDetailFragment fragment = new NewsFeedDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and onCreateView then fails at its first use of
        // mParam1.
        if (getArguments() != null) {
            mParam1 = (News) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newsfeed_detail, container, false);
        mRecyclerViewContents = view.findViewById(R.id.recycler_view_contents);
        mRecyclerViewRelatedPersons = view.findViewById(R.id.recycler_view_related_persons);
        mRecyclerViewAdditionalImages = view.findViewById(R.id.recycler_view_additional_images);
        mLayoutContents = view.findViewById(R.id.layout_contents);
        mLayoutRelatedPersons = view.findViewById(R.id.layout_related_persons);
        mLayoutAdditionalImages = view.findViewById(R.id.layout_additional_images);
        mRelatedPersonTitle = view.findViewById(R.id.text_view_title_related_person);
        mAdditionalImageTitle = view.findViewById(R.id.text_view_title_additional_images);
        imageProgressLoader = view.findViewById(R.id.image_view_progress_loader_1);

        // The spacing in pixels comes from the text_size_2_5_sp dimension and is applied to the
        // image grid alone.
        int spacing = getResources().getDimensionPixelSize(R.dimen.text_size_2_5_sp);
        mRecyclerViewAdditionalImages.addItemDecoration(new ItemSpacingRecyclerView(spacing));

        mRecyclerViewContents.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewRelatedPersons.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Additional images are laid out three per row; for example, seven images give rows of 3,
        // 3 and 1.
        mRecyclerViewAdditionalImages.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Tells each RecyclerView that its own size does not depend on the adapter contents, so
        // item changes do not force a relayout of the list bounds.
        mRecyclerViewAdditionalImages.setHasFixedSize(true);
        mRecyclerViewContents.setHasFixedSize(true);
        mRecyclerViewRelatedPersons.setHasFixedSize(true);

        // Each adapter receives the item's list directly. These getters must return non-null
        // lists, because isEmpty is called on the same lists below.
        mContentAdapter = new ContentAdapter(mParam1.getContents(), getActivity());
        mRelatedPersonAdapter = new RelatedPersonAdapter(mParam1.getRelatedPersons(), getActivity());
        mAdditionalImageAdapter = new AdditionalImageAdapter(mParam1.getAdditionalImages(), getActivity());

        mRecyclerViewRelatedPersons.setNestedScrollingEnabled(false);
        mRecyclerViewContents.setNestedScrollingEnabled(false);
        mRecyclerViewAdditionalImages.setNestedScrollingEnabled(false);

        mRecyclerViewRelatedPersons.setAdapter(mRelatedPersonAdapter);
        mRecyclerViewContents.setAdapter(mContentAdapter);
        mRecyclerViewAdditionalImages.setAdapter(mAdditionalImageAdapter);

        // Each section container follows its list: GONE when the list is empty and VISIBLE
        // otherwise, so an empty section takes no space.
        if (mParam1.getContents().isEmpty()) {
            mLayoutContents.setVisibility(View.GONE);
        } else {
            mLayoutContents.setVisibility(View.VISIBLE);
        }

        if (mParam1.getRelatedPersons().isEmpty()) {
            mLayoutRelatedPersons.setVisibility(View.GONE);
        } else {
            mLayoutRelatedPersons.setVisibility(View.VISIBLE);
        }

        if (mParam1.getAdditionalImages().isEmpty()) {
            mLayoutAdditionalImages.setVisibility(View.GONE);
        } else {
            mLayoutAdditionalImages.setVisibility(View.VISIBLE);
        }

        mImageViewHome = view.findViewById(R.id.image_view_home);
        mImageViewBack = view.findViewById(R.id.image_view_back);
        mImageViewBack.setOnClickListener(this);
        mImageViewHome.setOnClickListener(this);

        mToolbarTitle = view.findViewById(R.id.text_view_toolbar_title);
        mToolbarIcon = view.findViewById(R.id.image_view_toolbar_icon);

        // The news type is matched case-insensitively, and any unmatched value falls back to the
        // general news title and icon. getNewsType must not return null, since equalsIgnoreCase is
        // called on it.
        if(mParam1.getNewsType().equalsIgnoreCase("general_news")){
            mToolbarTitle.setText(getString(R.string.toolbar_title_general_news_listing));
            mToolbarIcon.setImageResource(R.drawable.toolbar_general_news_icon_selected);
        }else if(mParam1.getNewsType().equalsIgnoreCase("announcement_news")){
            mToolbarTitle.setText(getString(R.string.toolbar_title_announcement_news_listing));
            mToolbarIcon.setImageResource(R.drawable.announcements_news_selected);
        }else if(mParam1.getNewsType().equalsIgnoreCase("blog_news")){
            mToolbarTitle.setText(getString(R.string.toolbar_title_blog_news_listing));
            mToolbarIcon.setImageResource(R.drawable.blogs_news_selected);
        }else if(mParam1.getNewsType().equalsIgnoreCase("wedding_news")){
            mToolbarTitle.setText(getString(R.string.toolbar_title_wedding_news_listing));
            mToolbarIcon.setImageResource(R.drawable.toolbar_wedding_news_icon_selected);
        }else{
            mToolbarTitle.setText(getString(R.string.toolbar_title_general_news_listing));
            mToolbarIcon.setImageResource(R.drawable.toolbar_general_news_icon_selected);
        }


        mImageViewImportantTag = view.findViewById(R.id.image_view_important_tag);
        mTextViewDescription = view.findViewById(R.id.text_view_description);
        mTextViewDate = view.findViewById(R.id.text_view_date);

        mTextViewDescription.setText(mParam1.getTitle());
        mTextViewDate.setText(mParam1.getFormattedDate());

        // Only a case-insensitive "Yes" shows the tag, and any other value hides it.
        // getIsImportant must not return null.
        if(mParam1.getIsImportant().equalsIgnoreCase("Yes")){
            mImageViewImportantTag.setVisibility(View.VISIBLE);
        }else{
            mImageViewImportantTag.setVisibility(View.GONE);
        }

        mImageViewCover = view.findViewById(R.id.image_view_cover);

        // An empty cover URL hides the cover view and never starts the progress loader, so the
        // loader runs only when a listener below will stop it.
        if (mParam1.getCoverImage().getImageURL().isEmpty()) {
            mImageViewCover.setVisibility(View.GONE);
        } else {
            ImageProgressController.startProgressLoader(imageProgressLoader);
            Glide.with(getActivity()).load(mParam1.getCoverImage().getImageURL())
                    .asBitmap()
                    .placeholder(R.drawable.gray_rect_bg)
                    .error(R.drawable.blue_rect_bg)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }
                    })
                    .into(mImageViewCover);
        }

        Font font = new Font(getContext());
        font.setFontHelveBold(mToolbarTitle, "");
        font.setFontHelveBold(mTextViewDescription, "");
        font.setFontHelveReg(mRelatedPersonTitle,"");
        font.setFontHelveReg(mAdditionalImageTitle,"");
        font.setFontHelveReg(mTextViewDate,"");

        return view;
    }

    @Override
    public void onClick(View view) {
        // Home calls the host HomeActivity's goToHome with a fixed argument, and back defers to
        // the activity's own back handling.
        if (view == mImageViewHome) {
            getHomeActivity().goToHome("2");

        } else if (view == mImageViewBack) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The fragment must be hosted by a HomeActivity; any other host makes the home click throw
     * ClassCastException.
     */
    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    /**
     * As on the lineage image screen, this sets the static ApiConfig.isFromCropActivity flag to
     * true on every stop and never resets it.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop","Stop");
        ApiConfig.isFromCropActivity =true;

    }
}
