/*
 * Draws a drag shadow from a view while leaving out a FrameLayout's foreground drawable. The
 * foreground is detached, the view is drawn onto the shadow canvas, and the same drawable is then
 * put back on the view.
 */
package com.dalsalix.albassam.dragSorting;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class NoForegroundShadowBuilder extends DragSortShadowBuilder {
    /**
     * Held weakly so the builder does not keep the dragged view alive; once the view is collected,
     * onDrawShadow logs an error and draws nothing.
     */
    private final WeakReference<View> viewRef;

    public NoForegroundShadowBuilder(View view, Point liveTouchPoint) {
        super(view, liveTouchPoint);

        viewRef = new WeakReference<View>(view);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View dragView = viewRef.get();
        if (dragView != null) {
            Drawable saveForegroundDrawable = null;

            // draw the shadow without the frame's foreground, then restore it
            if (dragView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) dragView;
                if (frameLayout.getForeground() != null) {
                    saveForegroundDrawable = frameLayout.getForeground();
                    frameLayout.setForeground(null);
                }
            }
            dragView.draw(canvas);
            // The foreground is restored only when one was removed, so a FrameLayout that had no
            // foreground is left unchanged.
            if (saveForegroundDrawable != null) {
                FrameLayout frameLayout = (FrameLayout) dragView;
                frameLayout.setForeground(saveForegroundDrawable);
            }
        } else {
            Log.e(TAG, "Asked to draw drag shadow but no view");
        }
    }
}
