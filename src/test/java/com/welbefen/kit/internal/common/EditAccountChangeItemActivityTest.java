/*
 * Edits alice's name through EditAccountChangeItemActivity, then checks that the new value reaches
 * the caller's result, the kit's server and the locally held account.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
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

/** Editing the profile's name changes it on the kit's server and in the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditAccountChangeItemActivityTest {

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
    public void changesTheNameOnTheServerAndInTheAccount() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        // The extras tell the screen which field it edits, its current value and the label to show
        // for it.
        Intent intent = new Intent(app, EditAccountChangeItemActivity.class);
        intent.putExtra("edit_item", "name");
        intent.putExtra("item_value", "alice");
        intent.putExtra("item_name", "姓名");
        final EditAccountChangeItemActivity activity = Robolectric.buildActivity(EditAccountChangeItemActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.item)).setText("Alice Wang");
        // The right title button saves; the save reaches the server asynchronously, and the screen
        // finishes only after that, which is why the test waits for isFinishing.
        activity.findViewById(R.id.title_right_button).performClick();

        KitTestAccess.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Alice Wang", shadowOf(activity).getResultIntent().getStringExtra("change_value"));
        // The server is read with a fresh token for alice, so the name is checked as stored rather
        // than as held by the app.
        assertEquals("Alice Wang", ((JSONObject) kit.call("GET", "/api/v1/users/current", kit.signIn("alice"))).getString("name"));
        assertEquals("Alice Wang", AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getName());
    }
}
