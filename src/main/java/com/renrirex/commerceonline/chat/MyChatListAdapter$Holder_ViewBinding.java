/*
 * Fills both TextView fields of a list-row holder from the row's view and nulls them on unbind.
 * The holder's constructor goes through ButterKnife.bind. The holder keeps references to the row's
 * text views, so getView can set text on a recycled row without searching again.
 */
package com.renrirex.commerceonline.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class MyChatListAdapter$Holder_ViewBinding implements Unbinder {
  private MyChatListAdapter.Holder target;

  public MyChatListAdapter$Holder_ViewBinding(MyChatListAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup is required, so an item layout lacking either id fails as soon as the holder is
    // built.
    target.tv_chat_content = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tv_chat_content'", TextView.class);
    target.tv_chat_time = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'tv_chat_time'", TextView.class);
  }

  @Override
  public void unbind() {
    MyChatListAdapter.Holder target = this.target;
    // Unbinding is one-shot; calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_chat_content = null;
    target.tv_chat_time = null;
  }
}
