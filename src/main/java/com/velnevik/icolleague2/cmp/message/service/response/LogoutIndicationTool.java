/*
 * Handles a logout push from the server, but only while logged in. The outgoing message queue is
 * emptied, the connection is dropped and the cached token is cleared. When the network is
 * connected, the session-timeout action is then broadcast. The method is static synchronized, so
 * concurrent pushes are processed one at a time.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.content.Intent;

import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class LogoutIndicationTool {

    public synchronized static void processLogoutIndication(IcolleagueProtocol.Message message) {
        LogUtil.getInstance().info(LogLevel.WARN, "processLogoutIndication :" + message.toString());
        // When not logged in, the push is only logged and nothing else changes.
        if(CacheUtil.getInstance().isLogin()){
            IColleagueClient.getInstance().clearQueueMessage();//消息队列清空
            NetWork.getInstance().disConnect();
            CacheUtil.getInstance().setToken("");
            message.getIndication().getLogout();
            try {//弹出Session过期
                // The broadcast is skipped when offline. An exception while checking or sending is
                // printed and does not undo the logout steps already done.
                if (NetWorkUtil.isNetworkConnected(ICContext.getInstance().getAndroidContext())) {
                    Intent intent = new Intent(Constants.getSessionTimeOutReceiverAction(ICContext.getInstance().getAndroidContext()));
                    ICContext.getInstance().getAndroidContext()
                            .sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
