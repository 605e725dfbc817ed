/*
 * Lists online files for the selected query, either a fixed query type or one joined group, with
 * pull-to-refresh and paged loading. It also uploads a file picked or captured by another
 * activity. onRefresh fetches page 1 and replaces fileList in place; onLoadMore fetches the next
 * page and appends it; both finish through onLoad, which resets the list view's indicators and the
 * empty-state image. The title popup built by setupPopMenu changes queryType, groupId and
 * currentGroup and then calls onRefresh. onActivityResult turns a result into a file path, uploads
 * it and refreshes on success.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.PopCenterWindow;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.FileListAdapter;
import com.welbefen.kit.FileQueryService;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.R;
import com.welbefen.kit.UploadDialog;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.internal.common.view.pop.VioletPopupLayoutGravity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络文件，网络文件列表展示和上传文件入口
 *
 */


public class OnlineFileActivity extends BaseActivity implements XListView.XListViewListener, MessageActionListener {

	private ImageButton leftButton;
	private Button uploadButton;
	private LinearLayout middleTitle;
	private TextView titleText;
	private ProgressBar firstloading;
	private ImageView nodata;
	private XListView xlist;
	private FileListAdapter fileAdapter;
	private UploadDialog uploadDialog;
	/**
	 * Drives every queryFiles call and the title; FILE_GROUP also needs groupId and currentGroup
	 * to be set.
	 */
	private FileQueryType queryType = FileQueryType.FILE_FOLLOW_BY_ME;

	private FileQueryService fileService = new FileQueryService();
	private ArrayList<FilePO> fileList = new ArrayList<FilePO>();
	/**
	 * Page number sent to queryFiles; onRefresh resets it to 1 and onLoadMore moves it forward.
	 */
	private int currentSize = 1;
	/**
	 * Stays -1 until a group is picked in the popup.
	 */
	private int groupId = -1;
	private PopCenterWindow centerPopup;
	private GroupPO currentGroup;

	/**
	 * Load-more is enabled only while the list holds items, so an empty result also shows the
	 * nodata image and blocks paging.
	 */
	private void onLoad() {
		firstloading.setVisibility(View.GONE);
		xlist.stopRefresh();
		xlist.stopLoadMore();
		String dateStr  = CommonUtils.formatCurrentTime("yy-M-d HH:mm:ss");
		xlist.setRefreshTime(dateStr);
		if(fileList.size() > 0){
			xlist.setPullLoadEnable(true);
			nodata.setVisibility(View.GONE);
		}else{
			xlist.setPullLoadEnable(false);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	
	public void setupPopMenu() {
		final ArrayList<PopCenterEntity> entitys = CommonUtils.getFileQueryEntities();
		ArrayList<PopCenterEntity> groupEntitys = new ArrayList<PopCenterEntity>();
		// The g.getName() call below needs every joined group id to be a key of the account's
		// group map.
		List<String> joinGroupIds = AccountManager.getInstance().getCurrentUser()
				.getCurrentIdentity().getJoined_groups();
		HashMap<String, GroupPO> groupsMap = AccountManager.getInstance().getGroupMap();
		for (final String string : joinGroupIds) {
			final GroupPO g = groupsMap.get(string);
			PopCenterEntity e = new PopCenterEntity();
			e.setName(g.getName());
			e.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A group choice sets all three fields before refreshing, since onRefresh's
					// success handler reads currentGroup for the title.
					groupId = g.getId();
					queryType = FileQueryType.FILE_GROUP;
					currentGroup = g;
					centerPopup.dismiss();
					firstloading.setVisibility(View.VISIBLE);
					onRefresh();
				}
			});
			groupEntitys.add(e);
		}

		for (PopCenterEntity entity : entitys) {
			final String lU = entity.getName();
			entity.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Matching is by display name; an entry named after neither type leaves
					// queryType unchanged but still refreshes.
					if (lU.equals(FileQueryType.FILE_FOLLOW_BY_ME.getDesc())) {
						queryType = FileQueryType.FILE_FOLLOW_BY_ME;
					} else if (lU.equals(FileQueryType.FILE_UPLOAD_BY_ME
							.getDesc())) {
						queryType = FileQueryType.FILE_UPLOAD_BY_ME;
					}

					centerPopup.dismiss();

					firstloading.setVisibility(View.VISIBLE);
					onRefresh();
				}
			});
		}
		centerPopup.setTypeEntities(entitys);
		centerPopup.setGroupEntities(groupEntitys);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_online_file);
		middleTitle = (LinearLayout) findViewById(R.id.middle_title);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(R.string.mx_onlinefile);
		leftButton = (ImageButton) findViewById(R.id.title_left_button);
		leftButton.setVisibility(View.VISIBLE);
		uploadButton = (Button) findViewById(R.id.title_right_button);
		uploadButton.setVisibility(View.VISIBLE);
		uploadButton.setText(R.string.mx_upload);
		leftButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		uploadButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				//上传入口
				uploadDialog = new UploadDialog(OnlineFileActivity.this,
						R.style.mx_common_dialog);
				// A new dialog is created on each tap and kept in uploadDialog, whose targetFile
				// onActivityResult reads for request code 2.
				uploadDialog.show();
			}
		});

		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		nodata = (ImageView) findViewById(R.id.nodata);
		xlist = (XListView) findViewById(R.id.xlist);
		xlist.setPullLoadEnable(false);
		fileAdapter = new FileListAdapter(OnlineFileActivity.this, fileList);
		xlist.setAdapter(fileAdapter);
		xlist.setXListViewListener(this);
		xlist.setPullLoadEnable(false);
		titleText.setText(queryType.getDesc());
		onRefresh();

		View layout = LayoutInflater.from(this).inflate(R.layout.mx_pop_center,
				null);
		centerPopup = new PopCenterWindow(layout,
				CommonUtils.getDimensionPixelSize(this,
						R.dimen.mx_center_pop_width),
				CommonUtils.getDimensionPixelSize(this,
						R.dimen.mx_center_pop_height), true);
		centerPopup.setContext(this);
		middleTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!centerPopup.isShowing()) {
					centerPopup.showAt(arg0, VioletPopupLayoutGravity.CENTER);
				}
			}
		});

		// Must run after centerPopup is constructed, since it fills the popup's entries and its
		// listeners call centerPopup.dismiss.
		setupPopMenu();
	}

	@Override
	public void onRefresh() {
		currentSize = 1;
		fileService.queryFiles(queryType, groupId,
				-1, -1, currentSize, new ApiCallback(OnlineFileActivity.this) {

					@Override
					public void failure(MXError mxError) {
						super.failure(mxError);
						// On failure the current items stay on screen; only the spinner and the
						// refresh indicator are reset.
						firstloading.setVisibility(View.GONE);
						xlist.stopRefresh();
					}

					@Override
					public void success(Object response) {
						super.success(response);
						ArrayList<FilePO> files = (ArrayList<FilePO>) response;
						// Each file's status is set from DownloadManager before it reaches the
						// list.
						for (FilePO file : files) {
							file.setStatus(DownloadManager.getInstance(mContext)
									.getFileStatus(file));
						}
						if(queryType != FileQueryType.FILE_GROUP){
							titleText.setText(queryType.getDesc());
						}else{
							titleText.setText(currentGroup.getName());
						}
						
						// Cleared and refilled in place, keeping the same list object that was
						// passed to FileListAdapter in onCreate, and the adapter is then notified.
						fileList.clear();
						fileList.addAll(files);
						fileAdapter.notifyDataSetChanged();
						onLoad();
					}
				});
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, goes back if the request fails and stays advanced
		// if it returns nothing.
		currentSize++;
		fileService
				.queryFiles(queryType, groupId, -1, -1,
						currentSize, new ApiCallback(OnlineFileActivity.this) {

							@Override
							public void failure(MXError mxError) {
								super.failure(mxError);
								currentSize--;
								xlist.stopLoadMore();
							}

							@Override
							public void success(Object response) {
								ArrayList<FilePO> files = (ArrayList<FilePO>) response;
								// A null or empty page turns pull-to-load-more off until the next
								// onRefresh, whose onLoad enables it again if items remain.
								if (files != null && !files.isEmpty()) {
									for (FilePO file : files) {
										file.setStatus(DownloadManager.getInstance(mContext)
												.getFileStatus(file));
									}

									// Appends after the items already shown.
									int index = fileList.size();
									fileList.addAll(index, files);
									fileAdapter.notifyDataSetChanged();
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
	public void messageDataChange(Object messageList) {
		
	}

	@Override
	public void messageRemoved(MessagePO message) {
		

	}

	@Override
	public void messageReplyRemoved(MessagePO message, MessagePO reply) {
		
	}

	@Override
	public void messageMoreOption(MessagePO message) {
	}

	@Override
	public void messageShare(MessagePO message) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filePath = null;
		// Request code 2 takes the path from the dialog's target file, not from the result intent,
		// so it does not need data; a cancelled capture uploads nothing.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			filePath = uploadDialog.targetFile.getAbsolutePath();
		} else if (data != null) {
			// Codes 3 to 7 share one path: the returned content URI is queried and column 1 of its
			// first row is taken as the file path. For example, a result with code 5 and a URI
			// whose first row holds a path in that column uploads that path.
			switch (requestCode) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				Uri originalUri = data.getData();
				if (originalUri != null) {
					Cursor cursor = this.getContentResolver().query(originalUri,
							null, null, null, null);
					cursor.moveToFirst();
					filePath = (cursor.getString(1) != null) ? cursor
							.getString(1) : null;
					cursor.close();
				}
				break;
			}
		}
		
		// Any other code, a failed capture, a missing URI or no data leaves filePath null, and
		// nothing is uploaded.
		if(filePath!=null){
			fileService.uploadFile(filePath, new ApiCallback(this, true, "提示", "正在上传"){

				@Override
				public void failure(MXError mxError) {
					CommonUtils.showToast(OnlineFileActivity.this, "上传失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void success(Object response) {
					// A successful upload reloads the current query from page 1 with the spinner
					// shown.
					firstloading.setVisibility(View.VISIBLE);
					onRefresh();
				}
				
			});
		}
		
	}

}
