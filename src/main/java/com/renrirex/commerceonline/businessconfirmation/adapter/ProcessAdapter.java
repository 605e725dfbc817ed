/*
 * Backs a grid of fixed menu entries (GridBean name and number). Each cell shows the name, an icon
 * chosen by exact match on that name, and for some entries a count badge. setList, setCount and
 * setBttxCount each store a value and trigger a redraw. getView recycles cells through a tagged
 * holder and sets icon and badge per name.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.GridBean;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;

public  class ProcessAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so the grid draws nothing before setList is called. setList may
     * replace it with null, which getCount treats as zero cells.
     */
    ArrayList<GridBean> list=new ArrayList<>();
    Activity activity;
    String maxText="99+";
    String count;
    String bttxCount;
    public ProcessAdapter(Activity activity) {
        this.activity=activity;
    }
    /**
     * The caller's list is kept by reference. Later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setList( ArrayList<GridBean> _list) {
        this.list=_list;
        notifyDataSetChanged();
    }
    public void setCount( String _count) {
        this.count=_count;
        notifyDataSetChanged();
    }

    public void setBttxCount( String _bttxCount) {
        this.bttxCount=_bttxCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list!=null)
        {
            return  list.size();
        }
        else
        {
            return 0;
        }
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
        ViewHolder hodler;
        // A new cell is inflated only when no recycled view is given. A recycled cell keeps the
        // icon and badge state of whatever entry it last showed until the switch below resets
        // them.
        if (view==null)
        {
            view= LayoutInflater.from(activity).inflate(R.layout.item_process,viewGroup,false);
            hodler=new ViewHolder(view);
            view.setTag(hodler);
        }
        else
        {
            hodler= (ViewHolder) view.getTag();
        }
        hodler.name.setText(list.get(i).getName());
        // Matching is on the exact label text. A name outside these six cases sets neither icon
        // nor badge, so a recycled cell keeps the old ones.
        switch (list.get(i).getName())
        {
            case "内销订单处理":
                hodler.logo.setBackgroundResource(R.drawable.order_image_new);
                hodler.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "异议快捷处理":
                hodler.logo.setBackgroundResource(R.drawable.icon_sale_after_new);
                hodler.tv_ywqr_count.setVisibility(View.VISIBLE);
                // For badge entries, the number is shown first, then the badge is hidden if the
                // text is exactly "0". For example, "5" shows a badge reading 5, while "0" hides
                // it. A value such as "00" or "" is not equal to "0" and stays visible.
                hodler.tv_ywqr_count.setText(list.get(i).getNumber());
                if (list.get(i).getNumber().equals("0"))
                {
                    hodler.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "外销业务确认":
                hodler.logo.setBackgroundResource(R.drawable.ywgj_tx_new);
                hodler.tv_ywqr_count.setVisibility(View.GONE);
                break;
            case "备妥提醒":
                hodler.logo.setBackgroundResource(R.drawable.ywgj_lldqr_new);
                hodler.tv_ywqr_count.setVisibility(View.VISIBLE);
                hodler.tv_ywqr_count.setText(list.get(i).getNumber());
                // Logs the reminder count each time this cell is drawn, which happens on every
                // redraw.
                LogUtil.showLargeLog("提醒Number="+ list.get(i).getNumber());
                if (list.get(i).getNumber().equals("0"))
                {
                    hodler.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            // Same badge rule as the other count entries. Here the badge is set before the icon,
            // which makes no difference to the result.
            case "催货":
                hodler.tv_ywqr_count.setVisibility(View.VISIBLE);
                hodler.tv_ywqr_count.setText(list.get(i).getNumber());
                hodler.logo.setBackgroundResource(R.drawable.index_cuihuo_new);
                if (list.get(i).getNumber().equals("0"))
                {
                    hodler.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
            case "更多":
                hodler.logo.setBackgroundResource(R.drawable.yw_add);
                hodler.tv_ywqr_count.setVisibility(View.VISIBLE);
                hodler.tv_ywqr_count.setText(list.get(i).getNumber());
                if (list.get(i).getNumber().equals("0"))
                {
                    hodler.tv_ywqr_count.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }
   /**
    * Non-static inner holder whose three views are filled in by the generated
    * ProcessAdapter$ViewHolder_ViewBinding.
    */
   class ViewHolder {
        ImageView logo;
        TextView name;
        TextView tv_ywqr_count;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }





}
