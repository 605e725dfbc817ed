/*
 * Shows a screen where the user types a verification message and sends it as a request for the
 * chat whose id arrives in the starting Intent under "CHAT_ID". onCreate reads that id, binds the
 * header and edit views, then wires the header buttons: the right one builds a request from the id
 * and the typed text, hands it to the shared client, shows a toast and closes, while the left one
 * only closes.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.request.AddGroupRequstTool;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.DialogUtil;

public class VerifyMsgActivity extends BaseActivity {

    private TextView headerBarLeftTv;
    private TextView headerBarTvTitle;
    private TextView headerBarRightTv;
    private EditText editText;
    private String chatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_msg);
        // getStringExtra returns null when the extra is absent, so chatId can reach addGroup as
        // null.
        chatId = getIntent().getStringExtra("CHAT_ID");
        findViews();
        initListener();
    }

    private void initListener() {
        headerBarRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, and an empty field is still sent as an empty
                // string.
                final IcolleagueProtocol.Message addMsg = AddGroupRequstTool.addGroup(chatId, editText.getText().toString());
                IColleagueClient.getInstance().sendMessage(addMsg);
                DialogUtil.showToast(VerifyMsgActivity.this, "已发送请求");
                // The screen closes as soon as the message is handed to the client; nothing here
                // waits for a reply.
                finish();
            }
        });

        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViews() {
        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        editText = (EditText) findViewById(R.id.verify_et);

        // Both header side buttons are made visible here, and the right one is relabelled as the
        // send action.
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarRightTv.setVisibility(View.VISIBLE);

        headerBarRightTv.setText("发送");
        headerBarTvTitle.setText("验证消息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headerBarLeftTv = null;
        headerBarTvTitle = null;
        headerBarRightTv = null;
        editText = null;
        chatId = null;
    }
}
