/*
 * Reorders grid items by touch while edit mode is on. startEditMode turns the mode on and may
 * begin a drag. onTouchEvent then handles DOWN, MOVE, UP and CANCEL itself instead of passing them
 * to GridView, and each MOVE over another item asks the grid's BaseDynamicGridAdapter to move the
 * dragged item there. The fields editMode and dragPosition carry the state from one touch event to
 * the next, and two listeners hear when a drag starts, when positions change and when a touch
 * misses every item.
 */
package com.velnevik.icolleague2.cmp.appstore.drggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items can be put in another order: after startEditMode(position), the item
 * touched is dragged across the grid and takes the place of the item it is moved over. A touch
 * outside any item in edit mode is reported to the OnTouchInvalidPositionListener.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }

    /**
     * dragPosition is INVALID_POSITION whenever no item is being dragged, and stopEditMode always
     * puts it back to that value.
     */
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private OnDragListener onDragListener;
    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.onTouchInvalidPositionListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode(int position) {
        editMode = true;
        startDrag(position);
    }

    /**
     * Turns edit mode on with no drag; the first ACTION_DOWN on an item then starts one.
     */
    public void startEditMode() {
        startEditMode(INVALID_POSITION);
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    private void startDrag(int position) {
        dragPosition = position;
        if (position != INVALID_POSITION && onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        // INVALID_POSITION here means the touch point is over no item.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (position == AdapterView.INVALID_POSITION) {
                    if (onTouchInvalidPositionListener != null) {
                        // The listener gets the action code, ACTION_DOWN here, and its answer
                        // becomes the return value of onTouchEvent.
                        return onTouchInvalidPositionListener.onTouchInvalidPosition(event.getAction());
                    }
                    return true;
                }
                startDrag(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: dragging from 2, a MOVE over 5 calls reorderItems(2, 5) and
                // onDragPositionsChanged(2, 5), then dragPosition becomes 5, so a later move over
                // 6 reports (5, 6).
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
                    ListAdapter adapter = getAdapter();
                    // canReorder is asked about the target position; when it refuses, or the
                    // adapter is of another type, dragPosition stays and nothing moves.
                    if (adapter instanceof BaseDynamicGridAdapter
                            && ((BaseDynamicGridAdapter) adapter).canReorder(position)) {
                        ((BaseDynamicGridAdapter) adapter).reorderItems(dragPosition, position);
                        if (onDragListener != null) {
                            onDragListener.onDragPositionsChanged(dragPosition, position);
                        }
                        dragPosition = position;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag but not edit mode; a new ACTION_DOWN on an item starts the next
                // drag.
                dragPosition = INVALID_POSITION;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
