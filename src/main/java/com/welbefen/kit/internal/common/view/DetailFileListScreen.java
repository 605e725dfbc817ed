/*
 * Shows a pull-to-refresh list of files fetched a page at a time from FileQueryService, using a
 * spinner and an empty-state image passed in by the caller. load or init picks the query and
 * starts a refresh. A refresh replaces the list with page 1, and each load-more appends the next
 * page. Every fetched file gets its download status from DownloadManager before it is shown, and
 * the adapter renders the same list this view fills.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.FileListAdapter;
import com.welbefen.kit.FileQueryService;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.util.FileQueryType;

import java.util.ArrayList;

public class DetailFileListScreen extends RelativeLayout implements XListView.XListViewListener,MessageActionListener {
	
	private XListView listView;
	FileListAdapter fileAdapter;
	/**
	 * This is the list the adapter was built on, so changes appear after notifyDataSetChanged.
	 */
	ArrayList<FilePO> files = new ArrayList<FilePO>();
	Context context;
	private int topicId;
	FileQueryType queryType;
	int sourceId;
	/**
	 * Holds a page number, not an item count: refresh sets it to 1 and load-more increments it
	 * before requesting.
	 */
	int currentSize = 0;
	int older_than = -1;
	int groupId = -1;
	FileQueryService fileService;
	ProgressBar firstloading;
	ImageView nodata;
	/**
	 * Pull-load starts disabled and is turned on only by onLoad, once at least one file has
	 * arrived.
	 */
	public DetailFileListScreen(Context context,ProgressBar firstloading, ImageView nodata) {
		super(context);
		this.context = context;
		fileService = new FileQueryService();
		// 初始化文件Adapter
		this.fileAdapter = new FileListAdapter(context,files);
		View view = LayoutInflater.from(this.context).inflate(R.layout.mx_contact_filelist_screen, null);
		listView = (XListView)view.findViewById(R.id.xlist);
		listView.setPullLoadEnable(false);
		listView.setAdapter(fileAdapter);
		listView.setXListViewListener(this);
		this.firstloading = firstloading;
		this.nodata = nodata;
		this.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time; the empty-state
	 * image and pull-load change only while this view is shown.
	 */
	private void onLoad() {
		firstloading.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		String num = CommonUtils
				.getCurrentTime("yy-M-d HH:mm:ss");
		listView.setRefreshTime(num);
		if(this.isShown()){
			if(files.size()>0){
				listView.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}else{
				listView.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void load(int sourceId, FileQueryType queryType){
		this.sourceId = sourceId;
		this.queryType = queryType;
		firstloading.setVisibility(View.VISIBLE);
		onRefresh();
	}
	public FileListAdapter getAdapter(){
		return this.fileAdapter;
	}
	
	public ArrayList<FilePO> getFiles(){
		return this.files;
	}

	/**
	 * Queries files about a topic; sourceId keeps whatever value it had before.
	 */
	public void init(int topic){
		this.topicId = topic;
		queryType = FileQueryType.FILE_ABOUT_TOPIC;
		firstloading.setVisibility(View.VISIBLE);
		onRefresh();
	}
	@Override
	public void messageDataChange(Object actionItem) {
		fileAdapter.notifyDataSetChanged();
	}

	@Override
	public void messageMoreOption(MessagePO message) {
		
	}

	@Override
	public void messageRemoved(MessagePO message) {
		
	}

	@Override
	public void messageReplyRemoved(MessagePO message, MessagePO reply) {
		
	}

	@Override
	public void messageShare(MessagePO message) {
		
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so with page 1 loaded this asks for page 2.
		currentSize ++;
		fileService.queryFiles(queryType, -1, sourceId,topicId, currentSize,
				new ApiCallback(context) {

					@Override
					public void failure(MXError error) {
						super.failure(error);
						// Rolls the page back so the next load-more retries it: 2 goes to 3, the
						// request fails, and it returns to 2.
						currentSize --;
						listView.stopLoadMore();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						ArrayList<FilePO> newFiles = (ArrayList<FilePO>) data;
						if (newFiles != null && !newFiles.isEmpty()) {
							for(FilePO f:newFiles){
								f.setStatus(DownloadManager.getInstance(context).getFileStatus(f));
							}
							int addIndex = files.size();
							files.addAll(addIndex, newFiles);
							fileAdapter.notifyDataSetChanged();
							onLoad();
						} else {
							firstloading.setVisibility(View.GONE);
							listView.stopRefresh();
							listView.stopLoadMore();
							listView.setPullLoadEnable(false);
						}
					}

				});		
	}

	@Override
	public void onRefresh() {
		currentSize = 1;
		fileService.queryFiles(queryType, groupId, sourceId,topicId, currentSize,
				new ApiCallback(context) {

					@Override
					public void failure(MXError error) {
						super.failure(error);
						firstloading.setVisibility(View.GONE);
						listView.stopRefresh();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						super.success(data);
						ArrayList<FilePO> newFiles = (ArrayList<FilePO>) data;
						for(FilePO f:newFiles){
							f.setStatus(DownloadManager.getInstance(context).getFileStatus(f));
						}
						files.clear();
						files.addAll(newFiles);
						fileAdapter.notifyDataSetChanged();
						onLoad();
					}

				});		
	}
}
