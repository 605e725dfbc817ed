/*
 * Lists the entries of a task, each row showing a number, the entry's name, a finish time, who
 * finishes it and an operate button. The outer position and the item-operation callback are stored
 * once through setWCAdapterItemOperate and shared by all rows. A click passes that position,
 * together with the row bean's itemId and status, to the callback. Rows are recycled through a
 * ViewHolde kept in the row's tag.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务内容列表适配器
 */
public class WCTaskContentAdapter extends BaseAdapter {
    /**
     * Starts empty for the one-argument constructor; the two-argument constructor and setDataList
     * may set it to null, which getCount treats as no rows.
     */
    private List<WCMsgTaskResultBean> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private WCAdapterItemOperate wcAdapterItemOperate;
    /**
     * A position supplied by the caller, not a row index, so every row's click reports this same
     * value.
     */
    private int position;

    public WCTaskContentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public WCTaskContentAdapter(Context context,List<WCMsgTaskResultBean> datalist) {
        dataList = datalist;
        mInflater = LayoutInflater.from(context);
    }

    public void setWCAdapterItemOperate(WCAdapterItemOperate adapterItemOperate, int position ){
        this.wcAdapterItemOperate = adapterItemOperate;
        this.position = position;
    }

    /**
     * Replaces the list by reference, without copying, and redraws at once.
     */
    public void setDataList(List<WCMsgTaskResultBean> datalist){
        dataList = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public WCMsgTaskResultBean getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolde holde;
        if (convertView == null) {
            // Child views are looked up once per inflated row and kept in its tag for reuse.
            convertView = mInflater.inflate(R.layout.fragment_main_wc_list_task_content_item, null);
            holde = new ViewHolde();
            holde.mNumTv = (TextView) convertView.findViewById(R.id.wc_task_content_num_tv);
            holde.mContentTv = (TextView) convertView.findViewById(R.id.wc_task_content_tv);
            holde.mUserTv = (TextView) convertView.findViewById(R.id.wc_task_do_tv);
            holde.mTimeTv = (TextView) convertView.findViewById(R.id.wc_task_finish_time_tv);
            holde.mOperateIv = (ImageView) convertView.findViewById(R.id.wc_task_do_iv);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        final WCMsgTaskResultBean bean = getItem(i);
        holde.mNumTv.setText("#"+bean.num);
        holde.mContentTv.setText(bean.itemName);
        // A result of zero from compareTodayByTime picks the overdue background, and any other
        // result the gray one.
        if(WCUtil.compareTodayByTime(bean.finishAt) == 0){
            holde.mNumTv.setBackgroundResource(R.drawable.shape_overdue_before_normal);
        }else{
            holde.mNumTv.setBackgroundResource(R.drawable.shape_gray_normal);
        }
        holde.mTimeTv.setText(bean.finishAtStr);
        // The finisher text is set either way but shown only when leaderId is above zero.
        if(bean.leaderId>0){
            holde.mUserTv.setVisibility(View.VISIBLE);
        }else{
            holde.mUserTv.setVisibility(View.GONE);
        }
        holde.mUserTv.setText(bean.finishor);
        holde.mTimeTv.setVisibility(View.VISIBLE);
        // A new listener is set on every bind, so a recycled row reports the bean it now shows;
        // bean is final so the listener can capture it.
        holde.mOperateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, clicks do nothing; the constant 18 is passed on as it is,
                // together with the stored position.
                if (wcAdapterItemOperate != null) {
                    wcAdapterItemOperate.operate(position, 18,
                                                 bean.itemId, bean.status);
                }
            }
        });
        return convertView;
    }

    class ViewHolde {
        public TextView mNumTv,mTimeTv;
        public TextView mContentTv;
        public TextView mUserTv;
        public ImageView mOperateIv;
    }
}
