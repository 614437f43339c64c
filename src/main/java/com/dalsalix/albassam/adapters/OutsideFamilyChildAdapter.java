/*
 * Lists family members from outside the family, one row each, showing the member's name followed
 * by the names of the mother's father and grandfather. The list is given to the constructor or
 * replaced through setList, which redraws all rows.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class OutsideFamilyChildAdapter extends RecyclerView.Adapter<OutsideFamilyChildAdapter.ViewHolder> {

    private ArrayList<FamilyMember> mList;
    private Context mContext;

    public OutsideFamilyChildAdapter(ArrayList<FamilyMember> list, Context context) {

        this.mContext = context;
        this.mList = list;
        // At construction no RecyclerView is observing yet, so the first layout reads the list
        // regardless of this call.
        this.notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.outside_family_child_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FamilyMember member = mList.get(position);
        // The bound position is kept on the holder next to its view.
        holder.position = position;

        // The three name parts are joined with single spaces and reshaped as one string.
        holder.name.setText(ArabicReshape.reshape(member.getName()+" "+ member.getMotherFatherName()+" "+member.getMotherGrandFatherName()));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(ArrayList<FamilyMember> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView name;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.person_name);

            Font font = new Font(mContext);
            font.setFontHelveReg(name, "");

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
