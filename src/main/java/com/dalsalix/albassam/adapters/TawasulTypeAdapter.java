/*
 * Spinner adapter for TwasulTypes items. Both the closed view and the dropdown rows show
 * right-aligned, right-to-left white text in the regular Helve font. The text colours used by
 * getView and getDropDownView are set by the constructor that takes the hint and colour arguments.
 * Views come from ArrayAdapter, which shows each item's toString.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.model.TwasulTypes;
import com.dalsalix.albassam.util.Font;

import java.util.List;

public class TawasulTypeAdapter extends ArrayAdapter<TwasulTypes> {
    public List<TwasulTypes> mList;
    TwasulTypes mHintValue;
    private int mHintTextColor;
    private int mTextColor;
    private float mType;
    public static int TYPE_DEFAULT = -1;
    public static int SHOW_FIRST_ITEM_AS_HINT = -100;
    public TawasulTypeAdapter(Context context, int resource, List<TwasulTypes> objects) {
        super(context, resource, objects);
    }

    public TawasulTypeAdapter(Context context, int resource, List<TwasulTypes> objects, TwasulTypes hintItem, int hintTextColor, int textColor,
                              float type) {
        // The resource argument is not used; the platform simple_spinner_dropdown_item layout is
        // inflated instead.
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        // The passed colors are ignored; both texts are always white
        hintTextColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#ffffff");

        this.mHintValue = hintItem;
        this.mList = objects;
        this.mHintTextColor = hintTextColor;
        this.mTextColor = textColor;
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Taking care of hint item
        View view = super.getView(position, convertView, parent);
        // The cast relies on that layout's root being a CheckedTextView.
        CheckedTextView tv = (CheckedTextView) view;
        tv.setTextColor(mTextColor);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);

        // Position 0 is treated as the hint and takes the hint colour.
        if (position == 0) {
            tv.setTextColor(mHintTextColor);
        }
        Font font = new Font(getContext());
        font.setFontHelveReg(tv, "");
        if (position == getCount()) {
            tv.setTextColor(mHintTextColor);
        }
        // Padding is given in dp and converted with the screen density. At density 2.0 the top
        // padding is (int)(2.0*-6) = -12 px, which pulls the text up, and the right padding is 10
        // px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        tv.setPadding(0, (int)(scale*-6), (int)(scale*5), 0);
        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        CheckedTextView tv = (CheckedTextView) view;
        // Dropdown rows get a half-transparent background: the alpha byte 0x80 comes before the
        // RGB value.
        tv.setBackgroundColor(Color.parseColor("#80254072"));
        tv.setTextColor(mTextColor);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Dropdown text is pulled up further: at density 2.0 the top padding is -22 px and the
        // right padding is 10 px.
        tv.setPadding(0, (int)(-11*scale), (int)(scale*5), 0);
        Font font = new Font(getContext());
        font.setFontHelveReg(tv, "");

        return view;
    }
}
