/*
 * Shows one QR-code image under a caller-supplied title. The caller passes both values as intent
 * extras: "titleName" for the title and "appName" for the image. setViewsShow maps the identifier
 * to a drawable, and findViews must have bound iv_ewm before that happens.
 */
package com.renrirex.commerceonline.more.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class EWMActivity extends BaseNaviBarActivity {

	private ImageView iv_ewm;
	@Override
	public String getWinTitle() {
		// The title comes only from the starting intent, so a caller that omits "titleName" gets a
		// null title.
		return getIntent().getStringExtra("titleName");
	}
	@Override
	public void setRightButton(TextView rightButton) {
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_ewm;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void findViews() {
		iv_ewm=(ImageView) findViewById(R.id.iv_ewm);
	}

	@Override
	protected void setViewsShow() {
		// 按传入的应用标识显示对应的二维码图片
		String appName=getIntent().getStringExtra("appName");
		// Calling equals on the literal keeps a missing extra from throwing, and any unmatched or
		// absent identifier leaves the layout's own image in place. For example, "zhq" selects
		// ewm_zhq, while "ZHQ" matches nothing because the comparison is case-sensitive.
		if("1".equals(appName)){
			iv_ewm.setImageResource(R.drawable.share_image_hc);
		}else if("2".equals(appName)){
			iv_ewm.setImageResource(R.drawable.ewm_dfgtzx);
		}else if("3".equals(appName)){
			iv_ewm.setImageResource(R.drawable.qr_baowu);
		}else if("ygb".equals(appName)){
			iv_ewm.setImageResource(R.drawable.ewm_zsmjygb);
		}else if("zsmj".equals(appName)){
			iv_ewm.setImageResource(R.drawable.ewm_zsmj);
		}else if("bgzx".equals(appName)){
			iv_ewm.setImageResource(R.drawable.ewm_bgzx);
		}else if("zhq".equals(appName)){
			iv_ewm.setImageResource(R.drawable.ewm_zhq);
		}
	}

	@Override
	protected void setViews() {

	}

	@Override
	protected void getShowData() {
		
	}
	@Override
	protected void saveLog() {
		
	}

}
