/*
 * Connects OtherDetailCanGoAc's view fields and click handlers to views found by id, and later
 * disconnects them. The constructor looks up every field and routes five clicks through debounced
 * listeners to commitDetail, goImage, showMessage, sendMessage and sendMessage_. It keeps each
 * clicked view so its listener can be detached later. unbind nulls the activity's fields, removes
 * those listeners, and may run only once.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class OtherDetailCanGoAc_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and checks it to detect a second call.
   */
  private OtherDetailCanGoAc target;

  /**
   * Views that received click listeners, kept only so unbind can remove those listeners.
   */
  private View tvCommitView;

  private View tvGoImageView;

  private View rlMessageView;

  private View tvSendView;

  private View tvSendAltView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window content,
   * which must already be set.
   */
  public OtherDetailCanGoAc_ViewBinding(OtherDetailCanGoAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherDetailCanGoAc_ViewBinding(final OtherDetailCanGoAc target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has another type, naming
    // the field in the message, so a layout mismatch shows up at bind time.
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", HuyListView.class);
    target.rl_discuss_complementary = Utils.findRequiredViewAsType(source, R.id.rl_discuss_complementary, "field 'rl_discuss_complementary'", RelativeLayout.class);
    target.lv_discuss_complementary = Utils.findRequiredViewAsType(source, R.id.lv_discuss_complementary, "field 'lv_discuss_complementary'", HuyListView.class);
    target.tv_dissentAbstract = Utils.findRequiredViewAsType(source, R.id.tv_dissentAbstract, "field 'tv_dissentAbstract'", TextView.class);
    target.lv_content_message = Utils.findRequiredViewAsType(source, R.id.lv_content_message, "field 'lv_content_message'", HuyListView.class);
    target.tv_message_arrow = Utils.findRequiredViewAsType(source, R.id.tv_message_arrow, "field 'tv_message_arrow'", TextView.class);
    target.ll_note_message = Utils.findRequiredViewAsType(source, R.id.ll_note_message, "field 'll_note_message'", LinearLayout.class);
    target.ll_area_company = Utils.findRequiredViewAsType(source, R.id.ll_area_company, "field 'll_area_company'", LinearLayout.class);
    target.ll_sentence = Utils.findRequiredViewAsType(source, R.id.ll_sentence, "field 'll_sentence'", LinearLayout.class);
    target.ed_commit_info = Utils.findRequiredViewAsType(source, R.id.ed_commit_info, "field 'ed_commit_info'", EditText.class);
    // tv_commit is both a field and a click source, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'commitDetail'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    tvCommitView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap triggers one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitDetail(p0);
      }
    });
    target.ll_chat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'll_chat'", LinearLayout.class);
    target.ed_push_message = Utils.findRequiredViewAsType(source, R.id.ed_push_message, "field 'ed_push_message'", EditText.class);
    target.ed_push_message_ = Utils.findRequiredViewAsType(source, R.id.ed_push_message_, "field 'ed_push_message_'", EditText.class);
    target.ll_chat_ = Utils.findRequiredViewAsType(source, R.id.ll_chat_, "field 'll_chat_'", LinearLayout.class);
    target.lv_discuss_complementary_ = Utils.findRequiredViewAsType(source, R.id.lv_discuss_complementary_, "field 'lv_discuss_complementary_'", HuyListView.class);
    target.rg_check = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rg_check'", RadioGroup.class);
    target.rb_back = Utils.findRequiredViewAsType(source, R.id.rb_back, "field 'rb_back'", RadioButton.class);
    target.rb_normal = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'rb_normal'", RadioButton.class);
    target.rb_fast = Utils.findRequiredViewAsType(source, R.id.rb_fast, "field 'rb_fast'", RadioButton.class);
    // This view and the three that follow have only a click handler and no field, so this class is
    // the only place that keeps them.
    view = Utils.findRequiredView(source, R.id.tv_go_image, "method 'goImage'");
    tvGoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'showMessage'");
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMessage(p0);
      }
    });
    // tv_send leads to sendMessage, which sends flag 1, and tv_send_ leads to sendMessage_, which
    // sends flag 0.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendMessage'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_, "method 'sendMessage_'");
    tvSendAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage_(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtherDetailCanGoAc target = this.target;
    // A second unbind throws here instead of failing later on the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree; later use of these
    // fields in the activity will find null.
    target.lv_content = null;
    target.rl_discuss_complementary = null;
    target.lv_discuss_complementary = null;
    target.tv_dissentAbstract = null;
    target.lv_content_message = null;
    target.tv_message_arrow = null;
    target.ll_note_message = null;
    target.ll_area_company = null;
    target.ll_sentence = null;
    target.ed_commit_info = null;
    target.tv_commit = null;
    target.ll_chat = null;
    target.ed_push_message = null;
    target.ed_push_message_ = null;
    target.ll_chat_ = null;
    target.lv_discuss_complementary_ = null;
    target.rg_check = null;
    target.rb_back = null;
    target.rb_normal = null;
    target.rb_fast = null;

    // Listeners are removed before each view reference is dropped, so the views no longer hold
    // handlers that reference the target.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvGoImageView.setOnClickListener(null);
    tvGoImageView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvSendAltView.setOnClickListener(null);
    tvSendAltView = null;
  }
}
