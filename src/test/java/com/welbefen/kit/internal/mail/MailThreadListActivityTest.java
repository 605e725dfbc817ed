/*
 * Robolectric tests of the mail thread list screen. One test sends a real mail as alice and checks
 * that the resulting thread is listed and opens on a tap. The other saves two threads straight
 * into the store and checks their order and unread badge. It also checks that a tap opens a thread
 * and clears its unread count, and that confirming the long-press dialog removes a thread from
 * both the list and the store. The screen fills its list asynchronously, so each test polls the
 * adapter's count before touching rows.
 */
package com.welbefen.kit.internal.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.mail.entity.MailThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stored mail threads are listed with their unread count; a tap opens and marks one read, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailThreadListActivityTest {

    /**
     * Harness shared by both tests; it is stopped in tearDown.
     */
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

    /**
     * Builds a stored thread row for user me; thread state 0 and sender bob are fixed, so calls
     * differ only in id, subject and unread count.
     */
    private static MailThread thread(int id, int me, String subject, int unread) {
        MailThread t = new MailThread();
        t.setId(id);
        t.setCurrent_user_id(me);
        t.setSubject(subject);
        t.setLast_sender_name("bob");
        t.setThread_state(0);
        t.setUnread_mail_count(unread);
        return t;
    }

    @Test
    public void aSentMailsThreadOpens() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        com.welbefen.kit.internal.mail.entity.MailEntity mail = new com.welbefen.kit.internal.mail.entity.MailEntity();
        com.welbefen.kit.internal.mail.entity.MailContact to = new com.welbefen.kit.internal.mail.entity.MailContact();
        to.setEmail("bob@example.com");
        to.setType("email");
        mail.setTo(java.util.Collections.singletonList(to));
        mail.setOrg_subject("budget");
        mail.setContent("numbers");
        // No thread is saved by hand here; the one row the list waits for comes from the send
        // itself.
        com.welbefen.kit.MailSendManager.getInstance().send(app, mail, true);

        MailThreadListActivity activity = Robolectric.buildActivity(MailThreadListActivity.class,
                new Intent(app, MailThreadListActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The tap passes position 0 and id 0, so the click listener sees the first and only row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MailThreadActivity.class.getName(), open.getComponent().getClassName());
        // The opened screen receives the thread as a serializable extra, and its subject is the
        // sent mail's subject.
        assertEquals("budget", ((MailThread) open.getSerializableExtra("mail_thread_object")).getSubject());
    }

    @Test
    public void listsOpensAndDeletesThreads() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        ConversationStore store = ConversationStore.getInstance(app);
        // 501 has no unread mail and 502 has two; the asserts below expect 502, saved second, at
        // position 0 and 501 at position 1.
        store.saveMailThread(thread(501, me, "budget", 0));
        store.saveMailThread(thread(502, me, "offsite", 2));

        MailThreadListActivity activity = Robolectric.buildActivity(MailThreadListActivity.class,
                new Intent(app, MailThreadListActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("offsite", ((TextView) newest.findViewById(R.id.kit_title)).getText().toString());
        // The badge shows only for a thread with unread mail, and its text is the count.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.sms_num).getVisibility());
        assertEquals("2", ((TextView) newest.findViewById(R.id.sms_num)).getText().toString());

        list.performItemClick(newest, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MailThreadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(502, ((MailThread) open.getSerializableExtra("mail_thread_object")).getId());
        // After the tap, the store's first thread for alice reports 0 unread, so opening a thread
        // marks it read.
        assertEquals(0, store.queryMailThreads(me).get(0).getUnread_mail_count());

        View oldest = list.getAdapter().getView(1, null, list);
        // The long-press listener is called directly on row 1, which holds thread 501; it raises a
        // confirmation dialog rather than deleting at once.
        list.getOnItemLongClickListener().onItemLongClick(list, oldest, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion reaches the adapter later, so the test waits for the count to drop before
        // checking the store.
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, store.queryMailThreads(me).size());
        // Only 502 remains, so the delete removed just the long-pressed thread.
        assertTrue(store.queryMailThreads(me).get(0).getId() == 502);
    }
}
