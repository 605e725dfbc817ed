/*
 * A popup that holds one content container and is sized to its content. It closes on an outside
 * touch and is shown above an anchor view, using the height that the sub-menu adapter reports.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welbefen.kit.OcuSubMenuAdapter;
import com.welbefen.kit.R;

public class OcuMenuPopWindow extends PopupWindow {

	private LinearLayout subMenuContainer;

	public OcuMenuPopWindow(Context context) {
		super(context);
		subMenuContainer = new LinearLayout(context);
		subMenuContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setContentView(subMenuContainer);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus, outside touch and a background drawable together let a touch outside the popup
		// dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mx_white));
	}

	public void setMenu(View menu_layout) {
		subMenuContainer.addView(menu_layout,
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A measure spec of 0 is UNSPECIFIED, so the container measures its natural size before
		// the popup is shown.
		subMenuContainer.measure(0, 0);
	}

	public void setSubMenuWidth(int width) {
		this.setWidth(width);
	}

	public void showAsPullUp(View main, int index) {
		int[] location = new int[2];
		main.getLocationOnScreen(location);
		// The view given to setMenu must contain this list, and the list's adapter must be an
		// OcuSubMenuAdapter.
		ListView submenuList = (ListView) subMenuContainer.findViewById(R.id.conversation_footer_submenu_lv);
		OcuSubMenuAdapter adapter = (OcuSubMenuAdapter) submenuList.getAdapter();
		// If the anchor is at y=1000 and the menu is 300 high, the popup's top is at
		// 1000-300-2=698.
		int shadow_offset = 2;
		// 需要时x坐标偏移三个像素位置
		super.showAtLocation(main, Gravity.NO_GRAVITY, location[0] + (adapter.needsOffset(index) ? -3 : 0), location[1]
		        - adapter.getMenuHeight() - shadow_offset);
	}
}
