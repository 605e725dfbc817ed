package com.renrirex.commerceonline.main.entity;

import android.content.Intent;

/**
 * One entry of a bottom-bar popup menu: its name and the screen it opens.
 */
public class PopupwindowItem {

    private String itemName;
    private Intent intent;

    public PopupwindowItem(String itemName, Intent intent) {
        this.itemName = itemName;
        this.intent = intent;
    }

    public String getItemName() {
        return itemName;
    }

    public Intent getIntent() {
        return intent;
    }
}
