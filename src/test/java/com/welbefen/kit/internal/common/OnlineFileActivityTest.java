package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.FilePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The online files screen lists the files on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineFileActivityTest {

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
    public void listsTheServersFiles() throws Exception {
        kit.upload("/api/v1/files", kit.signIn("bob"), "report.pdf", new byte[]{1, 2, 3});
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        OnlineFileActivity activity = Robolectric.buildActivity(OnlineFileActivity.class,
                new Intent(app, OnlineFileActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.xlist);
        KitTestAccess.await(() -> file(list.getAdapter()) >= 0);
        int at = file(list.getAdapter());
        assertEquals("report.pdf", ((FilePO) list.getAdapter().getItem(at)).getName());
        assertEquals("report.pdf", ((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.kit_title))
                .getText().toString());
    }

    private static int file(ListAdapter a) {
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof FilePO) {
                return i;
            }
        }
        return -1;
    }
}
