/*
 * Displays a full-screen dialog that presents three family-tree nodes, each with a name, a
 * two-part node id and a picture, and reports a press of its submit button to a registered
 * listener. Callers build it with newInstance, which stores three lookup keys; onCreate resolves
 * them against the application's shared tree-node map, and onCreateView fills the views from the
 * resolved nodes. Pictures load through Glide while a progress view spins for each node. onStart
 * then stretches the window over the whole screen and keeps the system bars hidden. setListener
 * must be called before the submit button is tapped.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.UtilMethods;

/**
 * Holds the three resolved nodes and the view references bound in onCreateView; none of the view
 * fields are valid before that method runs.
 */
public class CommonAncestryDialog extends DialogFragment {
    TreeNode<FamilyTreeNode> mFamilyTreeNode1;
    TreeNode<FamilyTreeNode> mFamilyTreeNode2;
    TreeNode<FamilyTreeNode> mFamilyTreeNode3;
    TextView mNode1Name, mNode2Name, mNode3Name, mNode1Id, mNode2Id, mNode3Id, mNode1bId, mNode2bId, mNode3bId, mNode3Message;
    ImageView mNode1Image, mNode2Image, mNode3Image, mNode3TreeLogo, mSubmit, mNode1ImageBorder, mNode2ImageBorder;
    /**
     * Set only through setListener; the submit click dereferences it, so it must be set before the
     * user can tap submit.
     */
    OnCommonAncestrySubmitDialogListener onCommonAncestrySubmitDialogListener;
    ImageView imageProgressLoaderNode1, imageProgressLoaderNode2, imageProgressLoaderNode3;
    LinearLayout dialogMainLayout;
    RelativeLayout popupViewLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance; a key
        // missing from the map yields null here, and onCreateView then fails with a
        // NullPointerException on the first data() call.
        mFamilyTreeNode1 = (TreeNode<FamilyTreeNode>) BassamApplication.getInstance()
                .getTreeNodes().get(getArguments().getString("familyTreeNode1"));
        mFamilyTreeNode2 = (TreeNode<FamilyTreeNode>) BassamApplication.getInstance()
                .getTreeNodes().get(getArguments().getString("familyTreeNode2"));
        mFamilyTreeNode3 = (TreeNode<FamilyTreeNode>) BassamApplication.getInstance()
                .getTreeNodes().get(getArguments().getString("familyTreeNode3"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here on the fresh dialog rather than in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment installs the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.common_ancestry_dialog, container, false);


        mNode1Name = view.findViewById(R.id.node_1_name);
        mNode2Name = view.findViewById(R.id.node_2_name);
        mNode3Name = view.findViewById(R.id.node_3_name);

        mNode1Id = view.findViewById(R.id.node_1_node_id);
        mNode2Id = view.findViewById(R.id.node_2_node_id);
        mNode3Id = view.findViewById(R.id.node_3_node_id);

        mNode1bId = view.findViewById(R.id.node_1b_node_id);
        mNode2bId = view.findViewById(R.id.node_2b_node_id);
        mNode3bId = view.findViewById(R.id.node_3b_node_id);

        mNode3Message = view.findViewById(R.id.node_3b_message);

        mNode1Image = view.findViewById(R.id.node_1_image);
        mNode2Image = view.findViewById(R.id.node_2_image);
        mNode3Image = view.findViewById(R.id.node_3_image);

        mNode3TreeLogo = view.findViewById(R.id.node_3_tree_logo);
        imageProgressLoaderNode1 = view.findViewById(R.id.image_view_progress_node_1);
        imageProgressLoaderNode2 = view.findViewById(R.id.image_view_progress_node_2);
        imageProgressLoaderNode3 = view.findViewById(R.id.image_view_progress_node_3);
        dialogMainLayout = view.findViewById(R.id.dialog_main_layout);
        popupViewLayout = view.findViewById(R.id.popup_view);

        mNode1Name.setText(mFamilyTreeNode1.data().getName());
        mNode2Name.setText(mFamilyTreeNode2.data().getName());

        // Gender code "0" selects mail_color and "1" selects femail_color; any other value leaves
        // the layout's default text color.
        if (mFamilyTreeNode1.data().getGender().equalsIgnoreCase("0")){
            mNode1Name.setTextColor(getResources().getColor(R.color.mail_color));
        }else if (mFamilyTreeNode1.data().getGender().equalsIgnoreCase("1")){
            mNode1Name.setTextColor(getResources().getColor(R.color.femail_color));
        }
        if (mFamilyTreeNode2.data().getGender().equalsIgnoreCase("0")){
            mNode2Name.setTextColor(getResources().getColor(R.color.mail_color));
        }else if (mFamilyTreeNode2.data().getGender().equalsIgnoreCase("1")){
            mNode2Name.setTextColor(getResources().getColor(R.color.femail_color));
        }
        // The third node's heading is built as HTML so only its first name takes a color; if the
        // gender is neither "0" nor "1" the HTML stays empty and the heading becomes a leading
        // space followed by the family name.
        String nodeFamilyName = UtilMethods.getRootNodeFamilyName(mFamilyTreeNode3);
        String firstName = UtilMethods.getRootFirstName(mFamilyTreeNode3);
        String firstNameColoredHtml = "";
        if (mFamilyTreeNode3.data().getGender().equalsIgnoreCase("0")){
            firstNameColoredHtml = "<font color='#1870D5'>" + firstName + "</font>";
        }else if (mFamilyTreeNode3.data().getGender().equalsIgnoreCase("1")){
            firstNameColoredHtml = "<font color='#BD10E0'>" + firstName + "</font>";
        }
        // Each of the first two nodes passes its own progress view, so their spinners stop
        // independently of each other.
        loadImage(mFamilyTreeNode1.data().getProfilePictureSquare(), mNode1Image,
                mFamilyTreeNode1.data().getGender().equals("0"),imageProgressLoaderNode1);

        loadImage(mFamilyTreeNode2.data().getProfilePictureSquare(), mNode2Image,
                mFamilyTreeNode2.data().getGender().equals("0"),imageProgressLoaderNode2);

        // A node whose trimmed id equals "2" gets a bundled drawable instead of a remote picture,
        // hides the tree logo and both id views, and shows a fixed message in their place; the
        // same check is repeated below so setNodeId does not fill those hidden views.
        if (mFamilyTreeNode3.data().getId().trim().equals("2")){
            Glide.with(getActivity())
                    .load(R.drawable.ahmed_icon)
                    .centerCrop()
                    .placeholder(R.drawable.daleel_listing_placeholder)
                    .error(R.drawable.daleel_listing_placeholder)
                    .into(mNode3Image);
            // Clears the layout-defined background behind the bundled drawable.
            mNode3Image.setBackgroundResource(android.R.color.transparent);
            mNode3TreeLogo.setVisibility(View.GONE);
            mNode3Id.setVisibility(View.GONE);
            mNode3bId.setVisibility(View.GONE);
            mNode3Message.setVisibility(View.VISIBLE);
            mNode3Message.setText("\u0645\u0624\u0633\u0633 \u0623\u0633\u0631\u0629 \u0622\u0644 \u0628\u0633\u0651\u0627\u0645");
            Font font = new Font(getActivity());
            font.setFontHelveReg(mNode3bId, "");
            font.setFontHelveReg(mNode3Message, "");
        }else {
            // The two-argument overload always drives imageProgressLoaderNode3, which is why it is
            // used only for the third node.
            loadImage(mFamilyTreeNode3.data().getProfilePictureSquare(), mNode3Image);
        }

        setNodeId(mFamilyTreeNode1.data().getNodeId(), mNode1Id, mNode1bId);
        setNodeId(mFamilyTreeNode2.data().getNodeId(), mNode2Id, mNode2bId);
        if (!mFamilyTreeNode3.data().getId().trim().equals("2")) {
            setNodeId(mFamilyTreeNode3.data().getNodeId(), mNode3Id, mNode3bId);
        }

        mSubmit = view.findViewById(R.id.tawasal_btn);
        // dismiss runs before the callback, so the listener acts after the dialog has started
        // closing; if setListener was never called, this click throws a NullPointerException.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCommonAncestrySubmitDialogListener.onCommonAncestrySubmit();
            }
        });

        // An empty listener makes the popup clickable, so taps inside it are consumed there and do
        // not reach dialogMainLayout, whose listener dismisses the dialog.
        popupViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });

        // A tap that reaches this outer layout, anywhere outside the popup, closes the dialog
        // without calling the listener.
        dialogMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Font font = new Font(getActivity());
        font.setFontHelveReg(mNode1Name, "");
        font.setFontHelveReg(mNode2Name, "");
        font.setFontHelveReg(mNode3Name, "");
        font.setFontHelveReg(mNode1Id, "");
        font.setFontHelveReg(mNode2Id, "");
        font.setFontHelveReg(mNode3Id, "");
        font.setFontHelveReg(mNode1bId, "");
        font.setFontHelveReg(mNode2bId, "");
        font.setFontHelveReg(mNode3bId, "");
        // Html.fromHtml turns the font tag into a colored span, so the first name and the family
        // name can differ in color within one TextView.
        mNode3Name.setText(Html.fromHtml(firstNameColoredHtml + " " + nodeFamilyName));

        return view;
    }

    /**
     * Splits a node id into its first two characters and the remainder, e.g. "AB1234" fills the
     * first view with "AB" and the second with "1234". Ids of two or fewer characters leave both
     * views with whatever text the layout gave them; a null id throws.
     */
    private void setNodeId(String nodeId, TextView nodeIdTextView, TextView nodeBIdTextView) {
        if (!nodeId.isEmpty() && nodeId.length() > 2) {
            nodeIdTextView.setText(nodeId.substring(0, 2));
            nodeBIdTextView.setText(nodeId.substring(2));
        }
    }

    public void setListener(OnCommonAncestrySubmitDialogListener listener) {
        onCommonAncestrySubmitDialogListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, in which case there
        // is no window to adjust.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window size is set here, after the dialog is shown, because sizes applied
            // earlier are overwritten when the dialog window is attached; MATCH_PARENT on both
            // axes plus a transparent background lets the layout cover the whole screen without
            // the default dialog frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor exists only from API 21; 0 is a fully transparent color.
            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().setStatusBarColor(0);
            }
            // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19; on older versions only the layout
            // flags set just above apply.
            if (Build.VERSION.SDK_INT >= 19) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                // Reapplies the flags whenever SYSTEM_UI_FLAG_FULLSCREEN is cleared
                final View decorView = dialog.getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(
                                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                }
                            }
                        });
            }
        }
    }

    private void loadImage(String imagePath, ImageView imageView) {
        // An empty path skips Glide entirely and shows the placeholder; a null path throws.
        if (!imagePath.isEmpty()) {
            ImageProgressController.startProgressLoader(imageProgressLoaderNode3);
            // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
            // loads; the error drawable replaces it if the load fails.
            Glide.with(getContext())
                    .load(imagePath)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(android.R.color.transparent)
                    .error(R.drawable.daleel_listing_placeholder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false from both callbacks lets Glide go on to set the error
                        // drawable or the loaded image on the target; the callbacks only stop the
                        // spinner.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoaderNode3);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoaderNode3);
                            return false;
                        }
                    })
                    .into(imageView);
        }else {
            imageView.setImageResource(R.drawable.daleel_listing_placeholder);
            imageView.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Loads the same way as the overload above, but the spinner to start and stop is passed in,
     * which lets each node use its own; it is final so the anonymous listener can capture it.
     */
    private void loadImage(String imagePath, final ImageView imageView, Boolean isMale, final ImageView imageProgressLoader) {
        if (!imagePath.isEmpty()) {
            ImageProgressController.startProgressLoader(imageProgressLoader);
            Glide.with(getContext())
                    .load(imagePath)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(android.R.color.transparent)
                    .error(R.drawable.daleel_listing_placeholder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }
                    }).into(imageView);
        }else {
            imageView.setImageResource(R.drawable.daleel_listing_placeholder);
            imageView.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * The keys written here must match the ones onCreate reads; the three strings are keys into
     * BassamApplication's tree-node map, and all three must be present there.
     */
    public static CommonAncestryDialog newInstance(String strNode1, String strNode2, String strNode3) {
        CommonAncestryDialog frag = new CommonAncestryDialog();
        Bundle args = new Bundle();
        args.putString("familyTreeNode1", strNode1);
        args.putString("familyTreeNode2", strNode2);
        args.putString("familyTreeNode3", strNode3);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Called on submit after the dialog is dismissed; a tap outside the popup dismisses without
     * calling it.
     */
    public interface OnCommonAncestrySubmitDialogListener {
        void onCommonAncestrySubmit();
    }
}
