/*
 * Binds the three view fields of SupplyAdapter.Holder from an inflated row and clears them again
 * on unbind. The constructor fails through findRequiredViewAsType when a required id is missing or
 * has the wrong type, and unbind may run only once.
 */
package com.renrirex.commerceonline.table;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class SupplyAdapter$Holder_ViewBinding implements Unbinder {
    private SupplyAdapter.Holder target;

    public SupplyAdapter$Holder_ViewBinding(SupplyAdapter.Holder holder, View view) {
        this.target = holder;
        holder.tv_name = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        holder.iv_icon = (ImageView) Utils.findRequiredViewAsType(view, com.velnevik.email.R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        holder.tv_tag = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_lv_item_tag, "field 'tv_tag'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SupplyAdapter.Holder holder = this.target;
        if (holder == null) {
            // A second unbind finds target already null and throws here instead of clearing the
            // fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.tv_name = null;
        holder.iv_icon = null;
        holder.tv_tag = null;
    }
}
