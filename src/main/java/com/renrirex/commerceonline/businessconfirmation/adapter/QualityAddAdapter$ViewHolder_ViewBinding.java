/*
 * Looks up the title and content TextViews in a QualityAddAdapter row view and stores them on its
 * holder, then nulls those fields on unbind.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class QualityAddAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QualityAddAdapter.ViewHolder target;

  public QualityAddAdapter$ViewHolder_ViewBinding(QualityAddAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_item_title = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tv_item_title'", TextView.class);
    target.tv_item_content = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'tv_item_content'", TextView.class);
  }

  @Override
  public void unbind() {
    QualityAddAdapter.ViewHolder target = this.target;
    // target is cleared before the view fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_title = null;
    target.tv_item_content = null;
  }
}
