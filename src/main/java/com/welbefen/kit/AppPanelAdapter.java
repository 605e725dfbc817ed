package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import java.util.List;

/**
 * The chat room's app panel (plug-ins and apps), a grid.
 */
public class AppPanelAdapter extends KitListAdapter<ConversationMenuInfo> {

    public AppPanelAdapter(Context context, List<ConversationMenuInfo> items) {
        super(context, items, true);
    }

    @Override
    protected void bind(int position, ConversationMenuInfo item, Holder h, View row) {
        h.title.setText(item.getName());
        if (item.getResId() != 0) {
            h.icon.setImageResource(item.getResId());
        } else {
            avatar(h, item.getAvatar_url());
        }
    }
}
