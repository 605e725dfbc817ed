/*
 * Binds the two text views of a QualitySecondAdapter.ViewHolder by id from an inflated row, and
 * clears them on unbind. ButterKnife runs the constructor from the holder's ButterKnife.bind call.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class QualitySecondAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QualitySecondAdapter.ViewHolder target;

  public QualitySecondAdapter$ViewHolder_ViewBinding(QualitySecondAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks the id or the view is not a TextView,
    // and its message names the field.
    target.tv_item_title = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tv_item_title'", TextView.class);
    target.tv_item_content = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'tv_item_content'", TextView.class);
  }

  @Override
  public void unbind() {
    QualitySecondAdapter.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_title = null;
    target.tv_item_content = null;
  }
}
