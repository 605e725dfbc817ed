package com.renrirex.commerceonline.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The LoadingDialog as a DialogFragment, for screens that show it through a FragmentManager.
 */
public class LoadingDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(false);
		return new LoadingDialog(getActivity(), null, false);
	}
}
