/*
 * Shows which recipients have read and which have not yet read one message, whose id comes from
 * the launching intent's "msgId" extra. onCreate binds the views, then sets up the header, tab
 * styling, list adapter and click handlers, and only then fetches the data, because the network
 * callbacks and the radio listener both use the adapter that initData creates. Both lists are kept
 * in fields, and the checked radio button decides which one the single adapter shows, both when
 * the response arrives and when the user switches tabs. Tapping a row opens a contact screen for
 * that user, and onDestroy clears the fields so late callbacks stop early.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.MessageStatusAdapter;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageStatusDetailResponse;
import com.velnevik.icolleague2.cmp.message.service.request.GetMessageStatusDetail;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import java.util.List;

import okhttp3.Response;

/**
 * 信息状态详情页
 */

public class MessageStatusDetailActivity extends BaseActivity {

    private TextView mBackTv;
    private TextView mTitleTv;
    private RadioGroup mRadioGroup;
    private RadioButton mReadRb, mUnReadRb;
    private ListView mListView;

    /**
     * One adapter serves both tabs; switching tabs swaps its data with setData instead of building
     * a new adapter.
     */
    private MessageStatusAdapter mAdapter;
    /**
     * Both lists stay null until a successful response, which replaces them together.
     */
    private List<MessageStatusDetailResponse.MessageStatusBean> mReadDatas, mUnReadDatas;
    private String msgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_status_detail);
        initView();
        initData();
        getData();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mListView = (ListView) findViewById(R.id.listView);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mReadRb = (RadioButton) findViewById(R.id.message_status_read_rb);
        mUnReadRb = (RadioButton) findViewById(R.id.message_status_unread_rb);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tabs are restyled before the data swap, so their colours follow the newly
                // checked id.
                initRadioStyle();
                if (checkedId == R.id.message_status_read_rb) {
                    mAdapter.setData(mReadDatas);
                } else {
                    mAdapter.setData(mUnReadDatas);
                }
            }
        });

    }

    private void initData() {
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv.setText(R.string.message_read_person_title);
        initRadioStyle();
        // mReadDatas is still null here; the rows arrive later through setData in the response
        // handler.
        mAdapter = new MessageStatusAdapter(this, mReadDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A contact screen opens only when a contacts controller is registered; otherwise
                // the tap does nothing.
                if (ICContext.getInstance().getMyContactsController() != null) {
                    Intent intent = ICContext.getInstance().getMyContactsController().getContactActivity(MessageStatusDetailActivity.this);
                    // The position indexes the list the adapter is currently showing, which is the
                    // one matching the checked button.
                    if (mReadRb.isChecked()) {
                        intent.putExtra("userid", mReadDatas.get(position).userId);
                    } else {
                        intent.putExtra("userid", mUnReadDatas.get(position).userId);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void getData() {
        msgId = getIntent().getStringExtra("msgId");
        if (NetWorkUtil.isNetworkConnected(this)) {
            // The dialog is cancelled in both the success and the fail callback, so it never
            // outlives the request.
            DialogUtil.getInstance().showProgressDialog(this);
            NetWork.getInstance().sendRequest(new GetMessageStatusDetail(msgId), new NetWorkCallback() {
                @Override
                public void success(final String responseString, Response response, Object... obj) {
                    try {
                        // The callback may run off the main thread, so dismissing the dialog,
                        // updating the adapter and showing toasts all happen inside runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().cancelProgressDialog();
                                // onDestroy sets mAdapter to null, so a response that arrives
                                // after the screen has closed is dropped here.
                                if (mAdapter == null) {
                                    return;
                                }
                                String errorMsg = "数据异常";
                                try {
                                    MessageStatusDetailResponse result = new Gson().fromJson(responseString, MessageStatusDetailResponse.class);
                                    // Only code "1000" with non-null data updates the lists. Code
                                    // "1006" shows nothing. Any other code shows the server
                                    // message, or the default "数据异常" ("data error") if the message
                                    // is null.
                                    if (result != null && TextUtils.equals(result.code, "1000") && result.data != null) {
                                        mReadDatas = result.data.read;
                                        mUnReadDatas = result.data.unread;
                                        if (mReadRb.isChecked()) {
                                            mAdapter.setData(mReadDatas);
                                        } else {
                                            mAdapter.setData(mUnReadDatas);
                                        }
                                    } else if (result != null && TextUtils.equals(result.code, "1006")) {
                                    } else {
                                        if (result.message != null) {
                                            errorMsg = result.message;
                                        }
                                        Toast.makeText(MessageStatusDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON ends up here and shows the default text.
                                    e.printStackTrace();
                                    Toast.makeText(MessageStatusDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(int errType, final String errMsg, Object... obj) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().cancelProgressDialog();
                                if (mAdapter == null) {
                                    return;
                                }
                                // A null or empty error message is replaced by the same default
                                // text used on the success path.
                                Toast.makeText(MessageStatusDetailActivity.this, TextUtils.isEmpty(errMsg) ? "数据异常" : errMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a connection, no request is sent and no dialog is shown, so the list keeps
            // its empty state.
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initRadioStyle() {
        try {
            // Both colours come from cached app data. Styling is applied only when both are
            // non-empty, and an unparseable value throws from Color.parseColor and is caught
            // below, leaving the layout's own styling.
            String textColorHex = CacheUtil.getInstance().getAppData("top-text-color");
            String bgColorHex = CacheUtil.getInstance().getAppData("top-backgroud-color");
            // View.setBackground(Drawable) needs API 16 (JELLY_BEAN), so older devices keep the
            // default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!TextUtils.isEmpty(bgColorHex) && !TextUtils.isEmpty(textColorHex)) {

                    int textColor = Color.parseColor(textColorHex);
                    int bgColor = Color.parseColor(bgColorHex);
                    // The 1dp border and 18dp corner radius are converted to pixels for the
                    // current screen density.
                    int borderWidth = DisplayUtil.dip2px(this, 1);
                    int corner = DisplayUtil.dip2px(this, 18);
                    //masksucBg
                    GradientDrawable masksucBg = new GradientDrawable();
                    masksucBg.setColor(textColor);
                    // The radii array holds four (x, y) pairs for the top-left, top-right,
                    // bottom-right and bottom-left corners. This one rounds only the left corners,
                    // the shape given to the read button.
                    masksucBg.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
                    //第1个参数为描边宽度，第二个为描边颜色
                    masksucBg.setStroke(borderWidth, Color.parseColor(bgColorHex));

                    // This drawable has the same left-rounded shape as masksucBg but is filled
                    // with the background colour; it is the read button's look when that button is
                    // checked.
                    GradientDrawable maskBg = new GradientDrawable();
                    maskBg.setColor(bgColor);
                    maskBg.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
                    maskBg.setStroke(borderWidth, Color.parseColor(bgColorHex));

                    //sucBg
                    GradientDrawable sucBg = new GradientDrawable();
                    sucBg.setColor(textColor);
                    // This array rounds only the right corners, the shape used for the unread
                    // button.
                    sucBg.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
                    //第1个参数为描边宽度，第二个为描边颜色
                    sucBg.setStroke(borderWidth, Color.parseColor(bgColorHex));

                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(bgColor);
                    bg.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
                    bg.setStroke(borderWidth, Color.parseColor(bgColorHex));

                    // The checked button is filled with the background colour and uses the text
                    // colour for its label, and the unchecked one is the inverse. For example,
                    // with white text and a blue background, checking "read" gives it a blue fill
                    // with white text, while "unread" gets a white fill with blue text.
                    if (mRadioGroup.getCheckedRadioButtonId() == R.id.message_status_read_rb) {
                        mReadRb.setTextColor(textColor);
                        mUnReadRb.setTextColor(bgColor);
                        mReadRb.setBackground(maskBg);
                        mUnReadRb.setBackground(sucBg);
                    } else {
                        mReadRb.setTextColor(bgColor);
                        mUnReadRb.setTextColor(textColor);
                        mReadRb.setBackground(masksucBg);
                        mUnReadRb.setBackground(bg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mAdapter is what lets the pending network callbacks detect that the activity is
        // gone.
        mTitleTv = null;
        mBackTv = null;
        mRadioGroup = null;
        mReadRb = null;
        mUnReadRb = null;
        mListView = null;
        mAdapter = null;
        mReadDatas = null;
        mUnReadDatas = null;
        msgId = null;
    }
}
