/*
 * Edits a variable-length list of grandparent names, one EditText with a remove button per string.
 * Each row's text watcher writes edits straight back into the shared list at the row's adapter
 * position, and the remove button deletes the entry and rebinds every row. Hints are numbered by
 * position, so a removal renumbers the rows after it. The OnGrandParentUpdated listener is called
 * when the list is replaced, when a row is bound and when a row is removed. setList must run
 * before the adapter is attached, since getItemCount reads the list without a null check.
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

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class GrandParentManualListAdapter extends RecyclerView.Adapter<GrandParentManualListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> mList;

    /**
     * Position of the most recently bound row, overwritten on every bind.
     */
    public int position;

    private OnGrandParentUpdated mListener;

    public GrandParentManualListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manual_grand_parent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String data = mList.get(position);
        this.position = position;
        holder.firstName.setText(data);
        // Rows 0 to 5 get hints numbered 3 to 8, and any row from 6 onward gets the unnumbered
        // hint.
        if (position == 0) {
            holder.firstName.setHint("إسم الجد ٣");
        }
        else if (position == 1) {
            holder.firstName.setHint("إسم الجد ٤");
        }
        else if (position == 2) {
            holder.firstName.setHint("إسم الجد ٥");
        }
        else if (position == 3) {
            holder.firstName.setHint("إسم الجد ٦");
        }
        else if (position == 4) {
            holder.firstName.setHint("إسم الجد ٧");
        }
        else if (position == 5) {
            holder.firstName.setHint("إسم الجد ٨");
        }
        else {
            holder.firstName.setHint("إسم الجد");
        }

        Font f = new Font(context);
        f.setFontHelveReg(holder.firstName,"");

        // Fires on every bind, so scrolling or a full rebind can call the listener many times.
        if (mListener !=null) {
            mListener.grandParentUpdated();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Keeps the given list itself, so edits and removals made in this adapter change the caller's
     * list.
     */
    public void setList(ArrayList<String> list) {
        this.mList = list;
        if (mListener !=null) {
            mListener.grandParentUpdated();
        }
        notifyDataSetChanged();
    }


    public OnGrandParentUpdated getListener() {
        return mListener;
    }

    public void setListener(OnGrandParentUpdated listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        EditText firstName;
        ImageView crossBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            firstName = itemView.findViewById(R.id.child_first_name);
            crossBtn = itemView.findViewById(R.id.remove);
            crossBtn.setOnClickListener(this);

            Font f = new Font(context);
            f.setFont(firstName,"");

            crossBtn.setOnClickListener(this);

            // The watcher is attached once per holder and reads getAdapterPosition on each change,
            // so it follows the holder through rebinds. setText in onBindViewHolder also triggers
            // it, writing the bound value back unchanged.
            firstName.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // Remove then insert at the same index replaces the text and keeps the size:
                    // editing row 1 of [a, b, c] to "x" gives [a, x, c].
                    mList.remove(getAdapterPosition());
                    mList.add(getAdapterPosition(), text);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        }


        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // A full rebind, rather than notifyItemRemoved, so every later row gets its renumbered
            // hint.
            mList.remove(getAdapterPosition());
            notifyDataSetChanged();
            if (mListener !=null) {
                mListener.grandParentUpdated();
            }
        }
    }

    /**
     * Implemented by the owner to react whenever the names change.
     */
    public interface OnGrandParentUpdated {
        void grandParentUpdated();
    }


    private class MyCustomEditTextListener implements TextWatcher {
        private View view;
        private MyCustomEditTextListener(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            mList.remove(position);
            mList.add(position,text);
        }
    }
}
