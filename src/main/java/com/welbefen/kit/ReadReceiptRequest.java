/*
 * Wraps the kit's conversation and public-account calls to the server. Most methods go through
 * KitApi with a RequestTask.ResultParser built here. These parsers turn the JSON answer into
 * beans, fill in the current user id when the server sends none, write conversations or accounts
 * to ConversationStore and return the bean. The full conversation-list parser also fetches missing
 * messages and keeps each conversation's local pin time and draft text. Public-account parsing
 * saves every account's ocu_info through AccountManager.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's conversation and public-account (OCU) requests: conversations are created, renamed,
 * joined, left and read on the server, and what it answers is kept in CONVERSATION.db.
 */
public class ReadReceiptRequest {

    /**
     * The current identity's id, or -1 when there is no user or no identity. Parsers use it to
     * fill a missing current_user_id, so while logged out they store -1.
     */
    private static int me() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        return a == null || a.getCurrentIdentity() == null ? -1 : a.getCurrentIdentity().getId();
    }

    private static Context context() {
        return MXKit.getInstance().getContext();
    }

    /** Reads a conversation answer and keeps it in the store. */
    /** Puts the people of a conversation the server sends along into the kit's person cache (the chat room reads them). */
    private static void cachePersons(JSONObject conversation) {
        // A missing interlocutor_persons array is skipped by the null check in the loop condition.
        // Each entry is converted to WBPersonPO and handed to AccountManager.cachePerson.
        JSONArray persons = conversation.getJSONArray("interlocutor_persons");
        for (int i = 0; persons != null && i < persons.size(); i++) {
            AccountManager.getInstance().cachePerson(JSON.toJavaObject(persons.getJSONObject(i), WBPersonPO.class));
        }
    }

    /**
     * Parser for one conversation answer. Anything other than a JSON object gives null and stores
     * nothing. Otherwise the people are cached and the current user id is filled in when the
     * server sent 0 or less. The conversation is then inserted into the store and returned.
     */
    private static RequestTask.ResultParser conversation() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                if (!(json instanceof JSONObject)) {
                    return null;
                }
                Conversation c = JSON.toJavaObject((JSONObject) json, Conversation.class);
                cachePersons((JSONObject) json);
                if (c.getCurrent_user_id() <= 0) {
                    c.setCurrent_user_id(me());
                }
                // Runs before the insert, so the stored row carries what convertGraphInfo set.
                c.convertGraphInfo();
                ConversationStore.getInstance(context()).insertConversation(c);
                return c;
            }
        };
    }

    /**
     * Parser for a conversation list, sent either as a bare JSON array or as an object with an
     * items array. Any other answer gives an empty list. replaceAll decides whether each
     * conversation is written to the store and has its messages synced; with false the list is
     * only returned.
     */
    private static RequestTask.ResultParser conversations(final boolean replaceAll) {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                List<Conversation> result = new ArrayList<Conversation>();
                JSONArray array = json instanceof JSONArray ? (JSONArray) json
                        : json instanceof JSONObject ? ((JSONObject) json).getJSONArray("items") : null;
                ConversationStore store = ConversationStore.getInstance(context());
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        Conversation c = JSON.toJavaObject(array.getJSONObject(i), Conversation.class);
                        cachePersons(array.getJSONObject(i));
                        if (c.getCurrent_user_id() <= 0) {
                            c.setCurrent_user_id(me());
                        }
                        c.convertGraphInfo();
                        // Pin time and draft text are taken from the stored row, so the
                        // conversation returned and inserted below keeps the local values rather
                        // than the server's.
                        Conversation local = store.findConversationById(c.getConversation_id(), c.getCurrent_user_id());
                        if (local != null) {
                            c.setTop_at(local.getTop_at());
                            c.setDraftText(local.getDraftText());
                        }
                        if (replaceAll) {
                            store.insertConversation(c);
                            syncMessages(store, c);
                        }
                        result.add(c);
                    }
                }
                return result;
            }
        };
    }

    /**
     * Brings the conversation's messages newer than the last one stored into the store (called on
     * the request's worker thread while the conversation list is refreshed).
     */
    private static void syncMessages(ConversationStore store, Conversation c) {
        ConversationMessage last = store.queryLastMessage(c.getConversation_id(), c.getCurrent_user_id());
        // A conversation with no stored message counts as last id 0, so any message id above 0 is
        // new.
        int lastId = last == null ? 0 : last.getMessage_id();
        // Nothing is fetched unless the server's last message id is above the newest stored one.
        // For example, last_msg_id 120 with 120 stored returns here, while 125 fetches.
        if (c.getLast_msg_id() <= lastId) {
            return;
        }
        try {
            ApiRequest request = new ApiRequest();
            request.setUrl("/api/v1/conversations/" + c.getConversation_id() + "/messages");
            // Any answer other than a JSON array is ignored, and any exception ends the sync
            // without storing the rest.
            Object json = RequestTask.send(request);
            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.size(); i++) {
                    ConversationMessage m = JSON.toJavaObject(array.getJSONObject(i), ConversationMessage.class);
                    // Messages at or below the stored last id are skipped so they are not inserted
                    // twice. New ones get the conversation's user id and a new_flag of "true".
                    if (m.getMessage_id() > lastId) {
                        m.setCurrent_user_id(c.getCurrent_user_id());
                        m.setNew_flag("true");
                        store.insertMessage(m);
                    }
                }
                // Called once after the batch, whenever an array came back, even when no message
                // was new.
                CommonUtils.notifyMessageChanged(context());
            }
        } catch (Exception e) {
            // the messages come with the next refresh
        }
    }

    // ---------------------------------------------------------------- conversations

    public void fetchConversations(ApiCallback callback) {
        // Full refresh: the list parser writes every conversation to the store and syncs its
        // messages.
        KitApi.get("/api/v1/conversations", callback, conversations(true));
    }

    public void fetchGraphConversations(ApiCallback callback, int graphId) {
        // Filtered by graph id; the list parser returns the conversations without touching the
        // store.
        KitApi.get("/api/v1/conversations", callback, conversations(false), "graph_id", graphId);
    }

    /** Creates the (group) conversation of the users ("1,2,3", the current user first). */
    public void createConversation(String userIds, ApiCallback callback) {
        KitApi.post("/api/v1/conversations", callback, conversation(), "user_ids", userIds);
    }

    public void createGraphConversation(Activity activity, ConversationGraph graph, String[] loginNames, ApiCallback callback) {
        // Login names are joined with commas, e.g. {"a","b"} gives "a,b". The current user's id
        // goes as user_ids, and no parser is given, so nothing is stored here.
        StringBuilder names = new StringBuilder();
        for (String n : loginNames) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(n);
        }
        KitApi.post("/api/v1/conversations", callback, null, "graph_json", graph.toJsonString(), "login_names",
                names.toString(), "user_ids", String.valueOf(me()));
    }

    /** Adds users to the conversation of a web card (graph), created when missing. */
    public void addConversationMembers(String graphId, String userIds, ApiCallback callback) {
        KitApi.post("/api/v1/conversations", callback, conversation(), "graph_id", graphId, "user_ids", userIds);
    }

    public void addMembers(int conversationId, List<String> userIds, ApiCallback callback) {
        KitApi.post("/api/v1/conversations/" + conversationId + "/members", callback, conversation(), "user_ids",
                KitApi.join(userIds));
    }

    public void removeMember(int conversationId, int userId, ApiCallback callback) {
        KitApi.delete("/api/v1/conversations/" + conversationId + "/members/" + userId, callback, conversation());
    }

    /**
     * Like the member calls, the rename, notify and contacts updates parse the answer as the
     * updated conversation and store it.
     */
    public void renameConversation(int conversationId, String name, ApiCallback callback) {
        KitApi.put("/api/v1/conversations/" + conversationId, callback, conversation(), "name", name);
    }

    public void setNotify(String notify, int conversationId, ApiCallback callback) {
        KitApi.put("/api/v1/conversations/" + conversationId, callback, conversation(), "notify", notify);
    }

    public void setAddToContacts(boolean add, int conversationId, ApiCallback callback) {
        KitApi.put("/api/v1/conversations/" + conversationId, callback, conversation(), "in_contacts", add);
    }

    /** Leaves a group conversation; it is removed from the store. */
    public void quitConversation(final Conversation conversation, final ApiCallback callback) {
        KitApi.post("/api/v1/conversations/" + conversation.getConversation_id() + "/quit", callback,
                new RequestTask.ResultParser() {
                    @Override
                    public Object parse(Object json) {
                        // The store row is deleted inside the parser, so only once an answer is
                        // parsed; the raw JSON is returned unchanged.
                        ConversationStore.getInstance(context()).deleteConversation(conversation);
                        return json;
                    }
                });
    }

    /** Hides (false: for the user only) or deletes a conversation on the server. */
    public void deleteConversation(boolean forAll, int conversationId, ApiCallback callback) {
        // for_all is sent as the flag, and with no parser the store is not changed here.
        KitApi.delete("/api/v1/conversations/" + conversationId, callback, null, "for_all", forAll);
    }

    // ---------------------------------------------------------------- read receipts

    /** The messages up to this one are read. */
    public void sendReadReceipt(int messageId, ApiCallback callback) {
        KitApi.post("/api/v1/messages/" + messageId + "/read", callback, null);
    }

    /**
     * markRead and markAsRead only forward to sendReadReceipt.
     */
    public void markRead(int messageId, ApiCallback callback) {
        sendReadReceipt(messageId, callback);
    }

    public void markAsRead(int messageId, ApiCallback callback) {
        sendReadReceipt(messageId, callback);
    }

    // ---------------------------------------------------------------- public accounts

    public void sendOcuMenuClick(int conversationId, int menuId, ApiCallback callback) {
        // No parser is given, so nothing is stored for this click.
        KitApi.post("/api/v1/conversations/" + conversationId + "/menu_click", callback, null, "menu_id", menuId);
    }

    /** The conversation with a public account (its person id), created by the server when missing. */
    public void fetchOcuConversation(int ocuPersonId, ApiCallback callback) {
        // Parsed as a conversation, so the returned conversation is stored like any other.
        KitApi.post("/api/v1/ocus/" + ocuPersonId + "/conversation", callback, conversation());
    }

    /**
     * Parser for one public account. Anything other than a JSON object gives null. KitJson fills
     * the bean, and the current user id is set when the server sent 0 or less. An ocu_info object,
     * when present, is saved through AccountManager under the user and ocu id. The account itself
     * is not stored here.
     */
    private static RequestTask.ResultParser owner() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                if (!(json instanceof JSONObject)) {
                    return null;
                }
                ConversationOCUOwner o = KitJson.fill(new ConversationOCUOwner(), (JSONObject) json);
                if (o.getCurrent_user_id() <= 0) {
                    o.setCurrent_user_id(me());
                }
                JSONObject info = ((JSONObject) json).getJSONObject("ocu_info");
                if (info != null) {
                    ConversationOcuInfo oi = new ConversationOcuInfo();
                    oi.construct(info);
                    AccountManager.getInstance().saveOcuInfo(String.valueOf(o.getCurrent_user_id()), o.getOcuID(), oi);
                }
                return o;
            }
        };
    }

    /**
     * Applies owner() to each array element; an answer that is not an array gives an empty list.
     * keep decides whether each parsed account is saved to the store.
     */
    private static RequestTask.ResultParser owners(final boolean keep) {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) throws Exception {
                List<ConversationOCUOwner> result = new ArrayList<ConversationOCUOwner>();
                JSONArray array = json instanceof JSONArray ? (JSONArray) json : null;
                if (array != null) {
                    RequestTask.ResultParser one = owner();
                    for (int i = 0; i < array.size(); i++) {
                        ConversationOCUOwner o = (ConversationOCUOwner) one.parse(array.getJSONObject(i));
                        if (keep) {
                            ConversationStore.getInstance(context()).save(o);
                        }
                        result.add(o);
                    }
                }
                return result;
            }
        };
    }

    /**
     * Both look the account up by the id in the path and parse it with owner(), which saves
     * ocu_info but not the account.
     */
    public void fetchOcuOwner(String ocuId, int currentUserId, ApiCallback callback) {
        KitApi.get("/api/v1/ocus/" + ocuId, callback, owner());
    }

    public void getPublicAccount(int personId, int currentUserId, ApiCallback callback) {
        KitApi.get("/api/v1/ocus/" + personId, callback, owner());
    }

    /** All public accounts of a type (the ones to add). */
    public void queryOcuOwners(int currentUserId, String ocuType, ApiCallback callback) {
        // Parsed with keep false, so the listed accounts are not written to the store.
        KitApi.get("/api/v1/ocus", callback, owners(false), "type", ocuType);
    }

    /** The user's public accounts from the server; they replace the stored ones. */
    public void syncOcuOwners(final int currentUserId, int catalog, List<ConversationOCUOwner> local, ApiCallback callback) {
        KitApi.get("/api/v1/ocus", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) throws Exception {
                // Inside the parser, every account that queryOcuOwners returns for the user with a
                // null type is deleted first. The answer is then parsed with keep true, so 5
                // stored accounts and 3 returned leave the 3 from the server.
                ConversationStore store = ConversationStore.getInstance(context());
                for (ConversationOCUOwner o : store.queryOcuOwners(currentUserId, null)) {
                    store.deleteOcuOwner(currentUserId, o.getPublic_person_id());
                }
                return owners(true).parse(json);
            }
        }, "mine", true);
    }

    public List<ConversationOCUOwner> loadLocalOcuOwners(Context context, int currentUserId, String ocuType) {
        return ConversationStore.getInstance(context).queryOcuOwners(currentUserId, ocuType);
    }

    public void deleteLocalOcuOwner(Context context, int currentUserId, int personId) {
        ConversationStore.getInstance(context).deleteOcuOwner(currentUserId, personId);
    }

    public boolean isPublicAccountAdded(Context context, int currentUserId, int personId) {
        // An account counts as added when the store has a row for this person and user. No server
        // call is made.
        return ConversationStore.getInstance(context).queryOcuOwner(personId, currentUserId) != null;
    }

    public void removePublicAccount(Context context, int currentUserId, int personId) {
        // The store row is removed before the unsubscribe request goes out. That request has no
        // callback and no parser, so its answer is not reported.
        deleteLocalOcuOwner(context, currentUserId, personId);
        KitApi.delete("/api/v1/ocus/" + personId + "/subscription", null, null);
    }

    /** Follows (true) or unfollows a public account. */
    public void starPublicAccount(boolean star, int personId, ApiCallback callback) {
        if (star) {
            // Following parses the answer with owner(), which saves ocu_info. Unfollowing gives no
            // parser, and neither branch changes the stored accounts.
            KitApi.post("/api/v1/ocus/" + personId + "/subscription", callback, owner());
        } else {
            KitApi.delete("/api/v1/ocus/" + personId + "/subscription", callback, null);
        }
    }

    public void setOcuStarred(boolean star, int personId, ApiCallback callback) {
        // Only forwards to starPublicAccount.
        starPublicAccount(star, personId, callback);
    }
}
