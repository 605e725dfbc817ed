/*
 * Binds three kinds of contact rows in one list, choosing how to fill each row by the item's
 * runtime type. Whether people show a checkbox depends on picking(), which combines contactType
 * with the forConversation flag; the check state comes from the shared selected map and the
 * disabled-ID list. Department rows can get a select button that edits the same map and reports
 * each change to the OnSelectListener, so the screen holding the map sees department picks made
 * here.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contacts list: options (company, recent, group chats ...), departments and people. In a
 * picking mode people show a check mark (checked when picked, greyed when they can't be picked);
 * a person's "call" action sends what 0 (obj = position) to the screen.
 */
public class ContactAdapter extends KitListAdapter<IContact> {

    /** Picking a department (single or multiple choice). */
    public interface OnSelectListener {
        void onSingleSelect(ContactDepartment department);

        void onMutiSelect(ContactDepartment department, ImageView selectIcon);

        void onMutiDeSelect(ContactDepartment department, ImageView selectIcon);
    }

    /**
     * Zero means plain browsing unless forConversation is set; 1 makes the department button a
     * single choice that leaves the map untouched.
     */
    private final int contactType;
    /**
     * Owned by the caller and changed in place here; person keys are the ID as text and department
     * keys add a "d" prefix, so person 7 is "7", department 7 is "d7", and the two never collide.
     */
    private final Map<String, IContact> selected;
    private List<String> disablePersonIDs = new ArrayList<String>();
    private boolean forConversation;
    private boolean searchMode;
    private boolean departmentSelectEnable;
    private MXContactsActivity.CONTACT_STATE state = MXContactsActivity.CONTACT_STATE.MAIN;
    private OnSelectListener onSelectListener;

    public ContactAdapter(Context context, List<IContact> items, int contactType, Map<String, IContact> selected) {
        super(context, items);
        this.contactType = contactType;
        this.selected = selected;
    }

    public void setDisablePersonIDs(List<String> ids) {
        // Null becomes an empty list so bind can call contains without a null check.
        this.disablePersonIDs = ids != null ? ids : new ArrayList<String>();
    }

    public void setForConversation(boolean forConversation) {
        this.forConversation = forConversation;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setDepartmentSelectEnable(boolean enable) {
        this.departmentSelectEnable = enable;
    }

    public void setState(MXContactsActivity.CONTACT_STATE state) {
        this.state = state;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** Whether the person is picked. */
    public boolean isSelected(int personId) {
        // A null map counts as nothing picked.
        return selected != null && selected.containsKey(String.valueOf(personId));
    }

    private boolean picking() {
        return contactType != 0 || forConversation;
    }

    @Override
    protected void bind(int position, IContact item, Holder h, View row) {
        if (item instanceof ContactPeople) {
            ContactPeople p = (ContactPeople) item;
            h.title.setText(p.getPerson_name());
            setSubtitle(h, p.getDept_name());
            avatar(h, p.getAvatar_url());
            // Because this is an if-else chain, a person row in picking mode never gets the dial
            // action, and a row whose holder has no select view falls through to the dial check
            // even while picking.
            if (picking() && h.select != null) {
                h.select.setVisibility(View.VISIBLE);
                h.select.setImageResource(isSelected(p.getPerson_id()) ? R.drawable.mx_icon_checkbox_selected
                        : R.drawable.mx_icon_checkbox_normal);
                // A disabled ID still shows its checked or unchecked image; only the view's
                // enabled state changes.
                h.select.setEnabled(!disablePersonIDs.contains(String.valueOf(p.getPerson_id())));
            } else if (p.getCall_phones() != null && p.getCall_phones().length() > 0) {
                action(h, "拨号", 0, String.valueOf(position));
            }
        } else if (item instanceof ContactDepartment) {
            final ContactDepartment d = (ContactDepartment) item;
            h.title.setText(d.getName());
            setSubtitle(h, d.getFull_name());
            h.icon.setImageResource(R.drawable.mx_default_icon_avatar);
            if (departmentSelectEnable && onSelectListener != null) {
                h.action.setVisibility(View.VISIBLE);
                h.action.setText("选择");
                // Captured as final so the click listener, which runs later, passes the listener
                // the select view this holder had at bind time.
                final ImageView icon = h.select;
                h.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contactType == 1) {
                            onSelectListener.onSingleSelect(d);
                        } else if (selected != null && selected.containsKey("d" + d.getDept_id())) {
                            selected.remove("d" + d.getDept_id());
                            onSelectListener.onMutiDeSelect(d, icon);
                        } else {
                            // With a null map nothing is stored, so every click takes this branch
                            // and reports another select.
                            if (selected != null) {
                                selected.put("d" + d.getDept_id(), d);
                            }
                            onSelectListener.onMutiSelect(d, icon);
                        }
                    }
                });
            }
        } else if (item instanceof ContactOption) {
            ContactOption o = (ContactOption) item;
            h.title.setText(o.getName());
            // Options without a URL keep whatever image the icon already had.
            if (o.getAvatarUrl() != null) {
                avatar(h, o.getAvatarUrl());
            }
        }
    }
}
