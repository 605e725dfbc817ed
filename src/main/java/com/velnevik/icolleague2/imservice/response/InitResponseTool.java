/*
 * Processes the server's init response during connection setup. It stores the server number on the
 * shared ALGPojo and looks up an algorithm by the first name the server sent. When that algorithm
 * is registered, it builds a Base64 password from the client and server numbers and syncs system
 * messages. The connection is then marked active and connected, and SOCKET_CONNETCT observers are
 * told whether the algorithm was found. If no ALGPojo exists yet, nothing at all is changed.
 */
package com.velnevik.icolleague2.imservice.response;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.alg.ALGBase;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.imservice.util.alg.pojo.ALGPojo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class InitResponseTool {
    public static void processInitResponse(IcolleagueProtocol.Message message) {
        IcolleagueProtocol.InitResponse response = message.getResponse().getAlgInit();
        int server = response.getNum();
        List<String> alg = response.getAlgList();
        // Without a prepared ALGPojo the response is dropped entirely: no state change and no
        // observer notification.
        ALGPojo algBean = ALGContext.getInstance().getAlgPojo();
        if (algBean == null)
            return;
        algBean.setServer(server);
        // Only the first name is used, so the list must hold at least one entry; an unregistered
        // name gives null and skips the password step.
        ALGBase algBase = ALGContext.getInstance().getALGMap().get(alg.get(0));
        boolean connectResult = false;
        if (algBase != null) {
            algBean.setAlgBase(algBase);
            long inputString = algBean.getClient()
                    .longValue()
                    | algBean.getServer().longValue();
            // the AND goes into the high 32 bits (shifted as a long), the OR stays in the low ones
            int ALPHA = algBean.getClient().intValue()
                    & algBean.getServer().intValue();
            // Example: client 6 and server 3 give OR 7 and AND 2, so the combined value is
            // 0x0000000200000007.
            inputString = ((long) ALPHA << 32) | inputString;
            try {
                // toBytes turns that value into 8 big-endian bytes, which go to the SHA
                // implementation's encrypt with a null second argument; the Base64 of its output
                // becomes the password.
                algBean.setPassword(Base64.encodeBase64(ALGContext.getInstance()
                        .getShaImpl().encrypt(toBytes(inputString), null)));
                JQIMUserInfo jqimUserInfo = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
                // Missing user info counts as an empty token, so system messages are only synced
                // when a token exists.
                boolean tokenEmpty = TextUtils.isEmpty(jqimUserInfo != null ? jqimUserInfo.getToken() :"");
                if(!tokenEmpty) {
                    JQIMMessageService jqimMessageService = JQIMClient.getService(JQIMMessageService.class);
                    jqimMessageService.synSysMessage();
                }
                JQIMLogUtil.getInstance().debugLog("发送同步系统消息 token is empty = " + tokenEmpty);
            } catch (Exception e) {
                e.printStackTrace();
                JQIMLogUtil.getInstance().debugLog("解析 initResponse 异常");
            }
            connectResult = true;
        }
        // These steps run even when the algorithm lookup failed: the timer is cancelled and the
        // reconnect interval goes back to 0.
        IColleagueClient.getInstance().setActive(true, "init Seccuss");
        JQIMNetWork.getInstance().cancelTimer();
        JQIMCacheUtil.getInstance().setConnectStatus(StatusCode.CONNECT_SUCCESS);
        JQIMNetWork.getInstance().setConnectInterval(0);
        if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", connectResult);
        }
    }

    /**
     * Writes the long in big-endian order: the loop fills indexes 7 down to 1 from the lowest byte
     * upward, and the remaining top byte goes into index 0. Example: 0x0102 gives
     * {0,0,0,0,0,0,1,2}.
     */
    public static byte[] toBytes(long number) {
        byte[] bytes = new byte[8];
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte) number;
            number >>>= 8;
        }
        bytes[0] = (byte) number;
        return bytes;
    }
}
