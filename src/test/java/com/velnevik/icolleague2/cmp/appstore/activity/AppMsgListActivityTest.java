/*
 * Checks the app-message list screen against the local test server. Setup logs the phone user in,
 * opens the user's app store database, loads the followed apps and waits until they are stored. A
 * second user then sends a third-party typed record carrying app-message JSON into a private chat.
 * The tests wait until the app store controller keeps that message, then open AppMsgListActivity
 * in the by-time or by-app mode and poll the list until it shows the expected row.
 */
package com.velnevik.icolleague2.cmp.appstore.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App messages: a light app's message carried by the IM
 * (record type 399, APP_MESSAGE) is kept in the app store's message store and listed by time; by
 * app, its app is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMsgListActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
        // as the login: the user's app store database, then the followed apps
        ICContext.getInstance().getAppMsgController().initDatabase(RuntimeEnvironment.getApplication());
        ICContext.getInstance().getAppStoreController().initAppStoreDisplay();
        // The tests below need the followed apps, such as the one with code notice, to be known
        // before a message for them arrives. So setup waits here, running main looper tasks on
        // each poll.
        assertTrue("followed apps kept", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !ICContext.getInstance().getAppStoreController().getAllConcernedApps().isEmpty();
        }));
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    /** A light app's message, carried by the IM as a 399 record, kept in the store. */
    private static void appMessage() throws Exception {
        // The sender is a separate session logged in as another user, talking to the phone user
        // over a private chat it creates.
        ImTestUser app = new ImTestUser(ServerConfig.getInstance().imPort);
        app.login("100002", "secret88");
        String chatId = app.createPrivateChat("100001");
        // The JSON carries messageId am1, which the wait below looks up. Its sendTime is the
        // current clock in milliseconds, so the message is dated now. The record type
        // ThirdPartyMessage is what routes it to the app store instead of the chat.
        app.sayTyped(chatId, "{\"type\":\"APP_MESSAGE\",\"data\":{\"messageId\":\"am1\",\"title\":\"新公告\","
                + "\"body\":\"周五下午停电\",\"appCode\":\"notice\",\"appName\":\"公告\",\"moduleCode\":\"notice\","
                + "\"moduleName\":\"公告\",\"badge\":1,\"isVisible\":true,\"isRead\":false,\"sendTime\":"
                + System.currentTimeMillis() + "}}", IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);
        // Closing the sender does not lose the message, because sayTyped returned only after the
        // server answered the say.
        app.close();

        // The message is stored asynchronously, so this polls the app store controller until am1
        // is found.
        assertTrue("message kept", ImTestSupport.eventually(() ->
                ICContext.getInstance().getAppStoreController().getAppMsg("am1") != null));
    }

    @Test
    public void appMessageIsListed() throws Exception {
        appMessage();
        // as ICAppStoreController.openAppMsgListActivity
        final AppMsgListActivity activity = Robolectric.buildActivity(AppMsgListActivity.class).setup().get();
        assertTrue("message listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.swipe_menu_listview);
            // Exactly one row is expected, because the only app message sent in this test is am1.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        }));
    }

    @Test
    public void appWithAMessageIsListedByApp() throws Exception {
        appMessage();
        // as ICAppStoreController.openAppMsgListActivity with the by-app mode
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AppMsgListActivity.class);
        // Mode 101 selects the by-app list, whose items are AppInfoVo. Without the extra, the
        // screen uses the by-time list of the test above.
        intent.putExtra("mode", 101);
        final AppMsgListActivity activity = Robolectric.buildActivity(AppMsgListActivity.class, intent).setup().get();
        assertTrue("app listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.swipe_menu_listview);
            // The single row must be the app with code notice, the appCode sent in the message.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && "notice".equals(((com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo) list.getAdapter().getItem(0)).getAppCode());
        }));
    }

    /** The order picked in the title's list (by app) stays after 清空 rebuilds the list. */
    @Test
    public void byAppOrderStaysAfterClearing() throws Exception {
        appMessage();
        final AppMsgListActivity activity = Robolectric.buildActivity(AppMsgListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the title opens a popup of list orders, and app_type_tv in it picks the by-app
        // order.
        activity.findViewById(R.id.header_bar_tv_title).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.app_type_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header's more button asks for confirmation, and its positive button clears the
        // messages and rebuilds the list. The looper run afterwards lets that rebuild happen
        // before the check.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The container must still hold the by-app fragment, meaning the rebuild kept the order
        // picked from the popup.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.velnevik.icolleague2.cmp.appstore.fragment.MsgListByAppFragment);
    }

    /** A message of a module the store no longer lists shows in the by-time list without its app. */
    @Test
    public void messageOfAnUnlistedModuleIsListed() throws Exception {
        ImTestUser app = new ImTestUser(ServerConfig.getInstance().imPort);
        app.login("100002", "secret88");
        String chatId = app.createPrivateChat("100001");
        // The module code retired is one the store's module list does not contain, while the app
        // code is still notice. The message id am2 keeps it apart from am1.
        app.sayTyped(chatId, "{\"type\":\"APP_MESSAGE\",\"data\":{\"messageId\":\"am2\",\"title\":\"旧通知\","
                + "\"body\":\"已下线\",\"appCode\":\"notice\",\"appName\":\"公告\",\"moduleCode\":\"retired\","
                + "\"moduleName\":\"旧模块\",\"badge\":1,\"isVisible\":true,\"isRead\":false,\"sendTime\":"
                + System.currentTimeMillis() + "}}", IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);
        app.close();
        assertTrue("message kept", ImTestSupport.eventually(() ->
                ICContext.getInstance().getAppStoreController().getAppMsg("am2") != null));
        final AppMsgListActivity activity = Robolectric.buildActivity(AppMsgListActivity.class).setup().get();
        assertTrue("message listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.swipe_menu_listview);
            // The row is still listed, but its app-name text is empty because no listed module
            // matches it.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && "".equals(((android.widget.TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.app_name_tv)).getText().toString());
        }));
    }
}
