/*
 * Shows a group chat the user can ask to join. It reads the chat id and an optional search result
 * from the launching intent, and fills the name, description and member count from that result. It
 * loads the QR code and head image from URLs built from the id, and sends a chat request for the
 * same id. Clicks open the QR code, the member list or the join-verification screen, each keyed by
 * the chat id. onCreate finds the views before filling data and attaching listeners, since both
 * later steps use them.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddGroupChatInfoActivity extends BaseActivity {

    private LinearLayout groupAllMemberLl;

    private RelativeLayout groupQRcodeLl;

    private ImageView group_QRcode_iv;

    private TextView groupNameTv;

    private ImageView groupHeadImg;

    private TextView groupIntroduceTv;

    private TextView groupMemberNum;

    private TextView headerBarLeftTv;

    private TextView headerBarTvTitle;

    private Button addGroupBtn;

    private String chatId;

    /**
     * Search result passed in by the caller; when it is absent, the name, description and count
     * stay as laid out.
     */
    private IcolleagueProtocol.ChatForSearch mChatEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        initView();
        initData();
        initListener();
    }

    private void initView() {

        headerBarLeftTv = findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = findViewById(R.id.header_bar_tv_title);

        groupQRcodeLl = findViewById(R.id.group_QRcode_ll);
        group_QRcode_iv = findViewById(R.id.group_QRcode_iv);
        groupAllMemberLl = findViewById(R.id.group_all_member_ll);
        groupNameTv = findViewById(R.id.group_name_tv);
        groupHeadImg = findViewById(R.id.group_head_img);
        groupIntroduceTv = findViewById(R.id.group_introduce_tv);
        groupMemberNum = findViewById(R.id.group_member_total_tv);
        addGroupBtn = findViewById(R.id.add_group_btn);


    }


    private void initData() {
        // The incoming extra key is "chatId", while the screens opened from here receive the id
        // under "CHAT_ID".
        chatId = getIntent().getStringExtra("chatId");
        mChatEntity = (IcolleagueProtocol.ChatForSearch) getIntent().getSerializableExtra("chatEntity");

        String url = ConfigUtil.getInst().getGroupQrcodeUrl(chatId);
        ImageLoader.getInstance().displayImage(url, group_QRcode_iv);
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarTvTitle.setText(R.string.message_colleague_info_title);
        // For example, a member size of 12 shows as "12 人".
        if (null != mChatEntity) {
            groupNameTv.setText(mChatEntity.getTitle());
            groupIntroduceTv.setText(mChatEntity.getDesc());
            groupMemberNum.setText(mChatEntity.getMemberSize() + " 人");
        }

        ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadChatHeadUrl(chatId),
                groupHeadImg);
        // The request is built for this chat id with 0 as its second argument and sent through the
        // client singleton; this class does not handle the response.
        IcolleagueProtocol.Message msg = GetChatRequestTool.buildGetChatRequestMessage(chatId, 0);
        IColleagueClient.getInstance().sendMessage(msg);
    }

    /**
     * All the listeners
     */
    private void initListener() {
        groupQRcodeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = ConfigUtil.getInst().getGroupQrcodeUrl(chatId);
                Intent intent = new Intent(AddGroupChatInfoActivity.this, QrCodeActivity.class);
                // The QR screen receives the same URL the thumbnail was loaded from, under
                // "image_urls".
                intent.putExtra("image_urls", url);
                startActivity(intent);
            }
        });

        addGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chat id the join click does nothing.
                if (TextUtils.isEmpty(chatId)) {
                    return;
                }
                Intent intent = new Intent(AddGroupChatInfoActivity.this, VerifyMsgActivity.class);
                intent.putExtra("CHAT_ID", chatId);
                startActivity(intent);
            }
        });
        groupAllMemberLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AddGroupChatInfoActivity.this, GroupMemberActivity.class);
                intent.putExtra("CHAT_ID", chatId);
                // The member screen is told that the room type is a colleague chat.
                intent.putExtra("ROOM_TYPE", ChatType.COLLEAGUE.toString());
                startActivity(intent);
            }
        });

        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears every view and data reference after the base class has finished destroying the
        // activity.
        groupAllMemberLl = null;
        groupQRcodeLl = null;
        group_QRcode_iv = null;
        groupNameTv = null;
        groupHeadImg = null;
        groupIntroduceTv = null;
        groupMemberNum = null;
        headerBarLeftTv = null;
        headerBarTvTitle = null;
        addGroupBtn = null;
        chatId = null;
        mChatEntity = null;
    }
}
