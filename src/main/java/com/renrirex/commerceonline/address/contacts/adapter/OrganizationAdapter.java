/*
 * Renders a mixed list of organizations and contacts for a ListView, choosing the row layout by
 * the runtime type of each data item. getItemViewType and getViewTypeCount split rows into two
 * recycle pools, so getView only receives a convertView inflated for the same type, and the tag
 * cast to ViewHolder therefore points at the right widgets. Contact rows load an avatar through
 * Glide, either from the contact's own path or from a server URL built from the work number. A
 * click on a contact row records the contact in the search cache before showing a popup.
 */
package com.renrirex.commerceonline.address.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.entity.Organization;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OrganizationAdapter extends BaseListAdapter {
	private Context context;
	public OrganizationAdapter(Context context, List<?> list) {
		super(context, list);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;  
		if(dataList.get(position) instanceof Organization){
			final Organization organization=(Organization) dataList.get(position);
			if(convertView==null){
				viewHolder=new ViewHolder();  
				convertView=LayoutInflater.from(context).inflate(R.layout.contacts_organization_browser_org_item,null);
				viewHolder.tv_org_name= (TextView) convertView.findViewById(R.id.tv_org_name);
				viewHolder.tv_staff_count= (TextView) convertView.findViewById(R.id.tv_staff_count);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.tv_org_name.setText(organization.getShortName());
			// The person count gets the 人 suffix, so a count of 12 is shown as "12人".
			viewHolder.tv_staff_count.setText(organization.getPersonCount()+"人");
		}else if(dataList.get(position) instanceof Contacts){
			final Contacts contact=(Contacts) dataList.get(position);
			if(convertView==null){
				viewHolder=new ViewHolder();  
				convertView=LayoutInflater.from(context).inflate(R.layout.contacts_search_item,null);
				viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.tv_company = (TextView)convertView.findViewById(R.id.tv_company);
				viewHolder.iv_icon = (ImageView) convertView.findViewById(com.velnevik.email.R.id.iv_icon);
				viewHolder.tvLetter = (TextView)convertView.findViewById(R.id.catalog);
				viewHolder.ll_contact= (LinearLayout) convertView.findViewById(R.id.ll_contact);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
				.showImageOnFail(R.drawable.mx_default_icon_avatar)
				.build();
			String path=contact.getPath();
			// A non-null, non-empty path is loaded as it is; otherwise the avatar URL is built
			// from the server settings and the work number.
			if(path!=null&&!"".equals(path)){
				Glide.with(context).load(path).centerCrop()
					.diskCacheStrategy( DiskCacheStrategy.ALL )
					.placeholder(R.drawable.mx_default_icon_avatar)
					.into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
					@Override
					public void onSizeReady(int width, int height) {
	
					}
				});
			}else{
				String worknumber= contact.getWorknumber();
				// pad short numeric work numbers to six digits
				if(worknumber.length()<6&&isNumeric(worknumber)){
					// For example "42" becomes "000042"; values of six or more characters, or with
					// any non-digit, are left unchanged, and the length check keeps parseInt well
					// inside int range.
					worknumber=String.format("%06d", Integer.parseInt(worknumber));

				}
				// The URL joins protocol, IM host and HTTP port from the config singletons with
				// the padded work number. The current-millis timestamp makes the URL differ on
				// each bind, so Glide, which keys its cache by URL, treats every bind as a new
				// image.
				Glide.with(context).load(ServerConfig.getInstance().netType+"://"+ConfigUtil.getInst().getImHost()+":"+ServerConfig.getInstance().httpPort+"/icolleague-web/file/headpic/"+worknumber+"?req=userCode&timestamp="+System.currentTimeMillis()).centerCrop()
					.diskCacheStrategy( DiskCacheStrategy.ALL )
					.placeholder(R.drawable.mx_default_icon_avatar)
					.into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
					@Override
					public void onSizeReady(int width, int height) {
	
					}
				});
			}
			// The company line reads "position-companyordept", and string concatenation turns a
			// null part into the text null.
			viewHolder.tv_company.setText(contact.getPosition()+"-"+contact.getCompanyordept());
			viewHolder.tv_name.setText(contact.getName());
			LinearLayout ll_contact=viewHolder.ll_contact;
			// The listener is replaced on every bind, so a recycled row always acts on the contact
			// it currently shows; the click stores that contact in the search cache first, then
			// opens the popup anchored at the clicked view.
			viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContactsSearchCacheDataMgr dataMgr = new ContactsSearchCacheDataMgr();
					dataMgr.saveContactsSearchCache(contact);
					PopupWindowUtils.showPopupWindow_contacts(context,v,contact);
                 }

			});
		}
		return convertView;
	}
	@Override
	public int getItemViewType(int position) {
		// Type 0 is for organizations and 1 for everything else, matching the two layouts inflated
		// in getView; the count of 2 below must stay in step with these values.
		if(dataList.get(position) instanceof Organization){
			return 0;
		}else{
			return 1;
		}
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	public class ViewHolder {
		TextView tv_org_name;
		TextView tv_staff_count;
		TextView tv_name;
		TextView tv_company;
		ImageView iv_icon;
		TextView tvLetter;
		LinearLayout ll_contact;
	}
	/**
	 * Returns false for null or whitespace-only input; otherwise true only when every character is
	 * an ASCII digit, so " 12" passes the blank check but fails the regex.
	 */
	public static final boolean isNumeric(String str) {
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		return str.matches("^[0-9]*$");
	}
}
