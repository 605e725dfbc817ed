/*
 * Supplies the rows of a list-backed AdapterView of function entries. Each row shows the entry's
 * name, an icon chosen by its function ID and, for some IDs, a pending-count badge read from the
 * static IndexFragment.countBean. The caller hands in data through setList, which redraws the
 * view. Rows are built by getView, which recycles views through a tag-held ViewHolder whose fields
 * ButterKnife fills. IndexFragment.countBean must be set before any row with a counted ID is
 * drawn.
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
import com.renrirex.commerceonline.com.HomeShowListBean;
import com.velnevik.icolleague2.fragment.IndexFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinessindexReduceNewAdapter extends BaseAdapter {
    /**
     * Starts empty rather than null. setList may still store null, and getCount then reports zero
     * rows, so getView is never asked for any.
     */
    List<HomeShowListBean.ListFunctionListHideBean> list = new ArrayList<>();
    Activity activity;

    public BusinessindexReduceNewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the reference is stored, not a copy. Later edits to the caller's list show up only on
     * the next redraw the AdapterView asks for, since nothing here is notified of them.
     */
    public void setList(List<HomeShowListBean.ListFunctionListHideBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position. Code reacting to a row
        // must look the entry up in list by position, not through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the tag holder. Every case below must set both the icon and
        // the badge visibility, or a reused row keeps the previous row's badge. An ID with no case
        // clears both.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_process_second, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same position indexes list twice here. That holds only while the list is not changed
        // between getCount and getView.
        holder.name.setText(list.get(position).getFunctionName());
        // A Java switch on a String calls hashCode on it, so a null function ID throws here. IDs
        // are compared exactly and case-sensitively.
        switch (list.get(position).getFunctionId()) {
            case "MBGFSP":
                holder.logo.setBackgroundResource(R.drawable.business_change_new);
                // The badge rule used by each counted case: a count of 0 or less hides the badge,
                // 5 shows "5", 99 shows "99", and 100 or more shows "99+".
                if (IndexFragment.countBean.getMBGCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getMBGCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getMBGCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // IDs without a count hide the badge explicitly. A recycled row that last showed a
            // counted entry would otherwise keep its number.
            case "JSPS":
                holder.logo.setBackgroundResource(R.drawable.index_technique);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "TSSP":
                holder.logo.setBackgroundResource(R.drawable.img_tssp_new);
                if (IndexFragment.countBean.getTSSPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getTSSPCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getTSSPCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "JCBHSP":
                holder.logo.setBackgroundResource(R.drawable.img_jzsp_new);
                if (IndexFragment.countBean.getJCBHCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getJCBHCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getJCBHCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "JGSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jgsp_new);
                if (IndexFragment.countBean.getBPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getBPCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getBPCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "XWJSXY":
                holder.logo.setBackgroundResource(R.drawable.technique_approve);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "ZDGCSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_importance_project_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXYSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jsxysp_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXDSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXDCX":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XDKUSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "ZJDMCX":
                holder.logo.setBackgroundResource(R.drawable.all_code);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "HWXDKS":
                holder.logo.setBackgroundResource(R.drawable.wx_haiwai);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JMDCL":
                holder.logo.setBackgroundResource(R.drawable.wx_jmdcl);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "MORE":
                holder.logo.setBackgroundResource(R.drawable.yw_add);
                holder.tv_ywqr_count.setVisibility(View.GONE);

                break;
            case "JSXDLDSP":
                holder.logo.setBackgroundResource(R.drawable.lead_approve);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XTGNXG":
                holder.logo.setBackgroundResource(R.drawable.system_fixs_logo);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "CPZSSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_cpzssp_new);
                if (IndexFragment.countBean.getPPCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getPPCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getPPCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // In this case and the next, the badge is set before the icon. Order does not matter
            // here because the two calls touch different views.
            case "XWZLYY":
                if (IndexFragment.countBean.getZLYYCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getZLYYCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getZLYYCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                holder.logo.setBackgroundResource(R.drawable.zlyy_new);
                break;
            case "XWJSXYSP":
                if (IndexFragment.countBean.getJSXYCount() > 0) {
                    holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getJSXYCount() > 99) {
                        holder.tv_ywqr_count.setText("99+");
                    } else {
                        holder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getJSXYCount()));
                    }
                } else {
                    holder.tv_ywqr_count.setVisibility(View.GONE);
                }
                holder.logo.setBackgroundResource(R.drawable.jsxy_new);
                break;
            default:
                // Resource 0 removes the background, so an unknown ID shows no icon rather than
                // one left over from a recycled row.
                holder.logo.setBackgroundResource(0);
                holder.tv_ywqr_count.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }


    /**
     * Inner, non-static holder whose package-private fields the binding class assigns directly.
     * They must stay non-private and keep these names for that class to compile.
     */
    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView tv_ywqr_count;

        public ViewHolder(View view) {
            // Runs the binding lookups once per inflated row. The Unbinder it returns is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
