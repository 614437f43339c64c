/*
 * Shows the family tree in a BassamTreeView and drives searching, focusing one member and showing
 * a common ancestor on it. onCreateView binds the views, makes this fragment the listener for
 * clicks, text edits, slice taps and draw completion, then loadData takes the node map from
 * BassamApplication and loadAllNodes pushes ring and branch layouts into the view. Search, "my
 * node" focus and common-ancestry results mark nodes with setIsSearchNode and animate the view
 * toward them, and resetNodes clears those marks before each new highlight. Several values are
 * shared statics: BassamTreeView.mScaleFactor, mCenterX/mCenterY and DrawingConfig.IS_SEARCH_ON.
 * Results from CommonAncestryActivity return through onActivityResult, then handleResult, then
 * findCommonAncestry.
 */
package com.dalsalix.albassam.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.activities.CommonAncestryActivity;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.AhmedDialog;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.SearchFilter;
import com.dalsalix.albassam.tree.BassamTreeView;
import com.dalsalix.albassam.tree.DrawingConfig;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Acts as its own click handler, search-box TextWatcher, draw-completion listener and slice-tap
 * listener, so the callbacks below are wired to `this` in onCreateView.
 */
public class TreeViewFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher, BassamTreeView.OnTreeDrawCompletionListener, BassamTreeView.OnSliceClickedListener {

    /**
     * Argument key under which newInstance stores the id of the node to focus.
     */
    private static final String TREE_ID = "tree_id";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Id of the node to focus once the tree is drawn; null when no argument was given, and then no
     * draw listener is registered.
     */
    private String mTreeId;
    private String mParam2;

    /**
     * Request code for both launches of CommonAncestryActivity; onActivityResult handles only
     * results carrying it.
     */
    public static final int REQUEST_CODE = 1;

    BassamTreeView bassamTreeView;
    RelativeLayout searchPanel;
    LinearLayout treeControlPanel;
    /**
     * True while no height animation is running; searchPanelAnimation ignores taps while it is
     * false, so overlapping taps cannot flip the panel state twice.
     */
    boolean heightAniFlag = true;
    ImageView imageViewSearch;
    ImageView imageViewMyProfile;
    ImageView imageViewTreeCommonAncestor;
    ImageView imageViewTreeCenter;

    View borderView;

    ImageView imageViewMaleFilter;
    ImageView imageViewFeMaleFilter;
    ImageView imageViewBadgeFilter;
    ImageView imageViewHome;
    ImageView submitSearch;

    View treeCenterView;
    View ancestorView;
    View profileView;

    private EditText searchView;
    private ImageButton mClearSearchBar;
    private LinearLayout searchNevPanel;
    private ImageView searcBackBtn;
    private ImageView searcNextBtn;
    /**
     * Holds the male, female and worthy flags handed to findAllByName; kept in step with the three
     * boolean fields below and their icons.
     */
    SearchFilter mSearchFilter;
    /**
     * Node focused by findMyNode; resetNodes and the next findMyNode clear its highlight and drop
     * it.
     */
    TreeNode<FamilyTreeNode> mMyNode;
    View treeToolbarlayout;

    private TextView textViewClearCommonAnsestor;
    ImageView imageViewCommonAnsestorTreeCenter;
    View commonAnsestorToolbarLayout;
    ImageView imageViewCommonAnsestorFilledIcon;

    LinearLayout viewLayout;

    private TextView searchText;
    private TextView clearSearch;
    private TextView textViewNodeName;

    /**
     * Node map keyed by id string; "2" is used as the root id throughout. It is replaced by the
     * application's map when that map is non-empty.
     */
    public HashMap<String, TreeNode<FamilyTreeNode>> mTreeNodes = new HashMap<>();
    /**
     * Third-ring nodes whose children form the fifth ring; cleared at the start of each
     * loadAllNodes.
     */
    ArrayList<TreeNode<FamilyTreeNode>> mFifthLayerNodeHelp = new ArrayList<>();
    /**
     * Third-ring nodes whose children form the fourth ring; cleared at the start of each
     * loadAllNodes.
     */
    ArrayList<TreeNode<FamilyTreeNode>> mFourthLayerNodeHelp = new ArrayList<>();
    /**
     * Open state of the search panel; changeHeightAnimation flips it before searchPanelAnimation
     * reads it.
     */
    private boolean mSearchPanelFlag = false;
    /**
     * Scratch list shared by loadBranches and getSortedChildrenOfNode; it must hold the branch's
     * nodes before recursivelyCalculateValues runs.
     */
    ArrayList<TreeNode<FamilyTreeNode>> newSortList;
    /**
     * The three filter flags mirror mSearchFilter and drive both the filter icons and whether
     * submit is enabled.
     */
    private boolean searchMale = false;
    private boolean searchFeMale = false;
    private boolean searchWorthy = false;
    /**
     * Result of the last search; null after a search that found no root or got null back.
     * resetNodes clears the flags on these nodes but keeps the list, so Back and Next still step
     * through it.
     */
    private ArrayList<TreeNode<FamilyTreeNode>> familyTreeNodeArray = new ArrayList<>();
    /**
     * Index of the result shown; submitSearch sets it to -1, so the first Next moves to 0 and
     * shows "1/N".
     */
    private int searchCount = 0;
    /**
     * Both messages go to HomeActivity.showNegativeMessage: this one when a search finds nothing,
     * noQuery when submit has neither text nor filter.
     */
    private String noMatchFound = "لم يتم العثور على ما تبحث عنه. يمكنك تغيير طريقة البحث والمحاولة مرة اخرى";
    private String noQuery = "لم يتم العثور على ما تبحث عنه. يمكنك تغيير طريقة البحث والمحاولة مرة اخرى";

    /**
     * Last node shown by searchNode.
     */
    private TreeNode<FamilyTreeNode> familyTreeNode;
    /**
     * Query of the last submit, written back into the search box each time Back or Next moves to
     * another result.
     */
    private String mSearchName;
    /**
     * Set by setClearSearchTextColor; the submit button only searches while it is true.
     */
    Boolean isSearch = false;
    /**
     * Set by onTextChanged to whether the box holds any text, spaces included.
     */
    Boolean isTextSearch = false;
    public TreeViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Id of the node to focus once the tree is drawn.
     * @return A new instance of fragment TreeViewFragment.
     */
    public static TreeViewFragment newInstance(String param1) {
        TreeViewFragment fragment = new TreeViewFragment();
        Bundle args = new Bundle();
        args.putString(TREE_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made through the empty constructor has no arguments; mTreeId then stays null
        // and no node is focused automatically.
        if (getArguments() != null) {
            mTreeId = getArguments().getString(TREE_ID);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tree_view, container, false);

        ((HomeActivity) getActivity()).statusBarColor();
        // The scale factor is static on BassamTreeView, so each new view restarts at 0.6;
        // findCommonAncestry lowers it to 0.06 and applyClearSearch puts it back.
        BassamTreeView.mScaleFactor = 0.6f;
        bassamTreeView = view.findViewById(R.id.piegraph);
        searchPanel = view.findViewById(R.id.layout_search_bar);
        treeControlPanel = view.findViewById(R.id.tree_control_panel);

        imageViewSearch = view.findViewById(R.id.image_view_search);
        imageViewMyProfile = view.findViewById(R.id.image_view_my_profile);
        imageViewTreeCenter = view.findViewById(R.id.tree_center_btn);
        imageViewTreeCommonAncestor = view.findViewById(R.id.tree_common_ancestry_btn);

        imageViewBadgeFilter = view.findViewById(R.id.check_box_daleel_badge);
        imageViewMaleFilter = view.findViewById(R.id.check_box_daleel_male);
        imageViewFeMaleFilter = view.findViewById(R.id.check_box_daleel_female);
        imageViewHome = view.findViewById(R.id.image_view_home);

        searchView = view.findViewById(R.id.edit_text_search_bar);
        mClearSearchBar = view.findViewById(R.id.clear_search_bar);
        searchNevPanel = view.findViewById(R.id.search_nev_panel);
        searcBackBtn = view.findViewById(R.id.search_back_btn);
        searcNextBtn = view.findViewById(R.id.search_next_btn);
        submitSearch = view.findViewById(R.id.submit);

        searchText = view.findViewById(R.id.search_text);
        clearSearch = view.findViewById(R.id.clear_search);
        textViewNodeName = view.findViewById(R.id.text_view_node_name);

        textViewClearCommonAnsestor = view.findViewById(R.id.clear_all);

        treeCenterView = view.findViewById(R.id.tree_center_view);
        ancestorView = view.findViewById(R.id.ancestor_view);
        profileView = view.findViewById(R.id.profie_view);
        borderView = view.findViewById(R.id.border_view);
        treeToolbarlayout = view.findViewById(R.id.tree_view_layout_toolbar);

        commonAnsestorToolbarLayout = view.findViewById(R.id.common_ancestor_layout_toolbar);
        imageViewCommonAnsestorTreeCenter = view.findViewById(R.id.tree_center_icon);
        imageViewCommonAnsestorFilledIcon = view.findViewById(R.id.image_view_common_ancestor);

        viewLayout = view.findViewById(R.id.view_layout);
        bassamTreeView.setPadding(2);

        imageViewSearch.setOnClickListener(this);
        imageViewMyProfile.setOnClickListener(this);
        imageViewTreeCenter.setOnClickListener(this);
        imageViewTreeCommonAncestor.setOnClickListener(this);
        imageViewMaleFilter.setOnClickListener(this);
        imageViewFeMaleFilter.setOnClickListener(this);
        imageViewBadgeFilter.setOnClickListener(this);
        submitSearch.setOnClickListener(this);

        searcBackBtn.setOnClickListener(this);
        searcNextBtn.setOnClickListener(this);
        searchView.addTextChangedListener(this);

        mClearSearchBar.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        bassamTreeView.setOnSliceClickedListener(this);
        imageViewHome.setOnClickListener(this);

        textViewClearCommonAnsestor.setOnClickListener(this);
        imageViewCommonAnsestorTreeCenter.setOnClickListener(this);
        imageViewCommonAnsestorFilledIcon.setOnClickListener(this);

        mSearchFilter = new SearchFilter();
        // Draw-completion callbacks are only needed to focus mTreeId, so the listener is set only
        // when an id was passed.
        if (mTreeId != null) {
            bassamTreeView.setTreeDrawListener(TreeViewFragment.this);
        }
        bassamTreeView.setTreeCenter(0, 0);
        // loadData pushes node lists into bassamTreeView, so it must run after the view has been
        // looked up above.
        loadData();
        Font font = new Font(getContext());
        font.setFontHelveReg(clearSearch, "");
        font.setFontHelveReg(textViewClearCommonAnsestor, "");
        font.setFontHelveBold(textViewNodeName, "");
        font.setFontHelveReg(searchText, "");
        font.setFontHelveReg(searchView, "");

        return view;
    }

    /**
     * When the application's node map is empty nothing is loaded, mTreeNodes stays empty and the
     * view receives no nodes.
     */
    private void loadData() {
        if (!BassamApplication.getInstance().getTreeNodes().isEmpty()) {
            mTreeNodes = BassamApplication.getInstance().getTreeNodes();
            bassamTreeView.loadTotalNodesArray(mTreeNodes.values());
            loadAllNodes();

        }
    }

    /**
     * Builds the rings handed to the view. Ring 1 is the children of root "2" and ring 2 their
     * children, both sorted by numeric id. Ring 3 is the children of ring 2, with a branch layout
     * per node. Only a fixed set of ring-3 ids that also have a branch layout feed ring 4, and
     * only id "27" from ring 4 feeds ring 5.
     */
    private void loadAllNodes() {
        ArrayList<TreeNode<FamilyTreeNode>> rootChildNodes;
        ArrayList<TreeNode<FamilyTreeNode>> singleRootChildNodes = new ArrayList<>();
        ArrayList<TreeNode<FamilyTreeNode>> branchNodes = new ArrayList<>();
        ArrayList<TreeNode<FamilyTreeNode>> fifthLayerNodes = new ArrayList<>();
        mFourthLayerNodeHelp.clear();
        mFifthLayerNodeHelp.clear();

        // The second argument marks these children as first level; no other call passes true.
        rootChildNodes = loadDrawingData("2", true);
        TreeNode<FamilyTreeNode> rootNode = mTreeNodes.get("2");
        if (rootNode != null) {
            bassamTreeView.setRootNode(rootNode);
        }
        if (rootChildNodes != null) {
            bassamTreeView.setSlices(rootChildNodes);
            //level 2
            singleRootChildNodes = loadBranchLevel(rootChildNodes, singleRootChildNodes, null, true, false);
            bassamTreeView.setChildSlices(singleRootChildNodes);
            // level 3
            if (singleRootChildNodes != null) {
                HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeListB = new HashMap<>();
                branchNodes = loadBranchLevel(singleRootChildNodes, branchNodes, branchNodeListB, false, true);
                bassamTreeView.setThirdLevelNodes(branchNodes);
                bassamTreeView.setBranchNodeListB(branchNodeListB);

                // A ring-3 node is carried on only when it had a branch layout built and its id is
                // in this fixed list.
                for (TreeNode<FamilyTreeNode> familyTreeNode : branchNodes) {
                    if (branchNodeListB.containsKey(familyTreeNode.data().getId()) && (familyTreeNode.data().getId().equalsIgnoreCase("26") ||
                            familyTreeNode.data().getId().equalsIgnoreCase("157") || familyTreeNode.data().getId().equalsIgnoreCase("272")
                            || familyTreeNode.data().getId().equalsIgnoreCase("373") || familyTreeNode.data().getId().equalsIgnoreCase("684")
                            || familyTreeNode.data().getId().equalsIgnoreCase("1140") || familyTreeNode.data().getId().equalsIgnoreCase("1247"))) {
                        mFourthLayerNodeHelp.add(familyTreeNode);
                    }
                }
            }
            //level 4
            ArrayList<TreeNode<FamilyTreeNode>> fourthLayerNodes = new ArrayList<>();
            HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeList = new HashMap<>();
            // Must run after the ring-3 branch layouts: loadBranches flags ring-4 nodes as branch
            // nodes, and loadDrawingData here sets them back to non-branch, so the later ring
            // decides the final flag.
            fourthLayerNodes = loadBranchLevel(mFourthLayerNodeHelp, fourthLayerNodes, branchNodeList, false, true);

            bassamTreeView.setFourthLevelNodes(fourthLayerNodes);
            bassamTreeView.setBranchNodeList(branchNodeList);

            // Only the node with id "27" that also has a branch layout feeds ring 5.
            for (TreeNode<FamilyTreeNode> familyTreeNode : fourthLayerNodes) {
                if (branchNodeList.containsKey(familyTreeNode.data().getId()) && (familyTreeNode.data().getId().equalsIgnoreCase("27"))) {
                    mFifthLayerNodeHelp.add(familyTreeNode);
                }
            }

            //level 5
            HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> fifthBranchNodeList = new HashMap<>();
            fifthLayerNodes = loadBranchLevel(mFifthLayerNodeHelp, fifthLayerNodes, fifthBranchNodeList, false, true);
            bassamTreeView.setFifthLevelNodes(fifthLayerNodes);
            bassamTreeView.setFifthBranchNodeList(fifthBranchNodeList);
        }

    }

    /**
     * Appends the children of every input node to childNodes (through loadDrawingData, which
     * recolours them and clears their branch flag) and returns that same list. With isSort, the
     * list is ordered by numeric id, so "9" comes before "10". With a map, the branch layout of
     * each child is merged in, keyed by the child's id. isBranchLevel is not read.
     */
    private ArrayList<TreeNode<FamilyTreeNode>> loadBranchLevel(ArrayList<TreeNode<FamilyTreeNode>> familyTreeNodes, ArrayList<TreeNode<FamilyTreeNode>> childNodes
            , HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeList, boolean isSort, boolean isBranchLevel) {
        for (TreeNode<FamilyTreeNode> familyTreeNode : familyTreeNodes) {
            childNodes.addAll(loadDrawingData(familyTreeNode.data().getId(), false));
        }
        if (isSort) {
            Collections.sort(childNodes, new Comparator<TreeNode<FamilyTreeNode>>() {
                @Override
                public int compare(TreeNode<FamilyTreeNode> t1, TreeNode<FamilyTreeNode> t2) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric id, which
                    // aborts the whole load.
                    return Integer.parseInt(t1.data().getId()) - Integer.parseInt(t2.data().getId());
                }
            });
        }
        if (branchNodeList != null) {
            for (TreeNode<FamilyTreeNode> familyTreeNode : childNodes) {
                if (familyTreeNode.data().getParentId().equalsIgnoreCase("184")) {
                    Log.e("childNodes", "NAME: " + familyTreeNode.data().getName() + " NODEHEIGHT: "
                            + familyTreeNode.data().getNodeHeight() + " NODE ID: " + familyTreeNode.data().getId() + " SEQUENCE: " + familyTreeNode.data().getSequence());

                }
                // A child missing from mTreeNodes yields an empty map and adds nothing.
                branchNodeList.putAll(loadBranches(familyTreeNode.data().getId()));
            }
        }
        return childNodes;
    }

    /**
     * Lays out the subtree under branchId. Each node in a depth-first order gets its index as
     * nodeHeight, each child of such a node gets level, branchId and the branch flag, and each
     * child also records the height of the sibling before it. Returns {branchId: list of each
     * node's children, in height order}, or an empty map when branchId is not a key of mTreeNodes.
     */
    private HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> loadBranches(String branchId) {
        HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeList = new HashMap<>();
        if (mTreeNodes.containsKey(branchId)) {
            ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>> subTreeList = new ArrayList<>();
            Collection<? extends TreeNode<FamilyTreeNode>> allNodeList;
            ArrayList<TreeNode<FamilyTreeNode>> arrayList;
            // Kept in the field because getSortedChildrenOfNode reads newSortList during the
            // recursion at the call below.
            newSortList = new ArrayList<>();

            for (TreeNode<FamilyTreeNode> ft : mTreeNodes.get(branchId)) {
                newSortList.add(ft);
            }
            ArrayList<TreeNode<FamilyTreeNode>> newArrayList = new ArrayList<>();
            newArrayList.addAll(newSortList);
            // The recursion reads the list filled above; the field is replaced only after it
            // returns. The result excludes the branch node itself.
            newSortList = recursivelyCalculateValues(branchId);
            // Index 0 is the first element the branch node yields when iterated, so that iteration
            // must yield at least one element or get(0) throws IndexOutOfBoundsException.
            newSortList.add(0, newArrayList.get(0));
            int level = 0;
            for (int i = 0; i < newSortList.size(); i++) {
                TreeNode<FamilyTreeNode> familyTreeNode = newSortList.get(i);
                // Height equals position in the depth-first list. For a list [B, c1, c1a, c2] the
                // heights are 0, 1, 2, 3.
                familyTreeNode.data().setNodeHeight(level);
                Log.e("newSortList", "NAME: " + newSortList.size());
                if (familyTreeNode.data().getParentId().equalsIgnoreCase("177")) {
                    Log.e("subtrees", "NAME: " + familyTreeNode.data().getName() + " NODEHEIGHT: "
                            + familyTreeNode.data().getNodeHeight() + " NODE ID: " + familyTreeNode.data().getId() + " SEQUENCE: " + familyTreeNode.data().getSequence());
                }
                level++;
                allNodeList = familyTreeNode.subtrees();
                arrayList = new ArrayList<>();
                for (TreeNode<FamilyTreeNode> ft : allNodeList) {
                    arrayList.add(ft);
                }
                Log.e("newArrayList", "LOOP START ---------------------------- ");
                for (int j = 0; j < arrayList.size(); j++) {
                    Log.e("newArrayList", "NAME: " + arrayList.get(j).data().getName());
                    TreeNode<FamilyTreeNode> familyTreeNode2 = arrayList.get(j);
                    // A parent comes before its children in the depth-first list, so its level is
                    // already set here and levels count up from the branch node, one per
                    // generation.
                    familyTreeNode2.data().setLevel(familyTreeNode2.parent().data().getLevel() + 1);
                    familyTreeNode2.data().setBranchId(branchId);
                    familyTreeNode2.data().setIsBranchNode(true);
                }
                // One entry per list node, in the same order as the heights just assigned.
                subTreeList.add(new ArrayList<>(familyTreeNode.subtrees()));
            }
            arrayList = new ArrayList<>();
            for (TreeNode<FamilyTreeNode> ft : mTreeNodes.get(branchId)) {
                arrayList.add(ft);
            }
            Collections.sort(arrayList, new Comparator<TreeNode<FamilyTreeNode>>() {
                @Override
                public int compare(TreeNode<FamilyTreeNode> treeNode, TreeNode<FamilyTreeNode> t1) {
                    int number = 0;
                    // An empty sequence on either side compares as equal, so such nodes keep no
                    // defined order.
                    if (!treeNode.data().getSequence().isEmpty() && !t1.data().getSequence().isEmpty()) {
                        number = Integer.parseInt(treeNode.data().getSequence()) - Integer.parseInt(t1.data().getSequence());
                    }
                    return number;
                }
            });
            // Each child's siblingHeight becomes the nodeHeight of the child before it. For
            // children with heights 3, 5 and 6, the second gets 3 and the third gets 5, and the
            // first is left unchanged.
            for (int i = 0; i < arrayList.size(); i++) {
                Log.e("newArrayList", "NAME: " + arrayList.size());

                Collection<? extends TreeNode<FamilyTreeNode>> allNodeList2 = arrayList.get(i).subtrees();
                List<TreeNode<FamilyTreeNode>> arrayList2 = new ArrayList<>(allNodeList2);
                FamilyTreeNode ft = null;
                for (TreeNode<FamilyTreeNode> ft2 : arrayList2) {
                    if (ft != null) {
                        ft2.data().setSiblingHeight(ft.getNodeHeight());
                    }
                    ft = ft2.data();
                }

            }

            branchNodeList.put(branchId, subTreeList);
        }

        return branchNodeList;
    }

    /**
     * Returns every descendant of parentId that is in newSortList, in depth-first preorder. For a
     * parent with a (sequence 1) and b (sequence 2), where b has a child c, the result is [b, c,
     * a] because siblings come in descending sequence order.
     */
    public ArrayList<TreeNode<FamilyTreeNode>> recursivelyCalculateValues(String parentId) {
        ArrayList<TreeNode<FamilyTreeNode>> newList = new ArrayList<>();
        ArrayList<TreeNode<FamilyTreeNode>> ft = getSortedChildrenOfNode(parentId);
        for (int i = 0; i < ft.size(); i++) {
            newList.add(ft.get(i));
            newList.addAll(recursivelyCalculateValues(ft.get(i).data().getId()));
        }
        return newList;
    }

    /**
     * Scans all of newSortList for nodes whose parentId matches, ignoring case, so each recursion
     * step costs a full pass over the list.
     */
    public ArrayList<TreeNode<FamilyTreeNode>> getSortedChildrenOfNode(String parentId) {

        ArrayList<TreeNode<FamilyTreeNode>> arrayList = new ArrayList<>();
        for (int i = 0; i < newSortList.size(); i++) {
            if (newSortList.get(i).data().getParentId().equalsIgnoreCase(parentId)) {
                arrayList.add(newSortList.get(i));
            }
        }
        Collections.sort(arrayList, new Comparator<TreeNode<FamilyTreeNode>>() {
            @Override
            public int compare(TreeNode<FamilyTreeNode> treeNode, TreeNode<FamilyTreeNode> t1) {
                int number = 0;
                if (!t1.data().getSequence().isEmpty() && !treeNode.data().getSequence().isEmpty()) {
                    // The operands are reversed compared with the other sequence comparator, so
                    // higher sequence numbers come first; an empty sequence compares as equal.
                    number = Integer.parseInt(t1.data().getSequence()) - Integer.parseInt(treeNode.data().getSequence());
                }
                return number;

            }
        });
        return arrayList;
    }

    /**
     * Returns the children of id sorted by numeric id, or an empty list when id is not a key of
     * mTreeNodes. Every returned child gets the highlight colour and, drawn on a ring, is no
     * branch node, though the branch layout of a ring above flagged it. Only the first ring is
     * flagged as first level.
     */
    private ArrayList<TreeNode<FamilyTreeNode>> loadDrawingData(String id, boolean isFirstLevel) {

        Collection<? extends TreeNode<FamilyTreeNode>> allNodeList;
        ArrayList<TreeNode<FamilyTreeNode>> arrayList = new ArrayList<>();

        if (mTreeNodes.containsKey(id)) {
            allNodeList = mTreeNodes.get(id).subtrees();

            for (TreeNode<FamilyTreeNode> ft : allNodeList) {
                ft.data().setSelectedColor(getResources().getColor(R.color.transparent_orange));
                ft.data().setIsBranchNode(false);
                arrayList.add(ft);
                if (isFirstLevel) {
                    ft.data().setIsFirstLevel(true);
                }
            }
            Collections.sort(arrayList, new Comparator<TreeNode<FamilyTreeNode>>() {
                @Override
                public int compare(TreeNode<FamilyTreeNode> treeNode, TreeNode<FamilyTreeNode> t1) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric id.
                    return Integer.parseInt(treeNode.data().getId()) - Integer.parseInt(t1.data().getId());
                }
            });
            for (int i = 0; i < arrayList.size(); i++) {
                Log.e("SORTID", "Size " + arrayList.get(i).data().getSequence() + "/"
                        + arrayList.get(i).data().getParentId());

            }
        }

        return arrayList;
    }

    /**
     * changeHeightAnimation flips mSearchPanelFlag before the check below, so the check sees the
     * new state. Starting closed, the flag becomes true and the panel is shown.
     */
    private void searchPanelAnimation() {
        if (heightAniFlag) {
            changeHeightAnimation(500);
            if (mSearchPanelFlag) {
                showSearchPanel(searchPanel);
            } else {
                // Hiding only when visible avoids playing the slide-down animation on a panel that
                // is already gone.
                if (searchPanel.getVisibility() == View.VISIBLE) {
                    hideSearchPanel(searchPanel);
                }
            }

        }
    }

    /**
     * The panel is made visible right after its slide animation starts, and the border line is
     * hidden while it shows.
     */
    void showSearchPanel(final View _view) {
        imageViewSearch.setImageResource(R.drawable.search_icon_dark);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        _view.startAnimation(animation);
        _view.setVisibility(View.VISIBLE);
        borderView.setVisibility(View.GONE);
    }

    void hideSearchPanel(final View _view) {
        imageViewSearch.setImageResource(R.drawable.toolbar_search_icon);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        _view.startAnimation(animation);
        _view.setVisibility(View.GONE);
        borderView.setVisibility(View.VISIBLE);
    }

    /**
     * Flips mSearchPanelFlag and clears heightAniFlag until the animator ends or is cancelled.
     * Each animated value is written into the control panel's layout height.
     */
    private void changeHeightAnimation(int duration) {
        heightAniFlag = false;

        int mStart;
        int mEnd;
        if (!mSearchPanelFlag) {
            mStart = treeControlPanel.getMeasuredHeight();
            mEnd = treeControlPanel.getMeasuredHeight();
            mSearchPanelFlag = true;
        } else {
            mStart = treeControlPanel.getMeasuredHeight();
            mEnd = treeControlPanel.getMeasuredHeight();
            mSearchPanelFlag = false;
        }


        ValueAnimator anim = ValueAnimator.ofInt(mStart, mEnd);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = treeControlPanel.getLayoutParams();
                layoutParams.height = val;
                treeControlPanel.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(duration);
        anim.start();
        // Restores heightAniFlag on end or cancel; otherwise searchPanelAnimation would ignore
        // every later tap.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heightAniFlag = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                heightAniFlag = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Moves the view to a node and highlights it. The previous focus node is cleared first. Branch
     * nodes take their position from getBranchNodePoint and other nodes from their stored point.
     * The tree rotates first unless the node is already at 90°, and the listener built for mode 1
     * then pans to it. An empty id only clears the old focus.
     */
    private void findMyNode(String myNodeId) {
        if (!myNodeId.trim().isEmpty()) {

            // Ids below 7 return at once and leave any earlier focus in place. For "5" nothing
            // changes. A non-numeric id throws NumberFormatException.
            if (Integer.parseInt(myNodeId) < 7) {
                return;
            }
        }
        if (mMyNode != null) {
            mMyNode.data().setIsSearchNode(false);
            mTreeNodes.get(mMyNode.data().getId()).data().setIsSearchNode(false);
            mMyNode = null;
        }
        if (!myNodeId.isEmpty()) {
            TreeNode<FamilyTreeNode> root = mTreeNodes.get("2");
            mMyNode = mTreeNodes.get(myNodeId);
            if (mMyNode != null) {
                Point off = null;
                if (mMyNode.data().isBranchNode()) {
                    off = getBranchNodePoint(root, mMyNode);

                } else {
                    off = mMyNode.data().getPoint();

                }

                getAngle(off);

                bassamTreeView.setDuration(1000);
                bassamTreeView.setInterpolator(new AccelerateDecelerateInterpolator());
                bassamTreeView.setAnimationListener(getAnimationListener(mMyNode, 1));
                mMyNode.data().setIsSearchNode(true);

                // getAngle returns 90 for a point straight below the centre. In that case no
                // rotation is needed, so the view pans and zooms to the point at once.
                double angle = Math.round(getAngle(off));
                if (angle != 90) {
                    bassamTreeView.rotateAnimation(angle);
                } else {
                    bassamTreeView.animateToGoalValues(off, true, true);
                }
            }
        }
    }

    /**
     * Gives the screen angle of a point around the shared centre, measured clockwise from the
     * positive x axis, in the range (0, 360]. b is negated because screen y grows downward. Below
     * the centre gives 90, left 180, above 270, and right 360 rather than 0.
     */
    public double getAngle(Point off) {
        double a = off.x - BassamTreeView.mCenterX;
        double b = -(off.y - BassamTreeView.mCenterY);
        double angle = Math.atan2(b, a);
        if (angle < 0) {
            angle = Math.abs(angle);
        } else {
            angle = (2.0 * Math.PI) - angle;
        }
        return Math.toDegrees(angle);
    }

    /**
     * Returns null below API level 12. At the end of the rotation it works out the node's position
     * again, rather than reusing the one found before rotating, and pans to it only when i is 1.
     */
    public Animator.AnimatorListener getAnimationListener(final TreeNode<FamilyTreeNode> node, final int i) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("mAnglePoint", "mAnglePoint EndCalled :" + node.data().getPoint());

                    Point off = new Point();
                    TreeNode<FamilyTreeNode> root = mTreeNodes.get("2");
                    Point rootPoint = root.data().getPoint();


                    if (node.data().isBranchNode()) {
                        off = getBranchNodePoint(root, node);
                    } else {
                        off = node.data().getPoint();
                    }

                    Point rotatePoint = new Point();
                    rotatePoint.set((off.x + rootPoint.x) / 2, (off.y + rootPoint.y) / 2);

                    if (i == 1) {
                        bassamTreeView.animateToGoalValues(off, false, true);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Used after searchNode's zoom and returns null below API level 12. When the zoom ends it pans
     * to the found node without the two extra options findMyNode passes, and gNode serves as the
     * root under which its branch is looked up.
     */
    public Animator.AnimatorListener getZoomAnimationListener(final TreeNode<FamilyTreeNode> serachNode, final TreeNode<FamilyTreeNode> gNode) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Point off = new Point();
                    if (serachNode.data().isBranchNode()) {
                        off = getBranchNodePoint(gNode, serachNode);

                    } else {
                        off = serachNode.data().getPoint();
                    }
                    bassamTreeView.animateToGoalValues(off, false, false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        } else {
            return null;
        }
    }


    /**
     * Finds the node's branch node under root by branchId and walks from that node's point along
     * its branch angle. The step per height unit is 90 * mScaleFactor, 54 at the default 0.6. The
     * branchId must resolve under root, or node.data() fails on null.
     */
    private Point getBranchNodePoint(final TreeNode<FamilyTreeNode> root, final TreeNode<FamilyTreeNode> familyTreeNode) {
        TreeNode<FamilyTreeNode> node = root.findById(familyTreeNode.data().getBranchId());
        Point q = node.data().getPoint();
        float s = node.data().getBranchAngle();
        float d = 90 * BassamTreeView.mScaleFactor;
        return getNodePoint(q, s, d, familyTreeNode);
    }

    /**
     * Walks from q in five steps and truncates each step to whole pixels. Along direction 180 - s
     * it moves 70*scale per level. Along 90 - s it moves nodeHeight*d, split into the parent's
     * share and the rest. Then it moves 70*scale again along 180 - s. With q=(0,0), s=90, scale
     * 0.6, level 2, parent height 1 and child height 3, the path is (84,0), (84,54), (84,162),
     * (108,162) and finally (126,162).
     */
    private Point getNodePoint(Point q, float s, float d, TreeNode<FamilyTreeNode> familyTreeNode) {
        float f = d;
        int level = familyTreeNode.parent().data().getNodeHeight();
        int childLevel = familyTreeNode.data().getNodeHeight();
        float graphLength = (childLevel - level) * f;

        Point point = new Point();
        // walk from the branch point out to the node; every step is truncated to whole pixels
        float r_point = 90 - s + 90;
        float h_point = 45 - s + 45;
        double r_rad = (float) (r_point * Math.PI / 180);
        double h_rad = (float) (h_point * Math.PI / 180);
        // sin is used for x and cos for y, so these angles are measured from the positive y axis,
        // not the x axis.
        double x_1 = (int) (q.x + (70 * BassamTreeView.mScaleFactor) * (familyTreeNode.data().getLevel()) * Math.sin(r_rad));
        double y_1 = (int) (q.y + (70 * BassamTreeView.mScaleFactor) * (familyTreeNode.data().getLevel()) * Math.cos(r_rad));

        double x_2 = (int) (x_1 + (familyTreeNode.parent().data().getNodeHeight() * f) * Math.sin(h_rad));
        double y_2 = (int) (y_1 + (familyTreeNode.parent().data().getNodeHeight() * f) * Math.cos(h_rad));

        double x_3 = (int) (x_2 + graphLength * Math.sin(h_rad));
        double y_3 = (int) (y_2 + graphLength * Math.cos(h_rad));

        double x_4 = (int) (x_3 + (40 * BassamTreeView.mScaleFactor) * Math.sin(r_rad));
        double y_4 = (int) (y_3 + (40 * BassamTreeView.mScaleFactor) * Math.cos(r_rad));

        double x_5 = (int) (x_4 + (30 * BassamTreeView.mScaleFactor) * Math.sin(r_rad));
        double y_5 = (int) (y_4 + (30 * BassamTreeView.mScaleFactor) * Math.cos(r_rad));
        point.set((int) x_5, (int) y_5);
        return point;
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity against the fields bound in onCreateView.
        if (view == imageViewSearch) {
            searchPanelAnimation();
        } else if (view == imageViewMyProfile) {
            String id = BassamApplication.getInstance().getMyNode().getId();
            if (mSearchPanelFlag) {
                searchPanelAnimation();
                // Set again because searchPanelAnimation does nothing while a height animation
                // runs, which would leave the flag true.
                mSearchPanelFlag = false;
            }
            applyClearSearch();
            resetNodes();
            findMyNode(id);
        } else if (view == imageViewTreeCenter) {
            bassamTreeView.setTreeCenter(0, 0);
        } else if (view == imageViewTreeCommonAncestor) {
            goToCommomAnsestor();
        } else if (view == mClearSearchBar) {
            searchView.setText("");
        } else if (view == imageViewMaleFilter) {
            searchMale = filterChange(searchMale);
            if (searchMale) {
                imageViewMaleFilter.setImageResource(R.drawable.male_pressed);
            } else {
                imageViewMaleFilter.setImageResource(R.drawable.male_icon_unselected);
            }
            mSearchFilter.setSearchMale(searchMale);
            setClearSearchTextColor();
        } else if (view == imageViewFeMaleFilter) {
            searchFeMale = filterChange(searchFeMale);
            if (searchFeMale) {
                imageViewFeMaleFilter.setImageResource(R.drawable.female_pressed);
            } else {
                imageViewFeMaleFilter.setImageResource(R.drawable.female_filter_icon_unselected);
            }
            mSearchFilter.setSearchFeMale(searchFeMale);
            setClearSearchTextColor();
        } else if (view == imageViewBadgeFilter) {
            searchWorthy = filterChange(searchWorthy);
            if (searchWorthy) {
                imageViewBadgeFilter.setImageResource(R.drawable.tool_bar_worthy_icon_selected);
            } else {
                imageViewBadgeFilter.setImageResource(R.drawable.tool_bar_worthy_icon);
            }
            mSearchFilter.setSearchWorthy(searchWorthy);
            setClearSearchTextColor();
        } else if (view == searcBackBtn) {

            if (familyTreeNodeArray != null) {
                TreeNode<FamilyTreeNode> rootNode = mTreeNodes.get("2");
                // Steps back one result. From index 0 the decrement gives -1, and the else branch
                // restores 0. Reaching 0 greys the Back icon.
                if (--searchCount >= 0) {
                    if (searchCount == 0) {
                        searcBackBtn.setImageResource(R.drawable.back_btn_gray);
                    }
                    searcNextBtn.setImageResource(R.drawable.next_node);
                    searchNode(familyTreeNodeArray.get(searchCount), rootNode);
                    searchText.setVisibility(View.VISIBLE);
                    // Writing the query back fires onTextChanged, which keeps the clear button and
                    // submit state in step with it.
                    searchView.setText(mSearchName);
                    searchText.setText((searchCount + 1) + "/" + (familyTreeNodeArray.size()));
                    // The panel is hidden directly, not through searchPanelAnimation, so
                    // mSearchPanelFlag is left as it was.
                    searchPanel.setVisibility(View.GONE);
                    borderView.setVisibility(View.VISIBLE);
                } else {
                    searchCount++;
                }

            } else {
                Toast.makeText(getActivity(), "Not found!", Toast.LENGTH_LONG).show();
            }

        } else if (view == searcNextBtn) {
            TreeNode<FamilyTreeNode> rootNode = mTreeNodes.get("2");
            if (familyTreeNodeArray != null) {
                // Right after a submit searchCount is -1, so the first Next shows index 0 as
                // "1/N". Reaching the last index greys the Next icon, and going past it is undone
                // by the decrement.
                if (++searchCount < familyTreeNodeArray.size()) {
                    if (searchCount == (familyTreeNodeArray.size() - 1)) {
                        searcNextBtn.setImageResource(R.drawable.next_btn_gray);
                    }
                    searcBackBtn.setImageResource(R.drawable.back_node);
                    searchNode(familyTreeNodeArray.get(searchCount), rootNode);
                    searchText.setVisibility(View.VISIBLE);
                    searchView.setText(mSearchName);
                    searchText.setText((searchCount + 1) + "/" + (familyTreeNodeArray.size()));
                    searchPanel.setVisibility(View.GONE);
                    borderView.setVisibility(View.VISIBLE);
                } else {
                    searchCount--;
                }
            } else {
                Toast.makeText(getActivity(), "Not found!", Toast.LENGTH_LONG).show();
            }


        } else if (view == submitSearch) {
            if (isSearch) {
                // Text made only of spaces counts as empty. With no text, the filters alone allow
                // a search with an empty query.
                if (!searchView.getText().toString().replace(" ", "").isEmpty()) {
                    submitSearch(searchView.getText().toString().trim());
                    imageViewSearch.setImageResource(R.drawable.search_icon_dark);
                } else if (mSearchFilter.isAnyFilterOn()) {
                    submitSearch("");
                    imageViewSearch.setImageResource(R.drawable.search_icon_dark);
                } else {
                    Log.d("SubmitPress", "No Query");
                    ((HomeActivity) getActivity()).showNegativeMessage(noQuery);
                }
            }
        } else if (view == clearSearch) {
            applyClearSearch();
        } else if (view == imageViewHome) {
            ((HomeActivity) getActivity()).goToHome("2");
        } else if (view == textViewClearCommonAnsestor) {
            resetNodes();
            applyClearSearch();
            treeToolbarlayout.setVisibility(View.VISIBLE);
            imageViewSearch.setVisibility(View.VISIBLE);
            commonAnsestorToolbarLayout.setVisibility(View.GONE);
        } else if (view == imageViewCommonAnsestorTreeCenter) {
            bassamTreeView.setTreeCenter(0, 0);
        } else if (view == imageViewCommonAnsestorFilledIcon) {
            Intent intent = new Intent(getActivity(), CommonAncestryActivity.class);
            // Each id is passed only if that node is set, so the activity can open with none, one
            // or both nodes preselected.
            if (ancestryNode1 != null) {
                intent.putExtra("extra_common_ancestry_1", ancestryNode1.data().getId());
            }
            if (ancestryNode2 != null) {
                intent.putExtra("extra_common_ancestry_2", ancestryNode2.data().getId());
            }
            startActivityForResult(intent, REQUEST_CODE);
        }
    }


    /**
     * The three common-ancestry nodes are set by handleResult and findCommonAncestry and cleared
     * by resetNodes.
     */
    TreeNode<FamilyTreeNode> commonAncestryNode;
    TreeNode<FamilyTreeNode> ancestryNode1;
    TreeNode<FamilyTreeNode> ancestryNode2;

    /**
     * Despite the name, it greys or enables the submit button and sets isSearch. Submit is enabled
     * when any filter is on or the box holds non-blank text.
     */
    private void setClearSearchTextColor() {
        boolean hasText = !searchView.getText().toString().replace(" ", "").isEmpty();

        if (!searchMale && !searchFeMale && !searchWorthy && !hasText) {
            submitSearch.setImageResource(R.drawable.search_btn_gray);
            isSearch = false;
        } else {
            submitSearch.setImageResource(R.drawable.bhas_btn);
            isSearch = true;
        }
    }

    /**
     * Clears old highlights, runs findAllByName with the query's words and mSearchFilter, and
     * marks the hits. One hit shows the result count and closes the panel. More than one also
     * opens the step panel and hides the profile, ancestor and centre buttons until
     * applyClearSearch restores them. No hits turns search mode off and shows noMatchFound.
     */
    private void submitSearch(String query) {
        setClearSearchTextColor();
        mSearchName = query;

        resetNodes();
        UtilMethods.hideKeyboard(getActivity());
        textViewNodeName.setText("");
        if (familyTreeNodeArray != null) {
            for (TreeNode<FamilyTreeNode> ft1 : familyTreeNodeArray) {
                ft1.data().setIsSearchNode(false);
            }
        }
        TreeNode<FamilyTreeNode> rootNode = mTreeNodes.get("2");
        String[] text = null;
        familyTreeNodeArray = null;
        // -1 means no result is shown yet; the first Next moves to index 0.
        searchCount = -1;
        if (!query.replace(" ", "").isEmpty()) {
            try {
                // Splits on runs of whitespace, so "a  b" gives ["a", "b"]. A blank query leaves
                // text null, and findAllByName then gets only the filters.
                text = query.split("\\s+");
            } catch (PatternSyntaxException p) {
            }
        }

        if (rootNode != null) {
            familyTreeNodeArray = rootNode.findAllByName(text, mSearchFilter);
        }
        if (familyTreeNodeArray != null && !familyTreeNodeArray.isEmpty()) {

            for (TreeNode<FamilyTreeNode> ft1 : familyTreeNodeArray) {
                ft1.data().setIsSearchNode(true);
            }
            if (familyTreeNodeArray.size() > 1) {
                searchNevPanel.setVisibility(View.VISIBLE);
                imageViewMyProfile.setVisibility(View.GONE);
                imageViewTreeCommonAncestor.setVisibility(View.GONE);
                profileView.setVisibility(View.GONE);
                ancestorView.setVisibility(View.GONE);
                treeCenterView.setVisibility(View.GONE);
            } else {
                searchNevPanel.setVisibility(View.GONE);
            }
            DrawingConfig.IS_SEARCH_ON = true;
            bassamTreeView.setSearchZoomLevel();
            searchText.setVisibility(View.VISIBLE);
            // Starts at "0/N" because nothing has been stepped to yet, matching searchCount -1.
            searchText.setText("0" + "/" + familyTreeNodeArray.size());
            // Toggles the panel; when the panel is open, as it is for a submit, this closes it.
            searchPanelAnimation();
            if (familyTreeNodeArray.size() > 1) {
                searcNextBtn.setImageResource(R.drawable.next_node);
            }

        } else {
            DrawingConfig.IS_SEARCH_ON = false;
            bassamTreeView.refreshDrawing();
            searchText.setVisibility(View.GONE);
            searchNevPanel.setVisibility(View.GONE);
            Log.d("SubmitPress", "No match found");
            ((HomeActivity) getActivity()).showNegativeMessage(noMatchFound);
        }

    }

    /**
     * Turns all three filters off in both the fields and mSearchFilter and resets their icons; the
     * submit state is left for the caller to refresh.
     */
    private void resetFilter() {

        searchMale = false;
        searchFeMale = false;
        searchWorthy = false;
        mSearchFilter.setSearchMale(searchMale);
        mSearchFilter.setSearchFeMale(searchFeMale);
        mSearchFilter.setSearchWorthy(searchWorthy);
        imageViewMaleFilter.setImageResource(R.drawable.male_icon_unselected);
        imageViewFeMaleFilter.setImageResource(R.drawable.female_filter_icon_unselected);
        imageViewBadgeFilter.setImageResource(R.drawable.tool_bar_worthy_icon);
    }

    /**
     * Turns search mode off and clears the highlight on the search results, the focus node and the
     * ancestry trio, dropping all references except the result list. The common ancestor also
     * loses its ancestor flag. The view is not redrawn here.
     */
    private void resetNodes() {
        DrawingConfig.IS_SEARCH_ON = false;
        if (familyTreeNodeArray != null) {
            for (TreeNode<FamilyTreeNode> ft1 : familyTreeNodeArray) {
                ft1.data().setIsSearchNode(false);
            }
        }

        if (mMyNode != null) {
            mMyNode.data().setIsSearchNode(false);
            mMyNode = null;
        }
        if (commonAncestryNode != null) {
            commonAncestryNode.data().setIsSearchNode(false);
            commonAncestryNode.data().setCommonAncestor(false);
            commonAncestryNode = null;
        }
        if (ancestryNode1 != null) {
            ancestryNode1.data().setIsSearchNode(false);
            ancestryNode1 = null;
        }

        if (ancestryNode2 != null) {
            ancestryNode2.data().setIsSearchNode(false);
            ancestryNode2 = null;
        }
    }

    /**
     * Shows the node's name, followed by its parent's name when it has a parent, in the label and
     * hides viewLayout. It then zooms out, and the listener pans to the node. A node without a
     * name shows a single space.
     */
    private void searchNode(TreeNode<FamilyTreeNode> node, TreeNode<FamilyTreeNode> root) {
        familyTreeNode = node;
        viewLayout.setVisibility(View.GONE);
        textViewNodeName.setVisibility(View.VISIBLE);
        if (familyTreeNode != null) {
            if (familyTreeNode.data().getName() != null) {
                String name = familyTreeNode.data().getName();
                if (familyTreeNode.parent() != null) {
                    String parentName = familyTreeNode.parent().data().getName();
                    // Name and parent name are joined with one space, for example "x" with parent
                    // "y" gives "x y".
                    textViewNodeName.setText(name + " " + parentName);
                } else {
                    textViewNodeName.setText(name);
                }

            } else {
                textViewNodeName.setText(" ");
            }

            bassamTreeView.setDuration(1000);
            bassamTreeView.setInterpolator(new AccelerateDecelerateInterpolator());
            bassamTreeView.setAnimationListener(getZoomAnimationListener(node, root));
            bassamTreeView.zoomAnimation();
        } else {
            Toast.makeText(getActivity(), "Not found!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both branches refresh the submit state. The clear button shows only while the box holds
        // any text, spaces included.
        if (!s.toString().isEmpty()) {
            setClearSearchTextColor();
            mClearSearchBar.setVisibility(View.VISIBLE);
            isTextSearch = true;
        } else {
            setClearSearchTextColor();
            mClearSearchBar.setVisibility(View.INVISIBLE);
            isTextSearch = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the screen to its plain state: highlights cleared, scale back to 0.6, tree centred,
     * navigation hidden, buttons restored, text cleared and filters reset.
     */
    private void applyClearSearch() {
        resetNodes();
        BassamTreeView.mScaleFactor = 0.6f;
        bassamTreeView.setTreeCenter(0, 0);
        searchNevPanel.setVisibility(View.GONE);
        imageViewMyProfile.setVisibility(View.VISIBLE);
        imageViewTreeCommonAncestor.setVisibility(View.VISIBLE);
        profileView.setVisibility(View.VISIBLE);
        ancestorView.setVisibility(View.VISIBLE);
        treeCenterView.setVisibility(View.VISIBLE);
        searchText.setText("");
        searchText.setVisibility(View.GONE);
        // Clearing the text fires onTextChanged while the filters are still on; resetFilter runs
        // after it, so the final setClearSearchTextColor call is needed to grey the submit button.
        searchView.setText("");
        searchView.clearFocus();
        resetFilter();
        setClearSearchTextColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears highlight flags so they do not stay on the nodes, which come from
        // BassamApplication's map, after the fragment is gone.
        resetNodes();
    }

    @Override
    public void onTreeDrawComplete() {
        // Only a fragment created with an id registered for this callback; it clears old
        // highlights before moving to that node.
        if (mTreeId != null) {
            resetNodes();
            findMyNode(mTreeId);

        }
    }

    public void goToCommomAnsestor() {
        // Opens the picker without preselected nodes, unlike the filled-icon launch in onClick.
        startActivityForResult(new Intent(getActivity(), CommonAncestryActivity.class), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while handling the result, including a null result intent, is caught here
        // and shown as a toast.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                handleResult(data);
            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Type 1 switches to the common-ancestor toolbar and shows the three returned nodes. Type 2
     * only stores the picked nodes, null when an id is absent or not in mTreeNodes. A missing type
     * reads as 0 and only the submit state is refreshed.
     */
    private void handleResult(Intent result) {
        int resultType = result.getIntExtra("result_type_key", 0);
        if (resultType == 1) {
            borderView.setVisibility(View.VISIBLE);
            treeToolbarlayout.setVisibility(View.GONE);
            imageViewSearch.setVisibility(View.GONE);
            commonAnsestorToolbarLayout.setVisibility(View.VISIBLE);
            searchPanel.setVisibility(View.GONE);
            String node1ID = result.getStringExtra("node_1_key");
            String node2ID = result.getStringExtra("node_2_key");
            String nodeCommonID = result.getStringExtra("node_3_key");
            // Clears the previous trio's flags before findCommonAncestry assigns the new nodes.
            resetNodes();
            findCommonAncestry(node1ID, node2ID, nodeCommonID);

        } else if (resultType == 2) {
            if (result.hasExtra("node_1_key")) {

                ancestryNode1 = mTreeNodes.get(result.getStringExtra("node_1_key"));
            } else {
                ancestryNode1 = null;
            }
            if (result.hasExtra("node_2_key")) {

                ancestryNode2 = mTreeNodes.get(result.getStringExtra("node_2_key"));
            } else {
                ancestryNode2 = null;
            }

        }
        setClearSearchTextColor();
    }

    /**
     * Zooms far out to 0.06 and centres the tree, then highlights the three nodes and hands their
     * bounding box to the view. After 500 ms it pans to the box centre. updateZoom dereferences
     * all three nodes, so all three ids must be keys of mTreeNodes.
     */
    private void findCommonAncestry(String node1, String node2, String commonNode) {

        BassamTreeView.mScaleFactor = 0.06f;
        bassamTreeView.setTreeCenter(0, 0);

        ancestryNode1 = mTreeNodes.get(node1);
        ancestryNode2 = mTreeNodes.get(node2);
        commonAncestryNode = mTreeNodes.get(commonNode);
        updateZoom();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because resetNodes, for example from the clear-all tap, can null
                // the nodes within the 500 ms delay.
                if (ancestryNode1 != null && ancestryNode2 != null && commonAncestryNode != null) {
                    bassamTreeView.animateToGoalValues(getCenterPoint(), false, false);
                }
            }
        }, 500);

    }

    /**
     * Works out the three node positions, the same way findMyNode does, marks them for drawing and
     * flags the common ancestor. It then passes their bounding box to the view. For points
     * (10,40), (30,20) and (20,60) the box is (10,20) to (30,60).
     */
    private void updateZoom() {

        Point off1;
        Point off2;
        Point off3;
        TreeNode<FamilyTreeNode> root = mTreeNodes.get("2");

        if (ancestryNode1.data().isBranchNode()) {
            off1 = getBranchNodePoint(root, ancestryNode1);
        } else {
            off1 = ancestryNode1.data().getPoint();
        }

        if (ancestryNode2.data().isBranchNode()) {
            off2 = getBranchNodePoint(root, ancestryNode2);
        } else {
            off2 = ancestryNode2.data().getPoint();
        }

        if (commonAncestryNode.data().isBranchNode()) {
            off3 = getBranchNodePoint(root, commonAncestryNode);
        } else {
            off3 = commonAncestryNode.data().getPoint();
        }


        // Search mode is turned on here so the three marked nodes are drawn as highlighted.
        DrawingConfig.IS_SEARCH_ON = true;
        ancestryNode1.data().setIsSearchNode(true);
        ancestryNode2.data().setIsSearchNode(true);
        commonAncestryNode.data().setIsSearchNode(true);
        commonAncestryNode.data().setCommonAncestor(true);

        float maxX = Math.max(off1.x, Math.max(off2.x, off3.x));
        float maxY = Math.max(off1.y, Math.max(off2.y, off3.y));
        float minX = Math.min(off1.x, Math.min(off2.x, off3.x));
        float minY = Math.min(off1.y, Math.min(off2.y, off3.y));
        RectF rect = new RectF(minX, minY, maxX, maxY);

        Point centerPoint = new Point();
        centerPoint.set((int) rect.centerX(), (int) rect.centerY());
        Log.d("Test", "--------------------------");
        Log.d("Rect", "Rect :" + rect + " / " + rect.centerX() + " / " + rect.centerY() + " / " + BassamTreeView.mPosX);

        bassamTreeView.updatAncestryZoom(rect);
    }

    /**
     * Returns the centre of the same bounding box as updateZoom, truncated to int; for the example
     * box (10,20) to (30,60) that is (20,40).
     */
    private Point getCenterPoint() {
        Point off1;
        Point off2;
        Point off3;
        TreeNode<FamilyTreeNode> root = mTreeNodes.get("2");

        if (ancestryNode1.data().isBranchNode()) {
            off1 = getBranchNodePoint(root, ancestryNode1);
        } else {
            off1 = ancestryNode1.data().getPoint();
        }

        if (ancestryNode2.data().isBranchNode()) {
            off2 = getBranchNodePoint(root, ancestryNode2);
        } else {
            off2 = ancestryNode2.data().getPoint();
        }

        if (commonAncestryNode.data().isBranchNode()) {
            off3 = getBranchNodePoint(root, commonAncestryNode);
        } else {
            off3 = commonAncestryNode.data().getPoint();
        }

        float maxX = Math.max(off1.x, Math.max(off2.x, off3.x));
        float maxY = Math.max(off1.y, Math.max(off2.y, off3.y));
        float minX = Math.min(off1.x, Math.min(off2.x, off3.x));
        float minY = Math.min(off1.y, Math.min(off2.y, off3.y));
        RectF rect = new RectF(minX, minY, maxX, maxY);

        Log.d("Rect", "Rect :" + rect + " / " + rect.centerX() + " / " + rect.centerY() + " / " + BassamTreeView.mPosX);
        Point p = new Point();
        p.set((int) rect.centerX(), (int) rect.centerY());
        return p;
    }

    /**
     * Handles a tapped slice. The root id "2", after trimming, opens AhmedDialog through the
     * activity's framework fragment manager. Any other id opens a view-only DaleelDialog through
     * the support manager, which requires the context to be a BaseActivity.
     */
    @Override
    public void onClick(FamilyTreeNode node) {

        if (node.getId().trim().equals("2")) {
            AhmedDialog dialog = AhmedDialog.newInstance(node.getId());
            dialog.showIfIdValid(getActivity().getFragmentManager(), "dialog", node.getId());
        } else {
            DaleelDialog dialog = DaleelDialog.newInstance(node.getId(), DaleelDialog.TYPE_VIEW_ONLY);
            BaseActivity activity = (BaseActivity) getContext();
            dialog.showIfIdValid(activity, activity.getSupportFragmentManager(), "dialog", node.getId());
        }
    }

    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop", "Stop");
        // ApiConfig.isFromCropActivity is static, so the value set on each stop stays visible to
        // other screens.
        ApiConfig.isFromCropActivity = true;
    }

    /**
     * Returns the opposite of flag; each filter tap uses it to toggle its state.
     */
    private boolean filterChange(boolean flag) {
        if (flag) {
            return false;
        } else {
            return true;
        }
    }
}
