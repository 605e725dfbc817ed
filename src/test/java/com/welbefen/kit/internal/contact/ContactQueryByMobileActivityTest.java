/*
 * Searches for a person by mobile number. Bob sets a mobile on the server, and alice signs in and
 * first searches for an unknown number, expecting the toast "该用户不存在" (user does not exist). She
 * then searches for bob's number, and the screen must start ContactDetailActivity with bob's
 * person_id and searched_person_detail set to true.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A mobile number finds its owner and opens the person's detail; an unknown number says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactQueryByMobileActivityTest {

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
    public void findsThePersonByMobile() throws Exception {
        String bob = kit.signIn("bob");
        // Sets bob's mobile on the server through his own token, before alice signs in.
        kit.call("PUT", "/api/v1/users/current", bob, "mobile", "13800138000");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        final ContactQueryByMobileActivity activity = Robolectric.buildActivity(ContactQueryByMobileActivity.class,
                new Intent(app, ContactQueryByMobileActivity.class)).setup().get();
        EditText mobile = (EditText) activity.findViewById(R.id.contact_search_account_et);
        mobile.setText("13911112222");
        // The title's right button runs the search for the number in the field.
        activity.findViewById(R.id.title_right_button).performClick();
        KitTestAccess.await(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        mobile.setText("13800138000");
        activity.findViewById(R.id.title_right_button).performClick();
        // peekNextStartedActivity checks for the intent without removing it, so the next line can
        // still take it.
        KitTestAccess.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of -1 makes a missing person_id extra fail the comparison.
        assertEquals(kit.userId(bob), detail.getIntExtra("person_id", -1));
        assertTrue(detail.getBooleanExtra("searched_person_detail", false));
    }
}
