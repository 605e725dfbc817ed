/*
 * Fills a grid with one cell per entry of a BocListBean list and uses the same item_gv_home_scroll
 * layout as NormalGridViewAdapter. Each call to getView inflates a new cell, shows the entry's
 * name and picks an icon by matching the entry's code. The code table here covers mostly "BOC-"
 * prefixed codes, plus a few others. The list and context come from the constructor and are kept
 * by reference. Positions double as item ids.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bean.HomeScrollBean;

import java.util.ArrayList;

/**
 * 普通GridView适配器
 */
public class NormalGridViewBOCAdapter extends BaseAdapter{
    /**
     * Shared by reference with the caller. It must be non-null for getCount and getView to work.
     */
    public ArrayList<HomeScrollBean.ObjectBean.BocListBean> al_datas; //数据集合
    public Context context;


    public NormalGridViewBOCAdapter(ArrayList<HomeScrollBean.ObjectBean.BocListBean> al_datas, Context context) {
        this.al_datas = al_datas;
        this.context = context;
    }



    @Override
    public int getCount() {
        return 	al_datas.size();
    }

    @Override
    public Object getItem(int position) {
        return al_datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view recycling: convertView is ignored and every call builds a new cell, so no icon
        // is left over from a previous entry.
        View view = View.inflate(context, R.layout.item_gv_home_scroll, null);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // The icon id comes from com.velnevik.email.R, so the shared item layout must hold a view
        // with that id.
        ImageView ivIcon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);

        //设置数据
        HomeScrollBean.ObjectBean.BocListBean item = al_datas.get(position);
        // A null entry, name or code leaves the cell as inflated. Checking the code first also
        // prevents a NullPointerException in the string switch.
        if (item != null && item.getName() != null && item.getCode() != null) {
            tvName.setText(item.getName());
            // Codes must match exactly, including the "BOC-" prefix and case. For example,
            // "BOC-ZZJG" selects index_boc_zzjg, while "boc-zzjg" matches nothing and keeps the
            // inflated icon.
            switch (item.getCode()) {
                case "BOC-ZZJG":
                    ivIcon.setImageResource(R.drawable.index_boc_zzjg);
                    break;
                case "BOC-YGZS":
                    ivIcon.setImageResource(R.drawable.index_boc_ygzs);
                    break;
                case "BOC-ZJGL":
                    ivIcon.setImageResource(R.drawable.index_boc_zjgl);
                    break;
                case "BOC-FKGL":
                    ivIcon.setImageResource(R.drawable.index_boc_fkgl);
                    break;
                case "BOC-LLFX":
                    ivIcon.setImageResource(R.drawable.index_boc_llfx);
                    break;
                case "BOC-KPIKH":
                    ivIcon.setImageResource(R.drawable.index_boc_kpi);
                    break;
                case "BOC-YYFX":
                    ivIcon.setImageResource(R.drawable.index_boc_yyfx);
                    break;
                case "BOC-SXZB":
                    ivIcon.setImageResource(R.drawable.index_boc_sxzb);
                    break;
                case "BOC-QYZX":
                    ivIcon.setImageResource(R.drawable.index_boc_qyzx);
                    break;
                case "BOC-DBFX":
                    ivIcon.setImageResource(R.drawable.index_boc_dbfx);
                    break;
                case "BOCCXY":
                    ivIcon.setImageResource(R.drawable.index_boc_cxy);
                    break;
                // Uses the same index_scqb drawable that NormalGridViewAdapter shows for the code
                // "SCQB".
                case "SCQB":
                    ivIcon.setImageResource(R.drawable.index_scqb);
                    break;
                case "SYWLGL":
                    ivIcon.setImageResource(R.drawable.index_boc_wlgl);
                    break;
                case "DSP":
                    ivIcon.setImageResource(R.drawable.index_boc_dsp);
                    break;
            }
        }

        return view;
    }
}
