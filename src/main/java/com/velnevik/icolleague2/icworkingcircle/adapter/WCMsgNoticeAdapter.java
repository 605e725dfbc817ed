/*
 * Shows working-circle notices in a list, one recycled row per notice, with the creator's avatar,
 * a title, formatted content, a formatted time and an optional new-message marker. getView reuses
 * a ViewHolder kept in the row's tag and loads the avatar through the shared ImageLoader, using
 * default-avatar options built once in the constructor. It then resets every visibility it may
 * change, so a recycled row carries nothing over from its last notice. A row's marker also depends
 * on the read flag of the next notice, so the order of the list decides where the marker appears.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈消息提示adpater
 */
public class WCMsgNoticeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Keeps the caller's list itself, or an empty list when none is given, so it is never null.
     */
    private List<WCNoticeMsgVo> items;
    private LayoutInflater inflater;
    private int spannableStringColor;
    private DisplayImageOptions options;
    private boolean flag;

    public WCMsgNoticeAdapter(Context context, List<WCNoticeMsgVo> datalist) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        if (datalist == null) {
            items = new ArrayList<>();
        } else {
            items = datalist;
        }
        spannableStringColor = context.getResources().getColor(R.color.wc_main_text_light_color);
        // Built once and shared by all rows; the same default avatar covers loading, an empty URL
        // and a failed load.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_default_man) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.mine_default_man)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.mine_default_man) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public WCNoticeMsgVo getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; later calls take them from
        // the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_wc_msg_notice_list_item, null);
            holder = new ViewHolder();
            holder.mNoticeTitleTv = (TextView) convertView.findViewById(R.id.wc_notice_title_tv);
            holder.mNoticeWcTitleTv = (TextView) convertView.findViewById(R.id.wc_notice_title_tv2);
            holder.mNoticeContentTv = (TextView) convertView.findViewById(R.id.wc_notice_content_tv);
            holder.mNoticeTime = (TextView) convertView.findViewById(R.id.wc_notice_create_time_tv);
            holder.mUserHeadIv = (ImageView) convertView.findViewById(R.id.wc_user_header_iv);
            holder.mContentLayout = (RelativeLayout) convertView.findViewById(R.id.wc_title_layout);
            holder.mWarnningLayout = (RelativeLayout) convertView.findViewById(R.id.wc_notice_new_msg_warnning_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WCNoticeMsgVo bean = getItem(i);
        //设置头像
        String logoId = ConfigUtil.getInst().getDownloadContactHeadUrl(bean.createBy + "");
        ImageLoader.getInstance().displayImage(logoId, holder.mUserHeadIv, options);

        // Every notice shows the content layout and hides the second title, as the layout does,
        // and addWcMember and inviteWcMember swap the two.
        holder.mContentLayout.setVisibility(View.VISIBLE);
        holder.mNoticeWcTitleTv.setVisibility(View.GONE);
        //判断是否是设置标题类型
        if (!TextUtils.isEmpty(bean.type)) {
            switch (bean.type) {
                case "addWcMember":
                case "inviteWcMember":
                    holder.mContentLayout.setVisibility(View.GONE);
                    holder.mNoticeWcTitleTv.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Appending an empty string turns a null title into the text "null" instead of failing.
        holder.mNoticeTitleTv.setText(bean.title + "");
        holder.mNoticeWcTitleTv.setText(bean.title + "");
        holder.mNoticeContentTv.setText(WCUtil.getFormatUserToName(bean.content));
        // date is turned into text first, because getStringTimeResult is handed the time as a
        // string.
        String time = "" + bean.date;
        time = WCUtil.getStringTimeResult(time);
        holder.mNoticeTime.setText(time);
        // Hidden by default, so a recycled row never keeps the marker of an earlier notice.
        holder.mWarnningLayout.setVisibility(View.GONE);
        // The marker goes on an unread notice only when it is the only notice or the next one is
        // read, so it sits on the last unread row before the read ones. For example, read flags 0,
        // 0, 1 show it on the second row only, while flags 0, 0 show it on no row.
        if (bean.read == 0) {
            if (i == 0 && getCount() == 1) {
                holder.mWarnningLayout.setVisibility(View.VISIBLE);
                return convertView;
            }
            if ((i + 1) < getCount() && items.get(i + 1).read == 1) {
                holder.mWarnningLayout.setVisibility(View.VISIBLE);
                return convertView;
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views, so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        public ImageView mUserHeadIv;
        public TextView mNoticeContentTv;
        public TextView mNoticeTitleTv;
        public TextView mNoticeWcTitleTv;
        public TextView mNoticeTime;
        public RelativeLayout mContentLayout, mWarnningLayout;
    }
}
