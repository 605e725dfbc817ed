/*
 * Shows the detail screen of one dissent record that arrives as JSON in the intent's "json" extra.
 * findViews parses that JSON, fills the label lists and calls setViews. setViews attaches the
 * adapters and decides from dissentStatus which panels and buttons appear. It also splits the
 * remark messages by flag into two chat lists, then calls getNewList to fetch
 * physical-confirmation data over HTTP. Sending a message posts it with a flag and, when the
 * server answers status "200", reloads only the chat list for that flag.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.commerceonline.businessconfirmation.adapter.QualityAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityAddAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityChatAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityChatFlagAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityNewAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualitySecondAdapter;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityBean;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityNewBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.quality.ac.ImageWatchAc;
import com.renrirex.commerceonline.widget.HuyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDetailNoGoAc extends BaseNaviBarActivity {

    @BindView(com.renrirex.baoxiaodi.R.id.lv_content)
    HuyListView lv_content;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_discuss_complementary)
    RelativeLayout rl_discuss_complementary;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_note_message)
    LinearLayout ll_note_message;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_content_message)
    HuyListView lv_content_message;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_basic)
    HuyListView lv_basic;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_add)
    HuyListView lv_add;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_fujia)
    RelativeLayout rl_fujia;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_jichu)
    RelativeLayout rl_jichu;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_area_company)
    LinearLayout ll_area_company;
    @BindView(com.renrirex.baoxiaodi.R.id.rb_fast)
    RadioButton rb_fast;
    @BindView(com.renrirex.baoxiaodi.R.id.rb_back)
    RadioButton rb_back;
    @BindView(com.renrirex.baoxiaodi.R.id.rb_normal)
    RadioButton rb_normal;
    @BindView(com.renrirex.baoxiaodi.R.id.rg_check)
    RadioGroup rg_check;
    @BindView(com.renrirex.baoxiaodi.R.id.ed_commit_info)
    EditText ed_commit_info;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_new_jichu)
    LinearLayout ll_new_jichu;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_chat)
    LinearLayout ll_chat;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_discuss_complementary)
    HuyListView lv_discuss_complementary;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_sentence)
    LinearLayout ll_sentence;
    @BindView(com.renrirex.baoxiaodi.R.id.ed_push_message)
    EditText ed_push_message;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_chat_)
    LinearLayout ll_chat_;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_discuss_complementary_)
    HuyListView lv_discuss_complementary_;
    @BindView(com.renrirex.baoxiaodi.R.id.ed_push_message_)
    EditText ed_push_message_;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_commit)
    TextView tv_commit;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_jichu_company)
    TextView tv_jichu_company;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_fujia_company)
    TextView tv_fujia_company;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_dissentAbstract)
    TextView tv_dissentAbstract;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_message_arrow)
    TextView tv_message_arrow;

    /**
     * Two objects are parsed from the same JSON because setViews removes remark entries from each
     * list in place, so bean and bean1 must not share a message list.
     */
    QualityBean bean;
    QualityBean bean1;
    private QualityAdapter adapter;
    private QualityAddAdapter qualityAddAdapter;
    private QualityNewAdapter qualityNewAdapter;
    private QualitySecondAdapter secondAdapter;
    private QualityChatAdapter chatAdapter;
    private QualityChatFlagAdapter chatFlagAdapter;
    /**
     * Image URLs copied from bean by setImageList and handed to ImageWatchAc.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Ten row labels for lv_content, filled by setQualityList.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> chatList = new ArrayList<>();


    /**
     * Four contact row labels for lv_content_message, filled by setMessageList.
     */
    private ArrayList<String> messageList = new ArrayList<>();

    /**
     * Full status code from the bean, such as "3005". getDissentStatus keeps only its first
     * character, "3" in that case, which setViews parses as an int.
     */
    private String dissentStatus = "";
    private String getDissentStatus = "";
    /**
     * Stays 3 until a radio button is checked; the listener in findViews then sets 1 for normal, 2
     * for fast and 0 for back.
     */
    int regionCompanyReview = 3;
    /**
     * Code read from bean in findViews; dissentAbstract turns it into dissentTypeText for
     * QualityAdapter.
     */
    String dissentType = "";
    String dissentTypeText = "";

    /**
     * Toggles the contact list: a visible list is hidden and gets the up arrow, any other state
     * shows it with the next_down arrow.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.tv_message_arrow)
    void showMessage(View view) {
        if (lv_content_message.getVisibility() == View.VISIBLE) {
            lv_content_message.setVisibility(View.GONE);
            tv_message_arrow.setBackgroundResource(R.drawable.up);

        } else {
            lv_content_message.setVisibility(View.VISIBLE);
            tv_message_arrow.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
        }
    }

    /**
     * tv_commit is only shown by setViews for statuses "30", "3005" and "4X", so this click is
     * reachable only in those states.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.tv_commit)
    void commitDetail(View view) {
        commit();
    }


    /**
     * The input is trimmed first, so blank or whitespace-only text only shows the "enter content"
     * toast. Flag 1 makes the later refresh update chatAdapter.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.submit_flag)
    void sendMessage(View view) {
        if (ed_push_message.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            postMessage(ed_push_message.getText().toString().trim(), 1);
        }
    }

    /**
     * Same check for the second input box; flag 0 makes the later refresh update chatFlagAdapter.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.submit_flag_)
    void sendMessage_(View view) {
        if (ed_push_message_.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            postMessage(ed_push_message_.getText().toString().trim(), 0);
        }
    }

    /**
     * Toggles the basic list the same way as showMessage, swapping the arrow on tv_jichu_company.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.rl_jichu)
    void jichu(View view) {
        if (lv_basic.getVisibility() == View.VISIBLE) {
            lv_basic.setVisibility(View.GONE);
            tv_jichu_company.setBackgroundResource(R.drawable.up);
        } else {
            lv_basic.setVisibility(View.VISIBLE);
            tv_jichu_company.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
        }
    }

    /**
     * Toggles the additional list, swapping the arrow on tv_fujia_company.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.rl_fujia)
    void fujia(View view) {
        if (lv_add.getVisibility() == View.VISIBLE) {
            lv_add.setVisibility(View.GONE);
            tv_fujia_company.setBackgroundResource(R.drawable.up);
        } else {
            lv_add.setVisibility(View.VISIBLE);
            tv_fujia_company.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
        }
    }

    /**
     * Passes the URL list under the key "imageList"; with no images the viewer receives an empty
     * list.
     */
    @OnClick(com.renrirex.baoxiaodi.R.id.iv_detail)
    void goImage(View view) {
        Intent intent = new Intent(this, ImageWatchAc.class);
        intent.putStringArrayListExtra("imageList", imageList);
        startActivity(intent);
    }


    /**
     * Maps the one-letter dissentType to its display text. An unlisted code leaves dissentTypeText
     * at its previous value, "" at first. A null dissentType throws NullPointerException, because
     * switching on a null String does.
     */
    private void dissentAbstract() {
        switch (dissentType) {
            case "Z":
                dissentTypeText = "质量异议";

                break;
            case "J":
                dissentTypeText = "重量异议";
                break;
            case "W":
                dissentTypeText = "运输仓储问题";
                break;
            case "H":
                dissentTypeText = "实物与提单不符";
                break;
            case "P":
                dissentTypeText = "其他";
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return com.renrirex.baoxiaodi.R.layout.ac_detail;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void findViews() {
        // Binding must come first, since every @BindView field is null until ButterKnife.bind
        // runs.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("json");
            LogUtil.showLargeLog("otherDetailNoGoAc=" + json);
            Gson gson = new Gson();
            // The second parse gives bean1 its own remark list for the flag-0 filtering in
            // setViews.
            bean = gson.fromJson(json, QualityBean.class);
            bean1 = gson.fromJson(json, QualityBean.class);

            dissentStatus = bean.getDissentStatus();

            // dissentStatus must hold at least one character, or substring(0, 1) throws
            // StringIndexOutOfBoundsException.
            getDissentStatus = dissentStatus.substring(0, 1);

        }

        // dissentType must be set before dissentAbstract runs, and dissentTypeText before setViews
        // passes it to the adapter.
        dissentType = bean.getDissentType();
        // These two adapters are created before setViews because setViews ends by calling
        // getNewList, whose response callback fills them.
        qualityNewAdapter = new QualityNewAdapter(this);
        qualityAddAdapter = new QualityAddAdapter(this);
        dissentAbstract();

        // The label lists are filled before setViews so they are ready when the getNewList
        // callback hands them to the adapters.
        setNewList();
        setAddList();
        setViews();

        // Maps the checked button's id to regionCompanyReview; any other id leaves the previous
        // value in place.
        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case com.renrirex.baoxiaodi.R.id.rb_normal:
                        regionCompanyReview = 1;
                        break;
                    case com.renrirex.baoxiaodi.R.id.rb_fast:
                        regionCompanyReview = 2;
                        break;
                    case com.renrirex.baoxiaodi.R.id.rb_back:
                        regionCompanyReview = 0;
                        break;
                }
            }
        });
        ed_commit_info.setVisibility(View.GONE);


    }

    /**
     * Twenty labels in display order, given to qualityAddAdapter together with the QualityNewBean
     * from getNewList.
     */
    private void setAddList() {
        addList.clear();
        addList.add("捆包号");
        addList.add("抽查量");
        addList.add("抽查比例");
        addList.add("包装情况");
        addList.add("缺陷分类");
        addList.add("缺陷位置");
        addList.add("附加图片数量");
        addList.add("仓储方式");
        addList.add("封闭情况");
        addList.add("实物是否有原样");
        addList.add("缺陷加工前就存在否");
        addList.add("使用条件是否变化");
        addList.add("是否首次使用");
        addList.add("是否符合供货标准");
        addList.add("是否符合用户使用");
        addList.add("有无α要求");
        addList.add("是否有内控标准");
        addList.add("是否符合内控标准");
        addList.add("厂内是否发现");
        addList.add("用户实物确认书");
    }

    /**
     * Six labels for qualityNewAdapter, shown in the basic section.
     */
    private void setNewList() {
        newList.clear();
        newList.add("异议简要");
        newList.add("异议处理建议");
        newList.add("确认单位及人员");
        newList.add("实物确认日期");
        newList.add("确认理赔金额");
        newList.add("实物确认量");
    }

    /**
     * These initializers run when the object is constructed, before findViews, so the clear()
     * calls in setNewList and setAddList never meet a null list.
     */
    private ArrayList<String> newList = new ArrayList<>();
    private ArrayList<String> addList = new ArrayList<>();

    /**
     * Sends a GET whose query carries the token, staff id, company number and this dissent's uuid.
     * Nothing is shown until the asynchronous response arrives.
     */
    private void getNewList() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport" +
                "/afterSaleSupportInterface!queryPhysicalConfirmByDissentUuid.action?token=" + Utils.getToken
                () + "&staffId=" + Utils.getUserId(context) + "&companyNum=" + Utils.getSeg_no() + "&dissentUuid=" + bean.getUuid();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response bytes are decoded with the platform default charset.
                String str = new String(responseBody);
                LogUtil.showLargeLog("质量异议新版数据=" + str);
                try {
                    JSONObject object = new JSONObject(str);
                    String value = object.getString("data");
                    // Drops the first and last characters of data and parses the rest as one
                    // object. data must be at least 2 characters long, or substring throws
                    // StringIndexOutOfBoundsException, which the JSONException catch does not
                    // cover.
                    String value1 = value.substring(1, value.length() - 1);
                    // Ten characters or fewer counts as no data and hides the section; for example
                    // "{}" has length 2 and is hidden.
                    if (value1.length() <= 10) {
                        ll_new_jichu.setVisibility(View.GONE);
                    } else {
                        ll_new_jichu.setVisibility(View.VISIBLE);
                        LogUtil.showLargeLog("OhterDetailNoGOAc=" + value1);
                        Gson gson = new Gson();
                        // This local bean is a QualityNewBean and shadows the field bean. Both
                        // adapters get the same instance and their label lists before being
                        // attached to lv_basic and lv_add.
                        QualityNewBean bean = gson.fromJson(value1, QualityNewBean.class);
                        qualityNewAdapter.setBean(bean);
                        qualityAddAdapter.setBean(bean);
                        qualityNewAdapter.setList(newList);
                        qualityAddAdapter.setList(addList);

                        lv_basic.setAdapter(qualityNewAdapter);
                        lv_add.setAdapter(qualityAddAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged, so ll_new_jichu keeps whatever visibility it
                // had.
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    /**
     * The only navigation button closes this screen.
     */
    @Override
    public void setLeftButton(TextView button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setRightButton(TextView button) {

    }

    @Override
    public String getWinTitle() {
        return "质量异议详情";
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViews() {
        // All four adapters are attached to their list views before setQualityList and
        // setMessageList give them their data.
        adapter = new QualityAdapter(this);
        secondAdapter = new QualitySecondAdapter(this);
        chatAdapter = new QualityChatAdapter(this);
        chatFlagAdapter = new QualityChatFlagAdapter(this);
        lv_discuss_complementary_.setAdapter(chatFlagAdapter);
        lv_discuss_complementary.setAdapter(chatAdapter);
        lv_content.setAdapter(adapter);


        setQualityList();
        setImageList();
        setMessageList();


        // dissentTypeText is already set, because findViews calls dissentAbstract before setViews.
        adapter.setDissType(dissentTypeText);
        adapter.setBean(bean);

        // The commit button starts hidden, and the status switch below shows it again only for
        // "30", "3005" and "4X".
        tv_commit.setVisibility(View.GONE);
        tv_dissentAbstract.setText(bean.getDissentAbstract());
        ll_note_message.setVisibility(View.GONE);
        ll_area_company.setVisibility(View.GONE);

        // packId must be non-null. An empty pack id hides rb_normal, leaving only fast and back to
        // choose from.
        if (bean.getPackId().equals("")) {
            rb_normal.setVisibility(View.GONE);
        } else {
            rb_normal.setVisibility(View.VISIBLE);
        }

        ll_sentence.setVisibility(View.GONE);
        switch (dissentStatus) {
            case "30":
                tv_commit.setVisibility(View.VISIBLE);
                break;
            case "3005":
                tv_commit.setVisibility(View.VISIBLE);
                break;
            case "4X":
                tv_commit.setVisibility(View.VISIBLE);
                break;
            case "3010":
                tv_commit.setVisibility(View.GONE);
                break;
            default:
                tv_commit.setVisibility(View.GONE);
                break;

        }

        // Uses the first status character as an int: "3005" gives 3 and shows the chat, "2X" gives
        // 2 and hides it. A non-digit first character throws NumberFormatException.
        if (Integer.parseInt(getDissentStatus) < 3) {
            ll_note_message.setVisibility(View.GONE);
            ll_chat.setVisibility(View.GONE);

        } else {
            ll_chat.setVisibility(View.VISIBLE);
            ll_note_message.setVisibility(View.VISIBLE);
            List<QualityBean.RemarkMsgListEntity> chatList = new ArrayList<>();
            List<QualityBean.RemarkMsgListEntity> chatList1 = new ArrayList<>();

            // bean 只保留 flag 为 1 的留言，bean1 只保留 flag 为 0 的留言
            for (int i = 0; i < bean.getRemarkMsgList().size(); i++) {

                if (bean.getRemarkMsgList().get(i).getFlag().equals("0")) {

                    // The i-- after each remove keeps the index on the element that slid into the
                    // removed slot. With flags [0, 0, 1], i = 0 removes one entry, steps back, and
                    // then checks the second "0" at index 0 again; without it that entry would be
                    // skipped.
                    bean.getRemarkMsgList().remove(i);
                    i--;
                }
            }
            for (int i = 0; i < bean1.getRemarkMsgList().size(); i++) {
                if (bean1.getRemarkMsgList().get(i).getFlag().equals("1")) {
                    bean1.getRemarkMsgList().remove(i);
                    i--;
                }
            }

            // chatAdapter shows the flag-1 messages and chatFlagAdapter the flag-0 ones, matching
            // the flags postMessage sends.
            chatAdapter.setList(bean.getRemarkMsgList());
            chatFlagAdapter.setList(bean1.getRemarkMsgList());
            // This switch can hide ll_chat again after it was shown above, so both chat panels
            // appear only for "30", "3005", "4X" and "3010". For "3010" the chat shows but the
            // commit button does not.
            switch (dissentStatus) {
                case "30":
                    ll_chat.setVisibility(View.VISIBLE);
                    ll_chat_.setVisibility(View.VISIBLE);
                    break;
                case "3005":
                    ll_chat.setVisibility(View.VISIBLE);
                    ll_chat_.setVisibility(View.VISIBLE);
                    break;
                case "4X":
                    ll_chat.setVisibility(View.VISIBLE);
                    ll_chat_.setVisibility(View.VISIBLE);
                    break;
                case "3010":
                    ll_chat.setVisibility(View.VISIBLE);
                    ll_chat_.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_chat.setVisibility(View.GONE);
                    ll_chat_.setVisibility(View.GONE);
                    break;


            }
        }
        // Runs last, after the adapters and label lists exist; its callback fills the basic and
        // additional sections later.
        getNewList();
    }

    private void setMessageList() {
        messageList.clear();
        messageList.add("客户联系人");
        messageList.add("客户电话");
        messageList.add("提出单位联系人");
        messageList.add("提出单位电话");
        secondAdapter.setList(messageList);
        // secondAdapter reads the contact values for these four labels from bean.
        secondAdapter.setBean(bean);
        lv_content_message.setAdapter(secondAdapter);
    }

    private void setImageList() {
        // Appends without clearing first, so each call adds the bean's URLs to whatever imageList
        // already holds.
        for (int i = 0; i < bean.getImageUrlList().size(); i++) {
            imageList.add(bean.getImageUrlList().get(i));
        }
    }

    private void setQualityList() {
        nameList.clear();
        nameList.add("异议单号");
        nameList.add("合同号");
        nameList.add("捆包号");
        nameList.add("最终用户");
        nameList.add("订货用户");
        nameList.add("问题类型");
        nameList.add("客户提出时间");
        nameList.add("货物存放地");
        nameList.add("提出抱怨量");
        nameList.add("要求理赔金额");
        // QualityAdapter gets these labels here and the bean later in setViews.
        adapter.setList(nameList);
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {

    }

    /**
     * 发送留言，flag=1 为客户，flag=0 为提出单位其他联系人
     */
    private void postMessage(String msg, final int flag) {
        // The user name is URI-encoded for the query string, while the message body travels as a
        // JSON string in the "data" form parameter.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!insertDissentRemarkMsg.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&name=" + Uri.encode(Utils.getUserName(context)) + "&uuid=" + bean.getUuid();
        Map map = new HashMap();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        map.put("dissentUuid", bean.getUuid());
        map.put("userId", Utils.getUserId(context));
        map.put("userName", Utils.getUserName(context));
        map.put("msg", msg);
        map.put("flag", String.valueOf(flag));

        Gson gson = new Gson();
        // Gson writes the HashMap as a JSON object; flag is stored as a string such as "1".
        String value = gson.toJson(map);

        params.add("data", value);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                LogUtil.showLargeLog("发送消息=" + str);
                try {
                    JSONObject object = new JSONObject(str);
                    String statu = object.getString("status");
                    // Both inputs are cleared once the response parses, before the status is
                    // checked, so a non-200 reply also empties them.
                    ed_push_message.setText("");
                    ed_push_message_.setText("");
                    if (statu.equals("200")) {


                        // The refresh uses the same flag, so only the list the message was sent to
                        // reloads.
                        getMessageList(flag);
                    } else {
                        Toast.makeText(OtherDetailNoGoAc.this, "发送失败,请稍后重试", Toast.LENGTH_SHORT
                        ).show();
                    }

                } catch (JSONException e) {
                    // A body without a parsable "status" also counts as a failed send and shows
                    // the retry toast.
                    e.printStackTrace();
                    Toast.makeText(OtherDetailNoGoAc.this, "发送失败,请稍后重试", Toast.LENGTH_SHORT
                    ).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures are only logged; the inputs keep their text.
                error.printStackTrace();
            }
        });
    }

    private void getMessageList(final int type) {
        // The uuid, token, staff id and flag go in the query string, and the POST body is empty.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!queryDissentRemarkMsg.action?uuid=" + bean.getUuid() + "&token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&flag=" + String.valueOf(type);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                // Only the first input box is cleared here.
                ed_push_message.setText("");
                try {
                    JSONObject object = new JSONObject(str);
                    String value = object.getString("data");
                    LogUtil.showLargeLog("刷新消息列表====" + value);

                    Gson gson = new Gson();
                    // The TypeToken keeps the element type, which Gson needs to build a list of
                    // RemarkMsgListEntity from data.
                    List<QualityBean.RemarkMsgListEntity> list = gson.fromJson(value, new TypeToken
                            <List<QualityBean.RemarkMsgListEntity>>() {
                    }.getType());
                    List<QualityBean.RemarkMsgListEntity> list1 = new ArrayList<>();

                    // Type 1 replaces chatAdapter's list and any other value replaces
                    // chatFlagAdapter's. The server result is used as it comes, with no flag
                    // filtering like the one in setViews.
                    if (type==1) {
                        chatAdapter.setList(list);
                    } else {
                        chatFlagAdapter.setList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void setViewsShow() {
    }

    private void commit() {
    }

}
