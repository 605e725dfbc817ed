package com.renrirex.commerceonline.address.customer.view;

import android.content.Context;

/**
 * Unit conversion for laying out customer screens.
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
