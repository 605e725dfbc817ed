/*
 * Message-list screen that updates itself when a message changes: it drops messages the current
 * user no longer bookmarks and notifies the rest of the kit.
 */
package com.welbefen.kit.internal.contact;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;

public class ContactDetailFavMessageScreen extends DetailMessageScreen {

    private Context context = null;

    public ContactDetailFavMessageScreen(Context context, ProgressBar loading, ImageView nodata) {

        super(context, loading, nodata);
        this.context = context;
    }

    @Override
    public void messageDataChange(Object data) {

        MessagePO messagePO = (MessagePO) data;
        MessageAttributePO bookmarkedBy = messagePO.getMessageItemPO().getBookmarked_by();
        // A message stays if bookmarkedBy is null or if its ids still contain the current user's
        // id as a string, e.g. "42". Otherwise it is removed from the list.
        if (bookmarkedBy != null && !bookmarkedBy.getIds().contains(String.valueOf(AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId()))) {
            getMessages().remove(data);
        }
        // The adapter is refreshed in either case. Then message-changed and favorites-changed
        // notices are sent, the latter with the current user's id.
        getAdapter().notifyDataSetChanged();
        CommonUtils.notifyMessageChanged(context);
        CommonUtils.notifyFavoritesChanged(context, String.valueOf(AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId()));
    }
}
