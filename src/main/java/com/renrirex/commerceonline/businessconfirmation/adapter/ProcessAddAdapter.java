/*
 * Feeds a list widget with business function entries, showing each entry's name and an icon picked
 * by its function id. The owner calls setList, which strips "MORE" entries from the given list,
 * keeps that same list and refreshes. getView then draws each row from it. setCount and
 * setBttxCount only store a string and refresh. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.HomeShowListBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessAddAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Starts empty, so getCount returns 0 before setList runs.
     */
    List<HomeShowListBean.ListFunctionListShowBean> list = new ArrayList<>();
    String maxText = "99+";
    String count;
    String bttxCount;

    public ProcessAddAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list must be non-null and every entry needs a non-null function id, or the loop throws.
     * The caller's list itself is changed.
     */
    public void setList(List<HomeShowListBean.ListFunctionListShowBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFunctionId().equals("MORE")) {
                // After a removal the next entry moves down to index i, so i-- makes the loop
                // check that index again. With ids A, MORE, MORE, B, both MORE entries go and A, B
                // remain.
                list.remove(i);
                i--;
            }
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCount(String count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setBttxCount(String bttxCount) {
        this.bttxCount = bttxCount;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No item object or stable id is given per position, so callers needing an entry read it
        // from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated, not yet attached, and
        // its holder is stored in the tag. A reused row gets its holder back from the tag and
        // skips the id lookups.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_process, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getFunctionName());
        // A String switch calls hashCode, so a null function id throws here. Each listed id sets
        // the logo's background drawable and hides the count badge.
        switch (list.get(i).getFunctionId()) {
            case "XDCS":
                holder.logo.setBackgroundResource(R.drawable.wx_xdcs);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXDCX":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXDSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "NXDDCL":
                holder.logo.setBackgroundResource(R.drawable.order_image_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XDQR":
                holder.logo.setBackgroundResource(R.drawable.wx_xdqr);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "LLDQR":
                holder.logo.setBackgroundResource(R.drawable.wx_lldqr);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "WXYWQR":
                holder.logo.setBackgroundResource(R.drawable.ywgj_tx_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "BTTX":
                holder.logo.setBackgroundResource(R.drawable.ywgj_lldqr_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                // The badge takes bttxCount as its text, which is null until setBttxCount runs.
                // The badge stays hidden in this branch.
                holder.tv_ywqr_count.setText(bttxCount);
                break;
            case "YJCH":
                holder.tv_ywqr_count.setVisibility(View.GONE);
                holder.logo.setBackgroundResource(R.drawable.index_cuihuo_new);
                break;
            case "JSPS":
                holder.logo.setBackgroundResource(R.drawable.index_technique);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XDKUSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "HTQR":
                holder.logo.setBackgroundResource(R.drawable.wx_htqr);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "YYCL":
                holder.logo.setBackgroundResource(R.drawable.wx_yycl);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "YYKJCL":
                holder.logo.setBackgroundResource(R.drawable.icon_sale_after_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "MORE":
                holder.logo.setBackgroundResource(R.drawable.yw_add);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Holds the three views of one row so a reused row can be refilled without new lookups.
     * ButterKnife.bind fills the annotated fields from the row view.
     */
    class ViewHolder {
        @BindView(R.id.iv_business_index_logo)
        ImageView logo;
        @BindView(R.id.tv_business_index_name)
        TextView name;
        @BindView(R.id.tv_ywqr_count)
        TextView tv_ywqr_count;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
