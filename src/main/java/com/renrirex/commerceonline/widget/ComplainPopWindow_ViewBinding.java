/*
 * ButterKnife binder for ComplainPopWindow: the constructor looks up three required views in
 * source, casts the export entry to TextView into the popup's tv_baobiaodaochu field, and attaches
 * debounced click listeners that forward to showDialog, goSearch and complainMessage. unbind
 * clears that field, detaches each listener and drops the view references.
 */
package com.renrirex.commerceonline.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainPopWindow_ViewBinding implements Unbinder {
  private ComplainPopWindow target;

  private View tvBaobiaodaochuView;

  private View tvComplainSearchView;

  private View tvComplainMyMessageView;

  public ComplainPopWindow_ViewBinding(final ComplainPopWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_baobiaodaochu, "field 'tv_baobiaodaochu' and method 'showDialog'");
    // castView throws if the view with this id is not a TextView, naming tv_baobiaodaochu in the
    // message.
    target.tv_baobiaodaochu = Utils.castView(view, R.id.tv_baobiaodaochu, "field 'tv_baobiaodaochu'", TextView.class);
    tvBaobiaodaochuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complain_search, "method 'goSearch'");
    tvComplainSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complain_my_message, "method 'complainMessage'");
    tvComplainMyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainMessage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the member is nulled, so the popup's field can still be
    // cleared below; a second unbind finds null and throws IllegalStateException.
    ComplainPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_baobiaodaochu = null;

    tvBaobiaodaochuView.setOnClickListener(null);
    tvBaobiaodaochuView = null;
    tvComplainSearchView.setOnClickListener(null);
    tvComplainSearchView = null;
    tvComplainMyMessageView.setOnClickListener(null);
    tvComplainMyMessageView = null;
  }
}
