/*
 * Drives the message module's media activities under Robolectric against the test IM and file
 * services that ImTestSupport starts before each test and stops after it, with user 100001 logged
 * in. Each test builds its activity with the intent extras a real caller would send and drains the
 * main looper so posted work runs. It then checks the result code and result intent, the views, or
 * the files written to the app's storage. Work that finishes later is awaited with
 * ImTestSupport.eventually, and those predicates idle the looper on every poll so callbacks posted
 * back to the main thread get to run.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;


/**
 * The chat's media screens: a file the app keeps is picked and handed back; a picture is cropped and
 * saved; the viewer opens on the tapped photo of the chat's pictures; the group's QR code is
 * shown; the location the client reports is handed back; a place's location view pins it on the
 * map; a video to play is fetched from the file service; a chat file the file service lacks closes its download
 * screen with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * Starts the test services and logs in user 100001 before every test, so each test begins with
     * the same account and connection.
     */
    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    /**
     * Stops what up started; JUnit runs this even when the test body fails, so every start is
     * paired with a stop.
     */
    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    /**
     * Robolectric's paused main looper holds posted runnables until it is idled; this runs
     * everything queued so far, which is how handler posts and UI callbacks from the screens take
     * effect inside a test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedFileIsHandedBack() throws Exception {
        // The test writes a file into the root path's file folder, and the final assertion expects
        // exactly this path to come back as the picked file.
        File dir = new File(FilePathUtil.getRootPath() + "file");
        dir.mkdirs();
        File file = new File(dir, "周报.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("本周完成".getBytes("UTF-8"));
        out.close();

        // setup takes the activity through create, start and resume and makes it visible; the list
        // fills later, so the test polls until the adapter has at least one group.
        final MessageChoseFileActivity activity = Robolectric.buildActivity(MessageChoseFileActivity.class).setup().get();
        assertTrue("files listed", ImTestSupport.eventually(() -> {
            idle();
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.file_list_lv);
            return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
        }));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.file_list_lv);
        // In an ExpandableListView, flat position 0 is group 0's header; once the group is
        // expanded, flat position 1 is its first child, so clicking position 1 selects the row
        // built by getChildView(0, 0).
        list.expandGroup(0);
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        list.performItemClick(child, 1, 0);
        // Send is expected to finish the screen with RESULT_OK and put the selected paths in the
        // result intent as a string list under SELECT_FILE.
        activity.findViewById(R.id.send_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> files = shadowOf(activity).getResultIntent().getStringArrayListExtra("SELECT_FILE");
        // The single written file must be the first entry, compared by its full path.
        assertEquals(file.getPath(), files.get(0));
    }

    @Test
    public void croppedPictureIsSaved() throws Exception {
        // A 300 by 300 PNG is written into the image temp folder so the crop screen has a real
        // bitmap to load from the path extra.
        File picture = new File(FilePathUtil.getInstance().getImageTempPath(), "head.png");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // as CreateGroupChatActivity after taking the group's head picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutPhotoActivity.class);
        intent.putExtra("path", picture.getPath());
        CutPhotoActivity activity = Robolectric.buildActivity(CutPhotoActivity.class, intent).setup().get();
        // Idling lets the image load posted during setup finish before save is pressed.
        idle();
        activity.findViewById(R.id.gl_modify_avatar_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("path");
        // The result's path extra names the saved crop; File.length returns 0 for a missing file,
        // so a non-zero length shows a file was actually written.
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void viewerOpensOnTheTappedPhoto() throws Exception {
        // Three beans marked as network resources and identified only by attachId stand in for the
        // chat's pictures.
        ArrayList<BasePhotoBean> photos = new ArrayList<BasePhotoBean>();
        for (String id : new String[]{"a1", "a2", "a3"}) {
            BasePhotoBean bean = new BasePhotoBean();
            bean.attachId = id;
            bean.isNetResource = true;
            photos.add(bean);
        }
        // as ChatAdapter's picture tap
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPhotoActivity.class);
        // image_index is zero-based: index 1 is the second of three photos, so the indicator is
        // expected to read 2/3 and the pager's current item to be 1.
        intent.putExtra("image_index", 1);
        intent.putExtra("image_urls", photos);
        ScanPhotoActivity activity = Robolectric.buildActivity(ScanPhotoActivity.class, intent).setup().get();
        idle();
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void groupQrCodeIsShown() throws Exception {
        // A second client, 100002, creates a group that includes 100001, so a real chat id exists
        // on the server for the QR URL.
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100002", "secret88");
        String chatId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002");
        owner.close();

        // as GroupChatInfoActivity's QR row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class);
        // The QR screen gets the group's QR URL from ConfigUtil; the test only checks that a
        // drawable ends up in the image view, polled because the image is not in place when setup
        // returns.
        intent.putExtra(QrCodeActivity.EXTRA_IMAGE_URLS, ConfigUtil.getInst().getGroupQrcodeUrl(chatId));
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        final ImageView qr = (ImageView) activity.findViewById(R.id.qrcode_iv);
        assertTrue("QR code loaded", ImTestSupport.eventually(() -> {
            idle();
            return qr.getDrawable() != null;
        }));
    }

    @Test
    public void locationIsSentBack() throws Exception {
        // as MoreViewPagerManager's location item: the location client's report goes back to the chat
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The checks below expect lat and lng extras after this idle, so the location report has
        // to have reached the screen by then.
        idle();
        // The header bar's more button is the action that sends the location back to the caller.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("lat"));
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("lng"));
    }

    @Test
    public void locationViewPinsThePlace() throws Exception {
        // as the chat's location bubble: the place's coordinates open the map view
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapOverlyActivity.class);
        // Coordinates travel as strings; the map status and the marker are compared as doubles
        // within 1e-9, so 31.2304 and 121.4737 must come through parsing unchanged.
        intent.putExtra("lat", "31.2304");
        intent.putExtra("lng", "121.4737");
        MapOverlyActivity activity = Robolectric.buildActivity(MapOverlyActivity.class, intent).setup().get();
        idle();
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) activity.findViewById(R.id.mapView)).getMap();
        assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(121.4737, map.getMapStatus().target.longitude, 1e-9);
        // Exactly one overlay is expected, and it is the marker placed at the given longitude.
        assertEquals(1, map.getOverlays().size());
        assertEquals(121.4737, ((com.baidu.mapapi.map.MarkerOptions) map.getOverlays().get(0)).getPosition().longitude, 1e-9);
        // no map app installed: navigation asks for one
        activity.findViewById(R.id.navigation_iv).performClick();
        // Robolectric's package manager has no map app installed, so tapping navigation is
        // expected to show this toast.
        assertEquals("请下载百度地图或者高德地图或者谷歌地图", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIsFetchedForPlaying() throws Exception {
        // a colleague's short video on the file service
        byte[] clip = new byte[2048];
        // The 2048 zero bytes are posted raw to the file service's upload URL; the data field of
        // the JSON reply is the file id the video screen downloads by.
        java.net.HttpURLConnection upload = (java.net.HttpURLConnection) new java.net.URL(
                ConfigUtil.getInst().getFileUploadUrl()).openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "application/octet-stream");
        upload.getOutputStream().write(clip);
        String videoId = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(upload.getInputStream(), "UTF-8"))
                .getAsJsonObject().get("data").getAsString();

        // as ICMessageController.getPlayVideoIntent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenPalyAcitivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", "clip.mp4");
        // fileSize is the clip length as a long, 2048, the same size the poll below waits for in
        // the downloaded file.
        intent.putExtra("fileSize", (long) clip.length);
        // Only setup is called; the download is expected to run on its own and write into the
        // video folder under the videoName extra.
        Robolectric.buildActivity(ScreenPalyAcitivity.class, intent).setup();
        final File local = new File(FilePathUtil.getInstance().getVideoPath() + "clip.mp4");
        // Waits until the local copy holds the full 2048 bytes; a partial or missing file keeps
        // the poll going.
        assertTrue("video fetched", ImTestSupport.eventually(() -> {
            idle();
            return local.length() == 2048;
        }));
    }

    @Test
    public void failedDownloadClosesWithAToast() throws Exception {
        // a chat file the file service does not have: the download screen no longer stays behind its dialog
        com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo item = new com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo();
        item.setChatId("chat-1");
        item.setMessageId("msg-1");
        item.setAttachId("no-such-file");
        item.setFileName("报价.pdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class);
        intent.putExtra("messageUiVo", item);
        // The screen is expected to finish on its own once the download fails, so the test presses
        // nothing and just polls isFinishing.
        final Activity activity = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
        assertTrue("screen closed", ImTestSupport.eventually(() -> {
            idle();
            return activity.isFinishing();
        }));
        // The failure toast must be the latest one shown.
        assertEquals("下载文件失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localTabHidesTheRecentFiles() throws Exception {
        MessageChoseFileActivity activity = Robolectric.buildActivity(MessageChoseFileActivity.class).setup().get();
        // The local tab swaps fragments by showing one and hiding the other; idling lets that
        // fragment transaction commit before the checks.
        activity.findViewById(R.id.local_rbtn).performClick();
        idle();
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        // The two fragments are found by tag: the recent-files one must be hidden and the local
        // one visible.
        assertTrue(fm.findFragmentByTag("appFileChoiceFragment").isHidden());
        assertTrue(!fm.findFragmentByTag("localFileChoiceFragment").isHidden());
    }

    @Test
    public void documentsOfOneKindShareOneGroup() throws Exception {
        File dir = new File(FilePathUtil.getRootPath() + "file");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        String[] names = {"方案.docx", "报价.pdf", "纪要.docx"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            FileOutputStream out = new FileOutputStream(file);
            out.write("内容".getBytes("UTF-8"));
            out.close();
            // Each file is i minutes older than now, so the three files get distinct modification
            // times: 0, 1 and 2 minutes back.
            file.setLastModified(now - i * 60000L);
        }

        MessageChoseFileActivity activity = Robolectric.buildActivity(MessageChoseFileActivity.class).setup().get();
        idle();
        // the recent files' 文档 tab
        com.velnevik.icolleague2.cmp.message.fragment.FileListFragment documents = null;
        // The recent-files fragment nests one FileListFragment per tab in its child manager; the
        // one whose fileType is file is the documents tab.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager()
                .findFragmentByTag("appFileChoiceFragment").getChildFragmentManager().getFragments()) {
            if (f instanceof com.velnevik.icolleague2.cmp.message.fragment.FileListFragment
                    && "file".equals(((com.velnevik.icolleague2.cmp.message.fragment.FileListFragment) f).fileType)) {
                documents = (com.velnevik.icolleague2.cmp.message.fragment.FileListFragment) f;
            }
        }
        // The list is read straight from the fragment's expandableListView field.
        final ExpandableListView list = documents.expandableListView;
        assertTrue("documents listed", ImTestSupport.eventually(() -> {
            idle();
            return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
        }));
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Documents are grouped by kind: the two docx files make a Word group with 2 children and
        // the one pdf makes a PDF group with 1, and Word is expected first.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Word", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("PDF", adapter.getGroup(1));
        assertEquals(1, adapter.getChildrenCount(1));
    }
}
