/*
 * Sets only the button's visibility, from the combination of btnType and anotherBtnType.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class BtnNoneStatu extends BaseButtonStatus {
	
 
	public BtnNoneStatu(Context context,TextView btn,Button anotherBtn,
			HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener) {
		super(context,btn,anotherBtn,htmlSettings,changeUrlListener);
		
	}

	
	@Override
	public void none() {
		// btnType "none" hides the button: INVISIBLE, keeping its space, when anotherBtnType is
		// null, empty or "none", and GONE, freeing it, otherwise. Any other btnType shows it,
		// except that a null or empty btnType with no anotherBtnType leaves it INVISIBLE.
		if("none".equals(htmlSettings.getBtnType())){
			if(htmlSettings.getAnotherBtnType()==null || "none".equals(htmlSettings.getAnotherBtnType()) || "".equals(htmlSettings.getAnotherBtnType()) ){
				btn.setVisibility(View.INVISIBLE);
			}else{
				btn.setVisibility(View.GONE);
			}	
		}else{
			if(htmlSettings.getAnotherBtnType()==null || "none".equals(htmlSettings.getAnotherBtnType()) || "".equals(htmlSettings.getAnotherBtnType()) ){
				btn.setVisibility(View.VISIBLE);
				if(htmlSettings.getBtnType()==null || "".equals(htmlSettings.getBtnType())){
					btn.setVisibility(View.INVISIBLE);
				}
			}else{
				btn.setVisibility(View.VISIBLE);
			}
		}
	}

}
