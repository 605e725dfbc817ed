/*
 * Shows one topic's detail page: a title bar, a tab switcher and a content area that holds either
 * the topic's message list or its file list. onCreate reads the topic id and name from the
 * launching Intent, initView binds the views, and initScreen wires the tabs and shows the message
 * list first. Each tab tap builds a new screen and swaps it into the content area. Every screen
 * shares the activity's loading spinner and empty-state image. Activity results are passed on to
 * the most recently built message screen.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.view.DetailFileListScreen;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;
import com.welbefen.kit.internal.common.view.TabSwitcher;

public class TopicsDetailActivity extends BaseActivity {

    private LinearLayout contentLayout = null;

    private ImageButton titleLeftButton = null;

    private TextView titleName = null;

    private DetailMessageScreen messageScreen = null;

    private TabSwitcher topicSwitcher = null;

    private DetailFileListScreen fileListScreen = null;

    private ProgressBar firstloading;

    private ImageView nodata;

    /**
     * Intent extra keys: callers put the topic id under TOPIC_ID_KEY and the title text under
     * TOPIC_NAME_KEY.
     */
    public static final String TOPIC_ID_KEY = "topic_id";

    public static final String TOPIC_NAME_KEY = "topic_name";

    public static final String SEARCHED_PERSON_DETAIL_KEY = "searched_person_detail";

    /**
     * Is -1 when the launching Intent has no topic id, and that value is passed unchanged to
     * whichever screen loads.
     */
    private int topicId;

    private String topicName;

    /**
     * Requires initView to have run, because it uses the title, switcher, spinner and empty-state
     * views that initView binds, plus contentLayout from onCreate. A null topic name leaves the
     * layout's own title text in place.
     */
    private void initScreen() {
        if (topicName != null)
            titleName.setText(topicName);
        // One MATCH_PARENT params object is shared by every screen added below, so each screen
        // fills the whole content area.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Without a switcher in the layout, only the default message list is ever shown.
        if (topicSwitcher != null) {
            topicSwitcher.setOnItemClickLisener(new TabSwitcher.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Both shared status views are hidden before the new screen is built, so it
                    // starts from a blank state rather than whatever the previous screen left
                    // showing.
                    nodata.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);

                    // Position 0 means messages and 1 means files. Any other position only hides
                    // the status views and keeps the current content. Each tap creates and loads a
                    // new screen instead of reusing the earlier one.
                    switch (position) {
                        case 0:
                            // Reassigning messageScreen keeps onActivityResult pointed at the
                            // message list that is now displayed.
                            messageScreen = new DetailMessageScreen(
                                    TopicsDetailActivity.this,
                                    firstloading,
                                    nodata
                            );
                            messageScreen.load(
                                    topicId,
                                    MessageQueryType.MESSAGE_QUERY_TYPE_ABOUT_TOPIC
                            );
                            // Clearing the content area before adding keeps exactly one screen in
                            // it.
                            contentLayout.removeAllViews();
                            contentLayout.addView(
                                    messageScreen,
                                    params
                            );
                            break;
                        case 1:
                            fileListScreen = new DetailFileListScreen(
                                    TopicsDetailActivity.this,
                                    firstloading,
                                    nodata
                            );
                            // The file screen is started with init(topicId), while the message
                            // screen uses load with a topic query type.
                            fileListScreen.init(topicId);
                            contentLayout.removeAllViews();
                            contentLayout.addView(
                                    fileListScreen,
                                    params
                            );
                            break;
                    }
                }
            });
        }

        //默认显示话题的消息列表
        messageScreen = new DetailMessageScreen(
                this,
                firstloading,
                nodata
        );
        messageScreen.load(
                topicId,
                MessageQueryType.MESSAGE_QUERY_TYPE_ABOUT_TOPIC
        );
        contentLayout.removeAllViews();
        contentLayout.addView(
                messageScreen,
                params
        );
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.title_name);

        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topicSwitcher = (TabSwitcher) findViewById(R.id.topic_detail_switcher);

        nodata = (ImageView) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);

    }

    /**
     * Passes results to CommonUtils along with the message screen's messages, adapter and group
     * id, so the list can be updated. messageScreen is not cleared when the file tab is chosen, so
     * results still go to the last message screen that was built.
     */
    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(
                requestCode,
                resultCode,
                data
        );
        if (messageScreen != null) {
            CommonUtils.handleMessageActivityResult(
                    this,
                    messageScreen.getMessages(),
                    messageScreen.getAdapter(),
                    requestCode,
                    resultCode,
                    data,
                    messageScreen.getGroupId()
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_topic_switch_detail);
        contentLayout = (LinearLayout) findViewById(R.id.contact_detail_content);
        topicId = getIntent().getIntExtra(
                TOPIC_ID_KEY,
                -1
        );
        topicName = getIntent().getStringExtra(TOPIC_NAME_KEY);
        // contentLayout must already be bound and initView must run before initScreen, because
        // initScreen adds views to the one and uses the views set by the other.
        initView();
        initScreen();
    }

    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event
    ) {
        // Back is consumed here and only finishes the activity; every other key gets default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyDown(
                keyCode,
                event
        );
    }
}
