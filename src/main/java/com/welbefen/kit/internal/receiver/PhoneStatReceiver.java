/*
 * Watches phone-state broadcasts and, when the current account has call reminders enabled and a
 * call is ringing, looks up the caller in the local call-remind table off the main thread. If a
 * contact is found, it shows a floating system-alert window with the contact's name and
 * department. onReceive sends a ringing state to queryContact, which starts LookupContactTask. The
 * task's onPostExecute calls onContactFound, which waits 500 ms on the main looper and shows the
 * window only if the phone is still ringing. Idle and off-hook states call removeFloatWindow. The
 * window view, ringing flag and incoming number are static, while handler, context and isShowing
 * belong to the receiver instance.
 */
package com.welbefen.kit.internal.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DatabaseManager;
import com.welbefen.kit.R;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.internal.common.bean.CallRemindContact;
import com.welbefen.kit.internal.common.bean.UserAccount;

@SuppressLint("InflateParams")
public class PhoneStatReceiver extends BroadcastReceiver {
	private final static String TAG = "PhoneStatReceiver";
	private Handler handler;
	private Context context;
	/**
	 * Set on ringing and cleared on an outgoing call; here it only decides whether the off-hook
	 * state is logged.
	 */
	private static boolean isRinging = false;
	private static String incomingNumber = null;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * The attached overlay view, or null; being static, it lets any receiver instance see and
	 * remove a window added by another, and showRemindWindow refuses to add a second one while it
	 * is set.
	 */
	private static FrameLayout floatLayout;
	private TextView nameView;
	private TextView descriptionView;
	/**
	 * Blocks a second lookup while one is running or its window is up; set in queryContact and
	 * cleared when the window is removed.
	 */
	private boolean isShowing = false;

	/**
	 * Area code of the current identity, used only for short numbers (six digits or fewer) whose
	 * key alone cannot identify a contact.
	 */
	private String areaCode = null;

	private void showRemindWindow(final String phoneNumber, CallRemindContact contact) {
		if (floatLayout != null) return;
		// A non-focusable system alert overlay keeps key input with the call screen; it spans the
		// width, wraps its height and sits centred.
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		floatLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mx_phone_call_window, null);
		nameView = (TextView) floatLayout.findViewById(R.id.phone_name);
		descriptionView = (TextView) floatLayout.findViewById(R.id.phone_description);
		// The description is built from department and title: dept "Sales" with title "Manager"
		// gives "Sales(Manager)", and a null dept with the same title gives "(Manager)".
		String desc = contact.getDept_name() != null ? contact.getDept_name() + "" : "";
		String title = contact.getTitle();
		if (title != null && !"".equals(title)) desc = desc + "(" + title + ")";
		nameView.setText(contact.getName());
		descriptionView.setText(desc);
		// Add the text view to the window
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.addView(floatLayout, layoutParams);

		// Clicking is the only removal path: a user tap or removeFloatWindow's performClick
		// detaches the view and resets the state. floatLayout is cleared only if it still refers
		// to this view.
		floatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
				if (v != null) {
					wm.removeView(v);
					if (floatLayout == v) floatLayout = null;
					isShowing = false;
				}
			}
		});

	}

	private void queryContact(String phoneNumber) {
		if (isShowing == false) {
			// The handler is bound to the main looper so the delayed show in onContactFound runs
			// on the UI thread.
			handler = new Handler(context.getMainLooper());
			isShowing = true;
			LookupContactTask contactTask = new LookupContactTask(phoneNumber);
			contactTask.execute();
		}
	}

	//移除Window
	private void removeFloatWindow() {
		Log.i(TAG, "[popPhoneRemove]");
		Log.i(TAG, "[popPhoneRemove]mFloatLayout:" + floatLayout);
		if (floatLayout != null) {
			// performClick runs the listener set in showRemindWindow, which does the actual
			// removeView.
			floatLayout.performClick();
			isShowing = false;
		}
		floatLayout = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		UserAccount account = AccountManager.getInstance().getCurrentUser();
		// Without a clean logged-in account that has reminders enabled, every broadcast is
		// ignored, including idle states that would otherwise remove a window.
		if (account != null && !account.isDirty() && CommonUtils.isCallRemindEnabled(context, account.getAccount_id())) {
			areaCode = account.getCurrentIdentity().getArea_code();
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
				//呼出电话
				isRinging = false;
				String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.i(TAG, "call OUT:" + outgoingNumber);
			} else {
				//来电
				TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The state comes from TelephonyManager at the moment of receipt, not from the
				// intent extras.
				switch (telephony.getCallState()) {
					/*电话闲置*/
					case TelephonyManager.CALL_STATE_IDLE:
						Log.i(TAG, "incoming IDLE");
						removeFloatWindow();
						break;
					/*通话中*/
					case TelephonyManager.CALL_STATE_OFFHOOK:
						if (isRinging) {
							Log.i(TAG, "incoming ACCEPT :" + incomingNumber);
						}
						removeFloatWindow();
						break;
					/*电话响铃*/
					case TelephonyManager.CALL_STATE_RINGING:
						isRinging = true;
						// If the extra is absent, the number is null; the task's replaceAll then
						// throws inside its catch, so the result is null and nothing is shown.
						incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
						try {
							queryContact(incomingNumber);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i(TAG, "RINGING :" + incomingNumber);
				}
			}
		}
	}

	class LookupContactTask extends AsyncTask<Void, Void, CallRemindContact> {
		private String phoneNumber;

		public LookupContactTask(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		protected CallRemindContact doInBackground(Void... params) {
			CallRemindContact contact = null;
			try {
				//去掉分隔符，最多保留后11位
				phoneNumber = phoneNumber.replaceAll("-", "");
				if (phoneNumber.length() > 11) {
					phoneNumber = phoneNumber.substring((phoneNumber.length() - 11));
				}
				// Mobile numbers and other numbers longer than six digits are keyed by their last
				// seven digits, passed as the first or third query argument. Shorter numbers use
				// the whole number plus areaCode. parseInt drops leading zeros ("0012345" becomes
				// 12345), and non-digits throw into the catch.
				if (TextUtils2.isMobileNumber(phoneNumber)) {
					String key = CommonUtils.formatPhoneKey(Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 7)));
					contact = DatabaseManager.getInstance(context).queryCallRemindContact(key, null, null);
				} else if (phoneNumber.length() > 6) {
					String key = CommonUtils.formatPhoneKey(Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 7)));
					contact = DatabaseManager.getInstance(context).queryCallRemindContact(null, null, key);
				} else {
					String key = CommonUtils.formatPhoneKey(Integer.parseInt(phoneNumber));
					contact = DatabaseManager.getInstance(context).queryCallRemindContact(null, areaCode, key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return contact;
		}

		@Override
		protected void onPostExecute(CallRemindContact result) {
			onContactFound(result);
		}

		protected void onContactFound(final CallRemindContact contact) {
			// A null result leaves isShowing true, so this instance starts no new lookup until a
			// window from it is removed.
			if (contact != null) {
				super.onPostExecute(contact);
				try {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
							// The state is checked again after the delay, so a call that is
							// answered or ended during the 500 ms gets no window.
							if (telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
								showRemindWindow(phoneNumber, contact);
							}
						}
					}, 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
