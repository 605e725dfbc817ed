/*
 * Binds ImageWatchAc's dot container and pager to the R.id.viewGroup and R.id.viewPager views, and
 * sets both to null on unbind. The activity's findViews needs both fields set before it adds dots
 * and attaches the adapter.
 */
package com.renrirex.commerceonline.quality.ac;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ImageWatchAc_ViewBinding implements Unbinder {
  private ImageWatchAc target;

  public ImageWatchAc_ViewBinding(ImageWatchAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageWatchAc_ViewBinding(ImageWatchAc target, View source) {
    this.target = target;

    // The field linearLayout maps to the layout id viewGroup, not to an id of the same name.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'linearLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImageWatchAc target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.viewPager = null;
  }
}
