/*
 * Runs a customer-name search through NetEngineAgent and turns the returned companies into
 * ChooseItem id/name pairs for a selection list. The pairs, or the AppErr on failure, go to a
 * caller-supplied DialogDataMgrListener. A single shared instance comes from getInstance.
 */
package com.renrirex.commerceonline.workworld.dataMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DialogDataMgr {
/**
 * 查询执行成功
 */
  protected static final int QUERYSUCESS = 0;
	/**
	 * 查询执行失败
	 */
	protected static final int QUERYFAIL =  1;
	/**
	 * 单例
	 */
	public static DialogDataMgr self;
	private static DialogDataMgrListener listener;
	/**
	 * 线程池
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Context context;
  /**
   * 列表展现的数据
   */
  private List<ChooseItem> dataList;
  /**
   * Built with the no-argument constructor, so it dispatches on the looper of the thread that
   * first creates the instance. QUERYSUCESS passes dataList on, QUERYFAIL reports an AppErr with
   * error type 0, and other what values are ignored.
   */
  private Handler handler =  new Handler()  {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERYSUCESS:
  		    listener.onSucess(dataList);
				break;
			case QUERYFAIL:
			    AppErr appErr = new AppErr();
			    appErr.setErrType(0);
			    listener.onFail(appErr);
				break;
			}
		}
	};
	
	/**
	 * 选择列表数据的回调
	 */
	public interface DialogDataMgrListener{
	    void onFail(AppErr err);
	    void onSucess(List<ChooseItem> result);
	}
	
	/**
	 * Creates the instance on the first call. Every later call keeps that instance but replaces
	 * its context with the one passed in.
	 */
	public static DialogDataMgr getInstance(Context context){
		if(self == null){
			self = new DialogDataMgr(context);
		}
		self.context = context;
		return self;
	}
	
	private DialogDataMgr(Context context){
			this.context = context;
	}
	
	
	
	/************************ 客户相关 **************************/
  /**
   * 客户列表(搜索客户)
   */
  public void getCustomerList(String customerName, final DialogDataMgrListener listener){
    NetEngineAgent.getInstance().getCustomerList(customerName, new NetCallBack() {
      @Override
      public void onSucess(Object result) {
        // Each CompanyInfo becomes one ChooseItem with its customer id and full name, in the same
        // order, and an empty result gives an empty list. The listener parameter receives the
        // list, not the static field.
        @SuppressWarnings("unchecked")
        List<CompanyInfo> resultData=(List<CompanyInfo>) result;
        List<ChooseItem> data=new ArrayList<ChooseItem>();
        ChooseItem chooseItem=null;
        CompanyInfo companyInfo=null;
        for(int i=0,n=resultData.size();i<n;i++){
          chooseItem=new ChooseItem();
          companyInfo=resultData.get(i);
          chooseItem.setmId(companyInfo.getCustomerId());
          chooseItem.setmName(companyInfo.getCustomerFullName());
          data.add(chooseItem);
        }
        listener.onSucess(data);
      }
      @Override
      public void onFail(AppErr appErr) {
          listener.onFail(appErr);
      }
    });
  }
	
}
