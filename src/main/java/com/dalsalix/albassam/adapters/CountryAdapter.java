/*
 * Adapts a list of Country objects for a spinner and draws each row as white, right-aligned,
 * right-to-left text with a custom font and padding scaled by screen density. The second
 * constructor appends the hint to the list only when the text size is exactly 10. In that mode
 * getCount hides the appended hint. getPos maps a selected country back to its row by comparing
 * ids.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.model.Country;
import com.dalsalix.albassam.util.Font;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country>
{
	public List<Country> mList;
	private int mTextColor;
	private int mHintTextColor;
	private Country                   mHintValue;
	private float                     mTextSize;

	public CountryAdapter( Context context, int textViewResourceId,
			List<Country> objects )
	{
		super(context, textViewResourceId, objects);
		this.mList = objects;
	}
	public CountryAdapter( Context context, int textViewResourceId,
			List<Country> mList,
			Country hint,
			int textColor, int hintTextColor , float textSize )
	{
		// The textViewResourceId argument is ignored here, because rows always use the platform
		// spinner dropdown layout.
		super(context, android.R.layout.simple_spinner_dropdown_item, mList);
		// A text size of 10 marks the mode in which the hint is appended to the list
		if(textSize == 10.0F){
			// This adds the hint to the caller's own list object, since that same list backs the
			// adapter.
			mList.add(hint);
		}
		// Both color arguments are replaced with white before they are stored, so the values
		// passed in are not the ones used.
		hintTextColor = Color.parseColor( "#ffffff" );
		textColor = Color.parseColor( "#ffffff" );
		mHintValue = hint;
		this.mList = mList;
		mHintTextColor = hintTextColor;
		mTextColor = textColor;
		mTextSize = textSize;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view = super.getView( position, convertView, parent );
		CheckedTextView textView = (CheckedTextView) view;
		textView.setTextColor( mTextColor );
		textView.setLayoutDirection( View. LAYOUT_DIRECTION_RTL );
		textView.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		new Font(getContext()).setFontHelveReg(textView,"");
		if(position == 0){
			textView.setTextColor( mHintTextColor );
		}
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Padding is computed in pixels and cast after multiplying. At density 2 the top is -12 px
		// and the right is 10 px, and the negative top pulls the text upward.
		textView.setPadding( 0,
				(int) (-6 * scale),
				(int) (scale * 5),
				0 );

		return view;
	}

	@Override
	public int getCount()
	{
		if (mTextSize == 10.0F) {
			int count = super.getCount();
			// Hides the last entry, the appended hint. An empty list stays 0.
			return count == 0 ? count : count - 1;
		}else {
			return super.getCount();
		}
	}

	@Override
	public View getDropDownView( int position, View convertView,
			ViewGroup parent )
	{
		View view = super.getDropDownView( position, convertView, parent );
		CheckedTextView textView = (CheckedTextView) view;
		textView.setBackgroundColor( Color.parseColor( "#80254072" ) );
		textView.setTextColor( mTextColor);
		textView.setLayoutDirection( View.LAYOUT_DIRECTION_RTL );
		textView.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		new Font(getContext()).setFontHelveReg(textView,"");
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Drop-down rows use a larger negative top offset than the closed view: -11 times density,
		// so -22 px at density 2.
		textView.setPadding( 0,
				(int) (-11 * scale),
				(int) (scale * 5),
				0 );
		return view;
	}

	/**
	 * mSelectedCountry must not be null. Matching uses the id's equals. When no id matches, the
	 * result is 0, which selects the first row.
	 */
	public int getPos(Country mSelectedCountry){
		for(Country country:mList){
			if(country.getId().equals(mSelectedCountry.getId())){
				int index = mList.indexOf(country);
				return index;
			}
		}
		return 0;
	}
}
