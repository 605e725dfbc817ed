/*
 * A singleton that posts a mail to /api/v1/mails, as a plain request or, when local attachment
 * files exist, as a multipart upload. The callback saves the server's copy of the mail and a
 * thread built from it into ConversationStore on success, saves the original mail with the third
 * saveMail argument true on failure, and in both cases broadcasts the two refresh actions to the
 * app's own mail screens. send and sendMail both lead to sendWithAttachments.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.mail.entity.MailAttachment;
import com.welbefen.kit.internal.mail.entity.MailContact;
import com.welbefen.kit.internal.mail.entity.MailEntity;
import com.welbefen.kit.internal.mail.entity.MailThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends mails to the kit's server (with their attachments as a multipart upload). The sent mail and
 * its thread are kept in the store and the mail screens are told to refresh; a failure keeps it as a
 * draft.
 */
public class MailSendManager {

    private static MailSendManager instance;

    public static synchronized MailSendManager getInstance() {
        if (instance == null) {
            instance = new MailSendManager();
        }
        return instance;
    }

    /**
     * Contact addresses come first, then extra addresses not already listed: contacts [a] and
     * extras [a, b, b] give a, b before KitApi.join; repeats among the contacts themselves are
     * kept.
     */
    private static String addresses(List<MailContact> contacts, List<String> extra) {
        List<String> all = new ArrayList<String>();
        if (contacts != null) {
            for (MailContact c : contacts) {
                all.add(c.getEmail());
            }
        }
        if (extra != null) {
            for (String s : extra) {
                if (!all.contains(s)) {
                    all.add(s);
                }
            }
        }
        return KitApi.join(all);
    }

    /**
     * The current identity's id, or -1 when no user or no identity is set.
     */
    private static int me() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        return a == null || a.getCurrentIdentity() == null ? -1 : a.getCurrentIdentity().getId();
    }

    public void send(Context context, MailEntity mail, boolean isNew) {
        sendWithAttachments(context, mail, isNew);
    }

    public void sendMail(Context context, MailEntity mail, boolean isNew) {
        sendWithAttachments(context, mail, isNew);
    }

    public void sendWithAttachments(final Context context, final MailEntity mail, boolean isNew) {
        List<UploadFile> files = new ArrayList<UploadFile>();
        if (mail.getAttachments() != null) {
            for (MailAttachment a : mail.getAttachments()) {
                // Attachments whose file is missing locally are left out of the upload; the upload
                // name falls back from filename to name to the file's own name.
                if (a.getFile_path() != null && new File(a.getFile_path()).exists()) {
                    files.add(new UploadFile(a.getFilename() != null ? a.getFilename()
                            : a.getName() != null ? a.getName() : new File(a.getFile_path()).getName(), new File(a.getFile_path())));
                }
            }
        }
        ApiCallback callback = new ApiCallback(context) {
            @Override
            public void success(Object obj) {
                // A reply that is not a JSON object skips the store but still refreshes the
                // screens and shows the toast.
                if (obj instanceof JSONObject) {
                    MailEntity sent = JSON.toJavaObject((JSONObject) obj, MailEntity.class);
                    ConversationStore.getInstance(context).saveMail(sent, me(), false);
                    MailThread thread = new MailThread();
                    thread.setId(sent.getThread_id());
                    thread.setCurrent_user_id(me());
                    thread.setSubject(sent.getSubject());
                    thread.setLast_sender_id(me());
                    thread.setLast_sender_name(sent.getSender_name());
                    thread.setLast_mail_text(sent.getContent());
                    thread.setThread_state(0);
                    ConversationStore.getInstance(context).saveMailThread(thread);
                }
                notifyMailScreens(context);
                CommonUtils.showToast(context, "邮件已发送", android.widget.Toast.LENGTH_SHORT);
            }

            @Override
            public void failure(MXError error) {
                // The mail as the user wrote it is kept, with the last argument true as opposed to
                // false on success, before the base class handles the error.
                ConversationStore.getInstance(context).saveMail(mail, me(), true);
                notifyMailScreens(context);
                super.failure(error);
            }
        };
        // Keys and values alternate; the original subject wins over subject, and a thread or
        // reference id of 0 or less is sent as null.
        Object[] params = {"subject", mail.getOrg_subject() != null ? mail.getOrg_subject() : mail.getSubject(), "content", mail.getContent(),
                "to", addresses(mail.getTo(), mail.getToAddress()), "cc", addresses(mail.getCc(), mail.getCcAddress()),
                "bcc", addresses(mail.getBcc(), mail.getBccAddress()),
                "thread_id", mail.getThread_id() > 0 ? mail.getThread_id() : null,
                "reference_id", mail.getReference_id() > 0 ? mail.getReference_id() : null,
                "inclued_att", mail.getIncluedAtt()};
        // No existing attachment file means a plain post.
        if (files.isEmpty()) {
            KitApi.post("/api/v1/mails", callback, null, params);
        } else {
            KitApi.upload("/api/v1/mails", files, callback, null, params);
        }
    }

    private static void notifyMailScreens(Context context) {
        // setPackage limits both broadcasts to receivers in this app.
        context.sendBroadcast(new Intent("com.welbefen.action.mailthread.refresh").setPackage(context.getPackageName()));
        context.sendBroadcast(new Intent("com.welbefen.action.mailthread.list.refresh").setPackage(context.getPackageName()));
    }
}
