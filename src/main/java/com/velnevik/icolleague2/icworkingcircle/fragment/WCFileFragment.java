/*
 * Shows the files attached to one topic and opens a file by its type when it is tapped.
 * onCreateView reads the topic id from the "topic" argument, builds the list and sends one
 * file-list request; success then replaces the rows on the UI thread. A tap shows an image in the
 * viewer or plays a video. Any other type opens a copy in the working-circle file folder,
 * downloading it first through ICResourceControl, and notifyFinished opens the file once the
 * download succeeds. Each request shows the shared progress dialog, and its callback dismisses it.
 */
package com.velnevik.icolleague2.icworkingcircle.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCTopicFileListAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.WCGetTopicFileListRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCTopicFileListResonse;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.core.AttachmmentType;
import com.velnevik.icolleague2.utils.core.ICResourceControl;
import com.velnevik.icolleague2.utils.core.NetResourceObserver;
import com.velnevik.icolleague2.utils.core.ResourceMessageSubject;
import com.velnevik.icolleague2.utils.core.ResourceTask;
import com.velnevik.icolleague2.utils.core.ResourceTaskMethod;
import com.velnevik.icolleague2.utils.core.ResourceTaskResult;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

public class WCFileFragment extends BaseFragment implements NetWorkCallback, NetResourceObserver{
	private WCTopicFileListAdapter mAdapter;
	/**
	 * The list that the click handler reads. success replaces it and the adapter's data together,
	 * so positions keep matching the rows shown.
	 */
	private List<AttachBean> dataList;
	private TextView mNodata;
	private ListView mAllWcLv;
	/**
	 * Parsed from the topic bean's id. It stays 0 when the fragment has no arguments.
	 */
	private int topicId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wc_topic_filelist, null);
		Bundle bundle = getArguments();
		if (bundle != null) {
			TopicBean topic = (TopicBean) bundle.getSerializable("topic");
			topicId = Integer.valueOf(topic.topicId);
		}
		initView(rootView);
		initData();
		return rootView;
	}

	private void initView(View view) {
		mNodata = (TextView) view.findViewById(R.id.wc_topic_filelist_nodata_warning_tv);
		mAllWcLv = (ListView) view.findViewById(R.id.wc_topic_filelist_lv);
		dataList = new ArrayList<AttachBean>();
		mAdapter = new WCTopicFileListAdapter(getActivity(), dataList);
		mAllWcLv.setAdapter(mAdapter);
		// Pauses image loading while the list scrolls or flings.
		mAllWcLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mAllWcLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AttachBean bean = dataList.get(position); 
				// An entry without a name gets its url plus ".mp4", and that name also becomes the
				// local file name used by downloadFile.
				if(TextUtils.isEmpty(bean.name)){
					bean.name = bean.url + ".mp4";
				}
				// Type "1" opens the image viewer on a single photo, whose address is the download
				// url for the attachment with the "org" argument.
				if (TextUtils.equals(bean.type, "1")){
					ArrayList<BasePhotoBean> photoBeans = new ArrayList<BasePhotoBean>();
					BasePhotoBean bean2 = new BasePhotoBean();
					bean2.isNetResource = true;
					bean2.userName = CacheUtil.getInstance().getChineseName();
					bean2.userId = CacheUtil.getInstance().getUserId();
					bean2.attachId = dataList.get(position).url;
					bean2.url = ConfigUtil.getInst().getDownloadUrl(dataList.get(position).url, "org");
					photoBeans.add(bean2);
					if (ICContext.getInstance().getMessageController() != null) {
						ICContext.getInstance().getMessageController().openBigImage(getActivity(), 0, photoBeans);
					}
				}else if(TextUtils.equals(bean.type, "2")) {
					// Playback needs the message module's controller. If there is none, the tap
					// does nothing.
					if (ICContext.getInstance().getMessageController() != null) {
						try {
							Intent intent = ICContext.getInstance().getMessageController().getPlayVideoIntent(getActivity());
							intent.putExtra("videoId", bean.url);
							intent.putExtra("videoName", bean.name);
							intent.putExtra("fileSize", bean.size);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// Every other type goes through the local file copy and download path.
					downloadFile(bean.url, bean.name, bean.size,  bean.type);
				}
			}
		});
	}
	
	private void initData(){
		// Without a network, no request is sent and no progress dialog is shown.
		if (!NetWorkUtil.isNetworkConnected(getActivity())) {
			DialogUtil.showCustomToast(getActivity(), getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
			return;
		}
		DialogUtil.getInstance().showProgressDialog(getActivity());
		// The reply comes back through success or fail, with this fragment passed as the callback.
		NetWork.getInstance().sendRequest(new WCGetTopicFileListRequest(topicId), this);
	}
	
	@Override
	public void success(final String responseString, final Response response, Object... arg2) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				try {
					if (!TextUtils.isEmpty(responseString) && response != null && response.request() != null) {
						// Replies are matched by the request's tag, so a reply with any other tag
						// is ignored.
						switch (response.request().tag().toString()) {
						case "WCGetTopicFileListRequest":
							long startTime = System.currentTimeMillis();
							WCTopicFileListResonse fileListResonse = new Gson().fromJson(responseString, WCTopicFileListResonse.class);
							long cost = System.currentTimeMillis() - startTime;
							Log.i("info", "time = " + cost);
							// Only code "1000" updates the list. Any other code, a parse error or
							// an empty reply leaves the current rows, and the catch keeps
							// exceptions from escaping the UI-thread runnable.
							if (fileListResonse != null && TextUtils.equals(fileListResonse.code, "1000")) {
								if (fileListResonse.data != null) {
									dataList = fileListResonse.data;
									mAdapter.setData(dataList);
								}
								// Checked even when data is null, so a successful reply without
								// data still shows the no-data text if the list is empty.
								if(dataList.size() == 0) {
									mNodata.setVisibility(View.VISIBLE);
								} else {
									mNodata.setVisibility(View.GONE);
								}
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void fail(int response, String msg, Object... arg2) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed request only closes the progress dialog, and the list keeps its
				// previous rows.
				DialogUtil.getInstance().cancelProgressDialog();
			}
		});
	}
	
	private void downloadFile(String url,String name,long fileSize,String type){
		String folder = FilePathUtil.getInstance().getWCFilePath();
		File file = new File(folder + name);
		// A name that resolves outside the download folder ends the call without opening,
		// downloading or showing any message.
		if (!isInsideFolder(new File(folder), file)) {
			return;
		}
		// A local file of exactly the expected size counts as complete and opens straight away.
		// Any size mismatch downloads the file again to the same path.
		if (file.exists() && file.length() == fileSize) {
			JQFileOpenHelper.open(getActivity(), file);
		} else {
			if (NetWorkUtil.isNetworkConnected(getActivity())) {
				ResourceTask resourceTask = new ResourceTask();
				resourceTask.setAdded(new Date());
				// Fresh random ids are used for the message and the temporary attachment, and the
				// task is filed under the "wc" chat id.
				resourceTask.setMessageId(UUID.randomUUID().toString());
				resourceTask.setChatId("wc");
				resourceTask.setTempAttachId(UUID.randomUUID().toString());
				resourceTask.setSourceFilePath(file.getAbsolutePath());// 文件保存地址
				resourceTask.setMethod(ResourceTaskMethod.DOWNLOAD);
				resourceTask.setUrl(ConfigUtil.getInst().getDownloadUrl(url));
				resourceTask.setMimeType(AttachmmentType.APPLICATION);
				// Registers this fragment so that notifyFinished receives the task's result. stop
				// is then called on the controller before this download is handed over.
				ICResourceControl.getInstance().setNetResourceObserver(this);
				ICResourceControl.getInstance().stop();
				DialogUtil.getInstance().showProgressDialog(getActivity());
				// Cancelling the dialog detaches the "wc" observer from ResourceMessageSubject.
				// This handler does not stop the download itself.
				DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						ResourceMessageSubject.getInstance().removeObserver("wc");
					}
				});
				ICResourceControl.getInstance().download("wc", resourceTask);
			} else {
				Toast.makeText(getActivity(), "请查检网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. With folder /sd/wc and name
	 * "../a.txt", the file resolves to /sd/a.txt and is rejected. The added trailing separator
	 * keeps a sibling such as /sd/wcx from matching /sd/wc. Any IOException counts as outside the
	 * folder.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * No progress is shown, so the dialog stays open until notifyFinished.
	 */
	@Override
	public void notifyProgress(ResourceTask task, float progress) {
	}

	@Override
	public void notifyFinished(final ResourceTask resourceTask) {
		// The callback can arrive after the fragment has detached. getActivity is then null and
		// the result is dropped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ResourceTaskMethod method = resourceTask.getMethod();
					ResourceTaskResult result = resourceTask.getResult();
					DialogUtil.getInstance().cancelProgressDialog();
					// On success, only a download result opens the file. On failure, the dialog
					// closes with no message shown.
					if (result.isResult()) {
						if (method.equals(ResourceTaskMethod.DOWNLOAD)) {
							// Clears the cancel listener so that it does not carry over to the
							// next dialog shown through the shared DialogUtil.
							DialogUtil.getInstance().setOnCancelListener(null);
							File file = new File(resourceTask.getSourceFilePath());
							JQFileOpenHelper.open(getActivity(), file);
						}
					} else {
						DialogUtil.getInstance().setOnCancelListener(null);
						DialogUtil.getInstance().cancelProgressDialog();
					}
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters from NetWorkObserver and drops the view and list references held by the
		// fragment.
		NetWorkObserver.getInstance().removeObserver(this, WCFileFragment.class);
		mAllWcLv = null;
		mAdapter = null;
		dataList = null;
		mNodata = null;
		super.onDestroy();
	}

}
