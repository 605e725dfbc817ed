/*
 * Hosts a public account's detail page, identified by the person_id extra. onCreate reads that id
 * and the current identity, then fetches the account through ReadReceiptRequest. On success it
 * checks whether the account is already added locally and places a
 * ContactDetailPublicAccountScreen in the content container. The title button and the back key
 * both finish through finishWithAnim, so each reports resultCode, which becomes RESULT_OK only
 * through sendSuccessIntent.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;

@SuppressLint("UseSparseArrays")
public class ContactDetailPublicActivity extends BaseActivity {
  public static final String EXTRA_PERSON_ID = "person_id";
  private ContactDetailPublicAccountScreen accountScreen = null;
  /**
   * Stays -999 when the launching intent has no person_id extra.
   */
  private int personId = -999;
  private ProgressBar firstloading;
  private ConversationOCUOwner owner = null;
  private boolean inContacts = false;
  private LinearLayout contentContainer = null;
  private ImageButton titleLeftButton = null;
  private TextView titleName = null;
  private ReadReceiptRequest readReceiptRequest = null;
  private int currentUserId = -999;
  /**
   * 0 is Activity.RESULT_CANCELED, so leaving without a successful add reports a cancel.
   */
  private int resultCode = 0;

  private void loadPublicAccount() {
    firstloading.setVisibility(View.VISIBLE);
    readReceiptRequest.getPublicAccount(personId, currentUserId, new ApiCallback(this) {
      @Override
      public void success(Object result) {
        super.success(result);
        owner = (ConversationOCUOwner) result;
        // Whether the account is already added is computed after the fetch, and it picks which
        // actions the screen offers.
        inContacts = readReceiptRequest.isPublicAccountAdded(ContactDetailPublicActivity.this, currentUserId, personId);
        initScreen();
        firstloading.setVisibility(View.GONE);
      }
    });
  }

  private void initScreen() {
    titleName.setText(owner.getPerson_name());
    LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // The screen is built only on the first call. A later call reattaches the same instance, with
    // its original owner and flag.
    if (accountScreen == null) {
      accountScreen = new ContactDetailPublicAccountScreen(this, owner, inContacts);
    }
    // The container is emptied first, because a view that already has a parent cannot be added
    // again.
    contentContainer.removeAllViews();
    contentContainer.addView(accountScreen, fillParams);
  }

  private void initView() {
    titleName = (TextView) this.findViewById(R.id.title_name);
    titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_button);
    titleLeftButton.setVisibility(View.VISIBLE);
    titleLeftButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finishWithAnim();
      }
    });
    firstloading = (ProgressBar) this.findViewById(R.id.firstloading);
  }

  public void finishWithAnim() {
    setResult(resultCode);
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_contact_noswitch_detail);
    contentContainer = (LinearLayout) findViewById(R.id.contact_detail_content);
    personId = getIntent().getIntExtra(EXTRA_PERSON_ID, -999);
    currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
    readReceiptRequest = new ReadReceiptRequest();
    initView();
    loadPublicAccount();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      finishWithAnim();
      result = true;
      break;

    default:
      result = super.onKeyDown(keyCode, event);
      break;
    }
    return result;
  }

  /**
   * Called by the screen after a successful add, so the caller receives RESULT_OK.
   */
  public void sendSuccessIntent() {
    resultCode = Activity.RESULT_OK;
    finishWithAnim();
  }

}
