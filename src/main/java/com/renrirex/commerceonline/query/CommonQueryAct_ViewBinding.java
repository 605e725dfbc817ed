/*
 * Binds the `tv_clear_all` TextView of a CommonQueryAct from a view tree, and clears it again on
 * unbind. The one-argument constructor uses the activity window's decor view as that tree.
 */
package com.renrirex.commerceonline.query;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CommonQueryAct_ViewBinding implements Unbinder {

    private CommonQueryAct target;

    public CommonQueryAct_ViewBinding(CommonQueryAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommonQueryAct_ViewBinding(CommonQueryAct target, View source) {
        this.target = target;

        target.tv_clear_all = Utils.findRequiredViewAsType(source, R.id.tv_clear_all, "field 'tv_clear_all'", TextView.class);

    }

    @Override
    public void unbind() {
        CommonQueryAct target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_clear_all = null;
    }
}
