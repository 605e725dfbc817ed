package com.renrirex.commerceonline.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's chooser dialogs: keeps the context they were opened in; on creation it sets
 * the subclass's layout, finds and fills its views, then starts loading its data.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        setViews();
        initDataMgr();
    }

    public abstract int getLayoutId();

    public abstract void findViews();

    public abstract void setViews();

    public abstract void initDataMgr();
}
