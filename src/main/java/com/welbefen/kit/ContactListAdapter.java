/*
 * Binds search results or group members, showing a checkbox for people when a pick set is present.
 * One constructor takes the shared contact map and the other a plain list of person IDs; each sets
 * only its own field, and the ID list wins when it is present.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.List;
import java.util.Map;

/**
 * People found by a search (or the members of a group to @-mention): picked ones are checked; in
 * search mode a person's "call" action sends what 0 (obj = position).
 */
public class ContactListAdapter extends KitListAdapter<IContact> {

    private Map<String, IContact> selectedContacts;
    private List<String> selectedIds;
    private boolean searchMode;

    public ContactListAdapter(Context context, List<IContact> items, int mode, Map<String, IContact> selected) {
        super(context, items);
        this.selectedContacts = selected;
    }

    public ContactListAdapter(Context context, List<IContact> items, List<String> selectedIds) {
        super(context, items);
        this.selectedIds = selectedIds;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    protected void bind(int position, IContact item, Holder h, View row) {
        if (item instanceof ContactPeople) {
            ContactPeople p = (ContactPeople) item;
            h.title.setText(p.getPerson_name());
            setSubtitle(h, p.getDept_name());
            avatar(h, p.getAvatar_url());
            String id = String.valueOf(p.getPerson_id());
            // The map-backed checkbox is hidden in search mode, while an ID list shows it in every
            // mode; keys in either are the person ID as text.
            if (selectedIds != null || (selectedContacts != null && !searchMode)) {
                h.check.setVisibility(View.VISIBLE);
                h.check.setChecked(selectedIds != null ? selectedIds.contains(id) : selectedContacts.containsKey(id));
            }
            // This check does not depend on the checkbox, so a searched person backed by an ID
            // list can show both the checkbox and the dial action.
            if (searchMode && p.getCall_phones() != null && p.getCall_phones().length() > 0) {
                action(h, "拨号", 0, String.valueOf(position));
            }
        } else if (item instanceof ContactOption) {
            h.title.setText(((ContactOption) item).getName());
        } else {
            // Any other item is shown as its string form, which is "null" for a null item.
            h.title.setText(String.valueOf(item));
        }
    }
}
