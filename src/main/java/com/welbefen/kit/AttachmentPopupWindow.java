package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;

/** What to attach to a mail: a picture or a video; the draft screen's handler gets the choice (what = the panel icon). */
public class AttachmentPopupWindow extends KitPopupMenu {

    public AttachmentPopupWindow(Context context, final Handler handler) {
        super(context);
        addItem("图片", new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(R.drawable.mx_icon_panel_image_normal);
            }
        });
        addItem("视频", new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(R.drawable.mx_icon_panel_video_normal);
            }
        });
        addCancel();
    }
}
