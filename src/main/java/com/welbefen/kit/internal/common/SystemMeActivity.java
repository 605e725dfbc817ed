/*
 * Shows the signed-in user's avatar and name and links to their detail page, favourites, circle
 * messages and two file lists. The user is read from AccountManager in onCreate and again in
 * onResume, which redraws the avatar and name each time the screen returns to the foreground. Both
 * file entries open DownloadedFileActivity, and only the circle entry passes a request_type extra.
 * With no current user the header stays empty and the detail row does nothing.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.contact.WorkCircleMyFavActivity;
import com.welbefen.kit.internal.contact.WorkCircleMyMessageActivity;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

public class SystemMeActivity extends BaseActivity {

    private LinearLayout detailLayout = null;
    private LinearLayout favLayout = null;
    private LinearLayout circleMessageLayout = null;
    private LinearLayout circleFileLayout = null;
    private LinearLayout downloadedFileLayout = null;
    private ImageView avatarView = null;
    private TextView nameView = null;
    private ImageButton backButton = null;
    private UserAccount currentUserInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_me);

        // May be null; each use below checks for null and then assumes getCurrentIdentity returns
        // a value.
        currentUserInfo = AccountManager.getInstance().getCurrentUser();


        ((TextView) findViewById(R.id.title_name)).setText(R.string.mx_more);
        backButton = (ImageButton) findViewById(R.id.title_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avatarView = (ImageView) findViewById(R.id.my_avatar);
        nameView = (TextView) findViewById(R.id.my_name);

        detailLayout = (LinearLayout) findViewById(R.id.my_detail_layout);
        detailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the detail page by the current identity's id; with no signed-in user the
                // tap is ignored.
                if (currentUserInfo != null){
                    CommonUtils.openUserDetail(
                            SystemMeActivity.this, currentUserInfo.getCurrentIdentity()
                                    .getId());
                }

            }

        });

        favLayout = (LinearLayout) findViewById(R.id.my_fav);
        favLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(SystemMeActivity.this,
                        WorkCircleMyFavActivity.class);
                startActivity(i);
            }

        });

        circleMessageLayout = (LinearLayout) findViewById(R.id.my_circle_message);
        circleMessageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(SystemMeActivity.this,
                        WorkCircleMyMessageActivity.class);
                startActivity(i);
            }

        });

        circleFileLayout = (LinearLayout) findViewById(R.id.my_circle_file);
        downloadedFileLayout = (LinearLayout) findViewById(R.id.dowlonaded_file);

        circleFileLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(SystemMeActivity.this,
                        DownloadedFileActivity.class);
                // This extra is the only difference between this entry and the downloaded-files
                // entry below, which opens the same activity without it.
                i.putExtra("request_type", 1);

                startActivity(i);
            }

        });

        downloadedFileLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(SystemMeActivity.this,
                        DownloadedFileActivity.class);

                startActivity(i);
            }

        });


        // Same drawing as in onResume, which runs right after onCreate, so the header is set twice
        // on first launch.
        if (currentUserInfo != null){
            ImageLoader.getInstance().displayImage(currentUserInfo.getCurrentIdentity().getAvatar_url(),avatarView, ImageDefaults.avatarOptions,ImageDefaults.loadingListener);
            nameView.setText(currentUserInfo.getCurrentIdentity().getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; every key, back included, then reaches return false without
        // calling super.onKeyDown, so no key event is reported as handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so the header shows the account as it is now, not as it was at
        // creation.
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (currentUserInfo != null) {
            ImageLoader.getInstance().displayImage(currentUserInfo.getCurrentIdentity().getAvatar_url(), avatarView, ImageDefaults.avatarOptions,ImageDefaults.loadingListener);
            nameView.setText(currentUserInfo.getCurrentIdentity().getName());
        }
    }
}
