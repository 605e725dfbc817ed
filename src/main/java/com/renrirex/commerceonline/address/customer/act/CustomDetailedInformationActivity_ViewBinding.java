/*
 * Looks up four required views in the source view and gives each a debounced click listener that
 * calls the matching handler method on the activity. unbind later removes the listeners and drops
 * every reference, so the views no longer hold the activity.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

/**
 * Connects the four card actions of the customer card (QR code, SMS, WeChat, save to the phone)
 * to their handler methods; ButterKnife.bind(activity) finds it by name.
 */
public class CustomDetailedInformationActivity_ViewBinding implements Unbinder {
  private CustomDetailedInformationActivity target;

  /**
   * View references are kept only so unbind can detach their listeners.
   */
  private View qrView;

  private View messageView;

  private View weixinView;

  private View localView;

  public CustomDetailedInformationActivity_ViewBinding(final CustomDetailedInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted method name
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.custom_detailed_info_erweima_button,
        "method 'custom_detailed_info_erweima_button'");
    qrView = view;
    // DebouncingOnClickListener drops further clicks on debounced views until its posted re-enable
    // runs, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custom_detailed_info_erweima_button(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_detailed_info_message_button,
        "method 'custom_detailed_info_message_button'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custom_detailed_info_message_button(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_detailed_info_weixin_button,
        "method 'custom_detailed_info_weixin_button'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custom_detailed_info_weixin_button(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_detailed_info_bendi_button,
        "method 'custom_detailed_info_bendi_button'");
    localView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custom_detailed_info_bendi_button(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    qrView.setOnClickListener(null);
    qrView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    localView.setOnClickListener(null);
    localView = null;
  }
}
