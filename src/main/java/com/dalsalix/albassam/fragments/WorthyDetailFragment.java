/*
 * Shows the detail page for one Worthy record passed in through the fragment arguments. The page
 * has four lists (contents, related persons, extra images and references), a cover image, a city
 * and a colored name line built from the record's family tree node. onCreate reads the arguments,
 * and onCreateView binds the adapters, hides empty sections, loads the cover with Glide and wires
 * the toolbar clicks. Tapping the profile icon either pops the back stack or runs two requests in
 * sequence: a delta refresh of the tree nodes, then a detail fetch for the node, whose reply
 * reaches invoke and opens DaleelDetailFragment. mNode carries the node from the click through to
 * that reply.
 */
package com.dalsalix.albassam.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.AdditionalImageAdapter;
import com.dalsalix.albassam.adapters.ContentAdapter;
import com.dalsalix.albassam.adapters.ReferenceAdapter;
import com.dalsalix.albassam.adapters.RelatedPersonAdapter;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.AnimationFactory;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.ItemSpacingRecyclerView;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import org.json.JSONException;

/**
 * Serves as its own click listener for the toolbar icons and the flip view, and as the
 * ResponseCallBack that callNodeDetailApi passes to the node detail request.
 */
public class WorthyDetailFragment extends Fragment implements View.OnClickListener, ResponseCallBack {

    /**
     * Bundle keys: ARG_PARAM1 holds the serialized Worthy, and ARG_PARAM2 holds the entry type
     * string that onClick compares against DaleelDetailFragment.TYPE_FROM_DALEEL_DETAIL.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The record being shown. Every section built in onCreateView reads from it, so the fragment
     * is meant to be created through newInstance.
     */
    private Worthy mParam1;
    /**
     * Entry type string; it decides what a tap on the profile icon does.
     */
    private String mParam2;


    ReferenceAdapter mReferenceAdapter;
    ContentAdapter mContentAdapter;
    RelatedPersonAdapter mRelatedPersonAdapter;
    AdditionalImageAdapter mAdditionalImageAdapter;

    ImageView mImageViewMyProfile, mImageViewHome, mImageViewBack, mImageViewCover;

    ImageView imageProgressLoader;

    TextView mTextViewDescription, mToolbarTitle, mTextViewCity, mRelatedPersonTitle, mAdditionalImageTitle;
    RecyclerView mRecyclerViewContents, mRecyclerViewRelatedPersons, mRecyclerViewAdditionalImages, mRecyclerViewReferences;
    RelativeLayout mLayoutContents, mLayoutRelatedPersons, mLayoutAdditionalImages, mLayoutReferences, coverBorder;

    /**
     * Set when the profile icon is tapped, from the application-wide tree map. callNodeDetailApi
     * takes the id for its URL from it, and invoke passes it to Parser to be filled with the
     * reply.
     */
    FamilyTreeNode mNode;

    /**
     * Clicking this view flips it left to right through AnimationFactory.
     */
    ViewAnimator viewAnimator;
    ViewFlipper viewFlipper;
    ImageView mToolbarIcon;

    public WorthyDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the record as a Serializable and the entry type as a string in the argument Bundle,
     * so both are restored if the framework re-creates the fragment through the empty constructor.
     */
    public static WorthyDetailFragment newInstance(Worthy param1, String param2) {
        WorthyDetailFragment fragment = new WorthyDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = (Worthy) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_worthy_detail, container, false);

        viewAnimator = view.findViewById(R.id.flipper_view);
        viewFlipper = view.findViewById(R.id.flipper_view);

        mRecyclerViewContents = view.findViewById(R.id.recycler_view_contents);
        mRecyclerViewRelatedPersons = view.findViewById(R.id.recycler_view_related_persons);
        mRecyclerViewAdditionalImages = view.findViewById(R.id.recycler_view_additional_images);
        mRecyclerViewReferences = view.findViewById(R.id.recycler_view_references);

        mLayoutContents = view.findViewById(R.id.layout_contents);
        mLayoutRelatedPersons = view.findViewById(R.id.layout_related_persons);
        mLayoutAdditionalImages = view.findViewById(R.id.layout_additional_images);
        mLayoutReferences = view.findViewById(R.id.layout_references);

        mRelatedPersonTitle = view.findViewById(R.id.text_view_title_related_person);
        mAdditionalImageTitle = view.findViewById(R.id.text_view_title_additional_images);

        // The dimension's pixel size is used as the gap between cells of the image grid.
        int space = getResources().getDimensionPixelSize(R.dimen.text_size_2_5_sp);
        mRecyclerViewAdditionalImages.addItemDecoration(new ItemSpacingRecyclerView(space));


        mRecyclerViewContents.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewRelatedPersons.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewReferences.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Extra images are laid out in a three-column grid, while the other three lists are
        // vertical.
        mRecyclerViewAdditionalImages.setLayoutManager(new GridLayoutManager(getActivity(), 3));


        // Each adapter is built from one of the record's four lists. If any constructor throws,
        // the message is logged, and that adapter and any built after it stay null.
        try {
            mContentAdapter = new ContentAdapter(mParam1.getContents(), getActivity());
            mRelatedPersonAdapter = new RelatedPersonAdapter(mParam1.getRelatedPersons(), getActivity());
            mReferenceAdapter = new ReferenceAdapter(mParam1.getReferences(), getActivity());
            mAdditionalImageAdapter = new AdditionalImageAdapter(mParam1.getRelatedImages(), getActivity());
        } catch (Exception e) {
            Log.e("Test 1234", "Error " + e.getMessage());
        }


        // Fixed size lets a RecyclerView skip re-measuring itself when only its adapter contents
        // change.
        mRecyclerViewAdditionalImages.setHasFixedSize(true);
        mRecyclerViewContents.setHasFixedSize(true);
        mRecyclerViewRelatedPersons.setHasFixedSize(true);
        mRecyclerViewReferences.setHasFixedSize(true);

        // With nested scrolling off, each list leaves scrolling to the enclosing scroll container
        // instead of scrolling on its own.
        mRecyclerViewRelatedPersons.setNestedScrollingEnabled(false);
        mRecyclerViewContents.setNestedScrollingEnabled(false);
        mRecyclerViewAdditionalImages.setNestedScrollingEnabled(false);
        mRecyclerViewReferences.setNestedScrollingEnabled(false);

        mRecyclerViewRelatedPersons.setAdapter(mRelatedPersonAdapter);
        mRecyclerViewContents.setAdapter(mContentAdapter);
        mRecyclerViewAdditionalImages.setAdapter(mAdditionalImageAdapter);
        mRecyclerViewReferences.setAdapter(mReferenceAdapter);


        // Each section whose list is empty is set to GONE so it takes no space. The images section
        // also hides its separate title view.
        if (mParam1.getContents().isEmpty()) {
            mLayoutContents.setVisibility(View.GONE);
        } else {
            mLayoutContents.setVisibility(View.VISIBLE);
        }

        if (mParam1.getRelatedImages().isEmpty()) {
            mLayoutAdditionalImages.setVisibility(View.GONE);
            mAdditionalImageTitle.setVisibility(View.GONE);
        } else {
            mLayoutAdditionalImages.setVisibility(View.VISIBLE);
            mAdditionalImageTitle.setVisibility(View.VISIBLE);
        }

        if (!mParam1.getRelatedPersons().isEmpty()) {
            mLayoutRelatedPersons.setVisibility(View.VISIBLE);
        } else {
            mLayoutRelatedPersons.setVisibility(View.GONE);
        }

        if (!mParam1.getReferences().isEmpty()) {
            mLayoutReferences.setVisibility(View.VISIBLE);
        } else {
            mLayoutReferences.setVisibility(View.GONE);
        }

        mImageViewMyProfile = view.findViewById(R.id.image_view_my_profile);
        mImageViewHome = view.findViewById(R.id.image_view_home);
        mImageViewBack = view.findViewById(R.id.image_view_back);

        /* #####  Toolbar ImageView and Listeners ##### */
        mImageViewBack.setOnClickListener(this);
        mImageViewHome.setOnClickListener(this);
        mImageViewMyProfile.setOnClickListener(this);
        viewAnimator.setOnClickListener(this);
        /* #####  Toolbar ImageView and Listeners ##### */

        mToolbarTitle = view.findViewById(R.id.text_view_toolbar_title);
        mToolbarIcon = view.findViewById(R.id.image_view_toolbar_icon);
        mTextViewDescription = view.findViewById(R.id.text_view_description);
        mTextViewCity = view.findViewById(R.id.text_view_city);

        // Finds the record's tree node by family id in the application-wide map. The name line,
        // and the cover fallback below, come from that node's data.
        TreeNode treeNode = (TreeNode) BassamApplication.getInstance().getTreeNodes().get(mParam1.getFamilyId());

        String nodeName;

        // Wraps the trimmed name in an HTML font tag, with one color for gender value "0" and
        // another for "1". Any other gender value leaves the name empty, so only the last-name
        // part is shown.
        if (((FamilyTreeNode) treeNode.data()).getGender().equalsIgnoreCase("0")) {
            nodeName = "<font color='#1870D5'>" + ((FamilyTreeNode) treeNode.data()).getName().trim() + "</font>";
        } else if (((FamilyTreeNode) treeNode.data()).getGender().equalsIgnoreCase("1")) {
            nodeName = "<font color='#BD10E0'>" + ((FamilyTreeNode) treeNode.data()).getName().trim() + "</font>";
        } else {
            nodeName = "";
        }

        String nodeLastName;

        // Picks the last-name part by generation. Generations "0" and "1" use fixed strings, "2"
        // appends a fixed word to the result of UtilMethods.getFamilyName, and any other
        // generation uses that result alone.
        if (((FamilyTreeNode) treeNode.data()).getGeneration().equalsIgnoreCase("0")) {
            nodeLastName = "سالم خالد ناصر";
        } else if (((FamilyTreeNode) treeNode.data()).getGeneration().equalsIgnoreCase("1")) {
            nodeLastName = "فهد سالم خالد";
        } else if (((FamilyTreeNode) treeNode.data()).getGeneration().equalsIgnoreCase("2")) {
            nodeLastName = UtilMethods.getFamilyName(treeNode) + " سالم";
        } else {
            nodeLastName = UtilMethods.getFamilyName(treeNode);
        }

        mTextViewCity.setText(mParam1.getCity());

        coverBorder = view.findViewById(R.id.cover_border);
        imageProgressLoader = view.findViewById(R.id.image_view_progress_loader_1);
        mImageViewCover = view.findViewById(R.id.image_view_cover);

        // Cover order: the record's own cover URL if it is non-empty, otherwise the node's square
        // profile picture, otherwise the bundled placeholder.
        if (mParam1.getCoverImage().getImageURL().isEmpty()) {
            String coverImage = ((FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes()
                    .get(mParam1.getFamilyId())).data()).getProfilePictureSquare();

            if (coverImage.isEmpty()) {
                mImageViewCover.setVisibility(View.VISIBLE);
                // Color 0 is fully transparent ARGB, so the border shows no background around the
                // placeholder.
                coverBorder.setBackgroundColor(0);
                mImageViewCover.setImageResource(R.drawable.worthy_placeholder);
            } else {
                // The progress loader starts before the request and is stopped in both listener
                // callbacks, so it stops whether the load succeeds or fails. Returning false lets
                // Glide still put the bitmap or the error drawable into the view. thumbnail(0.1f)
                // shows a tenth-size version first.
                ImageProgressController.startProgressLoader(imageProgressLoader);
                Glide.with(getActivity())
                        .load(((FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes()
                                .get(mParam1.getFamilyId())).data()).getProfilePictureSquare())
                        .asBitmap()
                        .thumbnail(0.1f)
                        .placeholder(android.R.color.transparent)
                        .error(R.drawable.red_rect_bg)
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
        } else {

            // Same loading steps as the fallback branch, but with the record's own cover URL.
            ImageProgressController.startProgressLoader(imageProgressLoader);
            Glide.with(getActivity())
                    .load(mParam1.getCoverImage().getImageURL())
                    .asBitmap()
                    .thumbnail(0.1f)
                    .placeholder(android.R.color.transparent)
                    .error(R.drawable.red_rect_bg)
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
                    }).into(mImageViewCover);
        }

        // The profile icon and the filled home icon are shown only when the user is logged in and
        // the application holds the user's own node. INVISIBLE keeps the icon's space in the
        // toolbar.
        if (new NetworkUtils(getContext()).isLoggedIn() && BassamApplication.getInstance().getMyNode() != null) {
            mImageViewMyProfile.setVisibility(View.VISIBLE);
            mImageViewHome.setImageResource(R.drawable.home_icon);
        } else {
            mImageViewMyProfile.setVisibility(View.INVISIBLE);
            mImageViewHome.setImageResource(R.drawable.home_unfilled);
        }

        Font font = new Font(getContext());

        font.setFontHelveBold(mToolbarTitle, "");
        font.setFontHelveReg(mTextViewDescription, "");
        font.setFontHelveReg(mRelatedPersonTitle, "");
        font.setFontHelveReg(mAdditionalImageTitle, "");
        font.setFontHelveReg(mTextViewCity, "");

        // Html.fromHtml turns the font tag into colored text, and the space separates the name
        // from the last-name part. For example, gender "1" with name " X " gives X in the second
        // color, followed by the last name.
        mTextViewDescription.setText(Html.fromHtml(nodeName + " " + nodeLastName));
        return view;
    }

    @Override
    public void onClick(View view) {
        // Identifies the tapped view by reference against the stored fields.
        if (view == mImageViewHome) {
            getHomeActivity().goToHome("2");
        } else if (view == mImageViewBack) {
            getActivity().onBackPressed();
        } else if (view == mImageViewMyProfile) {
            // When the page was opened from a DaleelDetailFragment detail page, popping the back
            // stack returns to that page instead of stacking another one.
            if (mParam2.equalsIgnoreCase(DaleelDetailFragment.TYPE_FROM_DALEEL_DETAIL)) {
                getFragmentManager().popBackStack();
            } else {
                // Re-reads the node for this record. A null node stops here, before any request is
                // made.
                mNode = (FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes().get(mParam1.getFamilyId())).data();

                if (mNode == null)
                    return;

                // The refresh runs first; callNodeDetailApi is only reached from its success
                // reply.
                callDeltaDataApi();
            }
        } else if (view == viewAnimator) {
            AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
        }
    }

    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    /**
     * Reply to the node detail GET. Parser fills mNode from the response, and the node it returns
     * supplies the id for the new DaleelDetailFragment, opened with TYPE_FROM_DALEEL. A
     * JSONException from parsing goes back to the caller.
     */
    @Override
    public void invoke(String response, String tag, String status) throws JSONException {
        // A page left before the reply came opens nothing.
        if (status.equals("success") && isAdded()) {

            Parser parser = new Parser();

            FamilyTreeNode nodeFamilyTree = parser.setNodeDetail(mNode, response);

            getHomeActivity().addFragment(DaleelDetailFragment.newInstance(nodeFamilyTree.getId(), DaleelDetailFragment.TYPE_FROM_DALEEL), "", 0, false);
        }
    }

    /**
     * Posts the delta request body built by UtilMethods. On success it runs these steps in order:
     * the parser merges the changes, the whole tree is written to file, the last call time is
     * stored, and only then is the node detail fetched, so the detail request follows the
     * refreshed data. A "failed" status is only logged, and any other status does nothing.
     */
    void callDeltaDataApi() {
        NetworkUtils networkUtil = new NetworkUtils(getContext());

        networkUtil.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String tag, String status) {
                // A page left before the reply came takes nothing; the next refresh asks again.
                if (status.equals("success") && isAdded()) {
                    new Parser().handleDeltaDaleelNodesList(response);

                    DbUtils.writeAllTreeNodeDataInFile(getContext());

                    UtilMethods utilMethods = new UtilMethods(getContext());
                    utilMethods.updatedDaleelApiCallTime();

                    callNodeDetailApi();
                } else if (status.equals("failed")) {
                    Log.d("Daleel Refresh", "Fail");
                }
            }
        }, new UtilMethods(getContext()).getDeltaApiJsonObject(), true, "updated_profile_tree_nodes_daleel_flag", null);
    }

    /**
     * Builds the URL by appending "/" and the node id to the base URL; for an id of 42, the URL
     * ends in "/42". This fragment is passed as the callback, so the reply lands in invoke.
     */
    private void callNodeDetailApi() {
        NetworkUtils networkUtil = new NetworkUtils(getContext());

        String url = ApiConfig.URL_ALL_TREE_NODES + "/" + mNode.getId();

        networkUtil.get(url, this, null, true, "nodeDetailFlag", null, null);
    }

    /**
     * Sets the static ApiConfig flag each time this fragment stops. The flag is shared across the
     * whole app.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.d("ViewStop", "Stop");

        ApiConfig.isFromCropActivity = true;
    }
}
