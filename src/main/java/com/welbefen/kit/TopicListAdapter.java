/*
 * Shows each topic wrapped in '#' marks with the icon hidden; the mode is fixed when the adapter
 * is built.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import java.util.List;

/**
 * Topics; in edit mode (mode != 0) each has a remove mark (what 0, obj = the topic).
 */
public class TopicListAdapter extends KitListAdapter<TopicAttachmentPO> {

    private final int mode;

    public TopicListAdapter(Context context, List<TopicAttachmentPO> items, int mode) {
        super(context, items);
        this.mode = mode;
    }

    @Override
    protected void bind(int position, TopicAttachmentPO item, Holder h, View row) {
        h.title.setText("#" + item.getName() + "#");
        h.icon.setVisibility(View.GONE);
        if (mode != 0) {
            // Adds the remove mark through KitListAdapter.action with what 0 and the topic as obj;
            // mode 0 shows no mark.
            action(h, "x", 0, item);
        }
    }
}
