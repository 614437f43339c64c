/*
 * Listener with four no-argument callbacks for opened, closed, opening and closing.
 */
package com.dalsalix.albassam.interfaces;

public interface OnPanelMovementListener {

    public void onOpened();

    public void onClosed();

    public void onOpening();

    public void onClosing();
}
