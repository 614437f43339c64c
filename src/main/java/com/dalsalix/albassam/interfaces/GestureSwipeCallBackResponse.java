/*
 * Callback that receives a single boolean, isVisible, when invoked.
 */
package com.dalsalix.albassam.interfaces;

public interface GestureSwipeCallBackResponse {
    public void OnGestureInvoke(boolean isVisible);
}
