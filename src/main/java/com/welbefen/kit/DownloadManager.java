/*
 * Runs HTTP downloads on three worker threads and reports each step to a DownloadListener through
 * a main-thread Handler. Tasks live in a map keyed by URL. addTask only registers a task and lets
 * the listener's onPrepared call startTask. download registers and starts at once, or returns the
 * task already running for that URL. runTask streams into "<name>.tmp" and checks the task's state
 * after each read so cancelTask can stop it. It then renames the file into place and drops the
 * task from the map. getFileStatus reads that map and the download folder.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.util.FileStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP (paths relative to the kit's server host, with the user's token) into
 * a folder, one task per URL; the listener hears of it on the main thread. A download goes to
 * "<name>.tmp" first and is renamed when complete.
 */
public class DownloadManager {

    private static DownloadManager instance;
    /**
     * Worker threads remove entries while the main thread adds them; a second task for the same
     * URL replaces the first in the map.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
    /**
     * At most three downloads transfer at once; further started tasks wait in the executor's
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Every listener call is posted here, so listeners may touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Adds a task; the listener's onPrepared gets it to start. */
    public DownloadTask addTask(String url, String fileName, String dir, final DownloadListener listener) {
        final DownloadTask task = new DownloadTask(url, fileName, dir, listener);
        // Replaces any earlier task for this URL in the map; cancelTask and getFileStatus then see
        // only the new one.
        tasks.put(url, task);
        // Posted, so the listener hears of the task only after addTask has returned it to the
        // caller.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueued(task);
                    listener.onPrepared(task);
                }
            }
        });
        return task;
    }

    /** Adds a task and starts it. */
    public DownloadTask download(String url, String fileName, String dir, DownloadListener listener) {
        DownloadTask existing = tasks.get(url);
        // A running task is returned as it is; the listener passed now is not attached to it.
        if (existing != null && existing.getState() == DownloadTask.State.RUNNING) {
            return existing;
        }
        DownloadTask task = new DownloadTask(url, fileName, dir, listener);
        tasks.put(url, task);
        startTask(task);
        return task;
    }

    /** Downloads a circle file into the folder (its listener is the file's). */
    public DownloadTask download(FilePO file, String dir, boolean overwrite, boolean notify) {
        File target = new File(dir, file.getName());
        // With overwrite, the old copy in the folder is removed before the download starts.
        if (overwrite && target.exists()) {
            target.delete();
        }
        return download(file.getDownload_url(), file.getName(), dir, file.getListener());
    }

    public void startTask(final DownloadTask task) {
        // Keeps one task from being queued twice.
        if (task.getState() == DownloadTask.State.RUNNING) {
            return;
        }
        // The state is set before execute, so a second call returns early even before the worker
        // begins.
        task.setState(DownloadTask.State.RUNNING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    public void cancelTask(String url) {
        // Removed first, so getFileStatus stops reporting the file as downloading at once.
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            // The worker checks this flag only after each read. A task still waiting in the queue
            // still connects and stops after its first chunk, with no further callbacks.
            task.setState(DownloadTask.State.CANCELLED);
            final DownloadListener l = task.getListener();
            final DownloadTask t = task;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onCancel(t);
                        l.onCancelled(t);
                    }
                }
            });
        }
    }

    public void cancelDownload(String url) {
        cancelTask(url);
    }

    public void removeTask(DownloadTask task) {
        if (task != null) {
            tasks.remove(task.getUrl());
        }
    }

    /** Downloading while a task runs for its URL; downloaded when the file is in the download folder. */
    public FileStatus getFileStatus(FilePO file) {
        // A file without a URL skips the task lookup.
        DownloadTask task = file.getDownload_url() == null ? null : tasks.get(file.getDownload_url());
        if (task != null && task.getState() == DownloadTask.State.RUNNING) {
            return FileStatus.DOWNLOADING;
        }
        MXKitConfiguration c = MXKit.getInstance().getKitConfiguration();
        // With no configuration or no name, the file counts as not downloaded; only the download
        // root is checked, not the task's own folder.
        if (c != null && file.getName() != null && new File(c.getDownloadFileRoot(), file.getName()).exists()) {
            return FileStatus.DOWNLOADED;
        }
        return FileStatus.UNDOWNLOAD;
    }

    public FileStatus getStatus(FilePO file) {
        return getFileStatus(file);
    }

    private void runTask(final DownloadTask task) {
        final DownloadListener l = task.getListener();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStart(task);
                    l.start();
                }
            }
        });
        File dir = new File(task.getDir());
        // The result of mkdirs is not read; a folder that cannot be made fails at FileOutputStream
        // and ends in the catch below.
        dir.mkdirs();
        File tmp = new File(dir, task.getFileName() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(RequestTask.absoluteUrl(task.getUrl())).openConnection();
            UserToken token = AccountManager.getInstance().getUserToken();
            // The request carries a Bearer header only when the current user has an access token.
            if (token != null && token.getAccess_token() != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token.getAccess_token());
            }
            int code = conn.getResponseCode();
            // Error statuses go to the catch, so the listener gets the failure calls with "HTTP
            // <code>" as the message.
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
            // getContentLength gives -1 when the server sends no length; the task then reports 0
            // percent throughout.
            final long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                // A cancel seen here deletes the partial file and returns without callbacks,
                // because cancelTask already posted them.
                if (task.getState() == DownloadTask.State.CANCELLED) {
                    in.close();
                    out.close();
                    tmp.delete();
                    return;
                }
                out.write(buf, 0, n);
                done += n;
                // E.g. 8192 of 32768 bytes gives getProgress() 25.
                task.setProgress(done, total);
                // Copied into a final local so each posted callback reports the count at its own
                // chunk.
                final long d = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onProgress(task);
                            l.onProgress(d, total);
                        }
                    }
                });
            }
            in.close();
            out.close();
            conn.disconnect();
            File target = task.getFile();
            // Any older file of that name is deleted first, so the rename can put the new file in
            // its place.
            target.delete();
            tmp.renameTo(target);
            task.setState(DownloadTask.State.DONE);
            // With the task gone, getFileStatus falls back to looking for the file.
            tasks.remove(task.getUrl());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onComplete(task);
                        l.onSuccess(task);
                        l.onFinished(task);
                        l.onDownloadComplete();
                    }
                }
            });
        } catch (final Exception e) {
            CommonUtils.closeQuietly(in);
            CommonUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // The partial file is removed on every failure.
            tmp.delete();
            task.setState(DownloadTask.State.FAILED);
            // Dropping the failed task lets a later download() call for this URL start afresh.
            tasks.remove(task.getUrl());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onFailure(task, e);
                        l.onError(task, e);
                        l.error(e.getMessage());
                    }
                }
            });
        }
    }
}
