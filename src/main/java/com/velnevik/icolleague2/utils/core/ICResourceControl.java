package com.velnevik.icolleague2.utils.core;

import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class ICResourceControl {
    private ICResourceClient iCResourceClient;
    private Thread thread;
    private static ICResourceControl instance;

    /**
     * Lazily creates the singleton and starts its dispatcher thread exactly once.
     */
    public static synchronized ICResourceControl getInstance() {
        if (instance == null) {
            instance = new ICResourceControl();
            instance.init();
        }
        return instance;
    }

    private ICResourceControl() {

    }

    /**
     * The client's map and worker queue are made before its thread runs; setNetResourceObserver
     * only swaps the observer, so queued and running tasks stay with them.
     */
    private void init() {
        iCResourceClient = new ICResourceClient();
        iCResourceClient.init(null);
        thread = new Thread(iCResourceClient);
        thread.start();
    }

    /**
     * Starts a fresh client on a new thread. The previous client is not closed here, and tasks
     * queued on it stay with it.
     */
    public void onNewInit() {
        init();
    }

    public void setNetResourceObserver(NetResourceObserver netResourceObserver) {
        iCResourceClient.setNetResourceObserver(netResourceObserver);
    }

    public void stop() {
        iCResourceClient.close();
    }

    /**
     * download and upload enqueue the same way. A download after stop(), whose loop ended after
     * its next dispatch, starts the loop again.
     */
    public void download(String chatId, ResourceTask resourceTask) {
        iCResourceClient.addTask(chatId, resourceTask);
        if (!thread.isAlive()) {
            thread = new Thread(iCResourceClient);
            thread.start();
        }
        LogUtil.getInstance().info(LogLevel.DEBUG, "downTask " + "新增下载任务  ：" + " attachID:" + resourceTask.getTempAttachId());
    }

    public void upload(String chatId, ResourceTask resourceTask) {
        iCResourceClient.addTask(chatId, resourceTask);
        if (!thread.isAlive()) {
            thread = new Thread(iCResourceClient);
            thread.start();
        }
        LogUtil.getInstance().info(LogLevel.DEBUG, "upTask " + "新增上传任务  ：" + " attachID:" + resourceTask.getTempAttachId());
    }


    public void finalize() throws Throwable {
    }


}
