/*
 * Checks a four-digit PIN typed into a single field against the password stored in LockCache for
 * the current lock user, and reports the outcome through a LockCallback. Each edit to the field is
 * examined by a text watcher installed in initData; a match calls gohome, while three mismatches
 * clear the stored password and call gologin. A "forget password" button offers a confirmation
 * dialog that wipes lock and app cache data and restarts at LoginActivity in a fresh task. The
 * host Activity is cached in onCreate and used by every later step, so onCreate must run before
 * the view is built.
 */
package com.velnevik.icolleague2.icinit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.activity.LoginActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;

public class LockNumBaseVerifyFargment extends BaseFragment {

	private AlertDialog dialog;
	private Activity activity;

	private EditText mEditText;
	private TextView mPromptView;

	/**
	 * Remaining attempts. Starts at 3 and is only decremented, so a fragment instance allows three
	 * wrong entries in total.
	 */
	private int mUnlockCount = 3;
	private String mPINCode;
	private String mUserId;
	/**
	 * May stay null, in which case success and lockout update the prompt or storage but navigate
	 * nowhere.
	 */
	private LockCallback callBack;
	private TextView versionTv;
	public void setCallBack(LockCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_num_lock_base_verify, container, false);
		mPromptView = (TextView) view.findViewById(R.id.text_tag_tv);
		mEditText = (EditText) view.findViewById(R.id.setting_pin_et_group1_item1);
		versionTv = (TextView) view.findViewById(R.id.curr_version);
		// Relies on the activity captured in onCreate.
		versionTv.setText("V"+ PackageUtils.getVersionName(activity));
		Button forgetButton = (Button) view.findViewById(R.id.setting_forget_pwd);
		forgetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forgetPwd();
			}
		});

		// Color.parseColor throws on a malformed string, so a bad configured color leaves the
		// button's default color instead of failing view creation.
		try {
			if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("pin-text-color"))) {
				forgetButton.setTextColor(Color.parseColor(CacheUtil.getInstance().getAppData("pin-text-color")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Read once here; the lockout branch reads the id again instead of using this field.
		mUserId = LockCache.getLockUserId(activity);
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		initData();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Focus and keyboard are requested again after 400 ms, since the request in onCreateView
		// runs before the view is attached to a window.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText, 0);
			}
		}, 400);
	}

	private void initData() {
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Acts only when exactly four characters are present, so shorter input and the
				// empty text set after a wrong entry are ignored.
				if (mEditText.getText().toString().length() == 4) {
					String inputCode = mEditText.getText().toString();
					// Fetched on every attempt, so a password changed elsewhere is picked up at
					// once.
					mPINCode = LockCache.getPassword(activity, mUserId);
					//验证密码是否一致
					if (TextUtils.equals(inputCode, mPINCode)) {
						showPrompt("验证成功");
						if(callBack!=null){
							callBack.gohome();
						}
					} else {
						// 判断是否还有剩余输入次数
						if (mUnlockCount > 1) {
							mUnlockCount--;
							showPrompt("还有" + mUnlockCount + "次输入机会");
							// Clearing the field re-enters this watcher with length 0, which the
							// length check skips.
							mEditText.setText("");
							InputMethodManager im = (InputMethodManager) (mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
							im.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
						} else {
							String userId = LockCache.getLockUserId(activity);
							//用完机会，清除密码锁
							if (!TextUtils.isEmpty(userId)) {
								// Stores an empty password for that user rather than deleting the
								// entry; skipped when no lock user id is stored.
								LockCache.savePassword(activity, userId, "");
							}
							if(callBack!=null){
								callBack.gologin();
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void showPrompt(int id) {
		mPromptView.setVisibility(View.VISIBLE);
		mPromptView.setText(id);
	}

	private void showPrompt(String info) {
		mPromptView.setVisibility(View.VISIBLE);
		mPromptView.setText(info);
	}

	/*
	 * 忘记密码提示
	 */
	public void forgetPwd() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("温馨提示");
		builder.setMessage("密码锁将被清空，跳往登录页面?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Clears lock data, turns off the lock launcher flag and clears the app cache
				// before navigating, so the login screen starts with no stored session.
				LockCache.clearData(activity);
				LockCache.saveLockLauncher(activity, false);
				CacheUtil.getInstance().clearData();
				// 启动登录页面
				Intent myIntent = new Intent(activity, LoginActivity.class);
				// NEW_TASK with CLEAR_TASK discards the existing back stack so Back cannot return
				// to the locked screen; finish also ends the host activity.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(myIntent);
				activity.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
