/*
 * A spinner adapter over City items that reuses the framework dropdown layout and restyles each
 * view in code. The full constructor can append a hint entry to the list, and getCount then hides
 * that last entry. getPos maps a City to its index by id so a caller can preselect it.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.model.City;
import com.dalsalix.albassam.util.Font;

import java.util.List;

/**
 * Spinner adapter with white text, right-to-left layout and custom font.
 * With a text size of 10 the hint item is appended to the list and
 * getCount() leaves out the last item, which is the hint.
 */
public class CityAdapter extends ArrayAdapter<City> {

    private int mTextColor, mHintTextColor;
    private City mHintValue;
    private float mTextSize;

    /**
     * ArrayAdapter keeps this same list reference, so the constructor's add and any later outside
     * change affect both the adapter and this field.
     */
    public List<City> mList;

    public CityAdapter(Context context, int textViewResourceId,
                          List<City> objects) {
        super(context, textViewResourceId, objects);
    }

    public CityAdapter(Context context, int textViewResourceId,
                          List<City> objects, City hint, int textColor,
                          int hintTextColor, float textSize) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);

        // The hint is added to the caller's own list after super, so both the adapter and the
        // caller see it as the last element.
        if (textSize == 10 && hint != null) {
            objects.add(hint);
        }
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
        // mHintTextColor is white too, so position 0 is styled like every other item.
        if (position == 0) {
            item.setTextColor(mHintTextColor);
        }

        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // At density 3.0 this gives -18 px of top padding and 15 px of right padding.
        view.setPadding(0, (int) (-6 * scale), (int) (scale * 5), 0);

        return view;
    }

    @Override
    public int getCount() {
        // The trim depends only on mTextSize, not on whether a hint was actually appended.
        if (mTextSize == 10) {
            int count = super.getCount();
            // With 6 items, including the appended hint, this reports 5, so the hint is never
            // shown.
            return count > 0 ? count - 1 : count;
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);

        CheckedTextView view = (CheckedTextView) v;

        // Alpha 0x80 gives each dropdown row a half-transparent background.
        view.setBackgroundColor(Color.parseColor("#80254072"));
        view.setTextColor(mTextColor);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        Font fontHelper = new Font(getContext());
        fontHelper.setFontHelveReg(view,"");

        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        view.setPadding(0, (int) (-11 * scale), (int) (scale * 5), 0);

        return v;
    }


    /**
     * Compares ids with equals, so each item in mList needs a non-null id. Returns the index of
     * the first match, or 0 when nothing matches, which selects the first item. With [A id 1, B id
     * 2], id 2 gives 1 and id 9 gives 0. In hint mode the search also covers the appended hint.
     */
    public int getPos(City city){
        for (City i : mList){
            if (i.getId().equals(city.getId())){
                return mList.indexOf(i);
            }
        }
        return 0;
    }

}
