/*
 * Builds a full-screen upload progress dialog entirely in code: a vertical panel holding a
 * horizontal progress bar, a text line and a cancel button. Callers drive it through setters that
 * pass values straight to those views. The cancel button only calls the listener if one is set; it
 * does not dismiss the dialog itself.
 */
package com.welbefen.kit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Upload progress over the whole screen (bar, "n/m" indicator, cancel). */
public class FullScreenProgressDialog extends Dialog {

    public interface OnUploadCancelListener {
        void onCancel();
    }

    private final ProgressBar bar;
    private final TextView indicator;
    /**
     * Stays null until setOnUploadCancelListener is called, and a tap on cancel with no listener
     * does nothing.
     */
    private OnUploadCancelListener cancelListener;

    public FullScreenProgressDialog(Context context) {
        // The translucent, title-less full-screen theme lets the panel's 0xCC000000 background,
        // black with alpha 204 of 255, dim whatever lies under the dialog.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC000000);
        panel.setPadding(48, 48, 48, 48);
        // The horizontal style gives a determinate bar that setMax and setProgress fill. The
        // default ProgressBar style is an indeterminate spinner that would ignore both.
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        panel.addView(bar);
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        panel.addView(indicator);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        panel.addView(cancel);
        setContentView(panel);
    }

    /**
     * Progress is read against this maximum; for example, with max 5 and progress 2 the bar is two
     * fifths full.
     */
    public void setMax(int max) {
        bar.setMax(max);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public void setIndicator(String text) {
        indicator.setText(text);
    }

    public void setOnUploadCancelListener(OnUploadCancelListener listener) {
        this.cancelListener = listener;
    }
}
