/*
 * Keeps the grid's items in its own ordered list, and each mutating method calls
 * notifyDataSetChanged so the grid redraws. Changes made directly through getItems are the
 * exception: they don't notify. An item's position serves as its id, and ids are not stable, so a
 * move renumbers items.
 */
package com.velnevik.icolleague2.cmp.appstore.drggridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of a DynamicGridView: holds the items in their current order; reorderItems moves one
 * while it is dragged.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Its own list: the constructor and set copy the given elements, so later changes to the
     * caller's list don't show here.
     */
    private final List<Object> items = new ArrayList<Object>();
    private int columnCount;

    protected BaseDynamicGridAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this(context, columnCount);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items.
     */
    public void set(List<?> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        // Removes the first equal item; an absent item leaves the list unchanged but still
        // notifies.
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The live list: changes made through it don't notify the grid.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Moves the item at originalPosition to newPosition.
     */
    public void reorderItems(int originalPosition, int newPosition) {
        // Out-of-range positions are ignored. For [A,B,C,D], reorderItems(0,2) removes A to leave
        // [B,C,D], then inserts it at 2 to give [B,C,A,D].
        if (originalPosition < 0 || newPosition < 0 || originalPosition >= items.size() || newPosition >= items.size()) {
            return;
        }
        Object item = items.remove(originalPosition);
        items.add(newPosition, item);
        notifyDataSetChanged();
    }

    public boolean canReorder(int position) {
        // Every position may be dragged; a subclass can override this to narrow it.
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the item moves.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    protected List<Object> unmodifiableItems() {
        // A read-only view that still follows later changes to the list.
        return Collections.unmodifiableList(items);
    }
}
