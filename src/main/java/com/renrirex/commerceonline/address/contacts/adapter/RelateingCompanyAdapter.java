/*
 * Shows companies as rows with a name and a checkbox image, and lets the user toggle each
 * company's selection in place. The selected flag lives on each CompanyInfo in the adapter's list,
 * so it survives row recycling and can be read back from that list.
 */
package com.renrirex.commerceonline.address.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.entity.CompanyInfo;
import com.renrirex.commerceonline.core.BaseListAdapter;

import java.util.List;

public class RelateingCompanyAdapter extends BaseListAdapter {

	public RelateingCompanyAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;  
		if(convertView==null){
			viewHolder=new ViewHolder();  
			convertView=LayoutInflater.from(context).inflate(R.layout.contacts_relating_company_item,null);
			viewHolder.iv_relating_company = (ImageView) convertView.findViewById(R.id.iv_relating_company);
			viewHolder.tv_company= (TextView) convertView.findViewById(R.id.tv_company);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final CompanyInfo info = (CompanyInfo) dataList.get(position);
		viewHolder.tv_company.setText(info.getName());
		// The drawable is set on every bind, because a recycled view may still show the previous
		// item's state.
		if(info.isSelected()){
         	viewHolder.iv_relating_company.setBackgroundResource(R.drawable.checkbox_on);
         }else{
         	viewHolder.iv_relating_company.setBackgroundResource(R.drawable.checkbox_off);
         }
		
		viewHolder.iv_relating_company.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag on the captured item, then calls notifyDataSetChanged so that
				// getView redraws the checkbox from the new state instead of changing the image
				// directly.
				if(info.isSelected()){
					info.setSelected(false);
                }else{
                	info.setSelected(true);
                }
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	public class ViewHolder{
		TextView tv_company;
		ImageView iv_relating_company;
	}
}
