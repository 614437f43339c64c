/*
 * Full-screen, transparent dialog showing one family-tree node: its name colored by gender, a
 * fixed family line, and its node id split into a two-character prefix and the rest. The node is
 * found by the tree id passed to newInstance and looked up in the app-wide tree map while the
 * dialog is created, so onCreateDialog must run before onCreateView reads mNode. Tapping outside
 * the popup dismisses the dialog. Tapping the profile image fetches node detail over the network,
 * and the response arrives in invoke, which merges it into the node, opens DaleelDetailFragment in
 * the HomeActivity and closes the dialog.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;

public class AhmedDialog extends DialogFragment implements ResponseCallBack {

    LinearLayout dialogMainLayout, popupViewLayout;
    ImageView imageViewProfileDetail;
    Button mBack;
    /**
     * Bundle key for the tree id, which is kept in the fragment arguments so it survives
     * re-creation of the fragment.
     */
    private static String TAG_TREE_ID = "tagTreeId";
    /**
     * Set in onCreateDialog and read by onCreateView and invoke; when the tree node holds no data,
     * an empty FamilyTreeNode takes its place.
     */
    private FamilyTreeNode mNode;
    private OnNodeSelectDialogListener mOnNodeSelectDialogListener;

    /**
     * The tree id travels in the arguments bundle rather than a constructor parameter, because the
     * framework re-creates fragments through the no-argument constructor.
     */
    public static AhmedDialog newInstance(String treeId) {

        AhmedDialog f = new AhmedDialog();
        Bundle args = new Bundle();
        args.putString(TAG_TREE_ID, treeId);
        f.setArguments(args);
        return f;

    }

    public void setOnNodeSelectDialogListener(OnNodeSelectDialogListener onNodeSelectDialogListener) {
        mOnNodeSelectDialogListener = onNodeSelectDialogListener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, which is why the
        // title is removed here, before onCreateView supplies the view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Get Data from Tree Structure
        if (getArguments() != null) {

            String treeID = getArguments().getString(TAG_TREE_ID);

            // The map lookup result is dereferenced directly, so the id must be present in the
            // tree map; showIfIdValid checks exactly that before showing the dialog.
            TreeNode<FamilyTreeNode> tempNode = BassamApplication.getInstance().getTreeNodes().get(treeID);
            mNode = tempNode.data();

            if (mNode == null)
                mNode = new FamilyTreeNode();

        }

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ahmed_dialog, container, false);

        // Set font
        Font font = new Font(getActivity());

        TextView textViewProfileName = rootView.findViewById(R.id.first_name);
        TextView textViewFamilyName = rootView.findViewById(R.id.text_view_family_name);
        TextView textViewBorn = rootView.findViewById(R.id.text_view_death_pray);
        TextView textViewNodeIdPrefix = rootView.findViewById(R.id.text_view_node_id_prefix);
        TextView textViewNodeIdPostfix = rootView.findViewById(R.id.text_view_node_id_postfix);

        dialogMainLayout = rootView.findViewById(R.id.dialog_main_layout);
        popupViewLayout = rootView.findViewById(R.id.popup_view);
        imageViewProfileDetail = rootView.findViewById(R.id.image_view_profile_detail);

        textViewProfileName.setText(mNode.getName());

        // Gender "0" and "1" select the two color resources; any other value keeps the layout's
        // default text color.
        if (mNode.getGender().equalsIgnoreCase("0"))
            textViewProfileName.setTextColor(getResources().getColor(R.color.mail_color));
        else if (mNode.getGender().equalsIgnoreCase("1"))
            textViewProfileName.setTextColor(getResources().getColor(R.color.femail_color));

        textViewFamilyName.setText("سالم خالد ناصر");

        // The id is split after two characters, so "AB123" shows "AB" in bold and "123" in
        // regular. A non-empty id must have at least two characters for substring(0, 2).
        if (!mNode.getNodeId().isEmpty()) {
            textViewNodeIdPrefix.setText(mNode.getNodeId().substring(0, 2));
            textViewNodeIdPostfix.setText(mNode.getNodeId().substring(2));
        }

        // Fonts
        font.setFontHelveReg((TextView) rootView.findViewById(R.id.first_name), "");
        font.setFontHelveReg((TextView) rootView.findViewById(R.id.text_view_family_name), "");
        font.setFontHelveReg((TextView) rootView.findViewById(R.id.text_view_death_pray), "");
        font.setFontHelveBold(textViewNodeIdPrefix, "");
        font.setFontHelveReg(textViewNodeIdPostfix, "");

        // The empty listener makes the popup clickable, so taps on it are consumed there and do
        // not reach the outer layout's dismiss handler.
        popupViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Any tap on the outer layout that the popup did not consume closes the dialog.
        dialogMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        imageViewProfileDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is tagged "nodeDetailFlag" and uses this dialog as its callback;
                // invoke matches that tag to handle the reply.
                new NetworkUtils(getActivity()).get(ApiConfig.URL_ALL_TREE_NODES + "/2", AhmedDialog.this, null, true, "nodeDetailFlag", null, null);

            }
        });

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // MATCH_PARENT on both axes, plus a ColorDrawable of 0 (fully transparent), makes the
            // window cover the screen with no visible frame of its own.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // Lay out behind the system bars
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            // From API 19 the flags are replaced with an immersive sticky set that also hides the
            // status and navigation bars, overriding the layout-only flags set just above.
            if (Build.VERSION.SDK_INT >= 19) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                final View decorView = dialog.getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        // When the system shows the bars again, the fullscreen bit is cleared, so
                        // the listener reapplies the full flag set to return the dialog to
                        // immersive mode.
                        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                });
            }
        }
    }

    /**
     * Shows the dialog only when the id exists in the tree map, which onCreateDialog relies on;
     * otherwise it does nothing. The checked id is separate from the one given to newInstance, so
     * callers must pass the same value to both.
     */
    public void showIfIdValid(FragmentManager fragmentManager, String tag, String selectedNodeId) {

        if (BassamApplication.getInstance().getTreeNodes().get(selectedNodeId) != null)
            this.show(fragmentManager, tag);

    }

    /**
     * Callback type for the listener stored by setOnNodeSelectDialogListener; it receives the
     * whole tree node, not only its data.
     */
    public interface OnNodeSelectDialogListener {

        void onNodeSelected(TreeNode<FamilyTreeNode> selectedNode);

    }

    @Override
    public void invoke(String response, String Tag, String Status) {

        // Only the "nodeDetailFlag" tag is handled, and its status must equal "success" exactly,
        // with case counted. Any other tag or status is ignored and the dialog stays open.
        switch (Tag) {

            case "nodeDetailFlag":

                if (Status.equals("success")) {

                    Parser parser = new Parser();
                    // setNodeDetail is given mNode and the response, and the node it returns
                    // supplies the id for the detail fragment.
                    FamilyTreeNode familyTreeNode = parser.setNodeDetail(mNode, response);

                    ((HomeActivity) getActivity())
                            .addFragment(DaleelDetailFragment.newInstance(familyTreeNode.getId(), DaleelDetailFragment.TYPE_FROM_DALEEL), "", 0, false);

                    // The dialog is dismissed only after the fragment is added, so a failed
                    // request leaves it on screen for another try.
                    dismiss();

                }

                break;

        }

    }

}
