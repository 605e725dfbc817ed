/*
 * Pick screen for network files: it lists the files of the chosen query type or group in a
 * pull-to-refresh list, lets the user toggle selections, and returns the selection on confirm. A
 * popup opened from the title offers the fixed query types and the current user's joined groups;
 * each choice changes the query and reloads from page one. onRefresh and onLoadMore page through
 * FileQueryService with currentSize as the page number, and onLoad settles the list state after
 * each successful load.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.FileListAdapter;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.PopCenterWindow;
import com.welbefen.kit.FileQueryService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetFileActivity extends BaseActivity implements XListView.XListViewListener {

	private TextView titleText;

	private Button rightButton;

	private ImageButton titleLeftButton;

	private ProgressBar firstloading;

	private XListView xlist;

	private ImageView nodata;

	private FileListAdapter adapter;

	/**
	 * The current query; changed from the popup and passed to every queryFiles call.
	 */
	private FileQueryType queryType = FileQueryType.FILE_FOLLOW_BY_ME;

	private ArrayList<FilePO> files = new ArrayList<FilePO>();

	/**
	 * Shared with the adapter and toggled on item click; returned under the selectedFiles extra
	 * and kept across refreshes.
	 */
	private ArrayList<FilePO> selectedFiles = new ArrayList<FilePO>();

	private PopCenterWindow popupWindow;

	private FileQueryService fileService = new FileQueryService();

	/**
	 * Page number of the last request: 1 after a refresh, raised by each load-more.
	 */
	private int currentSize = 1;

	/**
	 * -1 until a group is chosen; it keeps its last value after switching back to a type query and
	 * is still sent.
	 */
	private int groupId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_net_file);
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		rightButton = (Button) findViewById(R.id.title_right_button);
		titleText = (TextView) findViewById(R.id.title_name);
		titleLeftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.mx_ok);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("selectedFiles", selectedFiles);
				setResult(BaseActivity.RESULT_OK, intent);
				finish();
			}
		});
		// The title shows the current query and, when tapped, opens the popup for changing it.
		titleText.setText(queryType.getDesc());
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		nodata = (ImageView) findViewById(R.id.nodata);
		xlist = (XListView) findViewById(R.id.xlist);
		xlist.setPullLoadEnable(false);
		adapter = new FileListAdapter(this, files, selectedFiles);
		xlist.setAdapter(adapter);
		xlist.setXListViewListener(this);
		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions include XListView header views; with one header, tapping position
				// 1 selects files[0].
				FilePO selectedFile = files.get(position - xlist.getHeaderViewsCount());
				// Toggles membership by equals and shows or hides the check mark on the tapped row
				// directly.
				if (selectedFiles.contains(selectedFile)) {
					selectedFiles.remove(selectedFile);
					view.findViewById(R.id.file_ischeck).setVisibility(View.GONE);
				} else {
					selectedFiles.add(selectedFile);
					view.findViewById(R.id.file_ischeck).setVisibility(View.VISIBLE);
				}
			}
		});
		popupWindow = new PopCenterWindow(LayoutInflater.from(NetFileActivity.this)
							 .inflate(R.layout.mx_pop_center, null), 300, 450,
							 true);
		popupWindow.setContext(NetFileActivity.this);
		titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupWindow.isShowing() == false) {
					popupWindow.showAsDropDown(v, 0, 0);
				}
			}
		});
		// The popup is filled before the first load; onRefresh then loads page 1 of the default
		// query.
		populatePopup();
		onRefresh();
	}

	/**
	 * Ends both loading gestures and stamps the refresh time. Load-more is enabled only when the
	 * list has items; otherwise the no-data image is shown.
	 */
	private void onLoad() {

		firstloading.setVisibility(View.GONE);
		xlist.stopRefresh();
		xlist.stopLoadMore();
		String time = CommonUtils.formatCurrentTime("yy-M-d HH:mm:ss");
		xlist.setRefreshTime(time);
		if (files.size() > 0) {
			xlist.setPullLoadEnable(true);
			nodata.setVisibility(View.GONE);
		} else {
			xlist.setPullLoadEnable(false);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	public void populatePopup() {

		ArrayList<PopCenterEntity> popCenterEntities = CommonUtils.getFileQueryEntities();
		ArrayList<PopCenterEntity> groups = new ArrayList<PopCenterEntity>();
		// One popup entry per joined group id, looked up in the account's group map; choosing it
		// switches to FILE_GROUP with that group's id.
		List<String> currentUserGroupIds = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getJoined_groups();
		HashMap<String, GroupPO> hm_groups = AccountManager.getInstance().getGroupMap();
		for (String groupId : currentUserGroupIds) {
			PopCenterEntity entity = new PopCenterEntity();
			final GroupPO g = hm_groups.get(groupId);
			entity.setName(g.getName());
			entity.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					NetFileActivity.this.groupId = g.getId();
					queryType = FileQueryType.FILE_GROUP;
					popupWindow.dismiss();
					firstloading.setVisibility(View.VISIBLE);
					onRefresh();
				}
			});
			groups.add(entity);
		}

		for (PopCenterEntity popCenterEntity : popCenterEntities) {
			final String name = popCenterEntity.getName();
			popCenterEntity.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Matched by display name; a name matching neither desc keeps the current
					// query type but still refreshes.
					if (name.equals(FileQueryType.FILE_FOLLOW_BY_ME.getDesc())) {
						queryType = FileQueryType.FILE_FOLLOW_BY_ME;
					} else if (name.equals(FileQueryType.FILE_UPLOAD_BY_ME.getDesc())) {
						queryType = FileQueryType.FILE_UPLOAD_BY_ME;
					}
					popupWindow.dismiss();
					firstloading.setVisibility(View.VISIBLE);
					onRefresh();
				}
			});
		}
		popupWindow.setTypeItems(popCenterEntities);
		popupWindow.setGroupItems(groups);
	}

	@Override
	public void onLoadMore() {

		// Incremented before the request so the call asks for the next page.
		currentSize = currentSize + 1;
		fileService.queryFiles(queryType,
								groupId,
								-1,
								-1,
								currentSize,
								new ApiCallback(NetFileActivity.this) {

									@Override
									public void failure(MXError error) {

										super.failure(error);
										// Rolled back on failure so the next load-more asks for
										// the same page again; page 3 failing returns currentSize
										// to 2.
										currentSize = currentSize - 1;
										xlist.stopLoadMore();
									}

									@Override
									public void success(Object result) {

										ArrayList<FilePO> files = (ArrayList<FilePO>) result;
										// Non-empty pages are appended after the existing rows. An
										// empty or null page ends paging by turning off load-more
										// and leaves currentSize at that page's number.
										if (files != null && files.isEmpty() == false) {
											int start = NetFileActivity.this.files.size();
											NetFileActivity.this.files.addAll(start,
																	files);
											adapter.notifyDataSetChanged();
											onLoad();
										} else {
											firstloading.setVisibility(View.GONE);
											xlist.stopRefresh();
											xlist.stopLoadMore();
											xlist.setPullLoadEnable(false);
										}
									}
								});
	}

	@Override
	public void onRefresh() {

		currentSize = 1;
		fileService.queryFiles(queryType,
								groupId,
								-1,
								-1,
								currentSize,
								new ApiCallback(NetFileActivity.this) {

									@Override
									public void failure(MXError error) {

										super.failure(error);
										firstloading.setVisibility(View.GONE);
										xlist.stopRefresh();
									}

									@Override
									public void success(Object result) {

										super.success(result);
										ArrayList<FilePO> files = (ArrayList<FilePO>) result;
										// Replaces the whole list with page 1 of the current
										// query.
										NetFileActivity.this.files.clear();
										NetFileActivity.this.files.addAll(files);
										adapter.notifyDataSetChanged();
										onLoad();
									}
								});
	}

}
