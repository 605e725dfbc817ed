/*
 * Holds one eagerly created instance that routes asynchronous service and login calls to
 * Iplat4mHelper service agents. callService copies the current UserSession user ID and token into
 * the HTTP agent before each call, so every authenticated request carries the latest credentials,
 * while callServiceAnonymous and loginAsyn do not set them themselves.
 */
package com.renrirex.iplat4mlibrary.core.ei.agent;

import com.renrirex.iplat4mandroid.login.UserSession;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;

/**
 * agent调用代理
 *
 */
public class Iplat4mBoundHelper {

    private static Iplat4mBoundHelper mInstance;
    private Iplat4mHelper mIplat4mHelper;
    private Iplat4mHelper mIplat4mAnonymousHelper;


    static {
        // Runs on class load, so both helpers are started before getInstance first returns.
        mInstance = new Iplat4mBoundHelper();
    }

    public void callService(Object request, Object callback, String serviceName){
        mIplat4mHelper.getServiceAgent().httpAgent.setUserID(UserSession.getUserSession().getUserId());
        mIplat4mHelper.getServiceAgent().httpAgent.setUsertokenid(UserSession.getUserSession().getUserTokenId());
        mIplat4mHelper.getServiceAgent().callService(request,callback,serviceName);
    }
    public void callServiceAnonymous(Object request, Object callback, String serviceName){
        mIplat4mAnonymousHelper.getServiceAgent().callService(request,callback,serviceName);
    }


    /**
     * The constructor is public, so each further instance fetches and starts both helpers again.
     */
    public Iplat4mBoundHelper(){
        mIplat4mHelper = Iplat4mHelper.getIplat4mHelper();
        mIplat4mHelper.start();
        mIplat4mAnonymousHelper = Iplat4mHelper.getIplat4mHelper();
        mIplat4mAnonymousHelper.start();
    }


    public static Iplat4mBoundHelper getInstance(){
        return mInstance;
    }


    /**
     * Logins use the authenticated helper but copy no session credentials first.
     */
    public void loginAsyn(Object info, Object callback, String serverAddr) {

        mIplat4mHelper.getServiceAgent().loginAsyn(info,callback,serverAddr);

    }
}
