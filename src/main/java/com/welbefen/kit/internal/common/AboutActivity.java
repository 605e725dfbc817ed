/*
 * Shows a static about screen whose title-bar back button closes the activity, and visit opens a
 * fixed web address in an external app through an ACTION_VIEW intent.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.view.XListView;

public class AboutActivity extends BaseActivity {

	TextView titleText;
	ImageButton leftButton;
	XListView xlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_about);

		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(R.string.mx_about);
		leftButton = (ImageButton) findViewById(R.id.title_left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}

	/**
	 * Takes a View so it fits the click-handler signature. startActivity throws
	 * ActivityNotFoundException if no installed app can handle the http URI.
	 */
	public void visit(View v) {
		Uri uri = Uri.parse("http://www.product-home.example");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
