package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevik.email.R;

/**
 * Binds title and content. The tv_title id is taken from com.velnevik.email.R and tv_content from
 * com.renrirex.baoxiaodi.R, so both must resolve to views in the row layout.
 */
public class ComplainPreformanceGoodsOneAdapter$Holder_ViewBinding implements Unbinder {
  private ComplainPreformanceGoodsOneAdapter.Holder target;

  public ComplainPreformanceGoodsOneAdapter$Holder_ViewBinding(
      ComplainPreformanceGoodsOneAdapter.Holder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.renrirex.baoxiaodi.R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplainPreformanceGoodsOneAdapter.Holder target = this.target;
    // Unbinding is allowed once only, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
  }
}
