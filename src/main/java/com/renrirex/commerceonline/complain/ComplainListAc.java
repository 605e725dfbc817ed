/*
 * Shows a user's complaint records on two tabs: a delivery tab with a paged contract list, and a
 * quality tab with two collapsible lists ("new" and "doing") filled from one response. isJiaoFu
 * picks the tab. findViews reads the launch intent and starts the type, permission and list
 * requests. If the intent carries email data, it uploads that data first and reloads the
 * complaints when the upload succeeds. Other screens share the static fields first, myTypeBean,
 * complainTypeBean and index. first counts completed loads. onResume reloads only once first is
 * above 1, using myTypeBean's search url when one is set and the default list otherwise.
 */
package com.renrirex.commerceonline.complain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainHetongAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainListAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainNewAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainBean;
import com.renrirex.commerceonline.complain.bean.ComplainCompanyBean;
import com.renrirex.commerceonline.complain.bean.ComplainHetongBean;
import com.renrirex.commerceonline.complain.bean.ComplainMyTypeBean;
import com.renrirex.commerceonline.complain.bean.ComplainTypeBean;
import com.renrirex.commerceonline.complain.widget.ViewExpandAnimation;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.materialrefresh.MaterialRefreshLayout;
import com.renrirex.commerceonline.materialrefresh.MaterialRefreshListener;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.splash.StartActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.ComplainPopWindow;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.SilderListView;
import com.google.gson.Gson;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Receives HttpCallback results through done(), where request code Jurisdiction is handled. Most
 * loads are asynchronous and update the bound views from their callbacks.
 */
public class ComplainListAc extends BaseNaviBarActivity implements HttpCallback {

    @BindView(com.renrirex.baoxiaodi.R.id.rl_new_complain)
    RelativeLayout rl_new_complain;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_head)
    LinearLayout ll_head;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_zhiliang)
    TextView tv_zhiliang;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_jiaofu)
    TextView tv_jiaofu;
    @BindView(com.renrirex.baoxiaodi.R.id.v_jiaofu)
    View v_jiaofu;
    @BindView(com.renrirex.baoxiaodi.R.id.v_zhiliang)
    View v_zhiliang;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_new)
    RelativeLayout rl_new;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_doing)
    RelativeLayout rl_doing;
    @BindView(com.renrirex.baoxiaodi.R.id.iv_new_arrow)
    ImageView iv_new_arrow;
    @BindView(com.renrirex.baoxiaodi.R.id.iv_doing_arrow)
    ImageView iv_doing_arrow;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_doing)
    SilderListView lv_doing;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_new)
    SilderListView lv_new;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_no_date)
    LinearLayout ll_no_date;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_doing)
    LinearLayout ll_doing;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_new)
    LinearLayout ll_new;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_hetong)
    ListView lv_hetong;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_hetong_refresh)
    MaterialRefreshLayout lv_hetong_refresh;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_forms)
    TextView tv_forms;

    /**
     * Backs lv_doing. getList, getNewList and delete replace its rows from complainBean's doing
     * list.
     */
    private ComplainListAdapter adapter;
    /**
     * Backs lv_new. It is filled from complainBean's new list in the same places as adapter.
     */
    private ComplainNewAdapter newAdapter;
    /**
     * Created on the first getHetongList call and then reused for every page.
     */
    private ComplainHetongAdapter hetongAdapter;
    /**
     * Holds every contract row loaded so far, across pages. It stays null until getHetongList
     * first runs, so callers check it or clear it before reloading from page 1.
     */
    private List<ComplainHetongBean.DataBean> hetong_list;

    /**
     * Static, so the count carries over to later instances of this screen. It rises after each
     * successful load (getList, getNewList, email upload). onResume reloads only when it is above
     * 1, which keeps a freshly created screen from reloading before its first load has finished.
     */
    public static int first = 1;                       //第一次进入页面
    /**
     * 1-based page of the contract list. Load-more raises it before the request, and a failed
     * request lowers it again.
     */
    private int page = 1;                              //合同列表页数
    /**
     * Read only once, in setViews, where it turns on load-more for the refresh layout.
     */
    private boolean isLoadMore = true;//上下拉刷新
    /**
     * Decides the layout. When true, the tab header is shown. When false, the header is hidden and
     * both complaint lists are shown with no contract list.
     */
    private boolean isHetongPermisson = true;                //是否有交付权限
    /**
     * findViews overwrites the initial value from the "isJiaofu" extra, and this value is passed
     * on to ComplainListReadyAc.
     */
    private boolean isJiaoFu = true;                         //交付还是质量 默认交付
    /**
     * Set from the "JumpReadyAc" extra. When true, getType's success forwards to the read list
     * once and then resets it.
     */
    private boolean isPushViewEnter = false;
    /**
     * Request code that done() matches to parse the permission response.
     */
    private final int Jurisdiction = 1;              //查看权限
    /**
     * Replaced by each getList or getNewList response. Item clicks and delete index into its two
     * lists by row position, so the adapters must show those same lists in the same order.
     */
    ComplainBean complainBean = new ComplainBean();
    //类型
    public static ComplainTypeBean complainTypeBean;
    //我选择的类型
    public static ComplainMyTypeBean myTypeBean = new ComplainMyTypeBean();
    //公司名称
    public static ComplainCompanyBean complainCompanyBean;

    /**
     * Points at the live instance, so other classes can reach it while it exists.
     */
    public static ComplainListAc index = null;

    @Override
    public String getWinTitle() {
        return "抱怨列表";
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
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected int getLayoutId() {
        return com.renrirex.baoxiaodi.R.layout.ac_complain_list;
    }

    //交付
    @OnClick(com.renrirex.baoxiaodi.R.id.tv_jiaofu)
    void jiaofu(View view) {
        // Resets the page and drops the rows already loaded before requesting, so page 1 is not
        // appended to rows from an earlier load.
        isJiaoFu = true;
        ll_no_date.setVisibility(View.GONE);
        showJiaofu();
        page = 1;
        if (hetong_list != null) {
            hetong_list.clear();
        }
        getHetongList(page);
    }

    //质量
    @OnClick(com.renrirex.baoxiaodi.R.id.tv_zhiliang)
    void zhiliang(View view) {
        // Unlike jiaofu, no request is made here; showZhiliang fetches the complaint list itself.
        ll_no_date.setVisibility(View.GONE);
        isJiaoFu = false;
        showZhiliang();
    }

    /**
     * 显示交付
     */
    private void showJiaofu() {
        // Only switches views. Callers start the contract request, so showing the tab alone does
        // not reload it.
        rl_new_complain.setVisibility(View.GONE);
        tv_zhiliang.setTextColor(getResources().getColor(R.color.black));
        tv_jiaofu.setTextColor(Color.parseColor("#398BF7"));
        v_jiaofu.setVisibility(View.VISIBLE);
        v_zhiliang.setVisibility(View.GONE);
        rl_new.setVisibility(View.GONE);
        rl_doing.setVisibility(View.GONE);
        lv_doing.setVisibility(View.GONE);
        lv_new.setVisibility(View.GONE);
        lv_hetong.setVisibility(View.VISIBLE);
        lv_hetong_refresh.setVisibility(View.VISIBLE);
        tv_forms.setVisibility(View.GONE);
    }

    /**
     * 显示质量
     */
    private void showZhiliang() {
        // Fetches the default complaint list each time the quality tab is shown, ignoring any
        // saved search url.
        rl_new_complain.setVisibility(View.VISIBLE);
        tv_zhiliang.setTextColor(Color.parseColor("#398BF7"));
        tv_jiaofu.setTextColor(getResources().getColor(R.color.black));
        v_jiaofu.setVisibility(View.GONE);
        v_zhiliang.setVisibility(View.VISIBLE);
        rl_new.setVisibility(View.VISIBLE);
        rl_doing.setVisibility(View.VISIBLE);
        lv_new.setVisibility(View.VISIBLE);
        lv_hetong.setVisibility(View.GONE);
        lv_hetong_refresh.setVisibility(View.GONE);
        getList();
        // Same condition as in findViews for the report entry. The two checks must change
        // together, or the entry will appear or disappear when switching tabs.
        if (Utils.getSeg_no().equals("002995") || Utils.getSeg_no().equals("006923") || Utils.getUserId(this).equals("O22222")) {
            tv_forms.setVisibility(View.VISIBLE);
        } else {
            tv_forms.setVisibility(View.GONE);
        }
    }

    /**
     * 重新获取数据
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.iv_no_date)
    void iv_no_date(View view) {
        // Reloads the list of the tab that is shown.
        if (isJiaoFu) {
            // jiaofu resets the page and the rows, so a retry on the delivery tab starts again
            // from page 1.
            jiaofu(view);
        } else {
            getList();
        }
    }

    /**
     * 待办
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.rl_new)
    void rl_new(View view) {
        // The arrow is chosen from the list's visibility as it is before the animation starts.
        if (lv_new.getVisibility() == View.VISIBLE) {
            iv_new_arrow.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_up);
        } else {
            iv_new_arrow.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
        }
        // The animation is given the list view itself. The listener's callbacks do nothing, so
        // nothing runs when it ends.
        ViewExpandAnimation VE = new ViewExpandAnimation(lv_new);
        VE.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lv_new.startAnimation(VE);
    }

    /**
     * 进行中
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.rl_doing)
    void rl_doing(View view) {
        // Same handling as rl_new, applied to the doing list and its arrow.
        if (lv_doing.getVisibility() == View.VISIBLE) {
            iv_doing_arrow.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_up);
        } else {
            iv_doing_arrow.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
        }
        ViewExpandAnimation VE = new ViewExpandAnimation(lv_doing);
        VE.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lv_doing.startAnimation(VE);
    }

    /**
     * 新增抱怨
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.rl_new_complain)
    void newComplain(View view) {
        // Logs the action through the inherited dbHelper before opening the detail screen.
        String oprType = "需求抱怨";
        String oprName = "新增抱怨";
        String userImgpath = "";
        dbHelper.insertOperation(oprType, oprName, userImgpath);
        // Clearing the chosen type lets the detail screen start blank. With a null url, the next
        // onResume falls back to getList instead of the saved search.
        myTypeBean.setUrl(null);
        myTypeBean.setComplaintTypeName(null);
        myTypeBean.setComplaintTypeCode(null);
        Intent intent = new Intent(this, ComplainDetailAc.class);
        // Opens the detail screen without a uuid and without its bottom bar, as used for a new
        // record.
        intent.putExtra("showBottom", false);
        startActivity(intent);
    }

    /**
     * 待办
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.to_do)
    void to_do(View view) {
        // Only the quality tab reloads. On the delivery tab this tap does nothing.
        if (!isJiaoFu)
            getList();
    }

    /**
     * 已阅 已通知
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.ready)
    void ready(View view) {
        // Clears the search url so this list is not filtered when it is opened again. Flag "1"
        // opens the first of the two read lists, and finish() removes this screen from the back
        // stack.
        myTypeBean.setUrl(null);
        Intent intent = new Intent(this, ComplainListReadyAc.class);
        intent.putExtra("isJiaofu", isJiaoFu);
        intent.putExtra("flag", "1");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * 跳转已阅已通知
     *
     * @param view
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.need_know)
    void neeedKnow(View view) {
        // Same as ready, except flag "2" opens the second read list.
        myTypeBean.setUrl(null);
        Intent intent = new Intent(this, ComplainListReadyAc.class);
        intent.putExtra("flag", "2");
        intent.putExtra("isJiaofu", isJiaoFu);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @OnClick(com.renrirex.baoxiaodi.R.id.tv_forms)
    void form(View view) {
        // Opens the report page in a web view with its own title bar hidden. The login token from
        // getLoginToken is passed in the query string.
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintChart.action?token=" + Utils.getLoginToken());
        intent.putExtra("isShowTop", false);
        intent.putExtra("hideTitleBar", true);
        intent.putExtra("isTranslucentStatus", true);
        startActivity(intent);
    }

    /**
     * 顶部返回
     *
     * @param textView
     */
    @Override
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen.
                finish();
            }
        });
    }

    /**
     * 顶部刷新
     *
     * @param
     */
    @Override
    public void setRightButton(final TextView rightBtn) {
        rightBtn.setBackgroundResource(R.drawable.more_icon);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pop-up is built with "0" and shown only on API 19 or higher, because the
                // showAsDropDown overload that takes a gravity argument first exists there. Below
                // that level the tap does nothing.
                ComplainPopWindow complainPop = new ComplainPopWindow(context, "0");
                if (Build.VERSION.SDK_INT >= 19) {
                    complainPop.showAsDropDown(rightBtn, 5, 0, 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //根据权限获取交付和质量数据
        if (isHetongPermisson) {
            if (!isJiaoFu) {
                if (first > 1) {
                    // The saved search url gets "&page=1" appended. Only one of the two checks can
                    // match, since nothing changes the url between them.
                    if (myTypeBean.getUrl() != null) {
                        LogUtil.showLargeLog("search_url = " + myTypeBean.getUrl());
                        getNewList(myTypeBean.getUrl() + "&page=1");
                    }
                    if (myTypeBean.getUrl() == null)
                        getList();
                }
            }
        } else {
            if (first > 1) {
                if (myTypeBean.getUrl() != null) {
                    getNewList(myTypeBean.getUrl() + "&page=1");
                }
                if (myTypeBean.getUrl() == null)
                    getList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen restored from saved state does not rebuild itself. After 500 ms it restarts
        // StartActivity in a new, cleared task and closes.
        if (savedInstanceState != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context, StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    finish();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if index still points here. An older instance destroyed after a newer one
        // has set index then leaves the newer reference in place.
        if (index == this) {
            index = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when opening ComplainHetongAc from the contract list.
        // Result code 3 from that screen reloads the contracts from page 1.
        if (requestCode == 1 && resultCode == 3) {
            page = 1;
            hetong_list.clear();
            getHetongList(page);
        }
    }

    @Override
    protected void findViews() {
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        // Publishes this instance through the static index. Each new instance replaces it, and
        // onDestroy clears it.
        index = this;
        // Asynchronous. The type list is stored in the static complainTypeBean, and the pending
        // forward to the read list is handled in its callback.
        getType();
        //报表入口
        if (Utils.getSeg_no().equals("002995") || Utils.getSeg_no().equals("006923") || Utils.getUserId(this).equals("O22222")) {
            tv_forms.setVisibility(View.VISIBLE);
        } else {
            tv_forms.setVisibility(View.GONE);
        }
        // Without these extras, the screen opens on the delivery tab and does not forward.
        isJiaoFu = getIntent().getBooleanExtra("isJiaofu", true);
        isPushViewEnter = getIntent().getBooleanExtra("JumpReadyAc", false);
        //判断显示view时候有交付权限
        if (isHetongPermisson) {  //有交付权限
            if (isJiaoFu) {
                showJiaofu();
                //获取合同List
                getHetongList(page);
            } else {
                showZhiliang();
            }
        } else {        //没有交付权限
            ll_head.setVisibility(View.GONE);
            lv_doing.setVisibility(View.VISIBLE);
            lv_new.setVisibility(View.VISIBLE);
            lv_hetong.setVisibility(View.GONE);
            lv_hetong_refresh.setVisibility(View.GONE);
        }
        //获取公司列表本地存储
        PreferencesUtil.getStringPreferences(context, "company");
        //获取权限
        getJurisdiction();
        // The intent can carry an email: sender, subject, body and attachment paths. When a sender
        // is present, the email is uploaded instead of loading the list directly.
        if (getIntent() != null) {
            String sender = getIntent().getStringExtra("sender");
            String sendTime = getIntent().getStringExtra("sendTime");
            getIntent().getStringExtra(Intent.EXTRA_EMAIL);
            String title = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
            getIntent().getStringExtra(Intent.EXTRA_CC);
            getIntent().getStringExtra(Intent.EXTRA_BCC);
            String context = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            ArrayList<String> fileArray = getIntent().getStringArrayListExtra("filePaths");//附件
            // The format gives a 14-digit stamp: year, month and day, then hours on a 24-hour
            // clock, minutes and seconds. Both branches format the current time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String date;
            if (TextUtils.isEmpty(sendTime)) {
                date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            } else {
                date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            }
            if (sender != null) {
                // The complaint list reloads in the upload's success callback.
                upDateEmail(sender, date, title, context, fileArray);
            } else {
                //获取抱怨列表
                if (myTypeBean.getUrl() != null) {
                    getNewList(myTypeBean.getUrl() + "&page=1");
                }
                if (myTypeBean.getUrl() == null)
                    if (!isHetongPermisson)
                        getList();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 40, not 100. Base64.DEFAULT breaks the output into lines of 76
     * characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    //通过路径获取图片
    private Bitmap getDiskBitmap(String pathString) {
        // Returns null when the file is missing, cannot be decoded, or throws. The exception is
        // swallowed, so callers only need to check for null.
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 邮箱消息
     *
     * @param sender：        发送者
     * @param time：发送时间
     * @param title：邮箱标题
     * @param context：         邮箱内容
     * @param imgPath：        图片路径
     */
    private void upDateEmail(String sender, String time, String title, String context, ArrayList<String> imgPath) {
        // Every field goes into one map, which is sent as JSON in a single form field.
        String weburl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/emailAnalyzeSaveAction!saveEmailImg.action?token=" + Utils.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("sendMail", sender);
        map.put("title", title);
        // Only a non-null body is trimmed. A null body is kept as null in the map.
        map.put("context", context != null ? context.trim() : null);
        map.put("sendDate", time);
        map.put("proposerId", Utils.getUserId(this.context));
        map.put("proposerName", Utils.getMyName(this.context));
        List<Bitmap> bitmaps = new ArrayList<>();
        // Each path is decoded in order. Paths that cannot be decoded are skipped.
        for (int i = 0; imgPath != null && i < imgPath.size(); i++) {
            Bitmap bitmap = getDiskBitmap(imgPath.get(i));
            if (bitmap != null)
                bitmaps.add(bitmap);
        }//图片转换为Base64字符串
        // Each decoded bitmap becomes one Base64 string, in the same order as the readable paths.
        List<String> listImage = new ArrayList<>();
        for (int a = 0; a < bitmaps.size(); a++) {
            listImage.add(Bitmap2StrByBase64(bitmaps.get(a)));
        }
        map.put("base64Imgs", listImage);
        Gson gson = new Gson();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Gson turns the map into one JSON object, with base64Imgs as an array of strings.
        params.put("jsonData", gson.toJson(map));
        httpClient.post(weburl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // A reply containing "DOCTYPE" is taken to be an HTML page rather than JSON and is
                // ignored.
                if (json.contains("DOCTYPE"))
                    return;
                try {
                    // Raising first lets later resumes reload. The list request then runs against
                    // the saved search url, or the default list when no url is set.
                    first++;
                    if (myTypeBean.getUrl() != null) {
                        getNewList(myTypeBean.getUrl() + "&page=1");
                    }
                    if (myTypeBean.getUrl() == null)
                        getList();
                    // The reply is URL-decoded as UTF-8 only for logging.
                    LogUtil.showLargeLog("邮件上传回调=" + URLDecoder.decode(json, "UTF-8"));//转为utf-8
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void setViews() {
        //上拉下拉刷新
        lv_hetong_refresh.setLoadMore(isLoadMore);
        lv_hetong_refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新开始同步数据
                page = 1;
                // The rows are cleared before the request, so the page-1 response replaces them
                // instead of adding to them.
                hetong_list.clear();
                getHetongList(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is raised before the request. getHetongList's onError lowers it again
                // if this page fails.
                page++;
                isLoadMore = false;
                getHetongList(page);
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }
        });
        lv_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row in lv_new, which matches the index in complainBean's new list. A
                // row with an empty uuid shows a toast instead of opening details.
                if (TextUtils.isEmpty(complainBean.getData().getListNew().get(i).getUuid())) {
                    toast("暂无数据");
                    return;
                }
                Intent intent = new Intent(context, ComplainDetailAc.class);
                intent.putExtra("uuid", complainBean.getData().getListNew().get(i).getUuid());
                startActivity(intent);
            }
        });
        lv_doing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as the new list, but against the doing list.
                if (TextUtils.isEmpty(complainBean.getData().getListDoing().get(i).getUuid())) {
                    toast("暂无数据");
                    return;
                }
                Intent intent = new Intent(context, ComplainDetailAc.class);
                intent.putExtra("uuid", complainBean.getData().getListDoing().get(i).getUuid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getShowData() {
        // getList, getNewList and delete call setList on these adapters, so the adapters must
        // exist before any of those responses arrives.
        adapter = new ComplainListAdapter(this);
        newAdapter = new ComplainNewAdapter(this);
        lv_doing.setAdapter(adapter);
        lv_new.setAdapter(newAdapter);
    }

    /**
     * 获取抱怨查询列表
     *
     * @param url
     */
    private void getNewList(String url) {
        // Unlike getList, this shows no loading dialog, has no "DOCTYPE" check and leaves the list
        // views' own visibility alone. Any parsing error is caught and only printed.
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object jsonObj) {
                try {
                    LogUtil.showLargeLog("抱怨 代办getNewList=" + jsonObj.toString());
                    Gson gson = new Gson();
                    complainBean = gson.fromJson(jsonObj.toString(), ComplainBean.class);
                    // A list's header row is hidden when that list is empty. The no-data view
                    // appears only when both lists are empty.
                    if (complainBean.getData().getListDoing().size() < 1) {
                        rl_doing.setVisibility(View.GONE);
                    } else {
                        rl_doing.setVisibility(View.VISIBLE);
                    }
                    adapter.setList(complainBean.getData().getListDoing());

                    if (complainBean.getData().getListNew().size() < 1) {
                        rl_new.setVisibility(View.GONE);
                    } else {
                        rl_new.setVisibility(View.VISIBLE);
                    }
                    newAdapter.setList(complainBean.getData().getListNew());
                    if (complainBean.getData().getListDoing().size() < 1 && complainBean.getData().getListNew().size() < 1) {
                        ll_no_date.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_date.setVisibility(View.GONE);
                    }
                    // Runs only when parsing and view updates all succeeded, since an exception
                    // skips to the catch.
                    first++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr error) {
            }
        });
    }

    /**
     * 获取合同列表
     *
     * @param page
     */
    private void getHetongList(int page) {
        // Both are created on the first call and kept afterwards, so each later page is added to
        // the same list.
        if (hetong_list == null) {
            hetong_list = new ArrayList<>();
        }
        if (hetongAdapter == null) {
            hetongAdapter = new ComplainHetongAdapter(ComplainListAc.this);
        }
        // A loading dialog is shown for every page request and closed in every callback.
        LoadingDialog dialog = LoadingDialog.getInstance(ComplainListAc.this);
        dialog.show();
        // The page number and tabFlag=0 go into the query string along with the token, staff id
        // and segment number.
        String urlSearch = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!queryContractMainList.action?token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(ComplainListAc.this.context) + "&tabFlag=0" + "&page=" + page + "&segNo=" + Utils.getSeg_no();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(urlSearch);
        // A maximum cache age of 0 makes each request fetch fresh data.
        requestParams.setCacheMaxAge(0 * 1000);//设置为0秒刷新
        // The regex replaces everything from "token=" up to the next "&" before logging, so the
        // token value does not appear in the log.
        LogUtil.showLargeLog("url = " + urlSearch.replaceAll("token=[^&]*", "token=***"));
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.showLargeLog("json = " + result);
                dialog.dismiss();
                lv_hetong_refresh.finishRefresh();
                lv_hetong_refresh.finishRefreshLoadMore();
                // Rows are added only when the status is "200" and the data list is non-empty. Any
                // other reply just ends the refresh.
                ComplainHetongBean bean = new Gson().fromJson(result, ComplainHetongBean.class);
                if (bean != null) {
                    if (bean.getStatus().equals("200")) {
                        if (bean.getData() != null) {
                            //并将集合添加到适配器里面去 如果存在的数据大于0
                            if (bean.getData().size() > 0) {
                                hetong_list.addAll(bean.getData());
                                // The adapter gets the whole accumulated list, and the adapter and
                                // click listener are set again on every page.
                                hetongAdapter.setList(hetong_list, "");
                                lv_hetong.setAdapter(hetongAdapter);
                                lv_hetong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(getApplicationContext(), ComplainHetongAc.class);
                                        intent.putExtra("type", "1");
                                        intent.putExtra("tabFlag", "0");
                                        // i indexes hetong_list, which holds every page loaded so
                                        // far. The result comes back to onActivityResult under
                                        // request code 1.
                                        intent.putExtra("uuid", hetong_list.get(i).getContractMainUuid());
                                        startActivityForResult(intent, 1);
                                    }
                                });
                                // For page 3, the selection is (3 - 1) * 10 - 1 = 19, the 20th
                                // row, which is the last row of page 2 when each page holds 10
                                // rows.
                                if (page > 1)
                                    lv_hetong.setSelection((page - 1) * 10 - 1);//滚动到新载入数据的第一条
                            } else {
                                // An empty first page shows the no-data view. An empty later page
                                // shows a toast, and the rows already loaded stay.
                                if (page == 1) {
                                    ll_no_date.setVisibility(View.VISIBLE);
                                } else {
                                    toast("没有更多数据了");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The parameter page shadows the field. The field is lowered only when it still
                // equals the failed page. For example, load-more moves 2 to 3, page 3 fails, and
                // the field goes back to 2, so the next load-more asks for page 3 again.
                if (page > 1 && ComplainListAc.this.page == page)
                    ComplainListAc.this.page--;
                dialog.dismiss();
                lv_hetong_refresh.finishRefresh();
                lv_hetong_refresh.finishRefreshLoadMore();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dialog.dismiss();
                lv_hetong_refresh.finishRefresh();
                lv_hetong_refresh.finishRefreshLoadMore();
            }

            @Override
            public void onFinished() {
                // Repeats the cleanup from the other callbacks, so the dialog and refresh
                // indicators close on every outcome.
                dialog.dismiss();
                lv_hetong_refresh.finishRefresh();
                lv_hetong_refresh.finishRefreshLoadMore();
            }
        });
    }

    //获取抱怨列表
    private void getList() {
        LoadingDialog dialog = LoadingDialog.getInstance(this, true);
        // Always asks for the first page with tabFlag=0. The saved search url is not used here.
        String urlSearch = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintMainList.action?token=" +
                Utils.getToken() + "&segNo=" + Utils.getSeg_no() + "&staffId=" + Utils.getUserId(this) + "&tabFlag=0&page=1";
        NetEngine.getInstance().doGetRequest(urlSearch, new NetCallBack() {
            @Override
            public void onSucess(Object jsonObject) {
                try {
                    LogUtil.showLargeLog("抱怨 代办getList =" + jsonObject.toString());
                    if (jsonObject.toString().contains("DOCTYPE"))
                        return;
                    Gson gson = new Gson();
                    // The parsed response replaces complainBean, so item clicks and delete use
                    // these lists from now on.
                    complainBean = gson.fromJson(jsonObject.toString(), ComplainBean.class);
                    if (complainBean.getData().getListDoing().size() < 1) {
                        rl_doing.setVisibility(View.GONE);
                    } else {
                        rl_doing.setVisibility(View.VISIBLE);
                    }
                    adapter.setList(complainBean.getData().getListDoing());
                    if (complainBean.getData().getListNew().size() < 1) {
                        rl_new.setVisibility(View.GONE);
                    } else {
                        rl_new.setVisibility(View.VISIBLE);
                    }
                    newAdapter.setList(complainBean.getData().getListNew());
                    // Both lists are made visible after each load, which reopens any list that was
                    // collapsed.
                    lv_doing.setVisibility(View.VISIBLE);
                    lv_new.setVisibility(View.VISIBLE);
                    if (complainBean.getData().getListDoing().size() < 1 && complainBean.getData().getListNew().size() < 1) {
                        ll_no_date.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_date.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after the try block, so the dialog closes and first rises even when
                // parsing threw. They do not run when the "DOCTYPE" check returned early.
                dialog.dismiss();
                first++;
            }

            @Override
            public void onFail(AppErr error) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取当前选择公司和type
     */
    private void getType() {
        // Fetches the complaint type value set. No loading dialog is shown.
        String urlType = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintValueSetList.action?token=" + Utils.getToken();
        NetEngine.getInstance().doGetRequest(urlType, new NetCallBack() {
            @Override
            public void onSucess(Object jsonObject) {
                try {
                    LogUtil.showLargeLog("抱怨 类型=" + jsonObject.toString());
                    if (jsonObject.toString().contains("DOCTYPE"))
                        return;
                    Gson gson = new Gson();
                    // Stored in the static complainTypeBean, where it outlives this instance.
                    complainTypeBean = gson.fromJson(jsonObject.toString(), ComplainTypeBean.class);
                    // The forward waits until the types have arrived. isPushViewEnter is reset so
                    // it happens only once, and finish() removes this screen.
                    if (isPushViewEnter) {
                        myTypeBean.setUrl(null);
                        Intent intent = new Intent(getApplicationContext(), ComplainListReadyAc.class);
                        intent.putExtra("isJiaofu", isJiaoFu);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        isPushViewEnter = false;
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr error) {

            }
        });
    }

    /**
     * 删除
     *
     * @param position
     * @param type
     */
    public void delete(final int position, final int type) {
        // type 1 refers to the new list and any other value to the doing list. position must be a
        // current index into that list in complainBean.
        final LoadingDialog dialog = LoadingDialog.getInstance(ComplainListAc.this);
        dialog.setCanceledOnTouchOutside(false);
        String weburl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteComplaintInfo.action";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(30000);
        RequestParams params = new RequestParams();
        params.add("token", Utils.getToken());
        params.add("staffId", Utils.getUserId(ComplainListAc.this.context));
        if (type == 1) {
            // The uuid is read before the request is sent. If complainBean is replaced before the
            // reply arrives, the removal below acts on the new lists.
            params.add("complaintUuid", complainBean.getData().getListNew().get(position).getUuid());
        } else {
            params.add("complaintUuid", complainBean.getData().getListDoing().get(position).getUuid());
        }
        httpClient.post(weburl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                if (json.contains("DOCTYPE"))
                    return;
                LogUtil.showLargeLog("删除抱怨=" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // On status "200", the row is removed locally and the affected adapter
                    // refreshed, instead of fetching the list again.
                    if (status.equals("200")) {
                        switch (type) {
                            case 1:
                                // After the removal, the no-data view appears once both lists are
                                // empty.
                                complainBean.getData().getListNew().remove(position);
                                newAdapter.setList(complainBean.getData().getListNew());
                                if (complainBean.getData().getListNew().size() == 0 && complainBean.getData().getListDoing().size() == 0) {
                                    rl_new.setVisibility(View.GONE);
                                    rl_doing.setVisibility(View.GONE);
                                    ll_no_date.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                complainBean.getData().getListDoing().remove(position);
                                adapter.setList(complainBean.getData().getListDoing());
                                // The doing list also has its adapter set again after the removal.
                                lv_doing.setAdapter(adapter);
                                //两个列表都为空
                                if (complainBean.getData().getListNew().size() == 0 && complainBean.getData().getListDoing().size() == 0) {
                                    rl_new.setVisibility(View.GONE);
                                    rl_doing.setVisibility(View.GONE);
                                    ll_no_date.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        dialog.dismiss();
                    } else {
                        toast(msg);
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取公司列表
     */
    public void getCompany() {
        // Posts an empty keyword to fetch the company names and keeps the raw reply in preferences
        // under "company", the key findViews reads.
        final LoadingDialog dialog = LoadingDialog.getInstance(ComplainListAc.this);
        dialog.setCanceledOnTouchOutside(false);
        String weburl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/emailAnalyzeSaveAction!searchCompanyName.action";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(30000);
        RequestParams params = new RequestParams();
        params.add("token", Utils.getToken());
        params.add("staffId", Utils.getUserId(ComplainListAc.this.context));
        params.add("keyWords", "");
        LogUtil.showLargeLog("公司列表=" + weburl);
        httpClient.post(weburl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                LogUtil.showLargeLog("抱怨公司=我执行了");
                if (json.contains("DOCTYPE"))
                    return;
                // Stored without parsing. The dialog that follows tells the user the companies
                // were saved locally.
                PreferencesUtil.setPreferences(context, "company", json);
                new AlertDialog.Builder(context).setTitle("温馨提示").setIcon(com.renrirex.baoxiaodi.R.drawable.icon_zhq).
                        setMessage("公司数据已存入本地，如需刷新，请点击右上角按钮。").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(false).show();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取智慧供应链权限
     */
    private void getJurisdiction() {
        // Asks for the permission flag that controls the new-complaint button.
        String HospitalUrl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!getAuthFlag.action?token=" +
                Utils.getToken() + "&staffId=" + Utils.getUserId(this);
        // The token is masked in the log with the same regex used for the contract URL.
        LogUtil.showLargeLog("智慧供应链=" + HospitalUrl.replaceAll("token=[^&]*", "token=***"));
        NetEngine.getInstance().doGetRequest(HospitalUrl, new NetCallBack() {
            @Override
            public void onSucess(Object jsonObject) {
                LogUtil.showLargeLog("新增权限=" + jsonObject.toString());
                if (jsonObject.toString().contains("DOCTYPE"))
                    return;
                try {
                    // A reply without "data" or "authFlag" throws JSONException. It is only
                    // printed, and the button keeps its current visibility.
                    JSONObject json = new JSONObject(jsonObject.toString());
                    JSONObject json1 = json.getJSONObject("data");
                    String auth = json1.getString("authFlag");
                    // authFlag "1" always hides the button. For any other value with delivery
                    // permission, the button shows only on the quality tab. Without that
                    // permission, it is shown.
                    if (auth.equals("1")) {
                        rl_new_complain.setVisibility(View.GONE);
                    } else {
                        if (isHetongPermisson) {
                            if (isJiaoFu) {
                                rl_new_complain.setVisibility(View.GONE);
                            } else {
                                rl_new_complain.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_new_complain.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr error) {

            }
        });
    }

    /**
     * Same parsing and button rules as getJurisdiction, applied when the result arrives under
     * request code Jurisdiction (1). Other codes are ignored.
     */
    @Override
    public void done(String result, int it) {
        switch (it) {
            case Jurisdiction:
                LogUtil.showLargeLog("新增权限=" + result);
                if (result.contains("DOCTYPE"))
                    return;
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject json1 = json.getJSONObject("data");
                    String auth = json1.getString("authFlag");
                    if (auth.equals("1")) {
                        rl_new_complain.setVisibility(View.GONE);
                    } else {
                        if (isHetongPermisson) {
                            if (isJiaoFu) {
                                rl_new_complain.setVisibility(View.GONE);
                            } else {
                                rl_new_complain.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_new_complain.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Errors reported through HttpCallback are ignored.
     */
    @Override
    public void error(String error) {

    }
}
