/*
 * Drives the working-circle screens under Robolectric against the local IcServer and checks each
 * outcome through the server's own API rather than the screen. WcTestSupport.start runs before
 * every test: it restarts the server on a free port, points ServerConfig at it and signs user
 * 100001 on, and stop clears the server's circle data afterwards. A test seeds circles and
 * messages as any user with circle, post and call, opens a screen from an intent, acts on its
 * views, and then polls with eventually, which also runs the main looper, until the server or the
 * list shows the result. The private helpers find rows, dialogs and picker wheels in the view
 * trees and read messages back as JSON.
 */
package com.velnevik.icolleague2.icworkingcircle;

import static com.velnevik.icolleague2.icworkingcircle.WcTestSupport.call;
import static com.velnevik.icolleague2.icworkingcircle.WcTestSupport.circle;
import static com.velnevik.icolleague2.icworkingcircle.WcTestSupport.detail;
import static com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually;
import static com.velnevik.icolleague2.icworkingcircle.WcTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateShareToWcActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTopicActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateWCActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCDeleteTopicActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMemberChoiceActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCModifyWCNameActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMoreListActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgDetailActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgListByTopicActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgNoticeListActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCNewMsgListActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCRestoreActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSearchActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSendMsgActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSendtoWCSelectActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSettingInfoActivity;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgNoticeAdapter;
import com.velnevik.icolleague2.icworkingcircle.fragment.WCMainFragment;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.utils.cmp.workingcircle.ICWCController;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The working circle's jobs, each from its screen against the iColleague stand-in (IcServer with
 * its api-workcicle part); the signed-on user is 100001 (张伟), 100002 is 李娜, 100003 王强.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkingCircleTest {

    /**
     * Every test starts with no circles or messages, because start stops the previous server,
     * clears WorkCircleApi and signs 100001 on again. Ids and feeds from one test therefore do not
     * carry over into the next.
     */
    @Before
    public void setUp() throws Exception {
        WcTestSupport.start();
    }

    /**
     * Stopping here lets the next start bind a new port, and it clears the circle data a second
     * time.
     */
    @After
    public void tearDown() {
        WcTestSupport.stop();
    }

    // ------------------------------------------------------------------ feed

    /** The feed lists the messages of the user's circles (the all-circles view, wcId -1). */
    @Test
    public void feedListsCircleMessages() throws Exception {
        // circle() creates the circle as 100001 and adds 100002, so both users see its messages;
        // in these tests permission type 1 is the open kind and 2 the kind that needs the admin's
        // approval.
        int wc = circle("研发圈", 1, "100002");
        // The vote is posted before the text, so in the newest-first feed the text is message 0
        // and the vote is message 1.
        post("100002", wc, "vote", "团建地点", "{\"vote\":{\"voteType\":1,\"voteItemList\":[{\"itemName\":\"海边\"}]}}");
        post("100002", wc, "text", "周一例会改到下午", "{}");
        // openFeed(2) waits for 2 messages plus the header and the footer, which is why the
        // adapter count is 4.
        ListView list = openFeed(2);
        // header + two messages + footer, the newest first
        assertEquals(4, list.getAdapter().getCount());
        // row(list, 0) asks the adapter for position 1, because position 0 is the list header.
        assertEquals("周一例会改到下午", title(row(list, 0)));
    }

    /** Liking from a feed row's operation menu puts the user's like on the message. */
    @Test
    public void likeFromFeed() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        final long id = post("100002", wc, "text", "新品上线", "{}");
        ListView list = openFeed(1);
        // The comment button of a row opens a popup operation menu, not the comment screen; the
        // like entry is then clicked inside that popup's content view.
        row(list, 0).findViewById(R.id.wc_comment_btn_tv).performClick();
        // The popup is taken from the application shadow as the latest one shown, which is the
        // menu opened on the previous line.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.priase_layout).performClick();
        // The like is read back as 100002, the author; its creator has to be the Chinese name that
        // WcTestSupport.start cached for 100001, which shows that the like came from the signed-on
        // user.
        assertTrue(eventually(() -> likes("100002", id).size() == 1
                && "张伟".equals(likes("100002", id).get(0).getAsJsonObject().get("creator").getAsString())));
    }

    /** Picking a circle in the title's list shows only that circle's messages. */
    @Test
    public void filterFeedByCircle() throws Exception {
        int dev = circle("研发圈", 1, "100002");
        int sales = circle("销售圈", 1, "100002");
        post("100002", dev, "text", "代码评审", "{}");
        post("100002", sales, "text", "月度指标", "{}");
        // The fragment is kept here because the title bar that is clicked below belongs to it and
        // not to the list.
        WCMainFragment feed = feedFragment();
        // Both messages must be loaded before filtering, so that the later count of 3 can only
        // come from the filter.
        ListView list = waitRows(feed, 2);
        // Tapping the title opens a popup with the user's circles; the popup only appears once the
        // circle list has arrived, which is why the next line waits for it.
        feed.getView().findViewById(R.id.header_bar_tv_title).performClick();
        // the circle list opens when the user's circles have come
        assertTrue(eventually(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        final ListView circleList = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.wc_list);
        // The wait is for 3 entries: the all-circles entry followed by the two circles the user
        // belongs to.
        assertTrue(eventually(() -> circleList.getAdapter() != null && circleList.getAdapter().getCount() == 3));
        // "所有", 研发圈, 销售圈
        circleList.performItemClick(null, 2, 2);
        // After the sales circle is picked at position 2, the list holds the header, one message
        // and the footer, 3 rows, and that message must be the one posted to the sales circle.
        assertTrue(eventually(() -> list.getAdapter().getCount() == 3 && "月度指标".equals(title(row(list, 0)))));
    }

    /** Voting on a feed row's vote counts the user's choice on the server. */
    @Test
    public void voteFromFeed() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // The vote is set to have opened a minute ago and to close a day (86400000 ms) from now,
        // so the row's vote controls are live when the feed shows it.
        long now = System.currentTimeMillis();
        final long id = post("100002", wc, "vote", "团建地点", "{\"vote\":{\"voteType\":1,\"isModify\":1,\"startAt\":\""
                + (now - 60000) + "\",\"endAt\":\"" + (now + 86400000L)
                + "\",\"voteItemList\":[{\"itemName\":\"海边\"},{\"itemName\":\"山里\"}]}}");
        ListView list = openFeed(1);
        View row = row(list, 0);
        ListView items = (ListView) row.findViewById(R.id.wc_vote_content_list);
        // The option is ticked on a view built fresh from the row's nested adapter, not on a
        // laid-out child, so the tick has to reach the data the operate button sends; index 1 is
        // the second option.
        items.getAdapter().getView(1, null, items).findViewById(R.id.wc_vote_item_content_cb).performClick();
        row.findViewById(R.id.wc_vote_operate_tv).performClick();
        // The counts are read as the author 100002, and only the second option must show the
        // user's one vote.
        assertTrue(eventually(() -> vote("100002", id).get(1).getAsJsonObject().get("count").getAsInt() == 1));
    }

    /** Ticking a task item in the feed finishes it on the server, with the user as its doer. */
    @Test
    public void finishTaskFromFeed() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        final long id = post("100002", wc, "task", "上线准备", "{\"task\":{\"taskItemList\":[{\"itemName\":\"备份数据库\"}]}}");
        ListView list = openFeed(1);
        View row = row(list, 0);
        ListView items = (ListView) row.findViewById(R.id.wc_task_list);
        // A fresh view of item 0 is built from the task's nested adapter; its do icon asks for
        // confirmation before anything is sent.
        items.getAdapter().getView(0, null, items).findViewById(R.id.wc_task_do_iv).performClick();
        // The confirmation is a custom dialog whose positive button sends the finish request.
        confirmLatestDialog();
        // Status 1 marks the item as finished, and realFinishor must hold the Chinese name that
        // start cached for 100001.
        assertTrue(eventually(() -> taskItem("100002", id).get("status").getAsInt() == 1
                && "张伟".equals(taskItem("100002", id).get("realFinishor").getAsString())));
    }

    /** Answering an activity's sign-up from the feed puts the user among those who join. */
    @Test
    public void joinActivityFromFeed() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // closeDate is set one day ahead, so the sign-up is still open when the row is shown.
        final long id = post("100002", wc, "activity", "周末徒步", "{\"activity\":{\"activityPlace\":\"西山\","
                + "\"closeDate\":\"" + (System.currentTimeMillis() + 86400000L) + "\"}}");
        ListView list = openFeed(1);
        row(list, 0).findViewById(R.id.wc_active_apply_tv).performClick();
        // The apply button opens a popup, and its join checkbox sends the answer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wc_active_join_cb).performClick();
        // joinCount is read back as the author; 1 means only the signed-on user has joined.
        assertTrue(eventually(() -> detail("100002", id).getAsJsonObject("content").getAsJsonObject("activity")
                .get("joinCount").getAsInt() == 1));
    }

    /** Deleting the user's own message from the feed removes it from the server and the list. */
    @Test
    public void deleteOwnMessageFromFeed() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // The message is posted by 100001 itself, so its row offers the delete button.
        final long id = post("100001", wc, "text", "发错了", "{}");
        ListView list = openFeed(1);
        row(list, 0).findViewById(R.id.wc_delete_tv).performClick();
        // The looper runs once so that the confirmation dialog exists before its "删除" text is
        // searched for.
        ShadowLooper.idleMainLooper();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // detail returns null once the server has nothing for the message, and the feed drops to
        // the header and footer, 2 rows.
        assertTrue(eventually(() -> detail("100002", id) == null && list.getAdapter().getCount() == 2));
    }

    // ------------------------------------------------------------------ posting

    /** A text posted to a chosen circle reaches the circle's other members. */
    @Test
    public void postTextToCircle() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // sendScreen passes the circle's id and name as extras, so the screen starts with its
        // target circle already chosen.
        Activity activity = sendScreen(wc, "研发圈");
        ((EditText) activity.findViewById(R.id.wc_send_msg_sendcontent_edit)).setText("周报已发");
        // On the post screens the header bar's right-hand text acts as the send button.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        // feedOf reads the feed of all circles (wcId -1) as 100002, and the posted title must be
        // exactly the text entered.
        assertTrue(eventually(() -> feedOf("100002").size() == 1
                && "周报已发".equals(feedOf("100002").get(0).getAsJsonObject().get("title").getAsString())));
    }

    /** A picture chosen for a post is uploaded first; the post carries its file id, which can be downloaded. */
    @Test
    public void postPhotoToCircle() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        Activity activity = sendScreen(wc, "研发圈");
        // The picture is written to the cache directory so that the screen can read it from a real
        // path when it uploads.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Intent picked = new Intent();
        picked.putExtra("select_full_image", true);
        picked.putStringArrayListExtra("select_result", new ArrayList<String>(java.util.Arrays.asList(picture.getPath())));
        // onActivityResult is protected on Activity, so it is looked up by reflection and made
        // accessible to hand the screen a picker result directly.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // The result comes with request code 50 and the extras the screen reads: the chosen paths
        // under select_result and the full-image flag.
        result.invoke(activity, 50, Activity.RESULT_OK, picked);
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        // The attachment is read from the message as other members get it, so the post must carry
        // the file id returned by the upload.
        JsonObject attach = feedOf("100002").get(0).getAsJsonObject().getAsJsonObject("content")
                .getAsJsonArray("attachList").get(0).getAsJsonObject();
        // ConfigUtil turns the attach id into a download URL on the same server; a 200 response
        // shows that the upload stored the file.
        java.net.HttpURLConnection download = (java.net.HttpURLConnection) new java.net.URL(com.velnevik.icolleague2.utils
                .ConfigUtil.getInst().getDownloadUrl(attach.get("attachId").getAsString())).openConnection();
        assertEquals(200, download.getResponseCode());
    }

    /** A video picked from the media library is uploaded whole and posted as the message's attachment. */
    @Test
    public void postVideoToCircle() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        Activity activity = sendScreen(wc, "研发圈");
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "demo.mp4");
        byte[] bytes = "视频内容".getBytes("UTF-8");
        java.nio.file.Files.write(clip.toPath(), bytes);
        // The video button opens a chooser dialog, and its "媒体库" entry starts the media-library
        // intent that is taken next.
        activity.findViewById(R.id.wc_foot_operation_video_layout).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "媒体库");
        Intent library = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent is answered with a file URI pointing at the clip, as the library
        // would answer it.
        Shadows.shadowOf(activity).receiveResult(library, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(clip)));
        ((EditText) activity.findViewById(R.id.wc_send_msg_sendcontent_edit)).setText("演示视频");
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        JsonObject attach = feedOf("100002").get(0).getAsJsonObject().getAsJsonObject("content")
                .getAsJsonArray("attachList").get(0).getAsJsonObject();
        java.net.HttpURLConnection download = (java.net.HttpURLConnection) new java.net.URL(com.velnevik.icolleague2.utils
                .ConfigUtil.getInst().getDownloadUrl(attach.get("attachId").getAsString())).openConnection();
        // The downloaded bytes must equal the clip's bytes exactly, which shows that the file was
        // uploaded whole.
        assertTrue(java.util.Arrays.equals(bytes, download.getInputStream().readAllBytes()));
    }

    /** Sharing a web page into a circle picked on the circle picker posts a shareWeb message there. */
    @Test
    public void shareWebPageIntoPickedCircle() throws Exception {
        // The user needs exactly one circle here, because pickOnlyCircle picks the single row of
        // the circle picker.
        circle("研发圈", 1, "100002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCCreateShareToWcActivity.class);
        // The type, url, content and from extras describe the page being shared; type webShare is
        // what makes the screen post a shareWeb message.
        intent.putExtra("type", "webShare");
        intent.putExtra("url", "http://127.0.0.1/news/1.html");
        intent.putExtra("content", "行业新闻");
        intent.putExtra("from", "浏览器");
        Activity share = Robolectric.buildActivity(WCCreateShareToWcActivity.class, intent).setup().get();
        // The share screen has no circle of its own, so the target circle is picked through the
        // picker screen first.
        pickOnlyCircle(share);
        share.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        JsonObject msg = feedOf("100002").get(0).getAsJsonObject();
        // The shared URL must come back under content.shareWeb.shareUrl unchanged.
        assertEquals("shareWeb", msg.get("type").getAsString());
        assertEquals("http://127.0.0.1/news/1.html",
                msg.getAsJsonObject("content").getAsJsonObject("shareWeb").get("shareUrl").getAsString());
    }

    /** Sharing a circle message from its row's share sheet into a circle posts a share of that message. */
    @Test
    public void shareMessageIntoCircle() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        long id = post("100002", wc, "text", "新品上线", "{}");
        WCMainFragment feed = feedFragment();
        ListView list = waitRows(feed, 1);
        // The row's comment button opens the operation popup, which holds the share entry.
        row(list, 0).findViewById(R.id.wc_comment_btn_tv).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_layout).performClick();
        // The share sheet is a dialog, and its entry is found by the text of the string resource
        // rather than by id.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.wc_share_msg_to_wc_tv));
        // The share screen is built from the intent the feed's host activity started, so it
        // carries whatever the feed put in it about the message.
        Activity share = Robolectric.buildActivity(WCCreateShareToWcActivity.class,
                Shadows.shadowOf(feed.getActivity()).getNextStartedActivity()).setup().get();
        pickOnlyCircle(share);
        share.findViewById(R.id.header_bar_tv_more).performClick();
        // The count is 2 because the original message and the share both sit in the feed.
        assertTrue(eventually(() -> feedOf("100002").size() == 2));
        JsonObject shared = feedOf("100002").get(0).getAsJsonObject();
        assertEquals("share", shared.get("type").getAsString());
        // The newest entry is the share, and shareMsgId must be the id of the original message.
        assertEquals(id, shared.getAsJsonObject("content").getAsJsonObject("share").get("shareMsgId").getAsLong());
    }

    /** Creating an activity: the start time is chosen on the date-time picker and shown as "yyyy-MM-dd HH:mm". */
    @Test
    public void pickActivityStartTime() {
        // The activity screen is opened with no extras; only its start-time field is used.
        Activity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateActiveActivity.class).setup().get();
        // The wheel values go in year, month, day, hour, minute order; month 3 appears as "03", so
        // the month wheel holds calendar months that start at 1.
        pickTime(activity, R.id.wc_create_activity_start_time_layout, 2027, 3, 9, 14, 30);
        assertEquals("2027-03-09 14:30",
                ((TextView) activity.findViewById(R.id.wc_create_activity_start_time_tv)).getText().toString());
    }

    /** An activity with its times, place and text is posted to the user's last circle. */
    @Test
    public void createActivity() throws Exception {
        // lastCircle stores the circle in the cache, and the create screens, which are opened here
        // without extras, post to it.
        lastCircle(circle("研发圈", 1, "100002"), "研发圈");
        Activity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateActiveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wc_create_activity_theme_edit)).setText("周末徒步");
        // The three times are all set through the picker dialog; the sign-up closes on the 8th,
        // before the activity starts on the 9th.
        pickTime(activity, R.id.wc_create_activity_start_time_layout, 2027, 3, 9, 8, 0);
        pickTime(activity, R.id.wc_create_activity_end_time_layout, 2027, 3, 9, 17, 0);
        pickTime(activity, R.id.wc_create_activity_apply_end_time_layout, 2027, 3, 8, 12, 0);
        ((EditText) activity.findViewById(R.id.wc_create_activity_address_edit)).setText("西山");
        ((EditText) activity.findViewById(R.id.wc_create_activity_content_edit)).setText("自带午饭");
        // Sending posts to the circle taken from the cache, so 100002 sees the activity in the
        // feed of all circles.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        JsonObject msg = feedOf("100002").get(0).getAsJsonObject();
        assertEquals("activity", msg.get("type").getAsString());
        // The place is read from content.activity.activityPlace, where the screen put the address
        // field's text.
        assertEquals("西山", msg.getAsJsonObject("content").getAsJsonObject("activity").get("activityPlace").getAsString());
    }

    /** A task with an item written on the item screen is posted to the user's last circle. */
    @Test
    public void createTask() throws Exception {
        lastCircle(circle("研发圈", 1, "100002"), "研发圈");
        Activity task = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskActivity.class).setup().get();
        ((EditText) task.findViewById(R.id.wc_create_task_theme_edit)).setText("上线准备");
        // The add-item button starts the item screen, whose intent is taken and built as a
        // separate activity.
        task.findViewById(R.id.wc_create_task_taskitem_add_layout).performClick();
        Intent toItem = Shadows.shadowOf(task).getNextStartedActivity();
        Activity item = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskItemActivity.class, toItem).setup().get();
        ((EditText) item.findViewById(R.id.wc_task_item_edit)).setText("备份数据库");
        // Saving the item sets the item screen's result intent, which the next line reads.
        item.findViewById(R.id.header_bar_tv_more).performClick();
        // The two screens are built separately, so the item screen's result is handed to the task
        // screen by hand with the same intent that started it.
        Shadows.shadowOf(task).receiveResult(toItem, Activity.RESULT_OK, Shadows.shadowOf(item).getResultIntent());
        task.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        // The item's text must arrive as the name of the first entry of content.task.taskItemList.
        assertEquals("备份数据库", feedOf("100002").get(0).getAsJsonObject().getAsJsonObject("content").getAsJsonObject("task")
                .getAsJsonArray("taskItemList").get(0).getAsJsonObject().get("itemName").getAsString());
    }

    /** The task's author edits it from the feed: the new title is kept on the server. */
    @Test
    public void editTaskFromFeed() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // The task is posted by 100001, so its row offers the edit button.
        final long id = post("100001", wc, "task", "上线准备", "{\"task\":{\"taskItemList\":[{\"itemName\":\"备份数据库\"}]}}");
        WCMainFragment feed = feedFragment();
        ListView list = waitRows(feed, 1);
        row(list, 0).findViewById(R.id.wc_task_edit_tv).performClick();
        // The edit button starts the task screen with an intent that carries the task, and that
        // intent is built into the editing screen.
        Intent toEdit = Shadows.shadowOf(feed.getActivity()).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.wc_create_task_theme_edit)).setText("上线准备（周五）");
        edit.findViewById(R.id.header_bar_tv_more).performClick();
        // Only the title is changed, and the server copy read as 100002 must show the new title.
        assertTrue(eventually(() -> "上线准备（周五）".equals(detail("100002", id).get("title").getAsString())));
    }

    /** A vote with two options and a closing time is posted to the user's last circle. */
    @Test
    public void createVote() throws Exception {
        lastCircle(circle("研发圈", 1, "100002"), "研发圈");
        Activity vote = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateVoteActivity.class).setup().get();
        ((EditText) vote.findViewById(R.id.wc_create_vote_theme_edit)).setText("团建地点");
        for (String option : new String[]{"海边", "山里"}) {
            // The vote screen's add-option button has the same id as the task screen's add-item
            // button.
            vote.findViewById(R.id.wc_create_task_taskitem_add_layout).performClick();
            Intent toItem = Shadows.shadowOf(vote).getNextStartedActivity();
            Activity item = Robolectric.buildActivity(
                    com.velnevik.icolleague2.icworkingcircle.activity.WCCreateVoteItemActivity.class, toItem).setup().get();
            ((EditText) item.findViewById(R.id.wc_create_vote_item_edit)).setText(option);
            item.findViewById(R.id.header_bar_tv_more).performClick();
            // Each option's result is handed back to the vote screen by hand, once per loop turn.
            Shadows.shadowOf(vote).receiveResult(toItem, Activity.RESULT_OK, Shadows.shadowOf(item).getResultIntent());
        }
        // Only the closing time is picked; 2027 keeps it in the future.
        pickTime(vote, R.id.wc_create_vote_voteendtime_layout, 2027, 3, 9, 18, 0);
        vote.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        // Both options must reach the server, so voteItemList has 2 entries.
        assertEquals(2, feedOf("100002").get(0).getAsJsonObject().getAsJsonObject("content").getAsJsonObject("vote")
                .getAsJsonArray("voteItemList").size());
    }

    // ------------------------------------------------------------------ comments, detail, lists

    /** A comment written on the comment screen lands on the message. */
    @Test
    public void commentOnMessage() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        final long id = post("100002", wc, "text", "新品上线", "{}");
        // Type 1 with commentId 0 opens the comment screen for a plain comment; restoreScreen adds
        // no reply extras.
        Activity activity = restoreScreen(id, wc, 1, 0);
        ((EditText) activity.findViewById(R.id.wc_restore_content_edit)).setText("恭喜");
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        // The screen must close as well, which shows that it finished after the server took the
        // comment.
        assertTrue(eventually(() -> comments("100002", id).size() == 1 && activity.isFinishing()));
        // The first comment's content must be exactly the text entered.
        assertEquals("恭喜", comments("100002", id).get(0).getAsJsonObject().get("content").getAsString());
    }

    /** A reply to a comment names the comment's writer. */
    @Test
    public void replyToComment() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        final long id = post("100001", wc, "text", "新品上线", "{}");
        // The comment is made by 100002 through the API, and its id is what the reply screen is
        // opened for.
        int commentId = call("100002", "createComment", "{\"msgId\":" + id + ",\"content\":\"什么时候发布？\"}").get("id").getAsInt();
        // Type 2 with a commentId above 0 makes restoreScreen add the replied-to writer, 100002,
        // to the intent.
        Activity activity = restoreScreen(id, wc, 2, commentId);
        ((EditText) activity.findViewById(R.id.wc_restore_content_edit)).setText("下周一");
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        // The reply is the second comment, after the one made through the API.
        assertTrue(eventually(() -> comments("100002", id).size() == 2));
        JsonObject reply = comments("100002", id).get(1).getAsJsonObject();
        // The type comes back from the server as the string "2", and commentUserId must be the
        // writer of the comment being answered.
        assertEquals("2", reply.get("type").getAsString());
        assertEquals(100002, reply.get("commentUserId").getAsInt());
    }

    /** The detail screen shows the message it is opened for. */
    @Test
    public void messageDetail() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        long id = post("100002", wc, "text", "新品上线", "{}");
        // The detail intent comes from the controller registered in ICContext, so this also covers
        // how other modules open the screen.
        Intent intent = ICContext.getInstance().getWCController().getWCDetailIntent(RuntimeEnvironment.getApplication());
        // msgId is put as a long, the type that post returns.
        intent.putExtra("msgId", id);
        Activity activity = Robolectric.buildActivity(WCMsgDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // firstMessageRow skips any rows without a title, since the detail list may put other rows
        // first.
        assertTrue(eventually(() -> "新品上线".equals(title(firstMessageRow(list)))));
    }

    /** Someone's comment on the user's message puts that message into the new-message list. */
    @Test
    public void newMessagesList() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // Both messages are the user's own, but only the first one gets a comment.
        long id = post("100001", wc, "text", "新品上线", "{}");
        post("100001", wc, "text", "没人理的消息", "{}");
        // The comment comes from 100002, so it counts as something new on the user's message.
        call("100002", "createComment", "{\"msgId\":" + id + ",\"content\":\"赞\"}");
        Activity activity = Robolectric.buildActivity(WCNewMsgListActivity.class,
                ICContext.getInstance().getWCController().getWCNoticeNewMsgIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Exactly one message row is expected: the message without any comment must not be listed.
        assertTrue(eventually(() -> "新品上线".equals(title(firstMessageRow(list))) && messageRows(list) == 1));
    }

    /** The circle-message request (通讯录 → 工作圈消息) asks for the user's new messages, not a circle's rename. */
    @Test
    public void pushMessagesRequestListsNewMessages() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        long id = post("100001", wc, "text", "新品上线", "{}");
        call("100002", "createComment", "{\"msgId\":" + id + ",\"content\":\"赞\"}");
        // A one-element array lets the callback hand the answer back to the waiting lambda.
        final String[] answer = new String[1];
        com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendRequest(
                new com.velnevik.icolleague2.icworkingcircleservice.request.GetWCPushMsgRequest(),
                new com.velnevik.icolleague2.utils.net.NetWorkCallback() {
                    @Override
                    public void success(String result, okhttp3.Response response, Object... params) {
                        answer[0] = result;
                    }

                    @Override
                    public void fail(int code, String message, Object... params) {
                        // A failure stores its message too, so the wait ends either way, and a
                        // failure then shows up when the answer is parsed as JSON.
                        answer[0] = message;
                    }
                });
        assertTrue(eventually(() -> answer[0] != null));
        JsonObject o = com.google.gson.JsonParser.parseString(answer[0]).getAsJsonObject();
        // The server answers with code "1000", and that is checked before the data is read.
        assertEquals("1000", o.get("code").getAsString());
        // The first entry's msgId must be the commented message, which shows the request asked for
        // new messages.
        assertEquals(id, o.getAsJsonArray("data").get(0).getAsJsonObject().get("msgId").getAsLong());
    }

    /**
     * Another user's like and comment reach the author over the IM (the signed-in client): the
     * conversation list gets the circle's room, the new-message list a row each, which opens the message.
     */
    @Test
    public void likeAndCommentReachNoticeList() throws Exception {
        com.velnevik.icolleague2.cmp.ImTestSupport.start();
        try {
            // The IM client has to be signed in as 100001, because likes and comments reach the
            // author over it.
            com.velnevik.icolleague2.cmp.ImTestSupport.login("100001", "pass1234");
            ICWCController controller = ICContext.getInstance().getWCController();
            // initDBUtil prepares the notice store before any notice arrives.
            controller.initDBUtil();
            int wc = circle("研发圈", 1, "100002");
            long id = post("100001", wc, "text", "新品上线", "{}");
            // The like is made before the comment, so in the newest-first notice list the comment
            // is row 1 and the like row 2.
            call("100002", "createLike", "{\"msgId\":" + id + "}");
            call("100002", "createComment", "{\"msgId\":" + id + ",\"content\":\"收到\"}");
            // The circle's room in the conversation list has the id "wc"; its existence shows that
            // the notices came in over the IM.
            assertTrue(eventually(() -> com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil.getInstance()
                    .queryChatRoomById("wc") != null));
            Activity list = Robolectric.buildActivity(WCMsgNoticeListActivity.class,
                    controller.getWCNoticeMsgIntent(RuntimeEnvironment.getApplication())).setup().get();
            PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
            // The list is pulled on every turn, because notices arrive asynchronously and a pull
            // only reloads what is already stored.
            assertTrue(eventually(() -> {
                pullDown(pull);
                return notice(pull, 1, "comment", id) && notice(pull, 2, "like", id);
            }));
            // Position 1 is the comment notice, right after the pull header.
            pull.getRefreshableView().performItemClick(null, 1, 1);
            // Tapping it starts the detail screen with the message's id as msgId.
            assertEquals(id, Shadows.shadowOf(list).getNextStartedActivity().getLongExtra("msgId", 0));
        } finally {
            // The IM server is stopped in finally, so a failed check does not leave it running for
            // the next test.
            com.velnevik.icolleague2.cmp.ImTestSupport.stop();
        }
    }

    /** A notice without a type shown in the row a member notice had shows its content, as a new row does. */
    @Test
    public void untypedNoticeInAMemberNoticesRowShowsItsContent() {
        // The member notice fills the row first, so the row's views are in their member-notice
        // state when they are reused.
        WCNoticeMsgVo member = new WCNoticeMsgVo();
        member.type = "addWcMember";
        WCNoticeMsgVo untyped = new WCNoticeMsgVo();
        untyped.type = "";
        List<WCNoticeMsgVo> notices = new ArrayList<>();
        notices.add(member);
        notices.add(untyped);
        WCMsgNoticeAdapter adapter = new WCMsgNoticeAdapter(RuntimeEnvironment.getApplication(), notices);
        // No parent is passed to the adapter; the row built for position 0 is then handed back as
        // convertView for position 1.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        // After reuse the row must show the title layout and hide the second title, as a row built
        // new for the untyped notice would.
        assertEquals(View.VISIBLE, row.findViewById(R.id.wc_title_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.wc_notice_title_tv2).getVisibility());
    }

    /** An invitation pushed to the user shows in the notice list; accepting it makes the user a member. */
    @Test
    public void acceptInvitationFromNoticeList() throws Exception {
        com.velnevik.icolleague2.cmp.ImTestSupport.start();
        try {
            com.velnevik.icolleague2.cmp.ImTestSupport.login("100001", "pass1234");
            ICWCController controller = ICContext.getInstance().getWCController();
            controller.initDBUtil();
            // The circle belongs to 100002 and is created with permission type 2, so 100001 is not
            // a member.
            final int wc = call("100002", "createWc", "{\"wcName\":\"质量小组\",\"permissionType\":2}").get("id").getAsInt();
            call("100002", "addWcmember", "{\"wcId\":" + wc + ",\"type\":1,\"data\":[{\"memberId\":100003}]}");
            // a member who is not the admin invites the user: the notice comes over the IM
            call("100003", "addWcmember", "{\"wcId\":" + wc + ",\"type\":1,\"data\":[{\"memberId\":100001}]}");
            Activity list = Robolectric.buildActivity(WCMsgNoticeListActivity.class,
                    controller.getWCNoticeMsgIntent(RuntimeEnvironment.getApplication())).setup().get();
            PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
            assertTrue(eventually(() -> {
                pullDown(pull);
                // An invitation is not tied to a message, so the msgId it is matched against is 0.
                return notice(pull, 1, "inviteWcMember", 0);
            }));
            pull.getRefreshableView().performItemClick(null, 1, 1);
            // "同意" is the dialog's negative button
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
            // myCircles as 100001 must list the circle once the invitation is accepted.
            assertTrue(eventually(() -> myCircles("100001").contains("质量小组")));
        } finally {
            com.velnevik.icolleague2.cmp.ImTestSupport.stop();
        }
    }

    /** 工作圈 → 搜索 opens the search screen once; a word lists the messages that hold it, an unknown word none. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // laid out as on a device
    @Config(application = com.renrirex.commerceonline.core.ExitApplication.class) // the app's, which its main screen needs
    public void searchMessages() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // Only the first message holds the search word; the second makes sure that the search
        // filters.
        post("100002", wc, "text", "服务器迁移计划", "{}");
        post("100002", wc, "text", "午饭去哪", "{}");
        // MainActivity is built whole, with the app's own Application set in the test's Config, so
        // the circle tab lives inside its real host.
        com.velnevik.icolleague2.common.MainActivity main = Robolectric.buildActivity(
                com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        // The circle tab has to be selected so that its search field is on screen.
        main.findViewById(R.id.rb_tab_wc).performClick();
        ShadowLooper.idleMainLooper();
        // Starts queued while the tab was opened are dropped, so the next check sees only what
        // focusing the field started.
        Shadows.shadowOf(main).clearNextStartedActivities();
        // the field opens search on focus and drops it: the focus must not come straight back (StackOverflowError)
        main.findViewById(R.id.search_et).requestFocus();
        // Focusing the field must start the search screen.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WCSearchActivity.class.getName(), opened.getComponent().getClassName());
        // No second start may follow: a focus that came back straight away would open the search
        // again.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
        Activity activity = Robolectric.buildActivity(WCSearchActivity.class, opened).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.search_et);
        search.setText("迁移");
        // The search runs on the IME search action, not on typing.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // the search row shows the text after a "[文本]" mark
        assertTrue(eventually(() -> messageRows(list) == 1 && title(firstMessageRow(list)).endsWith("服务器迁移计划")));
        search.setText("出差");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // An unknown word must leave no message rows at all.
        assertTrue(eventually(() -> messageRows(list) == 0));
    }

    /** A person @-named in a message's text is a link that opens the person's contact card. */
    @Test
    public void mentionOpensContactCard() throws Exception {
        // registered at the app's start (ExitApplication)
        ICContext.getInstance().setMyContactsController(
                com.velnevik.icolleague2.cmp.mycontacts.controller.impl.ICMyContactsController.getInstance());
        // 100003 is added so that the mentioned person is a member of the circle.
        int wc = circle("研发圈", 1, "100002", "100003");
        // The title carries the mention as an @{userId=...,userName=...} mark, and auserList names
        // the same person by id and name.
        post("100002", wc, "text", "请 @{userId=100003,userName=王强} 看一下",
                "{\"auserList\":[{\"auserId\":100003,\"auserName\":\"王强\"}]}");
        WCMainFragment feed = feedFragment();
        ListView list = waitRows(feed, 1);
        TextView title = (TextView) row(list, 0).findViewById(R.id.wc_msg_title_tv);
        // The title view's text is read as a Spanned, because the feed turns each mention into a
        // clickable span.
        android.text.Spanned text = (android.text.Spanned) title.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The single mention must become exactly one link.
        assertEquals(1, links.length);
        links[0].onClick(title);
        Intent card = Shadows.shadowOf(feed.getActivity()).getNextStartedActivity();
        // The contact card is opened with the id, as a string, under the "userid" extra.
        assertEquals("100003", card.getStringExtra("userid"));
    }

    // ------------------------------------------------------------------ topics

    /** A topic's page lists its messages and, on the files tab, the files posted under it, which download on a tap, one after the other. */
    @Test
    public void topicMessagesAndFiles() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        byte[] pdf = "%PDF-1.4 架构".getBytes("UTF-8");
        // upload returns the attach id the server gives the file, and the post refers to the file
        // by that id.
        String fileId = WcTestSupport.upload("架构.pdf", pdf);
        String notesId = WcTestSupport.upload("纪要.txt", "纪要".getBytes("UTF-8"));
        // Both files are type "3" attachments of the topic message; size 6 is the UTF-8 length of
        // "纪要", 2 characters of 3 bytes each.
        post("100002", wc, "text", "架构图", "{\"topicList\":[{\"topicName\":\"架构\"}],"
                + "\"attachList\":[{\"type\":\"3\",\"url\":\"" + fileId + "\",\"name\":\"架构.pdf\",\"size\":" + pdf.length + "},"
                + "{\"type\":\"3\",\"url\":\"" + notesId + "\",\"name\":\"纪要.txt\",\"size\":6}]}");
        // This second message has no topic, so it must not be listed on the topic's page.
        post("100002", wc, "text", "别的事", "{}");
        TopicBean topic = new TopicBean();
        // The topic was created by the post, so its id is read from queryTopic as the first entry.
        topic.topicId = call("100001", "queryTopic", "{\"page\":1,\"pageSize\":20}").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("topicId").getAsInt();
        topic.topicName = "架构";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCMsgListByTopicActivity.class);
        intent.putExtra("topic", topic);
        Activity activity = Robolectric.buildActivity(WCMsgListByTopicActivity.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listView);
        // The topic list loads on a pull, so the pull is made before the rows are awaited.
        pullDown(pull);
        ListView list = pull.getRefreshableView();
        assertTrue(eventually(() -> "架构图".equals(title(firstMessageRow(list))) && messageRows(list) == 1));
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The looper runs so that the files page is built after the page switch.
        ShadowLooper.idleMainLooper();
        ListView files = (ListView) activity.findViewById(R.id.wc_topic_filelist_lv);
        assertTrue(eventually(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2));
        // The first tap downloads 架构.pdf into the circle's file folder under its own name.
        files.performItemClick(null, 0, 0);
        java.io.File saved = new java.io.File(com.velnevik.icolleague2.utils.FilePathUtil.getInstance().getWCFilePath() + "架构.pdf");
        // The saved file's length must equal the uploaded bytes, so only a complete download
        // passes.
        assertTrue(eventually(() -> saved.exists() && saved.length() == pdf.length));
        // The second file is tapped only after the first has been saved, which covers downloads
        // one after the other.
        files.performItemClick(null, 1, 1);
        java.io.File notes = new java.io.File(com.velnevik.icolleague2.utils.FilePathUtil.getInstance().getWCFilePath() + "纪要.txt");
        assertTrue(eventually(() -> notes.exists() && notes.length() == 6));
    }

    /** A topic written on the topic screen for a message is made and put on the message. */
    @Test
    public void createTopicForMessage() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        final long id = post("100001", wc, "text", "新品上线", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCCreateTopicActivity.class);
        intent.putExtra("msgId", id);
        // An empty topic list is passed because the message has no topics yet.
        intent.putExtra("topicList", new ArrayList<TopicBean>());
        Activity activity = Robolectric.buildActivity(WCCreateTopicActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("发布");
        // The add button creates the topic from the field's text and puts it on the message.
        activity.findViewById(R.id.wc_topic_add_btn).performClick();
        // The message read as 100002 must carry one topic with the name entered.
        assertTrue(eventually(() -> topics("100002", id).size() == 1
                && "发布".equals(topics("100002", id).get(0).getAsJsonObject().get("topicName").getAsString())));
    }

    /** Deleting a topic of a message takes it off the message. */
    @Test
    public void deleteTopicOfMessage() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        // The topic is created along with the post, so the message has one topic to delete.
        final long id = post("100001", wc, "text", "新品上线", "{\"topicList\":[{\"topicName\":\"发布\"}]}");
        TopicBean topic = new TopicBean();
        // The topic's id is read back from the message, because the delete screen needs it in its
        // TopicBean.
        topic.topicId = topics("100001", id).get(0).getAsJsonObject().get("topicId").getAsInt();
        topic.topicName = "发布";
        ArrayList<TopicBean> list = new ArrayList<TopicBean>();
        list.add(topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCDeleteTopicActivity.class);
        intent.putExtra("msgId", id);
        intent.putExtra("topicList", list);
        Activity activity = Robolectric.buildActivity(WCDeleteTopicActivity.class, intent).setup().get();
        ListView lv = (ListView) activity.findViewById(R.id.wc_delete_topics_lv);
        // The delete control sits on a fresh view of row 0 built from the screen's adapter.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.wc_delete_topics_item_delete_tv).performClick();
        // topics returns an empty array once topicList is gone from the message.
        assertTrue(eventually(() -> topics("100002", id).size() == 0));
    }

    // ------------------------------------------------------------------ circles

    /** A new circle is made with its name; on success the app offers to add members from the contacts picker. */
    @Test
    public void createCircleThenAddMembers() throws Exception {
        // registered at the app's start (ExitApplication)
        ICContext.getInstance().setMyContactsController(
                com.velnevik.icolleague2.cmp.mycontacts.controller.impl.ICMyContactsController.getInstance());
        Activity activity = Robolectric.buildActivity(WCCreateWCActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("质量小组");
        // The header's right-hand text creates the circle with the name in the field.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> myCircles("100001").contains("质量小组")));
        // The wait is for the dialog that offers to add members and for its positive button.
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null));
        // Agreeing starts the contacts picker; only its Mode extra is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(35, next.getIntExtra("Mode", 0));
    }

    /** The member picker lists the circle's members. */
    @Test
    public void memberPickerListsMembers() throws Exception {
        int wc = circle("研发圈", 1, "100002", "100003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCMemberChoiceActivity.class);
        intent.putExtra("wcId", wc);
        // The picker loads the members of the circle given by the wcId extra.
        Activity activity = Robolectric.buildActivity(WCMemberChoiceActivity.class, intent).setup().get();
        // The circle has 100001, 100002 and 100003, so 2 entries are the members without the user.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // the user does not pick themself
        assertTrue(eventually(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
    }

    /** The admin removes a member on the settings screen. */
    @Test
    public void settingsRemoveMember() throws Exception {
        final int wc = circle("研发圈", 1, "100002");
        Activity activity = settingsScreen(wc, "研发圈");
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.wc_info_member_info_gridview);
        // two members, the add cell, then the cell that switches deleting on
        assertTrue(eventually(() -> grid.getAdapter().getCount() == 4));
        // Position 3 is the fourth cell, which switches the grid into deleting.
        grid.performItemClick(null, 3, 3);
        // The checkmark on the second member cell removes that member.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkmark_iv).performClick();
        // One member left means that 100002 was removed and the admin stayed.
        assertTrue(eventually(() -> call("100001", "queryWcMember", "{\"wcId\":" + wc + "}").getAsJsonArray("data").size() == 1));
    }

    /** The admin renames the circle. */
    @Test
    public void settingsRename() throws Exception {
        // No members are needed, since only the admin renames the circle.
        int wc = circle("研发圈", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCModifyWCNameActivity.class);
        intent.putExtra("wcId", wc);
        // The current name is passed in, and the field is then overwritten with the new one.
        intent.putExtra("wcName", "研发圈");
        Activity activity = Robolectric.buildActivity(WCModifyWCNameActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.wc_modify_wcname_edit);
        name.setText("研发中心");
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        // myCircles returns the JSON text of the circle list, so this checks whether the new name
        // appears anywhere in it.
        assertTrue(eventually(() -> myCircles("100001").contains("研发中心")));
    }

    /** A member quits a circle on its settings screen. */
    @Test
    public void settingsQuit() throws Exception {
        // The circle is made by 100002 and 100001 is added as a plain member, the role that may
        // quit.
        int wc = call("100002", "createWc", "{\"wcName\":\"销售圈\",\"permissionType\":1}").get("id").getAsInt();
        call("100002", "addWcmember", "{\"wcId\":" + wc + ",\"type\":1,\"data\":[{\"memberId\":100001}]}");
        Activity activity = settingsScreen(wc, "销售圈");
        // The quit button is clicked only once it is visible, after the screen has loaded the
        // user's role.
        assertTrue(eventually(() -> activity.findViewById(R.id.wc_info_quitwc_btn).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.wc_info_quitwc_btn).performClick();
        // The circle must drop out of 100001's circles.
        assertTrue(eventually(() -> !myCircles("100001").contains("销售圈")));
    }

    /** The admin dissolves a circle on its settings screen. */
    @Test
    public void settingsDelete() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        Activity activity = settingsScreen(wc, "研发圈");
        // The dissolve button is awaited in the same way, since the admin role is known only after
        // loading.
        assertTrue(eventually(() -> activity.findViewById(R.id.wc_info_deletewc_btn).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.wc_info_deletewc_btn).performClick();
        // Dissolving asks for confirmation, and the positive button goes ahead.
        confirmLatestDialog();
        // The circle is checked as member 100002, so it must be gone for its members too.
        assertTrue(eventually(() -> !myCircles("100002").contains("研发圈")));
    }

    /** The all-circles tab lists every circle; joining a public one makes the user a member. */
    @Test
    public void joinPublicCircleFromAllCircles() throws Exception {
        // The circle is created by 100002 alone, so it is the only entry in 100001's all-circles
        // list.
        call("100002", "createWc", "{\"wcName\":\"读书会\",\"permissionType\":1}");
        Activity activity = Robolectric.buildActivity(WCMoreListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wc_more_list_all_lv);
        assertTrue(eventually(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // In the all-circles tab the quit button's id holds the join button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.wc_more_list_quit_btn).performClick();
        assertTrue(eventually(() -> myCircles("100001").contains("读书会")));
    }

    /** The my-circles tab lists the user's circles; quitting one there drops it from the list and the circle. */
    @Test
    public void quitCircleFromMyCircles() throws Exception {
        // 100001 is a member of this circle only through addWcmember, not as its admin.
        int wc = call("100002", "createWc", "{\"wcName\":\"销售圈\",\"permissionType\":1}").get("id").getAsInt();
        call("100002", "addWcmember", "{\"wcId\":" + wc + ",\"type\":1,\"data\":[{\"memberId\":100001}]}");
        // A second circle of the user's own lets the check show that quitting removes only one.
        circle("研发圈", 1);
        Activity activity = Robolectric.buildActivity(WCMoreListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wc_more_list_mine_lv);
        assertTrue(eventually(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // The order of the two rows is not fixed, so the row holding the sales circle's name is
        // found first.
        int row = "销售圈".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.wc_more_list_wcname_tv))
                .getText().toString()) ? 0 : 1;
        list.getAdapter().getView(row, null, list).findViewById(R.id.wc_more_list_quit_btn).performClick();
        // The row drops out of the list once the server has answered.
        assertTrue(eventually(() -> list.getAdapter().getCount() == 1));
        assertTrue(!myCircles("100001").contains("销售圈") && myCircles("100001").contains("研发圈"));
    }

    /** A request to join a private circle shows to its admin in the feed; approving it adds the member. */
    @Test
    public void approveJoinRequestFromFeed() throws Exception {
        // A type 2 circle with no members, so a request to join needs the admin.
        final int wc = circle("研发圈", 2);
        // addWcmember with type 2 is 100002 asking to join, unlike type 1, where the admin adds
        // members.
        call("100002", "addWcmember", "{\"wcId\":" + wc + ",\"type\":2,\"data\":[{\"memberId\":100002}]}");
        ListView list = openFeed(1);
        View row = row(list, 0);
        // The request shows in the admin's feed as row 0 with an approve button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.wc_task_shenpi_tv).getVisibility());
        row.findViewById(R.id.wc_task_shenpi_tv).performClick();
        // "同意" in the approval dialog accepts the request.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        assertTrue(eventually(() -> myCircles("100002").contains("研发圈")));
    }

    // ------------------------------------------------------------------ rules

    /** A post to a circle the user is not in is refused: the screen stays open and nothing is posted. */
    @Test
    public void postToCircleUserIsNotInIsRefused() throws Exception {
        // The circle belongs to 100002, and 100001 is never added to it.
        int wc = call("100002", "createWc", "{\"wcName\":\"销售圈\",\"permissionType\":1}").get("id").getAsInt();
        Activity activity = sendScreen(wc, "销售圈");
        ((EditText) activity.findViewById(R.id.wc_send_msg_sendcontent_edit)).setText("周报已发");
        View send = activity.findViewById(R.id.header_bar_tv_more);
        send.performClick();
        // The send button turns enabled again once the refusal has been handled, which is what the
        // wait looks for.
        assertTrue(eventually(() -> send.isEnabled()));
        // The screen stays open, and 100002's feed, the only member, holds no message.
        assertTrue(!activity.isFinishing() && feedOf("100002").size() == 0);
    }

    /** Joining a private circle from the all-circles tab only asks its admin: the user is not a member yet. */
    @Test
    public void joiningPrivateCircleWaitsForApproval() throws Exception {
        call("100002", "createWc", "{\"wcName\":\"管理层\",\"permissionType\":2}");
        Activity activity = Robolectric.buildActivity(WCMoreListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wc_more_list_all_lv);
        assertTrue(eventually(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // The join button on a private circle sends a request rather than making the user a
        // member.
        list.getAdapter().getView(0, null, list).findViewById(R.id.wc_more_list_quit_btn).performClick();
        // isJoin 2 in queryAllWc marks a request that is waiting for approval.
        assertTrue(eventually(() -> call("100001", "queryAllWc", "{}").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("isJoin").getAsInt() == 2));
        // The request shows as one entry in the admin's feed while 100001 stays outside the
        // circle.
        assertTrue(!myCircles("100001").contains("管理层") && feedOf("100002").size() == 1);
    }

    /** A task item that has another leader can't be finished by the user: the feed says the operation failed. */
    @Test
    public void finishingAnotherLeadersTaskIsRefused() throws Exception {
        int wc = circle("研发圈", 1, "100002", "100003");
        // leaderId 100003 makes 100003, not 100001, the one in charge of the item.
        final long id = post("100002", wc, "task", "上线准备",
                "{\"task\":{\"taskItemList\":[{\"itemName\":\"备份数据库\",\"leaderId\":100003}]}}");
        ListView list = openFeed(1);
        ListView items = (ListView) row(list, 0).findViewById(R.id.wc_task_list);
        items.getAdapter().getView(0, null, items).findViewById(R.id.wc_task_do_iv).performClick();
        confirmLatestDialog();
        // The refusal reaches the user as the toast "操作失败".
        assertTrue(eventually(() -> "操作失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The item's status must stay 0, so nothing was finished on the server.
        assertEquals(0, taskItem("100002", id).get("status").getAsInt());
    }

    // ------------------------------------------------------------------ helpers

    /** The circle the app keeps as the user's last one (the post screens start on it). */
    private static void lastCircle(int wc, String name) {
        // Both values go in as strings: the id is turned into one by concatenation.
        com.velnevik.icolleague2.utils.CacheUtil.getInstance().setValueByKey("wcId", "" + wc);
        com.velnevik.icolleague2.utils.CacheUtil.getInstance().setValueByKey("wcName", name);
    }

    /** Opens the date-time picker under the layout, turns its wheels to the values and confirms. */
    private static void pickTime(Activity activity, int layout, int... values) {
        // Clicking the layout opens the date-time dialog, which then counts as the latest dialog.
        activity.findViewById(layout).performClick();
        List<android.widget.NumberPicker> wheels = new ArrayList<android.widget.NumberPicker>();
        View ok = null;
        // views walks the dialog in tree order and stops at each NumberPicker, so every wheel
        // appears once, in the order on screen.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof android.widget.NumberPicker) {
                wheels.add((android.widget.NumberPicker) v);
            } else if (v instanceof android.widget.Button && "确定".contentEquals(((android.widget.Button) v).getText())) {
                ok = v;
            }
        }
        // The values are set in wheel order, so callers pass year, month, day, hour and minute.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // The dialog's "确定" button applies the wheels' values to the field.
        ok.performClick();
    }

    /** Picks the user's one circle on the post screen's circle picker. */
    private static void pickOnlyCircle(Activity screen) throws Exception {
        screen.findViewById(R.id.wc_sendto_layout).performClick();
        // The circle field starts the picker screen, whose intent is built into a separate
        // activity.
        Intent toPicker = Shadows.shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(WCSendtoWCSelectActivity.class, toPicker).setup().get();
        ListView circles = ((PullToRefreshListView) picker.findViewById(R.id.wc_sendto_workingselect_lv)).getRefreshableView();
        // The wait is for exactly one circle row between the list's headers and footers.
        assertTrue(eventually(() -> circles.getAdapter().getCount() == circles.getHeaderViewsCount() + circles.getFooterViewsCount() + 1));
        // The first position after the headers is the user's one circle.
        circles.performItemClick(null, circles.getHeaderViewsCount(), 0);
        // The picker's result is handed back to the post screen by hand with the intent that
        // started it.
        Shadows.shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
    }

    private static Activity sendScreen(int wc, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCSendMsgActivity.class);
        intent.putExtra("wcId", wc);
        intent.putExtra("wcName", name);
        return Robolectric.buildActivity(WCSendMsgActivity.class, intent).setup().get();
    }

    /**
     * Extras for the comment screen; type 1 is a comment and type 2 a reply.
     */
    private static Activity restoreScreen(long msgId, int wc, int type, int commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCRestoreActivity.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("wcId", wc);
        intent.putExtra("type", type);
        // Only a reply gets comment extras, and these always name 100002 as the writer being
        // answered.
        if (commentId > 0) {
            intent.putExtra("commentId", commentId);
            intent.putExtra("commentUserId", 100002);
            intent.putExtra("commentUserName", "李娜");
        }
        return Robolectric.buildActivity(WCRestoreActivity.class, intent).setup().get();
    }

    /**
     * Settings for the given circle, opened by id and name as the feed would open them.
     */
    private static Activity settingsScreen(int wc, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCSettingInfoActivity.class);
        intent.putExtra("wcId", wc);
        intent.putExtra("wcName", name);
        return Robolectric.buildActivity(WCSettingInfoActivity.class, intent).setup().get();
    }

    private static WCMainFragment feedFragment() {
        // A plain FragmentActivity hosts the feed, so no other part of the app's main screen is
        // needed.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(
                android.support.v4.app.FragmentActivity.class).setup().get();
        WCMainFragment feed = new WCMainFragment();
        // commitNow attaches the fragment before returning, so its view exists as soon as
        // feedFragment returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }

    private static ListView waitRows(WCMainFragment feed, int messages) throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) feed.getView().findViewById(R.id.listView);
        pullDown(pull);
        final ListView list = pull.getRefreshableView();
        // the feed loads on open too (setRefreshing): that answer, which rewrites the list, must be in as well
        assertTrue("feed rows", eventually(() -> list.getAdapter().getCount() == messages + 2
                && com.velnevik.icolleague2.utils.ICHttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0));
        return list;
    }

    /** The feed (module copy) as the circle tab shows it, once it lists that many messages. */
    private static ListView openFeed(int messages) throws Exception {
        // A new host and fragment are made on every call.
        return waitRows(feedFragment(), messages);
    }

    /** A fresh view of the feed's message row (after the list header). */
    private static View row(ListView list, int message) {
        // message + 1 skips the header, and a fresh view is built rather than a laid-out child.
        return list.getAdapter().getView(message + 1, null, list);
    }

    /** The first row of a list that holds a message's title (lists may have a header). */
    private static View firstMessageRow(ListView list) {
        // The first row that has a title view is returned, or null when none has one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (titleView(v) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Counts the rows that have a title view, so headers, footers and empty rows are left out.
     */
    private static int messageRows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            n += titleView(v) != null ? 1 : 0;
        }
        return n;
    }

    /** The message text of a row: the feed's title, or the search row's text. */
    private static TextView titleView(View row) {
        // A null row has no title, so callers that got no row from firstMessageRow get null back.
        if (row == null) {
            return null;
        }
        View title = row.findViewById(R.id.wc_msg_title_tv);
        // Feed rows hold wc_msg_title_tv and search rows wc_text_content_tv; the first one found
        // is used.
        return (TextView) (title != null ? title : row.findViewById(R.id.wc_text_content_tv));
    }

    private static String title(View row) {
        // null when the row has no text view, so equals on a string literal then just fails.
        return titleView(row) == null ? null : titleView(row).getText().toString();
    }

    /** The user pulls the list down (the list's own refresh listener runs). */
    @SuppressWarnings("unchecked")
    /** Whether the notice list's row (1 = newest, after the pull header) is a notice of that type for that message. */
    private static boolean notice(PullToRefreshListView list, int row, String type, long msgId) {
        ListView rows = list.getRefreshableView();
        // A row past the adapter's end yields null and so false, which lets callers poll before
        // the notices have come.
        Object item = row < rows.getAdapter().getCount() ? rows.getAdapter().getItem(row) : null;
        // Both the notice type and the message id must match.
        return item instanceof WCNoticeMsgVo && type.equals(((WCNoticeMsgVo) item).type) && ((WCNoticeMsgVo) item).msgId == msgId;
    }

    private static void pullDown(PullToRefreshListView list) throws Exception {
        // The listener sits in a private field of PullToRefreshBase, so it is read by reflection
        // and called as a drag down would call it.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullDownToRefresh(list);
        try {
            // Runs the looper so the refresh the listener started goes through.
            ShadowLooper.idleMainLooper();
        } catch (IllegalStateException staleFrame) {
            // a progress dialog of the load on open shown and dismissed between two frames (see eventually)
        }
    }

    private static void confirmLatestDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Custom dialogs confirm through custom_dialog_positive, and this clicks it.
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
    }

    private static void clickText(View root, String text) {
        // The first text view whose text matches exactly is clicked, and the search ends there.
        for (View v : views(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        // No match fails the test at once with the missing text in the message.
        throw new AssertionError("no " + text);
    }

    private static List<View> views(View root) {
        List<View> out = new ArrayList<View>();
        // The root goes first, then each child's subtree in order, so the list is in pre-order.
        out.add(root);
        // NumberPicker's own children are not entered, so its inner fields cannot match a search
        // by text.
        if (root instanceof ViewGroup && !(root instanceof android.widget.NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static JsonArray feedOf(String user) throws Exception {
        // wcId -1 asks for all of the user's circles; pageSize 10 caps the number of messages read
        // back.
        return call(user, "queryWcMsg", "{\"wcId\":-1,\"createAt\":\"\",\"pageSize\":10}").getAsJsonArray("data");
    }

    private static String myCircles(String user) throws Exception {
        // The circles come back as JSON text, so callers check names with contains as substrings.
        return call(user, "queryMyWc", "{}").getAsJsonArray("data").toString();
    }

    private static JsonArray likes(String user, long id) throws Exception {
        // The likes of a message as the given user sees it; detail must return a message here.
        return detail(user, id).getAsJsonObject("content").getAsJsonArray("likeList");
    }

    private static JsonArray comments(String user, long id) throws Exception {
        return detail(user, id).getAsJsonObject("content").getAsJsonArray("commentList");
    }

    private static JsonArray topics(String user, long id) throws Exception {
        JsonObject content = detail(user, id).getAsJsonObject("content");
        // A message without topicList yields an empty array, so size 0 means that the topics are
        // gone.
        return content.has("topicList") ? content.getAsJsonArray("topicList") : new JsonArray();
    }

    private static JsonArray vote(String user, long id) throws Exception {
        return detail(user, id).getAsJsonObject("content").getAsJsonObject("vote").getAsJsonArray("voteItemList");
    }

    private static JsonObject taskItem(String user, long id) throws Exception {
        // Only the first task item is read, which is the only item these tests post.
        return detail(user, id).getAsJsonObject("content").getAsJsonObject("task").getAsJsonArray("taskItemList")
                .get(0).getAsJsonObject();
    }

    /** A post screen opened for a circle shows that circle's name in its 发送到 field. */
    @Test
    public void postScreenShowsGivenCircle() throws Exception {
        Activity activity = sendScreen(circle("研发圈", 1, "100002"), "研发圈");
        // The circle's name is read from the field named sendto on the post screen.
        assertEquals("研发圈", ((TextView) activity.findViewById(R.id.wc_sendto_workingcircleselect_tv)).getText().toString());
    }

    /** Picking pictures again replaces the task's pictures: the post carries only the new one. */
    @Test
    public void repickedPictureReplacesTaskAttachment() throws Exception {
        lastCircle(circle("研发圈", 1, "100002"), "研发圈");
        Activity task = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskActivity.class).setup().get();
        ((EditText) task.findViewById(R.id.wc_create_task_theme_edit)).setText("上线准备");
        task.findViewById(R.id.wc_create_task_taskitem_add_layout).performClick();
        Intent toItem = Shadows.shadowOf(task).getNextStartedActivity();
        Activity item = Robolectric.buildActivity(
                com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskItemActivity.class, toItem).setup().get();
        ((EditText) item.findViewById(R.id.wc_task_item_edit)).setText("备份数据库");
        item.findViewById(R.id.header_bar_tv_more).performClick();
        // The task gets its item before the pictures, as the post needs one.
        Shadows.shadowOf(task).receiveResult(toItem, Activity.RESULT_OK, Shadows.shadowOf(item).getResultIntent());
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // Each turn hands the screen a new picker result with a single picture.
        for (String name : new String[]{"first.png", "second.png"}) {
            java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            Intent picked = new Intent();
            picked.putExtra("select_full_image", true);
            picked.putStringArrayListExtra("select_result", new ArrayList<String>(java.util.Arrays.asList(picture.getPath())));
            // The second result must replace the first picture rather than add to it.
            result.invoke(task, 50, Activity.RESULT_OK, picked);
        }
        task.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        // Only one attachment may reach the server.
        assertEquals(1, feedOf("100002").get(0).getAsJsonObject().getAsJsonObject("content")
                .getAsJsonArray("attachList").size());
    }

    /** A picture that comes back from the picker a second time is attached once. */
    @Test
    public void pictureReturnedTwiceIsPostedOnce() throws Exception {
        int wc = circle("研发圈", 1, "100002");
        Activity activity = sendScreen(wc, "研发圈");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // The same path comes back twice, here without the select_full_image extra.
        for (int i = 0; i < 2; i++) {
            Intent picked = new Intent();
            picked.putStringArrayListExtra("select_result", new ArrayList<String>(java.util.Arrays.asList(picture.getPath())));
            result.invoke(activity, 50, Activity.RESULT_OK, picked);
        }
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        // The picture is posted once, as one attachment.
        assertEquals(1, feedOf("100002").get(0).getAsJsonObject().getAsJsonObject("content")
                .getAsJsonArray("attachList").size());
    }

    /** Mentions of two people whose names share a start each keep their own name and id. */
    @Test
    public void mentionsOfSimilarNamesKeepTheirOwnIds() throws Exception {
        int wc = circle("研发圈", 1, "100002", "100003");
        Activity activity = sendScreen(wc, "研发圈");
        ArrayList<com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo> names = new ArrayList<>();
        // 100004 is not a member of the circle; his name begins with the same two characters as
        // the name of 100003.
        for (String[] person : new String[][]{{"100003", "王强"}, {"100004", "王强国"}}) {
            com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo contact = new com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo();
            contact.setContactId(person[0]);
            contact.setContactName(person[1]);
            names.add(contact);
        }
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // Request code 20 hands the screen both contacts under NAME_LIST, as the contacts picker
        // would.
        result.invoke(activity, 20, Activity.RESULT_OK, new Intent().putExtra("NAME_LIST", names));
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(eventually(() -> feedOf("100002").size() == 1));
        // The longer name must keep its own id in its mark rather than take the shorter name's.
        assertTrue(feedOf("100002").get(0).getAsJsonObject().get("title").getAsString()
                .contains("@{userId=100004,userName=王强国}"));
    }

    /** A notice list that fails part-way (a notice without message id) leaves the stored notices as they were. */
    @Test
    public void failedNoticeListKeepsStoredNotices() throws Exception {
        ICWCController controller = ICContext.getInstance().getWCController();
        // The notice store must be ready before notices are written and read.
        controller.initDBUtil();
        WCNoticeMsgVo stored = new WCNoticeMsgVo();
        stored.messageId = "m1";
        stored.type = "like";
        // One notice with a message id is stored, so the count before is not 0.
        controller.processWCNoticeMsg(stored);
        int before = controller.queryAllWCNoticeMsgVo().size();
        WCNoticeMsgVo noId = new WCNoticeMsgVo();
        noId.type = "comment";
        // The list's only notice has no messageId, and the list is handled as a whole.
        controller.processWCNoticeMsgList(java.util.Collections.singletonList(noId));
        assertTrue(before > 0);
        // The number of stored notices must not change, so nothing of the failed list is left
        // behind and nothing stored is removed.
        assertEquals(before, controller.queryAllWCNoticeMsgVo().size());
    }
}
