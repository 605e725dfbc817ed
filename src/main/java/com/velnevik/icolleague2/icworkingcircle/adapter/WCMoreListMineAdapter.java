/*
 * Lists circles in the same row layout as the all-or-mine list. Here the button and icon depend on
 * the row position, not on bean fields. Row 0 never shows the button or an icon. Later rows show
 * the button, plus the private icon when permissionType isn't 1. The button's text and background
 * are never set here, so they come from the layout, and clicks forward the position and bean to
 * the constructor's listener.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;

import java.util.List;

public class WCMoreListMineAdapter extends BaseAdapter {

	private Context mContext ;
	private LayoutInflater mInflater ;
	private List<WCSelectBean> dataList ;
	private WCAdapterItemOperate mListener ;
	
	public WCMoreListMineAdapter(Context context,List<WCSelectBean> dataList,WCAdapterItemOperate listener) {
		this.mContext = context ;
		this.dataList = dataList ;
		this.mInflater = LayoutInflater.from(context) ;
		this.mListener = listener ;
	}
	public void setData(List<WCSelectBean> dataList){
		this.dataList = dataList ;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Reads the size directly, so the list must not be null.
		return dataList.size();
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
		ViewHolde holde = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wc_more_list_item,parent, false);
			holde = new ViewHolde(convertView);
		} else {
			holde = (ViewHolde) convertView.getTag();
			// A recycled view without a holder tag is replaced by a freshly inflated one.
			if (holde == null) {
				convertView = mInflater.inflate(R.layout.wc_more_list_item, parent, false);
				holde = new ViewHolde(convertView);
			}
		}
		if (holde != null){
			holde.bindData(getItem(position),position);
			// Set on every bind so the click uses this row's position; the bean is fetched again
			// when the click happens.
			holde.quit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener!=null){
						mListener.operate(position, getItem(position));
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolde {

		ImageView head;
		TextView name;
		Button quit;

		ViewHolde(View view) {
			head = (ImageView) view.findViewById(R.id.wc_more_list_head_iv);
			name = (TextView) view.findViewById(R.id.wc_more_list_wcname_tv);
			quit = (Button) view.findViewById(R.id.wc_more_list_quit_btn);
			view.setTag(this);
		}

		void bindData(WCSelectBean bean,int position) {
			if (bean == null) {
				return;
			}
			// Only position 0 takes the else branch, whatever the bean holds; with three rows,
			// rows 1 and 2 get the button.
			if(position > 0){
				// Visibility is restored because a view recycled from row 0 arrives with the
				// button hidden.
				quit.setVisibility(View.VISIBLE);
				if(bean.permissionType != 1){
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.wc_private_wc_icon);
	        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        		name.setCompoundDrawables(null, null, drawable, null);
				}else{
					// Cleared so a view recycled from a private row doesn't keep its icon.
					name.setCompoundDrawables(null, null, null, null);
				}
			}else{
				//我的公共圈子
				quit.setVisibility(View.GONE);
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.wc_private_wc_icon);
        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        		// Row 0 always shows the name without an icon, whatever its permissionType is.
        		name.setCompoundDrawables(null, null, null, null);
			}
			name.setText(bean.wcName);
		}
	}

}
