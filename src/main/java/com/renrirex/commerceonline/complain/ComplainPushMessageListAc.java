/*
 * Shows the user's complaint push messages and, when one is tapped, opens the matching complaint
 * screen for it. findViews binds the views, attaches the adapter and calls getPushMessage, which
 * fills the adapter and the complainPushMessageBean field from the server response. The generated
 * binding routes list taps to function(position), which reads that same bean by position.
 * Depending on the message's source flag, function either opens ComplainListReadyAc directly or
 * calls getPerformance. getPerformance fetches the complaint's template and opens one of two
 * detail screens based on the returned type.
 */
package com.renrirex.commerceonline.complain;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainPushMessageAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;
import com.renrirex.commerceonline.complain.bean.ComplainPushMessageBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ComplainPushMessageListAc extends BaseNaviBarActivity {

    //抱怨推送信息列表
    ListView lv_complain_push_message;

    /**
     * Its rows come from the data list of complainPushMessageBean, so list positions and bean
     * indexes match.
     */
    ComplainPushMessageAdapter adapter;
    /**
     * Null until the first push-message response parses; function reads it by tapped position.
     */
    ComplainPushMessageBean complainPushMessageBean;
    /**
     * Overwritten by each getPerformance response.
     */
    ComplainPerformanceBean performanceBean;

    @Override
    public String getWinTitle() {
        return "我的消息";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setLeftButton(TextView TV) {
        TV.setOnClickListener(new View.OnClickListener() {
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
    public void setRightButton(TextView TV) {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {
        // Logs the visit through the inherited dbHelper as a three-level path of home, demand
        // complaint and my messages.
        dbHelper.insertOperation("首页", "需求抱怨", "我的消息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_push_message_list;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void findViews() {
        // The generated ComplainPushMessageListAc_ViewBinding assigns lv_complain_push_message
        // here, so setAdapter below depends on this call coming first.
        ButterKnife.bind(this);
        adapter = new ComplainPushMessageAdapter(context);
        lv_complain_push_message.setAdapter(adapter);
        // The request is started only after the adapter exists, because the success callback
        // writes straight into it.
        getPushMessage();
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


    //点击抱怨报告取样/转运/受理。需要根据复杂的类型跳转不同的页面
    void function(int position) {
        //超链接为空不处理
        if (complainPushMessageBean.getData().get(position).getJumpUrl().equals(""))
            return;
        // Messages whose jump URL is an empty string have already returned above, so every branch
        // below has a URL to pass on as the complaint UUID.
        LogUtil.showLargeLog("SourceFlag = " + complainPushMessageBean.getData().get(position).getSourceFlag());
        // Dispatch by sourceFlag: sampleTechnology opens the ready list directly, factoryReply and
        // transformDissent open it without a UUID, and every other flag goes through
        // getPerformance with its own type, bottom and check-in settings.
        if (complainPushMessageBean.getData().get(position).getSourceFlag()  //取样确认
                .equals("sampleTechnology")) {
            // Clears any search URL that ComplainSearchAc stored in the shared
            // ComplainListAc.myTypeBean, so the ready list does not reuse an old query.
            ComplainListAc.myTypeBean.setUrl(null);
            Intent intent = new Intent(this, ComplainListReadyAc.class);
            intent.putExtra("flag", "2");
            intent.putExtra("complaintUuid", complainPushMessageBean.getData().get(position).getJumpUrl());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Only this branch closes the message list after navigating.
            finish();
        } else if (complainPushMessageBean.getData().get(position).getSourceFlag()
                .equals("sendSample") || complainPushMessageBean.getData().get(position).getSourceFlag()
                .equals("receiveSample")) {                                  //转运确认
            // sendSample and receiveSample use type "1" with hiddenBottom set to true and no
            // check-in.
            getPerformance(complainPushMessageBean.getData().get(position).getJumpUrl(),
                    "1", true, false);
        } else if (complainPushMessageBean.getData().get(position).getSourceFlag()  //工厂答复或者转运拒绝
                .equals("factoryReply") || complainPushMessageBean.getData().get(position).getSourceFlag()
                .equals("transformDissent")) {
            // Passes flag "1" and isJiaofu false but no complaint UUID, and the message list stays
            // open underneath.
            Intent intent = new Intent(this, ComplainListReadyAc.class);
            intent.putExtra("flag", "1");
            intent.putExtra("isJiaofu", false);
            startActivity(intent);

        } else if (complainPushMessageBean.getData().get(position).getSourceFlag()
                .equals("complaintArea")) {    //受理或者拒绝
            // complaintArea is the only flag that sends type "2".
            getPerformance(complainPushMessageBean.getData().get(position).getJumpUrl(),
                    "2", false, false);
        } else if (complainPushMessageBean.getData().get(position).getSourceFlag()    //取样报告
                .equals("samplePlant")) {
            // samplePlant is the only flag that turns on check-in, which adds the qrCode and
            // checkIn extras in the callback.
            getPerformance(complainPushMessageBean.getData().get(position).getJumpUrl(),
                    "1", false, true);
        } else {
            // Any flag not matched above falls back to type "1" with neither hiddenBottom nor
            // check-in.
            getPerformance(complainPushMessageBean.getData().get(position).getJumpUrl(),
                    "1", false, false);
        }
    }

    /**
     * 抱怨性能
     *
     * @param type       受理、拒绝或取样
     * @param qrCode     是否隐藏底部
     * @param isCheckIn  厂家签到
     */
    private void getPerformance(final String complainUuid, final String type, final boolean
            qrCode, final boolean isCheckIn) {
        // The same dialog instance is captured by both callbacks so that either outcome dismisses
        // it.
        LoadingDialog dialog = LoadingDialog.getInstance(this);
        // All parameters travel in the query string without URL encoding, and the RequestParams
        // below stays empty.
        String MY_COMPLAIN = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?" +
                "token=" + Utils.getToken() +
                "&complaintUuid=" + complainUuid +
                "&staffId=" + Utils.getUserId(context)+
                "&segNo="+Utils.getSeg_no();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The token value is replaced with asterisks before the URL is written to the log.
        com.velnevik.email.activity.LogUtil.showLog("抱怨报告url=" + MY_COMPLAIN.replace("token=" + Utils.getToken(), "token=***"));
        client.post(MY_COMPLAIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String data = new String(bytes);
                LogUtil.showLargeLog("抱怨报告=" + data);
                Gson gson = new Gson();
                performanceBean = gson.fromJson(data, ComplainPerformanceBean.class);
                // Only status "500" counts as an error and shows the server's msg. Any other
                // status is read as success and getData().getType() is used when data is present.
                if ("500".equals(performanceBean.getStatus())) {
                    toast(performanceBean.getMsg());
                } else if (performanceBean.getData() != null) {
                    // Type "0" opens ComplainFaceAc and type "1" opens ComplainPerformanceAc, with
                    // identical extras. Any other type opens nothing but still dismisses the
                    // dialog.
                    switch (performanceBean.getData().getType()){
                        case "0":  //现场检测
                            Intent i0=new Intent(context, ComplainFaceAc.class);
                            i0.putExtra("complainUuid",complainUuid);
                            i0.putExtra("type",type);
                            // The raw JSON text is forwarded so the next screen can read the full
                            // response itself.
                            i0.putExtra("data",data);
                            i0.putExtra("hiddenBottom",qrCode);
                            if (isCheckIn) {
                                i0.putExtra("qrCode", "1");
                                i0.putExtra("checkIn",true);
                            }
                            i0.putExtra("show","1");
                            startActivity(i0);
                        break;
                        case "1":    //板分取样
                            Intent i=new Intent(context, ComplainPerformanceAc.class);
                            i.putExtra("complainUuid",complainUuid);
                            i.putExtra("type",type);
                            i.putExtra("data",data);
                           i.putExtra("hiddenBottom",qrCode);
                            if (isCheckIn) {
                                i.putExtra("qrCode", "1");
                                i.putExtra("checkIn",true);
                            }
                            i.putExtra("show","1");

                            startActivity(i);
                         break;
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                throwable.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取智慧圈推送信息
     */
    private void getPushMessage() {
        // Touches outside the dialog cannot close it, so it stays up until a callback dismisses
        // it.
        LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.setCanceledOnTouchOutside(false);
        String MY_COMPLAIN = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/messageInfo/message!getGTXMessage.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context)+
                "&sourceFlag=demandComplaintSample";

        AsyncHttpClient client = new AsyncHttpClient();
        // A 30 second timeout is set only for this request; getPerformance keeps the client's
        // default.
        client.setTimeout(30 * 1000);
        RequestParams params = new RequestParams();

        client.post(MY_COMPLAIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                // A body containing DOCTYPE is taken as an HTML page rather than JSON. In that
                // case it is not parsed, the adapter keeps its old rows and
                // complainPushMessageBean keeps its previous value.
                if (data.contains("DOCTYPE")) {
                    dialog.dismiss();
                    return;
                }
                LogUtil.showLargeLog("查询智慧圈推送信息=" + data);
                Gson gson = new Gson();
                complainPushMessageBean = gson.fromJson(data, ComplainPushMessageBean.class);

                // The adapter is filled only when status equals "200"; any other status leaves the
                // list unchanged.
                if (!complainPushMessageBean.getStatus().equals("200")) {
                } else {
                    adapter.setList(complainPushMessageBean.getData());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                throwable.printStackTrace();
                dialog.dismiss();
            }
        });
    }




}
