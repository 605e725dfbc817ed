/*
 * Keeps the signed-in user's account and token, stored as JSON through fastjson in private shared
 * preferences. The account and token are read back lazily on first access, so a restart keeps the
 * session. Everything else is held only in memory for this process: caches of persons, groups,
 * login names, public-account infos, circle message lists and SSO tokens. It also holds the open
 * mail thread, a draft, shared-in data and picked persons. getInstance is the only synchronized
 * member. Many getters are aliases that return the same map or object, so a change made through
 * one is seen through all. clear() drops everything.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.mail.entity.MailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user: account, token (kept in the kit's preferences so a restart keeps the session)
 * and the in-memory caches the screens share (persons, groups, login names, public-account infos,
 * circle lists, the mails of the open thread, the mail draft, data shared into the kit, picked persons).
 */
public class AccountManager {

    /**
     * Name of the preferences file holding the keys "current_user" and "user_token".
     */
    private static final String PREFS = "mx_account";

    private static AccountManager instance;

    private UserAccount currentUser;
    private UserToken userToken;
    private final HashMap<String, WBPersonPO> personMap = new HashMap<String, WBPersonPO>();
    private final HashMap<String, GroupPO> groupMap = new HashMap<String, GroupPO>();
    private final HashMap<String, String> loginNameMap = new HashMap<String, String>();
    private final HashMap<String, ConversationOcuInfo> ocuInfoMap = new HashMap<String, ConversationOcuInfo>();
    private final HashMap<String, List<MessagePO>> messageLists = new HashMap<String, List<MessagePO>>();
    private final Map<String, String> ssoTokens = new HashMap<String, String>();
    private List<MailEntity> threadMails = new ArrayList<MailEntity>();
    private MailEntity draft;
    private Object shareData;
    private Object app2AppData;
    private WBPersonPO selectedPerson;
    private List<WBPersonPO> selectedPersons;

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = MXKit.getInstance().getContext();
        // Null when the kit has no context yet. Saves then update only memory, and lazy loads find
        // nothing.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- account

    public UserAccount getCurrentUser() {
        // Preferences are parsed only while nothing is cached. After the first successful load, or
        // any save, the in-memory value wins.
        if (currentUser == null) {
            SharedPreferences p = prefs();
            String json = p == null ? null : p.getString("current_user", null);
            if (json != null) {
                currentUser = JSON.parseObject(json, UserAccount.class);
            }
        }
        return currentUser;
    }

    public UserAccount getCurrentAccount() {
        return getCurrentUser();
    }

    public UserAccount getCurrentUserAccount() {
        return getCurrentUser();
    }

    public UserAccount getUserAccount() {
        return getCurrentUser();
    }

    /** The account that holds the identities (getCurrentIdentity()). */
    public UserAccount getIdentityManager() {
        return getCurrentUser();
    }

    /** The signed-in account (the session's user). */
    public UserAccount getSession() {
        return getCurrentUser();
    }

    public void saveCurrentUser(UserAccount user) {
        this.currentUser = user;
        SharedPreferences p = prefs();
        if (p != null) {
            // Writing null removes the key, so a later getCurrentUser() finds no user. commit()
            // writes synchronously.
            p.edit().putString("current_user", user == null ? null : JSON.toJSONString(user)).commit();
        }
    }

    public void saveAccount(UserAccount user) {
        saveCurrentUser(user);
    }

    public UserToken getUserToken() {
        if (userToken == null) {
            SharedPreferences p = prefs();
            String json = p == null ? null : p.getString("user_token", null);
            if (json != null) {
                userToken = JSON.parseObject(json, UserToken.class);
            }
        }
        return userToken;
    }

    public void saveUserToken(UserToken token) {
        this.userToken = token;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString("user_token", token == null ? null : JSON.toJSONString(token)).commit();
        }
    }

    public void saveToken(UserToken token) {
        saveUserToken(token);
    }

    /** Single sign-on token of the user for an app, as the server handed it out. */
    public String getSSOToken(String userId, String appId) {
        // The key is userId + "#" + appId, for example "42#mail". The int overloads turn the id
        // into a string first and so hit the same entries.
        return ssoTokens.get(userId + "#" + appId);
    }

    public String getSSOToken(int userId, String appId) {
        return getSSOToken(String.valueOf(userId), appId);
    }

    public String getSsoToken(int userId, String appId) {
        return getSSOToken(String.valueOf(userId), appId);
    }

    public void saveSSOToken(String userId, String appId, String token) {
        ssoTokens.put(userId + "#" + appId, token);
    }

    /** Signs out: the account, the token and the caches are dropped. */
    public void clear() {
        // Saving null also removes the stored JSON, so after clear() no session survives a
        // restart.
        saveCurrentUser(null);
        saveUserToken(null);
        personMap.clear();
        groupMap.clear();
        loginNameMap.clear();
        ocuInfoMap.clear();
        messageLists.clear();
        ssoTokens.clear();
        // Empties the held list in place, which may be a list a caller passed to setThreadMails.
        threadMails.clear();
        draft = null;
        shareData = null;
        app2AppData = null;
        selectedPerson = null;
        selectedPersons = null;
    }

    // ---------------------------------------------------------------- persons and groups

    public void cachePerson(WBPersonPO person) {
        if (person != null) {
            // Keyed by the id as a string. A person with a login name is also indexed login name
            // -> id, so a lookup by login name goes through loginNameMap and then personMap.
            personMap.put(String.valueOf(person.getId()), person);
            if (person.getLogin_name() != null) {
                loginNameMap.put(person.getLogin_name(), String.valueOf(person.getId()));
            }
        }
    }

    public HashMap<String, WBPersonPO> getPersonMap() {
        return personMap;
    }

    public HashMap<String, WBPersonPO> getPersonCache() {
        return personMap;
    }

    public HashMap<String, WBPersonPO> getContactMap() {
        return personMap;
    }

    public HashMap<String, WBPersonPO> getUserCacheMap() {
        return personMap;
    }

    public HashMap<String, WBPersonPO> getAllPersons() {
        return personMap;
    }

    public HashMap<String, String> getLoginNameMap() {
        return loginNameMap;
    }

    public HashMap<String, GroupPO> getGroupMap() {
        return groupMap;
    }

    public HashMap<String, GroupPO> getAllGroups() {
        return groupMap;
    }

    public HashMap<String, GroupPO> getCachedGroups() {
        return groupMap;
    }

    public void cacheGroup(GroupPO group) {
        if (group != null) {
            groupMap.put(String.valueOf(group.getId()), group);
        }
    }

    /** The groups the user can post into, by id. */
    public HashMap<String, GroupPO> getGroups() {
        return groupMap;
    }

    public WBPersonPO getSelectedPerson() {
        return selectedPerson;
    }

    public void setSelectedPerson(WBPersonPO selectedPerson) {
        this.selectedPerson = selectedPerson;
    }

    public List<WBPersonPO> getSelectedPersons() {
        return selectedPersons;
    }

    public void setSelectedPersons(List<WBPersonPO> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }

    // ---------------------------------------------------------------- public accounts, circle lists

    public ConversationOcuInfo getOcuInfo(String userId, String ocuId) {
        // The same "userId#ocuId" key scheme as the SSO tokens.
        return ocuInfoMap.get(userId + "#" + ocuId);
    }

    public ConversationOcuInfo getOcuInfo(int userId, String ocuId) {
        return getOcuInfo(String.valueOf(userId), ocuId);
    }

    public void saveOcuInfo(String userId, String ocuId, ConversationOcuInfo info) {
        ocuInfoMap.put(userId + "#" + ocuId, info);
    }

    public List<MessagePO> getMessageList(String key) {
        return messageLists.get(key);
    }

    public void saveMessageList(String key, List<MessagePO> list) {
        messageLists.put(key, list);
    }

    // ---------------------------------------------------------------- mail

    public List<MailEntity> getThreadMails() {
        return threadMails;
    }

    public void setThreadMails(List<MailEntity> mails) {
        // Keeps the caller's list itself, not a copy; null becomes a new empty list, so
        // getThreadMails never returns null.
        this.threadMails = mails == null ? new ArrayList<MailEntity>() : mails;
    }

    public void clearThreadMails() {
        threadMails = new ArrayList<MailEntity>();
    }

    public void addMail(MailEntity mail, int position) {
        // A negative position, or one past the end, appends instead of throwing. With 3 mails
        // held, position 5 and position 3 both add at the end.
        if (position < 0 || position > threadMails.size()) {
            threadMails.add(mail);
        } else {
            threadMails.add(position, mail);
        }
    }

    /** Older mails of the thread go in front of the ones held. */
    public void appendOlderMails(List<MailEntity> mails) {
        if (mails != null) {
            // Inserted at index 0 in the order given, ahead of the mails already held.
            threadMails.addAll(0, mails);
        }
    }

    public void removeMail(MailEntity mail) {
        // Removes the first mail that equals the argument; nothing happens if none does.
        threadMails.remove(mail);
    }

    public MailEntity getDraft() {
        return draft;
    }

    public void saveDraft(MailEntity draft) {
        this.draft = draft;
    }

    public void clearDraft() {
        this.draft = null;
    }

    /** A mailto: URI the kit was opened with; the mail draft screen reads it as app-to-app data. */
    public void setMailtoUri(Uri uri) {
        // Shares the app2AppData slot, so it replaces any other app-to-app data set before.
        this.app2AppData = uri;
    }

    public void recordMailto(Uri uri) {
        setMailtoUri(uri);
    }

    public Object getApp2AppData() {
        return app2AppData;
    }

    public void setApp2AppData(Object data) {
        this.app2AppData = data;
    }

    // ---------------------------------------------------------------- data shared into the kit

    public Object getShareData() {
        return shareData;
    }

    public Object getShareContent() {
        return shareData;
    }

    public void setShareData(Object shareData) {
        this.shareData = shareData;
    }

    public void clearShareData() {
        this.shareData = null;
    }
}
