package com.dalsalix.albassam.util;

import android.content.Context;
import android.support.v4.widget.ScrollerCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.dalsalix.albassam.tree.BassamTreeView;

/**
 * Turns the touches on the tree view into its pan, zoom and spin. A one-finger drag moves the
 * tree (BassamTreeView.mPosX/mPosY), a pinch zooms it (mScaleFactor) and a fling spins it: the
 * scroller runs from the current rotation with the fling's speed around the tree centre, and the
 * view's computeScroll copies it into mRotation while isRotationEnabled is set. A new touch stops
 * the spin.
 */
public class NewGestureHandler {

    private static final float MIN_SCALE = 0.05f;
    private static final float MAX_SCALE = 3.0f;

    private final ScrollerCompat mScroller;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private boolean mDragging = false;

    public NewGestureHandler(Context context, ScrollerCompat scroller) {
        mScroller = scroller;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!BassamTreeView.mSupportsZoom) {
                    return false;
                }
                float oldScale = BassamTreeView.mScaleFactor;
                float newScale = Math.max(MIN_SCALE, Math.min(oldScale * detector.getScaleFactor(), MAX_SCALE));
                // The point under the fingers (or the view centre) stays where it is.
                if (BassamTreeView.mSupportsScaleAtFocus) {
                    BassamTreeView.mFocusX = detector.getFocusX();
                    BassamTreeView.mFocusY = detector.getFocusY();
                } else {
                    BassamTreeView.mFocusX = BassamTreeView.mWidth / 2;
                    BassamTreeView.mFocusY = BassamTreeView.mHeight / 2;
                }
                BassamTreeView.mPosX = BassamTreeView.mFocusX - (BassamTreeView.mFocusX - BassamTreeView.mPosX) * newScale / oldScale;
                BassamTreeView.mPosY = BassamTreeView.mFocusY - (BassamTreeView.mFocusY - BassamTreeView.mPosY) * newScale / oldScale;
                BassamTreeView.mScaleFactor = newScale;
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // Only the part of the fling across the radius turns the tree: (r x v) / |r|,
                // clockwise on screen positive. Its distance runs out in the scroller as degrees.
                float rx = e2.getX() - BassamTreeView.mCenterX;
                float ry = e2.getY() - BassamTreeView.mCenterY;
                double r = Math.hypot(rx, ry);
                if (r < mTouchSlop) {
                    return false;
                }
                double tangential = (rx * velocityY - ry * velocityX) / r;
                int velocity = (int) (tangential / BassamTreeView.FLING_VELOCITY_DOWNSCALE);
                if (velocity == 0) {
                    return false;
                }
                BassamTreeView.isRotationEnabled = true;
                mScroller.fling(0, BassamTreeView.mRotation, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                return true;
            }
        });
    }

    public boolean handleTouch(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a spin where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                BassamTreeView.isRotationEnabled = false;
                mDragging = false;
                BassamTreeView.mLastTouchX = event.getX();
                BassamTreeView.mLastTouchY = event.getY();
                BassamTreeView.mActivePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(BassamTreeView.mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // Small moves are still a tap on a node; once the finger has gone further the tree
                // follows it from where it went down.
                if (!mDragging && Math.hypot(x - BassamTreeView.mLastTouchX, y - BassamTreeView.mLastTouchY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (BassamTreeView.mSupportsPan && !mScaleDetector.isInProgress()) {
                        BassamTreeView.mPosX += x - BassamTreeView.mLastTouchX;
                        BassamTreeView.mPosY += y - BassamTreeView.mLastTouchY;
                    }
                    BassamTreeView.mLastTouchX = x;
                    BassamTreeView.mLastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // After a pinch the finger left on the screen drags on from where it is.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == BassamTreeView.mActivePointerId) {
                    BassamTreeView.mActivePointerId = event.getPointerId(index == 0 ? 1 : 0);
                }
                int active = event.findPointerIndex(BassamTreeView.mActivePointerId);
                BassamTreeView.mLastTouchX = event.getX(active);
                BassamTreeView.mLastTouchY = event.getY(active);
                mDragging = true;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BassamTreeView.mActivePointerId = BassamTreeView.INVALID_POINTER_ID;
                break;
        }
        return true;
    }
}
