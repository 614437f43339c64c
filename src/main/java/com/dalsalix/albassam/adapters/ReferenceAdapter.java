/*
 * Lists references, one title row per Reference, using the text from getReference unchanged. The
 * list comes from the constructor; setList swaps the list without notifying, so a caller that
 * replaces it must trigger the redraw itself.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.Reference;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ViewHolder> {

    Context context;
    ArrayList<Reference> mList;

    public ReferenceAdapter(ArrayList<Reference> list, Context context) {

        this.mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reference_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Reference reference = mList.get(position);

        holder.mTextViewTitle.setText(reference.getReference());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(ArrayList<Reference> list)
    {
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTextViewTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewTitle = itemView.findViewById(R.id.text_view_title);

            // The font is applied in the holder, once per created view, not on each bind.
            Font font = new Font(context);
            font.setFontHelveReg(mTextViewTitle, "");
        }
    }
}
