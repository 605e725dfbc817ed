/*
 * Backs a list of ApkInfo rows, each showing an icon, a QR icon, an app name and a description.
 * Callers fill it with add and empty it with clear; only clear notifies the view. getView reuses
 * row views through a ViewHolder stored as the view's tag, binds the row's data, and makes the QR
 * icon open EWMActivity with extras chosen from the app name. MyOnclickListener starts another
 * installed app by package, chosen from the row's name.
 */
package com.renrirex.commerceonline.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.more.activity.EWMActivity;
import com.renrirex.commerceonline.more.entity.ApkInfo;

import java.util.ArrayList;

/*********
 * 类描述：
 * 应用列表Adapter
 ********/
public class ApkListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ApkInfo> apkList;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so it holds whichever row was bound last; the click
	 * handler captures the local apkName instead, so each row opens its own entry.
	 */
	private ApkInfo pInfo;
	
	public ApkListAdapter(Context context){
		this.context = context;
		apkList = new ArrayList<ApkInfo>();
		inflater = LayoutInflater.from(this.context);
	}
	
	public void clear(){
		apkList.clear();
		notifyDataSetChanged();
	}
	
	public void add(ApkInfo appInfo){
		// Does not call notifyDataSetChanged, so after adding, the caller must notify the adapter
		// before the list shows the new rows.
		apkList.add(appInfo);
	}
	
	@Override
	public int getCount() {
		return apkList.size();
	}

	@Override
	public Object getItem(int position) {
		return apkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever rows are cleared or re-added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false uses the parent's layout params without attaching the row,
			// which the list does itself.
			convertView = inflater.inflate(R.layout.item_apkinfo, parent, false);
			holder = new ViewHolder();
			// This id comes from the zwh.com.lib R class, while the other ids come from the app's
			// own R.
			holder.icon = (ImageView) convertView.findViewById(zwh.com.lib.R.id.icon);
			holder.ewmIcon = (ImageView) convertView.findViewById(R.id.ewmIcon);
			holder.appName = (TextView) convertView.findViewById(R.id.appName);
			holder.content = (TextView) convertView.findViewById(R.id.tv_baosteelContent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		pInfo = apkList.get(position);
		final Drawable icon = pInfo.getIcon();
		Drawable ewmicon = pInfo.getEwmIcon();
		holder.icon.setImageDrawable(icon);
		holder.ewmIcon.setImageDrawable(ewmicon);

		final String apkName = pInfo.getAppName();

		//点击二维码图标跳转到二维码页面
		holder.ewmIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context, EWMActivity.class);
				// Each known name maps to a code: "iBaoSteel" becomes "1", "东方钢铁在线" becomes "2"
				// and "中国宝武资讯平台" becomes "3"; any other name starts EWMActivity with no extras.
				if(apkName.equals("iBaoSteel")){
					it.putExtra("appName","1");
					it.putExtra("titleName","iBaoSteel");
				}else if(apkName.equals("东方钢铁在线")){
					it.putExtra("appName","2");
					it.putExtra("titleName","东方钢铁在线");
				}else if(apkName.equals("中国宝武资讯平台")){
					it.putExtra("appName","3");
					it.putExtra("titleName","中国宝武资讯平台");
				}

				context.startActivity(it);
			}
		});

		holder.appName.setText(pInfo.getAppName());
		holder.content.setText(pInfo.getContent());

		System.out.println("posiont------"+new MyOnclickListener(position));

		return convertView;
	}
	
	static class ViewHolder {
		ImageView icon;
		ImageView ewmIcon;
		TextView appName;
		TextView content;
	}

	/**
	 * Keeps the row position given at construction; on click, two names map to a package whose
	 * launch intent is started, and every other name shows a long toast.
	 */
	class MyOnclickListener implements View.OnClickListener {  
		int index=0;
		public  MyOnclickListener(int position) {
			index = position;
		}

		@Override  
		public void onClick(View v) {
			System.out.println("PInfo.getAppName--------"+apkList.get(index).getAppName());
			if(apkList.get(index).getAppName().equals("宝钢移动")){
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.renrirex.iplat4mandroid");  
				context.startActivity(intent);
			}else if(apkList.get(index).getAppName().equals("员工版")){
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.renrirex.baoxiaodi.R");  
				context.startActivity(intent);
			}else{
				Toast.makeText(context, "无法打开!", Toast.LENGTH_LONG).show();
			}  
		} 
	}
}
