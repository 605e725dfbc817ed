/*
 * Fills a list of label/value rows describing one quality dissent record. setList supplies the
 * labels, which fix the row count and choose, by exact string match, which QualityBean getter or
 * the separate dissType string fills the value column; setBean and setDissType swap in data and
 * redraw. Row views are recycled through a holder, so getView first restores the default text
 * color and removes underlining before styling each value. Only the "合同号" row reacts to taps,
 * opening CommonPlatformWebViewAct on a URL built from the token, user id and the bean's product
 * id.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import java.util.ArrayList;

public class QualityAdapter extends BaseAdapter {
    Activity activity;

    /**
     * Labels in display order; the reference passed to setList is kept as is, and each entry must
     * match a case string exactly to get a value.
     */
    ArrayList<String> nameList = new ArrayList<>();

    /**
     * Starts as a fresh instance rather than null so getView can read it before setBean is called.
     */
    QualityBean bean = new QualityBean();

    String dissType;

    public QualityAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(ArrayList<String> nameList) {
        // Replacing the list and notifying makes the ListView re-query getCount and rebind visible
        // rows; a null list yields zero rows.
        this.nameList = nameList;
        notifyDataSetChanged();
    }

    public void setBean(QualityBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void setDissType(String dissType) {
        this.dissType = dissType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nameList != null ? nameList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_quality_detail, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_title.setText(nameList.get(position));

        // The listener is reattached on every bind so a recycled view acts on its current
        // position; it does nothing for labels other than "合同号".
        holder.tv_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (nameList.get(position)) {
                    case "合同号":
                        // Built at tap time from the bean set at that moment, joining the base
                        // URL, token, user id and product id as query parameters.
                        String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contractDetail.do?token=" +
                                Utils.getToken() + "&staffId=" + Utils.getUserId(activity) + "&openFlag=open" +
                                "&systemType=GTX&factoryProductId=" + bean.getProductId();
                        Intent intent = new Intent(activity, CommonPlatformWebViewAct.class);
                        intent.putExtra("url", url);
                        intent.putExtra("hideTitleBar", true);
                        intent.putExtra("isTranslucentStatus", true);
                        activity.startActivity(intent);
                        break;
                }

            }
        });

        // Reset before styling because a recycled view may still be blue and underlined from a
        // "合同号" row; e.g. such a view reused for "捆包号" with an empty pack id would otherwise keep
        // that look, since the empty branch sets no color.
        holder.tv_item_content.setTextColor(holder.defaultColors);
        // Clears only the underline bit, keeping the other paint flags.
        holder.tv_item_content.setPaintFlags(holder.tv_item_content.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        switch (nameList.get(position)) {
            case "订货用户":
                holder.tv_item_content.setText(bean.getOrderUserName());
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            case "最终用户":
                holder.tv_item_content.setText(bean.getFinUserName());
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            case "问题类型":
                holder.tv_item_content.setText(dissType);
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            case "异议单号":
                // An empty id shows "暂无数据" in the default color rather than gray; the id must not
                // be null, as equals is called on it.
                if (bean.getDissentId().equals("")){
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getDissentId());
                    holder.tv_item_content.setTextColor(Color.GRAY);
                }
                break;
            case "合同号":
                // With a contract number present the value turns blue and underlined, marking it
                // as the tappable row handled by the listener above.
                if (bean.getFactoryProductId().equals("")){
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getFactoryProductId());
                    holder.tv_item_content.setTextColor(Color.BLUE);
                    holder.tv_item_content.setPaintFlags(holder.tv_item_content.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            case "捆包号":
                if (bean.getPackId().equals("")){
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getPackId());
                    holder.tv_item_content.setTextColor(Color.GRAY);
                }
                break;
            case "要求理赔金额":
                holder.tv_item_content.setText(bean.getAmountCompensation());
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            case "提出抱怨量":
                holder.tv_item_content.setText(bean.getDissentComplainWgt());
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            case "货物存放地":
                holder.tv_item_content.setText(bean.getStoragePlace());
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            case "客户提出时间":
                holder.tv_item_content.setText(bean.getStartDate());
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
            // Labels without a case show "暂无数据" in gray.
            default:
                holder.tv_item_content.setText("暂无数据");
                holder.tv_item_content.setTextColor(Color.GRAY);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_item_title)
        TextView tv_item_title;
        @BindView(R.id.tv_item_content)
        TextView tv_item_content;
        /**
         * Captured once from the freshly inflated layout, before any setTextColor, so it holds the
         * layout's own colors used for resets.
         */
        ColorStateList defaultColors;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            defaultColors = tv_item_content.getTextColors();
        }
    }


}
