/*
 * Fills each row of the bound-phone list from a PhoneInfo entry and hands that entry to a listener
 * when the row's replace button is pressed. getView inflates a row only when no recycled one is
 * passed in, and caches its views in a ViewHolder kept as the view's tag. It then rebinds the
 * texts and the click handler on every call.
 */
package com.renrirex.commerceonline.phonebind.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.renrirex.commerceonline.phonebind.entity.PhoneInfo;
import com.renrirex.commerceonline.widget.OnAdapterListener;

import java.util.List;

public class PhoneBoundAdapter extends BaseListAdapter {

	private OnAdapterListener adList;

	public PhoneBoundAdapter(Activity activity, List<?> lsDatas) {
		super(activity, lsDatas);
	}

	public PhoneBoundAdapter(Context context, List<?> lsDatas) {
		super(context, lsDatas);
	}

	/**
	 * Must be called before any replace button is clicked, because the click handler passes the
	 * entry straight to this listener.
	 */
	public void setOnAdapterListener(OnAdapterListener adList) {
		this.adList = adList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.phonebind_bound_item, null);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_bind_time = (TextView) convertView.findViewById(R.id.tv_bind_time);
			holder.tv_phone_name = (TextView) convertView.findViewById(R.id.tv_phone_name);
			holder.tv_phone_system = (TextView) convertView.findViewById(R.id.tv_phone_system);
			holder.btn_replace_bind = (Button) convertView.findViewById(R.id.btn_replace_bind);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Entries are cast to PhoneInfo, so the list given to either constructor must hold only
		// PhoneInfo items or nulls.
		final PhoneInfo pi = (PhoneInfo) dataList.get(position);
		// A null entry returns the row without rebinding it, so a recycled row keeps the texts and
		// handler of the entry it last showed.
		if (null != pi) {
			// The shown number is one-based: position 0 displays 1.
			holder.tv_number.setText(String.valueOf(position + 1));
			holder.tv_bind_time.setText(pi.getCreateTime());
			holder.tv_phone_name.setText(pi.getModelNumber());
			// The OS is wrapped in parentheses, e.g. Android 10 shows as (Android 10).
			holder.tv_phone_system.setText("(" + pi.getOs() + ")");
			// A fresh handler is set on every bind; otherwise a recycled button would still report
			// the entry it showed before.
			holder.btn_replace_bind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("替绑");
					adList.onAdapterEvent(pi);
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_number; // 编号
		TextView tv_bind_time; // 绑定时间
		TextView tv_phone_name; // 手机名称
		TextView tv_phone_system; // 手机系统
		Button btn_replace_bind; // 替绑按钮
	}

}
