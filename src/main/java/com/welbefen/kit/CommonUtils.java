/*
 * Static helpers shared by the kit's screens: persisted flags and settings in the private
 * SharedPreferences file "mx_kit", in-package broadcasts that tell lists to refresh, toasts, a
 * single loading dialog, network and file checks, image downscaling, and shortcuts that start kit
 * activities or call the circle API. Many flags follow a set, check, clear cycle: one screen sets
 * a key (often together with a broadcast), another reads it with a has, needs or is method and
 * removes it after refreshing. Keys are scoped by appending an identity, account or user id, so
 * the same flag is kept apart per account. Two pieces of state live only in memory:
 * conversationsFetched and loadingDialog.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.MessageOperator;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.contact.ContactDetailActivity;
import com.welbefen.kit.internal.contact.ContactDetailPublicActivity;
import com.welbefen.kit.internal.im.ConversationActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The kit's helpers: toasts and dialogs, the kit's settings and flags (drafts, refresh flags, the
 * open conversation, contact-data version, camera paths ...; SharedPreferences "mx_kit"), the
 * kit's broadcasts, network checks, file and image helpers and the shortcuts into kit screens.
 */
public final class CommonUtils {

    /**
     * Held in memory only and never persisted. It is false after each process start, so
     * shouldSyncFromServer returns true until refreshConversations runs.
     */
    private static boolean conversationsFetched;

    /**
     * Sent through broadcast(), which limits delivery to this app's package.
     */
    public static final String ACTION_MESSAGE_REFRESH = "com.welbefen.action.message.refresh";
    public static final String ACTION_CONVERSATION_UPDATE = "com.welbefen.action.conversation.update";
    public static final String ACTION_CONVERSATION_LIST_REFRESH = "com.welbefen.action.conversationList.refresh";
    public static final String ACTION_MAIL_THREAD_REFRESH = "com.welbefen.action.mailthread.refresh";
    public static final String ACTION_MAIL_THREAD_LIST_REFRESH = "com.welbefen.action.mailthread.list.refresh";
    public static final String ACTION_REFRESH_CONTACT = "com.welbefen.refresh.contact";
    public static final String ACTION_REFRESH_OCU_INFOS = "com.welbefen.refresh.ocuinfos";
    public static final String ACTION_REFRESH_USER_INFO = "com.welbefen.refreshUserInfo";
    public static final String ACTION_REFRESH_HOME = "com.welbefen.refreshhome";
    public static final String ACTION_UNREAD = "com.welbefen.kit.dispatch.unread";

    /**
     * At most one loading dialog is tracked. showLoading dismisses the earlier one before storing
     * a new one.
     */
    private static Dialog loadingDialog;

    private CommonUtils() {
    }

    // ================================================================ settings

    private static SharedPreferences prefs(Context context) {
        // Every setting in this class lives in this one private file.
        return context.getSharedPreferences("mx_kit", Context.MODE_PRIVATE);
    }

    private static Context app() {
        // Can be null; both callers here check for that before using it.
        return MXKit.getInstance().getContext();
    }

    private static void putString(Context c, String key, String value) {
        // commit writes synchronously before returning, so the value is on disk when the call
        // ends.
        prefs(c).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context c, String key, boolean value) {
        prefs(c).edit().putBoolean(key, value).commit();
    }

    private static void remove(Context c, String key) {
        prefs(c).edit().remove(key).commit();
    }

    // ---------------------------------------------------------------- drafts

    public static void saveDraft(Context c, String text, int identityId) {
        // One key per identity, for example "draft_42".
        putString(c, "draft_" + identityId, text);
    }

    public static String getDraft(Context c, int identityId) {
        // Returns null when nothing was saved for this identity.
        return prefs(c).getString("draft_" + identityId, null);
    }

    public static String loadDraft(Context c, int identityId) {
        return getDraft(c, identityId);
    }

    public static void clearDraft(Context c, int identityId) {
        remove(c, "draft_" + identityId);
    }

    public static void saveReplyDraft(Context c, String text, int identityId) {
        // Reply drafts use their own prefix, so a reply draft never overwrites the conversation
        // draft for the same id.
        putString(c, "reply_draft_" + identityId, text);
    }

    public static String getReplyDraft(Context c, int identityId) {
        return prefs(c).getString("reply_draft_" + identityId, null);
    }

    public static void clearReplyDraft(Context c, int identityId) {
        remove(c, "reply_draft_" + identityId);
    }

    // ---------------------------------------------------------------- open conversation

    public static void setCurrentConversation(Context c, int conversationId) {
        prefs(c).edit().putInt("current_conversation", conversationId).commit();
    }

    public static int getCurrentConversationId(Context c) {
        // -1 means no conversation is open. clearCurrentConversation removes the key, so later
        // reads fall back to -1.
        return prefs(c).getInt("current_conversation", -1);
    }

    public static void clearCurrentConversation(Context c) {
        remove(c, "current_conversation");
    }

    public static void setCurrentInterlocutors(Context c, String userIds) {
        putString(c, "current_interlocutors", userIds);
    }

    public static void clearCurrentInterlocutors(Context c) {
        remove(c, "current_interlocutors");
    }

    public static void clearForwardMessage(Context c) {
        remove(c, "forward_message");
    }

    public static void resetShareState(Context c) {
        // Clears the account manager's share data and the stored forward message together.
        AccountManager.getInstance().clearShareData();
        remove(c, "forward_message");
    }

    // ---------------------------------------------------------------- flags

    public static void setNewMessageFlag(Context c, boolean value) {
        // A global flag, not tied to a user; hasNewMessage checks it alongside the per-user key.
        putBoolean(c, "new_message", value);
    }

    public static boolean hasNewMessage(Context c, String userId) {
        // True if either the per-user key or the global key is set. If only "new_message" is set,
        // the result is true for every userId.
        return prefs(c).getBoolean("new_message_" + userId, false) || prefs(c).getBoolean("new_message", false);
    }

    public static void clearNewMessage(Context c, String userId) {
        // Removes both keys in one commit, so hasNewMessage is false for this user afterwards.
        // Other users' per-user keys stay.
        prefs(c).edit().remove("new_message_" + userId).remove("new_message").commit();
    }

    public static boolean hasCircleUnread(Context c, String userId) {
        // Stored per user and false when absent.
        return prefs(c).getBoolean("circle_unread_" + userId, false);
    }

    public static void enableCircleAutoRefresh(Context c) {
        // The cycle: this sets the flag, isCircleRefreshNeeded reads it, and
        // clearCircleRefreshFlag removes it. resetNetworkState also removes it unless keepFlags is
        // true.
        putBoolean(c, "circle_refresh", true);
    }

    public static boolean isCircleRefreshNeeded(Context c) {
        return prefs(c).getBoolean("circle_refresh", false);
    }

    public static void clearCircleRefreshFlag(Context c) {
        remove(c, "circle_refresh");
    }

    public static boolean needsRefresh(Context c) {
        // Set by notifyConversationChanged and removed by syncConversationState.
        return prefs(c).getBoolean("conversation_refresh", false);
    }

    public static void syncConversationState(Context c) {
        remove(c, "conversation_refresh");
    }

    public static boolean needsMailListRefresh(Context c) {
        // Set by onMailThreadDestroyed and markThreadRead; removed by clearMailListRefreshFlag.
        return prefs(c).getBoolean("mail_list_refresh", false);
    }

    public static void clearMailListRefreshFlag(Context c) {
        remove(c, "mail_list_refresh");
    }

    public static void onMailThreadDestroyed(Context c) {
        putBoolean(c, "mail_list_refresh", true);
    }

    /** The thread's mails are read: its unread count goes to 0 locally. */
    public static void markThreadRead(Context c, int threadId) {
        // The local count changes first, then the flag is set so the mail list re-reads the count
        // the next time it checks.
        ConversationStore.getInstance(c).updateThreadUnreadCount(threadId, 0);
        putBoolean(c, "mail_list_refresh", true);
    }

    public static boolean isContactChanged(Context c, int identityId) {
        return prefs(c).getBoolean("contact_changed_" + identityId, false);
    }

    public static void clearContactChanged(Context c, int identityId) {
        remove(c, "contact_changed_" + identityId);
    }

    /** The user's contacts changed: lists re-read them. */
    public static void refreshContacts(Context c, int identityId) {
        // The flag is persisted before the broadcast, so a list that is not registered at that
        // moment still sees the change when it checks isContactChanged.
        putBoolean(c, "contact_changed_" + identityId, true);
        broadcast(c, new Intent(ACTION_REFRESH_CONTACT));
    }

    public static boolean needSyncPersonalContacts(Context c) {
        // Inverted: true until markPersonalContactsSynced runs. initLogin removes the flag, which
        // makes this true again.
        return !prefs(c).getBoolean("personal_contacts_synced", false);
    }

    /** The conversations come from the server once a run (refreshConversations marks them fetched). */
    public static boolean shouldSyncFromServer(Context c) {
        // Reads only the in-memory flag, which resets with the process and not when the prefs file
        // is cleared.
        return !conversationsFetched;
    }

    public static void markPersonalContactsSynced(Context c) {
        putBoolean(c, "personal_contacts_synced", true);
    }

    public static void resetPersonalContactsSync(Context c) {
        remove(c, "personal_contacts_synced");
    }

    public static boolean isMainGroupSendPromptEnabled(Context c, int accountId) {
        // Defaults to true, so the prompt shows until it is disabled for that account.
        return prefs(c).getBoolean("main_group_prompt_" + accountId, true);
    }

    public static void enableMainGroupSendPrompt(Context c, int accountId) {
        putBoolean(c, "main_group_prompt_" + accountId, true);
    }

    public static void disableMainGroupSendPrompt(Context c, int accountId) {
        putBoolean(c, "main_group_prompt_" + accountId, false);
    }

    public static int getLastSelectedGroupId(Context c, int identityId) {
        // Returns -1 when no group was saved for the identity.
        return prefs(c).getInt("last_group_" + identityId, -1);
    }

    public static void saveLastSelectedGroupId(Context c, int identityId, int groupId) {
        prefs(c).edit().putInt("last_group_" + identityId, groupId).commit();
    }

    public static String getListDisplayMode(Context c, int accountId) {
        // Returns "list" when nothing is stored for the account.
        return prefs(c).getString("list_display_mode_" + accountId, "list");
    }

    // ---------------------------------------------------------------- call remind, contact data

    public static boolean isCallRemindEnabled(Context c, int accountId) {
        // Off by default for each account.
        return prefs(c).getBoolean("call_remind_" + accountId, false);
    }

    public static void setCallRemindEnabled(Context c, boolean enabled, int accountId) {
        putBoolean(c, "call_remind_" + accountId, enabled);
    }

    public static String getContactsDataVersion(Context c, int accountId) {
        return prefs(c).getString("contacts_version_" + accountId, null);
    }

    public static void saveContactsDataVersion(Context c, String version, int accountId) {
        putString(c, "contacts_version_" + accountId, version);
    }

    public static long getContactsDataSize(Context c, int accountId) {
        // Returns 0 when no size has been stored.
        return prefs(c).getLong("contacts_size_" + accountId, 0);
    }

    public static void saveContactsDataSize(Context c, long size, int accountId) {
        prefs(c).edit().putLong("contacts_size_" + accountId, size).commit();
    }

    public static String getContactsDataUpdateDate(Context c, int accountId) {
        return prefs(c).getString("contacts_date_" + accountId, null);
    }

    public static void saveContactsDataUpdateDate(Context c, String date, int accountId) {
        putString(c, "contacts_date_" + accountId, date);
    }

    // ---------------------------------------------------------------- camera / cache paths

    public static void saveCameraImagePath(Context c, String path) {
        // Kept in prefs, so the path outlives the activity that saved it.
        putString(c, "camera_image_path", path);
    }

    public static String getCameraImagePath(Context c) {
        return prefs(c).getString("camera_image_path", null);
    }

    public static void saveCameraFilePath(Context c, String path) {
        putString(c, "camera_file_path", path);
    }

    public static String getCameraFilePath(Context c) {
        return prefs(c).getString("camera_file_path", null);
    }

    public static void saveCachePath(Context c, String path) {
        putString(c, "cache_path", path);
    }

    public static String getCachePath(Context c) {
        return prefs(c).getString("cache_path", null);
    }

    // ---------------------------------------------------------------- apps

    public static boolean isAppHidden(Context c, int identityId, String appId) {
        // The key joins the identity and the app id, as in "app_hidden_42_" followed by the app
        // id. displayApp removes the key, so the default false applies again.
        return prefs(c).getBoolean("app_hidden_" + identityId + "_" + appId, false);
    }

    public static void hideApp(Context c, int identityId, String appId) {
        putBoolean(c, "app_hidden_" + identityId + "_" + appId, true);
    }

    public static void displayApp(Context c, int identityId, String appId) {
        remove(c, "app_hidden_" + identityId + "_" + appId);
    }

    public static void setAppUnreadCount(Context c, String appId, int identityId, int count) {
        // The count is stored before the broadcast, so a receiver of the app-store refresh reads
        // the new value.
        prefs(c).edit().putInt("app_unread_" + identityId + "_" + appId, count).commit();
        broadcast(c, new Intent("com.welbefen.appstore.refresh"));
    }

    public static int getAppUnreadCount(Context c, String appId, int identityId) {
        return prefs(c).getInt("app_unread_" + identityId + "_" + appId, 0);
    }

    public static PackageInfo getPackageInfo(Context c, String packageName) {
        try {
            // PackageManager throws for a package that is not installed; that and any other
            // failure return null.
            return c.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context c, String packageName) {
        // A null name is rejected before PackageManager is asked.
        return packageName != null && getPackageInfo(c, packageName) != null;
    }

    public static void installApk(Context c, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is handed over as KitFileProvider's content URI, and the read-permission flag
        // lets the installer open it.
        intent.setDataAndType(KitFileProvider.uriFor(c, new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    // ---------------------------------------------------------------- session

    /** The signed-in account (key "user"), or null. */
    public static Object getCachedObject(String key) {
        // Only the key "user" is known. Any other key, or a missing kit context, returns null.
        if ("user".equals(key)) {
            return app() == null ? null : AccountManager.getInstance().getCurrentUser();
        }
        return null;
    }

    /** A session can be started: a token is held (the account itself is fetched with it) and no stored account is dirty. */
    public static boolean hasValidAccount(Context c) {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        // A missing account passes, a dirty one blocks, and a non-null token is needed in every
        // case. For example, no account plus a token gives true.
        return (a == null || !a.isDirty()) && AccountManager.getInstance().getUserToken() != null;
    }

    public static void recordActiveTime(Context c) {
        // Stored as epoch milliseconds.
        prefs(c).edit().putLong("last_active", System.currentTimeMillis()).commit();
    }

    public static long getLastActiveTime(Context c) {
        return prefs(c).getLong("last_active", 0);
    }

    public static void clearProcessState(Context c) {
        remove(c, "last_active");
    }

    /** A session was set up from a web login: the kit's flags start clean. */
    public static void initLogin(Context c) {
        // MXKit is created first, then the personal-contacts flag is removed so
        // needSyncPersonalContacts reports true again.
        MXKit.create(c);
        resetPersonalContactsSync(c);
    }

    public static void initLoginResources(Context c) {
        MXKit.create(c);
        ImageLoader.getInstance();
    }

    public static void initLoginState() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        // Only a dirty account is rewritten. The flag is cleared and saved, so hasValidAccount no
        // longer rejects it.
        if (a != null && a.isDirty()) {
            a.setDirty(false);
            AccountManager.getInstance().saveCurrentUser(a);
        }
    }

    public static void prepareAccount(Context c) {
        initLoginState();
    }

    public static void prepareSettings(Context c) {
        recordActiveTime(c);
    }

    /** Drops the previous session's user and caches; the token just saved stays. */
    public static void resetSession() {
        // The token is read before clear() and saved back after it; without this step the new
        // token would be wiped along with the old user.
        UserToken token = AccountManager.getInstance().getUserToken();
        AccountManager.getInstance().clear();
        AccountManager.getInstance().saveUserToken(token);
    }

    public static void resetNetworkState(Context c, boolean keepFlags) {
        // keepFlags true keeps the open-conversation and circle-refresh flags. The group map is
        // cleared either way.
        if (!keepFlags) {
            remove(c, "current_conversation");
            remove(c, "circle_refresh");
        }
        AccountManager.getInstance().getGroupMap().clear();
    }

    public static void notifyAccountChanged() {
        Context c = app();
        if (c != null) {
            broadcast(c, new Intent(ACTION_REFRESH_USER_INFO));
        }
    }

    // ================================================================ broadcasts

    private static void broadcast(Context c, Intent intent) {
        // setPackage makes the broadcast explicit to this app's package, so only the app's own
        // receivers get it.
        intent.setPackage(c.getPackageName());
        c.sendBroadcast(intent);
    }

    public static void notifyConversationChanged(Context c) {
        // The flag is written before the broadcast, so a list that misses the broadcast still
        // finds it through needsRefresh.
        prefs(c).edit().putBoolean("conversation_refresh", true).commit();
        broadcast(c, new Intent(ACTION_CONVERSATION_LIST_REFRESH));
    }

    public static void refreshConversationList(Context c) {
        broadcast(c, new Intent(ACTION_CONVERSATION_LIST_REFRESH));
    }

    public static void refreshConversations(Context c) {
        // Marks this process's server fetch as done before notifying, so any later
        // shouldSyncFromServer check returns false.
        conversationsFetched = true;
        notifyConversationChanged(c);
    }

    public static void notifyMessageChanged(Context c) {
        broadcast(c, new Intent(ACTION_MESSAGE_REFRESH));
    }

    public static void notifyDataChanged(Context c) {
        broadcast(c, new Intent(ACTION_REFRESH_HOME));
    }

    public static void notifyUserDataChanged(Context c, String userId) {
        Intent i = new Intent(ACTION_REFRESH_USER_INFO);
        // Receivers can read the "user_id" extra to limit the refresh to that user.
        i.putExtra("user_id", userId);
        broadcast(c, i);
    }

    public static void notifyFavoritesChanged(Context c, String userId) {
        Intent i = new Intent(ACTION_REFRESH_HOME);
        i.putExtra("user_id", userId);
        broadcast(c, i);
    }

    /** Sends the total of unread messages (for the host's badge). */
    public static void refreshTotalUnreadCount(Context c, boolean fromServer) {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        // Nothing is sent unless a user with a current identity is signed in.
        if (a == null || a.getCurrentIdentity() == null) {
            return;
        }
        // The count comes from the local store, for the current identity only.
        int count = ConversationStore.getInstance(c).getUnreadCount(a.getCurrentIdentity().getId());
        Intent i = new Intent(ACTION_UNREAD);
        i.putExtra("unread_count", count);
        broadcast(c, i);
    }

    public static void updateTotalUnreadCount(Context c, boolean fromServer) {
        refreshTotalUnreadCount(c, fromServer);
    }

    public static void updateBadge(Context c, boolean fromServer) {
        refreshTotalUnreadCount(c, fromServer);
    }

    public static void updateUnreadBadge(Context c, boolean fromServer) {
        refreshTotalUnreadCount(c, fromServer);
    }

    // ================================================================ toasts and dialogs

    public static void showToast(Context c, String text, int duration) {
        // A null context or null text shows nothing.
        if (c != null && text != null) {
            Toast.makeText(c, text, duration).show();
        }
    }

    public static void showTextToast(Context c, String text, int duration) {
        showToast(c, text, duration);
    }

    public static void showMessage(Context c, String text, int duration) {
        showToast(c, text, duration);
    }

    public static void show(Context c, String text, int duration) {
        showToast(c, text, duration);
    }

    public static void showToast(Context c, int resId, int duration) {
        showToastById(c, resId, duration);
    }

    public static void showMessage(Context c, int resId, int duration) {
        showToastById(c, resId, duration);
    }

    public static void showTextToast(Context c, int resId, int duration) {
        showToastById(c, resId, duration);
    }

    public static void showToastById(Context c, int resId, int duration) {
        // A null context shows nothing.
        if (c != null) {
            Toast.makeText(c, resId, duration).show();
        }
    }

    public static void showToastRes(Context c, int resId, int duration) {
        showToastById(c, resId, duration);
    }

    public static void showToastResource(Context c, int resId, int duration) {
        showToastById(c, resId, duration);
    }

    public static void showResourceToast(Context c, int resId, int duration) {
        showToastById(c, resId, duration);
    }

    public static AlertDialog showConfirmDialog(Context c, String title, String message,
                                                DialogInterface.OnClickListener onConfirm,
                                                DialogInterface.OnClickListener onCancel, boolean cancelable) {
        // The buttons use the platform's OK and Cancel strings. The dialog is shown before it is
        // returned, so callers get a visible dialog.
        AlertDialog dialog = new AlertDialog.Builder(c).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .setCancelable(cancelable).create();
        dialog.show();
        return dialog;
    }

    public static void showLoading(Context c) {
        // Dismisses any earlier dialog first, so the static field never loses track of a dialog
        // that is still showing.
        dismissLoading(c);
        // Indeterminate and cancelable, so the user can close it with Back.
        loadingDialog = android.app.ProgressDialog.show(c, null, "正在加载...", true, true);
    }

    public static void dismissLoading(Context c) {
        if (loadingDialog != null) {
            try {
                // dismiss can throw once the dialog's window is gone. The error is ignored, and
                // the field is still cleared below.
                loadingDialog.dismiss();
            } catch (Exception e) {
                // window gone
            }
            loadingDialog = null;
        }
    }

    public static int getDimensionPixelSize(Context c, int dimenId) {
        return c.getResources().getDimensionPixelSize(dimenId);
    }

    // ================================================================ network

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context c) {
        return isNetworkAvailable(c);
    }

    public static boolean isMobileDataEnabled(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Checks only the type of the active network, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    // ================================================================ formats

    public static String formatCurrentTime(String pattern) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTime(String pattern) {
        return formatCurrentTime(pattern);
    }

    public static Date parseDate(String value, String pattern) {
        try {
            // Any parse failure, including a bad pattern, returns null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatFileSize(long bytes) {
        return FileUtils.formatSize(bytes);
    }

    public static String formatSize(double bytes) {
        // The cast drops the fraction, so 1023.9 becomes 1023.
        return FileUtils.formatSize((long) bytes);
    }

    /** Key of a phone number in the downloaded address book: its last 7 digits. */
    public static String formatPhoneKey(int lastDigits) {
        // Pads to seven digits, so 12345 becomes "0012345" and numbers whose last seven digits
        // start with zeros still key alike.
        return String.format(Locale.US, "%07d", lastDigits);
    }

    /** A mobile number as "138 1234 5678"; other numbers stay as they are. */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        // Whitespace and hyphens are removed first: "138-1234-5678" becomes "13812345678", which
        // has 11 digits and starts with 1, so it returns as "138 1234 5678". Anything else, such
        // as a 10-digit number, comes back with its original separators.
        String digits = number.replaceAll("[\\s-]", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
        }
        return number;
    }

    // ================================================================ files and images

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The streams are closed inside the try, so a failure while closing returns false. The
            // finally block then closes both again quietly.
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing source or a directory that cannot be written, returns
            // false.
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // already closed or gone
            }
        }
    }

    /** Scales a large picture down (longest side 1280) into the cache; returns the new path. */
    public static String compressImage(String path) {
        // A null or missing path is returned unchanged.
        if (path == null || !new File(path).exists()) {
            return path;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This bounds-only pass reads the picture's size without allocating its pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int longest = Math.max(o.outWidth, o.outHeight);
        // If the longest side is at most 1280, the original path is returned and nothing is
        // written. An undecodable file reports sizes of -1 and also lands here.
        if (longest <= 1280) {
            return path;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // The sample size doubles while the reduced side would still be at least 1280, which
        // leaves the decoded longest side between 1280 and 2559. For example, with a longest side
        // of 5000: 5000/2 = 2500 is at least 1280, so the size becomes 2; 5000/4 = 1250 is below
        // it, so decoding runs at sample size 2, about 2500 px.
        while (longest / (o.inSampleSize * 2) >= 1280) {
            o.inSampleSize *= 2;
        }
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) {
            return path;
        }
        File dir = new File(StorageUtils.getCacheDir());
        dir.mkdirs();
        // A timestamped file in the kit cache directory, written as JPEG at quality 85.
        File out = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            // If the write fails, the caller gets the original path back.
            return path;
        }
    }

    public static String processImage(String path) {
        return compressImage(path);
    }

    public static String prepareImageFile(String path) {
        return compressImage(resolveFilePath(path));
    }

    /** A "file://" URI or plain path as a plain path. */
    public static String resolveFilePath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    public static String toLocalPath(String path) {
        return resolveFilePath(path);
    }

    public static String resolveImagePath(String uri) {
        return resolveFilePath(uri);
    }

    /** Path of a content:// or file:// URI. */
    public static String getPathFromUri(Context c, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is treated as a plain path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the MediaStore DATA column. A provider without it, or a
            // failing query, gives null.
            cursor = c.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is used.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early returns.
                cursor.close();
            }
        }
        return null;
    }

    public static void displayImage(String url, ImageView view) {
        // Every image uses the kit's shared display options.
        ImageLoader.getInstance().displayImage(url, view, ImageDefaults.DISPLAY_OPTIONS);
    }

    public static void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void clearImageCache(String url) {
        // Removes the image from both the memory and disk caches, so the next display fetches it
        // again.
        ImageLoader.getInstance().getMemoryCache().remove(url);
        ImageLoader.getInstance().getDiskCache().remove(url);
    }

    public static void recordAudio(Context c) {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // Only an Activity can receive the result; with any other context nothing is started.
        if (c instanceof Activity) {
            ((Activity) c).startActivityForResult(intent, 0);
        }
    }

    public static void recordVideo(Context c) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (c instanceof Activity) {
            ((Activity) c).startActivityForResult(intent, 0);
        }
    }

    // ================================================================ screens

    public static void showPersonDetail(Context c, int personId) {
        Intent intent = new Intent(c, ContactDetailActivity.class);
        // ContactDetailActivity reads the id from the "person_id" extra.
        intent.putExtra("person_id", personId);
        c.startActivity(intent);
    }

    public static void viewPersonDetail(Context c, int personId) {
        showPersonDetail(c, personId);
    }

    public static void openUserDetail(Context c, int personId) {
        showPersonDetail(c, personId);
    }

    public static void openUserProfile(Context c, int personId) {
        showPersonDetail(c, personId);
    }

    public static void showPersonInfo(Context c, WBPersonPO person) {
        // A null person is ignored.
        if (person != null) {
            showPersonDetail(c, person.getId());
        }
    }

    public static void viewOcuDetail(Context c, int personId) {
        Intent intent = new Intent(c, ContactDetailPublicActivity.class);
        // Uses the activity's own constant for the extra key.
        intent.putExtra(ContactDetailPublicActivity.EXTRA_PERSON_ID, personId);
        c.startActivity(intent);
    }

    /** Opens the conversation with the users (comma separated ids; one id = the one-to-one chat). */
    public static void startConversation(Context c, String userIds) {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        // Nothing opens without a signed-in identity and a non-null id string.
        if (a == null || a.getCurrentIdentity() == null || userIds == null) {
            return;
        }
        int me = a.getCurrentIdentity().getId();
        Conversation conversation = null;
        // Only a single id (no comma) looks up an existing one-to-one conversation.
        // Integer.parseInt throws on an id that is not numeric.
        if (!userIds.contains(",")) {
            conversation = ConversationStore.getInstance(c).findConversation(Integer.parseInt(userIds.trim()), me, null);
        }
        if (conversation == null) {
            // Otherwise a new local conversation is built in memory and marked as a draft.
            // multi_user is "true" when the ids contain a comma.
            conversation = new Conversation();
            conversation.setMulti_user(userIds.contains(",") ? "true" : "false");
            conversation.setInterlocutor_user_ids(userIds);
            conversation.setCreator_id(me);
            conversation.setCurrent_user_id(me);
            conversation.setUpdate_at(String.valueOf(System.currentTimeMillis()));
            conversation.setDraft("true");
            conversation.setTop_at("");
            // The id is the object's hashCode, a local value rather than one issued by a server.
            conversation.setConversation_id(conversation.hashCode());
        }
        Intent intent = new Intent(c, ConversationActivity.class);
        // The whole object travels as an extra for ConversationActivity.
        intent.putExtra("conversation_object", conversation);
        c.startActivity(intent);
    }

    /** The file-list filter entries of the file screens' pop-up. */
    public static ArrayList<PopCenterEntity> getFileQueryEntities() {
        ArrayList<PopCenterEntity> entities = new ArrayList<PopCenterEntity>();
        // Only these two filters are listed. Each entry's id is the enum ordinal, so reordering
        // FileQueryType changes the ids.
        for (FileQueryType t : new FileQueryType[]{FileQueryType.FILE_FOLLOW_BY_ME, FileQueryType.FILE_UPLOAD_BY_ME}) {
            PopCenterEntity e = new PopCenterEntity();
            e.setName(t.getDesc());
            e.setId(t.ordinal());
            entities.add(e);
        }
        return entities;
    }

    // ================================================================ circle messages

    private static int currentIdentityId() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        // Returns -1 when nobody is signed in or there is no current identity.
        return a == null || a.getCurrentIdentity() == null ? -1 : a.getCurrentIdentity().getId();
    }

    /** Bookmarks the message (or removes the bookmark) on the server; the listener gets the changed message. */
    public static void toggleFavorite(final Context c, final MessagePO message, final MessageActionListener listener) {
        // The identity id is compared as a string against the bookmark id list.
        final String me = String.valueOf(currentIdentityId());
        MessageAttributePO by = message.getMessageItemPO().getBookmarked_by();
        // A missing bookmark holder is created and attached to the message, so the success path
        // has a list to update.
        if (by == null) {
            by = new MessageAttributePO();
            message.getMessageItemPO().setBookmarked_by(by);
        }
        final MessageAttributePO bookmarked = by;
        // The direction is fixed now from the current list: a present id is removed and an absent
        // one is added.
        final boolean add = !bookmarked.getIds().contains(me);
        new CircleTopicApi().favoriteMessage(message.getMessageItemPO().getId(), add, new ApiCallback(c) {
            @Override
            public void success(Object obj) {
                super.success(obj);
                // The local list changes only after the server reports success; otherwise it stays
                // as it was.
                if (add) {
                    bookmarked.getIds().add(me);
                } else {
                    bookmarked.getIds().remove(me);
                }
                // A favorites refresh goes out with the user id; toggleLike sends no broadcast.
                notifyFavoritesChanged(c, me);
                if (listener != null) {
                    listener.messageDataChange(message);
                }
            }
        });
    }

    public static void favoriteMessage(Context c, MessagePO message, MessageActionListener listener) {
        toggleFavorite(c, message, listener);
    }

    /** Likes the message (or takes the like back) on the server; the listener gets the changed message. */
    public static void toggleLike(final Context c, final MessagePO message, final MessageActionListener listener) {
        final String me = String.valueOf(currentIdentityId());
        // Same pattern as toggleFavorite: create the holder if missing, choose add or remove from
        // the current list, and apply the change only on success.
        MessageAttributePO by = message.getMessageItemPO().getLiked_by();
        if (by == null) {
            by = new MessageAttributePO();
            message.getMessageItemPO().setLiked_by(by);
        }
        final MessageAttributePO liked = by;
        final boolean add = !liked.getIds().contains(me);
        new CircleTopicApi().likeMessage(message.getMessageItemPO().getId(), add, new ApiCallback(c) {
            @Override
            public void success(Object obj) {
                super.success(obj);
                if (add) {
                    liked.getIds().add(me);
                } else {
                    liked.getIds().remove(me);
                }
                if (listener != null) {
                    listener.messageDataChange(message);
                }
            }
        });
    }

    /**
     * Applies what a message detail screen returned to a circle list: the message deleted or
     * updated, and the messages shared into the list's group put on top.
     */
    @SuppressWarnings("unchecked")
    public static void handleActivityResult(Context c, List<MessagePO> messages, MessageListAdapter adapter,
                                            int requestCode, int resultCode, Intent data, int groupId) {
        // Does nothing unless the screen returned RESULT_OK with data and a list exists.
        if (resultCode != Activity.RESULT_OK || data == null || messages == null) {
            return;
        }
        MessagePO message = (MessagePO) data.getSerializableExtra("message");
        MessageOperator operator = (MessageOperator) data.getSerializableExtra("operator");
        if (message != null && message.getMessageItemPO() != null) {
            int index = -1;
            for (int i = 0; i < messages.size(); i++) {
                MessagePO m = messages.get(i);
                // Messages are matched by item id, and the first match wins.
                if (m.getMessageItemPO() != null && m.getMessageItemPO().getId() == message.getMessageItemPO().getId()) {
                    index = i;
                    break;
                }
            }
            // A returned message that is not in the list is ignored.
            if (index >= 0) {
                // DELETE removes the entry. Any other operator, including a missing one, replaces
                // the entry with the returned copy.
                if (operator == MessageOperator.DELETE) {
                    messages.remove(index);
                } else {
                    messages.set(index, message);
                }
            }
        }
        List<MessagePO> shared = (List<MessagePO>) data.getSerializableExtra("share");
        // a post made in a compose screen comes back as messagePO
        MessagePO created = (MessagePO) data.getSerializableExtra("messagePO");
        // A created post replaces any share list, so only that post is added.
        if (created != null) {
            shared = java.util.Collections.singletonList(created);
        }
        if (shared != null) {
            for (MessagePO m : shared) {
                // A groupId of 0 or below means an unfiltered list, so every message goes on top;
                // otherwise only messages of that group are added.
                if (groupId <= 0 || (m.getGroupPO() != null && m.getGroupPO().getId() == groupId)) {
                    // Each message is inserted at index 0, so for shared [a, b], b ends up first.
                    messages.add(0, m);
                }
            }
        }
        if (adapter != null) {
            // The adapter is notified once, after all changes are made.
            adapter.notifyDataSetChanged();
        }
    }

    public static void handleMessageActivityResult(Context c, List<MessagePO> messages, MessageListAdapter adapter,
                                                   int requestCode, int resultCode, Intent data, int groupId) {
        handleActivityResult(c, messages, adapter, requestCode, resultCode, data, groupId);
    }

    public static void handleMessageResult(Context c, List<MessagePO> messages, MessageListAdapter adapter,
                                           int requestCode, int resultCode, Intent data, int groupId) {
        handleActivityResult(c, messages, adapter, requestCode, resultCode, data, groupId);
    }

    static MXError error(String message) {
        // Wraps the message in an MXError with code -1.
        return new MXError(-1, message);
    }

    static String toJson(Object o) {
        // Serializes with fastjson.
        return JSON.toJSONString(o);
    }
}
