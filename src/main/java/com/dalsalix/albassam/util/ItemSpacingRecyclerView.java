/*
 * Adds space to the left and right of every list item and twice that space below it, with no top
 * offset. For a space of 8, that gives 8, 8 and 16 pixels.
 */
package com.dalsalix.albassam.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingRecyclerView extends RecyclerView.ItemDecoration {

    private int space;

    public ItemSpacingRecyclerView(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom =  space*2;
    }

}
