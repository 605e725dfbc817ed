/*
 * Connects an OtherDetailNoGoAc screen to the views of its inflated layout and routes their clicks
 * to the screen's handler methods, in the Butter Knife view-binding style. The constructor looks
 * up each required view by id, stores it in the matching field of the target, and attaches a
 * DebouncingOnClickListener to each clickable view. Each listener calls one handler on the target.
 * unbind() undoes this: it nulls the target's view fields, detaches every listener and drops the
 * private view references. It may be called once per binding.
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

/**
 * Holds the bound screen until unbind() runs. A null target marks the binding as already cleared.
 */
public class OtherDetailNoGoAc_ViewBinding implements Unbinder {
    private OtherDetailNoGoAc target;

    /**
     * Views that carry a listener are kept here only so that unbind() can detach their listeners.
     * Four of them have no field on the target, so they are reachable only through this binding.
     */
    private View commitView;
    private View fujiaView;
    private View jichuView;
    private View goImageView;
    private View messageView;
    private View sendView;
    private View sendView_;

    /**
     * Binds against the activity's whole window decor view. The layout must already be set on the
     * window before this call, or the required-view lookups fail.
     */
    public OtherDetailNoGoAc_ViewBinding(OtherDetailNoGoAc target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required. A missing id, or a view of a different type than the field expects,
     * raises an exception naming the field, so a layout change that drops or retypes one of these
     * views fails here and not later. The target is final because the anonymous click listeners
     * capture it.
     */
    public OtherDetailNoGoAc_ViewBinding(final OtherDetailNoGoAc target, View source) {
        this.target = target;

        // The message strings name the field, and also the handler where there is one. They serve
        // only for the error text when a lookup fails.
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
        // tv_commit is both a field and a click source. It is fetched as a plain View once, cast
        // for the field, and kept in commitView for unbind().
        View commitButton = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'commitDetail'");
        target.tv_commit = Utils.castView(commitButton, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        commitView = commitButton;
        // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not call
        // commitDetail twice in a row.
        commitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitDetail(v);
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
        target.lv_basic = Utils.findRequiredViewAsType(source, R.id.lv_basic, "field 'lv_basic'", HuyListView.class);
        target.lv_add = Utils.findRequiredViewAsType(source, R.id.lv_add, "field 'lv_add'", HuyListView.class);
        target.ll_new_jichu = Utils.findRequiredViewAsType(source, R.id.ll_new_jichu, "field 'll_new_jichu'", LinearLayout.class);
        target.tv_jichu_company = Utils.findRequiredViewAsType(source, R.id.tv_jichu_company, "field 'tv_jichu_company'", TextView.class);
        target.tv_fujia_company = Utils.findRequiredViewAsType(source, R.id.tv_fujia_company, "field 'tv_fujia_company'", TextView.class);
        View fujiaButton = Utils.findRequiredView(source, R.id.rl_fujia, "field 'rl_fujia' and method 'fujia'");
        target.rl_fujia = Utils.castView(fujiaButton, R.id.rl_fujia, "field 'rl_fujia'", RelativeLayout.class);
        fujiaView = fujiaButton;
        fujiaButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fujia(v);
            }
        });
        View jichuButton = Utils.findRequiredView(source, R.id.rl_jichu, "field 'rl_jichu' and method 'jichu'");
        target.rl_jichu = Utils.castView(jichuButton, R.id.rl_jichu, "field 'rl_jichu'", RelativeLayout.class);
        jichuView = jichuButton;
        jichuButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jichu(v);
            }
        });
        // The next three views have no field on the target. They are looked up only to attach
        // goImage, showMessage and sendMessage.
        View goImage = Utils.findRequiredView(source, R.id.tv_go_image, "method 'goImage'");
        goImageView = goImage;
        goImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goImage(v);
            }
        });
        View message = Utils.findRequiredView(source, R.id.rl_message, "method 'showMessage'");
        messageView = message;
        message.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMessage(v);
            }
        });
        View send = Utils.findRequiredView(source, R.id.tv_send, "method 'sendMessage'");
        sendView = send;
        send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage(v);
            }
        });
        // tv_send_ is a second send button, separate from tv_send. It goes to sendMessage_, not
        // sendMessage, alongside the second chat input ed_push_message_.
        View send_ = Utils.findRequiredView(source, R.id.tv_send_, "method 'sendMessage_'");
        sendView_ = send_;
        send_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage_(v);
            }
        });
    }

    /**
     * Call this once, when the screen's views are torn down. After it runs, the target's view
     * fields are null, and any code on the target that still reads them must cope with that.
     */
    @Override
    public void unbind() {
        OtherDetailNoGoAc target = this.target;
        // Guards against a second unbind(). Without it, the listener views nulled below would
        // cause a NullPointerException on the second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the target from keeping the old view tree alive.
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
        target.lv_basic = null;
        target.lv_add = null;
        target.ll_new_jichu = null;
        target.tv_jichu_company = null;
        target.tv_fujia_company = null;
        target.rl_fujia = null;
        target.rl_jichu = null;

        // Clearing listeners breaks the link from each view back to the target through the
        // captured anonymous class. This must happen before the view references are nulled.
        commitView.setOnClickListener(null);
        commitView = null;
        fujiaView.setOnClickListener(null);
        fujiaView = null;
        jichuView.setOnClickListener(null);
        jichuView = null;
        goImageView.setOnClickListener(null);
        goImageView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        sendView_.setOnClickListener(null);
        sendView_ = null;
    }
}
