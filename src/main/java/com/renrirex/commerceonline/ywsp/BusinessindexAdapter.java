/*
 * Adapter for a grid of business approval entries, each known only by its display label. getView
 * inflates or recycles an item_process row, caches its views in a ViewHolder kept in the row's
 * tag, and then picks the icon by matching the label. For seven labels it also shows a
 * pending-count badge read from the static IndexFragment.index.countBean, so that object must be
 * set before the grid draws. setList supplies all the labels and their order.
 */
package com.renrirex.commerceonline.ywsp;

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
import com.velnevik.icolleague2.fragment.IndexFragment;

import java.util.ArrayList;

public class BusinessindexAdapter extends BaseAdapter {

    /**
     * Context used only to get the LayoutInflater for new rows.
     */
    Activity activity;
    /**
     * Starts empty, so the grid shows nothing until setList is called.
     */
    ArrayList<String> list = new ArrayList<>();

    public BusinessindexAdapter(Activity act) {
        this.activity = act;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then asks the grid to redraw with
     * it.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so a null passed to setList draws an empty grid.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; callers that need a row's label must look it
        // up in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view, and its holder goes into the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            // Passing the parent with false applies the grid's layout params without attaching the
            // row yet, as the adapter contract expects.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_process, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position));
        // The switch compares labels with equals, so a null entry would throw here. A label
        // matching no case keeps whatever icon and badge state the recycled view last had.
        switch (list.get(position)) {
            case "重大工程审批":
                holder.logo.setBackgroundResource(R.drawable.ywsp_importance_project_new);
                // The badge is hidden explicitly because a recycled view may still show one from
                // an earlier badge row.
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
            case "询单快速评审":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            // Badge rule shared by the counted labels: a count above 99 shows "99+", a count of 1
            // to 99 shows the number, and 0 or less hides the badge. Example: 150 gives "99+", 42
            // gives "42", 0 gives none. The count is read afresh from the shared bean on every
            // bind.
            case "技术协议审批": {
                if (IndexFragment.index.countBean.getJSXYCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getJSXYCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getJSXYCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                holder.logo.setBackgroundResource(R.drawable.jsxy_new);
                break;
            }
            // Same badge rule, using the JCBH count.
            case "决策备货审批": {
                holder.logo.setBackgroundResource(R.drawable.img_jzsp_new);
                if (IndexFragment.index.countBean.getJCBHCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getJCBHCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getJCBHCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            }
            // Same badge rule, using the ZLYY count; the icon is set after the badge, and the
            // order does not matter.
            case "质量异议审批": {
                if (IndexFragment.index.countBean.getZLYYCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getZLYYCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getZLYYCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                holder.logo.setBackgroundResource(R.drawable.zlyy_new);
                break;
            }
            // Same badge rule, using the TSSP count.
            case "特殊审批": {
                holder.logo.setBackgroundResource(R.drawable.img_tssp_new);
                if (IndexFragment.index.countBean.getTSSPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getTSSPCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getTSSPCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            }
            // Same badge rule, using the PP count.
            case "产品赠送审批":{
                holder.logo.setBackgroundResource(R.drawable.ywsp_cpzssp_new);
                if (IndexFragment.index.countBean.getPPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getPPCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getPPCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            }
            // Same badge rule, using the BP count.
            case "价格报批":{
                holder.logo.setBackgroundResource(R.drawable.ywsp_jgsp_new);
                if (IndexFragment.index.countBean.getBPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getBPCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getBPCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            }
            // Same badge rule, using the MBG count.
            case "免变更费审批": {
                holder.logo.setBackgroundResource(R.drawable.business_change_new);
                if (IndexFragment.index.countBean.getMBGCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.index.countBean.getMBGCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.index.countBean.getMBGCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
               break;
            }
            case "技术协议价格建议处理":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jsxysp_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            // The last entry uses the add icon and never shows a badge.
            case "更多":
                holder.logo.setBackgroundResource(R.drawable.yw_add);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
        }
        // Returns either the newly inflated row or the recycled one, now holding this position's
        // label, icon and badge.
        return convertView;
    }

    /**
     * Holds the three views of one row so that each recycled row looks them up only once. Binding
     * throws if any of the ids is missing from item_process.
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
