package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import java.util.List;

/**
 * The members of a circle group (grid): a tap sends what 1, the delete mark what 2 (obj = user id).
 */
public class GroupPeopleAdapter extends KitListAdapter<ContactPeople> {

    private boolean deleteMode;

    /** Delete mode shows a delete mark on each member (handler what 2, obj = the user id). */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public GroupPeopleAdapter(Context context, List<ContactPeople> items) {
        super(context, items, true);
    }

    @Override
    protected void bind(int position, ContactPeople item, Holder h, View row) {
        h.title.setText(item.getPerson_name());
        avatar(h, item.getAvatar_url());
        final String id = String.valueOf(item.getPerson_id());
        h.icon.setClickable(true);
        h.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(1, id);
            }
        });
        if (deleteMode) {
            action(h, "x", 2, id);
        }
    }
}
