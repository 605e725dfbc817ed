/*
 * Builds and sends a vote post to a working circle. The user enters a theme, builds a list of vote
 * items through a separate editing activity, and chooses single or multiple choice with optional
 * max and min counts. They also set start and end times and whether votes may be changed, and can
 * add topics and picture or video attachments. onCreate runs initView, initData and initListView
 * in that order; after that, each tap opens a picker, action sheet or child activity, and its
 * result comes back to onActivityResult or a listener callback that updates fields and labels.
 * Several choices are kept only as TextView text (vote type, modify permission, max and min) and
 * are read back when the request body is built. onSend validates the form and disables the send
 * button, onSendDataToService assembles the JSON body, and success or fail re-enable the button; a
 * success code closes the screen with a refresh result or broadcast.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCImageListAdapter;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCVoteItemAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.util.WCImageUtil;
import com.velnevik.icolleague2.icworkingcircle.view.ActionSelect;
import com.velnevik.icolleague2.icworkingcircle.view.WCDateTimeSelect;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCVoteNumberSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.SendWCMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.pickerview.TimePickerView;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DateUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.CustomGridView;
import com.velnevik.icolleague2.view.CustomListView;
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
 * Serves as its own listener for network replies, attachment removal from the image grid,
 * date-time picks and max/min number picks, so each callback below changes this activity's fields
 * directly.
 */
public class WCCreateVoteActivity extends WCBaseActivity implements NetWorkCallback, WCAdapterItemOperate,
        TimePickerView.OnTimeSelectListener, ActionSelect.OnVoteSelectListener {

    /**
     * Read from the launching intent in initData; when true, a successful send is reported by
     * broadcast instead of setResult.
     */
    private boolean WC_INTENT_ACTION;
    /**
     * Request code supplied by the launcher and echoed back in the success broadcast; it is -1
     * when the extra is absent.
     */
    private int fromRequestCode;

    private TextView mBackTv;
    private TextView mTitleTv;

    private RelativeLayout mSendToLayout;
    private TextView mSendToWorkingCircleSelectTv;
    private EditText mCreateVoteThemeEdit;
    private CustomListView mVoteItemLv;
    private WordWrapView mTopicsLayout;
    private CustomGridView mPictuesAndVideoGridview;
    private RelativeLayout mCreateVoteTypeLayout;
    private RelativeLayout mCreateVoteStarttimeLayout;
    private RelativeLayout mCreateVoteEndTimeLayout;
    private RelativeLayout mCreateVoteModifyLayout;
    private TextView mCreateVoteTypeTv;
    private TextView mCreateVoteStarttimeTv;
    private TextView mCreateVoteEndTimeTv;
    private TextView mCreateVoteModifyTv;

    private RelativeLayout mPhotoLayout;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mAddTopicLayout;
    private WCImageListAdapter mAdapter;
    /**
     * Thumbnails shown in the grid, kept index-aligned with attachBeanList: onAddPicture adds to
     * both or to neither, and operate removes the same index from both.
     */
    private List<Image> dataList = new ArrayList<>();
    /**
     * Index of the vote item being edited. It is saved when the edit activity starts and read when
     * that activity's result returns.
     */
    private int mPosition;
    private WCVoteItemAdapter mVoteItemAdapter;
    /**
     * Vote item texts in display order; each entry becomes one itemName in voteItemList when
     * sending, and its size is what the two-item checks count.
     */
    private List<WCMsgVoteResultBean> mVoteItemDataList;
    /**
     * Created anew on every date-time tap. onSendDataToService also uses it to format times, and
     * that method is only reached after an end time was picked through it.
     */
    private WCDateTimeSelect wcDateTimeSelect;

    //开始日期和结束日期
    private Date mStartTime;
    /**
     * Both stay null until picked. A null start is treated as the current moment, fixed when an
     * end is picked or when sending.
     */
    private Date mEndTime;

    private LinearLayout mSelectRestrictionLayout;
    private RelativeLayout mMaxSelectLayout;
    private RelativeLayout mMinSelectLayout;
    private TextView mMaxSelectTv;
    private TextView mMinSelectTv;

    //多选时选择的最大和最小选项
    private List<WCVoteNumberSelectBean> mSelectList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_create_vote);
        // The order matters: initData reads the views and mVoteItemDataList that initView creates,
        // and the listeners set in initListView call into the adapters that initData builds.
        initView();
        initData();
        initListView();
    }

    /**
     * 初始化界面组件
     */
    private void initView() {
        // Shared by the max and min pickers and refilled by initSelectData before each one is
        // shown.
        mSelectList = new ArrayList<>();

        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        // The header bar's right-hand text doubles as the send button; its enabled state guards
        // against repeat sends.
        mSendTv = (TextView) findViewById(R.id.header_bar_tv_more);

        mSendToLayout = (RelativeLayout) findViewById(R.id.wc_sendto_layout);
        mSendToWorkingCircleSelectTv = (TextView) findViewById(R.id.wc_sendto_workingcircleselect_tv);
        mCreateVoteThemeEdit = (EditText) findViewById(R.id.wc_create_vote_theme_edit);
        mVoteItemLv = (CustomListView) findViewById(R.id.wc_create_vote_voteitem_lv);
        mTopicsLayout = (WordWrapView) findViewById(R.id.wc_create_task_topics_layout);
        mPictuesAndVideoGridview = (CustomGridView) findViewById(R.id.wc_create_task_pictures_gridview);
        mCreateVoteTypeLayout = (RelativeLayout) findViewById(R.id.wc_create_vote_votetype_layout);
        mCreateVoteStarttimeLayout = (RelativeLayout) findViewById(R.id.wc_create_vote_votestarttime_layout);
        mCreateVoteEndTimeLayout = (RelativeLayout) findViewById(R.id.wc_create_vote_voteendtime_layout);
        mCreateVoteModifyLayout = (RelativeLayout) findViewById(R.id.wc_create_vote_votemodify_layout);
        mCreateVoteTypeTv = (TextView) findViewById(R.id.wc_create_vote_votetype_tv);
        mCreateVoteStarttimeTv = (TextView) findViewById(R.id.wc_create_vote_votestarttime_tv);
        mCreateVoteEndTimeTv = (TextView) findViewById(R.id.wc_create_vote_voteendtime_tv);
        mCreateVoteModifyTv = (TextView) findViewById(R.id.wc_create_vote_votemodify_tv);

        mSelectRestrictionLayout = (LinearLayout) findViewById(R.id.wc_create_vote_selectrestriction_layout);
        mMaxSelectLayout = (RelativeLayout) findViewById(R.id.wc_create_vote_maxselect_layout);
        mMinSelectLayout = (RelativeLayout) findViewById(R.id.wc_create_vote_minselect_layout);
        mMaxSelectTv = (TextView) findViewById(R.id.wc_create_vote_maxselect_tv);
        mMinSelectTv = (TextView) findViewById(R.id.wc_create_vote_minselect_tv);

        //---foot 图片、表情等操作
        mPhotoLayout = (RelativeLayout) findViewById(R.id.wc_foot_operation_photo_layout);
        mVideoLayout = (RelativeLayout) findViewById(R.id.wc_foot_operation_video_layout);
        mAddTopicLayout = (RelativeLayout) findViewById(R.id.wc_foot_operation_addtopic_layout);

        // Two of the shared foot actions are hidden on this screen, leaving photo, video and
        // topic.
        findViewById(R.id.wc_foot_operation_eit_layout).setVisibility(View.GONE);
        findViewById(R.id.wc_foot_operation_emotion_layout).setVisibility(View.GONE);

        // The add-item footer is attached before initData calls setAdapter; older platform
        // ListView versions reject footers added after an adapter is set.
        onAddVoteteAddView();
        mVoteItemDataList = new ArrayList<>();
    }

    /**
     * 添加投票选项添加View
     */
    private void onAddVoteteAddView() {
        View view = getLayoutInflater().inflate(R.layout.wc_create_task_item_foot_add, null);
        RelativeLayout addLayout = (RelativeLayout) view.findViewById(R.id.wc_create_task_taskitem_add_layout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing -1 tells onAddVoteItem to create a new item instead of editing an
                // existing one.
                onAddVoteItem(-1);
            }
        });
        mVoteItemLv.addFooterView(view);
    }

    /**
     * 初始化监听器
     */
    private void initListView() {
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onSend();
            }
        });

        mSendToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onSelectWc(WCCreateVoteActivity.this, mSelectBean);
            }
        });

        mCreateVoteTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoteType();
            }
        });

        mCreateVoteStarttimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // This string tag passes through WCDateTimeSelect and comes back in onTimeSelect,
                // where it decides whether the picked date fills the start or the end.
                onSelectDateTime("startTime");
            }
        });

        mCreateVoteEndTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onSelectDateTime("endTime");
            }
        });

        mCreateVoteModifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoteModify();
            }
        });

        mPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onTakeOrSelectPicture(WCCreateVoteActivity.this, dataList);
            }
        });

        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onShootOrSelectVideo(WCCreateVoteActivity.this, dataList);
            }
        });

        mAddTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onSelectTopic(WCCreateVoteActivity.this);
            }
        });

        mVoteItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mVoteItemDataList directly; taps on the add footer are
                // handled by that footer's own listener.
                onAddVoteItem(position);
            }
        });

        mVoteItemLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput();
                onVoteItemLongClick(position);
                // Returning true consumes the long press, so the item click listener does not also
                // fire and open the editor.
                return true;
            }
        });

        mMaxSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onMaxSelect();
            }
        });

        mMinSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onMinSelect();
            }
        });
    }

    /**
     * 选择最多选择项目
     */
    private void onMaxSelect() {
        // Example with 4 items and min showing no limit: initSelectData(2, 5) offers no limit, 2,
        // 3, 4. With min set to 3 it offers no limit, 3, 4, so the max cannot be picked below the
        // chosen min.
        int count = mVoteItemAdapter.getCount();
        if (count < 2) {
            DialogUtil.showCustomToast(WCCreateVoteActivity.this,
                    "至少需要两个投票选项", Gravity.CENTER);
            return;
        }
        int number = 0;
        String min = mMinSelectTv.getText().toString();
        ActionSelect actionSelect = new ActionSelect(this);
        actionSelect.setOnVoteSelectListener(this);
        if (getResources().getString(R.string.wc_create_vote_select_nolimit).equals(min)) {
            number = 2;
            initSelectData(number, count + 1);
        } else {
            // Any text other than the no-limit label was set from a number option's mNumberName in
            // onSelect, so it parses as an integer.
            number = Integer.valueOf(min);
            initSelectData(number, count + 1);
        }
        actionSelect.setData(mSelectList);
        actionSelect.setTag("max");
        actionSelect.show();
    }

    /**
     * 选择最少选择项目
     */
    private void onMinSelect() {
        int count = mVoteItemAdapter.getCount();
        if (count < 2) {
            DialogUtil.showCustomToast(WCCreateVoteActivity.this,
                    "至少需要两个投票选项", Gravity.CENTER);
            return;
        }
        int number = 0;
        String max = mMaxSelectTv.getText().toString();
        ActionSelect actionSelect = new ActionSelect(this);
        actionSelect.setOnVoteSelectListener(this);
        if (getResources().getString(R.string.wc_create_vote_select_nolimit).equals(max)) {
            number = 2;
            initSelectData(number, count + 1);
        } else {
            number = Integer.valueOf(max);
            // A chosen max bounds the options from above: with max 3, initSelectData(2, 4) offers
            // no limit, 2, 3. With max at no limit, the range runs from 2 up to the item count.
            initSelectData(2, number + 1);
        }
        actionSelect.setData(mSelectList);
        actionSelect.setTag("min");
        actionSelect.show();
    }

    /**
     * 在多选的时候选择最多或者最少选项时设置ActionSelect中数据
     * @param min
     * @param maxCount
     */
    private void initSelectData(int min, int maxCount) {
        // The list is rebuilt with no limit (id 0) first, then one option per integer from min
        // through maxCount - 1; if min is not below maxCount, only no limit remains.
        mSelectList.clear();
        WCVoteNumberSelectBean wcVoteNumberSelectBean = new WCVoteNumberSelectBean();
        // Id 0 goes with the no-limit label, which onSendDataToService also sends as 0 for
        // maxSelect or minSelect.
        wcVoteNumberSelectBean.mNumberId = 0;
        wcVoteNumberSelectBean.mNumberName = getResources().getString(R.string.wc_create_vote_select_nolimit);
        mSelectList.add(wcVoteNumberSelectBean);

        for (int i = min; i < maxCount; i++) {
            WCVoteNumberSelectBean bean = new WCVoteNumberSelectBean();
            bean.mNumberId = i;
            bean.mNumberName = String.valueOf(i);

            mSelectList.add(bean);
        }
    }

    /**
     * 添加投票条目
     * @param position
     */
    private void onAddVoteItem(int position) {
        // An edit passes the current text as the voteItem extra and uses REQUEST_MODIFYVOTE_ITEM;
        // a new item sends no extra and uses REQUEST_CREATEVOTE_ITEM. onActivityResult tells the
        // two apart by these codes.
        Intent intent = new Intent(WCCreateVoteActivity.this, WCCreateVoteItemActivity.class);
        if (position != -1) {
            // Saved here because the result arrives later in onActivityResult, which then replaces
            // the item at this index.
            mPosition = position;
            intent.putExtra("voteItem", mVoteItemDataList.get(position).itemName);
            startActivityForResult(intent, REQUEST_MODIFYVOTE_ITEM);
        } else {
            startActivityForResult(intent, REQUEST_CREATEVOTE_ITEM);
        }
    }

    /**
     * 长按条目事件
     * @param position
     */
    private void onVoteItemLongClick(final int position) {
        // The item is deleted only from the positive button; the negative button just dismisses
        // the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(this.getResources().getString(R.string.wc_delete_vote_item_message));
        builder.setTitle(this.getResources().getString(R.string.wc_system_notice));
        builder.setPositiveButton(this.getResources().getString(R.string.wc_delete_task_item_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDeleteVoteItem(position);
                    }
                });
        builder.setNegativeButton(this.getResources().getString(R.string.wc_delete_task_item_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //删除投票条目
    private void onDeleteVoteItem(int position) {
        // Removes by the same index the list view reported, then notifies the adapter so the list
        // is redrawn and the two-item checks see the new count.
        mVoteItemDataList.remove(position);
        mVoteItemAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // These extras decide how success is reported later: a broadcast carrying fromRequestCode,
        // or setResult.
        WC_INTENT_ACTION = intent.getBooleanExtra("WC_INTENT_ACTION", false);
        fromRequestCode = intent.getIntExtra("WC_INTENT_REQUEST_CODE", -1);

        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // When attachments have been picked, leaving goes through onExitPresentation
                // instead of finishing at once; a typed theme, topics or vote items alone do not
                // trigger it.
                if (attachBeanList.size() > 0) {
                    onExitPresentation(WCCreateVoteActivity.this);
                } else {
                    finish();
                }
            }
        });
        mTitleTv.setText(R.string.wc_create_vote_title);

        mSendTv.setText(R.string.wc_create_msg_send);
        mSendTv.setVisibility(View.VISIBLE);

        mAdapter = new WCImageListAdapter(WCCreateVoteActivity.this, dataList);
        // Cell size fits five per row after 44dp of horizontal room. For example, on a 1080px-wide
        // screen where dip2px gives 132px, (1080 - 132) / 5 = 189px with integer division.
        mItemSize = (DisplayUtil.getWidthPixel(this) - DisplayUtil.dip2px(this, 44)) / 5;
        mAdapter.setItemSize(mItemSize);
        // Registers this activity so that removing a thumbnail from the grid calls operate.
        mAdapter.setICWCImageOperationListener(this);
        mPictuesAndVideoGridview.setAdapter(mAdapter);

        mVoteItemAdapter = new WCVoteItemAdapter(this, mVoteItemDataList);
        mVoteItemLv.setAdapter(mVoteItemAdapter);

        mCreateVoteTypeTv.setText(getResources().getString(R.string.wc_create_vote_item_single_select));
        // Only the label shows the current time; mStartTime stays null until a start is actually
        // picked.
        mCreateVoteStarttimeTv.setText(DateUtil.getNowDate("yyyy-MM-dd HH:mm"));
        mCreateVoteModifyTv.setText(getResources().getString(R.string.wc_create_vote_item_allow));

        setSelectWc(mSendToWorkingCircleSelectTv, mSendToLayout, getIntent());
    }

    /**
     * 发送投票
     */
    private void onSend() {

        // The checks run in this order and stop at the first failure with a toast: target circle,
        // theme, at least two items, an end time, then an end strictly after the start.
        if (mSelectBean == null || TextUtils.isEmpty(mSelectBean.wcName)) {
            DialogUtil.showCustomToast(this, "请选择发布的工作圈", Gravity.CENTER);
            return;
        }

        String title = mCreateVoteThemeEdit.getText().toString();
        if ("".equals(title) || TextUtils.isEmpty(title)) {
            DialogUtil.showCustomToast(this, "请输入投票主题", Gravity.CENTER);
            return;
        }

        int count = mVoteItemAdapter.getCount();
        if (count < 2) {
            DialogUtil.showCustomToast(WCCreateVoteActivity.this,
                    "至少需要两个投票项", Gravity.CENTER);
            return;
        }

        if (mEndTime == null) {
            DialogUtil.showCustomToast(this, "请选择截止日期", Gravity.CENTER);
            return;
        }

        if (mStartTime == null) {
            // An unpicked start is fixed to now here and stored in the field, so a retry compares
            // against this same moment.
            mStartTime = new Date();
        }

        // Equal times are rejected as well: the end must be strictly later than the start.
        if (mEndTime.getTime() <= mStartTime.getTime()) {
            DialogUtil.showCustomToast(this, "截止时间不能早于当前时间", Gravity.CENTER);
            return;
        }

        // Disabled to block repeat sends. It is re-enabled when there is no network, when building
        // the request throws, and in both success and fail.
        mSendTv.setEnabled(false);
        // A wcId of 0 goes through onShowAllMemberDialog unless the cached noremind value is the
        // text true; any other circle goes straight to onSureSend.
        if (mSelectBean.wcId == 0) {
            String isRemind = CacheUtil.getInstance().getValueByKey("noremind");
            if ("true".equals(isRemind)) {
                onSureSend();
            } else {
                onShowAllMemberDialog(mSendTv);
            }
        } else {
            onSureSend();
        }
    }

    @Override
    protected void onSendDataToService() {
        // Checked before anything is built. The send button is re-enabled here because no reply
        // will come to do it.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(this, this.getResources()
                    .getString(R.string.wc_please_check_network), Gravity.CENTER);
            mSendTv.setEnabled(true);
            return;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("creator", CacheUtil.getInstance().getChineseName());
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            jsonObject.put("wcId", mSelectBean.wcId);
            jsonObject.put("type", "vote");
            jsonObject.put("groupName", mSelectBean.wcName);

            JSONObject contentObject = new JSONObject();
            // topicList and attachList are written only when non-empty, so these keys are absent
            // from content otherwise.
            if (topicsList.size() > 0) {
                JSONArray topicArray = new JSONArray();
                for (TopicBean topicBean : topicsList) {
                    JSONObject topicObject = new JSONObject();
                    // topicId is sent only when positive; a topic without one is identified by
                    // topicName alone.
                    if (topicBean.topicId > 0) {
                        topicObject.put("topicId", topicBean.topicId);
                    }
                    topicObject.put("topicName", topicBean.topicName);
                    topicArray.put(topicObject);
                }
                contentObject.put("topicList", topicArray);
            }

            if (attachBeanList.size() > 0) {
                JSONArray attachArray = new JSONArray();
                for (AttachBean attachBean : attachBeanList) {
                    JSONObject attachObject = new JSONObject();
                    attachObject.put("type", attachBean.type);
                    // url and name are left out when empty, while type and size are always written
                    // for each attachment.
                    if (!TextUtils.isEmpty(attachBean.url)) {
                        attachObject.put("url", attachBean.url);
                    }
                    if (!TextUtils.isEmpty(attachBean.name)) {
                        attachObject.put("name", attachBean.name);
                    }
                    attachObject.put("size", attachBean.size);
                    attachArray.put(attachObject);
                }
                contentObject.put("attachList", attachArray);
            }

            JSONObject voteObject = new JSONObject();
            // The text formatted by wcDateTimeSelect gets ':00' seconds appended before
            // WCDateTimeSelect.getTimestamp converts it. wcDateTimeSelect is non-null here because
            // mEndTime can only be set in onTimeSelect after a picker was shown.
            voteObject.put("startAt", WCDateTimeSelect.getTimestamp(
                    wcDateTimeSelect.getTime(mStartTime).toString() + ":00"));
            voteObject.put("endAt", WCDateTimeSelect.getTimestamp(
                    wcDateTimeSelect.getTime(mEndTime).toString() + ":00"));

            String voteType = mCreateVoteTypeTv.getText().toString();
            // The vote type is read from the label text: 1 when it equals the single-choice
            // literal, otherwise 2.
            voteObject.put("voteType", "单选".equals(voteType) ? 1 : 2);

            // maxSelect and minSelect are added only for the multiple-choice literal, with 0
            // standing for the no-limit label; for example, max 3 and min no limit send 3 and 0.
            if ("多选".equals(voteType)) {
                String max = mMaxSelectTv.getText().toString();
                voteObject.put("maxSelect", getResources().getString(
                        R.string.wc_create_vote_select_nolimit).equals(max) ? 0 : Integer.valueOf(max));
                String min = mMinSelectTv.getText().toString();
                voteObject.put("minSelect", getResources().getString(
                        R.string.wc_create_vote_select_nolimit).equals(min) ? 0 : Integer.valueOf(min));
            }

            String isModify = mCreateVoteModifyTv.getText().toString();
            // isModify is 1 only when the label equals the allow literal, otherwise 0.
            voteObject.put("isModify", "允许".equals(isModify) ? 1 : 0);

            JSONArray voteArray = new JSONArray();
            // Items are sent in list order, each as an object with just its itemName.
            for (WCMsgVoteResultBean voteItem : mVoteItemDataList) {
                JSONObject object = new JSONObject();
                object.put("itemName", voteItem.itemName);
                voteArray.put(object);
            }
            voteObject.put("voteItemList", voteArray);

            contentObject.put("vote", voteObject);

            jsonObject.put("content", contentObject);

            // The title is read again from the edit text, which onSend has already checked is
            // non-empty.
            jsonObject.put("title", mCreateVoteThemeEdit.getText().toString());

            SendWCMsgRequest sendWCMsgRequest = new SendWCMsgRequest(jsonObject);
            // The reply comes back through success or fail on this activity.
            NetWork.getInstance().sendRequest(sendWCMsgRequest, this);
        } catch (Exception e) {
            // Any exception while building the body closes the progress dialog and re-enables
            // sending; no request goes out.
            DialogUtil.getInstance().cancelProgressDialog();
            e.printStackTrace();
            mSendTv.setEnabled(true);
        }
    }

    /**
     * 弹出投票类型的选择框
     */
    private void onVoteType() {
        // Changing the vote type needs at least two items, the same rule that send and the max/min
        // pickers apply.
        int count = mVoteItemAdapter.getCount();
        if (count < 2) {
            DialogUtil.showCustomToast(WCCreateVoteActivity.this,
                    "至少需要两个投票选项", Gravity.CENTER);
            return;
        }
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.addMenuItem(getResources().getString(R.string.wc_create_vote_item_single_select),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing single only hides the limits row and leaves its labels as they
                        // were; they are not sent for single choice. Choosing multiple resets both
                        // limits to no limit every time.
                        isShowSelectRestriction(false);
                        mCreateVoteTypeTv.setText(getResources().getString(R.string.wc_create_vote_item_single_select));
                    }
                });
        actionSheet.addMenuItem(getResources().getString(R.string.wc_create_vote_item_multiple_select),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowSelectRestriction(true);
                        mCreateVoteTypeTv.setText(getResources().getString(R.string.wc_create_vote_item_multiple_select));
                    }
                });
        actionSheet.show();
    }

    /**
     * 在投票类型中选择多选，显示最大、最小选择数
     * @param isShow
     */
    private void isShowSelectRestriction(boolean isShow) {
        if (isShow) {
            mSelectRestrictionLayout.setVisibility(View.VISIBLE);
            mMaxSelectTv.setText(getResources().getString(R.string.wc_create_vote_select_nolimit));
            mMinSelectTv.setText(getResources().getString(R.string.wc_create_vote_select_nolimit));
        } else {
            mSelectRestrictionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置投票开始日期或结束日期
     * @param timeType
     */
    private void onSelectDateTime(String timeType) {
        // A fresh picker is made on each tap with this activity as the listener; timeType tells
        // onTimeSelect which field to fill on return.
        wcDateTimeSelect = new WCDateTimeSelect(WCCreateVoteActivity.this,
                TimePickerView.Type.ALL, timeType, this);
        wcDateTimeSelect.onDateTimeSelectShow();
    }

    private void onVoteModify() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.addMenuItem(getResources().getString(R.string.wc_create_vote_item_allow),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the label changes; onSendDataToService reads it back to decide
                        // isModify.
                        mCreateVoteModifyTv.setText(getResources().getString(R.string.wc_create_vote_item_allow));
                    }
                });
        actionSheet.addMenuItem(getResources().getString(R.string.wc_create_vote_item_not_allow),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCreateVoteModifyTv.setText(getResources().getString(R.string.wc_create_vote_item_not_allow));
                    }
                });
        actionSheet.show();
    }

    private void setImageData() {
        // The grid is hidden whenever no attachments remain.
        mAdapter.setDataList(dataList);
        if (dataList.size() > 0) {
            mPictuesAndVideoGridview.setVisibility(View.VISIBLE);
        } else {
            mPictuesAndVideoGridview.setVisibility(View.GONE);
        }
    }


    /**
     * 向话题增加子View
     */
    private void onAddTopicsView() {
        // The whole chip row is rebuilt from topicsList each time, so each delete handler's
        // captured index matches the list it removes from.
        mTopicsLayout.removeAllViews();
        int count = topicsList.size();
        for (int i = 0; i < count; i++) {
            View view = getLayoutInflater().inflate(R.layout.wc_list_item_topic_label_delete, mTopicsLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.wc_topic_label_tv);
            ImageView checkImageView = (ImageView) view.findViewById(R.id.checkmark_iv);
            textView.setText(topicsList.get(i).topicName);
            final int index = i;
            checkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing and then rebuilding re-creates every handler with fresh indices, so
                    // later deletes still hit the right topic.
                    topicsList.remove(index);
                    onAddTopicsView();
                }
            });
            mTopicsLayout.addView(view);
        }
        if (count > 0) {
            mTopicsLayout.setVisibility(View.VISIBLE);
        } else {
            mTopicsLayout.setVisibility(View.GONE);
        }
    }

    //隐藏软键盘
    private void hideSoftInput() {
        // Closes the keyboard that belongs to the theme edit text.
        SoftInputUtil.hideSoftInputMode(this, mCreateVoteThemeEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constants.REQUEST_CHOOSE_IMAGE:
                if (resultCode == RESULT_OK) {
                    // A gallery result replaces the whole selection. Both parallel lists are
                    // cleared before the result is read, so an empty result leaves no attachments
                    // at all.
                    dataList.clear();
                    attachBeanList.clear();
                    //Get full check state
                    unCompressImage = data.getBooleanExtra("select_full_image", true);
                    List<String> stringList = data.getStringArrayListExtra("select_result");
                    if (stringList == null || stringList.isEmpty()) {
                        return;
                    }
                    for (String strPic : stringList) {
                        // Paths beyond MAX_SELECT_PINCTURE_NUMBER are skipped, with a toast for
                        // each skipped path.
                        if (dataList.size() < MAX_SELECT_PINCTURE_NUMBER) {
                            // A path that is already in the list is skipped, as judged by Image
                            // equality.
                            if (!dataList.contains(new Image(strPic, null, 0))) {
                                onAddPicture(strPic, null, "1", unCompressImage);
                            }
                        } else {
                            DialogUtil.showCustomToast(this, "最多选择图片或视频9张", Gravity.CENTER);
                        }
                    }
                    setImageData();
                }
                break;
            case Constants.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    String picName = CacheUtil.getInstance().getPicName();
                    // The photo path is the image directory plus the name read from CacheUtil;
                    // that name is also passed as the url argument.
                    onAddPicture(FilePathUtil.getInstance().getImagePath() + picName, picName, "1", true);
                    setImageData();
                }
                break;
            case REQUEST_VIDEO_SELECT:
                if (resultCode == RESULT_OK) {
                    String videoPath = WCImageUtil.getPath(WCCreateVoteActivity.this, data.getData());
                    long size = FileUtil.getFileSize(new File(videoPath));
                    // 50 * 1024 * 1024 = 52,428,800 bytes. Larger videos are refused with a toast,
                    // and nothing is added.
                    if (size > 50 * 1024 * 1024) {
                        Toast.makeText(WCCreateVoteActivity.this, "选择视频过大，暂不支持", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    onAddPicture(videoPath, null, "2", true);
                    setImageData();
                }
                break;
            case Constants.REQUEST_RECORD_VIDEO:
                if (resultCode == RESULT_OK) {
                    String videoName = CacheUtil.getInstance().getVideoFileName();
                    onAddPicture(FilePathUtil.getInstance().getVideoPath() + videoName, null, "2", true);
                    setImageData();
                }
                break;
            case REQUEST_CREATE_TOPIC:
                if (resultCode == RESULT_OK) {
                    TopicBean topicBean = (TopicBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT");
                    if (topicBean == null) {
                        return;
                    }
                    // A topic equal to one already in the list is ignored, so the chip row gets no
                    // duplicates.
                    if (!topicsList.contains(topicBean)) {
                        topicsList.add(topicBean);
                        onAddTopicsView();
                    }
                }
                break;
            case REQUEST_WORKINGCIRCLE_SELECT:
                if (resultCode == RESULT_OK) {
                    mSelectBean = (WCSelectBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT");
                    if (mSelectBean == null) {
                        return;
                    }
                    mSendToWorkingCircleSelectTv.setText(mSelectBean.wcName);
                }
                break;
            case REQUEST_CREATEVOTE_ITEM:
                if (RESULT_OK == resultCode) {
                    // Both item result codes share onAddOrModifyTaskItem; the string argument
                    // chooses between appending and replacing.
                    onAddOrModifyTaskItem("add", data);
                }
                break;
            case REQUEST_MODIFYVOTE_ITEM:
                if (RESULT_OK == resultCode) {
                    onAddOrModifyTaskItem("modify", data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Add picture or video
     *
     *
     * @param path             图片或者视频路径
     * @param url              图片文件名
     * @param attachType       type is 1图片   2视频
     * @param unCompressImage  图片压缩选择(上传图片时，是否压缩)
     */
    private void onAddPicture(String path, String url, String attachType, boolean unCompressImage) {
        Image image = null;
        if("2".equals(attachType)){
            // Video thumbnails are sized with mItemSize; any other type is shown as a photo built
            // from the path and url.
            image = WCImageUtil.onAddVideoPictureShow(path, mItemSize);
        }else{
            image = WCImageUtil.onAddPhotoPictureShow(path, url);
        }

        AttachBean tempAttachBean = null;
        tempAttachBean = WCImageUtil.addAttachList(path, attachType);
        // Both the thumbnail and the attach bean must be built; otherwise neither list grows,
        // which keeps grid index i and attachment index i aligned.
        if (tempAttachBean != null && image != null) {
            image.setUnCompressImage(unCompressImage);
            tempAttachBean.unCompressImage = unCompressImage;
            dataList.add(image);
            attachBeanList.add(tempAttachBean);
        }
    }

    //添加或者修改投票条目
    private void onAddOrModifyTaskItem(String type, Intent data) {
        // For modify, the mPosition saved in onAddVoteItem selects the entry; that same object
        // gets the new text and is set back at the same index.
        String voteItem = data.getStringExtra("voteItem");
        WCMsgVoteResultBean bean;
        if ("add".equals(type)) {
            bean = new WCMsgVoteResultBean();
        } else {
            bean = mVoteItemDataList.get(mPosition);
        }
        bean.itemName = voteItem;
        if ("add".equals(type)) {
            mVoteItemDataList.add(bean);
        } else {
            mVoteItemDataList.set(mPosition, bean);
        }
        mVoteItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void success(final String responseString, final Response response, Object... args) {
        // The views and the send button are touched, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mSendTv.setEnabled(true);
                // An empty body leaves the screen open, with the button already re-enabled above.
                if (!TextUtils.isEmpty(responseString)) {

                    try {
                        if(response!=null && response.request()!=null) {
                            // The request tag identifies which call replied. requestType stays -1
                            // unless the tag equals the send-request name exactly, and any other
                            // tag returns without parsing.
                            String backTag = response.request().tag().toString();
                            byte requestType = -1;
                            switch(backTag.hashCode()) {
                                case -393838750:
                                    if(backTag.equals("SendWCMsgRequest")) {
                                        requestType = 0;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            switch(requestType) {
                                case 0:
                                    long startTimeMillis = System.currentTimeMillis();
                                    Gson gson = new Gson();
                                    BaseResponse baseResponse = (BaseResponse)gson.fromJson(responseString, BaseResponse.class);
                                    // Logs how long the Gson parse took, measured in milliseconds.
                                    Log.i("info", "time = " + (System.currentTimeMillis() - startTimeMillis));
                                    if(baseResponse != null) {
                                        // The server's message is shown whatever the code.
                                        DialogUtil.showCustomToast(WCCreateVoteActivity.this, baseResponse.message, Gravity.CENTER);
                                        // Only code 1000 counts as success. The chosen circle's id
                                        // and name are cached, then a refresh flag is sent back by
                                        // broadcast or setResult, depending on WC_INTENT_ACTION,
                                        // before the screen finishes.
                                        if(TextUtils.equals(baseResponse.code, "1000")) {
                                            CacheUtil.getInstance().setValueByKey("wcId", mSelectBean.wcId + "");
                                            CacheUtil.getInstance().setValueByKey("wcName", mSelectBean.wcName);
                                            Intent intent = new Intent();
                                            intent.putExtra("refresh", true);
                                            if(WC_INTENT_ACTION) {
                                                // The launcher's request code is echoed so receivers
                                                // of the broadcast can match it.
                                                intent.putExtra("WC_INTENT_REQUEST_CODE", fromRequestCode);
                                                intent.setAction(Constants.getWcIntentAction(WCCreateVoteActivity.this));
                                                sendBroadcast(intent);
                                            } else {
                                                setResult(RESULT_OK, intent);
                                            }

                                            finish();
                                        }
                                    }

                                    return;
                                default:
                                    return;
                            }
                        }
                    } catch (Exception e) {
                        // Parse or cast errors are logged, and the screen stays open for another
                        // try.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void fail(int code, String message, Object... args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure only closes the progress dialog and re-enables sending; no message is
                // shown here.
                DialogUtil.getInstance().cancelProgressDialog();
                mSendTv.setEnabled(true);

            }
        });
    }

    @Override
    public void operate(int position, Object... args) {
        try {
            // Removes the same index from the grid list and the attachment list so they stay
            // aligned; an out-of-range index throws, and the exception is caught and logged.
            dataList.remove(position);
            mAdapter.setDataList(dataList);
            attachBeanList.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSelect(Date date, String timeType) {
        // The start must be strictly after the moment it is picked; for example, picking the
        // current minute is rejected because it is not later than now.
        switch (timeType) {
            case "startTime":
                Date nowDate = new Date();
                if (date.getTime() <= nowDate.getTime()) {
                    DialogUtil.showCustomToast(this, "开始时间不能早于当前时间", Gravity.CENTER);
                    return;
                }
                mStartTime = date;
                mCreateVoteStarttimeTv.setText(wcDateTimeSelect.getTime(date));
                break;
            case "endTime":
                if (mStartTime == null) {
                    // With no start picked, the start is fixed to now and kept. For example, at
                    // 10:00 an end of 09:59 is refused, while 10:30 is stored.
                    mStartTime = new Date();
                }
                // A start picked later than the end is not checked here; onSend rejects that case
                // before sending.
                if (date.getTime() <= mStartTime.getTime()) {
                    DialogUtil.showCustomToast(this, "截止时间不能早于当前时间", Gravity.CENTER);
                    return;
                }
                mEndTime = date;
                mCreateVoteEndTimeTv.setText(wcDateTimeSelect.getTime(date));
                break;
        }
    }

    @Override
    public void onSelect(WCVoteNumberSelectBean bean, int position, String type) {
        // type is the tag set by onMaxSelect or onMinSelect. Only the label changes here; its text
        // is parsed when the request is built.
        switch (type) {
            case "max":
                mMaxSelectTv.setText(bean.mNumberName);
                break;
            case "min":
                mMinSelectTv.setText(bean.mNumberName);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, references to views, adapters, lists and picker state are
        // dropped.
        super.onDestroy();
        mBackTv = null;
        mTitleTv = null;
        mSendToLayout = null;
        mSendToWorkingCircleSelectTv = null;
        mCreateVoteThemeEdit = null;
        mVoteItemLv = null;
        mTopicsLayout = null;
        mPictuesAndVideoGridview = null;
        mCreateVoteTypeLayout = null;
        mCreateVoteStarttimeLayout = null;
        mCreateVoteEndTimeLayout = null;
        mCreateVoteModifyLayout = null;
        mCreateVoteTypeTv = null;
        mCreateVoteStarttimeTv = null;
        mCreateVoteEndTimeTv = null;
        mCreateVoteModifyTv = null;
        mPhotoLayout = null;
        mPhotoLayout = null;
        mAddTopicLayout = null;
        mAdapter = null;
        dataList = null;
        mVoteItemAdapter = null;
        mVoteItemDataList = null;
        wcDateTimeSelect = null;
        mStartTime = null;
        mEndTime = null;
        mSelectRestrictionLayout = null;
        mMaxSelectLayout = null;
        mMinSelectLayout = null;
        mSelectList = null;
    }
}
