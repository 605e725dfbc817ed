/*
 * Lets the user write a reply to a working-circle post (type 1) or to an existing comment (type
 * 2), with text, emoji, @mentions and photo or video attachments. onCreate runs initView, initData
 * and initListener in that order, because initData and initListener use the views and beans that
 * initView creates. Picker and camera results come back through onActivityResult, which adds
 * entries to dataList (the grid previews) and to the inherited attachBeanList and auserList.
 * onSend checks the input and hands off to the inherited onSureSend. onSendDataToService is the
 * overridden hook that builds the JSON body and posts one of two requests. The success and fail
 * callbacks do their work inside runOnUiThread, and on a server code "1000" the new comment bean
 * is returned by setResult or by a broadcast before the screen finishes.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.emotion.EmotionType;
import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.emotion.FaceViewPagerManager;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCImageListAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.util.WCImageUtil;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddCommentForCommentRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddCommentForMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own NetWorkCallback for both comment requests. Acts as the WCAdapterItemOperate
 * listener, so the image adapter can report which grid item to delete through operate.
 */
public class WCRestoreActivity extends WCBaseActivity implements NetWorkCallback, WCAdapterItemOperate {
    private TextView mBackTv;
    private TextView mTitleTv;
    private EditText mSendContentEdit;
    private CheckBox mEmotionCb;
    private CustomGridView mPictuesAndVideoGridview;
    private WCImageListAdapter mAdapter;
    /**
     * Holds the preview entries shown in the grid, in the order they were added. operate removes
     * items from it by the position the adapter reports.
     */
    private List<Image> dataList = new ArrayList<>();
    private RelativeLayout mPhotoLayout;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mEitoLayout;
    private FaceViewPagerManager facePagerManager;
    private LinearLayout faceLinearLayout;
    /**
     * userid is the current user's working-circle id, sent as createBy. commentUserId is the
     * author of the comment being answered and is read only when type is 2.
     */
    private int userid, commentUserId;
    private String mCommentUserName;
    /**
     * Filled in only after a successful response and then returned to the caller. Its content is
     * first set to the converted mention text and later overwritten with the raw edit text.
     */
    private WCMsgCommentBean bean;
    private EmotionCheckedChangeListener mEmotionCheckedChangeListener;
    /**
     * Chooses the request in onSendDataToService. With a value other than 1 or 2, no request is
     * sent.
     */
    private int type;
    private long mMsgId;
    private int mCommentId;//对评论操作时用
    /**
     * 180 is only a starting value. initData replaces it with a fifth of the screen width minus
     * 44dp before the adapter is given a size.
     */
    private int mItemSize = 180;
    /**
     * Set by showSoftInput and cleared by hideSoftInput, so it records the last keyboard call made
     * here, not the real keyboard state.
     */
    private boolean isShowSoftInput;

    //请求接口广播跳转
    private boolean WC_INTENT_ACTION;
    /**
     * Defaults to -1 when the caller did not pass WC_INTENT_REQUEST_CODE.
     */
    private int fromRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcrestore);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        // mSendTv is inherited from the base class. It is reused here as the header's "send"
        // button and is disabled while a request is in flight.
        mSendTv = (TextView) findViewById(R.id.header_bar_tv_more);
        mSendContentEdit = (EditText) findViewById(R.id.wc_restore_content_edit);
        mPictuesAndVideoGridview = (CustomGridView) findViewById(R.id.wc_restore_gridview);
        mPhotoLayout = (RelativeLayout) findViewById(R.id.wc_foot_operation_photo_layout);
        mVideoLayout = (RelativeLayout) findViewById(R.id.wc_foot_operation_video_layout);
        mEitoLayout = (RelativeLayout) findViewById(R.id.wc_foot_operation_eit_layout);
        mEmotionCb = (CheckBox) findViewById(R.id.wc_send_msg_face_cb);
        View topicLayout = findViewById(R.id.wc_foot_operation_addtopic_layout);
        // Replies cannot add topics, so the add-topic entry in the shared footer is hidden.
        topicLayout.setVisibility(View.GONE);
        faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
        // Binds the emoji pager to the edit text, so picked emoji are inserted into the reply
        // text.
        facePagerManager = new FaceViewPagerManager(this, faceLinearLayout, mSendContentEdit);
        facePagerManager.init();
        // Creates the comment bean up front. onSendDataToService writes its content and onResponse
        // fills the rest.
        bean = new WCMsgCommentBean();
        mEmotionCheckedChangeListener = new EmotionCheckedChangeListener();
    }

    private void initData() {
        // mSelectBean is inherited. It carries the circle name and id from the intent, and the id
        // defaults to 0.
        mSelectBean = new WCSelectBean();
        mSelectBean.wcName = getIntent().getStringExtra("wcName");
        mSelectBean.wcId = getIntent().getIntExtra("wcId", 0);

        //请求接口广播跳转
        WC_INTENT_ACTION = getIntent().getBooleanExtra("WC_INTENT_ACTION", false);
        fromRequestCode = getIntent().getIntExtra("WC_INTENT_REQUEST_CODE", -1);

        userid = WCCacheUtil.getInstance().getWcUserId();
        type = getIntent().getIntExtra("type", 0);  //type=1 代表回复发布；2：代表回复评论；
        // The comment id, author name and author id only matter when replying to a comment. For a
        // post reply they stay 0 and null, and the hint falls back to the default string.
        if (type == 2) {
            mCommentId = getIntent().getIntExtra("commentId", 0);
            mCommentUserName = getIntent().getStringExtra("commentUserName");
            commentUserId = getIntent().getIntExtra("commentUserId", 0);
        }
        // Reads a long with -1 as the default. The same value is sent as msgId and returned in the
        // result intent.
        mMsgId = getIntent().getLongExtra("msgId", -1);
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFaceLayout();
                hideFaceLayout();
                // When any attachment has been added, the exit goes through the inherited
                // onExitPresentation instead of closing at once.
                if (attachBeanList.size() > 0) {
                    onExitPresentation(WCRestoreActivity.this);
                } else {
                    finish();
                }
            }
        });
        mTitleTv.setText(R.string.wc_restore_title);
        mSendTv.setText(R.string.wc_create_msg_send);
        mSendTv.setVisibility(View.VISIBLE);
        // The hint becomes "回复" plus the author's name when replying to a comment, for example
        // "回复Tom".
        if (!TextUtils.isEmpty(mCommentUserName)) {
            mSendContentEdit.setHint("回复" + mCommentUserName);
        } else {
            mSendContentEdit.setHint(getResources().getString(R.string.wc_restore_content));
        }
        //图片视频适配器
        mAdapter = new WCImageListAdapter(this, dataList);
        // Fits five thumbnails per row after 44dp of spacing. For example, on a 1080px-wide screen
        // at density 3, this gives (1080 - 132) / 5 = 189 with integer division.
        mItemSize = (DisplayUtil.getWidthPixel(this) - DisplayUtil.dip2px(this, 44)) / 5;
        mAdapter.setItemSize(mItemSize);
        mAdapter.setICWCImageOperationListener(this);
        mPictuesAndVideoGridview.setAdapter(mAdapter);
        // Waits 100 ms before focusing the edit text and asking for the keyboard. This gives the
        // new window time to lay out, so showSoftInput has an attached view to target.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSendContentEdit.setFocusable(true);
                mSendContentEdit.setFocusableInTouchMode(true);
                mSendContentEdit.requestFocus();
                mSendContentEdit.findFocus();
                InputMethodManager inputManager = (InputMethodManager) WCRestoreActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSendContentEdit, 0);
            }
        }, 100);

        if (mSelectBean.wcId == 716 || mSelectBean.wcId == 733) {   //这两个圈子默认填入"同意"
            mSendContentEdit.setText("同意");
        }
    }

    private void initListener() {
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // onSend validates the input and disables the button. The keyboard is hidden first
                // so that it does not stay over the progress dialog.
                onSend();
            }
        });
        mPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                hideFaceLayout();
                // Every footer action hides both the keyboard and the emoji panel first, so only
                // one input surface is open when the picker returns.
                onTakeOrSelectPicture(WCRestoreActivity.this, dataList);
            }
        });
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                hideFaceLayout();
                onShootOrSelectVideo(WCRestoreActivity.this, dataList);
            }
        });
        mEitoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                hideFaceLayout();
                // The mention picker is opened 100 ms later, after the keyboard has started to
                // close.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onEit(WCRestoreActivity.this);
                    }
                }, 100);
            }
        });
        mEmotionCb.setOnCheckedChangeListener(mEmotionCheckedChangeListener);
        // Touching the text field always swaps the emoji panel for the keyboard. It returns false
        // so the EditText still handles the touch and places the cursor.
        mSendContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFaceLayout();
                showSoftInput();
                return false;
            }
        });
    }

    /**
     * Unchecks the emoji box without running mEmotionCheckedChangeListener. That listener's
     * unchecked branch would call showSoftInput, which is not wanted here. The listener is
     * detached, the state changed, and then it is attached again.
     */
    private void hideFaceLayout() {
        faceLinearLayout.setVisibility(View.GONE);
        mEmotionCb.setOnCheckedChangeListener(null);
        mEmotionCb.setChecked(false);
        mEmotionCb.setOnCheckedChangeListener(mEmotionCheckedChangeListener);
    }

    /**
     * Toggles between the emoji panel and the keyboard. The icon always shows the other mode: a
     * keyboard icon while emoji are open, and an emoji icon while typing.
     */
    public class EmotionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.wc_send_msg_face_cb) {
                if (!isChecked) {
                    Drawable drawable = getResources().getDrawable(R.drawable.wc_foot_emotion_select);
                    // setCompoundDrawables needs explicit bounds. Without them the drawable would
                    // be drawn with zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mEmotionCb.setCompoundDrawables(drawable, null, null, null);
                    faceLinearLayout.setVisibility(View.GONE);
                    showSoftInput();
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.wc_foot_keyboard_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mEmotionCb.setCompoundDrawables(drawable, null, null, null);
                    mEmotionCb.setVisibility(View.VISIBLE);
                    // The keyboard is closed before the emoji panel is made visible, so the two do
                    // not overlap.
                    hideSoftInput();
                    if (isShowSoftInput) {
                        //键盘显示时延迟显示表情面板
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                faceLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    } else {
                        faceLinearLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    private void hideSoftInput() {
        // Updates the flag before the call, so the emotion listener sees the new state right after
        // this returns.
        isShowSoftInput = false;
        SoftInputUtil.hideSoftInputMode(this, mSendContentEdit);
    }

    private void showSoftInput() {
        isShowSoftInput = true;
        // Focus is requested first because the input method shows only for a focused view.
        mSendContentEdit.requestFocus();
        SoftInputUtil.showSoftInputMode(this, mSendContentEdit);
    }

    private void onSend() {
        // Trimmed text counts as empty, so whitespace alone is rejected unless at least one
        // attachment is present.
        if ((TextUtils.isEmpty(mSendContentEdit.getText().toString().trim()))
                && attachBeanList.size() == 0) {
            DialogUtil.showCustomToast(this, "请输入发送内容", Gravity.CENTER);
            return;
        }
        hideSoftInput();
        // Disabled here and enabled again in onSendDataToService on a network or JSON failure, and
        // in success and fail, so a double tap cannot post twice.
        mSendTv.setEnabled(false);
        onSureSend();
    }

    @Override
    protected void onSendDataToService() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            mSendTv.setEnabled(true);
            return;
        }
        String sourceString = mSendContentEdit.getText().toString();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("creator", CacheUtil.getInstance().getChineseName());//创建者姓名
            jObject.put("createBy", userid);//创建者id
            jObject.put("msgId", mMsgId);

            JSONObject data = new JSONObject();
            // First drops every mention whose text was deleted. A user is kept only if " @name "
            // with both spaces is still in the text. The loop runs backward so that removing by
            // index does not skip the next entry.
            if (auserList.size() > 0) {
                JSONArray auserListJSONArray = new JSONArray();
                //过滤
                for (int i = auserList.size() - 1; i >= 0; i--) {
                    UserBean auserBean = auserList.get(i);
                    if (!sourceString.contains(" @" + auserBean.auserName + " ")) {
                        auserList.remove(i);
                    }
                }
                for (UserBean userBean2 : auserList) {
                    JSONObject auserListJSONObject = new JSONObject();
                    auserListJSONObject.put("auserId", userBean2.auserId);
                    auserListJSONObject.put("auserName", userBean2.auserName);
                    auserListJSONArray.put(auserListJSONObject);
                }
                // The auserList key is omitted when every mention was filtered out, not sent as an
                // empty array.
                if (auserListJSONArray.length() > 0) {
                    data.put("auserList", auserListJSONArray);
                }
            }
            // Each attachment sends its type and size. url and name are sent only when they are
            // non-empty.
            if (attachBeanList.size() > 0) {
                JSONArray attachListJSONArray = new JSONArray();
                for (AttachBean attachBean : attachBeanList) {
                    JSONObject attachListJSONObject = new JSONObject();
                    attachListJSONObject.put("type", attachBean.type);
                    if (!TextUtils.isEmpty(attachBean.url)) {
                        attachListJSONObject.put("url", attachBean.url);
                    }
                    if (!TextUtils.isEmpty(attachBean.name)) {
                        attachListJSONObject.put("name", attachBean.name);
                    }
                    attachListJSONObject.put("size", attachBean.size);
                    attachListJSONArray.put(attachListJSONObject);
                }
                data.put("attachList", attachListJSONArray);
            }
            jObject.put("data", data);

            // Rewrites each remaining mention into the server's inline form. For example, user Tom
            // with id 5 in "ok @Tom done" becomes "ok @{userId=5,userName=Tom} done". This runs
            // after the filter, so only kept users are converted.
            int listHeadIndex = auserList.size();
            for (int i = 0; i < listHeadIndex; i++) {
                UserBean userBean = auserList.get(i);
                String name = " @" + userBean.auserName;
                if (sourceString.contains(name)) {
                    sourceString = sourceString.replace(name, " @{userId=" + userBean.auserId + ",userName=" + userBean.auserName + "}");
                }
            }
            bean.content = sourceString;
            jObject.put("content", sourceString);
            // The progress dialog is shown before the request and is dismissed in both success and
            // fail.
            DialogUtil.getInstance().showProgressDialog(this);
            if (type == 1) {
                //对发布的评论
                NetWork.getInstance().sendRequest(new AddCommentForMsgRequest(jObject.toString()), this);
            } else if (type == 2) {
                //对评论的评论
                jObject.put("commentId", mCommentId);
                jObject.put("commentUserId", commentUserId);
                jObject.put("commentUserName", mCommentUserName);
                NetWork.getInstance().sendRequest(new AddCommentForCommentRequest(jObject.toString()), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the body re-enables send, so the user can try again.
            mSendTv.setEnabled(true);
        }
    }

    /**
     * Pushes the current list to the adapter. The grid is hidden when the list is empty, so it
     * takes no space.
     */
    private void setImageData() {
        mAdapter.setDataList(dataList);
        if (dataList.size() > 0) {
            mPictuesAndVideoGridview.setVisibility(View.VISIBLE);
        } else {
            mPictuesAndVideoGridview.setVisibility(View.GONE);
        }
    }

    private void onAddEitContent(String eitString) {
        // Inserts at the cursor, not at the end. For example, with text "ab", cursor 1 and insert
        // " @Tom ", the text becomes "a @Tom b" and the cursor moves to 1 + 6 = 7.
        int index = mSendContentEdit.getSelectionStart();
        StringBuffer stringBuffer = new StringBuffer(mSendContentEdit.getText().toString());
        stringBuffer.insert(index, eitString);
        String content = stringBuffer.toString();
        SpannableString spannableString = new SpannableString(content);
        // The text is converted back to emoji spans only when it holds both brackets, because
        // setText replaces the existing spans.
        if (content.contains("[") && content.contains("]")) {
            spannableString = EmotionUtil.getInstance().convertSpannableStringToEmotion(this, spannableString, EmotionType.CHAT_LIST);
        }
        mSendContentEdit.setText(spannableString);
        mSendContentEdit.setSelection(index + eitString.length());
        mSendContentEdit.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
        hideFaceLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case Constants.REQUEST_RECORD_VIDEO:
                        //拍摄视频
                        String cameraPath = CacheUtil.getInstance().getVideoFileName();
                        String videoPath = FilePathUtil.getInstance().getVideoPath() + cameraPath;
                        onAddPicture(videoPath, null, "2", true);
                        setImageData();
                        break;
                    case Constants.REQUEST_CHOOSE_IMAGE:
                        //点击相册
                        unCompressImage = data.getBooleanExtra("select_full_image", true);
                        List<String> resultList = data.getStringArrayListExtra("select_result");
                        // An empty or missing selection returns before setImageData, so the grid
                        // is left as it was.
                        if (resultList == null || resultList.isEmpty()) {
                            return;
                        }
                        for (String tempPicPath : resultList) {
                            // Each path is added only while there is room under the inherited
                            // limit, and duplicate paths are skipped. Every path past the limit
                            // shows the toast again.
                            if (dataList.size() < MAX_SELECT_PINCTURE_NUMBER) {
                                if (!dataList.contains(new Image(tempPicPath, null, 0))) {
                                    onAddPicture(tempPicPath, null, "1", unCompressImage);
                                }
                            } else {
                                DialogUtil.showCustomToast(this, "最多选择图片或视频9张", Gravity.CENTER);
                            }
                        }
                        setImageData();
                        break;
                    case Constants.REQUEST_TAKE_PHOTO:
                        //点击相机
                        String Name = CacheUtil.getInstance().getPicName();
                        String path = FilePathUtil.getInstance().getImagePath() + Name;
                        onAddPicture(path, Name, "1", true);
                        setImageData();
                        break;
                    case REQUEST_VIDEO_SELECT:
                        //从相册选择视频
                        String videoGalleryPath = WCImageUtil.getPath(this, data.getData());
                        // Rejects gallery videos above 52428800 bytes, which is 50 × 1024 × 1024.
                        // Nothing is added in that case.
                        if (FileUtil.getFileSize(new File(videoGalleryPath)) > 52428800L) {
                            Toast.makeText(this, "选择视频过大，暂不支持", Toast.LENGTH_SHORT).show();
                        } else {
                            onAddPicture(videoGalleryPath, null, "2", true);
                            setImageData();
                        }
                        break;
                    // The mention picker returns contacts under NAME_LIST. Each contact id is
                    // parsed with Integer.valueOf, so a non-numeric id throws here.
                    case 20:
                        //选择@的联系人
                        ArrayList<ContactVo> contactVoList = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
                        int maxIndex = contactVoList.size();
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < maxIndex; i++) {
                            ContactVo contactVo = contactVoList.get(i);
                            UserBean userBean = new UserBean();
                            userBean.auserId = Integer.valueOf(contactVo.getContactId());
                            userBean.auserName = contactVo.getContactName();
                            auserList.add(userBean);
                            // Each contact is written as " @name " with a space on both sides,
                            // which is the exact form the filter in onSendDataToService looks for.
                            stringBuffer.append(" @");
                            stringBuffer.append(contactVo.getContactName());
                            stringBuffer.append(" ");
                        }
                        onAddEitContent(stringBuffer.toString());
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;

            default:
                break;
        }
    }

    /**
     * Builds a preview, a video thumbnail for type "2" or a photo otherwise, and an attachment
     * record for the same path. The attachment is stored only when a preview was also made.
     */
    private void onAddPicture(String path, String name, String type, boolean unCompressImage) {
        Image image = null;
        if ("2".equals(type)) {
            image = WCImageUtil.onAddVideoPictureShow(path, mItemSize);
        } else {
            image = WCImageUtil.onAddPhotoPictureShow(path, name);
        }
        AttachBean attachBean = WCImageUtil.addAttachList(path, type);
        if (image != null) {
            image.setUnCompressImage(unCompressImage);
            dataList.add(image);
        }
        if (attachBean != null && image != null) {
            attachBean.unCompressImage = unCompressImage;
            attachBeanList.add(attachBean);
        }
    }

    @Override
    public void success(final String responseString, final Response response, Object... object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mSendTv.setEnabled(true);
                if (TextUtils.isEmpty(responseString)) {
                    return;
                }
                try {
                    if (response != null && response.request() != null) {
                        Object object = response.request().tag();
                        // The request's tag string decides which handler runs. Both comment
                        // requests share onResponse, and other tags are ignored.
                        switch (object.toString()) {
                            case "AddCommentForMsgRequest":
                                onResponse(responseString);
                                break;
                            case "AddCommentForCommentRequest":
                                onResponse(responseString);
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onResponse(String responseString) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(responseString);
            if (jsonObject == null) {
                return;
            }
            // Only the code "1000" counts as success. Any other code shows the server's message
            // and keeps the screen open, so the user can edit and send again.
            if (TextUtils.equals(jsonObject.getString("code"), "1000")) {
                if (attachBeanList.size() > 0) {
                    bean.attachList = attachBeanList;
                }
                if (auserList.size() > 0) {
                    bean.auserList = auserList;
                }
                // Builds the new comment locally from the sent values and the server's id. The
                // content is reset to the unconverted edit text, so callers get the mentions as "
                // @name".
                bean.msgId = "" + mMsgId;
                bean.createBy = WCCacheUtil.getInstance().getWcUserId();
                bean.creator = CacheUtil.getInstance().getChineseName();
                bean.relateId = "";
                bean.type = "" + type;
                bean.content = mSendContentEdit.getText().toString();
                bean.contentFormat = "";
                // Integer.parseInt throws when the id is missing or not numeric. The catch below
                // then leaves the screen open without a result.
                bean.commentId = Integer.parseInt(jsonObject.getString("id"));
                bean.commentUserId = commentUserId;
                bean.commentUserName = mCommentUserName;
                Intent data = new Intent();
                data.putExtra("msgId", mMsgId);
                data.putExtra("refresh", true);
                data.putExtra("comment", bean);
                // A broadcast is sent through the app's working-circle action when the caller
                // asked for one. Otherwise the intent is returned with RESULT_OK. The screen
                // finishes in both cases.
                if (WC_INTENT_ACTION) {
                    data.putExtra("WC_INTENT_REQUEST_CODE", fromRequestCode);
                    data.setAction(Constants.getWcIntentAction(this));
                    sendBroadcast(data);
                } else {
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
            } else {
                String message = jsonObject.getString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(final int statusCode, final String error, Object... object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mSendTv.setEnabled(true);
            }
        });
    }

    @Override
    public void operate(int position, Object... objects) {
        try {
            dataList.remove(position);
            mAdapter.setDataList(dataList);
            attachBeanList.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this screen from NetWorkObserver. The view and data references are then set
        // to null.
        NetWorkObserver.getInstance().removeObserver(this, WCRestoreActivity.class);
        mBackTv = null;
        mTitleTv = null;
        mSendContentEdit = null;
        mEmotionCb = null;
        mPictuesAndVideoGridview = null;
        mAdapter = null;
        dataList = null;
        mPhotoLayout = null;
        mVideoLayout = null;
        mEitoLayout = null;
        facePagerManager = null;
        faceLinearLayout = null;
        mCommentUserName = null;
        bean = null;
        mEmotionCheckedChangeListener = null;
    }
}
