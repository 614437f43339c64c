/*
 * Spinner adapter over CharSequence values, drawn as white right-to-left text with a custom font.
 * The hint-taking constructor appends the hint to the caller's list, and getCount hides that last
 * entry. When the type is SHOW_FIRST_ITEM_AS_HINT, row 0 is drawn in the hint color.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalsalix.albassam.util.Font;

import java.util.List;

public class DefaultValueSpinnerAdapter extends ArrayAdapter<CharSequence>
{
	public static int SHOW_FIRST_ITEM_AS_HINT = -100;
	public static int TYPE_DEFAULT            = -1;

	private List<CharSequence> mList;
	private int mTextColor;
	private int mHintTextColor;
	private CharSequence              mHintValue;
	/**
	 * A float holding the int constants. -100 and -1 are exact in float, so the == comparison in
	 * getView works.
	 */
	private float                     mType                   = TYPE_DEFAULT;

	public DefaultValueSpinnerAdapter( Context context, int textViewResourceId,
			List<CharSequence> objects )
	{
		super(context, textViewResourceId, objects);
	}

	public DefaultValueSpinnerAdapter( Context context, int textViewResourceId,
			List<CharSequence> mList,
			CharSequence hint,
			int textColor, int hintTextColor , float type )
	{
		// The resource id argument is ignored, and both color arguments are replaced with white
		// before they are stored.
		super(context, android.R.layout.simple_spinner_dropdown_item, mList);
		// The hint is kept as a hidden last item
		mList.add(hint);
		textColor = Color.parseColor( "#ffffff" );
		hintTextColor = Color.parseColor( "#ffffff" );
		mHintValue = hint;
		this.mList = mList;
		mHintTextColor = hintTextColor;
		mTextColor = textColor;
		mType = type;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view = super.getView( position, convertView, parent );
		CheckedTextView textView = (CheckedTextView) view;
		textView.setTextColor( mTextColor );
		textView.setLayoutDirection( View. LAYOUT_DIRECTION_RTL );
		textView.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		if(mType == SHOW_FIRST_ITEM_AS_HINT && position == 0){
			textView.setTextColor( mHintTextColor );
		}
		textView.setPadding( 0, 15, 15, 0);
		new Font(getContext()).setFontHelveReg(textView,"");
		// getCount excludes the appended hint, so this position is the hint slot.
		if(position == getCount()){

			textView.setTextColor( mHintTextColor );
		}


		float scale = getContext().getResources().getDisplayMetrics().density;
		// This replaces the padding set above. At density 2.75 the top is -16 px and the right is
		// 13 px, since the product is cast after multiplying.
		textView.setPadding( 0,
				(int) (-6 * scale),
				(int) (scale * 5),
				0 );
		return view;
	}

	@Override
	public int getCount()
	{
		int count = super.getCount();
		// mList is null only under the first constructor, which appends nothing, so there the full
		// count is returned.
		return count == 0 || mList == null ? count : count - 1;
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
		new Font(getContext()).setFontHelveReg(textView,"");
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Drop-down rows get -11 times density at the top, which is -22 px at density 2, and 5
		// times density at the right.
		textView.setPadding( 0,
				(int) (-11 * scale),
				(int) (scale * 5),
				0 );
		return view;
	}
}
