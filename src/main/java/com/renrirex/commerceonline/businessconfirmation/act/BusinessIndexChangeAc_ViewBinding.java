/*
 * Connects BusinessIndexChangeAc to its two grids. The constructor looks up each required view,
 * casts it into the activity's field, and routes item clicks to add for gv_approve and reduce for
 * gv_approve_more. unbind reverses this and works only once, since a second call finds target null
 * and throws.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.MyGridView;

public class BusinessIndexChangeAc_ViewBinding implements Unbinder {
    private BusinessIndexChangeAc target;

    private View gvApproveView;
    private View gvApproveMoreView;

    public BusinessIndexChangeAc_ViewBinding(BusinessIndexChangeAc target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be in place.
        this(target, target.getWindow().getDecorView());
    }

    public BusinessIndexChangeAc_ViewBinding(final BusinessIndexChangeAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.gv_approve, "field 'gv_approve' and method 'add'");
        target.gv_approve = Utils.castView(view, R.id.gv_approve, "field 'gv_approve'", MyGridView.class);
        // Kept so unbind can detach the click listener after the field is cleared.
        gvApproveView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.add(position);
            }
        });
        view = Utils.findRequiredView(source, R.id.gv_approve_more, "field 'gv_approve_more' and method 'reduce'");
        target.gv_approve_more = Utils.castView(view, R.id.gv_approve_more, "field 'gv_approve_more'", MyGridView.class);
        gvApproveMoreView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.reduce(position);
            }
        });
    }

    @Override
    public void unbind() {
        BusinessIndexChangeAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind fails on the check above instead of touching
        // released views.
        this.target = null;

        target.gv_approve = null;
        target.gv_approve_more = null;

        ((AdapterView<?>) gvApproveView).setOnItemClickListener(null);
        gvApproveView = null;
        ((AdapterView<?>) gvApproveMoreView).setOnItemClickListener(null);
        gvApproveMoreView = null;
    }
}
