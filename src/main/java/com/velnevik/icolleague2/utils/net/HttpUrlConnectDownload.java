/*
 * Downloads one URL into a file on a background thread and reports the saved path, or a failure,
 * through a BaseCallback. download opens the connection from buildConnection and reads the
 * response. It names the file from a "filename" response header, or else from the URL's last path
 * segment, and writes the bytes under FileUtil.DIRPATH_FILE. isInsideDir is checked before any
 * byte is written. Every callback runs on the worker thread, not on the caller's thread.
 */
package com.velnevik.icolleague2.utils.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class HttpUrlConnectDownload {

    /**
     * May be null; each callback call is guarded.
     */
    private BaseCallback mBaseCallback;
    Gson gson = new Gson();

    private String url;

    public HttpUrlConnectDownload(String url, BaseCallback callback) {
        this.url = url;
        this.mBaseCallback = callback;
    }

    public void download() {
        // Each call starts its own thread, so several downloads can run at once with no shared
        // lock.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection conn = null;
                OutputStream os = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    conn = buildConnection(url);
                    // buildConnection enables output, so opening the output stream makes
                    // HttpURLConnection send a POST. Nothing is written, so the body is empty.
                    os = conn.getOutputStream();
                    os.flush();
                    LogUtil.showLargeLog("ResponseCode=" + conn.getResponseCode());
                    // A 405 is read like a 200, from its error stream when there is one and
                    // otherwise from the input stream. Any other code goes straight to fail
                    // without reading the body.
                    if (conn.getResponseCode() == 200 || conn.getResponseCode() == 405) {
                        is = conn.getResponseCode() == 405 && conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream();
                        String fileName = conn.getHeaderField("filename");
                        if (TextUtils.isEmpty(fileName)) {
                            try {
                                fileName = url.substring(url.lastIndexOf("/") + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The header value is URL-decoded as UTF-8, so "a%20b.pdf" becomes "a
                            // b.pdf".
                            fileName = URLDecoder.decode(fileName, "utf-8");
                        }
                        String filePath = FileUtil.DIRPATH_FILE + fileName;
                        File cacheFile = new File(FileUtil.DIRPATH_FILE);
                        if (!cacheFile.exists()) {
                            // If the directory can't be created, the FileOutputStream open below
                            // throws FileNotFoundException and the fail path runs.
                            cacheFile.mkdirs();
                        }
                        // Canonical paths resolve ".." and symlinks. A name such as "../x" that
                        // lands outside the directory ends in fail, logged as "333".
                        if (!isInsideDir(cacheFile, new File(filePath))) {
                            throw new FileNotFoundException(filePath);
                        }
                        fos = new FileOutputStream(filePath);
                        byte[] b = new byte[1024];
                        int len = 0;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len = is.read(b)) != -1)
                            fos.write(b, 0, len);
                        // Everything is closed before success is called, so the file is complete
                        // when the callback gets the path.
                        if (os != null)
                            os.close();
                        fos.close();
                        if (is != null)
                            is.close();
                        if (conn != null)
                            conn.disconnect();
                        if (mBaseCallback != null) {
                            // The second argument is always null here.
                            mBaseCallback.success(filePath, null);
                        }
                    } else {
                        if (mBaseCallback != null) {
                            LogUtil.showLargeLog("111");
                            mBaseCallback.fail();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (mBaseCallback != null) {
                        mBaseCallback.fail();
                        LogUtil.showLargeLog("333");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mBaseCallback != null) {
                        mBaseCallback.fail();
                        LogUtil.showLargeLog("222");
                    }
                } finally {
                    // Runs on every path, and on success it repeats the closes already made above.
                    FileUtil.closeQuietly(os);
                    FileUtil.closeQuietly(fos);
                    FileUtil.closeQuietly(is);
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }.start();
    }


    /**
     * Sets 60-second connect and read timeouts, turns off caching, and adds charset, keep-alive
     * and form-urlencoded headers. setDoOutput(true) is what lets download call getOutputStream.
     * The connection is returned unopened and connects on the first stream or response call.
     */
    public HttpURLConnection buildConnection(String url) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
        conn.setReadTimeout(60000);
        conn.setConnectTimeout(60000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * A separator is added to the base before the prefix test, so "/d/files2/a" is not taken as
     * inside "/d/files". The directory itself returns false. Throws IOException if a canonical
     * path can't be resolved.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }


}
