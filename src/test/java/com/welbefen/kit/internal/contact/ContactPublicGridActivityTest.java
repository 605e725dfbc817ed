package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridView;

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
import org.robolectric.annotation.Config;

/** The public accounts the user follows on the kit's server are synced into the store and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactPublicGridActivityTest {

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
    public void showsTheFollowedPublicAccounts() throws Exception {
        int news = kit.server.addOcu("公司新闻", "1");
        kit.server.addOcu("食堂", "1");
        kit.call("POST", "/api/v1/ocus/" + news + "/subscription", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ContactPublicGridActivity activity = Robolectric.buildActivity(ContactPublicGridActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        KitTestAccess.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("公司新闻", ((ConversationOCUOwner) grid.getAdapter().getItem(0)).getPerson_name());
    }
}
