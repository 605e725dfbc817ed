/*
 * Fills rows of a slide-to-delete list with cached search contacts, plugging into
 * BaseCommonSlideDeleteAdapter through three overrides. getViewHolder creates a holder and stores
 * it in a shared field, getView inflates a row and fills that same holder's views, and setViews
 * binds a contact into whatever holder the field currently points at. These calls must therefore
 * run in that order for each row. The avatar comes from the contact's local path or from a server
 * URL built from the zero-padded work number. Tapping the row's contact icon saves the contact to
 * the search cache and opens the contact popup.
 */
package com.renrirex.commerceonline.address.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.widget.BaseCommonSlideDeleteAdapter;
import com.renrirex.commerceonline.widget.CommonSlideDeleteListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import java.util.List;

public class ContactsSearchCacheAdapter<T> extends BaseCommonSlideDeleteAdapter<T> {
	/**
	 * Shared across calls: it always refers to the holder most recently returned by getViewHolder.
	 */
	private ViewHolder viewHolder;

	public ContactsSearchCacheAdapter(Context context, List<T> list, CommonSlideDeleteListView.OnDeleteItemClickListener onDeleteItemClickListener) {
		super(context, list, onDeleteItemClickListener);
	}

	@Override
	public View getView(int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.contacts_custom_slide_delete, null);
		// Throws if getViewHolder has not run yet, since the field is still null.
		viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		viewHolder.tv_company = (TextView) view.findViewById(R.id.tv_company);
		viewHolder.iv_icon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);
		viewHolder.iv_contact = (ImageView) view.findViewById(R.id.iv_contact);
		return view;
	}

	@Override
	public BaseViewHolder getViewHolder() {
		viewHolder = new ViewHolder();
		return viewHolder;
	}

	@Override
	public void setViews(int position) {
		// Items are cast to Contacts regardless of T, so the list must hold Contacts.
		final Contacts contact = (Contacts) list.get(position);
		String name = contact.getName();
		viewHolder.tv_name.setText(name);
		viewHolder.tv_company.setText(contact.getPosition() + "-" + contact.getCompanyordept());
		if (contact.getPath() != null && !"".equals(contact.getPath())) {
			Glide.with(context).load(contact.getPath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.mx_default_icon_avatar).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					
				}
			});
		} else {
			String worknumber = contact.getWorknumber();
			// 工号不足6位时左侧补0
			if (worknumber.length() < 6) {
				// Example: work number "57" becomes "0000" + "57" = "000057".
				worknumber = "000000".substring(worknumber.length()) + worknumber;
			}
            Glide.with(context)
					.load(ServerConfig.getInstance().netType + "://" + ConfigUtil.getInst().getImHost() + ":" + ServerConfig.getInstance().httpPort + "/icolleague-web/file/headpic/" + worknumber
							+ "?req=userCode&timestamp=" + System.currentTimeMillis())
					.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.mx_default_icon_avatar).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					
				}
			});
		}
		final ImageView iv_contact = viewHolder.iv_contact;
		viewHolder.iv_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the contact captured at bind time rather than re-reading the list on tap.
				new ContactsSearchCacheDataMgr().saveContactsSearchCache(contact);
				PopupWindowUtils.showPopupWindow_contacts(context, iv_contact, contact);
			}
		});
	}

	public class ViewHolder extends BaseViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_company;
		ImageView iv_contact;
	}
}
