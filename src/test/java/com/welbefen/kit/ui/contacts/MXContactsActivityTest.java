package com.welbefen.kit.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contacts picker of a new chat lists the user's personal contacts (synced from the server) and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXContactsActivityTest {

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
    public void picksAPersonalContactForANewChat() throws Exception {
        final int bobId = kit.userId(kit.signIn("bob"));
        kit.call("POST", "/api/v1/contacts", kit.signIn("alice"), "user_id", String.valueOf(bobId));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, MXContactsActivity.class);
        intent.putExtra("contactType", 2);
        intent.putExtra("is_new_conversation", true);
        final MXContactsActivity activity = Robolectric.buildActivity(MXContactsActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        KitTestAccess.await(() -> position(list.getAdapter(), bobId) >= 0);

        int pos = position(list.getAdapter(), bobId);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        activity.findViewById(R.id.address_select_finish_btn).performClick();
        KitTestAccess.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("singleChoicePersonResult", result.getStringExtra("select_result_type"));
        assertEquals(bobId, ((WBPersonPO) result.getSerializableExtra("singleChoicePersonResult")).getId());
    }

    private static int position(ListAdapter a, int personId) {
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof ContactPeople && ((ContactPeople) o).getPerson_id() == personId) {
                return i;
            }
        }
        return -1;
    }
}
