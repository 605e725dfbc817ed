package com.renrirex.commerceonline.core.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.core.BaseActivity;

/**
 * Base of the screen data managers: holds the context the manager works in; the screen hands
 * itself back in through reSetParentAct on every resume.
 */
public abstract class BaseViewDataMgr {

    protected Context context;

    public abstract void reSetParentAct(BaseActivity parentAct);
}
