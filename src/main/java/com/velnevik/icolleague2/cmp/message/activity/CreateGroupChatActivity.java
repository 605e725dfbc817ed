/*
 * Lets the user fill in a new group chat's name, introduction, head picture, members and two
 * switches, then asks the server to create the chat. The edit screens, image picker, camera, crop
 * screen and contact picker are each started for a result, and onActivityResult copies what they
 * return into the labels and into filePath and contactList. The create button sends the request
 * and shows a progress dialog. The server's CreateChat response reaches receive(), which hands it
 * to MyHandler on the main thread. On success MyHandler uploads the chosen head image under the
 * new chat id, opens the chat and closes this screen.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.ChoseeMemberAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.util.UUIDBuilder;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.TaskResult;
import com.velnevik.icolleague2.utils.UploadHeadImg;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.view.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 创建同事群 Activity
 */

public class CreateGroupChatActivity extends BaseActivity implements IMessageObserver {

    /**
     * Request code for the multi-image picker. The camera, crop screen and contact picker use the
     * literal codes 6, 7 and 20 instead.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Also used as the request code for the name editor, so its result arrives in the case of the
     * same name.
     */
    protected static final int EDIT_GROUP_NAME = 0x0;
    /**
     * Also the request code for the introduction editor: 1 is passed to startActivityForResult and
     * matched by the case of the same name.
     */
    protected static final int EDIT_GROUP_INTRODUCE = 0x1;
    private LinearLayout groupNameLl;
    private LinearLayout groupHeadLl;
    private LinearLayout groupInviteLl;
    private LinearLayout groupIntroduceLl;
    private TextView groupNameTv;
    private ImageView groupHeadImg;
    private TextView groupIntroduceTv;
    private TextView groupMemberNum;
    private ToggleButton outerUserTogglebtn;
    private ToggleButton setTopTogglebtn;
    private Button createGroupBtn;
    private TextView headerBarLeftTv;
    private TextView headerBarTvTitle;
    /**
     * File name of the camera photo, built from the current time when the camera button is tapped.
     */
    private String picName;
    /**
     * Path of the cropped head image returned by the crop screen. It stays unset until a crop is
     * saved, and uploadImg does nothing while it is empty.
     */
    private String filePath;

    private HorizontalListView horizontalListView;
    private ChoseeMemberAdapter memberAdapter;
    /**
     * Members returned by the contact picker. It is null until a picker result arrives, and it is
     * sent as is with the create request.
     */
    private ArrayList<ContactVo> contactList;

    /**
     * Created during construction on the main thread, so messages posted from receive() are
     * handled on the main thread.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Static, so one value is shared by all instances and keeps whatever the most recent launching
     * intent supplied.
     */
    public static boolean IS_CREATE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // Registers for CreateChat responses before any request can be sent. onDestroy removes the
        // same registration.
        MessageSubject.getInstance().addObserver(this,
                IcolleagueProtocol.MSG.CreateChat_Response);

        // The views must be looked up before the adapter and listeners are attached to them.
        findViews();
        initData();
        initListener();
        initHeaderBar();
        IS_CREATE = getIntent().getBooleanExtra("IS_CREATE", false);
    }

    private void initData() {
        memberAdapter = new ChoseeMemberAdapter(this);
        horizontalListView.setAdapter(memberAdapter);
    }

    private void initHeaderBar() {
        headerBarLeftTv.setVisibility(View.VISIBLE);
        Drawable navigationImg = this.getResources().getDrawable(
                R.drawable.header_ibtn_back);
        navigationImg.setBounds(0, 0, navigationImg.getMinimumWidth(),
                navigationImg.getMinimumHeight());
        headerBarLeftTv.setCompoundDrawables(navigationImg, null, null, null);

        headerBarTvTitle.setText(R.string.message_create_group_title);
    }

    private void findViews() {
        groupNameLl = (LinearLayout) findViewById(R.id.group_name_ll);
        groupHeadLl = (LinearLayout) findViewById(R.id.group_head_ll);
        groupInviteLl = (LinearLayout) findViewById(R.id.group_invite_ll);
        groupIntroduceLl = (LinearLayout) findViewById(R.id.group_introduce_ll);

        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupHeadImg = (ImageView) findViewById(R.id.group_head_img);
        groupIntroduceTv = (TextView) findViewById(R.id.group_introduce_tv);
        groupMemberNum = (TextView) findViewById(R.id.group_member_num);

        outerUserTogglebtn = (ToggleButton) findViewById(R.id.outer_user_togglebtn);
        setTopTogglebtn = (ToggleButton) findViewById(R.id.set_top_togglebtn);

        createGroupBtn = (Button) findViewById(R.id.create_group_btn);

        horizontalListView = (HorizontalListView) findViewById(R.id.hlv_selected);

        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
    }

    private void initListener() {
        createGroupBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("info", "createGroupBtn onclick ");

                // 1 means the outer-user switch is off and 2 means it is on. For example, a
                // checked switch sends 2.
                int outGroupFlag = 1;
                if (outerUserTogglebtn.isChecked()) {
                    outGroupFlag = 2;
                }
                boolean setTop = setTopTogglebtn.isChecked();
                String groupName = groupNameTv.getText().toString();
                String groupIntroduce = groupIntroduceTv.getText().toString();
                // 生成UUID
                String uuid = UUIDBuilder.getInstance().getRandomUUID();
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getGroupControlBizService()
                        .getGroupControlNetService()
                        .sendGroupChatRequest(groupName, outGroupFlag, setTop,
                                groupIntroduce, uuid, contactList);
                // The dialog stays open until MyHandler handles the CreateChat response.
                DialogUtil.getInstance().showProgressDialog(CreateGroupChatActivity.this);
            }
        });
        groupNameLl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String groupName = groupNameTv.getText().toString();
                Intent intent = new Intent(CreateGroupChatActivity.this,
                        EditGroupNameIntroduceActivity.class);
                intent.putExtra("MODEL_TYPE", EDIT_GROUP_NAME);
                intent.putExtra("CONTENT", groupName);
                // Request code 0 equals EDIT_GROUP_NAME, which selects the matching case in
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        groupHeadLl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the bottom sheet that offers camera, gallery or cancel.
                showDialog();

            }
        });

        groupIntroduceLl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String groupIntroduce = groupIntroduceTv.getText().toString();
                Intent intent = new Intent(CreateGroupChatActivity.this, EditGroupNameIntroduceActivity.class);
                intent.putExtra("CONTENT", groupIntroduce);
                intent.putExtra("MODEL_TYPE", EDIT_GROUP_INTRODUCE);
                startActivityForResult(intent, 1);
            }
        });

        groupInviteLl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("info", "groupInviteLl onclick ");
                Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(
                        CreateGroupChatActivity.this);
                // Opens the shared contact picker with mode 35 and passes the current selection,
                // so earlier choices are shown again.
                intent.putExtra("Mode", 35);
                intent.putExtra("list", contactList); // 群成员列表
                // The picker's reply is read back under request code 20 as "NAME_LIST".
                startActivityForResult(intent, 20);
            }
        });

        headerBarLeftTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CreateGroupChatActivity.this.finish();
            }
        });

        outerUserTogglebtn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                    }
                });

        setTopTogglebtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("info", "setTopTogglebtn : " + isChecked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous name, introduction, image and
        // members stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_GROUP_NAME:
                    if (data != null) {
                        CharSequence groupName = data.getCharSequenceExtra("GROUP_NAME");
                        // Only a non-empty name replaces the label. An empty result keeps the
                        // previous name.
                        if (groupName != null && !TextUtils.isEmpty(groupName)) {
                            groupNameTv.setText(data.getCharSequenceExtra("GROUP_NAME").toString());
                        }
                    }
                    break;
                case EDIT_GROUP_INTRODUCE:
                    if (data != null) {
                        CharSequence groupIntroduce = data.getCharSequenceExtra("GROUP_INTRODUCE");
                        // Like the name case, an empty introduction leaves the old text.
                        if (groupIntroduce != null && !TextUtils.isEmpty(groupIntroduce)) {
                            groupIntroduceTv.setText(data.getCharSequenceExtra("GROUP_INTRODUCE").toString());
                        }
                    }
                    break;
                case REQUEST_IMAGE:
                    if (data != null) {
                        ArrayList<String> results = data.getStringArrayListExtra("select_result");
                        // Only the first selected path is used. The picker is started with a
                        // maximum of one image.
                        if (!TextUtils.isEmpty(results.get(0))) {
                            Intent intent = new Intent(this, CutPhotoActivity.class);
                            intent.putExtra("path", results.get(0));
                            startActivityForResult(intent, 7);
                        }
                    }
                    break;
                // The camera has written the photo to the temporary image folder under the name
                // saved by the camera button. That name is read back from CacheUtil to give the
                // crop screen the same file.
                case 6: // 拍照

                    Intent intent = new Intent(this, CutPhotoActivity.class);
                    picName = CacheUtil.getInstance().getPicName();
                    intent.putExtra("path", FilePathUtil.getInstance().getImageTempPath() + picName);
                    startActivityForResult(intent, 7);

                    break;
                // Result of the crop screen. The new image is only shown locally here; it is
                // uploaded after the chat exists, because the upload needs the chat id.
                case 7:
                    if (data != null) {
                        filePath = data.getStringExtra("path");
                        Log.i("info", "path : " + filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            Uri uri = Uri.fromFile(file);
                            ImageLoader.getInstance().displayImage(uri.toString(), groupHeadImg);
                        }
                    }
                    break;
                case 20:
                    try {
                        // If data is null or the extra cannot be cast, the exception is printed
                        // and the earlier contactList stays.
                        contactList = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
                        if (contactList != null) {
                            // The label shows the count followed by 人. For example, three selected
                            // contacts display "3人".
                            groupMemberNum.setText(contactList.size() + "人");
                            memberAdapter.setData(contactList);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片
     *
     * @param chatId 群id
     */
    private void uploadImg(String chatId) {
        // Needs both a cropped image and a chat id. Without either, nothing is uploaded and no
        // dialog is shown.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(chatId)) {
            return;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        // Uploads the file as a chat head image for chatId. It runs on its own thread, started at
        // the end of this method.
        UploadHeadImg uploadHeadImgTread = new UploadHeadImg(chatId, filePath, UploadHeadImg.ReqType.CHAT);
        uploadHeadImgTread.setTaskResult(new TaskResult() {

            @Override
            public void taskResult(String responseMessage, int resultCode, String url) {
                Log.i("info", "responseMessage");
                // The dialog is closed for any completed response. Only HTTP 200 reloads the
                // picture.
                DialogUtil.getInstance().cancelProgressDialog();
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    // 在主线程操作
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The view is null once onDestroy has run. The activity finishes right
                            // after starting the upload, so the callback can arrive later.
                            if (groupHeadImg == null) {
                                return;
                            }
                            // On success the picture is reloaded from the server's download URL
                            // for this chat, not from the local file.
                            String headUrl = ConfigUtil.getInst().getDownloadChatHeadUrl(chatId);
                            ImageLoader.getInstance().displayImage(headUrl, groupHeadImg);
                        }
                    });
                }

            }

            @Override
            public void taskResultFail(Exception exception) {
                Log.i("info", exception.toString());
                // On failure the progress dialog is left as it is and only a toast is shown.
                DialogUtil.showCustomToast(CreateGroupChatActivity.this, "头像上传失败，请重试。", Gravity.CENTER);
            }
        });

        new Thread(uploadHeadImgTread).start();
    }

    protected void showDialog() {
        final Dialog dlg = new Dialog(this, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.chose_headimg_dialog, null);
        // A very large minimum width makes the sheet fill the full width the dialog window allows.
        layout.setMinimumWidth(10000);

        Button btn_take = (Button) layout.findViewById(R.id.dialog_btn_take);
        Button btn_pick = (Button) layout.findViewById(R.id.dialog_btn_pick);
        Button btn_cancel = (Button) layout.findViewById(R.id.dialog_btn_cancel);

        btn_take.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A time-based name gives each photo its own file. It is saved in CacheUtil so the
                // request-code-6 result can find it.
                picName = System.currentTimeMillis() + ".jpg";
                CacheUtil.getInstance().savePicName(picName);
                // The camera writes the full image to this file. The result intent is therefore
                // not read in case 6.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.getInstance().getImageTempPath() + picName)));
                startActivityForResult(intent, 6);
                dlg.dismiss();

            }

        });
        btn_pick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CreateGroupChatActivity.this, MultiImageSelectorActivity.class);
                i.putExtra("show_camera", false);
                i.putExtra("max_select_count", 1);
                // Together with a maximum of one, this asks the picker for a single image, and
                // onActivityResult reads only index 0.
                i.putExtra("select_count_mode", 0);
                startActivityForResult(i, REQUEST_IMAGE);
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        // Anchors the dialog to the bottom edge of the screen, and touching outside it closes it.
        params.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(params);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    public void receive(IcolleagueProtocol.Message message) {
        // Any message from MessageSubject is posted unchanged. MyHandler then filters by type on
        // the main thread.
        android.os.Message msg = new android.os.Message();
        msg.obj = message;
        mHandler.sendMessage(msg);
    }


    @Override
    protected void onDestroy() {
        // Closes a progress dialog that may still be open if the screen is left before a response
        // arrives.
        DialogUtil.getInstance().cancelProgressDialog();
        // Unregistering before the fields are cleared stops further CreateChat responses from
        // being delivered to this instance.
        MessageSubject.getInstance().removeObserver(this,
                IcolleagueProtocol.MSG.CreateChat_Response);
        mHandler = null;
        groupNameLl = null;
        groupNameTv = null;
        groupHeadLl = null;
        groupHeadImg = null;
        groupIntroduceLl = null;
        groupIntroduceTv = null;
        groupInviteLl = null;
        groupMemberNum = null;
        outerUserTogglebtn = null;
        setTopTogglebtn = null;
        createGroupBtn = null;
        headerBarLeftTv = null;
        headerBarTvTitle = null;
        picName = null;
        filePath = null;
        horizontalListView = null;
        memberAdapter = null;
        contactList = null;
        super.onDestroy();
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory. Each message is dropped once the activity has been collected.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<CreateGroupChatActivity> mActivity;

        public MyHandler(CreateGroupChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (mActivity.get() == null) {
                return;
            }

            IcolleagueProtocol.Message message = (IcolleagueProtocol.Message) msg.obj;
            // Only CreateChat responses are handled. Any other message is ignored and leaves the
            // progress dialog open.
            if (message.getType().getNumber() == IcolleagueProtocol.MSG.CreateChat_Response_VALUE) {
                IcolleagueProtocol.Response response = message.getResponse();
                // A true result flag carries the new chat. A false flag closes the dialog and
                // shows an error toast, and this screen stays open.
                if (response.getResultFlag()) {

                    Intent intent = new Intent(mActivity.get(), ChatActivity.class);
                    String chatId = response.getCreateChat().getChat().getChatId();
                    intent.putExtra("chatId", chatId);
                    // Tells ChatActivity that the chat already exists on the server.
                    intent.putExtra("isChatRoomExist", true);
                    // Starts the head-image upload for the new chat id before this screen
                    // finishes. The upload thread and its callback continue afterwards.
                    mActivity.get().uploadImg(chatId);
                    DialogUtil.getInstance().cancelProgressDialog();
                    mActivity.get().startActivity(intent);

                    DialogUtil.showToast(mActivity.get(), "同事群创建成功。");
                    mActivity.get().finish();
                } else {
                    DialogUtil.getInstance().cancelProgressDialog();
                    DialogUtil.showCustomToast(mActivity.get(), "创建同事群出错，请与管理员联系。", Gravity.CENTER);
                }
            }
        }
    }
}
