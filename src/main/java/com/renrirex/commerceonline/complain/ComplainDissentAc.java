/*
 * Collects a dissent form for one complaint and posts it to the server as JSON. getShowData reads
 * the complaint uuid from the launching intent, creates the shared ComplainDissentBean, and
 * attaches text watchers that copy each edit box into it. The Dialog methods let the user pick
 * coded values; each pick sets both a visible label and a bean field. SubmitToServer checks two
 * required fields, serializes the bean with Gson and posts it together with the login token and
 * the uuid. A status of "200" closes the screen; every path writes to cdb, so getShowData has to
 * run before any dialog or submit.
 */
package com.renrirex.commerceonline.complain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.bean.ComplainDissentBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 转异议界面
 */
public class ComplainDissentAc extends BaseNaviBarActivity{
    //异议量
    @BindView(R.id.et_yiyiliang)
    EditText et_yiyiliang;
    //要求理赔额
    @BindView(R.id.et_yaoqiulipei)
    EditText et_yaoqiulipei;
    //紧急程度
    @BindView(R.id.tv_jinjichengdu)
    TextView tv_jinjichengdu;
    //是否初次使用
    @BindView(R.id.tv_shifouchuchishiyong)
    TextView tv_shifouchuchishiyong;
    //厂内是否发现
    @BindView(R.id.tv_changneinengfoufaxian)
    TextView tv_changneinengfoufaxian;
    //加工前是否存在
    @BindView(R.id.tv_jiagongqianshifoucunzai)
    TextView tv_jiagongqianshifoucunzai;
    //是否符合用户使用
    @BindView(R.id.tv_shifofuheyonghushiyong)
    TextView tv_shifofuheyonghushiyong;
    //是否有原样
    @BindView(R.id.tv_shifouyouyuanyang)
    TextView tv_shifouyouyuanyang;
    //封闭情况
    @BindView(R.id.tv_fengbiqingkuang)
    TextView tv_fengbiqingkuang;
    //包装标记
    @BindView(R.id.tv_baozhuangbiaoji)
    TextView tv_baozhuangbiaoji;
    //货物存放地
    @BindView(R.id.et_huowucunfangdi)
    EditText et_huowucunfangdi;
    //地区公司联系人
    @BindView(R.id.et_diqugongsilianxiren)
    EditText et_diqugongsilianxiren;
    //地区公司联系电话
    @BindView(R.id.et_diqugongsilianxidianhua)
    EditText et_diqugongsilianxidianhua;
    //浪高
    @BindView(R.id.et_langgao)
    EditText et_langgao;
    //浪距
    @BindView(R.id.et_langju)
    EditText et_langju;
    //要求完成时间
    @BindView(R.id.tv_yaoqiuwanchengshijian)
    TextView tv_yaoqiuwanchengshijian;
    //仓储方式代码
    @BindView(R.id.tv_cangchufangshidaima)
    TextView tv_cangchufangshidaima;
    //实物抽查重量
    @BindView(R.id.et_shiwuchouchazhongliang)
    EditText et_shiwuchouchazhongliang;
    //实物抽查比例
    @BindView(R.id.et_shiwuchouchabili)
    EditText et_shiwuchouchabili;
    //实物缺陷位置代码
    @BindView(R.id.tv_shiwuquexianweizhidaima)
    TextView tv_shiwuquexianweizhidaima;
    //实物确认重量
    @BindView(R.id.et_shiwuquerenzhongliang)
    EditText et_shiwuquerenzhongliang;

    /**
     * Complaint id taken from the intent's "uuid" extra and sent as complaintUuid on submit; it is
     * null when the extra is absent.
     */
    private String uuid;
    /**
     * Form state shared by the watchers, the dialogs and SubmitToServer; it is created in
     * getShowData and is null before that call.
     */
    private ComplainDissentBean cdb;

    /**
     * Options for DialogOne; the stored value is the chosen index plus one, so the first entry
     * stores "1" and the third stores "3".
     */
    final String[] arr_one = new String[]{"一级", "二级", "三级"};
    /**
     * Labels for DialogSeven in display order. The stored code comes from matching this label text
     * in that method's switch, so any change to an entry here must be matched in the switch cases.
     */
    final String[] arr_two = new String[]{"未定义", "上表面", "上表面边部", "上表面中部", "外表面", "外表面端部", "外表面中部",
            "下表面", "下表面边部", "下表面中部", "内表面", "内表面端部", "内表面中部", "头部", "头部边部", "头部边部正面",
            "头部边部反面", "尾部", "尾部边部", "尾部边部正面", "尾部边部反面", "中部", "中部边部", "中部边部正面", "中部边部反面",
            "边部", "钢管螺纹", "通长/整个版面"};
    /**
     * Options for DialogEight; the bare index is stored, so the order of these entries defines the
     * codes "0" to "5".
     */
    final String[] arr_three = new String[]{"未定义", "未封闭", "部分封闭", "封闭且一致", "部分封闭但不一致", "封闭但不一致"};
    /**
     * Options for DialogNine; the bare index is stored, giving "0" for the first entry and "4" for
     * the last.
     */
    final String[] arr_four = new String[]{"未定义", "包装完好", "包装破损", "无包装", "已拆包"};
    /**
     * Options for DialogTen; the stored code is "0" followed by the index, so the second entry
     * gives "01".
     */
    final String[] arr_five = new String[]{"未定义", "在室内", "在室外"};

    @Override
    protected int getLayoutId() {
        // Layout for this screen; it must contain every view id used in the BindView fields above.
        return R.layout.ac_complain_dissent;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void saveLog() {
    }

    @Override
    protected void findViews() {
        // Binds the annotated view fields; getShowData attaches listeners to them, so the binding
        // has to have happened first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViewDataMgr() {
    }

    @Override
    protected void getShowData() {
        // getStringExtra returns null if the extra is missing, and the submit URL would then carry
        // the text "null".
        uuid = getIntent().getStringExtra("uuid");
        // A fresh bean for each screen; any field the user never touches keeps the bean's own
        // default.
        cdb = new ComplainDissentBean();

        // Each watcher copies the whole trimmed text after every edit, so the bean always holds
        // the latest text and nothing is read from the views at submit time. Clearing a box stores
        // an empty string.
        et_yiyiliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // This is the first required field; SubmitToServer stops with a toast when this
                // value is "".
                cdb.setDissentWeight(s.toString().trim());
            }
        });

        et_yaoqiulipei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // This is the second required field, checked the same way as the one above.
                cdb.setRmaRequireAmt(s.toString().trim());
            }
        });

        et_huowucunfangdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Stored as free text with no length or format check.
                cdb.setStorePlace(s.toString().trim());
            }
        });

        et_diqugongsilianxiren.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                cdb.setRegionContactPerson(s.toString().trim());
            }
        });

        et_diqugongsilianxidianhua.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The phone number is kept as typed, apart from trimming; nothing checks its
                // digits.
                cdb.setRegionContactTel(s.toString().trim());
            }
        });

        et_langgao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Numeric fields such as this one are kept as text without parsing, so input like
                // "abc" reaches the JSON unchanged.
                cdb.setWaveHigh(s.toString().trim());
            }
        });

        et_langju.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                cdb.setWaveDistince(s.toString().trim());
            }
        });

        et_shiwuchouchazhongliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same text-copy pattern as the other watchers; the value is never parsed here, so
                // it is sent as a string.
                cdb.setInspectWt(s.toString().trim());
            }
        });

        et_shiwuchouchabili.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                cdb.setInspectRate(s.toString().trim());
            }
        });

        et_shiwuquerenzhongliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // This is the last watcher. Any field added to the form needs its own watcher like
                // these, or its value never reaches the bean.
                cdb.setAffirmWeight(s.toString().trim());
            }
        });
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void setViewsShow() {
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
    public void setLeftButton(TextView mLeftBtn) {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without submitting; the bean exists only in this activity, so
                // whatever was entered is lost.
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView mRightBtn) {
    }

    @Override
    public String getWinTitle() {
        return "转异议";
    }


    /**
     * A tap on index which shows arr_one[which] and stores which + 1, so picking the second entry
     * stores "2".
     */
    public void DialogOne() {
        new AlertDialog.Builder(this)
                .setTitle("紧急程度")
                .setItems(arr_one, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_jinjichengdu.setText(arr_one[which]);
                        cdb.setInformationUrgDegree(String.valueOf(which + 1));
                    }
                })
                .create().show();
    }

    /**
     * Yes/no pattern shared by DialogTwo to DialogSix: the positive button stores "Y", the
     * negative button stores "N". Dismissing with back or an outside tap calls neither listener,
     * so the label and the field stay as they were.
     */
    public void DialogTwo() {
        new AlertDialog.Builder(this)
                .setTitle("加工前是否存在")
                .setPositiveButton("存在", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_jiagongqianshifoucunzai.setText("是");
                        cdb.setDefectMark("Y");
                    }
                })
                .setNegativeButton("不存在", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_jiagongqianshifoucunzai.setText("否");
                        cdb.setDefectMark("N");
                    }
                })
                .create().show();
    }

    /**
     * Same pattern as DialogTwo; the label shows a yes/no word rather than the button text.
     */
    public void DialogThree() {
        new AlertDialog.Builder(this)
                .setTitle("是否符合用户使用")
                .setPositiveButton("符合", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shifofuheyonghushiyong.setText("是");
                        cdb.setFitUseMark("Y");
                    }
                })
                .setNegativeButton("不符合", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shifofuheyonghushiyong.setText("否");
                        cdb.setFitUseMark("N");
                    }
                })
                .create().show();
    }

    /**
     * Here the label repeats the button text instead of a generic yes/no.
     */
    public void DialogFour() {
        new AlertDialog.Builder(this)
                .setTitle("是否有原样")
                .setPositiveButton("有", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shifouyouyuanyang.setText("有");
                        cdb.setSourceSwatchMark("Y");
                    }
                })
                .setNegativeButton("没有", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shifouyouyuanyang.setText("没有");
                        cdb.setSourceSwatchMark("N");
                    }
                })
                .create().show();
    }

    /**
     * Same yes/no mapping as above, with "Y"/"N" stored in the mill-find field.
     */
    public void DialogFive() {
        new AlertDialog.Builder(this)
                .setTitle("厂内是否发现")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_changneinengfoufaxian.setText("是");
                        cdb.setMillFindMark("Y");
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_changneinengfoufaxian.setText("否");
                        cdb.setMillFindMark("N");
                    }
                })
                .create().show();
    }

    /**
     * Same yes/no mapping again, stored in the initial-use field.
     */
    public void DialogSix() {
        new AlertDialog.Builder(this)
                .setTitle("是否初次使用")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shifouchuchishiyong.setText("是");
                        cdb.setInitialUseMark("Y");
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shifouchuchishiyong.setText("否");
                        cdb.setInitialUseMark("N");
                    }
                })
                .create().show();
    }

    /**
     * List dialog for the defect position. The code is chosen by matching the tapped label, not by
     * its index. Codes are grouped in tens by area; for example, index 8 in arr_two falls to the
     * case that stores "21". Every current entry has a case. A label without a case would update
     * the text view but leave the bean field unchanged.
     */
    public void DialogSeven() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("实物缺陷位置代码")
                .setItems(arr_two, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shiwuquexianweizhidaima.setText(arr_two[which]);
                        switch (arr_two[which]) {
                            case "未定义":
                                cdb.setDefectPosition1("00");
                                break;
                            case "上表面":
                                cdb.setDefectPosition1("10");
                                break;
                            case "上表面边部":
                                cdb.setDefectPosition1("11");
                                break;
                            case "上表面中部":
                                cdb.setDefectPosition1("12");
                                break;
                            case "外表面":
                                cdb.setDefectPosition1("13");
                                break;
                            case "外表面端部":
                                cdb.setDefectPosition1("14");
                                break;
                            case "外表面中部":
                                cdb.setDefectPosition1("15");
                                break;
                            case "下表面":
                                cdb.setDefectPosition1("20");
                                break;
                            case "下表面边部":
                                cdb.setDefectPosition1("21");
                                break;
                            case "下表面中部":
                                cdb.setDefectPosition1("22");
                                break;
                            case "内表面":
                                cdb.setDefectPosition1("23");
                                break;
                            case "内表面端部":
                                cdb.setDefectPosition1("24");
                                break;
                            case "内表面中部":
                                cdb.setDefectPosition1("25");
                                break;
                            case "头部":
                                cdb.setDefectPosition1("30");
                                break;
                            case "头部边部":
                                cdb.setDefectPosition1("31");
                                break;
                            case "头部边部正面":
                                cdb.setDefectPosition1("32");
                                break;
                            case "头部边部反面":
                                cdb.setDefectPosition1("33");
                                break;
                            case "尾部":
                                cdb.setDefectPosition1("40");
                                break;
                            case "尾部边部":
                                cdb.setDefectPosition1("41");
                                break;
                            case "尾部边部正面":
                                cdb.setDefectPosition1("42");
                                break;
                            case "尾部边部反面":
                                cdb.setDefectPosition1("43");
                                break;
                            case "中部":
                                cdb.setDefectPosition1("50");
                                break;
                            case "中部边部":
                                cdb.setDefectPosition1("51");
                                break;
                            case "中部边部正面":
                                cdb.setDefectPosition1("52");
                                break;
                            case "中部边部反面":
                                cdb.setDefectPosition1("53");
                                break;
                            case "边部":
                                cdb.setDefectPosition1("60");
                                break;
                            case "钢管螺纹":
                                cdb.setDefectPosition1("70");
                                break;
                            case "通长/整个版面":
                                cdb.setDefectPosition1("80");
                                break;
                        }
                    }
                })
                .create();
        // The size is applied after show(), so it changes the attributes of the window the dialog
        // is now using.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Each dimension is 80% of the display, truncated to int; a 1920-pixel display height
        // gives 1536.
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

        // The edited attributes take effect only once they are written back to the window.
        dialogWindow.setAttributes(lp);
    }

    /**
     * Stores "0" plus the index, so the third entry gives "02". The code stays two digits only
     * while the list has ten entries or fewer.
     */
    public void DialogTen() {
        new AlertDialog.Builder(this)
                .setTitle("仓储方式代码")
                .setItems(arr_five, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_cangchufangshidaima.setText(arr_five[which]);
                        cdb.setRmaStorageCode("0" + String.valueOf(which));
                    }
                })
                .create().show();
    }

    /**
     * Stores the bare index with no padding, so the fourth entry gives "3". DialogTen, by
     * contrast, uses a zero-padded code.
     */
    public void DialogEight() {
        new AlertDialog.Builder(this)
                .setTitle("封闭情况")
                .setItems(arr_three, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_fengbiqingkuang.setText(arr_three[which]);
                        cdb.setRmaLockCode(String.valueOf(which));
                    }
                })
                .create().show();
    }

    /**
     * Stores the bare index like DialogEight; the first entry gives "0".
     */
    public void DialogNine() {
        new AlertDialog.Builder(this)
                .setTitle("包装标记")
                .setItems(arr_four, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_baozhuangbiaoji.setText(arr_four[which]);
                        cdb.setPackMark(String.valueOf(which));
                    }
                })
                .create().show();
    }

    /**
     * A new Calendar on each call starts the picker on the current date, so an earlier pick is not
     * preselected.
     */
    public void DialogEleven() {
        final Calendar calendar = Calendar.getInstance();
        showDatePickerDialog(this, tv_yaoqiuwanchengshijian, calendar);
    }

    /**
     * DatePicker months are zero-based, so one is added for both the label and the stored value.
     * The label keeps unpadded numbers, while the bean gets year, month and day as one digit
     * string; month index 2 and day 5 store the year followed by "0305".
     */
    public void showDatePickerDialog(Activity activity, final TextView tv, Calendar calendar) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                tv.setText(year + "年" + (month + 1) + "月" + day + "日");
                // Padding to two digits keeps the stored string at eight characters for a
                // four-digit year.
                String monthStr = String.format("%02d", (month + 1));
                String dayStr = String.format("%02d", day);
                cdb.setRequiredCompletionDate(year + monthStr + dayStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    /**
     * Only the first two fields are required; every other field is sent as the bean holds it,
     * including untouched ones. The loading dialog is shown before the request and dismissed in
     * both onSuccess and onFailure.
     */
    public void SubmitToServer() {
        // Returning early skips the loading dialog and sends nothing.
        if (cdb.getDissentWeight().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入异议量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cdb.getRmaRequireAmt().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入要求理赔额", Toast.LENGTH_SHORT).show();
            return;
        }
        // By default Gson takes JSON keys from the bean's field names, so renaming a field in
        // ComplainDissentBean changes what the server receives.
        String json = new Gson().toJson(cdb);
        LogUtil.showLargeLog("json = " + json);
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // The token and the complaint uuid travel as query parameters, while the form itself goes
        // in the POST body under jsonData.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!transformToDissent.action"
                + "?token=" + Utils.getLoginToken() + "&complaintUuid=" + uuid;
        // the login token is left out of the log
        LogUtil.showLargeLog("getList=" + ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!transformToDissent.action"
                + "?complaintUuid=" + uuid);
        RequestParams params = new RequestParams();
        params.put("jsonData", json);
        // The post runs asynchronously and this method returns at once. The callbacks below do the
        // rest of the work, including closing the screen.
        new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Dismissed before parsing so that the spinner closes even if the code below
                // throws.
                dialog.dismiss();
                try {
                    // The bytes are decoded with the platform default charset.
                    String responseBody = new String(arg2);
                    LogUtil.showLargeLog("responseBody =" + responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);

                    // getString throws when "status" or "msg" is missing. The catch then swallows
                    // the error, so the screen stays open and no toast appears.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // Only the exact string "200" closes the screen; any other status keeps the
                    // form so the user can try again. The server message is shown as a toast in
                    // both cases.
                    if (status != null && status.equals("200")){
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A failure only dismisses the spinner and logs the error. The user sees no
                // message, and the form keeps what was entered.
                dialog.dismiss();
                LogUtil.showLargeLog("onFailure =" + arg3);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Progress is passed through to the base handler unchanged.
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

}
