package com.dalsalix.albassam.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Card-flip transition between the children of a ViewAnimator: the shown child turns away about
 * its vertical axis, then the next child turns in.
 */
public class AnimationFactory {

    private static final int HALF_FLIP_DURATION = 250;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    /**
     * Flips to the next child of the animator (the first one after the last).
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
        float sign = dir == FlipDirection.LEFT_RIGHT ? 1 : -1;

        Animation out = new FlipAnimation(0, 90 * sign);
        out.setDuration(HALF_FLIP_DURATION);
        out.setInterpolator(new AccelerateInterpolator());

        Animation in = new FlipAnimation(-90 * sign, 0);
        in.setDuration(HALF_FLIP_DURATION);
        in.setStartOffset(HALF_FLIP_DURATION);
        in.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);
        viewAnimator.showNext();
    }

    /**
     * Turns a view about its vertical centre line from one angle to another (degrees). The view
     * is hidden while it is edge-on or turned further than that.
     */
    private static class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private float centerX;
        private float centerY;
        private Camera camera;

        FlipAnimation(float fromDegrees, float toDegrees) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setFillAfter(true);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2f;
            centerY = height / 2f;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            if (Math.abs(degrees) >= 90) {
                t.setAlpha(0);
            }
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
