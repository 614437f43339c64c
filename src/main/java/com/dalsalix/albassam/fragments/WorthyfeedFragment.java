/*
 * Shows the app-wide list of Worthy entries in a two-column grid, with a collapsible search bar
 * that narrows it by name prefix and a pull-to-refresh that reloads it from the server. The full
 * list comes from BassamApplication, and filter builds a shared filtered list from it. The adapter
 * displays that list, and applyFiler and the refresh callback hand it a new one after each change.
 * Typing stores the query and refilters, while clearing or closing the bar empties the text, and
 * the same watcher then restores the full list.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.WorthyfeedAdapter;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.ResizeAnimation;

import java.util.ArrayList;

public class WorthyfeedFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    WorthyfeedAdapter mWorthyfeedAdapter;
    public static String worthyTag = "worthyTag";
    RecyclerView mRecyclerViewWorthyfeed;
    /**
     * Taken from BassamApplication in onCreateView and read again after each successful refresh;
     * filter walks this list.
     */
    ArrayList<Worthy> mAllWorthyList;
    private String mParam1;
    private String mParam2;
    private View root;
    private RelativeLayout mLayoutSearchBar;
    TextView textNoWorthy, mTextViewToolbarTitle;
    ImageView mClearSearchBar, mImageViewToolbarIcon, mImageViewHome, mImageViewSearch;
    EditText mEditTextSearchBar;
    /**
     * Reused by every filter call: filter clears and refills this one instance and returns it, so
     * every call hands the adapter this same list object.
     */
    ArrayList<Worthy> mFilteredWorthyList = new ArrayList<>();
    /**
     * Current search text; an empty query keeps every entry in filter, because startsWith with an
     * empty prefix is always true.
     */
    String mSearchQuery = "";
    /**
     * Records whether onClickSearch last opened (true) or closed (false) the bar; it starts
     * closed.
     */
    private Boolean mIsSearchBarVisible = false;
    /**
     * Packs the two strings into the argument bundle that onCreate reads back; either may be null.
     */
    public static WorthyfeedFragment newInstance(String param1, String param2) {
        WorthyfeedFragment fragment = new WorthyfeedFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_worthyfeed, container, false);
        getHomeActivity().statusBarColor();
        mAllWorthyList = BassamApplication.getInstance().getWorthyList();

        mLayoutSearchBar = root.findViewById(R.id.layout_search_bar);
        mImageViewHome = root.findViewById(R.id.image_view_home);
        mImageViewSearch = root.findViewById(R.id.image_view_search);
        mImageViewToolbarIcon = root.findViewById(R.id.image_view_toolbar_icon);
        mTextViewToolbarTitle = root.findViewById(R.id.text_view_toolbar_title);
        mEditTextSearchBar = root.findViewById(R.id.edit_text_search_bar);
        mClearSearchBar = root.findViewById(R.id.clear_search_bar);
        textNoWorthy = root.findViewById(R.id.txtNoWorthy);
        mRecyclerViewWorthyfeed = root.findViewById(R.id.recycler_view_worthyfeed);
        // filter runs here and sets textNoWorthy's visibility, so textNoWorthy must be looked up
        // before this line; with the initial empty query every entry is shown.
        mWorthyfeedAdapter = new WorthyfeedAdapter(filter(mSearchQuery), getActivity());
        mRecyclerViewWorthyfeed.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerViewWorthyfeed.setLayoutManager(gridLayoutManager);
        mRecyclerViewWorthyfeed.setAdapter(mWorthyfeedAdapter);
        mImageViewHome.setOnClickListener(this);
        mImageViewSearch.setOnClickListener(this);
        mClearSearchBar.setOnClickListener(this);
        mEditTextSearchBar.setHint("إبحث عن إسم أو جزء منه");

        mEditTextSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while there is text. Emptying the box also hides the
                // no-results text, but afterTextChanged then refilters and sets it again from the
                // result.
                if (!s.toString().isEmpty()) {
                    mClearSearchBar.setVisibility(View.VISIBLE);
                } else if (s.toString().isEmpty()) {
                    mClearSearchBar.setVisibility(View.INVISIBLE);
                    textNoWorthy.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") from the clear button and from
                // closing the bar, so those paths refilter too.
                mSearchQuery = s.toString();
                applyFiler();
            }
        });
        NetworkUtils networkUtils = new NetworkUtils(getContext());
        // The home icon is shown unfilled when the user is not logged in or no node is set;
        // otherwise the layout's own icon stays.
        if (!networkUtils.isLoggedIn() || BassamApplication.getInstance().getMyNode()==null) {
            mImageViewHome.setImageResource(R.drawable.home_unfilled);
        }
        Font font = new Font(getActivity());
        font.setFontHelveBold(mTextViewToolbarTitle, "");
        font.setFontHelveReg(mEditTextSearchBar, "");
        font.setFontHelveReg(textNoWorthy,"");
        setupSwipeRefresh(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewHome) {
            getHomeActivity().goToHome("2");
        } else if (v == mImageViewSearch) {
            onClickSearch();
        } else if (v == mClearSearchBar) {
            // Clearing the text fires the watcher, which hides the clear button and restores the
            // full list.
            mEditTextSearchBar.setText("");
        }
    }

    /**
     * Requires the host activity to be a HomeActivity; any other host throws ClassCastException
     * here.
     */
    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }


    /**
     * Keeps entries whose name starts with the query, case-sensitive and in list order. For
     * example, names Ali, Amal and Badr with query "A" give Ali and Amal, while query "a" gives
     * none, which shows textNoWorthy.
     */
    private ArrayList<Worthy> filter(String query) {
        mFilteredWorthyList.clear();
        for (Worthy worthy : mAllWorthyList) {
            if (worthy.getName().startsWith(query)) {
                mFilteredWorthyList.add(worthy);
            }
        }
        if (mFilteredWorthyList.isEmpty()) {
            textNoWorthy.setVisibility(View.VISIBLE);
        } else {
            textNoWorthy.setVisibility(View.GONE);
        }
        return mFilteredWorthyList;
    }

    /**
     * Sends the current query's result to the adapter and redraws the whole grid.
     */
    public void applyFiler() {
        mWorthyfeedAdapter.setList(filter(mSearchQuery));
        mWorthyfeedAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the bar. The open branch passes the bar height and then 1 to ResizeAnimation, and
     * the close branch swaps them and empties the search text so the full list returns. In both
     * cases the bar is made visible before and after the animation starts.
     */
    public void onClickSearch() {
        ResizeAnimation a;
        mLayoutSearchBar.setVisibility(View.VISIBLE);
        if (!mIsSearchBarVisible) {
            mIsSearchBarVisible = true;
            a = new ResizeAnimation(
                    mLayoutSearchBar,
                    getResources().getDimensionPixelSize(R.dimen.search_bar_layout_height),
                    1
            );
        } else {
            mIsSearchBarVisible = false;
            a = new ResizeAnimation(
                    mLayoutSearchBar,
                    1,
                    getResources().getDimensionPixelSize(R.dimen.search_bar_layout_height)
            );
            mEditTextSearchBar.setText("");
        }
        // Animation length in milliseconds.
        a.setDuration(200);
        mLayoutSearchBar.startAnimation(a);
        mLayoutSearchBar.setVisibility(View.VISIBLE);
        // Asks both the bar and the whole fragment view to lay out again so the new size is
        // measured.
        mLayoutSearchBar.requestLayout();
        root.requestLayout();
    }


    public void setupSwipeRefresh(View view) {
        final SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull distance in pixels before a refresh starts.
        mSwipeRefreshLayout.setDistanceToTriggerSync(500);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        NetworkUtils networkUtils = new NetworkUtils(getActivity());
                        // Fetches under the tag getWorthyFlag and passes the host's snackbar view;
                        // the remaining arguments are null or false.
                        networkUtils.get(ApiConfig.URL_GET_WORTHY, new ResponseCallBack() {
                                    @Override
                                    public void invoke(String response, String tag, String failed) {
                                        // Only "success" and "failed" are handled. On success the
                                        // parsed list is stored app-wide, kept for the search and
                                        // handed to the adapter filtered by the current query.
                                        if (failed.equals("success")) {
                                            Parser parser = new Parser();
                                            BassamApplication.getInstance().setWorthyList(parser.getWorthyList(response));
                                            // Read again before filtering so that filter walks the
                                            // new list rather than the old one.
                                            mAllWorthyList = BassamApplication.getInstance().getWorthyList();
                                            mWorthyfeedAdapter.setList(filter(mSearchQuery));
                                            mWorthyfeedAdapter.notifyDataSetChanged();
                                            // Stops the refresh spinner.
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        } else if (failed.equals("failed")) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }
                                , null, false, "getWorthyFlag", null, getHomeActivity().getSnackbarView());
                    }
                }
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop", "Stop");
        // Sets the static ApiConfig flag each time this fragment stops.
        ApiConfig.isFromCropActivity = true;


    }

}
