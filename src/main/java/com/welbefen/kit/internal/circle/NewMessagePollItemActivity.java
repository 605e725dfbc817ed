/*
 * Edits one poll option and returns it to the caller. With a "pollItemPO" extra it pre-fills that
 * option and returns it renamed together with its "pollItemIndex". Without the extra it returns a
 * new option. Back finishes without setting a result, and blank input shows a toast and keeps the
 * screen open.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

public class NewMessagePollItemActivity extends BaseActivity {

    private ImageButton backButton;
    private Button confirmButton;
    private TextView titleText;
    private EditText optionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_new_message_poll_item);

        backButton = (ImageButton) findViewById(R.id.title_left_button);
        confirmButton = (Button) findViewById(R.id.title_right_button);
        titleText = (TextView) findViewById(R.id.title_name);

        backButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.mx_ok);
        titleText.setText(R.string.mx_new_single_poll_item);

        optionEdit = (EditText) findViewById(R.id.poll_item_content);

        final WBVoteOptionPO poll = (WBVoteOptionPO) getIntent().getSerializableExtra("pollItemPO");
        // Defaults to 0 when absent; the value is only echoed back in edit mode.
        final int index = getIntent().getIntExtra("pollItemIndex", 0);
        if (poll != null) {
            optionEdit.setText(poll.getName());
            // Places the cursor after the pre-filled text so typing continues at the end.
            optionEdit.setSelection(poll.getName().length());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String option = optionEdit.getText().toString();
                // 输入有效性检查
                if (option == null || option.trim().length() == 0) {
                    // Toast Tip
                    CommonUtils.showToast(NewMessagePollItemActivity.this, "请输入投票项", Toast.LENGTH_SHORT);
                    return;
                }
                Intent data = new Intent();
                // Edit mode renames the received option and returns the index, so the caller can
                // replace the entry at that position.
                if (poll != null) {
                    poll.setName(option);
                    data.putExtra("pollItemPO", poll);
                    data.putExtra("pollItemIndex", index);
                } else {
                    WBVoteOptionPO pollItem = new WBVoteOptionPO();
                    // A new option starts with index 1, no users and a zero user count. The poll
                    // screen later sends only its name.
                    pollItem.setIndex(1);
                    pollItem.setName(option);
                    pollItem.setUsers(null);
                    pollItem.setUsers_count(0);
                    data.putExtra("pollItemPO", pollItem);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
