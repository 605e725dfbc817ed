/*
 * Shows each row of the contacts search results: name and company text, plus a head photo decoded
 * from the contact's stored image path, or a bundled default picture when there is no path or
 * decoding yields nothing. Row views are reused through a ViewHolder kept in the view's tag. A tap
 * on the photo passes the row position to the listener given to setOnHeadImageViewClickListener,
 * which must be set before any photo is tapped.
 */
package com.renrirex.commerceonline.contacts.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseListAdapter;

import java.io.File;
import java.util.List;

/**
 * 通讯录中搜索的适配器
 */
public class ContactsSearchListAdapter extends BaseListAdapter {

	public ContactsSearchListAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}
	/**
	 * 头像点击事件
	 */
	private OnHeadImageViewClickListener onHeadImageViewClickListener;

	public void setOnHeadImageViewClickListener(OnHeadImageViewClickListener onHeadImageViewClickListener) {
		this.onHeadImageViewClickListener = onHeadImageViewClickListener;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {

		// Each item in dataList is cast to Contacts, so the list given to the constructor must
		// hold only Contacts.
		final Contacts contacts = (Contacts) dataList.get(position);
		ViewHolder viewHolder;

		// A null view leaves nothing to recycle, so a row is inflated and its child views are
		// looked up once and stored in the tag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.contacts_search_item, null);
			viewHolder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			viewHolder.tv_company = (TextView) contentView.findViewById(R.id.tv_company);
			viewHolder.iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);
			viewHolder.tvLetter = (TextView) contentView.findViewById(R.id.catalog);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		viewHolder.tv_name.setText(contacts.getName());
		viewHolder.tv_company.setText(contacts.getCompany());

		String path = contacts.getPath();
		Bitmap bitmap = null;
		// A null or empty path skips decoding and falls through to the default photo.
		if (path != null && !path.equals("")) {
			File f = new File(path);
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;// 只取边框的大小，而不是具体的图片
				BitmapFactory.decodeFile(path, opts);
				int originalWidth = opts.outWidth;// 原始宽度
				int originalHeight = opts.outHeight;// 原始高度
				// The integer division runs before the double conversion, so scale counts whole
				// 500 KB units: a 1,200,000-byte file gives 1171, then 2, so scale is 2.0.
				double scale = f.length() / 1024 / 500; // 缩放的比例

				int finalHeight = originalHeight;
				int finalWidth = originalWidth;
				if (originalWidth > 2048) {
					finalWidth = (int) (originalWidth / scale);
					finalHeight = (int) (originalHeight / scale); // 根据比例计算出最终的高度
				}
				System.out.println("缩放的比例:" + scale);
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				// Adding one keeps the sample size at least 1, so the 1,200,000-byte file decodes
				// with inSampleSize 3, and any file under 512,000 bytes decodes at full size.
				newOpts.inSampleSize = (int) scale + 1;

				newOpts.inJustDecodeBounds = false;
				newOpts.outWidth = finalWidth;
				newOpts.outHeight = finalHeight;

				bitmap = BitmapFactory.decodeFile(path, newOpts);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.contacts_headphoto);
		viewHolder.iv_icon.setImageBitmap(bitmap);
		// The listener is replaced on every bind, so a recycled row reports its current position,
		// not the one it had before.
		viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onHeadImageViewClickListener.onClick(position);
			}
		});
		return contentView;
	}

	static final class ViewHolder {
		TextView tvLetter, tv_company;
		TextView tv_name;
		ImageView iv_icon;
	}
	
	public static interface OnHeadImageViewClickListener{
		public void onClick(int position);
	}
	
}
