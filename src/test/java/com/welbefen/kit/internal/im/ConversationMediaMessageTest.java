/*
 * Drives the chat room end to end under Robolectric, against the server that KitTestAccess
 * reaches. Most tests sign Bob and Alice in, have Bob create their chat on the server, fetch it
 * into Alice's ConversationStore and open ConversationActivity on it. Outgoing kinds are made
 * through the attach panel and the screens it starts. Each finished screen's result is handed back
 * by hand to the screen that started it, and the message is then checked through Bob's view of the
 * server. Incoming kinds are posted or uploaded as Bob first, and the room opens only once the
 * message is in Alice's store. Fake providers stand in for the phone book and the media store, and
 * Robolectric shadows stand in for the recorder file, camera surface, retriever and player.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.internal.contact.LocalContactListActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/** The chat room's other message kinds: a held voice recording, a recorded video, a contact card from the phone book, a picture from the gallery; a received voice plays, a received video is fetched, a received link opens; a panel app opens with the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationMediaMessageTest {

    /**
     * One KitTestAccess per test, built in setUp and stopped in tearDown. Its call and upload
     * methods act on the server as the user whose signIn string is passed.
     */
    private KitTestAccess kit;
    private Context app;
    /**
     * Set by aliceInAChatWithBob to the string kit.signIn returned for Bob. It is passed to
     * kit.call and kit.upload to act as him.
     */
    private String bob;
    /**
     * Server id of Bob's chat with Alice, set by aliceInAChatWithBob. chatIntent, awaitSentMessage
     * and the store queries all read it, so that helper must run first.
     */
    private int cid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh KitTestAccess for every test, bound to the Robolectric application.
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, and stops the KitTestAccess built in setUp.
        kit.stop();
    }

    /** Alice signed in, Bob's chat with her stored; the chat room on it. */
    private ActivityController<ConversationActivity> openChat() throws Exception {
        // setup() takes the activity through create, start and resume, so the room's views exist
        // on return. Each test ends the room with pause().stop().destroy().
        return Robolectric.buildActivity(ConversationActivity.class, chatWithBob()).setup();
    }

    /** Alice signed in, Bob's chat with her stored; the intent that opens it. */
    private Intent chatWithBob() throws Exception {
        // Must come before the fetch, because it creates the chat on the server and sets cid.
        final int me = aliceInAChatWithBob();
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        // The fetch is asynchronous. Polling until the store holds the chat ensures chatIntent
        // puts a real conversation, not null, into the intent.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        return chatIntent(me);
    }

    /** Bob and Alice signed in, Bob's chat with her made on the server (cid); Alice's id. */
    private int aliceInAChatWithBob() throws Exception {
        bob = kit.signIn("bob");
        // Alice signs in through the kit's own service, so she becomes AccountManager's current
        // user. That completes asynchronously, hence the wait that follows.
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // Alice's current identity id, which Bob names in user_ids when he creates the chat.
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // Bob creates the chat with Alice as its member, and the reply's conversation_id becomes
        // cid.
        cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me))).getIntValue("conversation_id");
        return me;
    }

    /** Bob's chat fetched into Alice's store once what he sent is there; the intent that opens it. */
    private Intent chatWithBobsMessage(final int me) throws Exception {
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        // Waits for the last message rather than just the chat, so the room opens with Bob's
        // message already stored.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryLastMessage(cid, me) != null);
        return chatIntent(me);
    }

    private Intent chatIntent(int me) {
        Intent intent = new Intent(app, ConversationActivity.class);
        // The stored Conversation travels as the "conversation_object" extra, the same key the
        // search screen uses when it opens a chat.
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, me));
        return intent;
    }

    private JSONObject awaitSentMessage() throws Exception {
        // Polls Bob's view of the chat until it holds exactly one message, then reads it again and
        // returns that one. The helper therefore fits only a chat that started empty and received
        // a single message.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        return ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).getJSONObject(0);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException. setAccessible lets a private field be read.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, the point is (5, 5) and no meta keys are held.
        // recycle() returns the event to the pool once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aVoiceRecordedWhileTheButtonIsHeldIsSent() throws Exception {
        ActivityController<ConversationActivity> c = openChat();
        View talk = c.get().findViewById(R.id.voice_record_bt);
        // Laying the button out at 200 by 60 puts the touch point (5, 5) inside its bounds.
        talk.layout(0, 0, 200, 60);
        touch(talk, MotionEvent.ACTION_DOWN);
        // the microphone is the boundary: the recording the recorder writes to gets a few bytes
        File voice = (File) field(field(c.get(), "voiceRecorder"), "file");
        // The file gets the 6-byte "#!AMR\n" header plus 150 × 13 = 1950 frame bytes, 1956 bytes
        // in all. That is the size the server must report below.
        FileOutputStream out = new FileOutputStream(voice);
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.write(new byte[150 * 13]); // 150 frames of 20 ms (mode 0: a header byte and 12 bytes each)
        out.close();
        // Keeps the button held for 1.1 seconds of wall-clock time before the release.
        Thread.sleep(1100);
        touch(talk, MotionEvent.ACTION_UP);

        JSONObject sent = awaitSentMessage();
        assertEquals("voice_file", sent.getString("message_type"));
        // The server's size must match the local file, which is 1956 bytes here.
        assertEquals(voice.length(), sent.getLongValue("size"));
        // the voice's length, shown in the bubble
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryLastMessage(cid, sent.getIntValue("sender_id")).getDuration() == 3);
        // Takes the room through the rest of its lifecycle, so it is destroyed before tearDown
        // stops the kit.
        c.pause().stop().destroy();
    }

    /** The chat room's app panel item at the position, tapped. */
    private static void tapPanelItem(ConversationActivity activity, int position) {
        activity.findViewById(R.id.message_attach_btn).performClick();
        // Opening the panel posts work to the main looper. Idling runs that work so the panel's
        // pages exist before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.app_panel_flipper);
        // Only the first GridView child of the flipper is used, so the position counts from the
        // start of that page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GridView) {
                GridView grid = (GridView) pager.getChildAt(i);
                // getView with no recycled view builds a fresh item view. Clicking it fires
                // whatever click handling the adapter attached to that view.
                grid.getAdapter().getView(position, null, grid).performClick();
                break;
            }
        }
        // Runs what the tap posted, such as a dialog or a started screen, before the caller
        // inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoRecordedAndSentFromItsPreviewIsSent() throws Exception {
        ActivityController<ConversationActivity> c = openChat();
        // Position 2 is the video item. The dialog's first entry leads to the camera screen, as
        // the assertion below checks.
        tapPanelItem(c.get(), 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera is started for a result. The room sees that result only when receiveResult is
        // called by hand at the end.
        ShadowActivity.IntentForResult toCamera = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(ConversationMessageCameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());

        ActivityController<ConversationMessageCameraActivity> camera =
                Robolectric.buildActivity(ConversationMessageCameraActivity.class, toCamera.intent).setup();
        SurfaceView surface = (SurfaceView) camera.get().findViewById(R.id.surface_camera);
        // Robolectric's fake holder never creates a surface, so each callback registered on it is
        // told by hand that the surface exists.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        // The first click starts recording. idleFor moves the main looper's clock 3 seconds on and
        // runs anything scheduled in that span.
        camera.get().findViewById(R.id.videorecord_control_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // the camera is the boundary: the take gets a few bytes and a first frame
        File take = (File) field(camera.get(), "videoFile");
        FileOutputStream out = new FileOutputStream(take);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        // The shadow retriever returns what is registered for this path: a 32 × 24 take, duration
        // "0", and a blank first frame at time 0.
        ShadowMediaMetadataRetriever.addMetadata(take.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(take.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        ShadowMediaMetadataRetriever.addMetadata(take.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(take.getAbsolutePath(), 0,
                android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888));
        // The second click on the same control stops recording.
        camera.get().findViewById(R.id.videorecord_control_btn).performClick();

        // play opens the preview; its send confirms the take
        camera.get().findViewById(R.id.video_play_btn).performClick();
        ShadowActivity.IntentForResult toPreview = shadowOf(camera.get()).getNextStartedActivityForResult();
        ActivityController<ConversationMessageRecordPreviewActivity> preview =
                Robolectric.buildActivity(ConversationMessageRecordPreviewActivity.class, toPreview.intent).setup();
        preview.get().findViewById(R.id.videorecord_send).performClick();
        assertTrue(preview.get().isFinishing());
        // Robolectric does not deliver results between activities. Each finished screen's code and
        // data are therefore handed on by hand: the preview's to the camera, then the camera's to
        // the room.
        shadowOf(camera.get()).receiveResult(toPreview.intent, shadowOf(preview.get()).getResultCode(), shadowOf(preview.get()).getResultIntent());
        assertTrue(camera.get().isFinishing());
        shadowOf(c.get()).receiveResult(toCamera.intent, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());

        JSONObject sent = awaitSentMessage();
        assertEquals("video", sent.getString("message_type"));
        // The sent size must equal the 8 bytes written into the take.
        assertEquals(take.length(), sent.getLongValue("size"));
        c.pause().stop().destroy();
    }

    /** The phone's address book. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, selection and order are ignored. MatrixCursor.addRow needs one value per
            // column, so the rows fit only a projection of three columns taking an id, a name and
            // a number, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"7", "Carol", "13900001111"});
            cursor.addRow(new Object[]{"8", "Dave", "13900002222"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type, inserts, deletes or updates are supported; the provider only answers
            // queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactCardPickedFromThePhoneBookIsSent() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Created before the room opens, so the contact list's queries reach PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        ActivityController<ConversationActivity> c = openChat();
        // the contact card plug-in follows picture and video on the panel
        tapPanelItem(c.get(), 3);
        // The plug-in item starts App2AppBlankActivity with startActivity, not for a result. That
        // screen then starts the contact list for one.
        Intent toBlank = shadowOf(c.get()).getNextStartedActivity();
        ActivityController<App2AppBlankActivity> blank = Robolectric.buildActivity(App2AppBlankActivity.class, toBlank).setup();
        ShadowActivity.IntentForResult toBook = shadowOf(blank.get()).getNextStartedActivityForResult();
        ActivityController<LocalContactListActivity> book = Robolectric.buildActivity(LocalContactListActivity.class, toBook.intent).setup();
        final ListView list = (ListView) book.get().findViewById(R.id.contact_list);
        // The contact list fills asynchronously. The wait is for at least three entries.
        KitTestAccess.await(() -> list.getAdapter().getCount() > 2);
        // Position 1 is the entry the later checks expect to be Dave.
        shadowOf(list).performItemClick(1);
        book.get().findViewById(R.id.title_right_button).performClick();
        assertTrue(book.get().isFinishing());
        // The contact list's result goes to the blank screen, and the card is sent from there. No
        // result is passed on to the room.
        shadowOf(blank.get()).receiveResult(toBook.intent, shadowOf(book.get()).getResultCode(), shadowOf(book.get()).getResultIntent());

        JSONObject sent = awaitSentMessage();
        assertEquals("plugin_message", sent.getString("message_type"));
        // body_text is a JSON string whose plugin_body is itself a JSON string, hence the two
        // parses.
        JSONObject card = JSONObject.parseObject(JSONObject.parseObject(sent.getString("body_text")).getString("plugin_body"));
        assertEquals("Dave", card.getString("name"));
        assertEquals("13900002222", card.getString("mobile"));
        // the chat shows the card as the plug-in draws it
        ListView rows = (ListView) c.get().findViewById(R.id.listview);
        android.widget.TextView shown = null;
        // Each row is built fresh from the adapter. shown ends as the name view of the last row
        // that has a phone view; with no such row it stays null and the final assertion throws.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row.findViewById(R.id.phone) != null) {
                shown = (android.widget.TextView) row.findViewById(R.id.name);
            }
        }
        assertEquals("Dave", shown.getText().toString());
        c.pause().stop().destroy();
    }

    /** The phone's pictures: one in the "Camera" folder. */
    public static class Pictures extends PhoneBook {
        /**
         * Static because Robolectric, not the test, builds the provider instance. The test sets it
         * before the provider is created, and the "_data" column returns it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                // Each requested column gets its value by name: the file path for "_data", a
                // folder id and the name "Camera", an id, and one fixed string for any other
                // column. The single row therefore fits whatever projection the gallery asks for.
                row[i] = col.equals("_data") ? path : col.equals("bucket_id") ? "42" : col.equals("bucket_display_name") ? "Camera"
                        : col.equals("_id") ? "5" : "1700000000";
            }
            cursor.addRow(row);
            return cursor;
        }
    }

    @Test
    public void aPicturePickedInTheGalleryIsSent() throws Exception {
        File picture = new File(app.getExternalFilesDir(null), "IMG_1.jpg");
        picture.getParentFile().mkdirs();
        // ImageIO writes a real 40 × 30 JPEG, so the path the provider reports points at a
        // decodable file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Pictures.path = picture.getAbsolutePath();
        ProviderInfo info = new ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Pictures.class).create(info);
        ActivityController<ConversationActivity> c = openChat();
        // Position 1 is the picture item, and the dialog's second entry leads to the folder list.
        tapPanelItem(c.get(), 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult toGroups = shadowOf(c.get()).getNextStartedActivityForResult();
        com.welbefen.kit.internal.common.GalleryGroupActivity groups =
                Robolectric.buildActivity(com.welbefen.kit.internal.common.GalleryGroupActivity.class, toGroups.intent).setup().get();
        final GridView folders = (GridView) groups.findViewById(R.id.media_gv);
        // One provider row with one folder name should give exactly one folder.
        KitTestAccess.await(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
        // Clicks the first folder using a freshly built view, with position 0 and id 0.
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        ShadowActivity.IntentForResult toFolder = shadowOf(groups).getNextStartedActivityForResult();
        com.welbefen.kit.internal.common.GalleryActivity folder =
                Robolectric.buildActivity(com.welbefen.kit.internal.common.GalleryActivity.class, toFolder.intent).setup().get();
        final GridView pictures = (GridView) folder.findViewById(R.id.media_in_folder_gv);
        KitTestAccess.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        // With the one picture selected, send finishes the folder screen, as asserted next.
        folder.findViewById(R.id.media_send).performClick();
        assertTrue(folder.isFinishing());
        // Results are chained back by hand: the folder's to the folder list, then the folder
        // list's to the room.
        shadowOf(groups).receiveResult(toFolder.intent, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertTrue(groups.isFinishing());
        shadowOf(c.get()).receiveResult(toGroups.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());

        JSONObject sent = awaitSentMessage();
        assertEquals("image", sent.getString("message_type"));
        c.pause().stop().destroy();
    }

    @Test
    public void aReceivedLinkOpensInTheWebScreenUnlessTheHostTakesIt() throws Exception {
        final int me = aliceInAChatWithBob();
        // Bob posts the link before Alice's store is filled, so chatWithBobsMessage waits for it.
        kit.call("POST", "/api/v1/conversations/" + cid + "/messages", bob, "message_type", "share_link",
                "graph_json", "{\"title\":\"季度报告\",\"url\":\"http://127.0.0.1/report\"}");
        Intent intent = chatWithBobsMessage(me);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.listview);
        KitTestAccess.await(() -> list.getAdapter().getCount() > 0);
        View row = null;
        // row ends as the view of the last share_link message in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.welbefen.kit.internal.common.bean.im.ConversationMessage
                    && "share_link".equals(((com.welbefen.kit.internal.common.bean.im.ConversationMessage) item).getMessage_type())) {
                row = list.getAdapter().getView(i, null, list);
            }
        }
        row.findViewById(R.id.kit_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes this intent off the queue, so a later call sees only
        // screens started after it.
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(com.welbefen.kit.plugin.web.MXWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/report", web.getStringExtra("MXKIT_WEB_LAUNCH_URL"));

        // a host that registered a link listener takes the tap itself
        final java.util.List<String> taken = new java.util.ArrayList<String>();
        // The listener on the MXDataPlugin singleton receives the context and the link. Here it
        // records the link's title.
        com.welbefen.kit.MXDataPlugin.getInstance().setMXShareLinkListener((context, link) -> taken.add(link.getTitle()));
        try {
            row.findViewById(R.id.kit_action).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(java.util.Collections.singletonList("季度报告"), taken);
            // The web intent was already taken above, so null here means the second tap started
            // nothing.
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        } finally {
            // The singleton outlives the test, so the listener is cleared even when an assertion
            // fails.
            com.welbefen.kit.MXDataPlugin.getInstance().setMXShareLinkListener(null);
        }
        c.pause().stop().destroy();
    }

    @Test
    public void aReceivedVoiceIsDownloadedPlayedAndMarkedHeard() throws Exception {
        final int me = aliceInAChatWithBob();
        // The 6-byte header plus 13 characters make 19 bytes.
        byte[] amr = "#!AMR\n0123456789abc".getBytes("US-ASCII");
        final JSONObject voice = (JSONObject) kit.upload("/api/v1/conversations/" + cid + "/messages", bob, "v.amr", amr, "message_type", "voice_file");
        // The local copy is expected in the voice directory, named by the server's file_id plus
        // ".amr". Registering a 2000 ms length with no preparation delay for that path before the
        // room opens lets the shadow player take it.
        File local = new File(com.welbefen.kit.StorageUtils.getVoiceDir(), voice.getIntValue("file_id") + ".amr");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(local.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = chatWithBobsMessage(me);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.listview);
        KitTestAccess.await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.welbefen.kit.internal.common.bean.im.ConversationMessage
                    && "voice_file".equals(((com.welbefen.kit.internal.common.bean.im.ConversationMessage) item).getMessage_type())) {
                // Taps the action view of each voice row the list holds.
                list.getAdapter().getView(i, null, list).findViewById(R.id.kit_action).performClick();
            }
        }
        // Once the shared AudioPlayer reports playing, the file must equal the uploaded bytes. The
        // message's new_flag, a string, must then read "false".
        KitTestAccess.await(() -> com.welbefen.kit.AudioPlayer.getInstance().isPlaying());
        assertTrue(java.util.Arrays.equals(amr, java.nio.file.Files.readAllBytes(local.toPath())));
        assertEquals("false", ConversationStore.getInstance(app).queryLastMessage(cid, me).getNew_flag());
        // Stops the singleton player so it does not keep playing after the test.
        com.welbefen.kit.AudioPlayer.getInstance().stop();
        c.pause().stop().destroy();
    }

    @Test
    public void aReceivedVideoIsDownloadedForItsPreviewAndKeptForTheNextTap() throws Exception {
        final int me = aliceInAChatWithBob();
        byte[] mp4 = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        // Bob uploads the clip as a video message; the reply's file_id names the local copy below.
        final JSONObject video = (JSONObject) kit.upload("/api/v1/conversations/" + cid + "/messages", bob, "clip.mp4", mp4, "message_type", "video");
        Intent intent = chatWithBobsMessage(me);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.listview);
        KitTestAccess.await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.welbefen.kit.internal.common.bean.im.ConversationMessage
                    && "video".equals(((com.welbefen.kit.internal.common.bean.im.ConversationMessage) item).getMessage_type())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.kit_action).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The tap starts the preview with startActivity, not for a result.
        Intent toPreview = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ConversationMessageRecordPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        // the player is the boundary: any video plays for two seconds
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        Robolectric.buildActivity(ConversationMessageRecordPreviewActivity.class, toPreview).setup();
        final File local = new File(com.welbefen.kit.StorageUtils.getVideoDir(), video.getIntValue("file_id") + ".mp4");
        // The wait ends when the stored message's preview_url is file_id + ".mp4" in the video
        // directory. The bytes there must then match the upload.
        KitTestAccess.await(() -> local.getAbsolutePath().equals(ConversationStore.getInstance(app).queryLastMessage(cid, me).getPreview_url()));
        assertTrue(java.util.Arrays.equals(mp4, java.nio.file.Files.readAllBytes(local.toPath())));
        c.pause().stop().destroy();
    }

    @Test
    public void anAppOnThePanelOpensWithTheChatsId() throws Exception {
        // The server offers an app marked to show in the panel, and the next line installs it for
        // Alice.
        kit.server.addApp("crm", "客户管理", 2, "/apps/crm/index.html").put("show_in_flipper", true);
        kit.call("POST", "/api/v1/apps/crm/install", kit.signIn("alice"));
        Intent intent = chatWithBob();
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // Fetches Alice's installed apps into the store before the room is built, so its panel has
        // the app; the wait expects exactly one.
        new com.welbefen.kit.AppCenterService().requestApps(com.welbefen.kit.internal.core.MXInterface.APPSTORE_APPS_MINE, me, -1, new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryApps(me).size() == 1);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // after smiley, picture, video and the contact card
        tapPanelItem(c.get(), 4);
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(com.welbefen.kit.plugin.web.MXWebActivity.class.getName(), web.getComponent().getClassName());
        // The launch URL is the server host joined to the app's path.
        assertEquals(kit.host + "/apps/crm/index.html", web.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
        // The extra parameters carry the chat's server id as conversation_id.
        assertEquals("conversation_id=" + cid, web.getStringExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS"));
        c.pause().stop().destroy();
    }

    public static class RootPictures extends Pictures {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Keeps the superclass's "Camera" row and adds a second one.
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, order);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The added row has folder id "7", a null folder name, and "1" in every other
                // column, "_data" included.
                row[i] = projection[i].equals("bucket_id") ? "7" : projection[i].equals("bucket_display_name") ? null : "1";
            }
            cursor.addRow(row);
            return cursor;
        }
    }

    @Test
    public void aPictureOutsideAnyFolderLeavesTheFolderListUp() throws Exception {
        Pictures.path = new File(app.getExternalFilesDir(null), "IMG_1.jpg").getAbsolutePath();
        ProviderInfo info = new ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(RootPictures.class).create(info);
        // Opened without an intent, since only the folder list is under test.
        com.welbefen.kit.internal.common.GalleryGroupActivity groups =
                Robolectric.buildActivity(com.welbefen.kit.internal.common.GalleryGroupActivity.class).setup().get();
        final GridView folders = (GridView) groups.findViewById(R.id.media_gv);
        // Of the two rows, only the named "Camera" folder is listed; the nameless row adds no
        // folder.
        KitTestAccess.await(() -> folders.getAdapter().getCount() == 1);
    }
}
