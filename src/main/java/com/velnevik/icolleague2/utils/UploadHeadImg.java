/*
 * Sends one image file as a single multipart "file" part in a POST and reports the outcome to the
 * TaskResult listener. ReqType decides whether ConfigUtil gives the chat or the contact URL for
 * the given id. The session from CacheUtil travels as an auth_token header. Every exception,
 * including a missing file or a network failure, goes to taskResultFail, and the connection is
 * disconnected in every case. The listener is read only when the request ends, so it may be set
 * any time before that; if it is null, the result is dropped.
 */
package com.velnevik.icolleague2.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads a head image (of a group chat or of a user) as multipart form data to the head image
 * service, on a thread of its own; the answer goes to the TaskResult set.
 */
public class UploadHeadImg implements Runnable {

    public enum ReqType {
        CHAT, CONTACT
    }

    private final String id;
    private final String filePath;
    private final ReqType reqType;
    /**
     * volatile because setTaskResult may run on a different thread from run. run copies it into a
     * local so the null check and the call see the same listener.
     */
    private volatile TaskResult taskResult;

    public UploadHeadImg(String id, String filePath, ReqType reqType) {
        this.id = id;
        this.filePath = filePath;
        this.reqType = reqType;
    }

    public void setTaskResult(TaskResult taskResult) {
        this.taskResult = taskResult;
    }

    String getUploadUrl() {
        return reqType == ReqType.CHAT ? ConfigUtil.getInst().getUploadChatHeadUrl(id)
                : ConfigUtil.getInst().getUploadContactHeadUrl(id);
    }

    @Override
    public void run() {
        // A random UUID as the boundary is unlikely to occur inside the image bytes, where it
        // would cut the part short.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            // A missing file only shows up when the FileInputStream opens, after the part header
            // has been written. The exception then goes to taskResultFail.
            File file = new File(filePath);
            String url = getUploadUrl();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            String session = CacheUtil.getInstance().getSession();
            if (session != null) {
                connection.setRequestProperty("auth_token", session);
            }
            // Opening the output stream starts the request, so every header must already be set
            // before this line.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file part, then the boundary followed by "--" closes the whole
            // body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            // For 4xx and 5xx codes getInputStream throws, so the body is read from the error
            // stream instead.
            String body = HttpPost.read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            TaskResult result = taskResult;
            if (result != null) {
                // The upload URL is passed in the third argument.
                result.taskResult(body, code, url);
            }
        } catch (Exception e) {
            TaskResult result = taskResult;
            if (result != null) {
                result.taskResultFail(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
