/*
 * Binds search results to recycled rows, using BaseListAdapter's dataList and context and a
 * tag-stored ViewHolder. Each row shows the name (run through BaseTools.replaceAllByColor when a
 * search condition is present), a Glide-loaded avatar and a position-and-department line. On tap
 * the row first notifies the optional OnCloseKeyInputListener, then records the contact in the
 * search cache and opens the contact popup anchored to the row.
 */
package com.renrirex.commerceonline.address.contacts.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

public class ContactsSearchListAdapter extends BaseListAdapter {
	/**
	 * Set only by the constructors; null or empty means names are shown without highlighting.
	 */
	private String condition;
	private OnHeadImageViewClickListener onHeadImageViewClickListener;
	/**
	 * Optional; null unless passed to the four-argument constructor or set later, in which case
	 * taps skip the keyboard callback.
	 */
	private OnCloseKeyInputListener onCloseKeyInputListener;

	public ContactsSearchListAdapter(Activity context, List<?> dataList, String condition) {
		super(context, dataList);
		this.condition = condition;
	}

	public ContactsSearchListAdapter(Activity context, List<?> dataList, String condition, OnCloseKeyInputListener onCloseKeyInputListener) {
		super(context, dataList);
		this.condition = condition;
		this.onCloseKeyInputListener = onCloseKeyInputListener;
	}

	public void setOnHeadImageViewClickListener(OnHeadImageViewClickListener onHeadImageViewClickListener) {
		this.onHeadImageViewClickListener = onHeadImageViewClickListener;
	}

	public void setOnCloseKeyInputListener(OnCloseKeyInputListener onCloseKeyInputListener) {
		this.onCloseKeyInputListener = onCloseKeyInputListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// dataList must hold Contacts; other element types fail this cast.
		final Contacts contacts = (Contacts) dataList.get(position);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.mx_default_icon_avatar).showImageOnFail(R.drawable.mx_default_icon_avatar)
				.build();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent drops the layout root's own layout_ attributes.
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_search_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(com.velnevik.email.R.id.iv_icon);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);
			viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A non-empty local path wins; otherwise the avatar comes from the server by work number,
		// which must then not be null.
		if (contacts.getPath() != null && !"".equals(contacts.getPath())) {
			Glide.with(context).load(contacts.getPath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.mx_default_icon_avatar).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					
				}
			});
		} else {
			String worknumber = contacts.getWorknumber();
			// 工号不足6位时左侧补0
			if (worknumber.length() < 6) {
				// Example: "903" becomes "000" + "903" = "000903".
				worknumber = "000000".substring(worknumber.length()) + worknumber;
			}
			// The timestamp makes each bind's URL distinct, so Glide fetches again rather than
			// matching an earlier cache key.
			Glide.with(context)
					.load(ServerConfig.getInstance().netType + "://" + ConfigUtil.getInst().getImHost() + ":" + ServerConfig.getInstance().httpPort + "/icolleague-web/file/headpic/" + worknumber
							+ "?req=userCode&timestamp=" + System.currentTimeMillis())
					.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.mx_default_icon_avatar).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					
				}
			});
		}
		 
		if (condition != null && !"".equals(condition)) {
			// Only a non-empty condition goes through replaceAllByColor, with the fixed blue
			// #1F9ADE; otherwise the raw name is set.
			viewHolder.tv_name.setText(BaseTools.replaceAllByColor(condition, contacts.getName(), Color.parseColor("#1F9ADE")));
		} else {
			viewHolder.tv_name.setText(contacts.getName());
		}
		// Position and department are joined by a dash, e.g. "Manager-Sales"; a null part appears
		// as "null" through string concatenation.
		viewHolder.tv_company.setText(contacts.getPosition() + "-" + contacts.getCompanyordept());
		
		String path = contacts.getPath();
		if (path != null && !path.equals("")) {
			File file = new File(path);
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				int width = opts.outWidth;
				int height = opts.outHeight;
				double limit = file.length() / 1024 / 500;
				System.out.println("缩放的比例:" + limit);
				if (width > 2048) {
					width = (int) (width / limit);
					height = (int) (height / limit);
				}
				opts = new BitmapFactory.Options();
				opts.inSampleSize = (int) limit + 1;
				opts.inJustDecodeBounds = false;
				opts.outWidth = width;
				opts.outHeight = height;
				BitmapFactory.decodeFile(path, opts);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		final LinearLayout contactLayout = viewHolder.ll_contact;
		viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard callback runs before the popup opens, so input is closed first when
				// a listener is set.
				if (onCloseKeyInputListener != null) {
					onCloseKeyInputListener.onCloseKeyInput();
				}
				// Uses the contact captured when the row was bound.
				new ContactsSearchCacheDataMgr().saveContactsSearchCache(contacts);
				PopupWindowUtils.showPopupWindow_contacts(context, contactLayout, contacts);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_company;
		TextView tvLetter;
		LinearLayout ll_contact;
		LinearLayout ll_item;
	}

	public interface OnCloseKeyInputListener {
		public void onCloseKeyInput();
	}
	
	public interface OnHeadImageViewClickListener {
		public void onClick(int position);
	}
}
