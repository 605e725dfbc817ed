/*
 * Builds a popup with a confirm item and a cancel item; choosing confirm runs the listener set
 * through setConfirmListener, which may be set after construction because the item's Runnable
 * reads the field only when it runs.
 */
package com.welbefen.kit;

import android.content.Context;

/** Asks to confirm (e.g. a delete): "确定" calls the listener. */
public class ConfirmPopMenu extends KitPopupMenu {

    public interface ConfirmListener {
        void updateDataAfterChange();
    }

    private ConfirmListener confirmListener;

    public ConfirmPopMenu(Context context) {
        super(context);
        addItem("确定", new Runnable() {
            @Override
            public void run() {
                if (confirmListener != null) {
                    confirmListener.updateDataAfterChange();
                }
            }
        });
        addCancel();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
