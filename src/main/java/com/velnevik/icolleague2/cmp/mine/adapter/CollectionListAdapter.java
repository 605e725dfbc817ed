/*
 * ListView adapter for a list of CollectionBean items that picks one of six row layouts and holder
 * classes from each item's type. getItemViewType maps the bean's type string, and for link-like
 * types the "type" key in its JSON content, to a view type. getView then inflates or reuses the
 * matching row, keeping its holder in the view tag. Each holder receives the bean and position and
 * then refreshView; all holders except the text one also receive the item-operate callback.
 */
package com.velnevik.icolleague2.cmp.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnevik.bean.CollectionBean;
import com.velnevik.icolleague2.AdapterOnItemOperate;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.cmp.mine.view.CollectionHolderViewAudio;
import com.velnevik.icolleague2.cmp.mine.view.CollectionHolderViewFile;
import com.velnevik.icolleague2.cmp.mine.view.CollectionHolderViewImage;
import com.velnevik.icolleague2.cmp.mine.view.CollectionHolderViewShare;
import com.velnevik.icolleague2.cmp.mine.view.CollectionHolderViewText;
import com.velnevik.icolleague2.cmp.mine.view.CollectionHolderViewVideo;
import com.velnevik.icolleague2.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this list with its argument, so the adapter shares the caller's
	 * list. Changes to that list appear after notifyDataSetChanged, and a null list gives a count
	 * of 0.
	 */
	private List<CollectionBean> dataList = new ArrayList<CollectionBean>();
	private LayoutInflater mInflater;
	/**
	 * The declared number of view types. getItemViewType only returns 0 to 5, which stays below
	 * this count as ListView requires.
	 */
	private final int COLLECTION_TYPE_COUNT = 10;
	private final int COLLECTION_TYPE_TEXT = 0;
	private final int COLLECTION_TYPE_IMAGE = 1;
	private final int COLLECTION_TYPE_AUDIO = 2;
	private final int COLLECTION_TYPE_VIDEO = 3;
	private final int COLLECTION_TYPE_FILE = 4;
	private final int COLLECTION_TYPE_SHARE = 5;
	private AdapterOnItemOperate mAdapterOnItemOperate;
	/**
	 * 构造函数
	 *
	 */
	public CollectionListAdapter(Context context, List<CollectionBean> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.mInflater = LayoutInflater.from(context);
	}


	/**
	 * The callback is passed to holders inside getView, so rows already on screen only receive a
	 * new callback when they are bound again.
	 */
	public void setmAdapterOnItemOperate(AdapterOnItemOperate mAdapterOnItemOperate) {
		this.mAdapterOnItemOperate = mAdapterOnItemOperate;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public CollectionBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return COLLECTION_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Text is the fallback: any outer type not listed below renders as a text row.
		int viewType = COLLECTION_TYPE_TEXT;
		String type = getItem(position).type;
		switch (type){
			case "text":
				viewType = COLLECTION_TYPE_TEXT;
				break;
			case "image":
				viewType = COLLECTION_TYPE_IMAGE;
				break;
			case "audio":
				viewType = COLLECTION_TYPE_AUDIO;
				break;
			case "video":
				viewType = COLLECTION_TYPE_VIDEO;
				break;
			case "application":
				viewType = COLLECTION_TYPE_FILE;
				break;
			case "url":
			case "expand":
			case "wcShare":{
				// For "url", "expand" and "wcShare" the share kind is read from the item's JSON
				// content. For example, type "url" with content {"type":"webShare"} maps to 5, and
				// with {"type":"link"} it maps to 0.
				String typ = DataUtil.getStringFromJson(getItem(position).content,"type");
				switch (typ){
					case "card":
					case "wcShare":
					case "xiaoyu":
					case "webShare":
						viewType = COLLECTION_TYPE_SHARE;
						break;
					default:
						viewType = COLLECTION_TYPE_TEXT;
						break;
				}
				break;
			}
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View itemView = convertview;
		CollectionHolderViewText htext = null;
		CollectionHolderViewImage himage = null;
		CollectionHolderViewAudio hAudio = null;
		CollectionHolderViewVideo hVideo = null;
		CollectionHolderViewFile hFile = null;
		CollectionHolderViewShare hShare = null;
		// ListView only passes back a recycled view that was created for the same view type, so
		// each branch can cast the tag to its own holder class.
		int type = getItemViewType(position);
		switch (type){
			case COLLECTION_TYPE_TEXT:
				if(itemView == null){
					itemView = mInflater.inflate(R.layout.activity_mine_collection_item_text, null);
					htext = new CollectionHolderViewText(context, itemView);
					itemView.setTag(htext);
				}else{
					htext = (CollectionHolderViewText)itemView.getTag();
				}
				// The text holder is the only one that is not given mAdapterOnItemOperate.
				htext.setCollectionBean(getItem(position),position);
				htext.refreshView();
				break;
			case COLLECTION_TYPE_IMAGE:
				if(itemView == null){
					itemView = mInflater.inflate(R.layout.activity_mine_collection_item_image, null);
					himage = new CollectionHolderViewImage(context, itemView);
					itemView.setTag(himage);
				}else{
					himage = (CollectionHolderViewImage)itemView.getTag();
				}
				himage.setCollectionBean(getItem(position),position);
				himage.setmAdapterOnItemOperate(mAdapterOnItemOperate);
				himage.refreshView();
				break;
			case COLLECTION_TYPE_AUDIO:
				if(itemView == null){
					itemView = mInflater.inflate(R.layout.activity_mine_collection_item_audio, null);
					hAudio = new CollectionHolderViewAudio(context, itemView);
					itemView.setTag(hAudio);
				}else{
					hAudio = (CollectionHolderViewAudio)itemView.getTag();
				}
				hAudio.setCollectionBean(getItem(position),position);
				hAudio.setmAdapterOnItemOperate(mAdapterOnItemOperate);
				hAudio.refreshView();
				break;
			case COLLECTION_TYPE_VIDEO:
				if(itemView == null){
					itemView = mInflater.inflate(R.layout.activity_mine_collection_item_video, null);
					hVideo = new CollectionHolderViewVideo(context, itemView);
					itemView.setTag(hVideo);
				}else{
					hVideo = (CollectionHolderViewVideo)itemView.getTag();
				}
				hVideo.setCollectionBean(getItem(position),position);
				hVideo.setmAdapterOnItemOperate(mAdapterOnItemOperate);
				hVideo.refreshView();
				break;
			case COLLECTION_TYPE_FILE:
				if(itemView == null){
					itemView = mInflater.inflate(R.layout.activity_mine_collection_item_file, null);
					hFile = new CollectionHolderViewFile(context, itemView);
					itemView.setTag(hFile);
				}else{
					hFile = (CollectionHolderViewFile)itemView.getTag();
				}
				hFile.setCollectionBean(getItem(position),position);
				hFile.setmAdapterOnItemOperate(mAdapterOnItemOperate);
				hFile.refreshView();
				break;
			case COLLECTION_TYPE_SHARE:
				if(itemView == null){
					itemView = mInflater.inflate(R.layout.activity_mine_collection_item_share, null);
					hShare = new CollectionHolderViewShare(context, itemView);
					itemView.setTag(hShare);
				}else{
					hShare = (CollectionHolderViewShare)itemView.getTag();
				}
				hShare.setCollectionBean(getItem(position),position);
				hShare.setmAdapterOnItemOperate(mAdapterOnItemOperate);
				hShare.refreshView();
				break;
			default:
				break;
		}
		return itemView;
	}


}
