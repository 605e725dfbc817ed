/*
 * A popup menu half the screen wide with two actions, each handed back to the web view activity
 * that opened it: one asks it to download a file and email it, the other to show its share UI
 * anchored on the given button. ButterKnife wires both click handlers to views in the inflated
 * layout, and each action dismisses the popup afterwards. A touch released above the top of the
 * ll_pop_sidle view also closes it.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

public class ComplainPopSendEmailAndShareWindow extends PopupWindow {
    Activity activity;
    private View mMenuView;
    private CommonPlatformWebViewAct commonPlatformWebViewAct;
    String flag ="0";
    private TextView rightBtn;
    public ComplainPopSendEmailAndShareWindow(Activity context, String flag, CommonPlatformWebViewAct commonPlatformWebViewActnew, TextView rightBtn) {
        super(context);
        this.activity = context;
        this.commonPlatformWebViewAct = commonPlatformWebViewActnew;
        this.rightBtn = rightBtn;
        this.flag = flag;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_complain_send_email_share, null);
        // The binder looks up tv_sendToEmail and tv_share inside mMenuView, so inflation must come
        // first; findRequiredView throws if either id is missing from the layout.
        ButterKnife.bind(this,mMenuView);
        ButterKnife.bind(this,mMenuView);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // For example, a 1080 px wide display gives a 540 px wide popup, while the height wraps
        // the content.
        int width = screenWidth/2;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int screenHeight = wm.getDefaultDisplay().getHeight();
        this.setContentView(mMenuView);
        this.setWidth(width);
        this.setHeight(height);
        // Focusable so the popup takes key events such as Back, which dismisses it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Positions are in mMenuView coordinates: with ll_pop_sidle's top at 120, a
                // release at y=40 lies above the panel and dismisses the popup. Returning true
                // consumes every touch on the root view.
                int height = mMenuView.findViewById(R.id.ll_pop_sidle).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @OnClick(R.id.tv_sendToEmail)/*下载文件并发送到邮箱*/
    void send(View view){
        commonPlatformWebViewAct.downLoadFileAndSendEmail();
        dismiss();
    }

    @OnClick(R.id.tv_share)/*分享*/
    void share(View view){
        commonPlatformWebViewAct.showShare(rightBtn);
        dismiss();
    }
}
