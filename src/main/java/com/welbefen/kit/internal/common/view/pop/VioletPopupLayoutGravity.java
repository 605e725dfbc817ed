package com.welbefen.kit.internal.common.view.pop;

/** Where a pop-up is placed relative to its anchor. */
public enum VioletPopupLayoutGravity {
    CENTER, LEFT, RIGHT
}
