/*
 * Feeds an AdapterView with label/value rows. Each row shows one label from nameList; for five
 * known labels it also shows the matching QualityBean field, or 暂无数据 when that field is empty or
 * the label is unknown. setList replaces the bean with a fresh QualityBean, so setBean must come
 * after setList for its data to stay. Row views are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityBean;

import java.util.ArrayList;

public class QualitySecondAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Starts empty, but setList may store null, and getCount then reports zero rows.
     */
    ArrayList<String> nameList = new ArrayList<>();
    QualityBean bean;

    public QualitySecondAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show after
     * the next refresh.
     */
    public void setList(ArrayList<String> concent) {
        this.nameList = concent;
        bean = new QualityBean();
        this.notifyDataSetChanged();
    }

    public void setBean(QualityBean bean) {
        this.bean = bean;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (nameList != null) {
            return nameList.size();
        }
        return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates with attachToRoot false so the parent AdapterView adds the row itself. A
        // recycled view reuses the holder stored in its tag instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_quality_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is also the switch key, so only these exact five strings select a bean field.
        // For example, the label 客户电话 shows bean.getCustomerPhone(), while any other label falls
        // to default.
        holder.tv_item_title.setText(nameList.get(position));
        switch (nameList.get(position)) {
            case "提出单位联系人":
                if (bean.getProposerPers().equals("")) {
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getProposerPers());
                }

                break;
            case "提出单位电话":
                if (bean.getProposerPhone().equals("")) {
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getProposerPhone());
                }

                break;
            case "客户电话":
                // The literal-first comparison here also accepts a null phone, which goes to the
                // else branch.
                if ("".equals(bean.getCustomerPhone())) {
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getCustomerPhone());
                }

                break;
            case "提出单位":
                if (bean.getSegName().equals("")) {
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getSegName());
                }

                break;
            case "客户联系人":
                if (bean.getCustomerPers().equals("")) {
                    holder.tv_item_content.setText("暂无数据");
                } else {
                    holder.tv_item_content.setText(bean.getCustomerPers());
                }

                break;
            default:
                holder.tv_item_content.setText("暂无数据");
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's two TextViews, which ButterKnife fills through the generated ViewBinding, so
     * getView does no view lookups on recycled rows.
     */
    class ViewHolder {
        TextView tv_item_title;
        TextView tv_item_content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
