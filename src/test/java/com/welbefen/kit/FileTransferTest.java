/*
 * Checks an image message end to end. Alice signs in through the kit, bob opens a conversation
 * with her on the server, and the kit sends a stored image message that bob then sees with the
 * file's name and size. The download URL that bob sees is fetched through the kit's
 * DownloadManager and compared byte for byte with the written file. The test then waits for the
 * stored message to gain a download URL.
 */
package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A picture sent into a chat is uploaded with the message; the other side downloads the same bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileTransferTest {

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
    public void pictureUploadedWithTheMessageDownloadsIntact() throws Exception {
        // Bob exists only on the server side; his token is used for the kit.call requests made as
        // him.
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // The id serves both as user_ids when bob creates the conversation and as the message's
        // sender and current user.
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        // The conversation is built locally from the server's id and is never stored;
        // MessageSender only needs its ids here.
        Conversation conversation = new Conversation();
        conversation.setConversation_id(cid);
        conversation.setCurrent_user_id(me);

        File picture = new File(app.getCacheDir(), "photo.jpg");
        // 20000 bytes of a repeating pattern, (byte)(i*31): i=9 gives 279, which wraps to 23.
        // Varied content makes a shifted or truncated copy fail the final comparison.
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        FileOutputStream out = new FileOutputStream(picture);
        out.write(bytes);
        out.close();
        ConversationMessage message = new ConversationMessage();
        message.setConversation_id(cid);
        message.setCurrent_user_id(me);
        message.setSender_id(me);
        message.setMessage_type("image");
        List<UploadFile> files = new ArrayList<UploadFile>();
        files.add(new UploadFile(picture.getName(), picture));
        message.setUploadFiles(files);
        // The message is inserted before sending so it has a local id; insertMessage's return
        // becomes that id.
        message.setId(ConversationStore.getInstance(app).insertMessage(message));

        MessageSender.getInstance().sendImageMessage(app, conversation, message);
        // The send runs off the main thread, so bob's message list is polled until it holds
        // exactly one entry.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        JSONObject sent = ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).getJSONObject(0);
        assertEquals("photo.jpg", sent.getString("name"));
        assertEquals(bytes.length, sent.getIntValue("size"));

        // A one-element array lets the anonymous listener set a flag that the lambda can read,
        // since captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        File dir = new File(app.getCacheDir(), "received");
        DownloadManager.getInstance(app).download(sent.getString("download_url"), "photo.jpg", dir.getAbsolutePath(),
                new DownloadListener() {
                    @Override
                    public void onComplete(DownloadTask task) {
                        done[0] = true;
                    }
                });
        KitTestAccess.await(() -> done[0]);
        File received = new File(dir, "photo.jpg");
        assertTrue(java.util.Arrays.equals(bytes, Files.readAllBytes(received.toPath())));
        // queryLatestMessages(cid, me, 1) reads only the newest stored message, which must
        // eventually carry a download URL after the send.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryLatestMessages(cid, me, 1).get(0).getDownload_url() != null);
    }
}
