package com.welbefen.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.GroupMember;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;

import java.util.ArrayList;

/** The kit's work-circle group requests. */
public class GroupService {

    private static RequestTask.ResultParser group() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                if (!(json instanceof JSONObject)) {
                    return null;
                }
                GroupPO g = JSON.toJavaObject((JSONObject) json, GroupPO.class);
                AccountManager.getInstance().cacheGroup(g);
                return g;
            }
        };
    }

    /** All groups the user can see; they are cached. */
    public void loadAllGroups(ApiCallback callback) {
        KitApi.get("/api/v1/groups", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                ArrayList<GroupPO> result = new ArrayList<GroupPO>();
                if (json instanceof JSONArray) {
                    JSONArray a = (JSONArray) json;
                    for (int i = 0; i < a.size(); i++) {
                        GroupPO g = JSON.toJavaObject(a.getJSONObject(i), GroupPO.class);
                        AccountManager.getInstance().cacheGroup(g);
                        result.add(g);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Creates a group with the users ("1,2,3"). The user is in it: before the callback it is cached and
     * among the identity's joined and display groups (the circle's menu lists these), and the user is saved.
     */
    public void createGroup(String name, String userIds, ApiCallback callback) {
        KitApi.post("/api/v1/groups", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) throws Exception {
                GroupPO g = (GroupPO) group().parse(json);
                joined(g);
                return g;
            }
        }, "name", name, "user_ids", userIds);
    }

    /** The user is in the group: it is among the identity's joined and display groups, and the user is saved. */
    static void joined(GroupPO g) {
        UserAccount user = AccountManager.getInstance().getCurrentUser();
        user.getCurrentIdentity().getJoined_groups().add(String.valueOf(g.getId()));
        user.getCurrentIdentity().getDisplayGroups().add(String.valueOf(g.getId()));
        AccountManager.getInstance().saveCurrentUser(user);
    }

    public void renameGroup(int groupId, String name, ApiCallback callback) {
        KitApi.put("/api/v1/groups/" + groupId, callback, group(), "name", name);
    }

    public void deleteGroup(final int groupId, ApiCallback callback) {
        KitApi.delete("/api/v1/groups/" + groupId, callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                AccountManager.getInstance().getGroupMap().remove(String.valueOf(groupId));
                return json;
            }
        });
    }

    public void quitGroup(final String groupId, boolean keep, ApiCallback callback) {
        // answers the group as it now stands (has_joined_by false once the user is out)
        KitApi.post("/api/v1/groups/" + groupId + "/quit", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) throws Exception {
                Object g = KitApi.bean(GroupPO.class).parse(json);
                AccountManager.getInstance().getGroupMap().remove(groupId);
                // nor does the identity name it any more (its joined / display groups are read from the cache)
                UserAccount user = AccountManager.getInstance().getCurrentUser();
                user.getCurrentIdentity().getJoined_groups().remove(groupId);
                user.getCurrentIdentity().getDisplayGroups().remove(groupId);
                if (user.getCurrentIdentity().getDisplayGroupCategories() != null) {
                    for (UserGroupCategory category : user.getCurrentIdentity().getDisplayGroupCategories()) {
                        category.getGroups().remove(groupId);
                    }
                }
                AccountManager.getInstance().saveCurrentUser(user);
                CommonUtils.notifyAccountChanged();
                return g;
            }
        });
    }

    public void addGroupMembers(String groupId, String userIds, ApiCallback callback) {
        KitApi.post("/api/v1/groups/" + groupId + "/members", callback, null, "user_ids", userIds);
    }

    public void removeGroupMember(int groupId, int userId, ApiCallback callback) {
        KitApi.delete("/api/v1/groups/" + groupId + "/members/" + userId, callback, null);
    }

    /** The members of a group and the user's rights in it. */
    public void getGroupMembers(int groupId, ApiCallback callback) {
        KitApi.get("/api/v1/groups/" + groupId + "/members", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                GroupMember m = new GroupMember();
                m.setMemberData(KitJson.contacts(json));
                if (json instanceof JSONObject) {
                    m.setAdmin(((JSONObject) json).getBooleanValue("admin"));
                    m.setFreeLeave(((JSONObject) json).getBooleanValue("free_leave"));
                }
                return m;
            }
        });
    }
}
