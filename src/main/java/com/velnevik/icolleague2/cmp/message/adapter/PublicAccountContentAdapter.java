/*
 * Feeds a list view with the articles of one public-account message and picks one of three row
 * layouts from the list's size and the row's position. getView asks getItemViewType for the
 * layout. On first use it inflates that layout and tags the new view with a matching holder;
 * otherwise it reuses the tag of a recycled view. It then gives the holder the row's bean and
 * calls refresh, which fills the text and starts the image load. All holders share the adapter's
 * context, DisplayImageOptions and sendTime; only the single-article layout shows sendTime, so
 * setSendTime should be called before the list draws.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.bean.MessagePublicAccountBean;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 展示公众号的聊天内容 列表 适配器
 */
public class PublicAccountContentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mMyAdapterInflater;
	/**
	 * Rows to show. The constructor stores the given list as it is, while setmItemArrayList puts
	 * an empty list in place of null so that getCount returns 0.
	 */
	private List<MessagePublicAccountBean> mItemArrayList;
	/**
	 * Every holder uses these options for its image load: a failed load shows url_image_loading,
	 * and images are cached in memory and on disk and scaled EXACTLY. The field stays null when
	 * the constructor gets a null context.
	 */
	private DisplayImageOptions options;
	
	private final int VIEW_TYPE_COUNT = 3;
	/**
	 * getItemViewType returns one of these, and each must stay below VIEW_TYPE_COUNT, so ListView
	 * hands a recycled view only to a row of the same type.
	 */
	private final int VIEW_TYPE_NOR = 0, VIEW_TYPE_TOP = 1, VIEW_TYPE_RIGHT = 2;

	/**
	 * Replaces the data without calling notifyDataSetChanged; the caller has to call it for the
	 * list to redraw.
	 */
	public void setmItemArrayList(List<MessagePublicAccountBean> mItemList){
		if(mItemList==null){
			mItemArrayList = new ArrayList<MessagePublicAccountBean>();
		}else{
			mItemArrayList = mItemList;
		}
	}
	/**
	 * Milliseconds since the epoch, as java.util.Date takes them; the single-article layout shows
	 * this as its date line, and a value of 0 or less shows an empty string.
	 */
	private long sendTime;
	
	public void setSendTime(long time) {
		this.sendTime = time;
	}

	/**
	* 
	* @param context 上下文
	* @param mItemList 内容列表
	*/
	public PublicAccountContentAdapter(Context context,List<MessagePublicAccountBean> mItemList) {
		this.context = context;
		mMyAdapterInflater = LayoutInflater.from(context);
		mItemArrayList = mItemList;
		if (context != null) {
			options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.url_image_loading)
			.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		}
	}

	@Override
	public int getCount() {
		return mItemArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mItemArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return  VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int arg0) {
		// A list with two or more articles shows position 0 as the top card and every later
		// position as a right-image row; a null, empty or one-item list uses the single-article
		// layout. For example, three articles give TOP, RIGHT, RIGHT.
		int tp = VIEW_TYPE_TOP;
		if (mItemArrayList != null && mItemArrayList.size() > 1) {
			if(arg0 != 0) {
				tp = VIEW_TYPE_RIGHT;
			}
		}else {
			tp = VIEW_TYPE_NOR;
		}
		return tp;
	}
	

	
	/**
	 * Holds the image and summary views of the layout used for the second and later articles;
	 * refresh draws nothing until setBean has given it a non-null bean.
	 */
	public class RightViewHolder {
		ImageView itemIv;
		TextView itemDesTv;
		private MessagePublicAccountBean bean;

		public void setBean(MessagePublicAccountBean content) {
			this.bean = content;
		}
		
		public  RightViewHolder(View view) {
			itemIv = (ImageView) view.findViewById(R.id.image_right);
			itemDesTv = (TextView) view.findViewById(R.id.right_des);
		}
		public void refresh() {
			if (bean != null) {
				itemDesTv.setText(bean.summary);
				ImageLoader.getInstance().displayImage(bean.picUrl,
						itemIv, options);
			
			}
		}
	}
	
	/**
	 * Holder for the first article when there are several; its constructor sets the height of the
	 * card container once per inflated view.
	 */
	public class TopViewHolder {
		ImageView itemIv;
		TextView itemDesTv;
		RelativeLayout mLayout;
		private MessagePublicAccountBean bean;

		public void setBean(MessagePublicAccountBean content) {
			this.bean = content;
		}
		
		public  TopViewHolder(View view) {
			itemIv = (ImageView) view.findViewById(R.id.image_top);
			itemDesTv = (TextView) view.findViewById(R.id.top_title);
			mLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayout
					.getLayoutParams();
			// Height is half of the screen width minus 60 dp: if getWidthPixel returns 1080 and
			// dip2px returns 180, the height is (1080 - 180) / 2 = 450 px. The cast needs the
			// adapter's context to be an Activity.
			int width = (DisplayUtil.getWidthPixel((Activity) context) - DisplayUtil
					.dip2px(context, 60.0F)) / 2;
			params.height = width;
			mLayout.setLayoutParams(params);
			
		}
		public void refresh() {
			if (bean != null) {
				itemDesTv.setText(bean.summary);
				ImageLoader.getInstance().displayImage(bean.picUrl,
						itemIv, options);
			}
		}
	}
	
	/**
	 * Holder for the one-article layout: title, date, summary and image.
	 */
	public class ViewHolder {
		ImageView itemIv;
		TextView itemDesTv, itemTitleTv, itemTimeTv;
		private MessagePublicAccountBean bean;

		public void setBean(MessagePublicAccountBean content) {
			this.bean = content;
		}

		public ViewHolder(View view) {
			itemIv = (ImageView) view.findViewById(R.id.one_image);
			itemTitleTv = (TextView) view.findViewById(R.id.one_title);
			itemTimeTv = (TextView) view.findViewById(R.id.one_time);
			itemDesTv = (TextView) view.findViewById(R.id.one_des);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemIv.getLayoutParams();
			// Same formula as the top card, but applied to the image itself rather than to a
			// container.
			int width = (DisplayUtil.getWidthPixel((Activity) context) - DisplayUtil
					.dip2px(context, 60.0F)) / 2;
			params.height = width;
			itemIv.setLayoutParams(params);
		}

		public void refresh() {
			if (bean != null) {
				itemTitleTv.setText(bean.title);
				// The date comes from the adapter-wide sendTime and not from the bean, so every
				// single-article row shows the same date.
				itemTimeTv.setText(getStringDayFormatResult(sendTime));
				itemDesTv.setText(bean.summary);
				ImageLoader.getInstance().displayImage(bean.picUrl,
						itemIv, options);
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception thrown while binding is printed and then ignored, and the method still
		// returns convertView.
		try {
			MessagePublicAccountBean item = mItemArrayList.get(position);
			// A recycled convertView is cast to the holder class of this type; this holds because
			// ListView only passes views back to rows whose getItemViewType is the same.
			int type = getItemViewType(position);
			switch (type) {
			case VIEW_TYPE_NOR:
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = mMyAdapterInflater.inflate(R.layout.dataline_public_account_inner_item2, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.setBean(item);
				holder.refresh();
				break;
			case VIEW_TYPE_TOP:
				TopViewHolder holder1 = null;
				if (convertView == null) {
					convertView = mMyAdapterInflater.inflate(R.layout.dataline_public_account_inner_item, null);
					holder1 = new TopViewHolder(convertView);
					convertView.setTag(holder1);
				}else{
					holder1 = (TopViewHolder) convertView.getTag();
				}
				holder1.setBean(item);
				holder1.refresh();
				break;
			case VIEW_TYPE_RIGHT:
				RightViewHolder holder2 = null;
				if (convertView == null) {
					convertView = mMyAdapterInflater.inflate(R.layout.dataline_public_account_inner_item3, null);
					holder2 = new RightViewHolder(convertView);
					convertView.setTag(holder2);
				}else{
					holder2 = (RightViewHolder) convertView.getTag();
				}
				holder2.setBean(item);
				holder2.refresh();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 
	 * @MethodName: getStringDayFormatResult 
	 * @Description: 获取描述好的时间 
	 * @param time 时间戳  
	 * @return String 返回了结果
	 */
	public String getStringDayFormatResult(long time) {
		Date object = null;
		// Timestamps of zero or less, and any exception while formatting, give an empty string.
		if (time > 0) {
			try {
				object = new Date(time);

				// c holds the current time and d the given one; only their years are compared.
				Calendar c = Calendar.getInstance();

				Calendar d = Calendar.getInstance();

				d.setTime(object);
				String dateString = "";
				if (c.get(Calendar.YEAR) != d.get(Calendar.YEAR))// 不同年份时显示年份
					dateString = d.get(Calendar.YEAR) + "年";

				// Date.getMonth counts from 0, hence the +1: getMonth 2 and getDate 5 give "3月5日",
				// or "<year>年3月5日" when the year differs. Both Calendar and the Date getters use
				// the default time zone.
				return dateString + (1 + object.getMonth()) + "月" + object.getDate() + "日";
			} catch (Exception e) {
			}
		}
		return "";
	}
}
