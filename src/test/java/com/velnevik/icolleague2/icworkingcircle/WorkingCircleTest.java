package com.velnevik.icolleague2.icworkingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevik.icolleague2.WcTestServer;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSendMsgActivity;
import com.velnevik.icolleague2.utils.CacheUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkingCircleTest {

    private WcTestServer server;

    @Before
    public void setUp() throws Exception {
        CacheUtil.getInstance().init(RuntimeEnvironment.getApplication());
        CacheUtil.getInstance().setUserId("100001");
        com.velnevik.icolleague2.utils.context.ICContext.getInstance().setAndroidContext(RuntimeEnvironment.getApplication());
        // as the app's start does (ICApplicationController)
        com.velnevik.icolleague2.utils.log.LogUtil.getInstance().init(new com.velnevik.icolleague2.utils.log.LogConfig()
                .setContext(RuntimeEnvironment.getApplication())
                .setLogSwitch(com.velnevik.icolleague2.utils.log.LogSwitch.OPEN)
                .setLogPath(RuntimeEnvironment.getApplication().getCacheDir() + "/log/"));
        server = new WcTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posting a text to a chosen circle sends sendMsg-v1 with the circle, the type "text" and the text.
     */
    @Test
    public void postTextToCircle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCSendMsgActivity.class);
        intent.putExtra("wcId", 7);
        intent.putExtra("wcName", "研发圈");
        WCSendMsgActivity activity = Robolectric.buildActivity(WCSendMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.wc_send_msg_sendcontent_edit)).setText("周报已发");
        TextView send = (TextView) activity.findViewById(R.id.header_bar_tv_more);
        send.performClick();

        WcTestServer.Hit hit = server.next("/api-workcicle/sendMsg-v1");
        assertNotNull("sendMsg-v1 was not called", hit);
        JSONObject body = new JSONObject(hit.body);
        assertEquals(100001, body.getInt("createBy"));
        JSONObject msg = body.getJSONObject("msgDetail");
        assertEquals("text", msg.getString("type"));
        assertEquals(7, msg.getInt("wcId"));
        assertTrue(msg.toString(), msg.toString().contains("周报已发"));
    }

    /**
     * An invitation notice pushed to the user shows in the notice list (its SQLite table); accepting it sends
     * virifyWcMember-v1 with the circle, the inviter and 1.
     */
    @Test
    public void acceptInvitationFromNoticeList() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.velnevik.icolleague2.utils.context.ICContext.getInstance().setAndroidContext(app)
                .setIMWCollerController(com.velnevik.icolleague2.icworkingcircle.controller.impl.ICWorkingCircleController.getInstance());
        com.velnevik.icolleague2.utils.cmp.workingcircle.ICWCController wc =
                com.velnevik.icolleague2.utils.context.ICContext.getInstance().getWCController();
        wc.initDBUtil();
        com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo vo =
                new com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo();
        vo.type = "inviteWcMember";
        vo.title = "李娜邀请你加入研发圈";
        vo.wcId = 7;
        vo.createBy = 100002;
        vo.verify = 0;
        vo.msgId = 501;
        vo.messageId = "m-501";
        vo.date = System.currentTimeMillis();
        wc.processWCNoticeMsg(vo);

        android.app.Activity list = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCMsgNoticeListActivity.class,
                wc.getWCNoticeMsgIntent(app)).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listView);
        pullDown(pull);
        android.widget.ListView listView = pull.getRefreshableView();
        listView.performItemClick(null, 1, 1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_dialog_negative).performClick();

        WcTestServer.Hit hit = server.next("/api-workcicle/virifyWcMember-v1");
        assertNotNull(hit);
        JSONObject body = new JSONObject(hit.body);
        assertEquals(7, body.getInt("wcId"));
        assertEquals(100002, body.getInt("userId"));
        assertEquals(1, body.getInt("type"));
    }

    /** The user pulls the list down (the list's own refresh listener runs). */
    @SuppressWarnings("unchecked")
    private static void pullDown(com.handmark.pulltorefresh.library.PullToRefreshListView list) throws Exception {
        java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<android.widget.ListView>) f.get(list))
                .onPullDownToRefresh(list);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Creating an activity: the start time is chosen on the date-time picker and shown as "yyyy-MM-dd HH:mm".
     */
    @Test
    public void pickActivityStartTime() {
        android.app.Activity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateActiveActivity.class).setup().get();
        activity.findViewById(R.id.wc_create_activity_start_time_layout).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.view.View> views = new java.util.ArrayList<android.view.View>();
        collect(picker.getWindow().getDecorView(), views);
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<android.widget.NumberPicker>();
        android.widget.Button ok = null;
        for (android.view.View v : views) {
            if (v instanceof android.widget.NumberPicker) {
                wheels.add((android.widget.NumberPicker) v);
            } else if (v instanceof android.widget.Button && "确定".contentEquals(((android.widget.Button) v).getText())) {
                ok = (android.widget.Button) v;
            }
        }
        int[] chosen = {2027, 3, 9, 14, 30};
        for (int i = 0; i < chosen.length; i++) {
            wheels.get(i).setValue(chosen[i]);
        }
        ok.performClick();
        assertEquals("2027-03-09 14:30",
                ((TextView) activity.findViewById(R.id.wc_create_activity_start_time_tv)).getText().toString());
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup && !(v instanceof android.widget.NumberPicker)) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * The circle feed asks queryWcMsg-v1 for the first page of all circles (wcId -1) and lists the messages it gets.
     */
    @Test
    public void feedListsCircleMessages() throws Exception {
        // the image loader the app's start sets up
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        server.reply("/api-workcicle/queryWcMsg-v1", "{\"code\":\"1000\",\"message\":\"ok\",\"data\":["
                + "{\"msgId\":11,\"type\":\"text\",\"createBy\":100002,\"creator\":\"李娜\",\"wcId\":7,"
                + "\"groupName\":\"研发圈\",\"createAt\":\"2026-12-15 09:00:00\",\"content\":{\"text\":{}}},"
                + "{\"msgId\":12,\"type\":\"vote\",\"createBy\":100003,\"creator\":\"王强\",\"wcId\":7,"
                + "\"groupName\":\"研发圈\",\"createAt\":\"2026-12-15 10:00:00\",\"content\":{\"vote\":{\"voteItemList\":[]}}},"
                + "{\"msgId\":13,\"type\":\"unknown\",\"content\":{}}]}");
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(
                android.support.v4.app.FragmentActivity.class).setup().get();
        com.velnevik.icolleague2.icworkingcircle.fragment.WCMainFragment feed =
                new com.velnevik.icolleague2.icworkingcircle.fragment.WCMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) feed.getView().findViewById(R.id.listView);
        pullDown(pull);

        WcTestServer.Hit hit = server.next("/api-workcicle/queryWcMsg-v1");
        assertNotNull(hit);
        assertEquals(-1, new JSONObject(hit.body).getInt("wcId"));
        android.widget.ListAdapter adapter = pull.getRefreshableView().getAdapter();
        long end = System.currentTimeMillis() + 5000;
        while (adapter.getCount() < 4 && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // header + the two messages of known types (the unknown type is dropped) + footer
        assertEquals(4, adapter.getCount());
    }

    /**
     * Creating a circle sends createWc-v1 with its name and kind; on success the app offers to add members and opens
     * the contacts module's member picker.
     */
    @Test
    public void createCircleThenAddMembers() throws Exception {
        server.reply("/api-workcicle/createWc-v1", "{\"code\":\"1000\",\"message\":\"ok\",\"id\":31}");
        // registered at the app's start (ExitApplication)
        com.velnevik.icolleague2.utils.context.ICContext.getInstance().setMyContactsController(
                com.velnevik.icolleague2.cmp.mycontacts.controller.impl.ICMyContactsController.getInstance());
        android.app.Activity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateWCActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("质量小组");
        activity.findViewById(R.id.header_bar_tv_more).performClick();

        WcTestServer.Hit hit = server.next("/api-workcicle/createWc-v1");
        assertNotNull(hit);
        JSONObject body = new JSONObject(hit.body);
        assertEquals("质量小组", body.getString("wcName"));
        assertEquals(100001, body.getInt("createBy"));

        android.app.Dialog offer = null;
        long end = System.currentTimeMillis() + 5000;
        while (offer == null && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (offer != null && offer.findViewById(R.id.custom_dialog_positive) == null) {
                offer = null;
            }
            Thread.sleep(20);
        }
        assertNotNull(offer);
        offer.findViewById(R.id.custom_dialog_positive).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(35, next.getIntExtra("Mode", 0));
    }
}
