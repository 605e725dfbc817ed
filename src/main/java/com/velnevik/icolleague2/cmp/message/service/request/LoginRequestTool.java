/*
 * Builds the Login_Request Message from a login name and password, plus device data read from
 * DeviceUtils, the Android build, system properties and the installed package. Known fields go
 * through LoginRequest setters. Device model, system name and app version travel as unknown fields
 * numbered 7, 8 and 9. The login is wrapped in a Request and a Message that takes its sequence
 * from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet.Field;
import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.From;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.LoginRequest;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Request;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * 登陆接口的构造者。<br>
 * 封装好了{@link LoginRequest.Builder}的细节，{@link LoginRequest}的细节都放到刚工具类中，负责对外提供出业务相关的接口
 */
public class LoginRequestTool {
	
	public static Message buildLoginRequestMessage(String loginName,String password) {
		LoginRequest.Builder loginBuilder = LoginRequest.newBuilder();
		loginBuilder.setUserCode(loginName);
		loginBuilder.setPassword(password);
		// The same device unique code fills both deviceToken and deviceId.
		loginBuilder.setDeviceToken(DeviceUtils.getDeviceUniqueCode());
		loginBuilder.setOs(DeviceUtils.getOS());
		loginBuilder.setDeviceId(DeviceUtils.getDeviceUniqueCode());
		loginBuilder.setFrom(From.Default);
		// 设备型号、系统名称、应用版本号作为扩展字段 7、8、9 发送
		UnknownFieldSet.Builder fieldSet = UnknownFieldSet.newBuilder();
		String brand = DeviceUtils.getBrand();
		String product = Build.PRODUCT;
		// Brand and product are joined with no separator; for example, brand "brandA" and product
		// "prodB" give "brandAprodB".
		String brandAndProduct = brand + product;
		String osName =  System.getProperty("os.name");
		String version = PackageUtils.getVersionName(ICContext.getInstance().getAndroidContext());
		// Each value is UTF-8 encoded and added as a length-delimited field, so a receiver whose
		// schema defines fields 7, 8 and 9 as strings can read them.
		Field field7 = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(brandAndProduct )).build();
		Field field8 = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(osName)).build();
		Field field9 = UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(version)).build();
		fieldSet.addField(7, field7);
		fieldSet.addField(8, field8);
		fieldSet.addField(9, field9);
		
		// setUnknownFields replaces the builder's unknown field set, so these three fields are
		// serialized together with the known login fields.
		loginBuilder.setUnknownFields(fieldSet.build());
		
		IcolleagueProtocol.Request.Builder requestBuilder = Request.newBuilder();
		requestBuilder.setLogin(loginBuilder.build());
		
		Message.Builder messageBuilder = Message.newBuilder();
		messageBuilder.setType(MSG.Login_Request);
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		messageBuilder.setRequest(requestBuilder.build());
		
		return messageBuilder.build();
	}
}
