/*
 * Walks the star-account path across three screens by hand. Robolectric records started activities
 * but does not launch them, so each next screen is built from the intent the previous one
 * recorded, and the detail's result is handed back with receiveResult. Two public accounts are
 * seeded, one with "1" and one with "0", and only the first may appear in the star list. After the
 * follow, the server's list of alice's accounts must hold that one.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** "Add contact" → star accounts lists the public accounts of that kind only; one followed from its page closes the list with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddPersonalContactActivityTest {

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
    public void followsAStarAccountFoundFromAddContact() throws Exception {
        // addOcu returns the account's public_person_id, which is compared with the list item and
        // the server's answer.
        final int star = kit.server.addOcu("明星客服", "1");
        kit.server.addOcu("公司新闻", "0");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ActivityController<AddPersonalContactActivity> add = Robolectric.buildActivity(AddPersonalContactActivity.class).setup();
        add.get().findViewById(R.id.find_more_star_friend).performClick();
        // Takes the intent that the "more star friends" click started, and builds the star list
        // from it.
        Intent toStar = shadowOf(add.get()).getNextStartedActivity();
        final ContactQueryByStarActivity list = Robolectric.buildActivity(ContactQueryByStarActivity.class, toStar).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.contact_list);
        // Waits for rows to arrive. The exact count of 1 then shows that the account added with
        // "0" was left out.
        KitTestAccess.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(star, ((ConversationOCUOwner) rows.getAdapter().getItem(0)).getPublic_person_id());

        // Clicking row 0 is expected to start the account's detail for a result, which is read on
        // the next line.
        shadowOf(rows).performItemClick(0);
        ShadowActivity.IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        final ContactDetailPublicActivity detail = Robolectric.buildActivity(ContactDetailPublicActivity.class, toDetail.intent).setup().get();
        // the button comes with the account's screen, made once the account has loaded
        KitTestAccess.await(() -> detail.findViewById(R.id.operation_btn) != null && detail.findViewById(R.id.operation_btn).isShown());
        detail.findViewById(R.id.operation_btn).performClick();
        KitTestAccess.await(detail::isFinishing);
        // Forwards the detail's result code and data to the list. Without this call the list would
        // never learn that the follow happened.
        shadowOf(list).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list is expected to close with OK once the detail reports a follow.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Gets a new token for alice to query the server directly; mine=true returns the accounts
        // she follows.
        JSONArray mine = (JSONArray) kit.call("GET", "/api/v1/ocus?mine=true", kit.signIn("alice"));
        assertEquals(star, mine.getJSONObject(0).getIntValue("public_person_id"));
    }
}
