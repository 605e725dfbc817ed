/*
 * Button state whose collect hook does nothing; dealtBGZX is the method that acts on the page.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class BtnCollectStatu extends BaseButtonStatus {
	
 
	public BtnCollectStatu(Context context,TextView btn, Button anotherBtn, HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener) {
		super(context,btn, anotherBtn, htmlSettings, changeUrlListener);
	}

	@Override
	public void collect(){

	}
	public void dealtBGZX(String url){
		// Only URLs containing "bgzx_collect" trigger the page's toggleSubs() through the
		// listener; a null url throws.
		if(!url.contains("bgzx_collect"))
			return;
		String jsMethod = "javascript:toggleSubs()";
		changeListener.btnChangeUrl(jsMethod);
	}

}
