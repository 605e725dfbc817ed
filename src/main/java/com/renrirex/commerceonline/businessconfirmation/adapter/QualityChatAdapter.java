/*
 * Adapter for the remark list of a quality dissent, one row per remark. The title line joins the
 * user name and the time, and the body shows the message. The fields are protected so subclasses
 * can use them.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Remarks exchanged on a quality dissent: who and when, then the message.
 */
public class QualityChatAdapter extends BaseAdapter {

    protected final Context context;
    protected List<QualityBean.RemarkMsgListEntity> list = new ArrayList<>();

    public QualityChatAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<QualityBean.RemarkMsgListEntity> list) {
        // Null becomes an empty list. A given list is kept by reference, not copied, and the view
        // refreshes at once.
        this.list = list == null ? new ArrayList<QualityBean.RemarkMsgListEntity>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled row is given.
            view = LayoutInflater.from(context).inflate(R.layout.item_complain_performance, parent, false);
        }
        // Each null part shows as empty text. For a user named A with no time, the title becomes
        // "A" followed by the two spaces and nothing after them.
        QualityBean.RemarkMsgListEntity item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(
                (item.getUserName() == null ? "" : item.getUserName()) + "  " + (item.getCreateTime() == null ? "" : item.getCreateTime()));
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getMsg() == null ? "" : item.getMsg());
        return view;
    }
}
