/*
 * Binds the two TextViews of an HcCheckAdapter row holder from the row's inflated view, and clears
 * them again on unbind.
 */
package com.renrirex.commerceonline.check.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevik.email.R;

public class HcCheckAdapter$Holder_ViewBinding implements Unbinder {
  private HcCheckAdapter.Holder target;

  public HcCheckAdapter$Holder_ViewBinding(HcCheckAdapter.Holder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.renrirex.baoxiaodi.R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    HcCheckAdapter.Holder target = this.target;
    // Unbind nulls target, so a second unbind finds it null and throws; each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
  }
}
