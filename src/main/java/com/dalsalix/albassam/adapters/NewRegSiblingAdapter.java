/*
 * Binds an editable list of new siblings, each row with one name field and a remove button, and
 * writes typed names back into the FamilyMember objects of the list passed to setList. Binding,
 * replacing the list and removing a row each call the optional OnSiblingAddListener. setList must
 * be called before the RecyclerView asks for items, since mList starts unset.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class NewRegSiblingAdapter extends RecyclerView.Adapter<NewRegSiblingAdapter.ViewHolder> {
    private ArrayList<FamilyMember> mList;
    private Context context;
    private OnSiblingAddListener mListener;
    private Boolean mParentMale = false;

    public NewRegSiblingAdapter(Context context, Boolean isMale) {
        this.context = context;
        this.mParentMale = isMale;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_new_sibling_list_item, parent, false);

        return new ViewHolder(view);
    }

    public void setListener(OnSiblingAddListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener runs on every bind, including rebinding while scrolling, not only when the
        // list changes.
        if (mListener != null) {
            mListener.siblingUpdated();

        }
        FamilyMember qualification = mList.get(position);
        holder.position = position;
        // The member is stored before setText because setText fires the watcher, which writes into
        // whichever member the holder holds at that moment.
        holder.qualification = qualification;
        holder.firstName.setText(qualification.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the caller's list by reference, so removals made through the rows change that same
     * list.
     */
    public void setList(ArrayList<FamilyMember> mList) {
        this.mList = mList;
        if (mListener != null)
            mListener.siblingUpdated();
        notifyDataSetChanged();
    }

    public interface OnSiblingAddListener {
        public void siblingUpdated();
    }


    /**
     * Row holder whose qualification field is swapped on each bind while its single watcher stays
     * attached.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        FamilyMember qualification;


        EditText firstName;
        ImageView crossBtn;
        TextView mTextViewNameTitle;
        private LinearLayout mNamelayout;


        public ViewHolder(View itemView) {
            super(itemView);
            mNamelayout = itemView.findViewById(R.id.layout_name);

            firstName = itemView.findViewById(R.id.et1);
            crossBtn = itemView.findViewById(R.id.remove);
            mTextViewNameTitle = itemView.findViewById(R.id.text_view_name_title);
            crossBtn.setOnClickListener(this);

            Font font = new Font(context);
            font.setFontHelveReg((EditText) itemView.findViewById(R.id.et1), "");
            font.setFontHelveReg(mTextViewNameTitle, "");
            setAllListeners();
            crossBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index is read once; the list changes before the adapter is notified.
            int pos = getAdapterPosition();
            // NO_POSITION means the row is not currently bound to an adapter position, so the
            // click is ignored.
            if (pos == RecyclerView.NO_POSITION)
                return;
            mList.remove(pos);
            notifyItemRemoved(pos);
            if (mListener != null)
                mListener.siblingUpdated();

        }

        /**
         * Runs once per holder; after each change the watcher copies the full field text into the
         * stored member, and it skips changes made before any member is bound.
         */
        public void setAllListeners() {

            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String charSequence = editable.toString();
                    if (qualification != null) {
                        qualification.setName(charSequence);
                    }
                }
            });


        }

    }
}
