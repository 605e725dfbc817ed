/*
 * The whole layout is built in code: a title, a horizontal ProgressBar, a text line and a cancel
 * button in one vertical column. Progress is set in two steps: setmCurrentProgress stores a value,
 * and notifyProgress pushes it to the bar, capped at the max. Back and outside touches can't close
 * the dialog, so closing is left to the caller, e.g. in the listener passed to setCancelListner.
 */
package com.velnevik.icolleague2.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress of an attachment upload: a bar for the file being sent, "n/total" for the queue, and a cancel button.
 */
public class UploadPictureProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView textProgressTv;
    private final Button cancelBtn;
    private int mMaxProgress = 100;
    private int mCurrentProgress;

    public UploadPictureProgressDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleTv = new TextView(activity);
        titleTv.setText("正在上传...");
        root.addView(titleTv);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The bar keeps a max of 100 until setmMaxProgress changes it.
        progressBar.setMax(mMaxProgress);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textProgressTv = new TextView(activity);
        root.addView(textProgressTv);
        cancelBtn = new Button(activity);
        cancelBtn.setText("取消");
        root.addView(cancelBtn);
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setmMaxProgress(int max) {
        this.mMaxProgress = max;
        progressBar.setMax(max);
    }

    public void setmCurrentProgress(int current) {
        // Only stores the value; the bar changes at the next notifyProgress, so several updates
        // can be stored before one redraw.
        this.mCurrentProgress = current;
    }

    public int getmCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Shows the current progress set by setmCurrentProgress.
     */
    public void notifyProgress() {
        // A value above the max shows as a full bar, e.g. 120 of 100 shows as 100.
        progressBar.setProgress(Math.min(mCurrentProgress, mMaxProgress));
    }

    /**
     * Shows how many of the queue's files are sent, e.g. "1/4".
     */
    public void notifyTextProgress(int done, int total) {
        textProgressTv.setText(done + "/" + total);
    }

    public void setCancelListner(View.OnClickListener listener) {
        // The button has no listener until this is called, so a tap before then does nothing.
        cancelBtn.setOnClickListener(listener);
    }
}
