/*
 * Adapts a list of function entries for an AdapterView, showing each entry's name as text and
 * choosing its icon and, for some ids, a count badge by the entry's function id. It parallels
 * BusinessindexAddAdapter but keys on ids rather than display labels, uses the item_process_reduce
 * layout, knows more entries and resets the icon in its default case. Badge numbers are read from
 * the static IndexFragment.countBean each time a row is bound, so they refresh only when rows are
 * redrawn, for instance after setList. Row views are recycled through a ViewHolder stored as the
 * view tag.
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

public class BusinessindexAddNewAdapter extends BaseAdapter {

    /**
     * The list begins empty; setList may store null, and getCount then reports no rows.
     */
    List<HomeShowListBean.ListFunctionListShowBean> list = new ArrayList<>();

    /**
     * The activity is used only to build the LayoutInflater for new rows.
     */
    public BusinessindexAddNewAdapter(Activity activity) {
        this.activity = activity;
    }

    Activity activity;

    /**
     * Stores the given list object, not a copy, and triggers a redraw of the visible rows, which
     * also rereads countBean.
     */
    public void setList(List<HomeShowListBean.ListFunctionListShowBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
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
        ViewHolder viewHolder;
        // A row layout is inflated once per new view, and its holder is cached in the tag, so a
        // recycled view returns that same holder. The recycled view still carries the previous
        // entry's icon and badge, which is why every case below, and default, sets both again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_process_reduce, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The shown name comes from getFunctionName, while the icon and badge depend only on
        // getFunctionId, so an entry can be renamed without changing its icon. A null function id
        // makes the switch below throw NullPointerException, because a String switch calls
        // hashCode on its value.
        viewHolder.name.setText(list.get(position).getFunctionName());

        // Ids are matched exactly and case-sensitively. An unknown id goes to default, which clears
        // the icon and hides the badge.
        switch (list.get(position).getFunctionId()) {
            case "JCBHSP"://决策备货审批
                viewHolder.logo.setBackgroundResource(R.drawable.img_jzsp_new);
                // Counted ids share one badge rule: the badge is hidden at 0 or below, shows the
                // exact number from 1 to 99, and shows "99+" from 100 up. For example, a JCBH
                // count of 42 shows "42" and 150 shows "99+".
                if (IndexFragment.countBean.getJCBHCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getJCBHCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getJCBHCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // The add entry never carries a badge.
            case "MORE"://更多
                viewHolder.logo.setBackgroundResource(R.drawable.yw_add);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            // ZJDMCX has no counterpart among the labels of BusinessindexAddAdapter and never
            // shows a badge.
            case "ZJDMCX":
                viewHolder.logo.setBackgroundResource(R.drawable.all_code);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JGSP"://价格报批
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_jgsp_new);
                if (IndexFragment.countBean.getBPCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getBPCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getBPCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "CPZSSP"://产品赠送审批
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_cpzssp_new);
                if (IndexFragment.countBean.getPPCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getPPCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getPPCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;

            // JSPS, like the other ids here that have no countBean getter, always hides the badge.
            case "JSPS":
                viewHolder.logo.setBackgroundResource(R.drawable.index_technique);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            // JSXYSP and XWJSXYSP differ: only XWJSXYSP shows the JSXY count badge.
            case "JSXYSP"://技术协议价格建议处理
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_jsxysp_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XWJSXYSP"://技术协议审批
                viewHolder.logo.setBackgroundResource(R.drawable.jsxy_new);
                if (IndexFragment.countBean.getJSXYCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getJSXYCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getJSXYCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;

            case "ZDGCSP"://重大工程审批
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_importance_project_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;

            case "XDKUSP"://询单快速评审
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;

            case "JSXDCX"://技术询单查询
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXDSP"://技术询单评审
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            // The badge is settled before the icon here; they are separate views, so swapping the
            // order changes nothing.
            case "XWZLYY"://质量异议审批
                if (IndexFragment.countBean.getZLYYCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getZLYYCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getZLYYCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                viewHolder.logo.setBackgroundResource(R.drawable.zlyy_new);
                break;

            case "MBGFSP"://免变更费审批
                viewHolder.logo.setBackgroundResource(R.drawable.business_change_new);
                if (IndexFragment.countBean.getMBGCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getMBGCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getMBGCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "TSSP"://特殊审批
                viewHolder.logo.setBackgroundResource(R.drawable.img_tssp_new);
                if (IndexFragment.countBean.getTSSPCount() > 0) {
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getTSSPCount() > 99) {
                        viewHolder.tv_ywqr_count.setText("99+");
                    } else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getTSSPCount()));
                    }
                } else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // The ids from here down to default have no counterpart among
            // BusinessindexAddAdapter's labels and show no badge.
            case "HWXDKS":
                viewHolder.logo.setBackgroundResource(R.drawable.wx_haiwai);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JMDCL":
                viewHolder.logo.setBackgroundResource(R.drawable.wx_jmdcl);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XTGNXG":
                viewHolder.logo.setBackgroundResource(R.drawable.system_fixs_logo);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "XWJSXY":
                viewHolder.logo.setBackgroundResource(R.drawable.technique_approve);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "JSXDLDSP":
                viewHolder.logo.setBackgroundResource(R.drawable.lead_approve);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            default:
                viewHolder.logo.setBackgroundResource(0);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Keeps the row's icon, title and badge views; ButterKnife.bind fills them by id through
     * BusinessindexAddNewAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView tv_ywqr_count;

        public ViewHolder(View v) {
            // Fails with an exception if item_process_reduce lacks any of the three ids the
            // binding requires.
            ButterKnife.bind(this, v);
        }
    }
}
