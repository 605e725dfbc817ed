/*
 * Confirms a completed collection. The one-argument constructor also creates a Handler that
 * dismisses the popup on any message and then clears itself; the hint constructor creates none.
 * show only posts a success toast, while showToTop places the popup near the top and, when the
 * Handler exists, schedules its dismissal after 2.5 seconds. Tapping the popup opens the
 * collection page through the mine controller when one is registered.
 */
package com.velnevik.icolleague2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.R;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

public class BaseWarnPopuwindow {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private TextView mTextView;
    private String mHint;
    private Handler mHandler;

    public BaseWarnPopuwindow(Context context) {
        mContext = context;
        initPopuwindow();
        // new Handler() binds to the constructing thread's Looper; clearing mHandler after the
        // first message stops later showToTop calls from scheduling another dismissal.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                mHandler = null;
            }
        };
    }


    /**
     * No Handler is created here, so a popup shown by showToTop stays up until an outside tap or
     * the back key.
     */
    public BaseWarnPopuwindow(Context context, String hint) {
        mHint = hint;
        mContext = context;

        initPopuwindow();
    }


    public void initPopuwindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.base_warn_dialog, null);
        mTextView = (TextView) view.findViewById(R.id.warn_tv);
        if (!TextUtils.isEmpty(mHint)) {
            mTextView.setHint(mHint);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !ICContext.getInstance().isMineControllerEmpty() ) {
                    ICContext.getInstance().getMineController().openMyCollectionActivity(mContext);
                }
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_fade_style);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }


    public void show() {
        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
        // Only a toast is shown; the inflated popup is released by clearing its reference.
        mPopupWindow = null;
    }

    public void showToTop() {
        // The x offset centers a 300dp-wide area: on a 1080 px screen at density 3, (1080 - 900) /
        // 2 = 90 px, and y is 80dp below the top of the decor view.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, (DisplayUtil.getWidthPixel(mContext) - DisplayUtil.dip2px(mContext, 300)) / 2, DisplayUtil.dip2px(mContext, 80));
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(1, 2500);
        }
    }
}
