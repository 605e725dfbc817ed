/*
 * Shows the signed-in identity's mail threads in a list and keeps the mailbox's summary
 * conversation and unread counts in step. Threads are loaded from ConversationStore into a list
 * that the adapter shares. Reloads go through refreshThreadList, which posts the work to the
 * activity's Handler; it runs at startup, on the refresh broadcast, after a deletion, and in
 * onResume when CommonUtils reports a pending refresh flag. Tapping a thread opens it, or for
 * state 2 opens a resend draft; a long press asks to delete it and then rewrites the mailbox
 * conversation from the newest remaining thread. The Handler must exist before any of these paths
 * run.
 */
package com.welbefen.kit.internal.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MailThreadAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.mail.entity.MailThread;

import java.util.ArrayList;
import java.util.List;

public class MailThreadListActivity extends BaseActivity {

  private static final int REQUEST_NEW_MAIL = 1007;

  /**
   * Wraps the same list object as data, so data must be changed in place, never reassigned, and
   * followed by notifyDataSetChanged.
   */
  private MailThreadAdapter adapter;

  /**
   * Shown only while data is empty, as decided in onLoad.
   */
  private ImageView nodata;

  private ListView list;

  private List<MailThread> data = new ArrayList<MailThread>();

  private UserAccount currentUserInfo;

  private TextView titleView;
  private ImageButton backButton;
  private ImageButton newMailButton;

  private BroadcastReceiver refreshBroadcastReceiver;

  /**
   * Created in onCreate before anything posts to it; markThreadRead and refreshThreadList both use
   * it, so calling either earlier would throw a NullPointerException.
   */
  private Handler mHandler = null;

  /**
   * Only defers to the superclass, so the REQUEST_NEW_MAIL draft screen's result gets no handling
   * of its own here.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Builds the mailbox's summary conversation under the fixed id -9991, the same id markThreadRead
   * uses for the unread count. When the newest thread's last sender type is "user", the preview is
   * the subject alone; otherwise it is the sender name, a full-width colon and the subject. With
   * no newest thread, a fixed placeholder text is used and the sender is the current user.
   */
  private Conversation createMailBoxConversation(Context ctx, int current_user_id,
      MailThread newestMail) {
    Conversation conv = new Conversation();
    conv.setConversation_id(-9991);
    conv.setConversation_name(ctx.getResources().getString(R.string.mx_mail_box_name));
    conv.setLast_msg_system("false");
    conv.setLast_msg_att_catalog("text_message");
    conv.setTop_at("");
    conv.setMulti_user("false");
    conv.setAvatar_url("/photos/email");
    conv.setDisplay_order(0);
    conv.setState(1);
    conv.setCreator_id(current_user_id);
    conv.setCurrent_user_id(current_user_id);
    conv.setInterlocutor_user_ids(String.valueOf(current_user_id));
    if (newestMail != null) {
      conv.setLast_msg_sender_id(newestMail.getLast_sender_id());
      if ("user".equals(newestMail.getLast_sender_type())) {
        conv.setLast_msg_text(newestMail.getSubject());
      }
      else {
        conv.setLast_msg_text(
            newestMail.getLast_sender_name() + "：" + newestMail.getSubject());
      }
    }
    else {
      conv.setLast_msg_text("暂时没有新邮件");
      conv.setLast_msg_sender_id(current_user_id);
    }

    return conv;
  }

  /**
   * Clears a thread's unread count in the store and on the object, then subtracts it from the
   * mailbox conversation's count. For example, 3 unread in the thread and 5 on the mailbox leaves
   * 2; if the mailbox holds only 2, it is left unchanged rather than going below zero. A thread
   * with no unread mail changes nothing.
   */
  private void markThreadRead(MailThread item) {
    int unread_count = item.getUnread_mail_count();
    if (unread_count > 0) {
      ConversationStore convStore = ConversationStore.getInstance(this);
      convStore.updateThreadUnreadCount(item.getId(), 0);
      item.setUnread_mail_count(0);
      int count = convStore.getConversationUnreadCount(-9991,
          currentUserInfo.getCurrentIdentity().getId());
      if (count >= unread_count) {
        Conversation conv = new Conversation();
        conv.setConversation_id(-9991);
        conv.setCurrent_user_id(currentUserInfo.getCurrentIdentity().getId());
        convStore.updateConversationUnreadCount(conv, (count - unread_count));
        CommonUtils.notifyConversationChanged(this);
      }

      // The total unread refresh is queued on the Handler, so it runs after the current callback
      // returns.
      mHandler.post(new Runnable() {

        @Override
        public void run() {
          handleTotalUnreadCount();
        }
      });
    }
  }

  /**
   * Returns null when the account has no current identity, which refreshThreadList treats like an
   * empty result. The local list shadows the field of the same name.
   */
  private List<MailThread> loadThreads() {
    List<MailThread> data = null;
    if (currentUserInfo.getCurrentIdentity() != null) {
      ConversationStore convStore = ConversationStore.getInstance(this);
      data = convStore.queryMailThreads(currentUserInfo.getCurrentIdentity().getId());
    }
    return data;
  }

  /**
   * Runs on the main thread, where onCreate created the Handler, so the broadcast receiver and the
   * dialog callback can both call it. A null or empty query empties the shared list so deleted
   * threads disappear, and onLoad then updates the empty-state image.
   */
  private void refreshThreadList() {
    mHandler.post(new Runnable() {

      @Override
      public void run() {
        List<MailThread> threads = loadThreads();
        if (threads != null && !threads.isEmpty()) {
          data.clear();
          data.addAll(threads);
          adapter.notifyDataSetChanged();
        }
        else {
          data.clear();
          adapter.notifyDataSetChanged();
        }
        onLoad();
      }
    });
  }

  private void finishWithAnim() {
    finish();
  }

  private void handleTotalUnreadCount() {
    CommonUtils.refreshTotalUnreadCount(this, false);
  }

  /**
   * Scrolls back to the top after every reload and refreshes the total unread count.
   */
  private void onLoad() {
    if (data == null || data.size() <= 0) {
      nodata.setVisibility(View.VISIBLE);
    }
    else {
      nodata.setVisibility(View.GONE);
    }
    list.setSelection(0);
    handleTotalUnreadCount();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_mail_thread_list);

    // Must come before the refreshThreadList call at the end of onCreate, which posts to this
    // Handler.
    this.mHandler = new Handler();

    this.currentUserInfo = AccountManager
        .getInstance().getCurrentUser();
    nodata = (ImageView) findViewById(R.id.nodata);

    titleView = (TextView) findViewById(R.id.title_name);
    titleView.setText(R.string.mx_mail_box_name);

    backButton = (ImageButton) findViewById(R.id.title_left_button);
    backButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        finishWithAnim();
      }
    });

    newMailButton = (ImageButton) findViewById(R.id.title_right_new_mail);
    newMailButton.setVisibility(View.VISIBLE);
    newMailButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent newMail = new Intent(MailThreadListActivity.this,
            MailDraftActivity.class);
        startActivityForResult(newMail,
            REQUEST_NEW_MAIL);
      }
    });

    list = (ListView) findViewById(R.id.list);
    // The adapter is given the field list itself; later reloads change only its contents.
    adapter = new MailThreadAdapter(this, data);
    list.setAdapter(adapter);

    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        // A position equal to the list size is skipped, so only rows backed by data are opened.
        if (position != data.size()) {
          MailThread item = data.get(position);

          // Tapping a state 1 thread does nothing. State 2 goes to the draft screen flagged for
          // resend, and state 0 opens the thread and marks it read. The row's unread badge is
          // hidden at once.
          if (item.getThread_state() != 1) {
            view.findViewById(R.id.sms_num).setVisibility(View.GONE);
            Intent intent = null;
            if (item.getThread_state() == 2) {
              intent = new Intent(MailThreadListActivity.this,
                  MailDraftActivity.class);
              intent.putExtra("mail_resend",
                  true);
              intent.putExtra("mail_thread_object",
                  item);
            }
            else if (item.getThread_state() == 0) {
              intent = new Intent(MailThreadListActivity.this,
                  MailThreadActivity.class);
              intent.putExtra("mail_thread_object",
                  item);
              markThreadRead(item);
            }
            startActivity(intent);
          }
        }
      }
    });
    list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View arg1,
          int position, long arg3) {
        // Same guard as the tap handler: a position equal to the list size gets no dialog.
        if (position != data.size()) {
          final MailThread thread = data.get(position);
          CommonUtils.showConfirmDialog(MailThreadListActivity.this, thread.getSubject(),
              getString(R.string.mx_ask_delete_mail_thread),
              new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                  // 如果选择的是未读邮件，先将此邮件标为已读
                  if (thread.getThread_state() == 0) markThreadRead(thread);

                  // Deletes the thread, then rebuilds the mailbox conversation from the same
                  // user's newest remaining thread, so its preview no longer shows the removed
                  // one. With none left, the placeholder text is saved instead.
                  ConversationStore convStore = ConversationStore
                      .getInstance(MailThreadListActivity.this);
                  convStore.deleteMailThread(thread.getId());
                  MailThread newestMailThread = convStore
                      .queryNewestMailThread(thread.getCurrent_user_id());
                  convStore.saveConversation(
                      createMailBoxConversation(MailThreadListActivity.this,
                          thread.getCurrent_user_id(), newestMailThread),
                      false);
                  refreshThreadList();
                  CommonUtils.notifyConversationChanged(MailThreadListActivity.this);
                }
              }, null, true);
        }
        // Always consumes the long press, even on a skipped position, so the item click does not
        // also fire.
        return true;
      }
    });

    // Any sender of this action makes the list reload while the activity exists; the receiver is
    // removed in onDestroy.
    IntentFilter actionFilter = new IntentFilter();
    actionFilter
        .addAction("com.welbefen.action.mailthread.list.refresh");
    refreshBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction()
            .equals("com.welbefen.action.mailthread.list.refresh")) {
          refreshThreadList();
        }
      }
    };
    registerReceiver(refreshBroadcastReceiver, actionFilter);
    // The flag is cleared before the initial load, so the onResume that follows does not reload a
    // second time.
    CommonUtils.clearMailListRefreshFlag(this);
    refreshThreadList();
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(refreshBroadcastReceiver);
    super.onDestroy();
  }

  /**
   * Back finishes the activity; other keys return false without reaching the superclass.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean onKeyDown = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        finishWithAnim();
        onKeyDown = true;
        break;
    }
    return onKeyDown;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads only when other code has set the refresh flag, then clears it so the next resume
    // skips the reload.
    if (CommonUtils.needsMailListRefresh(this)) {
      refreshThreadList();
      CommonUtils.clearMailListRefreshFlag(this);
    }
  }
}
