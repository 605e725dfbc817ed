/*
 * Connects a SildeAdapter.Holder to the views of one list row. The constructor looks up the icon
 * and label views by id, checks their types and stores them in the holder's fields. unbind clears
 * those fields and the stored holder. Calling unbind a second time fails.
 */
package com.renrirex.commerceonline.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class SildeAdapter$Holder_ViewBinding implements Unbinder {
  private SildeAdapter.Holder target;

  public SildeAdapter$Holder_ViewBinding(SildeAdapter.Holder target, View source) {
    this.target = target;

    // Both views are required. If the row layout lacks either id, or the view has the wrong type,
    // the lookup throws instead of leaving the field null.
    target.iv_item_sidle = Utils.findRequiredViewAsType(source, R.id.iv_item_sidle, "field 'iv_item_sidle'", ImageView.class);
    target.tv_item_sidle = Utils.findRequiredViewAsType(source, R.id.tv_item_sidle, "field 'tv_item_sidle'", TextView.class);
  }

  @Override
  public void unbind() {
    SildeAdapter.Holder target = this.target;
    // The target is cleared below, so a second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_sidle = null;
    target.tv_item_sidle = null;
  }
}
