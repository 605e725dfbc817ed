package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateWCActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMoreListActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSettingInfoActivity;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCListAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.List;

/**
 * 显示圈子列表的弹框
 */
public class WCListPopuwindow {
	private Context mContext;
	private ListView listView;
	private WCListAdapter mAdapter;
	private PopupWindow mPopupWindow;

	private List<WCSelectBean> list;
	private WCAdapterItemOperate wcAdapterItemOperate;

	public void setWCAdapterItemOperate(WCAdapterItemOperate wcAdapterItemOperate) {
		this.wcAdapterItemOperate = wcAdapterItemOperate;
	}

	/**
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param list
	 *            圈子列表数据
	 */
	public WCListPopuwindow(Context mContext,List<WCSelectBean> list) {
		this.mContext = mContext;
		this.list = list;
		initPopuwindow();
	}

	/**
	 * 设置适配数据
	 * @param list
	 */
	public void setData(List<WCSelectBean> list){
		// The list field is replaced first, so the click callbacks and the height calculation read
		// the new list; the height is recomputed before the adapter is notified.
		this.list = list;
		initPopuWindowHeight();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化资源
	 */
	@SuppressWarnings("deprecation")
	public void initPopuwindow() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_wc_list, null);
		// 创建圈子布局
		view.findViewById(R.id.wc_create_wc_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, WCCreateWCActivity.class);
				// 跳转到创建圈子界面
				mContext.startActivity(mIntent);
				mPopupWindow.dismiss();
			}
		});
		// 更多圈子布局
		view.findViewById(R.id.wc_more_wc_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, WCMoreListActivity.class);
				// 跳转到更多圈子界面
				mContext.startActivity(mIntent);
				mPopupWindow.dismiss();
			}
		});
		
		//阴影布局
		view.findViewById(R.id.bgTagView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		listView = (ListView) view.findViewById(R.id.wc_list);
		mAdapter = new WCListAdapter(mContext, list);
		mAdapter.setWcAdapterItemOperate(new WCAdapterItemOperate() {
			/**
			 * 圈子列表项回调，打开圈子设置界面
			 */
			@Override
			public void operate(int positon, Object... params) {
				Intent intent = new Intent(mContext, WCSettingInfoActivity.class);
				// Reads the list field at tap time, so after setData the position indexes into the
				// newer list.
				intent.putExtra("wcId", list.get(positon).wcId);
				intent.putExtra("wcName", list.get(positon).wcName);
				if (wcAdapterItemOperate != null) {
					// The intent is handed to the callback with its codes rather than started
					// here; with no callback set, nothing opens but the popup still closes.
					wcAdapterItemOperate.operate(positon, 17, intent, 506);
				}
				mPopupWindow.dismiss();
			}
		});
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (wcAdapterItemOperate != null) {
					// With no callback set, a row tap only closes the popup.
					wcAdapterItemOperate.operate(position, 16, list.get(position).wcId);
				}
				mPopupWindow.dismiss();
			}
		});

		// List height is 44dp per row, capped at three fifths of the screen height; a null or
		// empty list gives 0. For example, 10 rows at 3x density are 1320px, and on a 1920px
		// screen the cap is 1152px. The context must be an Activity or the cast fails.
		int listcount = (list == null ? 0 : list.size());
		int defaultHeight = listcount * DisplayUtil.dip2px(mContext, 44);
		int maxListHeight = DisplayUtil.getHeightPixel((Activity) mContext) * 3 / 5;
		if(defaultHeight>maxListHeight){
			defaultHeight = maxListHeight;
		}
		listView.getLayoutParams().height = defaultHeight;

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background, here fully transparent, lets outside taps and the back key
		// dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_fade_style);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	/**
	 * 设置弹框高度
	 */
	private void initPopuWindowHeight() {
		// Same sizing rule as in initPopuwindow; keep both in step.
		int listcount = (list == null ? 0 : list.size());
		int defaultHeight = listcount * DisplayUtil.dip2px(mContext, 44);
		int maxListHeight = DisplayUtil.getHeightPixel((Activity) mContext) * 3 / 5;
		if(defaultHeight>maxListHeight){
			defaultHeight = maxListHeight;
		}
		listView.getLayoutParams().height = defaultHeight;
	}
	
	/**
	 * 显示弹框
	 * @param parent 父窗口
	 * @param xoff 相对于原点x轴偏移量
	 * @param yoff 相对于原点y轴偏移量
	 */
	public void show(View parent, int xoff, int yoff) {
		// The constructor always creates the popup, so this check only guards.
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(parent, xoff, yoff);
		}
	}
	/**
	 * 显示弹框
	 * @param parent
	 */
	public void show(View parent) {
		// Unlike the offset overload, this one also refreshes the message list by unread count.
		mPopupWindow.showAsDropDown(parent);
		sendBoradCast();
	}

	/**
	 * 根据未读数刷新消息列表
	 */
	public void sendBoradCast() {
		// Sums unread counts over the list, which must be non-null here; an empty list sums to
		// zero and requests refreshMessageList(false).
		int nun = 0;
		for(WCSelectBean item:list){
			nun+=item.unReadCount;
		}
		if(nun>0){
			// When no controller is registered, nothing is refreshed.
			if (ICContext.getInstance().getWCController() != null) {
				ICContext.getInstance().getWCController().refreshMessageList(true);
			}
		}else{
			if (ICContext.getInstance().getWCController() != null) {
				ICContext.getInstance().getWCController().refreshMessageList(false);
			}
		}
	}
	
}
