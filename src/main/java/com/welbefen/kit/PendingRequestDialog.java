/*
 * Builds a dialog in code, with one message and two buttons on a white vertical panel. The confirm
 * button posts to the request's confirm path and closes the dialog at once. The listener runs
 * later, and only from the success callback. The cancel button only closes the dialog.
 */
package com.welbefen.kit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to handle a pending request (its id from the page): "处理" confirms it on the
 * server and calls the listener.
 */
public class PendingRequestDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirmed();
    }

    /**
     * theme goes straight to Dialog, requestId is put into the URL path as it is, and listener may
     * be null.
     */
    public PendingRequestDialog(final Context context, final ConfirmListener listener, final int requestId, int theme) {
        super(context, theme);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setPadding(24, 24, 24, 24);
        TextView text = new TextView(context);
        text.setText("有一个待处理的请求");
        panel.addView(text);
        Button ok = new Button(context);
        ok.setText("处理");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KitApi.post("/api/v1/pending_requests/" + requestId + "/confirm", new ApiCallback(context) {
                    @Override
                    public void success(Object obj) {
                        super.success(obj);
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                }, null);
                // Runs as soon as KitApi.post returns, without waiting for the answer, so the
                // dialog is gone before success or failure comes back.
                dismiss();
            }
        });
        panel.addView(ok);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel);
        setContentView(panel);
    }
}
