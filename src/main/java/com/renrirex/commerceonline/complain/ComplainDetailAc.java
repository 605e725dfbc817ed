/*
 * Shows one complaint loaded from the server and lets the user edit its company, pack number
 * (typed or scanned), complaint type, constituent and base, then saves it and opens the next step.
 * findViews binds the views, reads the "uuid" extra and calls getDate, which fills
 * complainDetailBean and the form. The save buttons call check and then saveDate, which posts the
 * form as one jsonData parameter and, by its mode number, opens the input screen, the contract
 * screen or, through getPerformance, a report screen. The chosen type lives in the static
 * ComplainListAc.myTypeBean, and the static type, company and packId fields carry state between
 * this screen, its pickers and onResume. Company suggestions are filtered on the device from a
 * JSON list cached in preferences, which the right navigation button refreshes.
 */
package com.renrirex.commerceonline.complain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainDetailAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainQuexianGridAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainCompanyBean;
import com.renrirex.commerceonline.complain.bean.ComplainCompanyNameBean;
import com.renrirex.commerceonline.complain.bean.ComplainDetailBean;
import com.renrirex.commerceonline.complain.bean.ComplainDetailSaveBean;
import com.renrirex.commerceonline.complain.bean.ComplainMyTypeBean;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;
import com.renrirex.commerceonline.complain.widget.ComplainCompanyAddapter;
import com.renrirex.commerceonline.complain.widget.SearchPopwindowAddapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 抱怨详情
 * */
public class ComplainDetailAc extends BaseNaviBarActivity {
    /**
     * Parallel lists filled by setList: entry i of myList is a type name and entry i of codeList
     * is its code, so search(position) can read both with one index.
     */
    List<String> myList = new ArrayList<>();
    List<String> codeList = new ArrayList<>();
    /**
     * Incremented once at the end of every getDate success handler that gets past the early
     * returns.
     */
    int add = 1;
    /**
     * Scratch object reused by setList for each match; only its two strings are copied into the
     * lists, so reusing one instance does not tie list entries together.
     */
    ComplainMyTypeBean typeBean = new ComplainMyTypeBean();
    /**
     * Current company suggestions; company(position) indexes into this list, so it must stay the
     * same list the adapter was last given.
     */
    List<String> companyList = new ArrayList<>();
    Gson gson = new Gson();
    private boolean focus = false;
    /**
     * Rebuilt by getDate as [img1, img2] and handed to the big-image screen so it can page between
     * both pictures.
     */
    ArrayList<String> imageUrlList = new ArrayList<>();

    //点击下方生成按钮
    @OnClick(R.id.tv_new)
    void goNext(View view) {
        // complainDetailBean has no data until getDate succeeds, so a tap before that does
        // nothing.
        if (complainDetailBean == null || complainDetailBean.getData() == null) {
            return;
        }
        // The report is generated only when the server flag is "1"; any other value shows a toast
        // asking the user to first mark usage on the other coils of the same contract.
        if ("1".equals(complainDetailBean.getData().getSameOperationFlag())) {
            // Mode 4 saves the form first and, only if the save returns a complaint uuid, queries
            // the report type through getPerformance.
            saveDate(4);
        } else {
            toast("请先对同合其他卷进行使用情况标记");
        }
    }

    @OnClick(R.id.tv_newadd)
    void newAdd(View view) {
        // Builds the multi-problem page address from the token, the loaded complaint uuid, the
        // staff id and the staff name; only the name is URI-encoded.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!multipleProblems.action?token=" + Utils.getToken() + "&complaintUuid=" + complainDetailBean.getData().getComplaintUuid()
                + "&staffId=" + Utils.getUserId(context) + "&staffName=" + Uri.encode(Utils.getUserName(context));
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        // The web view screen reads its page from the "url" extra; the title is passed empty.
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    //点击回复用户时调用这个方法用于实例化PopupWindow，显示主页面
    @OnClick(R.id.tv_huifuyonghu)
    void showHuiFu() {
        // A new popup is inflated on every tap and stored in mPopupWindow, so the callbacks in
        // commitHuiFuData dismiss the most recent one.
        mPopView = getLayoutInflater().inflate(
                R.layout.popupwindow_huifu, null);
        // Width is 80% of the display width, for example 1080 px gives 864 px, while the height is
        // a fixed 1300 px whatever the screen.
        int w = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        int h = 1300;
        mPopupWindow = new PopupWindow(mPopView,
                w, h);
        // Focusable lets the reply EditText take the keyboard, and outside-touchable lets taps
        // outside the popup close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(rl_main,
                Gravity.CENTER, 0, 0);
        TextView tvCancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) mPopView.findViewById(R.id.tv_confirm);
        EditText et_reason = (EditText) mPopView.findViewById(R.id.et_reason);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty reply is rejected; text of spaces alone passes and is
                // sent.
                if (et_reason.getText().toString().equals("")) {
                    toast("请输入回复内容");
                } else {
                    // Uses the uuid field, which comes from the intent extra and is replaced by
                    // each successful save, not the uuid inside complainDetailBean.
                    commitHuiFuData(et_reason.getText().toString(), uuid);
                }

            }
        });
    }

    //提交回复数据
    private void commitHuiFuData(String replyContent, String complaintUuid) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        // The loading dialog stays up for the request; each of the four callbacks below dismisses
        // it along with the popup.
        dialog.show();
        String commit_url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!replyUser.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&complaintUuid=" + complaintUuid + "&staffName=" + Uri.encode(Utils.getUserName(context));
        RequestParams params = new RequestParams(commit_url);
        // A cache age of 0 makes every reply post reach the server instead of reusing an earlier
        // answer.
        params.setCacheMaxAge(0);
        // maskToken keeps the token out of the log while the rest of the address stays readable.
        LogUtil.showLargeLog("commit_url = " + maskToken(commit_url));
        LogUtil.showLargeLog("replyContent = " + replyContent);
        // The reply text goes in the POST body while the identifiers stay in the query string.
        params.addBodyParameter("replyContent", replyContent);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPopupWindow.dismiss();
                dialog.dismiss();
                LogUtil.showLargeLog("result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status "200" shows the server message and closes this screen; any other
                    // status shows the message and keeps the screen open.
                    if (jsonObject.getString("status").equals("200")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after whichever of success, error or cancel ran, so
                // these dismiss calls repeat the earlier ones.
                mPopupWindow.dismiss();
                dialog.dismiss();
            }
        });
    }

    //日志中隐藏token
    private static String maskToken(String url) {
        // Replaces each token value up to the next '&' or the end, for example "a?token=abc&b=1"
        // becomes "a?token=***&b=1".
        return url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * Shared flag: 2 marks a trip to the type picker or scanner, and onResume then copies the
     * chosen type name into the field and sets it back to 1.
     */
    public static int type = 1;
    /**
     * Public and static, so the last report-type response stays reachable after this screen
     * finishes.
     */
    public static ComplainPerformanceBean performanceBean;

    //查询抱怨报告类型并跳转到对应页面
    private void getPerformance(String string) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        // The complaint uuid, staff id and segment number are appended unencoded to the query
        // string.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?token=" + Utils.getToken() + "&" +
                "complaintUuid=" + string + "&staffId=" + Utils.getUserId(context) + "&segNo=" + Utils.getSeg_no();
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows 90 seconds before the request fails, for example on a slow report lookup.
        client.setTimeout(90 * 1000);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                LogUtil.showLargeLog("抱怨报告=" + data);
                // A body containing "DOCTYPE" is an HTML page rather than JSON, so it is dropped
                // before Gson parses it.
                if (data.contains("DOCTYPE")) {
                    return;
                }

                performanceBean = new Gson().fromJson(data, ComplainPerformanceBean.class);
                if (performanceBean.getStatus().equals("200")) {
                    // Report type "0" opens ComplainFaceAc and "1" opens ComplainPerformanceAc;
                    // both get the uuid, type "2", the raw JSON and isMyself "1", and this screen
                    // finishes. Any other value opens nothing.
                    switch (performanceBean.getData().getType()) {
                        case "0":
                            Intent it = new Intent(context, ComplainFaceAc.class);
                            it.putExtra("complainUuid", string);
                            it.putExtra("type", "2");
                            it.putExtra("data", data);
                            it.putExtra("isMyself", "1");
                            startActivity(it);
                            ComplainDetailAc.this.finish();
                            break;

                        case "1":
                            Intent intent = new Intent(context, ComplainPerformanceAc.class);
                            intent.putExtra("complainUuid", string);
                            intent.putExtra("type", "2");
                            intent.putExtra("data", data);
                            intent.putExtra("isMyself", "1");
                            startActivity(intent);
                            ComplainDetailAc.this.finish();
                            break;
                    }
                } else {
                    // A non-200 status shows the server's message and leaves the user on this
                    // screen.
                    ComplainDetailAc.this.toast(performanceBean.getMsg());
                }
                // Reached after every parsed response, whatever the status or report type.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });

    }

    //第一张图片
    @OnClick(R.id.iv_grid_image)
    void firstImage(View view) {
        Intent intent = new Intent(context, ComplaintBigImageAc.class);
        // The tapped picture's address picks the starting image, and the list lets the viewer show
        // both.
        intent.putExtra("url", complainDetailBean.getData().getImg1());
        intent.putStringArrayListExtra("list", imageUrlList);
        startActivity(intent);
        // Fades between the screens instead of using the default slide.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //第二张图片
    @OnClick(R.id.iv_grid_image_)
    void secondImage(View view) {
        Intent intent = new Intent(context, ComplaintBigImageAc.class);
        intent.putExtra("url", complainDetailBean.getData().getImg2());
        intent.putStringArrayListExtra("list", imageUrlList);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //点击附页
    @OnClick(R.id.iv_detail)
    void goDetail(View view) {
        // With an empty pack id there is no attachment page to open, so the tap does nothing.
        if (complainDetailBean.getData().getPackId().equals("")) {
            return;
        }
        // Reset to 1 so onResume on return does not overwrite the type field.
        type = 1;
        Intent intent = new Intent(this, ComplainMaterialAc.class);
        // firstPackUuid and firstPackId are the pack values from the last getDate load.
        intent.putExtra("firstPackUuid", firstPackUuid);
        intent.putExtra("packId", complainDetailBean.getData().getPackId());
        intent.putExtra("firstPackId", firstPackId);
        startActivity(intent);
    }

    //文本改变时
    @OnTextChanged({R.id.ed_complain_about_the_number})
    void aboutNumbber(CharSequence s) {
        //取到编号，用于取公司名称
        packId = s.toString().toUpperCase();
    }

    //抱怨类型文本改变时
    @SuppressLint("NewApi")
    @OnTextChanged(value = R.id.ed_choose_type, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s) {
        // Text equal to the selected type name is ignored, and the search only runs while the
        // field has focus, so text set by code does not pop up suggestions when focus is
        // elsewhere.
        if (!s.toString().equals(ComplainListAc.myTypeBean.getComplaintTypeName())) {
            if (ed_choose_type.hasFocus()) {
                //模糊搜索查询
                setList(s.toString().toUpperCase());
            }
        }
    }

    //被投诉公司框改变时实现模糊搜索
    @SuppressLint("NewApi")
    @OnTextChanged(value = R.id.ed_company_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void ed_company_name(CharSequence s) {
        // Like the type field, suggestions are searched only while this field has focus.
        if (!s.toString().equals(ComplainListAc.myTypeBean.getComplaintTypeName())) {
            if (ed_company_name.hasFocus()) {
                //模糊搜索查询
                getCompany(s.toString().toUpperCase());
            }
        }
    }

    //模糊搜索公司名称取数据
    private void getCompany(String s) {
        // Shown first and hidden again below when nothing matches or the match count reaches 200.
        lv_company.setVisibility(View.VISIBLE);
        ComplainCompanyBean bean;
        companyList.clear();
        // Reads the JSON cached by the refresh button's getCompany(); Gson yields null when
        // nothing is cached, and the list is then hidden.
        String company = PreferencesUtil.getStringPreferences(context, "company");
        bean = new Gson().fromJson(company, ComplainCompanyBean.class);
        if (bean == null || bean.getData() == null) {
            lv_company.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < bean.getData().size(); i++) {
            // Plain case-sensitive substring test against the upper-cased query, so "AB" matches
            // "XABC" but not "xabc".
            if (bean.getData().get(i).contains(s)) {
                companyList.add(bean.getData().get(i));
            }
        }
        // Every name contains the empty string, so an empty query would match all of them;
        // clearing gives no suggestions instead.
        if (s.equals("")) {
            companyList.clear();
        }
        if (companyList.size() == 0) {
            lv_company.setVisibility(View.GONE);
        }
        // With 200 or more matches, the list is cleared, handed to the adapter and hidden. For
        // example, a query matching 350 names shows no suggestions.
        if (companyList.size() < 200) {
            companyAdapter.setList(companyList);
        } else {
            companyList.clear();
            companyAdapter.setList(companyList);
            lv_company.setVisibility(View.GONE);
        }

        LogUtil.showLargeLog("模糊搜索公司=" + companyList);
    }

    /*模糊搜索*/
    private void setList(String s) {
        // Same show-filter-hide steps as getCompany, but over the type catalog held statically in
        // ComplainListAc, which must already be loaded there.
        lv_search.setVisibility(View.VISIBLE);
        myList.clear();
        codeList.clear();
        for (int i = 0; i < ComplainListAc.complainTypeBean.getData().size(); i++) {
            // Case-sensitive substring match on the upper-cased input, like the company search.
            if (ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeName().contains(s)) {
                typeBean.setComplaintTypeName(ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeName());
                typeBean.setComplaintTypeCode(ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeCode());
                myList.add(typeBean.getComplaintTypeName());
                codeList.add(typeBean.getComplaintTypeCode());
            }
        }
        // An empty query would match every type, so both parallel lists are emptied.
        if (s.equals("")) {
            myList.clear();
            codeList.clear();
        }
        if (myList.size() == 0) {
            lv_search.setVisibility(View.GONE);
        }

        // The adapter always gets the list, even when empty, so old rows disappear along with the
        // hidden view.
        sildeAdapter.setList(myList);

    }

    //选择好的类型
    @OnItemClick(R.id.lv_search)
    void search(int position) {
        // setText runs onTextChanged before myTypeBean holds the new name, so while the field has
        // focus it refills and shows the list with the chosen name; the hide below undoes that.
        ed_choose_type.setText(myList.get(position));
        // The same position reads the code and the name from the two parallel lists.
        ComplainListAc.myTypeBean.setComplaintTypeCode(codeList.get(position));
        ComplainListAc.myTypeBean.setComplaintTypeName(myList.get(position));
        lv_search.setVisibility(View.GONE);
        // The keyboard is hidden only when the input method is active and the focused view has a
        // window token to hide it from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Upper-cased pack number, set by the number field's text watcher and by a scan result;
     * static, so it keeps its value across instances of this screen.
     */
    public static String packId = "";
    //选择好的公司
    @OnItemClick(R.id.lv_company)
    void company(int position) {
        // companyList still holds the suggestions the tapped row came from, so the position
        // matches.
        ed_company_name.setText(companyList.get(position));
        lv_company.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //获取公司名称
    @OnClick(R.id.tv_base_to)
    void getCompanyName() {
        // Looks up the company name for the pack number currently in packId.
        getCompanyNameFromServer(packId);
    }

    //扫描跳转
    @OnClick(R.id.iv_scan_go)
    void iv_scan_go(View view) {
        // The scanner is opened with type "1"; onActivityResult reacts to result code 1, not to
        // the 10068 request code.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("type", "1");
        startActivityForResult(intent, 10068);
        // Flags onResume to copy the shared type name into the field on return.
        type = 2;
    }

    //选择抱怨类型
    @OnClick(R.id.iv_choose)
    void choose(View view) {
        // Refreshes the company name for the current pack before the type picker opens; the picked
        // type comes back through ComplainListAc.myTypeBean and onResume.
        getCompanyNameFromServer(packId);
        startActivity(new Intent(this, ComplainTypeAc.class));
        lv_search.setVisibility(View.GONE);
        type = 2;
    }

    //点击添加按钮
    @OnClick(R.id.tv_add)
    void iv_add(View view) {
        if (check()) {
            // Mode 2 saves and then opens the contract screen for the saved complaint.
            saveDate(2);
        }

    }

    //点击描述按钮
    @OnClick(R.id.tv_describe)
    void describe(View view) {
        if (check()) {
            // Mode 1 saves and then opens the description input screen.
            type = 1;
            saveDate(1);
        }
    }

    //校验资料是否完整
    private boolean check() {
        // Checks the company name filled by the server lookup in tv_company_name, not the typed
        // suggestion field.
        if (tv_company_name.getText().toString().trim().length() < 1) {
            toast("请填写公司名称");
            return false;
        }
        if (ed_complain_about_the_number.getText().toString().trim().length() < 1) {
            toast("请扫描卷号");
            return false;
        }
        // The type code must be in the shared bean, set by picking a suggestion, the picker screen
        // or a loaded complaint.
        if (TextUtils.isEmpty(ComplainListAc.myTypeBean.getComplaintTypeCode())) {
            toast("请选择抱怨类型");
            return false;
        }
        return true;
    }

    //联网获取公司名称
    private void getCompanyNameFromServer(String packNumber) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // The pack number is appended unencoded; the call is a GET with a cache age of 0, like the
        // reply post.
        String company_url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryFinUserInfoByPackId.action?token=" + Utils.getToken() + "&packId=" + packNumber;
        RequestParams params = new RequestParams(company_url);
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("url = " + maskToken(company_url));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.showLargeLog("json = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Status "200" shows the company for the pack; any other status clears the
                    // name, so check() fails until a valid pack is entered.
                    if (object.getString("status").equals("200")) {
                        ComplainCompanyNameBean bean = gson.fromJson(result, ComplainCompanyNameBean.class);
                        tv_company_name.setText(bean.getData().getFinUserName());
                    } else {
                        tv_company_name.setText("");
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    //保存资料 1是描述  2是添加 3是保存数据 4是生成报告
    private void saveDate(final int type) {
        // The base name is required for every mode, including mode 3 from the back paths and mode
        // 4.
        if (TextUtils.isEmpty(et_base.getText().toString().trim())) {
            toast("请您输入基地");
            return;
        }
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // Identity values go in the query string; the form itself travels as one jsonData
        // parameter built from the map below.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveComplaintMain.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&segNo=" +
                Utils.getSeg_no() + "&staffName=" + Uri.encode(Utils.getUserName(context)) + "&mobile=" + Utils.getUserMobile(context);
        Map<String, String> map = new HashMap<>();
        map.put("proposeCompanyName", tv_company_name.getText().toString().trim());
        map.put("packId", ed_complain_about_the_number.getText().toString().trim());
        map.put("complaintTypeCode", ComplainListAc.myTypeBean.getComplaintTypeCode());
        map.put("complaintTypeName", ComplainListAc.myTypeBean.getComplaintTypeName());
        map.put("constituentName", et_constituent.getText().toString());
        map.put("baseName", et_base.getText().toString());
        LogUtil.showLargeLog("complainDetailBean=" + gson.toJson(complainDetailBean));
        // The save only goes out once getDate has filled complainDetailBean. Before that, the null
        // data or null uuid checks below dismiss the dialog and return without saving.
        if (gson.toJson(complainDetailBean) != null && !gson.toJson(complainDetailBean).equals("")) {
            if (complainDetailBean.getData() == null) {
                dialog.dismiss();
                return;
            }
            if (complainDetailBean.getData().getComplaintUuid() == null) {
                dialog.dismiss();
                return;
            }
            // A known complaint uuid makes this an update and also sends packUuid when it is not
            // empty; an empty uuid makes it a new complaint that records the proposer instead.
            if (!complainDetailBean.getData().getComplaintUuid().equals("")) {
                map.put("complaintUuid", complainDetailBean.getData().getComplaintUuid());
                if (!complainDetailBean.getData().getPackUuid().equals("")) {
                    map.put("packUuid", complainDetailBean.getData().getPackUuid());
                }
            } else {
                map.put("proposerId", Utils.getUserId(context));
                map.put("proposerName", Utils.getMyName(context));
            }
            AsyncHttpClient client = new AsyncHttpClient();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            LogUtil.showLargeLog("保存抱怨url=" + maskToken(url));
            LogUtil.showLargeLog("抱怨参数=" + gson.toJson(map));
            // The map becomes one JSON string, for example {"packId":"A1","baseName":"B"}, sent
            // under the key jsonData.
            params.put("jsonData", gson.toJson(map));
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String data = new String(responseBody);
                    // Modes 3 come from the back paths just as the screen finishes, so the dialog
                    // is dismissed only while the activity is not finishing.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    LogUtil.showLargeLog("抱怨保存=" + data);
                    if (data.contains("DOCTYPE")) {
                        return;
                    }
                    saveBean = gson.fromJson(data, ComplainDetailSaveBean.class);
                    if (saveBean.getStatus().equals("200")) {
                        // The returned uuid replaces the field, so later replies and the mode 4
                        // check use the saved complaint.
                        uuid = saveBean.getData().getComplaintUuid();
                        switch (type) {
                            case 1:
                                // Mode 1: opens the input screen for the saved complaint and pack,
                                // reloads the details, and finishes this screen.
                                Intent intent = new Intent(ComplainDetailAc.this, ComplainInputAc.class);
                                intent.putExtra("isMyself", "1");
                                intent.putExtra("complaintUuid", saveBean.getData().getComplaintUuid());
                                intent.putExtra("packUuid", saveBean.getData().getPackUuid());
                                startActivity(intent);
                                getDate(saveBean.getData().getComplaintUuid(), 1);
                                ComplainDetailAc.type = 1;
                                // company = 2 tells getDate not to overwrite the company and type
                                // fields with server values.
                                company = 2;

                                ComplainDetailAc.this.finish();
                                break;
                            case 2:
                                Intent it = new Intent(ComplainDetailAc.this.context, ComplainContractAc.class);
                                it.putExtra("compUuid", saveBean.getData().getComplaintUuid());
                                it.putExtra("packUuid", saveBean.getData().getPackUuid());
                                it.putExtra("packId", ed_complain_about_the_number.getText().toString().trim());
                                // The contract screen is started for a result with request code
                                // 618, but onActivityResult acts only on result code 1.
                                startActivityForResult(it, 618);
                                // getDate uses its number argument only for logging, so 2 does not
                                // change how the reload works.
                                getDate(saveBean.getData().getComplaintUuid(), 2);
                                break;
                            case 4:
                                //点击生成按钮生成报告
                                if (uuid == null || uuid.equals("")) {
                                    ComplainDetailAc.this.toast("请完善数据，再生成报告");
                                    return;
                                }
                                getPerformance(saveBean.getData().getComplaintUuid());
                                break;
                        }
                    } else {
                        // A non-200 save shows the server message and does not navigate.
                        ComplainDetailAc.this.toast(saveBean.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed save only closes the dialog; the screen and fields stay as they
                    // were.
                    dialog.dismiss();
                    error.printStackTrace();
                }
            });
        }
    }

    @Override
    public void setLeftButton(TextView leftNavi) {
        leftNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves as mode 3, which navigates nowhere after success, then closes the screen.
                saveDate(3);
                ComplainDetailAc.this.finish();
                // Set back to 1 so the next detail load fills the company and type fields again.
                company = 1;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The save runs after super.onBackPressed has started finishing the screen, which is why
        // the save handler checks isFinishing.
        super.onBackPressed();
        saveDate(3);
        company = 1;
    }

    @Override
    public void setRightButton(TextView rightNavi) {
        // Uses a refresh icon from another module's resources for the right button.
        rightNavi.setBackgroundResource(com.velnevik.email.R.drawable.ic_menu_refresh_holo_light);
        rightNavi.setVisibility(View.VISIBLE);
        rightNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument overload, which refreshes the cached company list, not the
                // filter getCompany(String).
                getCompany();
            }
        });
    }

    //刷新公司名称
    private void getCompany() {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        // The dialog cannot be dismissed by an outside tap; the callbacks dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/emailAnalyzeSaveAction!searchCompanyName.action";

        AsyncHttpClient client = new AsyncHttpClient();
        // Times out after 30 seconds, a third of the report lookup's 90.
        client.setTimeout(30 * 1000);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("token", Utils.getToken());
        params.add("staffId", Utils.getUserId(context));
        // The keyword is sent empty.
        params.add("keyWords", "");
        LogUtil.showLargeLog("公司列表=" + url);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                LogUtil.showLargeLog("抱怨公司=我执行了");
                if (response.contains("DOCTYPE")) {
                    return;
                }
                // The whole raw response is cached under "company", which getCompany(String) later
                // parses as ComplainCompanyBean.
                PreferencesUtil.setPreferences(context, "company", response);
                toast("公司数据更新完成");
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * Anchor view used to centre the reply popup.
     */
    RelativeLayout rl_main;
    private View mPopView;
    private PopupWindow mPopupWindow;
    ImageView iv_grid_image, iv_grid_image_;
    /**
     * Static flag read by getDate: 2, set after a mode 1 save, keeps the company and type fields;
     * 1 is restored by the back paths and onDestroy.
     */
    public static int company = 1;
    /**
     * uuid starts from the intent and is replaced by each save; firstPackId and firstPackUuid come
     * from getDate and go to the material screen and detail adapter.
     */
    String uuid, firstPackId, firstPackUuid;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.ed_company_name)
    EditText ed_company_name;
    @BindView(R.id.ll_img)
    LinearLayout ll_img;
    @BindView(R.id.et_constituent)
    EditText et_constituent;
    @BindView(R.id.et_base)
    EditText et_base;
    @BindView(R.id.tv_company_choose)
    TextView tv_company_choose;

    /**
     * Company suggestion list, shown below the company field only while there are matches.
     */
    @BindView(R.id.lv_company)
    HuyListView lv_company;
    @BindView(R.id.ed_choose_type)
    EditText ed_choose_type;
    @BindView(R.id.lv_new)
    HuyListView lv_new;
    /**
     * Last save response; its uuid and pack uuid drive the navigation after a save.
     */
    ComplainDetailSaveBean saveBean;
    ScrollView sl;
    SearchPopwindowAddapter sildeAdapter;
    ComplainDetailAdapter detailAdapter;
    ComplainCompanyAddapter companyAdapter;
    /**
     * Starts as an empty bean in findViews and is replaced on each getDate success.
     */
    ComplainDetailBean complainDetailBean;
    @BindView(R.id.lv_search)
    ListView lv_search;

    @BindView(R.id.ed_complain_about_the_number)
    EditText ed_complain_about_the_number;

    //抱怨页面展示
    @Override
    protected void findViews() {
        // Binding must come first, since every later step uses the bound views.
        ButterKnife.bind(this);
        // Static reference to the live instance, for code outside this screen.
        index = this;
        complainDetailBean = new ComplainDetailBean();
        sildeAdapter = new SearchPopwindowAddapter(this);
        detailAdapter = new ComplainDetailAdapter(this);
        companyAdapter = new ComplainCompanyAddapter(this);
        lv_company.setVisibility(View.GONE);
        lv_company.setAdapter(companyAdapter);
        lv_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lets the scroll view intercept touches again, and returning false still lets the
                // list handle the event.
                sl.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        lv_new.setAdapter(detailAdapter);
        lv_search.setAdapter(sildeAdapter);
        lv_search.setVisibility(View.GONE);
        if (getIntent() != null) {
            uuid = getIntent().getStringExtra("uuid");
            // showBottom defaults to true; false hides the user sections, which getDate may show
            // again when showUserInfo is "1".
            if (!getIntent().getBooleanExtra("showBottom", true)) {
                gv_quexian_imge.setVisibility(View.GONE);
                tv_img_desc.setVisibility(View.GONE);
                tv_content_desc.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                tv_input_desc.setVisibility(View.GONE);
                tv_hetong_number.setVisibility(View.GONE);

            }
            // Loads the complaint; the 3 is only logged.
            getDate(uuid, 3);
        }
        ed_complain_about_the_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the number field looks up the company, or shows a hint toast when packId
                // is empty.
                if (!hasFocus) {
                    if (packId == null || packId.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入卷号获取公司名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getCompanyNameFromServer(packId);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1, sent back with the scanned code, is handled; other results are
        // ignored.
        if (resultCode == 1) {
            LogUtil.showLargeLog("卷号=" + data.getStringExtra("code"));
            packId = data.getStringExtra("code");
            getCompanyNameFromServer(packId);
            // setText also runs aboutNumbber, which stores the upper-cased text in packId again.
            ed_complain_about_the_number.setText(packId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so a later instance fills the company and type fields again.
        company = 1;
    }

    //获取抱怨详情
    public void getDate(String uuid, final int number) {
        LogUtil.showLargeLog("number=" + number);
        // The uuid is appended unencoded; the body params are empty, so everything travels in the
        // query.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintMainInfo.action?token=" + Utils.getToken() + "&complaintUuid=" + uuid;
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                // An HTML page is dropped before parsing, leaving the form as it was.
                if (data.contains("DOCTYPE")) {
                    return;
                }
                LogUtil.showLargeLog("抱怨信息=" + data);
                Gson gson = new Gson();
                complainDetailBean = gson.fromJson(data, ComplainDetailBean.class);
                // Gson yields null for an empty body, so nothing is filled in.
                if (complainDetailBean == null) {
                    return;
                }
                // "1" shows the reply button and the user's images, content and contact; other
                // values hide them; null leaves their visibility unchanged.
                if (complainDetailBean.getData().getShowUserInfo() != null) {
                    if (complainDetailBean.getData().getShowUserInfo().equals("1")) {
                        tv_huifuyonghu.setVisibility(View.VISIBLE);
                        v_div.setVisibility(View.VISIBLE);
                        gv_quexian_imge.setVisibility(View.VISIBLE);
                        tv_img_desc.setVisibility(View.VISIBLE);
                        tv_content_desc.setVisibility(View.VISIBLE);
                        tv_content.setVisibility(View.VISIBLE);
                        tv_input_desc.setVisibility(View.VISIBLE);
                        tv_hetong_number.setVisibility(View.VISIBLE);
                        if (complainDetailBean.getData().getListUserImg() != null) {
                            ComplainQuexianGridAdapter quexianGridAdapter = new ComplainQuexianGridAdapter(ComplainDetailAc.this);
                            quexianGridAdapter.setList(complainDetailBean.getData().getListUserImg());
                            gv_quexian_imge.setAdapter(quexianGridAdapter);
                        }
                        tv_lianxiren_name.setVisibility(View.VISIBLE);
                        if (complainDetailBean.getData().getContactName() != null) {
                            tv_lianxiren_name.setText("联系人姓名:" + complainDetailBean.getData().getContactName());
                        } else {
                            tv_lianxiren_name.setText("联系人姓名:");
                        }
                        tv_lianxiren_way.setVisibility(View.VISIBLE);
                        if (complainDetailBean.getData().getContactInformation() != null) {
                            tv_lianxiren_way.setText("联系方式:" + complainDetailBean.getData().getContactInformation());
                        } else {
                            tv_lianxiren_way.setText("联系方式:");
                        }

                    } else {
                        tv_huifuyonghu.setVisibility(View.GONE);
                        v_div.setVisibility(View.GONE);
                        gv_quexian_imge.setVisibility(View.GONE);
                        tv_img_desc.setVisibility(View.GONE);
                        tv_content_desc.setVisibility(View.GONE);
                        tv_content.setVisibility(View.GONE);
                        tv_input_desc.setVisibility(View.GONE);
                        tv_hetong_number.setVisibility(View.GONE);
                    }
                }

                // The label prefers the pack number when it is not empty, and otherwise shows the
                // order number when one exists.
                if (complainDetailBean.getData().getPackNum() != null) {
                    if (!complainDetailBean.getData().getPackNum().equals("")) {
                        tv_hetong_number.setText("捆包号:" + complainDetailBean.getData().getPackNum());
                    } else {
                        if (complainDetailBean.getData().getOrderNum() != null) {
                            tv_hetong_number.setText("合同号:" + complainDetailBean.getData().getOrderNum());
                        }
                    }
                } else {
                    if (complainDetailBean.getData().getOrderNum() != null) {
                        tv_hetong_number.setText("合同号:" + complainDetailBean.getData().getOrderNum());
                    }
                }

                if (complainDetailBean.getData().getComplaintContent() != null) {
                    tv_content.setText(complainDetailBean.getData().getComplaintContent());
                }
                // Skipped after a mode 1 save (company = 2), so values the user set are not
                // replaced by the server's.
                if (company != 2) {
                    ed_company_name.setText(complainDetailBean.getData().getProposeCompanyName());
                    tv_company_name.setText(complainDetailBean.getData().getProposeCompanyName());
                }
                if (company != 2) {
                    ed_choose_type.setText(complainDetailBean.getData().getComplaintTypeName());
                }
                // Rebuilt on each load so the image viewer always gets the current two addresses.
                imageUrlList.clear();
                imageUrlList.add(complainDetailBean.getData().getImg1());
                imageUrlList.add(complainDetailBean.getData().getImg2());

                // This setText runs aboutNumbber, so packId becomes the loaded pack id
                // upper-cased.
                ed_complain_about_the_number.setText(complainDetailBean.getData().getPackId());
                firstPackId = complainDetailBean.getData().getPackId();
                firstPackUuid = complainDetailBean.getData().getPackUuid();
                detailAdapter.setPackId(firstPackId, firstPackUuid, complainDetailBean.getData().getPackId());
                // Copying the loaded type into the shared bean lets check() pass and lets
                // onTextChanged ignore the type name just set.
                ComplainListAc.myTypeBean.setComplaintTypeCode(complainDetailBean.getData().getComplaintTypeCode());
                ComplainListAc.myTypeBean.setComplaintTypeName(complainDetailBean.getData().getComplaintTypeName());
                if (complainDetailBean.getData().getConstituentName() != null) {
                    et_constituent.setText(complainDetailBean.getData().getConstituentName());
                }
                if (complainDetailBean.getData().getBaseName() != null) {
                    et_base.setText(complainDetailBean.getData().getBaseName());
                }
                // The image row is hidden only when both addresses are empty strings.
                if (complainDetailBean.getData().getImg1().equals("") && complainDetailBean.getData().getImg2().equals("")) {
                    ll_img.setVisibility(View.GONE);
                }
                // Length over 1 counts as a real address; returning when the screen is destroyed
                // also skips the list update below.
                if (complainDetailBean.getData().getImg1().length() > 1) {
                    if (context.isDestroyed()) {
                        return;
                    }
                    Glide.with((Activity) context).load(complainDetailBean.getData().getImg1()).centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.simple_image_loading).
                            into(iv_grid_image).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
                }
                if (complainDetailBean.getData().getImg2().length() > 1) {
                    if (context.isDestroyed()) {
                        return;
                    }
                    Glide.with((Activity) context).load(complainDetailBean.getData().getImg2()).centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.simple_image_loading).
                            into(iv_grid_image_).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                        }
                    });
                }
                // The detail rows and the current uuid go to the adapter, which also got the pack
                // ids above.
                detailAdapter.setList(complainDetailBean.getData().getListItem());
                detailAdapter.setUuid(uuid);
                add++;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });

    }

    @BindView(R.id.tv_huifuyonghu)
    TextView tv_huifuyonghu;
    @BindView(R.id.v_div)
    View v_div;
    @BindView(R.id.tv_lianxiren_name)
    TextView tv_lianxiren_name;
    @BindView(R.id.tv_lianxiren_way)
    TextView tv_lianxiren_way;
    @BindView(R.id.gv_quexian_imge)
    MyGridView gv_quexian_imge;
    @BindView(R.id.tv_img_desc)
    TextView tv_img_desc;
    @BindView(R.id.tv_content_desc)
    TextView tv_content_desc;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_hetong_number)
    TextView tv_hetong_number;
    @BindView(R.id.gv_complain_imge)
    GridView gv_complain_imge;
    @BindView(R.id.tv_input_desc)
    TextView tv_input_desc;
    /**
     * Assigned in findViews to the instance being shown.
     */
    public static ComplainDetailAc index;

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.ac_complain_new;
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected boolean setWindowOrientation() {
        // False, so the base class leaves the window orientation as it is.
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public String getWinTitle() {
        return "抱怨详情";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        // True, so only the left navigation button is used in the bar.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag set before the type picker or scanner opened and shows the picked type
        // name when there is one.
        if (type == 2) {
            type = 1;
            if (!TextUtils.isEmpty(ComplainListAc.myTypeBean.getComplaintTypeName())) {
                ed_choose_type.setText(ComplainListAc.myTypeBean.getComplaintTypeName());
            }
        }
    }
}
