/*
 * Turns the new-task form from NewMessageTaskActivity into an editor for an existing task message.
 * onCreate copies the task's title and check items into the inherited form state from the
 * MessagePO under MESSAGE_KEY, shows them, and hides the contact and bottom bars. commit submits
 * through submitTask(true). appendUploadedFileUris sends the task id, the current items and the
 * title to updateTask. On success it returns the message with its refreshed task and an UPDATE
 * operator as a RESULT_OK result.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskItemPO;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateMessageTaskActivity extends
        NewMessageTaskActivity {

    /**
     * Callers must put the MessagePO under this key, while the result Intent uses the literal
     * "message" key.
     */
    public static final String MESSAGE_KEY = "message_key";

    private MessagePO message;

    /**
     * The task attachment of the edited message; its id names the task that updateTask changes.
     */
    private WBTaskAttachmentPO taskVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message = (MessagePO) getIntent().getSerializableExtra(
                MESSAGE_KEY
        );

        if (message != null) {

            taskVO = message.getMessageItemPO().getTaskVO();
            titleName.setText(R.string.mx_edit_message_task);
            titleRightButton.setText(R.string.mx_modify);
            taskThemeEdit.setText(taskVO.getTitle());

            ArrayList<WBTaskItemPO> checkItems = taskVO.getCheck_items();

            // 按负责人 id 查找人员
            HashMap<String, WBPersonPO> pers = AccountManager.getInstance()
                    .getPersonMap();

            // Each existing check item is turned into the form's WBNewTaskItemPO, keeping its id,
            // checked state, content, due date and assignee, and is appended to the inherited
            // taskItems.
            for (WBTaskItemPO po : checkItems) {

                WBNewTaskItemPO item = new WBNewTaskItemPO();
                item.setChecked(po.isChecked());
                item.setTaskItemContent(po.getContent());
                // An assignee id that is not in the account's person map gives a null person,
                // since HashMap.get returns null for unknown keys.
                item.setPerson(pers.get(po.getAssignee_id()));
                item.setID(po.getId());
                item.setCompleteDate(po.getDue_date());
                taskItems.add(item);
            }

            showTaskItems(taskItems);
        }
        // Both bars are hidden whether or not a message was passed.
        sendContactView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void commit() {
        submitTask(true);
    }

    @Override
    public void appendUploadedFileUris(ArrayList<String> uploadedFileUris) {
        super.sendMessage(uploadedFileUris);

        int id = taskVO.getId();

        // This is the same live list the form edits, so items added or removed after loading are
        // included in the update.
        ArrayList<WBNewTaskItemPO> taskItems = this.taskItems;

        String title = taskThemeEdit.getText().toString();

        // No failure override is given, so errors get ApiCallback's default handling and the
        // activity stays open.
        helper.updateTask(
                id,
                taskItems,
                title,
                new ApiCallback(
                        this,
                        true,
                        "提示",
                        "正在处理"
                ) {

                    @Override
                    public void success(Object arg0) {
                        // The success payload is read as a list of task attachments, and only its
                        // first element replaces the message's task.
                        ArrayList<WBTaskAttachmentPO> arrayList = (ArrayList<WBTaskAttachmentPO>) arg0;
                        WBTaskAttachmentPO vo = arrayList.get(0);
                        message.getMessageItemPO().setTaskVO(vo);

                        Intent intent1 = new Intent();
                        intent1.putExtra(
                                "message",
                                message
                        );
                        // Unlike the activity editor, this result also carries an "operator" extra
                        // of MessageOperator.UPDATE alongside the message.
                        intent1.putExtra(
                                "operator",
                                MessageOperator.UPDATE
                        );
                        UpdateMessageTaskActivity.this.setResult(
                                Activity.RESULT_OK,
                                intent1
                        );

                        onAttachmentsReady();
                        finish();
                    }
                }
        );
    }
}
