/*
 * Adapter that renders chat messages as rows of content text and a formatted send date. The
 * activity pushes parsed data in through setList, which swaps the list and triggers a redraw. Rows
 * reuse inflated views through a tagged Holder.
 */
package com.renrirex.commerceonline.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

public class MyChatListAdapter extends BaseAdapter {

    /**
     * Starts empty but can become null through setList, which is why getCount guards against null.
     */
    List<ChatListBean.DataBean> list = new ArrayList<>();
    Activity activity;

    public MyChatListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<ChatListBean.DataBean> data) {
        // Keeps the caller's list object itself rather than a copy.
        list = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list != null ? list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Holder holder;

        // A new row view is inflated only when there is none to recycle; a recycled row carries
        // its Holder as the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_of_my_chat_list, viewGroup, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_chat_content.setText(list.get(position).getContent());
        // sendTime must hold at least eight characters laid out as year, month, day; a shorter
        // value makes substring throw.
        String dateStr = list.get(position).getSendTime();
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);
        // For example, "12345678" becomes "1234年56月78日".
        holder.tv_chat_time.setText(year + "年" + month + "月" + day + "日");


        return convertView;
    }


    class Holder {
        @BindView(R.id.tv_chat_content)
        TextView tv_chat_content;
        @BindView(R.id.tv_chat_time)
        TextView tv_chat_time;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
