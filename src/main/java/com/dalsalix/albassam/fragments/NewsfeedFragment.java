package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.NewsfeedAdapter;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.News;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.ResizeAnimation;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the shared news list filtered by one category radio button, a title search and an
 * all/unread tab. Instance fields keep the filter state across view recreation.
 */
public class NewsfeedFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ImageView mImageViewHome;

    ImageView mImageViewSearch;
    ImageView mClearSearchBar;

    RadioGroup mRadioGroupNewsfeed;

    RadioButton mRadioButtonAllNews;

    RadioButton mRadioButtonGeneralNews;

    RadioButton mRadioButtonAnnouncementNews;

    RadioButton mRadioButtonBlogNews;

    RadioButton mRadioButtonWeddingNews;

    RelativeLayout mLayoutSearchBar;

    EditText mEditTextSearchBar;

    TextView mTextViewAll;

    TextView mTextViewUnread;

    RecyclerView mRecyclerViewNewsfeed;

    TextView txtNoNews;

    NewsfeedAdapter mAdapterNewsfeed;

    List<News> mUnreadSearchNews;

    /**
     * mAllSelected is true when the unread tab is active, not the all tab. filter() then keeps
     * only items whose getRead() is false.
     */
    Boolean mAllNewsSelected, mGeneralNewsSelected, mBirthNewsSelected, mDeathNewsSelected, mAnnouncementNewsSelected, mBlogNewsSelected, mWeddingNewsSelected, mAllSelected;

    String mSearchQuery;

    private String mParam1;
    private String mParam2;
    View root;
    int mScrollPosition;

    ArrayList<News> mAllNewsfeed;
    ArrayList<News> mFilteredfeed;

    Boolean mIsSearchBarVisible;

    Boolean isImageShow;

    public NewsfeedFragment() {
        mAllNewsSelected = true;
        mGeneralNewsSelected = false;
        mBirthNewsSelected = false;
        mDeathNewsSelected = false;
        mAnnouncementNewsSelected = false;
        mBlogNewsSelected = false;
        mWeddingNewsSelected = false;
        mAllSelected = false;
        mSearchQuery = "";
        mScrollPosition = 0;

        // This refers to the application-wide list, which filter() iterates. The swipe refresh
        // re-reads it after storing a new list.
        mAllNewsfeed = BassamApplication.getInstance().getNewsList();
        mFilteredfeed = new ArrayList<>();

        mIsSearchBarVisible = false;
        isImageShow = true;
    }

    public static NewsfeedFragment newInstance(String param1, String param2) {
        NewsfeedFragment fragment = new NewsfeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

         root = inflater.inflate(R.layout.fragment_newsfeed, container, false);
        ((HomeActivity) getActivity()).statusBarColor();
        mImageViewHome = root.findViewById(R.id.image_view_home);
        mImageViewSearch = root.findViewById(R.id.image_view_search);
        mClearSearchBar = root.findViewById(R.id.clear_search_bar);
        mRadioGroupNewsfeed = root.findViewById(R.id.radio_group_newsfeed);
        mRadioButtonAllNews = root.findViewById(R.id.radio_button_all_news);
        mRadioButtonGeneralNews = root.findViewById(R.id.radio_button_general_news);
        mRadioButtonAnnouncementNews = root.findViewById(R.id.radio_button_announcement_news);
        mRadioButtonBlogNews = root.findViewById(R.id.radio_button_blog_news);
        mRadioButtonWeddingNews = root.findViewById(R.id.radio_button_wedding_news);
        txtNoNews = root.findViewById(R.id.txtNoNews);

        mRadioGroupNewsfeed.setOnCheckedChangeListener(this);

        mImageViewHome.setOnClickListener(this);
        mClearSearchBar.setOnClickListener(this);


        mImageViewSearch.setOnClickListener(this);


        mLayoutSearchBar = root.findViewById(R.id.layout_search_bar);
        mEditTextSearchBar = root.findViewById(R.id.edit_text_search_bar);
        mEditTextSearchBar.setHint("إبحث عن عنوان خبر أو جزء منه");
        mEditTextSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text. Emptying the box also
                // hides the no-news text.
                if (!s.toString().isEmpty()) {
                    mClearSearchBar.setVisibility(View.VISIBLE);
                } else {
                    mClearSearchBar.setVisibility(View.INVISIBLE);
                    txtNoNews.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the filter, so clearing the text elsewhere also resets the
                // list.
                mSearchQuery = s.toString();
                applyFilters();
            }
        });

        mTextViewAll = root.findViewById(R.id.text_view_all);
        mTextViewUnread = root.findViewById(R.id.text_view_unread);

        mTextViewAll.setOnClickListener(this);
        mTextViewUnread.setOnClickListener(this);

        mRecyclerViewNewsfeed = root.findViewById(R.id.recycler_view_newsfeed);
        mRecyclerViewNewsfeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first list comes from the saved flags and query, so a recreated view shows the same
        // filter.
        mAdapterNewsfeed = new NewsfeedAdapter(filter(mSearchQuery), getActivity());
        mRecyclerViewNewsfeed.setAdapter(mAdapterNewsfeed);

        // Tab colours and the no-news text are restored from mAllSelected, which outlives the
        // view.
        if (mAllSelected) {

            mTextViewUnread.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_selected));
            mTextViewAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_unselected));
            txtNoNews.setText("لا يوجد أخبار لم تقرأ");
        } else {
            mTextViewAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_selected));
            mTextViewUnread.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_unselected));
            txtNoNews.setText("لا يوجد أخبار");
        }

        UtilMethods mUtil = new UtilMethods(getActivity());
        ArrayList<String> mAlreadyNewsReadAList = mUtil.getAlreadyNewsReadAList();
        // The read flag is recomputed from the stored read ids on each view creation.
        for(News n : BassamApplication.getInstance().getNewsList()){
          setReadNews(n, mAlreadyNewsReadAList);
        }
        Font mFont = new Font(getActivity());
        mFont.setFontHelveReg(mTextViewAll, "");
        mFont.setFontHelveReg(mTextViewUnread, "");
        mFont.setFontHelveReg(mEditTextSearchBar, "");
        mFont.setFontHelveReg(txtNoNews, "");

        setupSwipeRefresh(root);

        return root;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // All category flags are cleared first so only the checked button's flag is true when
        // filter() runs.
        mAllNewsSelected = false;
        mGeneralNewsSelected = false;
        mAnnouncementNewsSelected = false;
        mBlogNewsSelected = false;
        mWeddingNewsSelected = false;

        if (i == mRadioButtonAllNews.getId()) {
            mAllNewsSelected = true;
            mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mAllNews);
        } else if (i == mRadioButtonGeneralNews.getId()) {
            mGeneralNewsSelected = true;
            mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mGeneralNews);
        } else if (i == mRadioButtonAnnouncementNews.getId()) {
            mAnnouncementNewsSelected = true;
            mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mAnnouncementNews);
        } else if (i == mRadioButtonBlogNews.getId()) {
            mBlogNewsSelected = true;
            mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mBlogNews);
        } else if (i == mRadioButtonWeddingNews.getId()) {
            mWeddingNewsSelected = true;
            mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mWeddingNews);
        }

        applyFilters();
    }

    @Override
    public void onClick(View view) {
        if (view == mImageViewHome) {
            // Ends the loop; the activity decides what the argument "2" means.
            getHomeActivity().goToHome("2");
        } else if (view == mImageViewSearch) {
            toggleSearch();
        } else if (view == mTextViewAll) {
            tabSelection(mTextViewAll, mTextViewUnread);
        } else if (view == mTextViewUnread) {
            tabSelection(mTextViewUnread, mTextViewAll);
        }
        else if (view == mClearSearchBar){
            // Clearing the text goes through the TextWatcher, which refilters with an empty query.
            mEditTextSearchBar.setText("");
        }
    }

    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    void toggleSearch() {
        onClickSearch();

    }

    /**
     * Clears and refills the same mFilteredfeed instance each call, so a list returned earlier
     * changes on the next call. A title matches when it contains the query (case-sensitive) or the
     * query is only spaces. For example, "  " becomes "" after the replace, so every item of the
     * category passes. Categories compare getNewsType() ignoring case. getTitle() and
     * getNewsType() must not be null.
     */
    ArrayList<News> filter(String query) {
        mFilteredfeed.clear();
        for (News news : mAllNewsfeed) {
            if (mAllNewsSelected) {
                if (news.getTitle().contains(query) || (query.replace(" ", "").isEmpty())) {
                    if(!mAllSelected) {
                        mFilteredfeed.add(news);
                    }
                    else {
                        if(!news.getRead())
                            mFilteredfeed.add(news);
                    }

                    // Visibility is updated only after an item passes the category and query
                    // checks, so the last such item decides it.
                    if (mFilteredfeed.size() == 0) {
                        mRecyclerViewNewsfeed.setVisibility(View.GONE);
                        txtNoNews.setVisibility(View.VISIBLE);
                    }else{
                        mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
                        txtNoNews.setVisibility(View.GONE);
                    }
                }
            } else if (mGeneralNewsSelected) {
                if (news.getNewsType().equalsIgnoreCase("general_news")) {
                    if (news.getTitle().contains(query) || (query.replace(" ", "").isEmpty())) {
                        if(!mAllSelected) {
                            mFilteredfeed.add(news);
                        }
                        else {
                            if(!news.getRead())
                                mFilteredfeed.add(news);
                        }

                        if (mFilteredfeed.size() == 0) {
                            mRecyclerViewNewsfeed.setVisibility(View.GONE);
                            txtNoNews.setVisibility(View.VISIBLE);
                        }else{
                            mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
                            txtNoNews.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (mAnnouncementNewsSelected) {
                if (news.getNewsType().equalsIgnoreCase("announcement_news")) {
                    if (news.getTitle().contains(query) || (query.replace(" ", "").isEmpty())) {
                        if(!mAllSelected) {
                            mFilteredfeed.add(news);
                        }
                        else {
                            if(!news.getRead())
                                mFilteredfeed.add(news);
                        }

                        if (mFilteredfeed.size() == 0) {
                            mRecyclerViewNewsfeed.setVisibility(View.GONE);
                            txtNoNews.setVisibility(View.VISIBLE);
                        }else{
                            mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
                            txtNoNews.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (mBlogNewsSelected) {
                if (news.getNewsType().equalsIgnoreCase("blog_news")) {
                    if (news.getTitle().contains(query) || (query.replace(" ", "").isEmpty())) {
                        if(!mAllSelected) {
                            mFilteredfeed.add(news);
                        }
                        else {
                            if(!news.getRead())
                                mFilteredfeed.add(news);
                        }

                        if (mFilteredfeed.size() == 0) {
                            mRecyclerViewNewsfeed.setVisibility(View.GONE);
                            txtNoNews.setVisibility(View.VISIBLE);
                        }else{
                            mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
                            txtNoNews.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (mWeddingNewsSelected) {
                if (news.getNewsType().equalsIgnoreCase("wedding_news")) {
                    if (news.getTitle().contains(query) || (query.replace(" ", "").isEmpty())) {
                        if(!mAllSelected) {
                            mFilteredfeed.add(news);
                        }
                        else {
                            if(!news.getRead())
                            mFilteredfeed.add(news);
                        }

                        if (mFilteredfeed.size() == 0) {
                            mRecyclerViewNewsfeed.setVisibility(View.GONE);
                            txtNoNews.setVisibility(View.VISIBLE);
                        }else{
                            mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
                            txtNoNews.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
        // Covers the case where no item matched, so the visibility block above never ran.
        if(mFilteredfeed.isEmpty()){
            txtNoNews.setVisibility(View.VISIBLE);
        }
        return mFilteredfeed;
    }

    /**
     * Recolours both tabs, sets mAllSelected from which tab was picked, then refilters.
     */
    void tabSelection(TextView selected, TextView unselected) {
        selected.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_selected));
        unselected.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_unselected));


        if (selected.getId() == mTextViewAll.getId()) {
            mAllSelected = false;
            txtNoNews.setText("لا يوجد أخبار");
        } else if (selected.getId() == mTextViewUnread.getId()) {
            mAllSelected = true;
            txtNoNews.setText("لا يوجد أخبار لم تقرأ");

        }

        applyFilters();
    }

    void applyFilters() {
        // The adapter gets the reused mFilteredfeed instance itself, not a copy.
        mAdapterNewsfeed.setList(filter(mSearchQuery));
        mAdapterNewsfeed.notifyDataSetChanged();
    }


    /**
     * mIsSearchBarVisible flips on each call and picks which height pair ResizeAnimation receives.
     * One end is always 1 px rather than the search bar height.
     */
    public void onClickSearch() {
        mLayoutSearchBar.setVisibility(View.VISIBLE);
        ResizeAnimation ra;
        if (!mIsSearchBarVisible) {
            mIsSearchBarVisible = true;
            ra = new ResizeAnimation(
                    mLayoutSearchBar,
                    getResources().getDimensionPixelSize(R.dimen.search_bar_layout_height),
                    1
            );
        } else {
            mIsSearchBarVisible = false;
            ra = new ResizeAnimation(
                    mLayoutSearchBar,
                    1,
                    getResources().getDimensionPixelSize(R.dimen.search_bar_layout_height)
            );
        }
        ra.setDuration(200);
        mLayoutSearchBar.startAnimation(ra);
        mLayoutSearchBar.setVisibility(View.VISIBLE);

        mLayoutSearchBar.requestLayout();

        root.requestLayout();

        // Each toggle empties the query, which refilters through the TextWatcher.
        mEditTextSearchBar.setText("");
    }


    public void setupSwipeRefresh(View root) {
        final SwipeRefreshLayout mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        // 500 px of pull is needed before a refresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(500);

        final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new NetworkUtils(getActivity()).get(ApiConfig.URL_GET_NEWS, new ResponseCallBack() {
                    @Override
                    public void invoke(String response, String serviceName, String status) {

                        if (status.equals("success")) {
                            // The parsed list replaces the shared list and mAllNewsfeed is pointed
                            // at it. A new adapter is built rather than updating the old one.
                            ArrayList<News> newsArrayList = Parser.getNewsList(response);
                            BassamApplication.getInstance().setNewsList(newsArrayList);
                            mAllNewsfeed = BassamApplication.getInstance().getNewsList();
                            mAdapterNewsfeed = new NewsfeedAdapter(filter(mSearchQuery), getActivity());
                            mRecyclerViewNewsfeed.setAdapter(mAdapterNewsfeed);

                            // A new adapter does not carry the old view type, so it is restored
                            // from the category flags.
                            if (mAllNewsSelected) {
                                mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mAllNews);
                            } else if (mAnnouncementNewsSelected) {
                                mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mAnnouncementNews);
                            } else if (mBlogNewsSelected) {
                                mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mBlogNews);
                            } else if (mGeneralNewsSelected) {
                                mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mGeneralNews);
                            } else if (mWeddingNewsSelected) {
                                mAdapterNewsfeed.setmViewType(NewsfeedAdapter.mWeddingNews);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            mEditTextSearchBar.setText("");

                            // Parsed items are new objects, so their read flags are set again from
                            // the stored ids.
                            UtilMethods mUtil = new UtilMethods(getActivity());
                            ArrayList<String> mAlreadyNewsReadAList = mUtil.getAlreadyNewsReadAList();
                            for(News n : mAllNewsfeed){
                                setReadNews(n, mAlreadyNewsReadAList);
                            }

                            // filter() above ran before the read flags were restored. With the
                            // unread tab active, the list is narrowed again here using the fresh
                            // flags.
                            if (mAllSelected)
                                filterUnread();
                        } else {
                            // On failure only the spinner stops; the old list and adapter stay.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, null, false, "getNewsFlag", null, ((HomeActivity) getActivity()).getSnackbarView());

            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // mParam2 must be non-null here; newInstance() stores whatever it is given. The value
        // "notification" starts a refresh as soon as the view is built, with the spinner shown.
        if(mParam2.equalsIgnoreCase("notification")){
            mSwipeRefreshLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Read state depends only on whether the id is in the stored list. Any earlier flag is
     * overwritten either way.
     */
    public void setReadNews(News News, ArrayList<String> mAlreadyNewsReadAList){
        if(mAlreadyNewsReadAList.contains(News.getId())){
            News.setRead(true);
        }
        else{
            News.setRead(false);
        }

    }

    private void filterUnread(){
        // Works on a copy, so the adapter gets a separate list and a later filter() call does not
        // clear it.
        mUnreadSearchNews = new ArrayList<>(mFilteredfeed);
        List<News> mListWithUnreadNews = new ArrayList<>();
        for(News news:mUnreadSearchNews ){
            if(!news.getRead())
                mListWithUnreadNews.add(news);
        }
        if (mListWithUnreadNews.size() == 0) {
            mRecyclerViewNewsfeed.setVisibility(View.GONE);
            txtNoNews.setVisibility(View.VISIBLE);
        }else{
            mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
            txtNoNews.setVisibility(View.GONE);
        }
        // Items already narrowed by category and query lose any that are read. For example, 5
        // matches with 2 read leaves 3.
        mAdapterNewsfeed.setList((ArrayList) mListWithUnreadNews);
        mAdapterNewsfeed.notifyDataSetChanged();
    }

    private void resetFilter(){
        // Shows mFilteredfeed as filter() left it, without the unread check.
        if (mFilteredfeed.size() == 0) {
            mRecyclerViewNewsfeed.setVisibility(View.GONE);
            txtNoNews.setVisibility(View.VISIBLE);
        }else{
            mRecyclerViewNewsfeed.setVisibility(View.VISIBLE);
            txtNoNews.setVisibility(View.GONE);
        }
        mAdapterNewsfeed.setList(mFilteredfeed);
        mAdapterNewsfeed.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop","Stop");
        // The flag is set on every stop of this fragment.
        ApiConfig.isFromCropActivity=true;
    }
}
