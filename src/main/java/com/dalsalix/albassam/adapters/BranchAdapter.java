/*
 * A spinner adapter over Branch items that restyles the framework's default item views instead of
 * inflating its own layout. getView styles the selected item of the closed spinner, and
 * getDropDownView styles each dropdown row. Both set white text, right-to-left direction, right
 * gravity, the Font helper and padding computed from screen density.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.model.Branch;
import com.dalsalix.albassam.util.Font;

import java.util.List;

/**
 * Spinner adapter with white text, right-to-left layout and custom font
 *
 */
public class BranchAdapter extends ArrayAdapter<Branch> {

    /**
     * The full constructor sets both to white; the shorter constructor leaves them at 0.
     */
    private int mTextColor, mHintTextColor;
    private Branch mHintValue;
    private float mTextSize;

    private List<Branch> mList;

    /**
     * Leaves colors, hint, size and mList at their defaults, yet getView and getDropDownView still
     * pass the 0 colors to setTextColor.
     */
    public BranchAdapter(Context context, int textViewResourceId,
                          List<Branch> objects) {
        super(context, textViewResourceId, objects);
    }

    public BranchAdapter(Context context, int textViewResourceId,
                          List<Branch> objects, Branch hint, int textColor,
                          int hintTextColor, float textSize) {
        // The given textViewResourceId is not used. Rows always come from
        // simple_spinner_dropdown_item, which is why the views can be cast to CheckedTextView.
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        // the passed colors are ignored, text is always white
        mTextColor = Color.parseColor("#ffffff");
        mHintTextColor = Color.parseColor("#ffffff");

        mHintValue = hint;
        mList = objects;
        mTextSize = textSize;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckedTextView item = (CheckedTextView) view;
        item.setTextColor(mTextColor);
        item.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        Font fontHelper = new Font(getContext());
        fontHelper.setFontHelveReg(item,"");
        // mHintTextColor has the same value as mTextColor, so position 0 looks like every other
        // item.
        if (position == 0) {
            item.setTextColor(mHintTextColor);
        }

        // The padding is in dp converted to pixels. At density 2.0 the top padding is -16 px and
        // the right padding 10 px, which pulls the text upward.
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        view.setPadding(0, (int) (-8 * scale), (int) (scale * 5), 0);

        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);

        CheckedTextView view = (CheckedTextView) v;

        // Alpha 0x80 makes the row background about half transparent.
        view.setBackgroundColor(Color.parseColor("#80254072"));
        view.setTextColor(mTextColor);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // At density 2.0 this gives -22 px of top padding and 10 px of right padding.
        view.setPadding(0, (int) (-11 * scale), (int) (scale * 5), 0);
        Font fontHelper = new Font(getContext());
        fontHelper.setFontHelveReg(view,"");

        return v;
    }


}
