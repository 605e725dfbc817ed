/*
 * Wires BusinessProcessAc to its layout. Four required GridViews go into the activity's fields,
 * and the iv_more and tv_more views both call the activity's more method when clicked. unbind
 * clears the fields and listeners and throws if called a second time.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class BusinessProcessAc_ViewBinding implements Unbinder {
    private BusinessProcessAc target;

    private View ivMoreView;
    private View tvMoreView;

    public BusinessProcessAc_ViewBinding(BusinessProcessAc target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusinessProcessAc_ViewBinding(final BusinessProcessAc target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a GridView.
        target.gv_one = Utils.findRequiredViewAsType(source, R.id.gv_one, "field 'gv_one'", GridView.class);
        target.gv_two = Utils.findRequiredViewAsType(source, R.id.gv_two, "field 'gv_two'", GridView.class);
        target.gv_three = Utils.findRequiredViewAsType(source, R.id.gv_three, "field 'gv_three'", GridView.class);
        target.gv_four = Utils.findRequiredViewAsType(source, R.id.gv_four, "field 'gv_four'", GridView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'more'");
        ivMoreView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables on the main
        // thread, so a fast double tap calls more only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.more();
            }
        });
        // Both controls run the same action, so the icon and the text act as one button.
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'more'");
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.more();
            }
        });
    }

    @Override
    public void unbind() {
        BusinessProcessAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gv_one = null;
        target.gv_two = null;
        target.gv_three = null;
        target.gv_four = null;

        // The listeners are removed through the stored views because the activity has no fields
        // for them.
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}
