/*
 * Builds and submits an activity post to a chosen working circle. The form collects a theme,
 * start, end and sign-up deadline times, an address, content text, topics, and photos or videos.
 * onCreate wires the views, reads the launch extras and installs click handlers. Pickers and other
 * screens report back through onTimeSelect and onActivityResult, which fill the Date fields,
 * topicsList, and the index-aligned dataList and attachBeanList. onSend validates the form and
 * calls onSureSend or onShowAllMemberDialog. onSendDataToService, an override of a base-activity
 * hook, builds the JSON request; success or fail then re-enable the send button, and a success
 * code returns a refresh flag and closes the screen.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCImageListAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.util.WCImageUtil;
import com.velnevik.icolleague2.icworkingcircle.view.WCDateTimeSelect;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.SendWCMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.pickerview.TimePickerView;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomGridView;
import com.velnevik.icolleague2.view.WordWrapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements NetWorkCallback for the send result, WCAdapterItemOperate for deleting a grid item,
 * and OnTimeSelectListener for the three date pickers. mSelectBean, topicsList, attachBeanList,
 * mSendTv and mItemSize are not declared here, so they come from WCBaseActivity.
 */
public class WCCreateActiveActivity extends WCBaseActivity implements NetWorkCallback, WCAdapterItemOperate, TimePickerView.OnTimeSelectListener {

    private TextView mBackTv, mTitleTv;
    private TextView mSendToWorkingCircleSelectTv;
    private EditText mCreateActivityThemeEdit;
    private RelativeLayout mCreateActivityStartTimeLayout, mCreateActivityEndTimeLayout, mCreateActivityApplyEndTimeLayout;
    private TextView mCreateActivityStartTimeTv, mCreateActivityEndTimeTv, mCreateActivityApplyEndTimeTv;
    private EditText mCreateActivityAddressEdit;
    private EditText mCreateActivityContentEdit;
    private WordWrapView mTopicsLayout;
    private CustomGridView mPictuesAndVideoGridview;

    private String userid;

    private RelativeLayout mSendToLayout;
    private RelativeLayout mPhotoLayout;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mAddTopicLayout;


    /**
     * Thumbnails shown in the grid. This list stays index-aligned with attachBeanList because
     * onAddPicture appends to both together and operate removes the same index from both.
     */
    private List<Image> dataList = new ArrayList<>();

    private WCDateTimeSelect wcDateTimeSelect;
    private WCImageListAdapter mAdapter;

    /**
     * Each is set only in onTimeSelect, together with its text view, so a non-empty time text in
     * onSend implies the matching Date is set.
     */
    private Date mStartTime, mEndTime, mApplyEndTime;

    private boolean WC_INTENT_ACTION;//为true时通过广播返回结果，否则通过setResult返回
    /**
     * Request code echoed back in the success broadcast; it is -1 when the launcher passed no
     * WC_INTENT_REQUEST_CODE extra.
     */
    private int fromRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_create_active);

        // initView must run first, because initData and initListener dereference the views it
        // looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv = findViewById(R.id.header_bar_tv_back);
        mTitleTv = findViewById(R.id.header_bar_tv_title);

        // The header's right-hand view is reused as the send button.
        mSendTv = findViewById(R.id.header_bar_tv_more);

        mSendToLayout = findViewById(R.id.wc_sendto_layout);
        mSendToWorkingCircleSelectTv = findViewById(R.id.wc_sendto_workingcircleselect_tv);
        mCreateActivityThemeEdit = findViewById(R.id.wc_create_activity_theme_edit);
        mCreateActivityStartTimeLayout = findViewById(R.id.wc_create_activity_start_time_layout);
        mCreateActivityEndTimeLayout = findViewById(R.id.wc_create_activity_end_time_layout);
        mCreateActivityApplyEndTimeLayout = findViewById(R.id.wc_create_activity_apply_end_time_layout);

        mCreateActivityStartTimeTv = findViewById(R.id.wc_create_activity_start_time_tv);
        mCreateActivityEndTimeTv = findViewById(R.id.wc_create_activity_end_time_tv);
        mCreateActivityApplyEndTimeTv = findViewById(R.id.wc_create_activity_apply_end_time_tv);
        mCreateActivityAddressEdit = findViewById(R.id.wc_create_activity_address_edit);

        mCreateActivityContentEdit = findViewById(R.id.wc_create_activity_content_edit);
        mTopicsLayout = findViewById(R.id.wc_create_activity_topics_layout);

        mPictuesAndVideoGridview = findViewById(R.id.wc_create_activity_pictures_gridview);

        mPhotoLayout = findViewById(R.id.wc_foot_operation_photo_layout);
        mVideoLayout = findViewById(R.id.wc_foot_operation_video_layout);
        mAddTopicLayout = findViewById(R.id.wc_foot_operation_addtopic_layout);

        // This screen offers no eit or emotion footer actions, so both entries are hidden.
        findViewById(R.id.wc_foot_operation_eit_layout).setVisibility(View.GONE);
        findViewById(R.id.wc_foot_operation_emotion_layout).setVisibility(View.GONE);
    }

    private void initData() {
        // Both launch extras are read once here and later decide in success how the result is
        // returned.
        WC_INTENT_ACTION = getIntent().getBooleanExtra("WC_INTENT_ACTION", false);
        fromRequestCode = getIntent().getIntExtra("WC_INTENT_REQUEST_CODE", -1);

        userid = CacheUtil.getInstance().getUserId();

        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();

                // Only attachments route the back button to onExitPresentation. Typed text or
                // chosen times alone let it finish at once.
                if (attachBeanList.size() > 0) {
                    onExitPresentation(WCCreateActiveActivity.this);
                } else {
                    finish();
                }
            }
        });


        mTitleTv.setText(R.string.wc_create_active_title);
        mSendTv.setText(R.string.wc_create_msg_send);
        mSendTv.setVisibility(View.VISIBLE);

        mAdapter = new WCImageListAdapter(this, dataList);
        // Example: on a 1080 px wide screen where dip2px(44) gives 132 px, each cell is (1080 -
        // 132) / 5 = 189 px, and integer division drops any remainder. The same size is used for
        // video thumbnails in onAddPicture.
        mItemSize = (DisplayUtil.getWidthPixel(this) - DisplayUtil.dip2px(this, 44)) / 5;
        mAdapter.setItemSize(mItemSize);
        mAdapter.setICWCImageOperationListener(this);
        mPictuesAndVideoGridview.setAdapter(mAdapter);

        setSelectWc(mSendToWorkingCircleSelectTv, mSendToLayout, getIntent());

    }

    private void initListener() {
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSend();
            }
        });

        mSendToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();

                // A result under REQUEST_WORKINGCIRCLE_SELECT is handled in onActivityResult,
                // which replaces mSelectBean and the label.
                onSelectWc(WCCreateActiveActivity.this, mSelectBean);
            }
        });

        mCreateActivityStartTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // The type strings passed here must match the cases in onTimeSelect, which uses
                // them to pick the field to fill.
                onSelectDateTime("startTime");
            }
        });

        mCreateActivityEndTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                onSelectDateTime("endTime");
            }
        });

        mCreateActivityApplyEndTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                onSelectDateTime("applyEndTime");
            }
        });

        mPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // The current dataList is handed over, and the chosen or captured files arrive in
                // onActivityResult.
                onTakeOrSelectPicture(WCCreateActiveActivity.this, dataList);
            }
        });

        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onShootOrSelectVideo(WCCreateActiveActivity.this, dataList);
            }
        });

        mAddTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // onSelectTopic runs 100 ms later on the main-thread Handler instead of inside
                // this click, after the keyboard hide has been requested. A topic returned under
                // REQUEST_CREATE_TOPIC is added in onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSelectTopic(WCCreateActiveActivity.this);
                    }
                }, 100);

            }
        });
    }


    /**
     * Validates in a fixed order and stops at the first failure with a centered toast: first a
     * circle with a non-empty name, then the theme, the start, end and deadline texts, the address
     * and the content. The Dates are compared only after all texts are present, which relies on
     * onTimeSelect setting each Date along with its text.
     */
    private void onSend() {
        if (mSelectBean != null && !TextUtils.isEmpty(mSelectBean.wcName)) {
            if (TextUtils.isEmpty(mCreateActivityThemeEdit.getText().toString())) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请输入活动主题", Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(mCreateActivityStartTimeTv.getText().toString())) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请选择开始时间", Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(mCreateActivityEndTimeTv.getText().toString())) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请选择结束时间", Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(mCreateActivityApplyEndTimeTv.getText().toString())) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请选择截止时间", Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(mCreateActivityAddressEdit.getText().toString())) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请输入活动地址", Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(mCreateActivityContentEdit.getText().toString())) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请输入活动内容", Gravity.CENTER);
                return;
            }

            // Equal times are rejected too: a start of 10:00 and an end of 10:00 fails, because
            // the test is >=.
            if (mStartTime.getTime() >= mEndTime.getTime()) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "开始时间不能晚于结束时间", Gravity.CENTER);
                return;
            }

            // The sign-up deadline must be strictly before the start, so a deadline equal to the
            // start is also rejected.
            if (mApplyEndTime.getTime() >= mStartTime.getTime()) {
                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "报名时间不能晚于开始时间", Gravity.CENTER);
                return;
            }

            // The button stays disabled until success, fail, or the no-network or exception path
            // of onSendDataToService enables it again.
            mSendTv.setEnabled(false);

            // A wcId of 0 takes an extra step: unless the cached noremind value is exactly the
            // string "true", onShowAllMemberDialog runs instead of sending directly. Any other
            // wcId sends at once.
            if (mSelectBean.wcId == 0) {

                if ("true".equals(CacheUtil.getInstance().getValueByKey("noremind"))) {
                    onSureSend();
                } else {
                    onShowAllMemberDialog(mSendTv);
                }
            } else {
                onSureSend();
            }

        } else {
            DialogUtil.showCustomToast(WCCreateActiveActivity.this, "请选择发布的工作圈", Gravity.CENTER);
        }
    }

    @Override
    protected void onSendDataToService() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(WCCreateActiveActivity.this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            mSendTv.setEnabled(true);
            return;
        }

        DialogUtil.getInstance().showProgressDialog(WCCreateActiveActivity.this);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("creator", CacheUtil.getInstance().getChineseName());
            parameters.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            if (mSelectBean != null) {
                parameters.put("wcId", mSelectBean.wcId);
            }

            parameters.put("type", "activity");
            parameters.put("groupName", mSelectBean.wcName);
            parameters.put("title", mCreateActivityThemeEdit.getText().toString());

            JSONObject contentJSONObject = new JSONObject();

            // content carries optional topicList and attachList arrays plus an activity object
            // that is always present. An empty topic or attachment list leaves its key out.
            if (topicsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TopicBean topicBean : topicsList) {
                    JSONObject topicIdJSONObject = new JSONObject();
                    // topicId is sent only when positive, while every topic sends its name, so a
                    // topic with no id is identified by name alone.
                    if (topicBean.topicId > 0) {
                        topicIdJSONObject.put("topicId", topicBean.topicId);
                    }

                    topicIdJSONObject.put("topicName", topicBean.topicName);
                    jsonArray.put(topicIdJSONObject);
                }

                contentJSONObject.put("topicList", jsonArray);
            }

            if (attachBeanList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AttachBean attachBean : attachBeanList) {
                    JSONObject attachListJSONObject = new JSONObject();

                    // type and size are always written; url and name are written only when
                    // non-empty.
                    attachListJSONObject.put("type", attachBean.type);

                    if (!TextUtils.isEmpty(attachBean.url)) {
                        attachListJSONObject.put("url", attachBean.url);
                    }

                    if (!TextUtils.isEmpty(attachBean.name)) {
                        attachListJSONObject.put("name", attachBean.name);
                    }
                    attachListJSONObject.put("size", attachBean.size);

                    jsonArray.put(attachListJSONObject);
                }

                contentJSONObject.put("attachList", jsonArray);
            }

            JSONObject activityJSONObject = new JSONObject();
            // The timestamps are derived from the displayed text with ":00" appended, not from
            // mStartTime and the other Date fields. The format from wcDateTimeSelect.getTime, plus
            // that suffix, must therefore be one that WCDateTimeSelect.getTimestamp parses.
            activityJSONObject.put("startDate", WCDateTimeSelect.getTimestamp(mCreateActivityStartTimeTv.getText().toString() + ":00"));
            activityJSONObject.put("endDate", WCDateTimeSelect.getTimestamp(mCreateActivityEndTimeTv.getText().toString() + ":00"));
            activityJSONObject.put("closeDate", WCDateTimeSelect.getTimestamp(mCreateActivityApplyEndTimeTv.getText().toString() + ":00"));
            activityJSONObject.put("activityPlace", mCreateActivityAddressEdit.getText().toString());
            activityJSONObject.put("activityContent", mCreateActivityContentEdit.getText().toString());
            contentJSONObject.put("activity", activityJSONObject);

            parameters.put("content", contentJSONObject);

            // success acts only on responses whose request tag reads "SendWCMsgRequest".
            NetWork.getInstance().sendRequest(new SendWCMsgRequest(parameters), WCCreateActiveActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.getInstance().cancelProgressDialog();
            mSendTv.setEnabled(true);
        }
    }


    private void onSelectDateTime(String type) {
        // A new picker is built and stored on every tap, because onTimeSelect formats the chosen
        // date with the most recently created wcDateTimeSelect.
        wcDateTimeSelect = new WCDateTimeSelect(this, TimePickerView.Type.ALL, type, this);
        wcDateTimeSelect.onDateTimeSelectShow();
    }


    /**
     * Pushes dataList to the adapter and shows the grid only when the list holds at least one
     * item.
     */
    private void setImageData() {
        mAdapter.setDataList(dataList);

        if (dataList.size() > 0) {
            mPictuesAndVideoGridview.setVisibility(View.VISIBLE);
        } else {
            mPictuesAndVideoGridview.setVisibility(View.GONE);
        }
    }

    private void onAddTopicsView() {
        // Rebuilds every label from topicsList on each change instead of patching views, so the
        // index each delete handler captures matches the current list. Example: with [A, B, C],
        // deleting B removes index 1, and the rebuild gives A index 0 and C index 1.
        mTopicsLayout.removeAllViews();
        int size = topicsList.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            View view = getLayoutInflater().inflate(R.layout.wc_list_item_topic_label_delete, mTopicsLayout, false);

            TextView topicLabelTv = view.findViewById(R.id.wc_topic_label_tv);
            ImageView checkmarkIv = view.findViewById(R.id.checkmark_iv);

            topicLabelTv.setText(topicsList.get(i).topicName);
            checkmarkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topicsList.remove(index);
                    onAddTopicsView();
                }
            });

            mTopicsLayout.addView(view);
        }

        if (size > 0) {
            mTopicsLayout.setVisibility(View.VISIBLE);
        } else {
            mTopicsLayout.setVisibility(View.GONE);
        }
    }


    private void hideSoftInput() {
        SoftInputUtil.hideSoftInputMode(WCCreateActiveActivity.this, mCreateActivityThemeEdit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_WORKINGCIRCLE_SELECT:
                if (resultCode == RESULT_OK) {
                    // If the extra is absent, mSelectBean becomes null and the label keeps its old
                    // text; onSend then asks for a circle again.
                    mSelectBean = (WCSelectBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT");
                    if (mSelectBean != null) {
                        mSendToWorkingCircleSelectTv.setText(mSelectBean.wcName);
                    }
                }
                break;

            case REQUEST_CREATE_TOPIC:
                if (resultCode == RESULT_OK) {
                    TopicBean topicBean = (TopicBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT");
                    // contains relies on TopicBean equality to skip a topic already in the list.
                    if (topicBean != null && !topicsList.contains(topicBean)) {
                        topicsList.add(topicBean);
                        onAddTopicsView();
                    }
                }
                break;

            case Constants.REQUEST_TAKE_PHOTO:

                if (resultCode == RESULT_OK) {
                    // The photo path is rebuilt from the image directory and the cached picture
                    // name, and the captured photo is flagged uncompressed.
                    String imageName = CacheUtil.getInstance().getPicName();
                    onAddPicture(FilePathUtil.getInstance().getImagePath() + imageName, imageName, "1", true);
                    setImageData();
                }

                break;

            case Constants.REQUEST_CHOOSE_IMAGE:

                if (resultCode == RESULT_OK) {
                    // dataList and attachBeanList are emptied before they are refilled from the returned selection.
                    dataList.clear();
                    attachBeanList.clear();

                    // Defaults to true when the picker sends no select_full_image extra.
                    unCompressImage = data.getBooleanExtra("select_full_image", true);

                    List<String> temp = data.getStringArrayListExtra("select_result");
                    if (temp != null && !temp.isEmpty()) {
                        for (String tempAdd : temp) {
                            // Paths beyond MAX_SELECT_PINCTURE_NUMBER are skipped, and each
                            // skipped path shows the limit toast again. A path already added from
                            // this result is skipped too, decided by Image.equals on an Image
                            // built from that path.
                            if (dataList.size() < MAX_SELECT_PINCTURE_NUMBER) {
                                if (!dataList.contains(new Image(tempAdd, null, 0))) {
                                    onAddPicture(tempAdd, null, "1", unCompressImage);
                                }
                            } else {
                                DialogUtil.showCustomToast(WCCreateActiveActivity.this, "最多选择图片或视频9张", Gravity.CENTER);
                            }
                        }

                        setImageData();
                    }
                }

                break;


            case Constants.REQUEST_RECORD_VIDEO:
                if (resultCode == RESULT_OK) {
                    String videoName = CacheUtil.getInstance().getVideoFileName();
                    // A recorded video gets a null display name, and its thumbnail is sized with
                    // mItemSize.
                    onAddPicture(FilePathUtil.getInstance().getVideoPath() + videoName, null, "2", true);

                    setImageData();
                }
                break;

            case REQUEST_VIDEO_SELECT:
                if (resultCode == RESULT_OK) {
                    // The returned content URI is turned into a file path so the file size can be
                    // checked before the video is added.
                    String path = WCImageUtil.getPath(this, data.getData());

                    File file = new File(path);
                    long videoSize = FileUtil.getFileSize(file);
                    // 视频大小上限 50MB
                    if (videoSize > 52428800L) {
                        Toast.makeText(this, "选择视频过大，暂不支持", Toast.LENGTH_SHORT).show();
                    } else {
                        onAddPicture(path, null, "2", true);
                        setImageData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a file path into a grid thumbnail and an attachment entry; the video branch builds a
     * thumbnail sized to mItemSize. Both lists grow only when both objects were built, which keeps
     * dataList and attachBeanList index-aligned for operate and for the attachList in the send
     * body.
     */
    private void onAddPicture(String path, String imageName, String type, boolean unCompressImage) {
        Image image;

        // "2" 表示视频，其余为图片
        if ("2".equals(type)) {
            image = WCImageUtil.onAddVideoPictureShow(path, mItemSize);
        } else {
            image = WCImageUtil.onAddPhotoPictureShow(path, imageName);
        }

        AttachBean attachBean = WCImageUtil.addAttachList(path, type);

        if (attachBean != null && image != null) {
            // The same compression flag is stored on both the thumbnail and the attachment.
            image.setUnCompressImage(unCompressImage);
            attachBean.unCompressImage = unCompressImage;

            dataList.add(image);
            attachBeanList.add(attachBean);
        }
    }


    @Override
    public void success(final String result, final Response mResponse, Object... objects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mSendTv.setEnabled(true);

                if (!TextUtils.isEmpty(result)) {
                    try {
                        if (mResponse != null && mResponse.request() != null) {
                            // Replies whose request tag reads differently are ignored after the
                            // unlock above.
                            if ("SendWCMsgRequest".equals(mResponse.request().tag().toString())) {
                                long time = System.currentTimeMillis();
                                BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                                // Logs how long the Gson parse took, in milliseconds.
                                Log.i("info", "time = " + (System.currentTimeMillis() - time));

                                if (baseResponse != null) {
                                    // The server message is shown for every parsed reply, but only
                                    // code "1000" closes the screen. Any other code leaves the
                                    // form filled in.
                                    DialogUtil.showCustomToast(WCCreateActiveActivity.this, baseResponse.message, Gravity.CENTER);

                                    if (TextUtils.equals(baseResponse.code, "1000")) {
                                        // The circle that was just posted to is cached under the
                                        // keys wcId and wcName.
                                        CacheUtil.getInstance().setValueByKey("wcId", "" + mSelectBean.wcId);
                                        CacheUtil.getInstance().setValueByKey("wcName", mSelectBean.wcName);

                                        Intent itt = new Intent();
                                        itt.putExtra("refresh", true);

                                        // With WC_INTENT_ACTION, the refresh flag and the caller's
                                        // request code go out as a broadcast; otherwise only the
                                        // refresh flag returns through setResult.
                                        if (WC_INTENT_ACTION) {
                                            itt.putExtra("WC_INTENT_REQUEST_CODE", fromRequestCode);
                                            itt.setAction(Constants.getWcIntentAction(WCCreateActiveActivity.this));
                                            sendBroadcast(itt);
                                        } else {
                                            setResult(RESULT_OK, itt);
                                        }

                                        finish();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void fail(final int code, final String result, Object... objects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mSendTv.setEnabled(true);
            }
        });
    }

    @Override
    public void operate(int index, Object... objects) {
        try {
            dataList.remove(index);
            mAdapter.setDataList(dataList);

            attachBeanList.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSelect(Date date, String type) {
        switch (type) {
            case "startTime":
                mStartTime = date;
                mCreateActivityStartTimeTv.setText(wcDateTimeSelect.getTime(date));
                break;
            case "endTime":
                mEndTime = date;
                mCreateActivityEndTimeTv.setText(wcDateTimeSelect.getTime(date));
                break;
            case "applyEndTime":
                mApplyEndTime = date;
                mCreateActivityApplyEndTimeTv.setText(wcDateTimeSelect.getTime(date));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from NetWorkObserver before its references are cleared.
        NetWorkObserver.getInstance().removeObserver(this, WCCreateActiveActivity.class);

        // Views, lists, the picker and the Dates are set to null after super.onDestroy, so the
        // destroyed instance no longer holds them.
        mCreateActivityStartTimeLayout = null;
        mCreateActivityEndTimeLayout = null;
        mCreateActivityApplyEndTimeLayout = null;

        mCreateActivityStartTimeTv = null;
        mCreateActivityEndTimeTv = null;
        mCreateActivityApplyEndTimeTv = null;

        mSendToLayout = null;

        mBackTv = null;
        mTitleTv = null;
        mSendToWorkingCircleSelectTv = null;
        mCreateActivityContentEdit = null;
        mCreateActivityThemeEdit = null;
        mPhotoLayout = null;
        mCreateActivityAddressEdit = null;
        mVideoLayout = null;
        mAddTopicLayout = null;

        dataList = null;

        wcDateTimeSelect = null;

        mAdapter = null;

        mPictuesAndVideoGridview = null;

        mStartTime = null;
        mEndTime = null;
        mApplyEndTime = null;
    }
}
