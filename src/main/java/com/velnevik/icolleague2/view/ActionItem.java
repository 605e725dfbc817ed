package com.velnevik.icolleague2.view;

/**
 * An entry of a QuickAction popup: its action id and label.
 */
public class ActionItem {

    private int actionId;
    private String title;

    public ActionItem() {
    }

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
