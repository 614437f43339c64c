/*
 * Lets the user reorder RecyclerView rows with the platform drag-and-drop. ViewHolder.startDrag
 * records the row's stable id in draggingId and starts a drag that carries the adapter as local
 * state. On each location event, the listener set on the RecyclerView in the constructor finds the
 * row under the finger and asks the subclass's move to shift the dragged item there. When the drag
 * ends, draggingId is cleared and every row is rebound. Subclasses supply the data moves and the
 * mapping from id back to position.
 */
package com.dalsalix.albassam.dragSorting;

import android.content.ClipData;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

/**
 * RecyclerView adapter whose rows can be dragged to a new place. A drag is started by a row's
 * ViewHolder.startDrag(); while it passes over other rows, move() is asked to move the dragged
 * row there. Rows are tracked by their stable ids (getItemId / getPositionForId).
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView recyclerView;
    /**
     * Stored as a stable id rather than a position because the dragged row's position changes with
     * every successful move.
     */
    private long draggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getItemId in startDrag and getPositionForId in the listener must agree on one row across
        // moves, which needs stable ids.
        setHasStableIds(true);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Only drags started by this adapter are taken.
                if (event.getLocalState() != DragSortAdapter.this) {
                    return false;
                }
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The event coordinates are in the RecyclerView's own space because the
                        // listener is attached to it.
                        View over = DragSortAdapter.this.recyclerView.findChildViewUnder(event.getX(), event.getY());
                        if (over != null) {
                            int toPosition = DragSortAdapter.this.recyclerView.getChildAdapterPosition(over);
                            int fromPosition = getPositionForId(draggingId);
                            // Example: the row with id 42 sits at position 1 and the finger is
                            // over position 3. move(1, 3) returning true reorders the data and
                            // notifyItemMoved(1, 3) animates it. On the next event fromPosition
                            // reads 3, so the row is not moved again. A false return leaves the
                            // views untouched.
                            if (toPosition != RecyclerView.NO_POSITION && toPosition != fromPosition
                                    && move(fromPosition, toPosition)) {
                                notifyItemMoved(fromPosition, toPosition);
                            }
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        draggingId = RecyclerView.NO_ID;
                        // Every row is rebound once dragging stops, whatever moves were made.
                        notifyDataSetChanged();
                        break;
                }
                // Returning true for this adapter's drag keeps the RecyclerView receiving the
                // later location and end events.
                return true;
            }
        });
    }

    /**
     * Must give the current adapter position of the item with this stable id, because fromPosition
     * is looked up again on each event.
     */
    public abstract int getPositionForId(long id);

    /**
     * notifyItemMoved is called only when this returns true, so the implementation reorders its
     * data and reports whether it did.
     */
    public abstract boolean move(int fromPosition, int toPosition);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        /**
         * Starts dragging this row; the shadow comes from getShadowBuilder.
         */
        public void startDrag() {
            // The shadow is anchored at the centre of the row.
            Point touchPoint = new Point(itemView.getWidth() / 2, itemView.getHeight() / 2);
            View.DragShadowBuilder shadowBuilder = getShadowBuilder(itemView, touchPoint);
            ClipData data = ClipData.newPlainText("", "");
            // Set before the drag begins so the first location event already knows which row is
            // moving.
            adapter.draggingId = getItemId();
            // startDragAndDrop replaced startDrag from API 24. Both pass the adapter as local
            // state, which is what the listener checks.
            if (Build.VERSION.SDK_INT >= 24) {
                itemView.startDragAndDrop(data, shadowBuilder, adapter, 0);
            } else {
                itemView.startDrag(data, shadowBuilder, adapter, 0);
            }
        }

        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new DragSortShadowBuilder(itemView, touchPoint);
        }
    }
}
