/*
 * Implements login, logout and status lookup for the IM user. Login is refused while
 * JQIMService.disConnect is set; otherwise it opens the channel if needed and sends the login
 * request. Logout drops queued messages and sends a logout request only when connected. It clears
 * cached user data when that send succeeded or when no send was needed.
 */
package com.velnevik.icolleague2.imservice.service;

import com.velnevik.icolleague2.imservice.JQIMUserService;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMService;
import com.velnevik.icolleague2.imservice.request.LoginRequestTool;
import com.velnevik.icolleague2.imservice.request.LogoutRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class JQIMUserServiceImpl implements JQIMUserService {

    @Override
    public boolean login(String userAccount, String pwd, String eid, String deviceToken) {
        boolean result = false;
        // Returns false without touching the network; JQIMCacheUtil.getService sets this flag back
        // to false whenever a service is fetched.
        if(!JQIMService.disConnect) {
            if(!JQIMNetWork.getInstance().isConnected()) {
                IColleagueClient.getInstance().connectChannel("sendLoginMsg");
            }
            IcolleagueProtocol.Message message = LoginRequestTool.buildLoginRequestMessage(userAccount, pwd, eid, deviceToken);
            result =  JQIMNetWork.getInstance().sendMessage(message);
        }
        return result;
    }

    @Override
    public boolean logout() {
        JQIMLogUtil.getInstance().debugLog("调用logout 接口");
        // Queued messages are discarded even if the logout send later fails.
        IColleagueClient.getInstance().clearQueueMessage();
        // Starts true so that logging out while offline still clears the local cache.
        boolean result = true;

        if (JQIMNetWork.getInstance().isConnected()) {
            IcolleagueProtocol.Message message = LogoutRequestTool.buildRequestMessage();
            result = JQIMNetWork.getInstance().sendMessage(message);
        }

        if(result) {
            //清理本地token 等数据
            JQIMCacheUtil.getInstance().clearCacheData();
        }
        return result;
    }


    @Override
    public StatusCode getStatusCode() {
        return JQIMCacheUtil.getInstance().getStatusCode();
    }
}
