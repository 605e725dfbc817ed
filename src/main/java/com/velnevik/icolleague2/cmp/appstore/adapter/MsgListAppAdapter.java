/*
 * Lists apps one row each, with an icon, the app name, the title of the app's latest message and a
 * red-dot marker. loadData fills the list from the app info database, or setData supplies a list
 * directly. getView then looks up each row's latest message in the message database by id. Rows
 * are recycled through a ViewHolder kept as the view's tag.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.view.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgListAppAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;
    /**
     * Starts empty so getCount is 0 before the first load.
     */
    private List<AppInfoVo> dataList = new ArrayList<>(1);
    private Map<String, AppMsgVo> latestMsgCache;

    private DisplayImageOptions options;

    public MsgListAppAdapter(Context context) {
        // The image options use only drawables, not the context, so they can be built before the
        // context field is set.
        initImageOptions();
        this.context = context;
    }

    public void loadData() {
        // Replaces the whole list with the result of the database query and redraws.
        dataList = AppInfoDBUtil.getInstance().queryPushEnableAndGotMsgApps();
        notifyDataSetChanged();
    }

    public void setData(List<AppInfoVo> data) {
        // A null list is accepted; getCount then reports 0, so no row is bound.
        this.dataList = data;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public AppInfoVo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.item_msg_list_app, null);
            viewHolder = new ViewHolder();
            viewHolder.headPicIv = (ImageView) convertView.findViewById(R.id.message_fragment_header_pic_iv);
            // The badge is attached to the icon view once per inflated row and kept in the holder
            // for reuse.
            viewHolder.numberBv = new BadgeView(context, viewHolder.headPicIv);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.message_fragment_content_tv);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.message_fragment_time_tv);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.message_fragment_title_tv);
            viewHolder.newMsgIv = (ImageView) convertView.findViewById(R.id.message_fragment_newmessage_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppInfoVo appInfoVo = getItem(position);
        AppMsgVo appMsgVo = null;
        // The latest message is read from the database on every bind, using the app's latest
        // message id. A null result clears the content text.
        appMsgVo = AppMsgDBUtil.getInstance().queryMessage(appInfoVo.getLatestMsgID());
        // The options show the message placeholder while loading and for an empty URI, and cache
        // the image in memory and on disk.
        ImageLoader.getInstance().displayImage(appInfoVo.getIconUrl(), viewHolder.headPicIv, options);
        viewHolder.titleTv.setText(appInfoVo.getAppName());
        if (null != appMsgVo) {
            viewHolder.contentTv.setText(appMsgVo.getTitle());
        } else {
            viewHolder.contentTv.setText("");
        }
        // Both branches set visibility so a recycled row never keeps the previous app's red dot.
        if (appInfoVo.isHasRedDot()) {
            viewHolder.newMsgIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newMsgIv.setVisibility(View.GONE);
        }

        return convertView;
    }


    class ViewHolder {
        ImageView headPicIv;
        BadgeView numberBv;
        TextView contentTv;
        TextView timeTv;
        TextView titleTv;
        ImageView newMsgIv;
    }

    private void initImageOptions() {
        //定义图片显示配置
        options = new DisplayImageOptions.Builder()
                //图片加载出来前的等待图片
                .showImageOnLoading(R.drawable.appstore_msg)
                //图片URI为空时显示的图片
                .showImageForEmptyUri(R.drawable.appstore_msg)
                //根据图片的URL把图片缓存到内存中
                .cacheInMemory(true)
                //根据图片的URL把图片缓存到文件系统中
                .cacheOnDisk(true)
                .build();
    }

}
