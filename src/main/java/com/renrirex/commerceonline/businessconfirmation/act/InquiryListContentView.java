/*
 * Supplies the inquiry tab of the multi-list view: BaseListContentView gets an InquiryAdapter over
 * the given inquiries.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.app.Activity;
import android.content.Context;

import com.renrirex.commerceonline.businessconfirmation.adapter.BaseBusinessAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.InquiryAdapter;
import com.renrirex.commerceonline.businessconfirmation.entity.Inquiry;

import java.util.List;

public class InquiryListContentView extends BaseListContentView<Inquiry> {

	public InquiryListContentView(Context context, List<Inquiry> dataList, boolean isRefresh, OnFinishLoadingListener listener) {
		super(context, dataList, isRefresh, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public BaseBusinessAdapter getAdapter() {
		// The context is cast to Activity, so this view must be created with an Activity context
		// or the cast throws.
		return new InquiryAdapter((Activity) context, dataList);
	}

	@Override
	public int positionInMultiListView() {
		// Inquiries are the first tab, index 0.
		return 0;
	}

}
