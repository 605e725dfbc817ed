/*
 * Holds a public static action string so that senders and receivers share one value.
 */
package com.renrirex.commerceonline.com;

public class AppActions {

	public static String ACTION_UNLOCK_CLOSE = "action_unlock_close";

}
