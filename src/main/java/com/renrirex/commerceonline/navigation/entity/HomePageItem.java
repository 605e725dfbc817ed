/*
 * Holds one list entry: an image resource id, a name, an introduction, an Android Intent, show and
 * order flags, a sort-letter string and an index, on top of the fields inherited from
 * CustomerInfo. PinyinListComparator reads the sort-letter field to order these items.
 */
package com.renrirex.commerceonline.navigation.entity;

import android.content.Intent;

import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;

public class HomePageItem extends CustomerInfo {
    //首页列表显示的名称图标介绍
    private int imgId;
    /**
     * Starts as an empty string rather than null, but the full constructor overwrites it with
     * whatever is passed, null included.
     */
    private String itemName = "";
    private String introduce = "";
    /**
     * Transient, so if an item goes through Java serialization the intent is dropped and comes
     * back null.
     */
    private transient Intent intent;
    private String showFlag;
    private String fixOrder;
    private String sortLetters;  //用于拼音排序
    /**
     * Neither constructor sets it, so it starts at 0.
     */
    private int index;

    public HomePageItem() {
    }

    /**
     * Leaves sortLetters null and index 0; PinyinListComparator passes sortLetters straight to
     * PinyinUtil.getPingYin.
     */
    public HomePageItem(String fixOrder, int imgId, String itemName, String introduce, String showFlag, Intent intent) {
        this.imgId = imgId;
        this.itemName = itemName;
        this.introduce = introduce;
        this.intent = intent;
        this.showFlag = showFlag;
        this.fixOrder = fixOrder;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getFixOrder() {
        return fixOrder;
    }

    public void setFixOrder(String fixOrder) {
        this.fixOrder = fixOrder;
    }
}
