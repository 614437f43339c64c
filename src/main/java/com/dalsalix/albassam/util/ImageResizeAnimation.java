/*
 * Animates a view's layout width and height from its size when the animation is built to the width
 * and height in the given layout params. Each value moves by straight-line interpolation, and
 * layout is requested on every frame.
 */
package com.dalsalix.albassam.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ImageResizeAnimation extends Animation {

    View view;
    int startWidth;
    RelativeLayout.LayoutParams targetWidth;
    int startHeight;


    public ImageResizeAnimation(View view, RelativeLayout.LayoutParams targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // The start size is read here, so a view not yet laid out starts from 0 by 0.
        this.startWidth = view.getWidth();
        this.startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // For example, a start width of 100, a target of 300 and an interpolated time of 0.5 give
        // 100 + 200 × 0.5 = 200.
        int newWidth = (int) (startWidth + (targetWidth.width - startWidth) * interpolatedTime);
        int newHeight = (int) (startHeight + (targetWidth.height - startHeight) * interpolatedTime);

        view.getLayoutParams().width = newWidth;
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
