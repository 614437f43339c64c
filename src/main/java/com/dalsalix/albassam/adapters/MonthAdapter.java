/*
 * Supplies a spinner of calendar entries: the closed view shows an entry's value, and the
 * drop-down shows English or Arabic titles, chosen by the mIsGor flag. The backing list's last
 * entry is left out of the visible count and holds the current value, which setCurrent writes.
 * Position 0 is treated as a hint in both views.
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

public class MonthAdapter extends ArrayAdapter<HijGorCalender.HijGorItem> {
    private int mTextColor;
    private int mHintTextColor;
    private List<HijGorCalender.HijGorItem> mList;
    private Boolean mIsGor = true;
    Context mContext;
    /**
     * Sets only the base adapter state; mList and mContext, which the views below read, are
     * assigned only by the three-argument constructor.
     */
    public MonthAdapter(Context context, int resource, List<HijGorCalender.HijGorItem> objects) {
        super(context, resource, objects);

    }



    public MonthAdapter(Context context, List<HijGorCalender.HijGorItem> list, Boolean isGor) {
        super(context, android.R.layout.simple_spinner_dropdown_item, list);
        mContext = context;
        int hintColor = Color.parseColor("#ffffffff");
        int textColor = Color.parseColor("#ffffffff");


        mList = list;
        mTextColor = textColor;
        mHintTextColor = hintColor;
        mIsGor = isGor;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get the view
        View view = super.getView(position, convertView, parent);
        CheckedTextView text = (CheckedTextView) view;

        text.setTextColor(mTextColor);
        text.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        Font font = new Font(getContext());
        //set the color of first item in the spinner (the hint item)
        if (position == 0) {
            text.setTextColor(mHintTextColor);

        }
        final float d = getContext().getResources().getDisplayMetrics().density;
        // The cast applies to the density alone, so a density of 2.75 gives 2 * 5 = 10 pixels of
        // top and right padding.
        int p = (int) d * 5;
        text.setPadding(0,p,p,0);
            text.setText(mList.get(position).getValue(mIsGor));
        font.setFont(text,"");
        return view;

    }

    public void update(Boolean isGor){
        // The next getView or getDropDownView call reads the new flag; nothing here asks the
        // spinner to redraw.
        mIsGor = isGor;
    }

    // the last item holds the current value and is not shown in the list
    @Override
    public int getCount() {
        int count = super.getCount();
        // A list of 13 entries reports 12, while an empty list reports 0 instead of -1.
        return count == 0 ? count : count -1 ;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //get the view
        View view = super.getDropDownView(position, convertView, parent);
        CheckedTextView text = (CheckedTextView) view;
        text.setBackgroundColor( Color.parseColor("#80254072"));
        text.setTextColor(mTextColor);
        text.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        Font font = new Font(getContext());
        // Drop-down rows show titles rather than the values that getView uses; for position 0 the
        // hint below then replaces whichever title was set.
        if(mIsGor){
            text.setText(mList.get(position).getTitleEn());
        }
        else{
            text.setText(mList.get(position).getTitleAr());
        }
        // the first item is the hint
        if(position == 0 )
            text.setText(ArabicReshape.reshape(mContext.getString(R.string.tree_button_hint)));

        font.setFont(text,"");
        return view;

    }

    public void setCurrent(String year){
        // getCount() is one less than the list size, so this index is the hidden last entry; both
        // language values get the same year string.
        mList.get(getCount()).setValueAr(year);
        mList.get(getCount()).setValueEn(year);

    }
}
