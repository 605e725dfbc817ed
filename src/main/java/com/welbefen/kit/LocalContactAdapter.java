/*
 * A list adapter for choosing address-book entries: each row shows name and phone with a check box
 * that is ticked when the entry's id is a key of the caller's selected map.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.LocalContact;
import java.util.List;
import java.util.Map;

/**
 * Phone address-book contacts to pick (checked when picked).
 */
public class LocalContactAdapter extends KitListAdapter<LocalContact> {

    private final Map<String, LocalContact> selected;
    private boolean searchResult;

    public void setSearchResult(boolean searchResult) {
        this.searchResult = searchResult;
    }

    public LocalContactAdapter(Context context, List<LocalContact> items, Map<String, LocalContact> selected) {
        super(context, items);
        this.selected = selected;
    }

    @Override
    protected void bind(int position, LocalContact item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, item.getPhone());
        h.check.setVisibility(View.VISIBLE);
        // The map is read only at bind time, so after the caller changes it the list needs
        // notifyDataSetChanged.
        h.check.setChecked(selected != null && selected.containsKey(item.getId()));
    }
}
