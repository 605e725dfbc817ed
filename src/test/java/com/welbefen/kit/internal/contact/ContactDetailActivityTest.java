/*
 * Opens a colleague's detail screen by person_id and checks it from end to end. The title comes
 * from the server, the files tab lists the file bob uploaded, and the add button stores bob as
 * alice's contact both locally, through CircleService.isContact, and on the server, after which
 * the screen finishes. All of bob's data is created before alice signs in, so the screen finds it
 * on its first load.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.view.DetailFileListScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A colleague's detail comes from the kit's server (its files tab their files); adding them keeps them as a personal contact there and here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactDetailActivityTest {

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
    public void showsColleagueAndAddsThemToPersonalContacts() throws Exception {
        String bob = kit.signIn("bob");
        // Turns bob's token into his person id, which the screen receives as the person_id extra.
        final int bobId = kit.userId(bob);
        kit.upload("/api/v1/files", bob, "plan.pdf", new byte[]{1});
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // Alice's current identity id is the owner used in the local contact check.
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();

        Intent intent = new Intent(app, ContactDetailActivity.class);
        intent.putExtra("person_id", bobId);
        ActivityController<ContactDetailActivity> c = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup();
        final ContactDetailActivity activity = c.get();
        // The title turning to "bob" shows that the detail has arrived from the server.
        KitTestAccess.await(() -> "bob".equals(((TextView) activity.findViewById(R.id.title_name)).getText().toString()));

        // the files tab lists the colleague's files; the first tab brings the detail back
        activity.findViewById(R.id.last_switch_label).performClick();
        // After the switch, the first child of the content container is expected to be the files
        // screen.
        final DetailFileListScreen files = (DetailFileListScreen)
                ((LinearLayout) activity.findViewById(R.id.contact_detail_content)).getChildAt(0);
        // Files load asynchronously, so the test waits for exactly one before reading its name.
        KitTestAccess.await(() -> files.getFiles().size() == 1);
        assertEquals("plan.pdf", files.getFiles().get(0).getName());
        // Returns to the first tab before pressing add, as a user would after looking at the
        // files.
        activity.findViewById(R.id.first_switch_label).performClick();

        activity.findViewById(R.id.confirm_add).performClick();
        // Waits until the local store lists bob as alice's contact, then checks that the server
        // holds exactly that one contact.
        KitTestAccess.await(() -> new CircleService().isContact(app, me, bobId));
        JSONArray onServer = (JSONArray) kit.call("GET", "/api/v1/contacts", kit.signIn("alice"));
        assertEquals(1, onServer.size());
        assertEquals(bobId, onServer.getJSONObject(0).getIntValue("person_id"));
        assertTrue(activity.isFinishing());
    }
}
