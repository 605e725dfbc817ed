/*
 * Checks the complaint message list against a local CommerceServer on port 8080: only the message
 * whose workNumber matches the saved user id is listed, and clicking that contractRemind message
 * opens ComplainHetongAc with the message's jumpUrl as uuid. setUp stops any running server before
 * starting a new one, loads the system config, checks the local database and saves user id 100001;
 * tearDown stops the server.
 */
package com.renrirex.commerceonline.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainHetongAc;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.commerce.CommerceServer;

/** Complaint message list: the user's messages from the server are listed, a contract reminder opens its contract. */
@RunWith(RobolectricTestRunner.class)
public class MyChatListAcTest {

    @Before
    public void setUp() throws Exception {
        // Stopping first means start does not meet a server still running on port 8080.
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    /**
     * Builds a push message with a fixed send time whose content embeds jumpUrl, so "hetong-1"
     * gives "合同 hetong-1 到期".
     */
    private static JsonObject message(String workNumber, String flag, String jumpUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("workNumber", workNumber);
        m.addProperty("content", "合同 " + jumpUrl + " 到期");
        m.addProperty("sendTime", "2026-12-01 08:00");
        m.addProperty("sourceFlag", flag);
        m.addProperty("jumpUrl", jumpUrl);
        return m;
    }

    @Test
    public void usersMessagesListedAndContractReminderOpensTheContract() throws Exception {
        CommerceServer.store().insert("pushMessages", message("100001", "contractRemind", "hetong-1"));
        // This message belongs to user 100002, not the saved 100001, so only one row is expected.
        CommerceServer.store().insert("pushMessages", message("100002", "contractRemind", "hetong-2"));
        MyChatListAc list = Robolectric.buildActivity(MyChatListAc.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_chat_list);
        // Polls up to 200 rounds, each sleeping 50 ms and running 100 ms of main-looper work,
        // until the list holds a row.
        for (int i = 0; i < 200 && rows.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50); // the list answer comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, rows.getAdapter().getCount());

        // Clicking row 0, the only row, must open the contract named by that message's jumpUrl.
        rows.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ComplainHetongAc.class.getName(), next.getComponent().getClassName());
        assertEquals("hetong-1", next.getStringExtra("uuid"));
    }
}
