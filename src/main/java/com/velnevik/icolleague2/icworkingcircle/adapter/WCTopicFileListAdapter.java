/*
 * Shows a topic's attachments as rows with a preview image, the file name, the formatted size and
 * a video overlay. Previews load through the shared ImageLoader singleton, using display options
 * built once in the constructor. Both option sets cache in memory and on disk and show
 * default_error while loading and on failure. The type string picks the preview: the plain
 * download URL for images, the "scale" URL for videos, and no image for any other type. setData
 * replaces the list and triggers a redraw, and a null list counts as empty.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WCTopicFileListAdapter extends BaseAdapter{
	private List<AttachBean> dataList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Display options for type "1" image previews.
	 */
	private DisplayImageOptions options;
	/**
	 * Display options for type "2" video previews, with the same loading and failure drawables as
	 * options.
	 */
	private DisplayImageOptions vedioOptions;
	public WCTopicFileListAdapter(Context context, List<AttachBean> datas){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.dataList = datas;
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_error)
        .showImageOnFail(R.drawable.default_error)
        .cacheInMemory(true).cacheOnDisk(true).build();
		
		vedioOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_error)
        .showImageOnFail(R.drawable.default_error)
        .cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setData(List<AttachBean> datas){
		this.dataList = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public AttachBean getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.wc_topic_filelist_item, null);
			viewHolder = new ViewHolder();
            viewHolder.image = (ImageView)convertView.findViewById(R.id.wc_topic_filelist_image_iv);
            viewHolder.video = (RelativeLayout)convertView.findViewById(R.id.wc_topic_filelist_video_layout);
			viewHolder.fileNameTv = (TextView)convertView.findViewById(R.id.wc_topic_filelist_filename_tv);
			viewHolder.fileSizeTv = (TextView)convertView.findViewById(R.id.wc_topic_filelist_filesize_tv);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder)convertView.getTag();
		AttachBean bean = dataList.get(position);
		// "1" is an image attachment, "2" a video whose preview is loaded scaled
		switch (bean.type) {
        case "1":
            String url = ConfigUtil.getInst().getDownloadUrl(getItem(position).url);
            ImageLoader.getInstance().displayImage(url, viewHolder.image, options);
            break;
        case "2":
            url = ConfigUtil.getInst().getDownloadUrl(getItem(position).url, "scale");
            ImageLoader.getInstance().displayImage(url, viewHolder.image, vedioOptions);
            break;
        default:
            // Cancels any load still bound to this possibly recycled image view and clears it, so
            // a row of another type neither keeps nor later receives an earlier row's picture.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
            break;
        }
        
        // A null or empty name shows as empty text.
        viewHolder.fileNameTv.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
        viewHolder.fileSizeTv.setText(FileUtil.getFolderSize(bean.size));
        
        // Reset to hidden first because the row may be recycled from a video row, and only type
        // "2" shows the overlay.
        viewHolder.video.setVisibility(View.GONE);
        if ("2".equals(bean.type)) {
            viewHolder.video.setVisibility(View.VISIBLE);
        }
        
		return convertView;
	}

	class ViewHolder{
	    RelativeLayout video;
	    ImageView image;
		TextView fileNameTv;
		TextView fileSizeTv;
	}
}
