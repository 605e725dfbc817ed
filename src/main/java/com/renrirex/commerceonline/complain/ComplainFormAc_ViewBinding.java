/*
 * Binds the WebView field of ComplainFormAc to R.id.wb_form and connects three tab views to the
 * activity's to_do, ready and neeedKnow methods. Those tab views have no activity fields, so only
 * this binding keeps them, and unbind detaches their listeners.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.tencent.smtt.sdk.WebView;

public class ComplainFormAc_ViewBinding implements Unbinder {
  private ComplainFormAc target;

  private View viewTvToDo;
  private View viewTvReady;
  private View viewTvNeedKnow;

  public ComplainFormAc_ViewBinding(ComplainFormAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplainFormAc_ViewBinding(final ComplainFormAc target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_form, "field 'webView'", WebView.class);
    View view;
    // Each tab view must exist in the layout. A missing id makes the constructor throw before the
    // later tabs are wired.
    view = Utils.findRequiredView(source, R.id.tv_to_do, "method 'to_do'");
    viewTvToDo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_do(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ready, "method 'ready'");
    viewTvReady = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ready(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_know, "method 'neeedKnow'");
    viewTvNeedKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.neeedKnow(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null. The first call clears the WebView
    // field and then each tab's listener.
    ComplainFormAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    viewTvToDo.setOnClickListener(null);
    viewTvToDo = null;
    viewTvReady.setOnClickListener(null);
    viewTvReady = null;
    viewTvNeedKnow.setOnClickListener(null);
    viewTvNeedKnow = null;
  }
}
