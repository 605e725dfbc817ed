/*
 * Binds each CommProblemData entry to a row layout. Each row shows a numbered name, the problem
 * content, and a "更多…产品信息" line built from the same name.
 */
package com.renrirex.commerceonline.commonproblem.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.commonproblem.entity.CommProblemData;
import com.renrirex.commerceonline.core.BaseListAdapter;

import java.util.List;

/**
 * 常见问题适配器
 */
public class CommProblemAdapter extends BaseListAdapter{


	public CommProblemAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed in and inflates a new one only when none is
		// available.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_commproblem, null);
		}		
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_more= (TextView) convertView.findViewById(R.id.tv_more);
		
		// When dataList is null, a recycled row keeps the text from its previous binding.
		if (dataList != null) {
			CommProblemData data = (CommProblemData) dataList.get(index);
			//问题名字、内容
			tv_name.setText((index+1)+". "+data.getPro_name());
			tv_content.setText(data.getPro_content());
			tv_more.setText("更多"+data.getPro_name()+"产品信息");
		}
		// 一定要返回convertView
		return convertView;
	}
}
