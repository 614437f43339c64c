/*
 * Spinner adapter over HijGorCalender items that shows each item's value in one of two forms
 * chosen by mIsGor, drawn as white right-to-left text. getCount hides the last list item, and
 * setCurrent writes the current value into that hidden slot. Drop-down row 0 shows a hint string
 * reshaped by ArabicReshape instead of its item.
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

public class DayAdapter extends ArrayAdapter<HijGorCalender.HijGorItem> {
	private List<HijGorCalender.HijGorItem> mList;
	private int mTextColor;
	private int mHintTextColor;

	private Boolean mIsGor = true;

	Context mContext;
	public DayAdapter( Context context, int textViewResourceId, List<HijGorCalender.HijGorItem> objects )
	{
		// Only the second constructor sets mList and mContext, which getView, getDropDownView and
		// setCurrent read.
		super(context, textViewResourceId, objects);
	}

	public DayAdapter( Context context, List<HijGorCalender.HijGorItem> mList , Boolean isGor)
	{
		super(context, android.R.layout.simple_spinner_dropdown_item, mList );
		mContext = context;
		int hintTextColor = Color.parseColor( "#ffffff" );
		int textColor = Color.parseColor( "#ffffff" );
		this.mList = mList;
		mHintTextColor = hintTextColor;
		mTextColor = textColor;
		mIsGor = isGor;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view = super.getView( position, convertView, parent );
		CheckedTextView textView = (CheckedTextView) view;
		textView.setTextColor( mTextColor );
		textView.setLayoutDirection( View. LAYOUT_DIRECTION_RTL );
		textView.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		new Font(getContext()).setFont(textView,"");
		if(position == 0){
			textView.setTextColor( mHintTextColor );
		}
		// Density is cast to int before multiplying. At density 2.75 the scale becomes 2, so both
		// paddings are 10 px.
		int scale = (int) getContext().getResources().getDisplayMetrics().density;
		textView.setPadding( 0, 5 * scale, 5 * scale, 0 );
		// Replaces the text the base adapter set from toString with the value in the chosen form.
		textView.setText(mList.get(position).getValue(mIsGor));
		return view;
	}

	/**
	 * Only changes the flag. Rows show the new form when they are next drawn, because no notify
	 * happens here.
	 */
	public void update(Boolean isGor){
		mIsGor = isGor;
	}

	@Override
	public int getCount()
	{
		int count = super.getCount();
		// The last item is held back as the current-value slot. An empty list stays at 0.
		return count == 0 ? count : count - 1;
	}

	@Override
	public View getDropDownView( int position, View convertView,
								 ViewGroup parent )
	{
		View view = super.getDropDownView( position, convertView, parent );
		CheckedTextView textView = (CheckedTextView) view;
		textView.setBackgroundColor( Color.parseColor( "#80254072" ) );
		textView.setTextColor( mTextColor );
		textView.setLayoutDirection( View.LAYOUT_DIRECTION_RTL );
		textView.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		new Font(getContext()).setFont(textView,"");
		textView.setText("   " +mList.get(position).getValue(mIsGor)+"  ");

		if (position == 0){
			textView.setText(ArabicReshape.reshape(mContext.getString(R.string.tree_button_hint)));
		}

		return view;
	}

	// The item after the last visible one holds the current value
	public void setCurrent(String value) {
		// getCount is size minus one, so this index is the hidden last item. On an empty list
		// getCount is 0 and get(0) throws.
		mList.get(getCount()).setValueAr(value);
		mList.get(getCount()).setValueEn(value);
	}
}
