/*
 * Static screen that fills the shared recommend_info layout with a title, a prompt and the value
 * returned by Utils.getUserId, and closes when the title bar's left button is pressed.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;

/**
 * 我的推荐码: a recommending user's code, which is the work number new users enter as their
 * referee.
 */
public class CommendatoryCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as EnviteManMessageActivity; only the texts set below differ.
		setContentView(R.layout.recommend_info);
		((TextView) findViewById(R.id.title_name)).setText("我的推荐码");
		((TextView) findViewById(R.id.tv_recommend_label)).setText("请新用户填写您的推荐码：");
		((TextView) findViewById(R.id.tv_recommend_value)).setText(Utils.getUserId(this));
		((ImageButton) findViewById(R.id.title_left_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the activity is all the back button does; nothing is returned to the
				// caller.
				finish();
			}
		});
	}
}
