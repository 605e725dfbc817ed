/*
 * Callback that AccessControl.CheckUser calls when the user check fails.
 */
package com.seldarex.common.thirdpart;

import android.content.Context;

public interface IStateService {

	void checkUserFailed(Context context);
}
