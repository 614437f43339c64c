/*
 * Declares callbacks for when a list item is selected and for when that selection is cleared.
 */
package com.dalsalix.albassam.util;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
