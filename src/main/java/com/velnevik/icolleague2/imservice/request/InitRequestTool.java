/*
 * Builds the Init_Request that opens the algorithm handshake. It puts a new ALGPojo into the
 * shared ALGContext and lists every algorithm key the context holds. It sends a random client
 * number and stores that same number in the new pojo. Each call replaces the pojo, so the stored
 * number always belongs to the most recently built init message.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.imservice.util.alg.pojo.ALGPojo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.security.SecureRandom;

public class InitRequestTool {

    public static IcolleagueProtocol.Message buildInitRequestMessage(){
    	
    	// Must come first so that setClient below writes into this new object, not one left by an
    	// earlier call.
    	ALGContext.getInstance().setAlgPojo(new ALGPojo());

        IcolleagueProtocol.InitRequest.Builder initBuilder = IcolleagueProtocol.InitRequest.newBuilder();
        initBuilder.addAllAlg(ALGContext.getInstance().getALGMap().keySet());
        //发送客户端随机数
        initBuilder.setNum(new SecureRandom().nextInt(Integer.MAX_VALUE));   // 32位的整型

        IcolleagueProtocol.Request.Builder  reqBuilder = IcolleagueProtocol.Request.newBuilder();
        reqBuilder.setAlgInit(initBuilder.build());

        IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
        MsgBuilder.setType(IcolleagueProtocol.MSG.Init_Request);
        MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        MsgBuilder.setRequest(reqBuilder.build()); // msg里面装request

        // 填入ALGPojo 对象
        ALGContext.getInstance().getAlgPojo().setClient(initBuilder.getNum());

        return MsgBuilder.build();
    }


    }
