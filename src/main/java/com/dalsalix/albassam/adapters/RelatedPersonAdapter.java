/*
 * Lists persons related to someone in the family tree, showing each one's coloured first name and
 * family name, and opens a view-only DaleelDialog for the tapped person. Each RelatedPerson id is
 * looked up in the tree node map held by BassamApplication, so every id in the list must already
 * be present there. The context must be a BaseActivity, because clicks cast it to reach the
 * fragment manager.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.RelatedPerson;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;

public class RelatedPersonAdapter extends RecyclerView.Adapter<RelatedPersonAdapter.ViewHolder> {

    Context context;
    ArrayList<RelatedPerson> mList;

    /**
     * Overwritten on each bind with the node of the row being bound; it holds no state between
     * rows.
     */
    private FamilyTreeNode mNode;

    public RelatedPersonAdapter(ArrayList<RelatedPerson> list, Context context)
    {
        this.mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.related_person_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RelatedPerson relatedPerson = mList.get(position);

        // The map entry is a TreeNode whose data is the FamilyTreeNode that supplies the name and
        // gender.
        mNode = (FamilyTreeNode)((TreeNode)BassamApplication.getInstance().getTreeNodes().get(relatedPerson.getId())).data();

        TreeNode treeNode = (TreeNode)BassamApplication.getInstance().getTreeNodes().get(relatedPerson.getId());

        // Gender "0" gives a blue font tag and any other value purple, with the name wrapped
        // inside the tag.
        String color = mNode.getGender().equalsIgnoreCase("0") ? "<font color='#1870D5'>"+mNode.getName() +"</font>" : "<font color='#BD10E0'>"+mNode.getName() +"</font>";

        // Html.fromHtml colours only the first name; the family name from
        // UtilMethods.getFamilyName follows after a space in the view's default colour.
        holder.mTextViewTitle.setText(Html.fromHtml(color+ " " + UtilMethods.getFamilyName(treeNode)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(ArrayList<RelatedPerson> list)
    {
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mTextViewTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewTitle = itemView.findViewById(R.id.text_view_title);

            Font font = new Font(context);
            font.setFontHelveReg(mTextViewTitle, "");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is checked so a tap while the list changes does not index the list with
            // NO_POSITION.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            DaleelDialog daleelDialog = DaleelDialog.newInstance(mList.get(position).getId(),DaleelDialog.TYPE_VIEW_ONLY);
            BaseActivity baseActivity = (BaseActivity) context;
            // The same id is passed to showIfIdValid, along with the activity, its fragment
            // manager and the dialog tag.
            daleelDialog.showIfIdValid(baseActivity,baseActivity.getSupportFragmentManager(),"dialog",mList.get(position).getId());
            Log.d("Related Person","Click Person");


        }
    }
}
