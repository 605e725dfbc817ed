/*
 * Hosts a ChoseMemberFragment in choosing mode and turns the chosen chat target into either a
 * result for the caller or a sent message. The caller's extras are read once in initData and kept
 * in fields, and addItem uses them when a target arrives, either directly or through
 * onActivityResult for request code 12. Mode 37 sends an extended message through the message
 * controller, while every other mode returns CHATID, CHATTYPE, attachId and content with
 * RESULT_OK; both paths finish the screen.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ChoseMemberFragment;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ContactType;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * @Description 聊天名片转发
 */
public class TransmitContactsActivity extends BaseActivity implements View.OnClickListener{
    private TextView          headerBarTvTitle;
    private ChoseMemberFragment myContactsFragment;
    /**
     * Mode from the caller, 0 when absent; 37 and 38 select the choice title, and 37 also makes
     * addItem send a message instead of returning a result.
     */
    private int mode;
    private String attachId;
    private String content;
    private String warnText;
    private String warnErrorText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit_contact);

        findViews();
        initData();
    }

    private void initData() {
        mode = getIntent().getIntExtra("Mode", 0);
        attachId = getIntent().getStringExtra("attachId");
        content = getIntent().getStringExtra("content");
        warnText = getIntent().getStringExtra("warnText");
        warnErrorText = getIntent().getStringExtra("warnErrorText");
        if (mode == 37||mode == 38) {
            headerBarTvTitle.setText(R.string.contacts_choice_title);
        } else {
            headerBarTvTitle.setText(R.string.contacts_transmit_title);
        }

        myContactsFragment = new ChoseMemberFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the same Mode, with IS_CHOOSE set to true.
        bundle.putInt("Mode", mode);
        bundle.putBoolean("IS_CHOOSE", true);
        myContactsFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        if (null != fm && null != myContactsFragment) {
            FragmentTransaction ft = fm.beginTransaction();
            // replace puts the fragment into the frame, removing any fragment already there.
            ft.replace(R.id.main_frame_content, myContactsFragment);
            ft.commit();
        }
    }

    private void findViews() {
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarTvTitle.setVisibility(View.VISIBLE);

        findViewById(R.id.header_bar_tv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.header_bar_tv_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * 获取用户选择的某个联系人或者某个group传回的数据值
     * @param userId 聊天对象id
     * @param userName 聊天对象名称
     * @param chatType 聊天类型
     */
    public void addItem(String userId, String userName, int chatType) {//用户选择的索要发送的聊天对象的 信息
        // For every mode except 37, the chosen target goes back to the caller together with the
        // attachment id and content received at launch.
        if (mode != 37) {
            Intent intent = new Intent();
            intent.putExtra("CHATID", userId);
            intent.putExtra("CHATTYPE", chatType);

            intent.putExtra("attachId", attachId);
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
        } else {
            // In mode 37 the message is sent from here; if there is no message controller, nothing
            // is sent, but the screen still finishes.
            if(ICContext.getInstance().getMessageController() != null) {//发送扩展消息
                ICContext.getInstance().getMessageController().sendExpandMsg(chatType, userId, content, warnText, warnErrorText, this);
            }
        }

        finish();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 expects a ContactVo under "choseNum", the key SearchContactsActivity
        // uses in mode 35; the result code is not checked, and the pick is passed on as a
        // COMMON_USE contact. Missing data or a missing contact returns without finishing.
        if (requestCode == 12) {
            if (null == data) {
                return;
            }
            ContactVo contactVo = (ContactVo) data.getSerializableExtra("choseNum");
            if (null != contactVo) {
                addItem(contactVo.getContactId(), contactVo.getContactName(), ContactType.COMMON_USE.getVal());
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        warnErrorText = null;
        warnText = null;
        content = null;
        headerBarTvTitle = null;
        attachId = null;
        myContactsFragment = null;
    }
}
