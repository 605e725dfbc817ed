/*
 * Adds a top navigation bar to ComBaseActivity. After the parent onCreate runs, it looks up the
 * back button, the right buttons and the bar views, and hides buttons according to the subclass's
 * onlyLeftNaviButton and onlyTitle answers. On every resume it hands the back and right buttons to
 * the subclass to set up. A static block reads a system property once per class load to set
 * isMiUi, which the status-bar helpers consult. Those helpers switch status-bar icons to dark,
 * either through vendor window flags found by reflection or through the platform light-status-bar
 * flag on Android 6.0 and later.
 */
package com.renrirex.commerceonline.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.email.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseNaviBarBlackActivity extends ComBaseActivity {
	public ExitApplication application;

	public TextView btn_back, btn_right, btn_right_two;
	public LinearLayout ll_top_bar;
	public RelativeLayout rl_right_two;
	int show = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ExitApplication) this.getApplication();
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_right = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.btn_right);
		btn_right_two = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.btn_right_two);
		ll_top_bar = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_top_bar);
		rl_right_two= (RelativeLayout) findViewById(com.renrirex.baoxiaodi.R.id.rl_right_two);
		// onlyTitle is checked after onlyLeftNaviButton, so when both return true both buttons end
		// up invisible; INVISIBLE keeps their layout space, unlike the GONE used in hideTopBar.
		if (onlyLeftNaviButton()) {
			btn_right.setVisibility(View.INVISIBLE);
		}
		if (onlyTitle()) {
			btn_back.setVisibility(View.INVISIBLE);
			btn_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Set once by the static block below and read by both status-bar helpers; it keeps its default
	 * false when the property read throws.
	 */
	private static boolean isMiUi;

	//判断是不是小米手机
	static
	{
		try {
			Class<?> sysClass = Class.forName("android.os.SystemProperties");
			Method mGetVersion = sysClass.getDeclaredMethod("get", String.class);
			String verName = (String) mGetVersion.invoke(sysClass, "ro.miui.ui.version.name");
			// This is a string comparison, not a numeric one: compareTo orders by character codes,
			// so for example "V8" gives a positive result, and the flag is set only when the SDK
			// is also below Android 7.0 (N).
			int a = verName.compareTo("V6");
			if(a >= 0 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)
			{
				isMiUi = true;
			}
			else
			{
				isMiUi = false;
			}
		} catch (Exception e) {
			// Any failure in the reflective lookup or the comparison lands here, leaving isMiUi at
			// its default false.
			e.printStackTrace();
		}
	}

	/**
	 * 小米 MIUI 系统下把状态栏设置为深色模式
	 */
	private void setMIUIStatusBarDarkMode() {
		//判断是不是小米手机
		if (isMiUi) {
			Class<? extends Window> clazz = getWindow().getClass();
			try {
				int darkModeFlag = 0;
				// The flag value is read from a static field of a vendor LayoutParams class and
				// passed as both value and mask to setExtraFlags, which sets just that bit; on any
				// reflection failure the window is left unchanged.
				Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);//只需要状态栏文字变黑，不需要状态栏变黑的话第一个参数改成0
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置状态栏图标为深色和魅族特定的文字风格，可以用来判断是否为Flyme用户
	 *
	 * @param window 需要设置的窗口
	 * @param dark   是否把状态栏文字及图标颜色设置为深色
	 * @return boolean 成功执行返回true
	 */
	public static boolean setMeiZuDarkMode(Window window, boolean dark) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//仅在 Android 7.0 以下执行
			return false;
		}
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The static bit is read with a null receiver, then OR-ed into the instance field
				// for dark icons or removed with its complement otherwise, e.g. field 0b0100 with
				// bit 0b0001 becomes 0b0101 when dark and stays 0b0100 when not.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// The changed field only takes effect once the attributes are written back with
				// setAttributes.
				window.setAttributes(lp);
				// True only when every reflective step succeeded, so callers can treat the return
				// value as a check that this flag is supported.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * 设置状态栏图标为深色和魅族特定的文字风格
	 *
	 * @return 0：此设备不是小米或者魅族系列, 不能更改状态栏字体颜色
	 * 1:小米系统
	 * 2:设置魅族状态栏字体颜色成功
	 * 3:设置6.0版本以上字体颜色成功
	 */
	private int getStatusBarLightMode() {
		// The checks run in priority order: isMiUi gives 1 without changing the window here, then
		// the vendor flag attempt (which already applies dark icons when it succeeds) gives 2,
		// then the 6.0 system flag gives 3; below 4.4, or when none applies, the result stays 0.
		int result = 0;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//只有在android4.4以上版本才能执行
		{
			if (isMiUi) {
				result = 1;
			} else if (setMeiZuDarkMode(getWindow(), true)) {
				result = 2;
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				View decor = getWindow().getDecorView();
				// This replaces all existing system UI visibility flags with these two rather than
				// adding to them.
				decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						//这个属性就是6.0新添的属性值，状态改变View颜色
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				result = 3;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Button setup repeats on every resume, so the subclass can change the buttons again; it
		// relies on onCreate having already found the views.
		setLeftButton(btn_back);
		setRightButton(btn_right);
	}

	public abstract boolean onlyTitle();

	public abstract boolean onlyLeftNaviButton();

	public abstract void setLeftButton(TextView btn);

	public abstract void setRightButton(TextView btn);

	public void showRight(){
		// Reverses the INVISIBLE set in onCreate for onlyLeftNaviButton or onlyTitle.
		btn_right.setVisibility(View.VISIBLE);
	}

	public void hideTopBar()
	{
		ll_top_bar.setVisibility(View.GONE);
	}

	/*透明状态栏*/
	public boolean isTranslucentStatus() {
		// True from Android 5.0 (LOLLIPOP) on, the level that setStatusBarColor below needs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return true;
		}
		return false;
	}

	/**
	 * @param on 是否要沉浸式状态栏
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		try {
			// The first clear and visibility call are overwritten by the second pair. The end
			// state clears translucent status, uses a stable fullscreen layout so content extends
			// under the status bar, lets the window draw the bar background, and sets its color to
			// 0 (fully transparent).
			win.setStatusBarColor(0);
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			win.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			);


			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			win.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			win.setStatusBarColor(0);
		} catch (NoSuchMethodError e) {// some device may do not support the method
			e.printStackTrace();
			// Falls back to the older translucent-status flag when the device lacks
			// setStatusBarColor.
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
