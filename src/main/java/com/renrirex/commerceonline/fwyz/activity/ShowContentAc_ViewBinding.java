/*
 * Binds tv_show_content of a ShowContentAc to the view with that id under the given root, which is
 * the decor view by default, and nulls the field on unbind.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ShowContentAc_ViewBinding implements Unbinder {
  private ShowContentAc target;

  public ShowContentAc_ViewBinding(ShowContentAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowContentAc_ViewBinding(ShowContentAc target, View source) {
    this.target = target;

    target.tv_show_content = Utils.findRequiredViewAsType(source, R.id.tv_show_content, "field 'tv_show_content'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowContentAc target = this.target;
    // Unbinding twice throws, because the first call drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_show_content = null;
  }
}
