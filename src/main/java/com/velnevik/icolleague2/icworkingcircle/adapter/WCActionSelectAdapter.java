/*
 * Adapter that lists WCVoteNumberSelectBean entries as named rows with a divider below each one
 * except the last. The constructor and setDataList both set the list, and getCount, getItem and
 * getView read from it. setDataList also triggers a refresh. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCVoteNumberSelectBean;

import java.util.List;

public class WCActionSelectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WCVoteNumberSelectBean> dataList;

    /**
     * dataList must not be null, since getCount calls size() on it directly.
     */
    public WCActionSelectAdapter(Context context, List<WCVoteNumberSelectBean> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setDataList(List<WCVoteNumberSelectBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public WCVoteNumberSelectBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only when a row is inflated. After this block the tag is always
        // set, so the cast on the next read works for both new and recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wc_vote_select_restriction_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.wc_vote_select_restriction_name_tv);
            viewHolder.divider = (TextView) convertView.findViewById(R.id.wc_vote_select_restriction_divider_tv);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        WCVoteNumberSelectBean bean = dataList.get(position);
        viewHolder.name.setText(bean.mNumberName);
        // A recycled row may come from the last position with its divider GONE. Setting VISIBLE
        // first and then hiding only at getCount() - 1 keeps exactly the final row divider-free;
        // with 3 items only position 2 hides it.
        viewHolder.divider.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }

        // 重置背景色
        convertView.setBackgroundResource(R.drawable.wc_create_vote_select_astrict_item_center_selector);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView divider;
    }

}
