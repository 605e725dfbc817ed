/*
 * Shows one performance-defect complaint report and lets the user save, revise, return, sign for
 * or send it. findViews parses the JSON from the "data" extra into performanceBean with Gson. It
 * then fills pairs of label and value string lists and hands them to one adapter per table.
 * setViews fills the free-text fields and the defect-shape and steel-strip section, then chooses
 * between read-only mode (type "1", with a permission request) and editable mode. performanceBean
 * is the single model that every later step reads and writes: setBean copies the edit texts back
 * into it before saveDate or send post it as "jsonData". The send path goes from tv_send through
 * optional place and factory-name prompts to judgeFactoryFlag, which either opens a recipient
 * popup or requests a PDF whose PDF and Word files are downloaded and attached to an email.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceInfoThreeAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceInfoTwoAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceOneAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceSecondAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceThreeAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainPreformanceTwoAdapter;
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
import org.json.JSONObject;

public class ComplainPerformanceAc extends BaseNaviBarBlackActivity implements HttpCallback {
    /**
     * Raw report JSON from the "data" extra; findViews parses it once into performanceBean and
     * never reads it again.
     */
    String data;
    /**
     * Sign-for button. Its visibility and text are set in findViews from qrCode and showBtnFlag,
     * and Sign compares its text against "已签收" to refuse a second signing.
     */
    TextView tv_complain_sign_for_bill;
    /**
     * Output folder for downloaded report files; ExistFileName sets it and also returns it.
     */
    private String path;
    TextView tv_back;
    RelativeLayout rl_main;
    /**
     * When true, every branch that would show ll_bottom (setViews, getPower, done) keeps it GONE
     * instead.
     */
    private boolean hiddenBottom; //是否隐藏底部
    String show;
    String isMyself;
    LinearLayout ll_performance;
    /**
     * Label inside the recipient popup. It is assigned only in showPopwindow, so setSelectPeople
     * must not run before the popup has been inflated.
     */
    private TextView tv_select_people;
    /**
     * List views for the report tables; each is bound in findViews to the adapter of the same
     * section.
     */
    HuyListView lv_goods_one, lv_goods_two, lv_performance_one, lv_performance_two, lv_performance_three, lv_performance_four, lv_performance_info_one,
            lv_performance_info_two, lv_performance_info_three, lv_performance_info_four, lv_image;
    /**
     * Grid views for the material detail, order and NG stock, original-plate images and
     * same-parent-coil tables.
     */
    MyGridView gv_cailiao, gv_goods_one, gv_goods_two, gv_input, gv_same_mother;
    ComplainInPutDaceAdapter inPutAdapter;//放入数据
    ComplainPreformanceAdapter preformanceAdapter;//材料详情表
    ComplainPreformanceSecondAdapter preformanceSecondAdapter;
    ComplainPreformanceGoodsOneAdapter preformanceGoodsOneAdapter;//合同详情
    ComplainPreformanceGoodsOneListViewAdapter preformanceGoodsOneListViewAdapter;//基础信息
    ComplainPreformanceGoodsTwoListViewAdapter preformanceGoodsTwoListViewAdapter;
    ComplainPreformanceGoodsTwoAdapter preformanceGoodsTwoAdapter;//ng库存
    ComplainPreformanceOneAdapter preformanceOneAdapter;//性能缺陷----原材料的性能
    ComplainPreformanceTwoAdapter preformanceTwoAdapter;//性能缺陷----无缺陷材料的性能
    ComplainPreformanceThreeAdapter preformanceThreeAdapter;//性能缺陷----历史该规格材料性能
    ComplainPreformancefourAdapter preformancefourAdapter;//性能缺陷----ng材料率
    ComplainPreformanceInfoOneAdapter preformanceInfoOneAdapter;//成分缺陷 ----基本信息
    ComplainPreformanceInfoTwoAdapter preformanceInfoTwoAdapter;//成分缺陷 ----无缺陷材料成分
    ComplainPreformanceInfoThreeAdapter preformanceInfoThreeAdapter;//成分缺陷 ----历史该规格主机组
    ComplainPreformanceInfoFourAdapter preformanceInfoFourAdapter;//成分缺陷 ----ng材料率
    ComplainInputGridAdapter inputGridAdapter;//图片数据

    /**
     * Each section keeps a label list and one or more value lists, and index i of every list in a
     * section describes the same row. The lists must stay equal in length: setCaiLiao pads both
     * material lists with a trailing "" for that reason.
     */
    List<String> caiLiaoList = new ArrayList<>();
    List<String> caiLiao = new ArrayList<>();
    List<String> sameMotherList = new ArrayList<>();
    List<String> sameMother = new ArrayList<>();

    /**
     * Contract-detail labels A–C and their values from orderInfo, filled by setGoodsOne.
     */
    List<String> goodsOneList = new ArrayList<>();
    List<String> goodOne = new ArrayList<>();

    /**
     * Monthly order-total labels and values (last, current, next month), filled by setTimeList.
     */
    List<String> goodsTimeList = new ArrayList<>();
    List<String> goodsTime = new ArrayList<>();

    /**
     * Monthly stock labels and values (last, current, next month), filled by setTimeTwoList.
     */
    List<String> goodsTimeTwoList = new ArrayList<>();
    List<String> goodsTimeTwo = new ArrayList<>();

    /**
     * Contract-detail labels D–F and their values from orderInfo, filled by setGoodsTwo.
     */
    List<String> goodsTwoList = new ArrayList<>();
    List<String> goodsTwo = new ArrayList<>();

    /**
     * Performance tables with no suffix belong to setPreformanceOne: the seven header labels plus
     * three value rows. preformanceList is also reused as the header list of the fourth
     * performance adapter.
     */
    List<String> preformanceList = new ArrayList<>();
    List<String> preformanceOneList = new ArrayList<>();
    List<String> preformanceTwoList = new ArrayList<>();
    List<String> preformanceThreeList = new ArrayList<>();

    /**
     * Lists with one trailing underscore feed the second performance table (NG bottom, OK example
     * 1, OK example 2).
     */
    List<String> preformanceList_ = new ArrayList<>();
    List<String> preformanceOneList_ = new ArrayList<>();
    List<String> preformanceTwoList_ = new ArrayList<>();
    List<String> preformanceThreeList_ = new ArrayList<>();

    /**
     * Lists with two trailing underscores feed the history table (historic min, max and average).
     */
    List<String> preformanceList__ = new ArrayList<>();
    List<String> preformanceOneList__ = new ArrayList<>();
    List<String> preformanceTwoList__ = new ArrayList<>();
    List<String> preformanceThreeList__ = new ArrayList<>();

    /**
     * Historic-rate values for the fourth performance table, shown under the preformanceList
     * headers.
     */
    List<String> preformanceFourList = new ArrayList<>();


    /**
     * Composition tables use eight element rows (C, Mn, P, S, Alt, Si, Ti, Nb). infoOneList is
     * shared as the header list of the fourth composition adapter, and infoFourList holds its
     * historic-rate values.
     */
    List<String> infoOneList = new ArrayList<>();
    List<String> infoFourList = new ArrayList<>();
    List<String> infoTwoList = new ArrayList<>();
    List<String> infoThreeList = new ArrayList<>();
    List<String> infoContentOneList = new ArrayList<>();
    List<String> infoCotentTwoList = new ArrayList<>();
    List<String> infoCotentThreeList = new ArrayList<>();

    /**
     * Value rows with a trailing underscore feed the second composition table (NG bottom, OK
     * example 1, OK example 2).
     */
    List<String> infoContentOneList_ = new ArrayList<>();
    List<String> infoCotentTwoList_ = new ArrayList<>();
    List<String> infoCotentThreeList_ = new ArrayList<>();

    /**
     * Historic min, max and average element values for the third composition table.
     */
    List<String> infoHisOneList = new ArrayList<>();
    List<String> infoHisTwoList = new ArrayList<>();
    List<String> infoHisThreeList = new ArrayList<>();

    /**
     * Four fixed labels for the usage-change questions, filled by setSixList.
     */
    List<String> gridSixList = new ArrayList<>();

    /**
     * Complaint id from the intent; every server request sends it as the "complaintUuid" query
     * parameter.
     */
    String complainUuid;
    /**
     * Non-null when the screen is opened from a QR code. In that case findViews hides the bottom
     * bar and shows the sign button, setRightButton adds no right button, and getPower does not
     * re-show the bottom bar.
     */
    String qrCode;
    /**
     * Screen mode from the intent. "1" makes the form read-only and asks the server for permission
     * flags. "2" enables the return button and the sample prompt in judgeFactoryFlag, and adds a
     * toast after change or return.
     */
    String type;
    /**
     * Parsed report model. Dialogs and setBean mutate it in place, and saveDate and send serialize
     * its data part.
     */
    ComplainPerformanceBean performanceBean;
    ImageView iv_shape;
    /**
     * Read-only text views for the shape section, defect name and the header fields of the
     * performance and composition tables.
     */
    TextView ed_one, ed_two, ed_three, tv_one, tv_two, tv_three, tv_shape, tv_defect_name, tv_title_six, tv_title_seven, tv_shopsign_one, tv_shopsign_two, tv_packid_one, tv_packid_two,
            tv_ordThick_one, tv_ordThick_two, tv_ordWidth_one, tv_ordWidth_two;
    /**
     * Editable text fields. setBean copies exactly these back into performanceBean, except
     * ed_system_first and ed_componentResult, which also receive a hint when the server result is
     * empty.
     */
    EditText ed_title, ed_user_message, ed_input_other_message, ed_change_complain, ed_same_mother, ed_order_info_change, ed_modelStatusChanged, ed_processEptParamChanged,
            ed_materialLotChanged, ed_usedInfoRemarks, ed_other_input, ed_materialPerformanceRemarks, ed_system_first, ed_componentResult, ed_componentRemarks;

    /**
     * Steel-strip values: names without a trailing underscore show the upper surface, names with
     * one show the lower surface.
     */
    TextView etX, etY, et_number, et_next, zhiang_x, zhiang_y, etX_, etY_, et_number_, et_next_, zhiang_x_, zhiang_y_;
    /**
     * Whole-surface check boxes for the upper and lower surface; they are checked only when the
     * server value is exactly "1".
     */
    CheckBox cb_all, cb_all_;
    ImageView iv_image, iv_image_;
    /**
     * Upper- and lower-surface image URLs, displayed through the Universal Image Loader singleton
     * in setViews.
     */
    String ironImg, ironImg1;
    /**
     * Buttons that open periodDialog with flag 0 (performance) and flag 1 (composition).
     */
    TextView tv_performance_cycle, tv_componentPeriod;
    LinearLayout ll_bottom;
    /**
     * Change and save buttons in the bottom bar. They are greyed and made unclickable whenever the
     * bottom bar is shown read-only.
     */
    TextView tv_change, tv_save;
    /**
     * When true and the permission check passes, getPower and done hide the bottom bar and show
     * the sign button instead.
     */
    boolean checkIn = false; //是否是签收
    /**
     * Static handle to the most recently opened instance, assigned in findViews. It is cleared
     * when that instance is destroyed.
     */
    public static ComplainPerformanceAc index;
    /**
     * Static, so it is shared by every instance. findViews resets it to 1 on each opening, and
     * choosing "无样本" in judgeFactoryFlag sets it to 2, so later sends from this screen skip the
     * sample prompt.
     */
    public static int sample = 1;//是否是有样或无样  1 有样 2无样

    /**
     * Every image URL the big-image viewer receives. findViews adds two per component-fault entry
     * and then the original-plate images of the first fault situation. Example: one fault
     * situation with one component group of 2 entries and 3 plate images gives 2×2+3 = 7 URLs.
     */
    ArrayList<String> imageList = new ArrayList<>();

    /**
     * Layout inflated for this screen by the base activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_performance;
    }

    @Override
    protected void getParentParas() {

    }

    /**
     * Reads the intent extras and parses the report, then wires every adapter and fills all
     * tables. Later methods depend on it: setViews, setRightButton and the send flow all read
     * performanceBean, type or the adapters created here.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // Publishes this instance through the static handle before any other setup runs.
        index = this;
        // Restores the "with sample" state so that the sample prompt in judgeFactoryFlag can
        // appear again for a new opening.
        sample = 1;
        complainUuid = getIntent().getStringExtra("complainUuid");
        type = getIntent().getStringExtra("type");
        data = getIntent().getStringExtra("data");
        qrCode = getIntent().getStringExtra("qrCode");
        show = getIntent().getStringExtra("show");
        isMyself = getIntent().getStringExtra("isMyself");
        // Boolean extras default to false when the caller did not supply them.
        checkIn = getIntent().getBooleanExtra("checkIn", false);
        hiddenBottom = getIntent().getBooleanExtra("hiddenBottom", false);
        LogUtil.showLargeLog("hiddenBottom = " + hiddenBottom);
        LogUtil.showLargeLog("checkIn=" + checkIn);
        // A QR-code entry gets the sign button instead of the edit and save bar; the showBtnFlag
        // switch below may still hide or relabel that button.
        if (qrCode != null) {//如果二维码进来，则不需要底部
            ll_bottom.setVisibility(View.GONE);
            tv_complain_sign_for_bill.setVisibility(View.VISIBLE);
        }
        Gson gson = new Gson();
        // Precondition: the "data" extra must hold a full report JSON. The lines below dereference
        // getData(), getWarranty(), the fault-situation list and its first element without any
        // checks.
        performanceBean = gson.fromJson(data, ComplainPerformanceBean.class);
        // The return button ends up visible only when returnDisplay is "1" and type is "2".
        // Example: returnDisplay "1" with type null reaches the inner else and hides it;
        // returnDisplay "0" hides it whatever type is.
        if (performanceBean.getData().getReturnDisplay().equals("1")) {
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
        } else {
            tv_back.setVisibility(View.GONE);
        }
        LogUtil.showLargeLog("performance=" + gson.toJson(performanceBean));
        // Walks every fault situation, every component-fault group and every entry, adding image 1
        // and then image 2 of each entry. The order of these URLs is the order the big-image
        // viewer receives.
        for (int i = 0; i < performanceBean.getData().getFaultSituation().size(); i++) {
            for (int j = 0; j < performanceBean.getData().getFaultSituation().get(i).getComponentFault().size(); j++) {
                for (int k = 0; k < performanceBean.getData().getFaultSituation().get(i).getComponentFault().get(j).size(); k++) {
                    imageList.add(performanceBean.getData().getFaultSituation().get(i).getComponentFault().get(j).get(k).getComponentImg1());
                    imageList.add(performanceBean.getData().getFaultSituation().get(i).getComponentFault().get(j).get(k).getComponentImg2());
                }

            }
        }
        // Only the first fault situation contributes plate images, and it must exist here even
        // though setViews checks the list size before its own use of element 0.
        for (int i = 0; i < performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().size(); i++) {
            imageList.add(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().get(i));
        }
        LogUtil.showLargeLog("imageList=" + imageList);
        LogUtil.showLargeLog("showBtnFlag=" + performanceBean.getData().getShowBtnFlag());
        // showBtnFlag "0" hides the sign button, "1" labels it for signing, and "2" labels it
        // signed and greys it. Any other value leaves the button exactly as set above.
        switch (performanceBean.getData().getShowBtnFlag()) {
            case "0": //不显示按钮
                tv_complain_sign_for_bill.setVisibility(View.GONE);
                break;
            case "1": //展示按钮且可用
                tv_complain_sign_for_bill.setText("签收");
                break;
            case "2": //展示按钮但不可用
                tv_complain_sign_for_bill.setText("已签收");
                tv_complain_sign_for_bill.setBackgroundColor(Color.GRAY);
                break;
        }

        // Both warranty periods are reset to "6" each time the screen opens, replacing whatever
        // the server sent. Only periodDialog changes them afterwards, and setBean never touches
        // them, so these values are what saveDate and send post.
        performanceBean.getData().getWarranty().getMaterialComponent().setComponentPeriod("6");
        performanceBean.getData().getWarranty().getMaterialPerformance().setPerformancePeriod("6");
        // Keeps the keyboard closed on entry and resizes the window when it opens, so the lower
        // fields stay reachable.
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Upper-surface steel-strip views and check box are looked up by id here; the block after
        // it does the same for the lower-surface views.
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

        // The adapter keeps the imageList reference for its big-image links; its row list is
        // supplied later by setCaiLiao.
        inPutAdapter = new ComplainInPutDaceAdapter(ComplainPerformanceAc.this);
        inPutAdapter.setImageList(imageList);

        lv_image.setAdapter(inPutAdapter);

        inputGridAdapter = new ComplainInputGridAdapter(ComplainPerformanceAc.this);
        gv_input.setAdapter(inputGridAdapter);

        // All table adapters must exist before the setX calls below, because each of those calls
        // passes its lists straight into them.
        preformanceAdapter = new ComplainPreformanceAdapter(ComplainPerformanceAc.this);
        preformanceSecondAdapter = new ComplainPreformanceSecondAdapter(ComplainPerformanceAc.this);
        preformanceGoodsOneAdapter = new ComplainPreformanceGoodsOneAdapter(ComplainPerformanceAc.this);
        preformanceGoodsOneListViewAdapter = new ComplainPreformanceGoodsOneListViewAdapter(ComplainPerformanceAc.this);
        preformanceGoodsTwoListViewAdapter = new ComplainPreformanceGoodsTwoListViewAdapter(ComplainPerformanceAc.this);
        preformanceGoodsTwoAdapter = new ComplainPreformanceGoodsTwoAdapter(ComplainPerformanceAc.this);
        preformanceOneAdapter = new ComplainPreformanceOneAdapter(ComplainPerformanceAc.this);
        preformanceTwoAdapter = new ComplainPreformanceTwoAdapter(ComplainPerformanceAc.this);
        preformanceThreeAdapter = new ComplainPreformanceThreeAdapter(ComplainPerformanceAc.this);
        preformancefourAdapter = new ComplainPreformancefourAdapter(ComplainPerformanceAc.this);
        preformanceInfoOneAdapter = new ComplainPreformanceInfoOneAdapter(ComplainPerformanceAc.this);
        preformanceInfoTwoAdapter = new ComplainPreformanceInfoTwoAdapter(ComplainPerformanceAc.this);
        preformanceInfoThreeAdapter = new ComplainPreformanceInfoThreeAdapter(ComplainPerformanceAc.this);
        preformanceInfoFourAdapter = new ComplainPreformanceInfoFourAdapter(ComplainPerformanceAc.this);
        lv_goods_one.setAdapter(preformanceGoodsOneListViewAdapter);
        lv_goods_two.setAdapter(preformanceGoodsTwoListViewAdapter);

        gv_goods_one.setAdapter(preformanceGoodsOneAdapter);
        gv_cailiao.setAdapter(preformanceAdapter);
        gv_same_mother.setAdapter(preformanceSecondAdapter);

        gv_goods_two.setAdapter(preformanceGoodsTwoAdapter);
        lv_performance_one.setAdapter(preformanceOneAdapter);
        lv_performance_two.setAdapter(preformanceTwoAdapter);


        lv_performance_three.setAdapter(preformanceThreeAdapter);
        lv_performance_four.setAdapter(preformancefourAdapter);
        lv_performance_info_one.setAdapter(preformanceInfoOneAdapter);
        lv_performance_info_two.setAdapter(preformanceInfoTwoAdapter);
        lv_performance_info_three.setAdapter(preformanceInfoThreeAdapter);
        lv_performance_info_four.setAdapter(preformanceInfoFourAdapter);


        // The fill order matters only in that every call needs performanceBean and the adapters
        // above. setCaiLiao also needs at least one fault situation, because it reads element 0 of
        // that list.
        setCaiLiao();//材料详情
        setSameMother();

        setGoodsOne();//合同详情
        setTimeList();//基础信息
        setTimeTwoList();//基础信息

        setGoodsTwo();//ng库存

        setPreformanceOne();//原材料的性能
        setPreformanceTwo();//无缺陷材料的性能
        setPreformanceThree();//历史该规格材料性能

        setInfoOne();//成分缺陷 -----基本信息

        setInfoTwo();//成分缺陷----无缺陷材料成分

        setInfoThree();

        setSixList();

        // Pre-fills the three yes/no answers and the remarks from usedInfo, so check() passes on
        // an unchanged report that already had answers.
        ed_modelStatusChanged.setText(performanceBean.getData().getUsedInfo().getModelStatusChanged());
        ed_materialLotChanged.setText(performanceBean.getData().getUsedInfo().getMaterialLotChanged());
        ed_processEptParamChanged.setText(performanceBean.getData().getUsedInfo().getProcessEptParamChanged());

        ed_usedInfoRemarks.setText(performanceBean.getData().getUsedInfo().getUsedInfoRemarks());

        ed_other_input.setText(performanceBean.getData().getOtherRequirements());
        // These three fields are not focusable in touch mode, so no keyboard opens for them; their
        // text is meant to come only from the yes/no dialog in changeDialog.
        ed_modelStatusChanged.setFocusableInTouchMode(false);
        ed_processEptParamChanged.setFocusableInTouchMode(false);
        ed_materialLotChanged.setFocusableInTouchMode(false);
    }

    /**
     * Fills the history table: the seven headers (with the R and N column names taken from the
     * server) followed by the historic minimum, maximum and average rows. Each value row keeps the
     * header order YS, TS, gauge length, EL, R, N and delivery date.
     */
    private void setPreformanceThree() {
        preformanceList__.add("YS");
        preformanceList__.add("TS");
        preformanceList__.add("标距");
        preformanceList__.add("EL");
        preformanceList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getRType());
        preformanceList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNType());
        preformanceList__.add("出厂日期");
        preformanceThreeAdapter.setList(preformanceList__);
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinYs());
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinTs());
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinScaleDistance());
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinEl());
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinRValue());
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinNValue());
        preformanceOneList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMinOutDate());
        preformanceThreeAdapter.setListOne(preformanceOneList__);

        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxYs());
        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxTs());
        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxScaleDistance());
        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxEl());
        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxRValue());
        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxNValue());
        preformanceTwoList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisMaxOutDate());
        preformanceThreeAdapter.setListTwo(preformanceTwoList__);
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageYs());
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageTs());
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageScaleDistance());
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageEl());
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageRValue());
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageNValue());
        preformanceThreeList__.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisAverageOutDate());
        preformanceThreeAdapter.setListThree(preformanceThreeList__);

        ed_materialPerformanceRemarks.setText(performanceBean.getData().getWarranty().getMaterialPerformance().getMaterialPerformanceRemarks());
        // A non-empty performance result is shown as text. An empty one leaves the field blank and
        // shows a hint, so setBean then writes back "" rather than the hint.
        if (performanceBean.getData().getWarranty().getMaterialPerformance().getPerformanceResult().length() > 0) {
            ed_system_first.setText(performanceBean.getData().getWarranty().getMaterialPerformance().getPerformanceResult());
        } else {
            ed_system_first.setHint("系统第一次自动判定\n人工二次手动确定");
        }
    }

    /**
     * Fills the second performance table with the same seven headers and three value rows: the NG
     * bottom values, OK example 1 and OK example 2, in header order.
     */
    private void setPreformanceTwo() {
        preformanceList_.add("YS");
        preformanceList_.add("TS");
        preformanceList_.add("标距");
        preformanceList_.add("EL");
        preformanceList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getRType());
        preformanceList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNType());
        preformanceList_.add("出厂日期");
        preformanceTwoAdapter.setList(preformanceList_);
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomYs());
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomTs());
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomScaleDistance());
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomEl());
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomRValue());
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomNValue());
        preformanceOneList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgBottomOutDate());
        preformanceTwoAdapter.setListOne(preformanceOneList_);

        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1Ys());
        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1Ts());
        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1ScaleDistance());
        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1El());
        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1RValue());
        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1NValue());
        preformanceTwoList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample1OutDate());
        preformanceTwoAdapter.setListTwo(preformanceTwoList_);

        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2Ys());
        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2Ts());
        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2ScaleDistance());
        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2El());
        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2RValue());
        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2NValue());
        preformanceThreeList_.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOkExample2OutDate());
        preformanceTwoAdapter.setListThree(preformanceThreeList_);
    }

    /**
     * Fills the first performance table with the raw values, the OSR row and the NG top row. It
     * then reuses the same header list for the fourth table, whose single value row holds the
     * historic rates.
     */
    private void setPreformanceOne() {
        preformanceList.add("YS");
        preformanceList.add("TS");
        preformanceList.add("标距");
        preformanceList.add("EL");
        preformanceList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getRType());
        preformanceList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNType());
        preformanceList.add("出厂日期");
        preformanceOneAdapter.setList(preformanceList);
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getYs());
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getTs());
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getScaleDistance());
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getEl());
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getRValue());
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNValue());
        preformanceOneList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOutDate());
        preformanceOneAdapter.setListOne(preformanceOneList);

        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrYs());
        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrTs());
        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrScaleDistance());
        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrEl());
        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrRType());
        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrNType());
        preformanceTwoList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getOsrOutDate());
        preformanceOneAdapter.setListTwo(preformanceTwoList);
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopYs());
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopTs());
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopScaleDistance());
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopEl());
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopRValue());
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopNValue());
        preformanceThreeList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getNgTopOutDate());
        preformanceOneAdapter.setListThree(preformanceThreeList);

        // The same preformanceList object is given to two adapters, so changing it later would
        // change both tables.
        preformancefourAdapter.setList(preformanceList);
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateYs());
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateTs());
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateScaleDistance());
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateEl());
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateRValue());
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateNValue());
        preformanceFourList.add(performanceBean.getData().getWarranty().getMaterialPerformance().getHisRateOutDate());
        preformancefourAdapter.setContent(preformanceFourList);
    }

    /**
     * Collects the four labels of the usage-change block: questions A to C plus the remarks row.
     */
    private void setSixList() {
        gridSixList.add("A:模具状态是否变化");
        gridSixList.add("B:工艺设备参数是否变化");
        gridSixList.add("C:材料批次是否调整");
        gridSixList.add("备注(其他补充信息)");
    }

    /**
     * Fills the third composition table: eight element labels and the historic minimum, maximum
     * and average rows, each in the same element order.
     */
    private void setInfoThree() {
        infoThreeList.add("C");
        infoThreeList.add("Mn");
        infoThreeList.add("P");
        infoThreeList.add("S");
        infoThreeList.add("Alt");
        infoThreeList.add("Si");
        infoThreeList.add("Ti");
        infoThreeList.add("Nb");
        preformanceInfoThreeAdapter.setList(infoThreeList);
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueHisMin());
        infoHisOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueHisMin());
        preformanceInfoThreeAdapter.setListOne(infoHisOneList);
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueHisMax());
        infoHisTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueHisMax());
        preformanceInfoThreeAdapter.setListTwo(infoHisTwoList);
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueHisAverage());
        infoHisThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueHisAverage());
        preformanceInfoThreeAdapter.setListThree(infoHisThreeList);
    }

    /**
     * Fills the second composition table with the NG bottom, OK example 1 and OK example 2 rows,
     * then sets the composition result and remarks fields.
     */
    private void setInfoTwo() {
        infoTwoList.add("C");
        infoTwoList.add("Mn");
        infoTwoList.add("P");
        infoTwoList.add("S");
        infoTwoList.add("Alt");
        infoTwoList.add("Si");
        infoTwoList.add("Ti");
        infoTwoList.add("Nb");
        preformanceInfoTwoAdapter.setList(infoTwoList);
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueNgBottom());
        infoContentOneList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueNgBottom());
        preformanceInfoTwoAdapter.setListOne(infoContentOneList_);
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueOkExample1());
        infoCotentTwoList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueOkExample1());
        preformanceInfoTwoAdapter.setListTwo(infoCotentTwoList_);
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueOkExample2());
        infoCotentThreeList_.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueOkExample2());
        preformanceInfoTwoAdapter.setListThree(infoCotentThreeList_);

        // Same rule as the performance result: a non-empty server value is shown, otherwise only a
        // hint appears and the field stays empty.
        if (performanceBean.getData().getWarranty().getMaterialComponent().getComponentResult().length() > 0) {
            ed_componentResult.setText(performanceBean.getData().getWarranty().getMaterialComponent().getComponentResult());
        } else {
            ed_componentResult.setHint("系统第一次自动判定\n人工二次手动确定");
        }
        ed_componentRemarks.setText(performanceBean.getData().getWarranty().getMaterialComponent().getComponentRemarks());
    }

    /**
     * Fills the first composition table with the raw, OSR and NG top rows. It then reuses
     * infoOneList as the header of the fourth table, which shows the historic rates.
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
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValue());
        infoContentOneList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValue());
        preformanceInfoOneAdapter.setListOne(infoContentOneList);
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueOsr());
        infoCotentTwoList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueOsr());
        preformanceInfoOneAdapter.setListTwo(infoCotentTwoList);
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueNgTop());
        infoCotentThreeList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueNgTop());
        preformanceInfoOneAdapter.setListThree(infoCotentThreeList);

        preformanceInfoFourAdapter.setList(infoOneList);
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getCValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getMnValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getPValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getAltValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getSiValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getTiValueHisRate());
        infoFourList.add(performanceBean.getData().getWarranty().getMaterialComponent().getNbValueHisRate());
        preformanceInfoFourAdapter.setContent(infoFourList);
    }

    /**
     * Fills the title, descriptions, defect section and steel-strip values, then sets the
     * read-only or editable state. It must run after findViews, because it reads performanceBean
     * and inputGridAdapter.
     */
    @Override
    protected void setViews() {
        ed_title.setText(performanceBean.getData().getTitle());
        ed_user_message.setText(performanceBean.getData().getSituationDesc().getBasicSituation());
        ed_input_other_message.setText(performanceBean.getData().getSituationDesc().getOtherReplenish());
        // Everything in this block reads fault situation 0, so an empty list skips the whole
        // defect and steel-strip section.
        if (performanceBean.getData().getFaultSituation().size() > 0) {
            tv_defect_name.setText(performanceBean.getData().getFaultSituation().get(0).getComplaintFaultName());
            String graphType = performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getOriginalPlateDesc().getGraphType();
            // Graph types "10", "20", "30" and "40" choose the shape name, picture and third
            // dimension label. All four show the same three plate values, and any other code
            // leaves these views untouched.
            switch (graphType) {
                case "10":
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
            // Copies the first situation's plate image URLs for the grid, and the click handler
            // reads this list. A tap opens the viewer at the tapped URL and passes the full
            // imageList alongside it.
            final List<String> gridList = new ArrayList<>();
            for (int i = 0; i < performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().size(); i++) {
                gridList.add(performanceBean.getData().getFaultSituation().get(0).getOriginalPlate().getListOridinal().get(i));
            }
            inputGridAdapter.setList(gridList);
            gv_input.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(context, ComplaintBigImageAc.class);
                intent.putExtra("url", gridList.get(position));
                intent.putStringArrayListExtra("list", imageList);
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });


            // Upper-surface values go to the unsuffixed views and lower-surface values to the
            // views ending in an underscore.
            etX.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceLength());
            etX_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceLength());
            etY.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceToEdge());
            etY_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceToEdge());
            et_next.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfacePeriod());
            et_next_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfacePeriod());
            et_number.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceFrequentness());
            et_number_.setText(performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceFrequentness());

            // Only the exact string "1" counts as a whole-surface defect; any other value leaves
            // the box unchecked.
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


            ironImg = performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getUpperSurfaceImg();
            ironImg1 = performanceBean.getData().getFaultSituation().get(0).getSteelStrip().getLowerSurfaceImg();
            ImageLoader.getInstance().displayImage(ironImg, iv_image);
            ImageLoader.getInstance().displayImage(ironImg1, iv_image_);
            ed_change_complain.setText(performanceBean.getData().getFaultSituation().get(0).getFaultDesc());
        }

        // In mode "1" every edit text is locked and the bottom bar hidden, and getPower may later
        // show the bar again in a disabled state. In the other modes only btnDisplay "0" changes
        // anything: the bar is shown (unless hiddenBottom) with both buttons greyed and
        // unclickable.
        if (type.equals("1")) {
            //获取权限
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
            ed_materialPerformanceRemarks.setFocusableInTouchMode(false);
            ed_system_first.setFocusableInTouchMode(false);
            ed_componentResult.setFocusableInTouchMode(false);
            ed_componentRemarks.setFocusableInTouchMode(false);
            ll_bottom.setVisibility(View.GONE);
            ed_modelStatusChanged.setClickable(false);
            ed_processEptParamChanged.setClickable(false);
            ed_materialLotChanged.setClickable(false);
            getPower();
        } else {
            LogUtil.showLargeLog("btnDisplay=" + performanceBean.getData().getBtnDisplay());
            if (performanceBean.getData().getBtnDisplay().equals("0")) {//按钮不可用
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
     * Sends a GET request for the other-permission flag with the token and staff id. Only status
     * "200" together with authFlag "1" changes the view; any other answer, or a failure, leaves
     * the bottom bar hidden as setViews left it.
     */
    private void getPower() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!getComplaintOtherAuthFlag.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context);
        LogUtil.showLargeLog("发送权限url=" + maskToken(url));
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object obj) {
                LogUtil.showLargeLog("发送权限=" + obj.toString());
                ComplaintPowerBean powerBean = new Gson().fromJson(obj.toString(), ComplaintPowerBean.class);
                if (powerBean.getStatus().equals("200")) {
                    if (powerBean.getData().getAuthFlag().equals("1")) {
                        // Example: type "1", qrCode null, hiddenBottom false and checkIn true. The
                        // bar is first made visible with disabled buttons, then hidden by the
                        // checkIn block, and the sign button is shown.
                        if (qrCode == null) {  //如果二维码进来，则不需要底部按钮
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

                        if (checkIn) {//签收进来的不能编辑
                            ll_bottom.setVisibility(View.GONE);
                            tv_complain_sign_for_bill.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onFail(AppErr err) {

            }
        });
    }


    /**
     * Title shown in the navigation bar.
     */
    @Override
    public String getWinTitle() {
        return "性能缺陷报告";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    /**
     * The left navigation button only closes this screen.
     */
    @Override
    public void setLeftButton(TextView btnLeft) {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    /**
     * Reads qrCode and type, so findViews must have set them first. A QR-code entry gets no right
     * button, and mode "1" hides it. Otherwise a tap opens the sample-maintenance screen with the
     * complaint id and sample number.
     */
    @Override
    public void setRightButton(TextView btnRight) {
        if (qrCode == null) {
            btnRight.setVisibility(View.VISIBLE);
            if (type.equals("1")) {
                btnRight.setVisibility(View.GONE);
            }
            btnRight.setBackgroundResource(R.drawable.complain_send_sample);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ComplainMaintainAc.class);
                    intent.putExtra("complainUuid", complainUuid);
                    intent.putExtra("shipmentNumber", performanceBean.getData().getSampleNum());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Asks for confirmation and calls back() only when the user confirms; cancelling does nothing.
     */
    void back(View view) {
        new AlertDialog.Builder(this).setMessage("是否执行退回操作").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * Posts the same delete-model request as change() with the extra returnFlag=1, and the staff
     * name is URL-encoded. On status "200" it opens the complaint detail for this id and finishes,
     * and mode "2" also shows the server message. Any other status only shows the message, and an
     * unparsable body is just printed.
     */
    private void back() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteComplaintModel.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&staffName=" + Uri.encode(Utils.getUserName(context)) +
                "&complaintUuid=" + complainUuid +
                "&returnFlag=1";
        LogUtil.showLargeLog("报告修改请求网址=" + maskToken(url));
        new AsyncHttpClient().post(url, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtil.showLargeLog("报告修改=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("200")) {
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void saveLog() {

    }

    /**
     * The recipient list confirmed from the popup. showPopwindow clears it, and setSelectPeople
     * replaces it with the adapter's list.
     */
    ArrayList<SendPeopleBean.DataBean> al_send_people = new ArrayList<>();

    //发送
    void tv_send(View view) {
        // Records the send action, then asks where the defect was found, but only while
        // discoverPlaceFlag is "1". Cancelling the place dialog or the factory-name dialog ends
        // the flow without sending. The save requests run asynchronously, so judgeFactoryFlag
        // continues without waiting for their answers.
        dbHelper.insertOperation("需求抱怨", "抱怨发送", "");
        LogUtil.showLargeLog("type=" + type);
        if (performanceBean.getData().getDiscoverPlaceFlag().equals("1")) {
            new AlertDialog.Builder(this).setTitle("请选择").setIcon(R.drawable.icon_zhq).setMessage("加工中心发现 或 用户现场发现").setPositiveButton("加工中心发现", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    requestSaveDiscoverPlace("1");
                    // A factory name is asked for only when the report has none. An empty input is
                    // still sent, after trimming, before the flow continues.
                    if (TextUtils.isEmpty(performanceBean.getData().getFactoryName())) {
                        final EditText nameEdit = new EditText(ComplainPerformanceAc.this);
                        final AlertDialog.Builder inputBuilder = new AlertDialog.Builder(ComplainPerformanceAc.this);
                        inputBuilder.setTitle("请输入加工中心名称").setView(nameEdit).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String factoryName = nameEdit.getText().toString().trim();
                                requestSaveFactoryName(factoryName);
                                judgeFactoryFlag();
                            }
                        }).setNegativeButton("取消", null).show();
                    } else {
                        judgeFactoryFlag();
                    }
                }
            }).setNegativeButton("用户现场发现", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    requestSaveDiscoverPlace("2");
                    judgeFactoryFlag();
                }
            }).setCancelable(true).show();
        } else {
            judgeFactoryFlag();
        }
    }

    /**
     * Sets the local flag to "0" before posting, so the place prompt does not appear again for
     * this report on this screen, even if the request fails. The response is only logged.
     */
    private void requestSaveDiscoverPlace(String flag) {
        performanceBean.getData().setDiscoverPlaceFlag("0");
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveDiscoverPlace.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&complaintUuid=" + complainUuid +
                "&discoverPlace=" + flag;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        LogUtil.showLargeLog("requestSaveDiscoverPlace url = " + maskToken(url));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respond = new String(responseBody);
                LogUtil.showLargeLog("requestSaveDiscoverPlace 返回结果=" + respond);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });

    }

    /**
     * The name is URL-encoded before it goes into the query. The response is only logged, and the
     * local factory name in performanceBean is not updated.
     */
    private void requestSaveFactoryName(String factoryName) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveFactoryName.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&complaintUuid=" + complainUuid +
                "&factoryName=" + Uri.encode(factoryName);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        LogUtil.showLargeLog("requestSaveFactoryName url = " + maskToken(url));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respond = new String(responseBody);
                LogUtil.showLargeLog("requestSaveFactoryName 返回结果=" + respond);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });

    }

    //根据加工中心标记和样品展示标记决定发送流程
    private void judgeFactoryFlag() {
        // Chooses the send route. factoryFlag "1" leads to the recipient popup
        // (getSendPeopleFromServer); any other value leads to the PDF report (changePdf). The
        // sample prompt appears only when hasSampleDisplay is "1", type is "2" and sample is still
        // 1. Example: factoryFlag "0", hasSampleDisplay "1", type "2" and sample 2 gives
        // changePdf("0") with no prompt.
        if (performanceBean.getData().getFactoryFlag().equals("1")) {
            if (performanceBean.getData().getHasSampleDisplay().equals("1")) {
                if (type.equals("2") && sample == 1) {
                    //提示是否送样
                    new AlertDialog.Builder(this).setTitle("请选择").setIcon(R.drawable.icon_zhq).setMessage("有样或无样本").setPositiveButton("有样本", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Choosing "有样本" only opens sample maintenance; nothing is sent from
                            // here on that choice.
                            Intent intent = new Intent(context, ComplainMaintainAc.class);
                            intent.putExtra("complainUuid", complainUuid);
                            intent.putExtra("shipmentNumber", performanceBean.getData().getSampleNum());
                            startActivity(intent);

                        }
                    }).setNegativeButton("无样本", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Remembers the no-sample choice and passes "1" as the no-sample flag
                            // for this send.
                            sample = 2;
                            getSendPeopleFromServer("1");
                        }
                    }).setCancelable(true).show();
                } else {
                    getSendPeopleFromServer("0");
                }

            } else {
                getSendPeopleFromServer("0");

            }

        } else {
            if (performanceBean.getData().getHasSampleDisplay().equals("1")) {
                if (type.equals("2") && sample == 1) {
                    //提示是否送样
                    new AlertDialog.Builder(this).setTitle("请选择").setIcon(R.drawable.icon_zhq).setMessage("有样或无样本").setPositiveButton("有样本", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(context, ComplainMaintainAc.class);
                            intent.putExtra("complainUuid", complainUuid);
                            intent.putExtra("shipmentNumber", performanceBean.getData().getSampleNum());
                            startActivity(intent);

                        }
                    }).setNegativeButton("无样本", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            sample = 2;
                            changePdf("1");
                        }
                    }).setCancelable(true).show();
                } else {
                    changePdf("0");
                }

            } else {
                changePdf("0");
            }
        }

    }


    /**
     * The parameter named type is the no-sample flag passed on to the popup and hides the type
     * field inside this method. The host comes from the test or production string resource
     * depending on ConstantData.IS_TEST, and the query part is fixed. The loading dialog is
     * dismissed on success and on failure. A null parse result, or a code other than "200", shows
     * no popup.
     */
    public void getSendPeopleFromServer(final String type) {
        final LoadingDialog dialog = LoadingDialog.getInstance(ComplainPerformanceAc.this);
        dialog.show();
        String sendUrl;
        if (ConstantData.IS_TEST) {
            sendUrl = getString(R.string.oa_host_test) + "/iboa/employee/queryOrganizationalStruct?deptCodeLevel=2&deptCode=BGTXYBC0";
        } else {
            sendUrl = getString(R.string.oa_host) + "/iboa/employee/queryOrganizationalStruct?deptCodeLevel=2&deptCode=BGTXYBC0";
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        LogUtil.showLargeLog("getSendUrl = " + sendUrl);
        client.post(sendUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String respond = new String(responseBody);
                LogUtil.showLargeLog("发送人员=" + respond);
                SendPeopleBean sendPeopleBean = new Gson().fromJson(respond, SendPeopleBean.class);
                if (sendPeopleBean != null && sendPeopleBean.getCode().equals("200")) {
                    showPopwindow(sendPeopleBean.getData(), type);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });

    }

    /**
     * Collects the department codes of the selected entries and posts them as a JSON array in the
     * "customerArr" form field, with a 30-second timeout. Example: entries A (selected), B, C
     * (selected) send ["codeA","codeC"]. With nothing selected it posts "[]". The catch covers
     * only building the request, because the callbacks run later.
     */
    public void sendSelectPeopleToServer(ArrayList<SendPeopleBean.DataBean> allDataList, String nosampleFlag) {
        RequestParams params = new RequestParams();
        ArrayList<String> all = new ArrayList<>();
        for (int i = 0; i < allDataList.size(); i++) {
            if (allDataList.get(i).isSelect()) {
                all.add(allDataList.get(i).getDepCode());
            }
        }
        final LoadingDialog dialog = LoadingDialog.getInstance(ComplainPerformanceAc.this);
        dialog.show();
        try {
            String sendUrl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!sendComplaintToCustomer.action?" +
                    "token=" + Utils.getToken() +
                    "&complaintUuid=" + complainUuid +
                    "&staffName=" + Uri.encode(Utils.getUserName(context)) +
                    "&noSampleFlag=" + nosampleFlag;
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(30000);
            LogUtil.showLargeLog("sendPeopleUrl = " + maskToken(sendUrl));
            params.put("customerArr", new Gson().toJson(all));
            client.post(sendUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    String respond = new String(responseBody);
                    LogUtil.showLargeLog("返回结果=" + respond);
                    // The reply is parsed with fastjson and its "msg" is always shown as a toast,
                    // whatever the status value is.
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(respond);
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the window alpha with dimming enabled: 0.4 while the popup is open and 1 when it is
     * dismissed.
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the recipient picker at 80% of the display width and 75% of its height. Example:
     * 1080×1920 gives 864×1440. The adapter receives this activity so it can report selections
     * through setSelectPeople. Confirm sends the current selection with the no-sample flag and
     * closes the popup; cancel or an outside dismissal only restores the background.
     */
    public void showPopwindow(ArrayList<SendPeopleBean.DataBean> dataBeanArrayList, String nosampleFlag) {
        al_send_people.clear();
        darkenBackgroud(0.4f);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        double width = wm.getDefaultDisplay().getWidth();
        double height = wm.getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_send_select_people, null);
        tv_select_people = contentView.findViewById(R.id.tv_select_name);
        ListView listView = contentView.findViewById(R.id.lv_people);
        listView.setAdapter(new LvPeopleSelectAdapter(dataBeanArrayList, getApplicationContext(), ComplainPerformanceAc.this));
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        TextView confirm = contentView.findViewById(R.id.tv_confirm);
        // The third constructor argument makes the popup focusable, so it takes key and touch
        // focus while it is open.
        final PopupWindow mPop = new PopupWindow(contentView, (int) (width * 0.8), (int) (height * 0.75), true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectPeopleToServer(al_send_people, nosampleFlag);
                mPop.dismiss();
            }
        });
        mPop.setTouchable(true);
        // The interceptor returns false, so every touch is passed on to the popup's normal
        // handling.
        mPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPop.showAtLocation(rl_main, Gravity.CENTER, 0, 0);

    }

    /**
     * Adopts the adapter's list as the current selection and shows the selected department names,
     * each followed by a space. Example: A selected, B not, C selected gives "A C ". Unselected
     * entries stay in the list, and sendSelectPeopleToServer filters them out.
     */
    public void setSelectPeople(ArrayList<SendPeopleBean.DataBean> sel) {
        al_send_people = sel;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < sel.size(); i++) {
            SendPeopleBean.DataBean dataBean = sel.get(i);
            if (dataBean.isSelect()) {
                stringBuffer.append(dataBean.getDep());
                stringBuffer.append(" ");
            }
        }
        tv_select_people.setText(stringBuffer.toString());


    }

    /**
     * Passes the no-sample flag straight to send.
     */
    private void changePdf(String nosampleFlag) {
        send(nosampleFlag);
    }

    //保存
    void tv_save(View view) {
        // Records the save action and saves only when check() passes.
        dbHelper.insertOperation("需求抱怨", "抱怨保存", "");
        if (check()) {
            saveDate();
        }

    }

    //改变
    void tv_change(View view) {
        // Asks the server to reopen the report for editing; change() shows the result.
        change();
    }

    //模具状态是否变化
    void ed_modelStatusChanged(View view) {
        // The tap is ignored in read-only mode "1"; otherwise it opens the yes/no choice for the
        // mould-status question.
        if (!type.equals("1")) {
            changeDialog("1");
        }
    }

    //工艺设备参数是否变化
    void ed_processEptParamChanged(View view) {
        // Ignored in mode "1"; otherwise it opens the yes/no choice for the process-equipment
        // parameter question.
        if (!type.equals("1")) {
            changeDialog("2");
        }
    }

    //材料批次是否调整
    void ed_materialLotChanged(View view) {
        // Ignored in mode "1"; otherwise it opens the yes/no choice for the material-batch
        // question.
        if (!type.equals("1")) {
            changeDialog("3");
        }
    }

    /**
     * Opens the period picker for the performance warranty period.
     */
    void tv_performance_cycle(View view) {
        periodDialog(0);
    }

    void tv_componentPeriod(View view) { //成分缺口周期
        periodDialog(1);
    }

    /**
     * Offers 6, 12 or 24 months. The choice changes the button picture and the matching period in
     * performanceBean, then dismisses the dialog. The listeners refer to the alertDialog field,
     * which is assigned before the dialog can be tapped. A flag other than 0 or 1 makes every
     * choice do nothing and leaves the dialog open.
     */
    private void periodDialog(int flag) { //0 性能周期 1成分周期
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_performance_time, null);
        TextView six = dialogView.findViewById(R.id.tv_six);
        TextView twelve = dialogView.findViewById(R.id.tv_twelve);
        TextView twentyFour = dialogView.findViewById(R.id.tv_twenty_four);
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flag) {
                    case 0:
                        tv_performance_cycle.setBackgroundResource(R.drawable.complain_six);
                        performanceBean.getData().getWarranty().getMaterialPerformance().setPerformancePeriod("6");
                        alertDialog.dismiss();
                        break;
                    case 1:
                        tv_componentPeriod.setBackgroundResource(R.drawable.complain_six);
                        performanceBean.getData().getWarranty().getMaterialComponent().setComponentPeriod("6");
                        alertDialog.dismiss();
                        break;
                }
            }
        });
        twelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flag) {
                    case 0:
                        tv_performance_cycle.setBackgroundResource(R.drawable.complain_12);
                        performanceBean.getData().getWarranty().getMaterialPerformance().setPerformancePeriod("12");
                        alertDialog.dismiss();
                        break;
                    case 1:
                        tv_componentPeriod.setBackgroundResource(R.drawable.complain_12);
                        performanceBean.getData().getWarranty().getMaterialComponent().setComponentPeriod("12");
                        alertDialog.dismiss();
                        break;
                }
            }
        });
        twentyFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flag) {
                    case 0:
                        tv_performance_cycle.setBackgroundResource(R.drawable.complain_24);
                        performanceBean.getData().getWarranty().getMaterialPerformance().setPerformancePeriod("24");
                        alertDialog.dismiss();
                        break;
                    case 1:
                        tv_componentPeriod.setBackgroundResource(R.drawable.complain_24);
                        performanceBean.getData().getWarranty().getMaterialComponent().setComponentPeriod("24");
                        alertDialog.dismiss();
                        break;
                }
            }
        });
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * 检测是否填写完整
     */
    private boolean check() {
        // Checks the three yes/no answers in fixed order and reports only the first empty one.
        // Example: mould status filled but process parameters empty gives the process-parameter
        // toast and false.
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
     * The dialog most recently shown by changeDialog or periodDialog; its option listeners dismiss
     * whatever this field holds when tapped.
     */
    AlertDialog alertDialog;

    /**
     * 改变弹出窗
     */
    private void changeDialog(String content) {
        // Content "1", "2" or "3" chooses which of the three question fields the yes and no
        // options fill with "是" or "否". Any other value shows the dialog with no title text and no
        // option listeners. builder.show() both creates and shows it, and stores the result in
        // alertDialog.
        View dialogView;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_formance, null);
        TextView tv_title = dialogView.findViewById(com.velnevik.email.R.id.tv_title);
        TextView tv_yes = dialogView.findViewById(R.id.tv_yes);
        TextView tv_no = dialogView.findViewById(R.id.tv_no);
        switch (content) {
            case "1":
                tv_title.setText("请选择模具状态是否变化");
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_modelStatusChanged.setText("是");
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

        builder.setView(dialogView);
        alertDialog = builder.show();

    }

    //签收操作
    void Sign(View view) {
        // The duplicate check rests only on the button text, which findViews sets to "已签收" when
        // showBtnFlag is "2".
        if (!tv_complain_sign_for_bill.getText().equals("已签收")) {
            signFor();
        } else {
            toast("已完成签收，请勿重复签收");
        }

    }

    /**
     * Posts updateSampleStatus with type=1 for this complaint. Status "200" shows a success dialog
     * that only its button can close; any other status shows a retry toast. An unparsable body is
     * only printed.
     */
    private void signFor() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!updateSampleStatus.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&complaintUuid=" + complainUuid +
                "&type=1";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        LogUtil.showLargeLog("SignFor=" + maskToken(url));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respond = new String(responseBody);
                LogUtil.showLargeLog("SignRespond=" + respond);
                try {
                    JSONObject jsonObject = new JSONObject(respond);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                        new AlertDialog.Builder(context)
                                .setTitle("温馨提示")
                                .setIcon(R.drawable.icon_zhq)
                                .setMessage("签收成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });

    }


    /**
     * 发送PDF报告
     */
    private void send(String nosampleFlag) {
        // Builds the PDF request with the no-sample flag, copies the current edits into
        // performanceBean through setBean, and posts the serialized data part as "jsonData". On
        // status "200" it reads pdfUrl and wordUrl from "data" and downloads both files. If either
        // key is missing, the JSONException is caught and nothing further happens.
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/createPdf!createPdf.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&complaintUuid=" + complainUuid +
                "&phoneType=android" +
                "&noSampleFlag=" + nosampleFlag;
        LogUtil.showLargeLog("报告下载pdf请求网址=" + maskToken(url));
        AsyncHttpClient client = new AsyncHttpClient();
        setBean();
        Gson gson = new Gson();

        RequestParams params = new RequestParams();
        params.put("jsonData", gson.toJson(performanceBean.getData()));
        LogUtil.showLargeLog("PDF=" + params.toString());

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                        String pdfUrl = jsonObject.getJSONObject("data").getString("pdfUrl");
                        String wordUrl = jsonObject.getJSONObject("data").getString("wordUrl");
                        downloadtest(pdfUrl, wordUrl);
                        LogUtil.showLargeLog("报告发送=" + pdfUrl);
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

    /**
     * Uses "bxd_pdf" under external storage when BaseTools reports an SD card, otherwise a folder
     * under the app's data path. mkdir creates only the last path level, and its result is only
     * logged. The chosen path is stored in the field and also returned.
     */
    public String ExistFileName() {
        if (BaseTools.hasSdCard()) {
            this.path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
        } else {
            this.path = Environment.getDataDirectory() + "/data/" + Utils.getPackageName() + "/bxd_pdf";
        }
        File file = new File(this.path);
        if (!file.exists()) {
            LogUtil.showLargeLog("mkdir" + file.mkdir());
        }
        return this.path;
    }

    /**
     * Downloads the PDF first and starts the Word download only in its success callback, so
     * al_paths always holds the PDF path and then the Word path. Both URLs must be non-empty and
     * the PDF URL must start with "http", which also admits "https". A failure at either step
     * closes the progress dialog and shows a toast. The dialog and toast calls are wrapped in
     * runOnUiThread before they touch the UI.
     */
    private void downloadtest(String pdfUrl, String wordUrl) {
        final ArrayList<String> al_paths = new ArrayList<>();
        if (!TextUtils.isEmpty(pdfUrl) && !TextUtils.isEmpty(wordUrl) && pdfUrl.startsWith("http")) {
            HttpUrlConnectDownload httpUrlConnectDownload = new HttpUrlConnectDownload(pdfUrl, new BaseCallback() {
                @Override
                public void success(String path, Response response, Object... objects) {
                    al_paths.add(path);
                    HttpUrlConnectDownload httpUrlConnectDownload = new HttpUrlConnectDownload(wordUrl, new BaseCallback() {
                        @Override
                        public void success(final String path, Response response, Object... objects) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    al_paths.add(path);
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
                    httpUrlConnectDownload.download();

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
            // The progress dialog is shown before the first download starts; the final success or
            // either failure callback closes it.
            DialogUtil.getInstance().showProgressDialog(this);
            httpUrlConnectDownload.download();
        } else {
            Toast.makeText(this, "Please enter the legal url", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Required by HttpCallback; error messages are ignored here.
     */
    @Override
    public void error(String msg) {

    }

    /**
     * Uses the trimmed title as the subject and attaches the downloaded files. Recipients are
     * passed as the empty string from downloadtest, with a single empty entry in the array
     * argument.
     */
    private void sendEmail(ArrayList<String> al_paths, String emailTos) {
        ICContext.getInstance().getmICEmailController().sendEmail(this,  ed_title.getText().toString().trim(), emailTos, new String[]{""}, null, null, al_paths);
    }

    /**
     * Posts the delete-model request without a returnFlag and shows a loading dialog until it
     * answers. On status "200" it opens the detail screen for this complaint and finishes; mode
     * "2" also toasts the server message. Any other status only shows the message.
     */
    private void change() {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteComplaintModel.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&staffName=" + Uri.encode(Utils.getUserName(context)) +
                "&complaintUuid=" + complainUuid;
        LogUtil.showLargeLog("报告修改请求网址=" + maskToken(url));
        new AsyncHttpClient().post(url, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String result = new String(responseBody);
                LogUtil.showLargeLog("报告修改=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("200")) {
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies the edits into performanceBean, then posts its data part as "jsonData". Any parsable
     * reply, whatever its status, shows the message, opens the ready list with flag "1", and
     * finishes both the open detail screen (if any) and this screen. Only a network failure or an
     * unparsable body keeps the user here.
     */
    private void saveDate() {

        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveComplaintModel.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&complaintUuid=" + complainUuid;

        LogUtil.showLargeLog("报告保存请求网址=" + maskToken(url));
        setBean();
        AsyncHttpClient client = new AsyncHttpClient();
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("jsonData", gson.toJson(performanceBean.getData()));
        LogUtil.showLargeLog("报告保存数据=" + params.toString());
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String result = new String(responseBody);
                LogUtil.showLargeLog("报告保存=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    toast(jsonObject.getString("msg"));
                    Intent intent = new Intent(context, ComplainListReadyAc.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("isJiaofu", false);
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });

    }

    //将输入内容写回数据
    private void setBean() {
        // Writes back exactly fifteen trimmed edit-text values. The steel-strip, plate and table
        // views are display-only, so their bean values stay as the server sent them. The fault
        // description goes to fault situation 0, which must exist.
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
        performanceBean.getData().getWarranty().getMaterialPerformance().setMaterialPerformanceRemarks(ed_materialPerformanceRemarks.getText().toString().trim());
        performanceBean.getData().getWarranty().getMaterialPerformance().setPerformanceResult(ed_system_first.getText().toString().trim());
        performanceBean.getData().getWarranty().getMaterialComponent().setComponentResult(ed_componentResult.getText().toString().trim());
        performanceBean.getData().getWarranty().getMaterialComponent().setComponentRemarks(ed_componentRemarks.getText().toString().trim());
    }

    //日志中隐藏token
    private static String maskToken(String url) {
        // Replaces each token value up to the next '&' before the URL is logged. Example:
        // "a?token=abc&staffId=7" becomes "a?token=***&staffId=7".
        return url.replaceAll("token=[^&]*", "token=***");
    }


    /**
     * Hides any keyboard left open when the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        closeRuJ();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so destroying an older instance cannot
        // wipe a newer instance's handle.
        if (index == this) {
            index = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the permission answer for service id 1 with the same rules as getPower, but without
     * the QR-code check, and with the checkIn rule applied for any authFlag once status is "200".
     * Other service ids are ignored.
     */
    @Override
    public void done(String flag, int serviceId) {
        if (serviceId == 1) {
            LogUtil.showLargeLog("发送权限=" + flag);
            ComplaintPowerBean powerBean = new Gson().fromJson(flag, ComplaintPowerBean.class);
            LogUtil.showLargeLog("btnDisplay=" + performanceBean.getData().getBtnDisplay());
            if (powerBean.getStatus().equals("200")) {
                if (powerBean.getData().getAuthFlag().equals("1")) {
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
                if (checkIn) {//签收进来的不能编辑
                    ll_bottom.setVisibility(View.GONE);
                    tv_complain_sign_for_bill.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists; otherwise it does nothing.
     */
    protected void closeRuJ() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Gives the image adapter the first component-fault group of the first fault situation, then
     * fills the material-detail table. Both lists carry 15 entries, the last one blank, so labels
     * and values line up. Values come from the first material detail only; with no detail, the
     * table gets labels but no values.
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
        caiLiaoList.add("卷料设计的主机组");//卷料设计的主机组
        caiLiaoList.add("加工中心");
        caiLiaoList.add("");


        preformanceAdapter.setList(caiLiaoList);
        if (performanceBean.getData().getSituationDesc().getListMaterialDetail().size() > 0) {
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
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getMainUnit());//卷料设计的主机组
            caiLiao.add(performanceBean.getData().getSituationDesc().getListMaterialDetail().get(0).getMachiningCenter());
            caiLiao.add("");
            preformanceAdapter.setDate(caiLiao);
        }

        ed_order_info_change.setText(performanceBean.getData().getOrderInfo().getOrderRemarks());

        // Header values of the performance table come from materialPerformance and those of the
        // composition table from materialComponent.
        tv_packid_one.setText(performanceBean.getData().getWarranty().getMaterialPerformance().getPackId());
        tv_shopsign_one.setText(performanceBean.getData().getWarranty().getMaterialPerformance().getShopsign());
        tv_ordThick_one.setText(performanceBean.getData().getWarranty().getMaterialPerformance().getOrdThick());
        tv_ordWidth_one.setText(performanceBean.getData().getWarranty().getMaterialPerformance().getOrdWidth());

        tv_packid_two.setText(performanceBean.getData().getWarranty().getMaterialComponent().getPackId());
        tv_shopsign_two.setText(performanceBean.getData().getWarranty().getMaterialComponent().getShopsign());
        tv_ordThick_two.setText(performanceBean.getData().getWarranty().getMaterialComponent().getOrdThick());
        tv_ordWidth_two.setText(performanceBean.getData().getWarranty().getMaterialComponent().getOrdWidth());

    }

    /**
     * Six labels A–F paired in order with six values from ngMaterialUsedSituation; the remarks
     * field shows the usage remarks that setBean writes back.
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
     * Three contract labels paired in order with the user name, total weight and OK-used weight
     * from orderInfo.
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
     * Last-, current- and next-month order totals, index-aligned with their three labels.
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
     * Last-, current- and next-month stock totals, index-aligned with their three labels.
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
     * Labels D–F paired in order with the NG-used weight, remaining stock weight and NG share from
     * orderInfo.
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
}
