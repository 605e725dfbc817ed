/*
 * Shows one mail thread as a scrolling list and lets the user reply, reply to all or forward from
 * a bottom bar. onCreate takes the thread from the intent or saved state, and loadInitialData puts
 * the newest page of local mails into the thread-mail list held by AccountManager. refreshMailList
 * then copies that shared list into mailEntities, which the adapter draws. The adapter posts
 * position messages to MailMessageHandler to expand, collapse or open a menu for a mail, and a
 * mail without full content is fetched through MailService and swapped into the shared list.
 * Quick-reply recipients and hints come from the last mail, and only once that mail is full.
 */
package com.welbefen.kit.internal.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AttachmentSelectMenu;
import com.welbefen.kit.MailItemMenu;
import com.welbefen.kit.MailMoreMenu;
import com.welbefen.kit.MailService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.MailThreadAdapter;
import com.welbefen.kit.MailSendManager;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.mail.entity.MailContact;
import com.welbefen.kit.internal.mail.entity.MailEntity;
import com.welbefen.kit.internal.mail.entity.MailThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailThreadActivity extends BaseActivity {

  /** 分页加载每页的邮件数量. */
  private static final int PAGE_SIZE = 10;

  /** 邮件thread的extra key. */
  public static final String EXTRA_THREAD_OBJECT = "mail_thread_object";

  /**
   * Every draft screen opened from here uses this code, and onActivityResult closes this screen
   * when such a draft returns RESULT_OK.
   */
  private static final int REQUEST_CODE_DRAFT = 10090;

  /** 返回按钮. */
  private ImageButton backButton = null;

  /** 删除按钮. */
  private ImageButton deleteButton = null;

  /** 回复全部开关. */
  private LinearLayout replyAllSwitch = null;

  /** 回复全部开关图标. */
  private ImageView replyAllSwitchImg = null;

  /** 回复内容. */
  private EditText replyContent = null;

  /** 快速转发按钮. */
  private LinearLayout quickForwardButton = null;

  /** 发送按钮. */
  private Button sendButton = null;

  /** 主题显示view. */
  private TextView subjectView = null;

  /** 邮件列表. */
  private ListView list = null;

  /** header. */
  private View headerView = null;

  /** 数据adapter. */
  private MailThreadAdapter adapter = null;

  /** 是否回复全部. */
  private boolean replyToAll = false;

  /** 最近一封邮件. */
  private MailEntity lastMail = null;

  /** 回复的默认hint. */
  private String replyHint = null;

  /** 回复全部的默认hint. */
  private String replyAllHint = null;

  // 第一次加载
  private ProgressBar firstloading;

  /**
   * Set by refreshMailList when the last mail lacks full content, so that it is then fetched with
   * loadFullMail.
   */
  private boolean needLoadFullMail;

  // 当前用户id.
  private int currentUserId = -999;

  /**
   * Only used by loadFullMail to fetch a mail's full content from the server.
   */
  private MailService mailService = null;

  /** 邮件信息列表. */
  private List<MailEntity> mailEntities = new ArrayList<MailEntity>();

  /**
   * Guards the first local query in loadInitialData. It starts false on each new instance, so
   * every onCreate queries again.
   */
  private boolean historyLoaded = false;

  /** 是否需要继续加载更早的邮件. */
  private boolean isNeedContinueLoad = true;

  /** click listener. */
  private HideKeyboardListener contentClickListener = new HideKeyboardListener();

  /**
   * Maps a user id, as a string, to a person. buildReplyRecipients prefers this entry over the
   * mail's own sender and contact fields. It is read once when the activity object is built.
   */
  private HashMap<String, WBPersonPO> personMap = AccountManager.getInstance().getPersonMap();

  /** 回复全部的地址列表. */
  private List<String> replyAllAddresses = new ArrayList<String>();

  /** to 的地址列表. */
  private List<String> toAddresses = new ArrayList<String>();

  /** 回复全部的联系人列表. */
  private List<MailContact> replyAllContacts = new ArrayList<MailContact>();

  /** to联系人列表. */
  private List<MailContact> toContacts = new ArrayList<MailContact>();

  /**
   * A new menu is built on every tap of the title-bar delete button.
   */
  private MailMoreMenu moreMenu;

  /**
   * Rebuilt for each menu message (what == 2) that the handler receives.
   */
  private MailItemMenu itemMenu;

  /**
   * Only built when a forwarded mail has attachments, so that the user can choose whether to
   * include them.
   */
  private AttachmentSelectMenu attachmentMenu;

  /**
   * Registered in onCreate and unregistered in onDestroy. Each broadcast it accepts reloads the
   * list.
   */
  private BroadcastReceiver refreshReceiver;

  /**
   * Handed to the adapter, which posts the expand, collapse, menu and redraw messages to it.
   */
  private MailMessageHandler messageHandler;

  /** 邮件thread. */
  private MailThread mailThread;

  /**
   * Shared by the content area, the adapter and list item clicks, so that tapping the mail content
   * closes the keyboard.
   */
  public class HideKeyboardListener implements OnClickListener {

    @Override
    public void onClick(View v) {
      // 触摸屏幕时隐藏键盘.
      InputMethodManager imm =
          (InputMethodManager) MailThreadActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The window token comes from the reply box, which setupReplyBar must have found before any
      // click can arrive.
      imm.hideSoftInputFromWindow(replyContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * msg.obj must be a decimal string index into mailEntities. what 0 expands a mail, 1 collapses
   * it, 2 opens its item menu and 3 only redraws. The handler is created in onCreate on the main
   * thread, so the runOnUiThread calls below run at once.
   */
  class MailMessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          // A non-numeric obj throws NumberFormatException, and an index outside mailEntities
          // throws IndexOutOfBoundsException.
          int position = Integer.parseInt((String) msg.obj);
          MailEntity entity = mailEntities.get(position);
          // A full mail only needs its detail flag. Otherwise loadFullMail fetches it and sets the
          // flag on the fetched copy.
          if (entity.isFullMail()) {
            entity.setDetail(true);
            runOnUiThread(new Runnable() {

              @Override
              public void run() {
                adapter.notifyDataSetChanged();
              }
            });
          } else {
            loadFullMail(entity, position);
          }
          break;
        case 1:
          mailEntities.get(Integer.parseInt((String) msg.obj)).setDetail(false);
          runOnUiThread(new Runnable() {

            @Override
            public void run() {
              adapter.notifyDataSetChanged();
            }
          });

          break;

        case 2:

          final MailEntity menuEntity = mailEntities.get(Integer.parseInt((String) msg.obj));
          // The menu works on the tapped mail, so reply and forward can target any mail in the
          // thread, not just the last.
          itemMenu = new MailItemMenu(MailThreadActivity.this, menuEntity);

          itemMenu.setOnMenuActionListener(new MailItemMenu.OnMenuActionListener() {

            @Override
            public void onForward(MailEntity menuEntity) {
              // 转发按钮，处理邮件转发.
              if (menuEntity.getAtts_size() > 0) {
                attachmentMenu = new AttachmentSelectMenu(MailThreadActivity.this, menuEntity);
                attachmentMenu.setOnAttachmentSelectListener(new AttachmentSelectMenu.OnAttachmentSelectListener() {

                  @Override
                  public void onSelected(MailEntity mailEntity, boolean attachmentSelected) {
                    Intent i = new Intent(MailThreadActivity.this, MailDraftActivity.class);
                    i.putExtra("mail_forward", true);
                    if (attachmentSelected) {
                      // Only a positive choice writes the flag. When attachments are declined, the
                      // field keeps whatever value the entity already held.
                      mailEntity.setIncluedAtt("true");
                    }
                    i.putExtra("mail_reference_object", mailEntity);
                    startActivityForResult(i, REQUEST_CODE_DRAFT);
                  }
                });
                if (!attachmentMenu.isShowing()) {
                  attachmentMenu.showAtLocation(findViewById(R.id.bottom_bar), Gravity.BOTTOM, 0, 0);
                }
              } else {
                Intent i = new Intent(MailThreadActivity.this, MailDraftActivity.class);
                i.putExtra("mail_forward", true);
                // Without attachments the flag is always "false" before the draft opens.
                menuEntity.setIncluedAtt("false");
                i.putExtra("mail_reference_object", menuEntity);
                startActivityForResult(i, REQUEST_CODE_DRAFT);
              }
            }

            @Override
            public void onReplyAll(MailEntity menuEntity) {
              // 回复全部按钮，处理回复全部.
              Intent i = new Intent(MailThreadActivity.this, MailDraftActivity.class);
              i.putExtra("mail_reply", true);
              i.putExtra("mail_reply_to_all", true);
              i.putExtra("mail_reference_object", menuEntity);

              startActivityForResult(i, REQUEST_CODE_DRAFT);
            }

            @Override
            public void onReply(MailEntity menuEntity) {
              // 回复按钮,处理回复.
              Intent i = new Intent(MailThreadActivity.this, MailDraftActivity.class);
              i.putExtra("mail_reply", true);
              i.putExtra("mail_reference_object", menuEntity);
              startActivityForResult(i, REQUEST_CODE_DRAFT);
            }

            // Reloads from the shared list, which also rebuilds the quick-reply recipients.
            @Override
            public void onMailChanged() {
              // 更新邮件列表.
              refreshMailList();
            }

            @Override
            public void onCloseRequested() {
              // 关闭当前页面.
              finishWithAnim();
            }
          });
          // The menu was just built, so this check only skips showing it if the popup reports that
          // it is already visible.
          if (!itemMenu.isShowing()) {
            itemMenu.showAtLocation(findViewById(R.id.bottom_bar), Gravity.BOTTOM, 0, 0);
          }

          break;
        case 3:
          // Redraws from the current mailEntities without reloading.
          adapter.notifyDataSetChanged();
          break;
      }
    }
  };

  /**
   * id is the id of the oldest mail shown (mailEntities.get(0)), and the store returns up to
   * PAGE_SIZE mails before it. A page of 7 means no older mails remain, so paging stops. An empty
   * or null page leaves the flag as it is.
   */
  private void loadMailPage(int id) {

    List<MailEntity> mailList =
        ConversationStore.getInstance(MailThreadActivity.this).queryMailsBefore(mailThread.getId(), currentUserId, id, PAGE_SIZE);

    if (mailList != null && !mailList.isEmpty()) {
      if (mailList.size() < PAGE_SIZE) {
        isNeedContinueLoad = false;
      }
    }

    // The page goes into AccountManager's list, and that whole list is read back. mailEntities is
    // replaced only if the result is non-empty, and lastMail and the scroll position are left
    // unchanged.
    AccountManager.getInstance().appendOlderMails(mailList);
    mailList = AccountManager.getInstance().getThreadMails();
    if (mailList != null && !mailList.isEmpty()) {

      mailEntities.clear();
      mailEntities.addAll(mailList);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Replaces the thread read from the intent with the one saved in onSaveInstanceState.
   */
  private void restoreThread(Bundle savedInstanceState) {
    mailThread = (MailThread) savedInstanceState.getSerializable(EXTRA_THREAD_OBJECT);

  }


  /**
   * Without a network nothing happens and no message is shown. On success the fetched mail
   * replaces me at postion in the shared list, and refreshMailList redraws and recomputes
   * lastMail. A null tag only hides the spinner.
   */
  private void loadFullMail(final MailEntity me, final int postion) {
    if (CommonUtils.isNetworkConnected(this)) {
      firstloading.setVisibility(View.VISIBLE);
      mailService.loadMailDetail(me, new ApiCallback(this) {

        @Override
        public void failure(MXError error) {
          firstloading.setVisibility(View.GONE);
          super.failure(error);
        }

        @Override
        public void success(Object tag) {
          firstloading.setVisibility(View.GONE);
          if (tag != null) {
            MailEntity mail = (MailEntity) tag;
            mail.setDetail(true);

            // Removing before inserting at the same index keeps the list size, so the fetched copy
            // takes the old mail's place. With 5 mails and postion 4, it becomes the new last
            // element.
            AccountManager.getInstance().removeMail(me);

            AccountManager.getInstance().addMail(mail, postion);

            refreshMailList();
          }
        }
      });

    }

  }

  /**
   * Must run before initView, which reads lastMail and the shared list. The shared list is cleared
   * first, so mails from another thread never mix in.
   */
  private void loadInitialData() {

    AccountManager.getInstance().clearThreadMails();

    // The current identity id is used to leave the user out of reply-all lists and to scope the
    // local queries.
    currentUserId = AccountManager.getInstance().getCurrentAccount().getCurrentIdentity().getId();

    if (mailThread != null) {

      CommonUtils.markThreadRead(this, mailThread.getId());

    }


    if (!historyLoaded) {

      // 第一次加载，从本地库中读取邮件.
      List<MailEntity> mailEntities = queryLocalMails();
      // This local list shadows the field of the same name. It goes only to AccountManager, and
      // the adapter's list is filled later by refreshMailList.
      AccountManager.getInstance().setThreadMails(mailEntities);

      historyLoaded = true;
    }

    List<MailEntity> mails = AccountManager.getInstance().getThreadMails();
    // 找到最后一封需要回复的邮件.

    if (mails != null && !mails.isEmpty()) {
      // The last element of the shared list is taken as the mail that quick reply and quick
      // forward use.
      lastMail = mails.get(mails.size() - 1);
    }

  }

  /**
   * The title-bar delete button opens the more menu for the whole thread. Any data change reported
   * by that menu closes this screen.
   */
  private void setupMoreMenu() {

    deleteButton.setVisibility(View.VISIBLE);
    deleteButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // 更多.
        moreMenu = new MailMoreMenu(MailThreadActivity.this, mailThread);

        moreMenu.setOnDataChangeListener(new MailMoreMenu.OnDataChangeListener() {

          @Override
          public void updateDataAfterChange() {
            finishWithAnim();
          }
        });
        if (!moreMenu.isShowing()) {
          moreMenu.showAtLocation(findViewById(R.id.bottom_bar), Gravity.BOTTOM, 0, 0);
        }
      }
    });
  }

  /**
   * Wires the reply-all toggle, the reply box, quick forward and send. Listeners that use fields
   * assigned later in this method are safe because they only run after setup.
   */
  private void setupReplyBar() {
    // 处理回复全部按钮切换.
    replyAllSwitch.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // The toggle flips replyToAll and swaps hint and icon together. The mult icon marks
        // single-reply mode.
        if (replyToAll) {
          replyToAll = false;
          replyContent.setHint(replyHint);
          replyAllSwitchImg.setBackgroundResource(R.drawable.mx_reply_to_all_switch_mult);
        } else {
          replyToAll = true;
          replyContent.setHint(replyAllHint);
          replyAllSwitchImg.setBackgroundResource(R.drawable.mx_reply_to_all_switch);
        }
      }
    });

    // 处理底部回复内容输入框的hint.
    replyContent = (EditText) findViewById(R.id.reply_content_et);
    // replyHint is still null if the last mail was not full when initView ran, which leaves the
    // box without a hint until buildReplyRecipients sets one.
    replyContent.setHint(replyHint);

    // 监听回复文本框中文字内容变化.
    replyContent.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so "   " still shows quick forward instead of
        // send.
        if (s.toString().trim().length() == 0) {
          // 显示转发按钮,隐藏发送按钮.
          quickForwardButton.setVisibility(View.VISIBLE);
          sendButton.setVisibility(View.GONE);
        } else {
          quickForwardButton.setVisibility(View.GONE);
          sendButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }

    });

    // 处理转发按钮事件.这里是转发最后一封邮件，无弹窗.
    quickForwardButton = (LinearLayout) findViewById(R.id.quick_forward_btn);
    quickForwardButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // lastMail stays null when the thread has no mails.
        if (lastMail == null) {
          CommonUtils.showToast(MailThreadActivity.this, "没有最近邮件，无法进行快速转发",
              Toast.LENGTH_SHORT);
          return;
        } else {
          Intent i = new Intent(MailThreadActivity.this, MailDraftActivity.class);
          i.putExtra("mail_forward", true);
          i.putExtra("mail_reference_object", lastMail);
          startActivityForResult(i, REQUEST_CODE_DRAFT);
        }

      }
    });

    // 处理发送按钮事件.
    sendButton = (Button) findViewById(R.id.reply_send_btn);
    sendButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        String content = replyContent.getText().toString().trim();
        if (content.length() == 0) {
          CommonUtils.showToast(MailThreadActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT);
          return;
        }


        if (lastMail == null) {
          CommonUtils.showToast(MailThreadActivity.this, "没有最近邮件，无法进行快速回复",
              Toast.LENGTH_SHORT);
          return;
        } else {
          // Both address lists stay empty until buildReplyRecipients has run, and it runs only
          // once the last mail is full.
          if ((replyToAll ? replyAllAddresses : toAddresses).isEmpty()) {
            CommonUtils.showToast(MailThreadActivity.this, "最近邮件尚未加载完成，无法进行快速回复",
                Toast.LENGTH_SHORT);
            return;
          }
          // 构造MailEntity并发送.
          MailEntity entity = new MailEntity();
          // Links the reply to the last mail through that mail's server id.
          entity.setReference_id(lastMail.getMail_id());

          if (replyToAll) {

            entity.setTo(replyAllContacts);
            entity.setToAddress(replyAllAddresses);

          } else {

            entity.setTo(toContacts);
            entity.setToAddress(toAddresses);

          }

          // 设置邮件主题.
          if (lastMail.getOrg_subject() != null && !"".equals(lastMail.getOrg_subject())) {
            if (!lastMail.getOrg_subject().startsWith("Re: ")) {
              entity.setOrg_subject("Re: " + lastMail.getOrg_subject());
            } else {
              entity.setOrg_subject(lastMail.getOrg_subject());
            }
          }

          // 设置邮件正文.
          entity.setContent(replyContent.getText().toString());

          // After handing the mail to the send manager, the box is cleared and the screen closes
          // without waiting for the send to finish.
          MailSendManager.getInstance().sendMail(MailThreadActivity.this, entity, true);

          replyContent.setText("");
          finishWithAnim();

        }
      }
    });
  }


  /**
   * Reads the newest PAGE_SIZE mails of this thread for the current user, and needs mailThread to
   * be non-null.
   */
  private List<MailEntity> queryLocalMails() {
    return ConversationStore.getInstance(this).queryLatestMails(mailThread.getId(), currentUserId, PAGE_SIZE);
  }

  /**
   * Copies the shared list into the adapter's list, scrolls to the bottom and recomputes lastMail.
   * If lastMail lacks full content it is fetched, and that fetch's success calls this method
   * again, which then builds the recipients.
   */
  private void refreshMailList() {
    needLoadFullMail = false;
    final List<MailEntity> mails = AccountManager.getInstance().getThreadMails();
    mailEntities.clear();
    mailEntities.addAll(mails);
    adapter.notifyDataSetChanged();

    // The list view puts the header at row 0. With 3 mails the rows run 0 to 3, so getCount() of 3
    // selects the last mail.
    list.setSelection(adapter.getCount()); // 定位到最后一条.

    // 找到最后一封需要回复的邮件.
    if (mails != null && !mails.isEmpty()) {
      lastMail = mails.get(mails.size() - 1);

      if (lastMail.isFullMail()) {
        lastMail.setDetail(true);
        buildReplyRecipients();
      } else {
        needLoadFullMail = true;
      }
    }

    // Offline, loadFullMail does nothing, so the recipients stay empty and send shows the "not
    // loaded yet" toast.
    if (needLoadFullMail) {
      loadFullMail(lastMail, mails.size() - 1);
    }
  }

  /**
   * Builds the reply list (the sender only) and the reply-all list (the sender unless it is the
   * current user, then To, then Cc). The current user is skipped and duplicates are dropped by
   * email. The hint formats the first name and appends the second after a comma. With 3 or more
   * people it adds "等N人": sender A, To B, Cc C gives "<A>,B等3人".
   */
  private void buildReplyRecipients() {
    toContacts.clear();
    toAddresses.clear();
    replyAllContacts.clear();
    replyAllAddresses.clear();
    replyHint = null;
    replyAllHint = null;

    MailContact toSender = new MailContact();

    // 找到lastMail里的发件人,作为回复邮件的默认收件人.
    if ("user".equals(lastMail.getSender_type())) {
      // A "user" sender is looked up by id. If the person is known, the directory's name, avatar
      // and email replace the mail's own sender fields.
      WBPersonPO person = personMap.get(String.valueOf((lastMail.getSender_id())));
      if (person != null) {
        replyHint = getString(R.string.mx_mail_quick_reply, person.getName());
        toSender.setName(person.getName());

        toSender.setUser_avatar(person.getAvatar_urlForDB());
        toSender.setEmail(person.getEmail());
      } else {
        // 找不到联系人的情况下取原始邮件发送者
        replyHint = getString(R.string.mx_mail_quick_reply, lastMail.getSender_name());
        toSender.setName(lastMail.getSender_name());
        toSender.setUser_avatar(lastMail.getSender_avatar());
        toSender.setEmail(lastMail.getSender_email());
      }
    } else {
      replyHint = getString(R.string.mx_mail_quick_reply, lastMail.getSender_name());
      toSender.setName(lastMail.getSender_name());
      toSender.setUser_avatar(lastMail.getSender_avatar());
      toSender.setEmail(lastMail.getSender_email());
    }
    toSender.setType(lastMail.getSender_type());
    toSender.setUser_id(lastMail.getSender_id());

    toContacts.add(toSender);
    toAddresses.add(toSender.getEmail());

    StringBuilder temp = new StringBuilder();

    // Only a "user" sender can match currentUserId. For other sender types the sender always joins
    // reply-all.
    if ("user".equals(toSender.getType())) {
      if (currentUserId != lastMail.getSender_id()) {
        // 当前用户不是邮件发送者的时候,决定回复全部的hint
        temp.append(getString(R.string.mx_mail_quick_reply, toSender.getName()));
        replyAllContacts.add(toSender);
        replyAllAddresses.add(toSender.getEmail());
      }
    } else {
      temp.append(getString(R.string.mx_mail_quick_reply, toSender.getName()));
      replyAllContacts.add(toSender);
      replyAllAddresses.add(toSender.getEmail());
    }

    // Cc is null-checked below, but To is iterated directly and so must not be null.
    for (MailContact contact : lastMail.getTo()) {
      if ("user".equals(contact.getType()) && contact.getUser_id() == currentUserId) {
        continue;
      } else if ("user".equals(contact.getType())) {
        // For a known person, the duplicate check and the stored address use the directory email,
        // while the contact object from the mail is what goes into replyAllContacts.
        WBPersonPO person = personMap.get(String.valueOf((contact.getUser_id())));

        if (person != null) {
          if (!replyAllAddresses.contains(person.getEmail())) {
            if (replyAllAddresses.size() == 0) {
              temp.append(getString(R.string.mx_mail_quick_reply, person.getName()));
            } else if (replyAllAddresses.size() == 1) {
              temp.append(",").append(person.getName());
            }
            replyAllAddresses.add(person.getEmail());
            replyAllContacts.add(contact);
          }
          continue;
        } else {

          if (!replyAllAddresses.contains(contact.getEmail())) {
            if (replyAllAddresses.size() == 0) {
              temp.append(getString(R.string.mx_mail_quick_reply, contact.getName()));
            } else if (replyAllAddresses.size() == 1) {
              temp.append(",").append(contact.getName());
            }
            replyAllAddresses.add(contact.getEmail());
            replyAllContacts.add(contact);
          }
          continue;
        }
      }
      // Contacts that are not "user" type are matched only by their own email.
      if (!replyAllAddresses.contains(contact.getEmail())) {
        if (replyAllAddresses.size() == 0) {
          temp.append(getString(R.string.mx_mail_quick_reply, contact.getName()));
        } else if (replyAllAddresses.size() == 1) {
          temp.append(",").append(contact.getName());
        }
        replyAllAddresses.add(contact.getEmail());
        replyAllContacts.add(contact);
      }
    }
    if (lastMail.getCc() != null) {
      // 处理CC联系人
      for (MailContact contact : lastMail.getCc()) {
        if ("user".equals(contact.getType()) && contact.getUser_id() == currentUserId) {
          continue;
        } else if ("user".equals(contact.getType())) {
          WBPersonPO person = personMap.get(String.valueOf((contact.getUser_id())));
          if (person != null) {
            if (!replyAllAddresses.contains(person.getEmail())) {
              if (replyAllAddresses.size() == 0) {
                temp.append(getString(R.string.mx_mail_quick_reply, person.getName()));
              } else if (replyAllAddresses.size() == 1) {
                temp.append(",").append(person.getName());
              }
              replyAllAddresses.add(person.getEmail());
              replyAllContacts.add(contact);
            }
            continue;
          } else {
            if (!replyAllAddresses.contains(contact.getEmail())) {
              if (replyAllAddresses.size() == 0) {
                temp.append(getString(R.string.mx_mail_quick_reply, contact.getName()));
              } else if (replyAllAddresses.size() == 1) {
                temp.append(",").append(contact.getName());
              }
              replyAllAddresses.add(contact.getEmail());
              replyAllContacts.add(contact);
            }
            continue;
          }
        }
        if (!replyAllAddresses.contains(contact.getEmail())) {
          if (replyAllAddresses.size() == 0) {
            temp.append(getString(R.string.mx_mail_quick_reply, contact.getName()));
          } else if (replyAllAddresses.size() == 1) {
            temp.append(",").append(contact.getName());
          }
          replyAllAddresses.add(contact.getEmail());
          replyAllContacts.add(contact);
        }
      }
    }

    // The list is empty when every recipient was the current user, such as a mail sent only to
    // oneself. Then the sender becomes the sole reply-all target.
    if (replyAllAddresses.isEmpty()) {
      temp.append(getString(R.string.mx_mail_quick_reply, toSender.getName()));
      replyAllContacts.add(toSender);
      replyAllAddresses.add(toSender.getEmail());
    } else {
      // Names past the second are never appended. The count covers everyone, so 4 people give
      // "<A>,B等4人".
      if (replyAllAddresses.size() > 2) {
        temp.append("等").append(replyAllAddresses.size()).append("人");
      }
    }

    // Resets the icon and hint to single-reply. The replyToAll flag itself is not changed here.
    replyAllSwitchImg.setBackgroundResource(R.drawable.mx_reply_to_all_switch_mult);

    replyAllHint = temp.toString();
    // replyContent is still null when initView calls this before setupReplyBar, and setupReplyBar
    // then applies the hint.
    if (replyContent != null) {
      replyContent.setHint(replyHint);
    }
  }

  private void finishWithAnim() {
    finish();
  }

  /**
   * mailThread may be null if the intent lacks the extra, and initView would then fail on
   * getSubject.
   */
  private void handleIntentData() {
    mailThread = (MailThread) getIntent().getSerializableExtra(EXTRA_THREAD_OBJECT);
  }

  /**
   * 初始化view.
   */
  private void initView() {
    // Needs mailThread to be non-null, and lastMail must be set whenever the shared list is
    // non-empty, because the check at 757 reads it.
    firstloading = (ProgressBar) findViewById(R.id.firstloading);
    list = (ListView) findViewById(R.id.listview);
    // 点击内容区域时隐藏键盘.
    LinearLayout mailContentPlacde = (LinearLayout) findViewById(R.id.mail_content);
    mailContentPlacde.setOnClickListener(contentClickListener);

    replyAllSwitch = (LinearLayout) findViewById(R.id.reply_to_all_switch_btn);
    replyAllSwitchImg = (ImageView) findViewById(R.id.reply_to_all_switch_btn_img);

    backButton = (ImageButton) findViewById(R.id.title_left_button);
    backButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        finishWithAnim();
      }
    });

    deleteButton = (ImageButton) findViewById(R.id.title_right_delete);

    headerView = LayoutInflater.from(this).inflate(R.layout.mx_mail_entity_list_header, null);

    subjectView = (TextView) headerView.findViewById(R.id.subject);

    subjectView.setText(getString(R.string.mx_mail_subject_label, mailThread.getSubject()));

    ((TextView) findViewById(R.id.title_name)).setText(mailThread.getSubject());

    // The header is added before onCreate calls setAdapter. Older Android releases reject header
    // views added after an adapter is set.
    list.addHeaderView(headerView);

    setupMoreMenu();
    List<MailEntity> mails = AccountManager.getInstance().getThreadMails();
    // Recipients can only be built from a full last mail. Otherwise refreshMailList fetches the
    // mail and builds them later.
    if (mails != null && !mails.isEmpty() && lastMail.isFullMail()) {
      buildReplyRecipients();
    }
    // Runs after buildReplyRecipients so that it shows the hint that method computed.
    setupReplyBar();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A draft that returns RESULT_OK closes the thread. Cancelled drafts keep it open.
    if (requestCode == REQUEST_CODE_DRAFT && resultCode == RESULT_OK) {
      finishWithAnim();
    }
  }

  /**
   * The order matters: the thread is resolved, the data loaded, the views built, and only then are
   * the adapter and receiver attached and the list filled.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.mx_mail_entity_list);

    // Resizing keeps the bottom reply bar above the keyboard, and the keyboard starts hidden.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    mailService = new MailService();
    handleIntentData();



    // A saved thread wins over the intent's thread when the activity is recreated.
    if (savedInstanceState != null) {
      // 从其他页面返回
      restoreThread(savedInstanceState);
    }

    loadInitialData();

    initView();

    messageHandler = new MailMessageHandler();
    // The adapter holds the same mailEntities list, so every clear and addAll on it must be
    // followed by notifyDataSetChanged.
    adapter = new MailThreadAdapter(MailThreadActivity.this, mailEntities);
    adapter.setContentClickListener(contentClickListener);
    adapter.setHandler(messageHandler);

    list.setAdapter(adapter);
    list.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long index) {
        // Tapping a row only hides the keyboard. Expanding and menus come through the handler.
        contentClickListener.onClick(itemView);
      }
    });

    list.setOnScrollListener(new OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging needs a non-empty list because the oldest mail's id is the cursor.
        if (mailEntities.isEmpty()) {
          // 如果邮件列表为空，则不进行加载操作.
          return;
        }
        // 判断滚动停止.
        if (scrollState == 0) {
          // Older mails load only when scrolling has stopped (state 0 is idle) with the header row
          // at the top.
          if (list.getFirstVisiblePosition() != 0) {
            return;
          }
          // The size check also stops paging after a short first page. If the first query returned
          // 6 mails, 6 < PAGE_SIZE and no older page is requested.
          if (isNeedContinueLoad) {
            // 如果需要继续加载邮件，分页加载.
            if (mailEntities.size() >= PAGE_SIZE) {
              loadMailPage(mailEntities.get(0).getId());
            }
          }
        }

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {}
    });


    IntentFilter intentFilter = new IntentFilter();
    // The receiver listens for this one action, and onReceive checks it again before reloading.
    intentFilter.addAction("com.welbefen.action.mailthread.refresh");

    refreshReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.welbefen.action.mailthread.refresh")) {
          refreshMailList();
        }
      }
    };

    registerReceiver(refreshReceiver, intentFilter);

    // Fills the list for the first time and starts fetching the last mail if it is not yet full.
    refreshMailList();



  }

  @Override
  protected void onDestroy() {
    // The shared list is cleared so that the next thread screen starts empty, and the receiver is
    // removed to balance onCreate.
    CommonUtils.onMailThreadDestroyed(this);
    AccountManager.getInstance().clearThreadMails();
    unregisterReceiver(refreshReceiver);
    super.onDestroy();

  }

  /**
   * Back always closes the screen. Other keys return false without calling super.onKeyDown.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        finishWithAnim();
        flag = true;
        break;
    }
    return flag;
  }

  /**
   * Saves the thread so that restoreThread can recover it when the activity is recreated.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putSerializable(EXTRA_THREAD_OBJECT, mailThread);
    super.onSaveInstanceState(outState);
  }

}
