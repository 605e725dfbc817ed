/*
 * Reply composer screen. onCreate reads the reply target from intent extras, restores a
 * per-identity text draft into the editor, and wires the title buttons and the bottom bar's smiley
 * panel. The send button calls the inherited sendMessage(false), while the reply request itself is
 * sent from the appendUploadedFileUris override. On success that override returns the server
 * result to the caller, marks attachments done and clears the draft. The shouldSaveDraft flag ties
 * that success path to onPause, so a finishing screen does not write the text back as a draft.
 */
package com.welbefen.kit.internal.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.SmileyAdapter;
import com.welbefen.kit.PageAdapter;
import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.Attachment;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.im.ConversationSmiley;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.internal.common.view.ImageViewColumn;
import com.welbefen.kit.internal.common.view.NewMessageBottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the parent's callbacks for mentions, uploaded URIs and attachment progress, and keeps
 * the views in attachmentColumn in step with the parent's attachment list.
 */
public class MessageReplyActivity extends NewMessageBottomBarActivity {

    private TextView titleView;

    private ImageButton leftButton;

    private Button sendButton;

    private ConversationEditText editText;

    private ImageViewColumn attachmentColumn;

    /**
     * Id of the message being replied to, read from the "replied_to_id" extra and passed unchanged
     * to replyMessage.
     */
    private String repliedToId;

    private String taskItemId;

    /**
     * Passed to replyMessage, unlike replyToName, which only builds the editor hint.
     */
    private String replyToUser;

    private NewMessageBottomBar bottomBar;

    private CircleTopicApi replyManager;

    private String replyToName;

    private LinearLayout smileyLayout = null;

    private LinearLayout smileyPanel = null;// 表情面板

    private ViewPager smileyPager = null;// 表情翻，用来循环的添加该表情面板布局

    private LinearLayout smileyDots = null;// 原点布局

    /**
     * Index into smileyAdapters, always one less than the pager position, because pager position 0
     * is a blank placeholder page.
     */
    private int currentPage = 0;// 默认的当前表情翻页为0

    /**
     * Pager pages in order: a blank placeholder, one GridView per smiley page, then another blank
     * placeholder, so the size is the smiley page count plus two.
     */
    private List<View> pageViews = new ArrayList<View>();

    private List<SmileyAdapter> smileyAdapters = null;

    /**
     * One dot per entry in pageViews, sharing its indices, so the pager position can index this
     * list directly.
     */
    private List<ImageView> dotViews = null;

    private GroupPO sendGroup = null;

    /**
     * Reset to true on every resume and set false only after a successful reply, so onPause does
     * not save text from a reply that was already sent.
     */
    private boolean shouldSaveDraft = true;

    /**
     * Stays -1 when there is no current user or identity, and then drafts are neither loaded,
     * saved nor cleared.
     */
    private int identityId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_message_reply);

        UserAccount ua = AccountManager.getInstance().getCurrentUser();
        if (ua != null) {
            if (ua.getCurrentIdentity() != null) {
                identityId = ua.getCurrentIdentity().getId();
            }
        }

        Intent intent = getIntent();
        repliedToId = intent.getStringExtra("replied_to_id");
        // Only handed to the bottom bar; the reply request does not use it.
        sendGroup = (GroupPO) intent.getSerializableExtra("send_group_key");
        taskItemId = intent.getStringExtra("taskItemId");
        replyToName = intent.getStringExtra("reply_to_name");
        replyToUser = intent.getStringExtra("reply_to_user");

        replyManager = new CircleTopicApi();
        leftButton = (ImageButton) findViewById(R.id.title_left_button);
        sendButton = (Button) findViewById(R.id.title_right_button);
        titleView = (TextView) findViewById(R.id.title_name);

        leftButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.mx_reply);
        sendButton.setText(R.string.mx_send);
        bottomBar = (NewMessageBottomBar) findViewById(R.id.new_message_bottombar);
        bottomBar.setSendGroup(sendGroup);
        bottomBar.hideTopicButton();

        leftButton.setOnClickListener(titleClickListener);
        sendButton.setOnClickListener(titleClickListener);

        editText = (ConversationEditText) findViewById(R.id.text);

        // onPause saves the text as a plain string, so smileys come back as their text keys;
        // replaceSmileys turns those keys back into image spans before the text is appended.
        if (identityId != -1) {
            String content = CommonUtils.getReplyDraft(MessageReplyActivity.this, identityId);

            if (content != null && !"".equals(content)) {

                SpannableStringBuilder ss = new SpannableStringBuilder(content);
                ClipboardHelper clipboardHelper = ClipboardHelper.getInstance(MessageReplyActivity.this);
                ss = clipboardHelper.replaceSmileys(MessageReplyActivity.this, ss);

                editText.getEditableText().append(ss);

            }
        }

        // Tapping the editor closes the smiley panel, and the smiley button in setupSmileyButton
        // toggles it again.
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (smileyPanel != null) {
                    smileyPanel.setVisibility(View.GONE);
                }

            }
        });

        // With a null or empty name the layout's default hint is kept.
        if (replyToName != null && !"".equals(replyToName)) {
            editText.setHint("回复" + replyToName);
        }
        attachmentColumn = (ImageViewColumn) findViewById(R.id.attachement_file);

        // Must run after bottomBar and editText are assigned, because it looks up views inside
        // bottomBar and its listeners edit editText.
        setupSmileyButton();
    }

    /**
     * Built as a field initializer, so it already exists when onCreate attaches it to both title
     * buttons.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The confirmation is asked only when attachments are present; text alone leaves
            // without asking, and onPause keeps it as a draft.
            if (id == R.id.title_left_button) {
                if (attachmentColumn.getChildCount() > 0) {
                    CommonUtils.showConfirmDialog(MessageReplyActivity.this, "提示", "退出此次编辑？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MessageReplyActivity.this.finish();
                        }
                    }, null, true);
                } else {
                    MessageReplyActivity.this.finish();
                }

            } else if (id == R.id.title_right_button) {
                MessageReplyActivity.this.sendMessage(false);
            }
        }
    };

    /**
     * Inserts one mention per person at the cursor, then brings the keyboard back up.
     */
    @Override
    public void onPersonsSelected(List<WBPersonPO> persons) {
        int startSelection = editText.getSelectionStart();
        Editable text = editText.getEditableText();
        String value = "";
        for (WBPersonPO person : persons) {
            // For persons Ann and Bo the loop gives " @Ann @Bo", and the trailing space added next
            // makes " @Ann @Bo ".
            value = value + " @" + person.getName();
        }
        value = value + " ";

        // A cursor at the end (equal to the length) or a negative one falls through to append,
        // which places the text at the end.
        if (startSelection >= 0 && startSelection < text.length()) {
            text.insert(startSelection, value);
        } else {
            text.append(value);
        }

        // The keyboard is shown 200 ms later on the main looper, not at once.
        Handler mHandler = new Handler(getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        shouldSaveDraft = true;
        super.onResume();
    }

    /**
     * Rejects the reply only when the trimmed text and the file list are both empty; text alone or
     * files alone is sent. For example, "  " with no files shows the toast and returns before any
     * request.
     */
    @Override
    public void appendUploadedFileUris(ArrayList<String> fileUris) {
        super.appendUploadedFileUris(fileUris);
        String text = editText.getText().toString().trim();
        if (text.length() == 0 && (fileUris == null || fileUris.isEmpty())) {
            CommonUtils.showToast(MessageReplyActivity.this, "请输入发送内容", Toast.LENGTH_SHORT);

            return;
        }
        // The reply id, task item id and target user all come from the intent extras read in
        // onCreate.
        replyManager.replyMessage(text, fileUris, repliedToId, taskItemId, replyToUser, new ApiCallback(MessageReplyActivity.this,
                true, "提示", "正在处理") {
            @Override
            public void failure(MXError mxError) {
                super.failure(mxError);
            }

            @Override
            public void success(Object results) {
                CommonUtils.showToast(MessageReplyActivity.this, "回复成功", Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                // The results are cast to an ArrayList for the "reply" extra, so success assumes
                // the API returns a list.
                intent.putExtra("reply", (ArrayList) results);
                MessageReplyActivity.this.setResult(RESULT_OK, intent);

                MessageReplyActivity.this.onAttachmentsReady();
                // Cleared before finish so the onPause that follows does not save the sent text as
                // a new draft.
                shouldSaveDraft = false;

                if (identityId != -1) {
                    // mContext is inherited from the parent activity.
                    CommonUtils.clearReplyDraft(mContext, identityId);
                }

                finish();
            }
        });

    }

    /**
     * Sets every attachment's progress label to "OK"; each child is expected to be a
     * RelativeLayout holding an upload_progress TextView.
     */
    @Override
    public void onAttachmentsReady() {
        int offset = attachmentColumn.getChildCount();
        if (offset == 0) {
            return;
        }

        for (int i = 0; i < offset; i++) {
            RelativeLayout value = (RelativeLayout) attachmentColumn.getChildAt(i);
            if (value != null) {
                TextView text = (TextView) value.findViewById(R.id.upload_progress);
                text.setVisibility(TextView.VISIBLE);
                text.setText("OK");
            }
        }
        attachmentColumn.invalidate();
    }

    /**
     * The attachment's index in the parent's list is used as the child index in attachmentColumn,
     * so both must keep the same order.
     */
    @Override
    public void onAttachmentUploading(Attachment au) {
        // If the attachment is not in the list, indexOf gives -1, getChildAt(-1) returns null, and
        // nothing is updated.
        int index = getAttachments().indexOf(au);

        RelativeLayout value = (RelativeLayout) attachmentColumn.getChildAt(index);
        if (value != null) {
            TextView text = (TextView) value.findViewById(R.id.upload_progress);
            text.setVisibility(TextView.VISIBLE);
            // A progress of 42 shows "42%", and any value of 100 or more shows "OK".
            text.setText(au.getProgress() >= 100 ? "OK" : au.getProgress() + "%");

            text.invalidate();
        }
    }

    /**
     * Each add or remove pushes the new child count to the bottom bar so its attachment count
     * matches the column.
     */
    @Override
    public void onSelectedFile(View v) {
        attachmentColumn.addView(v);
        bottomBar.setAttachmentCount(attachmentColumn.getChildCount());
    }

    @Override
    public void onAttachmentRemoved(int index) {
        attachmentColumn.removeViewAt(index);
        bottomBar.setAttachmentCount(attachmentColumn.getChildCount());
    }

    @Override
    protected void onPause() {
        String content = editText.getText().toString().trim();

        // Runs on every pause while the flag is true, and an empty editor passes an empty string.
        if (identityId != -1 && shouldSaveDraft) {
            CommonUtils.saveReplyDraft(MessageReplyActivity.this, content, identityId);
        }
        super.onPause();
    }

    /**
     * Same rule as the title's back button: ask for confirmation only when attachments are
     * present.
     */
    @Override
    public void onBackPressed() {
        if (attachmentColumn.getChildCount() > 0) {
            CommonUtils.showConfirmDialog(this, "提示", "退出此次编辑？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Goes straight to the superclass's back handling; calling this class's
                    // onBackPressed would show the dialog again.
                    MessageReplyActivity.super.onBackPressed();
                }
            }, null, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the smiley entry in the bottom bar and makes its button hide the keyboard and then
     * toggle the smiley panel.
     */
    private void setupSmileyButton() {

        smileyLayout = (LinearLayout) bottomBar.findViewById(R.id.add_smiley_layout);
        setupSmileyPanel();
        ImageView smileyButton = (ImageView) bottomBar.findViewById(R.id.add_smiley);
        smileyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Handler mHandler = new Handler();
                // Posting the toggle runs it after the current click has been handled, after the
                // keyboard hide has been requested.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null == smileyPanel) {
                            return;
                        }
                        if (smileyPanel.getVisibility() == View.GONE) {
                            smileyPanel.setVisibility(View.VISIBLE);

                        } else {
                            smileyPanel.setVisibility(View.GONE);

                        }
                    }
                });

            }
        });
        smileyLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the smiley pager. With 3 smiley pages, pageViews holds 5 views [blank, grid 0, grid
     * 1, grid 2, blank], dots 0 and 4 are hidden, and the pager starts at position 1 with
     * currentPage 0.
     */
    private void setupSmileyPanel() {
        // 获取相应的控件
        smileyPanel = (LinearLayout) this.findViewById(R.id.message_smiley_panel);
        smileyPager = (ViewPager) this.findViewById(R.id.smiley_panel_flipper);
        smileyDots = (LinearLayout) this.findViewById(R.id.smiley_panel_dot);

        // 开始向Vpager中添加要显示的View视图
        View a = new View(this);
        a.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(a); // 添加一个空View用来占位

        // Each inner list becomes one grid page, in list order.
        List<List<ConversationSmiley>> smilies = ClipboardHelper
                .getInstance(this).smileyPages;

        smileyAdapters = new ArrayList<SmileyAdapter>();
        for (int i = 0; i < smilies.size(); i++) {
            GridView view = new GridView(this);
            SmileyAdapter adapter = new SmileyAdapter(this, smilies.get(i));
            view.setAdapter(adapter);
            smileyAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 获取到表情对象
                    ConversationSmiley smiley = (ConversationSmiley) smileyAdapters.get(currentPage).getItem(position);

                    // Both branches edit the text at the cursor position.
                    int selection = editText.getSelectionStart();
                    // The delete item is recognised by its image resource, not by its key.
                    if (smiley.getImageID() == R.drawable.mx_del_btn) {
                        String text = editText.getText().toString();

                        if (selection > 0) {

                            // If lastSmileyStart returns an index, the range from it to the cursor
                            // is removed at once; for a cursor at 10 and a result of 6, characters
                            // 6 to 9 go. With -1 only the one character before the cursor is
                            // removed.
                            int index = ClipboardHelper.getInstance(MessageReplyActivity.this).lastSmileyStart(text.substring(0, selection));

                            if (index != -1) {
                                editText.getText().delete(index, selection);
                            } else {
                                editText.getText().delete(selection - 1, selection);
                            }
                        }
                    } else {
                        // Items with an empty key insert nothing.
                        if (!TextUtils.isEmpty(smiley.getKey())) {

                            SpannableString ss = ClipboardHelper.getInstance(MessageReplyActivity.this).createSmileySpan(
                                    MessageReplyActivity.this, smiley.getImageID(), smiley.getKey());
                            editText.getText().insert(selection, ss);
                        }
                    }
                }
            });
            // Seven columns per row; the spacing and padding values are raw pixels.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        View b = new View(this);
        b.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(b); // 添加一个空View用来占位
        // 添加小圆点的视图
        dotViews = new ArrayList<ImageView>();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dotView = new ImageView(this);
            dotView.setBackgroundResource(R.drawable.mx_d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            smileyDots.addView(dotView, layoutParams);
            // The first and last dots belong to the blank placeholder pages and stay hidden.
            if (i == 0 || i == pageViews.size() - 1) {
                dotView.setVisibility(View.GONE);
            }
            // Dot 1 starts selected to match setCurrentItem(1) below.
            if (i == 1) {
                dotView.setBackgroundResource(R.drawable.mx_d2);
            }
            dotViews.add(dotView);
        }

        PageAdapter adapter = new PageAdapter(pageViews);
        smileyPager.setAdapter(adapter);
        smileyPager.setCurrentItem(1);
        currentPage = 0;
        smileyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // With 5 pages, selecting position 3 gives currentPage 2, which picks the adapter
                // of smiley page 2.
                currentPage = arg0 - 1;
                updateDots(arg0); // 更新小圆点的状态

                // 为了循环滑动
                if (arg0 == dotViews.size() - 1 || arg0 == 0) {
                    // Reaching a placeholder sends the pager back to the nearest real page. With 5
                    // pages, landing on 4 jumps to 3 and landing on 0 jumps to 1, so the user
                    // stops at the first or last real page.
                    if (arg0 == 0) {
                        smileyPager.setCurrentItem(arg0 + 1); // 第二屏 会再次实现该回调方法实现跳转.
                        dotViews.get(1).setBackgroundResource(R.drawable.mx_d2);
                    } else {
                        smileyPager.setCurrentItem(arg0 - 1); // 倒数第二屏 会再此实现该回调方法实现跳转.
                        dotViews.get(arg0 - 1).setBackgroundResource(R.drawable.mx_d2);
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 更新小圆点的状态
     */
    private void updateDots(int selectItems) {
        // Starts at 1 because dot 0 is a hidden placeholder. For selectItems 2 only dot 2 gets
        // mx_d2, and every other dot from 1 onward gets mx_d1.
        for (int i = 1; i < dotViews.size(); i++) {
            if (selectItems == i) {
                dotViews.get(i).setBackgroundResource(R.drawable.mx_d2);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.mx_d1);
            }
        }
    }
}
