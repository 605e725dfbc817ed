/*
 * Looks up the logo image, name, side text and email count views inside one home grid cell and
 * assigns them to the matching holder fields; unbind() clears them. Each cell needs its own
 * instance, and unbind() may run only once.
 */
package com.renrirex.commerceonline.navigation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class HomeIronHideAdapter$HomeGridHolder_ViewBinding implements Unbinder {
  private HomeIronHideAdapter.HomeGridHolder target;

  /**
   * The source is the cell's item view, so each lookup is limited to that cell.
   */
  public HomeIronHideAdapter$HomeGridHolder_ViewBinding(HomeIronHideAdapter.HomeGridHolder target,
      View source) {
    this.target = target;

    // All four views are required, so a cell layout without any one of these ids fails here.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_item_home_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_home_name, "field 'name'", TextView.class);
    target.side = Utils.findRequiredViewAsType(source, R.id.tv_item_side_activity, "field 'side'", TextView.class);
    target.tv_email_count = Utils.findRequiredViewAsType(source, R.id.tv_email_count, "field 'tv_email_count'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeIronHideAdapter.HomeGridHolder target = this.target;
    // A second unbind() throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.side = null;
    target.tv_email_count = null;
  }
}
