/*
 * ButterKnife binder for the send-email and share popup: the constructor finds both required views
 * in source, keeps them and attaches debounced click listeners that call the popup's send and
 * share methods. unbind detaches both listeners and drops every reference.
 */
package com.renrirex.commerceonline.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainPopSendEmailAndShareWindow_ViewBinding implements Unbinder {
  private ComplainPopSendEmailAndShareWindow target;

  private View tvSendToEmailView;

  private View tvShareView;

  public ComplainPopSendEmailAndShareWindow_ViewBinding(final ComplainPopSendEmailAndShareWindow target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sendToEmail, "method 'send'");
    tvSendToEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'share'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so clearing it first makes a second unbind throw
    // IllegalStateException instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvSendToEmailView.setOnClickListener(null);
    tvSendToEmailView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
