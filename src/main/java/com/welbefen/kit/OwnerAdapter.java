/*
 * Shows public accounts to follow in the kit's list rows: bind puts the account's person name in
 * the title, its signature through setSubtitle and its avatar URL through avatar.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import java.util.List;

/**
 * Public accounts to follow.
 */
public class OwnerAdapter extends KitListAdapter<ConversationOCUOwner> {

    public OwnerAdapter(Context context, List<ConversationOCUOwner> items) {
        super(context, items);
    }

    @Override
    protected void bind(int position, ConversationOCUOwner item, Holder h, View row) {
        h.title.setText(item.getPerson_name());
        setSubtitle(h, item.getSignature());
        avatar(h, item.getAvatar_url());
    }
}
