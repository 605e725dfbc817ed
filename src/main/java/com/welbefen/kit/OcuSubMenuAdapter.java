package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.welbefen.kit.internal.common.bean.im.ConversationOcuMenu;

import java.util.List;

/** The sub menu of a public account's menu entry (a short list above the entry). */
public class OcuSubMenuAdapter extends KitListAdapter<ConversationOcuMenu> {

    private static final int ROW_DP = 44;
    private final ListView listView;

    public OcuSubMenuAdapter(Context context, List<ConversationOcuMenu> items, ListView listView) {
        super(context, items);
        this.listView = listView;
    }

    /** Height of the whole sub menu in pixels. */
    public int getMenuHeight() {
        return (int) (getCount() * ROW_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the sub menu of the entry at this index must be shifted (the last entries open to the left). */
    public boolean needsOffset(int index) {
        return index > 0 && index == getCount() - 1;
    }

    @Override
    protected void bind(int position, ConversationOcuMenu item, Holder h, View row) {
        h.title.setText(item.getName());
        h.icon.setVisibility(View.GONE);
        h.subtitle.setVisibility(View.GONE);
    }
}
