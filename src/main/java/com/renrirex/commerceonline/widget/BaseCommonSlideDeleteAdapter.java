/*
 * Base adapter for rows that slide open to show a delete button. Subclasses supply a holder, the
 * row view and the per-row binding. getView builds a row only when none is recycled and caches its
 * holder in the view tag. On every bind it rewires the delete button to notify the listener,
 * remove the item and refresh. A slid-open row is closed again.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.renrirex.baoxiaodi.R;

import java.util.List;

public abstract class  BaseCommonSlideDeleteAdapter<T> extends BaseAdapter {

	public List<T> list;
	public Context context;
    /**
     * The row built by getView(int) must contain views with ids btn_delete and sdv; setViews
     * receives only the position.
     */
    public abstract BaseViewHolder getViewHolder();
    public abstract void setViews(int position);
    public abstract View getView(int position);
    CommonSlideDeleteListView.OnDeleteItemClickListener listener;
	
	public BaseCommonSlideDeleteAdapter(Context context, List<T> list, CommonSlideDeleteListView.OnDeleteItemClickListener listener){
		this.list = list;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder;
		if(convertView == null){
			holder = getViewHolder();
			View view = getView(position);
			holder.btn_delete = (Button) view.findViewById(R.id.btn_delete);
			holder.sdv = (SlideDeleteView2) view.findViewById(R.id.sdv);
			
			view.setTag(holder);
			convertView = view;
		}else{
			holder = (BaseViewHolder) convertView.getTag();
		}
		// Recycled rows change position, so the slide view is told its current index on every
		// bind.
		holder.sdv.setPositionInListView(position);
		setViews(position);
		//listview的删除操作
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			// The listener runs before removal and still sees the item. Deleting position 2 of 5
			// calls onClick(2), and the list then holds 4 items with later ones shifted down. The
			// listener must be non-null.
			public void onClick(View v) {
				listener.onClick(position);
				list.remove(position);
				notifyDataSetChanged();
				
			}
		});
		
		// A recycled row may still be open from an earlier swipe.
		if(holder.sdv.isSlided()){
			holder.sdv.slideBack();
		}
		return convertView;
	}
	
	
	/**
	 * Non-static inner class, so holder instances need an enclosing adapter instance.
	 */
	public abstract class BaseViewHolder{
		public SlideDeleteView2 sdv;
		public Button btn_delete;
	}

}
