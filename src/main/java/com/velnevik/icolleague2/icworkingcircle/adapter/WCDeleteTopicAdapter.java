/*
 * Lists topics by name, each with a delete label. A tap on the label passes the row position and
 * that row's TopicBean to the WCAdapterItemOperate given at construction.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;

import java.util.List;

/**
 * 工作圈删除話題列表适配器
 */
public class WCDeleteTopicAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<TopicBean> dataList;
	private WCAdapterItemOperate mListener;

	public WCDeleteTopicAdapter(Context context, List<TopicBean> dataList, WCAdapterItemOperate listener) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.mListener = listener;
	}

	public void setDataList(List<TopicBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// dataList must be non-null here, as supplied by the constructor or by setDataList.
		return dataList.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return (TopicBean) dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is built only for a freshly inflated row; recycled rows read it back from the
		// tag. The delete listener is replaced on every bind so it carries this row's position and
		// bean, and a null listener makes the tap do nothing.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wc_delete_topics_item, null);
			ViewHolde holder = new ViewHolde();
			holder.mWCTopicNameTv = (TextView) convertView
					.findViewById(R.id.wc_delete_topics_item_name_tv);
			holder.mWCTopicDeleteTv = (TextView) convertView
					.findViewById(R.id.wc_delete_topics_item_delete_tv);

			convertView.setTag(holder);
		}

		ViewHolde holder = (ViewHolde) convertView.getTag();
		final TopicBean dto = dataList.get(position);
		holder.mWCTopicNameTv.setText(dto.topicName);

		holder.mWCTopicDeleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.operate(position, dto);
			}
		});
		return convertView;
	}

	class ViewHolde {
		public TextView mWCTopicNameTv;
		public TextView mWCTopicDeleteTv;
	}
}
