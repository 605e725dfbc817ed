/*
 * Binds each group row with its name, description, avatar and an action button whose label follows
 * the item's joined flag. A tap asks GroupService either to quit or to add the current identity as
 * a member. Only on success is the flag flipped and the adapter's handler sent what 2 (left) or 1
 * (joined). A join also caches the group, adds it to the identity's joined and display groups and
 * announces the account change.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.GroupActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;

import java.util.List;

/**
 * The circle groups (all, or the joined ones): a joined group can be left ("退出", the screen's
 * handler gets what 2 with the group), another one joined ("加入", what 1), both on the kit's server.
 */
public class GroupListAdapter extends KitListAdapter<GroupPO> {

    private GroupActivity.GroupListType listType;

    public GroupListAdapter(Context context, List<GroupPO> items) {
        super(context, items);
    }

    public void setListType(GroupActivity.GroupListType listType) {
        this.listType = listType;
    }

    /**
     * Returns the current identity's id, or -1 when no user or identity is loaded; in that case
     * the join request carries "-1" as the user id.
     */
    private static int me() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        return a == null || a.getCurrentIdentity() == null ? -1 : a.getCurrentIdentity().getId();
    }

    @Override
    protected void bind(int position, final GroupPO item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, item.getDescription());
        avatar(h, item.getAvatar_url());
        h.action.setVisibility(View.VISIBLE);
        h.action.setText(item.isHas_joined_by() ? "退出" : "加入");
        h.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isHas_joined_by()) {
                    // quitGroup's own parser removes the group from the cache and from the
                    // identity's lists and saves the user, so this success only updates the row's
                    // flag and tells the screen.
                    new GroupService().quitGroup(String.valueOf(item.getId()), false, new ApiCallback(context) {
                        @Override
                        public void success(Object obj) {
                            item.setHas_joined_by(false);
                            send(2, item);
                        }
                    });
                } else {
                    new GroupService().addGroupMembers(String.valueOf(item.getId()), String.valueOf(me()), new ApiCallback(context) {
                        @Override
                        public void success(Object obj) {
                            item.setHas_joined_by(true);
                            // The add-members request parses nothing, so the cache and the
                            // identity's lists are updated here in place of a parser.
                            AccountManager.getInstance().cacheGroup(item);
                            GroupService.joined(item);
                            CommonUtils.notifyAccountChanged();
                            send(1, item);
                        }
                    });
                }
            }
        });
    }
}
