/*
 * Hosts a generic web page whose address, optional title, orientation flag and top-bar flag arrive
 * as Intent extras read in onCreate. The overrides tell the base activity which URL to load, how
 * to orient and lay out the bar, and how to handle titles. The back key and the left button walk
 * back through web history and trim urlList and titleList to match. Page-view statistics start in
 * onResume and end in onPause under the same title. URLs containing the content-page prefix are
 * handed to a fresh instance of this activity.
 */
package com.renrirex.commerceonline.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

public  class CommonWebViewAct extends BasePlatformWebViewX5Activity {
    /**
     * Extra keys read in onCreate; the value of URL, "url", is also written literally by
     * isOpenNewWindow.
     */
    public static final String HIDE="",URL="url",TITLE="title",WINDOWORIENTATION="windowOrientation",ISSHOWTIO="isShowTop";
    public boolean windowOrientation=false, isShowTop = false;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url=getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        windowOrientation = getIntent().getBooleanExtra(WINDOWORIENTATION, false);
        isShowTop = getIntent().getBooleanExtra(ISSHOWTIO, false);
        if(null != title && !"".equals(title)) {
            winTitle.setText(title);
        }

        // The isShowTop extra both triggers hideTopBar() here and is the value isShowTopView
        // reports.
        if(isShowTop) {
            hideTopBar();
        }

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both stat calls skip an empty title, so every onPageStart has a matching onPageEnd;
        // pages opened through isOpenNewWindow carry no title and are not counted.
        if(TextUtils.isEmpty(title)) {
            return;
        }
        StatService.onPageStart(this, title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(TextUtils.isEmpty(title)) {
            return;
        }
        StatService.onPageEnd(this, title);
    }

	    @Override
	    protected boolean setWindowOrientation() {
	        if(windowOrientation){
	            return true;
	        }
	        return false;
	    }
	    
	    @Override
	    public void onBackPressed() {
	        if(webView.canGoBack()) {
	            webView.goBack();
	            // Drops the newest url and title and shows the title now on top, e.g. titles [A,
	            // B, C] become [A, B] and B is shown; if a list runs short, the exception is
	            // swallowed and the title stays as it was.
	            try {
	                urlList.remove(urlList.size() - 1);
					titleList.remove(titleList.size() - 1);
					String currentTitle = titleList.get(titleList.size() - 1);
					winTitle.setText(currentTitle);
	            } catch(Exception e) {
	                
	            }
	        }else{
	            finish();
	        }
	        
	    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getShowData() {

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
    protected void saveLog() {
    }
    
    @Override
    public void setLeftButton(TextView leftButton) {
    	 leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()) {
					  webView.goBack();
					  try {
			                urlList.remove(urlList.size() - 1);
							titleList.remove(titleList.size() - 1);
							String currentTitle = titleList.get(titleList.size() - 1);
							winTitle.setText(currentTitle);
			            } catch(Exception e) {
			                
			            }
				}else{
					finish();
				}	
			}
		});
    }
    @Override
	public void setRightButton(TextView rightButton) {
		
	}
    
	@Override
	public boolean isOpenNewWindow(String url) {
		// Content pages are opened in a new activity
		if(url.contains("http://portal.example/app/contents")) {
			// Only the url extra is passed, so the new instance starts with no title and with both
			// boolean flags false.
			Intent intent = new Intent(context, CommonWebViewAct.class);
			intent.putExtra("url", url);
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public void webViewSettings() {
		webView.getSettings().setUseWideViewPort(true);
	}
	
	@Override
	public boolean isShowTopView() {
		if(isShowTop){
			return true;
		}
		return false;
	}

	@Override
	public boolean isAllowReceiveTitle() {
		return true;
	}

	@Override
	public void saveWebLog(String webUrl) {
		
	}
}
