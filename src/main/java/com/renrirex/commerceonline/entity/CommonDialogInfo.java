package com.renrirex.commerceonline.entity;

import java.util.List;

/**
 * Content of the common dialog popup (PopupWindowUtils.showCommonDialogPopupwindow): title,
 * message and the two button names; callers override what they show.
 */
public abstract class CommonDialogInfo {

    public String getTitle() {
        return null;
    }

    public String getMessage() {
        return null;
    }

    public String getHint() {
        return null;
    }

    public List<String> getDataList() {
        return null;
    }

    public String getPositiveButtonName() {
        return null;
    }

    public String getNegativeButtonName() {
        return null;
    }
}
