/*
 * Extends the AppCompat spinner so that, while a click on it is being handled, the selected
 * position it reports is 0. performClick clears a flag around the superclass call, and
 * getSelectedItemPosition reads that flag.
 */
package com.dalsalix.albassam.util;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

public class CustomSpinnerSelection extends AppCompatSpinner{

    /**
     * True except during performClick. It starts true so that ordinary reads return the real
     * selection.
     */
    private boolean mToggleFlag =true;

    public CustomSpinnerSelection(Context context) {
        super(context);
    }

    public CustomSpinnerSelection(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public int getSelectedItemPosition(){

        // During a click, any code the superclass runs that asks for the selection gets 0 instead
        // of the real position.
        if (!mToggleFlag) {

            return 0;

        } else {

            return super.getSelectedItemPosition();

        }

    }

    @Override
    public boolean performClick(){

        //Set the toggle to false to indicate that a reset is happening

        mToggleFlag = false;

        //Allow the performClick to complete before resetting the flag

        boolean btn = super.performClick();

        mToggleFlag = true;

        return btn;

    }

}
