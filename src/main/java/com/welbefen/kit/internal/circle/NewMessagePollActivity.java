/*
 * Builds a poll message on the shared new-message screen by inflating a poll form into the
 * inherited plugin container and collecting a theme, a list of options and a deadline. Options
 * live in the options list. Adding or editing one opens NewMessagePollItemActivity for a result,
 * and each returned result rebuilds every option row through renderOptions. commit validates the
 * form and then calls uploadAttachments(false). appendUploadedFileUris receives the file URIs,
 * turns the options into names, picks the target group and calls createPollMessage with the
 * deadline timestamp.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateTimePickerDialog;
import com.welbefen.kit.DateTimeSelectListener;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMessagePollActivity extends NewMessageActivity {

    private EditText themeInput;
    private LinearLayout optionContainer;
    private RelativeLayout addOptionButton;
    /**
     * Poll choices in display order. Row numbers and the index handed to the item editor are
     * positions in this list, so edits must keep the order.
     */
    private List<WBVoteOptionPO> options = new ArrayList<WBVoteOptionPO>();

    /**
     * deadlineDate is the picker's date string, shown as-is and parsed again by isDeadlineValid.
     * deadlineTime is the timestamp derived from it that is sent to the server. Both stay null
     * until a date is picked.
     */
    private String deadlineTime, deadlineDate;
    private TextView deadlineText;

    /**
     * Request codes that tell onActivityResult whether the returned option is new or replaces an
     * existing one.
     */
    private static final int REQUEST_ADD_POLL_ITEM = 19991;
    private static final int REQUEST_EDIT_POLL_ITEM = 19992;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleName.setText(title);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText(R.string.mx_send);
        // 初始化投票
        RelativeLayout content = (RelativeLayout) rootView.findViewById(R.id.plugin);
        View pollMessage = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_poll, null);
        content.addView(pollMessage);
        optionContainer = (LinearLayout) pollMessage.findViewById(R.id.poll_layout);
        // 获取投票题目
        themeInput = (EditText) pollMessage.findViewById(R.id.poll_theme);
        // add option button
        addOptionButton = (RelativeLayout) pollMessage.findViewById(R.id.click_add);
        // No extras are passed, so the item editor creates a fresh option, and its result arrives
        // in the REQUEST_ADD_POLL_ITEM branch.
        addOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pollItem = new Intent(NewMessagePollActivity.this, NewMessagePollItemActivity.class);
                startActivityForResult(pollItem, REQUEST_ADD_POLL_ITEM);
            }
        });
        // deadline
        RelativeLayout deadline = (RelativeLayout) pollMessage.findViewById(R.id.poll_confirm_item);
        deadlineText = (TextView) deadline.findViewById(R.id.poll_confirm);
        deadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current deadlineDate, which is null before the first pick, is passed as the
                // picker's starting value.
                DateTimePickerDialog timeDiv = new DateTimePickerDialog(NewMessagePollActivity.this,
                        R.style.mx_common_dialog, "请选择截止日期", deadlineDate, false, new DateTimeSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        deadlineDate = date;
                        deadlineText.setText(deadlineDate);
                        // The deadline is the last second of the chosen day: a picked date D is
                        // converted as "D 23:59:59", so the poll stays open through that whole
                        // day. The pattern must match the picker's date format.
                        deadlineTime = DateFormatUtils.convertToTimestamp("yyyy年M月d日 HH:mm:ss", date
                                + " 23:59:59");
                    }
                });
                timeDiv.show();
            }
        });
        bottomBar.refreshState();
    }

    @Override
    public void appendUploadedFileUris(ArrayList<String> fileUris) {
        super.appendUploadedFileUris(fileUris);
        // Only option names are sent. Other fields of each WBVoteOptionPO are not part of the
        // request.
        ArrayList<String> op = new ArrayList<String>();
        for (WBVoteOptionPO po : options) {
            op.add(po.getName());
        }

        UserAccount account = AccountManager.getInstance().getCurrentUser();
        String theme = themeInput.getText().toString();
        // 群组标识
        int groupId;
        // Uses selectedGroupId when no contact selection is needed or no group object was chosen;
        // otherwise the chosen group's own id wins.
        if (!needSendContact || selectedGroup == null) {
            groupId = selectedGroupId;
        } else {
            groupId = selectedGroup.getId();
        }
        ApiCallback apiCallback = new ApiCallback(this, true, "提示",
                "正在处理") {

            @Override
            public void failure(MXError error) {
                super.failure(error);
            }

            @Override
            public void success(Object result) {
                CommonUtils.showToastRes(NewMessagePollActivity.this, R.string.mx_message_create_complete_toast_poll, Toast.LENGTH_SHORT);
                saveLastSelectedGroup();
                Intent intent = new Intent();
                // The result must be a list whose first element is the created message. It is
                // returned to the caller as the "messagePO" extra with RESULT_OK.
                Serializable m = (Serializable) ((ArrayList) result).get(0);
                intent.putExtra("messagePO", m);
                setResult(Activity.RESULT_OK, intent);
                finish();
                onCommitFinished();
            }
        };

        // The theme is sent untrimmed even though commit checked its trimmed length.
        helper.createPollMessage(groupId, account.getCurrentIdentity().getName(), theme, op, deadlineTime, fileUris, topicAttachments, apiCallback);
    }

    @Override
    public void commit() {
        // Checks run in order: non-blank theme, at least two options, a chosen deadline, then a
        // deadline not in the past. The first failure shows a toast and stops, and uploading
        // starts only when every check passes.
        String plr = themeInput.getText().toString();
        if (plr == null || plr.trim().length() == 0) {
            CommonUtils.showToast(NewMessagePollActivity.this, "请输入投票主题", Toast.LENGTH_SHORT);
        } else if (options.size() < 2) {
            CommonUtils.showToast(NewMessagePollActivity.this, "至少需要两个投票选项", Toast.LENGTH_SHORT);
        } else if (deadlineTime == null || deadlineTime.trim().length() == 0) {
            CommonUtils.showToast(NewMessagePollActivity.this, "必须选择截止日期", Toast.LENGTH_SHORT);
        } else {
            // 所选择截止日期不能早于今天
            if (isDeadlineValid()) {
                uploadAttachments(false);
            }
        }

    }

    /**
     * 所选择截止日期不能早于今天
     *
     * @return 用户选择的截止时间是否符合限制
     */
    private boolean isDeadlineValid() {
        // Compares the end of the chosen day with the current time, so picking today passes until
        // midnight. If parsing fails the flag stays true and the commit goes ahead.
        boolean flag = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");
        try {
            // 用户选择的截止时间
            Date deadline = sdf.parse(deadlineDate + " 23:59:59");
            // 当前时间
            Date today = new Date(System.currentTimeMillis());
            if (deadline.before(today)) {
                flag = false;
                CommonUtils.showToast(NewMessagePollActivity.this, "截止日期不能早于今天", Toast.LENGTH_SHORT);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void renderOptions(List<WBVoteOptionPO> pollOptions) {
        // Rebuilds all rows from scratch and numbers them from 1, so after a delete or edit every
        // label and captured index matches the list again.
        optionContainer.removeAllViews();

        for (int i = 0; i < pollOptions.size(); i++) {
            final WBVoteOptionPO option = pollOptions.get(i);
            final int index = i;
            // pos is the list the caller passed in, which is options in every call here, so
            // deleting through it changes the activity's own option list.
            final List<WBVoteOptionPO> pos = pollOptions;
            final View optionView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_poll_option_item, null);
            TextView pollItemContent = (TextView) optionView.findViewById(R.id.poll_option_item_content);
            pollItemContent.setText((i + 1) + "." + option.getName());
            // A long press asks for confirmation, then removes this option and redraws, which
            // renumbers the remaining rows.
            optionView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    Resources res = getResources();
                    CommonUtils.showConfirmDialog(NewMessagePollActivity.this,
                            res.getString(R.string.mx_system_tip), res.getString(R.string.mx_ask_delete_poll_option),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 删除投票选项
                                    pos.remove(option);
                                    optionContainer.removeView(optionView);
                                    // 重新渲染所有投票选项
                                    renderOptions(pos);
                                }
                            }, null, true);
                    return true;
                }
            });
            // A tap opens the editor with this option and its position, so the edited copy can
            // replace it at the same index.
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent pollItem = new Intent(NewMessagePollActivity.this, NewMessagePollItemActivity.class);
                    pollItem.putExtra("pollItemPO", option);
                    pollItem.putExtra("pollItemIndex", index);
                    startActivityForResult(pollItem, REQUEST_EDIT_POLL_ITEM);
                }
            });
            optionContainer.addView(optionView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_POLL_ITEM: {
                if (resultCode == RESULT_OK) {
                    WBVoteOptionPO pollItem = (WBVoteOptionPO) data.getSerializableExtra("pollItemPO");
                    // New options are appended, so they get the next number when redrawn.
                    options.add(pollItem);
                    // 重新渲染所有投票选项
                    renderOptions(options);
                }
                break;
            }
            case REQUEST_EDIT_POLL_ITEM: {
                if (resultCode == RESULT_OK) {
                    WBVoteOptionPO pollItem = (WBVoteOptionPO) data.getSerializableExtra("pollItemPO");
                    // Remove-then-insert at the same position replaces the option in place; for
                    // example, editing row "2." returns index 1 and options[1] is swapped without
                    // moving the other options.
                    int index = data.getIntExtra("pollItemIndex", 0);
                    options.remove(index);
                    options.add(index, pollItem);
                    // 重新渲染所有投票选项
                    renderOptions(options);
                }
                break;
            }
        }
    }
}
