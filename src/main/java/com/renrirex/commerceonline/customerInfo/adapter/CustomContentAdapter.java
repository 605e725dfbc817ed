/*
 * Turns each CustomContent record into a list row built from the news container layout, showing
 * the record's time shortened against the current date. A new row is inflated for every position,
 * and convertView is not reused.
 */
package com.renrirex.commerceonline.customerInfo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.renrirex.commerceonline.customerInfo.entity.CustomContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomContentAdapter extends BaseListAdapter {

    public CustomContentAdapter(Activity context, List<?> list) {
        super(context, list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustomContent customContent = (CustomContent) dataList.get(position);
        // 设置视图
        View itemView;
        itemView = mInflater.inflate(R.layout.khda_ll_news_container, null);

        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_pubDate);
        ImageView iv_big = (ImageView) itemView.findViewById(R.id.iv_big);
        TextView tv_big_title = (TextView) itemView.findViewById(R.id.tv_big_title);
        LinearLayout ll_all1 = (LinearLayout) itemView.findViewById(R.id.ll_item1);
        TextView tv_item1 = (TextView) itemView.findViewById(R.id.tv_new1);
        ImageView iv_item1 = (ImageView) itemView.findViewById(R.id.iv_new1);
        LinearLayout ll_all2 = (LinearLayout) itemView.findViewById(R.id.ll_item2);
        TextView tv_item2 = (TextView) itemView.findViewById(R.id.tv_new2);
        ImageView iv_item2 = (ImageView) itemView.findViewById(R.id.iv_new2);

        tv_time.setText(customContent.getTime());
        Date date = new Date();
        // Despite its name, this holds the current four-digit year, which is used to spot times
        // from this year.
        String month_day = String.valueOf(date.getYear() + 1900);
        // 获取当前本地时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(date);
        // Times from today show only the part after the first space, so "yyyy-MM-dd HH:mm" becomes
        // "HH:mm"; this expects a space after the date. Other times from this year drop their
        // first five characters (the year and its dash), giving "MM-dd HH:mm". Any other time
        // keeps the full text set above.
        if (customContent.getTime() != null && customContent.getTime().contains(today)) {
            String[] arr = customContent.getTime().split(" ");
            tv_time.setText(arr[1]);
        } else if ((customContent.getTime() != null && customContent.getTime().contains(month_day))) {
            String str = customContent.getTime().substring(5);
            tv_time.setText(str);
        }
        if ((customContent.getCustomId() != null && customContent.getCustomId().equals(String.valueOf(4)) || customContent.getCustomId() != null && customContent.getCustomId().equals(String.valueOf(1)))) {

        } else if ((customContent.getCustomId() != null && customContent.getCustomId().equals(String.valueOf(2)) || customContent.getCustomId() != null && customContent.getCustomId().equals(String.valueOf(3)))) {

        }

        return itemView;
    }
}
