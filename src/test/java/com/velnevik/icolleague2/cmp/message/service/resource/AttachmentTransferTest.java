/*
 * Exercises the resource controller's upload and download paths against the session's HTTP
 * endpoints. The run helper subscribes an observer to ResourceMessageSubject under a unique id and
 * the task's message id. It hands the task to upload or download by its method, then pumps the
 * main looper until a finished message arrives. The first test writes a UTF-8 file to the cache
 * directory and uploads it. It then downloads it back using the returned attach id as both the key
 * and the URL part, and compares the bytes. The second test uploads location JSON with no source
 * file and checks the server's text answer.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Attachments up/down: a file is uploaded as MessageListViewManager does it
 * (task to the upload URL, result to the resource observers with the server's attachment id),
 * then fetched back as ChatAdapter does it (download URL of that id) with the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTransferTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        // run() never removes its observers, so they are cleared here to keep them off the
        // singleton subject for the next test.
        ResourceMessageSubject.getInstance().clearAllObserver();
        ImTestSupport.stop();
    }

    private static ResourceMessage run(final ResourceTask task, String uniqueId) throws Exception {
        final AtomicReference<ResourceMessage> finished = new AtomicReference<ResourceMessage>();
        // The observer is registered before the task is dispatched. It is keyed by the unique id
        // together with the task's message id.
        ResourceMessageSubject.getInstance().addObserver(new IResourceObserver() {
            @Override
            public void notifyMessage(ResourceMessage message) {
                // Progress messages are ignored. Any finished message is kept, success or not, and
                // the caller checks isSuccess.
                if (message.isFinish()) {
                    finished.set(message);
                }
            }
        }, uniqueId, task.getMessageId());
        if (task.getMethod() == ResourceTaskMethod.UPLOAD) {
            MessageBizControl.getInstance().getIcResourceControl().upload(task.getChatId(), task);
        } else {
            MessageBizControl.getInstance().getIcResourceControl().download(task.getChatId(), task);
        }
        assertTrue("task finished", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Results are delivered through the main looper, so it is idled on each poll.
                shadowOf(Looper.getMainLooper()).idle();
                return finished.get() != null;
            }
        }));
        return finished.get();
    }

    @Test
    public void fileIsUploadedAndDownloadedBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "报价单.txt");
        byte[] bytes = "第一季度报价：1200 元".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(source);
        out.write(bytes);
        out.close();

        ResourceTask up = new ResourceTask();
        up.setAdded(new Date());
        up.setMessageId("m-1");
        up.setChatId("c-1");
        // The temporary attach id is also passed to run() as the observer's unique id, so the two
        // must match.
        up.setTempAttachId("temp-a1");
        up.setSourceFilePath(source.getAbsolutePath());
        up.setMethod(ResourceTaskMethod.UPLOAD);
        up.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        // The content is 29 UTF-8 bytes: 6 three-byte characters, a 3-byte full-width colon,
        // "1200", a space and one more 3-byte character. That fits in one 1024-byte buffer.
        up.setBufferSize(1024);
        up.setMimeType(IcolleagueProtocol.AttachmmentType.APPLICATION);
        ResourceMessage uploaded = run(up, "temp-a1");
        assertTrue("upload succeeded", uploaded.isSuccess());
        String attachId = uploaded.getAttachId();
        assertNotNull(attachId);
        assertFalse(attachId.isEmpty());

        File target = new File(dir, "下载.txt");
        ResourceTask down = new ResourceTask();
        down.setAdded(new Date());
        down.setMessageId("m-2");
        down.setChatId("c-1");
        // For a download, the tempAttachId field and the observer key both carry the server's
        // attach id from the upload.
        down.setTempAttachId(attachId);
        down.setSourceFilePath(target.getAbsolutePath());
        down.setMethod(ResourceTaskMethod.DOWNLOAD);
        down.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));
        down.setMimeType(IcolleagueProtocol.AttachmmentType.APPLICATION);
        ResourceMessage downloaded = run(down, attachId);
        assertTrue("download succeeded", downloaded.isSuccess());
        // A byte-for-byte match shows that the file was neither re-encoded nor truncated on either
        // leg.
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    /** A location is uploaded as its text; the server's answer is read as UTF-8 text. */
    @Test
    public void uploadAnswerKeepsItsChineseText() throws Exception {
        ResourceTask up = new ResourceTask();
        up.setAdded(new Date());
        up.setMessageId("m-3");
        up.setChatId("c-2");
        up.setTempAttachId("temp-a3");
        up.setMethod(ResourceTaskMethod.UPLOAD);
        up.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        up.setBufferSize(1024);
        up.setMimeType(IcolleagueProtocol.AttachmmentType.Location);
        // cont carries the location text, which replaces a source file path for this upload.
        up.setCont("{\"lat\":\"31.23\",\"lng\":\"121.47\"}");
        assertTrue("upload succeeded", run(up, "temp-a3").isSuccess());
        // The answer is read from the task's own result object rather than from the
        // ResourceMessage.
        String answer = up.getResult().getInfo();
        assertTrue(answer, answer.contains("上传成功"));
    }
}
