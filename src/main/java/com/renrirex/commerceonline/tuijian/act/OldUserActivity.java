/*
 * Shows a screen with a fixed header whose title asks for a referrer's work number and whose left
 * button closes the activity; nothing else is wired here.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

public class OldUserActivity extends Activity {
	
	private TextView title_name;
	private ImageButton title_left_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_old_user);
		initView();
	}

	private void initView() {
		// The casts assume the recommend_old_user layout contains these ids with these widget
		// types.
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("输入推荐人工号");
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		title_left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
