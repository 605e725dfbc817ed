/*
 * Closes the hosting activity when the page calls this plugin, and reports the call as handled.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;

public class ClosePlugin extends EMMJSPlugin {
    @Override
    public boolean execute(EMMJSMethod method) {
        ctx.getActivity().finish();
        return true;
    }
}
