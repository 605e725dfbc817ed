/*
 * Backs a list of app push messages read from local SQLite: loadData swaps in either a title
 * search result or every push-enabled message and refreshes, and getView renders each row. For
 * each row the icon and name come from a module record when the message has a module code,
 * otherwise from an app record looked up by its app code. Icon URLs are remembered per code in
 * appIconUrlCache for the adapter's lifetime, and Picasso loads them into recycled row views.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleDBUtil;
import com.velnevik.icolleague2.utils.DateUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListTimeAdapter extends BaseAdapter {

	private List<AppMsgVo> dataList = new ArrayList<AppMsgVo>(1);
	private Context context;
	/**
	 * Keys are module codes or app codes, sharing this one map; entries are only ever added, never
	 * removed.
	 */
	private Map<String, String> appIconUrlCache = new HashMap<String, String>();
	private DisplayImageOptions options;

	public MsgListTimeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null or empty title selects the full push-enabled list; any other text runs the title
	 * search. The list is replaced, not merged, before the refresh.
	 */
	public void loadData(String msgTitle){
		//如果搜索条件不为空则根据条件搜索
		if(!TextUtils.isEmpty(msgTitle)){
			dataList = AppMsgDBUtil.getInstance().queryAppMsg(msgTitle);
		}
		//如果为空则查询所有的应用消息
		else{
			dataList  = AppMsgDBUtil.getInstance().queryAllPushEnableAppMsg();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public AppMsgVo getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
		    // The context given to the constructor must be an Activity, or this cast fails on the
		    // first row.
		    convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_msg_list_time, null);
			viewHolder = new ViewHolder();
			viewHolder.headPic = (ImageView) convertView.findViewById(R.id.header_pic_iv);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name_tv);
			viewHolder.msgTitle = (TextView) convertView.findViewById(R.id.msg_title_tv);
			viewHolder.msgContent = (TextView) convertView.findViewById(R.id.msg_content_tv);
			viewHolder.msgSendTime = (TextView) convertView.findViewById(R.id.msg_time_tv);
			viewHolder.cover = convertView.findViewById(R.id.cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppMsgVo msgVo = getItem(position);
		if(!TextUtils.isEmpty(msgVo.getModuleCode())){
			ModuleVo appInfoVo = ModuleDBUtil.getInstance().queryAppModule(msgVo.getModuleCode());
			if(appInfoVo == null){
				// Cancelling stops a load still pending from an earlier row bound to this recycled
				// view from later overwriting the default icon.
				Picasso.with(context).cancelRequest(viewHolder.headPic);
				viewHolder.headPic.setImageResource(R.drawable.appstore_msg);
				viewHolder.appName.setText("");
			}
			//加载过图标就用缓存
			else if(appIconUrlCache.containsKey(msgVo.getModuleCode())){
				// On a cache hit the icon loads from the remembered URL; the record just queried
				// still supplies the name below.
				Picasso.with(context).load(appIconUrlCache.get(msgVo.getModuleCode())).placeholder(R.drawable.appstore_app_loadfail).into(viewHolder.headPic);
			}else{
				// The first time this code is seen its URL is stored, so later rows with the same
				// code reuse it.
				appIconUrlCache.put(msgVo.getModuleCode(), appInfoVo.getIconUrl());
				Picasso.with(context).load(appInfoVo.getIconUrl()).placeholder(R.drawable.appstore_msg).into(viewHolder.headPic);
			}
			if(appInfoVo != null){
				viewHolder.appName.setText(appInfoVo.getName());
			}
		}
		else{
			AppInfoVo appInfoVo = AppInfoDBUtil.getInstance().queryAppInfo(msgVo.getAppCode());
			// No app record means the default icon and an empty name are shown.
			if(appInfoVo == null){
				Picasso.with(context).cancelRequest(viewHolder.headPic);
				viewHolder.headPic.setImageResource(R.drawable.appstore_msg);
				viewHolder.appName.setText("");
			}
			else{
				if(appIconUrlCache.containsKey(msgVo.getAppCode())){
					Picasso.with(context).load(appIconUrlCache.get(msgVo.getAppCode())).placeholder(R.drawable.appstore_msg).into(viewHolder.headPic);
				}else{
					appIconUrlCache.put(msgVo.getAppCode(), appInfoVo.getIconUrl());
					Picasso.with(context).load(appInfoVo.getIconUrl()).placeholder(R.drawable.appstore_msg).into(viewHolder.headPic);
				}
				viewHolder.appName.setText(appInfoVo.getAppName());
			}
		}
		viewHolder.msgTitle.setText(msgVo.getTitle());
		viewHolder.msgContent.setText(msgVo.getBody());
		// The send time is formatted to minute precision in a year-month-day hour:minute pattern.
		viewHolder.msgSendTime.setText(DateUtil.long2String(msgVo.getSendTime(),"yyyy-MM-dd HH:mm"));
		//已读未读
		if(msgVo.isRead()){
			// Read messages show the cover view over the row; unread ones drop it from layout with
			// GONE.
			viewHolder.cover.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.cover.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the row's child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageView headPic;
		//应用名
		TextView appName;
		//消息标题
		TextView msgTitle;
		//消息内容
		TextView msgContent;
		//时间
		TextView msgSendTime;
		//已读未读
		View cover;
	}
}
