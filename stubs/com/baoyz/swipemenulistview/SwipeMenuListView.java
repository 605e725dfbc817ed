/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served).
 * A ListView whose rows get a menu (built by the SwipeMenuCreator) that a swipe to the left opens;
 * a tap on a menu button calls OnMenuItemClickListener with the row position, the menu and the button index.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private RowLayout openRow;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at position (as a left swipe does).
     */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof RowLayout) {
            openMenu((RowLayout) child, position);
        }
    }

    public void closeMenu() {
        if (openRow != null) {
            openRow.menuView.setVisibility(View.GONE);
            int position = openRow.position;
            openRow = null;
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeEnd(position);
            }
        }
    }

    private void openMenu(RowLayout row, int position) {
        if (openRow == row) {
            return;
        }
        closeMenu();
        if (row.menuView.getChildCount() == 0) {
            return;
        }
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(position);
        }
        row.menuView.setVisibility(View.VISIBLE);
        openRow = row;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchPosition != INVALID_POSITION && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    View child = getChildAt(touchPosition - getFirstVisiblePosition());
                    if (child instanceof RowLayout) {
                        if (dx < 0) {
                            openMenu((RowLayout) child, touchPosition);
                        } else if (openRow == child) {
                            closeMenu();
                        }
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    touchPosition = INVALID_POSITION;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view and, beside it, the menu buttons (hidden until opened).
     */
    private class RowLayout extends LinearLayout {
        final LinearLayout menuView;
        View contentView;
        int position;

        RowLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(View.GONE);
        }

        void bind(View content, int position) {
            this.position = position;
            if (contentView != content) {
                removeAllViews();
                contentView = content;
                addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (openRow == this) {
                openRow = null;
            }
            menuView.setVisibility(View.GONE);
            menuView.removeAllViews();
            if (menuCreator == null) {
                return;
            }
            final SwipeMenu menu = new SwipeMenu(getContext());
            menuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleColor() != 0) {
                    button.setTextColor(item.getTitleColor());
                }
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                if (item.getIcon() != null) {
                    button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                }
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
                menuView.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = RowLayout.this.position;
                        closeMenu();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(pos, menu, index);
                        }
                    }
                });
            }
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(parent.getContext());
            View old = row.contentView;
            View content = adapter.getView(position, old, row);
            row.bind(content, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
