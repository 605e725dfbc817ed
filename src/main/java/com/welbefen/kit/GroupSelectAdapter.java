/*
 * Binds groups with name and avatar, and shows a check on every row that is checked only for the
 * group whose id equals selectedGroupId.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.GroupPO;
import java.util.List;

/**
 * The groups to post into; the chosen one is checked.
 */
public class GroupSelectAdapter extends KitListAdapter<GroupPO> {

    private int selectedGroupId;

    /**
     * The setter does not redraw; rows change on their next bind.
     */
    public void setSelectedGroupId(int selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    public GroupSelectAdapter(Context context, List<GroupPO> items, int selectedGroupId) {
        super(context, items);
        this.selectedGroupId = selectedGroupId;
    }

    @Override
    protected void bind(int position, GroupPO item, Holder h, View row) {
        h.title.setText(item.getName());
        avatar(h, item.getAvatar_url());
        h.check.setVisibility(View.VISIBLE);
        h.check.setChecked(item.getId() == selectedGroupId);
    }
}
