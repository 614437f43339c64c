/*
 * Shows the new children or siblings as read-only rows that can be reordered by dragging, on top
 * of DragSortAdapter. A long press starts the drag. The overrides supply stable ids through
 * getItemId and getPositionForId, and move reorders the backing list, which is the caller's own
 * list. Each row shows either one first name or a three-part name with a gender spinner, chosen by
 * isSibling and mParentMale at bind time.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dragSorting.DragSortAdapter;
import com.dalsalix.albassam.dragSorting.NoForegroundShadowBuilder;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;
import java.util.List;

public class NewRegSortChildAdapter extends DragSortAdapter<NewRegSortChildAdapter.MainViewHolder> {

    /**
     * This is the caller's list, not a copy: move reorders it in place, so whoever passed it in
     * sees the new order.
     */
    private final List<FamilyMember> data;
    public Context context;
    public static final String TAG = NewRegSortChildAdapter.class.getSimpleName();
    Boolean mParentMale = false;
    /**
     * When true, rows show only the first name and hide the gender section, whatever mParentMale
     * says.
     */
    Boolean isSibling = false;

    public NewRegSortChildAdapter(RecyclerView recyclerView, List<FamilyMember> data, Context mContext, Boolean isCurrentFamilyMale, Boolean isSibling) {
        super(recyclerView);
        this.data = data;
        this.context = mContext;
        this.mParentMale = isCurrentFamilyMale;
        this.isSibling = isSibling;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        final View view = li.inflate(R.layout.new_reg_sort_child_list_item, parent, false);

        final MainViewHolder vh = new MainViewHolder(this, view);

        // Row clicks go to an empty handler; the long-click handler is what begins a drag.
        view.setOnClickListener(vh);
        view.setOnLongClickListener(vh);

        return vh;
    }

    /**
     * Holder for one row; it passes the adapter and its view to DragSortAdapter.ViewHolder, which
     * provides startDrag.
     */
    public class MainViewHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        EditText name;
        EditText name2;
        EditText name3;
        TextView textViewGender;
        TextView title;
        Spinner spinnerGender;
        private LinearLayout mNameLayout;
        private LinearLayout mGenderLayout;
        int position;
        FamilyMember familyMember;

        public MainViewHolder(DragSortAdapter adapter, View view) {
            super(adapter, view);

            name = ((EditText) view.findViewById(R.id.et1));
            name2 = ((EditText) view.findViewById(R.id.et2));
            name3 = ((EditText) view.findViewById(R.id.et3));
            textViewGender = ((TextView) view.findViewById(R.id.text_view_gender));
            title = ((TextView) view.findViewById(R.id.text_view_second_name));
            spinnerGender = ((Spinner) view.findViewById(R.id.spinner_gender));
            mNameLayout = ((LinearLayout) view.findViewById(R.id.layout_name));
            mGenderLayout = ((LinearLayout) view.findViewById(R.id.layout_gender));
            Font font = new Font(context);
            font.setFontHelveReg(name, "");
            font.setFontHelveReg(name2, "");
            font.setFontHelveReg(name3, "");
            font.setFontHelveReg(textViewGender, "");
            font.setFontHelveReg(title, "");
            setAllListeners();

        }

        public void setAllListeners() {
            spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    Log.d("onSelected", "i:" + i);
                    Log.d("onNothingSelected", "i:" + "*" +
                            "pos:" + position +
                            "year: " + familyMember.getGender() +
                            "selected: " + spinnerGender.getSelectedItem());
                    // Whenever the spinner reports a selection, its current item text is written
                    // into the member as its gender.
                    String selected = (String) spinnerGender.getSelectedItem();
                    familyMember.setGender(selected);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("onNothingSelected", "i:" + "*" +
                            "pos:" + position +
                            "year: " + familyMember.getGender());
                }
            });
            int defaultGenderColor = Color.parseColor("#d7c6b8");
            ArrayList<CharSequence> degreeList1 = new ArrayList<>();
            degreeList1.add(context.getString(R.string.male));
            degreeList1.add(context.getString(R.string.female));
            DefaultValueSpinnerAdapter valueSpinnerAdapter1 = new DefaultValueSpinnerAdapter(
                    context, android.R.layout.simple_spinner_dropdown_item, degreeList1,
                    context.getString(R.string.no_gender), defaultGenderColor,
                    Color.GRAY, -1.0F);
            // The spinner is disabled and not clickable, so in this list it only shows the gender
            // set at bind time.
            spinnerGender.setEnabled(false);
            spinnerGender.setClickable(false);
            spinnerGender.setAdapter(valueSpinnerAdapter1);
            spinnerGender.setSelection(2);

        }


        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            startDrag();
            return true;
        }

        /**
         * Drag shadows come from NoForegroundShadowBuilder, built for the pressed row and the
         * touch point.
         */
        @Override
        public View.DragShadowBuilder getShadowBuilder(View v, Point touchPoint) {
            return new NoForegroundShadowBuilder(v, touchPoint);
        }
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        FamilyMember qualification = data.get(position);
        // position and familyMember are refreshed here, and the spinner listener reads
        // familyMember when it fires.
        holder.position = position;
        holder.familyMember = qualification;

        if (isSibling) {
            holder.title.setText(ArabicReshape.reshape("الإسم الأول"));

            holder.name.setText(qualification.getName());
            holder.mGenderLayout.setVisibility(View.GONE);
        } else {
            // For a male parent, only the first name is set and the name fields sit in a row;
            // otherwise all three names are shown stacked.
            if (mParentMale) {
                holder.title.setText(ArabicReshape.reshape("الإسم الأول"));
                holder.name.setText(qualification.getName());
                holder.mNameLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                holder.title.setText(ArabicReshape.reshape("الإسم الثلاثي"));
                holder.name.setText(qualification.getName());
                holder.name2.setText(qualification.getSecondName());
                holder.name3.setText(qualification.getThirdName());
                holder.name2.setVisibility(View.VISIBLE);
                holder.name3.setVisibility(View.VISIBLE);
                holder.mNameLayout.setOrientation(LinearLayout.VERTICAL);
            }

            // M, Male or the localized male label select entry 0; F, Female or the female label
            // select 1; anything else falls to 2, the starting selection set in setAllListeners.
            if (qualification.getGender().equalsIgnoreCase("M") || qualification.getGender().equalsIgnoreCase("Male")
                    || qualification.getGender().equals(context.getString(R.string.male))) {
                holder.spinnerGender.setSelection(0);
            } else if (qualification.getGender().equalsIgnoreCase("F") || qualification.getGender().equalsIgnoreCase("Female")
                    || qualification.getGender().equals(context.getString(R.string.female))) {
                holder.spinnerGender.setSelection(1);
            } else
                holder.spinnerGender.setSelection(2);
        }
    }


    @Override
    public long getItemId(final int position) {

        // The member's uid serves as the stable item id, so uids should differ across the list for
        // getPositionForId to find the right row.
        return data.get(position).uid;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    @Override
    public int getPositionForId(final long id) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).uid == id) return i;
        }
        // This is a linear scan over the list; an id that is not found yields position 0 rather
        // than an error.
        return 0;
    }

    @Override
    public boolean move(final int fromPosition, final int toPosition) {

        // move the element to its new position
        data.add(toPosition, data.remove(fromPosition));
        return true;
    }


}
