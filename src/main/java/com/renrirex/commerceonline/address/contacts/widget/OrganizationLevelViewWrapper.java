/*
 * Shows a horizontal trail of organization levels inside a MyHorizonScrollView. Each call to
 * addOrganizationLevelView appends one item for the last entry of OrganizationDataMgr's level
 * list, turns the previous item gray, and scrolls so the new item's right edge meets the scroll
 * view's right edge. viewList and container are kept in step, and the code assumes that index i of
 * viewList is the item for level i. Clicking an item scrolls back to it and tells the listener.
 * When that scroll finishes, every later item is removed.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Organization;

import java.util.List;

public class OrganizationLevelViewWrapper {

	private OnOrganizationLevelItemClickListener listener;

	private String grayColor = "#7a7a7a";
	private String blackColor = "#565656";

	private boolean removeItem = false;

	private Context context;
	List<View> viewList;
	ViewGroup container;
	MyHorizonScrollView mhsv;
	private int screenWidth;

	public OrganizationLevelViewWrapper(Context context, MyHorizonScrollView mhsv, List<View> viewList, ViewGroup container) {
		this.context = context;
		this.viewList = viewList;
		this.container = container;
		this.mhsv = mhsv;

		// 获取滚动视图的宽度
		mhsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is never removed, so this runs on every layout pass. Until the
				// first pass, screenWidth is 0 and scroll targets equal the item's raw right edge.
				screenWidth = OrganizationLevelViewWrapper.this.mhsv.getMeasuredWidth();
			}
		});
	}

	/**
	 * 设置组织层级条目点击监听
	 * @param listener
	 */
	public void setOnOrganizationLevelItemClickListener(OnOrganizationLevelItemClickListener listener) {
		this.listener = listener;
	}

	public void addOrganizationLevelView() {
		final LinearLayout orglevel_item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.contacts_orglevel_item, null);

		TextView tv_prefix = (TextView) orglevel_item.findViewById(R.id.tv_prefix);
		final TextView tv_shortName = (TextView) orglevel_item.findViewById(R.id.tv_shortName);

		List<Organization> orgLevelList = OrganizationDataMgr.getOrgLevelList();

		// The newest level is the last entry. The list must not be empty here, or get(-1) throws.
		Organization orgLevel = orgLevelList.get(orgLevelList.size() - 1);

		if(orgLevelList.size() == 1) {
			tv_prefix.setVisibility(View.GONE);
			tv_shortName.setTextColor(Color.parseColor(blackColor));

		} else {
			tv_prefix.setVisibility(View.VISIBLE);
			tv_shortName.setTextColor(Color.parseColor(blackColor));

			// With one view already in viewList per earlier level, index size-2 is the item just
			// before the new one. For example, with 3 levels the item at index 1 turns gray.
			LinearLayout preTv = (LinearLayout)viewList.get(orgLevelList.size()-2);
			TextView itemTv = (TextView)preTv.findViewById(R.id.tv_shortName);
			itemTv.setTextColor(Color.parseColor(grayColor));
		}

		tv_shortName.setText(orgLevel.getShortName());
		viewList.add(orglevel_item);
		container.addView(orglevel_item);
		// Clearing the flag cancels a trim still waiting on a click-started scroll, so a level
		// pushed during that scroll is not removed when it ends.
		removeItem = false;
		orglevel_item.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener unregisters itself on its first call, so the scroll happens once,
				// after the new item has real bounds.
				orglevel_item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int currentItemX = orglevel_item.getRight();
				// Right edge minus visible width puts the item flush right. For example, right 900
				// and width 720 give a target of 180.
				mhsv.startScrollToTargetPosition(currentItemX-screenWidth);
			}
		});

		// The position is captured when the item is created and matches this item's index in
		// viewList and in the level list.
		final int position = orgLevelList.size() - 1;
		orglevel_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The listener is called straight away, while the trim waits for the scroll to
				// end. The listener must be set before any item is clicked.
				int currentItemX = viewList.get(position).getRight();
				removeItem = true;
				// 水平滚动后移除相应的组织层级item
				mhsv.startScrollToTargetPosition(currentItemX - screenWidth, new MyHorizonScrollView.OnScrollToTargetPositionListener() {
					@Override
					public void onFinish() {
						// The flag may have been cleared by addOrganizationLevelView during the
						// scroll, and then nothing is removed.
						if(removeItem) {
							removeOrganziationLevelView(position);
							removeItem = false;
						}
					}
				});
				// 通知监听回调
				listener.onItemClick(view, position);
			}
		});
	}

	/**
	 * 移除positin位置之后的所有组织层级view
	 *
	 * @param position
	 */
	public void removeOrganziationLevelView(int position) {
		// The item at position becomes the last one again, so it goes back to black.
		LinearLayout itemView = (LinearLayout)viewList.get(position);
		TextView itemTv = (TextView)itemView.findViewById(R.id.tv_shortName);
		itemTv.setTextColor(Color.parseColor(blackColor));

		// Removing at i shifts later items down, and i-- rereads the same index. With size 5 and
		// position 1, indices 2, 3 and 4 are removed.
		for(int i = position + 1; i < viewList.size(); i++ ) {
			container.removeView(viewList.get(i));
			viewList.remove(i);
			i--;
		}
	}

	/**
	 * 移除position之后的所有的组织层级View但是要保留[包含]传过来的position
	 * @param position
	 */
	public void removeCurrent2endOrganziationLevelView(int position) {
		// Position 0 is ignored, so this method never clears the root item.
		if(position > 0) {
			for(int i = position; i < viewList.size(); i++) {
				container.removeView(viewList.get(i));
				viewList.remove(i);
				i--;
			}

			//设置position-1位置的文字颜色为黑色
			LinearLayout preItemView = (LinearLayout)viewList.get(position-1);
			TextView preItemTv = (TextView)preItemView.findViewById(R.id.tv_shortName);
			preItemTv.setTextColor(Color.parseColor(blackColor));
			mhsv.startScrollToTargetPosition(preItemView.getRight() - screenWidth);
		}
	}

	/**
	 * 组织层级条目点击事件监听
	 */
	public interface OnOrganizationLevelItemClickListener {
		/**
		 * 组织层级条目点击回调
		 * @param item
		 * @param position
		 */
		void onItemClick(View item, int position);
	}

}
