package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.GroupActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import java.util.List;

/**
 * The circle groups (all, or the joined ones).
 */
public class GroupListAdapter extends KitListAdapter<GroupPO> {

    private GroupActivity.GroupListType listType;

    public void setListType(GroupActivity.GroupListType listType) {
        this.listType = listType;
    }

    public GroupListAdapter(Context context, List<GroupPO> items) {
        super(context, items);
    }

    @Override
    protected void bind(int position, GroupPO item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, item.getDescription());
        avatar(h, item.getAvatar_url());
    }
}
