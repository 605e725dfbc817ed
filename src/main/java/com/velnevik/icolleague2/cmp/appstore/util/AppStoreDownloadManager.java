/*
 * Runs APK downloads on a pool of two threads and stores each task's state in shared preferences
 * as JSON under its id. addDownloadTask registers a task in tasks and currentTasks and queues
 * download(). download checks currentTasks twice and the status on every buffer, so cancel, which
 * removes the task and sets STATUS_CANCEL, stops it before or during the transfer. save writes
 * each state change, and getTaskById rebuilds tasks from those records, so resume can restart a
 * download with an HTTP Range request from the bytes already on disk. The manager's monitor guards
 * tasks and currentTasks.
 */
package com.velnevik.icolleague2.cmp.appstore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnevik.icolleague.downloadmanager.DownloadTask;
import com.velnevik.icolleague.downloadmanager.DownloadTaskListener;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the app store's APKs, two at a time. A task's progress is kept (preferences file
 * "appstore_download.jq"), so an interrupted download goes on from where it stopped.
 */
public class AppStoreDownloadManager {

    private static final String PREFS = "appstore_download.jq";
    private static final int BUFFER = 8192;

    private static AppStoreDownloadManager instance;

    private final SharedPreferences prefs;
    /**
     * With two threads at most two downloads run at once; further tasks wait in the executor's
     * queue with STATUS_WAITING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * tasks holds every task known in this process by id, finished ones included; currentTasks
     * holds only those waiting or downloading.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private final List<DownloadTask> currentTasks = new ArrayList<DownloadTask>();

    private AppStoreDownloadManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppStoreDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStoreDownloadManager(context);
        }
        return instance;
    }

    /**
     * The task with the id, from this run or from the stored progress; null if there is none.
     */
    public synchronized DownloadTask getTaskById(String id) {
        if (id == null) {
            return null;
        }
        DownloadTask task = tasks.get(id);
        if (task == null) {
            // Not seen in this run, so it is rebuilt from the JSON that save wrote; a record that
            // JSONObject cannot parse gives null.
            String json = prefs.getString(id, null);
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    task = new DownloadTask(object.optString("url"));
                    task.setId(id);
                    task.setSaveDirPath(object.optString("saveDirPath"));
                    task.setFileName(object.optString("fileName"));
                    task.setCompletedSize(object.optLong("completedSize"));
                    task.setToolSize(object.optLong("toolSize"));
                    int status = object.optInt("status", DownloadTask.STATUS_INIT);
                    // a download of an earlier run that did not finish is paused now
                    if (status != DownloadTask.STATUS_COMPLETED) {
                        status = DownloadTask.STATUS_PAUSE;
                    }
                    task.setDownloadStatus(status);
                    tasks.put(id, task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return task;
    }

    /**
     * The tasks waiting or downloading.
     */
    public synchronized List<DownloadTask> getCurrentTaskList() {
        // A copy, so callers can iterate over it while downloads add or remove tasks.
        return new ArrayList<DownloadTask>(currentTasks);
    }

    public synchronized void addDownloadTask(final DownloadTask task) {
        if (task == null || task.getId() == null) {
            return;
        }
        tasks.put(task.getId(), task);
        // The contains check keeps one list entry per task when a task is added again, as resume
        // does.
        if (!currentTasks.contains(task)) {
            currentTasks.add(task);
        }
        task.setDownloadStatus(DownloadTask.STATUS_WAITING);
        save(task);
        // A task cancelled while still queued is skipped, because download first checks that it is
        // in currentTasks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * Continues a paused or failed task.
     */
    public void resume(String id) {
        DownloadTask task = getTaskById(id);
        if (task == null) {
            return;
        }
        int status = task.getDownloadStatus();
        // Waiting, preparing and completed tasks are left alone; paused, cancelled and failed ones
        // are queued again, and the transfer goes on from their saved bytes.
        if (status == DownloadTask.STATUS_WAITING || status == DownloadTask.STATUS_PREPARE
                || status == DownloadTask.STATUS_COMPLETED) {
            return;
        }
        synchronized (this) {
            if (currentTasks.contains(task) && status == DownloadTask.STATUS_DOWNLOADING) {
                return;
            }
        }
        addDownloadTask(task);
    }

    /**
     * Stops the task; what was loaded stays for a later resume.
     */
    public synchronized void cancel(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Removing the task is what stops it: a running download sees the changed status on its
        // next buffer, saves and returns, and a queued one returns at its currentTasks check. The
        // onCancel listeners run while this manager's lock is held.
        currentTasks.remove(task);
        if (task.getDownloadStatus() != DownloadTask.STATUS_COMPLETED) {
            task.setDownloadStatus(DownloadTask.STATUS_CANCEL);
            save(task);
            for (DownloadTaskListener listener : task.getListeners()) {
                listener.onCancel(task);
            }
        }
    }

    public synchronized void deleteDownloadDBEntity(String id) {
        tasks.remove(id);
        prefs.edit().remove(id).apply();
    }

    public synchronized void clearDb() {
        tasks.clear();
        prefs.edit().clear().apply();
    }

    private void download(DownloadTask task) {
        synchronized (this) {
            if (!currentTasks.contains(task)) {
                return;
            }
            task.setDownloadStatus(DownloadTask.STATUS_PREPARE);
        }
        for (DownloadTaskListener listener : task.getListeners()) {
            listener.onPrepare(task);
        }
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            File dir = new File(task.getSaveDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, task.getFileName());
            // what the task already loaded into the file is not loaded again
            long start = file.exists() ? Math.min(file.length(), task.getCompletedSize()) : 0;
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // A 200 reply carries the whole file, so start goes back to 0 and setLength(0) below
            // empties the file; any code other than 200 or 206 is an error.
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IllegalStateException("HTTP " + code);
            }
            synchronized (this) {
                if (!currentTasks.contains(task)) {
                    return;
                }
                long length = connection.getContentLength();
                // With start 4000 and a 206 reply of 6000 bytes the total is 10000; an unknown
                // length (-1) leaves it 0 until completion sets it to the bytes loaded.
                task.setToolSize(length > 0 ? start + length : 0);
                task.setCompletedSize(start);
                task.setDownloadStatus(DownloadTask.STATUS_DOWNLOADING);
            }
            for (DownloadTaskListener listener : task.getListeners()) {
                listener.onStart(task);
            }
            out = new RandomAccessFile(file, "rw");
            // Cuts off anything past start, such as bytes written after the last save, before
            // appending.
            out.setLength(start);
            out.seek(start);
            in = connection.getInputStream();
            byte[] buffer = new byte[BUFFER];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked on every buffer without the lock; cancel's STATUS_CANCEL ends the loop
                // here after saving the progress, and the finally block still closes the file and
                // connection.
                if (task.getDownloadStatus() != DownloadTask.STATUS_DOWNLOADING) {
                    save(task);
                    return;
                }
                out.write(buffer, 0, read);
                task.setCompletedSize(task.getCompletedSize() + read);
                for (DownloadTaskListener listener : task.getListeners()) {
                    listener.onDownloading(task);
                }
            }
            // Reaching the end of the stream counts as complete, so the total becomes the loaded
            // size even when the server sent no length.
            task.setToolSize(task.getCompletedSize());
            task.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
            synchronized (this) {
                currentTasks.remove(task);
            }
            save(task);
            for (DownloadTaskListener listener : task.getListeners()) {
                listener.onCompleted(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from an HTTP code to a write error, marks the task STATUS_ERROR and
            // reports code -1; the completed size is saved with it so resume can go on from there.
            task.setDownloadStatus(DownloadTask.STATUS_ERROR);
            synchronized (this) {
                currentTasks.remove(task);
            }
            save(task);
            for (DownloadTaskListener listener : task.getListeners()) {
                listener.onError(task, -1);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * getTaskById reads back these same six keys, so a key renamed here must be renamed there too.
     */
    private void save(DownloadTask task) {
        try {
            JSONObject object = new JSONObject();
            object.put("url", task.getUrl());
            object.put("saveDirPath", task.getSaveDirPath());
            object.put("fileName", task.getFileName());
            object.put("completedSize", task.getCompletedSize());
            object.put("toolSize", task.getToolSize());
            object.put("status", task.getDownloadStatus());
            prefs.edit().putString(task.getId(), object.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
