/*
 * Fills each grid cell with the department's name and its avatar from the department's URL; no
 * subtitle or action is set.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import java.util.List;

/**
 * The departments that are members of a circle group (grid).
 */
public class GroupDepartmentAdapter extends KitListAdapter<ContactDepartment> {

    public GroupDepartmentAdapter(Context context, List<ContactDepartment> items) {
        super(context, items, true);
    }

    @Override
    protected void bind(int position, ContactDepartment item, Holder h, View row) {
        h.title.setText(item.getName());
        avatar(h, item.getAvatar_url());
    }
}
