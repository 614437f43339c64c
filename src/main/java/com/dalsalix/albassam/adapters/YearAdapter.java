/*
 * Spinner adapter of calendar year items that shows each item's value in either Gregorian or Hijri
 * form, chosen by the mIsGor flag, with right-aligned, right-to-left text. Position 0 acts as a
 * hint: it gets the hint color in the closed view and a reshaped hint string in the dropdown. The
 * last list entry is kept out of the count and is the one setCurrent writes.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.HijGorCalender;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.Font;

import java.util.List;

public class YearAdapter extends ArrayAdapter<HijGorCalender.HijGorItem> {

    private List<HijGorCalender.HijGorItem> mList;
    private int mHintTextColor;
    private int mTextColor;
    /**
     * This flag is passed to HijGorItem.getValue to pick which calendar's text is shown. update
     * changes it without refreshing the views, so callers must notify the adapter afterwards.
     */
    private Boolean mIsGor = true;
    Context mContext;

    public YearAdapter(Context context, int resource, List<HijGorCalender.HijGorItem> objects) {
        super(context, resource, objects);
    }

    public YearAdapter(Context context, List<HijGorCalender.HijGorItem> objects, Boolean isGor) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        mContext = context;
        int textColor = Color.parseColor("#ffffff");
        int textColor2 = Color.parseColor("#ffffff");
        this.mList = objects;
        this.mHintTextColor = textColor;
        this.mTextColor = textColor2;
        mIsGor = isGor;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckedTextView txt = (CheckedTextView) view;
        txt.setTextColor(this.mTextColor);
        txt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


        Font font = new Font(getContext());
        font.setFont(txt, "");

        if (position == 0) {
            txt.setTextColor(this.mHintTextColor);
        }

        // The cast applies to density before the multiplication, so a density of 2.75 gives 2 * 5
        // = 10 px of top and right padding.
        int px = (int) getContext().getResources().getDisplayMetrics().density * 5;
        txt.setPadding(0, px, px, 0);


        txt.setText(this.mList.get(position).getValue(mIsGor));
        return view;
    }

    public void update(Boolean isGor) {
        mIsGor = isGor;
    }

    @Override
    public int getCount() {
        int c = super.getCount();
        // Hides the final element: a list of 5 items reports a count of 4, which leaves index 4
        // for setCurrent. An empty list stays at 0 instead of going negative.
        return c == 0 ? c : c - 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        CheckedTextView txt = (CheckedTextView) view;
        txt.setBackgroundColor(Color.parseColor("#80254072"));
        txt.setTextColor(this.mTextColor);
        txt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        Font font = new Font(getContext());
        font.setFont(txt, "");

        // Dropdown text is padded with two spaces on each side; the text at position 0 is then
        // overwritten with the hint.
        txt.setText("  "+this.mList.get(position).getValue(mIsGor)+"  ");

        if (position==0)
            txt.setText(ArabicReshape.reshape(mContext.getString(R.string.tree_button_hint)));






        return view;

    }

    /**
     * Writes the year into both language values of the entry at index getCount(), which is the
     * last entry. Because getCount excludes that entry, the spinner never displays it.
     */
    public void setCurrent(String year) {
        mList.get(getCount()).setValueAr(year);
        mList.get(getCount()).setValueEn(year);

    }


}
