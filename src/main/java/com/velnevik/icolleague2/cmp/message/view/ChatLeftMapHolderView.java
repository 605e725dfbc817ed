/*
 * Received location row: it reads lat and lng from the message content JSON and loads a static map
 * thumbnail from the Baidu static image service. A tap opens MapOverlyActivity with the
 * coordinates. A long press opens the "location" menu of delete and forward.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.activity.MapOverlyActivity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.initdata.BaiduKeyBean;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 聊天界面对方地图消息holder
 */
public class ChatLeftMapHolderView extends ChatLeftBaseHolderView {

	TextView addressTv;
	ImageView mapView;
	/**
	 * The map thumbnail placeholder is used both while loading and when loading fails.
	 */
	DisplayImageOptions options1;

	public ChatLeftMapHolderView(Context context, View view) {
		super(context, view);
		addressTv = (TextView) view.findViewById(R.id.address_tv);
		mapView = (ImageView) view.findViewById(R.id.mapView);
		options1 = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.img_mapthumbnail)
				.showImageOnLoading(R.drawable.img_mapthumbnail)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void refresh() {
		super.refresh();
		if (mMessageUiVo != null) {
			// If the content is not JSON with lat and lng, the exception is printed: no map loads
			// and no click handlers are set on this refresh.
			try {
				JSONObject jsonObj = new JSONObject(mMessageUiVo.getContent());
				final String lat = jsonObj.getString("lat");
				final String lng = jsonObj.getString("lng");
				ParseXmlFile parseXmlFile = new ParseXmlFile();
				// The service key and its companion code come from a bean parsed out of the app's
				// config through this context.
				BaiduKeyBean keyBean = parseXmlFile.parseBaiduKey(mContext);
				// Both center and marker are given as longitude then latitude. The image is
				// 200x100 at scale 2 and zoom 14.
				String shareUrl = "http://api.map.baidu.com/staticimage/v2?ak="
						+ keyBean.mKey + "&center=" + lng + "," + lat
						+ "&width=200&height=100&zoom=14&scale=2"
						+ "&markerStyles=l&markers=" + lng + "," + lat
						+ "&mcode=" + keyBean.mCode;
				ImageLoader.getInstance().displayImage(shareUrl, mapView,
						options1);
				contentLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext,
								MapOverlyActivity.class);
						// Coordinates are passed on as the same strings read from the content.
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						mContext.startActivity(intent);
					}
				});

				contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showChildQuickActionBar(v,
								"location");
						return true;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The address text is cleared on every refresh, whether or not parsing worked.
			addressTv.setText("");
		}
	}

}
