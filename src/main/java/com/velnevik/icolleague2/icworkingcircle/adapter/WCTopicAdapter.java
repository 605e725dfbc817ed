/*
 * Lists topic names, one text view per row. The list comes from the constructor or from
 * setDataList, which also triggers a redraw. Rows are recycled through a holder stored as the
 * view's tag.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;

import java.util.List;

public class WCTopicAdapter extends BaseAdapter{
	private List<TopicBean> dataList;
	private Context mContext;
	private LayoutInflater mInflater;
	public WCTopicAdapter(Context context, List<TopicBean> datas){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		dataList = datas;
	}

	public void setDataList(List<TopicBean> dataList) {
        this.dataList = dataList;
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires a non-null list, because the size is read with no null check.
		return dataList.size();
	}

	@Override
	public TopicBean getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolde = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.wc_create_topic_item, null);
			viewHolde = new ViewHolder();
			viewHolde.name = (TextView)convertView.findViewById(R.id.wc_create_topic_name_tv);
			convertView.setTag(viewHolde);
		}
		// Reads the holder back from the tag for both new and recycled rows.
		viewHolde = (ViewHolder)convertView.getTag();
		TopicBean bean = dataList.get(position);
		// Position is used directly as the list index, so it must be below getCount().
		viewHolde.name.setText(bean.topicName);
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
	}

}
