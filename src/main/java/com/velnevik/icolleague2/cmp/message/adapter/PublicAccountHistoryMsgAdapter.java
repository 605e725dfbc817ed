/*
 * Lists a public account's past messages, one row per message. Each row shows the first article's
 * title and summary and the message's send time, which TimeUtil.getYearTime formats. The
 * constructor puts an empty list in place of null, so the list itself is never null, and rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.bean.MessagePublicAccountBean;
import com.velnevik.icolleague2.cmp.message.service.bean.MessagePublicAccountHistoryMsg;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.message.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 公众号历史消息记录适配器
 * 
 * @ClassName: PublicAccountHistoryMsgAdapter.java
 */
public class PublicAccountHistoryMsgAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    /**
     * The list is held by reference and not copied, so the caller's later changes show up after
     * notifyDataSetChanged.
     */
    private List<MessagePublicAccountHistoryMsg> items;

    public PublicAccountHistoryMsgAdapter(Context context,
            List<MessagePublicAccountHistoryMsg> items) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        if (items == null) {
            this.items = new ArrayList<MessagePublicAccountHistoryMsg>();
        } else {
            this.items = items;
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_error)
                .showImageForEmptyUri(R.drawable.img_default_error)
                .showImageOnFail(R.drawable.img_default_error)
                .cacheInMemory(true).cacheOnDisk(true).build();

    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public MessagePublicAccountHistoryMsg getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        // Only the title, content and time views are looked up, and the holder's other fields stay
        // null on every row.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.activity_public_account_history_msg_item, null);
            holder = new ViewHolder();
            holder.mNoticeTitleTv = (TextView) convertView.findViewById(R.id.public_account_history_title_tv);
            holder.mNoticeContentTv = (TextView) convertView.findViewById(R.id.public_account_history_content_tv);
            holder.mNoticeTime = (TextView) convertView.findViewById(R.id.public_account_history_time_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        MessagePublicAccountHistoryMsg pam = getItem(arg0);
        // a message's first article gives the row its title and summary
        MessagePublicAccountBean article = pam.data == null || pam.data.isEmpty() ? new MessagePublicAccountBean() : pam.data.get(0);
        holder.mNoticeTitleTv.setText(article.title);
        holder.mNoticeContentTv.setText(article.summary);
        holder.mNoticeTime.setText(TimeUtil.getYearTime(pam.sendTime));

        return convertView;
    }

    /**
     * getView assigns only mNoticeTitleTv, mNoticeContentTv and mNoticeTime; code that reads the
     * other fields must look those views up first.
     */
    class ViewHolder {
        public RelativeLayout mContentLayout;
        public TextView mNoticeWcTitleTv;
        public TextView mNoticeTitleTv;
        public TextView mNoticeContentTv;
        public TextView mNoticeTime;
        public ImageView mUserHeadIv;
        public RelativeLayout mWarnningLayout;
    }

}
