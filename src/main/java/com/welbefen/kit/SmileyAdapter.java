/*
 * Each grid cell shows the smiley's image resource and hides the title view, so only the picture
 * appears.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.im.ConversationSmiley;
import java.util.List;

/**
 * One page of the smiley panel (grid).
 */
public class SmileyAdapter extends KitListAdapter<ConversationSmiley> {

    public SmileyAdapter(Context context, List<ConversationSmiley> items) {
        super(context, items, true);
    }

    @Override
    protected void bind(int position, ConversationSmiley item, Holder h, View row) {
        h.icon.setImageResource(item.getImageID());
        h.title.setVisibility(View.GONE);
    }
}
