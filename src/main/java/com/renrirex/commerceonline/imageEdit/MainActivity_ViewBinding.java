/*
 * Wires the commit_image view in MainActivity's layout to upDateImg(View) through a debouncing
 * click listener. unbind clears that listener and both references, and calling it twice throws
 * IllegalStateException.
 */
package com.renrirex.commerceonline.imageEdit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View commitImage;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.commit_image, "method 'upDateImg'");
    commitImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upDateImg(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commitImage.setOnClickListener(null);
    commitImage = null;
  }
}
