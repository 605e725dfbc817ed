/*
 * Shows a grid of picked images with a delete marker on each loaded one. Entries named "add" show
 * the default_error drawable. Paths starting with "http" load as URLs and any other path as a
 * local file, both through Picasso, resized and center-cropped to mItemSize squares. setItemSize
 * rebuilds the shared square layout params; until it is called, rows use MATCH_PARENT params and
 * local files are not loaded.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

public class WCImageListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<Image> dataList = new ArrayList<Image>();
	/**
	 * Shared layout params applied to rows. They are MATCH_PARENT in both directions until
	 * setItemSize gives a new column width.
	 */
	private AbsListView.LayoutParams mItemLayoutParams;
	private WCAdapterItemOperate mListener;

	public WCImageListAdapter(Context context) {
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public WCImageListAdapter(Context context, List<Image> dataList) {
		this(context);
		this.dataList = dataList;
	}

	public void setDataList(List<Image> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void setICWCImageOperationListener(WCAdapterItemOperate listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Image getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holder = null;

		// A recycled view without a ViewHolde tag is not reused; a new row is inflated instead,
		// and the ViewHolde constructor stores itself as the new view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_list_item, parent, false);
			holder = new ViewHolde(convertView);
		} else {
			holder = (ViewHolde) convertView.getTag();
			if (holder == null) {
				convertView = mInflater.inflate(R.layout.image_list_item, parent, false);
				holder = new ViewHolde(convertView);
			}
		}
		if (holder != null) {
			holder.bindData(getItem(position));
			// The marker listener is rebuilt on every bind so a tap reports this row's position. A
			// null listener makes the tap do nothing.
			holder.indicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.operate(position);
				}
			});
		}

		// Rows whose height differs from mItemSize get the shared params. For example, after
		// setItemSize(120) a row still 100 high is reset to 120 by 120.
		final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
		if (lp.height != mItemSize) {
			convertView.setLayoutParams(mItemLayoutParams);
		}

		return convertView;
	}

	private int mItemSize;

	public void setItemSize(int columnWidth) {
		// An unchanged width returns early, so no new params are built and no refresh is
		// triggered.
		if (mItemSize == columnWidth) {
			return;
		}
		mItemSize = columnWidth;
		mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
		notifyDataSetChanged();
	}

	class ViewHolde {

		ImageView image;
		ImageView indicator;

		ViewHolde(View view) {
			image = (ImageView) view.findViewById(R.id.image_iv);
			indicator = (ImageView) view.findViewById(R.id.checkmark_iv);
			view.setTag(this);
		}

		void bindData(Image data) {
			if (data == null)
				return;

			// The marker is hidden first so a recycled row keeps no marker from an earlier image;
			// only the two loading branches below show it again.
			indicator.setVisibility(View.GONE);
			if (TextUtils.equals("add", data.name)) {
				image.setImageResource(R.drawable.default_error);
			} else {
				if (data.path != null && data.path.startsWith("http")) {
					Picasso.with(context).load(data.path).placeholder(R.drawable.default_error).resize(mItemSize, mItemSize).centerCrop().into(image);
					indicator.setImageResource(R.drawable.wc_image_delete);
					indicator.setVisibility(View.VISIBLE);
				} else {
					File file = new File(data.path);
					// While mItemSize is still 0, a local file is not loaded and its marker stays
					// hidden.
					if (mItemSize > 0) {
						Picasso.with(context).load(file).placeholder(R.drawable.default_error).resize(mItemSize, mItemSize).centerCrop().into(image);
						indicator.setImageResource(R.drawable.wc_image_delete);
						indicator.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
