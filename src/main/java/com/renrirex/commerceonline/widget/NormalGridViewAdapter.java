/*
 * Fills a grid with one cell per entry of a CpztListBean list. Each call to getView inflates
 * item_gv_home_scroll, puts the entry's name into the text view and picks an icon drawable by
 * matching the entry's code against a fixed table. The constructor keeps the list and context by
 * reference. Later changes to that list appear only when the grid asks for its views again.
 * Positions also serve as item ids.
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
public class NormalGridViewAdapter extends BaseAdapter{
    /**
     * Kept by reference, not copied. getCount, getItem and getView all read it directly, so it
     * must not be null.
     */
    public ArrayList<HomeScrollBean.ObjectBean.CpztListBean> al_datas; //数据集合
    public Context context;


    public NormalGridViewAdapter(ArrayList<HomeScrollBean.ObjectBean.CpztListBean> al_datas, Context context) {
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
        // The id is just the position, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never used. Because of this, no
        // text or icon carries over from an earlier cell.
        View view = View.inflate(context, R.layout.item_gv_home_scroll, null);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // The icon is looked up with an id from com.velnevik.email.R, so item_gv_home_scroll must
        // contain a view with that id.
        ImageView ivIcon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);

        HomeScrollBean.ObjectBean.CpztListBean item = al_datas.get(position);
        // Entries with a null name or code are skipped entirely, and the cell keeps the text and
        // icon as inflated. The null check on the code also keeps the string switch from throwing
        // a NullPointerException.
        if (item != null && item.getName() != null && item.getCode() != null) {
            tvName.setText(item.getName());
            // Matching is exact and case-sensitive. An unlisted code such as "rb" sets the name
            // but leaves the icon as inflated.
            switch (item.getCode()) {
                case "RB":
                    ivIcon.setImageResource(R.drawable.index_rb_logo);
                    break;
                case "HB":
                    ivIcon.setImageResource(R.drawable.index_hb_logo);
                    break;
                case "JDB":
                    ivIcon.setImageResource(R.drawable.index_jdb_logo);
                    break;
                case "TZH":
                    ivIcon.setImageResource(R.drawable.index_tzh_logo);
                    break;
                case "XH":
                    ivIcon.setImageResource(R.drawable.index_xh_logo);
                    break;
                case "QCB":
                    ivIcon.setImageResource(R.drawable.index_car_logo);
                    break;
                case "BIDA":
                    ivIcon.setImageResource(R.drawable.index_car_bida);
                    break;
                case "SCQB":
                    ivIcon.setImageResource(R.drawable.index_scqb);
                    break;
                case "LB":
                    ivIcon.setImageResource(R.drawable.index_lb_logo);
                    break;
                case "XQYY":
                    ivIcon.setImageResource(R.drawable.icon_xqyy);
                    break;
                case "GGDHFX":
                    ivIcon.setImageResource(R.drawable.index_ggmk_logo);
                    break;
            }
        }
        return view;
    }
}
