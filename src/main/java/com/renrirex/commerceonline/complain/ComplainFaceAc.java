/*
 * Shows a surface-defect complaint report and drives the actions a user can take on it: save,
 * send, return, revise and sign for it. The report arrives as a JSON string in the launching
 * Intent; findViews parses it into performanceBean, builds the label and value lists and their
 * adapters, and setViews fills the text fields and picks edit rights from the type extra. Save and
 * send both call setBean first, which copies the edited text back into the bean before it is
 * posted as jsonData. Sending runs a chain of dialogs (where the defect was found, factory name,
 * sample or no sample). The chain ends either in the recipient popup or in a PDF request whose PDF
 * and Word files are downloaded and handed to the email controller. The static fields sample and
 * index outlive a single instance, and findViews resets sample to 1 on every creation.
 */
package com.renrirex.commerceonline.complain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainInPutDaceAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainInputGridAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceGoodsOneAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceGoodsOneListViewAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceGoodsTwoAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceGoodsTwoListViewAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceInfoFourAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceInfoOneAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceOneAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceSecondAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformancefourAdapter;
import com.renrirex.commerceonline.complain.adapter.LvPeopleSelectAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;
import com.renrirex.commerceonline.complain.bean.ComplaintPowerBean;
import com.renrirex.commerceonline.complain.bean.SendPeopleBean;
import com.renrirex.commerceonline.core.BaseNaviBarBlackActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyGridView;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.BaseCallback;
import com.velnevik.icolleague2.utils.net.HttpUrlConnectDownload;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 表面缺陷报告
 */
public class ComplainFaceAc extends BaseNaviBarBlackActivity implements HttpCallback{

    /**
     * Grid of the first fault situation's original-plate image URLs; setViews fills it and opens
     * the big-image screen for the tapped entry.
     */
    @BindView(R.id.gv_input)
    MyGridView gv_input;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.iv_image_)
    ImageView iv_image_;
    /**
     * Shows the drawable that matches the plate graph type chosen in setViews; tv_shape holds its
     * name.
     */
    @BindView(R.id.iv_shape)
    ImageView iv_shape;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.ed_title)
    EditText ed_title;
    /**
     * List of component defect rows; its adapter gets imageList for display and the first
     * component group of the first fault situation as rows.
     */
    @BindView(R.id.lv_image)
    HuyListView lv_image;
    /**
     * Upper-surface group, filled from steelStrip in setViews: etX is the length, etY the distance
     * to the edge, et_number the frequentness, et_next the period, cb_all the whole-length flag,
     * and zhiang_x and zhiang_y the fault length and width.
     */
    @BindView(R.id.et_x)
    TextView etX;
    @BindView(R.id.et_y)
    TextView etY;
    @BindView(R.id.et_number)
    TextView et_number;
    @BindView(R.id.et_next)
    TextView et_next;
    @BindView(R.id.cb_all)
    CheckBox cb_all;
    @BindView(R.id.zhiang_x)
    TextView zhiang_x;
    @BindView(R.id.zhiang_y)
    TextView zhiang_y;
    /**
     * Lower-surface group with the same meaning as the upper-surface fields above; the trailing
     * underscore marks the lower side.
     */
    @BindView(R.id.et_x_)
    TextView etX_;
    @BindView(R.id.et_y_)
    TextView etY_;
    @BindView(R.id.et_number_)
    TextView et_number_;
    @BindView(R.id.et_next_)
    TextView et_next_;
    @BindView(R.id.cb_all_)
    CheckBox cb_all_;
    @BindView(R.id.zhiang_x_)
    TextView zhiang_x_;
    @BindView(R.id.zhiang_y_)
    TextView zhiang_y_;
    /**
     * The four grids below pair a label list with a value list through their adapters; see
     * setGoodsOne, setCaiLiao, setSameMother and setGoodsTwo.
     */
    @BindView(R.id.gv_goods_one)
    MyGridView gv_goods_one;
    @BindView(R.id.gv_cailiao)
    MyGridView gv_cailiao;
    @BindView(R.id.gv_same_mother)
    MyGridView gv_same_mother;
    @BindView(R.id.gv_goods_two)
    MyGridView gv_goods_two;
    /**
     * Each pair of list views below shares one adapter instance, so both views of a pair show the
     * same rows.
     */
    @BindView(R.id.lv_performance_one)
    HuyListView lv_performance_one;
    @BindView(R.id.lv_performance_two)
    HuyListView lv_performance_two;
    @BindView(R.id.lv_goods_one)
    HuyListView lv_goods_one;
    @BindView(R.id.lv_goods_two)
    HuyListView lv_goods_two;
    @BindView(R.id.lv_performance_info_one)
    HuyListView lv_performance_info_one;
    @BindView(R.id.lv_performance_info_two)
    HuyListView lv_performance_info_two;
    /**
     * Labels tv_one to tv_three and values ed_one to ed_three describe the plate dimensions; their
     * texts depend on the graph type in setViews.
     */
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.tv_three)
    TextView tv_three;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.ed_one)
    TextView ed_one;
    @BindView(R.id.ed_two)
    TextView ed_two;
    @BindView(R.id.ed_three)
    TextView ed_three;
    @BindView(R.id.tv_shape)
    TextView tv_shape;
    /**
     * Container for the performance section; findViews always hides it.
     */
    @BindView(R.id.ll_performance)
    LinearLayout ll_performance;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.tv_title_six)
    TextView tv_title_six;
    @BindView(R.id.tv_title_seven)
    TextView tv_title_seven;
    /**
     * The free-text fields from here on are read back by setBean, so anything typed into them is
     * part of the jsonData sent on save or send.
     */
    @BindView(R.id.ed_user_message)
    EditText ed_user_message;
    @BindView(R.id.ed_input_other_message)
    EditText ed_input_other_message;
    @BindView(R.id.tv_defect_name)
    TextView tv_defect_name;
    @BindView(R.id.ed_change_complain)
    EditText ed_change_complain;
    @BindView(R.id.ed_same_mother)
    EditText ed_same_mother;
    @BindView(R.id.ed_order_info_change)
    EditText ed_order_info_change;
    /**
     * Bottom button bar. It is hidden for a QR-code entry, in read-only type "1" until getPower
     * grants rights, when hiddenBottom is set, and when checkIn applies.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Return button; findViews shows it only when returnDisplay is "1" and type is "2".
     */
    @BindView(R.id.tv_back)
    TextView tv_back;
    /**
     * These three fields are not typed into. Tapping them opens changeDialog, which writes 是 or 否
     * into them, and check requires each to be non-empty.
     */
    @BindView(R.id.ed_modelStatusChanged)
    EditText ed_modelStatusChanged;
    @BindView(R.id.ed_materialLotChanged)
    EditText ed_materialLotChanged;
    @BindView(R.id.ed_processEptParamChanged)
    EditText ed_processEptParamChanged;
    @BindView(R.id.ed_usedInfoRemarks)
    EditText ed_usedInfoRemarks;
    @BindView(R.id.ed_other_input)
    EditText ed_other_input;
    /**
     * Sign button. Its text doubles as state: once it reads 已签收, Sign refuses to sign again.
     */
    @BindView(R.id.tv_complain_sign_for_bill)
    TextView tv_complain_sign_for_bill;
    /**
     * Component remarks row; setViews always hides it.
     */
    @BindView(R.id.ll_ed_componentRemarks)
    LinearLayout ll_ed_componentRemarks;

    /**
     * 是否隐藏底部按钮
     */
    private boolean hiddenBottom;

    //判断是不是又无样本
    public static int sample = 1;
    //是否无样本显示按钮
    public static int hasSample = 1;

    /**
     * 材料属性页面
     */
    ComplainPreformanceAdapter preformanceAdapter;
    ComplainPreformanceSecondAdapter preformanceSecondAdapter;
    ComplainPreformanceGoodsOneAdapter preformanceGoodsOneAdapter;
    ComplainPreformanceGoodsOneListViewAdapter preformanceGoodsOneListViewAdapter;
    ComplainPreformanceGoodsTwoListViewAdapter preformanceGoodsTwoListViewAdapter;
    ComplainPreformanceGoodsTwoAdapter preformanceGoodsTwoAdapter;
    ComplainPreformanceOneAdapter preformanceOneAdapter;
    ComplainPreformancefourAdapter preformancefourAdapter;
    /**
     * inputGridAdapter feeds the original-plate image grid and inPutAdapter feeds the component
     * list, including the full imageList.
     */
    ComplainInputGridAdapter inputGridAdapter;
    ComplainInPutDaceAdapter inPutAdapter;
    ComplainPreformanceInfoOneAdapter preformanceInfoOneAdapter;
    ComplainPreformanceInfoFourAdapter preformanceInfoFourAdapter;

    /**
     * 底部弹框
     */
    private TextView tv_select_people;

    /**
     * Each "...List" list holds row labels, and its partner without the suffix holds the matching
     * values from the bean in the same order. The setters only append, so each runs once, from
     * findViews.
     */
    List<String> caiLiaoList = new ArrayList<>();
    List<String> caiLiao = new ArrayList<>();
    List<String> sameMotherList = new ArrayList<>();
    List<String> sameMother = new ArrayList<>();
    List<String> goodsOneList = new ArrayList<>();
    List<String> goodOne = new ArrayList<>();
    List<String> goodsTimeList = new ArrayList<>();
    List<String> goodsTime = new ArrayList<>();
    List<String> goodsTimeTwoList = new ArrayList<>();
    List<String> goodsTimeTwo = new ArrayList<>();
    List<String> goodsTwoList = new ArrayList<>();
    List<String> goodsTwo = new ArrayList<>();
    /**
     * preformanceList and infoOneList hold labels only and are filled by setPreformanceOne and
     * setInfoOne.
     */
    List<String> preformanceList = new ArrayList<>();
    List<String> infoOneList = new ArrayList<>();
    /**
     * Labels for the four user-usage rows: the three yes/no questions and the remarks.
     */
    List<String> gridSixList = new ArrayList<>();

    /**
     * data
     */
    ComplainPerformanceBean performanceBean;
    /**
     * Upper and lower steel-strip surface image URLs, set in setViews and loaded with ImageLoader.
     */
    String ironImg;
    String ironImg1;
    /**
     * Mode from the Intent: "1" makes the screen read-only and triggers getPower; "2" enables the
     * sample dialog in judgeFactoryFlag and allows the return button.
     */
    String type;
    /**
     * Complaint id; it goes into the query string of every request this screen posts.
     */
    String complainUuid;
    String isMyself;
    String data;
    //二维码标识
    String qrCode;

    /**
     * Current recipient list. showPopwindow clears it and setSelectPeople replaces it; the popup's
     * confirm button posts its selected entries.
     */
    ArrayList<SendPeopleBean.DataBean> al_send_people = new ArrayList<>();
    //为true时显示签收按钮
    boolean checkIn = false;
    /**
     * Every component image (two per component) followed by the first fault situation's
     * original-plate images; passed whole to the big-image screen.
     */
    ArrayList<String> imageList = new ArrayList<>();

    /**
     * Static reference to the latest instance, assigned in findViews.
     */
    public static ComplainFaceAc index;
    /**
     * Directory chosen by ExistFileName.
     */
    private String path;
    String show;

    /**
     * Revise button: change() re-opens the complaint in the detail screen.
     */
    @OnClick(R.id.tv_change)
    void tv_change(View v) {
        change();
    }

    /**
     * Return button: asks for confirmation first; only the positive answer calls back(), and the
     * negative answer only closes the dialog.
     */
    @OnClick(R.id.tv_back)
    void back(View v) {
        new AlertDialog.Builder(this).setMessage("是否执行退回操作")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        back();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }


    /**
     * Posts the factory name with an empty body, URI-encoding the name so spaces and non-ASCII
     * characters survive the query string. The response is only logged and failures only print a
     * stack trace, so the caller continues without waiting.
     */
    private void requestSaveFactoryName(String factoryName) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveFactoryName.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&complaintUuid=" + complainUuid
                + "&factoryName=" + Uri.encode(factoryName);
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The logged copy of the URL has its token replaced by asterisks; the request itself uses
        // the real token.
        LogUtil.showLargeLog("requestSaveFactoryName url = " + url.replace("token=" + Utils.getToken(), "token=***"));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                LogUtil.showLargeLog("requestSaveFactoryName 返回结果=" + string);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });

    }

    /**
     * Entry point of the send flow. If discoverPlaceFlag is "1", the user first picks where the
     * defect was found, and then judgeFactoryFlag decides the next step. For example, with flag
     * "1", picking the processing center with no factory name on file asks for a name, posts it,
     * and then continues.
     */
    @OnClick(R.id.tv_send)
    void tv_send(View v) {
        dbHelper.insertOperation("需求抱怨", "抱怨发送", "");
        LogUtil.showLargeLog("type=" + type);
        if (performanceBean.getData().getDiscoverPlaceFlag().equals("1")) {
            new AlertDialog.Builder(this).setTitle("请选择")
                    .setIcon(R.drawable.icon_zhq)
                    .setMessage("加工中心发现 或 用户现场发现")
                    .setPositiveButton("加工中心发现", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // requestSaveDiscoverPlace also sets the local flag to "0", so a
                            // second send from this screen skips this question.
                            requestSaveDiscoverPlace("1");
                            // A name is asked for only when the bean has none; otherwise the flow
                            // goes straight on.
                            if (TextUtils.isEmpty(performanceBean.getData().getFactoryName())) {
                                final EditText et = new EditText(ComplainFaceAc.this);
                                new AlertDialog.Builder(ComplainFaceAc.this)
                                        .setTitle("请输入加工中心名称")
                                        .setView(et)    //视图显示 为edittext设置了内容
                                        .setCancelable(false)
                                        //下面两个是确定和取消按钮
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The trimmed text is posted as entered, and
                                                // judgeFactoryFlag runs at once without waiting for
                                                // the save response.
                                                String trim = et.getText().toString().trim();
                                                requestSaveFactoryName(trim);

                                                judgeFactoryFlag();
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            } else {
                                judgeFactoryFlag();
                            }


                        }
                    })
                    .setNegativeButton("用户现场发现", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User-site discovery posts "2" and needs no factory name.
                            requestSaveDiscoverPlace("2");
                            judgeFactoryFlag();
                        }
                    }).setCancelable(true)
                    .show();
        } else {
            // Without the discover-place question, sending goes straight to the factory-flag
            // decision.
            judgeFactoryFlag();
        }
    }

    /**
     * Posts the discovery place code ("1" processing center, "2" user site) with an empty body;
     * the result is only logged.
     */
    private void requestSaveDiscoverPlace(String s) {
        // Cleared locally before the request, so the question is not asked again even if the
        // request fails.
        performanceBean.getData().setDiscoverPlaceFlag("0");
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveDiscoverPlace.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&complaintUuid=" + complainUuid
                + "&discoverPlace=" + s;
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        LogUtil.showLargeLog("requestSaveDiscoverPlace url = " + url.replace("token=" + Utils.getToken(), "token=***"));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                LogUtil.showLargeLog("requestSaveDiscoverPlace 返回结果=" + string);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });

    }

    /**
     * Routes the send. factoryFlag "1" leads to the recipient popup (getSendPeopleFromServer); any
     * other value leads to PDF generation (changePdf). In both cases, when hasSampleDisplay is
     * "1", type is "2" and sample is still 1, a dialog asks first. "有样本" opens the maintenance
     * screen with the sample number and sends nothing. "无样本" sets sample to 2 and passes "1" as
     * the no-sample flag. Every other path passes "0".
     */
    private void judgeFactoryFlag() {
        if (performanceBean.getData().getFactoryFlag().equals("1")) {
            if (performanceBean.getData().getHasSampleDisplay().equals("1")) {
                // Because the no-sample choice sets sample to 2, a second send in the same
                // instance skips this dialog and passes "0".
                if (type.equals("2") && sample == 1) {
                    new AlertDialog.Builder(this).setTitle("请选择")
                            .setIcon(R.drawable.icon_zhq)
                            .setMessage("有样或无样本")
                            .setPositiveButton("有样本", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ComplainMaintainAc.class);
                                    intent.putExtra("complainUuid", complainUuid);
                                    intent.putExtra("shipmentNumber", performanceBean.getData().getSampleNum());
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("无样本", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sample = 2;
                                    // "1" reaches sendSelectPeopleToServer as noSampleFlag through
                                    // showPopwindow.
                                    getSendPeopleFromServer("1");
                                }
                            }).setCancelable(true)
                            .show();
                } else {
                    getSendPeopleFromServer("0");
                }

            } else {
                getSendPeopleFromServer("0");
            }
        } else {
            if (performanceBean.getData().getHasSampleDisplay().equals("1")) {
                if (type.equals("2") && sample == 1) {
                    new AlertDialog.Builder(this).setTitle("请选择")
                            .setIcon(R.drawable.icon_zhq)
                            .setMessage("有样或无样本")
                            .setPositiveButton("有样本", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ComplainMaintainAc.class);
                                    intent.putExtra("complainUuid", complainUuid);
                                    intent.putExtra("shipmentNumber", performanceBean.getData().getSampleNum());
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("无样本", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sample = 2;
                                    // "1" becomes noSampleFlag on the PDF request.
                                    changePdf("1");
                                }
                            }).setCancelable(true)
                            .show();
                } else {
                    changePdf("0");
                }

            } else {
                changePdf("0");
            }
        }
    }

    /**
     * Only forwards the no-sample flag to send.
     */
    private void changePdf(String s) {
        send(s);
    }

    /**
     * 保存
     */
    @OnClick(R.id.tv_save)
    void tv_save(View view) {
        dbHelper.insertOperation("需求抱怨", "抱怨保存", "");
        saveDate();
    }

    /**
     * These three handlers open the yes/no picker unless the screen is in read-only type "1"; the
     * flag selects which field the answer goes to.
     */
    @OnClick(R.id.ed_modelStatusChanged)
    void ed_modelStatusChanged(View view) {
        if (!type.equals("1")) {
            changeDialog("1");
        }
    }

    @OnClick(R.id.ed_processEptParamChanged)
    void ed_processEptParamChanged(View view) {
        if (!type.equals("1")) {
            changeDialog("2");
        }
    }

    @OnClick(R.id.ed_materialLotChanged)
    void ed_materialLotChanged(View view) {
        if (!type.equals("1")) {
            changeDialog("3");
        }
    }

    /**
     * Returns false at the first empty yes/no field, after a toast naming it, in the order model
     * status, process parameters, material lot; returns true when all three hold text.
     */
    private boolean check() {
        if (ed_modelStatusChanged.getText().length() < 1) {
            toast("请填写模具状态是否变化");
            return false;
        }

        if (ed_processEptParamChanged.getText().length() < 1) {
            toast("请填写工艺设备参数是否变化");
            return false;
        }

        if (ed_materialLotChanged.getText().length() < 1) {
            toast("请填写材料批次是否调整");
            return false;
        }

        return true;
    }

    /**
     * Required by HttpCallback; errors reported through it are ignored.
     */
    @Override
    public void error(String msg) {

    }

    /**
     * The left navigation button closes this screen.
     */
    @Override
    public void setLeftButton(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * Configures the right navigation button, which opens the maintenance screen with the sample
     * number. When qrCode is set and type is "2", the button is left untouched. Otherwise type "1"
     * hides it and every other type shows it. For example, type "3" with a qrCode shows it, while
     * type "2" without a qrCode also shows it.
     */
    @Override
    public void setRightButton(TextView tv) {
        if (qrCode == null || !type.equals("2")) {
            if (type.equals("2")){
                tv.setVisibility(View.VISIBLE);
            }else {
                tv.setVisibility(View.VISIBLE);
            }
            if (type.equals("1")){
                tv.setVisibility(View.GONE);
            }
            tv.setBackgroundResource(R.drawable.complain_send_sample);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, ComplainMaintainAc.class);
                    intent.putExtra("complainUuid", complainUuid);
                    intent.putExtra("shipmentNumber", performanceBean.getData().getSampleNum());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * The remaining empty overrides are base-class hooks with nothing to do here.
     */
    @Override
    protected void getParentParas() {

    }

    /**
     * Reads the Intent, parses the report and prepares every adapter and list. ButterKnife must
     * bind before any field is touched, and the bean must be parsed before the setters below,
     * because they read from it.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        index = this;
        // Reset because the field is static and may still be 2 from an earlier screen.
        sample = 1;
        complainUuid = getIntent().getStringExtra("complainUuid");
        type = getIntent().getStringExtra("type");
        // The report JSON comes in the "data" extra and Gson maps it onto ComplainPerformanceBean.
        String data = getIntent().getStringExtra("data");
        qrCode = getIntent().getStringExtra("qrCode");
        show = getIntent().getStringExtra("show");
        checkIn = getIntent().getBooleanExtra("checkIn", false);
        isMyself = getIntent().getStringExtra("isMyself");
        hiddenBottom = getIntent().getBooleanExtra("hiddenBottom", false);
        LogUtil.showLargeLog("hiddenBottom = " + hiddenBottom);
        LogUtil.showLargeLog("checkIn=" + checkIn);
        // A QR-code entry replaces the bottom bar with the sign button; the showBtnFlag switch
        // below may still hide or relabel it.
        if (qrCode != null) {
            ll_bottom.setVisibility(View.GONE);
            tv_complain_sign_for_bill.setVisibility(View.VISIBLE);
        }
        Gson gson = new Gson();
        performanceBean = gson.fromJson(data, ComplainPerformanceBean.class);
        // The return button ends up visible only when returnDisplay is "1" and type is "2". For
        // example, returnDisplay "1" with type "1" or a null type hides it.
        if (performanceBean.getData().getReturnDisplay().equals("1")){
            tv_back.setVisibility(View.VISIBLE);
            if (type != null) {
                if (type.equals("2")) {
                    tv_back.setVisibility(View.VISIBLE);
                } else {
                    tv_back.setVisibility(View.GONE);
                }
            } else {
                tv_back.setVisibility(View.GONE);
            }
        }else {
            tv_back.setVisibility(View.GONE);
        }


        //图片数据
        for (int i = 0; i < performanceBean.getData().getFaultSituation().size(); i++) {
            for (int j = 0; j < performanceBean.getData().getFaultSituation().get(i).getComponentFault().size(); j++) {
                for (int k = 0; k < performanceBean.getData().getFaultSituation().get(i).getComponentFault().get(j).size(); k++) {
                    imageList.add(performanceBean.getData().getFaultSituation().get(i).getComponentFault().get(j).get(k).getComponentImg1());
                    imageList.add(performanceBean.getData().getFaultSituation().get(i).getComponentFault().get(j).get(k).getComponentImg2());
                }
            }
        }
        // Original-plate images are appended only from the first fault situation, after all
        // component images.
        for (int i = 0; i < performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().size(); i++) {
            imageList.add(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().get(i));
        }
        LogUtil.showLargeLog("imageList="+imageList);

        LogUtil.showLargeLog("face=" + gson.toJson(performanceBean));

        LogUtil.showLargeLog("show check = " + performanceBean.getData().getShowBtnFlag());
        // "0" hides the sign button, "1" labels it 签收 and "2" labels it 已签收 on grey so Sign
        // refuses; any other value leaves it as the layout and qrCode step set it.
        switch (performanceBean.getData().getShowBtnFlag()) {
            case "0":
                tv_complain_sign_for_bill.setVisibility(View.GONE);
                break;
            case "1":
                tv_complain_sign_for_bill.setText("签收");
                break;
            case "2":
                tv_complain_sign_for_bill.setText("已签收");
                tv_complain_sign_for_bill.setBackgroundColor(Color.GRAY);
                break;
        }

        // Keeps the keyboard hidden on entry and resizes the window when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These lookups repeat ids that ButterKnife has already bound.
        etX = (TextView) findViewById(R.id.et_x);
        etY = (TextView) findViewById(R.id.et_y);
        et_number = (TextView) findViewById(R.id.et_number);
        et_next = (TextView) findViewById(R.id.et_next);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        zhiang_x = (TextView) findViewById(R.id.zhiang_x);
        zhiang_y = (TextView) findViewById(R.id.zhiang_y);
        etX_ = (TextView) findViewById(R.id.et_x_);
        etY_ = (TextView) findViewById(R.id.et_y_);
        et_number_ = (TextView) findViewById(R.id.et_number_);
        et_next_ = (TextView) findViewById(R.id.et_next_);
        cb_all_ = (CheckBox) findViewById(R.id.cb_all_);
        zhiang_x_ = (TextView) findViewById(R.id.zhiang_x_);
        zhiang_y_ = (TextView) findViewById(R.id.zhiang_y_);

        //描述适配器设置
        inPutAdapter = new ComplainInPutDaceAdapter(this);
        inPutAdapter.setImageList(imageList);
        lv_image.setAdapter(inPutAdapter);
        //缺陷信息适配器设置
        inputGridAdapter = new ComplainInputGridAdapter(this);
        gv_input.setAdapter(inputGridAdapter);
        //材料属性的适配器初始化
        preformanceAdapter = new ComplainPreformanceAdapter(this);
        preformanceSecondAdapter = new ComplainPreformanceSecondAdapter(this);
        preformanceGoodsOneAdapter = new ComplainPreformanceGoodsOneAdapter(this);
        preformanceGoodsOneListViewAdapter = new ComplainPreformanceGoodsOneListViewAdapter(this);
        preformanceGoodsTwoListViewAdapter = new ComplainPreformanceGoodsTwoListViewAdapter(this);
        preformanceGoodsTwoAdapter = new ComplainPreformanceGoodsTwoAdapter(this);
        preformanceOneAdapter = new ComplainPreformanceOneAdapter(this);
        preformancefourAdapter = new ComplainPreformancefourAdapter(this);
        //用户基础信息的适配器
        preformanceInfoOneAdapter = new ComplainPreformanceInfoOneAdapter(this);
        preformanceInfoFourAdapter = new ComplainPreformanceInfoFourAdapter(this);
        //用户基础信息lv设置
        lv_goods_one.setAdapter(preformanceGoodsOneListViewAdapter);
        lv_goods_two.setAdapter(preformanceGoodsTwoListViewAdapter);
        gv_goods_one.setAdapter(preformanceGoodsOneAdapter);
        gv_cailiao.setAdapter(preformanceAdapter);
        gv_same_mother.setAdapter(preformanceSecondAdapter);
        gv_goods_two.setAdapter(preformanceGoodsTwoAdapter);
        //钢卷卷材性能
        lv_performance_one.setAdapter(preformanceOneAdapter);
        lv_performance_two.setAdapter(preformanceOneAdapter);
        lv_performance_info_one.setAdapter(preformanceInfoOneAdapter);
        lv_performance_info_two.setAdapter(preformanceInfoOneAdapter);

        //数据设置
        setCaiLiao();//材料属性
        setSameMother();//同母卷信息
        setGoodsOne();//用户基础信息
        setTimeList();
        setTimeTwoList();
        setGoodsTwo();
        setSixList();

        // The performance section is hidden regardless of data.
        ll_performance.setVisibility(View.GONE);

        // Section titles are renumbered to four and five.
        tv_title_six.setText("四：用户使用信息、其他辅助补充信息");
        tv_title_seven.setText("五：其他要求");

        // The three yes/no answers and the remarks are restored from usedInfo so a saved report
        // reopens with its answers.
        ed_modelStatusChanged.setText(performanceBean.getData().getUsedInfo().getModelStatusChanged());
        ed_materialLotChanged.setText(performanceBean.getData().getUsedInfo().getMaterialLotChanged());
        ed_processEptParamChanged.setText(performanceBean.getData().getUsedInfo().getProcessEptParamChanged());
        ed_usedInfoRemarks.setText(performanceBean.getData().getUsedInfo().getUsedInfoRemarks());
        ed_other_input.setText(performanceBean.getData().getOtherRequirements());
        // Not focusable in touch mode, so a tap runs the click handler and opens the picker
        // instead of the keyboard.
        ed_modelStatusChanged.setFocusableInTouchMode(false);
        ed_processEptParamChanged.setFocusableInTouchMode(false);
        ed_materialLotChanged.setFocusableInTouchMode(false);


    }

    /**
     * 底部弹框设置返回的发送用户
     *
     * @param al_send_people
     */
    public void setSelectPeople(ArrayList<SendPeopleBean.DataBean> al_send_people) {
        this.al_send_people = al_send_people;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < al_send_people.size(); i++) {
            SendPeopleBean.DataBean dataBean = al_send_people.get(i);
            if (dataBean.isSelect()) {
                sb.append(dataBean.getDep()).append(" ");
            }
        }
        tv_select_people.setText(sb.toString());
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void darkenBackgroud(Float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 发送人员pop
     */
    public void showPopwindow(ArrayList<SendPeopleBean.DataBean> peopleName, String no) {
        // Cleared first, so confirming before any selection is reported posts an empty
        // customerArr.
        al_send_people.clear();
        darkenBackgroud(0.4f);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        double width = m.getDefaultDisplay().getWidth();
        double height = m.getDefaultDisplay().getHeight();

        // 加载布局
        View popupWindow_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_send_select_people, null);
        tv_select_people = (TextView) popupWindow_view.findViewById(R.id.tv_select_name);
        // 初始化视图
        ListView lv_people = (ListView) popupWindow_view.findViewById(R.id.lv_people);
        // The adapter receives this activity, through which the selection can come back via
        // setSelectPeople.
        LvPeopleSelectAdapter peopleListAdapter = new LvPeopleSelectAdapter(peopleName, getApplicationContext(), this);
        lv_people.setAdapter(peopleListAdapter);
        TextView tv_cancel = (TextView) popupWindow_view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) popupWindow_view.findViewById(R.id.tv_confirm);
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (width * 0.8), (int) (height * 0.75), true);

        // 设置在PopupWindow关闭时的事件监听处理
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Any dismissal, whether by cancel, confirm or touching outside, restores full
            // brightness.
            @Override
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭popup窗体
                popupWindow.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Posts the current selection with the flag chosen in judgeFactoryFlag, then
                // closes the popup without waiting for the result.
                sendSelectPeopleToServer(al_send_people, no);

                // 关闭popup窗体
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 居中显示
        popupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);

    }

    /**
     * Labels only; their order matches the three yes/no fields and the remarks field.
     */
    private void setSixList() {
        gridSixList.add("A:模具状态是否变化");
        gridSixList.add("B:工艺设备参数是否变化");
        gridSixList.add("C:材料批次是否调整");
        gridSixList.add("备注(其他补充信息)");
    }

    /**
     * Element labels for the chemistry lists; the same list object is given to both adapters.
     */
    private void setInfoOne() {
        infoOneList.add("C");
        infoOneList.add("Mn");
        infoOneList.add("P");
        infoOneList.add("S");
        infoOneList.add("Alt");
        infoOneList.add("Si");
        infoOneList.add("Ti");
        infoOneList.add("Nb");
        preformanceInfoOneAdapter.setList(infoOneList);
        preformanceInfoFourAdapter.setList(infoOneList);

    }

    /**
     * Property labels for the performance lists, shared by both adapters the same way.
     */
    private void setPreformanceOne() {
        preformanceList.add("YS");
        preformanceList.add("TS");
        preformanceList.add("标距");
        preformanceList.add("EL");
        preformanceList.add("r90");
        preformanceList.add("n90");
        preformanceList.add("出厂日期");
        preformanceOneAdapter.setList(preformanceList);
        preformancefourAdapter.setList(preformanceList);

    }

    /**
     * Labels D to F with their values from orderInfo; the value list is built in the same order so
     * position i of each list belongs together.
     */
    private void setGoodsTwo() {
        goodsTwoList.add("D:已使用NG量");
        goodsTwoList.add("E:同合同剩余量");
        goodsTwoList.add("F:已使用量中NG材料比例");
        preformanceGoodsTwoAdapter.setList(goodsTwoList);
        goodsTwo.add(performanceBean.getData().getOrderInfo().getNgUsedWt());
        goodsTwo.add(performanceBean.getData().getOrderInfo().getStockWt());
        goodsTwo.add(performanceBean.getData().getOrderInfo().getNgPercent());
        preformanceGoodsTwoAdapter.setContent(goodsTwo);
    }

    /**
     * Order totals for last, current and next month, paired by position with their labels.
     */
    private void setTimeList() {
        goodsTimeList.add("上月规格同牌号订货总量");
        goodsTimeList.add("当月规格同牌号订货总量");
        goodsTimeList.add("下月规格同牌号订货总量");
        preformanceGoodsOneListViewAdapter.setList(goodsTimeList);
        goodsTime.add(performanceBean.getData().getOrderInfo().getLastOrderWt());
        goodsTime.add(performanceBean.getData().getOrderInfo().getCurrentOrderWt());
        goodsTime.add(performanceBean.getData().getOrderInfo().getNextOrderWt());
        preformanceGoodsOneListViewAdapter.setContent(goodsTime);

    }

    /**
     * Stock totals for last, current and next month, paired by position as above.
     */
    private void setTimeTwoList() {
        goodsTimeTwoList.add("上月规格同牌号库存量");
        goodsTimeTwoList.add("当月规格同牌号库存量");
        goodsTimeTwoList.add("下月规格同牌号库存量");
        preformanceGoodsTwoListViewAdapter.setList(goodsTimeTwoList);
        goodsTimeTwo.add(performanceBean.getData().getOrderInfo().getLastStockWt());
        goodsTimeTwo.add(performanceBean.getData().getOrderInfo().getCurrentStockWt());
        goodsTimeTwo.add(performanceBean.getData().getOrderInfo().getNextStockWt());
        preformanceGoodsTwoListViewAdapter.setContent(goodsTimeTwo);

    }

    /**
     * Labels A to C paired by position with userName, totalWt and okUsedWt from orderInfo.
     */
    private void setGoodsOne() {
        goodsOneList.add("A:用户");
        goodsOneList.add("B:问题材料对应零件同母卷号(其他卷号)");
        goodsOneList.add("C:已使用OK量");
        preformanceGoodsOneAdapter.setList(goodsOneList);
        goodOne.add(performanceBean.getData().getOrderInfo().getUserName());
        goodOne.add(performanceBean.getData().getOrderInfo().getTotalWt());
        goodOne.add(performanceBean.getData().getOrderInfo().getOkUsedWt());
        preformanceGoodsOneAdapter.setContent(goodOne);
    }

    /**
     * Six labels paired by position with six values from ngMaterialUsedSituation; the usage
     * remarks go into the editable field so setBean can write them back.
     */
    private void setSameMother() {

        sameMotherList.add("A:用户");
        sameMotherList.add("B:问题材料对应零件同母卷号(其他卷号)");
        sameMotherList.add("C:已使用OK量");
        sameMotherList.add("D:已使用NG量");
        sameMotherList.add("E:同合同剩余量");
        sameMotherList.add("F:已使用量中NG材料比例");
        preformanceSecondAdapter.setList(sameMotherList);


        sameMother.add(performanceBean.getData().getNgMaterialUsedSituation().getUserName());
        sameMother.add(performanceBean.getData().getNgMaterialUsedSituation().getPackNums());
        sameMother.add(performanceBean.getData().getNgMaterialUsedSituation().getOkUsedWt());
        sameMother.add(performanceBean.getData().getNgMaterialUsedSituation().getNgUsedWt());
        sameMother.add(performanceBean.getData().getNgMaterialUsedSituation().getStockWt());
        sameMother.add(performanceBean.getData().getNgMaterialUsedSituation().getNgPercent());
        preformanceSecondAdapter.setContent(sameMother);
        ed_same_mother.setText(performanceBean.getData().getNgMaterialUsedSituation().getUsedRemarks());
    }

    /**
     * Fills the material-attribute grid and the component list. The component list gets the first
     * component group of the first fault situation only when one exists. The 15 labels always go
     * in, but the 15 values are built only when listMaterialDetail is non-empty, so an empty
     * detail list leaves the grid with labels and no values.
     */
    private void setCaiLiao() {
        if (performanceBean.getData().getFaultSituation().get(0).getComponentFault().size() > 0) {
            inPutAdapter.setList(performanceBean.getData().getFaultSituation().get(0).getComponentFault().get(0));
        }

        caiLiaoList.add("合同号");
        caiLiaoList.add("PSR");
        caiLiaoList.add("卷号");
        caiLiaoList.add("捆包号");
        caiLiaoList.add("牌号");
        caiLiaoList.add("订货厚度");
        caiLiaoList.add("订货宽度");
        caiLiaoList.add("表面等级");
        caiLiaoList.add("车型");
        caiLiaoList.add("零件名称");
        caiLiaoList.add("APN");
        caiLiaoList.add("成品尺寸");
        caiLiaoList.add("卷料设计的主机组");
        caiLiaoList.add("加工中心");
        // The trailing empty label pairs with the trailing empty value, so both lists hold 15
        // entries.
        caiLiaoList.add("");
        preformanceAdapter.setList(caiLiaoList);

        if (performanceBean.getData().getSituationDesc().getListMaterialDetail().size() > 0) {
            // Only the first material detail is shown, one value per label in label order.
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getOrderNum());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getPsr());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getPackId());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getPackNum());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getShopsign());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getOrdThick());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getOrdWidth());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getSurfaceLevel());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getViechleName());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getPartName());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getApn());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getProductSize());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getMainUnit());
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getMachiningCenter());
            caiLiao.add("");
            preformanceAdapter.setDate(caiLiao);
        }

        // Order remarks go into an editable field that setBean copies back to orderInfo.
        ed_order_info_change.setText(performanceBean.getData().getOrderInfo().getOrderRemarks());

    }


    /**
     * Layout inflated by the base activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_performance;
    }

    @Override
    public String getWinTitle() {
        return "表面缺陷报告";
    }

    /**
     * These flags tell the base navigation bar to show the left button only.
     */
    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    /**
     * Fills the report text and the fault section, then applies edit rights. The fault section is
     * filled only when at least one fault situation exists, and it always reads the first one.
     * Type "1" locks all editing and asks getPower for rights. Any other type checks btnDisplay
     * instead.
     */
    @Override
    protected void setViews() {
        ed_title.setText(performanceBean.getData().getTitle());
        ed_user_message.setText(performanceBean.getData().getSituationDesc().getBasicSituation());
        ed_input_other_message.setText(performanceBean.getData().getSituationDesc().getOtherReplenish());
        if (performanceBean.getData().getFaultSituation().size() > 0) {
            tv_defect_name.setText(performanceBean.getData().getFaultSituation().get(0).getComplaintFaultName());

            // Graph type picks the shape name, drawable and third dimension label: "10" rectangle
            // (length), "20" swing shear (upper+lower length), "30" blanking (step), "40" laser
            // TWB (step). The three values come from desc1 to desc3 in every case, and any other
            // code leaves the layout defaults.
            switch (performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getGraphType()) {
                case "10":
                    //矩形 厚度 宽度 长度
                    tv_shape.setText("矩形");
                    iv_shape.setBackgroundResource(R.drawable.image_fang);
                    tv_one.setText("厚度");
                    tv_two.setText("宽度");
                    tv_three.setText("长度");
                    ed_one.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc1());
                    ed_two.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc2());
                    ed_three.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc3());
                    break;
                case "20":
                    //摆剪 厚度 宽度 长（上+下）
                    tv_shape.setText("摆剪");
                    iv_shape.setBackgroundResource(R.drawable.trapezoid);
                    tv_one.setText("厚度");
                    tv_two.setText("宽度");
                    tv_three.setText("长(上+下)");
                    ed_one.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc1());
                    ed_two.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc2());
                    ed_three.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc3());
                    break;
                case "30":
                    //落料件 厚度 宽度 长（步距）
                    tv_shape.setText("落料件");
                    iv_shape.setBackgroundResource(R.drawable.polygon);
                    tv_one.setText("厚度");
                    tv_two.setText("宽度");
                    tv_three.setText("长(步距)");
                    ed_one.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc1());
                    ed_two.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc2());
                    ed_three.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc3());
                    break;
                case "40":
                    //激光拼焊-TWB 厚度 宽度 长（步距）
                    tv_shape.setText("激光拼焊-TWB");
                    iv_shape.setBackgroundResource(R.drawable.twb);
                    tv_one.setText("厚度");
                    tv_two.setText("宽度");
                    tv_three.setText("长(步距)");
                    ed_one.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc1());
                    ed_two.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc2());
                    ed_three.setText(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc3());
                    break;
            }

            //缺陷信息
            List<String> list = new ArrayList<>();
            for (int i = 0; i < performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().size(); i++) {
                list.add(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().get(i));


            }
            inputGridAdapter.setList(list);
            gv_input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ComplaintBigImageAc.class);
                    intent.putExtra("url", list.get(position));
                    intent.putStringArrayListExtra("list", imageList);
                    context.startActivity(intent);
                    // Fade transition for the big-image screen.
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });



            //上下表面信息
            etX.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceLength());
            etX_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceLength());
            etY.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceToEdge());
            etY_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceToEdge());
            et_next.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfacePeriod());
            et_next_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfacePeriod());
            et_number.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceFrequentness());
            et_number_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceFrequentness());
            // Only the exact string "1" ticks a whole-length box; any other value leaves it
            // unticked.
            if (performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceIfWhole().equals("1")) {
                cb_all.setChecked(true);
            } else {
                cb_all.setChecked(false);
            }
            if (performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceIfWhole().equals("1")) {
                cb_all_.setChecked(true);
            } else {
                cb_all_.setChecked(false);
            }
            zhiang_x.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceFaultLength());
            zhiang_x_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceFaultLength());
            zhiang_y.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceFaultWidth());
            zhiang_y_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceFaultWidth());
            //上下表面图片
            ironImg = performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceImg();
            ironImg1 = performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceImg();
            ImageLoader.getInstance().displayImage(ironImg, iv_image);
            ImageLoader.getInstance().displayImage(ironImg1, iv_image_);

            //缺陷变化情况
            ed_change_complain.setText(performanceBean.getData().getFaultSituation().get(0).getFaultDesc());
        }
        // The component remarks row is hidden whatever the data.
        ll_ed_componentRemarks.setVisibility(View.GONE);

        // Read-only mode: every editable field loses touch focus, the three yes/no fields stop
        // responding to taps, and the bottom bar is hidden until getPower decides otherwise.
        if (type.equals("1")) {//不可编辑
            ed_title.setFocusableInTouchMode(false);
            ed_user_message.setFocusableInTouchMode(false);
            ed_input_other_message.setFocusableInTouchMode(false);
            ed_change_complain.setFocusableInTouchMode(false);
            ed_same_mother.setFocusableInTouchMode(false);
            ed_order_info_change.setFocusableInTouchMode(false);
            ed_modelStatusChanged.setFocusableInTouchMode(false);
            ed_processEptParamChanged.setFocusableInTouchMode(false);
            ed_materialLotChanged.setFocusableInTouchMode(false);
            ed_usedInfoRemarks.setFocusableInTouchMode(false);
            ed_other_input.setFocusableInTouchMode(false);
            ll_bottom.setVisibility(View.GONE);
            ed_modelStatusChanged.setClickable(false);
            ed_processEptParamChanged.setClickable(false);
            ed_materialLotChanged.setClickable(false);
            getPower();
        } else {
            LogUtil.showLargeLog("btnDisplay=" + performanceBean.getData().getBtnDisplay());
            if (performanceBean.getData().getBtnDisplay().equals("0")) {
                if (hiddenBottom) {
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                tv_change.setBackgroundColor(Color.LTGRAY);
                tv_save.setBackgroundColor(Color.LTGRAY);
                tv_change.setClickable(false);
                tv_save.setClickable(false);
            }
        }

    }

    /**
     * 发送抱怨单给选择的人
     */
    public void sendSelectPeopleToServer(ArrayList<SendPeopleBean.DataBean> al_send_people, String nosample) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        ArrayList<String> sendPeopleIs = new ArrayList<>();
        for (int i = 0; i < al_send_people.size(); i++) {
            if (al_send_people.get(i).isSelect()) {
                sendPeopleIs.add(al_send_people.get(i).getDepCode());
            }
        }
        // The loading dialog is dismissed in both callbacks.
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        try {
            String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!sendComplaintToCustomer.action?token="
                    + Utils.getToken() + "&complaintUuid=" + complainUuid + "&staffName="
                    + Utils.getUserName(context) + "&noSampleFlag=" + nosample;

            AsyncHttpClient client = new AsyncHttpClient();
            // 延长超时时间
            client.setTimeout(30000);
            LogUtil.showLargeLog("sendPeopleUrl = " + url.replace("token=" + Utils.getToken(), "token=***"));
            Gson gson = new Gson();
            params.put("customerArr", gson.toJson(sendPeopleIs));

            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] bytes) {
                    dialog.dismiss();
                    String content = new String(bytes);
                    LogUtil.showLargeLog("返回结果=" + content);
                    // Parsed with fastjson; only the msg field is used.
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] bytes, Throwable throwable) {
                    throwable.printStackTrace();
                    dialog.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器获取发送人员
     */
    public void getSendPeopleFromServer(final String s) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url;
        if (ConstantData.IS_TEST) {
            url = getString(R.string.oa_host_test) + "/iboa/employee/queryOrganizationalStruct?deptCodeLevel=2&deptCode=BGTXYBC0";
        } else {
            url = getString(R.string.oa_host) + "/iboa/employee/queryOrganizationalStruct?deptCodeLevel=2&deptCode=BGTXYBC0";
        }

        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        LogUtil.showLargeLog("getSendUrl = " + url);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String str = new String(responseBody);
                LogUtil.showLargeLog("发送人员=" + str);

                SendPeopleBean sendPeopleBean = new Gson().fromJson(str, SendPeopleBean.class);

                if (sendPeopleBean != null && sendPeopleBean.getCode().equals("200")) {
                    showPopwindow(sendPeopleBean.getData(), s);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                dialog.dismiss();

            }
        });
    }


    /**
     * Asks whether this staff member has extra complaint rights; setViews calls it only for
     * read-only type "1". With status "200" and authFlag "1", a screen without a qrCode shows the
     * bottom bar (unless hiddenBottom) with revise and save greyed and non-clickable. A checkIn
     * entry then hides the bar and shows the sign button instead.
     */
    private void getPower() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!getComplaintOtherAuthFlag.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context);
        LogUtil.showLargeLog("发送权限url=" + url.replace("token=" + Utils.getToken(), "token=***"));
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object result) {
                LogUtil.showLargeLog("发送权限=" + result.toString());
                ComplaintPowerBean complaintPowerBean = new Gson().fromJson(result.toString(), ComplaintPowerBean.class);
                if (complaintPowerBean.getStatus().equals("200")) {
                    if (complaintPowerBean.getData().getAuthFlag().equals("1")) {
                        if (qrCode == null) {
                            if (hiddenBottom) {
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                ll_bottom.setVisibility(View.VISIBLE);
                            }
                            tv_change.setBackgroundColor(Color.LTGRAY);
                            tv_save.setBackgroundColor(Color.LTGRAY);
                            tv_change.setClickable(false);
                            tv_save.setClickable(false);
                        }
                        // Unlike done, the checkIn step here also requires authFlag "1".
                        if (checkIn) {
                            ll_bottom.setVisibility(View.GONE);
                            tv_complain_sign_for_bill.setVisibility(View.VISIBLE);
                        }


                    }
                }
            }

            // Failures leave the bottom bar as setViews left it.
            @Override
            public void onFail(AppErr appErr) {

            }
        });
    }

    /**
     * 发送报告
     */
    private void send(final String s) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/createPdf!createPdf.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&complaintUuid=" + complainUuid + "&phoneType=android&noSampleFlag=" + s;
        LogUtil.showLargeLog("报告下载pdf请求网址=" + url.replace("token=" + Utils.getToken(), "token=***"));

        AsyncHttpClient client = new AsyncHttpClient();
        setBean();
        Gson gson = new Gson();
        params.put("jsonData", gson.toJson(performanceBean.getData()));
        LogUtil.showLargeLog("PDF=" + params.toString());
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String str = new String(responseBody);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                        // getString throws JSONException if data lacks either key, and the catch
                        // below only logs it; the loading dialog has already been dismissed.
                        String pdfUrl = jsonObject.getJSONObject("data").getString("pdfUrl");
                        String pdfUrl1 = jsonObject.getJSONObject("data").getString("wordUrl");
                        // 下载pdf和word
                        downloadtest(pdfUrl, pdfUrl1);
                        LogUtil.showLargeLog("报告发送=" + pdfUrl);
                    } else {
                       toast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                dialog.dismiss();

            }
        });
    }

    /**
     * Downloads the PDF first and, only after it succeeds, the Word file, collecting their local
     * paths in that order before handing both to sendEmail. Both URLs must be non-empty, and only
     * the PDF URL is checked for an "http" prefix. A failure at either step cancels the progress
     * dialog and shows a toast.
     */
    private void downloadtest(final String pdfUrl, final String wordUrl) {
        final ArrayList<String> al_paths = new ArrayList<>();
        if (TextUtils.isEmpty(pdfUrl) || TextUtils.isEmpty(wordUrl)) {
            Toast.makeText(this, "Please enter the legal url", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pdfUrl.startsWith("http")) {
            Toast.makeText(this, "Please enter the legal url", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpUrlConnectDownload httpUrlConnectDownload = new HttpUrlConnectDownload(pdfUrl, new BaseCallback() {
            @Override
            public void success(final String path, Response response, Object... objects) {
                // al_paths is shared by both callbacks, so the PDF path is always first and the
                // Word path second.
                al_paths.add(path);
                HttpUrlConnectDownload httpUrlConnectDownload2 = new HttpUrlConnectDownload(wordUrl, new BaseCallback() {
                    @Override
                    public void success(final String path2, Response response, Object... objects) {
                        // Dialog, toast and email work is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                al_paths.add(path2);
                                DialogUtil.getInstance().cancelProgressDialog();
                                sendEmail(al_paths, "");
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().cancelProgressDialog();
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                httpUrlConnectDownload2.download();

            }

            @Override
            public void fail() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The progress dialog is shown before the first download starts and is cancelled only in
        // the final success or in either failure callback.
        DialogUtil.getInstance().showProgressDialog(this);
        httpUrlConnectDownload.download();
    }

    /**
     * Opens the email controller with the trimmed report title as subject, a single empty
     * recipient, no cc or bcc, and the downloaded files as attachments.
     */
    private void sendEmail(ArrayList<String> al_paths, String content) {
        ICContext.getInstance().getmICEmailController().sendEmail(this, ed_title.getText().toString().trim(), content, new String[]{""}, null, null, al_paths);
    }

    /**
     * Picks bxd_pdf on external storage when BaseTools reports an SD card, otherwise under the
     * app's data directory. It creates only the last directory level and returns the path whether
     * or not mkdir succeeded.
     */
    public String ExistFileName() {
        if (BaseTools.hasSdCard()) {
            path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
        } else {
            path = Environment.getDataDirectory() + "/data/" + Utils.getPackageName() + "/bxd_pdf";
        }
        File mydir = new File(path);
        if (!mydir.exists()) {
            boolean created = mydir.mkdir();
            Log.v("mkdir", created + "");
        }
        return path;
    }

    public void openPdfFile(File filePath, String content) {
        Uri data = Uri.fromFile(filePath);
        LogUtil.showLargeLog("pdf地址=" + data);

        List<String> ls_email = new ArrayList<>();
        ls_email.add(data.toString());

        String[] to = {};//邮件的收件人列表
        String[] cc = {};// 邮件的抄送人列表
        String[] bcc = {};// 邮件的密送人列表
        if (ICContext.getInstance().getmICEmailController() != null) {
            ICContext.getInstance().getmICEmailController().sendEmail(context, "表面缺陷报告", content, to, cc, bcc, ls_email);
        }
    }

    /**
     * 根据列表选择不同的方法  使用edittext输入数据
     *
     * @param flag 1模具状态是否变化   2工艺设备参数是否变化   3材料批次是否调整
     */
    private void changeDialog(String flag) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_formance, null);
        TextView tv_title = (TextView) inflate.findViewById(com.velnevik.email.R.id.tv_title);
        TextView tv_yes= (TextView) inflate.findViewById(R.id.tv_yes);
        TextView tv_no= (TextView) inflate.findViewById(R.id.tv_no);
        switch (flag) {
            case "1":
                tv_title.setText("请选择模具状态是否变化");
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_modelStatusChanged.setText("是");
                        // alertDialog is read when the button is tapped, by which time
                        // builder.show() below has assigned it.
                        alertDialog.dismiss();
                    }
                });
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_modelStatusChanged.setText("否");
                        alertDialog.dismiss();
                    }
                });

                break;
            case "2":
                tv_title.setText("请选择工艺设备参数是否变化");
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_processEptParamChanged.setText("是");
                        alertDialog.dismiss();
                    }
                });
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_processEptParamChanged.setText("否");
                        alertDialog.dismiss();
                    }
                });
                break;
            case "3":
                tv_title.setText("请选择材料批次是否调整");
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_materialLotChanged.setText("是");
                        alertDialog.dismiss();
                    }
                });
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_materialLotChanged.setText("否");
                        alertDialog.dismiss();
                    }
                });
                break;
        }

        builder.setView(inflate);

        // Keeps the shown dialog so the button listeners can close it.
        alertDialog = builder.show();
    }

    /**
     * Most recent dialog opened by changeDialog.
     */
    AlertDialog alertDialog;

    /**
     * Blocks a repeat: the button reads 已签收 after a successful sign or when showBtnFlag was "2".
     */
    @OnClick(R.id.tv_complain_sign_for_bill)
    void Sign(View view) {
        if (tv_complain_sign_for_bill.getText().equals("已签收")) {
            toast("已完成签收，请勿重复签收");
        } else {
            signFor();
        }
    }

    /**
     * Posts the sample status update with type=1. On status "200", a dialog that cannot be
     * cancelled confirms success, and its OK button relabels the sign button and greys it. Any
     * other status shows a retry toast, while network failures are only logged.
     */
    private void signFor() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!updateSampleStatus.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&complaintUuid=" + complainUuid + "&type=1";
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        LogUtil.showLargeLog("SignFor=" + url.replace("token=" + Utils.getToken(), "token=***"));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                LogUtil.showLargeLog("SignRespond=" + string);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(string);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                        new AlertDialog.Builder(context).setTitle("温馨提示")
                                .setIcon(R.drawable.icon_zhq)
                                .setMessage("签收成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tv_complain_sign_for_bill.setText("已签收");
                                        tv_complain_sign_for_bill.setBackgroundColor(Color.GRAY);
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        toast("签收失败，请重新尝试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    @Override
    protected void saveLog() {
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    /**
     * Hides the keyboard every time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        closeRuJ();
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists; without a focused view there is no token to hide from.
     */
    protected void closeRuJ() {
        //强制隐藏软件盘
        InputMethodManager softKey = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//类型转换
        boolean active = softKey.isActive();//获取是否显示
        if (active) {//当前显示则隐藏
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                softKey.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns the complaint through the delete endpoint with returnFlag=1 and staffName
     * URI-encoded. On status "200", either type closes the screen with a fade. Any other status
     * shows the server message. No loading dialog is shown, and failures are only logged.
     */
    private void back() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteComplaintModel.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&staffName=" + Uri.encode(Utils.getUserName(context)) + "&complaintUuid=" + complainUuid + "&returnFlag=1";
        LogUtil.showLargeLog("报告修改请求网址=" + url.replace("token=" + Utils.getToken(), "token=***"));
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                LogUtil.showLargeLog("报告修改=" + str);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    String string = jsonObject.getString("status");
                    if (string.equals("200")){
                        if (type.equals("2")) {
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }else {
                        toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();

            }
        });

    }

    /**
     * Re-opens the complaint for editing through the same endpoint as back, but without
     * returnFlag. On status "200" it starts the detail screen with the complaint id and closes
     * this one, showing the server message first when type is "2". Any other status shows the
     * message and stays.
     */
    private void change() {

        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteComplaintModel.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&staffName=" + Uri.encode(Utils.getUserName(context)) + "&complaintUuid=" + complainUuid;
        LogUtil.showLargeLog("报告修改请求网址=" + url.replace("token=" + Utils.getToken(), "token=***"));
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String str = new String(responseBody);
                LogUtil.showLargeLog("报告修改=" + str);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    String string = jsonObject.getString("status");
                    if (string.equals("200")) {
                        if (type.equals("2")) {

                            Intent intent = new Intent(context, ComplainDetailAc.class);
                            intent.putExtra("uuid", complainUuid);
                            startActivity(intent);
                            toast(jsonObject.getString("msg"));
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Intent intent = new Intent(context, ComplainDetailAc.class);
                            intent.putExtra("uuid", complainUuid);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                dialog.dismiss();

            }
        });

    }

    /**
     * Saves the edited report. setBean runs first, and the bean's data goes as jsonData. Any reply
     * that parses as JSON shows its msg and opens the list screen with flag "1" and isJiaofu
     * false. It then closes the detail screen through its static index, if one exists, and finally
     * closes this screen; the status field is not consulted.
     */
    private void saveDate() {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveComplaintModel.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&complaintUuid=" + complainUuid;
        LogUtil.showLargeLog("报告保存请求网址=" + url.replace("token=" + Utils.getToken(), "token=***"));
        setBean();
        AsyncHttpClient client = new AsyncHttpClient();
        Gson gson = new Gson();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("jsonData", gson.toJson(performanceBean.getData()));
        LogUtil.showLargeLog("报告保存数据=" + params.toString());
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();

                String str = new String(responseBody);
                LogUtil.showLargeLog("报告保存=" + str);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    toast(jsonObject.getString("msg"));
                    Intent intent = new Intent(context, ComplainListReadyAc.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("isJiaofu",false);
                    startActivity(intent);
                    if (ComplainDetailAc.index != null) {
                        ComplainDetailAc.index.finish();
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                dialog.dismiss();

            }
        });
    }

    /**
     * Copies the trimmed text of the eleven editable fields back into the bean, including the
     * yes/no answers. The fault description goes into the first fault situation only.
     */
    private void setBean() {
        performanceBean.getData().setTitle(ed_title.getText().toString().trim());
        performanceBean.getData().getSituationDesc().setBasicSituation(ed_user_message.getText().toString().trim());
        performanceBean.getData().getSituationDesc().setOtherReplenish(ed_input_other_message.getText().toString().trim());
        performanceBean.getData().getFaultSituation().get(0).setFaultDesc(ed_change_complain.getText().toString().trim());
        performanceBean.getData().getNgMaterialUsedSituation().setUsedRemarks(ed_same_mother.getText().toString().trim());
        performanceBean.getData().getOrderInfo().setOrderRemarks(ed_order_info_change.getText().toString().trim());
        performanceBean.getData().getUsedInfo().setModelStatusChanged(ed_modelStatusChanged.getText().toString().trim());
        performanceBean.getData().getUsedInfo().setMaterialLotChanged(ed_materialLotChanged.getText().toString().trim());
        performanceBean.getData().getUsedInfo().setProcessEptParamChanged(ed_processEptParamChanged.getText().toString().trim());
        performanceBean.getData().getUsedInfo().setUsedInfoRemarks(ed_usedInfoRemarks.getText().toString().trim());
        performanceBean.getData().setOtherRequirements(ed_other_input.getText().toString().trim());

    }

    /**
     * HttpCallback result handler. Tag 1 carries the same rights response as getPower. Here
     * authFlag "1" always shows the bar with greyed, non-clickable revise and save (unless
     * hiddenBottom), without looking at qrCode. checkIn needs only status "200".
     */
    @Override
    public void done(String s, int tag) {
        switch (tag) {
            case 1:
                LogUtil.showLargeLog("发送权限=" + s);
                ComplaintPowerBean complaintPowerBean = new Gson().fromJson(s, ComplaintPowerBean.class);
                if (complaintPowerBean.getStatus().equals("200")) {
                    if (complaintPowerBean.getData().getAuthFlag().equals("1")) {
                        if (hiddenBottom) {
                            ll_bottom.setVisibility(View.GONE);
                        } else {
                            ll_bottom.setVisibility(View.VISIBLE);
                        }
                        tv_change.setBackgroundColor(Color.LTGRAY);
                        tv_save.setBackgroundColor(Color.LTGRAY);
                        tv_change.setClickable(false);
                        tv_save.setClickable(false);
                    }
                    if (checkIn) {
                        ll_bottom.setVisibility(View.GONE);
                        tv_complain_sign_for_bill.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }

    }

}
