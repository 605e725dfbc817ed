/*
 * Shows floatText in a window over other apps, built once per service instance and added to the
 * WindowManager when not attached. floatService points at the live instance from onCreate to
 * onDestroy. Each start command re-shows the window with the current text, and destroying the
 * service detaches the window first.
 */
package com.seldarex.mobilemanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarex.mobilemanager.dialog.FloatWindowsUtil;

/**
 * Shows the security warning (floatText) in a window over every app, with an OK and a Cancel
 * button that hand on to FloatWindowsUtil.ensureOperate() / cancelOperate(). The running service
 * is reached through getFloatService(); the window needs the overlay permission.
 */
public class FloatService extends Service {

	public static String floatText = "";

	private static FloatService floatService;

	private WindowManager windowManager;
	private LinearLayout floatView;
	private TextView textView;

	public static FloatService getFloatService() {
		return floatService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any command runs; getFloatService() returns null before the first create and
		// after destroy.
		floatService = this;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		refresh();
		// The system does not recreate the service after killing it, so the window has to be shown
		// again by a new start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		removeView();
		floatService = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Shows the window with the current floatText (adds it when it is not shown). */
	public void refresh() {
		if (floatView == null) {
			// buildView also assigns textView, so the text can only be set after this first build.
			floatView = buildView();
		}
		textView.setText(floatText);
		// A view can be added to the WindowManager only once; an attached view just gets its new
		// text.
		if (floatView.getParent() == null) {
			// Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlays;
			// FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.CENTER;
			try {
				// Without the overlay permission addView throws; the failure is only logged and
				// the view stays detached, so a later refresh tries again.
				windowManager.addView(floatView, params);
			} catch (RuntimeException e) {
				Log.e("FloatService", "no overlay window: " + e.getMessage());
			}
		}
	}

	/** Takes the window away. */
	public void removeView() {
		if (floatView != null && floatView.getParent() != null) {
			windowManager.removeView(floatView);
		}
	}

	private LinearLayout buildView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(255, 243, 205));
		root.setPadding(32, 32, 32, 32);
		textView = new TextView(this);
		textView.setTextColor(Color.BLACK);
		root.addView(textView);
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.END);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatWindowsUtil.cancelOperate();
			}
		});
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatWindowsUtil.ensureOperate();
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		root.addView(buttons);
		return root;
	}
}
