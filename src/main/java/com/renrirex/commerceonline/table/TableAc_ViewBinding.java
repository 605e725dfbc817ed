/*
 * Connects TableAc's annotated fields and click methods to views looked up under a source view,
 * and undoes those links in unbind. The one-argument constructor uses the activity window's decor
 * view as the source. Every lookup is required, so a missing view fails with an exception that
 * names the field or method it was meant for. The eight click views are kept in fields so that
 * unbind can detach their listeners. unbind clears target before doing anything else, so a second
 * call throws.
 */
package com.renrirex.commerceonline.table;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class TableAc_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind runs, which marks the bindings as already cleared.
     */
    private TableAc target;

    /**
     * One field for each click-bound view, kept only so that unbind can remove its listener.
     */
    private View view2131299236;
    private View view2131297605;
    private View view2131299104;
    private View view2131299107;
    private View view2131299106;
    private View view2131299103;
    private View view2131299102;
    private View view2131299105;

    public TableAc_ViewBinding(TableAc target) {
        this(target, target.getWindow().getDecorView());
    }

    public TableAc_ViewBinding(final TableAc target, View source) {
        this.target = target;

        View view;
        // Checks that the view exists and casts it to the requested class. The description string
        // is used in the error message if the lookup fails.
        target.rb_sell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rb_sell'", RadioButton.class);
        target.rb_table = Utils.findRequiredViewAsType(source, R.id.rb_table, "field 'rb_table'", RadioButton.class);
        target.rb_gyl = Utils.findRequiredViewAsType(source, R.id.rb_gyl, "field 'rb_gyl'", RadioButton.class);
        target.rb_service = Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'rb_service'", RadioButton.class);
        target.ll_rg = Utils.findRequiredViewAsType(source, R.id.ll_rg, "field 'll_rg'", LinearLayout.class);
        target.iv_sell = Utils.findRequiredViewAsType(source, R.id.iv_sell, "field 'iv_sell'", ImageView.class);
        target.iv_table = Utils.findRequiredViewAsType(source, R.id.iv_table, "field 'iv_table'", ImageView.class);
        target.iv_gyl = Utils.findRequiredViewAsType(source, R.id.iv_gyl, "field 'iv_gyl'", ImageView.class);
        target.iv_service = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'iv_service'", ImageView.class);
        target.ll_show_service_select = Utils.findRequiredViewAsType(source, R.id.ll_show_service_select, "field 'll_show_service_select'", LinearLayout.class);
        // The local variable is reused for each click view. Each listener is a
        // DebouncingOnClickListener that ignores a repeat click arriving before it re-enables
        // itself, so a quick double tap triggers the target method once.
        view = Utils.findRequiredView(source, R.id.v_empty, "method 'v_empty'");
        view2131299236 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.v_empty();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_empty, "method 'll_empty'");
        view2131297605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_empty();
            }
        });
        // The six service entries each forward to their own method on the activity (one through
        // six).
        view = Utils.findRequiredView(source, R.id.tv_service_one, "method 'one'");
        view2131299104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.one();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_two, "method 'two'");
        view2131299107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.two();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_three, "method 'three'");
        view2131299106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.three();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_four, "method 'four'");
        view2131299103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.four();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_five, "method 'five'");
        view2131299102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.five();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_six, "method 'six'");
        view2131299105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.six();
            }
        });
    }

    @Override
    public void unbind() {
        TableAc target = this.target;
        // Guards against calling unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that any later call hits the guard above.
        this.target = null;

        target.rb_sell = null;
        target.rb_table = null;
        target.rb_gyl = null;
        target.rb_service = null;
        target.ll_rg = null;
        target.iv_sell = null;
        target.iv_table = null;
        target.iv_gyl = null;
        target.iv_service = null;
        target.ll_show_service_select = null;

        // Detaching the listeners means these views no longer hold callbacks that reference the
        // activity.
        view2131299236.setOnClickListener(null);
        view2131299236 = null;
        view2131297605.setOnClickListener(null);
        view2131297605 = null;
        view2131299104.setOnClickListener(null);
        view2131299104 = null;
        view2131299107.setOnClickListener(null);
        view2131299107 = null;
        view2131299106.setOnClickListener(null);
        view2131299106 = null;
        view2131299103.setOnClickListener(null);
        view2131299103 = null;
        view2131299102.setOnClickListener(null);
        view2131299102 = null;
        view2131299105.setOnClickListener(null);
        view2131299105 = null;
    }
}
