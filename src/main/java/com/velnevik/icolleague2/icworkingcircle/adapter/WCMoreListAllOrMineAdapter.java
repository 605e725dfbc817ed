/*
 * Lists circles with a name and a button whose label and background follow the join state: apply,
 * quit or apply again. An entry with wcId 0 hides the button and shows no icon. Other entries show
 * the private icon when permissionType isn't 1. A button click passes the position and the bean at
 * that position to the listener given in the constructor.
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

public class WCMoreListAllOrMineAdapter extends BaseAdapter {

	private Context mContext ;
	private LayoutInflater mInflater ;
	private List<WCSelectBean> dataList ;
	private WCAdapterItemOperate mListener ;
	
	public WCMoreListAllOrMineAdapter(Context context,List<WCSelectBean> dataList,WCAdapterItemOperate listener) {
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
		// Reads the size directly, so the list given to the constructor or setData must not be
		// null.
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
			// Set on every bind so the captured position matches the row. getItem is read again at
			// click time, so it returns the bean at that index when clicked.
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
			// Visibility is restored first because a recycled view may come from a wcId 0 row
			// where the button was hidden.
			quit.setVisibility(View.VISIBLE);
			if (bean.wcId == 0) {
				quit.setVisibility(View.GONE);
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.wc_private_wc_icon);
        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        		name.setCompoundDrawables(null, null, null, null);
			} else {
				// Any permissionType other than 1 shows the private icon right of the name; the
				// bounds must be set for setCompoundDrawables to draw it.
				if(bean.permissionType != 1){
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.wc_private_wc_icon);
	        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        		name.setCompoundDrawables(null, null, drawable, null);
				}else{
					// Cleared so a recycled row doesn't keep the icon from a private circle.
					name.setCompoundDrawables(null, null, null, null);
				}
			}
			name.setText(bean.wcName);
			quit.setBackgroundResource(R.drawable.wc_wclist_quit_selector);
			// isJoin 0 shows the apply label and 1 shows quit, each with its own background. Any
			// other value, for example 2, shows the apply-again label on the apply background.
			if (bean.isJoin == 0) {
				quit.setText(mContext.getResources().getString(R.string.wc_more_list_apply));
				quit.setBackgroundResource(R.drawable.wc_wclist_apply_selector);
				
			} else if(bean.isJoin ==1){
				quit.setText(mContext.getResources().getString(R.string.wc_more_list_quit));
				quit.setBackgroundResource(R.drawable.wc_wclist_quit_selector);
			}else{
				quit.setText(mContext.getResources().getString(R.string.wc_more_list_apply_again));
				quit.setBackgroundResource(R.drawable.wc_wclist_apply_selector);
			}
		}
	}

}
