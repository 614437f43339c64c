/*
 * Shows the family tree's people as a scrolling list and narrows it live as the user types or
 * ticks filters. Each of the four text watchers and the checkbox listener writes a query string or
 * flag field and then calls applyFilters. applyFilters runs allFiltersData over mAllTreeNodes in
 * three stages: the gender and badge flags through checkFilters, the main query through newFilter
 * and filter(node, text), and then the sibling, cousin and grandfather queries through
 * TreeNode.filter. It hands the result and its count to the adapter. Pull-to-refresh fetches a
 * delta from the tree nodes API and stores it, and refreshNewData then reloads the sorted tree
 * from BassamApplication and filters again; the confirm callback of GetAllNodeListDialog also
 * calls refreshNewData.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.DaleelAdapter;
import com.dalsalix.albassam.dialogFragment.GetAllNodeListDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.ResizeAnimation;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DaleelFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DaleelFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GetAllNodeListDialog.IGetAllNodeListListner {

    /**
     * The adapter is built over the full list in onCreateView, and after that applyFilters
     * replaces its list with mFilteredNodes.
     */
    DaleelAdapter daleelAdapter;
    RecyclerView daleelListingRecycler;
    TextView textViewToolbarTitle;
    ImageView mImageViewHome;
    EditText mEditTextSearchBar;
    EditText mEditTextSearchBarSiblings;
    EditText mEditTextSearchBarCousins;
    EditText mEditTextSearchBarGrandFather;
    TextView textViewFilterRecordFound;
    CheckBox checkButtonDaleelMale;
    CheckBox checkbuttonDaleelFemale;
    CheckBox checkButtonDaleedBadge;
    TextView textViewClearSearch;
    TextView tvAllTreeNodeCall;
    ImageButton mImageViewclearSearchBar;
    ImageView mImageViewAdvanceSearch;
    /**
     * Read from the BassamApplication singleton when the fragment object is constructed, and read
     * again only by refreshNewData. Every filter pass starts from this list, so it must hold the
     * whole tree and never a filtered subset.
     */
    ArrayList<TreeNode<FamilyTreeNode>> mAllTreeNodes = BassamApplication.getInstance().getSortedTree();
    /**
     * Holds the current result of applyFilters, which is what the adapter shows. It is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<TreeNode<FamilyTreeNode>> mFilteredNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    ArrayList<TreeNode<FamilyTreeNode>> mFilteredAdvanceNodes = new ArrayList<TreeNode<FamilyTreeNode>>();


    
    //Filter Variables
    Boolean daleelMaleSelected = false;
    /**
     * The three flags mirror the male, female and badge checkboxes. onCheckedChanged and
     * resetFilter keep them in step with the boxes, and checkFilters and allFiltersData read them.
     */
    Boolean daleelFemaleSelected = false;
    Boolean daleelBadgeSelected = false;
    /**
     * Each query starts empty, which every filter stage treats as "no restriction". A text watcher
     * stores the raw field text here before it calls applyFilters.
     */
    String mSearchQuery = "";
    String mSiblingsSearchQuery = "";
    String mCousinsSearchQuery = "";
    String mGrandFatherSearchQuery = "";
    

    /**
     * Bundle keys for the two strings passed to newInstance; onCreate reads them back into mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set from outside through setDaleelSelectionListener.
     */
    private OnDaleelSelectionListener mDaleelSelectionListener;
    /**
     * Decides which way the next onClickSearch animates the advanced search bar, and flips on each
     * click.
     */
    private Boolean mIsSearchBarVisible = false;
    private View root;
    /**
     * Replaced in onCreateView by the map from BassamApplication, then passed to TreeNode.filter
     * in the last stage of allFiltersData.
     */
    public HashMap<String, TreeNode<FamilyTreeNode>> mTreeNodes = new HashMap<>();
    /**
     * Decides only which filter icon onClickSearch shows. It flips on each click alongside
     * mIsSearchBarVisible.
     */
    private Boolean mIsFilterEnabled = false;
    ResizeAnimation resizeAnimation;
    private RelativeLayout mLayoutAdvanceSearchBar;
    /**
     * Read by the input filter set up in onCreateView for the three advanced search fields.
     */
    private String blockCharacterSet = " ";


    public DaleelFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DaleelFragment.
     */
    public static DaleelFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the platform can rebuild the fragment with the same values
        // through the empty constructor.
        DaleelFragment fragment = new DaleelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created with the plain constructor and not
        // through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_daleel, container, false);
        // getHomeActivity casts the host, so this fragment can only be placed in a HomeActivity.
        getHomeActivity().statusBarColor();
        mLayoutAdvanceSearchBar = root.findViewById(R.id.layout_advance_search_bar);
        mImageViewHome = root.findViewById(R.id.image_view_home);
        mImageViewAdvanceSearch = root.findViewById(R.id.image_view_advance_search);
        mImageViewclearSearchBar = root.findViewById(R.id.clear_search_bar);
        mImageViewHome.setOnClickListener(this);
        checkButtonDaleedBadge = root.findViewById(R.id.check_box_daleel_badge);
        checkbuttonDaleelFemale = root.findViewById(R.id.check_box_daleel_female);
        checkButtonDaleelMale = root.findViewById(R.id.check_box_daleel_male);
        daleelListingRecycler = root.findViewById(R.id.recycler_view_daleel_listing);
        mEditTextSearchBar = root.findViewById(R.id.edit_text_search_bar);
        mEditTextSearchBarSiblings = root.findViewById(R.id.edit_text_search_siblings);
        mEditTextSearchBarCousins = root.findViewById(R.id.edit_text_search_cousins);
        mEditTextSearchBarGrandFather = root.findViewById(R.id.edit_text_search_gfather);
        textViewToolbarTitle = root.findViewById(R.id.text_view_toolbar_title);
        textViewFilterRecordFound = root.findViewById(R.id.text_view_record_found);
        textViewClearSearch = root.findViewById(R.id.text_view_clear_search);
        tvAllTreeNodeCall = root.findViewById(R.id.tvAllTreeNodeCall);

        daleelListingRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Takes the map only when the view is created; the map is not taken again on refresh.
        mTreeNodes = BassamApplication.getInstance().getTreeNodes();
        mFilteredNodes.clear();
        // The adapter first shows every node, and the count at 156 matches it, until a watcher or
        // checkbox triggers applyFilters.
        daleelAdapter = new DaleelAdapter(mAllTreeNodes, getContext(), DaleelAdapter.MODE_FAMILY_NODE_DETAIL);
        daleelListingRecycler.setAdapter(daleelAdapter);
        textViewFilterRecordFound.setText("" + mAllTreeNodes.size());
        // Blocks spaces in the advanced search fields
        InputFilter blockFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The chunk being inserted is dropped only when it is itself a substring of
                // blockCharacterSet, such as a single typed space. Returning null keeps the input
                // as typed.
                if (source != null && blockCharacterSet.contains(("" + source))) {
                    return "";
                }
                return null;
            }
        };
        // Each advanced field gets the space filter first and then a cap of 15 characters.
        mEditTextSearchBarCousins.setFilters(new InputFilter[]{blockFilter, new InputFilter.LengthFilter(15)});
        mEditTextSearchBarSiblings.setFilters(new InputFilter[]{blockFilter, new InputFilter.LengthFilter(15)});
        mEditTextSearchBarGrandFather.setFilters(new InputFilter[]{blockFilter, new InputFilter.LengthFilter(15)});
        mEditTextSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon appears only while the main search bar holds text, and it stays
                // in place while hidden because INVISIBLE keeps its space.
                if (!s.toString().isEmpty())
                    mImageViewclearSearchBar.setVisibility(View.VISIBLE);
                else
                    mImageViewclearSearchBar.setVisibility(View.INVISIBLE);
                // The raw text is stored; trimming and lowercasing happen later in filter(node,
                // text).
                mSearchQuery = s.toString();
                applyFilters();
            }
        });

        mEditTextSearchBarSiblings.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The raw sibling text goes straight to TreeNode.filter in allFiltersData.
                mSiblingsSearchQuery = s.toString();
                applyFilters();


            }
        });

        mEditTextSearchBarCousins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The raw cousin text goes straight to TreeNode.filter in allFiltersData.
                mCousinsSearchQuery = s.toString();
                applyFilters();


            }
        });

        mEditTextSearchBarGrandFather.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The raw grandfather text goes straight to TreeNode.filter in allFiltersData.
                mGrandFatherSearchQuery = s.toString();
                applyFilters();


            }
        });


        // All three boxes share one listener, onCheckedChanged, which reads every box again on
        // each change.
        checkButtonDaleelMale.setOnCheckedChangeListener(this);
        checkbuttonDaleelFemale.setOnCheckedChangeListener(this);
        checkButtonDaleedBadge.setOnCheckedChangeListener(this);

        mImageViewclearSearchBar.setOnClickListener(this);
        mImageViewAdvanceSearch.setOnClickListener(this);
        textViewClearSearch.setOnClickListener(this);

        tvAllTreeNodeCall.setOnClickListener(this);


        Font font = new Font(getContext());
        font.setFontHelveBold(textViewToolbarTitle, "");
        font.setFontHelveReg(textViewFilterRecordFound, "");
        font.setFontHelveRegOnSearch(mEditTextSearchBar, "");
        font.setFontHelveRegOnSearch(mEditTextSearchBarSiblings, "");
        font.setFontHelveRegOnSearch(mEditTextSearchBarCousins, "");
        font.setFontHelveRegOnSearch(mEditTextSearchBarGrandFather, "");
        font.setFontHelveBold(textViewClearSearch, "");
        font.setFontHelveBold(tvAllTreeNodeCall, "");

        // Needs root to have been inflated, because it looks up the SwipeRefreshLayout inside it.
        setupSwipeRefresh(root);

        return root;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields bound in onCreateView.
        if (view == mImageViewHome) {
            getHomeActivity().goToHome("2");
        } else if (view == mImageViewclearSearchBar) {

            // Clearing the text fires the main watcher, which hides the clear icon and calls
            // applyFilters, so no separate refresh is needed here.
            mEditTextSearchBar.setText("");
        } else if (view == mImageViewAdvanceSearch) {
            onClickSearch();
        } else if (view == textViewClearSearch) {
            resetFilter();
        } else if (view == tvAllTreeNodeCall) {
            // The fragment registers itself as the dialog's listener, so the dialog's confirm
            // reaches onYesClickOfGetAllNodeList.
            GetAllNodeListDialog dialog = GetAllNodeListDialog.newInstance();
            dialog.setmIGetAllNodeListListner(this);
            dialog.show(getFragmentManager(), GetAllNodeListDialog.TAG);
        }
    }

    /**
     * The cast throws ClassCastException if the host activity is not a HomeActivity.
     */
    HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    /**
     * Scans mAllTreeNodes. With empty text a node is kept when checkFilters accepts it, which
     * means none are kept if no box is ticked. With non-empty text only the text match decides and
     * the checkboxes are ignored.
     */
    ArrayList<TreeNode<FamilyTreeNode>> filter(String text) {
        ArrayList<TreeNode<FamilyTreeNode>> filterdNames = new ArrayList<TreeNode<FamilyTreeNode>>();
        for (TreeNode<FamilyTreeNode> node : mAllTreeNodes) {
            if (text.isEmpty()) {
                if (checkFilters(node)) {
                    filterdNames.add(node);
                }
            } else if (filter(node, text)) {
                filterdNames.add(node);
            }
        }
        Log.d("filter", "" + mAllTreeNodes.size());
        Log.d("size", "" + filterdNames.size());
        return filterdNames;
    }


    /**
     * Keeps the nodes of allNodeList that filter(node, text) accepts, in their original order.
     * allFiltersData uses it so the text match runs only on what the checkbox stage kept.
     */
    ArrayList<TreeNode<FamilyTreeNode>> newFilter(String text, ArrayList<TreeNode<FamilyTreeNode>> allNodeList) {
        ArrayList<TreeNode<FamilyTreeNode>> filterdNames = new ArrayList<TreeNode<FamilyTreeNode>>();

        for (TreeNode<FamilyTreeNode> node : allNodeList) {
            if (filter(node, text)) {
                filterdNames.add(node);
            }
        }
        Log.d("filter", "" + allNodeList.size());
        Log.d("size", "" + filterdNames.size());
        return filterdNames;
    }

    /**
     * The full pipeline always starts again from mAllTreeNodes and the current query and flag
     * fields, so the order in which filters were changed does not matter.
     */
    void applyFilters() {
        ArrayList<TreeNode<FamilyTreeNode>> allfiltersFinalNodeList = allFiltersData(mAllTreeNodes, mSearchQuery, mSiblingsSearchQuery, mCousinsSearchQuery, mGrandFatherSearchQuery);
        mFilteredNodes.clear();
        mFilteredNodes.addAll(allfiltersFinalNodeList);

        // The adapter is given the refilled mFilteredNodes, and notifyDataSetChanged redraws every
        // row.
        daleelAdapter.setList(mFilteredNodes);
        daleelAdapter.notifyDataSetChanged();
        // The count label always shows the size of the list the adapter was just given.
        textViewFilterRecordFound.setText("" + mFilteredNodes.size());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The flags are rebuilt from the three boxes' current states and not from buttonView, so
        // the result is the same whichever box changed.
        daleelBadgeSelected = false;
        daleelFemaleSelected = false;
        daleelMaleSelected = false;
        // Each box swaps its own icon to show its state, because the button drawable is set here
        // in code rather than by a state selector.
        if (checkButtonDaleedBadge.isChecked()) {
            Log.d("Daleel", "true");
            daleelBadgeSelected = true;
            checkButtonDaleedBadge.setButtonDrawable(R.drawable.tool_bar_worthy_icon_selected);
        } else {
            daleelBadgeSelected = false;
            checkButtonDaleedBadge.setButtonDrawable(R.drawable.tool_bar_worthy_icon);

        }
        if (checkbuttonDaleelFemale.isChecked()) {
            Log.d("FeMale", "true");
            daleelFemaleSelected = true;
            checkbuttonDaleelFemale.setButtonDrawable(R.drawable.female_pressed);

        } else {
            daleelFemaleSelected = false;
            checkbuttonDaleelFemale.setButtonDrawable(R.drawable.female_filter_icon_unselected);
        }

        if (checkButtonDaleelMale.isChecked()) {
            Log.d("Male", "true");
            daleelMaleSelected = true;
            checkButtonDaleelMale.setButtonDrawable(R.drawable.male_pressed);

        } else {
            daleelMaleSelected = false;
            checkButtonDaleelMale.setButtonDrawable(R.drawable.male_icon_unselected);
        }


        // Re-filters after each tick or untick. When resetFilter unchecks several boxes, this runs
        // once for each box whose state changes.
        applyFilters();
    }

    /**
     * Returns false when no box is ticked, and allFiltersData handles that case by passing the
     * whole list on. Gender "0" is what the male box tests and "1" is what the female box tests.
     */
    private boolean checkFilters(TreeNode<FamilyTreeNode> node) {
        boolean shouldAdd = false;
        if (daleelBadgeSelected || daleelFemaleSelected || daleelMaleSelected) {
            if (daleelMaleSelected && daleelFemaleSelected && daleelBadgeSelected) {
                if ((node.data().getGender().equalsIgnoreCase("0") && node.data().getGender().equalsIgnoreCase("1")) || node.data().getIsWorthy().equalsIgnoreCase("Yes"))
                    shouldAdd = true;
                else shouldAdd = false;
            } else if (daleelMaleSelected && daleelFemaleSelected) {
                // With male and female ticked but not the badge, a node passes if its gender is
                // either "0" or "1".
                if (node.data().getGender().equalsIgnoreCase("0") || node.data().getGender().equalsIgnoreCase("1"))
                    shouldAdd = true;
                else shouldAdd = false;
            } else {
                // Handles a single box, or one gender together with the badge. Each ticked
                // condition must hold, and any miss returns false straight away. For example, male
                // plus badge keeps a node only if its gender is "0" and isWorthy is "Yes".
                if (daleelMaleSelected) {
                    Log.d("daleelMale", "true");
                    if (node.data().getGender().equalsIgnoreCase("0"))
                        shouldAdd = true;
                    else
                        return false;
                }
                if (daleelFemaleSelected) {
                    Log.d("daleelFeMale", "true");
                    if (node.data().getGender().equalsIgnoreCase("1"))
                        shouldAdd = true;
                    else
                        return false;
                }

                if (daleelBadgeSelected) {
                    if (node.data().getIsWorthy().equalsIgnoreCase("Yes"))
                        shouldAdd = true;
                    else
                        return false;
                }
            }
        }


        // Reached with true only when every ticked check in the branch that ran has passed.
        return shouldAdd;

    }

    /**
     * Decides whether one node matches a free-text query. It tries substring matches on detail
     * fields first and then matches the query words against the node's own name and its ancestors'
     * names. Returns false for a query that is empty or all spaces.
     */
    private Boolean filter(TreeNode<FamilyTreeNode> node, String text) {
        String name = "";
        String parent = "";
        String grandParent = "";
        String greatGrandFather = "";
        String city = "";
        String country = "";
        String nodeId = "";
        String educationNameAr = "";
        String job = "";
        String socialScnapchat = "";
        String socialInstaGram = "";
        String socialTwitter = "";
        String phoneMobile = "";
        String email = "";

        // Field lookups use the untrimmed query, name matching the trimmed one
        final String originalText = text;
        // Name and place comparisons use this lowercased and trimmed form.
        text = text.toLowerCase();
        text = text.trim();
        // Nothing below runs for a blank query, so the method falls through to false.
        if (!text.isEmpty()) {
            name = node.data().getName().toLowerCase();
            // Ancestor names stay empty when the chain runs out. A root node therefore has an
            // empty parent name, and any word matched against the parent by startsWith or
            // equalsIgnoreCase is compared with "".
            if (node.parent() != null) {
                parent = node.parent().data().getName().toLowerCase();
                if (node.parent().parent() != null) {
                    grandParent = node.parent().parent().data().getName().toLowerCase();
                    if (node.parent().parent().parent() != null)
                        greatGrandFather = node.parent().parent().parent().data().getName().toLowerCase();
                }
            }
            city = node.data().getCity().toLowerCase();

            country = node.data().getCountry().toLowerCase();
            nodeId = node.data().getNodeId().toLowerCase();
            // Splits on single spaces, so consecutive spaces give empty tokens and raise the word
            // count. For example, "ali  moh" splits into three tokens.
            String[] searchList = text.split(" ");

            String instCirString = originalText.toLowerCase();
            // Education and job are null-checked before their fields are read. Each of their
            // fields, and each social handle below, returns true as soon as it contains the query.
            if (node.data().getEducation() != null) {
                educationNameAr = node.data().getEducation().getInstitute().toLowerCase();
                if (educationNameAr.contains(instCirString))
                    return true;
                educationNameAr = node.data().getEducation().getProgramTitle().toLowerCase();
                if (educationNameAr.contains(instCirString))
                    return true;
                educationNameAr = node.data().getEducation().getNameAr().toLowerCase();
                if (educationNameAr.contains(instCirString))
                    return true;

            }
            if (node.data().getJob() != null) {
                job = node.data().getJob().getPlace().toLowerCase();
                if (job.contains(instCirString))
                    return true;
                job = node.data().getJob().getTitle().toLowerCase();
                if (job.contains(instCirString))
                    return true;
            }

            socialScnapchat = node.data().getSnapchat().toLowerCase();

            if (socialScnapchat.contains(instCirString))
                return true;


            socialInstaGram = node.data().getInstagram().toLowerCase();
            if (socialInstaGram.contains(instCirString))
                return true;

            socialTwitter = node.data().getTwitter().toLowerCase();

            if (socialTwitter.contains(instCirString))
                return true;

            // Mobile and email are searched only when their privacy fields are not "Hidden", so
            // hidden contact details never cause a match.
            if (!node.data().getPMobile().equalsIgnoreCase("Hidden")) {
                phoneMobile = node.data().getMobile().toLowerCase();
                if (phoneMobile.contains(instCirString))
                    return true;
            }
            if (!node.data().getPEmail().equalsIgnoreCase("Hidden")) {
                email = node.data().getEmail().toLowerCase();
                if (email.contains(instCirString))
                    return true;
            }


            // With one word, the name must equal it, city or country must equal the whole query,
            // or the node id must contain it.
            if (searchList.length == 1) {
                if (name.equalsIgnoreCase(searchList[0]) || city.equalsIgnoreCase(text) || country.equalsIgnoreCase(text) || nodeId.contains(text))
                    return true;
            } else if (searchList.length == 2) {
                // With two words, the first must equal the name and the parent name must start
                // with the second. For example, "ali moh" matches a node named Ali whose parent is
                // Mohammed.
                if ((name.equalsIgnoreCase(searchList[0]) && parent.startsWith(searchList[1])) || city.equalsIgnoreCase(text) || country.equalsIgnoreCase(text) || nodeId.contains(text))
                    return true;
            } else if (searchList.length == 3) {
                if ((name.equalsIgnoreCase(searchList[0]) && parent.equalsIgnoreCase(searchList[1]) && grandParent.startsWith(searchList[2])) || city.equalsIgnoreCase(text) || country.equalsIgnoreCase(text) || nodeId.contains(text))
                    return true;
            } else if (searchList.length >= 4) {
                // With four or more words, only the first four are used for names: the first three
                // must equal name, parent and grandparent, and the fourth is a prefix of the
                // great-grandfather's name. City and country are still compared with the whole
                // query.
                if ((name.equalsIgnoreCase(searchList[0]) && parent.equalsIgnoreCase(searchList[1]) && grandParent.equalsIgnoreCase(searchList[2]) && greatGrandFather.startsWith(searchList[3])) || city.equalsIgnoreCase(text) || country.equalsIgnoreCase(text) || nodeId.contains(text))
                    return true;
            }
        }
        // Reached when no field or name rule matched, and also for a blank query.
        return false;
    }

    @Override
    public void onYesClickOfGetAllNodeList() {
        // Runs when the user confirms GetAllNodeListDialog. It reloads the sorted tree and
        // reapplies the current search and filters.
        refreshNewData();
    }

    /**
     * Replaces any previously stored listener; passing null clears it.
     */
    public void setDaleelSelectionListener(OnDaleelSelectionListener daleelSelectionListener) {
        this.mDaleelSelectionListener = daleelSelectionListener;
    }

    /**
     * A single no-argument callback that a host can register through setDaleelSelectionListener.
     */
    public interface OnDaleelSelectionListener {
        void onDaleelSelection();
    }


    /**
     * Pulling the list down fetches only the changed tree nodes and not the whole tree. The
     * spinner stops on a "success" or "failed" result.
     */
    public void setupSwipeRefresh(View v) {
        final SwipeRefreshLayout mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // The pull must travel 400 pixels before a refresh starts.
        mSwipeRefreshLayout.setDistanceToTriggerSync(400);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A new NetworkUtils is made on each pull, bound to the current activity.
                        NetworkUtils networkUtils = new NetworkUtils(getActivity());

                        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {
                            @Override
                            public void invoke(String response, String error, String success) {
                                // The steps run in this order so that the delta is parsed, then
                                // written to file, and only then is the tree read again by
                                // refreshNewData.
                                if (success.equals("success")) {
                                    Parser parser = new Parser();
                                    parser.handleDeltaDaleelNodesList(response);
                                    DbUtils.writeAllTreeNodeDataInFile(getContext());
                                    Log.d("Daleel Refresh", "Success");
                                    // Returns the list to its first row before the refreshed data
                                    // is shown.
                                    filterSearchApply("");
                                    // The filters run over the refreshed tree rather than the
                                    // old list.
                                    refreshNewData();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    /*Update Time*/
                                    new UtilMethods(getContext()).updatedDaleelApiCallTime();
                                } else if (success.equals("failed")) {
                                    // The spinner stops without any change to the data. A result
                                    // other than "success" or "failed" leaves the spinner running.
                                    Log.d("Daleel Refresh", "Fail");
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, new UtilMethods(getContext()).getDeltaApiJsonObject()
                                , false
                                , "tree_nodes_delta_flag", ((HomeActivity) getActivity()).getSnackbarView());
                    }
                }
        );
    }

    /**
     * Only scrolls the list back to its first row.
     */
    private void filterSearchApply(String text) {

        daleelListingRecycler.scrollToPosition(0);
    }

    /**
     * Each call flips both the filter icon and the direction of the advanced bar's resize
     * animation, so the bar opens and closes on alternate clicks.
     */
    public void onClickSearch() {
        // mIsFilterEnabled and mIsSearchBarVisible both start false and both flip on every call,
        // so they stay equal.
        if (!mIsFilterEnabled) {
            mImageViewAdvanceSearch.setImageResource(R.drawable.filter_filled);
            mIsFilterEnabled = true;
        } else {
            mImageViewAdvanceSearch.setImageResource(R.drawable.filter_normal);
            mIsFilterEnabled = false;
        }
        mLayoutAdvanceSearchBar.setVisibility(View.VISIBLE);
        // The two dimension arguments swap order on alternate calls, which is what turns opening
        // into closing.
        if (!mIsSearchBarVisible) {
            mIsSearchBarVisible = true;
            resizeAnimation = new ResizeAnimation(mLayoutAdvanceSearchBar, getResources().getDimensionPixelSize(R.dimen.advance_search_bar_layout_height), 1);
        } else {
            mIsSearchBarVisible = false;
            resizeAnimation = new ResizeAnimation(mLayoutAdvanceSearchBar, 1, getResources().getDimensionPixelSize(R.dimen.advance_search_bar_layout_height));
        }
        // A 200 ms animation. The layout requests after it make the bar and root re-measure around
        // the new height.
        resizeAnimation.setDuration(200);
        mLayoutAdvanceSearchBar.startAnimation(resizeAnimation);
        mLayoutAdvanceSearchBar.setVisibility(View.VISIBLE);
        mLayoutAdvanceSearchBar.requestLayout();
        root.requestLayout();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop", "Stop");
        // Sets a shared static flag in ApiConfig every time this fragment stops.
        ApiConfig.isFromCropActivity = true;
    }

    /**
     * Clears the three advanced fields and the three boxes but leaves the main search bar as it
     * is. This matches allFiltersData, which ignores the main query when it decides whether to
     * show the clear link.
     */
    private void resetFilter() {
        // Each setText fires that field's watcher, so applyFilters already runs once per cleared
        // field here.
        mEditTextSearchBarSiblings.setText("");
        mEditTextSearchBarCousins.setText("");
        mEditTextSearchBarGrandFather.setText("");

        daleelBadgeSelected = false;
        daleelFemaleSelected = false;
        daleelMaleSelected = false;
        // setChecked fires onCheckedChanged only for boxes that were ticked, and that listener
        // also resets the flags and icons. The explicit assignments cover boxes that were already
        // unchecked.
        checkButtonDaleedBadge.setChecked(false);
        checkButtonDaleelMale.setChecked(false);
        checkbuttonDaleelFemale.setChecked(false);
        checkButtonDaleedBadge.setButtonDrawable(R.drawable.tool_bar_worthy_icon);
        checkbuttonDaleelFemale.setButtonDrawable(R.drawable.female_filter_icon_unselected);
        checkButtonDaleelMale.setButtonDrawable(R.drawable.male_icon_unselected);


        applyFilters();
    }

    /**
     * The three stages narrow one list in turn: checkbox flags, then the main query, then the
     * three relative queries. It also shows or hides the clear link as a side effect. The
     * parameters hide the fields of the same names, so it filters whatever it is given.
     */
    public ArrayList<TreeNode<FamilyTreeNode>> allFiltersData(ArrayList<TreeNode<FamilyTreeNode>> finalNodeList, String mSearchQuery, String mSiblingsSearchQuery, String mCousinsSearchQuery, String mGrandFatherSearchQuery) {
        ArrayList<TreeNode<FamilyTreeNode>> daleelTypeNodeList = new ArrayList<>();
        ArrayList<TreeNode<FamilyTreeNode>> finalNodes = new ArrayList<>();
        // checkFilters keeps nodes in list order. For example, with only the female box ticked, a
        // node with gender "1" stays and a node with gender "0" is dropped.
        for (TreeNode<FamilyTreeNode> node : finalNodeList) {
            if (checkFilters(node))
                daleelTypeNodeList.add(node);
        }
        // checkFilters returns false for every node when no box is ticked, so then the whole
        // list moves on to the next stage.
        if (!daleelMaleSelected && !daleelFemaleSelected && !daleelBadgeSelected)
            daleelTypeNodeList.addAll(finalNodeList);

        // An empty main query skips text matching and leaves the checkbox result as it is.
        if (!mSearchQuery.isEmpty()) {
            ArrayList<TreeNode<FamilyTreeNode>> finalNodeListSerached = newFilter(mSearchQuery, daleelTypeNodeList);
            daleelTypeNodeList.clear();
            daleelTypeNodeList.addAll(finalNodeListSerached);
        }
        // The clear link appears when any box is ticked or any advanced field has text. The main
        // search bar has its own clear icon.
        if (!daleelMaleSelected && !daleelFemaleSelected && !daleelBadgeSelected && mSiblingsSearchQuery.isEmpty() && mCousinsSearchQuery.isEmpty() && mGrandFatherSearchQuery.isEmpty()) {
            textViewClearSearch.setVisibility(View.INVISIBLE);
        } else
            textViewClearSearch.setVisibility(View.VISIBLE);
        // With all three relative queries empty, the checkbox and text result is returned as it
        // is.
        if (mSiblingsSearchQuery.isEmpty() && mCousinsSearchQuery.isEmpty() && mGrandFatherSearchQuery.isEmpty())
            finalNodes = daleelTypeNodeList;
        else {
            for (TreeNode<FamilyTreeNode> node : daleelTypeNodeList) {
                // The relative match is done by TreeNode.filter, which receives the node map and
                // all three queries together.
                if (node.filter(mTreeNodes, node, mSiblingsSearchQuery, mCousinsSearchQuery, mGrandFatherSearchQuery))
                    finalNodes.add(node);
            }
        }
        return finalNodes;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Takes the sorted tree again and applies the current search and filters to it.
     */
    void refreshNewData() {
        // Reassigns the field, so every later filter pass starts from the reloaded tree.
        mAllTreeNodes = BassamApplication.getInstance().getSortedTree();
        applyFilters();
    }
}
