/*
 * Lets the user pick several entries from the device's local contacts and returns them to the
 * caller. Contacts are loaded and sorted on a background thread and copied into allData, which the
 * adapter shows. An alphabet side bar is built that jumps to the first contact under each letter.
 * Search text, after a 500 ms pause, is filtered against localContacts on a single worker thread,
 * and the matches are swapped into allData. Taps toggle entries in selectedIds and
 * selectedContacts, and the OK button returns the chosen contacts in the order they were picked.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.LocalContactAdapter;
import com.welbefen.kit.LocalContactService;
import com.welbefen.kit.PinyinConverter;
import com.welbefen.kit.R;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.LocalContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class LocalContactListActivity extends BaseActivity {
	// 已选择成员的id列表
	private List<String> selectedIds = new ArrayList<String>();
	// 已选择成员
	private Map<String, LocalContact> selectedContacts = new LinkedHashMap<String, LocalContact>();
	/**
	 * Rows the adapter displays, either the full loaded list or the current search matches. It is
	 * cleared and refilled in place rather than replaced, because the adapter was given this same
	 * list object.
	 */
	private List<LocalContact> allData = new ArrayList<LocalContact>();
	/**
	 * Full sorted result of the last load. Searches read from it, and prepareViewData copies it
	 * back into allData.
	 */
	private List<LocalContact> localContacts = new ArrayList<LocalContact>();

	// 标准控件
	// 搜索输入框
	private EditText searchInput = null;
	// 清除搜索按钮
	private ImageView removeIcon = null;
	// 选择列表
	private ListView listView = null;
	// 标题条，返回按钮
	private ImageButton leftbutton = null;
	// 标题条，确定按钮
	private Button rightButton = null;
	// 加载动画
	private ProgressBar firstloading = null;
	// 侧边索引
	private LinearLayout indexBar = null;
	// 确认结果
	private int resultCode = 0;
	// 返回数据Intent
	private Intent resultIntent = new Intent();
	// 适配器对象
	private LocalContactAdapter adapter = null;
	/**
	 * Debounces search: each non-empty text change queues a message with what=0 that carries the
	 * text and is delivered 500 ms later.
	 */
	private Handler searchHandler = null;
	/**
	 * Time of the last non-empty text change. It is used to cancel a still-pending search when
	 * keys arrive within 500 ms of each other.
	 */
	private long searchTimestamp = 0;

	// 主页侧边索引条
	private String[] indexData = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Pixel height of one letter slot in the side bar, equal to the bar's height divided by
	 * indexData.length. It stays 0 until the bar has been laid out.
	 */
	private int indexHeight = 0;
	/**
	 * Maps each index key to the position in allData of the first contact filed under it.
	 */
	private Map<String, Integer> indexSelector = new HashMap<String, Integer>();
	private LinearLayout indexContainer = null;
	private TextView show_head_toast_text = null;

	/**
	 * A single worker thread shared by all instances, so search filters run one after another and
	 * never in parallel.
	 */
	private static ExecutorService mExecutor = Executors
			.newSingleThreadExecutor();

	/**
	 * Keeps the id list, the contact map and the check icon in step. The same map is handed to the
	 * adapter in onCreate.
	 */
	private void setContactSelected(boolean flag, LocalContact contact,
			ImageView imageView) {
		if (flag) {
			imageView.setImageResource(R.drawable.mx_icon_checkbox_selected);
			selectedIds.add(contact.getId());
			selectedContacts.put(contact.getId(), contact);
		} else {
			imageView.setImageResource(R.drawable.mx_icon_checkbox_normal);
			selectedIds.remove(contact.getId());
			selectedContacts.remove(contact.getId());
		}
	}

	private void loadLocalContacts() {
		firstloading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("LocalContactService",
						"loadLocalSimpleMBContactsList start!!!!");

				final List<LocalContact> loaded =  LocalContactService.getInstance().loadContacts(LocalContactListActivity.this);

				Log.i("LocalContactService",
						"loadLocalSimpleMBContactsList end!!!!");


				// The list is sorted off the UI thread using LocalContact's own ordering.
				// buildIndex later records row positions in this sorted order.
				Collections.sort(loaded);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The fields and views are touched only back on the UI thread, after which
						// prepareViewData fills the list and the side bar.
						localContacts = loaded;
						firstloading.setVisibility(View.GONE);
						prepareViewData();
					}
				});
			}
		}).start();
	}

	private void loadData() {
		// 主体人员
		loadMainPeopleData();
	}

	private void getIndexView() {
		if (indexData != null) {
			// Old letters are removed first so that repeated calls do not stack duplicate rows.
			indexBar.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, indexHeight);
			for (int i = 0; i < indexData.length; i++) {
				TextView tv = new TextView(this);
				tv.setLayoutParams(params);
				tv.setPadding(0, 0, 0, 0);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.mx_contact_sidebar_font_size));
				tv.setText(indexData[i]);

				// 添加到LinearLayout
				indexBar.addView(tv);
			}
			indexBar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Converts the touch height into a letter slot. Example: a 540 px bar with 27
					// entries gives an indexHeight of 20, so a touch at y=65 gives slot 3, which
					// is "C". A slot below 0, or of 27 or more, skips scrolling and the overlay.
					int list_index = (int) (event.getY() / indexHeight);
					// 在一定范围内滑动
					if (list_index > -1 && list_index < indexData.length) {
						String key = indexData[list_index];
						if (indexSelector.containsKey(key)) {
							int pos2 = indexSelector.get(key);
							// Positions in indexSelector count data rows only, so the header count
							// is added to reach the right list row.
							if (listView.getHeaderViewsCount() > 0) {
								listView.setSelectionFromTop(pos2
										+ listView.getHeaderViewsCount(), 0);
							} else {
								listView.setSelectionFromTop(pos2, 0);
							}
						} else {
							// "#" with no contact under it still jumps to the top of the list; any
							// other letter with no contacts leaves the list where it is.
							if (key.equals("#")) {
								listView.setSelectionFromTop(0, 0);
							}
						}
						// The large letter overlay shows while the finger is on the bar and is
						// hidden again on ACTION_UP.
						indexContainer.setVisibility(View.VISIBLE);
						show_head_toast_text
								.setText(indexData[list_index]);
					}

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						indexBar.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.mx_contact_sidebar));
						break;
					case MotionEvent.ACTION_UP:
						indexBar.setBackgroundResource(0);
						indexContainer.setVisibility(View.GONE);
						break;
					}
					// Returning true consumes the touch, so later MOVE and UP events keep coming
					// to this listener.
					return true;
				}
			});
		}
	}

	private boolean handleBackKey() {
		finish();
		return true;
	}

	/**
	 * 初始化标题栏
	 */
	private void initSystemTitle() {
		((TextView) findViewById(R.id.title_name)).setText(getIntent()
				.getStringExtra("page_title"));
		// 标题条，返回按钮
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackKey();
			}
		});
		// 标题条，确定按钮
		rightButton = (Button) findViewById(R.id.title_right_button);
		rightButton.setText(R.string.mx_ok);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected the button does nothing and the screen stays open.
				if (!selectedContacts.isEmpty()) {
					resultCode = RESULT_OK;
					sendMultiResult(selectedContacts);
				}
			}
		});
	}

	private void initView() {
		setContentView(R.layout.mx_local_contact_list);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		listView = (ListView) findViewById(R.id.contact_list);
		indexBar = (LinearLayout) findViewById(R.id.index_bar);
		indexContainer = (LinearLayout) findViewById(R.id.index);
		show_head_toast_text = (TextView) findViewById(R.id.show_head_toast_text);

		// 标题栏
		initSystemTitle();
		// 搜索框
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Clearing the box drops any pending search and restores the full list at once.
				if (s.toString().trim().length() == 0) {
					removeIcon.setVisibility(View.GONE);
					searchHandler.removeMessages(0);
					prepareViewData();
				} else {
					removeIcon.setVisibility(View.VISIBLE);
					long currentTime = System.currentTimeMillis();
					// A change within 500 ms of the previous one cancels that change's queued
					// search, so only the text left after a 500 ms pause is searched. Example:
					// keys at 0, 200 and 400 ms leave a single search, which runs at 900 ms.
					if (currentTime - searchTimestamp < 500) {
						searchHandler.removeMessages(0);
					}
					searchTimestamp = currentTime;
					Message message = searchHandler.obtainMessage(0, s
							.toString());
					searchHandler.sendMessageDelayed(message, 500);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		removeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text goes through onTextChanged, which restores the full list and
				// hides this icon.
				searchInput.setText("");
			}
		});

		searchHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				final String keyword = (String) msg.obj;
				if (keyword != null && keyword.trim().length() > 0) {
					mExecutor.submit(new Runnable() {
						@Override
						public void run() {
							final List<LocalContact> matches = new ArrayList<LocalContact>();
							// A match is a case-sensitive substring test on the raw name, so
							// contacts with empty names never match.
							for (LocalContact contact : localContacts) {
								if (!TextUtils.isEmpty(contact.getName())
										&& contact.getName().contains(keyword)) {
									matches.add(contact);
								}
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Results replace allData on the UI thread. The side bar is
									// hidden while matches are shown, since its positions were
									// built for the full list.
									allData.clear();
									allData.addAll(matches);
									adapter.setSearchResult(true);
									adapter.notifyDataSetChanged();
									indexBar.setVisibility(View.GONE);
								}
							});
						}
					});

				}
			}
		};
	}

	/**
	 * 主体人员加载
	 */
	private void loadMainPeopleData() {
		loadLocalContacts();
	}

	/**
	 * 呈现初始数据
	 */
	private void prepareViewData() {
		// Puts the whole contact list back into allData and takes the adapter out of search mode
		// before rebuilding the index.
		allData.clear();
		allData.addAll(localContacts);
		adapter.setSearchResult(false);
		adapter.notifyDataSetChanged();

		buildIndex(allData);
		showIndexBar();
	}

	/**
	 * 发送人员选择结果
	 */
	private void sendMultiResult(Map<String, LocalContact> selectedContacts) {
		// Iterates the LinkedHashMap in insertion order, so the results come back in the order the
		// contacts were picked.
		List<LocalContact> locacontacts = new ArrayList<LocalContact>();
		for (Map.Entry<String, LocalContact> entry : selectedContacts
				.entrySet()) {
			locacontacts.add(entry.getValue());
		}
		// The contacts are sent as a Serializable ArrayList under selected_local_contacts. An
		// optional callbackIndex from the launching intent is echoed back only when it is
		// non-empty.
		resultIntent.putExtra("selected_local_contacts",
				(Serializable) locacontacts);
		String callbackIndex = getIntent().getStringExtra("callbackIndex");
		if (callbackIndex != null && !"".equals(callbackIndex)) {
			resultIntent.putExtra("callbackIndex", callbackIndex);
		}
		setResult(resultCode, resultIntent);
		finish();
	}

	/**
	 * 显示侧边索引导航
	 */
	private void showIndexBar() {
		indexBar.setVisibility(View.INVISIBLE);
		// Integer division: a bar shorter than 27 px, including one not yet measured, gives 0. In
		// that case the check is retried every second until layout gives the bar a height.
		indexHeight = indexBar.getHeight() / indexData.length;
		if (indexHeight > 0) {
			indexBar.setVisibility(View.VISIBLE);
			getIndexView();
		} else {// 尚未完成布局，稍后重试
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showIndexBar();
				}
			}, 1000);
		}
	}

	private void buildIndex(List<LocalContact> data) {
		// Only the first position seen for each key is stored. A key that is already present keeps
		// its earlier position.
		for (int i = 0; i < data.size(); i++) {
            String name = PinyinConverter.convert(data.get(i).getName());
            String index = TextUtils2.getIndexKey(name);
            if (!indexSelector.keySet().contains(index)) {
                indexSelector.put(index, i);
            }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before initView calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		// The adapter is built before loadData so that prepareViewData finds it when the
		// background load finishes.
		adapter = new LocalContactAdapter(LocalContactListActivity.this, allData,
				selectedContacts);
		View element = LayoutInflater.from(this).inflate(
				R.layout.mx_list_divider_footer, null);
		listView.addFooterView(element);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long id) {
				// The footer added above sits at position allData.size(), so taps on it are
				// ignored. Any other row toggles that contact's selection.
				if (index != allData.size()) {
					LocalContact contact = allData.get(index);
					ImageView selectImageView = (ImageView) view
							.findViewById(R.id.selectIcon);

					if (selectedIds.contains(contact.getId())) {
						setContactSelected(false, contact, selectImageView);
					} else {
						setContactSelected(true, contact, selectImageView);
					}
				}
			}
		});
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen without setting a result, the same as the title bar's back
			// button.
			flag = handleBackKey();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
