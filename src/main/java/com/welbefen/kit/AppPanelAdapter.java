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

    /**
     * A tap tells the chat room's handler what to open: a plug-in (what 100, obj its key), an app
     * (what 10, obj the item) or a built-in panel (what = its drawable id).
     */
    @Override
    protected void bind(int position, final ConversationMenuInfo item, Holder h, View row) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() != null) {
                    send(100, item.getType());
                } else if (item.getAppInfo() != null) {
                    send(10, item);
                } else {
                    send(item.getResId(), null);
                }
            }
        });
        h.title.setText(item.getName());
        if (item.getResId() != 0) {
            h.icon.setImageResource(item.getResId());
        } else {
            avatar(h, item.getAvatar_url());
        }
    }
}
