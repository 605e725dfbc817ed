/*
 * Reads the call's parameters, sends a download request and returns at once; the page gets its
 * answer later through the NetWorkCallback. A 2xx response stream is handed to
 * JqXmasDownloadHelper on the UI thread, and on completion the page receives the saved path and
 * the file is opened. Any failure answers the page's error callback on the UI thread.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import android.text.TextUtils;

import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.base.xmasnet.JqXmasDownloadCallback;
import com.velnevik.base.xmasnet.JqXmasDownloadHelper;
import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;
import com.velnevik.icolleague2.browserplugin.request.FileDownloadRequst;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.MD5Util;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;

import okhttp3.Response;

/**
 * "fileDownload" of an EMM page: param {"url": .., "postData": .., "fileName": ..}. The file is fetched (a POST of
 * postData), saved in the app's file folder with a progress dialog, opened, and its path handed back to the page.
 */
public class FileDownloadPlugin extends EMMJSPlugin {

    @Override
    public boolean execute(final EMMJSMethod action) {
        final String url;
        final String postData;
        final String fileName;
        try {
            JSONObject param = new JSONObject(action.getParam());
            // getString throws when "url" is missing, just as malformed JSON does; either way the
            // page gets the parameter error message.
            url = param.getString("url");
            postData = param.optString("postData", "");
            String name = param.optString("fileName", "");
            if (TextUtils.isEmpty(name)) {
                // The name comes from the url's last segment without its query:
                // ".../docs/report.pdf?v=2" gives "report.pdf".
                String last = url.substring(url.lastIndexOf('/') + 1);
                int query = last.indexOf('?');
                name = query >= 0 ? last.substring(0, query) : last;
            }
            // An empty name (a url ending in "/") or one containing ".." is replaced by the MD5 of
            // the url, so a parent reference can't take the file out of the folder.
            if (TextUtils.isEmpty(name) || name.contains("..")) {
                name = MD5Util.MD5(url);
            }
            fileName = name;
        } catch (Exception e) {
            loadError(action, "参数错误");
            return true;
        }
        FileDownloadRequst request = new FileDownloadRequst(url, postData);
        NetWork.getInstance().sendDownloadRequest(request, new NetWorkCallback() {
            @Override
            public void success(String result, Response response, Object... params) {
                // The params are the status code, the response stream and the content length; a
                // missing length becomes -1, and a missing code becomes 0, which fails the 2xx
                // check.
                int code = params.length > 0 && params[0] instanceof Integer ? (Integer) params[0] : 0;
                final InputStream in = params.length > 1 ? (InputStream) params[1] : null;
                final long total = params.length > 2 && params[2] instanceof Long ? (Long) params[2] : -1;
                if (in == null || code < 200 || code >= 300) {
                    // On failure the response body is closed so its connection is released.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    error("下载失败");
                    return;
                }
                final File folder = new File(FileUtil.DIRPATH_FILE);
                // Makes sure the target folder exists; an existing folder is left as is.
                folder.mkdirs();
                // The download, with its progress dialog, is started on the UI thread even though
                // this callback may run elsewhere.
                ctx.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JqXmasDownloadHelper.download(ctx.getActivity(), in, total, new File(folder, fileName), false,
                                new JqXmasDownloadCallback() {
                                    @Override
                                    public void onDownloadCompleted(File file) {
                                        // JSONObject.quote escapes the path, including quotes and
                                        // backslashes, into a valid JSON string.
                                        loadSuccess(action, "{\"filepath\":" + JSONObject.quote(file.getAbsolutePath()) + "}");
                                        JQFileOpenHelper.open(ctx.getActivity(), file);
                                    }
                                });
                    }
                });
            }

            @Override
            public void fail(int code, final String message, Object... params) {
                error(message);
            }

            // Posts the error answer to the UI thread, where the success answer is also given.
            private void error(final String message) {
                ctx.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadError(action, message);
                    }
                });
            }
        });
        return true;
    }
}
