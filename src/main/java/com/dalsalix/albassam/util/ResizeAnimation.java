/*
 * Animates a view's height by writing it into the layout params on every animation step.
 */
package com.dalsalix.albassam.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from startHeight to targetHeight (pixels).
 */
public class ResizeAnimation extends Animation {

    View view;
    int targetHeight;
    int startHeight;

    public ResizeAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With start 100, target 300 and interpolatedTime 0.5, the height becomes 200.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // True tells the framework the view's bounds change during the animation.
        return true;
    }
}
