/*
 * Builds the Login_Request message from credentials, a device token and an OS string. It tags the
 * request as coming from From.Default. Device and app details go in as protobuf unknown fields 7
 * to 12, each a length-delimited UTF-8 string. Because they are unknown fields, they are
 * serialized with LoginRequest although the generated builder has no setters for them. The message
 * takes the next request sequence from SequenceContext.
 */
package com.velnevik.icolleague2.imservice.request;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class LoginRequestTool {

    public static IcolleagueProtocol.Message buildLoginRequestMessage(String userCode, String password, String deviceToken, String os){
        IcolleagueProtocol.LoginRequest.Builder loginBuilder = IcolleagueProtocol.LoginRequest.newBuilder();
        loginBuilder.setUserCode(userCode);
        loginBuilder.setPassword(password);
        loginBuilder.setDeviceToken(deviceToken);
        // The device id is filled with the same token, not with a separate identifier.
        loginBuilder.setDeviceId(deviceToken);
        loginBuilder.setOs(os);
        loginBuilder.setFrom(IcolleagueProtocol.From.Default);

        // unknownFields
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        String brand = Build.BRAND;
        // Despite the name, this holds Build.PRODUCT. Build.MODEL is sent separately in field 11.
        String model = Build.PRODUCT;
        // Reads the context cached in JQIMCacheUtil. If that context is null, the version string
        // is empty.
        String versionName = AppInfoUtils.getVersionName(JQIMCacheUtil.getInstance().getmContext());

        // 品牌 + 产品
        UnknownFieldSet.Field brand_model = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(brand + model)).build();
        // 系统版本号
        UnknownFieldSet.Field version = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(Build.VERSION.RELEASE)).build();
        // 软件版本号
        UnknownFieldSet.Field appversion = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(versionName)).build();
        // 品牌
        UnknownFieldSet.Field manufacturer = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(brand)).build();
        // 型号
        UnknownFieldSet.Field product = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(Build.MODEL)).build();
        // packageName
        UnknownFieldSet.Field packageName = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(JQIMCacheUtil.getInstance().getmContext().getPackageName())).build();

        // These field numbers sit beside LoginRequest's declared fields in the encoded bytes, so
        // they must not collide with them.
        unknownFieldsBuilder.addField(7,brand_model);
        unknownFieldsBuilder.addField(8,version);
        unknownFieldsBuilder.addField(9,appversion);
        unknownFieldsBuilder.addField(10,manufacturer);
        unknownFieldsBuilder.addField(11, product);
        unknownFieldsBuilder.addField(12, packageName);

        // setUnknownFields replaces any unknown fields already on the builder rather than merging
        // with them.
        loginBuilder.setUnknownFields(unknownFieldsBuilder.build());


        IcolleagueProtocol.Request.Builder reqBuilder = IcolleagueProtocol.Request.newBuilder();
        reqBuilder.setLogin(loginBuilder.build());

        IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
        MsgBuilder.setType(IcolleagueProtocol.MSG.Login_Request);
        MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        MsgBuilder.setRequest(reqBuilder.build()); // msg里面装request

        return MsgBuilder.build();
    }

}
