/*
 * Builds the body of a public account's detail page as a LinearLayout owned by
 * ContactDetailPublicActivity. The constructor takes the owner and an already-added flag, then
 * lets cached account info override the auto-subscribed flag and the account id. init inflates the
 * layout and bindData fills it. If the account is already added, a history row opens a web page
 * and, unless the account is auto-subscribed, a red button unstars it. Otherwise the history row
 * is hidden and, unless auto-subscribed, a blue button stars it and tells the activity to finish
 * with success.
 */
package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

public class ContactDetailPublicAccountScreen extends LinearLayout {

  private ReadReceiptRequest readReceiptRequest = null;

  private View content = null;
  private ImageView avatar = null;
  private TextView nameView = null;
  private TextView function = null;
  private RelativeLayout historyLayout = null;
  private Button operationButton = null;
  /**
   * Set from the constructor's already-added flag. It chooses between the history-and-remove
   * layout and the add layout.
   */
  private boolean showHistory = false;
  /**
   * Defaults to true, which hides the action button unless cached info says the account is not
   * auto-subscribed.
   */
  private boolean autoSubscribed = true;
  private String ocuId = null;

  private ConversationOCUOwner owner;
  private ContactDetailPublicActivity activity;

  public ContactDetailPublicAccountScreen(ContactDetailPublicActivity activity, ConversationOCUOwner owner, boolean hadAddToConversation) {
    super(activity);
    this.activity = activity;
    this.readReceiptRequest = new ReadReceiptRequest();
    this.owner = owner;
    this.showHistory = hadAddToConversation;
    this.ocuId = owner.getOcuID();
    // The cache is keyed by the current user id as a string and the owner's account id. When
    // nothing is cached, the defaults set above stay.
    ConversationOcuInfo ocuInfo = AccountManager.getInstance().getOcuInfo(String.valueOf(owner.getCurrent_user_id()), owner.getOcuID());
    if (ocuInfo != null) {
      this.autoSubscribed = ocuInfo.isAuto_subscribed();
      this.ocuId = ocuInfo.getOcu_id();
    }
    // init must run before addView, because content is created there.
    init();
    this.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  private void loadAvatar(String imageUri, ImageView imageView) {
    ImageLoader.getInstance().displayImage(imageUri, imageView, ImageDefaults.LOADING_IMAGE, ImageDefaults.FAILURE_IMAGE);

  }

  // 加载公众号信息
  private void bindData() {

    loadAvatar(owner.getAvatar_url(), avatar);
    nameView.setText(owner.getPerson_name());
    function.setText(owner.getSignature());

    if (showHistory) {
      historyLayout.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

          // Example: host + "/ocus/" + ocuId + "/messages?mxLayout=5", with ocuId from the cached
          // info, or from the owner when none is cached.
          String historyUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + "/ocus/" + ocuId + "/messages?mxLayout=5";
          Intent intent = new Intent(activity, MXWebActivity.class);
          intent.putExtra("MXKIT_WEB_LAUNCH_URL", historyUrl);
          activity.startActivity(intent);

        }
      });

      // Auto-subscribed accounts show no action button in either branch.
      if (autoSubscribed) {
        operationButton.setVisibility(View.GONE);
      } else {
        operationButton.setVisibility(View.VISIBLE);
        operationButton.setBackgroundResource(R.drawable.mx_comm_red_button);
        operationButton.setText(R.string.mx_delete_star_to_personal_contact);
        operationButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            // false unstars the account on the server. Only after that succeeds is it removed
            // locally and the app switches to the main screen.
            readReceiptRequest.starPublicAccount(false, owner.getPublic_person_id(), new ApiCallback(activity, true, "提示", "正在处理") {
              @Override
              public void failure(MXError error) {
                super.failure(error);
              }

              @Override
              public void success(Object result) {
                readReceiptRequest.removePublicAccount(activity, owner.getCurrent_user_id(), owner.getPublic_person_id());
                MXKit.getInstance().switchToMainScreen(activity);
              }
            });
          }
        });
      }

    } else {
      historyLayout.setVisibility(View.GONE);

      if (autoSubscribed) {
        operationButton.setVisibility(View.GONE);
      } else {
        operationButton.setVisibility(View.VISIBLE);
        operationButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
        operationButton.setText(R.string.mx_add_star_to_personal_contact);
        operationButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            // true stars the account. On success the owner is saved into the conversation store,
            // and the activity finishes with RESULT_OK.
            readReceiptRequest.starPublicAccount(true, owner.getPublic_person_id(), new ApiCallback(activity, true, "提示", "正在处理") {
              @Override
              public void failure(MXError error) {
                super.failure(error);
              }

              @Override
              public void success(Object result) {
                ConversationStore.get(activity).save(owner);
                activity.sendSuccessIntent();
              }
            });
          }
        });
      }
    }
  }

  // 初始化页面布局
  private void init() {
    // Inflated without a parent; its layout params come from the addView call in the constructor.
    content = LayoutInflater.from(activity).inflate(R.layout.mx_person_detail_simple_public, null);
    avatar = (ImageView) content.findViewById(R.id.avatar);
    nameView = (TextView) content.findViewById(R.id.name);
    function = (TextView) content.findViewById(R.id.function);
    historyLayout = (RelativeLayout) content.findViewById(R.id.history_layout);
    operationButton = (Button) content.findViewById(R.id.operation_btn);

    bindData();
  }

}
