/*
 * Single no-argument callback, onChange, invoked to report a change.
 */
package com.dalsalix.albassam.interfaces;

public interface OnViewChange {
    public void onChange();
}
