package com.renrirex.commerceonline.customerInfo.dataMgr;

import android.os.Handler;

/**
 * Told the outcome of a request: flag says which result, msg carries its data or error text.
 */
public interface CallBackResultListener {
	void showData(Handler handler, int flag, String msg);
}
