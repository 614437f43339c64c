/*
 * Adapts a list of Education entries to a spinner that shows each entry's Arabic name
 * right-aligned in a right-to-left layout with the Helve regular font. The closed view and the
 * drop-down rows are styled separately, and the drop-down rows also get a translucent background
 * and extra spaces around the name. getPos maps an entry back to its row index by id, so a caller
 * can select it.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.model.Education;
import com.dalsalix.albassam.util.Font;

import java.util.List;

public class EducationSpinnerAdapter extends ArrayAdapter<Education> {

    private Education mHintValue;
    private int mHintTextColor;
    private int mTextColor;
    private float mTextSize;

    public List<Education> mList;


    public EducationSpinnerAdapter(Context context, int textViewResourceId,
                                   List<Education> objects) {
        super(context, textViewResourceId, objects);
        mList = objects;
    }

    /**
     * textViewResourceId is ignored, and the platform drop-down item layout is used instead. The
     * hint is appended to the end of the caller's own list, and only when textSize is exactly 10.
     * Both colour arguments are overwritten with white before they are stored, so every row uses
     * white text whatever the caller passes.
     */
    public EducationSpinnerAdapter(Context context, int textViewResourceId,
                                   List<Education> objects, Education hint, int textColor, int hintTextColor, float textSize) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);

        if (textSize == 10 && hint != null) {
            objects.add(hint);
        }

        textColor = Color.parseColor("#ffffff");
        hintTextColor = Color.parseColor("#ffffff");

        mHintValue = hint;
        mList = objects;
        mHintTextColor = textColor;
        mTextColor = hintTextColor;
        mTextSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // super.getView inflates or reuses a row and binds the item's toString, which is replaced
        // below by the Arabic name. The cast needs the row layout's root to be a CheckedTextView,
        // as it is for the platform drop-down item used by the second constructor.
        View view = super.getView(position, convertView, parent);

        CheckedTextView tv = (CheckedTextView) view;
        tv.setTextColor(mTextColor);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        Font font = new Font(getContext());
        font.setFontHelveReg(tv, "");

        // Position 0 gets the hint colour; with both colours set to white by the constructor, this
        // shows no visible difference.
        if (position == 0) {
            tv.setTextColor(mHintTextColor);
        }

        tv.setText(mList.get(position).getNameAr());


        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float dp = metrics.density;
        // The value named bottom is passed as the top argument of setPadding, so it pulls the text
        // upward. The end padding casts density before multiplying: at density 2.75 the top is
        // (int)(-16.5) = -16 px while the right is 2 * 5 = 10 px.
        int paddingBottomInPx = (int) (-6 * dp);
        int paddingEndInPx = (int) dp * 5;
        tv.setPadding(0, paddingBottomInPx, paddingEndInPx, 0);


        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        //Style item text
        CheckedTextView tv = (CheckedTextView) view;
        // The first two hex digits of this ARGB string are alpha, so the background is
        // semi-transparent.
        tv.setBackgroundColor(Color.parseColor("#80254072"));
        tv.setTextColor(mTextColor);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        Font font = new Font(getContext());
        font.setFontHelveReg(tv, "");
        tv.setText("  " + mList.get(position).getNameAr() + "  ");


        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float dp = metrics.density;
        // Drop-down rows are pulled up further, -11 dp instead of the -6 dp used for the closed
        // view.
        int paddingBottomInPx = (int) (-11 * dp);
        int paddingEndInPx = (int) dp * 5;
        tv.setPadding(0, paddingBottomInPx, paddingEndInPx, 0);

        return view;
    }

    /**
     * A linear scan compares ids with ==. It returns the index of the first match, or 0 when
     * nothing matches, which is the same value a match on the first row gives.
     */
    public int getPos(Education education) {
        int pos = 0;
        for (Education e : mList) {
            if (e.getId() == education.getId()) {
                pos = mList.indexOf(e);
                break;
            }
        }
        return pos;
    }
}
