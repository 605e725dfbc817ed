package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * mFcontext is set by the Context constructor; context is set whenever the given context is an
 * Activity, so the subclasses that inflate with context work with either constructor.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Activity context;
	protected Context mFcontext;
	protected List<?> dataList;

	public BaseListAdapter(Activity Acontext, List<?> datas) {
		context = Acontext;
		mInflater = LayoutInflater.from(Acontext);
		dataList = datas;
	}
	
	public BaseListAdapter(Context Fcontext, List<?> datas) {
		mFcontext = Fcontext;
		if (Fcontext instanceof Activity) {
			context = (Activity) Fcontext;
		}
		mInflater = LayoutInflater.from(Fcontext);
		dataList = datas;
	}


	/**
	 * A null data list counts as empty.
	 */
	public int getCount() {
		if (dataList != null) {
			return dataList.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		if (dataList != null) {
			return dataList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}


    /**
     * Replaces the list reference rather than its contents, then redraws.
     */
    public void changeDataList(List<?> list) {
    	dataList = list;
    	notifyDataSetChanged();
    }

}
