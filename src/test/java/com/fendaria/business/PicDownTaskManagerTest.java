/*
 * Tests that a picture loaded through PicDownTaskManager is fetched from the network once and then
 * taken from its cache. A local HttpServer on a free port serves the same 4x3 PNG for any path and
 * counts its requests. load posts a LoadImageTsk to the manager's shared instance and waits on the
 * main looper for the listener. The test loads one URL twice and expects one download. Afterwards
 * the manager's tasks are destroyed and the server stopped.
 */
package com.fendaria.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fendaria.common.ImageDownLoadListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pictures loaded through the download queue: fetched once, then read from the tmppic cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicDownTaskManagerTest {

    private HttpServer server;
    /**
     * Counts requests to any path, so the test can tell a network fetch from a cache hit.
     */
    private final AtomicInteger downloads = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // The odd size 4x3 lets the width check confirm the decoded bitmap is the one served.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] data = png.toByteArray();
        // Port 0 makes the system pick a free port; the test reads it back through
        // getAddress().getPort() to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            downloads.incrementAndGet();
            ex.sendResponseHeaders(200, data.length);
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // The manager comes from getInst, so its queued tasks are destroyed here rather than
        // carried into later tests.
        PicDownTaskManager.getInst().destroyPicDownTask();
        server.stop(0);
    }

    private Bitmap load(String url) throws Exception {
        // One-element arrays let the anonymous listener write results back, since it can only
        // capture effectively final locals.
        final Bitmap[] result = new Bitmap[1];
        final boolean[] done = new boolean[1];
        LoadImageTsk tsk = new LoadImageTsk();
        tsk.picUrl = url;
        tsk.setImageDownLoadListener(new ImageDownLoadListener() {
            @Override
            public void OnImageDownFinish(Bitmap bitmap, String u) {
                result[0] = bitmap;
                done[0] = true;
            }
        });
        PicDownTaskManager.getInst().postTask(tsk);
        // At most 500 rounds of 20 ms, about 10 s. Each round idles the main looper so a callback
        // posted there can run. If it never arrives, null is returned.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void pictureIsDownloadedOnceThenTakenFromTheCache() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/a.png?size=small";
        Bitmap first = load(url);
        assertNotNull(first);
        assertEquals(4, first.getWidth());
        // The second load of the same URL must still give a bitmap while the download counter
        // stays at 1.
        assertNotNull(load(url));
        assertEquals(1, downloads.get());
    }
}
