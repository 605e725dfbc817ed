/*
 * Lets the user pick one company to link and hands its name back to the calling screen. Companies
 * cached by RelevanceCompanyDataMgr appear first, then a MyPost thread posts to the
 * LoadFocusCompany endpoint, rewrites the cache and reports back through handler message codes. A
 * first-level list shows each company with a radio mark driven by relflag. Tapping the header
 * search box slides that list away and reveals a second-level panel that filters the "shouyedata"
 * names as the user types. Picking a search hit, or typing a name in the popup, puts that company
 * selected at the top of the first list, and the right title button returns it with result code
 * 222.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.address.customer.dataMgr.RelevanceCompanyDataMgr;
import com.renrirex.commerceonline.address.customer.dataMgr.RelevanceCompanyService;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.util.CustomerVagueInquiryUtil;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定企业
 */
public class RelevanceCompanyActivity extends BaseNaviBarActivity implements OnClickListener {

    /**
     * Its measured height is the distance the first-level panel slides when switching between the
     * list and the search panel.
     */
    private View system_title;

    /* ========== 网络请求 相关变量 ========== */
    public static final int COMPANY_CHENGGONG = 0;				//该用户,暂未绑定company账号！
    /**
     * These are message codes for handler. MyPost and the search code also send 999 (search
     * results are ready) and 777 (the search found nothing).
     */
    public static final int COMPANY_CHENGGYES = 1;				//找到，本地更新！
    public static final int COMPANY_CHENGGNOS = 2;				//网络异常！
    public static final int COMPANY_CHENGGYES_NO = 3;			//搜索失败
    public static final int COMPANY_CHENGGYES_HC = 4;			//本地加载
    /**
     * MyPost builds this list in a local variable and assigns it once, so the UI-thread filters
     * read either the old list or a complete new one. It holds only company names taken from the
     * response's "shouyedata" array.
     */
    private volatile List<CustomerOrgan> relevanceCompanyBeans_shouye;   //全新的数据！
    /**
     * Holds the search results that back RelevanceCompanyAdapters. The search code clears and
     * refills it in place, so an adapter bound to it sees the new rows after notifyDataSetChanged.
     */
    private List<CustomerOrgan> relevanceCompanyBeans_tow;     // 二级列表集合
    /**
     * Holds the rows read from the local cache at startup. They are shown through
     * COMPANY_CHENGGYES_HC before the network answer arrives.
     */
    private List<CustomerOrgan> relevanceCompanyBean;			// 本地缓存的数据

    /* ========== 首页布局、元素 相关变量 ========== */
    private ImageButton title_left_button;
    private TextView title_name;
    private EditText did_edittext;						//弹窗对应的编辑栏
    private TextView did_textview;						//弹窗对应的文本栏
    private EditText edit_contents_tow;					//二级、搜索框
    /**
     * Backs the first-level adapter once the network load succeeds. Row clicks, the popup and
     * search picks all change it in place, and the title confirm button returns the row whose
     * relflag is "1".
     */
    private List<CustomerOrgan> relevanceCompanyBeans;			//所有的Companys！
    private RelevanceCompanyAdapter adapter;
    private RelevanceCompanyAdapters adapters;
    private ListView relevance_list_tow;				//列表 --> 二级
    private Button confirm_btn;							//弹窗上的确定按钮
    private Button cancel_btn;							//弹窗上的取消按钮
    private PopupWindow popupWindows;					//弹框：
    private LoadingDialog proDialog;					//初始化进度对话框
    private Button title_right_button;
    private Button title_right_image_button;
    private ListView relevance_list;
    private TextView edit_contents;                      //首页、搜索框
    private ImageView closes;							//二级布局，关闭
    private LinearLayout filters_edit;
    private RelativeLayout ll_footerview;				//底部加载更多
    private TextView tv_loadmores;
    private LinearLayout ll_one;
    private LinearLayout ll_tow;
    /**
     * name and names come from the intent and are sent as "companynames" and "companyname" in the
     * mode 1 request.
     */
    private String name;
    private String names;
    /**
     * Holds the server's "num" value, which is shown in both search hints after a successful load.
     */
    private String sum;
    private TextView quxiao;
    /**
     * Tells which screen opened this one. Here it only chooses the background of the right title
     * button.
     */
    private String mmm;									//获取页面来源
    private View view;

    // 搜索框改变事件
    private TextWatcher textWatcher11 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box only hides the clear icon. The previous results stay in
            // relevanceCompanyBeans_tow until quxiao or a pick clears them.
            if (!"".equals(edit_contents_tow.getText().toString().trim())) {
                closes.setVisibility(View.VISIBLE);
                // Shows the footer with its text hidden while the filter runs. The handler then
                // hides the footer, and shows the text only when no match was found.
                if (ll_footerview.getVisibility() == View.GONE) {
                    ll_footerview.setVisibility(View.VISIBLE);
                    tv_loadmores.setVisibility(View.GONE);
                }
                // Cleared rather than replaced, because the search adapter holds a reference to
                // this same list.
                relevanceCompanyBeans_tow.clear();
                // Reads the volatile field once, so the whole loop runs over one list even if
                // MyPost swaps in a new one meanwhile.
                List<CustomerOrgan> source = relevanceCompanyBeans_shouye;
                for (int i = 0; i < source.size(); i++) {
                    // The match is case-sensitive, and the query is the trimmed text, read again
                    // from the field for each row.
                    if (source.get(i).getCompanyname().contains(edit_contents_tow.getText().toString().trim())) {
                        relevanceCompanyBeans_tow.add(source.get(i));
                    }
                }
                if (relevanceCompanyBeans_tow.size() == 0) {
                    handler.sendEmptyMessage(777);
                } else {
                    handler.sendEmptyMessage(999);
                }
            } else {
                closes.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Every view change requested by MyPost goes through this handler. Handler() binds to the
     * looper of the thread that builds the activity, so handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The server returned no companies, so the handler shows a toast and binds the
                // empty network list, replacing any cached rows on screen.
                case COMPANY_CHENGGONG:
                    Toast.makeText(RelevanceCompanyActivity.this, getResources().getString(R.string.anshu_wu_guanlian_company), Toast.LENGTH_LONG).show();
                    adapter = new RelevanceCompanyAdapter(relevanceCompanyBeans);
                    relevance_list.setAdapter(adapter);
                    if (ll_footerview.getVisibility() == View.VISIBLE) {
                        ll_footerview.setVisibility(View.GONE);
                    }
                    break;
                case COMPANY_CHENGGYES:
                    if (relevanceCompanyBeans.size() == 0) {
                        Toast.makeText(RelevanceCompanyActivity.this, getResources().getString(R.string.dangqian_kehu_guanlian_company_null), Toast.LENGTH_LONG).show();
                    }
                    // The hint shows the server's "num" value, which may differ from the number of
                    // rows in the list.
                    edit_contents.setHint("共" + sum + "个公司，请输入公司名搜索");
                    edit_contents_tow.setHint("共" + sum + "个公司，请输入公司名搜索");
                    adapter = new RelevanceCompanyAdapter(relevanceCompanyBeans);
                    relevance_list.setAdapter(adapter);
                    if (ll_footerview.getVisibility() == View.VISIBLE) {
                        ll_footerview.setVisibility(View.GONE);
                    }
                    break;
                // On a network failure, the rows already on screen stay in place. If the cache
                // adapter exists, relevanceCompanyBeans is pointed at its list, because MyPost had
                // already replaced that field with an empty list; selection and the confirm button
                // then act on the cached rows.
                case COMPANY_CHENGGNOS:
                    Toast.makeText(RelevanceCompanyActivity.this, getResources().getString(R.string.web_null), Toast.LENGTH_LONG).show();
                    if (adapter == null) {
                        adapter = new RelevanceCompanyAdapter(relevanceCompanyBeans);
                        relevance_list.setAdapter(adapter);
                    } else {
                        // relev is private to the inner adapter class, but Java lets the enclosing
                        // class read it.
                        relevanceCompanyBeans = adapter.relev;
                    }
                    break;
                // A failed search hides the loading footer and shows its text instead.
                case COMPANY_CHENGGYES_NO:
                    if (ll_footerview.getVisibility() == View.VISIBLE) {
                        ll_footerview.setVisibility(View.GONE);
                        tv_loadmores.setVisibility(View.VISIBLE);
                    }
                    break;
                // For cached data the hint counts the cached rows, because no server "num" is
                // available yet.
                case COMPANY_CHENGGYES_HC:
                    if (relevanceCompanyBean.size() == 0) {
                        Toast.makeText(RelevanceCompanyActivity.this, getResources().getString(R.string.dangqian_kehu_guanlian_company_null), Toast.LENGTH_LONG).show();
                    }
                    edit_contents.setHint("共" + relevanceCompanyBean.size() + "个公司，请输入公司名搜索");
                    edit_contents_tow.setHint("共" + relevanceCompanyBean.size() + "个公司，请输入公司名搜索");
                    adapter = new RelevanceCompanyAdapter(relevanceCompanyBean);
                    relevance_list.setAdapter(adapter);
                    if (ll_footerview.getVisibility() == View.VISIBLE) {
                        ll_footerview.setVisibility(View.GONE);
                    }
                    break;
                // A new adapter is bound each time, over whatever list relevanceCompanyBeans_tow
                // refers to at that moment.
                case 999:
                    adapters = new RelevanceCompanyAdapters(relevanceCompanyBeans_tow);
                    relevance_list_tow.setAdapter(adapters);
                    if (ll_footerview.getVisibility() == View.VISIBLE) {
                        ll_footerview.setVisibility(View.GONE);
                    }
                    break;
                // This is the same footer change as COMPANY_CHENGGYES_NO: loading ends and the
                // footer text is shown.
                case 777:
                    if (ll_footerview.getVisibility() == View.VISIBLE) {
                        ll_footerview.setVisibility(View.GONE);
                        tv_loadmores.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置使用弹出键盘时，改变图片大小的位置，防止因为键盘的弹出时屏幕位置变动造成的按钮在键盘之下的问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    @Override
    protected int getLayoutId() {return R.layout.activity_relevance_company;}
    /**
     * Does all of the screen's setup: it binds the views, wires the listeners, reads the intent,
     * shows the cached list and starts the network load. The cache message is queued before MyPost
     * starts, so the handler shows cached rows before the thread's result replaces them.
     */
    @Override
    protected void findViews() {
        filters_edit = (LinearLayout) this.findViewById(R.id.filters_edit);
        system_title = this.findViewById(R.id.system_title);

        // The screen starts on the first-level list, with the search panel hidden.
        ll_one = (LinearLayout) this.findViewById(R.id.ll_one);
        ll_one.setVisibility(View.VISIBLE);
        ll_tow = (LinearLayout) this.findViewById(R.id.ll_tow);
        ll_tow.setVisibility(View.GONE);
        quxiao = (TextView) this.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        relevance_list_tow = (ListView) this.findViewById(R.id.relevance_list_tow);
        ll_footerview = (RelativeLayout) this.findViewById(R.id.ll_footerview);//底部加载更多
        tv_loadmores = (TextView) this.findViewById(R.id.tv_loadmores);

        edit_contents_tow = (EditText) this.findViewById(R.id.edit_contents_tow);

        //初始化进度对话框
        proDialog = LoadingDialog.getInstance(this);
        proDialog.setCancelable(true);

        //初始化全局的Application
        application = (ExitApplication) getApplication();
        application.addActivity(this);

        title_left_button = (ImageButton) this.findViewById(R.id.title_left_button);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_left_button.setOnClickListener(this);
        title_name.setText(getResources().getString(R.string.xuanze_guanlain_company));

        title_right_button = (Button) this.findViewById(R.id.title_right_button);
        title_right_image_button = (Button) this.findViewById(R.id.title_right_image_button);
        title_right_button.setOnClickListener(this);
        title_right_image_button.setOnClickListener(this);

        // 输入框(首页)
        edit_contents = (TextView) this.findViewById(R.id.edit_contents);
        edit_contents.setOnClickListener(this);
        closes = (ImageView) this.findViewById(R.id.closes);
        closes.setOnClickListener(this);
        relevance_list = (ListView) this.findViewById(R.id.relevance_list);

        edit_contents_tow.addTextChangedListener(textWatcher11);

        // When the search box loses focus, the keyboard is hidden using the header field's token,
        // which belongs to the same window.
        edit_contents_tow.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 此处为失去焦点时的处理内容
                if (!hasFocus) {
                    closeKeyInput(edit_contents.getWindowToken());
                }
            }
        });
        // The keyboard's search key runs CustomerVagueInquiryUtil instead of the substring loop in
        // textWatcher11 and posts the same 999 or 777 codes. Returning false leaves the default
        // key handling in place.
        edit_contents_tow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 当键盘回车时，收起本地的键盘，同时，在本地数据中进行模糊查询
                    closeKeyInput(edit_contents_tow.getWindowToken());
                    if (ll_footerview.getVisibility() == View.GONE) {
                        ll_footerview.setVisibility(View.VISIBLE);
                        tv_loadmores.setVisibility(View.GONE);
                    }
                    // The list is refilled in place, for the same reason as in textWatcher11.
                    relevanceCompanyBeans_tow.clear();
                    relevanceCompanyBeans_tow.addAll(CustomerVagueInquiryUtil.RelevanceCompanyVagueInquiry(relevanceCompanyBeans_shouye, edit_contents_tow.getText().toString()));
                    if (relevanceCompanyBeans_tow.size() == 0) {
                        handler.sendEmptyMessage(777);
                    } else {
                        handler.sendEmptyMessage(999);
                    }
                }
                return false;
            }
        });
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        names = intent.getStringExtra("names");
        mmm = intent.getStringExtra("mmm");
        // Matching that screen name shows the confirm icon; any other source, including a null
        // extra, shows the relation icon.
        if ("CustomDetailedInformationUpdataActivity".equals(mmm)) {
            title_right_image_button.setBackground(getResources().getDrawable(R.drawable.relation_confirm));
        } else {
            title_right_image_button.setBackground(getResources().getDrawable(R.drawable.nav_relation));
        }

        // This empty list is replaced at once by the list that getAllSearchCacheList returns.
        relevanceCompanyBean = new ArrayList<CustomerOrgan>();
        RelevanceCompanyDataMgr mgr = new RelevanceCompanyDataMgr();
        relevanceCompanyBean = mgr.getAllSearchCacheList();
        // The cache message is posted only when the cache has rows, so an empty cache leaves the
        // list blank until MyPost answers.
        if (relevanceCompanyBean.size() > 0) {
            handler.sendEmptyMessage(COMPANY_CHENGGYES_HC);
        }
        // Mode 1 is the full load, filtered by the name and names extras. It runs off the UI
        // thread.
        new MyPost(1).start();
    }
    /**
     * These base-class hooks are left empty because findViews does all the setup.
     */
    @Override
    protected void getParentParas() {
    }
    @Override
    protected void initViewDataMgr() {
    }
    @Override
    protected void setViews() {
    }
    @Override
    protected void setViewsShow() {
    }
    @Override
    protected void getShowData() {
    }
    @Override
    protected void saveLog() {
    }
    @Override
    protected boolean setWindowOrientation() {return false;}
    @Override
    public boolean onlyLeftNaviButton() {return false;}
    @Override
    public boolean onlyTitle() {return false;}
    @Override
    public void setLeftButton(TextView button) {}
    @Override
    public void setRightButton(TextView button) {}
    /**
     * Returns null because findViews sets the title text directly on title_name.
     */
    @Override
    public String getWinTitle() {return null;}

    /**
     * Hides the keyboard for the window that owns the given token. context is an activity field
     * inherited from the base class.
     */
    @Override
    protected void closeKeyInput(IBinder binder) {
        Activity mContext = context;
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
    }

    // 打开软键盘
    protected void openKeyInput(final View mEditText) {
        Activity mContext = context;
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 2);
    }

    /**
     * One click handler serves the title buttons, the header search box, the clear icon and the
     * cancel text of the search panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Undoes the header search click: the first-level views come back, ll_one slides down
            // into place, and the search results and text are cleared.
            case R.id.quxiao:
                findViewById(R.id.ll_one).setVisibility(View.VISIBLE);
                findViewById(R.id.filters_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.relevance_list).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_tow).setVisibility(View.GONE);
                // Example: a 120 px title makes ll_one slide from -120 to 0 over 400 ms.
                int ll_one_height = system_title.getMeasuredHeight();
                TranslateAnimation animation = new TranslateAnimation(0, 0, -ll_one_height, 0);
                animation.setDuration(400);
                animation.setFillAfter(true);
                findViewById(R.id.ll_one).startAnimation(animation);

                // adapters stays null until the first search result is bound, so there is nothing
                // to clear before that.
                if (adapters != null) {
                    relevanceCompanyBeans_tow.clear();
                    adapters.notifyDataSetChanged();
                }
                // Setting empty text fires textWatcher11, which only hides the clear icon.
                edit_contents_tow.setText("");
                break;
            // Slides ll_one up by the title height, then swaps the panels.
            case R.id.edit_contents:
                int ll_one_h = system_title.getMeasuredHeight();
                TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -ll_one_h);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                slideUp.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    // The panels are swapped and the keyboard opened only after the animation
                    // ends, so the slide stays visible. setFillAfter holds ll_one at its shifted
                    // position until it is hidden.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        edit_contents_tow.requestFocus();
                        openKeyInput(edit_contents_tow);
                        findViewById(R.id.ll_one).setVisibility(View.GONE);
                        findViewById(R.id.relevance_list).setVisibility(View.GONE);
                        findViewById(R.id.filters_edit).setVisibility(View.GONE);
                        findViewById(R.id.ll_tow).setVisibility(View.VISIBLE);
                    }
                });
                findViewById(R.id.ll_one).startAnimation(slideUp);
                break;
            case R.id.closes:
                // Clearing the text fires textWatcher11, which hides this icon again.
                edit_contents_tow.setText("");
                break;

            case R.id.title_left_button:
                finish();
                break;

            case R.id.title_right_button:
                showPopupWindows(title_right_button);
                break;

            // Returns the name of the last row whose relflag is "1". Example: rows X("1") and
            // Y("0") return "X" with result code 222. If no row is marked, only a toast is shown
            // and the screen stays open.
            case R.id.title_right_image_button:
                String xuanze_company = "";
                for (int i = 0; i < relevanceCompanyBeans.size(); i++) {
                    if ("1".equals(relevanceCompanyBeans.get(i).getRelflag())) {
                        xuanze_company = relevanceCompanyBeans.get(i).getCompanyname();
                    }
                }
                if ("".equals(xuanze_company)) {
                    Toast.makeText(RelevanceCompanyActivity.this, getResources().getString(R.string.xuanze_company),
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", xuanze_company);
                    intent.putExtras(bundle);
                    setResult(222, intent);
                    finish();
                }
                break;

        }
    }

    /**
     * Builds a full-screen popup where the user can type a company name by hand. Confirming
     * inserts that name as the selected first row.
     */
    private void showPopupWindows(View parent) {
        // 一个自定义的弹窗
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.customer_dow, null);

        did_edittext = (EditText) contentView.findViewById(R.id.did_edittext);
        did_textview = (TextView) contentView.findViewById(R.id.did_textview);
        did_textview.setVisibility(View.GONE);
        confirm_btn = (Button) contentView.findViewById(R.id.confirm_btn);
        cancel_btn = (Button) contentView.findViewById(R.id.cancel_btn);
        //创建弹框
        WindowManager manager2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager2.getDefaultDisplay().getWidth();
        int height = manager2.getDefaultDisplay().getHeight();

        Log.v("tag", "手机屏幕宽度" + width);
        Log.v("tag", "手机屏幕高度" + height);
        // Sized to the display's width and height, so the popup covers the whole screen.
        popupWindows = new PopupWindow(contentView, width, height);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        //解决了 ：
        //1. 点击外部的地方UI无交互-->准备返回主页面或者点菜单所需的“返回”
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        // The popup can take keyboard input. ADJUST_PAN shifts its content so the edit field stays
        // above the keyboard.
        popupWindows.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width2 = wm.getDefaultDisplay().getWidth() / 2;        //弹框距手机左边宽度
        int height2 = popupWindows.getWidth() / 2;
        // Shown at the bottom of the window with no offset. Because it is full-screen, it fills
        // the display.
        popupWindows.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        /**
         *  弹窗上的确定按钮，
         *  将输入的公司设为选中并置于列表首位
         */
        confirm_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every space, not just the ends, so "Acme Co" becomes "AcmeCo".
                String companyname = did_edittext.getText().toString().replace(" ", "");
                // An empty name swaps the edit box for did_textview. Tapping that text swaps it
                // back.
                if ("".equals(companyname) || companyname == null) {
                    did_edittext.setVisibility(View.GONE);
                    did_textview.setVisibility(View.VISIBLE);
                } else {
                    CustomerOrgan customerOrgan = new CustomerOrgan();
                    customerOrgan.setCompanyname(companyname);
                    customerOrgan.setRelflag("1");
                    // Every row is first deselected, so the inserted company ends up as the only
                    // selected one.
                    for (int i = 0; i < relevanceCompanyBeans.size(); i++) {
                        relevanceCompanyBeans.get(i).setRelflag("0");                //其他是.不选中的状态！
                    }
                    // The loop runs backwards so that removing a row does not skip the next one.
                    // Every row with the same name is dropped.
                    for (int i = relevanceCompanyBeans.size() - 1; i >= 0; i--) {
                        if (companyname.equals(relevanceCompanyBeans.get(i).getCompanyname())) {
                            relevanceCompanyBeans.remove(i);
                        }
                    }
                    // Example: [A("1"), B, C] with input "B" becomes [B("1"), A("0"), C("0")]. The
                    // new row carries only a name and relflag.
                    relevanceCompanyBeans.add(0, customerOrgan);                //将输入的公司, 位置的第零个
                    adapter.notifyDataSetChanged();
                    popupWindows.dismiss();
                    // Hides the keyboard left open by the popup's edit field.
                    closeRuJ();
                }
            }
        });
        /**
         *  弹窗上的取消按钮：
         *  取消弹框
         */
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });
        did_textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                did_edittext.setVisibility(View.VISIBLE);
                did_textview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the keyboard only when the input method is active and some view has focus in a window.
     * HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
     */
    protected void closeRuJ() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Runs one request on a worker thread. Mode 1 loads the full list filtered by name and names;
     * mode 0 searches by the search box text. Outcomes reach the UI only as handler messages.
     */
    public class MyPost extends Thread {
        int mode;

        public MyPost(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Each run starts with new empty lists. An adapter already bound to an old
                // relevanceCompanyBeans_tow keeps the old list.
                relevanceCompanyBeans_shouye = new ArrayList<CustomerOrgan>();
                relevanceCompanyBeans_tow = new ArrayList<CustomerOrgan>();
                if (mode == 1) {
                    relevanceCompanyBeans = new ArrayList<CustomerOrgan>();
                } else {
                    relevanceCompanyBeans_tow = new ArrayList<CustomerOrgan>();
                }
                // The request URL is a base constant joined with the endpoint path.
                String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.LoadFocusCompany;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                if (mode == 1) {
                    // Mode 1 sends the user id with both name extras; mode 0 sends the search word
                    // instead. Any other mode sends only the common parameters below.
                    params.add(new BasicNameValuePair("worknumber", Utils.getUserId(ExitApplication.context)));
                    params.add(new BasicNameValuePair("companynames", name));
                    params.add(new BasicNameValuePair("companyname", names));
                } else if (mode == 0) {
                    params.add(new BasicNameValuePair("worknumber", Utils.getUserId(ExitApplication.context)));
                    params.add(new BasicNameValuePair("word", edit_contents_tow.getText().toString()));
                }
                // token, systemType and workNumber are always sent, so modes 1 and 0 send the user
                // id under both "worknumber" and "workNumber".
                params.add(new BasicNameValuePair("token", Utils.getLoginToken()));
                params.add(new BasicNameValuePair("systemType", ConstantData.getSystemType()));
                params.add(new BasicNameValuePair("workNumber", Utils.getUserId(ExitApplication.context)));
                try {
                    String msg = HttpsPostBean.executeHttpPost(url, params);
                    // A response equal to this marker is handled like a network failure.
                    if (!"异常".equals(msg)) {
                        JSONObject json = JSONObject.parseObject(msg);
                        List<CustomerOrgan> analysis;
                        // "data" holds full company objects, "num" the total shown in the hints,
                        // and "shouyedata" plain name strings for local search.
                        JSONArray jsonArray = json.getJSONArray("data");
                        sum = json.getString("num");
                        JSONArray jsonArray2 = json.getJSONArray("shouyedata");
                        if (jsonArray != null) {
                            if (mode == 1) {
                                analysis = parserMsgVoteResult(jsonArray);
                                relevanceCompanyBeans.addAll(analysis);
                                // The local cache is emptied and then filled with the new list, so
                                // the next visit starts from this data.
                                RelevanceCompanyDataMgr mgr = new RelevanceCompanyDataMgr();
                                mgr.deleteAllSearchCacheByType();
                                RelevanceCompanyService.instercontactsTblInfo(relevanceCompanyBeans);
                                List<CustomerOrgan> shouye = new ArrayList<CustomerOrgan>();
                                // Each name string is wrapped in a CustomerOrgan that carries only
                                // a name. The list is filled locally and assigned once afterwards.
                                for (int j = 0; j < jsonArray2.size(); j++) {
                                    CustomerOrgan customerOrgan = new CustomerOrgan();
                                    customerOrgan.setCompanyname((String) jsonArray2.get(j));
                                    shouye.add(customerOrgan);
                                }
                                relevanceCompanyBeans_shouye = shouye;

                                // An empty "data" array posts the "no linked company" message;
                                // otherwise the list is shown.
                                if (relevanceCompanyBeans.size() == 0) {
                                    handler.sendEmptyMessage(COMPANY_CHENGGONG);
                                } else {
                                    handler.sendEmptyMessage(COMPANY_CHENGGYES);
                                }
                            } else {
                                // Mode 0 fills the search list and posts 999 or 777 by its size.
                                List<CustomerOrgan> analysis2 = parserMsgVoteResult(jsonArray);
                                relevanceCompanyBeans_tow.addAll(analysis2); //更新面板数据
                                if (relevanceCompanyBeans_tow.size() == 0) {
                                    handler.sendEmptyMessage(777);
                                } else {
                                    handler.sendEmptyMessage(999);
                                }
                            }
                        } else {
                            // A response without a "data" array is treated as an empty result in
                            // either mode.
                            if (mode == 1) {
                                handler.sendEmptyMessage(COMPANY_CHENGGONG);
                            } else {
                                handler.sendEmptyMessage(777);
                            }
                        }
                    } else {
                        if (mode == 1) {
                            handler.sendEmptyMessage(COMPANY_CHENGGNOS);
                        } else {
                            handler.sendEmptyMessage(COMPANY_CHENGGYES_NO);
                        }
                    }
                    // Reached after a handled response of any kind, so the dialog is dismissed
                    // whichever message was sent.
                    proDialog.dismiss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (mode == 1) {
                        handler.sendEmptyMessage(COMPANY_CHENGGNOS);
                    } else {
                        handler.sendEmptyMessage(COMPANY_CHENGGYES_NO);
                    }
                    proDialog.dismiss();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Copies seven string fields from each JSONObject in the array into a new CustomerOrgan. A
     * null array gives an empty list and null elements are skipped; an element that is not a
     * JSONObject throws ClassCastException to the caller.
     */
    public List<CustomerOrgan> parserMsgVoteResult(JSONArray jsonArray) {
        List<CustomerOrgan> data = new ArrayList<CustomerOrgan>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                CustomerOrgan customerOrgan = new CustomerOrgan();
                JSONObject object = (JSONObject) jsonArray.get(i);
                if (object != null) {
                    if (object != null) {
                        customerOrgan.setCompanyid(object.getString("companyid"));
                        customerOrgan.setCompanyname(object.getString("companyname"));
                        customerOrgan.setCompanysx(object.getString("companysx"));
                        customerOrgan.setCustomernum(object.getString("customernum"));
                        customerOrgan.setRelflag(object.getString("relflag"));
                        customerOrgan.setUpdateTime(object.getString("updateTime"));
                        customerOrgan.setUserId(object.getString("userId"));
                        data.add(customerOrgan);
                    }
                }
            }
        }
        return data;
    }

    /**
     * 首页列表
     */
    public class RelevanceCompanyAdapter extends BaseAdapter {
        /**
         * The adapter holds the caller's list by reference, so changes made by the activity appear
         * after notifyDataSetChanged. COMPANY_CHENGGNOS reads this field back.
         */
        private List<CustomerOrgan> relev;
        private LayoutInflater inflater;

        public RelevanceCompanyAdapter(List<CustomerOrgan> relev) {
            this.relev = relev;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return relev.size();
        }

        @Override
        public CustomerOrgan getItem(int position) {
            return relev.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it changes when rows are inserted at the top.
            return position;
        }

        /**
         * Reuses row views through the holder. The radio image is set only for relflag "0" or "1";
         * any other value keeps the image left by the recycled row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder hodler = null;
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = inflater.inflate(R.layout.customer_relevance_company_item, null);
                hodler.radioButton = (ImageView) convertView.findViewById(R.id.radioButton);
                hodler.textview = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }

            hodler.textview.setText(relev.get(position).getCompanyname());
            if ("0".equals(relev.get(position).getRelflag())) {
                hodler.radioButton.setImageResource(R.drawable.radio);
            } else if ("1".equals(relev.get(position).getRelflag())) {
                hodler.radioButton.setImageResource(R.drawable.radio_press);
            }
            // A new listener is set on every bind so that it captures this row's position.
            // Clicking marks only this row: tapping index 2 of three rows gives flags 0, 0, 1.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < relev.size(); i++) {
                        relev.get(i).setRelflag("0");					//其他是.不选中的状态！
                        if (position == i) {
                            relev.get(i).setRelflag("1");
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            ImageView radioButton;
            TextView textview;
        }
    }

    /**
     * 二级布局下的listview
     */
    public class RelevanceCompanyAdapters extends BaseAdapter {
        /**
         * Same list-by-reference pattern as the first-level adapter, for the search panel. Its
         * rows show only the name; the radio image is looked up but never changed.
         */
        private List<CustomerOrgan> relev;
        private LayoutInflater inflater;

        public RelevanceCompanyAdapters(List<CustomerOrgan> relev) {
            this.relev = relev;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return relev.size();
        }

        @Override
        public CustomerOrgan getItem(int position) {
            return relev.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder hodler = null;
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = inflater.inflate(R.layout.customer_relevance_company_items, null);
                hodler.radioButton = (ImageView) convertView.findViewById(R.id.radioButton);
                hodler.textview = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            hodler.textview.setText(relev.get(position).getCompanyname());
            /**
             * 选中搜索结果中的公司，返回首页并置于列表首位
             */
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.ll_one).setVisibility(View.VISIBLE);
                    findViewById(R.id.filters_edit).setVisibility(View.VISIBLE);
                    findViewById(R.id.relevance_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_tow).setVisibility(View.GONE);
                    int ll_one_height = system_title.getMeasuredHeight();
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -ll_one_height, 0);
                    animation.setDuration(400);
                    animation.setFillAfter(true);
                    findViewById(R.id.ll_one).startAnimation(animation);

                    String companyname = relev.get(position).getCompanyname();
                    // All rows with the same name are removed, going backwards, before the new row
                    // is added. Example: [A("1"), B("0")] with "B" picked becomes [B("1"),
                    // A("0")]. The new row carries only the name, so fields such as companyid from
                    // the removed row are lost.
                    for (int i = relevanceCompanyBeans.size() - 1; i >= 0; i--) {
                        if (companyname.equals(relevanceCompanyBeans.get(i).getCompanyname())) {
                            relevanceCompanyBeans.remove(i);
                        }
                    }
                    for (int i = 0; i < relevanceCompanyBeans.size(); i++) {
                        relevanceCompanyBeans.get(i).setRelflag("0");
                    }
                    CustomerOrgan customerOrgan = new CustomerOrgan();
                    customerOrgan.setCompanyname(companyname);
                    customerOrgan.setRelflag("1");
                    relevanceCompanyBeans.add(0, customerOrgan);
                    adapter.notifyDataSetChanged();
                    if (adapters != null) {
                        // Empties relevanceCompanyBeans_tow and refreshes the search adapter, so
                        // the search panel opens blank next time.
                        relevanceCompanyBeans_tow.clear();
                        adapters.notifyDataSetChanged();
                    }
                    // Clearing the text fires textWatcher11, which hides the clear icon.
                    edit_contents_tow.setText("");
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so a recycled row skips the findViewById calls.
         */
        public class ViewHolder {
            ImageView radioButton;
            TextView textview;
        }
    }
}
