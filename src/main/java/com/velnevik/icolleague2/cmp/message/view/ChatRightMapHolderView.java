/*
 * Binds a location message. The content is parsed as JSON for "lat" and "lng", and a Baidu static
 * map thumbnail is built from those coordinates plus a key and code read by ParseXmlFile. A tap
 * opens MapOverlyActivity with the same coordinates, and a long press opens the quick action bar
 * tagged "location".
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

public class ChatRightMapHolderView extends ChatRightBaseHolderView {

    DisplayImageOptions options1;
    ImageView mapView;
    TextView addressTv;

    public ChatRightMapHolderView(Context context, View view) {
        super(context, view);

        addressTv = (TextView) view.findViewById(R.id.address_tv);
        mapView = (ImageView) view.findViewById(R.id.mapView);
        options1 = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.img_mapthumbnail).showImageOnLoading(R.drawable.img_mapthumbnail).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public void refresh() {
        super.refresh();

        if(mMessageUiVo != null ){

            try {
                JSONObject jsonObject = new JSONObject(mMessageUiVo.getContent());

                // These are declared final so the click listener below can capture them. Both stay
                // strings and are copied into the URL unchanged.
                final String lat = jsonObject.getString("lat");
                final String lng = jsonObject.getString("lng");

                //获取百度地图的key
                ParseXmlFile parseXmlFile = new ParseXmlFile();

                BaiduKeyBean mBaiduKeyBean = parseXmlFile.parseBaiduKey(mContext);

                // Longitude comes before latitude in both center and markers, so content
                // {"lat":"31.2","lng":"121.5"} gives center=121.5,31.2. The image is fixed at 200
                // by 100, zoom 14, scale 2.
                String iamgeUrl = "http://api.map.baidu.com/staticimage/v2?ak=" + mBaiduKeyBean.mKey + "&center=" + lng + "," + lat
                        + "&width=200&height=100&zoom=14&scale=2&markerStyles=l&markers=" + lng + "," + lat + "&mcode=" + mBaiduKeyBean.mCode;
                ImageLoader.getInstance().displayImage(iamgeUrl, mapView, options1);

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MapOverlyActivity.class);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        mContext.startActivity(intent);
                    }
                });

                contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showChildQuickActionBar(v, "location");
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs after the try block, so the address label is cleared whether or not
            // parsing succeeded.
            addressTv.setText("");

        }
    }
}
