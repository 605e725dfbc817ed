/*
 * Connects ComplainMaterialAc to its layout. It looks up each view by id under a source view,
 * stores it in the activity's field, and attaches click handlers that call close, place and
 * warranty. The three clicked views are kept in fields so unbind can remove their listeners.
 * unbind then clears every activity field this class set.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class ComplainMaterialAc_ViewBinding implements Unbinder {
    private ComplainMaterialAc target;
    /**
     * The clicked views for rl_close, rl_place and rl_warranty, in that order. They are held so
     * unbind can detach their listeners.
     */
    private View view2131298348;
    private View view2131298387;
    private View view2131298396;

    public ComplainMaterialAc_ViewBinding(ComplainMaterialAc target) {
        // Uses the activity window's decor view as the search root, so the activity's layout must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ComplainMaterialAc_ViewBinding(final ComplainMaterialAc target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view is not of the
        // stated type. The quoted field name appears in that message.
        target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", ScrollView.class);
        target.lv_material_first = Utils.findRequiredViewAsType(source, R.id.lv_material_first, "field 'lv_material_first'", HuyListView.class);
        target.lv_material_second = Utils.findRequiredViewAsType(source, R.id.lv_material_second, "field 'lv_material_second'", HuyListView.class);
        target.lv_material_ = Utils.findRequiredViewAsType(source, R.id.lv_material_, "field 'lv_material_'", HuyListView.class);
        target.lv_material_four = Utils.findRequiredViewAsType(source, R.id.lv_material_four, "field 'lv_material_four'", HuyListView.class);
        target.lv_material_third = Utils.findRequiredViewAsType(source, R.id.lv_material_third, "field 'lv_material_third'", HuyListView.class);
        target.lv_process_list = Utils.findRequiredViewAsType(source, R.id.lv_process_list, "field 'lv_process_list'", HuyListView.class);
        target.tv_pack = Utils.findRequiredViewAsType(source, R.id.tv_pack, "field 'tv_pack'", TextView.class);
        target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
        target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
        target.lv_material = Utils.findRequiredViewAsType(source, R.id.lv_material, "field 'lv_material'", LinearLayout.class);
        target.tv_warranty = Utils.findRequiredViewAsType(source, R.id.tv_warranty, "field 'tv_warranty'", TextView.class);
        // rl_close is both stored and clicked, so it is found once, then cast for the field, and
        // its click calls close.
        view = Utils.findRequiredView(source, R.id.rl_close, "field 'rl_close' and method 'close'");
        target.rl_close = Utils.castView(view, R.id.rl_close, "field 'rl_close'", RelativeLayout.class);
        view2131298348 = view;
        // Debounced listener: a repeat click that arrives before the first has been handled is
        // dropped, so one tap toggles a section only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
        target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
        // rl_place and rl_warranty only carry click handlers; they are never stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.rl_place, "method 'place'");
        view2131298387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.place(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_warranty, "method 'warranty'");
        view2131298396 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.warranty(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ComplainMaterialAc target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sl = null;
        target.lv_material_first = null;
        target.lv_material_second = null;
        target.lv_material_ = null;
        target.lv_material_four = null;
        target.lv_material_third = null;
        target.lv_process_list = null;
        target.tv_pack = null;
        target.tv_order_number = null;
        target.tv_place = null;
        target.lv_material = null;
        target.tv_warranty = null;
        target.rl_close = null;
        target.tv_close = null;

        // Removing the listeners stops the views from calling into the activity after unbinding.
        view2131298348.setOnClickListener(null);
        view2131298348 = null;
        view2131298387.setOnClickListener(null);
        view2131298387 = null;
        view2131298396.setOnClickListener(null);
        view2131298396 = null;
    }
}
