/*
 * Renders one conversation menu entry as a frame that holds an inflated label item. Entries of
 * type 0 also build a popup sub-menu list from the menu's sub-menus. Callers show or hide that
 * popup and attach a click listener to it. For other types these calls do nothing, because the
 * popup and the list stay null.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.OcuSubMenuAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuMenu;

public class OcuMenuView extends FrameLayout {

	private ConversationOcuMenu menu;

	private ListView subMenuList;

	private OcuMenuPopWindow ocuMenuPop;

	private Context context;

	/**
	 * Passed to the popup, where the adapter uses it to decide the x offset.
	 */
	private int index;

	public OcuMenuView(Context context, ConversationOcuMenu menu, int idx) {
		super(context);
		this.menu = menu;
		this.context = context;
		this.index = idx;
		initView();
	}

	private void initSubmenuList() {
		ocuMenuPop = new OcuMenuPopWindow(context);
		RelativeLayout submenu_list = (RelativeLayout) LayoutInflater.from(context).inflate(
		        R.layout.mx_conversation_message_footer_custom_submenu, null);
		subMenuList = (ListView) submenu_list.findViewById(R.id.conversation_footer_submenu_lv);
		// The adapter gets the list as well as the sub-menu data.
		OcuSubMenuAdapter submenu_adapter = new OcuSubMenuAdapter(context, menu.getSubMenus(), subMenuList);
		subMenuList.setAdapter(submenu_adapter);
		// The inflated layout goes into the popup container, and showAsPullUp later finds the list
		// by the same id.
		ocuMenuPop.setMenu(submenu_list);
	}

	private void initView() {
		FrameLayout custom_menu_item = (FrameLayout) LayoutInflater.from(context).inflate(
		        R.layout.mx_conversation_message_custom_menu_item, null);
		TextView textview = (TextView) custom_menu_item.findViewById(R.id.conversation_footer_menu_text);
		// For non-zero types the icon is hidden with INVISIBLE, so it still keeps its space.
		if (menu.getMenu_type() != 0) {
			ImageView imageView = (ImageView) custom_menu_item.findViewById(R.id.tab_text_btn_textmenuicon);
			imageView.setVisibility(View.INVISIBLE);
		}
		textview.setText(menu.getName());
		this.addView(custom_menu_item);
		// menu type 0 has a submenu
		if (menu.getMenu_type() == 0) {
			initSubmenuList();
		}
	}

	public void hideSubMenu() {
		if (ocuMenuPop != null) {
			ocuMenuPop.dismiss();
		}
	}

	public void setOnSubMenuClickListener(AdapterView.OnItemClickListener itemclicklistener) {
		if (subMenuList != null) {
			subMenuList.setOnItemClickListener(itemclicklistener);
		}
	}

	public void showSubMenu() {
		if (ocuMenuPop != null) {
			// The popup takes this view's current width, which is 0 if the view has not been laid
			// out yet.
			ocuMenuPop.setSubMenuWidth(getWidth());
			ocuMenuPop.showAsPullUp(OcuMenuView.this, index);
		}
	}

}
