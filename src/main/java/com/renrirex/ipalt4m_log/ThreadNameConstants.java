/*
 * Thread names used by the SDK, each prefixed with "SA."; LogAPI names its task-queue thread with
 * THREAD_TASK_QUEUE.
 */
package com.renrirex.ipalt4m_log;

public interface ThreadNameConstants {
    String THREAD_TASK_QUEUE = "SA." + "TaskQueueThread";
    String THREAD_SEND_DISTINCT_ID = "SA." + "SendDistinctIDThread";
    String THREAD_DEEP_LINK_REQUEST = "SA." + "DeepLinkRequest";

    String THREAD_GET_SDK_REMOTE_CONFIG = "SA." + "GetSDKRemoteConfigThread";
    String THREAD_APP_END_DATA_SAVE_TIMER = "SA." + "AppEndDataSaveTimerThread";
   }
