package com.renrirex.commerceonline.entity;

import java.util.List;

/**
 * Content of the common select popup (PopupWindowUtils.showCommonSelectPopupwindow): a title, a
 * hint and the rows to choose from; callers override what they show.
 */
public abstract class BaseCommonChooseInfo {

    public String getTitle() {
        return null;
    }

    public String getHint() {
        return null;
    }

    public List<String> getDataList() {
        return null;
    }

    public String getMessage() {
        return null;
    }

    public String getPositiveButtonName() {
        return null;
    }

    public String getNegativeButtonName() {
        return null;
    }
}
