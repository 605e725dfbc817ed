/*
 * Screen base with a top bar of back, right and second-right buttons and optional transparent
 * status bar handling. onCreate looks up the bar views, hides buttons according to
 * onlyLeftNaviButton and onlyTitle and, on API 21 and above by default, makes the status bar
 * transparent and appends a view of status bar height to ll_container. onResume passes the buttons
 * to setLeftButton and setRightButton every time. The remaining helpers use reflection to switch
 * vendor-specific dark status bar icons and report which mechanism worked.
 */
package com.renrirex.commerceonline.core;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.commerceonline.com.BaseTools;
import com.velnevik.email.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseNaviBarActivity extends ComBaseActivity {
	public ExitApplication application;	
	
	public TextView btn_back;
	public TextView btn_right;
	public TextView btn_right_two;
	public LinearLayout ll_top_bar;
	public RelativeLayout rl_right_two;
	/**
	 * Computed once when the class loads and shared by every instance.
	 */
	private static boolean isMiUi;
	
	static{
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			// The property is read through the hidden SystemProperties.get by reflection; any
			// failure, including a null result, is caught and leaves isMiUi false. The version
			// test compares strings, so "V8" passes because it sorts at or after "V6".
			String romVersionName =(String)clz.getDeclaredMethod("get", String.class).invoke(clz, "ro.miui.ui.version.name");
			isMiUi = romVersionName.compareTo("V6") >= 0 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the application class to be ExitApplication, or this cast throws
		// ClassCastException.
		application = (ExitApplication) getApplication();
		
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_right = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.btn_right);
		btn_right_two = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.btn_right_two);
		ll_top_bar = (LinearLayout)findViewById(com.renrirex.baoxiaodi.R.id.ll_top_bar);
		rl_right_two = (RelativeLayout)findViewById(com.renrirex.baoxiaodi.R.id.rl_right_two);
		
		if(onlyLeftNaviButton()){
			btn_right.setVisibility(View.INVISIBLE);
		}
		// Checked after onlyLeftNaviButton, so it hides both buttons whatever that returned.
		if(onlyTitle()){
			btn_back.setVisibility(View.INVISIBLE);
			btn_right.setVisibility(View.INVISIBLE);
		}

		// Both tests must pass; with the default isTranslucentStatus this means API 21 or later.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isTranslucentStatus()){
			setTranslucentStatus(true);

			LinearLayout container = (LinearLayout)findViewById(com.renrirex.baoxiaodi.R.id.ll_container);
			if(container != null){
				// The new view is appended as the last child of ll_container, with a height taken
				// from BaseTools.getStatusBarHeight; screens without ll_container get no such
				// view.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseTools.getStatusBarHeight(this));
				container.addView(new View(this),lp);
			}
		}
	}
	int show = 1;

	/**
	 * Reads the dark-mode flag from a vendor LayoutParams class by reflection and passes it as
	 * both the value and the mask to setExtraFlags; on any reflection failure the window is left
	 * unchanged.
	 */
	private void setMIUIStatusBarDarkMode(){
		if(isMiUi){
			Window window = getWindow();
			Class <?> clazz = window.getClass();
			try {
				Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				int darkFlag = field.getInt(layoutParams);
				Method method =clazz.getMethod("setExtraFlags",int.class,int.class);
				method.invoke(getWindow(),darkFlag,darkFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false on API 24 and above without touching the window; otherwise it sets or clears
	 * one bit in a hidden LayoutParams field, e.g. bit 0x200 with value 0x1 gives 0x201 when
	 * darkFlag is true. It returns true only when the lookups and setAttributes all succeed.
	 */
	public static boolean setMeiZuDarkMode(Window window,boolean darkFlag){
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			return false;
		}
		boolean result = false;
		if(window != null){
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlagField.setAccessible(true);
				meizuFlagsField.setAccessible(true);
				int bit = darkFlagField.getInt(null);
				int value = meizuFlagsField.getInt(lp);
				if(darkFlag){
					value |= bit;
				}else{
					value &= ~bit ;
				}
				meizuFlagsField.setInt(lp,value);
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * return 0 表示不支持设置状态栏字体颜色为深色，1 为小米，2 为魅族，3 为 Android 6.0 及以上
	 */
	private int getStatusBarLightMode(){
		int result = 0;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			if(isMiUi){
				result = 1;
			}else if(setMeiZuDarkMode(getWindow(),true)){
				result = 2;
			}else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
				// Replaces any system UI visibility flags set earlier with these two.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				result = 3;
			}
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		setLeftButton(btn_back);
		setRightButton(btn_right);
	}
	
	public void showRight(){
		btn_right.setVisibility(View.VISIBLE);
	}
	
	public void hideTopBar(){
		ll_top_bar.setVisibility(View.GONE);
	}
	
	/**
	 * 设置沉浸式布局
	 * @param on
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		try {
			win.setStatusBarColor(Color.TRANSPARENT);
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
							| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			win.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//开启沉浸式
			win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			//此flag设置后状态栏背景色才会生效
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			win.setStatusBarColor(Color.TRANSPARENT);
		} catch (NoSuchMethodError e){
			e.printStackTrace();
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	//是否开启沉浸式布局
	public boolean isTranslucentStatus(){
		// Subclasses can override this to keep the normal status bar; the default is true only on
		// API 21 and above.
		int sdk = android.os.Build.VERSION.SDK_INT;
		if (sdk >= 21) {
			return true;
		}else {
			return false;
		}
	}

	//右上角按钮可自定义函数--虚函数
	public abstract void setRightButton(TextView btn_right);	
	public abstract void setLeftButton(TextView btn_back);
	public abstract boolean onlyTitle();
	public abstract boolean onlyLeftNaviButton();	
}
