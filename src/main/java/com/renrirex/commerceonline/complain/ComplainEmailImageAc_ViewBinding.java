/*
 * ButterKnife binding for ComplainEmailImageAc: the constructors find the GridView gv_email_image
 * under the given root (or the window's decor view) and store it in the activity's field, and
 * unbind clears it.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainEmailImageAc_ViewBinding implements Unbinder {
  private ComplainEmailImageAc target;

  public ComplainEmailImageAc_ViewBinding(ComplainEmailImageAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplainEmailImageAc_ViewBinding(ComplainEmailImageAc target, View source) {
    this.target = target;

    target.gv_email_image = Utils.findRequiredViewAsType(source, R.id.gv_email_image, "field 'gv_email_image'", GridView.class);
  }

  @Override
  public void unbind() {
    ComplainEmailImageAc target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_email_image = null;
  }
}
