package com.dalsalix.albassam.util;

import android.animation.Animator;
import android.graphics.Point;
import android.view.animation.Interpolator;

/**
 * Animation controls of a tree view: moving a point of the tree to the centre of the view.
 */
public interface TreeGraphAnimate {

    void setAnimationListener(Animator.AnimatorListener animationListener);

    int getDuration();

    void setDuration(int duration);

    Interpolator getInterpolator();

    void setInterpolator(Interpolator interpolator);

    boolean isAnimating();

    boolean cancelAnimating();

    /**
     * Moves point to the centre of the view; withListener attaches the animation listener.
     */
    void animateToGoalValues(Point point, boolean withListener, boolean varyDuration);

    default void animateToGoalValues(Point point, boolean withListener) {
        animateToGoalValues(point, withListener, false);
    }
}
