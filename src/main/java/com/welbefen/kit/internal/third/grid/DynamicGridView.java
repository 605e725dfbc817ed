/*
 * Adds an edit mode to GridView. While a drag position is set, finger moves ask an
 * AppCenterAdapter to move that item onto whichever item lies under the finger, and each step is
 * reported to an optional listener. startEditMode must be called with the pressed position before
 * dragging works; stopEditMode clears both.
 */
package com.welbefen.kit.internal.third.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.welbefen.kit.AppCenterAdapter;

/**
 * A grid whose items can be dragged to a new place in edit mode (the app center): a drag from the
 * pressed item to the item under the finger moves it there.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private boolean editMode;
    /**
     * INVALID_POSITION means no item is being dragged, even while edit mode stays on.
     */
    private int dragPosition = INVALID_POSITION;
    private OnDragListener onDragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.onDragListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        // Edit mode turns on even for INVALID_POSITION, but touches then go to GridView until a
        // later start supplies a position.
        if (onDragListener != null && position != INVALID_POSITION) {
            onDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (editMode && dragPosition != INVALID_POSITION) {
            // ACTION_DOWN and other actions fall through to GridView, so taps still behave
            // normally.
            if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
                // Over gaps or empty space this gives INVALID_POSITION, which leaves the item
                // where it is.
                int over = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (over != INVALID_POSITION && over != dragPosition && getAdapter() instanceof AppCenterAdapter) {
                    ((AppCenterAdapter) getAdapter()).move(dragPosition, over);
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(dragPosition, over);
                    }
                    // Follows the item to its new index so the next step starts there. Dragging
                    // item 2 over 5 and then 6 gives move(2,5) and then move(5,6).
                    dragPosition = over;
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger ends the drag but keeps edit mode on; dragging again
                    // needs another startEditMode.
                    dragPosition = INVALID_POSITION;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
