/*
 * Checks the own-profile screen. After alice signs in, the rows container fills with four rows
 * from the server, and the first row is the name. Clicking that row starts
 * EditAccountChangeItemActivity for a result, with extras that name the field and its current
 * value. The test fakes the editor's answer with receiveResult. It keeps the old TextView
 * reference, so it passes only if that same view shows the new name.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.EditAccountChangeItemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** My profile shows the account's rows from the kit's server; an editable row opens its editor and shows the new value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactDetailMeActivityTest {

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
    public void editsTheNameRow() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        ContactDetailMeActivity activity = Robolectric.buildActivity(ContactDetailMeActivity.class).setup().get();
        final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.detail_content_container);
        // A count of 4 means the rows are built; fewer means the profile is still loading.
        KitTestAccess.await(() -> rows.getChildCount() == 4);
        TextView nameValue = (TextView) rows.getChildAt(0).findViewById(R.id.item_value);
        assertEquals("alice", nameValue.getText().toString());

        rows.getChildAt(0).findViewById(R.id.item_container).performClick();
        // Takes the recorded intent, so the test can check its target and extras without launching
        // the editor.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditAccountChangeItemActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("name", edit.intent.getStringExtra("edit_item"));
        assertEquals("alice", edit.intent.getStringExtra("item_value"));

        // The result carries the changed column under change_column and the new value under
        // change_value, which the screen reads back.
        Intent changed = new Intent();
        changed.putExtra("change_column", "name");
        changed.putExtra("change_value", "Alice Wang");
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, changed);
        assertEquals("Alice Wang", nameValue.getText().toString());
    }
}
