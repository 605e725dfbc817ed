/*
 * Feeds a list widget with function entries, showing each entry's name, an icon picked by its
 * function id and a red to-do badge taken from the entry's own to-do number. setList keeps the
 * given list as it is, including any "MORE" entries, and refreshes. getView then draws each row
 * from that list, reusing each row's ViewHolder through the view tag. The setters for count,
 * bttxCount and the YYCL count store a string and trigger a refresh.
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
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProcessNewListAdapter extends BaseAdapter {
    Activity activity;
    List<HomeShowListBean.ListFunctionListShowBean> list = new ArrayList<>();
    /**
     * Badge text used in place of any number above 99.
     */
    String maxText = "99+";
    String count;
    String bttxCount;
    String yyclCOunt;

    public ProcessNewListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<HomeShowListBean.ListFunctionListShowBean> list) {
        // The list is kept by reference, so later changes the caller makes to it show after the
        // next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCount(String count) {
        this.count = count;
        notifyDataSetChanged();
    }

    //主页红色角标，大于99直接显示99+，小于等于显示真实数字
    public void setBttxCount(String bttxCount) {
        // Null is read as zero. Any other value must be a decimal integer, or Integer.parseInt
        // throws before anything is stored. For example, "150" is stored as "99+", while "99" and
        // "7" stay as given.
        if (bttxCount == null) {
            bttxCount = "0";
        }
        if (Integer.parseInt(bttxCount) > 99) {
            bttxCount = maxText;
        }
        this.bttxCount = bttxCount;
        notifyDataSetChanged();
    }

    public void setYYclCount(String yyclCount) {
        this.yyclCOunt = yyclCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setList may store null, and getCount then reports no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and its holder is stored
        // in the tag. A reused row gets its holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_process, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getFunctionName());
        LogUtil.showLargeLog("todo=" + list.get(i).getToDoNum());
        // Both branches set visibility, so a reused row never keeps the previous entry's badge. A
        // value of 0 hides it, 1 to 99 show the number and above 99 shows "99+". For example, 5
        // shows "5" and 120 shows "99+".
        if (list.get(i).getToDoNum() == 0) {
            holder.tv_ywqr_count.setVisibility(View.GONE);
        } else {
            holder.tv_ywqr_count.setVisibility(View.VISIBLE);
            if (list.get(i).getToDoNum() > 99) {
                holder.tv_ywqr_count.setText(maxText);
            } else {
                holder.tv_ywqr_count.setText(String.valueOf(list.get(i).getToDoNum()));
            }
        }
        // A String switch calls hashCode, so a null function id throws here. Each listed id only
        // sets the logo background, because the badge was handled above.
        switch (list.get(i).getFunctionId()) {
            case "JSXDCX":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                break;
            case "JSXDSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                break;
            case "NXDDCL":
                holder.logo.setBackgroundResource(R.drawable.order_image_new);
                break;
            case "XDCS":
                holder.logo.setBackgroundResource(R.drawable.wx_xdcs);
                break;
            case "XDQR":
                holder.logo.setBackgroundResource(R.drawable.wx_xdqr);
                break;
            case "LLDQR":
                holder.logo.setBackgroundResource(R.drawable.wx_lldqr);
                break;
            case "WXYWQR":
                holder.logo.setBackgroundResource(R.drawable.ywgj_tx_new);
                break;
            case "BTTX":
                holder.logo.setBackgroundResource(R.drawable.ywgj_lldqr_new);
                break;
            case "YJCH":
                holder.logo.setBackgroundResource(R.drawable.index_cuihuo_new);
                break;
            case "JSPS":
                holder.logo.setBackgroundResource(R.drawable.index_technique);
                break;
            case "XDKUSP":
                holder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                break;
            case "HTQR":
                holder.logo.setBackgroundResource(R.drawable.wx_htqr);
                break;
            case "YYCL":
                holder.logo.setBackgroundResource(R.drawable.wx_yycl);
                break;
            case "YYKJCL":
                holder.logo.setBackgroundResource(R.drawable.icon_sale_after_new);
                break;
            case "YWSPZLFX":
                holder.logo.setBackgroundResource(R.drawable.icon_ywspzlfx);
                break;
            case "MORE":
                holder.logo.setBackgroundResource(R.drawable.yw_add);
                break;
            case "KFCPZS":
                holder.logo.setBackgroundResource(R.drawable.icon_index_product_gift2);
                break;
            case "KFZFHD":
                holder.logo.setBackgroundResource(R.drawable.icon_index_visit_activities2);
                break;
            case "KFCPRZ":
                holder.logo.setBackgroundResource(R.drawable.icon_index_product_certification2);
                break;
            case "JMDCL":
                holder.logo.setBackgroundResource(R.drawable.wx_jmdcl);
                break;
            case "KFZHDB":
                holder.logo.setBackgroundResource(R.drawable.icon_handler_wait_task);
                break;
            case "KFEVI":
                holder.logo.setBackgroundResource(R.drawable.icon_index_evi2);
            default:
                break;
        }
        return view;
    }

    /**
     * Holds the three views of one row so a reused row can be refilled without new lookups.
     * ButterKnife.bind fills the annotated fields.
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
