/*
 * Lists working circles to choose from, one recycled row per WCSelectBean, showing its name, a
 * lock icon and a selected mark. getView reuses the ViewHolde stored in the row's tag and builds a
 * new row when there is none, and bindData redraws the row from the bean. setData swaps the whole
 * list and redraws.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;

import java.util.List;

public class WCSelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case the list shows no rows.
     */
    private List<WCSelectBean> dataList;
    private LayoutInflater mInflater;

    public WCSelectAdapter(Context context, List<WCSelectBean> list) {
        mContext = context;
        dataList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference, without copying, and redraws at once.
     */
    public void setData(List<WCSelectBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public WCSelectBean getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolde holde;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent.
            convertView = mInflater.inflate(R.layout.wc_sendto_wcselect_list_item, viewGroup, false);
            holde = new ViewHolde(convertView);
        } else {
            holde = (ViewHolde) convertView.getTag();
            // A recycled view without a holder tag is replaced by a freshly inflated row instead
            // of being used as it is.
            if (holde == null) {
                convertView = mInflater.inflate(R.layout.wc_sendto_wcselect_list_item, viewGroup, false);
                holde = new ViewHolde(convertView);
            }
        }
        if (holde != null) {
            holde.bindData(getItem(i));
        }
        return convertView;
    }

    class ViewHolde {
        ImageView head;
        TextView name;
        ImageView lock;
        ImageView selected;

        ViewHolde(View convertView) {
            head = (ImageView) convertView.findViewById(R.id.wc_sendto_workingselect_head_iv);
            name = (TextView) convertView.findViewById(R.id.wc_sendto_workingselect_name_tv);
            lock = (ImageView) convertView.findViewById(R.id.wc_sendto_workingselect_lock_iv);
            selected = (ImageView) convertView.findViewById(R.id.wc_sendto_workingselect_select_iv);
            // The holder stores itself in the row's tag, which is what getView reads back when the
            // row is reused.
            convertView.setTag(this);
        }

        void bindData(WCSelectBean wcBean) {
            // A null bean leaves the row as it was last drawn.
            if (wcBean == null) {
                return;
            }
            // Both icons are hidden first, so a recycled row shows neither unless this bean needs
            // it.
            lock.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);
            // Every name other than this exact string shows the lock, and so does a null name.
            if(!"全体成员".equals(wcBean.wcName)){
                lock.setVisibility(View.VISIBLE);
            }
            name.setText(wcBean.wcName);
            if (wcBean.isSelected) {
                selected.setImageResource(R.drawable.wc_selectto_wcselected);
                selected.setVisibility(View.VISIBLE);
            }
        }

    }
}
