/*
 * Adds a top navigation bar to ICComBaseActivity. After the parent onCreate has set the layout, it
 * finds the back and right buttons, the bar and the container, and hides buttons according to
 * onlyLeftNaviButton and onlyTitle. On every resume it passes both buttons to the subclass to set
 * up. When the activity is created from saved state, it schedules a return to StartActivity that
 * clears the task.
 */
package com.renrirex.commerceonline.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.commerceonline.splash.StartActivity;
import com.velnevik.email.R;

public abstract class ICBaseNaviBarActivity extends ICComBaseActivity {
    public ExitApplication application;

    public TextView btn_back, btn_right;
    public LinearLayout ll_top_bar;
    public LinearLayout ll_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated this activity; after 500 ms StartActivity
        // starts in a new, cleared task and this activity finishes, so a restored screen is not
        // kept.
        if (savedInstanceState != null) {
            // 从保存的状态恢复时，延时回到启动页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context, StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    finish();
                }
            }, 500);
        }
        application = (ExitApplication) this.getApplication();
        // These lookups work because ICBaseActivity.onCreate, reached through super, has already
        // called setContentView.
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_right = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.btn_right);
        ll_top_bar = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_top_bar);
        ll_container = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_container);

        if (onlyLeftNaviButton()) {
            btn_right.setVisibility(View.INVISIBLE);
        }
        // When both flags are true, both buttons are invisible; INVISIBLE keeps their layout
        // space.
        if (onlyTitle()) {
            btn_back.setVisibility(View.INVISIBLE);
            btn_right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after ICBaseActivity.onResume has reloaded data through getShowData and
        // setViewsShow, so the button setup can depend on that data.
        setLeftButton(btn_back);
        setRightButton(btn_right);
    }

    public void hideTopBar()
    {
        ll_top_bar.setVisibility(View.GONE);
    }

    public abstract boolean onlyTitle();

    public abstract boolean onlyLeftNaviButton();

    public abstract void setLeftButton(TextView btn);

    public abstract void setRightButton(TextView btn);
}
