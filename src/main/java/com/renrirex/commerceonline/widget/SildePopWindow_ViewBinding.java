/*
 * Connects the SildePopWindow's ListView field to the view with id lv_sidle and forwards each row
 * tap to the popup's Click method with the row position. unbind clears the field and removes the
 * item click listener. A second unbind throws.
 */
package com.renrirex.commerceonline.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class SildePopWindow_ViewBinding implements Unbinder {
  private SildePopWindow target;

  private View lvSidleView;

  public SildePopWindow_ViewBinding(final SildePopWindow target, View source) {
    this.target = target;

    View view;
    // The view is required. If it is missing, or is not a ListView, the lookup throws.
    target.lv_sidle = Utils.castView(view = Utils.findRequiredView(source, R.id.lv_sidle, "field 'lv_sidle' and method 'Click'"), R.id.lv_sidle, "field 'lv_sidle'", ListView.class);
    lvSidleView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position p2 is passed to Click, which reads the label at that index in the popup's
        // list. The row view and id are not used.
        target.Click(p2);
      }
    });
  }

  @Override
  public void unbind() {
    SildePopWindow target = this.target;
    // The target is set to null just below, so calling unbind twice ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_sidle = null;

    ((AdapterView<?>) lvSidleView).setOnItemClickListener(null);
    lvSidleView = null;
  }
}
