/*
 * Builds the version-check POST. Its form body carries the package name, the version name and a
 * fixed device type, and it goes to the update address from ConfigUtil. Headers can be added until
 * getRequest builds the final request.
 */
package com.velnevik.icolleague2.cmp.mine.service.request;

import android.content.Context;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class CheckUpdateRequst implements NetWorkRequest {
	private Request.Builder builder;

	public CheckUpdateRequst(Context context) {
		FormBody.Builder body = new FormBody.Builder();
		// With a null context only deviceType is sent, because the package name and the version
		// both come from the context.
		if (context!=null) {
			body.add("appcode",context.getPackageName());
			body.add("appVersion", PackageUtils.getVersionName(context));
		}
		body.add("deviceType", "android_phone");

		// The tag is the simple class name, which ICUpdateUtil compares against to recognise this
		// request's reply.
		builder = new Request.Builder().url(ConfigUtil.getInst().getUpdate()).tag(this.getClass().getSimpleName()).post(body.build());
	}

	@Override
	public Request getRequest() {
		return builder.build();
	}

	@Override
	public void addHeader(String name, String value) {
		builder.addHeader(name, value);
	}
}
