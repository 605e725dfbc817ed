/*
 * Fetches a linked file, sending the caller's cookie header, into the kit's download folder, named
 * after the URL's last path segment. startDownload passes an existing file of that name to
 * onDuplicate without fetching. redownload always fetches on a new thread, writing "<name>.tmp"
 * and renaming it over any old file. The listener should be set before starting; onComplete runs
 * on the download thread and onDuplicate on the caller's.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.FilePO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file a web page links to (with the page's cookies) into the kit's download folder.
 * A file of that name already there is reported as a duplicate unless redownloaded.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onComplete(File downloadedFile);

        void onDuplicate(FilePO file, File savedFile);
    }

    private final Context context;
    private final String url;
    private final String cookies;
    private DownloadListener listener;

    public FileDownloader(Context context, String url, String cookies) {
        this.context = context;
        this.url = url;
        this.cookies = cookies;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    private File target() {
        // The query is cut off, e.g. "/files/a.pdf?x=1" gives "a.pdf".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // A URL ending in "/" leaves an empty name, so the current time names the file instead.
        if (name.length() == 0) {
            name = "download_" + System.currentTimeMillis();
        }
        File dir = new File(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
        dir.mkdirs();
        return new File(dir, name);
    }

    public void startDownload() {
        File f = target();
        if (f.exists()) {
            FilePO po = new FilePO();
            po.setName(f.getName());
            po.setDownload_url(url);
            if (listener != null) {
                listener.onDuplicate(po, f);
            }
            return;
        }
        redownload();
    }

    public void redownload() {
        // The name is worked out again here, so a time-based name differs from the one
        // startDownload checked.
        final File f = target();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (cookies != null) {
                        conn.setRequestProperty("Cookie", cookies);
                    }
                    InputStream in = conn.getInputStream();
                    // Data goes to a temporary file, so an interrupted fetch never leaves a
                    // half-written file under the real name.
                    File tmp = new File(f.getAbsolutePath() + ".tmp");
                    OutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.close();
                    // The old file is removed so the rename can take its name.
                    f.delete();
                    tmp.renameTo(f);
                    if (listener != null) {
                        listener.onComplete(f);
                    }
                } catch (Exception e) {
                    // Any failure ends in this toast; the listener is not told.
                    CommonUtils.showToast(context, "下载失败", android.widget.Toast.LENGTH_SHORT);
                }
            }
        }).start();
    }
}
