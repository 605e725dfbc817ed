/*
 * Shows the text passed in the "name" extra in the shared recommend_info layout, under its own
 * title and label, and closes when the title bar's left button is pressed.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

/**
 * 我的推荐人: the referee (name and work number) the user entered, passed as extra "name".
 */
public class EnviteManMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_info);
		((TextView) findViewById(R.id.title_name)).setText("我的推荐人");
		((TextView) findViewById(R.id.tv_recommend_label)).setText("您的推荐人：");
		// A missing extra gives null, which is shown as an empty value rather than the text
		// "null".
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_recommend_value)).setText(name == null ? "" : name);
		((ImageButton) findViewById(R.id.title_left_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
