/*
 * Lays out a price query form with year and month spinners, thickness and width fields, and three
 * spinners that all list the same two product names. findViews looks up the views and setViews
 * gives the spinners their adapters, so setViews needs the fields that findViews sets. Choosing a
 * year pops up a toast with that year. Only the left button is shown, and it closes the screen.
 */
package com.renrirex.commerceonline.price.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

/**
 * 产品价格查询
 *
 */
public class ProductPriceActivity extends BaseNaviBarActivity{
	
	private Spinner spinner_year;
	private Spinner spinner_month;
	private EditText et_houdu;
	private EditText et_kuandu;
	private Spinner spinner_leixing;
	private Spinner spinner_pinzhong;
	private Spinner spinner_number;
	private Button bt_reset;
	private Button bt_select;
	/**
	 * Years run newest first, so position 0 is "2014" and is what the spinner shows once its
	 * adapter is set; position 6 is "2008".
	 */
	private static final String[] year = { "2014", "2013", "2012", "2011","2010","2009","2008" };
	/**
	 * Twelve zero-padded strings, so position 0 is "01" and position 11 is "12".
	 */
	private static final String[] month = { "01", "02", "03", "04","05","06","07","08","09","10","11","12" };
	/**
	 * Shared by three spinners, so each of them offers the same two entries.
	 */
	private static final String[] pinzhong = { "热轧钢板", "冷轧钢板"};
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}
	@Override
	public boolean onlyTitle() {
		return false;
	}
	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen directly, since this screen has no web history to step back
				// through.
				finish();
			}
		});
	}
	@Override
	public void setRightButton(TextView rightBtn) {

	}
	@Override
	public String getWinTitle() {
		return "价格查询";
	}
	@Override
	protected void getParentParas() {
		
	}
	@Override
	protected void findViews() {
		spinner_year = (Spinner) findViewById(R.id.spinner_year);
		spinner_month = (Spinner) findViewById(R.id.spinner_month);
		et_houdu = (EditText) findViewById(R.id.et_houdu);
		et_kuandu = (EditText) findViewById(R.id.et_kuandu);
		spinner_leixing = (Spinner) findViewById(R.id.spinner_leixing);
		spinner_pinzhong = (Spinner) findViewById(R.id.spinner_pinzhong);
		spinner_number = (Spinner) findViewById(R.id.spinner_number);
		bt_reset = (Button) findViewById(R.id.bt_reset);
		bt_select = (Button) findViewById(R.id.bt_select);
		bt_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}
	@Override
	protected void setViews() {
		// Each adapter inflates item_pro_price for every row and writes the string into its
		// tv_city TextView, so that layout must contain that id.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ProductPriceActivity.this,
				R.layout.item_pro_price,R.id.tv_city,year);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ProductPriceActivity.this,
				R.layout.item_pro_price, R.id.tv_city,month);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ProductPriceActivity.this,
				R.layout.item_pro_price,R.id.tv_city,pinzhong);
		// adapter4 and adapter5 are separate instances over the same pinzhong array, so
		// spinner_number and spinner_leixing show the same two entries as spinner_pinzhong.
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ProductPriceActivity.this, 
				R.layout.item_pro_price,R.id.tv_city,pinzhong);
		ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(ProductPriceActivity.this, 
				R.layout.item_pro_price,R.id.tv_city,pinzhong);
		spinner_month.setAdapter(adapter2);
		spinner_year.setAdapter(adapter1);
		spinner_pinzhong.setAdapter(adapter3);
		spinner_number.setAdapter(adapter4);
		spinner_leixing.setAdapter(adapter5);
		// Android also reports the initial selection once the spinner is laid out, so a toast with
		// "2014" usually appears when the screen opens, before any tap.
		spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				TextView city = (TextView) findViewById(R.id.tv_city);
			     // getSelectedItem on spinner_year gives the same value as year[position]; for
			     // example, position 2 yields "2012".
			     String province = (String) spinner_year.getSelectedItem();
				Toast.makeText(ProductPriceActivity.this, province, Toast.LENGTH_LONG).show();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	@Override
	protected void getShowData() {
	}
	@Override
	protected int getLayoutId() {
		// This layout must hold every id looked up in findViews; a missing id leaves its field
		// null, and the later setAdapter or setOnClickListener call on that field throws.
		return R.layout.activity_product_price;
	}
	@Override
	protected void saveLog() {
	
	}
	@Override
	protected void setViewsShow() {
		
	}
	
	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}
	
}
