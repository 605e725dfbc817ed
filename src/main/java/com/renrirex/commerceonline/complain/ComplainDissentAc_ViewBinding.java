/*
 * Connects a ComplainDissentAc screen to its layout. The constructor looks up eleven TextViews and
 * ten EditTexts by id and stores them in the activity's fields. It then finds eleven image views
 * plus the submit view and makes each click call one of the activity's Dialog methods or
 * SubmitToServer. The click views are also kept in this binding's own fields so that unbind can
 * later detach their listeners. Binding must come after the activity's layout is in place, and
 * unbind, allowed once, reverses every assignment.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainDissentAc_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private ComplainDissentAc target;

  /**
   * Click views are held here as well as on screen because unbind must remove the listeners set on
   * them; the twelve fields match the twelve click bindings made in the constructor.
   */
  private View ivJinjichengduView;
  private View ivShiwuquexianweizhidaimaView;
  private View ivFengbiqingkuangView;
  private View ivBaozhuangbiaojiView;
  private View ivCangchufangshidaimaView;
  private View ivYaoqiuwanchengshijianView;
  private View ivJiagongqianshifoucunzaiView;
  private View ivShifofuheyonghushiyongView;
  private View ivShifouyouyuanyangView;
  private View ivChangneinengfoufaxianView;
  private View ivShifouchuchishiyongView;
  private View tvSubmitView;

  /**
   * Uses the activity's window decor view as the search root, so every id below is looked up in
   * the whole window; the views must already exist, so this runs after the layout has been set.
   */
  public ComplainDissentAc_ViewBinding(ComplainDissentAc target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root explicitly; every view found below must be a descendant of source.
   */
  public ComplainDissentAc_ViewBinding(final ComplainDissentAc target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class, and the quoted string names the field in that error, so a layout change that drops or
    // retypes one of these views fails here at binding time rather than later as a null field.
    target.tv_jinjichengdu = Utils.findRequiredViewAsType(source, R.id.tv_jinjichengdu, "field 'tv_jinjichengdu'", TextView.class);
    target.tv_jiagongqianshifoucunzai = Utils.findRequiredViewAsType(source, R.id.tv_jiagongqianshifoucunzai, "field 'tv_jiagongqianshifoucunzai'", TextView.class);
    target.tv_shiwuquexianweizhidaima = Utils.findRequiredViewAsType(source, R.id.tv_shiwuquexianweizhidaima, "field 'tv_shiwuquexianweizhidaima'", TextView.class);
    target.tv_shifofuheyonghushiyong = Utils.findRequiredViewAsType(source, R.id.tv_shifofuheyonghushiyong, "field 'tv_shifofuheyonghushiyong'", TextView.class);
    target.tv_fengbiqingkuang = Utils.findRequiredViewAsType(source, R.id.tv_fengbiqingkuang, "field 'tv_fengbiqingkuang'", TextView.class);
    target.tv_baozhuangbiaoji = Utils.findRequiredViewAsType(source, R.id.tv_baozhuangbiaoji, "field 'tv_baozhuangbiaoji'", TextView.class);
    target.tv_shifouyouyuanyang = Utils.findRequiredViewAsType(source, R.id.tv_shifouyouyuanyang, "field 'tv_shifouyouyuanyang'", TextView.class);
    target.tv_cangchufangshidaima = Utils.findRequiredViewAsType(source, R.id.tv_cangchufangshidaima, "field 'tv_cangchufangshidaima'", TextView.class);
    target.tv_changneinengfoufaxian = Utils.findRequiredViewAsType(source, R.id.tv_changneinengfoufaxian, "field 'tv_changneinengfoufaxian'", TextView.class);
    target.tv_shifouchuchishiyong = Utils.findRequiredViewAsType(source, R.id.tv_shifouchuchishiyong, "field 'tv_shifouchuchishiyong'", TextView.class);
    target.tv_yaoqiuwanchengshijian = Utils.findRequiredViewAsType(source, R.id.tv_yaoqiuwanchengshijian, "field 'tv_yaoqiuwanchengshijian'", TextView.class);
    // The ten EditTexts are only stored; no listener is attached to them, so the activity reads
    // their text itself.
    target.et_yiyiliang = Utils.findRequiredViewAsType(source, R.id.et_yiyiliang, "field 'et_yiyiliang'", EditText.class);
    target.et_yaoqiulipei = Utils.findRequiredViewAsType(source, R.id.et_yaoqiulipei, "field 'et_yaoqiulipei'", EditText.class);
    target.et_huowucunfangdi = Utils.findRequiredViewAsType(source, R.id.et_huowucunfangdi, "field 'et_huowucunfangdi'", EditText.class);
    target.et_diqugongsilianxiren = Utils.findRequiredViewAsType(source, R.id.et_diqugongsilianxiren, "field 'et_diqugongsilianxiren'", EditText.class);
    target.et_diqugongsilianxidianhua = Utils.findRequiredViewAsType(source, R.id.et_diqugongsilianxidianhua, "field 'et_diqugongsilianxidianhua'", EditText.class);
    target.et_langgao = Utils.findRequiredViewAsType(source, R.id.et_langgao, "field 'et_langgao'", EditText.class);
    target.et_langju = Utils.findRequiredViewAsType(source, R.id.et_langju, "field 'et_langju'", EditText.class);
    target.et_shiwuchouchazhongliang = Utils.findRequiredViewAsType(source, R.id.et_shiwuchouchazhongliang, "field 'et_shiwuchouchazhongliang'", EditText.class);
    target.et_shiwuchouchabili = Utils.findRequiredViewAsType(source, R.id.et_shiwuchouchabili, "field 'et_shiwuchouchabili'", EditText.class);
    target.et_shiwuquerenzhongliang = Utils.findRequiredViewAsType(source, R.id.et_shiwuquerenzhongliang, "field 'et_shiwuquerenzhongliang'", EditText.class);
    // Image views are paired with dialog methods by fixed names, not by their order here: this
    // first one calls DialogOne, while DialogTwo belongs to iv_jiagongqianshifoucunzai further
    // down. The quoted method name only labels the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_jinjichengdu, "method 'DialogOne'");
    ivJinjichengduView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a fast double tap runs DialogOne once; its enabled flag is
    // shared by every such listener, so a tap on another bound view at the same moment is dropped
    // too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shiwuquexianweizhidaima, "method 'DialogSeven'");
    ivShiwuquexianweizhidaimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogSeven();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fengbiqingkuang, "method 'DialogEight'");
    ivFengbiqingkuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogEight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_baozhuangbiaoji, "method 'DialogNine'");
    ivBaozhuangbiaojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogNine();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cangchufangshidaima, "method 'DialogTen'");
    ivCangchufangshidaimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogTen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yaoqiuwanchengshijian, "method 'DialogEleven'");
    ivYaoqiuwanchengshijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogEleven();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jiagongqianshifoucunzai, "method 'DialogTwo'");
    ivJiagongqianshifoucunzaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shifofuheyonghushiyong, "method 'DialogThree'");
    ivShifofuheyonghushiyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shifouyouyuanyang, "method 'DialogFour'");
    ivShifouyouyuanyangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_changneinengfoufaxian, "method 'DialogFive'");
    ivChangneinengfoufaxianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogFive();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shifouchuchishiyong, "method 'DialogSix'");
    ivShifouchuchishiyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DialogSix();
      }
    });
    // The submit view is the only click binding that does not open a dialog; it calls
    // SubmitToServer, debounced like the others so a double tap calls it once.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'SubmitToServer'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SubmitToServer();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is needed because the field is cleared before the activity's view fields are
    // reset through it.
    ComplainDissentAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes a second call fail at the check above instead of running the
    // whole reset again.
    this.target = null;

    // Drops every view reference the constructor put on the activity, so after unbind those fields
    // are null and any use of them throws NullPointerException.
    target.tv_jinjichengdu = null;
    target.tv_jiagongqianshifoucunzai = null;
    target.tv_shiwuquexianweizhidaima = null;
    target.tv_shifofuheyonghushiyong = null;
    target.tv_fengbiqingkuang = null;
    target.tv_baozhuangbiaoji = null;
    target.tv_shifouyouyuanyang = null;
    target.tv_cangchufangshidaima = null;
    target.tv_changneinengfoufaxian = null;
    target.tv_shifouchuchishiyong = null;
    target.tv_yaoqiuwanchengshijian = null;
    target.et_yiyiliang = null;
    target.et_yaoqiulipei = null;
    target.et_huowucunfangdi = null;
    target.et_diqugongsilianxiren = null;
    target.et_diqugongsilianxidianhua = null;
    target.et_langgao = null;
    target.et_langju = null;
    target.et_shiwuchouchazhongliang = null;
    target.et_shiwuchouchabili = null;
    target.et_shiwuquerenzhongliang = null;

    // Listeners are removed before the references are dropped; each anonymous listener holds the
    // activity through the final target parameter, so a view outliving the screen would otherwise
    // keep the activity reachable.
    ivJinjichengduView.setOnClickListener(null);
    ivJinjichengduView = null;
    ivShiwuquexianweizhidaimaView.setOnClickListener(null);
    ivShiwuquexianweizhidaimaView = null;
    ivFengbiqingkuangView.setOnClickListener(null);
    ivFengbiqingkuangView = null;
    ivBaozhuangbiaojiView.setOnClickListener(null);
    ivBaozhuangbiaojiView = null;
    ivCangchufangshidaimaView.setOnClickListener(null);
    ivCangchufangshidaimaView = null;
    ivYaoqiuwanchengshijianView.setOnClickListener(null);
    ivYaoqiuwanchengshijianView = null;
    ivJiagongqianshifoucunzaiView.setOnClickListener(null);
    ivJiagongqianshifoucunzaiView = null;
    ivShifofuheyonghushiyongView.setOnClickListener(null);
    ivShifofuheyonghushiyongView = null;
    ivShifouyouyuanyangView.setOnClickListener(null);
    ivShifouyouyuanyangView = null;
    ivChangneinengfoufaxianView.setOnClickListener(null);
    ivChangneinengfoufaxianView = null;
    ivShifouchuchishiyongView.setOnClickListener(null);
    ivShifouchuchishiyongView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
