/*
 * Supplies grid cells for a list of member beans, and an admin flag adds two trailing action cells
 * after the members. getCount and getItem follow the same layout: positions below the list size
 * return beans and later positions return null. getView turns a null item at index size into an
 * add cell and the one after it into a delete cell. The show-delete flag decides whether non-admin
 * members show the checkmark image, and a click on it passes the position and bean to the
 * registered operate listener. setItemSize sets square cell dimensions, which getView applies to
 * each view it returns.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMemberBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WCInfoMemberAdapter extends BaseAdapter {

	private Context context;
	private List<WCMemberBean> dataList;
    private LayoutInflater mInflater;
	/**
	 * Cell side length in pixels. It stays zero until setItemSize runs; until then the params
	 * built in the constructor fill the parent on both axes.
	 */
	private int mItemSize;
	private android.widget.AbsListView.LayoutParams mItemLayoutParams;
	private boolean isAdmin;
    private boolean isShowDelete ;
    private WCAdapterItemOperate mListener;

	public WCInfoMemberAdapter(Context context, List<WCMemberBean> dataList) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		// This inflater from the system service replaces the one from LayoutInflater.from set two
		// lines above.
		this.mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setDataList(List<WCMemberBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so a change appears only on the next refresh, such as
	 * setDataList or isShowDelete.
	 */
	public void isAdmin(boolean isAdmin){
		this.isAdmin = isAdmin;
	}
	public boolean getIsAdmin(){
		return isAdmin;
	}
    public void isShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }
    public boolean getIsShowDelete(){
        return isShowDelete;
    }
    public void setICWCDeleteMemberListener(WCAdapterItemOperate listener){
        mListener = listener;
    }
	@Override
	public int getCount() {
		if (dataList != null) {
			dataList.size();
		}
		int count = 0;
		// A null or empty list gives zero cells even for an admin, so the action cells need at
		// least one member. With three members and admin the count is 5; without admin it is 3.
		if (dataList != null && dataList.size() > 0) {
			count = dataList.size();
			//添加和删除按钮
			if(isAdmin){
				count = dataList.size() + 2;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// For an admin, positions at or past the list size are the action cells and yield null.
		// Without admin, dataList.get is reached for every position, so callers must stay below
		// getCount.
		if(isAdmin){
			if (position<dataList.size()) {
                return dataList.get(position);
            }else{
                return null;
            }
		}else {
			return dataList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holde = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wc_info_member_gridview_item,
					parent, false);
			holde = new ViewHolde(convertView);
		} else {
			holde = (ViewHolde) convertView.getTag();
			// A recycled view without a holder tag is not reused; a fresh one is inflated instead.
			if (holde == null) {
				convertView = mInflater.inflate(
						R.layout.wc_info_member_gridview_item, parent, false);
				holde = new ViewHolde(convertView);
			}
		}
		if (holde != null){
			final Object obj = getItem(position);
            if (null != obj) {
                if (obj instanceof WCMemberBean) {
                    holde.bindData((WCMemberBean) obj);
                }
            }else{
				// A null item only comes from the admin extras. With 3 members, position 3 becomes
				// the add cell and position 4 the delete cell.
				if(position==dataList.size()){
				    //添加
                    holde.onAddMemberOrDeleteMember(R.drawable.wc_settinginfo_add_member_selector);
				}else{
				    //删除
                    holde.onAddMemberOrDeleteMember(R.drawable.wc_settinginfo_delete_member_selector);
				}
			}
            // Set again on every bind so the captured position and obj match this cell. The null
            // check keeps the add and delete cells from reaching operate.
            holde.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!= null && obj != null) {
                        mListener.operate(position, obj);
                    }
                }
            });
        }
		AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView
				.getLayoutParams();
		// Only the height is compared with mItemSize. When it differs, the stored params are
		// applied, and these match the parent until setItemSize builds a square.
		if (param.height != mItemSize) {
			convertView.setLayoutParams(mItemLayoutParams);
		}
		return convertView;
	}

	public void setItemSize(int itemSize) {
		// An unchanged size returns early, so repeated calls cause no refresh.
		if (mItemSize == itemSize) {
			return;
		}
		mItemSize = itemSize;
		mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
		notifyDataSetChanged();
	}

	class ViewHolde {
		ImageView image;
        ImageView delete ;
		TextView name ;
		RelativeLayout admin;
		ViewHolde(View view) {
			image = (ImageView) view.findViewById(R.id.image_iv);
            name = (TextView) view.findViewById(R.id.wc_info_member_gridview_item_name_tv);
            admin = (RelativeLayout)view.findViewById(R.id.wc_info_member_gridview_item_admin_layout);
            delete = (ImageView) view.findViewById(R.id.checkmark_iv);
			view.setTag(this);
		}

		void bindData(WCMemberBean bean) {
            // Badge and checkmark are hidden first because a recycled view may still show them
            // from another cell.
            admin.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
			if (bean == null) {
				return;
			}
			image.setImageResource(R.drawable.default_error);
            name.setText(bean.memberName);
			name.setVisibility(View.VISIBLE);
			if (isShowDelete){
                delete.setVisibility(View.VISIBLE);
            }
            // A member whose isAdmin is 1 shows the badge and never the checkmark, even in delete
            // mode.
            if(bean.isAdmin == 1){
                delete.setVisibility(View.GONE);
				admin.setVisibility(View.VISIBLE);
            }
			// The avatar URL is built from the user id as a string. The image is resized to a 48dp
			// square and center-cropped, with the placeholder shown while it loads.
			Picasso.with(context)
                    .load(ConfigUtil.getInst().getDownloadContactHeadUrl(""+bean.userId))
					.placeholder(R.drawable.mine_default_man)
					.resize(DisplayUtil.dip2px(context, 48f),DisplayUtil.dip2px(context,48f)).centerCrop().into(image);
		}
		void onAddMemberOrDeleteMember(int id){
            admin.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the name's space, so action cells lay out like
            // member cells.
            name.setVisibility(View.INVISIBLE);
            // Cancelling the pending load stops a previous member's avatar from landing on an
            // action cell after recycling.
            Picasso.with(context).cancelRequest(image);
            image.setImageResource(id);
        }
	}

}
