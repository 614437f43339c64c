package com.dalsalix.albassam.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalsalix.albassam.interfaces.GestureSwipeCallBackResponse;

/**
 * Touch listener for the in-app notification bar: a swipe (fling in any direction) reports
 * OnGestureInvoke(true), to dismiss the bar; a tap reports OnGestureInvoke(false), to open it.
 */
public class BassamTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public BassamTouchListener(Context context, final GestureSwipeCallBackResponse callBack) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                callBack.OnGestureInvoke(false);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                callBack.OnGestureInvoke(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
