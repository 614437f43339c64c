/*
 * Declares callbacks for moving an item between positions and for dismissing one.
 */
package com.dalsalix.albassam.util;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
