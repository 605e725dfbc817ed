/*
 * Alert dialog whose layout is inflated in the constructor, so its chained setters can fill text
 * and listeners before the dialog is shown. It has two button areas: the single-button area uses
 * btn_queding, and the double area uses confirm plus cancel. Each setter shows one area and hides
 * the other, so the last setter called wins. onCreateView hands back the inflated view without a
 * title bar and makes the dialog non-cancelable. Any button runs its listener, if one is set, and
 * then dismisses.
 */
package com.renrirex.commerceonline.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

public class AlertDialogFragment extends DialogFragment implements View.OnClickListener{
	/** 顶部栏 */
	private LinearLayout ll_title;
	private TextView tv_title;
	private ImageView iv_icon;
	/** 提示信息 */
	private TextView tv_message;
	/** 按钮区*/
	private Button btn_confirm,btn_cancel,btn_queding;
	/** 响应点击操作*/
	AlertDialogListener listener_cancel,listener_confirm;
	/** 单确定按钮控制 */
	private LinearLayout ll_single_control,ll_double_control;
	
	/**
	 * Inflated once in the constructor and returned from onCreateView, so changes made by the
	 * setters before showing are what appears.
	 */
	View v;
	
	
	/**
	 * findView and setViews run here because every setter touches the looked-up views and would
	 * fail on nulls without them.
	 */
	public AlertDialogFragment(Context context) {
		setStyle(STYLE_NO_FRAME, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		v = inflater.inflate(R.layout.dialog_alert, null); 
		findView(v);
		setViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Window features must be requested before the dialog's content is set, and onCreateView
		// runs before that happens.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);	//隐藏标题栏
		// Back press and outside touches do nothing, so a button click is the only path to
		// dismiss.
		setCancelable(false);													//不可取消
		return v;
	}
	
	public void findView(View v){
		ll_title = (LinearLayout) v.findViewById(R.id.ll_title);
		// tv_title and iv_icon are looked up with ids from com.velnevik.email.R, not the app's own R.
		tv_title = (TextView) v.findViewById(com.velnevik.email.R.id.tv_title);
		tv_message = (TextView) v.findViewById(R.id.tv_message);
		
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		
		ll_single_control = (LinearLayout) v.findViewById(R.id.ll_single_control);
		ll_double_control = (LinearLayout) v.findViewById(R.id.ll_double_control);
		
		btn_queding = (Button) v.findViewById(R.id.btn_queding);
		
		iv_icon = (ImageView) v.findViewById(com.velnevik.email.R.id.iv_icon);
	}

	public void setViews(){
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		btn_queding.setOnClickListener(this);
	}
	
	//确定按钮
	public AlertDialogFragment setPositiveButton(String name,AlertDialogListener listener){
		// Switches to the two-button area; a later setSingleButton switches back and replaces
		// listener_confirm, since both share that field.
		listener_confirm = listener;
		btn_confirm.setText(name);
		ll_single_control.setVisibility(View.GONE);
		ll_double_control.setVisibility(View.VISIBLE);
		return this;
	}
	//取消按钮
	public AlertDialogFragment setNegativeButton(String name,AlertDialogListener listener){
		// Only sets the cancel listener and text; the confirm button keeps whatever
		// setPositiveButton gave it.
		listener_cancel = listener;
		btn_cancel.setText(name);
		ll_single_control.setVisibility(View.GONE);
		ll_double_control.setVisibility(View.VISIBLE);
		return this;
	}
	//单确定按钮
	public AlertDialogFragment setSingleButton(String name,AlertDialogListener listener){
		// Shares listener_confirm with the positive button, so whichever of the two setters runs
		// last decides the confirm action.
		btn_queding.setText(name);
		listener_confirm = listener;
		ll_single_control.setVisibility(View.VISIBLE);
		ll_double_control.setVisibility(View.GONE);
		return this;
	}
	//设置标题
	public AlertDialogFragment setTitleStyle(String title, int iconId){
		// iconId must be a valid drawable resource; the title bar becomes visible only through
		// this call.
		tv_title.setText(title);
		iv_icon.setImageResource(iconId);
		ll_title.setVisibility(View.VISIBLE);
		return this;
	}
	//设置msg
	public AlertDialogFragment setMessage(String msg){
		// Only sets the text; the message view's visibility is not changed.
		tv_message.setText(msg);
		return this;
	}
	@Override
	public void onClick(View v) {
		// A null listener skips the callback but still dismisses; btn_queding and btn_confirm both
		// fire listener_confirm.
		switch (v.getId()) {
		case R.id.btn_cancel:
			if(listener_cancel != null){
				listener_cancel.onClick();
			}
			this.dismiss();
			break;
		case R.id.btn_confirm:
			if(listener_confirm != null){
				listener_confirm.onClick();
			}
			this.dismiss();
			break;
		case R.id.btn_queding:
			if(listener_confirm != null){
				listener_confirm.onClick();
			}
			this.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * No-argument callback, so a handler can tell buttons apart only by which listener object it
	 * registered.
	 */
	public static interface AlertDialogListener {
		public void onClick();
	}

}
