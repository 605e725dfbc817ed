/*
 * Renders group chats (ChatRoomVo) as rows with an avatar and a title, using item_grop and a
 * holder that looks up the same ids as the contact adapter's holder. setData replaces the list and
 * notifies the view. getView recycles rows and loads each chat's head image with Universal Image
 * Loader. It shows the group header block on rows whose chat id matches the first item's, and the
 * letter index where the item's showIndex flag is set. Each row's bean is stored under tag_first
 * so it can be read back from the view.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 通讯录群适配器
 * 
 */
public class CommonGropAdapter extends BaseAdapter {

	private final Context mcontext;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Null until setData is called; getCount then reports zero, so getView is not reached.
	 */
	private List<ChatRoomVo> commmonData;

	public CommonGropAdapter(Context context) {
		this.mcontext = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The default avatar is shown while loading, for an empty URL and on failure; images are
		// cached in memory and on disk.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_default_man).showImageForEmptyUri(R.drawable.mine_default_man).showImageOnFail(
                R.drawable.mine_default_man).cacheInMemory(true).cacheOnDisk(true).build();
	}
	
    public void setData(List<ChatRoomVo> commmonData){
        this.commmonData = commmonData;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return commmonData == null ? 0 : commmonData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean typed as Object, so callers must cast it to ChatRoomVo; there is no
		// null check.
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
			view = inflater.inflate(R.layout.item_grop, null);
			holder = CommonViewHolder.create(view);
			view.setTag(holder);
		} else {
			holder = (CommonViewHolder) view.getTag();
		}
		ChatRoomVo bean = commmonData.get(position);
		// The first item is fetched on every bind as the reference for the header check; getView
		// is reached only when getCount is positive, so index 0 exists.
		ChatRoomVo firstbean = commmonData.get(0);
		String url = ConfigUtil.getInst().getDownloadChatHeadUrl(bean.getChatId());
		ImageLoader.getInstance().displayImage(url, holder.itemContactHeadImg, this.options);
		holder.itemContactName.setText(bean.getTitle());
		// The ids are compared with ==; both branches set visibility because rows are recycled.
		if (firstbean.getChatId() == bean.getChatId()) {
			holder.itemDepGroupLl.setVisibility(View.VISIBLE);
		} else {
			holder.itemDepGroupLl.setVisibility(View.GONE);
		}
		// The bean's showIndex flag, set by whoever prepares the data, decides where a letter
		// section opens; a hidden block keeps its old text.
		if (bean.showIndex) {
			holder.personalIndex.setText(bean.sortKey);
			holder.itemSortLl.setVisibility(View.VISIBLE);
		} else {
			holder.itemSortLl.setVisibility(View.GONE);
		}
		if (position < getCount() - 1) {
			String next = commmonData.get(position + 1).sortKey;
		}
		// A keyed tag, kept alongside the holder tag without replacing it.
		view.setTag(R.id.tag_first, bean);
		return view;
	}

	/**
	 * getView uses only the avatar, name, index text, sort block and group-header block of this
	 * holder.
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

}
