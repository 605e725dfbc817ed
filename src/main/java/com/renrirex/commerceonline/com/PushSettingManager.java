/*
 * Keeps one shared instance that caches the linked customer, the push subscription statuses and
 * the contract-follow records, and forwards reads and changes to the server through NetEngineAgent
 * callbacks that report back through IViewDataMgr. getCustomerInfo is the only place that assigns
 * customerInfo, so it must run before any method that reads customerInfo.getUserNum() or sends
 * customerInfo. getMessageFollow stores the fetched statuses and copies them into local flags
 * through setPushState before it notifies the view.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;

import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.ContractAttention;
import com.renrirex.commerceonline.xtsz.activity.SysSetTimeSet_Processing;

import java.util.List;

public class PushSettingManager {
	/**
	 * Shared by every caller; it is created on the first getInstance call and is never reset here.
	 */
	public static PushSettingManager self = null;
	private Context context;
	/**订阅状态*/
	public static final String OPEN = "1";
	public static final String CLOSE = "0";

	/**推送状态列表*/
	private List<PushStateInfo> pushStateInfos;
	/**合同关注信息*/
	private ContractAttention ca = new ContractAttention();
	/**合同关注信息列表*/
	private List<ContractAttention> caList;
	/**关联客户*/
	private CustomerInfo customerInfo;

	/**
	 * Each call rebinds context to the caller's Context, so later requests and flag writes use the
	 * most recent one.
	 */
	public static PushSettingManager getInstance(Context context){
		if(self == null){
			self = new PushSettingManager(context);
		}
		self.context = context;
		return self;
	}

	/**
	 * The argument is ignored; context is only set by getInstance.
	 */
	private PushSettingManager(Context context){
		super();
	}

	public List<PushStateInfo> getPushStateInfos() {
		return pushStateInfos;
	}

	public List<ContractAttention> getContractAttentionList() {
		return caList;
	}

	public void setContractAttention(ContractAttention ca) {
		this.ca = ca;
	}

	public ContractAttention getContractAttention() {
		return ca;
	}

	public CustomerInfo getCustomerInfo(){
		// Reloads the customer from CustomerProgramaDataMgr on every call, replacing any earlier
		// customerInfo.
		customerInfo = CustomerProgramaDataMgr.getInstance(context).getCustomerInfo();
		return customerInfo;
	}

	/**
	 * Empties the lists in place, so any caller holding the list from getPushStateInfos also sees
	 * it empty; ca and customerInfo are kept.
	 */
	public void clearData(){
		if(pushStateInfos != null)
		pushStateInfos.clear();
		if(caList != null)
		caList.clear();
	}
	/**
	 * 设置客户日均变化推送状态
	 * @param ivdm
	 */
	public void setKHRJPushState(final IViewDataMgr ivdm){
		// Sends the whole cached customerInfo, so the follow statuses set on it before this call
		// decide what the server stores; setKCBHPushState sends the same request.
		NetEngineAgent.getInstance().setMoneyInventoryFollow(Utils.getUserId(context), customerInfo, 
				new NetCallBack(){
			@Override
			public void onSucess(Object obj) {
				if(ivdm!=null)
				ivdm.onDataOK();

			}
			@Override
			public void onFail(AppErr error) {
				ivdm.onFail(error);
			}	
		});
	}
	/**
	  	* @Description:设置客户资产仓库推送状态
		 * @param ivdm
	  */
	public void setKCBHPushState(final IViewDataMgr ivdm){
		NetEngineAgent.getInstance().setMoneyInventoryFollow(Utils.getUserId(context), customerInfo, 
				new NetCallBack(){
			@Override
			public void onSucess(Object obj) {
				if(ivdm!=null)
				ivdm.onDataOK();
			}
			@Override
			public void onFail(AppErr error) {
				ivdm.onFail(error);
			}	
		});
	}
	
	/**
	  	* @Description: 获取客户资产，仓库推送状态
		 * @param ivdm
	  */
	public void getMoneyInventoryFollow(final IViewDataMgr ivdm){
		// Needs customerInfo already loaded through getCustomerInfo.
		NetEngineAgent.getInstance().getMoneyInventoryFollow(Utils.getUserId(context), customerInfo.getUserNum(),
				new NetCallBack(){
					@Override
					public void onSucess(Object obj) {
						// Only the first returned customer is read. A null or empty list still reports
						// success and leaves the stored statuses untouched.
						List<CustomerInfo> customerInfos = (List<CustomerInfo>)obj;
						if(customerInfos == null || customerInfos.isEmpty()){ivdm.onDataOK();
						return;}
						CustomerInfo customerInfo = customerInfos.get(0);
						// Any reply other than "1", including null, is stored as "0"; for example
						// "2" becomes "0".
						if("1".equals(customerInfo.getMoneyChangesFollowStatus())){
							PushSettingManager.this.customerInfo.setMoneyChangesFollowStatus("1");
						}else{
							PushSettingManager.this.customerInfo.setMoneyChangesFollowStatus("0");
						}
						
						if("1".equals(customerInfo.getInventoryChangesFollowStatus())){
							PushSettingManager.this.customerInfo.setInventoryChangesFollowStatus("1");
						}else{
							PushSettingManager.this.customerInfo.setInventoryChangesFollowStatus("0");
						}
						ivdm.onDataOK();
					}
					@Override
					public void onFail(AppErr error) {
						ivdm.onFail(error);
					}
			});
	}
	
	/**
	  	* @Description: 获取推送状态接口
	  */
	public void getMessageFollow(final IViewDataMgr ivdm){

		NetEngineAgent.getInstance().getMessageFollow(Utils.getUserId(context),new NetCallBack(){
					@Override
					public void onSucess(Object obj) {
						// Replaces the cached list with the server's list, then writes it to the
						// local flags before onDataOK.
						PushSettingManager.this.pushStateInfos = (List<PushStateInfo>)obj;
						setPushState();
						if(ivdm!=null)
						ivdm.onDataOK();
					}
					@Override
					public void onFail(AppErr error) {
						// On failure the view gets onDataFail and then onFail with the error.
						ivdm.onDataFail();
						ivdm.onFail(error);
					}
				});
	}
	
	/**
	 * Linear search that returns the first record whose funCode matches, or null; funCode and the
	 * list must be non-null.
	 */
	public PushStateInfo getMessageFollowByFunCode(String funCode,List<PushStateInfo> pushStateInfos){
		
		PushStateInfo pushStateInfo = null;
		for(int i=0;i<pushStateInfos.size();i++){
			pushStateInfo = pushStateInfos.get(i);
			if(funCode.equals(pushStateInfo.getFunCode())){
				return pushStateInfo;
			}
		}
		return null;
	}
	
	
	/** 
	 * 更新推送状态数据
	 */
	public void setPushState(){
		// A null or empty list leaves every local flag unchanged.
		if(pushStateInfos==null||pushStateInfos.size()==0){
			return;
		}
		for (int i = 0,pushSize=pushStateInfos.size(); i < pushSize; i++) {
			PushStateInfo pushStateInfo=pushStateInfos.get(i);
			// Function codes "1", "4" and "5" map to three local flags, and other codes are
			// ignored; status "0" turns a flag off, any other value turns it on, and status must
			// be non-null.
			if("1".equals(pushStateInfo.getFunCode())){
				//业务审批
				if(pushStateInfo.getStatus().equals("0")){
					SysSetTimeSet_Processing.save_ywsp_push_Flg(context, false);
				}else{
					SysSetTimeSet_Processing.save_ywsp_push_Flg(context, true);
				}
			}else if("4".equals(pushStateInfo.getFunCode())){
				//客户日均
				if(pushStateInfo.getStatus().equals("0")){
					SysSetTimeSet_Processing.save_khrj_push_Flg(context, false);
				}else
					SysSetTimeSet_Processing.save_khrj_push_Flg(context, true);
			}else if("5".equals(pushStateInfo.getFunCode())){
				//库存变化
				if(pushStateInfo.getStatus().equals("0")){
					SysSetTimeSet_Processing.save_kcbh_push_Flg(context, false);
				}else{
					SysSetTimeSet_Processing.save_kcbh_push_Flg(context, true);
				}
			}
		}
	}

	/**
	  	* @Description: 获取品种的关联或者非关联
	  */
	public void getContractFollow(final String funCode,String prod_varity_code,final IViewDataMgr iViewDataMgr) {
		// Needs customerInfo loaded through getCustomerInfo first.
		String cusUserNum = customerInfo.getUserNum();

		NetEngineAgent.getInstance().getContractFollow(Utils.getUserId(context), cusUserNum, prod_varity_code,
			new NetCallBack() {

			@Override
			public void onSucess(Object obj) {
				// The first record becomes the current ca; an empty or null result resets ca to a
				// new ContractAttention so the earlier record is not kept.
				caList = (List<ContractAttention>) obj;
				if(caList != null && caList.size() != 0) {
					ca = caList.get(0);
				} else {
					ca = new ContractAttention();
				}
				iViewDataMgr.onDataOK();
			}


			@Override
			public void onFail(AppErr error) {
				// Only onDataFail is called, with no error, and caList and ca keep their earlier
				// values.
				iViewDataMgr.onDataFail();
			}
		});

	}
	/**
	  	* @Description: 获取合同关注列表
		 * @param iViewDataMgr
	  */
	public void getContractFollow(final IViewDataMgr iViewDataMgr) {

		// Fetches follows without a variety filter; it replaces caList but leaves ca unchanged.
		NetEngineAgent.getInstance().getContractFollow(Utils.getUserId(context),customerInfo.getUserNum(),
			new NetCallBack() {

			@Override
			public void onSucess(Object obj) {
				caList = (List<ContractAttention>) obj;
				iViewDataMgr.onDataOK();
			}


			@Override
			public void onFail(AppErr error) {
				iViewDataMgr.onDataFail();
			}
		});

	}

	/**
	  	* @Description: 设置合同关注信息列表
		 * @param ca
		 * @param ivdm
	  */
	public void setContractFollow(ContractAttention ca,final IViewDataMgr ivdm){
		
		// Sends the record passed in, not the cached ca field.
		NetEngineAgent.getInstance().setContractFollow(Utils.getUserId(context), ca, new NetCallBack(){
			@Override
			public void onSucess(Object obj) {
				ivdm.onDataOK();
			}
			@Override
			public void onFail(AppErr error) {
				ivdm.onFail(error);
			}	
		});
	}


}
