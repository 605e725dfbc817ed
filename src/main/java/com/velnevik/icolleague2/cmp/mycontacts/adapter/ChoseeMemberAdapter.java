/*
 * Shows the names of already-chosen contacts, one item_choosed_hlv row per ContactVo, reusing
 * recycled rows through a ViewHolder kept in the view tag. setData swaps the list and notifies
 * observers right away, so the row strip redraws with the new selection.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.ArrayList;

/**
 * 已选择联系人列表的适配器
 */

public class ChoseeMemberAdapter extends BaseAdapter {
	
	
	private final LayoutInflater inflater;
	
	// 显示数据
    private ArrayList<ContactVo> contactVos = new ArrayList<ContactVo>();
    
    
    private Context mContext = null;
    
    
    public ChoseeMemberAdapter(Context context) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
    
    /**
     * Keeps a reference to the given list, so later changes to that list appear only after another
     * notifyDataSetChanged call.
     */
    public void setData(ArrayList<ContactVo> contactVos){
        this.contactVos = contactVos;
        notifyDataSetChanged();
    }
    
    
	@Override
	public int getCount() {
		return contactVos != null ? contactVos.size() : 0;
	}

	@Override
	public ContactVo getItem(int postion) {
		// Returns null when no list is set; a position beyond the list size still throws
		// IndexOutOfBoundsException.
		return contactVos!= null ? contactVos.get(postion) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.item_choosed_hlv, null);
			holder = new ViewHolder();
			holder.itemName = (TextView) view.findViewById(R.id.chooosed_tv);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Reads contactVos directly, relying on getView being reached only for positions below
		// getCount.
		holder.itemName.setText(contactVos.get(position).getContactName());
		return view;
	}

	
    private static class ViewHolder {
        public TextView itemName;

    }

}
