/*
 * Connects the commit_image view to ComplainDrawSecondAc.upDateImg(View) through a debounced click
 * listener, and removes that connection on unbind.
 */
package com.renrirex.commerceonline.imageEdit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainDrawSecondAc_ViewBinding implements Unbinder {
	private ComplainDrawSecondAc target;
	private View commitImageView;

	public ComplainDrawSecondAc_ViewBinding(ComplainDrawSecondAc target) {
		this(target, target.getWindow().getDecorView());
	}

	public ComplainDrawSecondAc_ViewBinding(final ComplainDrawSecondAc target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails if the layout lacks commit_image; the method name text is used in
		// that error message.
		view = Utils.findRequiredView(source, R.id.commit_image, "method 'upDateImg'");
		commitImageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.upDateImg(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws because target is cleared on the first call. Removing the
		// listener stops clicks from reaching the activity after unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		commitImageView.setOnClickListener(null);
		commitImageView = null;
	}
}
