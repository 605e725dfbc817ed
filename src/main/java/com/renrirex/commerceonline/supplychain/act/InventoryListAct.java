/*
 * Runs the inventory-warning web pages inside a web view activity. getUrl reads the time range and
 * page type that getParentParas takes from the launching intent, so those extras must be read
 * before the first load. Each navigated URL is recorded by saveWebLog, and goBack and
 * finishLoadUrl match patterns in it to pick the back target and the right-button mode. Choosing a
 * customer or a vehicle part rewrites shared state (SupplyChainDataMgr, isChangedCustomer,
 * url_kcyj) that later back presses rely on.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryListAct extends BaseWebViewActivity {
	private PopupWindow popupWindow;
	private String locationTime="";
	private String endTime="";
	public static final int PAGE_INVENTORYWARNACTION=0;
	public static final int PAGE_STOCKINFODETAILACTION=1;
	/**
	 * Starts at -1, so a missing extra or any value other than PAGE_INVENTORYWARNACTION sends
	 * getUrl to the stockWarningMain page.
	 */
	private int pageType = -1;
	/**
	 * Set when a customer is picked from the popup and cleared by goBack's stockInfoDetailAction
	 * branch after it reloads the warning list.
	 */
	private boolean isChangedCustomer;
	@Override
	protected void getParentParas() {
		Intent intent = getIntent();
		locationTime=intent.getStringExtra("locationTime");
		endTime=intent.getStringExtra("endTime");
		// getIntExtra falls back to the current -1 when the intent carries no pageType.
		pageType = intent.getIntExtra("pageType", pageType);
	}

	@Override
	protected void getShowData() {
	}


	private final int SHOW_CHANGE_BTN = 0;
	private final int SHOW_SHARE_BTN = 1;
	private final int SHOW_NO_BTN = -1;
	/**
	 * Written by finishLoadUrl after every page load and read by setChangeBtn to redraw the right
	 * button.
	 */
	private int btnType = SHOW_NO_BTN;

	/**
	 * Holds the last plain stockWarningMain URL (no functionCode), or the part/vehicle-filtered
	 * one built in getVehicleData; goBack returns to it from solution pages.
	 */
	private String url_kcyj = "";
	private String currentUrl = "";
	private String shareUrl_faxq;

	@Override
	public String getUrl() {
		// Only the customer name is URL-encoded; the time range and ids are inserted as they are.
		if (pageType==PAGE_INVENTORYWARNACTION) {
			return ConstantData.WEBURL_DYNAMIC
					+ "/renrirex_mobile/inventoryWarnAction.do?" + "token="
					+ SupplyChainDataMgr.getToken() + "&" + "staffId="
					+ SupplyChainDataMgr.getStaffId() + "&" + "&finUserNum="
					+ SupplyChainDataMgr.getCustomerId() + "&locationTime="
					+ locationTime + "&" + "endTime=" + endTime
					+ "&finUserName=" + Uri.encode(SupplyChainDataMgr.getCustomerName())
					+ "&" + "systemType=GTX";
		}else {
			return ConstantData.WEBURL_DYNAMIC
					+ "/renrirex_mobile/stockWarningMain.do?" + "token="
					+ SupplyChainDataMgr.getToken() + "&" + "staffId="
					+ SupplyChainDataMgr.getStaffId() + "&" + "cusNum="
					+ SupplyChainDataMgr.getCustomerId() + "&cusName="
					+ Uri.encode(SupplyChainDataMgr.getCustomerName())
					+ "&from=calendar&systemType=GTX";


		}

	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	public void saveWebLog(String url) {
		// goBack and the solutionExpedit test in finishLoadUrl read this value rather than the web
		// view's history.
		currentUrl = url;

		// URLs carrying functionCode are skipped so the back target stays the unfiltered list
		// page.
		if (url.contains("stockWarningMain.do?") && !url.contains("functionCode"))
			url_kcyj = url;

	}

	@Override
	public void setLeftButton(TextView btn_left) {
		 btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	public void goBack() {
		// The branches are tested in order. A stockWarningMain URL without functionCode and
		// without from=calendar is taken by the first branch, so a from=calendar page reaches
		// the finish branch.
		if (webView.canGoBack()) {
			// A warning list not opened from the calendar goes back by reloading the
			// inventoryWarnAction page with the saved time range, not by stepping through history.
			if (currentUrl.contains("stockWarningMain.do?")
					&& !currentUrl.contains("functionCode")
					&& !currentUrl.contains("&from=calendar")) {
				String develByStatepUrl= ConstantData.WEBURL_DYNAMIC
						+ "/renrirex_mobile/inventoryWarnAction.do?token="
						+ SupplyChainDataMgr.getToken() + "&staffId="
						+ SupplyChainDataMgr.getStaffId() + "&&finUserNum="
						+ SupplyChainDataMgr.getCustomerId()
						+ "&locationTime=" + locationTime
						+ "&endTime=" + endTime
						+ "&finUserName=" + Uri.encode(SupplyChainDataMgr.getCustomerName());
				webView.loadUrl(develByStatepUrl);
			}else if (currentUrl.contains("solutionExpedit.do?")&&(currentUrl.contains("functionCode=dateBack")|| (!currentUrl.contains("functionCode") && !currentUrl.contains("&flag=0")))) {
				webView.loadUrl(url_kcyj);
			}else if (currentUrl.contains("stockWarningMain.do?") && currentUrl.contains("&from=calendar")) {
				finish();
			}else if (currentUrl.contains("inventoryWarnAction.do?")) {
				finish();
			}else if (currentUrl.contains("stockInfoDetailAction.do?")&& isChangedCustomer){
					String developByStatepUrl= ConstantData.WEBURL_DYNAMIC
							+ "/renrirex_mobile/inventoryWarnAction.do?token="
							+ SupplyChainDataMgr.getToken() + "&staffId="
							+ SupplyChainDataMgr.getStaffId() + "&&finUserNum="
							+ SupplyChainDataMgr.getCustomerId()
							+ "&locationTime=" + locationTime
							+ "&endTime=" + endTime
							+ "&finUserName=" + Uri.encode(SupplyChainDataMgr.getCustomerName());
					webView.loadUrl(developByStatepUrl);
					isChangedCustomer=false;
			} else{
				// Every other page steps back one entry in the web history.
				webView.goBack();
			} 

		}else {
			// With no history left, back closes the activity.
			finish();
		}
	}

	@Override
	public void setRightButton(TextView btn_right) {
		// 主线：设置右按钮
		setChangeBtn();

	}

	/**
	 * 主线：根据页面设置右按钮状态（不显示，显示分享，显示切换客户）
	 */
	public void setChangeBtn() {
		// SHOW_NO_BTN and any unknown value share the default case; INVISIBLE hides the button
		// while keeping its layout space.
		switch (btnType) {
		case SHOW_CHANGE_BTN:
			// 主线：显示切换客户按钮
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setBackgroundResource(R.drawable.supplychain_change_customer);
			btn_right.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// 主线：显示选择客户列表
				       PopupWindowUtils.showChangeCustomerChooserPopupWindow(InventoryListAct.this,
				    		   btn_right,new PopupWindowUtils.OnCustomerSelectedListener() {
								
								@Override
								public void onSelected(String customerId, String customerName) {
									// 主线：加载选中客户的首页数据
									SupplyChainDataMgr.setCustomerId(customerId);
									SupplyChainDataMgr.setCustomerName(customerName);
									// The id and name are read back from SupplyChainDataMgr right
									// after being set, so the page's changeCus receives the chosen
									// customer.
									String javascript = "javascript:changeCus('" + SupplyChainDataMgr.getCustomerId()+"','"+SupplyChainDataMgr.getCustomerName()+"')";
									Log.i("javascript:",javascript);
									// Set before the script runs so that a back press from
									// stockInfoDetailAction rebuilds the list for the new
									// customer.
									isChangedCustomer=true;
									webView.loadUrl(javascript);
								}
							});

				}
			});
			break;
		case SHOW_SHARE_BTN:
			// 主线：显示分享按钮
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setBackgroundResource(R.drawable.supplychain_share);

			btn_right.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {

				}
			});
			break;
		case SHOW_NO_BTN:
		default:
			// 主线：不显示按钮
			btn_right.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("我的供应链", "库存预警", "库存预警列表");
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public void finishLoadUrl(String url) {
		// This test checks the loaded url, but the solutionExpedit test below checks currentUrl as
		// recorded by saveWebLog.
		if (url.contains("stockWarningMain.do?") || url.contains("stockInfoDetailAction.do?")) {// 主线：预警明细
			btnType = SHOW_CHANGE_BTN;
			setChangeBtn();// 主线：设置右按钮
		} else if (currentUrl.contains("solutionExpedit.do?") && (currentUrl.contains("functionCode=dateBack")||(!currentUrl.contains("functionCode") && !currentUrl.contains("&flag=0")))) { // 主线：预警详情
			btnType = SHOW_SHARE_BTN;
			// The loaded detail URL is kept in shareUrl_faxq, and this is the only place it is
			// written.
			shareUrl_faxq = url;
			setChangeBtn();// 主线：设置右按钮
		} else {
			btnType = SHOW_NO_BTN;
			setChangeBtn();// 主线：设置右按钮
		}
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean isAllowReceiveTitle() {
		return true;
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public void yell2SupplyChain() {
		if (Utils.isShowSupplyChainGuide_inventory()) {

			// Caching the window means the guide is shown at most once per activity instance, and
			// only while the Utils flag is true.
			if (popupWindow == null) {
				popupWindow = PopupWindowUtils.showSupplyChainGuidePopupWindow(
						this, webView, R.layout.supplychain_guide_inventory);
			}
		}
	}
	@Override
	public void getVehicleData(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			List<SupplyChainDataMgr.Vehicle> list = new SupplyChainDataMgr()
					.parsePart(json);

			// An empty parsed list shows a toast instead of the part chooser.
			if(list.size()==0){
				MyToast.showToast(context, "暂无预警");
			}else{
				PopupWindowUtils.showPartPopupWindow(context,
						webView, list, new PopupWindowUtils.OnVehicleSelectedListener() {

							@Override
							public void onSelected(String vehicleId, String partId) {
								InventoryListAct.this.vechileId = vehicleId;
								InventoryListAct.this.partId = partId;
								// Rebuilt with the chosen part and vehicle so a later goBack from
								// a solution page returns to this filtered list; the customer name
								// is not encoded here, unlike in getUrl.
								url_kcyj = ConstantData.WEBURL_DYNAMIC
										+ "/renrirex_mobile/stockWarningMain.do?"
										+ "token="
										+ SupplyChainDataMgr.getToken()+ "&"
										+ "staffId="
										+ SupplyChainDataMgr.getStaffId()
										+ "&" + "cusNum="
										+ SupplyChainDataMgr.getCustomerId()
										+ "&cusName="
										+ SupplyChainDataMgr.getCustomerName()
										 +"&partId="+partId+"&vehicleId="+vehicleId;

								// Posting to the web view runs the load on its UI thread after the
								// popup callback returns.
								webView.post(new Runnable() {
								
									@Override
									public void run() {
										webView.loadUrl(url_kcyj);
									}
								});
							}
						});


			}


		} catch (JSONException e) {
			e.printStackTrace();
			// The Handler binds to the looper of the calling thread, and the failure toast is
			// posted there.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					MyToast.showToast(context, "获取数据失败");

				}
			});
		}
	}
	private String vechileId = "";
	private String partId = "";

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
