/*
 * Feeds an AdapterView with one row per string label. setList swaps in the labels and triggers a
 * redraw. getView inflates or recycles a row, shows the label as its name and uses the same label
 * to pick the icon. For some labels a pending-count badge is filled from the static
 * IndexFragment.countBean, which is shared state that must be set before those rows are drawn;
 * other labels always hide the badge. Rows are recycled through a ViewHolder stored in the view's
 * tag.
 */
package com.renrirex.commerceonline.ywsp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.velnevik.icolleague2.fragment.IndexFragment;

import java.util.ArrayList;

public class BusinessindexReduceAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setList runs.
     */
    ArrayList<String> list= new ArrayList<>();
    Activity activity;
    public  BusinessindexReduceAdapter(Activity activity){
        this.activity=activity;
    }
    /**
     * Stores the caller's list itself, not a copy; a null list gives zero rows because getCount
     * checks for it.
     */
    public void setList(ArrayList<String> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list!=null?list.size():0;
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
        ViewHolder holder;
        // With no recycled row, a new one is inflated from item_process_reduce without attaching
        // it to parent, and its holder is kept in the tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_process_reduce, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position));
        // Labels are matched exactly, so a label must equal a case character for character to get
        // an icon or a badge; a null label throws NullPointerException here.
        switch (list.get(position)) {
            // Labels without a count hide the badge, so a recycled row never shows a number left
            // from another label.
            case "技术协议价格建议处理":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jsxysp_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "技术协议审批":
                holder.logo.setBackgroundResource(R.drawable.jsxy_new);
                // The badge shows only for a count above zero, so zero and negative counts hide
                // it. Above 99 the text is capped: 250 shows 99+ while 7 shows 7.
                if (IndexFragment.countBean.getJSXYCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getJSXYCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getJSXYCount() + "");
                    }

                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // The counted labels differ only in their icon and in which countBean getter supplies
            // the number; the above-zero and 99+ rules are the same for each.
            case "免变更费审批":
                holder.logo.setBackgroundResource(R.drawable.business_change_new);
                if (IndexFragment.countBean.getMBGCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getMBGCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getMBGCount() + "");
                    }

                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "询单快速评审":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "重大工程审批":
                holder.logo.setBackgroundResource(R.drawable.ywsp_importance_project_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "特殊审批":
                holder.logo.setBackgroundResource(R.drawable.img_tssp_new);
                // Each count is read again for the cap test and for the text, so the number shown
                // comes from the getter's value at the last read.
                if (IndexFragment.countBean.getTSSPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getTSSPCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getTSSPCount() + "");
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "产品赠送审批":
                holder.logo.setBackgroundResource(R.drawable.ywsp_cpzssp_new);
                if (IndexFragment.countBean.getPPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getPPCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getPPCount() + "");
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "质量异议审批":
                holder.logo.setBackgroundResource(R.drawable.zlyy_new);
                if (IndexFragment.countBean.getZLYYCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getZLYYCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getZLYYCount() + "");
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "价格报批":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jgsp_new);
                if (IndexFragment.countBean.getBPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getBPCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getBPCount() + "");
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "更多":
                holder.logo.setBackgroundResource(R.drawable.yw_add);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "技术询单查询":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "技术询单评审":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            // The last counted label reads getJCBHCount under the same above-zero and 99+ rules.
            case "决策备货审批":
                holder.logo.setBackgroundResource(R.drawable.img_jzsp_new);
                if (IndexFragment.countBean.getJCBHCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if(IndexFragment.countBean.getJCBHCount()>99){
                        holder.tv_ywqr_count.setText("99+");
                    }else{
                        holder.tv_ywqr_count.setText(IndexFragment.countBean.getJCBHCount() + "");
                    }

                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's three views; ButterKnife.bind creates the generated binding for this holder,
     * which fills the fields from the row layout and throws if an id is missing.
     */
    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView tv_ywqr_count;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
