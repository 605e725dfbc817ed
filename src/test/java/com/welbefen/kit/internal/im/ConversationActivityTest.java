/*
 * Three tests of the chat screen. In each, bob creates a one-to-one chat with alice on the server,
 * the app signs in as alice, the conversation list is fetched into ConversationStore, and the chat
 * screen is started with the stored conversation. The first sends typed text and checks the
 * server's copy, the stored copy's id and state, and the cleared input. The second starts the push
 * service the way kit start-up does and checks that a message bob posts appears in the open list
 * and as the store's last message. The third goes through the attach panel to the camera, writes a
 * JPEG where the kit reads the capture, returns the result, and checks that the server got an
 * image of that size.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.core.PushConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The chat room sends a typed text to the conversation on the kit's server and keeps it stored, and shows what the other sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationActivityTest {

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
    public void sendsTypedTextToTheServer() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // The reply holds the new conversation_id. The same id is used on the server and in the
        // local store.
        JSONObject created = (JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me));
        final int cid = created.getIntValue("conversation_id");
        // fetchConversations fills the store asynchronously, so the test waits until
        // findConversationById sees the chat for this user before using it.
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Conversation conversation = ConversationStore.getInstance(app).findConversationById(cid, me);

        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", conversation);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity activity = c.get();
        ((EditText) activity.findViewById(R.id.message_content_et)).setText("hi bob");
        activity.findViewById(R.id.message_send_btn).performClick();

        // Polls bob's view of the server. A size of exactly one shows the text was sent once.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        JSONObject sent = ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).getJSONObject(0);
        assertEquals("hi bob", sent.getString("body_text"));
        // The sender must be alice's id, since the message came from the app.
        assertEquals(me, sent.getIntValue("sender_id"));

        // Exactly one stored row carrying the server's message_id shows that the local copy took
        // that id, with no second row added.
        KitTestAccess.await(() -> {
            List<ConversationMessage> l = ConversationStore.getInstance(app).queryLatestMessages(cid, me, 10);
            return l.size() == 1 && l.get(0).getMessage_id() == sent.getIntValue("message_id");
        });
        ConversationMessage stored = ConversationStore.getInstance(app).queryLatestMessages(cid, me, 10).get(0);
        // The normal send state marks the stored message as confirmed, not pending or failed.
        assertEquals(ConversationMessage.MESSAGE_STATE_NORMAL, stored.getMessageSendState());
        // The input must be emptied after a send.
        assertTrue(((EditText) activity.findViewById(R.id.message_content_et)).getText().toString().isEmpty());
        c.pause().stop().destroy();
    }

    @Test
    public void showsAMessageTheOtherSendsWhileTheChatIsOpen() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, me));
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // Kept for the wait below, which reads the adapter on each poll.
        final android.widget.ListView list = (android.widget.ListView) c.get().findViewById(R.id.listview);

        // the kit's session start connects its push channel
        MXKit.getInstance().initComplete(app);
        // initComplete must have asked for the push service. Robolectric only records started
        // services, so the test takes the intent and builds the service itself.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushConnectService.class.getName(), push.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, as after startService.
        ServiceController<PushConnectService> service = Robolectric.buildService(PushConnectService.class, push).create().startCommand(0, 1);

        // Bob posts on the server side, and the test starts no fetch afterwards.
        kit.call("POST", "/api/v1/conversations/" + cid + "/messages", bob, "body_text", "are you there?");
        KitTestAccess.await(() -> {
            // Scans every row and matches by body text, because the adapter may hold rows that are
            // not ConversationMessage.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof ConversationMessage && "are you there?".equals(((ConversationMessage) row).getBody_text())) {
                    return true;
                }
            }
            return false;
        });
        // The pushed message must also be stored as the chat's last message.
        assertEquals("are you there?", ConversationStore.getInstance(app).queryLastMessage(cid, me).getBody_text());
        // The service is destroyed before the activity, then the harness stops in tearDown.
        service.destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void sendsAPhotoTakenWithTheCamera() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, me));
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // Reports external storage as mounted for the camera path that follows.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        // the attach button opens the app panel; its picture item, then "拍照片" in its chooser
        c.get().findViewById(R.id.message_attach_btn).performClick();
        // Runs the posted work so the app panel and its pages exist before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup pager = (android.view.ViewGroup) c.get().findViewById(R.id.app_panel_flipper);
        android.widget.GridView grid = null;
        // Keeps the last GridView among the flipper's children. grid stays null if there is none,
        // and the next line then throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof android.widget.GridView) {
                grid = (android.widget.GridView) pager.getChildAt(i);
            }
        }
        // Position 1 of the grid is taken as the picture item. getView builds its view, and
        // performClick runs its listener.
        grid.getAdapter().getView(1, null, grid).performClick();
        // Idling lets the chooser dialog show before it is read as the latest alert dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Item 0 of the chooser is the take-photo entry named in the comment above.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The capture target handed to the camera must be a content URI.
        assertEquals("content", output.getScheme());

        // No camera runs, so a real 64x48 JPEG is written at the path the kit reads the capture
        // from.
        java.io.File shot = new java.io.File(com.welbefen.kit.CommonUtils.getCameraImagePath(app));
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // Passing the started intent back matches the request, so the activity's onActivityResult
        // sees RESULT_OK for the camera.
        shadowOf(c.get()).receiveResult(camera.intent, android.app.Activity.RESULT_OK, new Intent());

        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        JSONObject sent = ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).getJSONObject(0);
        // The stored message on the server must be typed as an image.
        assertEquals("image", sent.getString("message_type"));
        // The server's reported size must equal the file's length on disk.
        assertEquals(shot.length(), sent.getLongValue("size"));
        c.pause().stop().destroy();
    }
}
