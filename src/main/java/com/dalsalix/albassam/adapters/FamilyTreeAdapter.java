/*
 * Renders one level of a family tree as a vertical list, with a header row for a parent followed
 * by child rows joined by connector lines. The constructor builds the header from the
 * application-wide tree-node map and inserts it at index 0 of the given list. In CHILDREN mode the
 * header is the profile member and the other rows are its children. In SIBLING mode the header is
 * that member's parent, and the profile member appears highlighted among the rows. getItemViewType
 * picks the row kind, onCreateViewHolder and onBindViewHolder style rows from it, and a tap on any
 * other member opens a view-only dialog.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;

import java.util.ArrayList;

public class FamilyTreeAdapter extends RecyclerView.Adapter<FamilyTreeAdapter.ViewHolder> {

    /**
     * Shared with the caller, because the constructor adds the header row to this same list.
     */
    ArrayList<FamilyMember> mList;
    Context context;
    String mProfileFamilyId = "";


    int type = 0;
    /**
     * Row view types returned by getItemViewType; they are separate from CHILDREN and SIBLING,
     * which select the mode.
     */
    int PARENT_HIMSELF = 11;
    int PARENT_DEFAULT = 12;
    int CHILD_HIMSELF = 13;
    int CHILD_DEFAULT = 14;

    public static final int CHILDREN = 0;
    public static final int SIBLING = 1;

    /**
     * profileFamilyId must already be a key of the application's tree-node map. A type other than
     * CHILDREN or SIBLING is handled like SIBLING by getParent but like CHILDREN by
     * getItemViewType.
     */
    public FamilyTreeAdapter(ArrayList<FamilyMember> list, String profileFamilyId, Context context, int type) {
        mList = list;
        this.context = context;
        mProfileFamilyId = profileFamilyId;
        this.type = type;
        // Mutates the caller's list: every later index shifts by one, and position 0 is always the
        // header.
        list.add(0, getParent());
    }

    /**
     * Builds the header from the tree, using the node itself for CHILDREN or its parent otherwise.
     * For a root node outside CHILDREN mode, the member is returned as freshly constructed, with
     * no id, name or picture set.
     */
    FamilyMember getParent() {
        FamilyMember mFamilyMember = new FamilyMember();
        if (type == CHILDREN) {
            FamilyTreeNode familyTreeNode = (FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes().get(mProfileFamilyId)).data();
            mFamilyMember.setId(familyTreeNode.getId());
            mFamilyMember.setName(familyTreeNode.getName());
            mFamilyMember.setProfilePictureSquare(familyTreeNode.getProfilePictureSquare());
        } else {
            if (!((TreeNode) BassamApplication.getInstance().getTreeNodes().get(mProfileFamilyId)).isRoot()) {
                FamilyTreeNode familyTreeNode = (FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes().get(mProfileFamilyId)).parent().data();
                mFamilyMember.setId(familyTreeNode.getId());
                mFamilyMember.setName(familyTreeNode.getName());
                mFamilyMember.setProfilePictureSquare(familyTreeNode.getProfilePictureSquare());
            }
        }
        return mFamilyMember;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both parent kinds share one layout and both child kinds share another; the HIMSELF
        // variants differ only in what onBindViewHolder shows. Any other viewType leaves view
        // null.
        View view = null;
        if (viewType == PARENT_DEFAULT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.family_tree_parent_item, parent, false);
        } else if (viewType == PARENT_HIMSELF) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.family_tree_parent_item, parent, false);
        } else if (viewType == CHILD_DEFAULT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.family_tree_child_item, parent, false);
        } else if (viewType == CHILD_HIMSELF) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.family_tree_child_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTextViewName.setText(mList.get(position).getName());
        // Gender "0" and "1" pick the two name colours; any other value sets no colour, so a
        // recycled row keeps the colour it already had.
        if (mList.get(position).getGender().equalsIgnoreCase("0")) {
            holder.mTextViewName.setTextColor(context.getResources().getColor(R.color.mail_color));
        } else if (mList.get(position).getGender().equalsIgnoreCase("1")) {
            holder.mTextViewName.setTextColor(context.getResources().getColor(R.color.femail_color));
        }
        if (getItemViewType(position) == PARENT_DEFAULT) {
            // The parent row of siblings keeps its default look
        } else if (getItemViewType(position) == PARENT_HIMSELF) {
            // The header in CHILDREN mode is the profile member, so its square marker is shown and
            // the picture frame's background is cleared.
            holder.mImageViewSquareParent.setVisibility(View.VISIBLE);
            holder.layoutProfileImage.setBackgroundColor(Color.TRANSPARENT);
        } else if (getItemViewType(position) == CHILD_HIMSELF) {
            holder.mImageViewSquareChild.setVisibility(View.VISIBLE);
            holder.layoutProfileImage.setBackgroundColor(Color.TRANSPARENT);
            // The last row hides the lower half of its connector so the line stops there; with a
            // header and three children, only position 3 hides it.
            if (position == mList.size() - 1) {
                holder.mVerticalLineBottom.setVisibility(View.INVISIBLE);
            } else {
                holder.mVerticalLineBottom.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == CHILD_DEFAULT) {
            if (position == mList.size() - 1) {
                holder.mVerticalLineBottom.setVisibility(View.INVISIBLE);
            } else {
                holder.mVerticalLineBottom.setVisibility(View.VISIBLE);
            }
        }
        // A non-empty URL starts the spinner and loads a tenth-size thumbnail first. Both listener
        // callbacks stop the spinner, and returning false lets Glide set the bitmap or the error
        // drawable itself.
        if (!mList.get(position).getProfilePictureSquare().isEmpty()) {
            ImageProgressController.startProgressLoader(holder.imageProgressLoader);
            Glide.with(context).load(mList.get(position).getProfilePictureSquare()).asBitmap().thumbnail(0.1f).centerCrop()
                    .error(R.drawable.daleel_listing_placeholder)
                    .placeholder(android.R.color.transparent)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
                            return false;
                        }
                    })
                    .into(holder.mImageViewProfile);
        } else {
            // Clearing cancels any request still pending from the row's previous binding, so that
            // image cannot land here later; the spinner and the image are then reset.
            Glide.clear(holder.mImageViewProfile);
            holder.imageProgressLoader.setVisibility(View.GONE);
            holder.mImageViewProfile.setImageDrawable(null);
            holder.mImageViewProfile.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // SIBLING mode puts the header at 0 and marks the profile member by matching id. Any other
        // mode puts the header at 0 as PARENT_HIMSELF and all other rows as CHILD_DEFAULT.
        if (type == SIBLING) {
            if (position == 0) {
                return PARENT_DEFAULT;
            } else {
                if (mList.get(position).getId().equals(mProfileFamilyId)) {
                    return CHILD_HIMSELF;
                } else {
                    return CHILD_DEFAULT;
                }
            }
        } else {
            if (position == 0) {
                return PARENT_HIMSELF;
            } else {
                return CHILD_DEFAULT;
            }
        }
    }

    /**
     * Stores the list as given, without inserting a header row or notifying any change, so the
     * caller must put the header at index 0 and notify.
     */
    public void setList(ArrayList<FamilyMember> list) {
        this.mList = list;
    }


    /**
     * As an inner class, the holder reads the adapter's mList, mProfileFamilyId and context
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextViewName;
        ImageView mImageViewProfile;
        ImageView mImageViewSquareChild;
        ImageView mImageViewSquareParent;
        View mHorizontalLine;
        View mVerticalLineTop;
        View mVerticalLineBottom;
        ImageView imageProgressLoader;
        RelativeLayout layoutProfileImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewName = itemView.findViewById(R.id.text_view_name);
            mImageViewProfile = itemView.findViewById(R.id.image_view_profile);
            mImageViewSquareChild = itemView.findViewById(R.id.square_child);
            mImageViewSquareParent = itemView.findViewById(R.id.square_parent);
            mHorizontalLine = itemView.findViewById(R.id.horizontal_line);
            mVerticalLineTop = itemView.findViewById(R.id.vertical_line_top);
            mVerticalLineBottom = itemView.findViewById(R.id.vertical_line_bottom);
            imageProgressLoader = itemView.findViewById(R.id.image_view_progress_loader_1);
            layoutProfileImage = itemView.findViewById(R.id.layout_profile_image);
            Font f = new Font(context);
            f.setFontHelveBold(mTextViewName, "");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click can arrive while the row has no adapter position, for example just after
            // removal, so it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only rows other than the profile member open the dialog. The context must be a
            // BaseActivity, because its support fragment manager hosts the dialog.
            if (!mProfileFamilyId.equals(mList.get(getAdapterPosition()).getId())) {
                DaleelDialog dialog = DaleelDialog.newInstance(mList.get(getAdapterPosition()).getId(), DaleelDialog.TYPE_VIEW_ONLY);
                BaseActivity baseActivity = (BaseActivity) context;
                dialog.showIfIdValid(baseActivity,
                        baseActivity.getSupportFragmentManager(),
                        "dialog", mList.get(getAdapterPosition()).getId());
            }


        }
    }
}
