/*
 * Plain state of one pop-up menu entry: id, title, icon, and a thumbnail plus selected and sticky
 * flags that only setters change. The shorter constructors delegate to the three-argument one,
 * filling null for a missing title or icon.
 */
package com.velnevik.icolleague2.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An entry of a pop-up action menu (QuickAction, QuickVerticalAction): its id, title and icon.
 */
public class ActionItem {
    private Drawable icon;
    /**
     * thumb is separate from icon; no constructor sets it, so it stays null until setThumb.
     */
    private Bitmap thumb;
    private String title;
    /**
     * -1 marks an entry created without an id, as ActionItem(Drawable) and ActionItem() do.
     */
    private int actionId = -1;
    private boolean selected;
    private boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(Drawable icon) {
        this(-1, null, icon);
    }

    public ActionItem() {
        this(-1, null, null);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
