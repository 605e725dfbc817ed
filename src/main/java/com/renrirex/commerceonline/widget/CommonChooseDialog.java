/*
 * Selection dialog that lists ChooseItems and hands the tapped one to a listener. findViews wires
 * the close button and item clicks. initDataMgr fills dataList from a string-array resource or
 * from DialogDataMgr's customer list, depending on dialogType. updateView puts the list into an
 * adapter. A tap passes the item to the listener and then dismisses.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseDialog;
import com.renrirex.commerceonline.workworld.dataMgr.ChooseItem;
import com.renrirex.commerceonline.workworld.dataMgr.DialogDataMgr;

import java.util.ArrayList;
import java.util.List;

public class CommonChooseDialog extends BaseDialog {

	/**
	 * Only the four-argument constructor sets dialogType and titleName; the other constructors
	 * leave dialogType at 0, which is TYPE_DEMAND_TYPE.
	 */
	public static final int TYPE_DEMAND_TYPE = 0;
	public static final int TYPE_CUSTOMER = 1;
	public static final int TYPE_COMPLAIN_TYPE = 3;
	public static final int TYPE_SPECIAL_TYPE = 4;
	public static final int TYPE_COMPANY_CODE = 5;
	public static final int TYPE_NIQIAN_PERSONS = 6;
	
	private TextView tv_title_name;
	private Button btn_close;
	protected ListView lv_select;
	protected LinearLayout pb_dialog;
	protected LinearLayout ll_hint;
	private int dialogType;
	private String titleName;
	/**
	 * Passed to getCustomerList, so setQueryString has to be called before the customer type
	 * loads.
	 */
	private String queryStr;
	
	protected List<ChooseItem> dataList;
	protected ChooseDialogListener listener;

	public CommonChooseDialog(Context mContext, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(mContext, cancelable, cancelListener);
	}

	public CommonChooseDialog(Context context) {
		super(context);
	}

	public CommonChooseDialog(Context context, int theme, int type, String name) {
		super(context, theme);
		titleName = name;
		dialogType = type;
	}
	
	public void setChooseDialogListener(ChooseDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void findViews() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		btn_close = (Button) findViewById(R.id.btn_close);
		lv_select = (ListView) findViewById(R.id.lv_select);
		pb_dialog = (LinearLayout) findViewById(R.id.pb_dialog);
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);

		if(titleName != null){
			// For example, the name "客户" becomes the title "客户选择".
			tv_title_name.setText(titleName + "选择");
		}

		// 关闭按钮点击事件
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// ListView item选择事件
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// Indexes the field dataList, which holds the same list that updateView gave
					// the adapter.
					listener.onChoose(dataList.get(position));
				}
				dismiss();
			}
		});
	}

	@Override
	public void initDataMgr() {
		// Types with no case, such as TYPE_NIQIAN_PERSONS, leave dataList null and set no adapter.
		switch (dialogType) {
		case TYPE_DEMAND_TYPE:
			initDialogContent(R.array.array_demand_type_name);
			break;
		case TYPE_CUSTOMER:
			initCustomer();
			break;
		case TYPE_COMPLAIN_TYPE:
			initDialogContent(R.array.array_complain_type_name);
			break;
		case TYPE_SPECIAL_TYPE:
			initDialogContent(R.array.array_type);
			break;
		case TYPE_COMPANY_CODE:
			initDialogContent(R.array.array_company_code);
			break;


		}
	}

	/**
	 * 利用本地array.xml填充listview，"-"前的部分作为id
	 * 
	 * @param nameArray
	 */
	private void initDialogContent(int nameArray) {
		// Each array entry keeps its full text as the name and uses the text before the first "-"
		// as the id. "01-Repair" gets id "01", and an entry with no "-" uses its whole text. An
		// entry made only of dashes splits to an empty array and gets no id.
		dataList = new ArrayList<ChooseItem>();
		String[] names = mContext.getResources().getStringArray(nameArray);

		for (int j = 0; j < names.length; j++) {
			ChooseItem item = new ChooseItem();
			item.setmName(names[j]);

			String[] split = names[j].split("-");
			if (split.length != 0)
				item.setmId(split[0]);
			dataList.add(item);
		}
		updateView(dataList);
	}
	/**
	 * 客户信息
	 */
	private void initCustomer() {
		// The progress view is hidden on success; on failure the dialog is dismissed instead.
		pb_dialog.setVisibility(View.VISIBLE);
		DialogDataMgr.getInstance(mContext).getCustomerList(queryStr, new DialogDataMgr.DialogDataMgrListener() {
			@Override
			public void onSucess(final List<ChooseItem> list) {
				pb_dialog.setVisibility(View.GONE);
				dataList = new ArrayList<ChooseItem>();
				String name = "";
				for(ChooseItem item : list){
					// Rewrites the fetched items' names into the same "id-name" shape as the array
					// entries, so id "C01" and name "Acme" show as "C01-Acme".
					name = item.getmId() + "-" + item.getmName();
					item.setmName(name);
					dataList.add(item);
				}
				updateView(dataList);
			}
			@Override
			public void onFail(AppErr err) {
				// Only errType 0 shows a toast; any other error dismisses silently.
				if(err.getErrType() == 0){
					MyToast.showToast(mContext, "获取" + titleName + "失败");
				}
				dismiss();
			}
		});
	}

	public void setQueryString(String name) {
		queryStr = name;
	}
	/**
	 * 填充listview数据
	 * 
	 * @param dataList
	 *            数据源
	 */
	public void updateView(List<ChooseItem> dataList) {
		// An empty list shows the hint and sets no adapter; the list must be non-null.
		if (dataList.size() == 0) {
			ll_hint.setVisibility(View.VISIBLE);
			return;
		}
		// The adapter reads the parameter, which shadows the field of the same name.
		lv_select.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.gzq_item_choose, null);
					holder.tv = (TextView) convertView
							.findViewById(R.id.tv_choose_value);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tv.setText(dataList.get(position).getmName());
				// The id is stored as the text view's tag so it stays with the displayed row.
				holder.tv.setTag(dataList.get(position).getmId());

				return convertView;
			}

			@Override
			public Object getItem(int position) {
				return dataList.get(position);
			}

			@Override
			public int getCount() {
				return dataList.size();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.gzq_choose_dialog;
	}

	@Override
	public void setViews() {
	}

	static class ViewHolder {
		public TextView tv;
	}
	
	public interface ChooseDialogListener {
		public void onChoose(ChooseItem item);
	}

}
