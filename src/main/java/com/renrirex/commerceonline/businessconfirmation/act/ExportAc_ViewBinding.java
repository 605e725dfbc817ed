/*
 * Looks up the ListView with id lv_process under the activity's decor view, or a given root, and
 * stores it in ExportAc; the lookup fails if the view is missing or of another type.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ExportAc_ViewBinding implements Unbinder {
  private ExportAc target;

  public ExportAc_ViewBinding(ExportAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExportAc_ViewBinding(ExportAc target, View source) {
    this.target = target;

    target.lv_process = Utils.findRequiredViewAsType(source, R.id.lv_process, "field 'lv_process'", ListView.class);
  }

  @Override
  public void unbind() {
    ExportAc target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_process = null;
  }
}
