package com.velnevik.icolleague2.cmp;

import android.content.Context;

import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.LoginRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.SynSysMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.BaseDBUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogConfig;
import com.velnevik.icolleague2.utils.log.LogSwitch;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.ic.IcServer;
import server.im.ImServer;

/**
 * What the app's start does for the messaging part, against the IM and iColleague stand-ins on
 * this machine: settings pointing at them, caches, log, the IM connection and a login.
 */
public final class ImTestSupport {

    private static boolean picassoSet;

    private ImTestSupport() {
    }

    public static void start() throws Exception {
        ImServer.stop();
        IcServer.stop();
        int imPort = ImServer.start(0);
        int httpPort = IcServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        ICContext.getInstance().setAndroidContext(context);
        CacheUtil.getInstance().init(context);
        DeviceUtils.init(context);
        LogUtil.getInstance().init(new LogConfig().setContext(context).setLogSwitch(LogSwitch.CLOSE)
                .setLogPath(context.getCacheDir() + "/log/"));
        ServerConfig.getInstance().netType = "http";
        ServerConfig.getInstance().imServer = "127.0.0.1";
        ServerConfig.getInstance().imPort = String.valueOf(imPort);
        ServerConfig.getInstance().httpPort = String.valueOf(httpPort);
        // server.xml without <ic-pwd-unsave-to-file>1</...>: the password is kept (the sign-on sends it)
        ServerConfig.getInstance().setSavePwd(true);
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            // as ICApplicationController.initImageLoader (screens show head images through it)
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
        }
        if (!picassoSet) {
            // Picasso 2.5 picks its OkHttp downloader when com.squareup.okhttp is on the class path,
            // and the OkHttp 1 copy Cordova brings lacks what that downloader calls: plain
            // HttpURLConnection downloads instead (the app's start would do the same).
            try {
                com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(context)
                        .downloader(new com.squareup.picasso.UrlConnectionDownloader(context)).build());
            } catch (IllegalStateException alreadySet) {
                // another test of this run made the instance first
            }
            picassoSet = true;
        }
        BaseDBUtil.reset();
        IColleagueClient client = IColleagueClient.getInstance().init();
        NetWork.getInstance().connect();
        client.start();
    }

    public static void stop() throws Exception {
        IColleagueClient.getInstance().close();
        MessageSubject.getInstance().clearAllObserver();
        // the sender thread ends only at its next turn
        Thread.sleep(1200);
        ImServer.stop();
        IcServer.stop();
    }

    public static IcolleagueProtocol.Message await(IcolleagueProtocol.MSG type, Runnable action) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<IcolleagueProtocol.Message> got = new AtomicReference<IcolleagueProtocol.Message>();
        IMessageObserver observer = new IMessageObserver() {
            @Override
            public void receive(IcolleagueProtocol.Message message) {
                got.set(message);
                latch.countDown();
            }
        };
        MessageSubject.getInstance().addObserver(observer, type);
        action.run();
        if (!latch.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("no " + type);
        }
        MessageSubject.getInstance().removeObserver(observer, type);
        return got.get();
    }

    /** As GTXLoginActivity: login, keep the user, synchronise; returns when the session is online. */
    public static void login(final String user, final String password) throws Exception {
        IcolleagueProtocol.Message login = await(IcolleagueProtocol.MSG.Login_Response, new Runnable() {
            @Override
            public void run() {
                NetWork.getInstance().sendMessage(LoginRequestTool.buildLoginRequestMessage(user, password));
            }
        });
        CacheUtil.getInstance().setUserName(user);
        CacheUtil.getInstance().setPwd(password);
        CacheUtil.getInstance().setUserId(login.getResponse().getLogin().getUserId());
        CacheUtil.getInstance().setToken(login.getResponse().getLogin().getToken());
        CacheUtil.getInstance().setSession(login.getResponse().getLogin().getSessionId());
        BaseDBUtil.reset();
        await(IcolleagueProtocol.MSG.SynSysMessage_Response, new Runnable() {
            @Override
            public void run() {
                NetWork.getInstance().sendMessage(SynSysMessageRequestTool.bulidSynSysMessageRequest());
            }
        });
        for (int i = 0; i < 50 && !CacheUtil.getInstance().isNetWorkAvailable(); i++) {
            Thread.sleep(100);
        }
        // then the single sign-on, whose auth_token becomes the session the HTTP requests carry
        final String imSession = CacheUtil.getInstance().getSession();
        com.velnevik.icolleague2.utils.net.NetWork.getInstance()
                .sendSSORequest(new com.velnevik.icolleague2.utils.net.GetSsoRequst(), null);
        for (int i = 0; i < 50 && android.text.TextUtils.equals(imSession, CacheUtil.getInstance().getSession()); i++) {
            Thread.sleep(100);
        }
    }

    /** Waits (up to 30 s: a full run on a slow, loaded machine is slower) until the check holds. */
    public static boolean eventually(java.util.concurrent.Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (Boolean.TRUE.equals(check.call())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
