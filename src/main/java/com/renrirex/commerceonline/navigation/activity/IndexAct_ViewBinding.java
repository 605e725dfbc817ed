/*
 * Finds the home screen's grid view and user photo row inside a root view, assigns the grid to the
 * activity's field and sends clicks on the photo row to the activity's photo handler. unbind()
 * must be called once to clear the field and remove the listener.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.MyGridView;

public class IndexAct_ViewBinding implements Unbinder {
  private IndexAct target;

  private View view2131297758;

  public IndexAct_ViewBinding(IndexAct target) {
    // Uses the window's decor view as the search root, so this needs the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public IndexAct_ViewBinding(final IndexAct target, View source) {
    this.target = target;

    View view;
    target.gv_shouye = Utils.findRequiredViewAsType(source, R.id.gv_shouye, "field 'gv_shouye'", MyGridView.class);
    // The photo row is only a click source, so the activity has no field for it and the view is
    // kept here solely for unbind().
    view = Utils.findRequiredView(source, R.id.ll_user_photo, "method 'photo'");
    view2131297758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IndexAct target = this.target;
    // Calling unbind() a second time throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_shouye = null;

    view2131297758.setOnClickListener(null);
    view2131297758 = null;
  }
}
