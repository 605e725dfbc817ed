/*
 * Shows a list of ConversationOCUOwner entries fetched from the server for the current identity
 * and the ocu_type extra, and opens a detail screen for the tapped entry. onCreate builds the
 * views, creates the ReadReceiptRequest and starts the load; the callback swaps in the fetched
 * list, rebuilds the adapter and toggles the loading and empty indicators. resultCode starts as
 * RESULT_CANCELED and becomes RESULT_OK only when the detail screen returns RESULT_OK, at which
 * point this screen finishes at once; the back key and title button finish with whatever
 * resultCode holds.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.OwnerAdapter;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ContactQueryByStarActivity extends BaseActivity {

	/**
	 * Intent extra key for the type string; initView compares it with "1" to pick the title, so
	 * callers must supply it.
	 */
	public static final String OCU_TYPE_EXTRA = "ocu_type";

	private static final int REQUEST_LOAD_PUBLIC_INFO = 1003;// 打开公众号详细信息

	private ListView listView = null;

	private ImageButton leftbutton = null;

	private TextView system_titleName = null;

	/** 当列表无数据时的提示 */
	private ImageView nodata = null;

	private ProgressBar loading = null;

	private List<ConversationOCUOwner> ownerList = new ArrayList<ConversationOCUOwner>();

	private OwnerAdapter ownerAdapter = null;

	private ReadReceiptRequest ocuOwnerService = null;

	private String ocuType = "0";

	/**
	 * Reported on every finish from this screen; only sendSuccessIntent changes it.
	 */
	private int resultCode = RESULT_CANCELED;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the detail screen started with REQUEST_LOAD_PUBLIC_INFO is passed
		// on; any other result leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOAD_PUBLIC_INFO:
				sendSuccessIntent();
				break;
			default:
				break;
			}
		}
	}

	public void sendSuccessIntent() {
		resultCode = RESULT_OK;
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ocuType = getIntent().getStringExtra(OCU_TYPE_EXTRA);
		// initView must run first: it assigns listView, which the next lines use, and it reads
		// ocuType set just above.
		initView();

		ocuOwnerService = new ReadReceiptRequest();
		listView.setOnItemClickListener(new ItemClickListener());
		reloadData();
	}

	private void openPublicDetail(ConversationOCUOwner owner) {
		Intent intent = new Intent(this, ContactDetailPublicActivity.class);
		intent.putExtra("person_id", owner.getPublic_person_id());
		startActivityForResult(intent, REQUEST_LOAD_PUBLIC_INFO);
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes ownerList directly; it is the same list object handed to the
			// adapter in prepareViewData, so rows and entries line up.
			openPublicDetail(ownerList.get(position));
		}
	}

	private void reloadData() {
		// 清空原有数据
		ownerList.clear();
		loadOwners();
	}

	private void loadOwners() {
		loading.setVisibility(View.VISIBLE);
		// The query is keyed by the current identity's id and ocuType; ocuOwnerService must
		// already exist, which onCreate ensures by creating it before reloadData.
		ocuOwnerService.queryOcuOwners(AccountManager.getInstance().getSession()
				.getCurrentIdentity().getId(), ocuType,
				new ApiCallback(this) {

					@Override
					public void failure(MXError error) {
						super.failure(error);
						loading.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object result) {
						// Replaces the list reference instead of filling the cleared one, so the
						// adapter has to be rebuilt next for rows and clicks to use the same list.
						ownerList = (List<ConversationOCUOwner>) result;
						prepareViewData();
						loading.setVisibility(View.GONE);
						if (ownerList.isEmpty()) {
							nodata.setVisibility(View.VISIBLE);
						} else {
							nodata.setVisibility(View.GONE);
						}
					}
				});
	}

	private void initView() {
		setContentView(R.layout.mx_contact_search_star);
		nodata = (ImageView) findViewById(R.id.nodata);
		loading = (ProgressBar) findViewById(R.id.firstloading);
		listView = (ListView) findViewById(R.id.contact_list);
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setVisibility(View.VISIBLE);
		leftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(resultCode);
				finish();
			}
		});
		system_titleName = (TextView) findViewById(R.id.title_name);
		if (ocuType.equals("1")) {
			system_titleName.setText(R.string.mx_search_public);
		} else {
			system_titleName.setText(R.string.mx_str_tittle_add_app);
		}
	}

	private void prepareViewData() {
		ownerAdapter = new OwnerAdapter(this, ownerList);
		listView.setAdapter(ownerAdapter);
		ownerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumedAction = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(resultCode);
			finish();
			consumedAction = true;
			break;
		default:
			consumedAction = super.onKeyDown(keyCode, event);
			break;
		}
		return consumedAction;
	}

}
