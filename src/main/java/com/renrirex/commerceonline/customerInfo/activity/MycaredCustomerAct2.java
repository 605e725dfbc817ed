/*
 * Lists the customers the user follows, read from the local database, and lets each one be
 * unfollowed. The base activity drives setup: getParentParas fixes customerType, initViewDataMgr
 * obtains the shared HomePageDBService, findViews registers this activity and finds the list, and
 * setViewsShow loads the rows and binds AddCustomerAdapter. Because setViewsShow uses dbService,
 * initViewDataMgr must run before it. The adapter and the activity hold the same list object, so a
 * removal made in a row's callback appears on notifyDataSetChanged. The right navigation button
 * opens BindCountActivity with the same customerType so more customers can be followed.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDBService;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.common.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的客户
 *
 */
public class MycaredCustomerAct2 extends BaseNaviBarActivity  implements OnClickListener
{

	public static final int SUCCESSQUERY = 0;
	public static final int FAILQUERY = 1;
	
	/**
	 * Built in setViewsShow over customersList. The unfollow callback calls notifyDataSetChanged
	 * on it to redraw after a removal.
	 */
	AddCustomerAdapter adapter;
	private ListView lv_addCustomer;
	/**
	 * Starts empty and is replaced in setViewsShow by the database result. This is the list the
	 * adapter reads and removes from.
	 */
	private List<HomePageItem> customersList = new ArrayList<HomePageItem>() ;
	
	HomePageDBService dbService ;
	/**
	 * Never null after getParentParas. It is compared with "orderCustomer" in getView and
	 * forwarded to BindCountActivity.
	 */
	private String customerType ;

	

	@Override
	public void setLeftButton(TextView naviBarLeftButton) {
		naviBarLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView naviBarRightButton) {
		naviBarRightButton.setVisibility(View.VISIBLE);
		naviBarRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the tap in the local operation log before leaving the page.
				dbHelper.insertOperation("客户", "去关注", "");
				Intent intent = new Intent(MycaredCustomerAct2.this,BindCountActivity.class);
				// Passes this page's customer type on, so the follow screen works on the same kind
				// of customer.
				intent.putExtra("customerType", customerType);
				startActivity(intent);
			}
		});
		naviBarRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_));

	}

	/**
	 * 跳转主界面
	 */
	public void openMainUI() {

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}


	/**
	 * Message codes that the background insert in onClick posts to mHandler. OnReceiveHandlerMsg
	 * here only passes messages on to the base class.
	 */
	protected static final int INSERTOK = 2;
	protected static final int INSERTFAIL = 3;


	
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "查看我关注的客户", "");

	}
	
	  @Override
	 protected void onResume() {
	 	super.onResume();
		 StatService.onPageStart(this, "客户_查看我关注的客户");
	 	
	 	}
	  


	 	@Override
	 protected void onPause() {
	 	super.onPause();
		 StatService.onPageEnd(this, "客户_查看我关注的客户");

        }

	@Override
	protected void getParentParas() {
		customerType = getIntent().getStringExtra("customerType") ;
		// A missing extra becomes "", so the equals check in getView and the putExtra on the right
		// button always see a non-null value.
		if (customerType == null) {
			customerType = "" ;
		}
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	protected void findViews() {
		// Registers this activity in the static BindCountActivity.activityList each time findViews
		// runs.
		BindCountActivity.activityList.add(this) ;
		lv_addCustomer = (ListView) findViewById(R.id.lv_addCustomer);
		
	}

	@Override
	protected void setViews() {
		
	}

	@Override
	protected void setViewsShow() {
		//从数据库中查出关注的客户list
		customersList = dbService.getLocalCustomerInfoList() ;
		
		// The adapter receives the same list instance as the field, so both see the same rows.
		adapter = new AddCustomerAdapter(context, customersList);
		lv_addCustomer.setAdapter(adapter);
	}

	@Override
	protected void initViewDataMgr() {
		// Obtained through getInstance with the activity context. It is used for the initial load,
		// the background insert and each unfollow deletion.
		dbService = HomePageDBService.getInstance(context) ;
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		super.OnReceiveHandlerMsg(msg);
		
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public String getWinTitle() {
		return "关注客户";
	}


	@Override
	protected int getLayoutId() {
		return  R.layout.cust_ll_caredcutomer;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cross:
		case R.id.btn_complete:
			showProgressDlg("加载中...");
			// The database insert runs on a worker thread and reports back through mHandler
			// instead of touching views. insertCustomerList returning 1 counts as success, and any
			// other value as failure.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					if (dbService.insertCustomerList(customersList) == 1) {
						
						mHandler.sendEmptyMessage(INSERTOK);
					}else {
						mHandler.sendEmptyMessage(INSERTFAIL);
					}	
				}
			}).start();
			
			break;

		default:
			break;
		}
	}
	/**
	 * 客户信息Adapter
	 *
	 */
	public class AddCustomerAdapter extends BaseAdapter{
		
		/**
		 * Shadows the activity field of the same name. Inside the adapter and its row listeners,
		 * customersList means this reference.
		 */
		private List<HomePageItem> customersList = null;
		private Context mContext = null;
		
		public AddCustomerAdapter(Context mContext,List<HomePageItem> customersList){
			this.mContext = mContext;
			this.customersList = customersList;
		}

		@Override
		public int getCount() {
			return customersList.size();
		}

		@Override
		public Object getItem(int position) {
			return customersList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
		 final ViewHolder viewHolder;
		 // View recycling: a row is inflated and its child views are cached in a ViewHolder tag
		 // only when no recycled view is given. Otherwise the cached holder is reused.
		 if(v == null){
			 viewHolder = new ViewHolder();
			 v = LayoutInflater.from(mContext).inflate(R.layout.login_item_addcustomer, null);
			 // The icon id comes from a different R class than the other views in this row.
			 viewHolder.iv_icon = (ImageView) v.findViewById(com.velnevik.email.R.id.iv_icon);
			 viewHolder.tv_itemName = (TextView) v.findViewById(R.id.tv_itemName);
			 viewHolder.tv_introduce = (TextView) v.findViewById(R.id.tv_introduce);
			 viewHolder.btn_attation = (ImageView) v.findViewById(R.id.btn_attation);
			 v.setTag(viewHolder);
		 }else{
			 viewHolder = (ViewHolder) v.getTag();
		 }
		 final HomePageItem c =  customersList.get(position);
		 // With a non-empty country code, the displayed name is written back onto the item itself.
		 // "CHN-中国" selects the Chinese user name and any other code selects the English one. An
		 // empty code keeps the existing item name.
		 if (!"".equals(c.getCountryNameAbbr())) {
			c.setItemName("CHN-中国".equals(c.getCountryNameAbbr()) ? c.getChineseUserName():c.getEnglishUserName());
		}
		 viewHolder.iv_icon.setImageResource(c.getImgId());
		 viewHolder.tv_itemName.setText(c.getItemName());
		 // An empty introduction hides the text view. The VISIBLE branch is needed because a
		 // recycled row may have been hidden for an earlier item.
		 if ("".equals(c.getIntroduce())) {
		 	viewHolder.tv_introduce.setVisibility(View.GONE);
		 }else {
		 	viewHolder.tv_introduce.setVisibility(View.VISIBLE);
		 	viewHolder.tv_introduce.setText(c.getIntroduce());
	 	}
		 // The button background shows one drawable for followed items and another for items not
		 // followed.
		 if(c.isAddAttention()){
			 viewHolder.btn_attation.setBackgroundDrawable(getResources().getDrawable(R.drawable.decode));
		 }else{
			 viewHolder.btn_attation.setBackgroundDrawable(getResources().getDrawable(R.drawable.increment));
		 }
			 // Recomputed on every bind. An item typed "订货用户", or any item while the page type is
			 // "orderCustomer", gets the flags "1"/"0" as an order customer. Every other item gets
			 // "0"/"1" as a final customer. These flags are set on the same object later passed to
			 // setCustomerFollow.
			 if ("订货用户".equals(c.getCustomerType())||"orderCustomer".equals(customerType)) {
				 c.setIsOrderCustomer("1");
				 c.setIsFinallyCustomer("0");
			}else {
				c.setIsOrderCustomer("0");
				c.setIsFinallyCustomer("1");

			}
		 
		 viewHolder.btn_attation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network the tap only shows a toast.
				if(BaseTools.checkNetWork(context)){
					final LoadingDialog dialog = LoadingDialog.getInstance(MycaredCustomerAct2.this);
					// Unfollowing sends status "0" to the server. The row is removed from the list
					// and the local table only inside onDataOK, so a failed request leaves the row
					// in place and shows the server's error message.
					if(c.isAddAttention()){
						c.setStatus("0");
						HomePageDataMgr.getInstance(context, null).setCustomerFollow(c, new IViewDataMgr() {
							
							@Override
							public void onFail(AppErr err) {
								MyToast.showToast(context, err.getErrMsg());
								if(dialog != null){
									dialog.dismiss();
								}
							}
							
							@Override
							public void onDataOK() {
								// Removes the item from the shared list before the database delete
								// and the redraw, so the next getCount already excludes it.
								customersList.remove(c);
								dbService.deleteCustomer(c,
										"where userNum='"+c.getUserNum()+"' and userId");
								adapter.notifyDataSetChanged();
								if(dialog != null){
									dialog.dismiss();
								}
							}
						});
					}else{
						// Following again only flips the local flag and the icon. No request is
						// sent on this path.
						viewHolder.btn_attation.setBackgroundDrawable(getResources().getDrawable(R.drawable.decode));
						c.setAddAttention(true);
					}
				}else{
					MyToast.showToast(context, "当前网络不可用,请稍后再试");
				}
			}
			});
		 return v;
	  }

		//保存列表项中各控件的引用
		public class ViewHolder {
			ImageView iv_icon;
			TextView tv_itemName;
			TextView tv_introduce;
			ImageView btn_attation ;
		}

	}
	}
