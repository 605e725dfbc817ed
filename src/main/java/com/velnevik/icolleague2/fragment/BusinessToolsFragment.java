/*
 * Builds the business-tools screen: a grid of entries that each open another activity or an in-app
 * web page. onCreate stores the host activity and database helper, records a preference flag and
 * sets the static index. onCreateView then inflates the layout, logs the visit and calls
 * findViews. findViews binds the entries, gives every one the shared listener ocl and shows or
 * hides entries by the user's language code and per-module flags. ocl routes each tap by view id,
 * either starting an activity directly or calling one of the helper methods. Those helpers build
 * URLs from the login token, user id and similar values read from Utils.
 */
package com.velnevik.icolleague2.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.baosteelintroduce.activity.AboutBaosteelAct;
import com.renrirex.commerceonline.chat.MyChatListAc;
import com.renrirex.commerceonline.christmas.ChristmasAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.commonproblem.activity.IndexProblemActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.fwyz.activity.IndexAuthenticityAct;
import com.renrirex.commerceonline.more.activity.MoreInfoAct;
import com.renrirex.commerceonline.price.activity.IndexPriceAct;
import com.renrirex.commerceonline.query.ContractConfirmAct;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.query.LiaisonListAct;
import com.renrirex.commerceonline.query.MarketPriceIndexAct;
import com.renrirex.commerceonline.query.SupplyProductAct;
import com.renrirex.commerceonline.query.TechnologyAct;
import com.renrirex.commerceonline.sale_after.SaleAfterAc;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.base.BaoBaseFragment;

/**
 * The lazyLoad and unLazyLoad hooks inherited from BaoBaseFragment are overridden empty at the end
 * of the class.
 */
public class  BusinessToolsFragment extends BaoBaseFragment {
	/**
	 * Every entry container is assigned in findViews and gets the listener ocl there; ocl itself
	 * tells the entries apart by view id, not by these fields.
	 */
	private LinearLayout ll_gsjx,ll_ygjx,ll_ywsp,ll_zflr,ll_kghcy,ll_dyzx,ll_gd,ll_kskh,
			ll_gybg,ll_fwyz,ll_bgjgcx,ll_kccx,ll_zlyycx,ll_hkcx,ll_kpcx,ll_lldqr,ll_xdqr,ll_htqr,ll_jsbzcx,ll_kghcx,
			ll_scqbcx,ll_cjwt,ll_txl,ll_hd,ll_cpbzcx,ll_order_processing,ll_sales_service,ll_use_car,ll_enclosed,ll_my_chat_list;
	/**
	 * Root view returned by onCreateView; findViews looks up every child through it, so it must be
	 * assigned before findViews runs.
	 */
	public View inflate;
	/**
	 * Assigned in onCreate and used for insertOperation visit logging both in onCreateView and in
	 * several click branches, so onCreate must have run before either.
	 */
	protected DBHelper dbHelper;
	private DataBaseFactory db;
	/**
	 * Host activity captured in onCreate; used as the Context for every Intent, dialog, toast and
	 * most Utils lookups in this class.
	 */
	public FragmentActivity activity;
	/**
	 * Divider images whose visibility findViews sets alongside the entries next to them.
	 */
	private ImageView iv_line_user_car, iv_line_order_processing,iv_line_order_nxdd;
	private TextView navi_bar_left_btn;
	/**
	 * Points at the most recently created instance until it is destroyed. Each onCreate replaces it.
	 */
	public static BusinessToolsFragment index;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Must be set here, because onCreateView calls dbHelper.insertOperation right after
		// inflation.
		dbHelper = DataBaseFactory.getInstance(activity);
		index = this;
		// Writes the value "1" under the key "isOpenZhq" on every creation of the fragment.
		PreferencesUtil.setPreferences(getActivity(), "isOpenZhq",
				"1");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guard so that a newer instance that replaced index before this one was destroyed keeps
		// its reference.
		if (index == this) {
			index = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With a null parent, the layout root is not attached to container, and layout params
		// declared on the XML root are not applied against it.
		inflate = inflater.inflate(R.layout.gtx_ywgj_business, null);
		ButterKnife.bind(this,inflate);
		// Runs on every view creation, so recreating the view, for example after coming back from
		// the back stack, logs another visit.
		dbHelper.insertOperation("助手", "", "");
		// Order matters: findViews reads from inflate, and lazyLoad is the empty hook declared
		// below.
		findViews();
		lazyLoad();
		return inflate;
	}


	/**
	 * One listener shared by every entry. Ids with no case do nothing, and several cases, such as
	 * ll_gsjx, ll_ygjx, ll_kskh and ll_kccx through ll_kpcx, only break.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_gsjx:
				case R.id.ll_ygjx: {
					break;
				}

				case R.id.ll_ywsp: {
					// A toast appears only when the value is not exactly "1"; a null result also
					// gives the toast, because "1".equals(null) is false.
					String isShowYwsp = Utils.getIsValidation(activity);
					if (!("1".equals(isShowYwsp))) {
						MyToast.showToast(activity, "无权限查看");
					}
					break;
				}

				case R.id.ll_zflr: {
					// ll_zflr, ll_kghcy and ll_dyzx each show the same one-button dialog; the null
					// listener on the button leaves the button to just close the dialog.
					new AlertDialog.Builder(activity)
							.setMessage("敬请期待")
							.setPositiveButton("确定",
									null).create().show();
				}
					break;

				case R.id.ll_kghcy:
				{
					new AlertDialog.Builder(activity)
							.setMessage("敬请期待")
							.setPositiveButton("确定",
									null).create().show();
				}
					break;

				case R.id.ll_dyzx:
				{
					new AlertDialog.Builder(activity)
							.setMessage("敬请期待")
							.setPositiveButton("确定",
									null).create().show();
				}
					break;

				case R.id.ll_gd:
					Intent more = new Intent(activity, MoreInfoAct.class);
					startActivity(more);
					break;

				case R.id.ll_gybg:
					Intent bgIntent = new Intent(activity,
							AboutBaosteelAct.class);
					startActivity(bgIntent);
					break;

				case R.id.ll_kskh:
					break;

				case R.id.ll_fwyz:
					Intent fwyzInt = new Intent(activity,
							IndexAuthenticityAct.class);
					startActivity(fwyzInt);
					break;

				case R.id.ll_bgjgcx:
					Intent indexPriceAct = new Intent(activity,
							IndexPriceAct.class);
					startActivity(indexPriceAct);
					break;

				case R.id.ll_kccx:
				case R.id.ll_zlyycx:
				case R.id.ll_hkcx:
				case R.id.ll_kpcx: {
					break;
				}

				case R.id.ll_xdqr:
					Intent xdqrIntent = new Intent(activity,
							InquiryAct.class);
					startActivity(xdqrIntent);
					break;
				case R.id.ll_lldqr:{ //Liaison
					Intent lldqrIntent = new Intent(activity,
							LiaisonListAct.class);
					startActivity(lldqrIntent);
				}

					break;
				case R.id.ll_htqr:
						// Query values are appended as they are, except the staff name, which goes
						// through Uri.encode so that spaces and non-ASCII characters are
						// percent-encoded. For example, a name of "Li Na" becomes "Li%20Na".
						String tokenIntent = ConstantData.WEBURL_DYNAMIC
								+"/renrirex_mobile/contractConsistency.do?token="
								+Utils.getLoginToken()+"&staffId="+Utils.getUserId(activity)
								+"&segNo="+Utils.getSeg_no(activity)+
								"&DefaultLanguage="+
								Utils.getIsOverseasEmployees()+
								"&systemType=GTX"+"&staffName="+Uri.encode(Utils.getUserName(activity));

						Intent oIntent = new Intent(activity,
								ContractConfirmAct.class);
						// The contract page URL reaches ContractConfirmAct only through this "url"
						// extra.
						oIntent.putExtra("url", tokenIntent);
						startActivity(oIntent);

						break;
				case R.id.ll_jsbzcx: // 技术标准全文查询
					startActivity(new Intent(activity, TechnologyAct.class));
					break;

				case R.id.ll_kghcx: // 可供货查询
					startActivity(new Intent(activity,
							SupplyProductAct.class));
					break;

				case R.id.ll_scqbcx: // 市场情报查询
					startActivity(new Intent(activity,
							MarketPriceIndexAct.class));
					break;

				case R.id.ll_cjwt: // 常见问题
					startActivity(new Intent(activity,
							IndexProblemActivity.class));
					break;

				case R.id.ll_txl://通讯录
					Intent intentCcessLogInAc = new Intent(activity,
							ContactsAct.class);
					startActivity(intentCcessLogInAc);
					break;


				case R.id.ll_hd:
					Intent intent = new Intent(activity, ChristmasAc.class);
					startActivity(intent);
					break;
				case R.id.ll_cpbzcx:
					// Logged before the page opens. This URL uses Utils.getToken, whereas the
					// contract and enquiry URLs use Utils.getLoginToken.
					dbHelper.insertOperation("首页", "企业标准", "");
					String urlcp = ConstantData.WEBURL_DYNAMIC + "/" + "baosteelOnlineMobile/manufacturerStandard/manufacturerStandard.action?token=" +  Utils.getToken()+"&staffId="+  Utils.getUserId(activity);
					Intent inthj = new Intent(activity,CommonPlatformWebViewAct.class);
					inthj.putExtra("url", urlcp );
					// These three extras ask the shared web-view activity to drop its top area and
					// title bar and to use a translucent status bar.
					inthj.putExtra("isShowTop", false);
					inthj.putExtra("hideTitleBar", true);
					inthj.putExtra("isTranslucentStatus", true);
					startActivity(inthj);
					break;
				case R.id.ll_my_chat_list:
					// The helper methods below receive the tapped view, but none of them reads it.
					goMyChatList(v);
					break;
                case R.id.ll_order_processing:
                	order(v);
					break;
				case R.id.ll_sales_service:
					sales(v);
					break;
				case R.id.ll_use_car:
					useCar(v);
					break;
				case R.id.ll_enclosed:
					setLl_enclosed(v);
					break;

			}

		}
	};

	/**
	 * Opens the order-processing web page. ConstantData.IS_TEST picks the host: when true it uses
	 * PLATFORM_URL and a path with an extra "/contract" segment, otherwise the sim_host string
	 * resource. Both URLs carry the user id as workNumber, systemType=GTX and the login token.
	 */
	void order(View v){
		String url = "";
		if (ConstantData.IS_TEST) {
			url = ConstantData.PLATFORM_URL + "/sim-mobile/contractProcessZHQ/contract/page/contract.html?workNumber="
					+ Utils.getUserId(activity)
					+ "&systemType=GTX&token="
					+ Utils.getLoginToken();
		} else {
			url = getString(R.string.sim_host) + "/sim-mobile/contractProcessZHQ/page/contract.html?workNumber="
					+ Utils.getUserId(activity)
					+ "&systemType=GTX&token="
					+ Utils.getLoginToken();
		}
		Intent intent = new Intent(activity,CommonPlatformWebViewAct.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "订单处理");
		startActivity(intent);
	}

	void sales(View v){
		// The return value is discarded; SaleAfterAc receives only the "isRefresh" extra, set to
		// "2".
		Utils.getLoginToken();
        Intent intent = new Intent(activity,SaleAfterAc.class);
		intent.putExtra("isRefresh","2");
		startActivity(intent);
	}

	void useCar(View v){
		// Logs the car-reservation visit before building the URL. The user id here comes from
		// ExitApplication.context rather than from activity.
		dbHelper.insertOperation("助手", "用车预约", "");
		Intent intent = new Intent(activity,
				CommonPlatformWebViewAct.class);
		intent.putExtra(
				"url",
				ConstantData.WEBURL_DYNAMIC
						+ "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservation.action?"
						+ "token="+ Utils.getToken()+"&staffId="
						+ Utils.getUserId(ExitApplication.context)
						+ "&v="
						+ System.currentTimeMillis());
		intent.putExtra("title", "");
		startActivity(intent);
	}

	void setLl_enclosed(View v){
		// The module name is stored as the two words joined by "&", with the enquiry label as the
		// third argument.
		dbHelper.insertOperation("助手", "业务"
				+ "&" + "工具", "询单查收");
		// Same query parameters as the contract-confirmation URL in ocl, but with no staffName.
		String	tokenIntent = ConstantData.WEBURL_DYNAMIC
				+"/renrirex_mobile/enquiryCheck.do?token="
				+ Utils.getLoginToken()
				+ "&staffId="
				+ Utils.getUserId(activity)
				+ "&segNo="+
				Utils.getSeg_no(activity)+
				"&DefaultLanguage="+
				Utils.getIsOverseasEmployees()+
				"&systemType=GTX";

		Intent intent = new Intent(activity,
				CommonPlatformWebViewAct.class);
		intent.putExtra("url", tokenIntent);
		intent.putExtra("title", "询单查收");
		startActivity(intent);

	}
	/**
	 * No logging or extras; it simply opens the chat list.
	 */
	void goMyChatList(View v){
		startActivity(new Intent(activity, MyChatListAc.class));
	}

	/**
	 * 初始化视图，并按用户语言及已开通模块控制各入口的显示
	 */
	protected void findViews() {
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_navi_bar_title);
		// The title is set in code, so any title text in the layout is replaced.
		tv_title.setText("业务&工具");
		ll_enclosed = (LinearLayout) inflate.findViewById(R.id.ll_enclosed);
		ll_use_car = (LinearLayout) inflate.findViewById(R.id.ll_use_car);
		iv_line_user_car = (ImageView) inflate.findViewById(R.id.iv_line_user_car);
		iv_line_order_processing = (ImageView) inflate.findViewById(R.id.iv_line_order_processing);
		ll_order_processing = (LinearLayout) inflate.findViewById(R.id.ll_order_processing);
		ll_sales_service = (LinearLayout) inflate.findViewById(R.id.ll_sales_service);
		ll_my_chat_list = (LinearLayout) inflate.findViewById(R.id.ll_my_chat_list);
		ll_gsjx = (LinearLayout) inflate.findViewById(R.id.ll_gsjx);
		ll_ygjx = (LinearLayout) inflate.findViewById(R.id.ll_ygjx);
		ll_ywsp = (LinearLayout) inflate.findViewById(R.id.ll_ywsp);
		ll_zflr = (LinearLayout) inflate.findViewById(R.id.ll_zflr);
		ll_kghcy = (LinearLayout) inflate
				.findViewById(R.id.ll_kghcy);
		ll_dyzx = (LinearLayout) inflate.findViewById(R.id.ll_dyzx);
		ll_gd = (LinearLayout) inflate.findViewById(R.id.ll_gd);
		ll_kskh = (LinearLayout) inflate.findViewById(R.id.ll_kskh);
		ll_gybg = (LinearLayout) inflate.findViewById(R.id.ll_gybg);
		ll_fwyz = (LinearLayout) inflate.findViewById(R.id.ll_fwyz);
		ll_bgjgcx = (LinearLayout) inflate.findViewById(R.id.ll_bgjgcx);
		ll_kccx = (LinearLayout) inflate.findViewById(R.id.ll_kccx);
		ll_zlyycx = (LinearLayout) inflate.findViewById(R.id.ll_zlyycx);
		ll_hkcx = (LinearLayout) inflate.findViewById(R.id.ll_hkcx);
		ll_kpcx = (LinearLayout) inflate.findViewById(R.id.ll_kpcx);
		ll_xdqr = (LinearLayout) inflate.findViewById(R.id.ll_xdqr);
		ll_lldqr = (LinearLayout) inflate.findViewById(R.id.ll_lldqr);
		ll_htqr = (LinearLayout) inflate.findViewById(R.id.ll_htqr);
		//技术标准查询
		ll_jsbzcx = (LinearLayout) inflate.findViewById(R.id.ll_jsbzcx);
		//可供货查询
		ll_kghcx = (LinearLayout) inflate.findViewById(R.id.ll_kghcx);
		//市场情报查询
		ll_scqbcx = (LinearLayout) inflate.findViewById(R.id.ll_scqbcx);
		//常见问题
		ll_cjwt = (LinearLayout) inflate.findViewById(R.id.ll_cjwt);
		//通讯录
		ll_txl = (LinearLayout) inflate.findViewById(R.id.ll_txl);
		ll_hd = (LinearLayout) inflate.findViewById(R.id.ll_hd);

		ll_cpbzcx = (LinearLayout) inflate.findViewById(R.id.ll_cpbzcx);

		iv_line_order_nxdd = (ImageView) inflate.findViewById(R.id.iv_line_order_nxdd);

		// Both navigation-bar buttons are hidden, so this screen shows only its title.
		inflate.findViewById(R.id.navi_bar_right_btn).setVisibility(View.GONE);
		navi_bar_left_btn = (TextView) inflate.findViewById(R.id.navi_bar_left_btn);
		navi_bar_left_btn.setVisibility(View.GONE);

		// Only entries registered here can reach ocl; an id handled in ocl without a
		// setOnClickListener call here would never fire.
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
		ll_cpbzcx.setOnClickListener(ocl);
		ll_hd.setOnClickListener(ocl);
		ll_my_chat_list.setOnClickListener(ocl);
		ll_order_processing.setOnClickListener(ocl);
		ll_sales_service.setOnClickListener(ocl);
		ll_use_car.setOnClickListener(ocl);
		ll_enclosed.setOnClickListener(ocl);
		// Only "cn" and "en" are handled. Any other value, null included, skips both branches and
		// leaves every entry at the visibility set in the layout XML.
		String isOverSeasEmployees = Utils.getIsOverseasEmployees();
		Log.i("isOverSeasEmployees",String.valueOf(isOverSeasEmployees));
		if ("cn".equals(isOverSeasEmployees)) {
			// For each module check below, an empty-string flag hides the entry and any other
			// value shows it; a null flag counts as enabled, because "".equals(null) is false.
			ll_lldqr.setVisibility(View.GONE);//联络单确认隐藏
			if (!"".equals(Utils.getModelHTQR(activity))) {
				ll_htqr.setVisibility(View.VISIBLE);//合同确认显示
			}else {
				ll_htqr.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXDQR(activity))) {
				ll_xdqr.setVisibility(View.VISIBLE);//信单确认显示
			}else {
				ll_xdqr.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelYYKJCL(activity))) {
				// ll_sales_service is set to GONE in both arms; only the divider
				// iv_line_order_processing depends on the flag.
				ll_sales_service.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_sales_service.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModeNNXDDCL(activity))) {//订单处理
				ll_order_processing.setVisibility(View.VISIBLE);
				iv_line_order_nxdd.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_order_processing.setVisibility(View.GONE);
				iv_line_order_nxdd.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXdcs(activity))) {
				ll_enclosed.setVisibility(View.VISIBLE);//询单查收
			}else {
				ll_enclosed.setVisibility(View.GONE);
			}
			// Later blocks rewrite views that earlier blocks already set, so the last write wins.
			// In this branch the ll_use_car block sets iv_line_order_processing to GONE on every
			// path, and that is its final state.
			if (!"".equals(Utils.getModelHTQR(activity))) {
				ll_htqr.setVisibility(View.VISIBLE);//合同确认显示
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_htqr.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXDQR(activity))) {
				ll_xdqr.setVisibility(View.VISIBLE);//信单确认显示
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_xdqr.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXdcs(activity))) {
				ll_enclosed.setVisibility(View.VISIBLE);//询单查收
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_enclosed.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelYCYY(activity))) {
				ll_use_car.setVisibility(View.VISIBLE);//用车预约
				iv_line_user_car.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.GONE);
			}else {
				ll_use_car.setVisibility(View.GONE);
				iv_line_user_car.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
				// A user id exactly equal to "O22222" shows the car entry and its divider even
				// when the car flag is empty.
				if ( Utils.getUserId(getActivity()).equals("O22222")){
					ll_use_car.setVisibility(View.VISIBLE);//用车预约
					iv_line_user_car.setVisibility(View.VISIBLE);
					iv_line_order_processing.setVisibility(View.GONE);
				}
			}
		} else if ("en".equals(isOverSeasEmployees)) {
			// The "en" branch shows the ll_lldqr entry, which the "cn" branch hides.
			ll_lldqr.setVisibility(View.VISIBLE);//显示联络单确认
			if (!"".equals(Utils.getModelYYKJCL(activity))) {
				ll_sales_service.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_sales_service.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModeNNXDDCL(activity))) {//订单处理
				ll_order_processing.setVisibility(View.VISIBLE);
				iv_line_order_nxdd.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_order_processing.setVisibility(View.GONE);
				iv_line_order_nxdd.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelHTQR(activity))) {
				ll_htqr.setVisibility(View.VISIBLE);//合同确认显示
			}else {
				ll_htqr.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXDQR(activity))) {
				ll_xdqr.setVisibility(View.VISIBLE);//信单确认显示
			}else {
				ll_xdqr.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModeNNXDDCL(activity))) {
				ll_order_processing.setVisibility(View.VISIBLE);//订单处理
			}else {
				ll_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXdcs(activity))) {
				ll_enclosed.setVisibility(View.VISIBLE);//询单查收
			}else {
				ll_enclosed.setVisibility(View.GONE);
			}
			// As in the "cn" branch, these checks repeat earlier ones for the same entries, and
			// the later write decides what is shown.
			if (!"".equals(Utils.getModelHTQR(activity))) {//合同确认
				ll_htqr.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_htqr.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXDQR(activity))) {//信单确认
				ll_xdqr.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_xdqr.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			if (!"".equals(Utils.getModelXdcs(activity))) {//询单查收
				ll_enclosed.setVisibility(View.VISIBLE);
				iv_line_order_processing.setVisibility(View.VISIBLE);
			}else {
				ll_enclosed.setVisibility(View.GONE);
				iv_line_order_processing.setVisibility(View.GONE);
			}
			// Unlike the "cn" branch, this block leaves iv_line_order_processing alone, so the
			// ll_enclosed check above decides it. For example, a non-empty getModelXdcs value
			// leaves the divider VISIBLE.
			if (!"".equals(Utils.getModelYCYY(activity))) {
				ll_use_car.setVisibility(View.VISIBLE);//用车预约
				iv_line_user_car.setVisibility(View.VISIBLE);
			}else {
				ll_use_car.setVisibility(View.GONE);
				iv_line_user_car.setVisibility(View.GONE);
				if ( Utils.getUserId(getActivity()).equals("O22222")){
					ll_use_car.setVisibility(View.VISIBLE);//用车预约
					iv_line_user_car.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Empty override; onCreateView still calls it right after findViews.
	 */
	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void unLazyLoad() {

	}
}
