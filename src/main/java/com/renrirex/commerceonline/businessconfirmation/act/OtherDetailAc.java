/*
 * Shows the detail of one after-sale objection, passed in as JSON, and lets the user record and
 * submit a first judgment and post discussion messages. findViews parses the intent JSON into bean
 * and takes the first character of its status. It then fills the screen through setViews and
 * starts two asynchronous requests; getChange fills changeAdaper and changeBean, which
 * showLeadDialog later reads. The radio group and the two dialogs store the user's choices in
 * fields (regionCompanyReview, rmaReceiveDeptCode/Name, the tv_record text), and commit reads all
 * of them to build its request. A successful commit opens SaleAfterAc with a refresh flag and
 * closes this screen, while a successful message post reloads the chat list.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.commerceonline.businessconfirmation.adapter.ChangeAdaper;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityChatAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualitySecondAdapter;
import com.renrirex.commerceonline.businessconfirmation.entity.ChangeBean;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.quality.ac.ImageWatchAc;
import com.renrirex.commerceonline.sale_after.SaleAfterAc;
import com.renrirex.commerceonline.sale_after.adapter.ComplaintAdapter;
import com.renrirex.commerceonline.widget.HuyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDetailAc extends BaseNaviBarActivity {

    /**
     * format parses the 14-digit timestamps the bean carries (year down to seconds), and formatHuy
     * renders only the year-month-day part for the confirmation labels in setViews.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private static SimpleDateFormat formatHuy = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(com.renrirex.baoxiaodi.R.id.lv_content)
    HuyListView lv_content;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_area_company)
    LinearLayout ll_area_company;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_show_)
    LinearLayout ll_show_;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_area_company)
    TextView tv_area_company;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_area_company_person)
    TextView tv_area_company_person;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_area_company_person_department)
    TextView tv_area_company_person_department;
    @BindView(com.renrirex.baoxiaodi.R.id.rb_fast)
    RadioButton rb_fast;
    @BindView(com.renrirex.baoxiaodi.R.id.rb_normal)
    RadioButton rb_normal;
    @BindView(com.renrirex.baoxiaodi.R.id.rb_back)
    RadioButton rb_back;
    @BindView(com.renrirex.baoxiaodi.R.id.ed_commit_info)
    EditText ed_commit_info;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_sentence)
    LinearLayout ll_sentence;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_commit)
    TextView tv_commit;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_content_message)
    HuyListView lv_content_message;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_message_arrow)
    TextView tv_message_arrow;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_chat)
    LinearLayout ll_chat;
    @BindView(com.renrirex.baoxiaodi.R.id.ed_push_message)
    EditText ed_push_message;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_lead)
    TextView tv_lead;
    @BindView(com.renrirex.baoxiaodi.R.id.lv_discuss_complementary)
    HuyListView lv_discuss_complementary;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_dissentAbstract)
    TextView tv_dissentAbstract;
    @BindView(com.renrirex.baoxiaodi.R.id.ll_note_message)
    LinearLayout ll_note_message;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_line_lead)
    TextView tv_line_lead;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_lead)
    RelativeLayout rl_lead;
    @BindView(com.renrirex.baoxiaodi.R.id.tv_record)
    TextView tv_record;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_record)
    RelativeLayout rl_record;
    @BindView(com.renrirex.baoxiaodi.R.id.rg_check)
    RadioGroup rg_check;
    @BindView(com.renrirex.baoxiaodi.R.id.rl_discuss_complementary)
    RelativeLayout rl_discuss_complementary;
    /**
     * Filled from bean by setImageList and handed whole to ImageWatchAc when the image row is
     * tapped.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private QualityAdapter adapter;
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> messageList = new ArrayList<>();
    private QualitySecondAdapter secondAdapter;
    /**
     * dissentStatus holds the full status string from the bean, and getDissentStatus holds only
     * its first character, which setViews parses as an int to decide whether notes and chat are
     * shown.
     */
    private String dissentStatus = "";
    private String getDissentStatus = "";
    private QualityChatAdapter chatAdapter;
    private ChangeAdaper changeAdaper;
    private String record = "";
    //参数值
    int regionCompanyReview = 3;
    /**
     * dissentTypeText is the label that dissentAbstract derives from the one-letter dissentType;
     * the two department fields stay empty until an item is picked in the lead dialog.
     */
    String dissentType = "";
    String dissentTypeText = "";
    String rmaReceiveDeptCode = "";
    String rmaReceiveDeptName = "";


    @OnClick(com.renrirex.baoxiaodi.R.id.ll_image_show)
    void goImage(View view) {
        // The list goes by value in the intent under the key "imageList", so the viewer gets the
        // URLs collected at setViews time.
        Intent intent = new Intent(this, ImageWatchAc.class);
        intent.putStringArrayListExtra("imageList", imageList);
        startActivity(intent);
    }

    @OnClick(com.renrirex.baoxiaodi.R.id.tv_area_company)
    void company(View view) {
        // Toggles the company block and swaps the arrow drawable to match, so the icon always
        // reflects the current visibility.
        if (ll_show_.getVisibility() == View.VISIBLE) {
            ll_show_.setVisibility(View.GONE);
            tv_area_company.setBackgroundResource(R.drawable.up);
        } else {
            ll_show_.setVisibility(View.VISIBLE);
            tv_area_company.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
        }
    }

    @OnClick(com.renrirex.baoxiaodi.R.id.tv_message_arrow)
    void showMessage(View view) {
        // Same toggle pattern as company(), applied to the contact list and its arrow.
        if (lv_content_message.getVisibility() == View.VISIBLE) {
            lv_content_message.setVisibility(View.GONE);
            tv_message_arrow.setBackgroundResource(R.drawable.up);
        } else {
            lv_content_message.setVisibility(View.VISIBLE);
            tv_message_arrow.setBackgroundResource(R.drawable.arrow_down);
        }
    }

    //提交初判
    @OnClick(com.renrirex.baoxiaodi.R.id.tv_commit)
    void commitDetail(View view) {
        // Only the fast option goes through checkAll; with any other state, including no option
        // checked, commit runs without validation.
        if (rb_fast.isChecked()) {
            if (checkAll()) {
                commit();
            }
        } else {
            commit();
        }
    }

    //发送
    @OnClick(com.renrirex.baoxiaodi.R.id.tv_push_message)
    void sendMessage(View view) {
        // The text is trimmed first, so input made only of spaces counts as empty and gets the
        // prompt toast instead of being sent.
        if (ed_push_message.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            postMessage(ed_push_message.getText().toString().trim());
        }
    }

    @OnClick(com.renrirex.baoxiaodi.R.id.ll_lead)
    void lead(View view) {
        showLeadDialog();
    }

    @OnClick(com.renrirex.baoxiaodi.R.id.tv_record)
    void record(View view) {
        openRecord();
    }

    /**
     * bean is set in findViews from the intent JSON; changeBean is set only inside the getChange
     * callback, so it stays null until that response arrives.
     */
    QualityBean bean;
    ChangeBean changeBean;

    /**
     * Maps the one-letter type code to a display label for QualityAdapter; a code not listed here
     * leaves dissentTypeText at its previous value, which starts empty.
     */
    private void dissentAbstract() {
        switch (dissentType) {
            //重量异议
            case "J":
                dissentTypeText = "重量异议";
                break;
            //运输仓储问题
            case "W":
                dissentTypeText = "运输仓储问题";
                break;
            //其他
            case "P":
                dissentTypeText = "其他";
                break;
            case "Z":
                dissentTypeText = "质量异议";
                break;
            case "H":
                dissentTypeText = "实物与提单不符";
                break;
        }
    }

    @Override
    protected void findViews() {
        // Binding must happen before any @BindView field is touched, which includes setViews and
        // the radio listener below.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("json");
            LogUtil.showLargeLog("otherDetailAc=" + json);
            Gson gson = new Gson();
            bean = gson.fromJson(json, QualityBean.class);
            dissentStatus = bean.getDissentStatus();
            // Keeps only the leading character, so "3005" and "30" both give "3" and "4X" gives
            // "4"; the status must be non-empty, because substring(0, 1) on an empty string
            // throws.
            getDissentStatus = dissentStatus.substring(0, 1);
        }
        // The type is read and translated before setViews, since setViews passes dissentTypeText
        // to the adapter right away.
        dissentType = bean.getDissentType();
        dissentAbstract();
        setViews();
        // Both requests are asynchronous, so the lead row and its options appear only after
        // getChange's response comes back.
        getChange();
        getNewList();
        // Converts the checked button into the review code: back gives 0, normal gives 1, fast
        // gives 2. Clearing the group leaves the last value in place.
        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int checkedId = radioGroup.getCheckedRadioButtonId();
                if (checkedId == com.renrirex.baoxiaodi.R.id.rb_back) {
                    regionCompanyReview = 0;
                } else if (checkedId == com.renrirex.baoxiaodi.R.id.rb_fast) {
                    regionCompanyReview = 2;
                } else if (checkedId == com.renrirex.baoxiaodi.R.id.rb_normal) {
                    regionCompanyReview = 1;
                }
            }
        });
    }

    /**
     * Queries the physical confirmation records for this objection's uuid with a GET request.
     * Query values are concatenated into the URL without encoding.
     */
    private void getNewList() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!queryPhysicalConfirmByDissentUuid.action?" +
                "token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&companyNum=" + Utils.getSeg_no() +
                "&dissentUuid=" + bean.getUuid();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void getChange() {
        // Loads the value set named CY19, which supplies the list of departments that can lead the
        // confirmation.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!queryValueSet.action?" +
                "token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) +
                "&valueSetCode=CY19";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Gson gson = new Gson();
                changeBean = gson.fromJson(result, ChangeBean.class);
                // A new adapter is created on every response, but it receives rows, and the lead
                // row and its divider are made visible, only when the status is "200".
                changeAdaper = new ChangeAdaper(context);
                if (changeBean.getStatus().equals("200")) {
                    changeAdaper.setList(changeBean.getData());
                    rl_lead.setVisibility(View.VISIBLE);
                    tv_line_lead.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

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
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left navigation button closes the screen without saving anything.
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {

    }

    @Override
    protected void setViewsShow() {
    }

    @Override
    protected void setViews() {
        // All three adapters are created before the set*List helpers run, because those helpers
        // push data into them.
        adapter = new QualityAdapter(this);
        secondAdapter = new QualitySecondAdapter(this);
        chatAdapter = new QualityChatAdapter(this);
        lv_discuss_complementary.setAdapter(chatAdapter);
        lv_content.setAdapter(adapter);
        adapter.setDissType(dissentTypeText);
        setQualityList();
        setImageList();
        setMessageList();
        adapter.setBean(bean);
        rl_record.setVisibility(View.VISIBLE);
        tv_dissentAbstract.setText(bean.getDissentAbstract());
        ll_note_message.setVisibility(View.GONE);
        ll_area_company.setVisibility(View.VISIBLE);
        // The normal option is offered only when ifModel is non-empty; otherwise only back and
        // fast can be picked.
        if (bean.getIfModel().equals("")) {
            rb_normal.setVisibility(View.GONE);
        } else {
            rb_normal.setVisibility(View.VISIBLE);
        }
        // A leading status digit below 3 hides both notes and chat. Otherwise notes show with at
        // most the last four remarks: with 6 remarks, indices 2, 3, 4 and 5 are shown in that
        // order.
        if (Integer.parseInt(getDissentStatus) < 3) {
            ll_note_message.setVisibility(View.GONE);
            ll_chat.setVisibility(View.GONE);
        } else {
            ll_note_message.setVisibility(View.VISIBLE);
            List<QualityBean.RemarkMsgListEntity> list = new ArrayList<>();
            if (bean.getRemarkMsgList().size() < 4) {
                chatAdapter.setList(bean.getRemarkMsgList());
            } else {
                list.add(bean.getRemarkMsgList().get(bean.getRemarkMsgList().size() - 4));
                list.add(bean.getRemarkMsgList().get(bean.getRemarkMsgList().size() - 3));
                list.add(bean.getRemarkMsgList().get(bean.getRemarkMsgList().size() - 2));
                list.add(bean.getRemarkMsgList().get(bean.getRemarkMsgList().size() - 1));
                chatAdapter.setList(list);
            }
            // The message input is offered only for the exact statuses "3005", "30" and "4X"; any
            // other status with a leading digit of 3 or more, such as "31", keeps the chat input
            // hidden.
            switch (dissentStatus) {
                case "3005":
                    ll_chat.setVisibility(View.VISIBLE);
                    break;
                case "30":
                    ll_chat.setVisibility(View.VISIBLE);
                    break;
                case "4X":
                    ll_chat.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_chat.setVisibility(View.GONE);
                    break;
            }
        }
        // Both dates are parsed before either label is set, so if one of them fails to parse,
        // neither label changes and the exception is only printed.
        try {
            Date date = format.parse(bean.getDeptConfirmDate());
            Date date2 = format.parse(bean.getBizConfirmDate());
            tv_area_company_person_department.setText(bean.getDeptConfirmPerson() + "  " + formatHuy.format(date));
            tv_area_company_person.setText(bean.getBizConfirmPerson() + "  " + formatHuy.format(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    //客户联系人  客户电话 提出单位联系人 提出单位电话
    private void setMessageList() {
        // The four row labels are customer contact, customer phone, submitting unit contact and
        // submitting unit phone; secondAdapter receives bean to supply the matching values.
        messageList.clear();
        messageList.add("客户联系人");
        messageList.add("客户电话");
        messageList.add("提出单位联系人");
        messageList.add("提出单位电话");
        secondAdapter.setList(messageList);
        secondAdapter.setBean(bean);
        lv_content_message.setAdapter(secondAdapter);
    }

    private void setImageList() {
        // Copies every URL in order, after clearing, so calling this again does not duplicate
        // entries.
        imageList.clear();
        for (int i = 0; i < bean.getImageUrlList().size(); i++) {
            imageList.add(bean.getImageUrlList().get(i));
        }
    }

    private void setQualityList() {
        // Ten field labels in fixed order, from objection number to requested claim amount;
        // QualityAdapter gets bean separately and shows the matching value for each row.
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
        adapter.setList(nameList);
    }

    private boolean checkAll() {
        // Checks run in order, so the toast names the first missing item: the judgment option
        // first, then the leading department.
        if (regionCompanyReview == 3) {
            toast("请选择初判意见");
            return false;
        }
        if (rmaReceiveDeptCode.length() < 1) {
            toast("请选择牵头确认单位");
            return false;
        }
        return true;
    }

    private void commit() {
        // getType must run first so that record holds the code for the label now shown in
        // tv_record; text matching none of the labels keeps the previous code, which starts empty.
        getType();
        // Only the user name and the opinion text go through Uri.encode; the other values,
        // including the department name and record, are appended as they are.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportDissten!dissentConfirm.action?" +
                "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&name=" + Uri.encode(Utils.getUserName(context)) + "&uuid="
                + bean.getUuid() + "&regionCompanyReview=" + String.valueOf(regionCompanyReview) +
                "&regionCompanyReviewOpinion=" + Uri.encode(ed_commit_info.getText().toString().trim()) + "&confirmCode="
                + record + "&rmaReceiveDeptCode=" + rmaReceiveDeptCode + "&rmaReceiveDeptName=" + rmaReceiveDeptName;
        // the token is masked so it does not end up in the log
        LogUtil.showLargeLog("质量异议提交=" + url.replaceFirst("token=[^&]*", "token=***"));
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The params object is empty, so every value travels in the GET query string.
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");
                    // On "200" it opens SaleAfterAc with isRefresh "1", finishes this screen and
                    // still shows the server message. Any other status only toasts the message. If
                    // the JSON lacks "status" or "msg", the JSONException is only printed.
                    if (status.equals("200")) {
                        Intent intent = new Intent(context, SaleAfterAc.class);
                        intent.putExtra("isRefresh", "1");
                        startActivity(intent);
                        finish();
                        toast(msg);
                    } else {
                        toast(msg);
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

    //提交讨论
    private void postMessage(String message) {
        // Posts to the insert endpoint with the uuid in the URL and the message details as a form
        // field in the body.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!insertDissentRemarkMsg.action?" +
                "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&name=" + Uri.encode(Utils.getUserName(context)) + "&uuid="
                + bean.getUuid();
        Map<String, String> map = new HashMap<>();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        map.put("dissentUuid", bean.getUuid());
        map.put("userId", Utils.getUserId(context));
        map.put("userName", Utils.getUserName(context));
        map.put("msg", message);
        // The map becomes one JSON string under the form key "data", with keys dissentUuid,
        // userId, userName and msg; HashMap does not guarantee key order.
        params.add("data", new Gson().toJson(map));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                JSONObject obj;
                String status = "";
                try {
                    obj = new JSONObject(result);
                    status = obj.getString("status");
                    // A successful insert triggers a full reload of the chat list. A non-200
                    // status and unparsable JSON show the same retry toast, while a transport
                    // failure only prints the error.
                    if (status.equals("200")) {
                        getMessageList();
                    } else {
                        Toast.makeText(OtherDetailAc.this, "发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OtherDetailAc.this, "发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void getMessageList() {
        // Fetches every remark for this uuid; the values go in the query string even though the
        // request is a POST with empty params.
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!queryDissentRemarkMsg.action?" +
                "uuid=" + bean.getUuid() + "&token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // The input box is cleared as soon as any response arrives, before the body is
                // parsed, so the text is gone even when parsing fails.
                ed_push_message.setText("");
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    String data = obj.getString("data");
                    Gson gson = new Gson();
                    // A TypeToken is needed so Gson builds a List of RemarkMsgListEntity instead
                    // of untyped maps.
                    Type type = new TypeToken<List<QualityBean.RemarkMsgListEntity>>() {
                    }.getType();
                    List<QualityBean.RemarkMsgListEntity> list = gson.fromJson(data, type);
                    final List<QualityBean.RemarkMsgListEntity> oList = new ArrayList<>();
                    // The whole returned list replaces the adapter contents, unlike setViews,
                    // which shows only the last four remarks.
                    chatAdapter.setList(list);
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

    /**
     * One alertDialog field serves both dialogs; each item click dismisses whichever dialog was
     * created last.
     */
    private ComplaintAdapter complaintAdapter;
    private AlertDialog alertDialog;

    /**
     * These seven labels must match the case strings in getType exactly, because the code sent on
     * commit is looked up from the selected label text.
     */
    private void setType() {
        typeList.clear();
        typeList.add("宝钢国际/海外公司处理");
        typeList.add("运输异议统一处理");
        typeList.add("宝日汽车板公司统一处理");
        typeList.add("计量异议统一处理");
        typeList.add("客户代表处理");
        typeList.add("销售统一处理");
        typeList.add("质量异议统一处理");
    }

    private void getType() {
        String str = tv_record.getText().toString().trim();
        // Converts the chosen label back into its one-letter code; for example, the customer
        // representative label gives "K".
        switch (str) {
            case "宝钢国际/海外公司处理":
                record = "D";
                break;
            case "运输异议统一处理":
                record = "F";
                break;
            case "宝日汽车板公司统一处理":
                record = "H";
                break;
            case "计量异议统一处理":
                record = "J";
                break;
            case "客户代表处理":
                record = "K";
                break;
            case "销售统一处理":
                record = "S";
                break;
            case "质量异议统一处理":
                record = "T";
                break;
        }
    }

    /**
     * Cleared and refilled by setType each time the dialog opens, so repeated opens do not stack
     * duplicates.
     */
    ArrayList<String> typeList = new ArrayList<>();

    private void openRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The handling-route dialog inflates dialog_bugtype and takes its list view by the id
        // lv_bugtype.
        View view = LayoutInflater.from(this).inflate(com.renrirex.baoxiaodi.R.layout.dialog_bugtype, null);
        HuyListView lv_bugType = (HuyListView) view.findViewById(com.renrirex.baoxiaodi.R.id.lv_bugtype);
        setType();
        complaintAdapter = new ComplaintAdapter(this);
        complaintAdapter.setList(typeList);
        lv_bugType.setAdapter(complaintAdapter);
        lv_bugType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the label is stored here; its code is worked out later, at commit time, by
                // getType.
                tv_record.setText(typeList.get(position));
                alertDialog.dismiss();
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void showLeadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(com.renrirex.baoxiaodi.R.layout.dialog_lead, null);
        // The dialog_lead layout also uses the id lv_bugtype for its list, cast here to a plain
        // ListView.
        ListView lv_lead = (ListView) view.findViewById(com.renrirex.baoxiaodi.R.id.lv_bugtype);
        // The lead row is made visible only after a successful getChange response, which is also
        // what fills changeAdaper and changeBean for this dialog.
        lv_lead.setAdapter(changeAdaper);
        lv_lead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes changeBean.getData(), the same list handed to changeAdaper,
                // so the picked row and the stored code and name match.
                tv_lead.setText(changeBean.getData().get(position).getValDescCn());
                rmaReceiveDeptCode = changeBean.getData().get(position).getVal();
                rmaReceiveDeptName = changeBean.getData().get(position).getValDescCn();
                alertDialog.dismiss();
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void saveLog() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        // The navigation bar shows only the left button, which setLeftButton wires to finish.
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public String getWinTitle() {
        // The title reads "first judgment", matching the submit action on this screen.
        return "初判";
    }
}
