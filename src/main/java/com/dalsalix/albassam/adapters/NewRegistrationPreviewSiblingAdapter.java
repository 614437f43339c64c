/*
 * Shows a preview list of sibling family members, one black name per row, with no gender colouring
 * or extra name parts. Rows come from the list given to setList, which must be called before the
 * RecyclerView lays out, because mList starts unset and getItemCount reads its size.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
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

public class NewRegistrationPreviewSiblingAdapter extends RecyclerView.Adapter<NewRegistrationPreviewSiblingAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FamilyMember> mList;

    public NewRegistrationPreviewSiblingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_reg_preview_sibling_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FamilyMember member = mList.get(position);

        // Only the first name is shown, passed through ArabicReshape.reshape without the trailing
        // space that the child preview adds.
        holder.name.setText(ArabicReshape.reshape(member.getName()));
        holder.name.setTextColor(Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(ArrayList<FamilyMember> list)
    {
        // Keeps the caller's list by reference, then redraws every row.
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.text_view_name);

            // The font is applied once per created holder, not on each bind.
            Font font = new Font(context);
            font.setFontHelveReg(name, "");
        }

        @Override
        public void onClick(View view) {
        }
    }
}
