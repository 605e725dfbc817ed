/*
 * Shows followed public accounts with their name and avatar. A delete-mode flag, switched by the
 * enter and exit methods, makes bind also call action with the account's public person id as a
 * string.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import java.util.List;

/**
 * The followed public accounts (grid); in delete mode a mark sends what 0 with the account's person id.
 */
public class PublicGridAdapter extends KitListAdapter<ConversationOCUOwner> {

    private boolean deleteMode;

    public void enterDeleteMode() {
        deleteMode = true;
        // Makes bind run again on the shown rows with the new flag.
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public PublicGridAdapter(Context context, List<ConversationOCUOwner> items) {
        super(context, items, true);
    }

    @Override
    protected void bind(int position, ConversationOCUOwner item, Holder h, View row) {
        h.title.setText(item.getPerson_name());
        avatar(h, item.getAvatar_url());
        if (deleteMode) {
            action(h, "x", 0, String.valueOf(item.getPublic_person_id()));
        }
    }
}
