/*
 * Lets the user pick members of a circle to mention, and returns them to the calling activity as a
 * list of WBPersonPO under "multiChoicePersonResult". onCreate reads the group from the intent,
 * builds the views and the search debounce handler, loads the first page of members, and then
 * wires list clicks and scroll paging. The adapter shows allData, which prepareViewData rebuilds
 * either from the option row plus the paged members or from the search results. The adapter also
 * shares selectedPersonIds. The selection lives in three collections keyed by person id, and
 * handleSelectedView keeps them in step.
 */
package com.welbefen.kit.internal.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.ContactListAdapter;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class CircleAtPersonActivity extends BaseActivity {

	/**
	 * One static single-thread executor is shared by every instance of this screen. Its task only
	 * hops back to the UI thread to start a search request.
	 */
	private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	/**
	 * A page that returns exactly this many members means more may follow. A shorter page ends the
	 * paging.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * A search fetches up to this many matches in one request and never pages further.
	 */
	private static final int SEARCH_PAGE_SIZE = 30;

	public static final String GROUP_EXTRA_KEY = "group_object";

	// 保存选中的用户的Id
	private List<String> selectedPersonIds = new ArrayList<String>();

	/**
	 * Insertion order is kept, so the returned result lists people in the order they were picked.
	 */
	private Map<String, ContactPeople> selectedPeople = new LinkedHashMap<String, ContactPeople>();// 已选中的用户

	/**
	 * Holds the avatar views in the bottom strip, keyed by person id, so that a deselect can
	 * remove the matching view.
	 */
	private Map<String, View> selectedViews = new HashMap<String, View>();

	/**
	 * Holds exactly the rows the adapter displays. A position equal to its size is the footer
	 * view.
	 */
	private List<IContact> allData = new ArrayList<IContact>();

	/**
	 * Holds zero or one "@ current group" rows. The row exists only when a group was passed in the
	 * intent.
	 */
	private List<ContactOption> optionData = new ArrayList<ContactOption>();

	/**
	 * Accumulates members across pages. Its size drives getNextPageIndex.
	 */
	private List<IContact> listedPeople = new ArrayList<IContact>();

	private List<IContact> searchResults = new ArrayList<IContact>();

	private ListView listView = null;

	private EditText searchView = null;

	private ImageButton leftbutton = null;

	private Button address_select_finish_btn = null;

	private ImageView removeIcon = null;

	private ImageView nodata = null;

	private ProgressBar firstloading = null;

	private LinearLayout contact_select_layout = null;// 底部被选中用户的布局

	private LinearLayout address_selectd_avatar = null;// 选中用户的头像

	private HorizontalScrollView address_selectd_scroll = null;// 用来使被选中联系人顶右

	/**
	 * Becomes RESULT_OK only when the finish button is pressed with a non-empty selection.
	 */
	private int resultCode = 0;

	private Intent resultIntent = new Intent();

	private CircleService service = null;

	private ContactListAdapter contactAdapter = null;

	// 当前圈子
	private GroupPO currentGroup = null;

	// 当前圈子id
	private int groupId = -1;

	/**
	 * Set when a full page arrives. It is cleared as soon as a next-page load starts, so repeated
	 * scroll stops cannot request the same page twice.
	 */
	private boolean isNeedContinueLoad = false;

	private boolean isSearching = false;

	/**
	 * A one-shot guard: after the first accepted tap on the finish button, further taps are
	 * ignored.
	 */
	private boolean isSelectBtnEnable = true;

	private Handler searchHandler = null;

	/**
	 * Holds the time of the last non-empty text change, used for the 500 ms debounce.
	 */
	private long searchTimestamp = 0;

	/**
	 * While true, clearing the search text posts an immediate empty message, and that message
	 * restores the unfiltered list.
	 */
	private boolean isNeedPerformSearch = true;

	/**
	 * 添加列表项监听
	 */
	private void addListClickListener() {

		listView.setLongClickable(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The footer added in onCreate sits at index allData.size() and has no backing
				// contact, so a tap on it is ignored.
				if (position == allData.size()) {
					return;
				}
				IContact contact = allData.get(position);
				switch (contact.getContactType()) {
				// Choosing the "@ current group" option skips the selection entirely. The activity
				// finishes with RESULT_OK and a one-element list that carries only the group name.
				case OPTION_AT:
					List<WBPersonPO> list = new ArrayList<WBPersonPO>();
					WBPersonPO to = new WBPersonPO();
					to.setName(currentGroup.getName());
					list.add(to);
					resultIntent.putExtra("multiChoicePersonResult", (Serializable) list);
					setResult(RESULT_OK, resultIntent);
					finish();
					break;
				case PEOPLE:
					ImageView selectIcon = (ImageView) view.findViewById(R.id.selectIcon);// 选中操作View
					final ContactPeople pple = (ContactPeople) contact;// 操作的单个数据
					// Membership is tested on the id's string form, which is the same form
					// handleSelectedView stores.
					if (selectedPersonIds.contains(String.valueOf(pple.getPerson_id()))) {
						handleSelectedView(false, pple, selectIcon);
					} else {
						handleSelectedView(true, pple, selectIcon);
					}
					break;
				default:
					break;
				}

			}
		});

		// 滚动监听下拉加载更多
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so the next page loads only when scrolling stops
				// with the footer visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
					if (isNeedContinueLoad && !isSearching) {
						loadNextPage();
						// The flag is cleared right after the request starts, and the callback
						// sets it again when a full page arrives.
						isNeedContinueLoad = false;
					}
				}
			}
		});

	}

	/**
	 * Copies the contact fields into the result object. The department id comes from
	 * getParentDeptID.
	 */
	private void cloneContactToWBPerson(ContactPeople original, WBPersonPO clone) {
		clone.setId(original.getPerson_id());
		clone.setName(original.getPerson_name());
		clone.setAvatar_url(original.getAvatar_urlForDB());
		clone.setPinyin(original.getPinyin());
		clone.setRole_code(original.getRole_code());
		clone.setShort_pinyin(original.getShort_pinyin());
		clone.setEmail(original.getEmail());
		clone.setLogin_name(original.getLogin_name());
		clone.setDept_id(original.getParentDeptID());
		clone.setDept_name(original.getDept_name());
		clone.setDept_code(original.getDept_code());
	}

	/**
	 * The option data is prepared before prepareViewData, so the "@ group" row shows at once while
	 * the first page is still loading.
	 */
	private void loadInitialData() {
		nodata.setVisibility(View.GONE);

		// 准备选项数据项
		initOptionData();

		loadFirstPage();
		prepareViewData(false);
	}

	/**
	 * 获取下一页的page index
	 * 
	 * @return
	 */
	private int getNextPageIndex() {
		// Integer division gives the page index: 0 loaded people gives 0/15+1 = 1, and 30 loaded
		// gives 30/15+1 = 3.
		return (this.listedPeople.size() / PAGE_SIZE) + 1;
	}

	// 第一页异步加载
	private void loadFirstPage() {

		firstloading.setVisibility(View.VISIBLE);
		// The page index is 1 here only while listedPeople is still empty.
		service.loadGroupMembers(groupId, PAGE_SIZE, getNextPageIndex(), new ApiCallback(CircleAtPersonActivity.this) {

			@Override
			public void failure(MXError error) {
				isNeedContinueLoad = false;
				super.failure(error);
				firstloading.setVisibility(View.GONE);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void success(Object result) {
				firstloading.setVisibility(View.GONE);

				if (result != null) {
					List<IContact> data = (List<IContact>) result;
					if (data != null && !data.isEmpty()) {
						// The first page replaces the list instead of appending to it, and the
						// view then jumps back to the top.
						listedPeople.clear();
						listedPeople.addAll(data);
						prepareViewData(false);
						listView.setSelection(0);

						if (data.size() == PAGE_SIZE) {
							isNeedContinueLoad = true;
						} else {
							isNeedContinueLoad = false;
						}
					} else {
						prepareViewData(false);
						isNeedContinueLoad = false;
					}
				} else {
					listedPeople.clear();
					prepareViewData(false);
					isNeedContinueLoad = false;
				}
			}
		});
	}

	/**
	 * Does nothing while a search is active, so search results are never mixed with paged members.
	 */
	private synchronized void loadNextPage() {
		if (!isSearching) {
			firstloading.setVisibility(View.VISIBLE);
			service.loadGroupMembers(groupId, PAGE_SIZE, getNextPageIndex(), new ApiCallback(CircleAtPersonActivity.this) {

				@Override
				public void failure(MXError error) {
					isNeedContinueLoad = false;
					super.failure(error);
					firstloading.setVisibility(View.GONE);
				}

				@Override
				@SuppressWarnings("unchecked")
				public void success(Object result) {
					firstloading.setVisibility(View.GONE);

					// A page that arrives after a search has begun is dropped, and listedPeople
					// does not grow.
					if (result != null && !isSearching) {
						List<IContact> data = (List<IContact>) result;
						if (data != null && !data.isEmpty()) {
							listedPeople.addAll(data);
							prepareViewData(false);

							if (data.size() == PAGE_SIZE) {
								isNeedContinueLoad = true;
							} else {
								isNeedContinueLoad = false;
							}
						} else {
							isNeedContinueLoad = false;
						}
					} else {
						// When a page is dropped because of a search, the flag stays true. The
						// same page index is requested again once paging resumes.
						isNeedContinueLoad = result != null && isSearching;
					}
				}
			});
		}
	}

	/**
	 * 处理返回键操作
	 * 
	 * @return
	 */
	private boolean handleBackKey() {
		// With blank search text the back action closes the screen. Otherwise it clears the text,
		// and the TextWatcher then restores the full list. The result is always true, so the key
		// event is consumed.
		if (searchView.getText().toString() == null || "".equals(searchView.getText().toString().trim()))
			finish();

		else {
			searchView.setText("");
		}
		return true;
	}

	/**
	 * 处理启动时传入的数据
	 */
	private void handleIntentData() {
		// Without a group in the intent, groupId stays -1 and no option row is added.
		currentGroup = (GroupPO) getIntent().getSerializableExtra(GROUP_EXTRA_KEY);
		if (currentGroup != null) {
			this.groupId = currentGroup.getId();
		}
	}

	/**
	 * 处理选中时的操作类型
	 * 
	 * @param isSelected
	 * @param people
	 * @param selectIcon
	 */
	private void handleSelectedView(boolean isSelected, final ContactPeople people, final ImageView selectIcon) {
		// 选中操作
		if (isSelected) {
			selectIcon.setImageResource(R.drawable.mx_icon_checkbox_selected);
			// 添加用户头像
			final ImageView image = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.mx_common_avatar_mini_size),
					getResources().getDimensionPixelSize(R.dimen.mx_common_avatar_mini_size));
			layoutParams.setMargins(10, 0, 10, 0);// 左,上,右,下

			image.setLayoutParams(layoutParams);
			// The view is inserted before selectedPeople is updated, so the index equals the
			// current avatar count and the new avatar lands at the end of the strip.
			address_selectd_avatar.addView(image, selectedPeople.size());

			// 下载该用户的头像，然后设置为该头像图标元素
			ImageLoader.getInstance().displayImage(people.getAvatar_url(), image, ImageDefaults.displayOptions, ImageDefaults.loadingListener);

			// Tapping a selected avatar deselects that person through the same path as tapping the
			// list row.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleSelectedView(false, people, selectIcon);
				}
			});

			// The id list, the people map and the view map are updated together. The adapter reads
			// the id list to draw the checkboxes.
			selectedPersonIds.add(String.valueOf(people.getPerson_id()));// 保存被选中用户的id
			selectedPeople.put(String.valueOf(people.getPerson_id()), people);// 保存被选中用户的个人信息
			selectedViews.put(String.valueOf(people.getPerson_id()), image);// 保存被选中用户的头像

			// 添加新选中的成员后，滚动条移动到最后方
			scrollToEnd();
		} else {
			selectIcon.setImageResource(R.drawable.mx_icon_checkbox_normal);
			selectedPersonIds.remove(String.valueOf(people.getPerson_id()));
			selectedPeople.remove(String.valueOf(people.getPerson_id()));
			// A missing view is tolerated, and the id is still removed from the other two
			// collections.
			View view = selectedViews.get(String.valueOf(people.getPerson_id()));
			if (view != null) {
				address_selectd_avatar.removeView(view);
				selectedViews.remove(String.valueOf(people.getPerson_id()));
			}
		}

		/* 收起软键盘 */
		if (this.getCurrentFocus() != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		// 按钮状态更新
		refreshContactSelectedButton();
	}

	/**
	 * 初始化选项数据
	 */
	private void initOptionData() {
		optionData.clear();
		if (currentGroup != null) {
			// The option's avatar URL is the configured server host followed by the group's avatar
			// path.
			ContactOption atEveryOne = new ContactOption(IContact.ContactType.OPTION_AT);
			atEveryOne.setName("@" + getString(R.string.mx_at_current_group));
			atEveryOne.setAvatarUrl(MXKit.getInstance().getKitConfiguration().getServerHost() + currentGroup.getAvatar_url());
			optionData.add(atEveryOne);
		}

	}

	/**
	 * 初始化title
	 */
	private void initSystemTitle() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.mx_conversation_at_person);

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackKey();
			}
		});

		address_select_finish_btn = (Button) findViewById(R.id.address_select_finish_btn);

		contact_select_layout.setVisibility(View.VISIBLE);
		refreshContactSelectedButton();
		address_select_finish_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isSelectBtnEnable)
					return;

				isSelectBtnEnable = false;

				// The guard is already spent before this check, so a tap with an empty selection
				// also disables the button's handler.
				if (!selectedPeople.isEmpty()) {
					resultCode = RESULT_OK;
					// 返回多选结果
					sendMultiResult(selectedPeople);
				}
			}
		});
	}

	/**
	 * 初始化页面UI
	 */
	private void initView() {
		setContentView(R.layout.mx_circle_at_people);

		nodata = (ImageView) findViewById(R.id.nodata);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		listView = (ListView) findViewById(R.id.contact_list);

		contact_select_layout = (LinearLayout) findViewById(R.id.contact_select_layout);
		address_selectd_avatar = (LinearLayout) findViewById(R.id.address_selectd_avatar);
		address_selectd_scroll = (HorizontalScrollView) findViewById(R.id.address_selectd_scroll);

		// 搜索区
		searchView = (EditText) findViewById(R.id.searchName);
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank text cancels any pending search. When allowed, it then sends an immediate
				// message that shows the unfiltered list again.
				if (s.toString().trim().length() == 0) {
					removeIcon.setVisibility(View.GONE);
					isSearching = false;
					searchHandler.removeMessages(0);
					if (isNeedPerformSearch) {
						Message msg = searchHandler.obtainMessage(0, s.toString());
						searchHandler.sendMessage(msg);
					}
				} else {
					removeIcon.setVisibility(View.VISIBLE);

					// 查询定时
					long currentTime = System.currentTimeMillis();
					// Typing within 500 ms of the previous change drops the pending search. For
					// example, with keys at t=0 and t=200, only the search posted at t=200 runs,
					// at t=700.
					if ((currentTime - searchTimestamp) < 500) {
						searchHandler.removeMessages(0);
					}
					searchTimestamp = currentTime;

					Message msg = searchHandler.obtainMessage(0, s.toString());
					searchHandler.sendMessageDelayed(msg, 500);
				}
				isNeedPerformSearch = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		removeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.setText("");
				isSearching = false;
			}
		});
		searchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final String keyword = (String) msg.obj;

				// 处理为空时的重置
				if (keyword == null || keyword.trim().length() == 0) {
					// 关键字为空，显示原始数据
					nodata.setVisibility(View.GONE);
					// An empty keyword shows the option row plus the paged members again, without
					// a network request.
					prepareViewData(false);

				} else {
					// The executor task only posts back to the UI thread, and the request itself
					// starts there.
					mExecutor.submit(new Runnable() {

						@Override
						public void run() {
							try {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										isSearching = true;
										searchResults.clear();
										firstloading.setVisibility(View.VISIBLE);
										// The query is read from the live text, not from the
										// message keyword, so it reflects the latest input.
										final String query = searchView.getText().toString().trim();
										service.searchGroupMembers(groupId, SEARCH_PAGE_SIZE, query, new ApiCallback(CircleAtPersonActivity.this) {
											@Override
											public void failure(MXError error) {
												super.failure(error);
												firstloading.setVisibility(View.GONE);
											}

											@Override
											@SuppressWarnings("unchecked")
											public void success(Object result) {
												firstloading.setVisibility(View.GONE);
												// A response is ignored if searching has stopped or
												// the text has changed since the request was sent.
												if (!isSearching || !query.equals(searchView.getText().toString().trim())) {
													return;
												}

												searchResults.clear();
												List<IContact> data = (List<IContact>) result;
												if (data != null && !data.isEmpty()) {
													searchResults.addAll(data);
												}

												if (searchResults.isEmpty()) {
													nodata.setVisibility(View.VISIBLE);
												} else {
													nodata.setVisibility(View.GONE);
												}

												// 根据是不是搜索，调整准备的展示数据
												prepareViewData(true);
											}
										});
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		};

		initSystemTitle();
	}

	/**
	 * 准备界面要显示的数据
	 * 
	 * @param isSearch 是否是进入过search模式
	 */
	private void prepareViewData(boolean isSearch) {
		// allData is refilled in place because the adapter holds this same list instance.
		allData.clear();
		if (isSearch) {
			allData.addAll(searchResults);
		} else {
			allData.addAll(optionData);
			allData.addAll(listedPeople);
		}
		contactAdapter.notifyDataSetChanged();
	}

	// 刷新完成按钮的选中数量和可用状态
	private void refreshContactSelectedButton() {
		int selectCount = selectedPeople.size();
		// The button label shows the current number of selected people.
		address_select_finish_btn.setText(String.format(getString(R.string.mx_ok_number), selectedPeople.size()));
		if (selectCount == 0) {
			address_select_finish_btn.setEnabled(false);
		} else {
			address_select_finish_btn.setEnabled(true);
		}
	}

	// 滚动到最后
	private void scrollToEnd() {
		// The scroll is posted after a 10 ms delay so the measured width can include the new
		// avatar. For example, a 600 px strip in a 400 px scroll view scrolls to x = 200. A
		// negative difference clamps to 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					int width = address_selectd_avatar.getMeasuredWidth() - address_selectd_scroll.getWidth();
					int x = 0;
					if (width >= 0) {
						x = width;
					}
					address_selectd_scroll.scrollTo(x, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 10);

	}

	/**
	 * 发送多选结果
	 * 
	 * @param personList
	 */
	private void sendMultiResult(Map<String, ContactPeople> personList) {
		// People are collected in the LinkedHashMap's order, which is the order they were
		// selected.
		List<WBPersonPO> multiChoicePersonList = new ArrayList<WBPersonPO>();

		// 填充多选数据
		for (Map.Entry<String, ContactPeople> entry : personList.entrySet()) {
			ContactPeople entity = entry.getValue();

			WBPersonPO to = new WBPersonPO();
			cloneContactToWBPerson(entity, to);

			multiChoicePersonList.add(to);
		}

		resultIntent.putExtra("multiChoicePersonResult", (Serializable) multiChoicePersonList);
		// The only caller sets resultCode to RESULT_OK before calling here.
		setResult(resultCode, resultIntent);

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and setContentView runs in
		// initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		handleIntentData();

		initView();

		// The service and the adapter must exist before loadInitialData, because the load
		// callbacks and prepareViewData use them.
		service = new CircleService();
		// UI
		contactAdapter = new ContactListAdapter(this, allData, selectedPersonIds);

		View footerView = LayoutInflater.from(this).inflate(R.layout.mx_list_divider_footer, null);
		// The footer is added before setAdapter, so the list wraps the adapter to show it.
		listView.addFooterView(footerView);
		listView.setAdapter(contactAdapter);

		loadInitialData();

		addListClickListener();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The hardware back key follows the same rules as the title's back button.
			return handleBackKey();
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

}
