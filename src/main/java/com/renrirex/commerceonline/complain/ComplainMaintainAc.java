/*
 * Maintains a complaint sample. The user enters or scans a logistics number, then taps either the
 * confirm button, which requests with type "1", or the self-pickup button, which requests with
 * type "2". Either request fetches a department list from the OA host and shows it in a centered
 * popup over a dimmed window. setSelectPeople stores the list and its selection flags in
 * al_send_people, and the popup's confirm button posts the selected department codes, the
 * complaint uuid, the user and the number to the sample save action. On success the matching
 * button is disabled, and sample is set to 2 on ComplainFaceAc and ComplainPerformanceAc when
 * their index is set.
 */
package com.renrirex.commerceonline.complain;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.LvPeopleSelectAdapter;
import com.renrirex.commerceonline.complain.bean.SendPeopleBean;
import com.renrirex.commerceonline.core.BaseNaviBarBlackActivity;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainMaintainAc extends BaseNaviBarBlackActivity {
    /**
     * These four views are assigned by ComplainMaintainAc_ViewBinding through ButterKnife.bind in
     * findViews; they are null before that call and after unbind.
     */
    LinearLayout ll_main;
    TextView tv_complain_maintain_confirm;
    TextView tv_complain_take_self;
    EditText ed_complain_maintain_logistics_number;

    /**
     * Opens the scanner with type "maintain". The scanned code comes back in onActivityResult,
     * which never checks the request code 2018619 and looks only at the result code.
     */
    void qrCode(View view) {
        Intent it = new Intent(this, CaptureActivity.class);
        it.putExtra("type", "maintain");
        startActivityForResult(it, 2018619);
    }

    /**
     * complainUuid comes from the launching intent and is sent as complaintUuid; shipmentNumber is
     * read once and only prefills the edit text.
     */
    String complainUuid;
    String shipmentNumber;

    @Override
    public void setLeftButton(TextView bt) {
        // The left navigation button closes the screen without setting a result.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView bt) {

    }

    @Override
    protected void initViewDataMgr() {


    }

    @Override
    public String getWinTitle() {
        return "送样维护";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void findViews() {
        // bind must run before the extras are applied, because
        // ed_complain_maintain_logistics_number stays null until it is bound.
        ButterKnife.bind(this);
        complainUuid = getIntent().getStringExtra("complainUuid");
        shipmentNumber = getIntent().getStringExtra("shipmentNumber");
        // An empty extra leaves the edit text as the layout defines it.
        if (!shipmentNumber.equals("")) {
            ed_complain_maintain_logistics_number.setText(shipmentNumber);
        }
    }

    /**
     * 从服务器获取集团数据
     */

    public void getSendPeopleFromServer(final String type) {
        // type is not used in this request; it is only passed on to showPopwindow and then
        // confirmBoth, and it is "1" from maintainConfirm and "2" from takeSelf.
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = "";
        // IS_TEST picks the test or production OA host; the path and its fixed query string are
        // the same for both.
        if (ConstantData.IS_TEST) {
            url = getString(R.string.oa_host_test) + "/iboa/employee/queryOrganizationalStruct?deptCodeLevel=2&deptCode=BGTXYBC0";
        } else {
            url = getString(R.string.oa_host) + "/iboa/employee/queryOrganizationalStruct?deptCodeLevel=2&deptCode=BGTXYBC0";
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // The request sends an empty body, because all of its parameters are already in the URL.
        RequestParams params = new RequestParams();
        LogUtil.showLargeLog("getSendUrl = " + url);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                // The body is decoded with the platform's default charset before Gson parses it.
                String respond = new String(responseBody);
                LogUtil.showLargeLog("发送人员=" + respond);
                Gson g = new Gson();
                SendPeopleBean sendPeopleB = g.fromJson(respond, SendPeopleBean.class);
                // Only code "200" opens the popup; a null parse or any other code just closes the
                // loading dialog and shows the user nothing.
                if (sendPeopleB != null) {
                    if (sendPeopleB.getCode().equals("200")) {
                        showPopwindow(sendPeopleB.getData(), type);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure the dialog closes with no message to the user.
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * setSelectPeople replaces this list and showPopwindow clears it; its entries with isSelect
     * true are what confirmBoth sends.
     */
    ArrayList<SendPeopleBean.DataBean> al_send_people = new ArrayList<>();

    /**
     * 使界面变暗
     *
     * @param bgcolor
     */
    private void darkenBackgroud(Float bgcolor) {
        // lp.alpha is the alpha of the whole activity window: 0.4 while the popup is shown, and
        // 1.0 again once it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private TextView tv_select_people;

    public void showPopwindow(final ArrayList<SendPeopleBean.DataBean> al_office, final String type) {
        // Clearing first means that if no selection reaches setSelectPeople while this popup is
        // open, confirm sends an empty customerArr.
        al_send_people.clear();
        darkenBackgroud(0.4f);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The popup is 0.8 of the screen width and 0.75 of its height, e.g. a 1080 x 1920 screen
        // gives 864 x 1440 px.
        double screenWidth = wm.getDefaultDisplay().getWidth() * 1.0;
        double screenHeight = wm.getDefaultDisplay().getHeight() * 1.0;
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_send_select_people, null);
        tv_select_people = (TextView) view.findViewById(R.id.tv_select_name);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ListView lv_people = (ListView) view.findViewById(R.id.lv_people);
        LvPeopleSelectAdapter adapter = new LvPeopleSelectAdapter(al_office, getApplicationContext(), this);
        lv_people.setAdapter(adapter);
        // The final true makes the popup focusable, so it takes key events such as back.
        final PopupWindow popupWindow = new PopupWindow(view, (int) (screenWidth * 0.8), (int) (screenHeight * 0.75), true);
        // Every way of dismissing the popup, whether cancel, confirm or the system, ends here and
        // restores full alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackgroud(1.0f);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmBoth declares throws Exception, for example from URLEncoder. The
                // exception is printed and the popup is dismissed anyway, so a failed build sends
                // nothing and tells the user nothing.
                try {
                    confirmBoth(type, al_send_people);
                }catch (Exception e){
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // ll_main only supplies the window to attach to; the popup is centered with no offset.
        popupWindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
    }

    /**
     * Keeps the caller's list object itself, then shows the dep names of the selected entries,
     * each followed by a space, e.g. "A B ". tv_select_people exists only after showPopwindow has
     * inflated the popup.
     */
    public void setSelectPeople(ArrayList<SendPeopleBean.DataBean> al_sendPeople) {
        al_send_people = al_sendPeople;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < al_sendPeople.size(); i++) {
            SendPeopleBean.DataBean data = al_sendPeople.get(i);
            if (data.isSelect()) {
                sb.append(data.getDep());
                sb.append(" ");
            }
        }
        tv_select_people.setText(sb.toString());
    }

    private void confirmBoth(final String type, ArrayList<SendPeopleBean.DataBean> al_department) throws Exception{
        // Records the operation locally through the inherited dbHelper before the request is
        // built, so it is recorded even if the request later fails.
        dbHelper.insertOperation("需求抱怨","送样维护","");
        // Keeps the codes of the selected departments only, in list order.
        ArrayList<String> depCodes = new ArrayList<String>();
        for (int i = 0; i < al_department.size(); i++) {
            SendPeopleBean.DataBean data = al_department.get(i);
            if (data.isSelect()) {
                depCodes.add(data.getDepCode());
            }
        }
        for(int i=0;i<depCodes.size();i++){
            LogUtil.showLargeLog("depcode = " + depCodes.get(i));
        }
        // This dialog is dismissed in both callbacks below.
        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        String action = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveComplaintSample.action";
        String token = Utils.getToken();
        // The user name and logistics number are URL-encoded. query starts with "&" so it can follow
        // "?token=...".
        String query = "&staffId=" + Utils.getUserId(context) + "&staffName=" + URLEncoder.encode(Utils.getUserName(context), "UTF-8")
                + "&complaintUuid=" + complainUuid + "&sampleType=" + type + "&sampleNum=" + URLEncoder.encode(ed_complain_maintain_logistics_number.getText().toString(), "UTF-8");
        // The result looks like action?token=T&staffId=...&sampleNum=..., with the token first and
        // the query appended after it.
        String url = action + "?token=" + token + query;
        // the token is kept out of the log
        LogUtil.showLargeLog("送样维护url=" + action + "?" + query.substring(1));
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // customerArr is the code list as a JSON array, e.g. ["D1","D2"], or "[]" when nothing is
        // selected.
        params.put("customerArr", new Gson().toJson(depCodes));
        // The timeout is 90000 ms, i.e. 90 seconds.
        client.setTimeout(90000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respond = new String(responseBody);
                dialog.dismiss();
                // A body containing "DOCTYPE" is treated as an HTML page rather than JSON and is
                // dropped silently after the dialog closes.
                if (respond.contains("DOCTYPE")) {
                    return;
                }
                LogUtil.showLargeLog("送样维护respond=" + respond);
                try {
                    JSONObject jsonObject = new JSONObject(respond);
                    // getString throws JSONException when status or msg is missing; the catch
                    // below prints it, and no toast is shown.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                        toast(msg);
                        // Type "1" disables the confirm button and greys it; any other type
                        // disables the self-pickup button without changing its colour. Both paths
                        // set sample to 2 on each of the two screens only when that screen's
                        // static index is non-null.
                        if (type.equals("1")) {
                            tv_complain_maintain_confirm.setClickable(false);
                            tv_complain_maintain_confirm.setBackgroundColor(Color.GRAY);
                            if (ComplainFaceAc.index != null) {
                                ComplainFaceAc.sample = 2;
                            }
                            if (ComplainPerformanceAc.index != null) {
                                ComplainPerformanceAc.sample = 2;
                            }
                        } else {
                            tv_complain_take_self.setClickable(false);
                            if (ComplainFaceAc.index != null) {
                                ComplainFaceAc.sample = 2;
                            }
                            if (ComplainPerformanceAc.index != null) {
                                ComplainPerformanceAc.sample = 2;
                            }
                        }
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
                dialog.dismiss();
            }
        });
    }

    void maintainConfirm(View view) {
        // Spaces are removed only for the emptiness check, so "  " counts as empty; confirmBoth
        // reads the edit text again as typed.
        String shipmentNumber = ed_complain_maintain_logistics_number.getText().toString().replace(" ", "");
        if (shipmentNumber == null || shipmentNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "请填写物流单号", Toast.LENGTH_SHORT).show();
        } else {
            getSendPeopleFromServer("1");
        }


    }

    void takeSelf(View view) {
        // Self pickup needs no logistics number, but confirmBoth still sends whatever the field
        // holds.
        getSendPeopleFromServer("2");

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_maintain;
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 1, including a cancel, leaves the field unchanged; the
        // scanned value arrives in the "code" extra.
        if (resultCode == 1) {
            String shipmentNumber = data.getStringExtra("code");
            LogUtil.showLargeLog("物流单号=" + shipmentNumber);
            ed_complain_maintain_logistics_number.setText(shipmentNumber);
        }
    }
}
