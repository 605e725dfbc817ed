/*
 * Fills the about screen once in onCreate. It sets up a header with a back button that finishes
 * the activity, the app's name from AppUtils, and the version name from PackageUtils after a fixed
 * prefix.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.push.util.AppUtils;

/**
 * "About" of the me tab: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all four ids read below, since findViewById returns null for a
        // missing one.
        setContentView(R.layout.activity_mine_about);
        TextView backTv = (TextView) findViewById(R.id.header_bar_tv_back);
        TextView titleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        TextView nameTv = (TextView) findViewById(R.id.about_app_name_tv);
        TextView versionTv = (TextView) findViewById(R.id.about_version_tv);
        // The title is a fixed literal, not a string resource.
        titleTv.setText("关于");
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameTv.setText(AppUtils.getAppName(this));
        versionTv.setText("版本 " + PackageUtils.getVersionName(this));
    }
}
