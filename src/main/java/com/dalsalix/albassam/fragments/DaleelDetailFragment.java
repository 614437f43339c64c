/*
 * Shows the detail page for one family tree member, looked up by family id in the application-wide
 * tree-node map, and fills in the name, family-name line, id, photo, location, birth date,
 * education, job, contact icons and sibling/children lists. onCreateView binds the views and
 * applies the looked-up node's data, then calls loadData with either the signed-in user's own node
 * (type "1") or the looked-up node. loadData rebuilds the list adapters and sets visibility and
 * click handlers for each section. Two checkboxes act as a mutually exclusive toggle between the
 * siblings and children lists. On the user's own page, tapping the photo leads through dialogs to
 * the camera or gallery, then to a crop activity whose result comes back to onActivityResult and
 * reloads the picture.
 */
package com.dalsalix.albassam.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.DaleelImageViewActivity;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.activities.ImageCropActivity;
import com.dalsalix.albassam.adapters.FamilyTreeAdapter;
import com.dalsalix.albassam.adapters.OutsideFamilyChildAdapter;
import com.dalsalix.albassam.dialogFragment.MobileDialog;
import com.dalsalix.albassam.dialogFragment.PictureOptionsDialog;
import com.dalsalix.albassam.dialogFragment.ProfileSocialDialogFragment;
import com.dalsalix.albassam.dialogFragment.TawasulImageUploadMessageDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the listener for the two family checkboxes, the header icon clicks, the picture-option
 * dialog and network responses, so each callback below dispatches on which view or flag fired it.
 */
public class DaleelDetailFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PictureOptionsDialog.OnImageOptionSelectListener, ResponseCallBack {
    LinearLayout mDobLinearLayout, mCityLinearLayout, mCityLayout;
    RelativeLayout mWorkplaceLayout, mEducationRelativeLayout, mLocationLayout;
    ImageView mImageViewHome;
    ImageView mImageViewDaleel, mEmailIcon, mPhoneNoIcon;
    ImageView mImageViewBack, mImageViewWorthy, mImageViewEdit, mSocialIcon;
    ImageView mImageViewTree;
    ImageView mImageViewProfile, mImageViewProfileProgress;
    RelativeLayout coverBorder;
    TextView mTextViewNodeIdPrefix, mTextViewNodeIdPostfix, mWorkplaceCompany, mWorkplaceTitle, mUniveristyName, mSubjectTitle, mDegreeTitle;
    TextView mTextViewName, mTextViewFamilyName, mTextViewDeathPray, mTextViewDescription, mTextViewCountry, mTextViewCity, mTextViewDob;
    CheckBox mCheckBoxSiblings;
    CheckBox mCheckBoxChildren;
    RecyclerView mRecyclerViewSiblings;
    RecyclerView mRecyclerViewChildren;
    View mLayoutDesc;
    View mLayoutFamilyCheckbox, mLayoutFamily;
    View mExtraPaddingFamilyLeft, mExtraPaddingFamilyMid, mExtraPaddingFamilyRight;
    FamilyTreeAdapter mSiblingAdapter, mChildAdapter;
    /**
     * The member whose details are shown. onCreateView starts it as an empty FamilyTreeNode, so
     * the getters have an object to call even when the id is not in the tree map.
     */
    FamilyTreeNode node;
    /**
     * View-type argument, compared numerically with TYPE_SELF to decide between own-profile mode
     * (edit icon, photo upload) and plain viewing.
     */
    private String mParam2;
    private String mFamilyId;
    private static final String ARG_FAMILY_ID = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for the crop activity. Its result Intent carries a boolean under
     * IS_PROFILE_PICTURE_CHANGED, which onActivityResult reads.
     */
    public static final int IS_PROFILE_PICTURE_CHANGED_RQ = 1000;
    public static final String IS_PROFILE_PICTURE_CHANGED = "is_profile_picture_changed";
    public static String TYPE_SELF = "1";
    public static String TYPE_DEFAULT = "0";
    /**
     * Passed to WorthyDetailFragment as its type when it is opened from this page.
     */
    public static String TYPE_FROM_DALEEL = "2";
    public static String TYPE_FROM_DALEEL_DETAIL = "3";
    private String mType = TYPE_DEFAULT;
    /**
     * Request code for the camera capture. The gallery pick uses request code 0, so
     * onActivityResult tells the three sources apart by 1000, 100 and the fallback branch.
     */
    private static final int ACTIVITY_START_CAMERA_APP = 100;
    String imageFileName = "";
    private String mImageFileLocation = "";
    /**
     * Boxed flags that mirror which checkbox is selected. The constructor sets them to false,
     * because a boxed Boolean field would otherwise start as null.
     */
    Boolean mSiblingsSelected, mChildrenSelected;
    FamilyTreeNode node2;
    /**
     * Worthy entry matching mFamilyId. It is set by the worthy-icon click and reused by invoke
     * when a worthy detail response arrives. It stays null if no entry matches.
     */
    Worthy worthy = null;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * arguments arrive through setArguments instead.
     */
    public DaleelDetailFragment() {
        mSiblingsSelected = mChildrenSelected = false;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DaleelDetailFragment.
     */

    public static DaleelDetailFragment newInstance(String param1, String param2) {
        // Stores both values in the arguments Bundle so they survive recreation. param1 is the
        // family id used as the key into the tree-node map, and param2 is the view type, for
        // example TYPE_SELF.
        DaleelDetailFragment fragment = new DaleelDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FAMILY_ID, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance. mFamilyId and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mFamilyId = getArguments().getString(ARG_FAMILY_ID);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daleel_detail, container, false);
        // getHomeActivity casts the host, so this fragment must be attached to a HomeActivity.
        getHomeActivity().statusBarColor();
        node = new FamilyTreeNode();

        // The map value is a TreeNode whose data() holds the FamilyTreeNode. An unknown id keeps
        // the empty default node.
        if (BassamApplication.getInstance().getTreeNodes().containsKey(mFamilyId)) {
            node = (FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes().get(mFamilyId)).data();
        }


        mImageViewHome = view.findViewById(R.id.image_view_home);
        mImageViewDaleel = view.findViewById(R.id.image_view_daleel);
        mImageViewBack = view.findViewById(R.id.image_view_back);
        mImageViewWorthy = view.findViewById(R.id.image_view_worthy);
        mImageViewTree = view.findViewById(R.id.image_view_tree);
        mTextViewNodeIdPrefix = view.findViewById(R.id.text_view_node_id_prefix);
        mTextViewNodeIdPostfix = view.findViewById(R.id.text_view_node_id_postfix);
        mImageViewEdit = view.findViewById(R.id.image_view_edit);
        mCityLinearLayout = view.findViewById(R.id.city_view_layout);
        mDobLinearLayout = view.findViewById(R.id.dob_view_layout);
        mSocialIcon = view.findViewById(R.id.image_view_profile_social);
        mEducationRelativeLayout = view.findViewById(R.id.layout_profile_education);
        mDegreeTitle = view.findViewById(R.id.text_view_degree_title);
        mSubjectTitle = view.findViewById(R.id.text_view_degree_subject);
        mUniveristyName = view.findViewById(R.id.text_view_degree_university);
        mWorkplaceLayout = view.findViewById(R.id.layout_profile_job);
        mWorkplaceTitle = view.findViewById(R.id.text_view_job_designation);
        mWorkplaceCompany = view.findViewById(R.id.text_view_job_company);
        mCityLayout = view.findViewById(R.id.city_view_layout);
        mLocationLayout = view.findViewById(R.id.location_layout);
        // Every header icon shares this fragment's onClick, which compares the clicked view with
        // each field to pick an action.
        mImageViewWorthy.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        mImageViewTree.setOnClickListener(this);
        mImageViewDaleel.setOnClickListener(this);
        mImageViewHome.setOnClickListener(this);
        mImageViewEdit.setOnClickListener(this);
        mSocialIcon.setOnClickListener(this);

        mImageViewProfile = view.findViewById(R.id.image_view_profile);
        mImageViewProfileProgress = view.findViewById(R.id.image_view_progress_loader_1);
        mTextViewName = view.findViewById(R.id.text_view_name);
        mTextViewFamilyName = view.findViewById(R.id.text_view_family_name);
        mTextViewDeathPray = view.findViewById(R.id.text_view_death_pray);
        mTextViewCity = view.findViewById(R.id.text_view_city);
        mTextViewDob = view.findViewById(R.id.text_view_dob);
        mTextViewCountry = view.findViewById(R.id.text_view_country);
        mTextViewDescription = view.findViewById(R.id.text_view_description);
        mLayoutDesc = view.findViewById(R.id.layout_description);
        coverBorder = view.findViewById(R.id.layout_profile_image);
        mEmailIcon = view.findViewById(R.id.image_view_profile_email);
        mPhoneNoIcon = view.findViewById(R.id.image_view_profile_phone);

        // Gives each text view a bold or regular typeface. The empty second argument is passed
        // unchanged to Font.
        Font font = new Font(getActivity());
        font.setFontHelveBold(mTextViewName, "");
        font.setFontHelveBold(mTextViewFamilyName, "");
        font.setFontHelveReg(mTextViewDeathPray, "");
        font.setFontHelveReg(mTextViewCountry, "");
        font.setFontHelveBold(mTextViewCity, "");
        font.setFontHelveReg(mTextViewDob, "");
        font.setFontHelveReg(mTextViewDescription, "");
        font.setFontHelveBold(mTextViewNodeIdPrefix, "");
        font.setFontHelveReg(mTextViewNodeIdPostfix, "");
        font.setFontHelveBold(mDegreeTitle, "");
        font.setFontHelveReg(mUniveristyName, "");
        font.setFontHelveReg(mSubjectTitle, "");
        font.setFontHelveBold(mWorkplaceTitle, "");
        font.setFontHelveReg(mWorkplaceCompany, "");

        // family checkbox
        mLayoutFamily = view.findViewById(R.id.layout_family);
        mCheckBoxSiblings = view.findViewById(R.id.checkbox_siblings);
        mCheckBoxChildren = view.findViewById(R.id.checkbox_children);
        mExtraPaddingFamilyLeft = view.findViewById(R.id.extra_left);
        mExtraPaddingFamilyMid = view.findViewById(R.id.extra_mid);
        mExtraPaddingFamilyRight = view.findViewById(R.id.extra_right);
        mLayoutFamilyCheckbox = view.findViewById(R.id.layout_sibling_child_checkbox);
        mRecyclerViewSiblings = view.findViewById(R.id.recycler_view_siblings);
        mRecyclerViewChildren = view.findViewById(R.id.recycler_view_children);
        // Both lists get vertical linear layouts, and nested scrolling is turned off so they do
        // not handle nested scrolling on their own.
        mRecyclerViewSiblings.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewChildren.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewSiblings.setNestedScrollingEnabled(false);
        mRecyclerViewChildren.setNestedScrollingEnabled(false);
        // Each adapter receives a fresh ArrayList copy of the node's list. The last argument is 1
        // for siblings and 0 for children. loadData later replaces both adapters.
        mSiblingAdapter = new FamilyTreeAdapter(new ArrayList<FamilyMember>(node.getSiblingList()), mFamilyId, getActivity(), 1);
        mChildAdapter = new FamilyTreeAdapter(new ArrayList<FamilyMember>(node.getChildrenList()), mFamilyId, getActivity(), 0);
        mRecyclerViewSiblings.setAdapter(mSiblingAdapter);
        mRecyclerViewChildren.setAdapter(mChildAdapter);
        mCheckBoxChildren.setOnCheckedChangeListener(this);
        mCheckBoxSiblings.setOnCheckedChangeListener(this);
        // Hides the whole family block when both lists are empty. Otherwise it hides only the
        // checkbox and padding view for an empty side.
        if (node.getChildrenList().isEmpty() && node.getSiblingList().isEmpty()) {
            mLayoutFamily.setVisibility(View.GONE);
        } else {
            if (node.getChildrenList().isEmpty()) {
                mCheckBoxChildren.setVisibility(View.GONE);
                mExtraPaddingFamilyRight.setVisibility(View.GONE);
            } else if (node.getGender().equals("1")) {
                OutsideFamilyChildAdapter childAdapter = new OutsideFamilyChildAdapter(node.getChildrenList(), getActivity());
                mRecyclerViewChildren.setAdapter(childAdapter);
            }
            if (node.getSiblingList().isEmpty()) {
                mCheckBoxSiblings.setVisibility(View.GONE);
                mExtraPaddingFamilyLeft.setVisibility(View.GONE);
            }
        }
        // The worthy icon uses INVISIBLE rather than GONE when the value is "No", so it still
        // takes its space. For any other value the icon shows and the description block is hidden;
        // loadData only fills the description in the "No" case.
        if (node.getIsWorthy().equalsIgnoreCase("No")) {
            mImageViewWorthy.setVisibility(View.INVISIBLE);
        } else {
            mImageViewWorthy.setVisibility(View.VISIBLE);
            mLayoutDesc.setVisibility(View.GONE);
        }

        // May be null when mFamilyId is not a map key. It is only read when the generation is 2 or
        // higher.
        TreeNode nodes = (TreeNode) BassamApplication.getInstance().getTreeNodes().get(mFamilyId);
        // Generations "0" and "1" get fixed family-name text. Generation "2" gets the derived name
        // plus a fixed suffix, and any other value gets the derived name alone.
        if (node.getGeneration().equalsIgnoreCase("0")) {
            mTextViewFamilyName.setText("سالم منصور ناصر");
        } else if (node.getGeneration().equalsIgnoreCase("1")) {
            mTextViewFamilyName.setText("فهد سالم منصور");
        } else if (node.getGeneration().equalsIgnoreCase("2")) {
            mTextViewFamilyName.setText(UtilMethods.getFamilyName(nodes) + " سالم");
        } else {
            mTextViewFamilyName.setText(UtilMethods.getFamilyName(nodes));
        }

        mTextViewName.setText(node.getName());

        // A gender of "0" or "1" picks one of two name colours; any other value keeps the layout's
        // default colour.
        if (node.getGender().equalsIgnoreCase("0")) {
            mTextViewName.setTextColor(getResources().getColor(R.color.mail_color));
        } else if (node.getGender().equalsIgnoreCase("1")) {
            mTextViewName.setTextColor(getResources().getColor(R.color.femail_color));
        }

        // Only "Yes" (case-insensitive) counts as alive. Otherwise the line shows the
        // male_death_pray string for gender "0" and the female_death_pray string for every other
        // gender value.
        if (node.getAlive().equalsIgnoreCase("Yes")) {
            mTextViewDeathPray.setVisibility(View.INVISIBLE);
        } else {
            mTextViewDeathPray.setVisibility(View.VISIBLE);
            if (node.getGender().equalsIgnoreCase("0")) {
                mTextViewDeathPray.setText(getString(R.string.male_death_pray));
            } else {
                mTextViewDeathPray.setText(getString(R.string.female_death_pray));
            }
        }

        // Splits the node id after its first two characters, each part with a leading space. For
        // example, "123456" becomes " 12" and " 3456". An id shorter than two characters, or a
        // null one, throws, and the catch shows fixed placeholder digits.
        try {
            mTextViewNodeIdPrefix.setText(" " + node.getNodeId().substring(0, 2));
            mTextViewNodeIdPostfix.setText(" " + node.getNodeId().substring(2));
        } catch (Exception e) {
            mTextViewNodeIdPrefix.setText("12");
            mTextViewNodeIdPostfix.setText("1234");
        }

        // An empty picture URL skips Glide. When there is a URL, the progress loader starts first
        // and both listener callbacks stop it, so it ends on success and on failure alike.
        // Returning false lets Glide still place the bitmap or the error drawable into the view.
        if (!node.getProfilePictureSquare().isEmpty()) {
            ImageProgressController.startProgressLoader(mImageViewProfileProgress);
            Glide.with(getActivity())
                    .load(node.getProfilePictureSquare())
                    .asBitmap()
                    .centerCrop().thumbnail(0.1f)
                    .error(R.drawable.daleel_detail_placeholder)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(mImageViewProfileProgress);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(mImageViewProfileProgress);
                            return false;
                        }
                    })
                    .into(mImageViewProfile);
        } else {
            // Colour value 0 is fully transparent ARGB, so the photo border disappears when there
            // is no picture.
            coverBorder.setBackgroundColor(0);
            mImageViewProfile.setImageResource(R.drawable.daleel_listing_placeholder);
        }
        // Integer.valueOf throws if mParam2 is null or not numeric. In self mode, loadData runs
        // only when an own node exists; if it does not, the detail sections keep their layout
        // defaults and the checkboxes stay unset.
        if (Integer.valueOf(mParam2) == Integer.valueOf(TYPE_SELF)) {
            mImageViewEdit.setVisibility(View.VISIBLE);
            if (BassamApplication.getInstance().getMyNode() != null) {
                loadData(BassamApplication.getInstance().getMyNode());
                mSiblingsSelected = true;
                mChildrenSelected = false;
                // setChecked fires onCheckedChanged because the listeners were attached above.
                // That callback sets the same state again and unchecks the children box.
                mCheckBoxSiblings.setChecked(true);
                mCheckBoxChildren.setChecked(false);
                mRecyclerViewSiblings.setVisibility(View.VISIBLE);
                mRecyclerViewChildren.setVisibility(View.GONE);
            }
        } else {
            mImageViewEdit.setVisibility(View.GONE);
            // Viewing another member loads the same node that onCreateView already applied, so
            // loadData's work on the family block repeats that setup.
            loadData(node);
            mSiblingsSelected = true;
            mChildrenSelected = false;
            mCheckBoxSiblings.setChecked(true);
            mCheckBoxChildren.setChecked(false);
            mRecyclerViewSiblings.setVisibility(View.VISIBLE);
            mRecyclerViewChildren.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Keeps the two checkboxes mutually exclusive. For example, with siblings checked, tapping
     * children sets the children flags, and its setChecked(false) call re-enters this method for
     * siblings, which hides the siblings list. Unchecking the checked box directly leaves both
     * lists hidden.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton == mCheckBoxSiblings) {
            if (checked) {
                mSiblingsSelected = true;
                mChildrenSelected = false;
                mCheckBoxChildren.setChecked(false);
                mRecyclerViewSiblings.setVisibility(View.VISIBLE);
                mRecyclerViewChildren.setVisibility(View.GONE);
            } else {
                mSiblingsSelected = false;
                mRecyclerViewSiblings.setVisibility(View.GONE);
            }
        } else if (compoundButton == mCheckBoxChildren) {
            if (checked) {
                mChildrenSelected = true;
                mSiblingsSelected = false;
                mCheckBoxSiblings.setChecked(false);
                mRecyclerViewSiblings.setVisibility(View.GONE);
                mRecyclerViewChildren.setVisibility(View.VISIBLE);
            } else {
                mChildrenSelected = false;
                mRecyclerViewChildren.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The cast throws ClassCastException if the host is any other activity.
     */
    HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewHome) {
            getHomeActivity().goToHome("2");
        } else if (v == mImageViewBack) {
            getHomeActivity().onBackPressed();
        } else if (v == mImageViewDaleel) {
            getHomeActivity().goToDaleel();
        } else if (v == mImageViewWorthy) {
            // Takes the first worthy entry whose family id equals mFamilyId, ignoring case. The
            // loop variable shadows the field, hence this.worthy. With no match, the field keeps
            // its earlier value, which starts as null, and that value is passed on.
            for (Worthy worthy : BassamApplication.getInstance().getWorthyList()) {
                if (worthy.getFamilyId().equalsIgnoreCase(mFamilyId)) {
                    this.worthy = worthy;
                    break;
                }
            }
            UtilMethods.hideKeyboard((HomeActivity) getContext());
            ((HomeActivity) getContext()).addFragment(WorthyDetailFragment.newInstance(worthy, TYPE_FROM_DALEEL_DETAIL), "", 0, false);

        } else if (v == mImageViewTree) {
            // The tree view opens only for numeric ids above 7. For example, "8" opens it and "7"
            // does nothing. A non-numeric id makes parseInt throw.
            if (Integer.parseInt(node.getId()) > 7) {
                ((HomeActivity) getActivity()).addFragmentOnTop(TreeViewFragment.newInstance(node.getId()), "");
            }
        } else if (v == mImageViewEdit) {
            getHomeActivity().addFragment(EditMyProfileFragment.newInstance(mFamilyId, ""), "EditMyProfileFragment", 0, false);
        }
    }

    /**
     * Fills the detail sections from the given node, which in self mode is the user's own node
     * rather than the field node. The own-node and other-member branches differ only in the job
     * rule and in whether a "Hidden" contact value greys its icon. Both adapters are rebuilt from
     * this node's lists first, so the lists match the node passed in.
     */
    public void loadData(final FamilyTreeNode node) {
        mSiblingAdapter = new FamilyTreeAdapter(new ArrayList<FamilyMember>(node.getSiblingList()), mFamilyId, getActivity(), 1);
        mChildAdapter = new FamilyTreeAdapter(new ArrayList<FamilyMember>(node.getChildrenList()), mFamilyId, getActivity(), 0);
        mRecyclerViewSiblings.setAdapter(mSiblingAdapter);
        mRecyclerViewChildren.setAdapter(mChildAdapter);

        // Decided by id equality with the signed-in user's node, not by the view-type argument.
        if (isMyNode(node)) {
            //Setting up visibility of details
            if (node.getCity().isEmpty() && node.getCountry().isEmpty()) {
                mLocationLayout.setVisibility(View.INVISIBLE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);
                if (!node.getCountry().isEmpty()) {
                    mTextViewCountry.setText(node.getCountry());
                    mTextViewCountry.setVisibility(View.VISIBLE);
                } else {
                    mTextViewCountry.setVisibility(View.GONE);
                }
                if (!node.getCity().isEmpty()) {
                    mTextViewCity.setText(node.getCity());
                    mTextViewCity.setVisibility(View.VISIBLE);
                } else {
                    mTextViewCity.setVisibility(View.GONE);
                }
            }
            if (!node.getDob().isEmpty()) {
                mTextViewDob.setText(node.getDob());
                mDobLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mDobLinearLayout.setVisibility(View.GONE);
            }
            if (node.getEducation() != null) {
                mEducationRelativeLayout.setVisibility(View.VISIBLE);
                mDegreeTitle.setText(node.getEducation().getNameAr());
                mUniveristyName.setText(node.getEducation().getInstitute());
                mSubjectTitle.setText(node.getEducation().getProgramTitle());
            } else {
                mEducationRelativeLayout.setVisibility(View.GONE);
            }

            // The user's own job block shows only when both title and place are non-empty. The
            // other-member branch needs only one of them.
            if (node.getJob() != null && !node.getJob().getTitle().isEmpty() && !node.getJob().getPlace().isEmpty()) {
                mWorkplaceLayout.setVisibility(View.VISIBLE);
                mWorkplaceTitle.setText(node.getJob().getTitle());
                mWorkplaceCompany.setText(node.getJob().getPlace());
            } else {
                mWorkplaceLayout.setVisibility(View.GONE);
            }
            // Only the coloured icon gets a dedicated listener, which replaces the header listener
            // set in onCreateView. The grey icon keeps that listener, and onClick has no branch
            // for it, so tapping it does nothing.
            if (isSocialNetworkEmpty(node)) {
                mSocialIcon.setImageResource(R.drawable.ic_profile_social_grey);
            } else {
                mSocialIcon.setImageResource(R.drawable.ic_profile_social_blue);
                mSocialIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The closure captures the node passed to loadData, so the dialog shows
                        // that node's three handles.
                        ProfileSocialDialogFragment dialogFragment = ProfileSocialDialogFragment.newInstance(node.getInstagram(), node.getTwitter(), node.getSnapchat());
                        dialogFragment.show(getFragmentManager(), "dialog");
                    }
                });
            }

            // The check reads getPEmail, while the dialog below shows getEmail. The grey icon gets
            // no listener in this call.
            if (node.getPEmail().isEmpty()) {
                mEmailIcon.setImageResource(R.drawable.ic_profile_email_grey);
            } else {
                mEmailIcon.setImageResource(R.drawable.ic_profile_email_blue);
                mEmailIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("OnClick", "Email Button Clicked");
                        // MobileDialog.EMAIL selects its email mode. The dialog is shown through
                        // the activity's fragment manager, not this fragment's.
                        MobileDialog mobileDialog = MobileDialog.newInstance("", node.getEmail(), "", "", MobileDialog.EMAIL, true);
                        mobileDialog.show(getActivity().getFragmentManager(), "dialog");
                    }
                });
            }

            if (node.getPMobile().isEmpty()) {
                mPhoneNoIcon.setImageResource(R.drawable.ic_profile_phone_grey);
            } else {
                mPhoneNoIcon.setImageResource(R.drawable.ic_profile_phone_blue);
                mPhoneNoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("OnClick", "Mobile Button Clicked");
                        // The icon can be blue while getMobile is empty, since the check above
                        // reads getPMobile. In that case the tap does nothing.
                        if (!node.getMobile().isEmpty()) {
                            MobileDialog mobileDialog = MobileDialog.newInstance("", node.getMobile(), "", "", 3, true);
                            mobileDialog.show(getActivity().getFragmentManager(), "dialog");
                        }
                    }
                });
            }
        } else {
            if (node.getCity().isEmpty() && node.getCountry().isEmpty()) {
                mLocationLayout.setVisibility(View.INVISIBLE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);

                if (!node.getCountry().isEmpty()) {
                    mTextViewCountry.setText(node.getCountry());
                    mTextViewCountry.setVisibility(View.VISIBLE);
                } else {
                    mTextViewCountry.setVisibility(View.GONE);
                }
                if (!node.getCity().isEmpty()) {
                    mTextViewCity.setText(node.getCity());
                    mTextViewCity.setVisibility(View.VISIBLE);
                } else {
                    mTextViewCity.setVisibility(View.GONE);
                }
            }
            if (!node.getDob().isEmpty()) {
                mTextViewDob.setText(node.getDob());
                mDobLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mDobLinearLayout.setVisibility(View.GONE);
            }

            if (isSocialNetworkEmpty(node)) {
                mSocialIcon.setImageResource(R.drawable.ic_profile_social_grey);
            } else {
                mSocialIcon.setImageResource(R.drawable.ic_profile_social_blue);
                mSocialIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileSocialDialogFragment dialogFragment = ProfileSocialDialogFragment.newInstance(node.getInstagram(), node.getTwitter(), node.getSnapchat());
                        dialogFragment.show(getFragmentManager(), "dialog");
                    }
                });
            }

            // For other members, a value equal to "Hidden" (case-insensitive) is treated like an
            // empty one: grey icon and no new listener.
            if (node.getPEmail().equalsIgnoreCase("Hidden") || node.getPEmail().isEmpty()) {
                mEmailIcon.setImageResource(R.drawable.ic_profile_email_grey);
            } else {
                mEmailIcon.setImageResource(R.drawable.ic_profile_email_blue);
                mEmailIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("OnClick", "Email Button Clicked");
                        MobileDialog mobileDialog = MobileDialog.newInstance("", node.getEmail(), "", "", MobileDialog.EMAIL, true);
                        mobileDialog.show(getActivity().getFragmentManager(), "dialog");
                    }
                });
            }

            if (node.getPMobile().equalsIgnoreCase("Hidden") || node.getPMobile().isEmpty()) {
                mPhoneNoIcon.setImageResource(R.drawable.ic_profile_phone_grey);
            } else {
                mPhoneNoIcon.setImageResource(R.drawable.ic_profile_phone_blue);
                mPhoneNoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("OnClick", "Mobile Button Clicked");
                        if (!node.getMobile().isEmpty()) {
                            MobileDialog mobileDialog = MobileDialog.newInstance("", node.getMobile(), "", "", 3, true);
                            mobileDialog.show(getActivity().getFragmentManager(), "dialog");
                        }
                    }
                });
            }

            if (node.getEducation() == null) {
                mEducationRelativeLayout.setVisibility(View.GONE);
            } else {
                mEducationRelativeLayout.setVisibility(View.VISIBLE);
                mDegreeTitle.setText(node.getEducation().getNameAr());
                mUniveristyName.setText(node.getEducation().getInstitute());
                mSubjectTitle.setText(node.getEducation().getProgramTitle());
            }

            // Shows the job block when either title or place has text, so one of the two lines may
            // be blank.
            if (node.getJob() != null && (!node.getJob().getTitle().isEmpty() || !node.getJob().getPlace().isEmpty())) {
                mWorkplaceLayout.setVisibility(View.VISIBLE);
                mWorkplaceTitle.setText(node.getJob().getTitle());
                mWorkplaceCompany.setText(node.getJob().getPlace());
            } else {
                mWorkplaceLayout.setVisibility(View.GONE);
            }
        }
        // The description is only filled in for non-worthy nodes. For worthy nodes the block stays
        // as onCreateView left it, hidden.
        if (node.getIsWorthy().equalsIgnoreCase("No")) {
            if (!node.getBriefDescription().isEmpty()) {
                mTextViewDescription.setText(node.getBriefDescription());
                mLayoutDesc.setVisibility(View.VISIBLE);
            } else {
                mLayoutDesc.setVisibility(View.GONE);
            }
        }

        // Unlike onCreateView, this branch also sets the family block VISIBLE again, because
        // loadData may get a different node than the one used there.
        if (node.getChildrenList().isEmpty() && node.getSiblingList().isEmpty()) {

            mLayoutFamily.setVisibility(View.GONE);
        } else {
            mLayoutFamily.setVisibility(View.VISIBLE);
            if (node.getChildrenList().isEmpty()) {
                mCheckBoxChildren.setVisibility(View.GONE);
                mExtraPaddingFamilyRight.setVisibility(View.GONE);
            } else if (node.getGender().equals("1")) {
                OutsideFamilyChildAdapter childAdapter = new OutsideFamilyChildAdapter(node.getChildrenList(), getActivity());
                mRecyclerViewChildren.setAdapter(childAdapter);
            }
            if (node.getSiblingList().isEmpty()) {
                mCheckBoxSiblings.setVisibility(View.GONE);
                mExtraPaddingFamilyLeft.setVisibility(View.GONE);
            }
        }

        // The photo tap depends on the view type. In self mode it shows a message dialog whose
        // positive action opens PictureOptionsDialog, which reports back through
        // onImageOptionSelected. Otherwise it opens the full image viewer, and only when a picture
        // URL exists.
        mImageViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(mParam2) == Integer.valueOf(TYPE_SELF)) {
                    TawasulImageUploadMessageDialog dialog = new TawasulImageUploadMessageDialog();
                    dialog.setListener(new TawasulImageUploadMessageDialog.OnSelectionListener() {
                        @Override
                        public void positive() {
                            PictureOptionsDialog dialog = new PictureOptionsDialog();
                            dialog.setListener(DaleelDetailFragment.this);
                            dialog.show(getActivity().getFragmentManager(), "");
                            // The shared static flag is set both before the first dialog and again
                            // when the options dialog opens.
                            ApiConfig.isFromCropActivity = true;
                        }
                    });
                    ApiConfig.isFromCropActivity = true;
                    dialog.show(getActivity().getFragmentManager(), "");
                } else {
                    if (!node.getProfilePictureSquare().isEmpty()) {
                        Intent intent = new Intent(getActivity(), DaleelImageViewActivity.class);
                        intent.putExtra("extra_url", node.getProfilePictureSquare());
                        // The viewer receives the picture URL and the node id as Intent extras.
                        intent.putExtra("extra_id", node.getId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Index 1 starts the camera and 2 the gallery; any other index is ignored.
     */
    @Override
    public void onImageOptionSelected(int selectedIndex) {
        switch (selectedIndex) {
            case 1:
                cameraImage();
                break;
            case 2:
                selectImageFromGallery();
                break;
        }
    }

    /**
     * The camera writes into a file this method creates. A FileProvider URI under the authority
     * "<package>.provider" is handed to the camera instead of a raw file path.
     */
    private void cameraImage() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ApiConfig.isFromCropActivity = true;

        try {
            createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // createImageFile runs again here, and each call overwrites mImageFileLocation, so the URI
        // given to the camera and the stored location refer to the same file. If creating the file
        // fails, an error message shows and the camera never starts.
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", createImageFile()));
        } catch (IOException e) {
            Log.e("IOException", "" + e);
            e.printStackTrace();
            ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
            return;
        }
        // The result arrives in onActivityResult under request code 100.
        startActivityForResult(intent, ACTIVITY_START_CAMERA_APP);
    }

    /**
     * Builds a prefix IMAGE_<yyyyMMdd_HHmmss>_ from the current time in the default locale.
     * File.createTempFile adds a unique suffix and the .jpg extension inside the public Pictures
     * directory, so two calls in the same second still get different files.
     */
    File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mImageFileLocation = Uri.fromFile(image).toString();

        return image;
    }

    /**
     * On API 19 and later it asks the document picker for openable, local-only images; older
     * releases use ACTION_GET_CONTENT. Request code 0 lands in the fallback branch of
     * onActivityResult.
     */
    private void selectImageFromGallery() {
        ApiConfig.isFromCropActivity = true;
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * Routes by request code. 1000 is the crop result, 100 is the camera, and any other RESULT_OK
     * is treated as a gallery pick. Results that are not OK are ignored, except that the crop
     * branch also needs non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IS_PROFILE_PICTURE_CHANGED_RQ && resultCode == Activity.RESULT_OK && data != null) {
            // If image is uploaded successfully
            boolean isProfilePictureChanged = data.getBooleanExtra(IS_PROFILE_PICTURE_CHANGED, false);

            // A true extra means the upload succeeded. The picture is then reloaded from the own
            // node's current URL, so the own node must not be null at this point.
            if (isProfilePictureChanged) {
                // Clears the view background before Glide draws the new bitmap over it.
                mImageViewProfile.setBackgroundResource(android.R.color.transparent);
                String imageUrl = BassamApplication.getInstance().getMyNode().getProfilePictureSquare();
                Log.e("ImageUrl", "URL: " + BassamApplication.getInstance().getMyNode().getProfilePictureSquare());
                Glide.with(getContext())
                        .load(imageUrl)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.daleel_listing_placeholder)
                        .error(R.drawable.daleel_listing_placeholder)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(mImageViewProfile);
                ((HomeActivity) getActivity()).showPositiveMessage(getString(R.string.image_edit_success_message));

            } else {
                ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
            }

        } else if (requestCode == ACTIVITY_START_CAMERA_APP && resultCode == Activity.RESULT_OK) {
            Log.d("BassamImage Path", "BassamImage Path :" + mImageFileLocation);

            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            new File(mImageFileLocation);

            // The camera result carries no data. The crop activity gets the stored file URI and
            // reports back under request code 1000, which re-enters this method.
            Intent intent = new Intent(getActivity(), ImageCropActivity.class);
            intent.putExtra("image_uri", mImageFileLocation);
            startActivityForResult(intent, IS_PROFILE_PICTURE_CHANGED_RQ);

        } else if (resultCode == Activity.RESULT_OK) {
            // Assumes data is non-null with a URI. The picked content URI goes to the crop
            // activity as a string, the same way the camera path does.
            Uri fullPhotoUri = data.getData();
            String path = data.getData().getPath().toString();
            Log.d("BassamImage Path", "BassamImage Path :" + fullPhotoUri);
            Intent intent = new Intent(getActivity(), ImageCropActivity.class);
            intent.putExtra("image_uri", fullPhotoUri.toString());
            startActivityForResult(intent, IS_PROFILE_PICTURE_CHANGED_RQ);
        }
    }

    /**
     * Checks flag before status. "0" shows the failure message and stops, and "worthy_detail_flag"
     * parses the response and opens the worthy detail. Only when neither flag matches is status
     * checked for "success" or "failed"; any other status is ignored.
     */
    @Override
    public void invoke(String res, String flag, String status) {
        if (flag.equals("0")) {
            ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
            return;
        } else if (flag.equalsIgnoreCase("worthy_detail_flag")) {
            new Parser();
            // Combines the response with the Worthy stored by the last worthy-icon click, which
            // may still be null.
            Worthy worthyDetail = Parser.getWorthyDetail(res, worthy);
            UtilMethods.hideKeyboard((HomeActivity) getContext());
            ((HomeActivity) getContext()).addFragment(WorthyDetailFragment.newInstance(worthyDetail, TYPE_FROM_DALEEL_DETAIL), "", 0, false);
        } else if (status.equals("success")) {
            ((HomeActivity) getActivity()).showPositiveMessage(getString(R.string.image_edit_success_message));
        } else if (status.equals("failed")) {
            ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
        }
    }

    /**
     * Statuses 1, 2 and 3 each set a fixed background colour and label. Any other value leaves the
     * text and colour unchanged but still applies the bold font.
     */
    public void setProfileImageStatus(TextView textView, int status) {

        switch (status) {
            case 1:
                textView.setBackgroundColor(Color.parseColor("#4A90E2"));
                textView.setText("عام");
                break;
            case 2:
                textView.setBackgroundColor(Color.parseColor("#59BB8A"));
                textView.setText("خاص");
                break;
            case 3:
                textView.setBackgroundColor(Color.parseColor("#BC0A0A"));
                textView.setText("مخفى");
                break;
        }
        Font font = new Font(getActivity());
        font.setFontBold(textView,"");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the pending message once and clears the static flag, so later resumes do not
        // repeat it.
        if (ApiConfig.SHOWSNACKBAR) {
            ((HomeActivity) getActivity()).showPositiveMessage("تم إرسال طلبك بنجاح. ستظهر الصورة في صفحتك فور التحقق منها من قبل لجنة الأسرة");
            ApiConfig.SHOWSNACKBAR = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop", "Stop");
        // The shared static flag is set every time this fragment stops, in addition to the places
        // that set it before picture selection.
        ApiConfig.isFromCropActivity = true;
    }

    /**
     * False when no own node exists. TextUtils.equals treats two null ids as equal and one null id
     * as unequal.
     */
    boolean isMyNode(FamilyTreeNode node) {
        return (BassamApplication.getInstance().getMyNode() != null &&
                TextUtils.equals(BassamApplication.getInstance().getMyNode().getId(), node.getId()));
    }

    /**
     * True only when all three handles are empty strings, so a single non-empty one turns the
     * social icon blue. A null handle would throw here.
     */
    boolean isSocialNetworkEmpty(FamilyTreeNode node) {
        return node.getInstagram().isEmpty() &&
                node.getTwitter().isEmpty() &&
                node.getSnapchat().isEmpty();
    }
}
