/*
 * Builds and shows the app's popup windows: share sheets, a year-month-day wheel chooser, text and
 * icon list choosers, wheel pickers for vehicles and parts, customers and BOC entries, contact and
 * customer action sheets, a picture viewer, a map launcher, a text edit page and a one- or
 * two-button dialog. Most show methods read the display size, inflate a layout, create the window,
 * pass the content view to a matching settings method that wires widgets and listeners, then call
 * showAtLocation. Every show method assigns the single static popupWindow field, and every dismiss
 * in the class goes through that field, so a dismiss always acts on the window stored last.
 * Several methods also keep context, shareContent, a checkbox or a chooser listener in static
 * fields that later click handlers read. Because of this, a show method must run before the
 * settings method and handlers that depend on it, and each new call replaces the state the older
 * popups still point to.
 */
package com.renrirex.commerceonline.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Layout.Alignment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.bean.HomeScrollBean.ObjectBean.BocListBean;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.entity.BaseCommonChooseInfo;
import com.renrirex.commerceonline.entity.ChooseItem;
import com.renrirex.commerceonline.entity.CommonDialogInfo;
import com.renrirex.commerceonline.model.SupplyChainBean;
import com.renrirex.commerceonline.share.QQShareDataMgr;
import com.renrirex.commerceonline.signIn.CustomerSelector;
import com.renrirex.commerceonline.signIn.act.SignInActivity;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr.Part;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr.Vehicle;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.widget.ArrayWheelAdapter;
import com.renrirex.commerceonline.widget.NumericWheelAdapter;
import com.renrirex.commerceonline.widget.OnWheelChangedListener;
import com.renrirex.commerceonline.widget.WheelView;
import com.renrirex.commerceonline.widget.ZoomImageView;
import com.renrirex.commerceonline.widget.ZoomImageView.OnPicClickListener;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.renrirex.customeraffairs.wxapi.SystemUtil;
import com.renrirex.customeraffairs.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class PopupWindowUtils {

	/**
	 * The window created by the latest show call. Settings methods call setOnDismissListener on it
	 * and their handlers call dismiss on it, so it must already be assigned before any settings
	 * method runs.
	 */
	public static PopupWindow popupWindow;
	/**
	 * Checkbox whose checked state selects the circle target (true) or the friend target (false)
	 * for doWXShare and the hint dialog. viewSettings and showHintDialog each point it at the view
	 * they inflated, so the last one called wins.
	 */
	public static CheckBox cb_isToCircle;
	/**
	 * Share payload stored by the share show methods and read later by click handlers, doWXShare
	 * and showHintDialog. Handlers call its getters on tap, so it must hold a non-null object by
	 * then.
	 */
	public static ShareContent shareContent;
	/**
	 * Context kept for helpers that take no context parameter: doWXShare, sendMail, sendSMS,
	 * showHintDialog and viewSettingsForCustomerSelector. sendMail and sendSMS cast it to
	 * Activity, so it must be an Activity when they run.
	 */
	public static Context context;
	/**
	 * Package name passed to SystemUtil.isInstallWx in the SMS branch of viewSettings.
	 */
	private static final String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * Package names checked with BaseTools.isAppInstalled to decide which map rows the map sheet
	 * shows; MAP_GAODE_PKG also pins that row's view intent to the package.
	 */
	private static final String MAP_BAIDU_PKG = "com.baidu.BaiduMap";
	private static final String MAP_GAODE_PKG = "com.autonavi.minimap";
	/**
	 * Wheels of the date chooser, held statically because wheelListener_year and
	 * wheelListener_month are shared static objects that read the other wheels while one is
	 * turning.
	 */
	private static WheelView wv_year;
	private static WheelView wv_month;
	private static WheelView wv_day;
	/**
	 * Listener for the list choosers. The show method stores it and the row-click handler reads it
	 * when a row is tapped, so opening another list chooser replaces the listener for any list
	 * still on screen.
	 */
	private static SimpleChooserListener simpleChooserListener;
	/**
	 * Receives the edited text when the edit page's save button is tapped; set by
	 * showCommonEditPopupWindow just before the page is built.
	 */
	private static OnFinishEditListener onFinishEditListener;

	/**
	 * Shows the radio-button share sheet. shareContent and context are stored first because the
	 * handlers wired in viewSettings read them only later, when a button is tapped.
	 */
	public static PopupWindow showPopupWindow(Context context, View anchorView, ShareContent shareContent) {
		PopupWindowUtils.shareContent = shareContent;
		PopupWindowUtils.context = context;
		// Display size in pixels from the deprecated Display getters. The window is created at
		// this full size, so its transparent area covers the screen around the sheet.
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.yhyb_ll_share, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The window is created before viewSettings runs because the handlers wired there dismiss
		// through the static field.
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings(context, contentView);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		// Uses bottom gravity with the display width and height as offsets. Because the window is
		// screen-sized, the content still covers the display.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * Same flow as showPopupWindow, but it inflates the share_popupwindow button grid and wires it
	 * with viewSettings_YGB, which adds an image URL to both WX intents.
	 */
	public static PopupWindow showPopupWindow_YGB(Context context, View anchorView, ShareContent shareContent) {
		PopupWindowUtils.shareContent = shareContent;
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.share_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_YGB(context, contentView);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	private static TimerChooserListener timeChooserListener;

	/**
	 * Shows the three-wheel date chooser over the full screen. The listener is kept in a static
	 * field and receives an eight-digit date string when confirm is tapped, so a second open
	 * chooser takes over the first one's listener.
	 */
	public static PopupWindow showTimeChooserPopupWindow(Context context, View anchorView, TimerChooserListener timeChooserListener) {
		PopupWindowUtils.timeChooserListener = timeChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_time_chooser, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The window must exist before timeChooserSettings, whose exit animation ends by
		// dismissing it.
		popupWindow = new PopupWindow(contentView, width, height);
		timeChooserSettings(context, contentView);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * Variant of the date chooser that can hide one wheel. "ym" hides the day wheel and "md" hides
	 * the year wheel; any other value, null included, keeps all three.
	 */
	public static PopupWindow showTimeChooserPopupWindow(Context context, View anchorView, String type, TimerChooserListener timeChooserListener) {
		PopupWindowUtils.timeChooserListener = timeChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_time_chooser, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		timeChooserSettings(context, contentView);
		// A hidden wheel keeps its starting position, so the result still has eight digits. For
		// example, "ym" with 2024 and March chosen on the ninth of a month returns "20240309",
		// because the hidden day wheel still holds today's index 8.
		if ("ym".equals(type)) {
			contentView.findViewById(R.id.wv_day).setVisibility(View.GONE);
		} else if ("md".equals(type)) {
			contentView.findViewById(R.id.wv_year).setVisibility(View.GONE);
		}
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * Range of the year wheel. Item i stands for year START_YEAR + i, so 2024 is item 24, and no
	 * year outside 2000..2100 can be chosen.
	 */
	private static int START_YEAR = 2000, END_YEAR = 2100;
	// 设置大小月及闰月
	private static String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
	/**
	 * Months with 30 days. A month in neither array can only be month 2, which takes 28 or 29 days
	 * from the leap-year test.
	 */
	private static String months_little[] = { "4", "6", "9", "11" };

	/**
	 * List views over the two month arrays, rebuilt on each timeChooserSettings call. The wheel
	 * listeners read them, so they are null until a date chooser has been set up once.
	 */
	private static List<String> list_big;
	private static List<String> list_little;

	/**
	 * 时间日期选择器的设置
	 * 
	 * @param context
	 * @param contentView
	 */
	public static void timeChooserSettings(Context context, View contentView) {
		// Sets up the three date wheels at today's date, picks the day range for the current
		// month, sets the shared wheel font size, and wires confirm and cancel to a slide-down
		// that dismisses. Year and month changes rebuild the day range through the two static
		// listeners.
		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);
		// 得到当前的年、月、日
		Calendar calendar = Calendar.getInstance();
		int cur_year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0 for January. That matches the month wheel's item index
		// directly and needs plus one only for the month lookups below.
		int cur_month = calendar.get(Calendar.MONTH);
		int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
		// Casts the context to Activity to reach its WindowManager, so this chooser must be opened
		// from an Activity context.
		int font_size = adjustFontSize(((Activity) context).getWindowManager());
		final LinearLayout ll_time_choose = (LinearLayout) contentView.findViewById(R.id.ll_time_choose);
		wv_year = (WheelView) contentView.findViewById(R.id.wv_year);
		wv_month = (WheelView) contentView.findViewById(R.id.wv_month);
		wv_day = (WheelView) contentView.findViewById(R.id.wv_day);
		TextView btn_confirm = (TextView) contentView.findViewById(R.id.btn_confirm);
		final Button button = (Button) contentView.findViewById(R.id.btn_cancel);
		// 年

		wv_year.setVisibleItems(5);// 设置显示行数
		// Cyclic wheels wrap around, so scrolling past 2100 continues at 2000.
		wv_year.setCyclic(true);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d年"));// 设置"年"的显示数据
		// Converts the year to a wheel index, for example 2024 - 2000 = 24.
		wv_year.setCurrentItem(cur_year - START_YEAR);// 初始化时显示的数据

		// 月

		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%d月"));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(cur_month);

		// 日

		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(cur_month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%d日"));
		} else if (list_little.contains(String.valueOf(cur_month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%d日"));
		} else {
			// 闰年
			if ((cur_year % 4 == 0 && cur_year % 100 != 0) || cur_year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%d日"));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%d日"));
		}
		// Day items start at 0, so the ninth is item 8. The position is set after the adapter so
		// that it indexes the new range.
		wv_day.setCurrentItem(cur_day - 1);

		// Only the year and month wheels get listeners, because only they change how many days the
		// day wheel must offer.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		// 根据屏幕宽度来指定选择器字体的大小
		WheelView.TEXT_SIZE = font_size;
		WheelView.TEXT_SIZE = font_size;
		WheelView.TEXT_SIZE = font_size;

		// Both confirm and cancel start anim_out, and its end callback dismisses, so the window
		// closes only after the slide-down has played.
		final Animation anim_up = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});
		// The entry animation starts here, before the caller calls showAtLocation.
		ll_time_choose.startAnimation(anim_up);
		btn_confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// The exit animation starts first, but the wheels are read in the same click,
				// before the animation can end and dismiss the window.
				ll_time_choose.startAnimation(anim_out);
				// 年月日 例如：2016年04月09日的返回格式便是20160409

				String date = wv_year.getCurrentItem() + START_YEAR + ((wv_month.getCurrentItem() + 1) > 9 ? ("" + (wv_month.getCurrentItem() + 1)) : ("0" + (wv_month.getCurrentItem() + 1)))
						+ ((wv_day.getCurrentItem() + 1) > 9 ? ("" + (wv_day.getCurrentItem() + 1)) : ("0" + (wv_day.getCurrentItem() + 1)));

				// The date is year + two-digit month + two-digit day. The first + adds two ints,
				// and the later + joins strings. For example, year item 16, month item 3 and day
				// item 8 give 2016 + "04" + "09" = "20160409".
				Log.i("选择时间", date);
				// Without a listener, confirm still closes the window through the animation but
				// reports nothing.
				if (timeChooserListener != null) {
					timeChooserListener.onTimerChoosed(date);
				}

			}
		});
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				ll_time_choose.startAnimation(anim_out);
			}
		});
	}

	// 年份变化时重新确定"日"的数据
	private static OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		// Rebuilds the day range when the year turns, because February's length depends on the
		// year. The month comes from wv_month. For example, moving from 2024 to 2025 with month
		// item 1 swaps 1..29 for 1..28.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is a wheel index, so the year is the index plus START_YEAR, for example 25
			// → 2025.
			int year_num = newValue + START_YEAR;
			if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1)))
				wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%d日"));
			else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1)))
				wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%d日"));
			else {
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. 2000 is
				// a leap year and 2100 is not.
				if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%d日"));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%d日"));
			}
		}
	};

	private static OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		// Rebuilds the day range when the month turns. month_num is index + 1, so index 1 means
		// February, and that case uses the year wheel's leap test.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int month_num = newValue + 1;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month_num)))
				wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%d日"));
			else if (list_little.contains(String.valueOf(month_num)))
				wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%d日"));
			else {
				// Same leap rule as the year listener, with the year taken from wv_year's index
				// plus START_YEAR.
				if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0) || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%d日"));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%d日"));
			}
		}
	};

	/**
	 * 把分享内容、图片、标题、链接分享到第三方平台
	 * 
	 * @param context
	 * @param anchorView
	 * @param shareContentInfo
	 */
	public static PopupWindow showPopupWindow_share(Context context, View anchorView, ShareContent shareContentInfo) {
		// Shows the share_popupwindow button grid for a given payload. It follows the same flow as
		// showPopupWindow_YGB but is wired by viewSettings_share, whose WX intents carry no image
		// extra.
		PopupWindowUtils.shareContent = shareContentInfo;
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.share_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_share(context, contentView);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * Wires the button-grid share sheet. The panel slides in, a tap on the blank area slides it
	 * out, and the end of that animation dismisses the window. Each share button builds its
	 * request from the static shareContent and dismisses at once. The window must already be
	 * assigned, because setOnDismissListener is called on it at the end.
	 */
	public static void viewSettings_share(final Context context, View contentView) {
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
		Button btn_wx_friend = (Button) contentView.findViewById(R.id.btn_wx_friend);
		Button btn_wx_circle = (Button) contentView.findViewById(R.id.btn_wx_circle);
		Button btn_qq = (Button) contentView.findViewById(R.id.btn_qq);
		Button btn_qzone = (Button) contentView.findViewById(R.id.btn_qzone);
		Button btn_email = (Button) contentView.findViewById(R.id.btn_email);
		Button btn_message = (Button) contentView.findViewById(R.id.btn_message);
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_share.startAnimation(anim_in);
		// One exit animation with one listener serves the blank area, so any tap there ends with a
		// dismiss.
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_share.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		// 好友分享
		btn_wx_friend.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// WXEntryActivity reads these extras: "share" marks a share request, and
				// "isToCircle" picks the friend target (false) or the circle target (true).
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("share", true);
				intent.putExtra("shareTitle", shareContent.getTitle());
				intent.putExtra("shareUrl", shareContent.getUrl());
				intent.putExtra("shareContent", shareContent.getContent());
				intent.putExtra("isToCircle", false);
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		// 朋友圈分享
		btn_wx_circle.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("share", true);
				intent.putExtra("shareTitle", shareContent.getTitle());
				intent.putExtra("shareUrl", shareContent.getUrl());
				intent.putExtra("shareContent", shareContent.getContent());
				intent.putExtra("isToCircle", true);
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		btn_qq.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// getInstance(context) runs before each static share call, and its returned
				// instance is not kept.
				QQShareDataMgr.getInstance(context);
				QQShareDataMgr.doShareToQQ(shareContent);
				popupWindow.dismiss();
			}
		});

		btn_qzone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				QQShareDataMgr.getInstance(context);
				QQShareDataMgr.doShareToQzone(shareContent);
				popupWindow.dismiss();
			}
		});

		btn_message.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// SMS and mail text is the content followed directly by the URL, with no
				// separator. For example, content "abc" and URL "/p" give "abc/p".
				sendSMS(shareContent.getContent() + shareContent.getUrl());
				popupWindow.dismiss();
			}
		});

		btn_email.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendMail(shareContent.getContent() + shareContent.getUrl());
				popupWindow.dismiss();
			}
		});
		// The dismiss listener starts the exit animation again. This also runs when the window
		// closes through an outside touch or the back key.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_share.startAnimation(anim_out);
			}
		});
	}

	/**
	 * 分享到微信好友、朋友圈、QQ、QQ空间的弹窗
	 */
	public static void showPopupWindow_share(Context context, View anchorView, String shareTitle, String shareContents, String shareUrl, String shareImageUrl) {

		// Shows a small four-row share menu at the right edge, just below the anchor. Each row
		// launches its share, writes a row to the local operation table with the title, an action
		// label and the channel, then dismisses. The parameters are captured by the handlers as
		// effectively final values, so the static shareContent is not read or changed here.
		DBHelper db = DataBaseFactory.getInstance(context);
		PopupWindowUtils.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
		final LinearLayout linear_layout_one = (LinearLayout) contentView.findViewById(R.id.share_linear_layout_one);
		LinearLayout linear_layout_tow = (LinearLayout) contentView.findViewById(R.id.share_linear_layout_tow);
		LinearLayout linear_layout_threr = (LinearLayout) contentView.findViewById(R.id.share_linear_layout_threr);

		LinearLayout share_linear_layout_for = (LinearLayout) contentView.findViewById(R.id.share_linear_layout_for);
		int[] location = new int[2];
		// Only the y value is used for placement: the menu's top goes to the anchor's bottom edge.
		// For example, an anchor at y=200 with height 96 gives an offset of 296.
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		// 微信分享
		linear_layout_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("shareTitle", shareTitle);
				intent.putExtra("share", true);
				intent.putExtra("shareContent", shareContents);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("isToCircle", false);// false分享给微信好友，true分享到微信朋友圈
				intent.putExtra("imageurl", shareImageUrl);
				// The operation row is written before the activity starts; the title passed to
				// insertOperation is the share title.
				db.insertOperation(shareTitle, "分享", "微信好友分享");
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		// 微信朋友圈分享
		linear_layout_tow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("shareTitle", shareTitle);
				intent.putExtra("share", true);
				intent.putExtra("shareContent", shareContents);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("isToCircle", true);// false分享给微信好友，true分享到微信朋友圈
				intent.putExtra("imageurl", shareImageUrl);
				db.insertOperation(shareTitle, "分享", "微信朋友圈分享");
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		// QQ分享
		linear_layout_threr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				db.insertOperation(shareTitle, "分享", "QQ好友分享");
				// A local ShareContent is built from the parameters and shadows the static field,
				// so other sheets' payload is left untouched.
				ShareContent shareContent = new ShareContent();
				shareContent.setTitle(shareTitle);
				shareContent.setContent(shareContents);
				shareContent.setUrl(shareUrl);
				shareContent.setImageUrl(shareImageUrl);
				QQShareDataMgr.getInstance(context);
				QQShareDataMgr.doShareToQQ(shareContent);
				popupWindow.dismiss();
			}
		});
		// QQ空间分享
		share_linear_layout_for.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				db.insertOperation(shareTitle, "分享", "QQ空间分享");
				ShareContent shareContent = new ShareContent();
				shareContent.setTitle(shareTitle);
				shareContent.setContent(shareContents);
				shareContent.setUrl(shareUrl);
				shareContent.setImageUrl(shareImageUrl);
				QQShareDataMgr.getInstance(context);
				QQShareDataMgr.doShareToQzone(shareContent);
				popupWindow.dismiss();
			}
		});

		// Fixed 500-pixel width and wrapped height. The constructor's last argument already makes
		// the window focusable.
		popupWindow = new PopupWindow(contentView, 500, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// RIGHT|TOP gravity with x=0 puts the menu against the right edge of the anchor's window.
		popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, pointY + anchorView.getHeight());
	}

	/**
	 * 供应链warn
	 */
	public static PopupWindow hcCheck(Context context, View anchorView, List<String> list_simple,
			SimpleChooserListener simpleChooserListener) {


		// Shows the popwindow_hc_check layout in a window three fifths of the screen wide, its
		// left at the anchor's x and its top at the anchor's bottom, using the supply chain
		// animation style. The stored listener replaces any earlier list chooser's listener.
		PopupWindowUtils.simpleChooserListener = simpleChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popwindow_hc_check, null);
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// Integer math: a 1080-pixel screen gives 1080 * 3 / 5 = 648.
		popupWindow = new PopupWindow(contentView, width * 3 / 5, LayoutParams.WRAP_CONTENT);

		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.supplychain_popupWindowStyle);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The y offset is the anchor's top plus its height, so the panel starts just under the
		// anchor.
		popupWindow.showAtLocation(anchorView, Gravity.TOP, pointX, pointY + anchorView.getHeight());
		return popupWindow;
	}

	/**
	 * 显示小弹窗
	 * 
	 * @param context
	 * @param anchorView
	 * @return
	 */
	public static PopupWindow showSimpleChooserPopupWindow(Context context, View anchorView, List<String> list_simple,
			SimpleChooserListener simpleChooserListener) {

		// Shows a full-width text list under the anchor. Tapping a row sends its index to the
		// stored listener and closes the window.
		PopupWindowUtils.simpleChooserListener = simpleChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_simple_chooser, null);
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// Full screen width and wrapped height, so the list is only as tall as its rows.
		popupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		simpleChooserSettings(context, contentView, list_simple);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// x is 0 and y is the anchor's bottom edge, so the list spans the width just under the
		// anchor.
		popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, pointY + anchorView.getHeight());

		return popupWindow;
	}

	/**
	 * 显示带图标的小弹窗
	 * 
	 * @param context
	 * @param anchorView
	 * @return
	 */
	public static PopupWindow showIconItemChooserPopupWindow(Context context, View anchorView, List<ChooseItem> list_item,
			SimpleChooserListener simpleChooserListener) {
		// Shows a list of icon-and-name rows, one third of the screen wide, at the left edge under
		// the anchor. Taps go to the stored listener.
		PopupWindowUtils.simpleChooserListener = simpleChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_left_drag_down_chooser, null);
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);

		// One third of the width with integer division, for example 1080 / 3 = 360.
		popupWindow = new PopupWindow(contentView, width / 3, LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		iconItemChooserSettings(context, contentView, list_item);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupWindowStyle);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, pointY + anchorView.getHeight());
		return popupWindow;
	}

	/**
	 * Callback for the list choosers. It receives the zero-based position of the tapped row, which
	 * is also the index into the list the caller passed in.
	 */
	public interface SimpleChooserListener {
		public void onSimpleChoosed(int position);
	}

	/**
	 * 设置带图标的选择列表
	 * 
	 * @param context
	 * @param anchorView
	 * @param list_item
	 */
	private static void iconItemChooserSettings(final Context context, View anchorView, final List<ChooseItem> list_item) {
		// Binds list_item to the lv_select list with an inline adapter, despite the parameter name
		// anchorView, this is the inflated content view. Each row is inflated fresh with no view
		// reuse, and row clicks go to the static simpleChooserListener.
		ListView lv_select = (ListView) anchorView.findViewById(R.id.lv_select);
		lv_select.setAdapter(new BaseAdapter() {
			public View getView(int position, View view, ViewGroup parent) {
				View v = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple_iconitem, null);
				TextView tv_itemName = (TextView) v.findViewById(R.id.tv_simple_item);
				ImageView iv_itemIcon = (ImageView) v.findViewById(R.id.iv_simple_icon);
				// An icon id of 0 marks a row without an icon. The image view is hidden, and
				// setImageResource still runs with 0.
				if (list_item.get(position).getItemIcon() == 0) {
					iv_itemIcon.setVisibility(View.GONE);
				}
				iv_itemIcon.setImageResource(list_item.get(position).getItemIcon());
				tv_itemName.setText(list_item.get(position).getItemName());
				return v;
			}

			public long getItemId(int position) {

				return position;
			}

			public Object getItem(int position) {

				return list_item.get(position);
			}

			public int getCount() {

				return list_item.size();
			}
		});
		lv_select.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener stored, a tap does nothing and the window stays open. With one,
				// the callback runs first and the window closes after it.
				if (simpleChooserListener != null) {
					simpleChooserListener.onSimpleChoosed(position);
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 设置小弹窗listview
	 * 
	 * @param context
	 * @param anchorView
	 * @param list_simple
	 */
	private static void simpleChooserSettings(final Context context, View anchorView, final List<String> list_simple) {
		// Same binding as iconItemChooserSettings but with text-only rows from list_simple. Row
		// position i always shows list_simple.get(i).
		ListView lv_select = (ListView) anchorView.findViewById(R.id.lv_select);
		lv_select.setAdapter(new BaseAdapter() {
			public View getView(int position, View view, ViewGroup parent) {
				View v = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple_item, null);
				TextView tv_itemName = (TextView) v.findViewById(R.id.tv_simple_item);
				tv_itemName.setText(list_simple.get(position));
				return v;
			}

			public long getItemId(int position) {

				return position;
			}

			public Object getItem(int position) {

				return list_simple.get(position);
			}

			public int getCount() {

				return list_simple.size();
			}
		});

		lv_select.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The callback runs before the dismiss, so it sees the chooser still on screen.
				if (simpleChooserListener != null) {
					simpleChooserListener.onSimpleChoosed(position);
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 签到提示窗口
	 * 
	 * @param context
	 * @param anchorView
	 * @return
	 */
	public static PopupWindow showSignInHintPopupWindow(final Context context, View anchorView) {
		// Shows the full-screen sign-in reminder in the center. Both buttons dismiss and save the
		// sign date through Utils.saveSignDate, and the sign-in button then opens SignInActivity.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// contentView is final because the dismiss listener uses it to run the scale animation.
		final View contentView = inflater.inflate(R.layout.signin_hint, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		Button btn_close = (Button) contentView.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				Utils.saveSignDate(context);
			}
		});
		Button btn_signin = (Button) contentView.findViewById(R.id.btn_signin);
		btn_signin.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				Utils.saveSignDate(context);
				Intent intent = new Intent(context, SignInActivity.class);
				context.startActivity(intent);
			}
		});
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		// CENTER gravity with zero offsets centers the reminder in the anchor's window.
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		// The dismiss listener saves the date as well, so closing by an outside tap or the back
		// key also records it.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				AnimatorUtils.scaleBigAnimation(context, contentView);
				Utils.saveSignDate(context);
			}
		});
		// The same scale animation runs on show and again on dismiss.
		AnimatorUtils.scaleBigAnimation(context, contentView);
		return popupWindow;
	}

	/**
	 * 客户选择器窗口
	 * 
	 * @param context
	 * @param anchorView
	 * @param listener
	 * @return
	 */
	public static PopupWindow showCustomerSelector(final Context context, View anchorView, OnCustomerSelectedListener listener) {
		// Shows a full-width, match-parent window 50 pixels below center. Its content is handed to
		// CustomerSelector along with the listener, which gets the selection.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(R.layout.query_common_popupwindow_layout, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, LayoutParams.MATCH_PARENT);
		// viewSettingsForCustomerSelector reads the static context, which is assigned at the top
		// of this method.
		viewSettingsForCustomerSelector(contentView, listener);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 50);
		AnimatorUtils.scaleBigAnimation(context, contentView);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				AnimatorUtils.scaleBigAnimation(context, contentView);
			}
		});
		return popupWindow;
	}

	private static void viewSettingsForCustomerSelector(View contentView, OnCustomerSelectedListener listener) {
		// Passes the static context, not a parameter, so it depends on showCustomerSelector having
		// stored the right context first.
		CustomerSelector.getInstance(context, contentView, listener);
	}

	/**
	 * 分享
	 * 
	 * @param context
	 * @param contentView
	 */
	public static void viewSettings(final Context context, View contentView) {

		// Wires the radio-button share sheet. The options and the share button slide in with
		// staggered animations, choosing WX shows the circle checkbox row, and the share button
		// runs the checked options, slides everything out and dismisses. A tap on the ll_share
		// area plays the same exit without sharing.
		RadioGroup rg_share = (RadioGroup) contentView.findViewById(R.id.rg_share);
		final RadioButton rb_email = (RadioButton) contentView.findViewById(R.id.rb_email);
		final RadioButton rb_sms = (RadioButton) contentView.findViewById(R.id.rb_sms);
		final RadioButton rb_wx = (RadioButton) contentView.findViewById(R.id.rb_wx);
		final RadioButton rb_qq = (RadioButton) contentView.findViewById(R.id.rb_qq);
		final Button btn_share = (Button) contentView.findViewById(R.id.btn_share);
		LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
		final LinearLayout ll_isToCircle = (LinearLayout) contentView.findViewById(R.id.ll_isToCircle);
		// Stores the checkbox in the static field, where doWXShare reads it.
		cb_isToCircle = (CheckBox) contentView.findViewById(R.id.cb_isToCircle);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
		final Animation anim_out_01 = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		final Animation anim_up_in_01 = AnimationUtils.loadAnimation(context, R.anim.push_up_in_01);
		final Animation anim_up_in_02 = AnimationUtils.loadAnimation(context, R.anim.push_up_in_02);
		final Animation anim_up_in_03 = AnimationUtils.loadAnimation(context, R.anim.push_up_in_03);
		final Animation anim_up_in_04 = AnimationUtils.loadAnimation(context, R.anim.push_up_in_04);
		rb_email.startAnimation(anim_up_in_01);
		rb_sms.startAnimation(anim_out_01);
		rb_wx.startAnimation(anim_up_in_02);
		rb_qq.startAnimation(anim_up_in_03);
		btn_share.startAnimation(anim_up_in_04);
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				ll_isToCircle.setVisibility(View.GONE);
			}
		});
		// Only the WX option shows the circle row, and email and SMS hide it. The QQ option gets
		// no click listener, so choosing it leaves the row as it was.
		rb_wx.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_isToCircle.setVisibility(View.VISIBLE);

			}
		});

		rb_email.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_isToCircle.setVisibility(View.GONE);

			}
		});

		rb_sms.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_isToCircle.setVisibility(View.GONE);

			}
		});

		// The checks are independent ifs, so the branch for each checked button runs, in the order
		// email, WX, QQ, SMS, before the exit starts.
		btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (rb_email.isChecked()) {
					// 选择邮件发送分享的内容
					sendMail(shareContent.getContent());
				}
				if (rb_wx.isChecked()) {
					// 选择微信分享
					doWXShare();
				}
				if (rb_qq.isChecked()) {
					// 选择qq分享的内容
					QQShareDataMgr.getInstance(context);
					QQShareDataMgr.doShareToQQ(shareContent);
				}
				if (rb_sms.isChecked()) {
					// 选择短信发送分享的内容

					SystemUtil systemUtil = new SystemUtil((Activity) context);
					if (!systemUtil.isInstallWx(WX_PACKAGE_NAME)) {
						MyToast.showToast(context, "未安装微信");
					} else {
						sendSMS(shareContent.getContent());
					}
				}
				// A fresh exit animation is loaded on each click. Its listener is attached right
				// after the start calls, and the end callback comes on a later frame, so the
				// dismiss still fires.
				final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
				rb_email.startAnimation(anim_out);
				rb_sms.startAnimation(anim_out);
				rb_wx.startAnimation(anim_out);
				btn_share.startAnimation(anim_out);
				ll_isToCircle.startAnimation(anim_out);
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
					}
				});
			}
		});
		// Same exit as after sharing, used as a cancel when the sheet's own area is tapped.
		ll_share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
				rb_email.startAnimation(anim_out);
				rb_sms.startAnimation(anim_out);
				rb_wx.startAnimation(anim_out);
				btn_share.startAnimation(anim_out);
				ll_isToCircle.startAnimation(anim_out);
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Same wiring as viewSettings_share. The one difference is that both WX intents also carry an
	 * "imageurl" extra with a fixed address.
	 */
	public static void viewSettings_YGB(final Context context, View contentView) {
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
		Button btn_wx_friend = (Button) contentView.findViewById(R.id.btn_wx_friend);
		Button btn_wx_circle = (Button) contentView.findViewById(R.id.btn_wx_circle);
		Button btn_qq = (Button) contentView.findViewById(R.id.btn_qq);
		Button btn_qzone = (Button) contentView.findViewById(R.id.btn_qzone);
		Button btn_email = (Button) contentView.findViewById(R.id.btn_email);
		Button btn_message = (Button) contentView.findViewById(R.id.btn_message);
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_share.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_share.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		// 好友分享
		btn_wx_friend.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("share", true);
				intent.putExtra("shareTitle", shareContent.getTitle());
				intent.putExtra("shareUrl", shareContent.getUrl());
				intent.putExtra("shareContent", shareContent.getContent());
				// The image extra is a fixed string, so every share from this sheet shows the same
				// picture whatever shareContent holds.
				intent.putExtra("imageurl", "http://m.vendor.example/data/uploads/app/GTX.png");
				intent.putExtra("isToCircle", false);
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		btn_wx_circle.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("share", true);
				intent.putExtra("shareTitle", shareContent.getTitle());
				intent.putExtra("shareUrl", shareContent.getUrl());
				intent.putExtra("shareContent", shareContent.getContent());
				intent.putExtra("imageurl", "http://m.vendor.example/data/uploads/app/GTX.png");
				intent.putExtra("isToCircle", true);
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		btn_qq.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				QQShareDataMgr.getInstance(context);
				QQShareDataMgr.doShareToQQ(shareContent);
				popupWindow.dismiss();
			}
		});

		btn_qzone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				QQShareDataMgr.getInstance(context);
				QQShareDataMgr.doShareToQzone(shareContent);
				popupWindow.dismiss();
			}
		});

		btn_message.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendSMS(shareContent.getContent() + shareContent.getUrl());
				popupWindow.dismiss();
			}
		});

		btn_email.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendMail(shareContent.getContent() + shareContent.getUrl());
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_share.startAnimation(anim_out);
			}
		});
	}

	/**
	 * 分享到微信
	 */
	private static void doWXShare() {
		// Starts WXEntryActivity with the title and URL from the static shareContent, and picks
		// friend or circle from cb_isToCircle. It needs a prior viewSettings call, which set both
		// static fields.
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("share", true);
		intent.putExtra("shareTitle", shareContent.getTitle());
		intent.putExtra("shareUrl", shareContent.getUrl());
		intent.putExtra("isToCircle", cb_isToCircle.isChecked());
		context.startActivity(intent);
	}

	/**
	 * 发送邮件
	 */
	private static void sendMail(String content) {
		// Opens a chooser for an ACTION_SEND with a fixed subject and the given body. It is
		// started for result with request code 1001, so the calling Activity gets onActivityResult
		// with that code.
		Intent _Intent = new Intent(Intent.ACTION_SEND);
		_Intent.setType("plain/text");
		_Intent.putExtra(Intent.EXTRA_SUBJECT, "分享内容");
		_Intent.putExtra(Intent.EXTRA_TEXT, content);
		((Activity) context).startActivityForResult(Intent.createChooser(_Intent, "请选择邮件发送内容"), 1001);
	}

	/**
	 * 发送短信
	 */
	private static void sendSMS(String content) {
		// Opens the SMS composer with the body prefilled and no recipient. Intent.setType clears
		// the data URI set by the constructor, so the intent resolves by the type alone. Request
		// code 1002 goes back to the calling Activity.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", content);
		intent.setType("vnd.android-dir/mms-sms");
		((Activity) context).startActivityForResult(intent, 1002);
	}

	/**
	 * 微信提示
	 */
	public static void showHintDialog() {
		// Shows a dialog holding the circle checkbox. On the positive button it starts a WX share
		// with the content and URL of the static shareContent, so an earlier share call must have
		// set both context and shareContent.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.yhyb_dialog_share, null);
		cb_isToCircle = (CheckBox) view.findViewById(R.id.cb_isToCircle);
		// The checkbox starts unchecked each time, so the default target is the friend target.
		cb_isToCircle.setChecked(false);
		builder.setTitle("微信分享");
		builder.setView(view);
		builder.setIcon(context.getResources().getDrawable(R.drawable.icon_yhyb));
		builder.setPositiveButton("完成", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("share", true);
				intent.putExtra("shareContent", shareContent.getContent());
				intent.putExtra("shareUrl", shareContent.getUrl());
				intent.putExtra("isToCircle", cb_isToCircle.isChecked());
				context.startActivity(intent);
			}
		});
		builder.create().show();
	}

	/**
	 * 根据手机屏幕分辨率来加载字号
	 * 
	 * @param wm
	 */
	@SuppressWarnings("deprecation")
	public static int adjustFontSize(WindowManager wm) {
		// Maps screen width to the wheel font size by thresholds: up to 240 gives 20, 320 gives
		// 24, 480 gives 34, 540 gives 36, 800 gives 40, and anything wider gives 55. For example,
		// width 720 falls in the 541..800 band and returns 40, and 1080 returns 55.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int fontSize = 0;
		if (screenWidth <= 240) {
			fontSize = 20;
		} else if (screenWidth <= 320) {
			fontSize = 24;
		} else if (screenWidth <= 480) {
			fontSize = 34;
		} else if (screenWidth <= 540) {
			fontSize = 36;
		} else if (screenWidth <= 800) {
			fontSize = 40;
		} else {
			fontSize = 55;
		}
		return fontSize;
	}

	/**
	 * Receives the eight-digit year-month-day string built on confirm, for example "20160409".
	 */
	public interface TimerChooserListener {
		void onTimerChoosed(String time);
	}

	public static PopupWindow showTempletChooserPopupWindow(Context context, View anchorView, List<String> list_simple, SimpleChooserListener simpleChooserListener) {
		// Shows a text list one third of the screen wide, just under the anchor, with x shifted to
		// the anchor's horizontal center.
		PopupWindowUtils.simpleChooserListener = simpleChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_simple_chooser, null);
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The height given here is replaced by wrap-content on the next line, so the list is only
		// as tall as its rows.
		popupWindow = new PopupWindow(contentView, width / 3, height / 3);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		templetChooserSettings(context, contentView, list_simple);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// x is the anchor's left plus half its width. For example, left 100 and width 200 give
		// x=200.
		popupWindow.showAtLocation(anchorView, Gravity.TOP, pointX + anchorView.getWidth() / 2, pointY + anchorView.getHeight());
		return popupWindow;
	}

	/**
	 * 设置选择器
	 * 
	 * @param context
	 * @param contentView
	 * @param list_simple
	 */
	private static void templetChooserSettings(final Context context, View contentView, final List<String> list_simple) {
		// Same list binding and click handling as simpleChooserSettings, so positions map to
		// list_simple indices and taps go to the static listener.
		ListView lv_select = (ListView) contentView.findViewById(R.id.lv_select);
		lv_select.setAdapter(new BaseAdapter() {
			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return list_simple.get(position);
			}

			public int getCount() {
				return list_simple.size();
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple_item, null);
				TextView tv_itemName = (TextView) v.findViewById(R.id.tv_simple_item);
				tv_itemName.setText(list_simple.get(position));
				return v;
			}
		});
		lv_select.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (simpleChooserListener != null) {
					simpleChooserListener.onSimpleChoosed(position);
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 仓库选择
	 * 
	 * @param context
	 * @param anchorView
	 * @param list_simple
	 * @param simpleChooserListener
	 * @return
	 */
	public static PopupWindow showInventoryPopupWindow(Context context, View anchorView, List<String> list_simple, SimpleChooserListener simpleChooserListener) {

		// Shows the supply chain simple chooser layout with a fixed hint text, three fifths of the
		// screen wide, its left at the anchor's x and its top at the anchor's bottom.
		PopupWindowUtils.simpleChooserListener = simpleChooserListener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_supplychain_simple_chooser, null);
		TextView tv_hint = (TextView) contentView.findViewById(R.id.tv_black_hint);
		tv_hint.setText("<渠道保供周期");
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width * 3 / 5, LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.supplychain_popupWindowStyle);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.showAtLocation(anchorView, Gravity.TOP, pointX, pointY + anchorView.getHeight());
		return popupWindow;
	}

	/**
	 * 显示车型，件号
	 * 
	 * @param context
	 * @param anchorView
	 * @param list
	 * @param listener
	 * @return
	 */
	public static PopupWindow showPartPopupWindow(Context context, View anchorView, List<Vehicle> list, OnVehicleSelectedListener listener) {

		// Shows a full-screen two-wheel picker, vehicles on one wheel and that vehicle's parts on
		// the other. partChooserSettings reports the chosen ids to the listener passed here, not
		// through a static field.
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_part_chooser, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		partChooserSettings(context, contentView, list, listener);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		// Bottom gravity with zero offsets; the window fills the screen, so the panel's place
		// comes from its layout.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}

	/**
	 * 得到车型集合
	 * 
	 * @param list
	 * @return
	 */
	public static String[] getVehicleArr(List<Vehicle> list) {
		// Returns the vehicle names in list order. A null list gives null, and an empty list gives
		// a zero-length array.
		String[] vehicleArr0 = null;
		if (list != null) {
			vehicleArr0 = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				vehicleArr0[i] = list.get(i).vehicleName;
			}
		}
		return vehicleArr0;
	}

	/**
	 * 得到车型下的件号集合
	 * 
	 * @param vehicle
	 * @return
	 */
	public static String[] getPartArr(Vehicle vehicle) {
		// Returns one vehicle's part names in order. The vehicle and its partList must both be
		// non-null.
		List<Part> list = vehicle.partList;
		String[] partArr0 = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			partArr0[i] = list.get(i).partName;
		}
		return partArr0;
	}

	/**
	 * Receives the chosen vehicle's vehicleId and the partId of the chosen entry in that vehicle's
	 * partList.
	 */
	public interface OnVehicleSelectedListener {
		void onSelected(String vehicleId, String partId);
	}

	/**
	 * 配件设置
	 * 
	 * @param context
	 * @param contentView
	 * @param list
	 * @param listener
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void partChooserSettings(Context context, final View contentView, final List<Vehicle> list, final OnVehicleSelectedListener listener) {
		// The wheels start on the first vehicle and its parts, so the list must hold at least one
		// vehicle, because list.get(0) is read here.
		final String[] vehicleArr = getVehicleArr(list);
		final String[] partArr = getPartArr(list.get(0));
		final WheelView wv_partid = (WheelView) contentView.findViewById(R.id.wv_partid);
		final WheelView wv_vehicleId = (WheelView) contentView.findViewById(R.id.wv_vehicleId);
		final LinearLayout ll_customer_choose = (LinearLayout) contentView.findViewById(R.id.ll_customer_choose);
		// Cast to Activity to reach the WindowManager for adjustFontSize, so this picker needs an
		// Activity context.
		int font_size = adjustFontSize(((Activity) context).getWindowManager());
		TextView btn_confirm = (TextView) contentView.findViewById(R.id.btn_confirm);
		// 车型
		wv_vehicleId.setVisibleItems(5);// 设置显示行数
		// Cyclic is set to true and then back to false, so the final wheel does not wrap and its
		// index stays within 0..size-1.
		wv_vehicleId.setCyclic(true);
		wv_vehicleId.setAdapter(new ArrayWheelAdapter(vehicleArr));// 设置车型的显示数据
		wv_vehicleId.setCurrentItem(0);// 初始化时显示的数据
		wv_vehicleId.setCyclic(false);
		// Vehicle names are aligned to the normal side and part names to the opposite side, so the
		// two wheels read toward the edges.
		wv_vehicleId.setTextAlign(Alignment.ALIGN_NORMAL);
		// 件号
		wv_partid.setVisibleItems(5);// 设置显示行数
		wv_partid.setCyclic(true);
		wv_partid.setAdapter(new ArrayWheelAdapter(partArr));// 设置件号的显示数据
		wv_partid.setCurrentItem(0);// 初始化时显示的数据
		wv_partid.setCyclic(false);
		wv_partid.setTextAlign(Alignment.ALIGN_OPPOSITE);

		// 根据屏幕宽度来指定选择器字体的大小
		WheelView.TEXT_SIZE = font_size;
		WheelView.TEXT_SIZE = font_size;
		// When the vehicle wheel turns, the part wheel gets a new adapter with that vehicle's
		// parts, so the part list always belongs to the vehicle shown.
		wv_vehicleId.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Vehicle vehicle = list.get(newValue);
				wv_partid.setAdapter(new ArrayWheelAdapter(getPartArr(vehicle)));// 切换车型后更新件号数据
			}
		});
		// 供应链动画
		final Animation anim_enter = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		btn_confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				int chooseIndex0 = wv_vehicleId.getCurrentItem();
				int chooseIndex1 = wv_partid.getCurrentItem();
				// Both indices are read at tap time and resolved against list. For example,
				// vehicle item 2 and part item 0 report list.get(2).vehicleId and
				// list.get(2).partList.get(0).partId. The listener runs before the exit animation,
				// and it must not be null.
				listener.onSelected(list.get(chooseIndex0).vehicleId, list.get(chooseIndex0).partList.get(chooseIndex1).partId);
				// Confirm and cancel each set the same dismiss-on-end listener on the shared
				// anim_out before starting it.
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
					}
				});
				ll_customer_choose.startAnimation(anim_out);
			}
		});
		View ll_cancel = contentView.findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
					}
				});
				ll_customer_choose.startAnimation(anim_out);
			}
		});
		// The panel's entry animation starts during setup, before the caller shows the window.
		ll_customer_choose.startAnimation(anim_enter);
	}

	public static PopupWindow showSupplyChainGuidePopupWindow(Context context, View anchorView, int layoutId) {
		// Shows any guide layout as a full-screen overlay that closes on a tap anywhere on its
		// content.
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(layoutId, null);
		LinearLayout ll_status = (LinearLayout) contentView.findViewById(R.id.ll_status);
		// ll_status is an optional spacer, and layouts without it skip this step. It gets zero
		// height on LOLLIPOP and later, and the status bar height from BaseTools on older
		// versions.
		if (ll_status != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ll_status.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 0));
			} else {
				int statusBarHeight = BaseTools.getStatusHeight((Activity) context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);
				ll_status.setLayoutParams(layoutParams);
			}
		}
		// For the two known guide layouts, the stored guide flag is set to false as soon as the
		// guide is shown, not when it is closed.
		if (layoutId == R.layout.supplychain_guide_inventory) {
			Utils.saveSupplyChainGuide_inventory(false);
		} else if (layoutId == R.layout.supplychain_guide_change_customer) {
			Utils.saveSupplyChainGuide_changeCustomer(false);
		}
		popupWindow = new PopupWindow(contentView, width, height);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		contentView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		return popupWindow;
	}

	public static PopupWindow showCustomerChooserPopupWindow(Context context, View anchorView, int[] location,
			OnCustomerSelectedListener listener) {
		// The caller supplies the offsets, which are used with bottom gravity, for a full-screen
		// customer wheel built from a string array resource.
		int X = location[0];
		int Y = location[1];
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_customer_chooser, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		customerChooserSettings(context, contentView, listener);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, X, Y);
		return popupWindow;
	}

	/**
	 * 客户选择设置，客户数组的每一项为"名称_编号"
	 * 
	 * @param context
	 * @param contentView
	 * @param listener
	 */
	public static void customerChooserSettings(Context context, View contentView, final OnCustomerSelectedListener listener) {
		// Reads R.array.array_customer, where each entry is "name_id". The wheel shows the name
		// part, and confirm reports the id and then the name.
		final String[] customerArr = context.getResources().getStringArray(R.array.array_customer);
		String[] customerNames = new String[customerArr.length];
		for (int i = 0; i < customerArr.length; i++) {
			// For example, "Store A_1002" shows "Store A" and later reports "1002" and "Store A".
			// Each entry needs an underscore, because part [1] is read on confirm, and any parts
			// after the second are ignored.
			customerNames[i] = customerArr[i].split("_")[0];
		}
		final WheelView wv_customer = (WheelView) contentView.findViewById(R.id.wv_customer);
		final LinearLayout ll_customer_choose = (LinearLayout) contentView.findViewById(R.id.ll_customer_choose);
		int font_size = adjustFontSize(((Activity) context).getWindowManager());
		TextView btn_confirm = (TextView) contentView.findViewById(R.id.btn_confirm);
		wv_customer.setVisibleItems(5);// 设置显示行数
		wv_customer.setAdapter(new ArrayWheelAdapter<String>(customerNames));
		wv_customer.setCurrentItem(0);// 初始化时显示的数据
		wv_customer.setCyclic(false);
		// 根据屏幕宽度来指定选择器字体的大小
		WheelView.TEXT_SIZE = font_size;
		// 供应链动画
		final Animation anim_enter = AnimationUtils.loadAnimation(context, R.anim.supplychain_customer_choose_enter);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.supplychain_customer_choose_exit);
		btn_confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// The index is taken at tap time, before the exit animation, so the result is the
				// item shown when confirm was pressed.
				final int chooseIndex = wv_customer.getCurrentItem();
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
						// Here the window is dismissed before the listener runs, which is the
						// reverse of partChooserSettings.
						listener.onSelected(customerArr[chooseIndex].split("_")[1], customerArr[chooseIndex].split("_")[0]);
					}
				});
				ll_customer_choose.startAnimation(anim_out);
			}
		});
		contentView.findViewById(R.id.ll_cancel).setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
					}
				});
				ll_customer_choose.startAnimation(anim_out);
			}
		});
		ll_customer_choose.startAnimation(anim_enter);
	}

	/**
	 * 切换客户选择窗口
	 * 
	 * @param context
	 * @param anchorView
	 * @return
	 */
	public static PopupWindow showChangeCustomerChooserPopupWindow(Context context, View anchorView, OnCustomerSelectedListener listener) {
		// Shows the customer switcher at 60% of the screen width, left at the anchor's x and top
		// at the anchor's bottom. Its data comes from the stored supply chain preference.
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_change_customer_chooser, null);
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The float product is cut to an int, for example 1080 * 0.6 = 648.
		popupWindow = new PopupWindow(contentView, (int) (width * 0.6), LayoutParams.WRAP_CONTENT);
		changeCustomerChooserSettings(context, contentView, listener);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.supplychain_popupWindowStyle);
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.TOP, pointX, pointY + anchorView.getHeight());
		return popupWindow;
	}

	/**
	 * 切换客户设置
	 * 
	 * @param context
	 * @param anchorView
	 * @param listener
	 */
	public static void changeCustomerChooserSettings(Context context, View anchorView, final OnCustomerSelectedListener listener) {
		// Parses the JSON saved under the "supply" preference into a SupplyChainBean with Gson and
		// lists each customer name. The preference must hold JSON with a data list: Gson returns
		// null for a null string, and the getData call would then throw.
		String string = PreferencesUtil.getStringPreferences(context, "supply");
		final SupplyChainBean supplyChainBean = new Gson().fromJson(string, SupplyChainBean.class);
		LogUtil.showLargeLog("supply = " + string);
		String[] customerArr = new String[supplyChainBean.getData().size()];
		for (int i = 0; i < supplyChainBean.getData().size(); i++) {
			customerArr[i] = supplyChainBean.getData().get(i).getCustomerName();
		}

		final WheelView wv_customer = (WheelView) anchorView.findViewById(R.id.wv_customer);
		final LinearLayout ll_customer_choose = (LinearLayout) anchorView.findViewById(R.id.ll_customer_choose);
		int font_size = adjustFontSize(((Activity) context).getWindowManager());
		TextView btn_confirm = (TextView) anchorView.findViewById(R.id.btn_confirm);
		wv_customer.setVisibleItems(5);// 设置显示行数
		wv_customer.setAdapter(new ArrayWheelAdapter<String>(customerArr));// 设置客户的显示数据
		wv_customer.setCurrentItem(0);// 初始化时显示的数据
		wv_customer.setCyclic(false);
		// 根据屏幕宽度来指定选择器字体的大小
		WheelView.TEXT_SIZE = font_size;
		// 供应链动画
		final Animation anim_enter = AnimationUtils.loadAnimation(context, R.anim.supplychain_change_customer_choose_enter);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.supplychain_change_customer_choose_exit);
		btn_confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// Confirm reads the index and, after the exit animation, dismisses and then
				// reports that entry's customerId and customerName.
				final int chooseIndex = wv_customer.getCurrentItem();
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
						listener.onSelected(supplyChainBean.getData().get(chooseIndex).getCustomerId(), supplyChainBean.getData().get(chooseIndex).getCustomerName());
					}
				});
				ll_customer_choose.startAnimation(anim_out);
			}
		});
		// Only confirm is wired here; the window otherwise closes by an outside touch or the back
		// key.
		ll_customer_choose.startAnimation(anim_enter);
	}

	public static PopupWindow showBocChooserPopupWindow(Context context, View anchorView, final OnBocSelectedListener listener, List<BocListBean> all_boc) {
		// Shows the BOC switcher with the same layout, width and placement as
		// showChangeCustomerChooserPopupWindow, filled from the given list.
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_change_customer_chooser, null);
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, (int) (width * 0.6), LayoutParams.WRAP_CONTENT);
		changeBocChooserSettings(context, contentView, listener, all_boc);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.supplychain_popupWindowStyle);
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.TOP, pointX, pointY + anchorView.getHeight());
		return popupWindow;
	}

	/**
	 * 切换BOC设置
	 * 
	 * @param context
	 * @param anchorView
	 * @param listener
	 * @param all_boc
	 */
	public static void changeBocChooserSettings(Context context, View anchorView, final OnBocSelectedListener listener, final List<BocListBean> all_boc) {
		// The wheel shows each BOC entry's name in list order. Confirm reports that entry's code,
		// authCodes and name after the exit animation and the dismiss.
		String[] BocArr = new String[all_boc.size()];
		for (int i = 0; i < all_boc.size(); i++) {
			BocArr[i] = all_boc.get(i).getName();
		}

		final WheelView wv_customer = (WheelView) anchorView.findViewById(R.id.wv_customer);
		final LinearLayout ll_customer_choose = (LinearLayout) anchorView.findViewById(R.id.ll_customer_choose);
		int font_size = adjustFontSize(((Activity) context).getWindowManager());
		TextView btn_confirm = (TextView) anchorView.findViewById(R.id.btn_confirm);
		wv_customer.setVisibleItems(5);// 设置显示行数
		wv_customer.setAdapter(new ArrayWheelAdapter<String>(BocArr));// 设置BOC的显示数据
		wv_customer.setCurrentItem(0);// 初始化时显示的数据
		wv_customer.setCyclic(false);
		// 根据屏幕宽度来指定选择器字体的大小
		WheelView.TEXT_SIZE = font_size;
		// 供应链动画
		final Animation anim_enter = AnimationUtils.loadAnimation(context, R.anim.supplychain_change_customer_choose_enter);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.supplychain_change_customer_choose_exit);
		btn_confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// The index is read at tap time and used against all_boc, so the list must not
				// change while the window is open.
				final int chooseIndex = wv_customer.getCurrentItem();
				anim_out.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						popupWindow.dismiss();
						listener.onSelected(all_boc.get(chooseIndex).getCode(), all_boc.get(chooseIndex).getAuthCodes(), all_boc.get(chooseIndex).getName());
					}
				});
				ll_customer_choose.startAnimation(anim_out);
			}
		});
		ll_customer_choose.startAnimation(anim_enter);
	}

	public static PopupWindow showPopupWindow_contacts(Context context, View anchorView, Contacts contacts) {
		// Shows the full-screen contact action sheet for a Contacts entry, wired by
		// viewSettings_contacts.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_contact_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_contacts(context, contentView, contacts);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	public static void viewSettings_contacts(final Context context, View contentView, final Contacts contact) {
		// Fills the contact sheet. The name is always shown. For cellphone, telephone and email, a
		// null or empty value hides the row and greys its label, since TextUtils.isEmpty treats
		// null as empty. Visible rows call, text or mail. The DB helper is taken from
		// ExitApplication.context, not the passed context.
		final DBHelper db = DataBaseFactory.getInstance(ExitApplication.context);
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) contentView.findViewById(R.id.ll_contact);

		LinearLayout ll_to_chat = (LinearLayout) contentView.findViewById(R.id.ll_to_chat);
		LinearLayout ll_send_message = (LinearLayout) contentView.findViewById(R.id.ll_send_message);
		TextView tv_send_message = (TextView) contentView.findViewById(R.id.tv_send_message);
		final LinearLayout ll_cellphone = (LinearLayout) contentView.findViewById(R.id.ll_cellphone);
		TextView tv_cellphone = (TextView) contentView.findViewById(R.id.tv_cellphone);
		final LinearLayout ll_telephone = (LinearLayout) contentView.findViewById(R.id.ll_telephone);
		TextView tv_telephone = (TextView) contentView.findViewById(R.id.tv_telephone);
		LinearLayout ll_email = (LinearLayout) contentView.findViewById(R.id.ll_email);
		TextView tv_email = (TextView) contentView.findViewById(R.id.tv_email);
		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_name.setText(contact.getName());
		ImageView iv_cellphone = (ImageView) contentView.findViewById(R.id.iv_cellphone);
		ImageView iv_telephone = (ImageView) contentView.findViewById(R.id.iv_telephone);
		ImageView iv_send_message = (ImageView) contentView.findViewById(R.id.iv_send_message);
		ImageView iv_to_chat = (ImageView) contentView.findViewById(R.id.iv_to_chat);
		ImageView iv_email = (ImageView) contentView.findViewById(R.id.iv_email);
		TextView tv_cellphone_label = (TextView) contentView.findViewById(R.id.tv_cellphone_label);
		TextView tv_telephone_label = (TextView) contentView.findViewById(R.id.tv_telephone_label);
		TextView tv_send_message_label = (TextView) contentView.findViewById(R.id.tv_send_message_label);
		TextView tv_to_chat_label = (TextView) contentView.findViewById(R.id.tv_to_chat_label);
		TextView tv_email_label = (TextView) contentView.findViewById(R.id.tv_email_label);
		// An empty cellphone hides both the call row and the SMS row, because both use that
		// number.
		if (TextUtils.isEmpty(contact.getCellphone())) {
			tv_send_message.setVisibility(View.GONE);
			tv_cellphone.setVisibility(View.GONE);
			tv_send_message_label.setTextColor(Color.parseColor("#A7A7A7"));
			tv_cellphone_label.setTextColor(Color.parseColor("#A7A7A7"));
			iv_cellphone.setEnabled(false);
			iv_send_message.setEnabled(false);
			ll_cellphone.setVisibility(View.GONE);
			ll_send_message.setVisibility(View.GONE);
		} else {
			tv_send_message.setText(contact.getCellphone());
			tv_cellphone.setText(contact.getCellphone());
		}
		if (TextUtils.isEmpty(contact.getTelephone())) {
			tv_telephone.setVisibility(View.GONE);
			tv_telephone_label.setTextColor(Color.parseColor("#A7A7A7"));
			iv_telephone.setEnabled(false);
			ll_telephone.setVisibility(View.GONE);
		} else {
			tv_telephone.setText(contact.getTelephone());
		}
		if (TextUtils.isEmpty(contact.getEmail())) {
			tv_email.setVisibility(View.GONE);
			tv_email_label.setTextColor(Color.parseColor("#A7A7A7"));
			iv_email.setEnabled(false);
			ll_email.setVisibility(View.GONE);
		} else {
			tv_email.setText(contact.getEmail());
		}
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_contact.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		// Dismisses first, writes an operation row, then calls. The row is hidden for a null or
		// empty number, so this branch normally gets a number.
		ll_cellphone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				db.insertOperation("首页", "通讯录", "拨打手机号（同事）");
				if (!"".equals(contact.getCellphone())) {
					BaseTools.call(context, contact.getCellphone());
				} else {
					MyToast.showToast(context, "无手机号码信息");
				}
			}
		});

		// Texts the cellphone through BaseTools.sms with an empty body after dismissing and
		// logging.
		ll_send_message.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				db.insertOperation("首页", "通讯录", "拨打座机号（同事）");
				BaseTools.sms(context, contact.getCellphone(), "");
			}
		});

		// Unlike the cellphone row, this row calls without dismissing the window and writes no
		// operation row.
		ll_telephone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (!"".equals(contact.getTelephone())) {
					BaseTools.call(context, contact.getTelephone());
				} else {
					MyToast.showToast(context, "无电话号码信息");
				}
			}
		});

		ll_email.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (!"".equals(contact.getEmail())) {
					// ACTION_SENDTO with a mailto URI. When no app can handle it, startActivity
					// throws ActivityNotFoundException, which is caught here and shown as a dialog
					// saying mail is not supported.
					try {
						db.insertOperation("首页", "通讯录", "发送邮件（同事）");
						// 通过Uri的方式
						Uri uri = Uri.parse("mailto:" + contact.getEmail());
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						context.startActivity(it);
					} catch (Exception e) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(context.getResources().getDrawable(ConstantData.getAppIcon()));
						builder.setTitle("提示");
						builder.setMessage("很抱歉，您的手机不支持邮件发送功能!");
						builder.setPositiveButton("确定", null);
						builder.create().show();
					}
				} else {
					MyToast.showToast(context, "无email信息");
				}
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		// Re-runs the exit animation when the window closes, whatever closed it.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim_out);
			}
		});
	}

	/**
	 * Fills the contact sheet for a Customer with the chat row hidden. The call row opens a second
	 * call chooser when both numbers exist, calls directly when only one exists, and shows a toast
	 * when neither does.
	 */
	public static void viewSettings_Customer(final Context context, View contentView, final Customer contact) {
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) contentView.findViewById(R.id.ll_contact);

		LinearLayout ll_to_chat = (LinearLayout) contentView.findViewById(R.id.ll_to_chat);
		ll_to_chat.setVisibility(View.GONE);
		LinearLayout ll_send_message = (LinearLayout) contentView.findViewById(R.id.ll_send_message);
		final LinearLayout ll_call = (LinearLayout) contentView.findViewById(R.id.ll_call);

		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_name.setText(contact.getName());

		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_contact.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		ll_call.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The sheet is dismissed first. A second window may then replace the static
				// popupWindow, and later dismisses act on that new window.
				popupWindow.dismiss();
				String cellphone = contact.getMobile();
				String telephone = contact.getPhone();
				// These are null checks only, so an empty string counts as a present number.
				if (contact.getMobile() != null && contact.getPhone() != null) {
					// v, the tapped row, serves as the anchor for the follow-up window.
					popupWindow = showPopupWindow_customer_call(context, v, contact, true);
				} else if (contact.getMobile() != null && contact.getPhone() == null) {
					BaseTools.call(context, contact.getMobile());
				} else if (contact.getMobile() == null && contact.getPhone() != null) {
					BaseTools.call(context, contact.getPhone());
				} else {
					MyToast.showToast(context, "无电话号码信息");
				}
			}
		});

		ll_send_message.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				BaseTools.sms(context, contact.getMobile(), "");
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim_out);
			}
		});
	}

	/**
	 * The id comes first and the name second; customerChooserSettings and
	 * changeCustomerChooserSettings both keep this order.
	 */
	public interface OnCustomerSelectedListener {
		void onSelected(String customerId, String customerName);
	}

	/**
	 * Receives the chosen BOC entry's code, its authCodes and its name, in that order.
	 */
	public interface OnBocSelectedListener {
		void onSelected(String code, String authCodes, String name);
	}

	public static PopupWindow showPopupWindow_customs(Context context, View anchorView, Customer customer) {
		// Shows the contact sheet layout for a Customer, wired by viewSettings_customers.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_contact_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_customers(context, contentView, customer);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	public static PopupWindow showPopupWindow_customer_call(Context context, View anchorView, Customer customer, boolean isCall) {
		// Shows the two-row call sheet for a Customer. isCall selects two numbers to call (true)
		// or call-or-text on the mobile number (false).
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_call_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_customer_call(context, contentView, customer, isCall);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	public static void viewSettings_customers(final Context context, View contentView, final Customer contact) {
		// Customer version of viewSettings_contacts, using getMobile and getPhone with the same
		// hide-and-grey rules. The chat row is always hidden. The email row writes its operation
		// row before checking whether an address exists.
		final DBHelper db = DataBaseFactory.getInstance(ExitApplication.context);
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) contentView.findViewById(R.id.ll_contact);

		LinearLayout ll_to_chat = (LinearLayout) contentView.findViewById(R.id.ll_to_chat);
		LinearLayout ll_send_message = (LinearLayout) contentView.findViewById(R.id.ll_send_message);
		TextView tv_send_message = (TextView) contentView.findViewById(R.id.tv_send_message);
		final LinearLayout ll_cellphone = (LinearLayout) contentView.findViewById(R.id.ll_cellphone);
		TextView tv_cellphone = (TextView) contentView.findViewById(R.id.tv_cellphone);
		final LinearLayout ll_telephone = (LinearLayout) contentView.findViewById(R.id.ll_telephone);
		TextView tv_telephone = (TextView) contentView.findViewById(R.id.tv_telephone);
		LinearLayout ll_email = (LinearLayout) contentView.findViewById(R.id.ll_email);
		TextView tv_email = (TextView) contentView.findViewById(R.id.tv_email);
		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_name.setText(contact.getName());
		ImageView iv_cellphone = (ImageView) contentView.findViewById(R.id.iv_cellphone);
		ImageView iv_telephone = (ImageView) contentView.findViewById(R.id.iv_telephone);
		ImageView iv_send_message = (ImageView) contentView.findViewById(R.id.iv_send_message);
		ImageView iv_to_chat = (ImageView) contentView.findViewById(R.id.iv_to_chat);
		ImageView iv_email = (ImageView) contentView.findViewById(R.id.iv_email);
		TextView tv_cellphone_label = (TextView) contentView.findViewById(R.id.tv_cellphone_label);
		TextView tv_telephone_label = (TextView) contentView.findViewById(R.id.tv_telephone_label);
		TextView tv_send_message_label = (TextView) contentView.findViewById(R.id.tv_send_message_label);
		TextView tv_to_chat_label = (TextView) contentView.findViewById(R.id.tv_to_chat_label);
		TextView tv_email_label = (TextView) contentView.findViewById(R.id.tv_email_label);
		// An empty mobile hides both the call row and the SMS row, because both use it.
		if (TextUtils.isEmpty(contact.getMobile())) {
			tv_send_message.setVisibility(View.GONE);
			tv_cellphone.setVisibility(View.GONE);
			tv_send_message_label.setTextColor(Color.parseColor("#A7A7A7"));
			tv_cellphone_label.setTextColor(Color.parseColor("#A7A7A7"));
			iv_cellphone.setEnabled(false);
			iv_send_message.setEnabled(false);
			ll_cellphone.setVisibility(View.GONE);
			ll_send_message.setVisibility(View.GONE);
		} else {
			tv_send_message.setText(contact.getMobile());
			tv_cellphone.setText(contact.getMobile());
		}
		if (TextUtils.isEmpty(contact.getPhone())) {
			tv_telephone.setVisibility(View.GONE);
			tv_telephone_label.setTextColor(Color.parseColor("#A7A7A7"));
			iv_telephone.setEnabled(false);
			ll_telephone.setVisibility(View.GONE);
		} else {
			tv_telephone.setText(contact.getPhone());
		}
		if (TextUtils.isEmpty(contact.getEmail())) {
			tv_email.setVisibility(View.GONE);
			tv_email_label.setTextColor(Color.parseColor("#A7A7A7"));
			iv_email.setEnabled(false);
			ll_email.setVisibility(View.GONE);
		} else {
			tv_email.setText(contact.getEmail());
		}
		ll_to_chat.setVisibility(View.GONE);
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_contact.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		// Writes the operation row, dismisses, then calls the mobile number. The row is hidden
		// when the mobile is null or empty.
		ll_cellphone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				db.insertOperation("首页", "通讯录", "拨打手机号（客户）");
				popupWindow.dismiss();
				if (!"".equals(contact.getMobile())) {
					BaseTools.call(context, contact.getMobile());
				} else {
					MyToast.showToast(context, "无手机号码信息");
				}
			}
		});

		ll_send_message.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				db.insertOperation("首页", "通讯录", "发送短信（客户）");
				popupWindow.dismiss();
				BaseTools.sms(context, contact.getMobile(), "");
			}
		});

		// Calls the phone number without dismissing the window.
		ll_telephone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				db.insertOperation("首页", "通讯录", "拨打手机号（客户）");
				if (!"".equals(contact.getPhone())) {
					BaseTools.call(context, contact.getPhone());
				} else {
					MyToast.showToast(context, "无电话号码信息");
				}
			}
		});

		ll_email.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				db.insertOperation("首页", "通讯录", "发送邮件（客户）");

				if (!"".equals(contact.getEmail())) {
					try {
						// 通过Uri的方式
						Uri uri = Uri.parse("mailto:" + contact.getEmail());
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						context.startActivity(it);
					} catch (Exception e) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(context.getResources().getDrawable(ConstantData.getAppIcon()));
						builder.setTitle("提示");
						builder.setMessage("很抱歉，您的手机不支持邮件发送功能!");
						builder.setPositiveButton("确定", null);
						builder.create().show();
					}
				} else {
					MyToast.showToast(context, "无email信息");
				}

			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim_out);
			}
		});
	}

	public static void viewSettings_customer_call(final Context context, View contentView, final Customer contact, boolean isCall) {
		// Fills the two-row call sheet. With isCall, the rows show the mobile and phone numbers
		// and each tap calls one of them. Without it, the rows are relabelled call and send SMS,
		// and both act on the mobile number.
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) contentView.findViewById(R.id.ll_contact);

		LinearLayout ll_cellphone = (LinearLayout) contentView.findViewById(R.id.ll_cellphone);
		LinearLayout ll_telephone = (LinearLayout) contentView.findViewById(R.id.ll_telephone);
		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_name.setText(contact.getName());
		if (isCall) {
			((TextView) contentView.findViewById(R.id.tv_cellphone)).setText(contact.getMobile());
			((TextView) contentView.findViewById(R.id.tv_telephone)).setText(contact.getPhone());
		} else {
			((TextView) contentView.findViewById(R.id.tv_msg)).setText("联系");
			((TextView) contentView.findViewById(R.id.tv_cellphone)).setText("拨打电话");
			((TextView) contentView.findViewById(R.id.tv_telephone)).setText("发送短信");
		}
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_contact.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		ll_cellphone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The call starts before the dismiss, so the dial screen opens while the sheet is
				// still in place.
				BaseTools.call(context, contact.getMobile());
				popupWindow.dismiss();
			}
		});

		ll_telephone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				// isCall picks what the second row does: text the mobile number when false, call
				// the phone number when true.
				if (!isCall) {
					BaseTools.sms(context, contact.getMobile(), "");
				} else {
					BaseTools.call(context, contact.getPhone());
				}
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim_out);
			}
		});
	}

	/**
	 * 选择窗口的底部
	 * 
	 * @param context
	 * @param anchorView
	 * @param info
	 * @param onSelectedListener
	 */
	public static PopupWindow showCommonSelectPopupwindow(Context context, View anchorView, BaseCommonChooseInfo info, OnCommonSelectedListener onSelectedListener) {
		// Shows a full-screen list chooser with a title and hint from info, wired by
		// viewSettings_common_select.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_common_select_layout, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_common_select(context, contentView, info, onSelectedListener);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	public static void viewSettings_common_select(Context context, View contentView, final BaseCommonChooseInfo info, final OnCommonSelectedListener onSelectedListener) {
		// Binds title, hint and data list from info; the title view's id comes from
		// com.velnevik.email.R. A tap reports the row position and leaves the window open, so
		// closing it is up to the listener or an outside touch.
		TextView tv_title = (TextView) contentView.findViewById(com.velnevik.email.R.id.tv_title);
		TextView tv_hint = (TextView) contentView.findViewById(R.id.tv_hint);
		ListView lv_common_select = (ListView) contentView.findViewById(R.id.lv_common_select);
		tv_title.setText(info.getTitle());
		tv_hint.setText(info.getHint());
		// The list is read once here, so later changes to info's data are not reflected unless the
		// same list object changes.
		final List<String> dataList = info.getDataList();
		lv_common_select.setAdapter(new BaseAdapter() {
			public View getView(int position, View view, ViewGroup parent) {
				View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_common_select_item, null);
				TextView tv_itemName = (TextView) contentView.findViewById(R.id.tv_itemName);
				tv_itemName.setText(dataList.get(position));
				return contentView;
			}

			public long getItemId(int position) {

				return position;
			}

			public Object getItem(int position) {

				return dataList.get(position);
			}

			public int getCount() {

				return dataList.size();
			}
		});
		lv_common_select.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is called without a null check, so a chooser opened with a null
				// listener throws on the first tap.
				onSelectedListener.onSelected(position);
			}
		});
	}

	/**
	 * Index meaning depends on the caller. The list chooser sends a row position, and the dialog
	 * sends 1 for positive, 2 for negative and 3 for its single button.
	 */
	public interface OnCommonSelectedListener {
		void onSelected(int index);
	}

	public static void viewSettings_contacts_call(final Context context, View contentView, final Contacts contact, boolean isCall) {
		// Contacts version of viewSettings_customer_call. isCall picks two numbers to call (true),
		// or calling and texting the cellphone (false).
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) contentView.findViewById(R.id.ll_contact);

		LinearLayout ll_cellphone = (LinearLayout) contentView.findViewById(R.id.ll_cellphone);
		LinearLayout ll_telephone = (LinearLayout) contentView.findViewById(R.id.ll_telephone);
		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_name.setText(contact.getName());
		if (isCall) {
			((TextView) contentView.findViewById(R.id.tv_cellphone)).setText(contact.getCellphone());
			((TextView) contentView.findViewById(R.id.tv_telephone)).setText(contact.getTelephone());
		} else {
			((TextView) contentView.findViewById(R.id.tv_msg)).setText("联系");
			((TextView) contentView.findViewById(R.id.tv_cellphone)).setText("拨打电话");
			((TextView) contentView.findViewById(R.id.tv_telephone)).setText("发送短信");
		}
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_contact.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		ll_cellphone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				BaseTools.call(context, contact.getCellphone());
				popupWindow.dismiss();
			}
		});

		ll_telephone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				// With isCall false, the second row sends an SMS to the cellphone. With it true,
				// the second row calls the telephone number.
				if (!isCall) {
					BaseTools.sms(context, contact.getCellphone(), "");
				} else {
					BaseTools.call(context, contact.getTelephone());
				}
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim_out);
			}
		});
	}

	/**
	 * 显示通讯录"加号"弹窗
	 * 
	 * @param context
	 * @param anchorView
	 * @return
	 */
	public static PopupWindow showContactsPlus(Context context, View anchorView) {
		// Shows the contacts plus layout as a full-screen window with its own animation style. No
		// handlers are wired here.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_plus_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.contacts_plus_popupWindowStyle);
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * 显示自定义编辑窗口
	 * 
	 * @param context
	 * @param anchorView
	 * @param title
	 * @param preText
	 * @return
	 */
	public static PopupWindow showCommonEditPopupWindow(Context context, View anchorView, String title, String preText, OnFinishEditListener listener) {
		// Shows the full-width edit page at the anchor's window position, with one of six
		// animation styles picked at random. The listener is stored statically for the save
		// button.
		PopupWindowUtils.context = context;
		PopupWindowUtils.onFinishEditListener = listener;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_cust_pop_common_edit_page, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The page height is the screen height less the status bar, for example 1920 - 72 = 1848,
		// so the page fits below the bar.
		popupWindow = new PopupWindow(contentView, width, height - BaseTools.getStatusBarHeight(context));
		viewSettings_contacts_commonEdit(context, contentView, title, preText);
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 随机选择一种弹出动画
		Random rand = new Random();
		// nextInt(6) returns 0..5, and each value has a case, so a style is always set.
		int nextInt = rand.nextInt(6);
		switch (nextInt) {
		case 0:
			popupWindow.setAnimationStyle(R.style.push_bottom);
			break;
		case 1:
			popupWindow.setAnimationStyle(R.style.push_down);
			break;
		case 2:
			popupWindow.setAnimationStyle(R.style.push_left);
			break;
		case 3:
			popupWindow.setAnimationStyle(R.style.push_right);
			break;
		case 4:
			popupWindow.setAnimationStyle(R.style.push_scale);
			break;
		case 5:
			popupWindow.setAnimationStyle(R.style.push_up);
			break;
		}
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0], location[1]);
		return popupWindow;
	}

	/**
	 * 编辑窗口内容
	 * 
	 * @param context
	 * @param contentView
	 * @param title
	 * @param preText
	 */
	public static void viewSettings_contacts_commonEdit(Context context, View contentView, String title, String preText) {
		// Sets the title, a hint made of a fixed prefix plus the title, and the starting text,
		// then focuses the field and opens the keyboard. Save closes the keyboard, dismisses and
		// reports the text. Back dismisses and closes the keyboard with no callback. The clear
		// icon follows whether the field is empty.
		Button btn_back = (Button) contentView.findViewById(com.velnevik.email.R.id.btn_back);
		TextView text_topTitle = (TextView) contentView.findViewById(R.id.text_topTitle);
		final Button btn_save = (Button) contentView.findViewById(R.id.btn_right);
		final EditText et_content = (EditText) contentView.findViewById(R.id.et_content);
		final ImageView iv_clear = (ImageView) contentView.findViewById(R.id.iv_clear);
		text_topTitle.setText(title);
		et_content.setFocusable(true);
		et_content.setFocusableInTouchMode(true);
		et_content.requestFocus();
		// 打开软键盘
		BaseTools.openKeyInput((Activity) context, et_content);
		et_content.setHint("请输入" + title);
		// The text watcher is added after this setText, so the clear icon's first visibility comes
		// from the layout, not from preText.
		et_content.setText(preText);
		btn_save.setText("完成");
		btn_save.setTextColor(context.getResources().getColor(com.velnevik.email.R.color.white));
		btn_save.setBackgroundResource(context.getResources().getColor(com.velnevik.email.R.color.transparent));
		btn_save.setOnClickListener(new OnClickListener() {

			// The keyboard is closed while the field still has its window token, before the
			// dismiss removes the view.
			public void onClick(View v) {
				// 关闭软键盘
				BaseTools.closeKeyInput((Activity) context, et_content.getWindowToken());
				popupWindow.dismiss();
				// The result is a one-element array holding the text. For example, typing "abc"
				// gives {"abc"}, and an empty field gives {""}.
				String[] contents = new String[1];
				contents[0] = et_content.getText().toString();
				if (onFinishEditListener != null) {
					onFinishEditListener.onFinishEdit(contents);
				}
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				// 关闭软键盘
				BaseTools.closeKeyInput((Activity) context, et_content.getWindowToken());
			}
		});
		iv_clear.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				et_content.setText("");
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Hides the clear icon whenever the field becomes empty and shows it once any text
				// is present.
				if (et_content.getText().toString().equals("")) {
					iv_clear.setVisibility(View.GONE);
				} else {
					iv_clear.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Receives the edited values; the edit page always passes a one-element array.
	 */
	public interface OnFinishEditListener {
		void onFinishEdit(String[] editedContent);
	}

	/**
	 * 启动图片观察者
	 * 
	 * @param context
	 * @param anchorView
	 * @param contacts
	 * @return
	 */
	public static PopupWindow showPicWatchPopwindow(Context context, View anchorView, Contacts contacts) {
		// Shows a full-screen zoomable viewer of a contact's picture, and a tap on the picture
		// closes it.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_picwatcher, null);
		ZoomImageView iv_pic = (ZoomImageView) contentView.findViewById(R.id.iv_pic);
		iv_pic.setOnPicClickListener(new OnPicClickListener() {

			public void onClick() {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// A stored path is used as-is unless it is empty, "0" or "1". In those cases a URL is
		// built from the server config and the work number.
		if (!TextUtils.isEmpty(contacts.getPath()) && !"0".equals(contacts.getPath()) && !"1".equals(contacts.getPath())) {
			ImageLoader.getInstance().displayImage(contacts.getPath(), iv_pic);
		} else {
			// Pads the work number with zeros on the left to at least six characters, for example
			// "1234" → "001234". Longer numbers stay unchanged, and a null work number throws at
			// length().
			String workid = contacts.getWorknumber();
			// 工号补位
			while (workid.length() < 6) {
				workid = "0" + workid;
			}
			// The URL is scheme, host and port from the config, the head picture path with the
			// padded work number, and a millisecond timestamp. The timestamp makes each opening
			// request a different URL.
			String path = ServerConfig.getInstance().netType + "://" + ConfigUtil.getInst().getImHost() + ":" + ServerConfig.getInstance().httpPort + "/icolleague-web/file/headpic/" + workid
					+ "?req=userCode&timestamp=" + System.currentTimeMillis();
			ImageLoader.getInstance().displayImage(path, iv_pic);
		}
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.pic_watch_popupWindowStyle);
		// CENTER gravity with offsets from the anchor's position, which moves the viewer away from
		// center by those amounts.
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, pointX, pointY + anchorView.getHeight() / 2);
		return popupWindow;
	}

	/**
	 * 启动图片观察者
	 * 
	 * @param context
	 * @param anchorView
	 * @param customer
	 * @return
	 */
	public static PopupWindow showPicWatchPopwindows(Context context, View anchorView, Customer customer) {
		// Customer version of the picture viewer, which shows the URL from getPicinfo with no
		// fallback.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_picwatcher, null);
		ZoomImageView iv_pic = (ZoomImageView) contentView.findViewById(R.id.iv_pic);
		iv_pic.setOnPicClickListener(new OnPicClickListener() {

			public void onClick() {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		ImageLoader.getInstance().displayImage(customer.getPicinfo(), iv_pic);

		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int pointX = location[0];
		int pointY = location[1];
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The window is 120 pixels taller than the display height.
		popupWindow = new PopupWindow(contentView, width, height + 120);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.pic_watch_popupWindowStyle);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, pointX, pointY + anchorView.getHeight() / 2);
		return popupWindow;
	}

	/**
	 * 显示地图选择器
	 * 
	 * @param context
	 * @param anchorView
	 * @param address
	 * @return
	 */
	public static PopupWindow showPopupWindow_map_select(Context context, View anchorView, final String address) {
		// When neither map package is installed, it shows the common dialog offering a download
		// and returns that window. Otherwise it shows the map sheet with a row for each installed
		// app.
		boolean isBaiduMapInstalled = BaseTools.isAppInstalled(context, MAP_BAIDU_PKG);
		boolean isGaodeMapInstalled = BaseTools.isAppInstalled(context, MAP_GAODE_PKG);
		if (!isBaiduMapInstalled && !isGaodeMapInstalled) {
			// The early return gives back the dialog window. showCommonDialogPopupwindow sets the
			// static context on that path.
			popupWindow = showCommonDialogPopupwindow(context, anchorView, new CommonDialogInfo() {

				public String getTitle() {
					return null;
				}

				public String getPositiveButtonName() {
					return "下载";
				}

				public String getNegativeButtonName() {
					return "取消";
				}

				public String getMessage() {
					return "您未安装过相关地图软件，确定要去下载安装么？";
				}
			}, new OnCommonSelectedListener() {

				public void onSelected(int index) {
					// Index 1 is the dialog's positive button, which opens the market page for
					// MAP_BAIDU_PKG. The dialog then dismisses itself.
					if (index == 1) {
						Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
				}
			});
			return popupWindow;
		}
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_map_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_map_select(context, contentView, address, isBaiduMapInstalled, isGaodeMapInstalled);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * 地图选择器
	 * 
	 * @param context
	 * @param contentView
	 * @param address
	 */
	public static void viewSettings_map_select(final Context context, View contentView, final String address, boolean isBaiduMapInstalled, boolean isGaodeMapInstalled) {
		// Only sets rows VISIBLE for installed apps; their starting visibility comes from the
		// layout. Cancel and the blank area slide the panel out and dismiss at the end of that
		// animation.
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) contentView.findViewById(R.id.ll_contact);

		LinearLayout ll_bdmap = (LinearLayout) contentView.findViewById(R.id.ll_bdmap);
		LinearLayout ll_gdmap = (LinearLayout) contentView.findViewById(R.id.ll_gdmap);
		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);

		if (isBaiduMapInstalled) {
			ll_bdmap.setVisibility(View.VISIBLE);
		}
		if (isGaodeMapInstalled) {
			ll_gdmap.setVisibility(View.VISIBLE);
		}
		final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		ll_contact.startAnimation(anim_in);
		final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		ll_blank.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		anim_out.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});

		ll_bdmap.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					// Parses an intent URI built from the URL-encoded address, for example a space
					// becomes %20, and starts it. A URISyntaxException is printed, and this row
					// does not dismiss the window.
					Intent intent = Intent.getIntent("intent://map/geocoder?" + "address=" + Uri.encode(address) + "&" + "src=yourCompanyName|yourAppName" + "#Intent;" + "scheme=bdapp;" + "package=com.baidu.BaiduMap;"
							+ "end");
					context.startActivity(intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

			}
		});

		ll_gdmap.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
				// Builds a view URI with the encoded address, zoom level 18 and dev=0, and pins
				// the intent to MAP_GAODE_PKG after dismissing the sheet.
				String uri = "androidamap://viewGeo?" + "sourceApplication=softname" + "&addr=" + Uri.encode(address) + "&level=18" + "&dev=0";
				Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uri));
				intent.setPackage(MAP_GAODE_PKG);
				context.startActivity(intent);
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ll_contact.startAnimation(anim_out);
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim_out);
			}
		});
	}

	/**
	 * 隐藏电话号码的联系弹出框
	 * 
	 * @param context
	 * @param anchorView
	 * @param contacts
	 * @return
	 */
	public static PopupWindow showPopupWindow_contacts_call(Context context, View anchorView, Contacts contacts, boolean isOpen) {
		// Shows the two-row call sheet for a Contacts entry. isOpen is passed on as isCall to
		// viewSettings_contacts_call.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.contacts_call_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_contacts_call(context, contentView, contacts, isOpen);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	/**
	 * 显示一个选择对话框
	 * 
	 * @param context
	 * @param anchorView
	 * @param info
	 * @param listener
	 * @return
	 */
	public static PopupWindow showCommonDialogPopupwindow(Context context, View anchorView, CommonDialogInfo info, OnCommonSelectedListener listener) {
		// Shows the full-screen dialog layout, with title, message and buttons from info, wired by
		// viewSettings_common_dialog.
		PopupWindowUtils.context = context;
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupwindow_common_dialog_layout, null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindow = new PopupWindow(contentView, width, height);
		viewSettings_common_dialog(context, contentView, info, listener);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int width2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
		int width3 = popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	public static void viewSettings_common_dialog(Context context, View contentView, final CommonDialogInfo info, final OnCommonSelectedListener listener) {
		// An empty title hides the title view. Button mode follows the two labels: a positive
		// label with no negative label gives a single button, and any negative label gives two
		// buttons. When both labels are empty, no button is wired.
		TextView tv_title = (TextView) contentView.findViewById(com.velnevik.email.R.id.tv_title);
		TextView tv_hint = (TextView) contentView.findViewById(R.id.tv_hint);
		LinearLayout ll_button = (LinearLayout) contentView.findViewById(R.id.ll_button);
		LinearLayout ll_buttons = (LinearLayout) contentView.findViewById(R.id.ll_buttons);
		Button btn1 = (Button) contentView.findViewById(R.id.btn1);
		Button btn2 = (Button) contentView.findViewById(R.id.btn2);
		Button btn3 = (Button) contentView.findViewById(R.id.btn3);
		if (TextUtils.isEmpty(info.getTitle())) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(info.getTitle());
		}
		tv_hint.setText(info.getMessage());
		String positiveText = info.getPositiveButtonName();
		String negativeText = info.getNegativeButtonName();
		// Single-button mode reports index 3.
		if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
			// 只有一个按钮
			btn3.setText(positiveText);
			ll_button.setVisibility(View.VISIBLE);
			ll_buttons.setVisibility(View.GONE);
			btn3.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// With a listener, the single button does not dismiss, so the listener must
					// close the window. Without one, the button dismisses.
					if (listener != null) {
						listener.onSelected(3);
					} else {
						popupWindow.dismiss();
					}
				}
			});
		} else if (!TextUtils.isEmpty(negativeText)) {
			// 有两个按钮
			ll_button.setVisibility(View.GONE);
			// In two-button mode the positive label goes on btn1 even when it is empty.
			ll_buttons.setVisibility(View.VISIBLE);
			btn1.setText(positiveText);
			btn2.setText(negativeText);
			btn1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The positive button reports 1 and the negative reports 2. Both always
					// dismiss after the listener, if one is set.
					if (listener != null) {
						listener.onSelected(1);
					}
					popupWindow.dismiss();
				}
			});
			btn2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (listener != null) {
						listener.onSelected(2);
					}
					popupWindow.dismiss();
				}
			});
		}
	}

}
