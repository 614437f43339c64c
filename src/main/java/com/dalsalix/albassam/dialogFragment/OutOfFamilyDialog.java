/*
 * Builds a full-screen card for one family tree node and hands the node back when the user
 * confirms. newInstance stores the node id, a type and the selectable switch in the arguments.
 * onCreateDialog resolves the id against the tree held by BassamApplication. onCreateView fills
 * the card from that node: the name colored by gender, the family name from
 * UtilMethods.getFamilyName, the node id and the square picture. Select dismisses the card and
 * passes the same TreeNode to the listener from setOnNodeSelectDialogListener, while back only
 * dismisses.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

/**
 * Full-screen card of one tree node picked from a list, asking to confirm the selection. When the
 * node cannot be selected (already taken, or no free slot) the select button is disabled.
 */
public class OutOfFamilyDialog extends DialogFragment {
    public static int TYPE_COMMON_ANN = 1;

    /**
     * Resolved once in onCreateDialog, so the node id has to be present in the app's tree when the
     * dialog is created.
     */
    TreeNode<FamilyTreeNode> mTreeNode;
    boolean mSelectable;
    /**
     * Held only in this field and not in the arguments; while it is null, select just closes the
     * card.
     */
    OnNodeSelectDialogListener mListener;

    public interface OnNodeSelectDialogListener {
        void onNodeSelected(TreeNode<FamilyTreeNode> node);
    }

    public static OutOfFamilyDialog newInstance(String nodeId, int type, boolean selectable) {
        OutOfFamilyDialog fragment = new OutOfFamilyDialog();
        Bundle args = new Bundle();
        args.putString("node_id", nodeId);
        args.putInt("type", type);
        args.putBoolean("selectable", selectable);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnNodeSelectDialogListener(OnNodeSelectDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Done here because onCreateDialog runs before onCreateView, so the node and the
        // selectable flag are ready when the view is filled.
        mTreeNode = BassamApplication.getInstance().getTreeNodes().get(getArguments().getString("node_id"));
        mSelectable = getArguments().getBoolean("selectable");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_out_of_family, container, false);
        ImageView picture = view.findViewById(R.id.image_view_profile);
        TextView name = view.findViewById(R.id.text_view_name);
        TextView familyName = view.findViewById(R.id.text_view_family_name);
        TextView nodeId = view.findViewById(R.id.text_view_node_id);
        Button select = view.findViewById(R.id.button_select);
        Button back = view.findViewById(R.id.button_back);

        FamilyTreeNode node = mTreeNode.data();
        name.setText(node.getName());
        // Gender "0" gets mail_color and "1" gets femail_color; any other value keeps the layout's
        // text color.
        if (node.getGender().equalsIgnoreCase("0")) {
            name.setTextColor(getResources().getColor(R.color.mail_color));
        } else if (node.getGender().equalsIgnoreCase("1")) {
            name.setTextColor(getResources().getColor(R.color.femail_color));
        }
        // The family name is derived from the TreeNode, not only its data, which is why the whole
        // node is kept in mTreeNode.
        familyName.setText(UtilMethods.getFamilyName(mTreeNode));
        nodeId.setText(node.getNodeId());
        // An empty picture URL shows the placeholder without starting a load, and a URL that fails
        // to load falls back to the same placeholder through error().
        if (node.getProfilePictureSquare().isEmpty()) {
            picture.setImageResource(R.drawable.daleel_listing_placeholder);
        } else {
            Glide.with(getActivity())
                    .load(node.getProfilePictureSquare())
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.daleel_listing_placeholder)
                    .into(picture);
        }

        // A disabled button receives no clicks, so the listener is reached only for a selectable
        // node.
        select.setEnabled(mSelectable);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is dismissed before the callback, so the listener runs with the card
                // already closing and can open another screen or dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onNodeSelected(mTreeNode);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Font font = new Font(getActivity());
        font.setFontHelveBold(name, "");
        font.setFontHelveReg(familyName, "");
        font.setFontHelveReg(nodeId, "");
        font.setFontHelveBold(select, "");
        font.setFontHelveBold(back, "");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set after super.onStart has shown the dialog, so the card fills the screen with no
            // platform frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
