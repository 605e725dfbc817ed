package com.renrirex.commerceonline.businessconfirmation.act;

import android.app.Activity;
import android.content.Context;

import com.renrirex.commerceonline.businessconfirmation.adapter.BaseBusinessAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.LiaisonAdapter;
import com.renrirex.commerceonline.businessconfirmation.entity.Liaison;

import java.util.List;

/**
 * Supplies the liaison tab of the multi-list view: BaseListContentView gets a LiaisonAdapter over
 * the given liaison sheets.
 */
public class LiaisonListContentView extends BaseListContentView<Liaison> {

	public LiaisonListContentView(Context context, List<Liaison> dataList, boolean isRefresh, OnFinishLoadingListener listener) {
		super(context, dataList, isRefresh, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public BaseBusinessAdapter getAdapter() {
		// The context is cast to Activity, so this view must be created with an Activity context
		// or the cast throws.
		return new LiaisonAdapter((Activity) context, dataList);
	}

	@Override
	public int positionInMultiListView() {
		// Liaisons are the middle tab, index 1, between inquiries at 0 and contracts at 2.
		return 1;
	}

}
