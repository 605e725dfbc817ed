/*
 * Lets the user edit the server endpoints for IM, the resource port, the cloud disk, xiaoyu and a
 * hidden xmas/H5 section, and stores them in server.xml under the app's files directory. Fields
 * are filled from the ServerConfig singleton, written out by save with an XmlSerializer, then read
 * back through ConfigServerUtil so ServerConfig matches the file. Reset rebuilds ServerConfig from
 * the server.xml asset, refills the fields and saves them. A successful save or a reset sets
 * reStart, and on leaving the screen that flag wipes the app's databases directory and restarts
 * the message service. The hidden H5 section appears after three taps within three seconds,
 * counted through the shared HideClick counter.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ConfigServerUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * 登陆之前的配置页面
 */
public class LoginSetAcitvity extends BaseActivity {
    private TextView title;
    private TextView back;
    private TextView more;
    private EditText imServerET;
    private EditText imPortET;
    private EditText resPortET;
    private EditText cdHostET;
    private EditText cdPortET;
    private EditText xiaoyuHostET;
    private EditText xiaoyuPortET;
    private Button saveBtn;
    private LinearLayout mXmasLayout;
    /* 隐藏的h5页面配置 */
    private EditText h5ServerET;
    private EditText h5PortET;
    private EditText h5KeyCodeET;
    private CheckBox h5EncryParamsCB;
    /**
     * Set by a successful save or a reset and read only in onBackPressed; it is never cleared, so
     * one save is enough to trigger the cleanup on exit.
     */
    private boolean reStart = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set);
        // findView binds the views and also fills them through setData, so the screen opens
        // showing the current ServerConfig values.
        findView();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.header_bar_tv_title);
        back = (TextView) findViewById(R.id.header_bar_tv_back);
        more = (TextView) findViewById(R.id.header_bar_tv_more);
        back.setVisibility(View.VISIBLE);
        more.setVisibility(View.VISIBLE);
        title.setText("设置服务器");
        more.setText("重置");

        imServerET = (EditText) findViewById(R.id.login_set_im_server);
        imPortET = (EditText) findViewById(R.id.login_set_im_port);
        resPortET = (EditText) findViewById(R.id.login_set_res_port);
        cdHostET = (EditText) findViewById(R.id.login_set_cd_server);
        cdPortET = (EditText) findViewById(R.id.login_set_cd_port);
        xiaoyuHostET = (EditText) findViewById(R.id.login_set_xiaoyu_server);
        xiaoyuPortET = (EditText) findViewById(R.id.login_set_xiaoyu_port);
        h5ServerET = (EditText) findViewById(R.id.login_set_h5_server);
        h5KeyCodeET = (EditText) findViewById(R.id.login_set_xmas_keycode);
        h5PortET = (EditText) findViewById(R.id.login_set_h5_port);
        h5EncryParamsCB = (CheckBox) findViewById(R.id.encry_params_cb);
        // Must run after every EditText and the CheckBox above are bound, because setData writes
        // to each of them.
        setData();

        saveBtn = (Button) findViewById(R.id.save_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataToFile();
            }
        });
        // The order matters: the asset config must be loaded into ServerConfig first, setData then
        // copies it into the fields, and saveDataToFile writes those fields to server.xml; saving
        // before setData would store the old field text.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetServerConfig(LoginSetAcitvity.this);
                setData();
                saveDataToFile();
                reStart = true;
            }
        });

        mXmasLayout = (LinearLayout) findViewById(R.id.xmas_Layout);
        // Each tap while the section is hidden adds one to the counter and starts a HideClick that
        // removes it after 3 s. Taps at 0 s, 1 s and 2 s reach 3 and show the section; taps at 0
        // s, 4 s and 5 s peak at 2, because the first tap is removed at 3 s.
        findViewById(R.id.otherLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mXmasLayout.getVisibility() != View.VISIBLE) {
                    HideClick.sIsAlive++;
                    HideClick hideClick = new HideClick();
                    hideClick.start();
                }
                if (HideClick.sIsAlive >= 3) {
                    mXmasLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
     * 保存配置文件并重新加载服务器配置
     */
    private void saveDataToFile() {
        try {
            if (save(LoginSetAcitvity.this)) {
                reStart = true;
                saveServerConfig(LoginSetAcitvity.this);
                Toast.makeText(LoginSetAcitvity.this, "保存成功", Toast.LENGTH_SHORT).show();
                if (!ICContext.getInstance().isAppStoreControllerEmpty()) {
                    ICContext.getInstance().getAppStoreController().closeDB();
                }
            } else {
                Toast.makeText(LoginSetAcitvity.this, "请填写正确的ip地址", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(LoginSetAcitvity.this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirmation dialog whose button calls ConfigUtil's exit, clears its activitySet
     * and marks the next start as a first use.
     */
    private void showComfire1() {
        CustomDialog.Builder build = new CustomDialog.Builder(this);
        build.setTitle("温馨提示");
        build.setMessage("服务器配置已修改，需要重启应用");
        build.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfigUtil.getInst().exit();
                ConfigUtil.getInst().activitySet.clear();
                CacheUtil.getInstance().setIsFirstUse(true);
                dialog.dismiss();
            }
        });
        build.create().show();
    }

    private void setData() {
        imServerET.setText(ServerConfig.getInstance().netType + "://" + ServerConfig.getInstance().imServer);
        imPortET.setText(ServerConfig.getInstance().imPort);
        resPortET.setText(ServerConfig.getInstance().httpPort);
        if (!TextUtils.isEmpty(ServerConfig.getInstance().cloudDiskNetType)) {

            cdHostET.setText(ServerConfig.getInstance().cloudDiskNetType + "://"
                    + ServerConfig.getInstance().cloudDiskHost);
            cdPortET.setText(ServerConfig.getInstance().cloudDiskPort);
        }
        if (!TextUtils.isEmpty(ServerConfig.getInstance().xiaoyuNetType)) {

            xiaoyuHostET.setText(ServerConfig.getInstance().xiaoyuNetType + "://"
                    + ServerConfig.getInstance().xiaoyuHost);
            xiaoyuPortET.setText(ServerConfig.getInstance().xiaoyuPort);
        }

        h5ServerET.setText(ServerConfig.getInstance().xmasNetType + "://" + ServerConfig.getInstance().xmasHost);
        h5PortET.setText(ServerConfig.getInstance().xmasPort);
        h5KeyCodeET.setText(ServerConfig.getInstance().xmasKey);
        // TextUtils.equals accepts null, so an unset encryptdata simply leaves the box unchecked;
        // only the exact string "true" checks it.
        if(TextUtils.equals(ServerConfig.getInstance().encryptdata,"true")){
            h5EncryParamsCB.setChecked(true);
        } else {
            h5EncryParamsCB.setChecked(false);
        }
    }

    /**
     * An IOException is logged and not rethrown, so the reset handler still goes on to setData and
     * saveDataToFile with whatever ServerConfig then holds.
     */
    private void resetServerConfig(Context context) {
        try {
            InputStream in = context.getResources().getAssets()
                    .open("server.xml");
            ConfigServerUtil.getInst().buildConfig(in);
        } catch (IOException e) {
            Log.e("icolleague2.TAG", "找不到assets/目录下的config.xml或者fileendings.xml配置文件", e);
            e.printStackTrace();
        }
    }

    /**
     * The saved copy in the files directory takes priority, and the bundled asset is used only
     * when no saved copy exists yet.
     */
    private void saveServerConfig(Context context) {
        try {
            File file = new File(context.getFilesDir(), "server.xml");
            InputStream in = null;
            if (file.exists()) {
                in = new FileInputStream(file);
                ConfigServerUtil.getInst().buildConfig(in);
            } else {
                in = context.getResources().getAssets()
                    .open("server.xml");
                ConfigServerUtil.getInst().buildConfig(in);
            }
        } catch (IOException e) {
            Log.e("icolleague2.TAG", "找不到assets/目录下的config.xml或者fileendings.xml配置文件", e);
            e.printStackTrace();
        }
    }

    public boolean save(Context context) throws IllegalArgumentException,
            IllegalStateException, IOException {
        String imServer = imServerET.getText().toString();
        String imNetType = "";
        if (imServer.startsWith("https://")) {
            imNetType = "https";
        } else if (imServer.startsWith("http://")) {
            imNetType = "http";
        } else {
            return false;
        }
        // replace removes every occurrence of the prefix, not only the leading one.
        imServer = imServer.replace(imNetType + "://", "");
        String h5Server = h5ServerET.getText().toString();
        String h5NetType = "";
        if (h5Server.startsWith("https://")) {
            h5NetType = "https";
        } else if (h5Server.startsWith("http://")) {
            h5NetType = "http";
        } else {
            h5NetType = "";
        }
        h5Server = h5Server.replace(h5NetType + "://", "");

        String cloudDiskHost = cdHostET.getText().toString();
        String cloudDiskNetType = "";
        if (cloudDiskHost.startsWith("https://")) {
            cloudDiskNetType = "https";
        } else if (cloudDiskHost.startsWith("http://")) {
            cloudDiskNetType = "http";
        } else {
            cloudDiskNetType = "";
        }
        cloudDiskHost = cloudDiskHost.replace(cloudDiskNetType + "://", "");
        String xiaoyuHost = xiaoyuHostET.getText().toString();
        String xiaoyuNetType = "";
        if (xiaoyuHost.startsWith("https://")) {
            xiaoyuNetType = "https";
        } else if (xiaoyuHost.startsWith("http://")) {
            xiaoyuNetType = "http";
        } else {
            xiaoyuNetType = "";
        }
        xiaoyuHost = xiaoyuHost.replace(xiaoyuNetType + "://", "");
        // Opening the stream replaces any previous server.xml, so the whole config is written out
        // again each time.
        File file = new File(context.getFilesDir(), "server.xml");
        FileOutputStream outputStream = new FileOutputStream(file);
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(outputStream, "UTF-8");
        // Writes an XML declaration with UTF-8 encoding and standalone="yes" before the root
        // config element.
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "config");
        serializer.startTag(null, "net-type");
        serializer.text(imNetType);
        serializer.endTag(null, "net-type");
        serializer.startTag(null, "im-server");
        if (TextUtils.isEmpty(imServer)) {
            serializer.text(ServerConfig.getInstance().imServer);
        } else {
            serializer.text(imServer);
        }
        serializer.endTag(null, "im-server");
        serializer.startTag(null, "im-port");
        if (TextUtils.isEmpty(imPortET.getText().toString())) {
            serializer.text(ServerConfig.getInstance().imPort);
        } else {
            serializer.text(imPortET.getText().toString());
        }
        serializer.endTag(null, "im-port");
        serializer.startTag(null, "http-port");
        if (TextUtils.isEmpty(resPortET.getText().toString())) {
            serializer.text(ServerConfig.getInstance().httpPort);
        } else {
            serializer.text(resPortET.getText().toString());
        }
        serializer.endTag(null, "http-port");

        serializer.startTag(null, "cloud-disk-net-type");
        serializer.text(cloudDiskNetType);
        serializer.endTag(null, "cloud-disk-net-type");
        serializer.startTag(null, "cloud-disk-host");
        serializer.text(cloudDiskHost);
        serializer.endTag(null, "cloud-disk-host");
        serializer.startTag(null, "cloud-disk-port");
        // The cloud disk and xiaoyu values are written as typed, with no fallback, so empty fields
        // produce empty elements.
        serializer.text(cdPortET.getText().toString());
        serializer.endTag(null, "cloud-disk-port");

        serializer.startTag(null, "xiaoyu-net-type");
        serializer.text(xiaoyuNetType);
        serializer.endTag(null, "xiaoyu-net-type");
        serializer.startTag(null, "xiaoyu-host");
        serializer.text(xiaoyuHost);
        serializer.endTag(null, "xiaoyu-host");
        serializer.startTag(null, "xiaoyu-port");
        serializer.text(xiaoyuPortET.getText().toString());
        serializer.endTag(null, "xiaoyu-port");

        serializer.startTag(null, "xmas-net-type");
        serializer.text(h5NetType);
        serializer.endTag(null, "xmas-net-type");
        serializer.startTag(null, "xmas-host");
        if (TextUtils.isEmpty(h5ServerET.getText().toString())) {
            serializer.text(ServerConfig.getInstance().xmasHost);
        } else {
            serializer.text(h5Server);
        }
        serializer.endTag(null, "xmas-host");
        serializer.startTag(null, "xmas-port");
        if (TextUtils.isEmpty(h5PortET.getText().toString())) {
            serializer.text(ServerConfig.getInstance().xmasPort);
        } else {
            serializer.text(h5PortET.getText().toString());
        }
        serializer.endTag(null, "xmas-port");
        serializer.startTag(null, "xmas-encryptdata");
        if ( h5EncryParamsCB.isChecked()) {
            serializer.text("true");
        } else {
            serializer.text("false");
        }
        serializer.endTag(null, "xmas-encryptdata");
        serializer.startTag(null, "xmas-keycode");
        if (TextUtils.isEmpty(h5KeyCodeET.getText().toString())) {
            serializer.text(ServerConfig.getInstance().xmasKey);
        } else {
            serializer.text(h5KeyCodeET.getText().toString());
        }
        serializer.endTag(null, "xmas-keycode");
        // The https-ssl and loginInMethod values have no input fields; they are copied from
        // ServerConfig, or written as empty text when unset.
        serializer.startTag(null, "https-ssl");
        if (!TextUtils.isEmpty(ServerConfig.getInstance().httpsSSLName)) {
            serializer.text(ServerConfig.getInstance().httpsSSLName);
        } else {
            serializer.text("");
        }
        serializer.endTag(null, "https-ssl");
        serializer.startTag(null, "loginInMethod");
        if (!TextUtils.isEmpty(ServerConfig.getInstance().loginMethod)) {
            serializer.text(ServerConfig.getInstance().loginMethod);
        } else {
            serializer.text("");
        }
        serializer.endTag(null, "loginInMethod");

        serializer.endTag(null, "config");
        serializer.endDocument();
        // Flush and close come only after endDocument, so the file on disk holds the full closed
        // config element before true is returned.
        outputStream.flush();
        outputStream.close();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The databases path is built from the package name under /data/data. When a message
        // controller exists, it is disconnected and its service restarted after the wipe, before
        // the normal back handling.
        if (reStart) {
            String databases = "/data/data/"+getPackageName()+"/databases";
            FileUtil.deleteFiles(databases);
            if (ICContext.getInstance().getMessageController() != null) {
                ICContext.getInstance().getMessageController().disConnection();
                ICContext.getInstance().getMessageController().startMessageManagerServic(this);
            }
        }
        super.onBackPressed();
    }

    /**
     * Counts recent taps on the hidden trigger: each tap adds one to the counter before the thread
     * starts, and each run removes it again after 3 seconds.
     */
    static class HideClick extends Thread {

        /**
         * Incremented on the UI thread by the hidden-trigger listener and decremented by each
         * HideClick thread once its 3-second sleep ends.
         */
        public static volatile int sIsAlive;// 连续点击的的次数

        @Override
        public void run() {
            try {
                // An interrupt is only printed; the decrement below still runs, so an interrupted
                // thread ends its tap's count early.
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The guard keeps the counter from going below zero.
            if (sIsAlive > 0) {
                sIsAlive--;
            }
            super.run();
        }
    }
}
