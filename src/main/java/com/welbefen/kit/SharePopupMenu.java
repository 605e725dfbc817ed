package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/** Share menu of the web screen: to a chat (what 0), to the circle (1), copy the link (2), open in the browser (3). */
public class SharePopupMenu extends KitPopupMenu {

    private Handler handler;

    public SharePopupMenu(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] labels = {"分享到聊天", "分享到工作圈", "复制链接", "在浏览器中打开"};
        for (int i = 0; i < labels.length; i++) {
            final int what = i;
            addItem(labels[i], new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(what);
                    }
                }
            });
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
