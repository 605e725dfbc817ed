/*
 * Lists text values from a QualityNewBean under labels supplied by setList, one row per label.
 * getView matches each label against six fixed strings and writes the matching bean getter result
 * into the content view, leaving the text color as the layout or a previous bind set it. setBean
 * also copies those six values into fields, and setDissType stores a type string, each followed by
 * a redraw.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityNewBean;

import java.util.ArrayList;

public class QualityNewAdapter extends BaseAdapter {
    Activity activity;

    ArrayList<String> nameList = new ArrayList<>();

    /**
     * Public and replaced whole by setBean; getView reads it directly on every bind, so changes to
     * it appear after the next redraw.
     */
    public QualityNewBean bean = new QualityNewBean();

    String Brief;

    String HandleProposal;

    String ConfirmCompany;

    String ConfirmDate;

    String ConfirmCompensateAmount;

    String ConfirmWeight;

    String dissType;

    public QualityNewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(ArrayList<String> nameList) {
        this.nameList = nameList;
        notifyDataSetChanged();
    }

    /**
     * The bean must be non-null, as its getters are called here before notifyDataSetChanged.
     */
    public void setBean(QualityNewBean bean) {
        this.bean = bean;
        this.Brief = bean.getDissentBrief();
        this.HandleProposal = bean.getDissentHandleProposal();
        this.ConfirmCompany = bean.getConfirmCompany();
        this.ConfirmDate = bean.getConfirmDate();
        this.ConfirmCompensateAmount = bean.getConfirmCompensateAmount();
        this.ConfirmWeight = bean.getConfirmWeight();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the tagged holder for recycled rows so only new rows are inflated and bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_quality_detail, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_title.setText(nameList.get(position));

        // A label outside these six cases sets no content text, so the row keeps what the inflated
        // or reused view already shows.
        switch (nameList.get(position)) {
            case "异议简要":
                holder.tv_item_content.setText(bean.getDissentBrief());
                break;

            case "异议处理建议":
                holder.tv_item_content.setText(bean.getDissentHandleProposal());
                break;

            case "确认单位及人员":
                holder.tv_item_content.setText(bean.getConfirmCompany());
                break;
            case "实物确认日期":
                holder.tv_item_content.setText(bean.getConfirmDate());
                break;
            case "确认理赔金额":
                holder.tv_item_content.setText(bean.getConfirmCompensateAmount());
                break;
            case "实物确认量":
                holder.tv_item_content.setText(bean.getConfirmWeight());
                break;
        }

        return convertView;
    }

    /**
     * Holds the bound title and content views for one row, attached to that row as its tag.
     */
    class ViewHolder {
        @BindView(R.id.tv_item_title)
        TextView tv_item_title;
        @BindView(R.id.tv_item_content)
        TextView tv_item_content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
