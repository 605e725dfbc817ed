/*
 * Feeds a grid of one-level app entries, each shown as a title and an icon loaded by Universal
 * Image Loader. setDataList replaces the data and refreshes, and it must run before the grid asks
 * for a count, because mDataList starts null. On the first page, getView also keeps the icon view
 * of the first entry whose name equals "待办" in mTodoIv.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean.CategoryListEntity.OneLevelAppListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**OA界面
 */
public class OAGridAdpater extends BaseAdapter {
	private Context mCtx;
	private ArrayList<OneLevelAppListEntity> mDataList;
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;
	//待办图标
	private ImageView mTodoIv;
	//待办判断
	private boolean mHaveLoaded=true;
	//标志是不是首页界面
	private boolean mIsFirstPage;

	public  OAGridAdpater(Context ctx) {
		mCtx = ctx;
		mInflater = LayoutInflater.from(ctx);
		// The launcher icon stands in while loading and for an empty URI; a separate drawable
		// marks a failed load.
		mOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher) //设置图片加载或解码过程中的图片
		.showImageForEmptyUri(R.drawable.ic_launcher) //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.appstore_oa_load_fail)
		.build();
	}
	/**
	 * @param isFirstPage the mIsFirstPage to set
	 */
	public void setIsFirstPage(boolean isFirstPage) {
		this.mIsFirstPage = isFirstPage;
	}


	/**
	 * @param data
	 */
	public void setDataList(ArrayList<OneLevelAppListEntity> data) {
		if(data!=null){
		    this.mDataList = data;
		}else{
			// A null argument becomes an empty list, so getCount returns 0 instead of failing.
			mDataList = new ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity>();
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			// Inflating against the parent without attaching keeps the item layout's own layout
			// parameters.
			view = mInflater.inflate(R.layout.item_oa_grid_item, parent,false);
			holder.mIcon = (ImageView) view.findViewById(R.id.grid_ico_btn);
			holder.mTitle = (TextView) view.findViewById(R.id.grid_app_tv);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		OneLevelAppListEntity data = mDataList.get(position);
		ImageLoader.getInstance().displayImage(data.appIco, holder.mIcon,mOptions);
		//首次进入的待办图标
			if (mHaveLoaded&&mIsFirstPage) {
				if (TextUtils.equals(data.appName, "待办")) {
					mHaveLoaded=false;
				mTodoIv = holder.mIcon;
					
				}
				
			}
		holder.mTitle.setText(data.appName);
		return view;
	}
	class ViewHolder {
		ImageView mIcon;
		TextView mTitle;
	}
}
