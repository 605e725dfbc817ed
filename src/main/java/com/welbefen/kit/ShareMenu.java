/*
 * Builds a popup with one share item followed by a cancel item; the share item uses whatever
 * ShareAction was last set.
 */
package com.welbefen.kit;

import android.content.Context;

/** Share menu of a circle message. */
public class ShareMenu extends KitPopupMenu {

    private ShareAction shareAction;

    public ShareMenu(Context context) {
        super(context);
        addItem("分享到工作圈", new Runnable() {
            @Override
            public void run() {
                // Tapping before setShareAction has been called does nothing.
                if (shareAction != null) {
                    shareAction.shareToCircle();
                }
            }
        });
        addCancel();
    }

    public void setShareAction(ShareAction shareAction) {
        this.shareAction = shareAction;
    }
}
