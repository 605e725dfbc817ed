package com.velnevik.icolleague2.utils.core;

import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class ICResourceControl {
    private ICResourceClient iCResourceClient;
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
     * The client's map and worker queue stay null until setNetResourceObserver calls client.init,
     * so that call has to come before any task is added.
     */
    private void init() {
        iCResourceClient = new ICResourceClient();
        Thread thread = new Thread(iCResourceClient);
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
        iCResourceClient.init(netResourceObserver);
    }

    public void stop() {
        iCResourceClient.close();
    }

    /**
     * download and upload enqueue the same way. Here they differ only in the log line.
     */
    public void download(String chatId, ResourceTask resourceTask) {
        iCResourceClient.addTask(chatId, resourceTask);
        LogUtil.getInstance().info(LogLevel.DEBUG, "downTask " + "新增下载任务  ：" + " attachID:" + resourceTask.getTempAttachId());
    }

    public void upload(String chatId, ResourceTask resourceTask) {
        iCResourceClient.addTask(chatId, resourceTask);
        LogUtil.getInstance().info(LogLevel.DEBUG, "upTask " + "新增上传任务  ：" + " attachID:" + resourceTask.getTempAttachId());
    }


    public void finalize() throws Throwable {
    }


}
