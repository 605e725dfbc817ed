/*
 * Front end for resource transfers. It owns an ICResourceClient and starts that client's
 * scheduling thread at construction, then forwards upload, download and priority-session calls to
 * it. It also turns finished and progress callbacks into ResourceMessage objects and passes them
 * to MessageBizControl.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * Function 资源管理
 */
public class ICResourceControl {

    public void finalize() throws Throwable {

    }

    public ICResourceIndexService iCResourceIndexService;

    private ICResourceClient iCResourceClient;

    public ICResourceControl() {
        iCResourceClient = new ICResourceClient();
        // init must come before the thread starts, because the run loop reads the task map and
        // worker queue that init creates. The back reference is set before the start so that
        // worker callbacks have a control to report to.
        iCResourceClient.init();
        iCResourceClient.setICResourceControl(this);
        new Thread(iCResourceClient).start();
    }

    /**
     * Only stops the scheduling loop at its next check; tasks already dispatched are not cancelled
     * here.
     */
    public void stop() {
        iCResourceClient.close();
    }

    /**
     * 当进入会话窗口，为了使会话窗口中资源文件优先下载或上传，需调用此方法
     */
    public void setFirstTaskChatId(String firstTaskChatId) {
        iCResourceClient.setFirstTaskChatId(firstTaskChatId);
    }

    /**
     * 当退出会话窗口，需调用此方法
     */
    public void removeFirstTaskChatId() {
        iCResourceClient.removeFirstChatId();
    }

    /**
     * @return 优先处理任务的会话Id
     */
    public String getFirstTaskChatId() {
        return iCResourceClient.getFirstTaskChatId();
    }


    /**
     * Function 下载任务
     */
    public void download(String sessionFlag, ResourceTask resourceTask) {
        // Download and upload queue tasks the same way. The direction is carried by the task's own
        // method, and only the log text differs.
        iCResourceClient.addTask(sessionFlag, resourceTask);
        LogUtil.getInstance().info(LogLevel.DEBUG, "downTask 新增下载任务  ： attachID:" + resourceTask.getTempAttachId());
    }

    /**
     * Function 上传任务
     */
    public void upload(String sessionFlag, ResourceTask resourceTask) {
        iCResourceClient.addTask(sessionFlag, resourceTask);
        LogUtil.getInstance().info(LogLevel.DEBUG, "upTask 新增上传任务  ： attachID:" + resourceTask.getTempAttachId());
    }

    /**
     * Function 通知任务完成
     */
    public void notifyFinished(ResourceTask resourceTask) {
        ResourceMessage resourceMessage = new ResourceMessage();
        resourceMessage.setAttachId(resourceTask.getAttachId());
        resourceMessage.setTempAttachId(resourceTask.getTempAttachId());
        resourceMessage.setMessageId(resourceTask.getMessageId());
        resourceMessage.setChatId(resourceTask.getChatId());
        resourceMessage.setMethod(resourceTask.getMethod());
        resourceMessage.setIsRetry(resourceTask.getIsRetry());
        resourceMessage.setContent(resourceTask.getCont());
        // Success is read from the task result. A failed task is still marked finished, but it
        // gets no progress or isSuccess set here.
        resourceMessage.setSuccess(resourceTask.getResult().isResult());
        resourceMessage.setSourceFilePath(resourceTask.getSourceFilePath());
        resourceMessage.setIsFinish(true);
        if (resourceTask.getResult().isResult()) {
            // A successful task is reported at 100 percent.
            resourceMessage.setProgress(100f);
            resourceMessage.setIsSuccess(true);
        }
        MessageBizControl.getInstance().notifyResourceTaskFinished(resourceMessage);
    }

    /**
     * Function 通知任务进度
     */
    public void notifyProgress(ResourceTask resourceTask, float progress) {
        // Progress messages carry only identity, method, content and progress; isFinish is not set
        // here.
        ResourceMessage resourceMessage = new ResourceMessage();
        resourceMessage.setAttachId(resourceTask.getAttachId());
        resourceMessage.setTempAttachId(resourceTask.getTempAttachId());
        resourceMessage.setMessageId(resourceTask.getMessageId());
        resourceMessage.setChatId(resourceTask.getChatId());
        resourceMessage.setMethod(resourceTask.getMethod());
        resourceMessage.setProgress(progress);
        resourceMessage.setContent(resourceTask.getCont());
        MessageBizControl.getInstance().notifyResourceTaskProgress(resourceMessage);
    }

}
