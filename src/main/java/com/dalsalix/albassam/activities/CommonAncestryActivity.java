/*
 * Lets the user pick two family members, find their closest shared ancestor in the cached family
 * tree, and return the ids to the caller as an activity result. A pick can come from the
 * searchable list through the adapter callback onNodeSelected, from the logged-in user's own cell,
 * or from intent extras restored by loadHistory. The two slot fields mCommonAncNode1 and
 * mCommonAncNode2 hold the picks, and onNodeSelected fills slot 2 before slot 1. The submit button
 * computes the ancestor and shows a confirm dialog, whose callback returns all three ids; the back
 * image returns only the current picks.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.adapters.DaleelAdapter;
import com.dalsalix.albassam.dialogFragment.CommonAncestryDialog;
import com.dalsalix.albassam.dialogFragment.OutOfFamilyDialog;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves as the list's pick listener, the confirm dialog's submit listener and the search bar's
 * text watcher, so all three feed the same slot state held here.
 */
public class CommonAncestryActivity extends BaseActivity
        implements OutOfFamilyDialog.OnNodeSelectDialogListener, CommonAncestryDialog.OnCommonAncestrySubmitDialogListener, TextWatcher {

    private ImageView mCancelBtn;
    private Button mNode1CrossBtn;
    private Button mNode2CrossBtn;
    TextView clearAll;

    private TextView mNode1Name;
    private TextView mNode2Name;

    private View mEmptyName1;
    private View mEmptyName2;

    private ImageView mSubmitBtn;

    ImageView mNode1Image;
    ImageView mNode2Image;

    ImageView imageProgressLoaderNode1;
    ImageView imageProgressLoaderNode2;
    ImageView imageProgressLoaderMyNode;

    /**
     * A null slot means empty. submitBtnActive, the submit click and checkNodeAvailability all
     * read these two fields to decide what is allowed.
     */
    private TreeNode<FamilyTreeNode> mCommonAncNode1;
    private TreeNode<FamilyTreeNode> mCommonAncNode2;
    /**
     * The logged-in user's own node from the cached tree, or null when not logged in or when the
     * id is not in the cache.
     */
    private TreeNode<FamilyTreeNode> mMyNode;

    /**
     * Result extras: NODE_1_KEY and NODE_2_KEY are added only for filled slots, and NODE_3_KEY is
     * added only with TYPE_FIND_COMMON_ANCESTRY.
     */
    public static final String NODE_1_KEY = "node_1_key";
    public static final String NODE_2_KEY = "node_2_key";
    public static final String NODE_3_KEY = "node_3_key";

    /**
     * Input extras that loadHistory reads to restore earlier picks into their matching slots.
     */
    public static final String EXTRA_COMMON_ANCESTRY_NODE_1 = "extra_common_ancestry_1";
    public static final String EXTRA_COMMON_ANCESTRY_NODE_2 = "extra_common_ancestry_2";

    /**
     * Tells the caller which path produced the result: TYPE_FIND_COMMON_ANCESTRY after dialog
     * confirm, or TYPE_NODE_SELECTED from the back image.
     */
    public static final String RESULT_TYPE_KEY = "result_type_key";

    /**
     * Set on each submit click and read later by onCommonAncestrySubmit. The dialog is shown only
     * when this is non-null, so that callback sees the value from the same click.
     */
    private TreeNode<FamilyTreeNode> mCommonAncestryFindNode;

    public static final int TYPE_FIND_COMMON_ANCESTRY = 1;

    public static final int TYPE_NODE_SELECTED = 2;

    private DaleelAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EditText mSearch;
    private RecyclerView recyclerView;
    /**
     * The full sorted tree. filter copies it on every keystroke and never changes it, so the
     * search can widen again as well as narrow.
     */
    private ArrayList<TreeNode<FamilyTreeNode>> mFamilyTreeList;
    private ArrayList<TreeNode<FamilyTreeNode>> mSearchTreeList;
    private int mMode = DaleelAdapter.MODE_COMMON_ANCESTRY;

    ImageButton mClearSearch;

    private View mEmptyName3;
    private Button myNodeBtn;

    LinearLayout view;
    LinearLayout myNodeCell;
    ImageView myNodeImage;
    TextView myNodeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_ancestry);
        statusBarColor();

        mNode1CrossBtn = findViewById(R.id.node_1_cross_btn);
        mNode2CrossBtn = findViewById(R.id.node_2_cross_btn);
        clearAll = findViewById(R.id.clear_all);

        imageProgressLoaderNode1 = findViewById(R.id.image_view_progress_loader_node_1);
        imageProgressLoaderNode2 = findViewById(R.id.image_view_progress_loader_node_2);
        imageProgressLoaderMyNode = findViewById(R.id.image_view_progress_loader_my_node);

        mNode1CrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the node being removed is the user's own node, the my-node button goes back
                // to red to show it can be picked again. This check must run before the slot is
                // cleared.
                if (mMyNode != null && mCommonAncNode1.data().getId().equals(mMyNode.data().getId())) {
                    myNodeBtn.setBackgroundResource(R.drawable.add_btn_red);
                }

                mCommonAncNode1 = null;

                mNode1CrossBtn.setVisibility(View.INVISIBLE);

                mNode1Name.setText("");

                mEmptyName1.setVisibility(View.VISIBLE);

                mNode1Image.setImageResource(R.drawable.daleel_listing_placeholder);

                // A slot is now empty, so this switches the find button to its gray image.
                submitBtnActive();
            }
        });

        mNode2CrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyNode != null && mCommonAncNode2.data().getId().equals(mMyNode.data().getId())) {
                    myNodeBtn.setBackgroundResource(R.drawable.add_btn_red);
                }

                mCommonAncNode2 = null;
                mNode2CrossBtn.setVisibility(View.INVISIBLE);

                mEmptyName2.setVisibility(View.VISIBLE);
                mNode2Name.setText("");

                mNode2Image.setImageResource(R.drawable.daleel_listing_placeholder);

                submitBtnActive();
            }
        });

        mNode1Name = findViewById(R.id.node_1_name);
        mNode2Name = findViewById(R.id.node_2_name);

        mEmptyName1 = findViewById(R.id.node_no_name_1);
        mEmptyName2 = findViewById(R.id.node_no_name_2);

        mSubmitBtn = findViewById(R.id.submit_btn);

        mCancelBtn = findViewById(R.id.image_view_back);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so any extras it came with go back
                // to the caller along with the picks.
                Intent intent = getIntent();
                intent.putExtra(RESULT_TYPE_KEY, TYPE_NODE_SELECTED);
                if (mCommonAncNode1 != null) {
                    intent.putExtra(NODE_1_KEY, mCommonAncNode1.data().getId());
                }
                if (mCommonAncNode2 != null) {
                    intent.putExtra(NODE_2_KEY, mCommonAncNode2.data().getId());
                }
                setResult(RESULT_OK, intent);
                finish();

                finish();
            }
        });

        mNode1Image = findViewById(R.id.node_1_image);
        mNode2Image = findViewById(R.id.node_2_image);

        myNodeCell = findViewById(R.id.my_node_cell);
        myNodeImage = findViewById(R.id.my_node_image);
        myNodeName = findViewById(R.id.my_node_name);
        mEmptyName3 = findViewById(R.id.my_node_no_name);
        myNodeBtn = findViewById(R.id.my_node_btn);

        // Looks up the user's node in the application's cached tree map by the stored id. The cell
        // is hidden both when logged out and when that id is missing from the cache.
        if (new NetworkUtils(CommonAncestryActivity.this).isLoggedIn()) {
            mMyNode = BassamApplication.getInstance().getTreeNodes().get(new NetworkUtils(CommonAncestryActivity.this).getMyNode().getId());
            if (mMyNode == null) {
                myNodeCell.setVisibility(View.GONE);
            } else {
                loadImage(mMyNode.data().getProfilePictureSquare(), myNodeImage, imageProgressLoaderMyNode);
                mEmptyName3.setVisibility(View.GONE);
                myNodeName.setText(ArabicReshape.reshape(mMyNode.data().getName()));
            }
        } else {
            myNodeCell.setVisibility(View.GONE);
        }

        myNodeCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses the pick when both slots are full or the user's node already sits in one
                // of them. On success the button turns gray to show it is in use.
                if (checkNodeAvailability(mMyNode.data().getId())) {
                    myNodeBtn.setBackgroundResource(R.drawable.add_btn_gray);
                    onNodeSelected(mMyNode);
                }
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonAncestryFindNode = null;
                // Both ids must parse to an integer above 2. A non-numeric id parses to 0 and
                // fails, and so does id "2", which findCommonAncestryNode uses as the root. For
                // example, ids "15" and "40" pass, while "2" or "abc" leave the result null and no
                // dialog opens.
                if (mCommonAncNode1 != null && mCommonAncNode2 != null && isNumeric(mCommonAncNode1.data().getId()) > 2 && isNumeric(mCommonAncNode2.data().getId()) > 2) {
                    mCommonAncestryFindNode = findCommonAncestryNode();
                }

                if (mCommonAncestryFindNode != null && mCommonAncNode1 != null && mCommonAncNode2 != null) {
                    CommonAncestryDialog ancestryDialog = CommonAncestryDialog.newInstance(mCommonAncNode1.data().getId(), mCommonAncNode2.data().getId(), mCommonAncestryFindNode.data().getId());
                    ancestryDialog.setListener(CommonAncestryActivity.this);
                    ancestryDialog.show(getSupportFragmentManager(), "dialog");
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view_ancestry_listing);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The list is built only when the tree cache has nodes. Otherwise adapter stays null, and
        // onTextChanged skips filtering.
        if (!BassamApplication.getInstance().getTreeNodes().isEmpty()) {
            mFamilyTreeList = BassamApplication.getInstance().getSortedTree();

            // The adapter gets its own copy, so replacing its list never touches mFamilyTreeList.
            mSearchTreeList = new ArrayList<>(mFamilyTreeList);

            adapter = new DaleelAdapter(mSearchTreeList, this, mMode);
            adapter.setLayoutManager(layoutManager);
            adapter.setmFamilyTreeList(mSearchTreeList);
            adapter.setOnNodeSelectDialogListener(this);
            recyclerView.setAdapter(adapter);
        }

        mSearch = findViewById(R.id.edit_text_search_bar);
        mSearch.addTextChangedListener(this);

        mClearSearch = findViewById(R.id.clear_search_bar);
        mClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setText("");
            }
        });

        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyClearSearch();
            }
        });

        Font font = new Font(this);
        font.setFontHelveReg(mNode1Name, "");
        font.setFontHelveReg(mNode2Name, "");
        font.setFontHelveReg(myNodeName, "");
        font.setFontHelveReg(clearAll, "");
        font.setFontHelveReg(mSearch, "");
        // Runs last because setSelectedNode writes into views that are only bound above.
        loadHistory();
    }

    /**
     * filters search
     *
     * @param text of editText
     * @return List of filtered items
     */
    private List<TreeNode<FamilyTreeNode>> filter(String text) {
        // Rebuilds from the full list on each call. The text is lowercased and trimmed, the name
        // and node id must start with it, and city or country may contain it anywhere. For
        // example, " AB " becomes "ab" and matches a city containing "ab". Empty text matches
        // every node, since any string starts with "".
        mSearchTreeList = new ArrayList<>(mFamilyTreeList);
        text = text.toLowerCase().trim();
        List<TreeNode<FamilyTreeNode>> filteredList = new ArrayList<>();
        for (TreeNode<FamilyTreeNode> node : mSearchTreeList) {
            String nameAr = node.data().getFullName().toLowerCase();
            String city = node.data().getCity().toLowerCase();
            String country = node.data().getCountry().toLowerCase();
            String id = node.data().getNodeId().toLowerCase();

            if (nameAr.startsWith(text) || city.contains(text) || country.contains(text) || id.startsWith(text)) {
                filteredList.add(node);
            }
        }
        return filteredList;
    }

    /**
     * Returns the parsed value, or 0 when parsing fails. For example, "15" gives 15, while "x15"
     * or null gives 0, because Integer.parseInt throws NumberFormatException for both.
     */
    private int isNumeric(String str) {
        try {
            int d = Integer.parseInt(str);
            return d;
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Restores each extra into its own slot through setSelectedNode rather than onNodeSelected, so
     * slot order matches the caller's. Ids not found in the cache are skipped.
     */
    private void loadHistory() {
        if (getIntent().hasExtra(EXTRA_COMMON_ANCESTRY_NODE_1)) {
            String nodeID = getIntent().getStringExtra(EXTRA_COMMON_ANCESTRY_NODE_1);
            TreeNode<FamilyTreeNode> node = BassamApplication.getInstance().getTreeNodes().get(nodeID);

            // Keeps the my-node button gray when a restored pick is the user's own node, matching
            // what a manual pick of that cell does.
            if (node != null && mMyNode != null && node.data().getId().equals(mMyNode.data().getId())) {
                myNodeBtn.setBackgroundResource(R.drawable.add_btn_gray);
            }

            if (node != null) {
                setSelectedNode(node, 1);
            }
        }

        if (getIntent().hasExtra(EXTRA_COMMON_ANCESTRY_NODE_2)) {
            String nodeID = getIntent().getStringExtra(EXTRA_COMMON_ANCESTRY_NODE_2);
            TreeNode<FamilyTreeNode> node = BassamApplication.getInstance().getTreeNodes().get(nodeID);

            if (node != null && mMyNode != null && node.data().getId().equals(mMyNode.data().getId())) {
                myNodeBtn.setBackgroundResource(R.drawable.add_btn_gray);
            }

            if (node != null) {
                setSelectedNode(node, 2);
            }
        }
    }

    /**
     * Returns true only when at least one slot is empty and nodeId is not already in an occupied
     * slot. The stored id is trimmed and nodeId is not. For example, with slot 1 = "15" and slot 2
     * empty, "15" gives false and "20" gives true; with both slots filled, every id gives false.
     */
    public boolean checkNodeAvailability(String nodeId) {
        if (mCommonAncNode1 == null || mCommonAncNode2 == null) {
            if (mCommonAncNode1 != null) {
                if (mCommonAncNode1.data().getId().trim().equals(nodeId)) {
                    return false;
                }
            }
            if (mCommonAncNode2 != null) {
                return !mCommonAncNode2.data().getId().trim().equals(nodeId);
            }
            return true;
        } else {
            return false;
        }
    }

    // The system back button is ignored; leaving goes through the back image in the layout.
    @Override
    public void onBackPressed() {
    }

    /**
     * Gets both paths from the node with id "2", then scans the first path from its last element
     * back to its first. The first element also found in the second path is returned. For example,
     * paths [2,5,9,14] and [2,5,11] check 14, then 9, then stop at 5. If nothing is shared, the
     * result is the first element, or null when the first path is empty.
     */
    private TreeNode<FamilyTreeNode> findCommonAncestryNode() {
        TreeNode<FamilyTreeNode> commonAncNode = null;

        TreeNode<FamilyTreeNode> familyRoot = BassamApplication.getInstance().getTreeNodes().get("2");
        Collection<TreeNode<FamilyTreeNode>> pathToCommonAncNode1 = familyRoot.path(mCommonAncNode1);
        Collection<TreeNode<FamilyTreeNode>> pathToCommonAncNode2 = familyRoot.path(mCommonAncNode2);

        // Walk the first path from the deepest node up and stop at the first node shared with the second path
        ArrayList<TreeNode<FamilyTreeNode>> pathToCommonAncNode1List = new ArrayList<>(pathToCommonAncNode1);
        for (int i = pathToCommonAncNode1List.size() - 1; i >= 0; i--) {
            commonAncNode = pathToCommonAncNode1List.get(i);
            if (pathToCommonAncNode2.contains(commonAncNode)) {
                break;
            }
        }

        return commonAncNode;
    }

    /**
     * Fills one slot's views: it shows the cross button, hides the empty label, sets the name
     * reshaped for Arabic display, and loads the picture or a placeholder.
     */
    private void fillNodeData(TreeNode<FamilyTreeNode> node, Button crossBtn, TextView nodeName, ImageView nodeImageView, View noName, ImageView imageProgressLoader) {

        crossBtn.setVisibility(View.VISIBLE);
        nodeName.setText(ArabicReshape.reshape(node.data().getName()));

        noName.setVisibility(View.GONE);
        if (node.data().getProfilePictureSquare() != null && !node.data().getProfilePictureSquare().isEmpty()) {
            node.data().setProfilePictureSquare(node.data().getProfilePictureSquare());
        }

        loadImage(node.data().getProfilePictureSquare(), nodeImageView, imageProgressLoader);
    }

    /**
     * Only the image changes here; the submit click runs its own null checks whatever image is
     * shown.
     */
    private void submitBtnActive() {
        if (mCommonAncNode1 != null && mCommonAncNode2 != null) {
            mSubmitBtn.setImageResource(R.drawable.find_btn);
        } else {
            mSubmitBtn.setImageResource(R.drawable.find_btn_gray);
        }
    }

    /**
     * load image url into @param targetImageview
     *
     * @param imageUrl url of image to load,
     * @param targetImageview imageview to load image into
     */
    private void loadImage(String imageUrl, ImageView targetImageview, final ImageView imageProgressLoader) {
        // A null URL goes straight to the placeholder with no spinner. Otherwise the spinner
        // starts and stops in whichever listener callback fires. The thumbnail(0.1f) call first
        // shows a copy at one tenth of the size.
        if (imageUrl != null) {
            ImageProgressController.startProgressLoader(imageProgressLoader);

            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .centerCrop()
                    .placeholder(android.R.color.transparent)
                    .error(R.drawable.daleel_listing_placeholder)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            // Returning false leaves Glide to show the error drawable itself;
                            // returning true would mean the listener had handled the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }
                    })
                    .into(targetImageview);

        } else {
            targetImageview.setImageResource(R.drawable.daleel_listing_placeholder);
        }
    }

    /**
     * Mode 1 or 2 picks the slot directly, and any other value is ignored.
     */
    private void setSelectedNode(TreeNode<FamilyTreeNode> node, int mode) {
        if (mode == 1) {
            mCommonAncNode1 = node;
            fillNodeData(
                    node,
                    mNode1CrossBtn,
                    mNode1Name,
                    mNode1Image,
                    mEmptyName1,
                    imageProgressLoaderNode1
            );
            submitBtnActive();
        } else if (mode == 2) {
            mCommonAncNode2 = node;
            fillNodeData(
                    node,
                    mNode2CrossBtn,
                    mNode2Name,
                    mNode2Image,
                    mEmptyName2,
                    imageProgressLoaderNode2
            );
            submitBtnActive();
        }
    }

    @Override
    public void onNodeSelected(TreeNode<FamilyTreeNode> node) {
        // Slot 2 is filled first, then slot 1, and a pick made while both are full is dropped.
        // This method does not check for duplicates; the my-node cell guards against them
        // beforehand with checkNodeAvailability.
        if (mCommonAncNode2 == null) {
            mCommonAncNode2 = node;
            fillNodeData(
                    node,
                    mNode2CrossBtn,
                    mNode2Name,
                    mNode2Image,
                    mEmptyName2,
                    imageProgressLoaderNode2
            );
            submitBtnActive();
        } else if (mCommonAncNode1 == null) {
            mCommonAncNode1 = node;
            fillNodeData(
                    node,
                    mNode1CrossBtn,
                    mNode1Name,
                    mNode1Image,
                    mEmptyName1,
                    imageProgressLoaderNode1
            );
            submitBtnActive();
        }
    }

    @Override
    public void onCommonAncestrySubmit() {
        // Called after the dialog is confirmed. It relies on both slots and
        // mCommonAncestryFindNode being set by the submit click that opened the dialog, and sends
        // all three ids back on the reused intent.
        Intent intent = getIntent();
        intent.putExtra(RESULT_TYPE_KEY, TYPE_FIND_COMMON_ANCESTRY);
        intent.putExtra(NODE_1_KEY, mCommonAncNode1.data().getId());
        intent.putExtra(NODE_2_KEY, mCommonAncNode2.data().getId());
        intent.putExtra(NODE_3_KEY, mCommonAncestryFindNode.data().getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cast works only because filter builds an ArrayList.
        if (adapter != null) {
            adapter.setList((ArrayList<TreeNode<FamilyTreeNode>>) filter(s.toString()));
            adapter.notifyDataSetChanged();
        }

        // Jumps back to the top so new results are visible from their start.
        recyclerView.scrollToPosition(0);
        // The clear button is shown only while there is text, and the clear button's own click
        // empties the field, which lands here again.
        if (!s.toString().isEmpty()) {
            mClearSearch.setVisibility(View.VISIBLE);
        } else {
            mClearSearch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Empties both slots and their views. mSearch.setText("") fires onTextChanged, which refills
     * the adapter with every node and hides the clear button.
     */
    private void applyClearSearch() {
        mCommonAncNode1 = null;
        mCommonAncNode2 = null;

        mNode1CrossBtn.setVisibility(View.INVISIBLE);

        mNode1Name.setText("");
        mEmptyName1.setVisibility(View.VISIBLE);

        mNode1Image.setImageResource(R.drawable.daleel_listing_placeholder);

        mNode2CrossBtn.setVisibility(View.INVISIBLE);

        mEmptyName2.setVisibility(View.VISIBLE);
        mNode2Name.setText("");
        mNode2Image.setImageResource(R.drawable.daleel_listing_placeholder);

        mSearch.setText("");
        mSearch.clearFocus();

        // Neither slot holds the user's node any more, so its button goes back to red.
        myNodeBtn.setBackgroundResource(R.drawable.add_btn_red);

        submitBtnActive();
    }

}
