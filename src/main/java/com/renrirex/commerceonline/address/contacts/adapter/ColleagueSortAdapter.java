/*
 * Binds a list of Contacts entities to ListView rows and groups them under letter headers. A row
 * shows a header only when it is the first item with its sort letter, found by pairing
 * getSectionForPosition with getPositionForSection. Headers therefore group correctly only when
 * items with the same sort letter are adjacent. Each row is filled with a display name, a
 * position-and-department line, and an avatar that Glide loads from the contact's local path or
 * from a server URL built from the zero-padded work number. Tapping a row records the contact in
 * the search cache and opens the contact popup anchored to that row.
 */
package com.renrirex.commerceonline.address.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ColleagueSortAdapter extends BaseAdapter implements SectionIndexer {
	private Activity mContext;
	/**
	 * Holds the caller's list itself, not a copy, so later edits to it show after
	 * notifyDataSetChanged; getCount dereferences it, so it must not be null.
	 */
	private List<Contacts> list = null;
	private OnHeadImageViewClickListener onHeadImageViewClickListener;
	private CharacterParser characterParser;

	public ColleagueSortAdapter(Activity mContext, List<Contacts> list) {
		this.mContext = mContext;
		this.list = list;
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		this.notifyDataSetChanged();
	}

	public void setOnHeadImageViewClickListener(OnHeadImageViewClickListener onHeadImageViewClickListener) {
		this.onHeadImageViewClickListener = onHeadImageViewClickListener;
		this.notifyDataSetChanged();
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<Contacts> list) {
		// Swaps in the new list reference; the next layout pass rebinds every visible row from it.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot, not the contact, when the list
		// changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final Contacts contacts = list.get(position);
		// A new row is inflated only when the ListView offers no recycled view; the ViewHolder
		// stored as the tag saves repeated findViewById calls on reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contacts_contact_item, parent, false);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(com.velnevik.email.R.id.iv_icon);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);
			viewHolder.ll_catalog = (LinearLayout) convertView.findViewById(R.id.ll_catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: with sort letters A, A, B, getPositionForSection returns 0 for 'A' and 2
			// for 'B', so only rows 0 and 2 show a header; every bound row rescans from the top,
			// so binding cost grows with list length.
			viewHolder.ll_catalog.setVisibility(View.VISIBLE);
			// The header letter comes from the upper-cased pinyin of the name, not from
			// sortLetters; a pinyin starting with "1" is shown as a star instead; an empty name or
			// pinyin makes substring throw.
			String select = characterParser.getSelling(list.get(position).getName()).substring(0, 1).toUpperCase();
			if ("1".equals(select.substring(0, 1))) {
				select = "☆";
			}
			viewHolder.tvLetter.setText(select);
		} else {
			// Recycled rows must hide the header explicitly, or a header left from the view's
			// previous position would stay visible.
			viewHolder.ll_catalog.setVisibility(View.GONE);
		}

		String name = list.get(position).getName();
		// 以"1"开头的名称去掉前缀后显示
		if ("1".equals(name.substring(0, 1))) {
			// Example: "1我的资料" is shown as "我的资料", which then matches the check below and hides
			// the company line.
			name = name.substring(1);
		}
		viewHolder.tv_name.setText(name);
		
		if ("我的资料".equals(name) || "我的收藏".equals(name)) {
			viewHolder.tv_company.setVisibility(View.GONE);
		} else {
			// Other rows show position and department joined by a dash, e.g. "Manager-Sales";
			// visibility is reset here because rows are recycled.
			viewHolder.tv_company.setVisibility(View.VISIBLE);
			viewHolder.tv_company.setText(list.get(position).getPosition() + "-" + list.get(position).getCompanyordept());
		}
		String path = list.get(position).getPath();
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
		
		// Without a local path the avatar is fetched from the server by work number, so
		// getWorknumber must not return null here.
		if (list.get(position).getPath() == null || "".equals(list.get(position).getPath())) {
			String worknumber = contacts.getWorknumber();
			// 工号不足6位时左侧补0
			if (worknumber.length() < 6) {
				// Example: "4821" has length 4, so "000000".substring(4) is "00" and the result is
				// "004821"; numbers of six or more characters pass unchanged.
				worknumber = "000000".substring(worknumber.length()) + worknumber;
			}
			// The URL joins the configured scheme, IM host and HTTP port; the current-time
			// parameter makes each bind request a different URL, so an earlier Glide cache entry
			// is not matched.
			Glide.with(mContext)
					.load(ServerConfig.getInstance().netType + "://" + ConfigUtil.getInst().getImHost() + ":" + ServerConfig.getInstance().httpPort + "/icolleague-web/file/headpic/" + worknumber
							+ "?req=userCode&timestamp=" + System.currentTimeMillis())
					.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.mx_default_icon_avatar).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					
				}
			});
		} else {
			// A local path loads directly, with no placeholder while it decodes.
			Glide.with(mContext).load(list.get(position).getPath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					
				}
			});
		}
		
		// Copies the row layout into a final local so the click listener can anchor the popup to
		// it.
		final LinearLayout iv_contact = viewHolder.ll_contact;
		viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap reads list.get(position) when it happens, so it uses whatever list the
				// adapter holds then; the cache save runs before the popup opens.
				new ContactsSearchCacheDataMgr().saveContactsSearchCache(list.get(position));
				PopupWindowUtils.showPopupWindow_contacts(mContext, iv_contact, list.get(position));
			}
		});
		return convertView;
	}

	final static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_company;
		TextView tvLetter;
		LinearLayout ll_contact;
		LinearLayout ll_catalog;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw first character of sortLetters as an int, without upper-casing; throws
		// if sortLetters is empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan returning the first index whose upper-cased sort letter equals section, or
		// -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	public interface OnHeadImageViewClickListener {
		public void onClick(int position);
	}
	public class MyImageDownLoader extends BaseImageDownloader {
	    public MyImageDownLoader(Context context) {
	        super(context);
	    }

	    @Override
	    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
	        return super.getStreamFromOtherSource(imageUri, extra);
	    }
	}
}
