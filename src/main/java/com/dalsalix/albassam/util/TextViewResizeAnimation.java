/*
 * Animates a TextView's text size in pixels from its size when built toward a target.
 */
package com.dalsalix.albassam.util;

import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * Animates a TextView's text size from its current size to the given size (pixels).
 */
public class TextViewResizeAnimation extends Animation {

    TextView textView;
    float startSize;
    float targetSize;

    public TextViewResizeAnimation(TextView textView, float targetSize) {
        this.textView = textView;
        this.targetSize = targetSize;
        // The start size is read at construction, so size changes made before the animation runs
        // are ignored.
        this.startSize = textView.getTextSize();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The size is set in pixels because getTextSize reports pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize + (targetSize - startSize) * interpolatedTime);
    }
}
