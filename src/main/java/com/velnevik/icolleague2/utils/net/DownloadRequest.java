/*
 * Builds a GET that downloads a file, either whole or resumed from a byte offset; the URL itself
 * is the request tag, so a download can be matched to its address.
 */
package com.velnevik.icolleague2.utils.net;

import okhttp3.Request;

public class DownloadRequest implements NetWorkRequest{
    private Request.Builder rqtBuilder;


    /**
     * range is the first byte wanted, with no end, e.g. 1024 sends bytes=1024- for everything from
     * offset 1024 on; 0 asks for the whole file.
     */
    public DownloadRequest(String downLoadUrl, long range) {
        //通过RANGE来告诉服务请求端要下载的文件的范围：range-start,range-end
        rqtBuilder = new Request.Builder()
                .url(downLoadUrl)
                .header("Accept-Encoding", "gzip,deflate")// 禁止okhttp的gzip
                .header("Charset", "UTF-8")
                .header("Accept-Language", "UTF-8")
                .header("RANGE", "bytes=" + range + "-")
                .tag(downLoadUrl);

    }

    public DownloadRequest(String downLoadUrl) {
        rqtBuilder = new Request.Builder()
                .url(downLoadUrl)
                .header("Accept-Encoding", "gzip,deflate")// 禁止okhttp的gzip
                .header("Charset", "UTF-8")
                .header("Accept-Language", "UTF-8")
                .tag(downLoadUrl);
    }

    @Override
    public Request getRequest() {


        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
