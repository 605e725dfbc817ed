/*
 * Lists the customers the user follows as two sections, the car-industry list first and the
 * home-industry list second, both read from CustomerProgramaDataMgr. setViewsShow calls
 * addChildView2Parent, which relies on findViews having bound the container and on initViewDataMgr
 * having set the data manager. createChildView inflates one section per list, with an industry
 * header and one row per customer showing an icon and a name. The back button simply closes the
 * activity.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;

import java.util.List;

/**
 * 我关注的客户界面
 */
public class MyCaredCustomerAct extends BaseNaviBarActivity {

	/**
	 * Container that both industry sections are appended to; it is bound in findViews.
	 */
	private LinearLayout ll_mycaredcustomer_container;

	@Override
	public void setRightButton(TextView textView) {

	}

	@Override
	public void setLeftButton(TextView textView) {
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no web history on this screen, so back closes it directly.
				finish();
			}
		});
	}

	@Override
	protected void findViews() {
		ll_mycaredcustomer_container = (LinearLayout) findViewById(R.id.ll_mycaredcustomer_container);
		
	}

	@Override
	protected void setViewsShow() {
		addChildView2Parent();
	}

	@Override
	protected void setViews() {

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
	public String getWinTitle() {
		return "我关注的客户";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_h_mycaredcustomer;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected void initViewDataMgr() {
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
	}
	
	public void addChildView2Parent(){
		// The casts assume that the manager set in initViewDataMgr is a CustomerProgramaDataMgr.
		List<CustomerInfo> carIndustryCustomers = (List<CustomerInfo>) ((CustomerProgramaDataMgr)viewDataMgr).getCarIndustryCustomers();
		List<CustomerInfo> homeIndustryCustomers = (List<CustomerInfo>) ((CustomerProgramaDataMgr)viewDataMgr).getHomeIndustryCustomers();
		LinearLayout carIndustryView = (LinearLayout) createChildView(carIndustryCustomers);
		LinearLayout homeIndustryView = (LinearLayout) createChildView(homeIndustryCustomers);
		// The car section is added first, so it appears above the home section.
		ll_mycaredcustomer_container.addView(carIndustryView);
		ll_mycaredcustomer_container.addView(homeIndustryView);
	}
	
	/**
	 * Builds one section view for a list of customers. An empty list gives a section with no rows.
	 */
	public View createChildView(List<CustomerInfo> customerInfos){
		LinearLayout customerCategoryView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_h_mycaredcustomer, null);
		TextView industry = (TextView) customerCategoryView.findViewById(R.id.tv_industry);
		// The header is left blank for an empty list. The header
		// assumes all customers in the list share the first one's industry.
		if (!customerInfos.isEmpty()) {
			industry.setText(customerInfos.get(0).getIndustry());
		}
		LinearLayout ll_customerinfo_container = (LinearLayout) customerCategoryView.findViewById(R.id.ll_customerinfo_container);
		// Each row is inflated fresh without a parent and added to the section's inner container.
		for(int i = 0;i<customerInfos.size();i++){
			LinearLayout customer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_h_customer, null);
			ImageView iv_icon = (ImageView) customer.findViewById(com.velnevik.email.R.id.iv_icon);
			TextView customerName = (TextView) customer.findViewById(R.id.tv_customerName);
			ImageView iv_bottom = (ImageView) customer.findViewById(R.id.iv_bottom_line);
			CustomerInfo customerInfo = customerInfos.get(i);
			iv_icon.setImageResource(customerInfo.getIcon());
			customerName.setText(customerInfo.getCustomerName());
			// Only the last row hides its bottom line. With three customers, rows 0 and 1 keep the
			// divider and row 2 does not.
			if(i ==customerInfos.size() - 1){
				iv_bottom.setVisibility(View.GONE);
			}
			ll_customerinfo_container.addView(customer);
		}
		return customerCategoryView;
	}


}
