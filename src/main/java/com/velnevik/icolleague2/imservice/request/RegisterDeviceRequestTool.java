/*
 * Builds a RegisterDevice_Request from a device token and device id. The device manufacturer is
 * attached as protobuf unknown field 3, a length-delimited UTF-8 string. The message takes the
 * next request sequence from SequenceContext.
 */
package com.velnevik.icolleague2.imservice.request;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class RegisterDeviceRequestTool {

    public static IcolleagueProtocol.Message buildRegisterDeviceRequestMessage(String deviceToken, String deviceId){
        IcolleagueProtocol.RegisterDeviceRequest.Builder deviceBuilder = IcolleagueProtocol.RegisterDeviceRequest.newBuilder();
        deviceBuilder.setDeviceToken(deviceToken);
        deviceBuilder.setDeviceId(deviceId);

        // unknownFields
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        // Uses Build.MANUFACTURER, whereas the login request sends Build.BRAND. The variable
        // brand_model below holds only this value.
        String brand = Build.MANUFACTURER;

        // 厂商
        UnknownFieldSet.Field brand_model = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(brand)).build();

        // Field 3 is written beside the declared fields in the encoded bytes, so it must not clash
        // with one of them.
        unknownFieldsBuilder.addField(3,brand_model);

        deviceBuilder.setUnknownFields(unknownFieldsBuilder.build());

        IcolleagueProtocol.Request.Builder reqBuilder = IcolleagueProtocol.Request.newBuilder();
        // The builder is built at this call, so later changes to deviceBuilder are not included.
        reqBuilder.setRegisterDevice(deviceBuilder);

        IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
        MsgBuilder.setType(IcolleagueProtocol.MSG.RegisterDevice_Request);
        MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        MsgBuilder.setRequest(reqBuilder.build()); // msg里面装request

        return MsgBuilder.build();
    }

}
