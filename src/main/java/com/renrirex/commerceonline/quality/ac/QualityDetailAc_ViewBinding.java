package com.renrirex.commerceonline.quality.ac;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class QualityDetailAc_ViewBinding implements Unbinder {
  private QualityDetailAc target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View tvGoImage;

  public QualityDetailAc_ViewBinding(QualityDetailAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public QualityDetailAc_ViewBinding(final QualityDetailAc target,
      View source) {
    this.target = target;

    View view;
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", HuyListView.class);
    target.rl_discuss_complementary = Utils.findRequiredViewAsType(source, R.id.rl_discuss_complementary, "field 'rl_discuss_complementary'", RelativeLayout.class);
    target.lv_discuss_complementary = Utils.findRequiredViewAsType(source, R.id.lv_discuss_complementary, "field 'lv_discuss_complementary'", HuyListView.class);
    // No field receives this view, so the error message names the method goImage instead of a
    // field.
    view = Utils.findRequiredView(source, R.id.tv_go_image, "method 'goImage'");
    tvGoImage = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which filters repeated taps in
    // quick succession before calling goImage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goImage(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    QualityDetailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_content = null;
    target.rl_discuss_complementary = null;
    target.lv_discuss_complementary = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    tvGoImage.setOnClickListener(null);
    tvGoImage = null;
  }
}
