/*
 * Adapts the ApiCallback hooks to two abstract methods: success serializes the result with
 * fastjson and passes that text to onSuccess, and failure calls onFailure only for a non-null
 * error.
 */
package com.welbefen.kit.api.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.ApiCallback;

abstract public class MXRequestCallBack extends ApiCallback {

	public MXRequestCallBack(Context context) {
		super(context);
	}

	public MXRequestCallBack(Context context, boolean enableCache,
			String refreshKey, String cacheKey) {
		super(context, enableCache, refreshKey, cacheKey);
	}

	@Override
	public void success(Object result) {
		// The result must be a fastjson JSON instance, or this cast throws.
		onSuccess(((JSON) result).toJSONString());
	}

	@Override
	public void failure(MXError error) {
		if (error != null) {
			onFailure(error);
		}
	}

	public abstract void onSuccess(String response);

	public abstract void onFailure(MXError error);
}
