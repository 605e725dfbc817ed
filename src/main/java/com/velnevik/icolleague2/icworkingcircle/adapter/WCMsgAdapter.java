/*
 * Feeds a list of working-circle messages into an Android list, picking one of five row layouts
 * for each message. getItemViewType maps each bean's type string to an int from 0 to 4. getView
 * switches on that int to inflate the matching layout and build the matching holder view. Each
 * holder gets the bean, its position and the shared item-operation callback before refreshView
 * draws it.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.view.WCMsgActiveHolderView;
import com.velnevik.icolleague2.icworkingcircle.view.WCMsgShareHolderView;
import com.velnevik.icolleague2.icworkingcircle.view.WCMsgTaskHolderView;
import com.velnevik.icolleague2.icworkingcircle.view.WCMsgTextHolderView;
import com.velnevik.icolleague2.icworkingcircle.view.WCMsgVoteHolderView;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈消息页面列表适配器
 */
public class WCMsgAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it show up
     * once the list is redrawn; it is never null after construction.
     */
    private List<WCMsgBean> items;
    private LayoutInflater inflater;
    private WCAdapterItemOperate wcAdapterItemOperate;
    private final int typeText = 0;// 文本
    private final int typeTask = 1;// 任务
    private final int typeActive = 2;// 活动
    private final int typeVote = 3;// 投票
    private final int typeShare = 4;// 分享
    /**
     * Must be one more than the largest type value, because getItemViewType returns 0 to 4 and a
     * list adapter's view type has to stay below getViewTypeCount.
     */
    private final int TYPE_COUNT = typeShare + 1;// 类型数量
    public WCMsgAdapter(Context context,List<WCMsgBean> datalist){
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        if(datalist == null){
            items = new ArrayList<>();
        }else{
            items = datalist;
        }
    }

    /**
     * Stores the callback handed to every holder built afterwards; rows already drawn keep the one
     * they were given until they are redrawn.
     */
    public void setWCAdapterItemOperate(WCAdapterItemOperate adapterItemOperate){
        wcAdapterItemOperate = adapterItemOperate;
    }

    @Override
    public int getCount() {
        // items is never null after the constructor, so this returns its size, and an empty list
        // gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public WCMsgBean getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A fresh view is inflated on every call and convertView is overwritten, so no row view is
        // reused, whatever its type.
        int type = getItemViewType(i);
        switch (type){
            case typeTask: {
                convertView = inflater.inflate(R.layout.fragment_main_wc_list_item_task, null);
                // The holder gets the bean and position both in its constructor and through
                // setWCBean, then the shared callback, and only after that does refreshView draw
                // the row.
                WCMsgTaskHolderView holder = new WCMsgTaskHolderView(mContext,convertView,getItem(i),i);
                holder.setWCBean(getItem(i), i);
                holder.setWCAdapterItemOperate(wcAdapterItemOperate);
                holder.refreshView();
                break;
            }
            case typeShare: {
                convertView = inflater.inflate(R.layout.fragment_main_wc_list_item_share, null);
                WCMsgShareHolderView holder = new WCMsgShareHolderView(mContext,convertView,getItem(i),i);
                holder.setWCBean(getItem(i), i);
                holder.setWCAdapterItemOperate(wcAdapterItemOperate);
                holder.refreshView();
                break;
            }
            case typeVote: {
                convertView = inflater.inflate(R.layout.fragment_main_wc_list_item_vote, null);
                WCMsgVoteHolderView holder = new WCMsgVoteHolderView(mContext,convertView,getItem(i),i);
                holder.setWCBean(getItem(i), i);
                holder.setWCAdapterItemOperate(wcAdapterItemOperate);
                holder.refreshView();
                break;
            }
            // Catches typeText and any other value; placing it before typeActive changes nothing,
            // because Java matches case labels regardless of their order and every branch ends in
            // break.
            default: {
                convertView = inflater.inflate(R.layout.fragment_main_wc_list_item_msg, null);
                WCMsgTextHolderView holder = new WCMsgTextHolderView(mContext,convertView,getItem(i),i);
                holder.setWCBean(getItem(i), i);
                holder.setWCAdapterItemOperate(wcAdapterItemOperate);
                holder.refreshView();
                break;
            }
            case typeActive: {
                convertView = inflater.inflate(R.layout.fragment_main_wc_list_item_active, null);
                WCMsgActiveHolderView holder = new WCMsgActiveHolderView(mContext,convertView,getItem(i),i);
                holder.setWCBean(getItem(i), i);
                holder.setWCAdapterItemOperate(wcAdapterItemOperate);
                holder.refreshView();
                break;
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int i) {
        // The checks run in this order and the first match wins; for example a bean whose type
        // equals MsgType.Vote.getValue() returns 3, and one equal to either ShareWeb or Share
        // returns 4.
        if(TextUtils.equals(MsgType.Task.getValue(),items.get(i).type)){
            return typeTask;
        }else if(TextUtils.equals(MsgType.Active.getValue(),items.get(i).type)){
            return typeActive;
        }
        else if(TextUtils.equals(MsgType.Vote.getValue(),items.get(i).type)){
            return typeVote;
        }else if(TextUtils.equals(MsgType.ShareWeb.getValue(),items.get(i).type)
                ||TextUtils.equals(MsgType.Share.getValue(),items.get(i).type)){
            return typeShare;
        }
        // Any type string that matches none of the checks above is drawn as a text row.
        return  typeText;
    }
}
