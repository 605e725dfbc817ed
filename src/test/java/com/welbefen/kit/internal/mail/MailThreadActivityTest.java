/*
 * Robolectric tests of the mail thread screen. setUp signs in as alice, sends one mail to bob with
 * a text attachment, waits until the store lists a thread for her and keeps that thread for every
 * test. openThread starts the screen on that thread and waits until its mail is loaded in full.
 * sentInThread waits until the store holds a given number of mails in the thread and returns the
 * last one. Each test then drives the screen's views and checks the result on the server through
 * bob's session, or in the screen's own views and started intents.
 */
package com.welbefen.kit.internal.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.MailSendManager;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.view.AddressBox;
import com.welbefen.kit.internal.mail.entity.MailAttachment;
import com.welbefen.kit.internal.mail.entity.MailContact;
import com.welbefen.kit.internal.mail.entity.MailEntity;
import com.welbefen.kit.internal.mail.entity.MailThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** A mail thread: the quick reply joins the thread as "Re:"; reply to all names the others; a forward with attachments carries them and the picked pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailThreadActivityTest {

    /**
     * Test harness built on the application context; it is stopped in tearDown after every test.
     */
    private KitTestAccess kit;
    private Context app;
    private ConversationStore store;
    /**
     * Id of alice's current identity, the user key that the store's thread and mail queries take.
     */
    private int me;
    /**
     * The first thread the store lists for alice once setUp's send has finished.
     */
    private MailThread thread;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
        store = ConversationStore.getInstance(app);
        // Sign-in completes later, so the next line polls until the account manager has a current
        // user before its identity is read.
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();

        // One mail to bob with subject budget and one attachment; the reply and forward tests
        // derive their subject and attachments from it.
        MailEntity mail = new MailEntity();
        mail.setTo(Collections.singletonList(contact("bob@example.com")));
        mail.setOrg_subject("budget");
        mail.setContent("numbers attached");
        MailAttachment sheet = new MailAttachment();
        sheet.setFilename("budget.txt");
        // The attachment points at a real file in the cache dir, written by file().
        sheet.setFile_path(file("budget.txt", "1,2,3").getPath());
        mail.setAttachments(Collections.singletonList(sheet));
        MailSendManager.getInstance().send(app, mail, true);
        // The send finishes in the background; waiting for a non-empty thread list keeps get(0)
        // below from failing on an empty list.
        KitTestAccess.await(() -> !store.queryMailThreads(me).isEmpty());
        thread = store.queryMailThreads(me).get(0);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /**
     * Builds a recipient of type email holding only an address; used for the setup mail and for
     * the forward's added recipient.
     */
    private static MailContact contact(String email) {
        MailContact c = new MailContact();
        c.setEmail(email);
        c.setType("email");
        return c;
    }

    /**
     * Writes text as UTF-8 into the cache dir, replacing any earlier file of that name; the byte
     * count of text is the attachment size the forward test expects back from the server.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /**
     * The thread goes into the intent as the serializable extra, and setup() runs the screen
     * through its start-up lifecycle.
     */
    private MailThreadActivity openThread() throws Exception {
        final MailThreadActivity activity = Robolectric.buildActivity(MailThreadActivity.class,
                new Intent(app, MailThreadActivity.class).putExtra(MailThreadActivity.EXTRA_THREAD_OBJECT, thread)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // the stored mail is a summary: the screen loads it in full before it offers reply and forward
        KitTestAccess.await(() -> ((MailEntity) list.getAdapter().getItem(1)).isFullMail());
        return activity;
    }

    /**
     * Polls until the thread holds exactly count mails for alice, then takes index count - 1 as
     * the one just sent; with the setup mail present, sentInThread(2) returns the new mail.
     */
    private MailEntity sentInThread(int count) throws Exception {
        KitTestAccess.await(() -> store.queryMails(thread.getId(), me, 0).size() == count);
        return store.queryMails(thread.getId(), me, 0).get(count - 1);
    }

    @Test
    public void quickReplyJoinsTheThread() throws Exception {
        MailThreadActivity activity = openThread();
        ((EditText) activity.findViewById(R.id.reply_content_et)).setText("looks fine");
        // No recipient is typed, so the reply's address has to come from the thread itself.
        activity.findViewById(R.id.reply_send_btn).performClick();

        MailEntity reply = sentInThread(2);
        // Read with bob's session, as the recipient of the original mail sees it.
        JSONObject onServer = (JSONObject) kit.call("GET", "/api/v1/mails/" + reply.getMail_id(), kit.signIn("bob"));
        // The subject is the original budget with the Re: prefix added.
        assertEquals("Re: budget", onServer.getString("subject"));
        assertEquals("looks fine", onServer.getString("content"));
        // The reply goes back to alice, who sent the original.
        assertEquals("alice@example.com", onServer.getJSONArray("to").getJSONObject(0).getString("email"));
    }

    @Test
    public void replyToAllNamesTheOtherRecipients() throws Exception {
        MailThreadActivity activity = openThread();
        activity.findViewById(R.id.reply_to_all_switch_btn).performClick();
        // The hint is a fixed prefix followed by the recipients other than alice, here only bob.
        assertEquals("回复bob@example.com", ((EditText) activity.findViewById(R.id.reply_content_et)).getHint().toString());
    }

    @Test
    public void forwardCarriesTheAttachmentsAndPickedPictures() throws Exception {
        MailThreadActivity activity = openThread();
        // The action button comes from the wrapped adapter's view for the first mail, past the
        // header; its popup offers forward, which opens a second popup with the attachment choice.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.kit_action).performClick();
        clickInLatestPopup("转发");
        clickInLatestPopup("带附件转发");
        // The thread screen only starts the draft; the test builds that activity itself from the
        // captured intent.
        Intent draft = shadowOf(activity).getNextStartedActivity();
        assertEquals(MailDraftActivity.class.getName(), draft.getComponent().getClassName());

        MailDraftActivity compose = Robolectric.buildActivity(MailDraftActivity.class, draft).setup().get();
        // The forward's subject is the original budget with the Fw: prefix.
        assertEquals("Fw: budget", ((EditText) compose.findViewById(R.id.mail_subject)).getText().toString());
        ((AddressBox) compose.findViewById(R.id.mail_address_box)).addContact(contact("carol@example.com"));
        // onActivityResult is protected on Activity, so it is called by reflection: request code
        // 3, RESULT_OK, and two picture paths under all_path.
        ReflectionHelpers.callInstanceMethod(compose, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 3),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("all_path",
                        new String[]{file("photo.png", "picture").getPath(), file("photo2.png", "pic").getPath()})));
        compose.findViewById(R.id.title_right_button).performClick();

        // The forward is stored in the same thread, so it is the second mail there.
        MailEntity forward = sentInThread(2);
        JSONObject onServer = (JSONObject) kit.call("GET", "/api/v1/mails/" + forward.getMail_id(), kit.signIn("bob"));
        assertEquals("carol@example.com", onServer.getJSONArray("to").getJSONObject(0).getString("email"));
        JSONArray attachments = onServer.getJSONArray("attachments");
        // Three attachments: budget.txt carried over from the original, plus the two picked
        // pictures.
        assertEquals(3, attachments.size());
        assertEquals("budget.txt", attachments.getJSONObject(0).getString("name"));
        // photo.png holds "picture", 7 bytes, and photo2.png holds "pic", 3 bytes, so they appear
        // in the order they were picked.
        assertEquals(7L, attachments.getJSONObject(1).getLongValue("size"));
        assertEquals(3L, attachments.getJSONObject(2).getLongValue("size"));
    }

    /**
     * Idles the main looper so the popup posted by the last click is shown. It then clicks the
     * first direct Button child whose text equals label, or fails naming the label.
     */
    private void clickInLatestPopup(String label) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup panel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof android.widget.Button
                    && label.equals(((android.widget.Button) panel.getChildAt(i)).getText().toString())) {
                panel.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void threadWithoutStoredMailsOpens() throws Exception {
        MailThread other = new MailThread();
        // Adding 1000 to the id gives a thread with no stored mails; the screen must stay open on
        // it rather than finish.
        other.setId(thread.getId() + 1000);
        other.setSubject("none");
        MailThreadActivity activity = Robolectric.buildActivity(MailThreadActivity.class,
                new Intent(app, MailThreadActivity.class).putExtra(MailThreadActivity.EXTRA_THREAD_OBJECT, other)).setup().get();
        assertEquals(false, activity.isFinishing());
    }
}
