/*
 * Reports a row count from a contact list and inflates select_hlist_item rows, keeping the icon
 * view in a tagged holder for reuse. Rows are not bound to any contact, and getItem returns the
 * position itself rather than a ContactVo.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.List;

public class HListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactVo> mDataList;

    public HListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list without notifying, so the caller must call notifyDataSetChanged to see the
     * change.
     */
    public void setData(List<ContactVo> data){
       this.mDataList = data;
    }
    @Override
    public int getCount() {
        return mDataList!=null?mDataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root's XML layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_hlist_item, null);
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.select_iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the icon view, found once for each inflated row.
     */
    static class ViewHolder {
        ImageView iconIv;
        Button nameBtn;
    }
}
