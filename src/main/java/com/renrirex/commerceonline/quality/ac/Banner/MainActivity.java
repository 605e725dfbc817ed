/*
 * Sets up a title bar whose back button finishes the activity, then feeds four image URLs to a
 * Banner. The banner gets its data through an inner CommonPagerAdapter subclass that loads each
 * image with ImageLoader. Dot gravity is set before setAdapter because the banner reads its layout
 * settings then. The click listener is set after it because the banner stores that listener on the
 * adapter. Page changes and clicks are answered with toasts, and the auto-play that setAdapter
 * starts is stopped.
 */
package com.renrirex.commerceonline.quality.ac.Banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.ExitApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements Banner.OnChangeViewPageListener, Banner.OnClickViewPageListener {
	public Button btn_back,btn_right,btn_right_two;
	public TextView text_topTitle;
	public RelativeLayout rl_right_two;
	public LinearLayout ll_top_bar;
	public ExitApplication application;

	private MyPagerAdapter myPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the banner and title-bar ids looked up below, or the calls on
		// them hit null.
		setContentView(R.layout.ac_banner);

		Banner banner = (Banner) findViewById(R.id.banner);
		btn_back = (Button) findViewById(com.velnevik.email.R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right_two = (Button) findViewById(R.id.btn_right_two);
		ll_top_bar = (LinearLayout) findViewById(R.id.ll_top_bar);
		rl_right_two = (RelativeLayout) findViewById(R.id.rl_right_two);
		text_topTitle = (TextView) findViewById(R.id.text_topTitle);
		ll_top_bar = (LinearLayout) findViewById(R.id.ll_top_bar);
		btn_right.setVisibility(View.GONE);
        btn_right_two.setVisibility(View.GONE);
		text_topTitle.setText("图片附件");
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MainActivity.this.finish();
			}
		});
		/** <设置控件,具体使用方法在下面有!> */
		/**
		 * 设置底部ViewPager点的方位
		 */
		banner.setDotLayoutGravity(Gravity.RIGHT);

		/**
		 * 准备数据
		 */
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Each URL becomes a one-entry map under the key "img", which convert reads for the image.
		List<String> imgs = new ArrayList<String>();
		imgs.add("http://pic1.ooopic.com/uploadfilepic/sheji/2009-08-09/OOOPIC_SHIJUNHONG_20090809ad6104071d324dda.jpg");
		imgs.add("http://img3.imgtn.bdimg.com/it/u=810990913,153552720&fm=15&gp=0.jpg");
		imgs.add("http://img7.shop.xilu.com/0002/2013/06/23/9/147183393_1625983059.jpg");
		imgs.add("http://c.hiphotos.baidu.com/image/pic/item/0b7b02087bf40ad1e89e640f532c11dfa8eccee0.jpg");

		for (int i = 0; i < imgs.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", imgs.get(i));
			data.add(map);
		}
		/**
		 * setAdapter，在里面创建pageView
		 */
		myPagerAdapter = new MyPagerAdapter(data,R.layout.ted_banner_layout_simple, this);
		// setAdapter also starts auto-play, and the stopAutoPlay call below cancels it, leaving
		// the banner static.
		banner.setAdapter(myPagerAdapter);

		/**
		 * 设置点击监听
		 */
		banner.setOnClickViewPageListener(this);

		/**
		 * 设置滑动监听
		 */
		banner.setOnChangeViewPageListener(this);

		/**
		 * 停止轮播
		 */
		banner.stopAutoPlay();

	}

	/**
	 * Inner adapter whose convert fills one freshly built item layout per data entry and returns
	 * its root view.
	 */
	public class MyPagerAdapter extends CommonPagerAdapter<Map<String, String>> {
		public MyPagerAdapter(List<Map<String, String>> datas, int item, Context ctx) {
			super(datas, item, ctx);
		}

		@Override
		public View convert(ViewHolder vh, Map<String, String> data, int position) {
			// The base call only returns the root view; its result is ignored and the same root is
			// returned below.
			super.convert(vh, data, position);
			/**
			 * 获取在ted_banner_layout_simple中设置好的控件
			 */
			TextView textView = vh.getView(R.id.ted_banner_tv_Title);
			// getView casts to the declared type, so these ids must name a TextView and an
			// ImageView in the item layout.
			ImageView imageView = vh.getView(R.id.ted_banner_iv_Img);
			/**
			 * 设置控件
			 */
			textView.setText(data.get("title"));
			// 图片使用ImageLoader加载
			ImageLoader.getInstance().displayImage(data.get("img"), imageView);
			return vh.getConvertView();
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// Called from Banner.onPageSelected on each page selection; the position argument is not
		// used here.
		Toast.makeText(MainActivity.this, "界面滑动接听", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(int position) {
		// The adapter reduces the pager index to a data index, so here it runs from 0 to 3.
		Toast.makeText(MainActivity.this, "界面点击监听，当前点击的是第" + position + "个界面", Toast.LENGTH_LONG).show();
	}
}
