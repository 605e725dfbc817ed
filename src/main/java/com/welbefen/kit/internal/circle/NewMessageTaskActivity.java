/*
 * Turns the inherited message composer into a task-message composer: a theme typed into an
 * EditText plus an ordered list of task items. Items are added or edited in
 * NewMessageTaskItemActivity, which is started for a result under one of two request codes. Each
 * result updates taskItems, and showTaskItems then rebuilds every row from that list. Sending runs
 * commit, then submitTask, which checks the theme and calls the inherited uploadAttachments. When
 * onUploadFinished receives the attachment ids, it asks helper to create the task message and
 * hands the first created message back to the caller.
 */
package com.welbefen.kit.internal.circle;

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
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;

import java.io.Serializable;
import java.util.ArrayList;

public class NewMessageTaskActivity extends NewMessageActivity {
    /**
     * These request codes tell add results from edit results in onActivityResult; the item editor
     * returns "taskItemPO" in both cases and "taskItemIndex" only when editing.
     */
    private static final int REQUEST_ADD_ITEM = 20001;
    private static final int REQUEST_EDIT_ITEM = 20002;

    RelativeLayout addTaskButton;
    LinearLayout optionsLayout;
    EditText taskThemeEdit;

    /**
     * List order is display order: an item's position is the number shown on its row minus one,
     * and is the index passed to the editor.
     */
    ArrayList<WBNewTaskItemPO> taskItems = new ArrayList<>();

    /**
     * Calls the parent's onUploadFinished directly, because this class overrides that method and
     * would otherwise hide it.
     */
    public void sendMessage(ArrayList<String> topicAttachmentIds) {
        super.onUploadFinished(topicAttachmentIds);
    }

    @Override
    public void onUploadFinished(final ArrayList<String> topicAttachmentIds) {
        sendMessage(topicAttachmentIds);

        // Uses the picked group's id when contact sending is on and a group is selected; otherwise
        // it falls back to selectedGroupId.
        String title = taskThemeEdit.getText().toString();
        int groupId;
        if (needSendContact && selectedGroup != null) {
            groupId = selectedGroup.getId();
        } else {
            groupId = selectedGroupId;
        }
        helper.createTaskMessage(groupId, title, taskItems, topicAttachmentIds, topicAttachments,
                new ApiCallback(NewMessageTaskActivity.this, true, "提示", "正在处理") {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object newMessages) {
                        CommonUtils.showResourceToast(NewMessageTaskActivity.this, R.string.mx_message_create_complete_toast_task, Toast.LENGTH_SHORT);
                        saveLastSelectedGroup();
                        Intent data = new Intent();
                        // The result is cast to a list and only its first element is returned
                        // under "messagePO", so the list must hold at least one message.
                        data.putExtra("messagePO", (Serializable) ((ArrayList) newMessages).get(0));
                        setResult(RESULT_OK, data);
                        NewMessageTaskActivity.this.finish();
                        NewMessageTaskActivity.this.onSendComplete();
                    }
                });
    }

    protected void submitTask(boolean isActivityPaused) {

        String title = taskThemeEdit.getText().toString();
        // A theme of only whitespace counts as empty: only a toast is shown and nothing is
        // uploaded or sent.
        if (title == null || title.trim().length() == 0) {
            CommonUtils.showTextToast(NewMessageTaskActivity.this, "请输入任务主题", Toast.LENGTH_SHORT);


        } else {
            uploadAttachments(isActivityPaused);
        }

    }

    @Override
    public void commit() {
        // A direct commit is always submitted as not paused.
        submitTask(false);

    }

    public void showTaskItems(final ArrayList<WBNewTaskItemPO> taskItems) {

        // Clearing first lets each call rebuild the whole list without leaving duplicate rows.
        optionsLayout.removeAllViews();

        for (int i = 0; i < taskItems.size(); i++) {

            final WBNewTaskItemPO taskItem = taskItems.get(i);

            final View optionView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_task_option_item, null);
            TextView optionContent = (TextView) optionView.findViewById(R.id.task_option_item_content);
            final TextView optionDirector = (TextView) optionView.findViewById(R.id.director);
            TextView optionDate = (TextView) optionView.findViewById(R.id.completed_date);

            // Evaluation runs left to right, so i + 1 is added as numbers before the string is
            // joined: i = 0 with content "Buy" gives "1.Buy".
            optionContent.setText(i + 1 + "." + taskItem.getTaskItemContent());

            // A null or empty date leaves the row's date text as the layout default; otherwise
            // only month and day are shown.
            if(taskItem.getCompleteDate()!=null && !"".equals(taskItem.getCompleteDate())) {
                optionDate.setText(DateFormatUtils.formatDateString(taskItem.getCompleteDate(), "M-d"));
            }

            if (taskItem.getPerson() != null) {
                optionDirector.setText(taskItem.getPerson().getName());
            }

            optionView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    Resources resources = getResources();
                    CommonUtils.showConfirmDialog(NewMessageTaskActivity.this, resources.getString(R.string.mx_system_tip), resources
                                    .getString(R.string.mx_ask_delete_task_option),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the item by object equality, then rebuilds so the
                                    // remaining rows are renumbered and their captured indexes
                                    // match the list again.
                                    taskItems.remove(taskItem);
                                    optionsLayout.removeView(optionView);
                                    showTaskItems(taskItems);
                                    dialog.dismiss();
                                }
                            }, null, true);

                    return true;
                }
            });

            // This copy of i is captured for the click handler; it stays valid until the next
            // rebuild, and every change to the list triggers one.
            final int itemIndex = i;

            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewMessageTaskActivity.this, NewMessageTaskItemActivity.class);
                    intent.putExtra("taskItemPO", taskItem);
                    intent.putExtra("taskItemIndex", itemIndex);
                    startActivityForResult(intent, REQUEST_EDIT_ITEM);
                }
            });

            optionsLayout.addView(optionView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ADD_ITEM:
                if (resultCode == RESULT_OK) {
                    WBNewTaskItemPO taskItemPO = (WBNewTaskItemPO) data.getSerializableExtra("taskItemPO");
                    // A new item is appended, so it becomes the last numbered row.
                    taskItems.add(taskItemPO);
                    showTaskItems(taskItems);
                }
                break;
            case REQUEST_EDIT_ITEM:
                if (resultCode == RESULT_OK) {
                    WBNewTaskItemPO taskItemPO = (WBNewTaskItemPO) data.getSerializableExtra("taskItemPO");
                    // Removing and then inserting at the same index keeps the order; the index
                    // defaults to 0 when the extra is missing.
                    int index = data.getIntExtra("taskItemIndex", 0);
                    taskItems.remove(index);
                    taskItems.add(index, taskItemPO);
                    showTaskItems(taskItems);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleName.setText(title);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText(R.string.mx_send);

        RelativeLayout pluginLayout = (RelativeLayout) rootView.findViewById(R.id.plugin);

        // The task section is inflated into the plugin container, so its views must be looked up
        // in subTaskView.
        View subTaskView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_task, null);

        pluginLayout.addView(subTaskView);

        taskThemeEdit = (EditText) subTaskView.findViewById(R.id.task_theme);

        optionsLayout = (LinearLayout) subTaskView.findViewById(R.id.options_layout);

        addTaskButton = (RelativeLayout) subTaskView.findViewById(R.id.click_add);

        // The editor is started with no extras, so it creates a new item rather than editing one.
        addTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewMessageTaskActivity.this, NewMessageTaskItemActivity.class);
                startActivityForResult(intent, REQUEST_ADD_ITEM);
            }
        });

        bottomBar.init();

    }
}
