/*
 * Supplies pages for a looping banner: init parses cached JSON into three parallel lists of image
 * URLs, summaries and target URLs, all indexed by page position. Each page shows its image and
 * summary and, when clicked, passes the position, target URL and summary to the listener set
 * through setmOnItemClick. The page count reported to the base class is count, which init sets and
 * add and minus adjust.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.service.bean.PmdDataBean;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.view.rollviewpager.RollPagerView;
import com.velnevik.icolleague2.view.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PmdAdapter extends LoopPagerAdapter {
	private LayoutInflater mInflater;
	public List<String> imgs=new ArrayList<>();
	public List<String> titles=new ArrayList<>();
	public List<String> tags=new ArrayList<>();
	private int count;
	private RollPagerView.RollPagerOnItemClick mOnItemClick;

	public void setmOnItemClick(RollPagerView.RollPagerOnItemClick onItemClick) {
		this.mOnItemClick = onItemClick;
	}

	public PmdAdapter(RollPagerView viewPager) {
		super(viewPager);
		init();
	}
	/**
	 * Grows the page count by one but never past imgs.size(); with 3 images, count 3 stays 3.
	 */
	public void add(){
		count++;
		if(count>imgs.size()){
			count=imgs.size();
		}
		notifyDataSetChanged();
	}
	/**
	 * Shrinks the page count with a floor of 1: from 1, the decrement gives 0, which resets to 1.
	 */
	public void minus(){
		count--;
		if(count<1){
			count=1;
		}
		notifyDataSetChanged();
	}
	public void init(){
		try {
			String pmdData = CacheUtil.getInstance().getPmdMd5Data();
			if (!TextUtils.isEmpty(pmdData)) {
				// Clearing happens only when cached data exists, so an empty cache keeps whatever
				// the lists held. A parse failure after this point leaves them empty, and the
				// exception is only printed.
				imgs.clear();
				titles.clear();
				tags.clear();
				Gson gson=new Gson();
				PmdDataBean pmdDataBean = gson.fromJson(pmdData, PmdDataBean.class);
				if (pmdDataBean != null) {
					List<PmdDataBean.DataBean> list = pmdDataBean.getData();
					if(list!=null){
						int size=list.size();
						for(int i=0;i<size;i++){
							imgs.add(list.get(i).getImgUrl());
							titles.add(list.get(i).getSummary());
							tags.add(list.get(i).getTargetUrl());
						}
						// Entries with null fields are still added, so the three lists always stay
						// the same length.
						count=size;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View getView(ViewGroup container, final int position) {
		mInflater= LayoutInflater.from(container.getContext());
		View view=mInflater.inflate(R.layout.rollview_item,null);
		ImageView imageView=(ImageView)view.findViewById(R.id.rollview_iv);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty URI, a failed load or one still in progress all show the default banner; images
		// are cached in memory and on disk.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.work_banner_img_default)
				.showImageOnFail(R.drawable.work_banner_img_default)
				.showImageOnLoading(R.drawable.work_banner_img_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(imgs.get(position), imageView,options);
        Picasso.with(container.getContext()).load(imgs.get(position)).placeholder(R.drawable.work_banner_img_default).error(R.drawable.work_banner_img_default).into(imageView);
		TextView textView=(TextView)view.findViewById(R.id.rollview_tv);
        textView.setText(titles.get(position));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClick != null) {
					try {
						// Exceptions thrown by the listener are caught and printed, so none
						// escapes the click handler.
						mOnItemClick.onItemClick(position,tags.get(position),titles.get(position));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return view;
	}


	@Override
	public int getRealCount() {
		return count;
	}
}
