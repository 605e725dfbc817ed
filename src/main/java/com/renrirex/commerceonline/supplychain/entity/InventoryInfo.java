/*
 * Plain data holder for one selectable row: it pairs a display label and a time-period string with
 * a selection flag kept as text, which starts unselected until a setter changes it.
 */
package com.renrirex.commerceonline.supplychain.entity;

public class InventoryInfo {

    private String isClicked = "0";//是否被选中,0没选中，1选中
    private String maxLevel;//显示名称
    private String time;//时间段

    public String getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(String maxLevel) {
        this.maxLevel = maxLevel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(String isClicked) {
        this.isClicked = isClicked;
    }
}
