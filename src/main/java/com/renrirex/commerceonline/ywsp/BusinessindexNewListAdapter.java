/*
 * Feeds an AdapterView with one row per function entry of HomeShowListBean. setList swaps in the
 * data and triggers a redraw, and getCount sizes the list. getView inflates or recycles a row,
 * then fills in the entry's name, a pending-count badge and an icon chosen by the entry's function
 * id. Rows are recycled through a ViewHolder kept in the view's tag, so getView rewrites every
 * field the row shows on each call. The activity is held only to get a LayoutInflater.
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
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessindexNewListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setList is called.
     */
    List<HomeShowListBean.ListFunctionListShowBean> list= new ArrayList<>();
    Activity activity;
    public  BusinessindexNewListAdapter(Activity activity){
        this.activity=activity;
    }
    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after another
     * setList or notifyDataSetChanged call; null is allowed and gives zero rows.
     */
    public void setList(List<HomeShowListBean.ListFunctionListShowBean> list){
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
        // A null convertView means no recycled row is available, so a new one is inflated against
        // parent without attaching it, and its holder is stored in the tag; otherwise the holder
        // from the earlier inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_process, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getFunctionName());
            //设置数量
            LogUtil.showLargeLog("todo="+list.get(position).getToDoNum());
            // Only exactly zero hides the badge, and any other value shows it. The text is capped
            // at 99, so 150 shows 99+ and 42 shows 42.
            if (list.get(position).getToDoNum() == 0) {
                holder.tv_ywqr_count.setVisibility(View.GONE);
            } else {
                holder.tv_ywqr_count.setVisibility(View.VISIBLE);
                if(list.get(position).getToDoNum()>99){
                    holder.tv_ywqr_count.setText("99+");
                }else{
                    holder.tv_ywqr_count.setText(list.get(position).getToDoNum() + "");
                }
            }

        // Each known function id picks its icon; the id must be non-null, because a switch on a
        // null String throws NullPointerException.
        switch (list.get(position).getFunctionId()) {
            case "XTGNXG":
                holder.logo.setBackgroundResource(R.drawable.system_fixs_logo);
                break;
            case "JGSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jgsp_new);
                break;
            case "MORE":
                holder.logo.setBackgroundResource(R.drawable.yw_add);
                break;
            case "YWSPHTXG":
                holder.logo.setBackgroundResource(R.drawable.htxgsp);
                break;
            case "JSXDSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                break;
            case "JSXDCX":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                break;
            case "JSPS":
                holder.logo.setBackgroundResource(R.drawable.index_technique);
                break;
            case "ZDGCSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_importance_project_new);
                break;
            case "JSXDLDSP":
                holder.logo.setBackgroundResource(R.drawable.lead_approve);
                break;
            case "JSXYSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_jsxysp_new);
                break;
            case "ZJDMCX":
                holder.logo.setBackgroundResource(R.drawable.all_code);
                break;
            case "MBGFSP":
                holder.logo.setBackgroundResource(R.drawable.business_change_new);
                break;
            case "XWJSXY":
                holder.logo.setBackgroundResource(R.drawable.technique_approve);
                break;
            case "TSSP":
                holder.logo.setBackgroundResource(R.drawable.img_tssp_new);
                break;
            case "CPZSSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_cpzssp_new);
                break;
            case "HWXDKS":
                holder.logo.setBackgroundResource(R.drawable.wx_haiwai);
                break;
            case "JCBHSP":
                holder.logo.setBackgroundResource(R.drawable.img_jzsp_new);
                break;
            case "JMDCL":
                holder.logo.setBackgroundResource(R.drawable.wx_jmdcl);
                break;
            case "XDKUSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                break;
            case "XWZLYY":
                holder.logo.setBackgroundResource(R.drawable.zlyy_new);
                break;
            case "XWJSXYSP":
                holder.logo.setBackgroundResource(R.drawable.jsxy_new);
                break;
            case "KFEVISP":
                holder.logo.setBackgroundResource(R.drawable.icon_kf_evi);
                break;
            case "KFCPRZSP":
                holder.logo.setBackgroundResource(R.drawable.icon_kf_authentication);
                break;
            case "KFCPZSSP":
                holder.logo.setBackgroundResource(R.drawable.icon_kf_give);
                break;
            // Unknown ids clear the background with resource 0, so a recycled row does not keep
            // the icon of the entry it showed before.
            default:
                holder.logo.setBackgroundResource(0);
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's views so getView skips the view lookups when a row is reused;
     * ButterKnife.bind creates the generated binding that fills these fields from the row layout.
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
