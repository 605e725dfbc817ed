/*
 * Shows a menu of business and tool entries and routes each tap to another screen, often a web
 * page built from the login token and user id. findViews binds the views and connects most entries
 * to the shared listener ocl. Three ButterKnife-bound entries use @OnClick methods instead. It
 * then shows or hides the order-related entries based on the employee language flag and per-module
 * values from Utils. For the lifecycle, onCreate registers for MineContactInfo responses and
 * onResume requests them again. success parses the reply into data, which the left navigation
 * button passes to the profile screen, and onDestroy unregisters.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.baosteelintroduce.activity.AboutBaosteelAct;
import com.renrirex.commerceonline.car.AboutCarAc;
import com.renrirex.commerceonline.christmas.ChristmasAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.commonproblem.activity.IndexProblemActivity;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.fwyz.activity.IndexAuthenticityAct;
import com.renrirex.commerceonline.more.activity.MoreInfoAct;
import com.renrirex.commerceonline.price.activity.IndexPriceAct;
import com.renrirex.commerceonline.query.ContractConfirmAct;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.query.LiaisonListAct;
import com.renrirex.commerceonline.query.MarketPriceIndexAct;
import com.renrirex.commerceonline.query.ProductSearchAct;
import com.renrirex.commerceonline.query.SupplyProductAct;
import com.renrirex.commerceonline.query.TechnologyAct;
import com.renrirex.commerceonline.sale_after.SaleAfterAc;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements NetWorkCallback so the NetWorkObserver registration made in onCreate can deliver
 * success and fail for the MineContactInfo request.
 */
public class BusinessToolsAct extends BaseNaviBarActivity implements NetWorkCallback {

    private TextView navi_bar_left_btn;
    private WebView webView;

    private LinearLayout ll_gsjx;
    private LinearLayout ll_ygjx;
    /**
     * 业务审批
     */
    private LinearLayout ll_ywsp;
    private LinearLayout ll_zflr;
    private LinearLayout ll_kghcy;
    /**
     * 打印中心
     */
    private LinearLayout ll_dyzx;
    /**
     * 更多模块
     */
    private LinearLayout ll_gd;
    private LinearLayout ll_kskh;
    /**
     * 关于宝钢
     */
    private LinearLayout ll_gybg;
    /**
     * 防伪查询
     */
    private LinearLayout ll_fwyz;
    /**
     * 价格查询
     */
    private LinearLayout ll_bgjgcx;
    /**
     * 活动
     */
    private LinearLayout ll_hd;
    /**
     * 库存查询
     */
    private LinearLayout ll_kccx;
    /**
     * 质量异议查询
     */
    private LinearLayout ll_zlyycx;
    /**
     * 回款查询
     */
    private LinearLayout ll_hkcx;
    private LinearLayout ll_cpbzcx;
    /**
     * 开票查询
     */
    private LinearLayout ll_kpcx;
    /**
     * 新订单确认
     */
    private LinearLayout ll_xdqr;
    private LinearLayout ll_lldqr;
    /**
     * 合同确认
     */
    private LinearLayout ll_htqr;
    /**
     * 技术标准查询
     */
    private LinearLayout ll_jsbzcx;
    /**
     * 可供货产品查询
     */
    private LinearLayout ll_kghcx;
    private LinearLayout ll_scqbcx;
    /**
     * 常见问题
     */
    private LinearLayout ll_cjwt;
    /**
     * 通讯录
     */
    private LinearLayout ll_txl;
    /**
     * Stays null until the first successful MineContactInfo reply, so a tap on the left navigation
     * button before then passes null as USER_INFO.
     */
    private ContactDetailNewBean.DataEntity data;
    private ImageView iv_hot;
    private TextView tv_undealt_count;
	//订单处理
    @BindView(R.id.ll_order_processing)
    LinearLayout ll_order_processing;
    /**
     * Separator for the order-related entries; it is changed only in the "en" branch of findViews,
     * where its final state is decided after all four entries are set.
     */
    @BindView(R.id.iv_line_order_processing)
    ImageView iv_line_order_processing;
    //询单查收
    @BindView(R.id.ll_enclosed)
    LinearLayout ll_enclosed;
    //用车预约
    @BindView(R.id.ll_use_car)
    LinearLayout ll_use_car;
    /**
     * Separator that follows the use-car entry's visibility in the "en" branch.
     */
    @BindView(R.id.iv_line_user_car)
    ImageView iv_line_user_car;

    @Override
	public String getWinTitle() {
		// No title comes from here; findViews writes the navigation bar title text directly.
		return null;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public void setRightButton(TextView rightButton) {
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_customer_btn));
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gtx_ywgj_business;
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void saveLog() {
		// Records one operation row labelled with the same page name used by the StatService
		// start/end calls.
		dbHelper.insertOperation("助手", "", "");
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void findViews() {
		// Must run before the visibility logic below, because ll_order_processing, ll_enclosed,
		// ll_use_car and both separators are @BindView fields and would still be null without it.
		ButterKnife.bind(this);
		((TextView)findViewById(R.id.tv_navi_bar_title)).setText("业务&工具");
		ll_gsjx = (LinearLayout) findViewById(R.id.ll_gsjx);
		ll_ygjx = (LinearLayout) findViewById(R.id.ll_ygjx);
		ll_ywsp = (LinearLayout) findViewById(R.id.ll_ywsp);
		ll_zflr = (LinearLayout) findViewById(R.id.ll_zflr);
		ll_kghcy = (LinearLayout) findViewById(R.id.ll_kghcy);
		ll_dyzx = (LinearLayout) findViewById(R.id.ll_dyzx);
		ll_gd = (LinearLayout) findViewById(R.id.ll_gd);
		ll_kskh = (LinearLayout) findViewById(R.id.ll_kskh);
		ll_gybg = (LinearLayout) findViewById(R.id.ll_gybg);
		ll_fwyz = (LinearLayout) findViewById(R.id.ll_fwyz);
		ll_bgjgcx = (LinearLayout) findViewById(R.id.ll_bgjgcx);
		tv_undealt_count = (TextView) findViewById(R.id.tv_undealt_count);
		ll_kccx = (LinearLayout) findViewById(R.id.ll_kccx);//库存查询
		ll_zlyycx = (LinearLayout) findViewById(R.id.ll_zlyycx);//质量异议查询
		ll_hkcx = (LinearLayout) findViewById(R.id.ll_hkcx);//回款查询
		ll_kpcx = (LinearLayout) findViewById(R.id.ll_kpcx);//开票查询
		ll_xdqr = (LinearLayout) findViewById(R.id.ll_xdqr);//新订单确认
		ll_lldqr = (LinearLayout) findViewById(R.id.ll_lldqr);
		ll_htqr = (LinearLayout) findViewById(R.id.ll_htqr);//合同确认
		ll_jsbzcx = (LinearLayout) findViewById(R.id.ll_jsbzcx);//技术标准查询
		ll_kghcx = (LinearLayout) findViewById(R.id.ll_kghcx);//可供货产品查询
		ll_scqbcx = (LinearLayout) findViewById(R.id.ll_scqbcx);
		ll_cjwt = (LinearLayout) findViewById(R.id.ll_cjwt);//常见问题
		ll_txl = (LinearLayout) findViewById(R.id.ll_txl);//通讯录
		ll_hd = (LinearLayout) findViewById(R.id.ll_hd);
		ll_cpbzcx = (LinearLayout) findViewById(R.id.ll_cpbzcx);
		// Hides the right button and shows the left one, which matches onlyLeftNaviButton
		// returning true.
		findViewById(R.id.navi_bar_right_btn).setVisibility(View.GONE);
		navi_bar_left_btn = (TextView) findViewById(R.id.navi_bar_left_btn);
		navi_bar_left_btn.setVisibility(View.VISIBLE);
		navi_bar_left_btn.setBackgroundResource(R.drawable.bg_customer_btn);

		ll_gsjx.setOnClickListener(ocl);
		ll_ygjx.setOnClickListener(ocl);
		ll_ywsp.setOnClickListener(ocl);
		ll_zflr.setOnClickListener(ocl);
		ll_dyzx.setOnClickListener(ocl);
		ll_kghcy.setOnClickListener(ocl);
		ll_gd.setOnClickListener(ocl);
		ll_kskh.setOnClickListener(ocl);
		ll_gybg.setOnClickListener(ocl);
		ll_fwyz.setOnClickListener(ocl);
		ll_bgjgcx.setOnClickListener(ocl);
		ll_kccx.setOnClickListener(ocl);
		ll_zlyycx.setOnClickListener(ocl);
		ll_hkcx.setOnClickListener(ocl);
		ll_kpcx.setOnClickListener(ocl);
		ll_xdqr.setOnClickListener(ocl);
		ll_lldqr.setOnClickListener(ocl);
		ll_htqr.setOnClickListener(ocl);
		ll_jsbzcx.setOnClickListener(ocl);
		ll_kghcx.setOnClickListener(ocl);
		ll_scqbcx.setOnClickListener(ocl);
		ll_cjwt.setOnClickListener(ocl);
		ll_txl.setOnClickListener(ocl);
		navi_bar_left_btn.setOnClickListener(ocl);
		ll_cpbzcx.setOnClickListener(ocl);
		ll_hd.setOnClickListener(ocl);
		String isOverSeasEmployees = Utils.getIsOverseasEmployees();

		Log.i("isOverSeasEmployees", isOverSeasEmployees);
		// The constant-first equals keeps a null flag from throwing; for any value other than "cn"
		// or "en", every entry keeps its layout default visibility.
		if("cn".equals(isOverSeasEmployees)){
			//中文工号
			ll_lldqr.setVisibility(View.GONE);
			//合同确认节点
			if(!"".equals(Utils.getModelHTQR(context))){
				ll_htqr.setVisibility(View.VISIBLE);
			}else {
				ll_htqr.setVisibility(View.GONE);
			}
			//新单确认节点
			if(!"".equals(Utils.getModelXDQR(context))){
				ll_xdqr.setVisibility(View.VISIBLE);
			}else {
				ll_xdqr.setVisibility(View.GONE);
			}
			//订单处理
			if(!"".equals(Utils.getModeNNXDDCL(context))){
				ll_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_order_processing.setVisibility(View.GONE);
			}
			//询单查收
			if(!"".equals(Utils.getModelXdcs(context))){
				ll_enclosed.setVisibility(View.VISIBLE);
			}else {
				ll_enclosed.setVisibility(View.GONE);
			}
		}else if("en".equals(isOverSeasEmployees)){
			//英文工号
			ll_lldqr.setVisibility(View.VISIBLE);
			//合同确认节点
			if(!"".equals(Utils.getModelHTQR(context))){
				ll_htqr.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_htqr.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			//新单确认节点
			if(!"".equals(Utils.getModelXDQR(context))){
				ll_xdqr.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_xdqr.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			//询单查收
			if(!"".equals(Utils.getModelXdcs(context))){
				ll_enclosed.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_enclosed.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			//用车预约
			if(!"".equals(Utils.getModelYCYY(context))){
				ll_use_car.setVisibility(View.VISIBLE);
				iv_line_user_car.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_use_car.setVisibility(View.GONE);
				iv_line_user_car.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			// Overrides every separator assignment above with a single rule. For example, if htqr
			// is visible and xdqr, enclosed and use-car are hidden, the result is VISIBLE, even
			// though the last else branch had just set GONE.
			iv_line_order_processing.setVisibility(ll_htqr.getVisibility() == View.VISIBLE || ll_xdqr.getVisibility() == View.VISIBLE || ll_enclosed.getVisibility() == View.VISIBLE || ll_use_car.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		}
	}

	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_gsjx:
			case R.id.ll_ygjx:
				break;
			case R.id.ll_ywsp:// 业务审批
				if (!"1".equals(Utils.getIsValidation(BusinessToolsAct.this))) {
					MyToast.showToast(BusinessToolsAct.this, "无权限查看");
				}
				break;
			case R.id.ll_zflr:
				// Uses a null positive-button listener, so tapping the button only dismisses the
				// dialog.
				new AlertDialog.Builder(BusinessToolsAct.this).setMessage("敬请期待").setPositiveButton("确定", null).create().show();
				break;
			case R.id.ll_kghcy:
				new AlertDialog.Builder(BusinessToolsAct.this).setMessage("敬请期待").setPositiveButton("确定", null).create().show();
				break;
			case R.id.ll_dyzx:
				new AlertDialog.Builder(BusinessToolsAct.this).setMessage("敬请期待").setPositiveButton("确定", null).create().show();
				break;
			case R.id.ll_gd:
				Intent intent13 = new Intent(BusinessToolsAct.this, MoreInfoAct.class);
				startActivity(intent13);
				break;
			case R.id.ll_kskh:
				break;
			case R.id.ll_gybg:
				startActivity(new Intent(BusinessToolsAct.this, AboutBaosteelAct.class));
				break;
			case R.id.ll_fwyz:
				startActivity(new Intent(BusinessToolsAct.this, IndexAuthenticityAct.class));
				break;
			case R.id.ll_bgjgcx:
				startActivity(new Intent(BusinessToolsAct.this, IndexPriceAct.class));
				break;
			case R.id.ll_kccx://库存查询
			case R.id.ll_zlyycx://质量异议查询
			case R.id.ll_hkcx://回款查询
			case R.id.ll_kpcx://开票查询
				break;
			case R.id.ll_xdqr://新订单确认
				startActivity(new Intent(BusinessToolsAct.this, InquiryAct.class));
				break;
			case R.id.ll_lldqr:
				startActivity(new Intent(BusinessToolsAct.this, LiaisonListAct.class));
				break;
			case R.id.ll_htqr:// 合同确认
				// Query values are joined as given. For example, token abc, staff 1001, segment 00
				// and flag cn produce
				// .../contractConsistency.do?token=abc&staffId=1001&segNo=00&DefaultLanguage=cn&systemType=GTX.
				String htqrUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contractConsistency.do?" + "token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&segNo=" + Utils.getSeg_no(context)+"&DefaultLanguage="+Utils.getIsOverseasEmployees() + "&systemType=GTX";
				Intent intent16 = new Intent(BusinessToolsAct.this, ContractConfirmAct.class);
				// ContractConfirmAct receives the ready-made URL plus a showSend flag of "0".
				intent16.putExtra("url", htqrUrl).putExtra("showSend","0");
				startActivity(intent16);
				break;
			case R.id.ll_jsbzcx://技术标准查询
				startActivity(new Intent(BusinessToolsAct.this, TechnologyAct.class));
				break;
			case R.id.ll_kghcx://可供货产品查询
				startActivity(new Intent(BusinessToolsAct.this, SupplyProductAct.class));
				break;
			case R.id.ll_scqbcx:
				startActivity(new Intent(BusinessToolsAct.this, MarketPriceIndexAct.class));
				break;
			case R.id.ll_cjwt:
				startActivity(new Intent(BusinessToolsAct.this, IndexProblemActivity.class));
				break;
			case R.id.ll_txl:
				startActivity(new Intent(BusinessToolsAct.this, ContactsAct.class));
				break;
			case R.id.navi_bar_left_btn:
				Intent intent = new Intent(BusinessToolsAct.this, MineInfoActivity.class);
				intent.putExtra("USER_INFO", data);
				// Hands the cached contact data to the profile screen, with 123 as the request
				// code.
				startActivityForResult(intent, 123);
				break;
			case R.id.ll_hd:
				Intent intent1=new Intent(context, ChristmasAc.class);
				startActivity(intent1);
				break;
			case R.id.ll_cpbzcx:
				startActivity(new Intent(BusinessToolsAct.this, ProductSearchAct.class));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	long exitTime;

	/**
	 * 订单处理跳转H5
	 */
	@OnClick(R.id.ll_order_processing)
	void order(View view){
		String orderurl;
		// IS_TEST chooses the test platform base URL; otherwise a fixed production host is used
		// with a slightly different path, and both carry workNumber, systemType and token.
		if (ConstantData.IS_TEST) orderurl=ConstantData.PLATFORM_URL + "/sim-mobile/contractProcessZHQ/contract/page/contract.html?"+"workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken();
		else orderurl="https://mobile.portal.example/sim-mobile/contractProcessZHQ/page/contract.html?"+"workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken();
		// The web view activity receives the URL, a title and two display flags that hide its
		// title bar and request a translucent status bar.
		Intent intent=new Intent(this, CommonPlatformWebViewAct.class);
		intent.putExtra("url",orderurl);
		intent.putExtra("title","订单处理");
		intent.putExtra("hideTitleBar",true);
		intent.putExtra("isTranslucentStatus",true);
		startActivity(intent);
	}

	void sales(View view){

		Utils.getLoginToken();
		Intent intent=new Intent(context, SaleAfterAc.class);
		intent.putExtra("isRefresh", "2");
		startActivity(intent);
	}

	@OnClick(R.id.ll_use_car)
	void useCar(View view){
		// Writes the operation log before building the URL, so each tap is recorded even if
		// navigation fails.
		dbHelper.insertOperation("助手","用车预约","");
		String userName=Utils.getUserName(context);
		String workNumber=Utils.getUserId(context);
		String token=Utils.getLoginToken();
		// The URL reaches AboutCarAc through a static field, not an intent extra, so it must be
		// assigned before startActivity. Because "userName=" is appended directly, use_car_url
		// must already end where the parameters begin.
		AboutCarAc.url =  ConstantData.use_car_url + "userName=" + userName
				+ "&workNumber=" + workNumber + "&token=" + token
				+ "&systemType=GTX";
		// the token is masked in the log
		LogUtil.showLargeLog("用车预约=="+ConstantData.use_car_url + "userName=" + userName
				+ "&workNumber=" + workNumber + "&token=***"
				+ "&systemType=GTX");
		startActivity(new Intent(context, AboutCarAc.class));
	}
	@OnClick(R.id.ll_enclosed)
	void setLl_enclosed(View view){
		// Unlike the plain page log, this row records both the menu group and the entry label.
		dbHelper.insertOperation("助手","业务&工具","询单查收");
		// Carries the same parameter set as the contract URL under a different path, so both pages
		// receive token, staff id, segment number and language flag.
		String enclined = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/enquiryCheck.do?"+"token="+Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+
				"&segNo="+Utils.getSeg_no(this)+"&DefaultLanguage="+Utils.getIsOverseasEmployees()+"&systemType=GTX";
		Intent intent = new Intent(this, CommonPlatformWebViewAct.class);
		intent.putExtra("url", enclined);
		intent.putExtra("title", "询单查收");
		intent.putExtra("hideTitleBar",true);
		intent.putExtra("isTranslucentStatus",true);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeObserver in onDestroy, using the same request class as the key.
		NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
	}
	@Override
	protected void onResume() {
		super.onResume();
		String loginUserId = CacheUtil.getInstance().getUserId();
		// Fetches the contact info again on every resume, so returning from another screen
		// refreshes data and clears the cached avatar.
		NetWork.getInstance().sendRequest(new MineContactInfo(loginUserId));
		// The page label must match the one passed to onPageEnd in onPause, so the two calls are
		// paired.
		StatService.onPageStart(this, "助手");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "助手");
	}
	@Override
	protected void onDestroy() {
		NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit the app. For example, a press at 10000 with exitTime 0
		// gives 10000 > 2000, shows the toast and stores 10000. A press at 11500 gives 1500 and
		// exits, while one at 12500 gives 2500 and shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(BusinessToolsAct.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			ExitApplication.getInstance(this).exit();
			// After exiting, the two saved preference keys are cleared by setting them to null.
			PreferencesUtil.setPreferences(context, "saveIndex", null);
			PreferencesUtil.setPreferences(context, "homeIronList", null);
		}
	}

	@Override
	public void success(final String responseString, Response response, Object... params) {
		try {
			Request request = response.request();
			// An empty body or a missing request ends handling silently, with no toast.
			if (request == null || TextUtils.isEmpty(responseString)) {
				return;
			}
			// The request tag tells which request replied; if the tag is null, toString throws
			// inside the try and the error is only printed.
			final String tag = request.tag().toString();
			if (TextUtils.equals(tag, "MineContactInfo")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Gson gson = new Gson();
							ContactDetailNewBean responseBody = gson.fromJson(responseString, ContactDetailNewBean.class);
							// A parsed reply whose success flag is false triggers the failure
							// toast, while malformed JSON throws and is only printed, with no
							// toast.
							if (responseBody != null && responseBody.success) {
								data = responseBody.data;
								initUserInfoData(data);
							} else {
								DialogUtil.showToast(BusinessToolsAct.this, "请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(int statusCode, String error, Object... params) {
		// Failure only cancels any open progress dialog on the main thread; nothing is shown to
		// the user and data keeps its previous value.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
			}
		});
	}

	private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
		// The avatar cache key is the download path derived from the user id, so the same path
		// must be evicted from both the disk and memory caches of the image loader.
		String fileSavePath = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);
		//姓名
		CacheUtil.getInstance().setChineseName(data.userName);
		//头像，如果之前有缓存就清除掉，避免更换了头像后旧的还显示
		DiskCacheUtils.removeFromCache(fileSavePath, ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(fileSavePath, ImageLoader.getInstance().getMemoryCache());
	}

}
