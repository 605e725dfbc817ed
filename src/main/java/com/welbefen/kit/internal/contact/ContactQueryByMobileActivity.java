/*
 * Searches for a person by a digits-only mobile number and opens the detail screen of the first
 * match. The search button validates the text, shows a progress dialog, and calls
 * CircleService.search. Both callbacks dismiss the dialog before acting on the outcome.
 */
package com.welbefen.kit.internal.contact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据手机号查询界面
 * 
 */
public class ContactQueryByMobileActivity extends BaseActivity {

	private EditText mobileEditText = null;
	private ImageButton leftbutton = null;
	private Button searchButton = null;
	private TextView system_titleName = null;
	private CircleService service = null;
	private ProgressDialog progressDialog;

	private void initView() {

		RelativeLayout relativeLayout;
		LayoutInflater inflater = LayoutInflater.from(this);
		relativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.mx_contact_search_mobile, null);
		this.setContentView(relativeLayout);

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_search_mobile);

		mobileEditText = (EditText) this
				.findViewById(R.id.contact_search_account_et);

		searchButton = (Button) findViewById(R.id.title_right_button);
		searchButton.setText(R.string.mx_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String mobile = mobileEditText.getText().toString();
						// The blank check has to come first because the digits pattern also
						// matches an empty string; any space or other character inside the
						// untrimmed text fails validation.
						if ("".equals(mobile.trim())  || !isValidMobile(mobile)) {
							CommonUtils.showToast(
									ContactQueryByMobileActivity.this,
									"请输入手机号", Toast.LENGTH_SHORT);
							return;
						} else {
							// The last two arguments make the dialog indeterminate and cancelable
							// by the user.
							progressDialog = ProgressDialog.show(
									ContactQueryByMobileActivity.this, "提示",
									"搜索中，请稍候", true, true);
							service.search(mobile,
									new ApiCallback(
											ContactQueryByMobileActivity.this) {
										@Override
										public void failure(MXError error) {
											// Dismissed before the base class handles the error.
											progressDialog.dismiss();
											super.failure(error);
										}

										@Override
										public void success(
												Object result) {
											progressDialog.dismiss();
											// Only the first result is used; for example, two
											// matches for the same number open the detail of the
											// first.
											List contacts = (List) result;
											if (contacts == null
													|| contacts.isEmpty()) {
												CommonUtils
														.showToast(ContactQueryByMobileActivity.this,
																"该用户不存在", Toast.LENGTH_SHORT);
											} else {
												ContactPeople contact = (ContactPeople) contacts
														.get(0);
												Intent intent = new Intent(
														ContactQueryByMobileActivity.this,
														ContactDetailActivity.class);
												// The detail screen gets the person id plus a true
												// searched_person_detail flag.
												intent.putExtra("person_id",
														contact.getPerson_id());
												intent.putExtra(
														"searched_person_detail",
														true);
												startActivity(intent);
											}
										}
									});
						}
					}
				});

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * The pattern is anchored at both ends, so find succeeds only when the whole string is digits:
	 * 13800 passes, 138-00 and a single space fail, and an empty string passes.
	 */
	private boolean isValidMobile(String mobile) {

		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher matcher = pattern.matcher(mobile);
		return matcher.find();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Created after initView but used only from the button click, so it is set before any
		// search can start.
		service = new CircleService();
	}

	/**
	 * Back finishes and consumes the key; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
		}
			return true;

		default:

			return super.onKeyDown(keyCode, event);
		}
	}

}
