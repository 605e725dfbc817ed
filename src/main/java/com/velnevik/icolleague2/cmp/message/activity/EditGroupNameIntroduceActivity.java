/*
 * Lets the user edit one text field of a group chat, either its name or its introduction as chosen
 * by the MODEL extra, with the text capped at 40 characters and a live counter. On save, the
 * trimmed text goes into the result Intent and into a ModifyChat request. While a group is being
 * created the screen just returns; otherwise it sends the request and waits behind a progress
 * dialog. The activity registers for ModifyChat responses in onCreate and unregisters in
 * onDestroy, and receive passes each response to the handler, which closes the screen on success
 * or shows the server's error.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.ChatRoomDetailRequestTool;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.DialogUtil;

public class EditGroupNameIntroduceActivity extends BaseActivity implements IMessageObserver {

	public static final String MODEL = "MODEL_TYPE"; //区分标识

    public static final int EDIT_GROUP_NAME_MODEL = 0;

    public static final int EDIT_GROUP_INTRODUCE_MODEL = 1;

    private Button saveGroupNameBtn;
	private EditText groupNameEt;
    private TextView headerBarLeftTv;
    private TextView headerBarTvTitle;
    /**
     * Holds EDIT_GROUP_NAME_MODEL or EDIT_GROUP_INTRODUCE_MODEL; any other value leaves the title,
     * text and hint unset and puts no extra into the result.
     */
    private int currentModel;
    /**
     * Request body built by onComplete from the entered text and sent later in the same call.
     */
    private IcolleagueProtocol.ModifyChat modifyChat;
    /**
     * Starting text from the CONTENT extra, shown in the field in either mode; a null value leaves
     * the field empty.
     */
    private String content;
    private TextView mTextLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_group_name);
        // Only ModifyChat responses are delivered to receive, and this registration is undone in
        // onDestroy.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.ModifyChat_Response);
		// Falls back to the name mode when the caller passes no MODEL extra.
		currentModel = getIntent().getIntExtra(MODEL,EDIT_GROUP_NAME_MODEL);
		content = getIntent().getStringExtra("CONTENT");
		content = getIntent().getExtras().getString("CONTENT");
		findViews();
        // findViews must run first because both of the next calls use the views. The listeners are
        // attached before initHeaderBar calls setText(content), so the counter shows the starting
        // length and any starting text over 40 characters is cut.
        initListener();
        initHeaderBar();
	}

	private void findViews() {
		groupNameEt = (EditText) findViewById(R.id.group_name_et);
		mTextLength = (TextView) findViewById(R.id.textLenth);
		saveGroupNameBtn = (Button) findViewById(R.id.save_group_name_btn);
        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
	}
	
	private void initHeaderBar(){
        headerBarLeftTv.setVisibility(View.VISIBLE);
        Drawable left = getResources().getDrawable(R.drawable.header_ibtn_back);
        // setCompoundDrawables draws nothing unless the bounds are set, so the drawable's own
        // minimum size is used here.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        headerBarLeftTv.setCompoundDrawables(left,null,null,null);

        if(currentModel == EDIT_GROUP_NAME_MODEL){
            headerBarTvTitle.setText(R.string.message_group_title);
            groupNameEt.setText(content);
            groupNameEt.setHint("请输入名称");
        }
        if(currentModel == EDIT_GROUP_INTRODUCE_MODEL){
            headerBarTvTitle.setText(R.string.message_group_introduce_title);
            groupNameEt.setText(content);
            groupNameEt.setHint("请输入介绍");
        }
	}
	
	private void initListener(){
        saveGroupNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });

        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // of Done still runs after onComplete.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    onComplete();
                }
                return false;
            }
        });

        groupNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measures the whole field instead of the changed span, so pasted text is counted
                // in full.
                String temp = groupNameEt.getText().toString();
                int length = temp.length();
                // Text over 40 characters is cut back to the first 40. That setText fires this
                // listener again with length 40, which then updates the counter; pasting 45
                // characters, for example, ends with "40/40".
                if(length >40 ){
                    groupNameEt.setText(temp.substring(0,40));
                }else{
                    mTextLength.setText(length+"/40");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

	private void onComplete(){
		// The trimmed text is both checked and saved, so input made only of spaces counts as empty
		// and leading or trailing spaces are dropped.
		String groupNameStr = groupNameEt.getText().toString().trim();
		if (TextUtils.isEmpty(groupNameStr)) {
			if(currentModel == EDIT_GROUP_NAME_MODEL){
                Toast.makeText(EditGroupNameIntroduceActivity.this, "请输入名称", Toast.LENGTH_SHORT).show();
            }
            if(currentModel == EDIT_GROUP_INTRODUCE_MODEL){
                Toast.makeText(EditGroupNameIntroduceActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
			return;
		}else{
			Intent intent = new Intent();
			if(currentModel == EDIT_GROUP_NAME_MODEL){
                intent.putExtra("GROUP_NAME",groupNameStr);
                setResult(EDIT_GROUP_NAME_MODEL,intent);
                // This call replaces the result code set just above, so the caller receives
                // RESULT_OK with the GROUP_NAME extra.
                setResult(RESULT_OK,intent);
				modifyChat = ChatRoomDetailRequestTool.titleBuilder(groupNameStr);
			}
			if(currentModel == EDIT_GROUP_INTRODUCE_MODEL){
                intent.putExtra("GROUP_INTRODUCE",groupNameStr);
                setResult(EDIT_GROUP_INTRODUCE_MODEL,intent);
                // As in the name branch, the caller receives RESULT_OK, here with the
                // GROUP_INTRODUCE extra.
                setResult(RESULT_OK,intent);
				modifyChat = ChatRoomDetailRequestTool.descBuilder(groupNameStr);
			}
            if(CreateGroupChatActivity.IS_CREATE){//新建时，不更新群资料 直接返回
                finish();
            }else{
				// The target chat id comes from a static field on GroupChatInfoActivity, not from
				// this screen's Intent, so that field must hold the chat being edited.
				IcolleagueProtocol.Message reqMessage = ChatRoomDetailRequestTool.buildModifyReqMessage(GroupChatInfoActivity.chatId, modifyChat);
				NetWork.getInstance().sendMessage(reqMessage);
                // The dialog stays up until the handler gets the ModifyChat response or onDestroy
                // cancels it.
                DialogUtil.getInstance().showProgressDialog(this);
			}
		}
		
		
	}

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread, so handleMessage may touch views.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Messages posted by receive carry the protocol message in obj.
            IcolleagueProtocol.Message message = (IcolleagueProtocol.Message) msg.obj;
            IcolleagueProtocol.MSG type = message.getType();
            // Only ModifyChat responses are handled. On failure the screen stays open with
            // the entered text so the user can try again. The progress dialog is dismissed in both
            // cases.
            if (type.getNumber() == IcolleagueProtocol.MSG.ModifyChat_Response_VALUE) {
                IcolleagueProtocol.Response response = message.getResponse();
                boolean flag = response.getResultFlag();
                if (flag) {
                    finish();
                }else{
                    String errDesc = response.getErrorDescription();
                    DialogUtil.showCustomToast(EditGroupNameIntroduceActivity.this, "更新群资料出错:" + errDesc + "，请与管理员联系。", Gravity.CENTER);
                }
                DialogUtil.getInstance().cancelProgressDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels a dialog still shown by onComplete when the screen closes before the response
        // arrives. Removing the observer stops any further responses from reaching receive.
        DialogUtil.getInstance().cancelProgressDialog();
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.ModifyChat_Response);
        mTextLength = null;
        content = null;
        modifyChat = null;
        headerBarTvTitle = null;
        headerBarLeftTv = null;
        saveGroupNameBtn = null;
        groupNameEt = null;
        super.onDestroy();
    }

    @Override
    public void receive(IcolleagueProtocol.Message message) {
        // Moves handling off the caller's thread by posting the response to the handler instead of
        // processing it here.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }
}
