/*
 * Screen base that adds left and right navigation areas to the bar from BaseNaviBarActivity and
 * can show a list of PopupwindowItem entries in a popup. findViews looks up the navigation views,
 * hides the icons that the subclass flags request and then calls addChildView2ParentView. onCreate
 * relies on those fields already being filled: it builds a PopMenu from the layout id, sets the
 * two navigation captions and passes the containers to the subclass styling hooks. showPopupWindow
 * reuses one PopupWindow between calls and throws it away after an item is picked.
 */
package com.renrirex.commerceonline.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.main.entity.PopupwindowItem;
import com.renrirex.commerceonline.widget.PopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 带左右导航和下拉菜单的页面基类
 */
public abstract class BaseBottomNaviActivity extends BaseNaviBarActivity {

	//回调接口，用于ListView的点击事件
	public interface ListOnItemClickListener{
		/**
		 * Called with the ListView's click arguments before the popup is dismissed.
		 */
		public void onItemClickListene(AdapterView<?> parent, View view, int position, long id);
	}
	
	// 存放数据的list集合
	public List<PopupwindowItem> mLeftNaviList = new ArrayList<PopupwindowItem>();
	/**
	 * Not read or written in this class; subclasses fill it as they need.
	 */
	public List<PopupwindowItem> mRightNaviList = new ArrayList<PopupwindowItem>();
	/**
	 * Created lazily by showPopupWindow and set back to null after an item click, so the next call
	 * inflates a new one; a popup closed by an outside touch keeps its instance and is reused.
	 */
	protected PopupWindow popupWindow;		//下拉菜单
	/**
	 * Popup content view, inflated together with popupWindow and reused with it.
	 */
	protected View view;
	protected ImageView iv_leftMenu,iv_rightMenu;

	protected LinearLayout ll_leftNavi,ll_rightNavi;
	
	protected PopMenu popMenu = null;

	@Override
	protected void findViews() {

		
		ll_leftNavi = (LinearLayout) findViewById(R.id.ll_leftNavi);
		ll_rightNavi = (LinearLayout) findViewById(R.id.ll_rightNavi);
		iv_leftMenu = (ImageView) findViewById(R.id.iv_leftMenu);
		iv_rightMenu = (ImageView) findViewById(R.id.iv_rightMenu);
		
		//如果返回的是true（即左侧按钮需要被隐藏）
		if(isHideLeftNaviImg()){
			iv_leftMenu.setVisibility(View.GONE);
		}
		//如果返回的是true（即右侧按钮需要被隐藏）
		if(isHideRightNaviImg()){
			iv_rightMenu.setVisibility(View.GONE);
		}
		
		// Called last, after the navigation views are found and their visibility is set.
		addChildView2ParentView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built after super.onCreate, so context is already set; it takes three frame drawables
		// and this page's layout id.
		popMenu = new PopMenu(context,R.drawable.frame_multi_window_left,R.drawable.frame_multi_window_mid,R.drawable.frame_multi_window_right,this.getLayoutId());
		
		// The layout must contain tv_leftNavi and tv_rightNavi, or setText throws a
		// NullPointerException.
		TextView tv_leftNavi = (TextView) findViewById(R.id.tv_leftNavi);
		TextView tv_rightNavi = (TextView) findViewById(R.id.tv_rightNavi);
		tv_leftNavi.setText(getLeftNaviName());
		tv_rightNavi.setText(getRightNaviName());
		
		//回调抽象方法，由子类实现
		setLeftNaviStyle(ll_leftNavi);
		setRightNaviStyle(ll_rightNavi);
		
		// Overrides the per-side flags: when true, both icons are hidden even if isHideLeftNaviImg
		// and isHideRightNaviImg returned false.
		if(isHideShowPic()){
			iv_leftMenu.setVisibility(View.GONE);
			iv_rightMenu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The size is fixed at half the screen in each dimension when the window is first built; on a
	 * 1080x1920 display that is 540x960, and a reused window keeps its old size.
	 */
	public void showPopupWindow(View anchorView,final List<?> ratDatas,final  ListOnItemClickListener onItemClickListener){
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popupwindow_layout, null);
			Log.v("tag","手机屏幕宽度"+width);
			Log.v("tag","手机屏幕高度"+height);
			popupWindow = new PopupWindow(view,width / 2, height / 2);
		}
		// A new adapter over ratDatas is set on every call, so a reused window still shows the
		// current data.
		ListView listView = (ListView) view.findViewById(R.id.lv_popupwindow);
		PopupwindowAdapter popupwindowAdapter = new PopupwindowAdapter(context, ratDatas);
		listView.setAdapter(popupwindowAdapter);
		//设置item的点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The caller's listener runs first; the window is then dismissed and dropped so it
				// is rebuilt next time.
				onItemClickListener.onItemClickListene(parent, view, position, id);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});

		// Focusable plus outside-touchable with a background drawable lets a touch outside the
		// popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获得手机屏幕宽度
		WindowManager wm2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm2.getDefaultDisplay().getWidth() / 2;
		// 获得popuwindow宽度
		int popWidth = popupWindow.getWidth() / 2;
		// 在屏幕底部显示popuwindow
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, anchorView.getLeft() - width / 4,
				anchorView.getHeight());

	}
	
	
	//popupwindow的适配器
	public class PopupwindowAdapter extends BaseListAdapter {

		/**
		 * Wraps the list handed to showPopupWindow; a new instance is created for each popup
		 * shown.
		 */
		public PopupwindowAdapter(Activity mContext, List<?> dataList) {
			super(mContext, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a row only when the ListView has no recycled view to offer.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow, null);
			}
			// The list is typed List<?>, but every element must be a PopupwindowItem or this cast
			// throws ClassCastException.
			PopupwindowItem item = (PopupwindowItem) dataList.get(position);
			TextView tv_popupwindow = (TextView) convertView.findViewById(R.id.tv_popupwindow);
			tv_popupwindow.setText(item.getItemName());
			return convertView;
		}

	}
	//--------------------------------------------------------------------------------------
	/**
	 * 返回左侧item的数据list
	 * @return
	 */
	public abstract List<PopupwindowItem> getLeftNaviData();
	
	/**
	 * 返回右侧item的数据list
	 * @return
	 */
	public abstract List<PopupwindowItem> getRightNaviData();
	
	/**
	 * 返回左侧Navi要显示的名称
	 * @return
	 */
	public abstract String getLeftNaviName();
	
	/**
	 * 返回右侧Navi要显示的名称
	 * @return
	 */
	public abstract String getRightNaviName();
	
	/**
	 * @返回是否要隐藏左侧按钮
	 */
	public abstract boolean isHideLeftNaviImg();
	
	/**
	 * @返回是否要隐藏右侧按钮
	 */
	public abstract boolean isHideRightNaviImg();
	
	
	/**
	 * 设定左侧按钮显示样式
	 * @param ll_leftNavi2
	 */
	public abstract void setLeftNaviStyle(LinearLayout ll_leftNavi2);
	
	/**
	 * 设定右侧按钮显示样式
	 * @param ll_rightNavi2
	 */
	public abstract void setRightNaviStyle(LinearLayout ll_rightNavi2);
	
	/**
	 * 具体的View，要想正常的显示，需要调用该方法（addChildView2ParentView）
	 */
	public abstract void addChildView2ParentView();
	
	/**
	 * 返回是否同时隐藏左右两侧的图片
	 */
	public abstract boolean isHideShowPic();
	
	}
