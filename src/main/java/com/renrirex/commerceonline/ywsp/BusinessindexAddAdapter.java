/*
 * Adapts a list of label strings for an AdapterView, drawing each row as the label text, an icon
 * picked by the exact label and, for some labels, a count badge. Counts are read from the static
 * IndexFragment.countBean at the moment a row is bound. A badge therefore changes only when its
 * row is redrawn, for example after setList, which swaps the list and calls notifyDataSetChanged.
 * Row views are recycled, and their view lookups are cached in a ViewHolder kept as the view tag.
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

public class BusinessindexAddAdapter extends BaseAdapter {

    /**
     * The list starts empty rather than null, but setList can still store null, which getCount
     * reports as zero rows.
     */
    ArrayList<String> list = new ArrayList<>();

    /**
     * The activity serves only as the LayoutInflater context for new rows.
     */
    public BusinessindexAddAdapter(Activity activity) {
        this.activity = activity;
    }

    Activity activity;

    /**
     * Keeps the caller's list object itself rather than a copy, then asks the view to rebuild its
     * visible rows, which also rereads the badge counts.
     */
    public void setList(ArrayList<String> list) {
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
        // A new row view is inflated without being attached to parent and gets its ViewHolder as
        // its tag. A recycled view hands back the holder it was given, so view lookups happen once
        // per row view. A recycled view keeps the icon and badge of the label it showed before, so
        // the cases below set them again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_process_second, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(list.get(position));

        // A String switch compares with equals, so a label must match its case text exactly. An
        // unmatched label falls to default, which leaves the logo background and the badge as they
        // were.
        switch (list.get(position)){
            case "决策备货审批":
                viewHolder.logo.setBackgroundResource(R.drawable.img_jzsp_new);
                // Every counted case uses the same badge rule: a count above 0 shows the badge,
                // and a count above 99 is capped in the text. For example, 7 shows "7", 99 shows
                // "99" and 100 shows "99+", while 0 or a negative count hides the badge.
                if (IndexFragment.countBean.getJCBHCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getJCBHCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getJCBHCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // This entry never shows a badge, only the add icon.
            case "更多":
                viewHolder.logo.setBackgroundResource(R.drawable.yw_add);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "价格报批":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_jgsp_new);
                if (IndexFragment.countBean.getBPCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getBPCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getBPCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "产品赠送审批":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_cpzssp_new);
                if (IndexFragment.countBean.getPPCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getPPCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getPPCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;

            // Labels without a count in countBean hide the badge explicitly, so a recycled row
            // does not keep the badge of its earlier label.
            case "技术协议价格建议处理":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_jsxysp_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "技术协议审批":
                viewHolder.logo.setBackgroundResource(R.drawable.jsxy_new);
                if (IndexFragment.countBean.getJSXYCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getJSXYCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getJSXYCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;

            case "重大工程审批":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_importance_project_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;

            case "询单快速评审":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_key_project_special_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;

            case "技术询单查询":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_key_project__new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "技术询单评审":
                viewHolder.logo.setBackgroundResource(R.drawable.ywsp_key_project_new);
                viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "质量异议审批":
                // Here the badge is set before the icon; the two touch different views, so the
                // order has no effect.
                if (IndexFragment.countBean.getZLYYCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getZLYYCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getZLYYCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                viewHolder.logo.setBackgroundResource(R.drawable.zlyy_new);
                break;

            case "免变更费审批":
                viewHolder.logo.setBackgroundResource(R.drawable.business_change_new);
                if (IndexFragment.countBean.getMBGCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getMBGCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getMBGCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "特殊审批":
                viewHolder.logo.setBackgroundResource(R.drawable.img_tssp_new);
                if (IndexFragment.countBean.getTSSPCount()>0){
                    viewHolder.tv_ywqr_count.setVisibility(View.VISIBLE);
                    if (IndexFragment.countBean.getTSSPCount()>99){
                        viewHolder.tv_ywqr_count.setText("99+");
                    }else {
                        viewHolder.tv_ywqr_count.setText(String.valueOf(IndexFragment.countBean.getTSSPCount()));
                    }
                }else {
                    viewHolder.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds the three views of one row so getView need not search for them again. ButterKnife.bind
     * fills the fields by id through BusinessindexAddAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView tv_ywqr_count;

        public ViewHolder(View v) {
            // Throws if the inflated layout lacks one of the required ids, so item_process_second
            // must contain all three.
            ButterKnife.bind(this, v);
        }
    }
}
