/*
 * Holds the activity and the message. shareToCircle starts NewMessageShareActivity with the
 * message under the extra "message" and request code 1, so the outcome reaches that activity's
 * onActivityResult.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Intent;

import com.welbefen.kit.internal.circle.NewMessageShareActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

/** Shares a circle message into the circle again (with a comment). */
public class ShareAction {

    private final Activity activity;
    private final MessagePO message;

    public ShareAction(Activity activity, MessagePO message) {
        this.activity = activity;
        this.message = message;
    }

    public void shareToCircle() {
        Intent intent = new Intent(activity, NewMessageShareActivity.class);
        intent.putExtra("message", message);
        activity.startActivityForResult(intent, 1);
    }

    public MessagePO getMessage() {
        return message;
    }
}
