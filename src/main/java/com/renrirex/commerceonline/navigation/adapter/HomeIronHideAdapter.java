package com.renrirex.commerceonline.navigation.adapter;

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

/**
 * A grid of home-screen functions. functionId picks the icon, while an unknown id gets no icon and
 * hides the side label and the email badge.
 */
public class HomeIronHideAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Starts empty, not null. setList may still pass null, which getCount treats as zero rows.
     */
    List<HomeShowListBean.ListFunctionListHideBean> list = new ArrayList<>();
    int emailCount = 0;
    /**
     * eCount only carries the badge text for the current bind.
     */
    String eCount = "";

    public HomeIronHideAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<HomeShowListBean.ListFunctionListHideBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Redraws so the EMAIL cell's badge shows the new count.
     */
    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        HomeGridHolder holder;
        if (convertView == null) {
            // Inflated against parent but not attached, so the grid's layout params apply to the
            // cell.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_grid, parent, false);
            holder = new HomeGridHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (HomeGridHolder) convertView.getTag();
        // A switch on a String throws NullPointerException if getFunctionId() returns null.
        switch (list.get(position).getFunctionId()) {
            case "JGZC":
                holder.logo.setBackgroundResource(R.drawable.index_jgzc);
                break;
            case "JKH":
                holder.logo.setBackgroundResource(R.drawable.index_jkh);
                break;
            case "XQBY":
                holder.logo.setBackgroundResource(R.drawable.index_complain);
                break;
            case "YAGZ":
                holder.logo.setBackgroundResource(R.drawable.index_follow);
                break;
            case "CJMX":
                holder.logo.setBackgroundResource(R.drawable.index_deal);
                break;
            case "QYBZ":
                holder.logo.setBackgroundResource(R.drawable.index_company);
                break;
            case "BSIZS":
                holder.logo.setBackgroundResource(R.drawable.index_bsi);
                break;
            case "JYJK":
                holder.logo.setBackgroundResource(R.drawable.index_business);
                break;
            case "CJG":
                holder.logo.setBackgroundResource(R.drawable.index_check_price);
                break;
            case "HCDJ":
                holder.logo.setBackgroundResource(R.drawable.index_hc_check);
                break;
            case "YHTRB":
                holder.logo.setBackgroundResource(R.drawable.index_daily);
                break;
            case "MXCP":
                holder.logo.setBackgroundResource(R.drawable.index_star_goods);
                break;
            case "CXCG":
                holder.logo.setBackgroundResource(R.drawable.index_cxcg);
                break;
            case "EVIGL":
                holder.logo.setBackgroundResource(R.drawable.evi_logo);
                break;
            case "YYCL":
                holder.logo.setBackgroundResource(R.drawable.objection_handling);
                break;
            // "TEST" reuses the CJG icon.
            case "TEST":
                holder.logo.setBackgroundResource(R.drawable.index_check_price);
                break;
            case "WDGYL":
                holder.logo.setBackgroundResource(R.drawable.sy_wdgyl);
                break;
            case "JDAL":
                holder.logo.setBackgroundResource(R.drawable.index_case);
                break;
            case "GJBOC":
                holder.logo.setBackgroundResource(R.drawable.main_boc);
                break;
            case "EMAIL":
                holder.logo.setBackgroundResource(R.drawable.index_email);

                // The badge shows only for a positive count, and the text is capped: 5 shows "5"
                // and 100 shows "99+". Zero or a negative count hides it.
                if (emailCount > 0) {
                    holder.tv_email_count.setVisibility(View.VISIBLE);
                    if (emailCount > 99)
                        eCount = "99+";
                    else
                        eCount = String.valueOf(emailCount);
                    holder.tv_email_count.setText(eCount);
                } else
                    holder.tv_email_count.setVisibility(View.GONE);
                break;
            case "YXWL":
                holder.logo.setBackgroundResource(R.drawable.sy_yx);
                break;
            case "QD":
                holder.logo.setBackgroundResource(R.drawable.sy_qd);
                break;
            case "TXL":
                holder.logo.setBackgroundResource(R.drawable.sy_txl);
                break;
            case "CXN":
                holder.logo.setBackgroundResource(R.drawable.sy_cbq);
                break;
            case "CBM":
                holder.logo.setBackgroundResource(R.drawable.index_check_face);
                break;
            case "CWL":
                holder.logo.setBackgroundResource(R.drawable.check_logistics);
                break;
            //合同查询
            case "CHT":
                holder.logo.setBackgroundResource(R.drawable.sy_htcx);
                break;
            case "342":
                holder.logo.setBackgroundResource(R.drawable.sy_xhzy);
                break;
            case "XGN":

                holder.logo.setBackgroundResource(R.drawable.sy_xgn);
                break;
            //扫一扫
            case "SYS":
                holder.logo.setBackgroundResource(R.drawable.scan_icon);
                break;
            case "HCSQ":

                holder.logo.setBackgroundResource(R.drawable.sy_wsq);
                break;
            case "JZFL":

                holder.logo.setBackgroundResource(R.drawable.main_shunt);
                break;
            case "QCBRZ":
                holder.logo.setBackgroundResource(R.drawable.main_confrim);
                break;
            case "SYDTYB":
                holder.logo.setBackgroundResource(R.drawable.dtyb);
                break;
            case "LXRWJGL":
                holder.logo.setBackgroundResource(R.drawable.index_feedback);
                break;
            case "BGHXC":
                holder.logo.setBackgroundResource(R.drawable.index_select);
                break;
            case "SYLLFX":
                holder.logo.setBackgroundResource(R.drawable.main_lljx);
                break;
            case "CGQG":
                holder.logo.setBackgroundResource(R.drawable.icon_iron);
                break;
            case "SYXTB":
                holder.logo.setBackgroundResource(R.drawable.index_other_yihuyibiao);
                break;
            default:
                holder.tv_email_count.setVisibility(View.GONE);
                holder.side.setVisibility(View.GONE);
                break;

        }
        // The name is set for every id, unknown ones included.
        holder.name.setText(list.get(position).getFunctionName());
        return convertView;
    }

    /**
     * Holds the four views of item_home_grid. ButterKnife binds them once per inflated cell, and
     * the holder is then reused through the view tag.
     */
    class HomeGridHolder {
        @BindView(R.id.iv_item_home_logo)
        ImageView logo;
        @BindView(R.id.tv_item_home_name)
        TextView name;
        @BindView(R.id.tv_item_side_activity)
        TextView side;
        @BindView(R.id.tv_email_count)
        TextView tv_email_count;

        public HomeGridHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
