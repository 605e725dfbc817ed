/*
 * Searches people by name, lists the results, opens a person's detail on tap, and dials or offers
 * phone numbers from a per-row action. The search button runs validateAndSearch, which clears the
 * list for blank input, rejects illegal input with a toast, or starts searchContacts. Results are
 * appended to the contacts list. Every redraw goes through prepareViewData, which builds a new
 * ContactListAdapter over that list. Row taps read contacts by position, and PhoneActionHandler
 * receives the row position as a String.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.PhoneNumberPopupMenu;
import com.welbefen.kit.ContactListAdapter;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据姓名查询界面
 * 
 */
@SuppressLint("UseSparseArrays")
public class ContactQueryByNameActivity extends BaseActivity {

	private ListView listView = null;
	private EditText searchView = null;
	private ImageButton leftbutton = null;
	private Button searchButton = null;
	private ImageView removeIcon = null;
	private TextView system_titleName = null;

	private ImageView nodata = null;
	private ProgressBar firstloading = null;

	/**
	 * Shared with each adapter that prepareViewData builds; positions from the list view and from
	 * PhoneActionHandler index into it, so it must match what is shown.
	 */
	private List<IContact> contacts = new ArrayList<IContact>();
	/**
	 * Passed to every adapter; this screen itself never adds to it.
	 */
	private Map<String, IContact> selectedContacts = new LinkedHashMap<String, IContact>();

	private ContactListAdapter adapter = null;

	private CircleService service = null;

	private PhoneNumberPopupMenu popMenu = null;

	private void searchContacts(String name) {

		// Old results are cleared and redrawn as empty before the request, so a failed search
		// leaves an empty list.
		contacts.clear();
		prepareViewData();
		// Disabled until one of the callbacks runs, so a second search cannot start while one is
		// pending; both callbacks re-enable it.
		searchButton.setEnabled(false);
		service.search(name,
				new ApiCallback(
						ContactQueryByNameActivity.this) {
					@Override
					public void failure(MXError error) {
						super.failure(error);
						searchButton.setEnabled(true);
					}

					@Override
					public void success(Object result) {
						firstloading.setVisibility(View.GONE);
						List results = (List) result;
						// Appends to the list cleared above, so only this search's results remain.
						contacts.addAll(results);
						if (contacts.isEmpty()) {
							nodata.setVisibility(View.VISIBLE);
						} else {
							nodata.setVisibility(View.GONE);
						}
						prepareViewData();
						searchButton.setEnabled(true);
					}
				});
	}

	/**
	 * If a detail screen is already in the task, CLEAR_TOP removes the screens above it instead of
	 * stacking another one.
	 */
	private void openContactDetail(ContactPeople contact) {
		Intent intent = new Intent(ContactQueryByNameActivity.this,
				ContactDetailActivity.class);
		intent.putExtra("person_id", contact.getPerson_id());
		intent.putExtra("searched_person_detail", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void validateAndSearch() {
		String name = searchView.getText().toString();
		// Blank input resets the screen without a request and hides the empty image.
		if (name == null || name.trim().length() == 0) {
			contacts.clear();
			prepareViewData();
			nodata.setVisibility(View.GONE);
		} else if (TextUtils2.isIllegalInput(name)) {
			CommonUtils.showToast(ContactQueryByNameActivity.this,
					"请输入要查询的姓名", Toast.LENGTH_SHORT);
		} else {
			searchContacts(name);
		}
	}

	private void initView() {

		this.setContentView(R.layout.mx_contact_search_name);

		// 没有查到数据的提示UI
		nodata = (ImageView) findViewById(R.id.nodata);
		// 加载中的提示UI
		firstloading = (ProgressBar) findViewById(R.id.firstloading);

		this.listView = (ListView) findViewById(R.id.contact_list);

		this.searchView = (EditText) findViewById(R.id.searchName);
		// Switches the clear icon between two images by whether the trimmed text is empty;
		// removeIcon is assigned below in this method, before any typing can fire this.
		searchView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() == 0) {
					removeIcon.setImageResource(R.drawable.mx_comm_delete_up);
				} else {
					removeIcon.setImageResource(R.drawable.mx_comm_delete_down);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 删除搜索框内容ImageView
		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		removeIcon.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text does not clear the results; only a later blank search does.
				searchView.setText("");
				removeIcon.setImageResource(R.drawable.mx_comm_delete_up);
			}
		});

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setVisibility(View.VISIBLE);
		leftbutton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		searchButton = (Button) findViewById(R.id.title_right_button);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setText(R.string.mx_search);
		searchButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						validateAndSearch();
					}
				});

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_search_name);

	}

	/**
	 * A new adapter is built and set on each call, so the handler and search mode are set again on
	 * every rebuild.
	 */
	private void prepareViewData() {
		adapter = new ContactListAdapter(ContactQueryByNameActivity.this,
				contacts, 0, selectedContacts);
		adapter.setHandler(new PhoneActionHandler());
		adapter.setSearchMode(true);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initView();

		service = new CircleService();

		// Set after initView so that listView exists; the cast expects every search result to be a
		// ContactPeople.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ContactPeople contact = (ContactPeople) contacts.get(position);
				openContactDetail(contact);
			}
		});
	}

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

	/**
	 * what 0 carries the tapped row position as a decimal String; the person's call phones are one
	 * semicolon-separated string.
	 */
	class PhoneActionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				final int position = Integer.parseInt((String) msg.obj);

				ContactPeople contact = (ContactPeople) contacts.get(position);
				String phones = contact.getCall_phones();

				// A person without phones makes the action do nothing.
				if (phones == null || "".equals(phones))
					break;

				String[] numbers = phones.split(";");

				// One number opens the dialer with it filled in, for example 123 gives tel:123.
				// Two or more, as in 123;456, open a popup listing them at the bottom of the
				// search bar and list container.
				if (numbers.length == 1) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + numbers[0]));
					startActivity(intent);
				} else if (numbers.length > 1) {

					// A new menu is created on each action, so the isShowing check runs on that
					// new instance.
					popMenu = new PhoneNumberPopupMenu(
							ContactQueryByNameActivity.this, numbers);

					if (!popMenu.isShowing()) {
						popMenu.showAtLocation(
								findViewById(R.id.searchbar_and_contact_list),
								Gravity.BOTTOM, 0, 0);
					}
				}

				break;

			default:
				break;
			}
		}
	}
}
