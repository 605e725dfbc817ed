/*
 * Supplies the contract tab of the multi-list view: BaseListContentView gets a ContractAdapter
 * over the given contracts.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.content.Context;

import com.renrirex.commerceonline.businessconfirmation.adapter.BaseBusinessAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.ContractAdapter;
import com.renrirex.commerceonline.businessconfirmation.entity.Contract;

import java.util.List;

public class ContractListContentView extends BaseListContentView<Contract> {

	public ContractListContentView(Context context, List<Contract> dataList, boolean isRefresh, OnFinishLoadingListener listener) {
		super(context, dataList, isRefresh, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public BaseBusinessAdapter getAdapter() {
		return new ContractAdapter(context, dataList);
	}

	@Override
	public int positionInMultiListView() {
		// Contracts sit at index 2, after inquiries at 0 and liaisons at 1.
		return 2;
	}

}
