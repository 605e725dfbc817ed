/*
 * Shows and edits the lock-password settings: whether the lock is on, a row to reset it, and how
 * long after leaving before the lock applies. refreshData reads the current state from LockCache
 * each time the screen resumes and sets the toggle, the row visibility and the delay label from
 * it. The toggle and reset row open lock setup or verify screens, which are loaded by class name.
 * mIsPinOn is the shared flag: refreshData sets it, the toggle flips it, and onStop writes it back
 * to both LockCache and CacheUtil.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.PinItem;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.ui.pattern.LockCache;

import java.util.List;

public class PinManaActivity extends BaseActivity {
	private RelativeLayout mHeaderRoot;
	private TextView mBackTv;
	private TextView mTitleTv;
	private ToggleButton mToggleBtn;
	private LinearLayout mReSetLockLayout;
	private LinearLayout mStartLockLayout;
	private LinearLayout mLockTimeLayout;
	private TextView mLockTimeTv;
	
	/**
	 * Mirrors the toggle; it starts false until refreshData runs in onResume and is what onStop
	 * persists.
	 */
	private boolean mIsPinOn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pin_mana);
		initView();
		initListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}
	
	/**
	 * Later steps override earlier ones. Example: the pin is not marked closed, so the toggle
	 * starts on, but no password is stored, so the last check turns it off and hides both rows
	 * again.
	 */
	private void refreshData(){
		mIsPinOn = !LockCache.getIsClosePin(this, LockCache.getLockUserId(this));
		mToggleBtn.setChecked(mIsPinOn);
		if (mIsPinOn) {
			mReSetLockLayout.setVisibility(View.VISIBLE);
			mLockTimeLayout.setVisibility(View.VISIBLE);
		}else{
			mReSetLockLayout.setVisibility(View.GONE);
			mLockTimeLayout.setVisibility(View.GONE);
		}
		// A config item with id "icolleague2.0-dynamicpwd" whose default is "true" hides the reset
		// and on/off rows whatever the toggle says. Only the first match matters, so the loop
		// breaks there.
		List<PinItem> pinList = InitConfig.getInstance().pinList;
		if (pinList != null && !pinList.isEmpty()) {
			for(PinItem item:pinList){
				if ("true".equals(item.defaultValue)&&"icolleague2.0-dynamicpwd".equals(item.id)) {
					mReSetLockLayout.setVisibility(View.GONE);
					mStartLockLayout.setVisibility(View.GONE);
					break;
				}
			}
		}
		// With no stored password the lock cannot be on, so this forces the flag and the toggle
		// off even if the closed-pin flag said otherwise.
		if (TextUtils.isEmpty(LockCache.getPassword(this, LockCache.getLockUserId(this)))) {
			mIsPinOn = false;
			mToggleBtn.setChecked(false);
			mReSetLockLayout.setVisibility(View.GONE);
			mLockTimeLayout.setVisibility(View.GONE);
		}
		
		// The stored delay is in milliseconds; the labels pair 120000 with 2 minutes, 300000 with
		// 5 and 600000 with 10, and 1 means immediately. Any other value leaves the label text as
		// it was.
		int openTime = (int) LockCache.getOpenPatternTime(this);
		switch (openTime) {
		case 300000:
			mLockTimeTv.setText("5分钟");
			break;
		case 1:
			mLockTimeTv.setText("立刻");
			break;
		case 600000:
			mLockTimeTv.setText("10分钟");
			break;
		case 120000:
			mLockTimeTv.setText("2分钟");
			break;
		default:
			break;
		}
	}
	
	private void initListeners() {
		mBackTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mToggleBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag flips before the opened screen reports anything. When this activity
				// resumes, refreshData reads LockCache again and overwrites both the flag and the
				// toggle with the stored state.
				mIsPinOn = !mIsPinOn;
				Intent i = null;
				if(mIsPinOn){
					//开启动态密码
					try {
						// The setup screen is resolved by name at runtime, so this module needs no
						// compile-time reference to it. If the class is not found, the exception
						// is only printed, nothing starts and the rows keep their visibility.
						Class<?> c = Class.forName("com.velnevik.icolleague2.icinit.activity.LockSetActivity");
						i = new Intent(PinManaActivity.this, c);
						i.putExtra("BUNDLE_IS_RESET_LOCK", true);
						i.putExtra("isUnVerifyOld", true);
						startActivity(i);
						mReSetLockLayout.setVisibility(View.VISIBLE);
						mLockTimeLayout.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}else{
					try {
						Class<?> c = Class.forName("com.velnevik.icolleague2.icinit.activity.LockVerifyActivity");
						i = new Intent(PinManaActivity.this, c);
						// Written before the verify screen starts, together with the
						// "isClosePassword" extra that the verify screen receives.
						LockCache.saveLockLauncher(PinManaActivity.this, false);
						i.putExtra("isClosePassword", true);
						startActivity(i);
						mReSetLockLayout.setVisibility(View.GONE);
						mLockTimeLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		// Opens the same setup screen as turning the lock on, but with the "isResetPassword" extra
		// instead of the reset and skip-old-check extras.
		mReSetLockLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//重置锁
				try {
					Class<?> c = Class.forName("com.velnevik.icolleague2.icinit.activity.LockSetActivity");
					Intent i = new Intent(PinManaActivity.this, c);
					i.putExtra("isResetPassword", true);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		findViewById(R.id.mine_pin_time_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceTime();
            }
        });
	}
	
	/**
	 * 动态密码开启时间设置
	 */
	private void showChoiceTime() {
        // Each choice saves its delay in milliseconds and then calls refreshData, so the label
        // updates at once.
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.addMenuItem("立刻", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockCache.saveOpenPatternTime(PinManaActivity.this, 1L);
                refreshData();
            }
        });
        actionSheet.addMenuItem("2分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockCache.saveOpenPatternTime(PinManaActivity.this, 120000L);
                refreshData();
            }
        });
        actionSheet.addMenuItem("5分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockCache.saveOpenPatternTime(PinManaActivity.this, 300000L);
                refreshData();
            }
        });
        actionSheet.addMenuItem("10分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockCache.saveOpenPatternTime(PinManaActivity.this, 600000L);
                refreshData();
            }
        });
        actionSheet.show();
    }
	
	private void initView() {
		mHeaderRoot = (RelativeLayout) findViewById(R.id.header_bar_root);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mBackTv.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		mLockTimeTv = (TextView) findViewById(R.id.set_lock_time_tv);
		mTitleTv.setText(R.string.mine_pin_manager_title);
		mToggleBtn = (ToggleButton) findViewById(R.id.pin_mana_toggle);
		mReSetLockLayout = (LinearLayout) findViewById(R.id.reset_pin_mana_layout);
		mStartLockLayout = (LinearLayout) findViewById(R.id.start_pin_mana_layout);
		mLockTimeLayout = (LinearLayout) findViewById(R.id.mine_pin_time_layout);
	}
	
	@Override
	protected void onStop() {
		// The flag is stored under CacheUtil's user id. refreshData reads under
		// LockCache.getLockUserId.
		String userId = CacheUtil.getInstance().getUserId();
		LockCache.saveOpenPattern(this, userId, mIsPinOn);
		CacheUtil.getInstance().savePinState(mIsPinOn, userId);
		super.onStop();
	}
	
	/**
	 * 启动该Activity
	 * @param ctx
	 */
	public static void launch(Context ctx) {
		// FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity, for example an
		// application context.
		Intent intent = new Intent(ctx, PinManaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
