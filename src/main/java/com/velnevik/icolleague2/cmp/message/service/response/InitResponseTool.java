/*
 * Completes the algorithm setup of the handshake. The server's number is stored in the shared
 * ALGPojo, and the first name in the server's list selects an ALGBase from ALGContext's map. A
 * password is derived from the client and server numbers through getShaImpl's encrypt and stored
 * Base64-encoded. If the user is logged in, a sync-system-message request is then sent. Nothing
 * happens when no ALGPojo exists or the name is not in the map.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.SynSysMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGBase;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGContext;
import com.velnevik.icolleague2.cmp.message.service.util.alg.pojo.ALGPojo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 初始化握手应答消息处理
 */
public class InitResponseTool {

    public static void processInitResponse(IcolleagueProtocol.Message message) {
        IcolleagueProtocol.InitResponse initResponse = message.getResponse().getAlgInit();
        int num = initResponse.getNum();
        List<String> serveralg = initResponse.getAlgList();

        ALGPojo poso = ALGContext.getInstance().getAlgPojo();

        if (poso == null) {
            return;
        }
        poso.setServer(num);
        // Expects at least one algorithm name; an empty list makes get(0) throw before the try
        // block.
        ALGBase base = (ALGBase) ALGContext.getInstance().getALGMap().get(serveralg.get(0));
        if (base != null) {
            poso.setAlgBase(base);
            // 与的结果按long左移放高32位，或的结果放低32位
            long imei = (long) (poso.getClient() & poso.getServer()) << 32 | (poso.getClient() | poso.getServer());
            byte[] password = null;
            try {
                password = ALGContext.getInstance().getShaImpl().encrypt(toBytes(imei), null);
                poso.setPassword(Base64.encodeBase64(password));
                // The sync request is sent only when logged in. An exception from encryption or
                // sending is printed, and if it came from encryption the password stays unset.
                if (CacheUtil.getInstance().isLogin()) {
                    IcolleagueProtocol.Message synSysMessage =
                            SynSysMessageRequestTool.bulidSynSysMessageRequest();
                    NetWork.getInstance().sendMessage(synSysMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Writes the value big-endian. Index 7 gets the lowest byte, each unsigned shift moves the
     * next byte down, and index 0 gets the top byte; for example, 2 << 32 | 7 gives 00 00 00 02 00
     * 00 00 07.
     */
    public static byte[] toBytes(long value) {
        byte[] testBytes = new byte[8];
        for (int i = (testBytes.length - 1); i > 0; i--) {
            testBytes[i] = (byte) value;
            value = value >>> 8;
        }
        testBytes[0] = (byte) value;
        return testBytes;
    }

}
