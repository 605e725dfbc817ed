/*
 * Collects the et_gg, et_ph, et_kbh, et_jz and et_hth values for a lookup and opens
 * ProductAnti_FakeAct with them; the values can be typed or scanned. Each scan icon writes a slot
 * code to the "result" preferences and then starts CaptureActivity. onActivityResult reads that
 * code back to decide which field gets the scanned text. The search button runs validate, which
 * reads ph, hth and kbh into the shared String fields. It then reads guige and jz, logs the query
 * and forwards all five values as intent extras.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

/**
 * 防伪验证
 */
public class Product_FanWeiActOld extends BaseNaviBarActivity {
	private ImageView iv_guige, iv_jz, iv_kbh;
	private EditText et_gg, et_ph, et_kbh, et_jz, et_hth;
	private Button bt_reselt, bt_select;
	/**
	 * These hold the last values read from the form. validate sets ph, hth and kbh, while guige
	 * and jz are set on search or after a scan, so each is current only right after one of those
	 * steps.
	 */
	private String guige, jz, kbh, ph, hth;

	@Override
	public void setLeftButton(TextView left) {
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Product_FanWeiActOld.this.finish();
			}
		});
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public String getWinTitle() {
		return "查性能";
	}

	@Override
	public void setRightButton(TextView right) {

	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected void findViews() {
		et_gg = (EditText) findViewById(R.id.et_gg);
		et_ph = (EditText) findViewById(R.id.et_ph);
		et_kbh = (EditText) findViewById(R.id.et_kbh);
		et_jz = (EditText) findViewById(R.id.et_jz);
		et_hth = (EditText) findViewById(R.id.et_hth);

		bt_reselt = (Button) findViewById(R.id.bt_reset1);
		bt_select = (Button) findViewById(R.id.bt_select);

		iv_jz = (ImageView) findViewById(R.id.iv_jz);
		iv_guige = (ImageView) findViewById(R.id.iv_guige);
		iv_kbh = (ImageView) findViewById(R.id.iv_kbh);
		

		// The three scan icons and the reset button share ocl, which tells them apart by view id;
		// bt_select gets its own listener in setViews.
		iv_guige.setOnClickListener(ocl);
		iv_jz.setOnClickListener(ocl);
		iv_kbh.setOnClickListener(ocl);

		bt_reselt.setOnClickListener(ocl);

	}

	/**
	 * Returns false after a long toast when et_kbh is blank after trimming, or when
	 * BaseTools.checkNetWork reports no network; the other fields may be empty. It refreshes ph,
	 * hth and kbh from the form even when it fails.
	 */
	private boolean validate() {
		ph = et_ph.getText().toString().trim();
		hth = et_hth.getText().toString().trim();
		kbh = et_kbh.getText().toString().trim();
		if ("".equals(kbh)) {
			Toast.makeText(getApplicationContext(), "捆包号必须填写!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (!BaseTools.checkNetWork(context)) {
			Toast.makeText(getApplicationContext(), "请检查网络!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;

	}

	/**
	 * Each scan icon stores which field to fill under result_code, then starts CaptureActivity
	 * with request code 1 and the extra type "1". The reset button empties all five inputs.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {
		private SharedPreferences.Editor editor;
		private SharedPreferences sharedPreferences;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CaptureActivity.class);
			intent.putExtra("type", "1");
			switch (v.getId()) {
			case R.id.iv_guige:
				sharedPreferences = getSharedPreferences("result",
						Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// Android's Editor applies clear() before any puts at commit, whatever the call
				// order, so the file ends up holding only result_code = "4"; the same holds in the
				// other two cases. commit() writes synchronously, so the code is stored before the
				// scanner starts and onActivityResult can read it back.
				editor.putString("result_code", "4");
				editor.clear();
				editor.commit();
				startActivityForResult(intent, 1);
				break;
			case R.id.iv_jz:
				sharedPreferences = getSharedPreferences("result",
						Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// Code "2" routes the scanned text to et_jz.
				editor.putString("result_code", "2");
				editor.clear();
				editor.commit();
				startActivityForResult(intent, 1);
				break;
			case R.id.iv_kbh:
				sharedPreferences = getSharedPreferences("result",
						Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// Code "3" routes the scanned text to et_kbh.
				editor.putString("result_code", "3");
				editor.clear();
				editor.commit();
				startActivityForResult(intent, 1);
				break;
			case R.id.bt_reset1:
				et_gg.setText("");
				et_hth.setText("");
				et_jz.setText("");
				et_kbh.setText("");
				et_ph.setText("");
				break;
			}
		}

	};

	@Override
	protected void setViews() {
		// The search runs only when validate passes, so ph, hth and kbh already hold the trimmed
		// form values here.
		bt_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					// The regex \\+X matches the literal text "+X" (case-sensitive), so "8+X1250"
					// becomes "8*1250". Unlike the fields read in validate, guige and jz are not
					// trimmed.
					guige = et_gg.getText().toString().replaceAll("\\+X", "*");
					jz = et_jz.getText().toString();
					Log.v("验证产品防伪", "合同号:" + hth + ",捆包号:" + kbh + ",牌号:"
							+ ph + ",规格:" + guige + ",净重:" + jz);
					// Records two operation rows through the inherited dbHelper: first the menu
					// path, then the full query text.
					dbHelper.insertOperation("助手", "防伪验证", "产品防伪");
					dbHelper.insertOperation("防伪验证", "验证产品防伪", "合同号:"
							+ hth + ",捆包号:" + kbh + ",牌号:" + ph + ",规格:"
							+ guige + ",净重:" + jz);
					// ProductAnti_FakeAct receives the five values under the keys guige, ph, jz,
					// kbh and hth.
					Intent intent = new Intent(context,
							ProductAnti_FakeAct.class);
					intent.putExtra("guige", guige);
					System.out.println("guige---111-" + guige + "kbh----" + kbh);
					intent.putExtra("ph", ph);
					intent.putExtra("jz", jz);
					intent.putExtra("kbh", kbh);
					intent.putExtra("hth", hth);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void saveLog() {
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 fills a field; any other code leaves the form unchanged. In that case
		// data is expected to carry the scanned text under "code".
		if (resultCode == 1) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"result", Activity.MODE_PRIVATE);
			// The slot code written before the scan decides the target field; if no code is
			// stored, tag is "" and no field is filled.
			String tag = sharedPreferences.getString("result_code", "");
			System.out.println("result------" + tag);
			System.out.println("-------------------:"
					+ data.getStringExtra("code"));
			if ("2".equals(tag)) {
				et_jz.setText(data.getStringExtra("code"));
				jz = et_jz.getText().toString();
			} else if ("3".equals(tag)) {
				et_kbh.setText(data.getStringExtra("code"));
				kbh = et_kbh.getText().toString();
			} else if ("4".equals(tag)) {
				et_gg.setText(data.getStringExtra("code"));
				System.out.println("----" + et_gg.getText().toString());
				// Keeps guige in the same "+X" to "*" form the search uses, although the search
				// recomputes it from et_gg.
				guige = et_gg.getText().toString().replaceAll("\\+X", "*");
				System.out.println("guige----------" + guige);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fw_old;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same page name so that StatService can pair
		// them.
		StatService.onPageStart(this, "防伪验证_产品防伪");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "防伪验证_产品防伪");
	}

}
