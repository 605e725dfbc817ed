package com.velnevik.icolleague2.utils;

/**
 * Result of a background HTTP task (HttpPost, UploadHeadImg), called on the task's thread: the
 * response body, the HTTP status code and the status message, or the failure.
 */
public interface TaskResult {
    void taskResult(String response, int responseCode, String responseMessage);

    void taskResultFail(Exception e);
}
