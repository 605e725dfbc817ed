/*
 * Binds an IndexFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and attaches debounced click listeners that forward to
 * the fragment's handler methods. Every view given a listener is also kept in a field of this
 * class so that unbind can later detach that listener. The constructor runs once per layout, and
 * unbind may follow at most once, because unbind clears target first and a second call throws.
 */
package com.velnevik.icolleague2.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.MarqueeView;
import com.renrirex.commerceonline.widget.banner.BannerViewPager;
import com.tencent.smtt.sdk.WebView;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills. It is set in the constructor and nulled in
   * unbind, and unbind uses that null to detect a repeated call.
   */
  private IndexFragment target;

  /**
   * Each view field from here down holds one view that was given a click listener in the
   * constructor, so that unbind can detach exactly those listeners. They are written only in the
   * constructor and cleared only in unbind.
   */
  private View view2131297372;

  private View view2131297636;

  private View view2131297491;

  private View view2131297758;

  private View view2131296541;

  private View view2131296590;

  private View view2131296518;

  private View view2131296538;

  private View view2131296554;

  private View view2131296535;

  private View view2131296521;

  private View view2131296574;

  private View view2131297499;

  private View view2131299183;

  private View view2131299039;

  private View view2131299015;

  private View view2131299016;

  /**
   * source is the root searched for every id. The findRequired calls throw if an id is absent or
   * the view has a different type, so the layout must contain every id used here; the quoted
   * string only appears in that error message.
   */
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    // Reused for every view that gets a listener, so each lookup is stored in its field before the
    // next one overwrites it.
    View view;
    target.ll_signin_hint = Utils.findRequiredViewAsType(source, R.id.ll_signin_hint, "field 'll_signin_hint'", LinearLayout.class);
    target.iv_signin = Utils.findRequiredViewAsType(source, R.id.iv_signin, "field 'iv_signin'", ImageView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
    target.tv_bttx_count = Utils.findRequiredViewAsType(source, R.id.tv_bttx_count, "field 'tv_bttx_count'", TextView.class);
    target.tv_gylyj_count = Utils.findRequiredViewAsType(source, R.id.tv_gylyj_count, "field 'tv_gylyj_count'", TextView.class);
    target.gv_shouye = Utils.findRequiredViewAsType(source, R.id.gv_shouye, "field 'gv_shouye'", GridView.class);
    target.tv_secret_count = Utils.findRequiredViewAsType(source, R.id.tv_secret_count, "field 'tv_secret_count'", TextView.class);
    target.ll_hori_view = Utils.findRequiredViewAsType(source, R.id.ll_hori_view, "field 'll_hori_view'", LinearLayout.class);
    target.ll_hori_view_boc = Utils.findRequiredViewAsType(source, R.id.ll_hori_view_boc, "field 'll_hori_view_boc'", LinearLayout.class);
    target.sv_main = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'sv_main'", ScrollView.class);
    // The field name differs from the id here: cycleViewPager receives the view whose id is
    // fl_banner.
    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'cycleViewPager'", BannerViewPager.class);
    target.vp_body = Utils.findRequiredViewAsType(source, R.id.vp_body, "field 'vp_body'", ViewPager.class);
    target.dot_horizontal = Utils.findRequiredViewAsType(source, R.id.dot_horizontal, "field 'dot_horizontal'", LinearLayout.class);
    target.vp_body_boc = Utils.findRequiredViewAsType(source, R.id.vp_body_boc, "field 'vp_body_boc'", ViewPager.class);
    target.dot_horizontal_boc = Utils.findRequiredViewAsType(source, R.id.dot_horizontal_boc, "field 'dot_horizontal_boc'", LinearLayout.class);
    // iv_boc_guide is both a fragment field and a click target, so it is found untyped once, cast
    // for the field, and the same reference is reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_boc_guide, "field 'iv_boc_guide' and method 'closeGuide'");
    target.iv_boc_guide = Utils.castView(view, R.id.iv_boc_guide, "field 'iv_boc_guide'", ImageView.class);
    view2131297372 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts after a click, so a quick double tap reaches closeGuide only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // closeGuide takes no argument, unlike the later handlers, which receive the clicked view.
        target.closeGuide();
      }
    });
    target.ll_xiaomisu = Utils.findRequiredViewAsType(source, R.id.ll_xiaomisu, "field 'll_xiaomisu'", LinearLayout.class);
    // Bound as the WebView from com.tencent.smtt.sdk rather than android.webkit, so the layout's
    // view must be that class or the cast throws.
    target.bsi_webview = Utils.findRequiredViewAsType(source, R.id.bsi_webview, "field 'bsi_webview'", WebView.class);
    target.tv_show_right = Utils.findRequiredViewAsType(source, R.id.tv_show_right, "field 'tv_show_right'", TextView.class);
    target.fl_home_mian = Utils.findRequiredViewAsType(source, R.id.fl_home_mian, "field 'fl_home_mian'", FrameLayout.class);
    target.tv_approval_number = Utils.findRequiredViewAsType(source, R.id.tv_approval_number, "field 'tv_approval_number'", TextView.class);
    target.marqueeView1 = Utils.findRequiredViewAsType(source, R.id.upview1, "field 'marqueeView1'", MarqueeView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.title_tv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'title_tv1'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // From here on the views are only click targets. They are kept in this binding's fields, not
    // on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_index_change, "method 'indexChange'");
    view2131297636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These handlers receive the clicked view p0, so a handler shared by several views can
        // tell which one was clicked.
        target.indexChange(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_slide, "method 'side'");
    view2131297491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.side(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_photo, "method 'photo'");
    view2131297758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jgsp, "method 'btn_jgsp'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_jgsp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ywqr, "method 'btn_ywqr'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ywqr(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ckbt, "method 'btn_ckbt'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ckbt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gylyj, "method 'btn_gylyj'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_gylyj(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qcb, "method 'btn_qcb'");
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_qcb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gd, "method 'btn_gd'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_gd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'btn_close'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signin, "method 'btn_signin'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_signin(p0);
      }
    });
    // Three views, iv_user_photo, tv_username and tv_people_center, all forward to
    // target.iv_user_photo. Each gets its own listener and field so each one is detached in
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_user_photo, "method 'iv_user_photo'");
    view2131297499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_user_photo(p0);
      }
    });
    // Same handler as the previous listener; here p0 is the username view.
    view = Utils.findRequiredView(source, R.id.tv_username, "method 'iv_user_photo'");
    view2131299183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_user_photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_people_center, "method 'iv_user_photo'");
    view2131299039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_user_photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_check, "method 'check'");
    view2131299015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_shopping, "method 'shopping'");
    view2131299016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopping(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields and then every listener attached by the constructor. Reading
   * target into a local before nulling the field lets the code keep working with the fragment
   * while making a second call throw IllegalStateException.
   */
  @Override
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields so that this binding counts as unbound, even though the
    // local variable still reaches the fragment.
    this.target = null;

    // Releases the fragment's references to the old view tree. These fields stay null until a new
    // binding is constructed, so fragment code that runs after unbind must not rely on them.
    target.ll_signin_hint = null;
    target.iv_signin = null;
    target.tv_ywqr_count = null;
    target.tv_bttx_count = null;
    target.tv_gylyj_count = null;
    target.gv_shouye = null;
    target.tv_secret_count = null;
    target.ll_hori_view = null;
    target.ll_hori_view_boc = null;
    target.sv_main = null;
    target.cycleViewPager = null;
    target.vp_body = null;
    target.dot_horizontal = null;
    target.vp_body_boc = null;
    target.dot_horizontal_boc = null;
    target.iv_boc_guide = null;
    target.ll_xiaomisu = null;
    target.bsi_webview = null;
    target.tv_show_right = null;
    target.fl_home_mian = null;
    target.tv_approval_number = null;
    target.marqueeView1 = null;
    target.rl = null;
    target.title_tv1 = null;
    target.tv1 = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable through this binding. The field is then nulled as well.
    view2131297372.setOnClickListener(null);
    view2131297372 = null;
    view2131297636.setOnClickListener(null);
    view2131297636 = null;
    view2131297491.setOnClickListener(null);
    view2131297491 = null;
    view2131297758.setOnClickListener(null);
    view2131297758 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
    view2131297499.setOnClickListener(null);
    view2131297499 = null;
    view2131299183.setOnClickListener(null);
    view2131299183 = null;
    view2131299039.setOnClickListener(null);
    view2131299039 = null;
    view2131299015.setOnClickListener(null);
    view2131299015 = null;
    view2131299016.setOnClickListener(null);
    view2131299016 = null;
  }
}
