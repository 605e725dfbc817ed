/*
 * Shows one price-book detail page in a zoomable WebView, at the address passed in the url extra,
 * which PriceListAct fills with the tapped link. findViews finds the ruler view tv_biaochi and the
 * WebView, turns on zoom and a wide viewport with a 100 percent initial scale, installs the
 * clients and loads the address. The right top button switches tv_biaochi between visible and gone
 * and swaps its own label to match. Links other than tel: and mailto: open in the same WebView,
 * and the left button simply finishes.
 */
package com.renrirex.commerceonline.price.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;
import com.renrirex.commerceonline.widget.NewTextView;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 价格本明细
 * @ClassName: PriceNotebookAct
 * 
 */
public class PriceNotebookAct extends BaseWebViewActivity {
	private String url;
	/**
	 * Ruler view looked up in findViews; in this class only the right button's listener changes
	 * its visibility.
	 */
	private NewTextView tv_biaochi;

	@Override
	public void setRightButton(final TextView rightBtn) {
		rightBtn.setVisibility(TextView.VISIBLE);
		rightBtn.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		rightBtn.setText("显示标尺");
		rightBtn.setTextColor(getResources().getColor(R.color.white));
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		findViewById(com.renrirex.baoxiaodi.R.id.rl_right_region).setLayoutParams(
				layoutparams);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's current label is the toggle state: 显示标尺 means the tap shows the
				// ruler and relabels to 隐藏标尺, any other label hides it and relabels back, so text
				// and visibility always change together.
				if("显示标尺".equals(rightBtn.getText().toString())){
					rightBtn.setText("隐藏标尺");
					tv_biaochi.setVisibility(TextView.VISIBLE);
				}else{
					rightBtn.setText("显示标尺");
					tv_biaochi.setVisibility(TextView.GONE);
				}
				
			}
		});
	}
	private final String BIAOCHI_SHOW="显示标尺";
	private final String BIAOCHI_HIDE="隐藏标尺";
	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return true;
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	public String getUrl() {
		// Null when the activity was started without a url extra; findViews then loads nothing.
		return getIntent().getStringExtra("url");
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes at once, without stepping back through the WebView's history.
				finish();
			}
		});
		
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "宝钢价格查询", "价格本详细");
	}


	@Override
	protected void findViews() {
		LogUtil.showLargeLog("PriceNoteBook");
		tv_biaochi=(NewTextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_biaochi);
		webView = (WebView) findViewById(R.id.webview);
		ll_top = findViewById(com.renrirex.baoxiaodi.R.id.ll_top);
		ll_loading = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_loading);
        WebSettings settings = webView.getSettings(); 
        settings.setJavaScriptEnabled(true);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int density = dm.densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
	        case DisplayMetrics.DENSITY_LOW:
	        	zoomDensity = WebSettings.ZoomDensity.CLOSE;   	
	        	break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	        	 zoomDensity = WebSettings.ZoomDensity.MEDIUM;
	        	break;
	        case DisplayMetrics.DENSITY_HIGH:
	        	 zoomDensity = WebSettings.ZoomDensity.FAR;
	        	break;
        }
        // The density-based default zoom is set first; zoom support, built-in controls and a wide
        // viewport are then switched on so the user can zoom the page.
        settings.setDefaultZoom(zoomDensity);
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// 100 means the page starts at 100 percent scale instead of the WebView's own choice.
		webView.setInitialScale(100);
		webView.requestFocus();
		webView.addJavascriptInterface(new AndroidInterface(),"AndroidInterface");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"".equals(url)) {
					String tel = "tel:";
					if (url.contains(tel)) {
						return false;
					}
				}
				if (!"".equals(url)) {
					String mailto = "mailto:";
					if (url.contains(mailto)) {
						return false;
					}
				}
				// Every other URL is loaded into this same view and true is returned, so followed
				// links stay inside this activity.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("价格本web链："+url);
				// Same network check as the list screen: with no network a dialog appears and only
				// its button finishes the activity, while super still runs.
				if (BaseTools.checkNetWork(context)) {
					scaleBigAnimation();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("当前网络不可用,请稍后再试");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									finish();
								}
							});
					builder.create().show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				scaleSmallAnimation();
				super.onPageFinished(view, url);
			}
		});
		url = getUrl();
		if(url!=null){
		   webView.loadUrl(url);
		}
	}

	@Override
	public void saveWebLog(String url) {

	}

    @Override
    protected int getLayoutId() {
        // Supplies the layout in which findViews looks up ll_top, ll_loading and tv_biaochi.
        return com.renrirex.baoxiaodi.R.layout.price_notebook_webview;
    }
}
