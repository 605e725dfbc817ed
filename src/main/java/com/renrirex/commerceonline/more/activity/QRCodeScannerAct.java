/*
 * Shows the user's personal QR code and lets them share the link it encodes. findViews turns
 * Utils.getQRCodeUrl(userId) into a bitmap and puts it in the image view. The share button builds
 * a ShareContent from the same URL and shows it in a popup. If encoding throws WriterException,
 * the trace is printed and the screen opens with an empty image.
 */
package com.renrirex.commerceonline.more.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BitmapManager;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.google.zxing.WriterException;

/**
 * desctiption: 个性二维码展示
 * 
 */
public class QRCodeScannerAct extends BaseNaviBarActivity{

	/**
	 * Holds the most recent share popup; each tap on the share button replaces it.
	 */
	private PopupWindow popupWindow;



	@Override
	public void setLeftButton(TextView leftImageView) {
		leftImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QRCodeScannerAct.this.finish();				
			}
		});

	}



	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	public void setRightButton(TextView rightImageView) {
		rightImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.yhyb_share));
		rightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击分享，弹出分享窗口
				ShareContent shareContent = new ShareContent();
				// The URL is rebuilt on each tap from the current user id, in the same way as in
				// findViews, so the shared link matches the displayed code.
				String QRCodeUrl = Utils.getQRCodeUrl(Utils.getUserId(QRCodeScannerAct.this));
				shareContent.setTitle(getWinTitle());
				// The text is the title followed directly by the URL, with no separator.
				shareContent.setContent(getWinTitle() + QRCodeUrl);
				shareContent.setUrl(QRCodeUrl);
				popupWindow = PopupWindowUtils.showPopupWindow(context, v,shareContent);
			}
		});
		
	}



	@Override
	protected void findViews() {
		// The QR bitmap is generated here, once, when the views are bound, rather than on every
		// resume.
		ImageView iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
		String userId = Utils.getUserId(QRCodeScannerAct.this);
		String QRCodeUrl = Utils.getQRCodeUrl(userId);
		try {
			Bitmap QRCode = BitmapManager.createQRCodeBitmap(QRCodeUrl);
			iv_ewm.setImageBitmap(QRCode);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}


	@Override
	protected int getLayoutId() {
		return R.layout.more_qrcode;
	}


	@Override
	protected void getParentParas() {

	}

	@Override
	protected void setViews() {


	}

	@Override
	protected void saveLog() {
	}



	@Override
	public String getWinTitle() {
		return "个性二维码";
	}



	@Override
	protected boolean setWindowOrientation() {
		return false;
	}



	@Override
	public boolean onlyLeftNaviButton() {
		// Returns false, and setRightButton above installs the share button.
		return false;
	}



	@Override
	protected void initViewDataMgr() {
		
	}



	@Override
	protected void getShowData() {
		
	}

}
