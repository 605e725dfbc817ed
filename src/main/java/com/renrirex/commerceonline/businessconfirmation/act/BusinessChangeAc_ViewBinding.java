/*
 * Binds BusinessChangeAc to its layout for ButterKnife: it finds both grids in the source view,
 * stores them in the activity's fields and installs item-click listeners. Each listener calls two
 * activity methods in a fixed order with the tapped position. unbind reverses all of it.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.MyGridView;

public class BusinessChangeAc_ViewBinding implements Unbinder {
  private BusinessChangeAc target;

  private View gvApproveView;
  private View gvApproveMoreView;

  public BusinessChangeAc_ViewBinding(BusinessChangeAc target) {
    // Uses the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessChangeAc_ViewBinding(final BusinessChangeAc target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted description if the layout has no gv_approve.
    view = Utils.findRequiredView(source, R.id.gv_approve, "field 'gv_approve', method 'reduce', and method 'addIron'");
    target.gv_approve = Utils.castView(view, R.id.gv_approve, "field 'gv_approve'", MyGridView.class);
    gvApproveView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // reduce runs first; addIron then moves the shown entry to the hidden list.
        target.reduce(position);
        target.addIron(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.gv_approve_more, "field 'gv_approve_more', method 'add', and method 'reduceIron'");
    target.gv_approve_more = Utils.castView(view, R.id.gv_approve_more, "field 'gv_approve_more'", MyGridView.class);
    gvApproveMoreView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // add runs first; reduceIron then moves the hidden entry to the shown list.
        target.add(position);
        target.reduceIron(position);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessChangeAc target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_approve = null;
    target.gv_approve_more = null;

    ((AdapterView<?>) gvApproveView).setOnItemClickListener(null);
    gvApproveView = null;
    ((AdapterView<?>) gvApproveMoreView).setOnItemClickListener(null);
    gvApproveMoreView = null;
  }
}
