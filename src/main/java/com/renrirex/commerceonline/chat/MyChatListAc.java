/*
 * Activity that shows the user's pushed messages in a list and routes a tapped message to a
 * complaint-related screen. During findViews it binds the ListView, attaches an adapter and starts
 * an async GET whose JSON reply is parsed into chatListbean and handed to the adapter. A tap reads
 * that same bean by row position and picks a target from the row's sourceFlag. Some flags open a
 * screen at once. Others first post a template query in getPerformance and open one of two
 * screens, depending on the type the server returns.
 */
package com.renrirex.commerceonline.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainFaceAc;
import com.renrirex.commerceonline.complain.ComplainHetongAc;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.complain.ComplainPerformanceAc;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyChatListAc extends BaseNaviBarActivity {

    @BindView(R.id.lv_chat_list)
    ListView lv_chat_list;
    MyChatListAdapter adapter;
    /**
     * Last parsed message list, null until the first successful fetch; the click handler indexes
     * its data with the tapped row position, matching what the adapter shows.
     */
    ChatListBean chatListbean;

    @Override
    public String getWinTitle() {
        return "推送列表";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    /**
     * The parameter is the left navigation button despite its name; tapping it closes this
     * activity.
     */
    @Override
    public void setLeftButton(TextView rightButton) {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void saveLog() {
        // Records the visit in the local operation log through the inherited dbHelper.
        dbHelper.insertOperation("首页", "推送列表", "");
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);

        // Stored in the field type; getPerformance has its own parameter of the same name that
        // shadows it.
        type = getIntent().getStringExtra("type");
        // The adapter is attached before the fetch starts, so the later setList call redraws a
        // list already on screen.
        adapter = new MyChatListAdapter(context);
        lv_chat_list.setAdapter(adapter);
        // Asynchronous; the list stays empty until the reply arrives, and nothing is shown on
        // failure.
        getMyChatList();

        lv_chat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Every tap writes an operation-log entry before any routing happens.
                dbHelper.insertOperation("首页", "需求抱怨", "");

                String sourceFlag = chatListbean.getData().get(i).getSourceFlag();

                LogUtil.showLargeLog("sourceFlag = " + sourceFlag);

                // Sample notices query the template with type "1" and hide the bottom area of the
                // target screen, without check-in.
                if(sourceFlag.equals("sendSample") || sourceFlag.equals("receiveSample")){

                    getPerformance(chatListbean.getData().get(i).getJumpUrl(),"1",true,false);

                }else if(sourceFlag.equals("factoryReply") || sourceFlag.equals("transformDissent")) {

                    // These flags skip the network and open the complaint list with JumpReadyAc
                    // set.
                    Intent intent = new Intent(context, ComplainListAc.class);
                    intent.putExtra("isJiaofu", false);
                    intent.putExtra("JumpReadyAc", true);
                    startActivity(intent);
                } else if(sourceFlag.equals("complaintArea")){

                    // Complaint-area notices use type "2" and keep the bottom area visible.
                    getPerformance(chatListbean.getData().get(i).getJumpUrl(),"2",false,false);

                } else if(sourceFlag.equals("samplePlant")){

                    // Only this branch passes check=true, which adds the qrCode and checkIn extras
                    // in getPerformance.
                    getPerformance(chatListbean.getData().get(i).getJumpUrl(),"1",false,true);

                } else if(sourceFlag.equals("contractRemind")){

                    // For contract reminders the row's jumpUrl is used directly as the contract
                    // uuid, opening the first tab.
                    Intent intent = new Intent(getApplicationContext(), ComplainHetongAc.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("tabFlag", "0");
                    intent.putExtra("uuid", chatListbean.getData().get(i).getJumpUrl());
                    startActivity(intent);


                } else{


                    // Any other flag falls back to the plain complaint list, without the
                    // JumpReadyAc extra.
                    Intent intent = new Intent(context, ComplainListAc.class);
                    intent.putExtra("isJiaofu", false);
                    startActivity(intent);
                }
            }

        });

    }

    //获取类型
    String type = "";

    /**
     * Overwritten by every getPerformance reply; holds the most recent parsed template response.
     */
    ComplainPerformanceBean performanceBean;
    /**
     * Posts a template query for one complaint and opens the performance screen or the face
     * screen, depending on data.type in the reply. complainUuid comes from a row's jumpUrl. type
     * and hiddenBottom are passed on unchanged as extras, and check adds the check-in extras.
     */
    private void getPerformance(final String complainUuid, final String type, final boolean hiddenBottom, final boolean check) {

        // The dialog is dismissed on each exit path: status 500, the end of success handling, and
        // failure.
        final LoadingDialog dialog = LoadingDialog.getInstance(this);

        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?token=" + Utils.getToken()
                + "&complaintUuid=" + complainUuid
                + "&staffId=" + Utils.getUserId(context)
                + "&segNo=" + Utils.getSeg_no();
        AsyncHttpClient client = new AsyncHttpClient();
        // The request body is empty; every value travels in the query string built above.
        RequestParams params = new RequestParams();

        // the query string carries the token, so only the path is logged
        LogUtil.showLargeLog("url = " + url.split("\\?")[0]);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset.
                String result = new String(bytes);

                LogUtil.showLargeLog("抱怨报告=" + result);

                Gson gson = new Gson();
                performanceBean = gson.fromJson(result, ComplainPerformanceBean.class);

                // A status of "500" means the server refused; its message is toasted and no screen
                // is opened.
                if (performanceBean.getStatus().equals("500")) {
                    toast(performanceBean.getMsg());
                    dialog.dismiss();
                    return;
                }


                // Type "1" opens the performance screen and "0" the face screen; any other value
                // opens nothing, though the dialog is still dismissed below.
                switch (performanceBean.getData().getType()) {

                    case "1"://绩效

                        Intent intent = new Intent(context, ComplainPerformanceAc.class);
                        intent.putExtra("complainUuid", complainUuid);
                        intent.putExtra("type", type);
                        // The raw JSON is forwarded, so the target screen can read the template
                        // without a second request.
                        intent.putExtra("data", result);
                        intent.putExtra("hiddenBottom",hiddenBottom);
                        if(check){
                            intent.putExtra("qrCode", "1");
                            intent.putExtra("checkIn", true);
                        }
                        // Set in both branches regardless of the flags passed in.
                        intent.putExtra("show", "1");
                        startActivity(intent);
                        break;
                    case "0":

                        Intent intent1 = new Intent(context, ComplainFaceAc.class);
                        intent1.putExtra("complainUuid", complainUuid);
                        intent1.putExtra("type", type);
                        intent1.putExtra("data", result);
                        intent1.putExtra("hiddenBottom",hiddenBottom);
                        if(check){
                            intent1.putExtra("qrCode", "1");
                            intent1.putExtra("checkIn", true);
                        }
                        intent1.putExtra("show", "1");
                        startActivity(intent1);
                        break;


                }


                dialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failures are only printed; the user gets no toast.
                throwable.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared parser used by getMyChatList; getPerformance builds its own instance.
     */
    Gson gson = new Gson();

    /**
     * Fetches the portal to-do list for the current user and only logs the reply; nothing is
     * parsed or shown.
     */
    private void toDoList() {

        String adress;
        // IS_TEST chooses the test host over the production host; the path and query are otherwise
        // identical.
        if (ConstantData.IS_TEST) {
            adress = "http://test-www.steelportal.example/portal/common/todoItem/todoItemList?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this);
        } else {
            adress = "http://www.steelportal.example/portal/common/todoItem/todoItemList?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this);
        }

        // the query string carries the access token, so only the path is logged
        LogUtil.showLargeLog("获取推送列表=" + adress.split("\\?")[0]);

        NetEngine.getInstance().doGetRequest(adress, new NetCallBack(){
            @Override
            public void onSucess(Object result) {

                // A reply equal to "DOCTYPE" ends the callback before it is logged.
                if(result.toString().equals("DOCTYPE"))
                    return;

                LogUtil.showLargeLog("toDoList=" + result.toString());
            }

            @Override
            public void onFail(AppErr err) {

            }
        });



    }

    /**
     * Fetches the user's messages and replaces the adapter's list with the parsed data; failures
     * leave the list as it was.
     */
    private void getMyChatList() {

        String adress;
        adress = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/messageInfo/message!getGTXMessage.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context);

        // the query string carries the token, so only the path is logged
        LogUtil.showLargeLog("获取推送列表=" + adress.split("\\?")[0]);

        NetEngine.getInstance().doGetRequest(adress, new NetCallBack(){
            @Override
            public void onSucess(Object result) {

                // A reply equal to "DOCTYPE" is not parsed, so chatListbean and the adapter keep
                // their previous contents.
                if(result.toString().equals("DOCTYPE"))
                    return;

                LogUtil.showLargeLog("json = " + result.toString());
                chatListbean = gson.fromJson(result.toString(),ChatListBean.class);
                // If getData returns null, the adapter's count guard shows an empty list.
                adapter.setList(chatListbean.getData());

            }

            @Override
            public void onFail(AppErr err) {

            }
        });

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain lv_chat_list, because ButterKnife.bind in findViews looks it up
        // and fails if it is absent.
        return R.layout.ac_my_chat_list;
    }
}
