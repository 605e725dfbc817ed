package com.renrirex.commerceonline.address.customer.view;

import android.graphics.Bitmap;

/**
 * The round photo drawable of the customer screens: the shared widget.RoundImageDrawable.
 */
public class RoundImageDrawable extends com.renrirex.commerceonline.widget.RoundImageDrawable {

	public RoundImageDrawable(Bitmap bitmap) {
		super(bitmap);
	}
}
