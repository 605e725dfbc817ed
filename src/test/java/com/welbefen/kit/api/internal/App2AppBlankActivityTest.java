/*
 * Robolectric tests of App2AppBlankActivity, which another app starts with an app2appType extra.
 * With type 100 it starts MXContactsActivity and passes the picked person to a UserCallback
 * registered in MXCallbackHost. With type 102 it forwards a ShareLink to
 * NewMessageShareGraphActivity. Each test builds the activity, reads the next started intent from
 * its shadow, and in the picker case sends a result back through receiveResult. A KitTestAccess is
 * created before each test and stopped after it.
 */
package com.welbefen.kit.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.api.bean.MXUser;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.internal.circle.NewMessageShareGraphActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Another app asks the kit to pick a person: the contacts picker opens and the pick reaches the app's callback once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class App2AppBlankActivityTest {

    /**
     * Kit test harness for one test: setUp creates it on the Robolectric application and tearDown
     * stops it.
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

    @Test
    public void relaysThePickedPersonToTheCallback() {
        final List<MXUser> got = new ArrayList<MXUser>();
        // The callback is registered before the activity exists, and its key goes into the intent
        // as callbackKey. The list records every call, so the test can count deliveries.
        String key = MXCallbackHost.getInstance().putCallback(new UserCallback() {
            @Override
            public void onResult(MXUser user) {
                got.add(user);
            }
        });
        Intent intent = new Intent(app, App2AppBlankActivity.class);
        // Type 100 is the case this test expects to open the contacts picker. The title extra is
        // expected to reach the picker under the different key select_user_title.
        intent.putExtra("app2appType", 100);
        intent.putExtra("callbackKey", key);
        intent.putExtra("mxinterface_selectuser_title", "pick one");
        App2AppBlankActivity activity = Robolectric.buildActivity(App2AppBlankActivity.class, intent).setup().get();
        // setup() has already taken the activity through create, start and resume, so the picker
        // intent is already recorded on the shadow.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MXContactsActivity.class.getName(), picker.getComponent().getClassName());
        // The default of -1 makes a missing contactType extra fail the check against 1.
        assertEquals(1, picker.getIntExtra("contactType", -1));
        assertEquals("pick one", picker.getStringExtra("select_user_title"));

        WBPersonPO bob = new WBPersonPO();
        bob.setId(42);
        bob.setName("bob");
        bob.setLogin_name("bob");
        // The fake result echoes the callbackIndex that the relay put into the picker intent. It
        // carries the person as a WBPersonPO under singleChoicePersonResult, which is expected to
        // arrive as an MXUser with id 42 and name bob.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("singleChoicePersonResult", bob).putExtra("callbackIndex", picker.getStringExtra("callbackIndex")));
        // Exactly one call shows that the pick is delivered once.
        assertEquals(1, got.size());
        assertEquals(42, got.get(0).getId());
        assertEquals("bob", got.get(0).getName());
        assertTrue(activity.isFinishing());
        // Popping the key gives null, which shows the callback was removed from MXCallbackHost
        // after it was used.
        assertNull(MXCallbackHost.getInstance().popCallback(key));
    }

    @Test
    public void sendsAWebCardToTheCircleCompose() {
        ShareLink link = new ShareLink();
        link.setTitle("report");
        Intent intent = new Intent(app, App2AppBlankActivity.class);
        // Type 102 is expected to pass the ShareLink extra on to the circle compose screen under
        // MXKIT_WEB_SHARE_GRAPH and then finish.
        intent.putExtra("app2appType", 102);
        intent.putExtra("SHARE_LINK", link);
        App2AppBlankActivity activity = Robolectric.buildActivity(App2AppBlankActivity.class, intent).setup().get();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMessageShareGraphActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("report", ((ShareLink) compose.getSerializableExtra("MXKIT_WEB_SHARE_GRAPH")).getTitle());
        assertTrue(activity.isFinishing());
    }
}
