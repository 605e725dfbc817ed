/*
 * Runs one upload or download over HTTP on whatever thread executes it, then reports back to the
 * resource client. run builds a connection with buildConnection and stores it in a field that
 * executeUpload and executeDownload both read, then picks the transfer from the task's method.
 * Upload writes a multipart body whose parts depend on the attachment type and parses the JSON
 * reply into a success flag and an attachment id, while download streams the response body into
 * the task's file. Progress goes to the client through notifyProgress, and the finally block in
 * run hands the finished task to the client's taskFinishedListen.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.bean.UploadResponseBean;
import com.velnevik.icolleague2.cmp.message.service.bean.UploadV1ResponseBean;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 任务线程需要根据任务的属性来决定上传还是下载，同时需要跟资源管理器保持交互来判定任务执行的结果
 */
public class ResourceTaskWorker implements Runnable
{
    /**
     * Receives progress updates and the end-of-task callback; it must be set before run, because
     * the finally block calls it on success and on failure alike.
     */
    private ICResourceClient iCResourceClient;

    private ResourceTask resourceTask;

    /**
     * Assigned in run and read by both execute methods, so those methods work only after run has
     * built the connection.
     */
    private HttpURLConnection httpURLConnection;

    private String sessionKey;

    /**
     * Chunk size in bytes for copying file and response data: 2048 unless the task supplies a
     * positive size.
     */
    private int bufferSize;

    public ResourceTaskWorker()
    {
        bufferSize = 2048;
    }

    public ResourceTaskWorker(ICResourceClient iCResourceClient)
    {
        bufferSize=2048;
        this.iCResourceClient = iCResourceClient;
    }

    public void setICResourceClient(ICResourceClient iCResourceClient)
    {
        this.iCResourceClient = iCResourceClient;
    }

    public void setResourceTask(ResourceTask resourceTask)
    {
        this.resourceTask = resourceTask;
    }

    public void run()
    {
        // 用于标识该任务是否执行成功
        ResourceTaskResult resultBundle = resourceTask.getResult();

        // The method sets both the HTTP verb, through buildConnection, and which transfer runs; a
        // method that is neither DOWNLOAD nor UPLOAD builds a connection, transfers nothing and
        // leaves the result as it was.
        ResourceTaskMethod httpMethod = resourceTask.getMethod();

        String httpAPI = resourceTask.getUrl();

        if(resourceTask.getBufferSize()>0){
            bufferSize=resourceTask.getBufferSize();
        }


        // Any IOException or runtime error from either transfer reaches the catch below, which
        // marks the result failed and keeps the exception's message.
        try
        {
            // 初始化链接
            httpURLConnection = buildConnection(httpAPI, httpMethod);

            // 对应httpmethod的执行任务方法
            if (ResourceTaskMethod.DOWNLOAD.equals(httpMethod))
            {
                executeDownload(null, null, null, resultBundle);
            }

            // 对应httpmethod的执行任务方法
            else if (ResourceTaskMethod.UPLOAD.equals(httpMethod))
            {
                executeUpload(null, resultBundle);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (ResourceTaskMethod.DOWNLOAD.equals(httpMethod))
            {
                LogUtil.getInstance().info(LogLevel.DEBUG,resourceTask.getTempAttachId()+"下载失败");
            }
            else if(ResourceTaskMethod.UPLOAD.equals(httpMethod))
            {
                LogUtil.getInstance().info(LogLevel.DEBUG,resourceTask.getTempAttachId()+"上传失败");
            }
            resultBundle.setResult(false);
            resultBundle.setExceptionInfo(e.getMessage());
        }
        finally
        {
            // The null check covers the case where buildConnection itself threw before the field
            // was assigned.
            if (null != httpURLConnection)
            {
                httpURLConnection.disconnect();
            }
            resourceTask.setResult(resultBundle);
            // 调用资源管理器的结束监听，用于处理任务结束行为
            iCResourceClient.taskFinishedListen(this, resourceTask);
        }
    }

    /**
     * Builds a multipart/form-data request by hand and parses the server's JSON reply. Rich text
     * sends type and cont parts, location sends type, cont, lat and lng, and any other type sends
     * the file, then type, plus a time part for audio. With no mime type, only the opening
     * boundary is written.
     */
    private void executeUpload(InputStream cmpInputStream, ResourceTaskResult resultBundle) throws IOException
    {
        String boundary = "ERoSOfY8d8fvKD10Xg_nUJw0y8xmQqGavyAS";

        String sourceFileName = "";

        String sourceFilePath = "";

        String attachId = "";

        // Replaces the form-urlencoded Content-Type set in buildConnection; it has to come before
        // getOutputStream, because request headers can no longer be changed once the connection is
        // open.
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        StringBuilder sendBuilder = new StringBuilder();

        OutputStream outPutStream = new DataOutputStream(httpURLConnection.getOutputStream());

        //1.先写入分界线
        sendBuilder.append("--").append(boundary).append("\r\n");

        // The first part of each branch follows this opening boundary directly, which is why none
        // of those first parts writes a boundary of its own.
        outPutStream.write(sendBuilder.toString().getBytes());

        sourceFileName = resourceTask.getSourceFileName();

        sourceFilePath = resourceTask.getSourceFilePath();

        if (resourceTask.getMimeType() != null)
        {
            // Each part is its headers, a blank line, the value, then CRLF; a boundary line
            // separates parts, and a boundary followed by -- ends the body.
            if (resourceTask.getMimeType().equals(IcolleagueProtocol.AttachmmentType.RICHTEXT))
            {
                outPutStream.write(("Content-Disposition: form-data; name=\"" + "type" + "\"" + "\r\n").getBytes());
                outPutStream.write(("Content-Type: text/plain; charset=ISO-8859-1" + "\r\n").getBytes());
                outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                outPutStream.write("\r\n".getBytes());
                outPutStream.write((resourceTask.getMimeType().getNumber() + "").getBytes());
                outPutStream.write("\r\n".getBytes());
                // 写入文本数据
                outPutStream.write(("--" + boundary + "\r\n").getBytes());
                outPutStream.write(("Content-Disposition: form-data; name=\"" + "cont" + "\"" + "\r\n").getBytes());
                outPutStream.write(("Content-Type: text/plain; charset=UTF-8" + "\r\n").getBytes());
                outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                outPutStream.write("\r\n".getBytes());
                outPutStream.write(resourceTask.getCont().getBytes());
                outPutStream.write("\r\n".getBytes());
                outPutStream.write(("--" + boundary + "--" + "\r\n").getBytes());
            }
            else if (!resourceTask.getMimeType().equals(IcolleagueProtocol.AttachmmentType.Location))
            {


                String encodeUrlParam = "";



                    // The URL-encoded file name serves as both the part name and the filename, for
                    // example my file.jpg becomes my+file.jpg.
                    encodeUrlParam = URLEncoder.encode(sourceFileName, "utf-8");



                StringBuilder tempBuilder = new StringBuilder();

                tempBuilder.append("Content-Disposition: form-data; name=\"" + encodeUrlParam + "\";");

                tempBuilder.append("filename=\"" + encodeUrlParam + "\"" + "\r\n");

                outPutStream.write(tempBuilder.toString().getBytes());

                outPutStream.write(("Content-Type:application/octet-stream" + "\r\n").getBytes());

                outPutStream.write(("Content-Transfer-Encoding: binary" + "\r\n").getBytes());

                outPutStream.write("\r\n".getBytes());

                FileInputStream in = new FileInputStream(sourceFilePath);

                // For a file just opened, available() gives its remaining length, which serves as
                // the total for the percentage.
                float uploadSize = in.available();

                byte bs[] = new byte[bufferSize];

                int len = 0;

                float nowSize=0;

                int progress=0;

                LogUtil.getInstance().info(LogLevel.DEBUG,"upTask上传任务进行中 ： attachID : "+resourceTask.getTempAttachId());

                try
                {
                while ((len = in.read(bs)) != -1){

                    outPutStream.write(bs, 0, len);

                    nowSize+=len;

                    int result = (int)((nowSize/uploadSize)*100);

                    // Progress is reported only when the percentage has grown by at least 2 points
                    // since the last report: starting from 0, a computed 1 is skipped, and 2 is
                    // sent and becomes the new baseline.
                    if(result-progress>1){

                        progress=result;

                        notifyProgress(nowSize,  uploadSize);
                    }

                }

                }
                finally
                {
                    // The file is closed even if writing to the connection fails, and the
                    // exception still propagates to run.
                    in.close();
                }
                outPutStream.write("\r\n".getBytes());

                // 类型
                outPutStream.write(("--" + boundary + "\r\n").getBytes());
                outPutStream.write(("Content-Disposition: form-data; name=\"" + "type" + "\"" + "\r\n").getBytes());
                outPutStream.write(("Content-Type: text/plain; charset=ISO-8859-1" + "\r\n").getBytes());
                outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                outPutStream.write("\r\n".getBytes());
                outPutStream.write((resourceTask.getMimeType().getNumber() + "").getBytes());
                outPutStream.write("\r\n".getBytes());

                //音频 上传 录音时间
                if (resourceTask.getMimeType().equals(IcolleagueProtocol.AttachmmentType.AUDIO))
                {
                    // Audio adds a time part holding the task's audio length as text; other types
                    // close the body right after the type part.
                    outPutStream.write(("--" + boundary + "\r\n").getBytes());
                    outPutStream.write(("Content-Disposition: form-data; name=\"" + "time" + "\"" + "\r\n").getBytes());
                    outPutStream.write(("Content-Type: text/plain; charset=ISO-8859-1" + "\r\n").getBytes());
                    outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                    outPutStream.write("\r\n".getBytes());
                    outPutStream.write(resourceTask.getAudioLenght().getBytes());
                    outPutStream.write("\r\n".getBytes());

                    outPutStream.write(("--" + boundary + "--" + "\r\n").getBytes());
                }
                else
                {
                    outPutStream.write(("--" + boundary + "--" + "\r\n").getBytes());
                }

            }
            else
            {

                //2.第二部分 类型
                outPutStream.write(("Content-Disposition: form-data; name=\"" + "type" + "\"" + "\r\n").getBytes());
                outPutStream.write(("Content-Type: text/plain; charset=ISO-8859-1" + "\r\n").getBytes());
                outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                outPutStream.write("\r\n".getBytes());
                outPutStream.write((resourceTask.getMimeType().getNumber() + "").getBytes());
                outPutStream.write("\r\n".getBytes());
                // 写入文本数据
                outPutStream.write(("--" + boundary + "\r\n").getBytes());
                outPutStream.write(("Content-Disposition: form-data; name=\"" + "cont" + "\"" + "\r\n").getBytes());
                outPutStream.write(("Content-Type: text/plain; charset=UTF-8" + "\r\n").getBytes());
                outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                outPutStream.write("\r\n".getBytes());
                outPutStream.write(resourceTask.getCont().getBytes());
                outPutStream.write("\r\n".getBytes());
                // After the type and cont parts, location adds lat and lng parts read from cont as
                // a JSON object.
                outPutStream.write(("--" + boundary + "\r\n").getBytes());
                try
                {
                    // If cont is not a JSON object with lat and lng, the exception is printed and
                    // the reply is still read, but no lat, lng or closing boundary is written.
                    JSONObject object = new JSONObject(resourceTask.getCont());
                    String lat=object.getString("lat");
                    String lng=object.getString("lng");
                    outPutStream.write(("Content-Disposition: form-data; name=\"" + "lat" + "\"" + "\r\n").getBytes());
                    outPutStream.write(("Content-Type: text/plain; charset=UTF-8" + "\r\n").getBytes());
                    outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                    outPutStream.write("\r\n".getBytes());
                    outPutStream.write((lat + "").getBytes());
                    outPutStream.write("\r\n".getBytes());
                    outPutStream.write(("--" + boundary + "\r\n").getBytes());
                    outPutStream.write(("Content-Disposition: form-data; name=\"" + "lng" + "\"" + "\r\n").getBytes());
                    outPutStream.write(("Content-Type: text/plain; charset=UTF-8" + "\r\n").getBytes());
                    outPutStream.write(("Content-Transfer-Encoding: 8bit" + "\r\n").getBytes());
                    outPutStream.write("\r\n".getBytes());
                    outPutStream.write((lng + "").getBytes());
                    outPutStream.write("\r\n".getBytes());
                    outPutStream.write(("--" + boundary + "--" + "\r\n").getBytes());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }
        // getInputStream then waits for the reply and throws an IOException for an error status
        // such as 404, which run records as a failure.
        outPutStream.flush();
        /**
         * 读取服务器端返回的内容
         */
        InputStream is = httpURLConnection.getInputStream();
        int ch;
        StringBuilder resultBuilder = new StringBuilder();
        boolean result = false;
        String info = "";
        // The body is decoded as UTF-8, one char at a time.
        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        while ((ch = reader.read()) != -1) {
            resultBuilder.append((char) ch);
        }

        // The URL suffix picks the reply format. A URL ending in upload-v1 does not end in upload,
        // so the branches never overlap, and any other URL leaves result false and attachId empty.
        if (resourceTask.getUrl().endsWith("upload")) {
            try {
                UploadResponseBean uploadResponseBean = (UploadResponseBean) new Gson().fromJson(resultBuilder.toString(), UploadResponseBean.class);
                // Replies in this format count as success when either the success flag is set or
                // the code is 1000.
                result = uploadResponseBean.success || TextUtils.equals(uploadResponseBean.code, "1000");
                attachId = uploadResponseBean.data;
                info = uploadResponseBean.message;
            } catch (Exception e) {
                // A body that is empty or not valid JSON for this bean leaves result false and
                // attachId empty.
                e.printStackTrace();
            }

        } else if (resourceTask.getUrl().endsWith("upload-v1")) {
            try {
                UploadV1ResponseBean uploadResponseBean = (UploadV1ResponseBean) new Gson().fromJson(resultBuilder.toString(), UploadV1ResponseBean.class);
                // The v1 format signals success only through code 1000 and nests the attachment id
                // under data.
                result = TextUtils.equals(uploadResponseBean.code, "1000");
                attachId = uploadResponseBean.data.attachId;
                info = uploadResponseBean.message;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        resultBundle.setResult(result);
        resultBundle.setInfo(info);


        resourceTask.setSourceFilePath(sourceFilePath);

        resourceTask.setAttachId(attachId);

        // Replaces the server message stored above with the raw reply text, so info ends up
        // holding the whole response body.
        resultBundle.setInfo(resultBuilder.toString());

        outPutStream.close();

        // 上传成功后保存文件
        if (!TextUtils.isEmpty(sourceFilePath) && result)
        {
            // The file is kept in app storage only after a successful upload of a task that has a
            // file path.
            FileUtil.saveFileToApp(sourceFilePath);
        }
    }

    /**
     * Sends the request with an empty body, and on HTTP 200 streams the response into the file at
     * the task's source path. Any other status marks the result failed with a download-failed
     * message and never opens the file.
     */
    private void executeDownload(OutputStream cmpOutputStream, FileOutputStream fileOutputStream,
            InputStream cmpInputStream, ResourceTaskResult resultBundle)
            throws IOException
    {
        // With doOutput enabled, the output stream is opened and flushed before getResponseCode
        // sends the request and blocks for the status line.
        OutputStream outPutStream = httpURLConnection.getOutputStream();
        outPutStream.flush();
        // 获取服务端响应回来的结果，并以此来判断任务是否成功
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == 200)
        {
            LogUtil.getInstance().info(LogLevel.DEBUG,"downTask attachId:"+this.resourceTask.getTempAttachId()+"下载服务器连接成功，ResponseCode() == 200");
            String contentType = httpURLConnection.getContentType();
            InputStream inputStream = httpURLConnection.getInputStream();
            // The target file is created or truncated only once the status is 200.
            FileOutputStream outputStream = new FileOutputStream(resourceTask.getSourceFilePath());
            try
            {
            byte buf[] = new byte[bufferSize];

            LogUtil.getInstance().info(LogLevel.DEBUG,"downTask attachId:"+this.resourceTask.getTempAttachId()+"文件下载中");


            // getContentLength returns -1 when the length is unknown or larger than an int, which
            // makes the percentage negative, so no progress is reported.
            float allSize=httpURLConnection.getContentLength();

            float nowSize=0;

            int progress=0;

            int len = 0;
            while ((len = inputStream.read(buf)) != -1)
            {
                outputStream.write(buf, 0, len);

                nowSize+=len;

                int result = (int)((nowSize/allSize)*100);

                // This is the same 2-point threshold as upload: with a 10000-byte body, the first
                // report comes once at least 200 bytes have arrived.
                if(result-progress>1){

                    progress=result;

                    notifyProgress(nowSize,  allSize);

                }
            }
            }
            finally
            {
                // Both streams are closed even when a read or write fails; the exception then
                // reaches run, which marks the task failed, and the bytes already written stay in
                // the file.
                outputStream.close();
                inputStream.close();
            }

            LogUtil.getInstance().info(LogLevel.DEBUG,"downTask attachId:"+this.resourceTask.getTempAttachId()+"文件下载成功");

            StringBuffer buffer = new StringBuffer();
            buffer.append("文件下载成功");
            // The info text means "file downloaded successfully"; the failure branch below stores
            // "file download failed" instead.
            resultBundle.setResult(true);
            resultBundle.setInfo(buffer.toString());
            resourceTask.setSourceFilePath(resourceTask.getSourceFilePath());

        }
        else
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("文件下载失败");
            resultBundle.setResult(false);
            resultBundle.setInfo(buffer.toString());
        }
    }

    /**
     * 创建httpurlconnection

     * @return httpurlconnection
     * @throws IOException
     */
    public HttpURLConnection buildConnection(String httpAPI, ResourceTaskMethod httpMethod)
            throws IOException
    {
        // Builds the connection but does not open it: the verb comes from the method's attribute,
        // and reads and connects each time out after 60000 ms.
        URL url = new URL(httpAPI);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(httpMethod.getAttr());
        conn.setReadTimeout(60000);
        conn.setConnectTimeout(60000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");

        // The access token header is sent only when the cache reports a logged-in user.
        if (CacheUtil.getInstance().isLogin()) {
            conn.setRequestProperty("access_token", CacheUtil.getInstance().getToken());
            conn.setRequestProperty("access_token", CacheUtil.getInstance().getToken());
        }

        // This default content type serves downloads; executeUpload replaces it with multipart
        // before writing.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Output is enabled for every task, since downloads also open the output stream before
        // reading the status.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * 回调给通知管理器进行进度回调
     *
     * @param progress
     * @param allSize
     */
    private void notifyProgress(float progress, float allSize)
    {

        // Progress is forwarded only while the client reports a first-task chat id, and the client
        // receives an int percentage; for example, 512 of 2048 bytes gives 25.
        if (iCResourceClient.getFirstTaskChatId() != null)
        {
            iCResourceClient.notifyProgress(resourceTask, (int) ((progress/allSize)*100));
        }
    }

    public void finalize() throws Throwable
    {
    }

}
