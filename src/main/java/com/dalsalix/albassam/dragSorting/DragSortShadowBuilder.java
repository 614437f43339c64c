package com.dalsalix.albassam.dragSorting;

import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of the whole row, held at the point where the row was touched.
 */
public class DragSortShadowBuilder extends View.DragShadowBuilder {
    public static final String TAG = DragSortShadowBuilder.class.getSimpleName();

    private final Point touchPoint;

    public DragSortShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        View view = getView();
        shadowSize.set(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        shadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }
}
