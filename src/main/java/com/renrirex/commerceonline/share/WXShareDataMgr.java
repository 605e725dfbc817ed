/*
 * Shares a ShareContent to WeChat by starting WXEntryActivity with the title, URL and content as
 * Intent extras. The two methods differ only in the isToCircle flag: false sends to a friend and
 * true to the moments feed. The context given to the constructor starts the activity.
 */
package com.renrirex.commerceonline.share;

import android.content.Context;
import android.content.Intent;

import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.renrirex.customeraffairs.wxapi.WXEntryActivity;

public class WXShareDataMgr {
	private Context context;

	public WXShareDataMgr(Context context) {
		this.context = context;
	}

	private WXShareDataMgr() {
	}

	public void doShareToFriend(ShareContent shareContent) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		// These extra keys must match the keys WXEntryActivity reads; renaming one here alone
		// drops that value from the share.
		intent.putExtra("share", true);
		intent.putExtra("shareTitle", shareContent.getTitle());
		intent.putExtra("shareUrl", shareContent.getUrl());
		intent.putExtra("shareContent", shareContent.getContent());
		intent.putExtra("isToCircle", false);
		context.startActivity(intent);
	}

	public void doShareToCircle(ShareContent shareContent) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("share", true);
		intent.putExtra("shareTitle", shareContent.getTitle());
		intent.putExtra("shareUrl", shareContent.getUrl());
		intent.putExtra("shareContent", shareContent.getContent());
		intent.putExtra("isToCircle", true);
		context.startActivity(intent);
	}
}
