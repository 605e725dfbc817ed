/*
 * Connects the activity's lv_chat_list field to its view and clears it again when unbound. The
 * one-argument constructor searches from the window's decor view, and unbind may run only once.
 */
package com.renrirex.commerceonline.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class MyChatListAc_ViewBinding implements Unbinder {
  private MyChatListAc target;

  public MyChatListAc_ViewBinding(MyChatListAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyChatListAc_ViewBinding(MyChatListAc target, View source) {
    this.target = target;

    // A required lookup: a missing id or a view of the wrong type throws, naming the field in the
    // message.
    target.lv_chat_list = Utils.findRequiredViewAsType(source, R.id.lv_chat_list, "field 'lv_chat_list'", ListView.class);
  }

  @Override
  public void unbind() {
    MyChatListAc target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_chat_list = null;
  }
}
