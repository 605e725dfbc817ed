package com.renrirex.commerceonline.entity;

/**
 * One row of an icon item chooser: a name and an icon resource (0: no icon).
 */
public class ChooseItem {

    private String itemName;
    private int itemIcon;

    public ChooseItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }
}
