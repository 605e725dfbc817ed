/*
 * Binds a plain list of people, each row showing the person's name, department as subtitle and
 * avatar, with no checkbox or action.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import java.util.List;

/**
 * People to @-mention in a chat.
 */
public class ContactPeopleAdapter extends KitListAdapter<ContactPeople> {

    public ContactPeopleAdapter(Context context, List<ContactPeople> items) {
        super(context, items);
    }

    @Override
    protected void bind(int position, ContactPeople item, Holder h, View row) {
        h.title.setText(item.getPerson_name());
        setSubtitle(h, item.getDept_name());
        avatar(h, item.getAvatar_url());
    }
}
