/*
 * Drives the mail draft screen against the local kit server. The first test fills in a recipient,
 * subject and body, taps send, and checks the mail as bob reads it on the server, in alice's store
 * under its thread, and first in the thread list. The second opens the screen to resend a thread
 * the store holds no mail for, and checks that the form's contents are sent. The third stops the
 * server so a mail with a Cc and an image attachment cannot reach it, then starts a new server on
 * the same port. After KitTestAccess.newProcess, it removes the Cc and the attachment on resend
 * and checks neither reaches the server.
 */
package com.welbefen.kit.internal.mail;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.view.AddressBox;
import com.welbefen.kit.internal.mail.entity.MailContact;
import com.welbefen.kit.internal.mail.entity.MailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A mail written in the draft screen is sent through the kit's server, kept as sent and listed in the mail threads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailDraftActivityTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    @Test
    public void sendsTheWrittenMail() throws Exception {
        kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // alice's identity id keys the store lookups for her mails.
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();

        MailDraftActivity activity = Robolectric.buildActivity(MailDraftActivity.class).setup().get();
        // The recipient is added straight into the address box as a MailContact of type "email"
        // instead of typed text.
        MailContact to = new MailContact();
        to.setEmail("bob@example.com");
        to.setName("bob");
        to.setType("email");
        ((AddressBox) activity.findViewById(R.id.mail_address_box)).addContact(to);
        ((EditText) activity.findViewById(R.id.mail_subject)).setText("weekly report");
        ((EditText) activity.findViewById(R.id.mail_content)).setText("all done");
        // The right title button sends the mail.
        activity.findViewById(R.id.title_right_button).performClick();

        // firstMailId is polled until it is positive, meaning the server has received a mail.
        KitTestAccess.await(() -> firstMailId() > 0);
        // The mail is read back as bob, its recipient.
        com.alibaba.fastjson.JSONObject mail = (com.alibaba.fastjson.JSONObject) kit.call("GET", "/api/v1/mails/" + firstMailId(), kit.signIn("bob"));
        assertEquals("weekly report", mail.getString("subject"));
        assertEquals("all done", mail.getString("content"));
        assertEquals("bob@example.com", mail.getJSONArray("to").getJSONObject(0).getString("email"));
        // The store must file the sent mail under the thread_id the server reports.
        KitTestAccess.await(() -> !ConversationStore.getInstance(app).queryMails(mail.getIntValue("thread_id"), me, 0).isEmpty());

        // A thread list screen built after the store holds the mail must show its subject on the
        // first row.
        MailThreadListActivity threads = Robolectric.buildActivity(MailThreadListActivity.class).setup().get();
        final android.widget.ListView list = (android.widget.ListView) threads.findViewById(R.id.list);
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertEquals("weekly report", ((com.welbefen.kit.internal.mail.entity.MailThread) list.getAdapter().getItem(0)).getSubject());
    }

    /** A draft thread whose mail the store no longer holds is resent as written in the form. */
    @Test
    public void resendsAThreadWithoutStoredMail() throws Exception {
        kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        com.welbefen.kit.internal.mail.entity.MailThread thread = new com.welbefen.kit.internal.mail.entity.MailThread();
        // A thread id with no stored mail, in state 2, is opened with the resend flag, so the
        // form's own fields are what gets sent.
        thread.setId(4242);
        thread.setThread_state(2);
        android.content.Intent intent = new android.content.Intent(app, MailDraftActivity.class)
                .putExtra(MailDraftActivity.EXTRA_MAIL_RESEND, true).putExtra(MailDraftActivity.EXTRA_MAIL_THREAD, thread);

        MailDraftActivity activity = Robolectric.buildActivity(MailDraftActivity.class, intent).setup().get();
        MailContact to = new MailContact();
        to.setEmail("bob@example.com");
        to.setName("bob");
        to.setType("email");
        ((AddressBox) activity.findViewById(R.id.mail_address_box)).addContact(to);
        ((EditText) activity.findViewById(R.id.mail_subject)).setText("again");
        activity.findViewById(R.id.title_right_button).performClick();

        // Only a subject and a recipient were entered, and both must reach the server.
        KitTestAccess.await(() -> firstMailId() > 0);
        com.alibaba.fastjson.JSONObject mail = (com.alibaba.fastjson.JSONObject) kit.call("GET", "/api/v1/mails/" + firstMailId(), kit.signIn("bob"));
        assertEquals("again", mail.getString("subject"));
        assertEquals("bob@example.com", mail.getJSONArray("to").getJSONObject(0).getString("email"));
    }

    /** A mail that failed to send comes back for resending; the Cc and the attachment the user took off it are not sent. */
    @Test
    public void resendsADraftWithoutWhatWasRemoved() throws Exception {
        kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // The port is kept so a new server can later be started at the same address.
        int port = kit.server.getPort();
        // With the server down the send cannot get through, and the mail is expected to stay in
        // the store.
        kit.server.stop();
        MailDraftActivity first = Robolectric.buildActivity(MailDraftActivity.class).setup().get();
        ((AddressBox) first.findViewById(R.id.mail_address_box)).append("bob|bob@example.com,");
        ((AddressBox) first.findViewById(R.id.cc_contact_layout)).append("carol|carol@example.com,");
        ((EditText) first.findViewById(R.id.mail_subject)).setText("plan");
        // Attaching opens a popup whose first item leads to a dialog; its second item starts an
        // activity for a result.
        first.findViewById(R.id.add_att_btn).performClick();
        ((android.view.ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0).performClick();
        KitTestAccess.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A small file in the cache directory is handed back under all_path as the picked image.
        java.io.File photo = new java.io.File(app.getCacheDir(), "photo.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picker's result is delivered by hand to the request the activity started.
        org.robolectric.Shadows.shadowOf(first).receiveResult(org.robolectric.Shadows.shadowOf(first).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("all_path", new String[]{photo.getPath()}));
        first.findViewById(R.id.title_right_button).performClick();
        // The unsent mail must be in the store; queryMails is called here with thread 0.
        KitTestAccess.await(() -> !ConversationStore.getInstance(app).queryMails(0, me, 1).isEmpty());

        // A new KitServer on the saved port, so requests sent to the old address reach it.
        final server.kit.KitServer again = new server.kit.KitServer(port);
        again.start();
        try {
            String bob = kit.signIn("bob");
            KitTestAccess.newProcess();
            new AccountService().signIn("alice", new ApiCallback(app));
            KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
            // An empty MailThread is passed with the resend flag; the subject "plan" checked below
            // has to come from the mail kept earlier.
            android.content.Intent intent = new android.content.Intent(app, MailDraftActivity.class)
                    .putExtra(MailDraftActivity.EXTRA_MAIL_RESEND, true)
                    .putExtra(MailDraftActivity.EXTRA_MAIL_THREAD, new com.welbefen.kit.internal.mail.entity.MailThread());
            MailDraftActivity activity = Robolectric.buildActivity(MailDraftActivity.class, intent).setup().get();
            // A long press on the Cc entry takes carol off, and a long press on the first
            // attachment opens a dialog whose positive button removes it.
            activity.findViewById(R.id.cc_contact_layout).findViewById(R.id.compose_addr_view_btn).performLongClick();
            ((android.view.ViewGroup) activity.findViewById(R.id.attachement_file)).getChildAt(0).performLongClick();
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            activity.findViewById(R.id.title_right_button).performClick();

            // The mail is looked up on the restarted server, not on kit.server.
            KitTestAccess.await(() -> again.firstMailId() > 0);
            com.alibaba.fastjson.JSONObject mail = (com.alibaba.fastjson.JSONObject) kit.call("GET", "/api/v1/mails/" + again.firstMailId(), bob);
            assertEquals("plan", mail.getString("subject"));
            // Both lists must be empty on the server, so the removals carried into the sent mail.
            assertEquals(0, mail.getJSONArray("cc").size());
            assertEquals(0, mail.getJSONArray("attachments").size());
        } finally {
            // The restarted server is stopped even if an assertion above fails.
            again.stop();
        }
    }

    /**
     * Reads the first received mail id from kit.server only; the third test queries its restarted
     * server directly.
     */
    private int firstMailId() {
        return kit.server.firstMailId();
    }
}
