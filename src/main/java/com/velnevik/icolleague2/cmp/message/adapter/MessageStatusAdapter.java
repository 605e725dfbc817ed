/*
 * Shows the read status of one message, one row per member. Rows are reused through ViewHolder.
 * Each row shows the user name, the receive time formatted by TimeUtil and a head image loaded
 * from the contact head URL built from userId. The display options are built once in the
 * constructor because every row uses the same default icon. setData replaces the list and redraws;
 * null becomes an empty list.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageStatusDetailResponse;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The members who have read (or not yet read) a message: head image, name and, for readers, when
 * they read it.
 */
public class MessageStatusAdapter extends BaseAdapter {

    private final Context context;
    private List<MessageStatusDetailResponse.MessageStatusBean> data;
    /**
     * Built once and shared by all rows, since the fallback icon never varies.
     */
    private final DisplayImageOptions options;

    public MessageStatusAdapter(Context context, List<MessageStatusDetailResponse.MessageStatusBean> data) {
        this.context = context;
        // A null list becomes empty so getCount returns 0.
        this.data = data == null ? new ArrayList<MessageStatusDetailResponse.MessageStatusBean>() : data;
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_img_selfish)
                .showImageForEmptyUri(R.drawable.list_img_selfish)
                .showImageOnFail(R.drawable.list_img_selfish)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setData(List<MessageStatusDetailResponse.MessageStatusBean> data) {
        this.data = data == null ? new ArrayList<MessageStatusDetailResponse.MessageStatusBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; recycled rows reuse the
            // holder in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_status_item, parent, false);
            holder = new ViewHolder();
            holder.headIv = (ImageView) convertView.findViewById(R.id.message_status_head_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.message_status_name_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.message_status_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageStatusDetailResponse.MessageStatusBean bean = data.get(position);
        holder.nameTv.setText(bean.userName);
        // A receiveTime of 0 or less leaves the time blank, so unread members show no time.
        holder.timeTv.setText(bean.receiveTime > 0 ? TimeUtil.getChatTime(bean.receiveTime) : "");
        // Before the loader is initialised, the default head image is set directly instead.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadContactHeadUrl(bean.userId), holder.headIv, options);
        } else {
            holder.headIv.setImageResource(R.drawable.list_img_selfish);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView timeTv;
    }
}
