/*
 * Builds and runs a dropdown popup that lists the current user identity's group categories and
 * displayed groups and reports the user's pick to a caller-supplied Handler. Call
 * setswitchPopHandler before any row can be tapped, then init to fill the rows, then show to
 * display the popup. init chooses between a plain layout and a scrolling one, then adds an "all"
 * row, the category rows (each with its groups) and the standalone group rows. The click listeners
 * share selectedCategoryID, selectedGroup and catagoryMap, and send message 1 with the chosen
 * GroupPO or message 0 for "all".
 */
package com.welbefen.kit.api.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.GroupActivity;
import com.welbefen.kit.internal.common.GroupMembersActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePopCenter extends PopupWindow {
   private LinearLayout new_workcircle_btn = null ;
   private View mask_area = null ;
   /**
    * -1 means no category is selected; refreshPopLayout compares against this value.
    */
   private int selectedCategoryID = -1;
   private GroupPO selectedGroup = null ;
   private LinearLayout all_my_attention;
   private Context mContext ;
   private Handler switchPopHandler;
   private ScrollView all_group_scroll;
   private LinearLayout view_group_list ;
   private LinearLayout all_group_scroll_layout;
   private LinearLayout all_groups_layout;
   /**
    * Category id to its inflated row; addCategorys fills it and refreshPopLayout looks rows up in
    * it.
    */
   private Map<Integer,View> catagoryMap =  new HashMap<Integer,View>() ;
   private LayoutInflater mInflater = null ;
   /**
    * Group id to GroupPO, read once at construction; every group row looks its group up here.
    */
   private HashMap<String, GroupPO> cachedGroups = null ;
   /**
    * Every child view is found inside v, the popup's content view; the final true makes the window
    * focusable.
    */
   public CirclePopCenter(Context context,View v,int width, int height){
	   super(v, width, height, true);
	   this.mContext = context ;
	   mInflater = LayoutInflater.from(mContext);
	   cachedGroups = AccountManager.getInstance().getCachedGroups();
	   all_group_scroll = (ScrollView)v.findViewById(R.id.all_group_scroll);
	   all_group_scroll_layout = (LinearLayout)v.findViewById(R.id.all_group_scroll_layout);
	   all_groups_layout = (LinearLayout)v.findViewById(R.id.all_groups_layout);
	   view_group_list = (LinearLayout)v.findViewById(R.id.view_group_list);
	   new_workcircle_btn = (LinearLayout)v.findViewById(R.id.new_workcircle_btn) ;
	   mask_area = v.findViewById(R.id.mask_area);
	   
	   setFocusable(true);
	   setOutsideTouchable(true);
	   // Setting a background drawable lets outside touches dismiss the popup on older Android
	   // versions.
	   setBackgroundDrawable(new BitmapDrawable());
	   new_workcircle_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MXContactsActivity.class) ;
				intent.putExtra("contactType", 4) ;
				((Activity)mContext).startActivityForResult(intent, 10001) ;
				CirclePopCenter.this.dismiss() ;
			}
		});
	   
	   view_group_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GroupActivity.class);
				mContext.startActivity(intent);
				dismiss();
			}
		});
	   
	   
	   mask_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
   }
   /**
    * 添加分类,有group的分类会列出其中的群组
    * @param catagorys
    * @param groupsCtn
    * @return 第一个含有group的分类ID,没有则为-1
    */
   private int addCategorys(List<UserGroupCategory> catagorys,LinearLayout groupsCtn){
	   // Starts at -1 and takes the id of the first category that has groups; e.g. categories with
	   // ids 3 (no groups), 7 and 9 (groups) return 7.
	   int displayItemCount = -1;
	   if(catagorys==null||catagorys.isEmpty()){
		   return displayItemCount;
	   }else{
		   for(int i=0;i<catagorys.size();i++){
			    UserGroupCategory category = catagorys.get(i);
				View catagory_item = mInflater.inflate(R.layout.mx_pop_work_circle_category_item,null);
				// Every category is registered, including ones without groups, so refreshPopLayout
				// can find any row by id.
				catagoryMap.put(category.getId(), catagory_item);
				TextView name = (TextView)catagory_item.findViewById(R.id.groups_category_name);
				name.setText(category.getName());
				List<?> categoryGroups = category.getGroups();
				if(categoryGroups!=null&&!categoryGroups.isEmpty()){
					name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mx_mm_submenu_down, 0);//分类名称右边三角图标 
					displayItemCount = displayItemCount==-1?category.getId():displayItemCount;
					LinearLayout catagoryGroupsLayout = (LinearLayout)catagory_item.findViewById(R.id.catagory_groups_layout);
					catagoryGroupsLayout.removeAllViews();
					for (int k = 0; k < categoryGroups.size(); k++) {
						// Each entry of the category's group list is used as a key into
						// cachedGroups.
						final GroupPO group = cachedGroups.get(categoryGroups.get(k));
						
						View  mx_pop_work_circle_category_group_item = mInflater.inflate(R.layout.mx_pop_work_circle_category_group_item, null);
						final boolean isPublic = group.isPublic_group();
						ImageView lock = (ImageView) mx_pop_work_circle_category_group_item.findViewById(R.id.lock);
						if(isPublic){
							lock.setVisibility(View.GONE);
						}else{
							lock.setVisibility(View.VISIBLE);
						}
						TextView groupName = (TextView) mx_pop_work_circle_category_group_item.findViewById(R.id.name);
						groupName.setText(group.getName());
						
						mx_pop_work_circle_category_group_item.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Unlike a standalone group row, this click leaves
								// selectedCategoryID as it is.
								selectedGroup = group ;
								sendGroupSelectResult();
							}
						});
						ImageView member_icon = (ImageView) mx_pop_work_circle_category_group_item.findViewById(R.id.member_icon);
						// A main group hides its member icon and gets no members listener.
						if(group.isMain()){
							member_icon.setVisibility(View.GONE);
						}else{
							member_icon.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										Intent intent = new Intent(
												mContext,
												GroupMembersActivity.class);
										intent.putExtra("group_id", group.getId());
										intent.putExtra("group_name", group.getName());
										intent.putExtra("is_public", isPublic);
										((Activity) mContext).startActivityForResult(intent,
												10002);
										dismiss() ;
									}
								});
						}
						// Only the last group row of the category hides its divider; with 3 groups
						// that is k == 2.
						if(k==(categoryGroups.size()-1)){
							mx_pop_work_circle_category_group_item.findViewById(R.id.group_divider).setVisibility(View.GONE);
						}
						catagoryGroupsLayout.addView(mx_pop_work_circle_category_group_item);
					}
				}
				groupsCtn.addView(catagory_item);
		   }
	   }
	   return displayItemCount;
   }
   /**
    * Adds one row per group id directly to the container, built the same way as category group
    * rows; a null or empty list adds nothing.
    */
   private void addDisplayGroups(List<String> displayGroups,LinearLayout groupsCtn){
	   if(displayGroups != null&&!displayGroups.isEmpty()){
			for(int i=0;i<displayGroups.size();i++){
				final GroupPO group = cachedGroups.get(displayGroups.get(i));
				final boolean isPublic = group.isPublic_group();
				View mx_pop_work_circle_group_item = mInflater.inflate(R.layout.mx_pop_work_circle_group_item, null);
				ImageView lock = (ImageView) mx_pop_work_circle_group_item.findViewById(R.id.lock);
				if(isPublic){
					lock.setVisibility(View.GONE);
				}else{
					lock.setVisibility(View.VISIBLE);
				}
				TextView groupName = (TextView) mx_pop_work_circle_group_item.findViewById(R.id.name);
				groupName.setText(group.getName());
				mx_pop_work_circle_group_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clears the category selection before reporting, so the pick is not tied
						// to a category.
						selectedCategoryID = -1 ;
						selectedGroup = group;
						sendGroupSelectResult();
						
					}
				});
				ImageView member_icon = (ImageView) mx_pop_work_circle_group_item.findViewById(R.id.member_icon);
				if(group.isMain()){
					member_icon.setVisibility(View.GONE);
				}else{
				    member_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(
								mContext,
								GroupMembersActivity.class);
						intent.putExtra("group_id", group.getId());
						intent.putExtra("group_name", group.getName());
						intent.putExtra("is_public", isPublic);
						((Activity) mContext).startActivityForResult(intent,
								10002);
						dismiss() ;
					}
				  });
				}
				if(i==(displayGroups.size()-1)){
					mx_pop_work_circle_group_item.findViewById(R.id.group_divider).setVisibility(View.GONE);
				}
				groupsCtn.addView(mx_pop_work_circle_group_item);
			 }
		}
   }
   /**
    * Re-inflated on every init call; its click clears both selections and sends message 0, which
    * carries no object.
    */
   private void  createAllMyAttention(){
	    all_my_attention =  (LinearLayout)mInflater.inflate(R.layout.mx_pop_work_circle_group_item,null);
		all_my_attention.findViewById(R.id.member_icon).setVisibility(View.GONE);
		all_my_attention.findViewById(R.id.lock).setVisibility(View.GONE);
		((TextView)all_my_attention.findViewById(R.id.name)).setText(R.string.mx_work_circle_group_all);
		all_my_attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedCategoryID = -1 ;
				selectedGroup = null ;
				refreshPopLayout(-1);
				switchPopHandler.sendEmptyMessage(0);
			}
		});
	}
   /**
    * Acts only when the id differs from the current selection: the old selected row is reset to
    * white with the down arrow, then -1 whitens every row without changing selectedCategoryID, and
    * any other id becomes the new selection.
    */
   private void refreshPopLayout(int catagoryID){
	   View catagoryLayout = null ;
	   if(selectedCategoryID!=catagoryID){
			if(selectedCategoryID!=-1){
				// The selected id must be present in catagoryMap, or catagoryLayout is null here.
				catagoryLayout = catagoryMap.get(selectedCategoryID);
				catagoryLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mx_white));
				TextView name = (TextView)catagoryLayout.findViewById(R.id.groups_category_name);
				name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mx_mm_submenu_down, 0);//分类名称右边三角图标 
			}
			if(catagoryID==-1){
				for (View view : catagoryMap.values()) {
					view.setBackgroundColor(mContext.getResources().getColor(R.color.mx_white));
				}
			}else{
				selectedCategoryID = catagoryID;
				catagoryLayout = catagoryMap.get(selectedCategoryID);
				TextView name = (TextView)catagoryLayout.findViewById(R.id.groups_category_name);
				name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mx_mm_submenu_down, 0);//分类名称右边三角图标 
			}
		}
   }
   private void sendGroupSelectResult(){
		// Message 1 carries selectedGroup as its object; switchPopHandler must already be set, or
		// this call throws.
		Message msg = switchPopHandler.obtainMessage(1, selectedGroup);
		switchPopHandler.sendMessage(msg);
   }
   public void init(){
		UserIdentity currentIdentity = AccountManager.getInstance().getCurrentUser().getCurrentIdentity() ;
		List<UserGroupCategory> catagorys = currentIdentity.getDisplayGroupCategories();
		List<String> displayGroups = currentIdentity.getDisplayGroups() ;
		// Counts joined groups plus categories; e.g. 4 joined groups and 3 categories give 7,
		// which exceeds 6 and selects the scroll layout.
		int displayGroupCount = currentIdentity.getJoined_groups().size() ;
		if(catagorys!=null&&!catagorys.isEmpty()){
			displayGroupCount+=catagorys.size();
		}
		int firstCatagoryID = -1;
		// Both branches clear their container, then add the "all" row first, the categories next
		// and the standalone groups last.
		if(displayGroupCount<=6){//数量不超过6个时不使用滚动布局
			all_group_scroll.setVisibility(View.GONE);
			all_groups_layout.setVisibility(View.VISIBLE);
			all_groups_layout.removeAllViews();
			createAllMyAttention();
			all_groups_layout.addView(all_my_attention);
			firstCatagoryID = addCategorys(catagorys, all_groups_layout);
			addDisplayGroups(displayGroups, all_groups_layout);
		}else{
			all_group_scroll.setVisibility(View.VISIBLE);
			all_groups_layout.setVisibility(View.GONE);
			all_group_scroll_layout.removeAllViews();
			createAllMyAttention();
			all_group_scroll_layout.addView(all_my_attention);
			firstCatagoryID = addCategorys(catagorys, all_group_scroll_layout);
			addDisplayGroups(displayGroups, all_group_scroll_layout);
		}
		// With nothing counted, the "all" row has nothing below it, so its divider is hidden.
		if(displayGroupCount==0){
			all_my_attention.findViewById(R.id.group_divider).setVisibility(View.GONE);
		}
		if(!catagoryMap.isEmpty()){
			// Selects the first category with groups; if none has groups, firstCatagoryID is -1
			// and the rows are only whitened.
			refreshPopLayout(firstCatagoryID);
		}
	}
	/**
	 * Must be set before any row is tapped, because every selection path sends through this
	 * Handler.
	 */
	public void setswitchPopHandler(Handler switchPopHandler) {
		this.switchPopHandler = switchPopHandler;
	}
   public void show(View v){
	   showAsDropDown(v);
   }
}
