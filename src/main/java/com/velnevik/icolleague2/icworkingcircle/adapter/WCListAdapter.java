/*
 * Lists circle entries, showing each name, an unread marker and, for entries with a positive id, a
 * member button and a private icon where permissionType isn't 1. A click on the member button
 * builds an Intent for the settings screen carrying the circle id and name. The Intent is handed
 * to the operate callback with the position and two fixed numbers instead of being started here,
 * and nothing happens when no callback is set.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSettingInfoActivity;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;

import java.util.ArrayList;
import java.util.List;

public class WCListAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount
	 * treats null as zero rows.
	 */
	private List<WCSelectBean> dataList= new ArrayList<WCSelectBean>();
    private LayoutInflater mInflater;
    private Context context;
    private WCAdapterItemOperate wcAdapterItemOperate;
    
    
    public WCListAdapter(Context context, List<WCSelectBean> dataList){
    	this.context = context;
    	this.dataList = dataList;
    	this.mInflater = LayoutInflater.from(context);
    }
    
	public void setWcAdapterItemOperate(WCAdapterItemOperate wcAdapterItemOperate) {
		this.wcAdapterItemOperate = wcAdapterItemOperate;
	}

	public void setDataList(List<WCSelectBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return null == dataList ? 0 : dataList.size();
	}

	@Override
	public WCSelectBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holde = null ;
        if (convertView == null){
        	convertView = mInflater.inflate(R.layout.wc_list_item,null);
        	holde = new ViewHolde();
        	holde.mWCName = (TextView)convertView.findViewById(R.id.wc_name_tv);
        	holde.mWCMember = (ImageView)convertView.findViewById(R.id.wc_menber_iv);
			holde.mWCNameShape = (TextView)convertView.findViewById(R.id.wc_name_tv_shape);
			
        	convertView.setTag(holde);
        }else{
        	holde = (ViewHolde) convertView.getTag();
        }
        // An id of zero or less hides the member button and clears the icon. For example, wcId 0
        // gives a plain name row.
        if(getItem(position).wcId > 0){
        	holde.mWCMember.setVisibility(View.VISIBLE);
        	// Any permissionType other than 1 gets the private icon to the right of the name.
        	// setBounds is required because setCompoundDrawables draws with the drawable's own
        	// bounds.
        	if(getItem(position).permissionType != 1){
        		Drawable drawable= context.getResources().getDrawable(R.drawable.wc_private_wc_icon);
        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        		holde.mWCName.setCompoundDrawables(null, null, drawable,null);
        	}else{
        		holde.mWCName.setCompoundDrawables(null, null, null, null);
        	}
        	
        }else{
        	// Cleared explicitly so a recycled view doesn't keep an icon from an earlier row.
        	holde.mWCName.setCompoundDrawables(null, null, null, null);
        	holde.mWCMember.setVisibility(View.GONE);
        }
        
        // The marker shows for any unReadCount above zero and is hidden otherwise, which also
        // resets recycled rows.
        if(getItem(position).unReadCount > 0){
        	holde.mWCNameShape.setVisibility(View.VISIBLE);
        }else{
        	holde.mWCNameShape.setVisibility(View.GONE);
        }
        holde.mWCName.setText(getItem(position).wcName);
    	//提供修改圈子名称和成员的管理
        holde.mWCMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WCSettingInfoActivity.class);
				intent.putExtra("wcId", getItem(position).wcId);
				intent.putExtra("wcName", getItem(position).wcName);
		        if (wcAdapterItemOperate != null) {
		        	// The Intent is not started here; the callback receives it together with the
		        	// position and the two literal values.
		        	wcAdapterItemOperate.operate(position, 17, intent, 506);
				}
			}
        });
		return convertView;
	}

	class ViewHolde{
		TextView mWCName;
		ImageView mWCMember;
		TextView mWCNameShape;
	}
}
