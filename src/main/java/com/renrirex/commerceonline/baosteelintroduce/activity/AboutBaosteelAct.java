/*
 * Runs the page with two popup navigation menus, an embedded web view and a news panel. findViews
 * shows a progress dialog and asks NewsDataMgr to load news. It relies on viewDataMgr having been
 * set by initViewDataMgr, which hands the manager this activity's handler. Message code 10001 on
 * that handler calls newsLoaded, which closes the dialog and fills the panel. News taps and links
 * followed in the web view all open BaoSteelNewsAct with the target address in the "url" extra.
 * Menu item taps start the Intent attached to the item, if it has one.
 */
package com.renrirex.commerceonline.baosteelintroduce.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.baosteelintroduce.dataMgr.NewsDataMgr;
import com.renrirex.commerceonline.baosteelintroduce.entity.News;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.BaseBottomNaviActivity;
import com.renrirex.commerceonline.main.entity.PopupwindowItem;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.webview.WebView_ProductIntroduceAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AboutBaosteelAct extends BaseBottomNaviActivity {
    /**
     * Set by newsLoaded. The click listeners read it when tapped, not when they are built, so they
     * see the list stored by the latest load.
     */
    List<News> newsList;
    private WebView webview;
    private LinearLayout ll_news_container;

    @Override
    public String getLeftNaviName() {
        return "产品和服务";
    }

    @Override
    public String getRightNaviName() {
        return "关于我们";
    }

    @Override
    public boolean isHideLeftNaviImg() {
        return false;
    }

    @Override
    public boolean isHideRightNaviImg() {
        return false;
    }

    @Override
    public void setLeftNaviStyle(LinearLayout tv_img_left) {
        tv_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLeftNaviData rebuilds the list each time it is called, so the popup and the
                // listener below work on freshly built items at the same positions.
                showPopupWindow(view, getLeftNaviData(), new ListOnItemClickListener() {
                    @Override
                    public void onItemClickListene(AdapterView<?> parent, View view, int position, long id) {
                        // Position 1 is the second left item, which is built with a null Intent.
                        // Its page is opened here instead: the branch logs the operation and loads
                        // the dynamic-host page with tabFlag=1 and a translucent status bar.
                        if (position == 1) {
                            dbHelper.insertOperation("关于宝钢", "营销网络", "");
                            Intent intent = new Intent(getApplicationContext(),
                                    CommonPlatformWebViewAct.class);
                            intent.putExtra("url", ConstantData.WEBURL_DYNAMIC
                                    + "/baosteelOnlineMobile/bsol/aboutBaoSteel/baosteel_home.html?tabFlag=1");
                            intent.putExtra("isTranslucentStatus", true);
                            startActivity(intent);
                        }
                        // For position 0 this starts WebView_ProductIntroduceAct. For position 1
                        // the item's Intent is null, so nothing more starts after the branch
                        // above.
                        Intent intent = getLeftNaviData().get(position).getIntent();
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setRightNaviStyle(LinearLayout tv_img_right) {
        tv_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view, getRightNaviData(), new ListOnItemClickListener() {
                    @Override
                    public void onItemClickListene(AdapterView<?> parent, View view, int position, long id) {
                        // All three right items carry an Intent, so each position opens its own
                        // activity. The null check only matters for items built without one.
                        Intent intent = getRightNaviData().get(position).getIntent();
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        });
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
    public String getWinTitle() {
        return "关于宝钢";
    }

    @Override
    public boolean isHideShowPic() {
        return false;
    }

    @Override
    public void setRightButton(TextView tv_right_btn) {

    }

    @Override
    public void setLeftButton(TextView tv_left_btn) {
        tv_left_btn.setOnClickListener(new View.OnClickListener() {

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
        return R.layout.activity_e_aboutbaosteel;
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("助手", "关于宝钢", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so the analytics
        // library can pair them into one visit.
        StatService.onPageStart(this, "栏目_关于宝钢");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "栏目_关于宝钢");
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {
        // The handler passed here is the one whose code 10001 triggers newsLoaded, so news results
        // come back into this activity.
        viewDataMgr = NewsDataMgr.getInstance(context, handler);
    }

    @Override
    public List<PopupwindowItem> getLeftNaviData() {
        // The list is cleared first because this runs once to fill the popup and again inside the
        // item listener. Without clearing, items would pile up and the positions the listener
        // checks would shift.
        mLeftNaviList.clear();
        PopupwindowItem item = new PopupwindowItem("产品目录", new Intent(context, WebView_ProductIntroduceAct.class));
        // Left with no Intent on purpose; its tap is served by the position == 1 branch in
        // setLeftNaviStyle, so this order must match that index.
        PopupwindowItem item3 = new PopupwindowItem("营销网络",
                null);
        mLeftNaviList.add(item);
        mLeftNaviList.add(item3);
        return mLeftNaviList;
    }

    @Override
    public List<PopupwindowItem> getRightNaviData() {
        // Cleared for the same reason as the left list; positions 0 to 2 map to the introduction,
        // history and contact activities.
        mRightNaviList.clear();
        PopupwindowItem item = new PopupwindowItem("宝钢介绍", new Intent(context, BaoSteelIntroduceAct.class));
        PopupwindowItem item2 = new PopupwindowItem("宝钢历史", new Intent(context, BaoSteelHistoryAct.class));
        PopupwindowItem item3 = new PopupwindowItem("联系我们", new Intent(context, ContractUsAct.class));
        mRightNaviList.add(item);
        mRightNaviList.add(item2);
        mRightNaviList.add(item3);
        return mRightNaviList;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void findViews() {
        super.findViews();
        ll_news_container = (LinearLayout) findViewById(R.id.ll_news_container);
        // The dialog stays open until newsLoaded closes it, so a load that never reports back
        // leaves it showing.
        showProgressDlg("加载中...");
        ((NewsDataMgr) viewDataMgr).callWeb();

        webview = (WebView) findViewById(com.velnevik.email.R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // A scale of 0 leaves the initial zoom to the web view's own default.
        webview.setInitialScale(0);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pick the default zoom from the screen density
        int mDensity = context.getResources().getDisplayMetrics().densityDpi;
        // MEDIUM is the fallback for densities not listed. For example, a 320 dpi screen matches
        // no case and keeps MEDIUM.
        WebSettings.ZoomDensity zoomType = WebSettings.ZoomDensity.MEDIUM;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomType = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomType = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomType = WebSettings.ZoomDensity.CLOSE;
                break;
            default:
                break;
        }
        webSettings.setDefaultZoom(zoomType);
        // Zoom is turned off, so the default zoom chosen above is the only scale the user gets.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webview.requestFocus();
        // Returning true stops the web view from following the link itself; each followed URL
        // opens in BaoSteelNewsAct instead.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(context, BaoSteelNewsAct.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and newsLoaded
     * may touch views. Message codes other than 10001 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 10001:
                    newsLoaded();
                    break;
            }
        }
    };

    @Override
    public void addChildView2ParentView() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    /**
     * Removing all views first means a repeated load replaces the panel instead of appending a
     * second copy.
     */
    public void newsLoaded() {
        closeProgressDlg();
        newsList = ((NewsDataMgr) viewDataMgr).getNewsList();
        ll_news_container.removeAllViews();
        // The layout shows the first four news items
        if (newsList.size() > 3) {
            LinearLayout ll_container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_new, null);
            TextView tv_moreNews = (TextView) ll_container.findViewById(R.id.tv_moreNews);
            TextView tv_pubDate = (TextView) ll_container.findViewById(R.id.tv_pubDate);
            ImageView iv_image = (ImageView) ll_container.findViewById(R.id.iv_picNew);
            TextView tv_title = (TextView) ll_container.findViewById(com.velnevik.email.R.id.tv_title);
            TextView tv_new2 = (TextView) ll_container.findViewById(R.id.tv_new1);
            TextView tv_new3 = (TextView) ll_container.findViewById(R.id.tv_new2);
            TextView tv_new4 = (TextView) ll_container.findViewById(R.id.tv_new3);
            // Item 0 is the headline with date, title and image; items 1 to 3 show only their
            // titles.
            String date = newsList.get(0).getPubDate();
            String new2 = newsList.get(1).getTitle();
            String new3 = newsList.get(2).getTitle();
            String new4 = newsList.get(3).getTitle();
            tv_pubDate.setText(date);
            tv_title.setText(newsList.get(0).getTitle());
            tv_new2.setText(new2);
            tv_new3.setText(new3);
            tv_new4.setText(new4);
            // The link text is rendered from HTML so it appears underlined and blue.
            tv_moreNews.setText(Html.fromHtml("<u><font color='#0080ff'>查看更多宝钢新闻>></font></u>"));
            ImageLoader.getInstance().displayImage(newsList.get(0).getImgUrl(), iv_image);
            tv_moreNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaoSteelNewsAct.class);
                    // The address comes from a string resource, not from the news data, so it
                    // works whatever the list holds.
                    intent.putExtra("url", getString(R.string.news_more_url));
                    startActivity(intent);
                }
            });

            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaoSteelNewsAct.class);
                    // The image and the headline title both open item 0's link.
                    intent.putExtra("url", newsList.get(0).getNewsLink());
                    startActivity(intent);
                }
            });

            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaoSteelNewsAct.class);
                    intent.putExtra("url", newsList.get(0).getNewsLink());
                    startActivity(intent);
                }
            });

            // Each remaining title opens the link of the item it shows, indexes 1 to 3.
            tv_new2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaoSteelNewsAct.class);
                    intent.putExtra("url", newsList.get(1).getNewsLink());
                    startActivity(intent);
                }
            });
            tv_new3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaoSteelNewsAct.class);
                    intent.putExtra("url", newsList.get(2).getNewsLink());
                    startActivity(intent);
                }
            });
            tv_new4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaoSteelNewsAct.class);
                    intent.putExtra("url", newsList.get(3).getNewsLink());
                    startActivity(intent);
                }
            });
            // The panel is attached only after all texts and listeners are set.
            ll_news_container.addView(ll_container);
        }
    }
}
