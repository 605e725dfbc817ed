/*
 * Renders frequent-contact entries as rows showing an avatar, name, department and position, with
 * an optional letter index header and a call button. setData replaces the list and notifies the
 * view, and setIsSearch decides whether row 0 carries a group caption. getView recycles rows
 * through CommonViewHolder and loads the avatar with Universal Image Loader. It also stores the
 * entity under the tag_first key, so code holding only the view can read the entity back.
 * getPositionForSection maps an index letter to the first row whose sort key starts with that
 * letter.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.CommonContactBean.CommonContactEntity;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 通讯录常用联系人适配器
 * 
 */
public class CommonAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	/**
	 * Built once in the constructor and shared by every row; images are cached both in memory and
	 * on disk.
	 */
	private DisplayImageOptions options;
	private List<CommonContactEntity> commmonData;
	/**
	 * When true, row 0 shows the group caption; it defaults to false, and setIsSearch does not
	 * refresh the view, so call it before setData or call notifyDataSetChanged afterwards.
	 */
	private boolean isSearch;

	public CommonAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_default_man).showImageForEmptyUri(R.drawable.mine_default_man).showImageOnFail(
                R.drawable.mine_default_man).cacheInMemory(true).cacheOnDisk(true).build();
	}
	
    public void setData(List<CommonContactEntity> commmonData){
        this.commmonData = commmonData;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return commmonData == null ? 0 : commmonData.size();
	}

	@Override
	public CommonContactEntity getItem(int position) {
		// Has no null check, so it is valid only for positions within a list already set through
		// setData.
		return commmonData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CommonViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_contact_person, null);
			holder = CommonViewHolder.create(view);
			view.setTag(holder);
		} else {
			holder = (CommonViewHolder) view.getTag();
		}
		// Both branches set the caption's visibility, so a recycled row-0 view does not carry a
		// visible caption to another position.
		if (position == 0 && isSearch) {
			holder.itemDepGroupLl.setVisibility(View.VISIBLE);
			holder.itemDepGroupTv.setText("常用联系人");
		} else {
			holder.itemDepGroupLl.setVisibility(View.GONE);
		}
		CommonContactEntity commonContactEntity = commmonData.get(position);
		String userId = commonContactEntity.userId;
		String deptName = commonContactEntity.deptName;
		String userName = commonContactEntity.userName;
		final String mphone = commonContactEntity.cellphone;
		String position2 = commonContactEntity.position;
		// ConfigUtil builds the avatar URL from the user id; the shared options show the default
		// avatar while loading, for an empty URL and on failure.
		String url = ConfigUtil.getInst().getDownloadContactHeadUrl(userId);
		ImageLoader.getInstance().displayImage(url, holder.itemContactHeadImg, this.options);
		holder.itemContactPosition.setText(position2);
		holder.itemContactDep.setText(deptName);
		holder.itemContactName.setText(userName);
		// The entity's showIndex flag decides which rows open a letter section, so whoever
		// prepares the data sets it; this adapter only displays the sort key there.
		if (commonContactEntity.showIndex) {
			holder.personalIndex.setText(commonContactEntity.sortKey);
			holder.itemSortLl.setVisibility(View.VISIBLE);
		} else {
			holder.itemSortLl.setVisibility(View.GONE);
		}
		if (position < getCount() - 1) {
			String next = commmonData.get(position + 1).sortKey;
		}
		// A keyed tag, so it sits alongside the holder stored with setTag(Object) without
		// replacing it.
		view.setTag(R.id.tag_first, commonContactEntity);
		// A new listener is attached on every bind, so the captured phone number matches the row
		// now shown rather than the one the recycled view first displayed.
		holder.itemContactPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or null number shows a toast instead of dialling; otherwise an
				// ACTION_CALL intent with a tel: URI places the call directly, which needs the
				// CALL_PHONE permission.
				if(TextUtils.isEmpty(mphone))
					DialogUtil.showToast(context, context.getString(R.string.phone_call_tips));
				else{
					Intent it = new Intent();
					it.setAction("android.intent.action.CALL");
					it.setData(Uri.parse("tel:" + mphone));
					context.startActivity(it);
				}
				
			}
		});
		return view;
	}

	/**
     * 根据ASCII码值的到索引
     */
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
    	// Linear scan that returns the first match; for example, section 66 ('B') returns the
    	// index of the first entry whose sort key starts with b or B, and -1 comes back when
    	// nothing matches or the list is empty. Each sort key must be non-null and non-empty,
    	// since charAt(0) is read.
    	for (int i = 0, length = getCount();i < length; i++) {  
            if (commmonData.get(i).sortKey.toUpperCase().charAt(0) == section) {  
                return i;  
            }  
        } 
        return -1;
    }
    
	
	public List<CommonContactEntity> getCommmonData() {
		return commmonData;
	}

	/**
	 * Holds the nine child views of item_contact_person, looked up once per inflated row.
	 */
	public static class CommonViewHolder{
		public final TextView itemDepGroupTv;
		public final LinearLayout itemSortLl;
        public final TextView personalIndex;
        public final ImageView itemContactHeadImg;
        public final TextView itemContactName;
        public final TextView itemContactDep;
        public final TextView itemContactPosition;
        public final ImageButton itemContactPhone;
        public final LinearLayout itemDepGroupLl;

        private CommonViewHolder(TextView personalIndex, ImageView itemContactHeadImg,
        		TextView itemContactName,TextView itemContactDep,TextView itemContactPosition,
        		ImageButton itemContactPhone,TextView itemDepGroupTv,LinearLayout itemSortLl,LinearLayout itemDepGroupLl){
        	this.itemDepGroupTv = itemDepGroupTv;
        	this.itemSortLl = itemSortLl;
            this.personalIndex = personalIndex;
            this.itemContactHeadImg = itemContactHeadImg;
            this.itemContactName = itemContactName;
            this.itemContactDep = itemContactDep;
            this.itemContactPosition = itemContactPosition;
            this.itemContactPhone = itemContactPhone;
            this.itemDepGroupLl = itemDepGroupLl;
        }

        public static CommonViewHolder create(View rootView){
            TextView personalIndex = (TextView) rootView.findViewById(R.id.personal_index);
            ImageView itemContactHeadImg = (ImageView) rootView.findViewById(R.id.item_contact_head_img);
            TextView itemContactName = (TextView) rootView.findViewById(R.id.item_contact_name);
            TextView itemContactDep = (TextView) rootView.findViewById(R.id.item_contact_dep);
            TextView itemContactPosition = (TextView) rootView.findViewById(R.id.item_contact_position);
            ImageButton itemContactPhone = (ImageButton) rootView.findViewById(R.id.item_contact_phone);
            TextView itemDepGroupTv = (TextView) rootView.findViewById(R.id.item_contact_dep_group_tv);
            LinearLayout itemSortLl = (LinearLayout) rootView.findViewById(R.id.item_contact_sort_ll);
            LinearLayout itemDepGroupLl = (LinearLayout) rootView.findViewById(R.id.item_contact_dep_group_ll);
            return new CommonViewHolder(personalIndex,itemContactHeadImg,itemContactName,
            		itemContactDep,itemContactPosition,itemContactPhone,itemDepGroupTv,itemSortLl,itemDepGroupLl);
        }
    }

	public void setIsSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

}
