/*
 * Shows one page of business-confirmation records in an XListView that grows by pull-up paging;
 * each subclass supplies the adapter and the index of its own sublist within the fetched list of
 * lists. The constructor inflates the list, wires it and hands it to OnFinishLoadingListener.
 * onLoadMore advances currentPage and limit, then loadDataForMore appends the next page, or rolls
 * both back when the page is empty or the request fails. refreshData re-fetches from page 1 with
 * limit as the row count, so it replaces dataList with every row paged in so far.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.adapter.BaseBusinessAdapter;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.widget.XListView;

import java.util.List;

public abstract class BaseListContentView <T> implements XListView.IXListViewListener{
	public Context context;
	private XListView xListView;
	/**
	 * Must be non-null: init calls it unconditionally at the end of construction.
	 */
	OnFinishLoadingListener listener;
	public List<T> dataList;
	private BaseBusinessAdapter adapter;
	//默认当前页
	private int currentPage = 1;
	//默认每页显示10条数据
	private int limit = Integer.parseInt("10");
	BusinessConfirmationAct.OnBusinessConfirmationItemClickListener onItemClickListener;

	public BaseListContentView(Context context, List<T> dataList,  boolean isLimitScroll, OnFinishLoadingListener listener) {
		// The list is inflated with no parent; the owner places it through onLoaded.
		xListView = (XListView)LayoutInflater.from(context).inflate(R.layout.ywqr_xlistview, null);
		this.dataList = dataList;
		this.context = context;
		this.listener = listener;
		// Runs during the base constructor, before the subclass constructor body, so getAdapter
		// can rely on dataList and context but not on subclass fields.
		this.adapter  = getAdapter();
		xListView.limitScroll(isLimitScroll);
		xListView.mFooterView.setBackgroundColor(Color.parseColor("#ffffff"));
		init();
	}

	public abstract BaseBusinessAdapter getAdapter();
	
	public abstract int positionInMultiListView();
	
	/**
	 * 设置条目点击事件的监听器，带入点击条目的位置参数
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(BusinessConfirmationAct.OnBusinessConfirmationItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	private void init() {
		xListView.setXListViewListener(this);
		
		//当数据个数少每页显示的条数, 不能上拉加载
		if (dataList != null && (dataList.size() < Integer.parseInt("10"))) {
			xListView.setPullLoadEnable(false);
		} else {
			xListView.setPullLoadEnable(true);
		}
		xListView.setAdapter(adapter);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		// Reports the ready view last, after adapter and click listener are set.
		listener.onLoaded(xListView);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		//延迟500毫秒
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//加载此页之前，每页条数加10
				limit = limit + Integer.parseInt("10");
				//新的一页
				currentPage += 1;
				//加载更多其他
				loadDataForMore();
			}
		}, 500);
	}
	
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	private void loadDataForMore() {
		//请求数据
		BusinessConfirmationDataMgr.getBusinessConfirmationInfo("1",currentPage+"", new NetCallBack(){
			@Override public void onSucess(Object t) {
				List<List> listAll = (List<List>) t;
				// The response holds one list per tab; positionInMultiListView picks this view's.
				List list = listAll.get(positionInMultiListView());
				if (list != null && (list.size() == 0)) {
					//加载完全部数据
					currentPage -= 1;
					limit = limit - Integer.parseInt("10");
					xListView.finishLoadMore();
				} else {
					//添加数据
					dataList.addAll(list);
					//更新数据
					adapter.notifyDataSetChanged();
					//加载完成后
					onLoad();
				}
			}

			@Override public void onFail(AppErr error) {
				// Rollback lets the next pull-up retry the same page.
				currentPage -= 1;
				limit = limit - Integer.parseInt("10");
				MyToast.showToast(context, error.getErrMsg());
				onLoad();
			}
			
		});
	}
	
	
	/**
	 * 刷新， 重新加载所有数据,主要在加载更多后为了更新数据量
	 */
	public void refreshData(BusinessConfirmationAct.OnFinishRefreshListener onFinishRefreshListener) {
		BusinessConfirmationDataMgr.getBusinessConfirmationInfo("1", 1+"", limit+"", new NetCallBack() {
			@Override public void onSucess(Object t) {
				List<List> listAll = (List<List>) t;
				List list = listAll.get(positionInMultiListView());
				if (onFinishRefreshListener != null) {
					// Called before the data is applied, and on failure too, so the caller always
					// learns the request ended.
					onFinishRefreshListener.onFinishRefresh();
				}
				if (list != null && (list.size() == 0)) {
					// An empty result keeps the old rows rather than clearing the list.
					return;
				} else {
					dataList.clear();
					dataList.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override public void onFail(AppErr error) {
				MyToast.showToast(context, error.getErrMsg());
				//调用完成刷新监听器
				if (onFinishRefreshListener != null) {
					onFinishRefreshListener.onFinishRefresh();
				}
			}
		});
	}
	
	public interface OnFinishLoadingListener {
		public void onLoaded(View xListView);
	}
}
