/*
 * Shows the current identity's followed public service accounts in a grid. Tapping an account
 * opens its chat, or first creates one. A long press toggles a delete mode for removing accounts.
 * refreshList is the single reload path: it reads the local store first and, until one server sync
 * has finished, also asks ReadReceiptRequest to sync, and a successful sync calls refreshList
 * again. ocuOwners is shared by reference with PublicGridAdapter, so every change to it must be
 * followed by prepareViewData. A removal goes from the adapter through DeleteHandler to a server
 * unstar call, then to the local store and the in-memory list.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.PublicGridAdapter;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.im.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ContactPublicGridActivity extends BaseActivity {

	private GridView gridView = null;
	private ImageButton leftbutton = null;
	private ImageButton newPublicAccountButton = null;
	private Button finishEditButton = null;
	private TextView system_titleName = null;

	private ImageView nodata = null;
	private ProgressBar loading = null;

	/**
	 * Backing list for the grid; the adapter gets this same instance in onCreate, so it is cleared
	 * and refilled in place, never replaced.
	 */
	private List<ConversationOCUOwner> ocuOwners = new ArrayList<ConversationOCUOwner>();

	private PublicGridAdapter gridAdapter = null;

	private ReadReceiptRequest ocuService = null;

	/**
	 * Placeholder until onCreate reads the current identity; all store and server calls must run
	 * after handleIntentData.
	 */
	private int currentIdentityId = -999;

	private boolean isDeleteStatus = false; // true，删除状态；false 非删除状态

	/**
	 * Becomes true once the first server sync ends, on success or failure, so later refreshes read
	 * only the local store and do not sync again.
	 */
	private boolean isInitLoaded = false;

	public static final String PUBLIC_OCU_TYPE = "1";

	/**
	 * Request code for the search screen opened by the add button; a RESULT_OK reply triggers
	 * refreshList.
	 */
	private static final int REQUEST_CODE_STAR_QUERY = 1002;

	private BroadcastReceiver refreshBroadcastReceiver;

	/**
	 * Four cases. Empty store before any sync fetches with no cache. Empty store after a sync
	 * clears the grid and shows the empty image. A non-empty store is shown at once and, if not
	 * yet synced, also passed to the sync; otherwise only the empty image is updated.
	 */
	private void refreshList() {

		List<ConversationOCUOwner> catchOCUOwners = ocuService.loadLocalOcuOwners(
				ContactPublicGridActivity.this, currentIdentityId,
				PUBLIC_OCU_TYPE);

		if (catchOCUOwners == null || catchOCUOwners.isEmpty()) {

			if (!isInitLoaded) { // 判断是否从服务器拉取过服务号列表；true：已经从服务器拉取过；false：未拉取（此时是服务号列表，界面初次加载）

				// Nothing is cached, so null is passed as the list to sync against.
				fetchFromServer(null);

			} else { // 已经从服务器拉取过列表，但本地数据库如果为空，则可能是删除了所有服务号
				// An empty store after a sync means every entry was removed, so the stale
				// in-memory copy must be dropped too.
				ocuOwners.clear();
				prepareViewData();
				onLoad();
			}

		} else {
			ocuOwners.clear();
			ocuOwners.addAll(catchOCUOwners);
			prepareViewData();

			if (!isInitLoaded) { // 判断是否从服务器拉取过服务号列表；true：已经从服务器拉取过；false：未拉取（此时是服务号列表，界面初次加载）

				// The cached list is already on screen while the sync runs; the success callback
				// re-enters this method, which then takes the else branch because isInitLoaded is
				// set first.
				fetchFromServer(catchOCUOwners);

			} else { // 已经从服务器拉取过列表，这是从本地数据库获取的列表
				onLoad();
			}
		}

	}

	private void handleIntentData() {

		currentIdentityId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity()
				.getId();
	}

	private void handleTotalUnreadCount() {
		CommonUtils.updateTotalUnreadCount(this, false);
	}

	/**
	 * Clears unread state for a conversation about to be opened: only when something is unread,
	 * the local count is zeroed and the server is sent the last message id as read.
	 */
	private void handleUnreadMessage(Conversation c) {

		if (c.getUnread_messages_count() > 0) {
			ConversationStore.getInstance(ContactPublicGridActivity.this).updateUnreadCount(c, 0);
			c.setUnread_messages_count(0);
			ReadReceiptRequest service = new ReadReceiptRequest();
			service.markAsRead(c.getLast_msg_id(), new ApiCallback(
					ContactPublicGridActivity.this));
		}

		// The handler is bound to the calling thread's looper, so the total badge update runs
		// after the current click handling returns.
		Handler handler = new Handler();

		Runnable r = new Runnable() {
			@Override
			public void run() {
				handleTotalUnreadCount();
			}
		};

		handler.post(r);

	}

	private void initView() {

		this.setContentView(R.layout.mx_public_grid);

		// 没有服务号的提示UI
		nodata = (ImageView) findViewById(R.id.nodata);
		// 加载中的提示UI
		loading = (ProgressBar) findViewById(R.id.firstloading);

		gridView = (GridView) findViewById(R.id.gridview);

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setVisibility(View.VISIBLE);

		leftbutton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// 设置“添加”按钮
		newPublicAccountButton = (ImageButton) findViewById(R.id.right_btn_new_public_account);

		// 设置“完成”按钮
		finishEditButton = (Button) findViewById(R.id.finish_edit_btn);
		finishEditButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Same state change as a long press in delete mode, but from the finish
						// button, which is visible only while deleting.
						gridAdapter.exitDeleteMode();

						isDeleteStatus = false;

						prepareViewData();

						newPublicAccountButton.setVisibility(View.VISIBLE);
						finishEditButton.setVisibility(View.GONE);
					}
				});

		newPublicAccountButton.setVisibility(View.VISIBLE);
		newPublicAccountButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(ContactPublicGridActivity.this,
								ContactQueryByStarActivity.class);
						intent.putExtra("ocu_type",PUBLIC_OCU_TYPE);
						startActivityForResult(intent, REQUEST_CODE_STAR_QUERY);
					}
				});

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_service_contact);

	}

	/**
	 * Only toggles the empty image; the grid itself is refreshed by prepareViewData.
	 */
	private void onLoad() {

		if (ocuOwners != null && ocuOwners.size() > 0) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enough because the adapter reads ocuOwners directly; it relies on gridAdapter having been
	 * created in onCreate.
	 */
	private void prepareViewData() {
		gridAdapter.notifyDataSetChanged();
	}

	private void fetchFromServer(List<ConversationOCUOwner> catchOCUOwners) {

		// When offline, isInitLoaded stays false, so the next refreshList, for example from a
		// broadcast, tries the sync again.
		if (!CommonUtils.isNetworkConnected(ContactPublicGridActivity.this)) {
			onLoad();
			return;
		}

		loading.setVisibility(View.VISIBLE);

		ocuService.syncOcuOwners(currentIdentityId,
				-1,catchOCUOwners,
				new ApiCallback(ContactPublicGridActivity.this) {

					@Override
					public void failure(MXError error) {
						// Failure still counts as loaded, so later refreshes do not retry the
						// sync; the grid keeps what the local read showed.
						isInitLoaded = true;
						loading.setVisibility(View.GONE);
						onLoad();
						super.failure(error);
					}

					@Override
					public void success(Object result) {
						isInitLoaded = true;
						loading.setVisibility(View.GONE);
						// The flag is set before this call, so the re-entry reads the local store
						// and stops there instead of syncing again.
						refreshList();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_STAR_QUERY: {

					refreshList();
				}
				break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run before refreshList so that currentIdentityId holds the real identity.
		handleIntentData();

		initView();

		// Created before refreshList at the end of onCreate, which uses it at once.
		ocuService = new ReadReceiptRequest();

		gridAdapter = new PublicGridAdapter(ContactPublicGridActivity.this,
				ocuOwners);

		// DeleteHandler expects what 0, with the account's person id as a decimal String in obj.
		gridAdapter.setHandler(new DeleteHandler());

		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final ConversationOCUOwner ocuOwner = ocuOwners
						.get(position);

				// Looks up an existing local conversation with this account's person id for the
				// current identity.
				Conversation c = ConversationStore
						.getInstance(ContactPublicGridActivity.this)
						.findConversation(ocuOwner.getPublic_person_id(),
								currentIdentityId, null);

				final Intent intent = new Intent(ContactPublicGridActivity.this,
						ConversationActivity.class);

				if (c != null) {
					intent.putExtra("conversation_object", c);
					handleUnreadMessage(c);
					startActivity(intent);
				} else {

					// No local conversation yet: ask the server for one, with a progress dialog
					// shown while it runs.
					ReadReceiptRequest conversationService = new ReadReceiptRequest();

					conversationService
							.fetchOcuConversation(ocuOwner.getPublic_person_id(),
									new ApiCallback(
											ContactPublicGridActivity.this, true,
											"提示", "正在处理") {

										@Override
										public void failure(MXError error) {
											super.failure(error);
										}

										@Override
										public void success(
												Object conversation) {

											if (conversation != null) {

												// Builds a new one-to-one draft conversation locally
												// and copies only the conversation id and category
												// from the reply; the update time is the current
												// clock in milliseconds, stored as a string.
												Conversation c = new Conversation();

												c.setMulti_user("false");
												c.setInterlocutor_user_ids(String
														.valueOf(ocuOwner
																.getPublic_person_id()));
												c.setCreator_id(currentIdentityId);
												c.setOcu_id(ocuOwner
														.getPublic_person_id());
												c.setUpdate_at(String
														.valueOf(System
																.currentTimeMillis()));
												c.setDraft("true");
												c.setTop_at("");
												c.setCurrent_user_id(currentIdentityId);
												// the server's chat with the account, which its menus' requests name, in its catalog
												c.setConversation_id(((Conversation) conversation)
														.getConversation_id());
												c.setCategory_id(((Conversation) conversation)
														.getCategory_id());

												intent.putExtra(
														"conversation_object",
														c);

												startActivity(intent);

											}
										}
									});
				}
			}
		});

		// A long press on any item toggles delete mode; the pressed position is not used.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (isDeleteStatus) {

					gridAdapter.exitDeleteMode();

					newPublicAccountButton.setVisibility(View.VISIBLE);
					finishEditButton.setVisibility(View.GONE);

				} else {
					gridAdapter.enterDeleteMode();

					newPublicAccountButton.setVisibility(View.GONE);
					finishEditButton.setVisibility(View.VISIBLE);
				}

				// Flipped after the branch, so the branch reads the old state: false enters delete
				// mode, true leaves it.
				isDeleteStatus = !isDeleteStatus;
				prepareViewData();

				return true;
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welbefen.refresh.ocuinfos");

		// Other components can request a reload by sending this action with isNeedReoload true;
		// without that extra, the broadcast is ignored.
		refreshBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.welbefen.refresh.ocuinfos")) {
					boolean isNeedReoload = intent.getBooleanExtra(
							"isNeedReoload", false);
					if (isNeedReoload) {
						refreshList();
					}
				}
			}
		};

		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(refreshBroadcastReceiver, intentFilter);

		// Initial load, run last so that the view, adapter, service and identity are all ready.
		refreshList();
	}

	/**
	 * 用于删除服务号
	 * 
	 */
	class DeleteHandler extends Handler {
		/**
		 * Shows a confirmation dialog for what 0; the removal itself happens only in the server
		 * success callback, so a failed unstar leaves the store and the grid unchanged.
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:

				// obj must be a decimal String; anything else throws NumberFormatException here.
				final int ocuPersonId = Integer.parseInt((String) msg.obj);

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						ContactPublicGridActivity.this);
				dialogBuilder.setMessage(R.string.mx_ask_delete_star);
				dialogBuilder.setPositiveButton(R.string.mx_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									final DialogInterface dialog,
									int which) {

								dialog.dismiss();

								// false unstars the account on the server; the local delete waits
								// for success.
								ocuService
										.setOcuStarred(false,
												ocuPersonId,
												new ApiCallback(
														ContactPublicGridActivity.this,
														true, "提示", "正在处理") {

													@Override
													public void failure(
															MXError error) {
														super.failure(error);
													}

													@Override
													public void success(
															Object result) {

														ocuService
																.deleteLocalOcuOwner(ContactPublicGridActivity.this,
																		currentIdentityId,
																		ocuPersonId);

														// Removes only the first entry whose person id
														// matches, then stops, so breaking right after
														// remove never skips an index.
														for (int i = 0; i < ocuOwners
																.size(); i++) {
															ConversationOCUOwner ocuOwner = ocuOwners
																	.get(i);

															if (ocuPersonId == ocuOwner
																	.getPublic_person_id()) {
																ocuOwners
																		.remove(i);
																break;
															}

														}

														prepareViewData();
														onLoad();
													}
												});

							}
						});

				dialogBuilder.setNegativeButton(R.string.mx_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = dialogBuilder.create();
				dialog.show();

				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before onCreate reached registration.
		if (refreshBroadcastReceiver != null)
			this.unregisterReceiver(refreshBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Back finishes directly and consumes the key, even while delete mode is on; other keys get
	 * the default handling.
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
