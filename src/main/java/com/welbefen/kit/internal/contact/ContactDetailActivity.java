/*
 * Hosts a person's detail page with tabs for profile, messages and files. onCreate reads the
 * person id and the searched flag from the intent, finds the views and starts loading the person.
 * Only after the load succeeds does initScreen set the title, wire the tabs and show the profile
 * tab; a failed load finishes the activity. The message and file screens share the activity's
 * loading spinner and empty image.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.view.DetailFileListScreen;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;
import com.welbefen.kit.internal.common.view.TabSwitcher;

@SuppressLint("UseSparseArrays")
public class ContactDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; a missing person id leaves personId at -999.
     */
    public static final String    EXTRA_PERSON_ID             = "person_id";
    public static final String    EXTRA_SEARCHED_PERSON_DETAIL = "searched_person_detail";
    private TabSwitcher           tabSwitcher;
    private ProgressBar           firstloading;
    private ImageView             nodata;
    private ContactDetailAccountScreen        accountScreen       = null;
    /**
     * Holds the most recently opened message tab; onActivityResult forwards results to it.
     */
    private DetailMessageScreen               messageScreen       = null;
    private DetailFileListScreen              fileScreen          = null;
    private int                       personId            = -999;
    private WBPersonExtension         personExtension     = null;
    private boolean                   isFriend            = false;
    private boolean          searchedPersonDetail = false;
    private LinearLayout              contentContainer    = null;
    private ImageButton               titleLeftButton     = null;
    private TextView                  titleName           = null;
    private CircleService             service             = null;
    private int currentUserId      = -999;

    private void loadPerson() {

        firstloading.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback(this) {

            @Override
            public void failure(MXError error) {
                // On failure the spinner is hidden, the base callback handles the error, and the
                // activity closes because there is nothing to show.
                firstloading.setVisibility(View.GONE);
                super.failure(error);
                finish();
            }

            @Override
            public void success(Object data) {
                super.success(data);
                // The loaded record is cast to WBPersonExtension. isFriend is read from the local
                // contact store for this user and person before the screens are built, because the
                // profile screen takes it at construction.
                personExtension = (WBPersonExtension) data;

                isFriend = service.isContact(ContactDetailActivity.this, currentUserId, personId);
                initScreen();
                firstloading.setVisibility(View.GONE);
            }
        };
        service.loadPersonDetail(personId, currentUserId, callback);
    }

    private void initScreen() {
        // Viewing one's own id shows a fixed account-info title instead of the person's name.
        if (personId == currentUserId) {
            titleName.setText(R.string.mx_more_current_account_info);
        } else {
            titleName.setText(personExtension.getName());
        }
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // tabSwitcher may be null if the layout lacks it; in that case only the profile screen is
        // shown.
        if (tabSwitcher != null) {
            tabSwitcher.setOnItemClickLisener(new TabSwitcher.OnItemClickListener() {

                @Override
                public void onItemClick(View v, int which) {
                    // Every tab switch first hides the shared empty image and spinner. The message
                    // and file screens get the same two views and may show them again while they
                    // load.
                    nodata.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);
                    switch (which) {
                        case 0:
                            // Tab 0 is the profile. Its screen is built once and then reused
                            // across tab switches.
                            if (accountScreen == null) {
                                accountScreen = new ContactDetailAccountScreen(ContactDetailActivity.this, personExtension, isFriend, searchedPersonDetail);
                            }
                            contentContainer.removeAllViews();
                            contentContainer.addView(accountScreen, lp);
                            break;
                        case 1:
                            // The message and file screens are rebuilt and reloaded on each visit
                            // to their tab, so switching back fetches them again.
                            messageScreen = new DetailMessageScreen(ContactDetailActivity.this, firstloading, nodata);
                            messageScreen.load(personId, MessageQueryType.MESSAGE_QUERY_TYPE_USER_MESSAGE_LIST);
                            contentContainer.removeAllViews();
                            contentContainer.addView(messageScreen, lp);
                            break;

                        case 2:
                            fileScreen = new DetailFileListScreen(ContactDetailActivity.this, firstloading, nodata);
                            fileScreen.load(personId, FileQueryType.FILE_OWN_BY_USERS);
                            contentContainer.removeAllViews();
                            contentContainer.addView(fileScreen, lp);
                            break;
                    }
                }
            });
        }

        // Initial display is the profile screen, built here if no tab click has created it yet.
        if (accountScreen == null) {
            accountScreen = new ContactDetailAccountScreen(ContactDetailActivity.this, personExtension, isFriend, searchedPersonDetail);
        }
        contentContainer.removeAllViews();
        contentContainer.addView(accountScreen, lp);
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
        tabSwitcher = (TabSwitcher) findViewById(R.id.person_detail_switcher);
        nodata = (ImageView) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the message tab has been opened. They go to the latest
        // message screen's list, adapter and group id.
        if (messageScreen != null) {
            CommonUtils.handleMessageActivityResult(ContactDetailActivity.this, messageScreen.getMessages(), messageScreen.getAdapter(), requestCode, resultCode, data, messageScreen.getGroupId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_contact_switch_detail);
        contentContainer = (LinearLayout) findViewById(R.id.contact_detail_content);
        // personId and currentUserId are set before initView and loadPerson, because the load
        // request and the friend check use both.
        personId = getIntent().getIntExtra(EXTRA_PERSON_ID, -999);
        currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        searchedPersonDetail = getIntent().getBooleanExtra(EXTRA_SEARCHED_PERSON_DETAIL, false);
        service = new CircleService();
        initView();
        // loadPerson needs firstloading, which initView assigns.
        loadPerson();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed by finishing directly; every other key goes to the base
                // activity.
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
