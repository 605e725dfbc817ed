/*
 * Builds a system-settings screen from the groups in InitConfig's systemSettingList, adding one
 * row per menu item to mine_setting_parent. Each row gets its icon, its title, divider lines that
 * depend on its place in the group and, for three known item ids, a click handler that opens
 * another screen. The header title comes from the "title" extra that launch puts in the intent,
 * and the back text finishes the activity.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.MenuItem;
import com.velnevik.icolleague2.utils.initdata.MineMenuGroup;

import java.util.List;

public class SysSettingActivity extends BaseActivity {
	/** 头部 */
	private RelativeLayout mHeaderRoot;
	private TextView mBackTv;
	private TextView mTitleTv;
	/** 设备管理员，MDM */
	private Button mDeviceManagerLaunchBtn, mDeviceManagerCancelBtn, mMDMLaunchBtn;
	private ImageView mDeviceManagerStateIv, mMdmStateIv;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().cancelProgressDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initListeners and initData because they use the back and title
		// views it looks up. initMenu looks up its own parent layout, so it does not depend on the
		// title being set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_setting);
		initView();
		initMenu();
		initListeners();
		initData();
	}

	private void initData() {
		// When the extra is missing or empty, the layout's default title stays, for example when
		// the screen is started without launch.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			mTitleTv.setText(title);
		}
	}

	private void initListeners() {
		mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mHeaderRoot = (RelativeLayout) findViewById(R.id.header_bar_root);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mBackTv.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
	}

	/** 构建功能列表 */
	private void initMenu() {
		//系统设置
		List<MineMenuGroup> groups = InitConfig.getInstance().systemSettingList;
		// When no system settings are configured, no rows are added and the screen shows only the
		// header.
		if (groups == null) {
			return;
		}
		LinearLayout parentLayout = (LinearLayout)findViewById(R.id.mine_setting_parent);
		for (MineMenuGroup group : groups) {
			List<MenuItem> menuItems = group.menuItems;
			int size = menuItems.size();
			for (int i = 0; i < size; i++) {
				final MenuItem item = menuItems.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_mine_list, parentLayout, false);
				ImageView iconIv = (ImageView) view.findViewById(R.id.mine_item_icon_iv);
				TextView titleTv = (TextView) view.findViewById(R.id.mine_item_text_tv);

				View splitLine = view.findViewById(R.id.line_split);
				View matchLine = view.findViewById(R.id.line_match);
				View topLine = view.findViewById(R.id.line_top);

				ImageView nextIv = (ImageView) view.findViewById(R.id.mine_item_next_iv);
				ImageView stateIv = (ImageView) view.findViewById(R.id.mine_item_state_iv);
				Button mMDMSettingBtn = (Button) view.findViewById(R.id.mine_item_action_btn);
				Button mDMSettingBtnCancel = (Button) view.findViewById(R.id.mine_item_action_cancel_btn);

				// Resolves the item's icon name to a drawable in this package. getIdentifier
				// returns 0 for a name it can't find, and the row then keeps the layout's default
				// image.
				int resId = getResources().getIdentifier(getPackageName() + ":drawable/" + item.icon, null, null);
				if (resId != 0) {
					iconIv.setImageResource(resId);
				}

				// Only these three ids get a click handler. A row with any other id is shown but
				// does nothing when tapped.
				switch (item.id) {
					case "icolleague-messagesettings":
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// When there is no app store controller, or it returns no
									// intent, the tap is ignored.
									if (ICContext.getInstance().getAppStoreController() != null) {
										Intent intent = ICContext.getInstance().getAppStoreController().openAppMsgPushSetActivity(SysSettingActivity.this);
										if (intent != null){
											startActivity(intent);
										}
									}
								}
							});
						break;
					case "icolleague-noticesettings":
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SoundSetingActivity.launch(SysSettingActivity.this);
							}
						});
						break;
					case "icolleague-pincode"://手势密码/安全密码
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PinManaActivity.launch(SysSettingActivity.this);
							}
						});
						break;
				}

				TextView tv_item_title = (TextView) view.findViewById(R.id.mine_item_title_tv);
				tv_item_title.setText(item.title);
				// The row height comes from DisplayUtil.dip2px(this, 48), while the bottom margin
				// set below is a raw 50 pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 48));
				view.setLayoutParams(params);
				// For a group of three rows, row 0 shows the top line and row 2 gets the bottom
				// margin and the full-width line in place of the split line. A group with one row
				// gets both treatments.
				if (i == 0){
					topLine.setVisibility(View.VISIBLE);
				}
				if (i == size-1){
					// params is the same object already set on the view, so changing its margin
					// here still takes effect when the view is added.
					params.bottomMargin = 50;
					splitLine.setVisibility(View.GONE);
					matchLine.setVisibility(View.VISIBLE);
				}
				parentLayout.addView(view);
			}
		}
	}

	public static void launch(Context context, String title) {
		Intent intent = new Intent(context, SysSettingActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
		// Activity, such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		if (mDeviceManagerStateIv != null) {
			updateDeviceAdminState();
		}
		super.onResume();
	}

	private void updateDeviceAdminState() {
	}

	private void updateMDMState(boolean enabled) {
	}

}
