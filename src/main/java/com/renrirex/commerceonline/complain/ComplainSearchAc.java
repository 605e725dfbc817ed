/*
 * Collects complaint search filters and returns a query URL to the calling screen. The filters are
 * company name, proposer name, complaint type, and begin and end dates. The complaint type can
 * come from ComplainTypeAc, through the shared ComplainListAc.myTypeBean read in onResume, or from
 * typed suggestions drawn from ComplainListAc.complainTypeBean. Dates come from one managed
 * DatePickerDialog, and timeYype decides which text view display writes to. setTv_ok builds the
 * URL, stores it in the shared bean and finishes with result code 3 and a search_url extra.
 */
package com.renrirex.commerceonline.complain;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainSearchAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainCompanyBean;
import com.renrirex.commerceonline.complain.bean.ComplainMyTypeBean;
import com.renrirex.commerceonline.complain.bean.ComplainTypeBean;
import com.renrirex.commerceonline.complain.widget.ComplainCompanyAddapter;
import com.renrirex.commerceonline.complain.widget.SearchPopwindowAddapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ComplainSearchAc extends BaseNaviBarActivity {
    TextView tv_begin;
    TextView tv_end;

    EditText ed_person_name;               //抱怨人
    EditText ed_company_name;
    //抱怨类型
    TextView tv_choose_type;

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog; both date fields share it.
     */
    final int begin = 1;
    /**
     * 0 means no field picked yet, 1 means the begin date and 2 means the end date.
     */
    int timeYype = 0;
    /****  输入公司名称 ****/
    //公司名称listview
    ListView lv_company;
    ComplainCompanyAddapter companyAdapter;
    /**
     * Filled by getCompany; company(position) indexes into it, so it must match what
     * companyAdapter shows.
     */
    List<String> companyList = new ArrayList<>();
    /*******************/


    RelativeLayout rl_name;

    //选择抱怨类型的listview
    ListView lv_search;
    ComplainSearchAdapter complainSearchAdapter;


    /**
     * Holds the picker's current values, with mMonth zero-based as in Calendar.
     */
    int mYear;
    int mMonth;
    int mDay;
    private AlertDialog alertDialog;

    /**
     * Read from the intent; the value "2" shows the proposer name row. It can be null and is
     * replaced with an empty string before the URL is built.
     */
    String tabFlag = "";

    TextView tv_ok;

    //动态获取类型列表
    SearchPopwindowAddapter sildeAdapter;
    /**
     * myList and codeList are parallel lists filled together by setList, so the same position
     * gives a type's name and its code.
     */
    List<String> myList = new ArrayList<>();
    List<String> codeList = new ArrayList<>();
    /**
     * A single scratch bean reused for every match in setList; only its string values are copied
     * into the lists.
     */
    ComplainMyTypeBean typeBean = new ComplainMyTypeBean();

    @Override
    public String getWinTitle() {
        return "抱怨查询";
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
    protected void onResume() {
        super.onResume();

        // Picks up whatever type ComplainTypeAc left in the shared bean, including on first start
        // and after returning from choose.
        tv_choose_type.setText(ComplainListAc.myTypeBean.getComplaintTypeName());
        searchCode = ComplainListAc.myTypeBean.getComplaintTypeCode();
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

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_search;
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
        // tabFlag is only logged here; setViews and setTv_ok are what act on it.
        if (getIntent() != null) {
            tabFlag = getIntent().getStringExtra("tabFlag");
            LogUtil.showLargeLog("抱怨查询flag=" + tabFlag);
        }
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {
        if ("2".equals(tabFlag))
            rl_name.setVisibility(View.VISIBLE);
        // Created here but never attached to a list in this class.
        complainSearchAdapter = new ComplainSearchAdapter(this);
        // Seeds the picker with today's date, which is used until the user picks a date.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        sildeAdapter = new SearchPopwindowAddapter(this);
        lv_search.setAdapter(sildeAdapter);


        companyAdapter = new ComplainCompanyAddapter(this);
        lv_company.setVisibility(View.GONE);
        lv_company.setAdapter(companyAdapter);
    }

    @Override
    protected void setViewsShow() {

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case begin: {
                // With the managed-dialog API this is normally built once and then reused, so it
                // carries the last date picked.
                return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
            }
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            display();
        }
    };

    /**
     * 更新日期显示
     */
    public void display() {
        String year = String.valueOf(mYear);
        // Pads both parts to two digits and turns the zero-based month into a calendar month. For
        // example, mMonth 0 and mDay 5 become "01" and "05", which gives the yyyy-MM-dd form
        // compare_date parses.
        String dd = mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay);
        String mn = mMonth + 1 < 10 ? "0" + String.valueOf((mMonth + 1)) : String.valueOf((mMonth + 1));
        if (timeYype == 1) {
            tv_begin.setText(year + '-' + mn + '-' + dd);
        } else if (timeYype == 2) {
            tv_end.setText(year + '-' + mn + '-' + dd);
        }

    }


    String searchCode = "";//抱怨类型code
    String searchName = "";//抱怨类型名称

    //搜索公司popwindow
    void company(int position) {
        // Copies the tapped suggestion into the field, then hides the list and the soft keyboard.
        ed_company_name.setText(companyList.get(position));
        lv_company.setVisibility(View.GONE);

        //点击item关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view with a window token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    void content(View view) {
        lv_search.setVisibility(View.GONE);
    }

    //点击选择抱怨类型
    int check = 1;

    void choose(View view) {
        // Marks a type as chosen so checkAll accepts it, even before the user returns from
        // ComplainTypeAc.
        check = 2;
        startActivity(new Intent(ComplainSearchAc.this, ComplainTypeAc.class));
        lv_search.setVisibility(View.GONE);
    }

    //点击开始日期
    void begin(View view) {
        showDialog(begin);
        // Setting timeYype after showDialog still works, because the listener runs only once the
        // user confirms a date.
        timeYype = 1;
        lv_search.setVisibility(View.GONE);
    }

    //点击结束日期
    void end(View view) {
        showDialog(begin);
        timeYype = 2;
        lv_search.setVisibility(View.GONE);
    }

    //点击搜索已输入类型
    void onTextChanged(CharSequence name) {
        // Text equal to the shared bean's type name is skipped, so the setText in onResume does
        // not pop up suggestions.
        if (name.toString().equals(ComplainListAc.myTypeBean.getComplaintTypeName()))
            return;
        if (tv_choose_type.hasFocus()) {
            // The input is upper-cased before matching, so only upper-case type names can match
            // lowercase letters typed by the user.
            String str = name.toString().toUpperCase();
            setList(str);
        }
    }

    //根据输入搜索公司名称
    private void getCompany(String name) {
        lv_company.setVisibility(View.VISIBLE);
        companyList.clear();
        // The company list is parsed from JSON stored in preferences under "company" and filtered
        // by substring match.
        ComplainCompanyBean bean = new Gson().fromJson(PreferencesUtil.getStringPreferences(context, "company"), ComplainCompanyBean.class);
        for (int i = 0; i < bean.getData().size(); i++)
            if (bean.getData().get(i).contains(name))
                companyList.add(bean.getData().get(i));
        // An empty query shows nothing even though every name contains the empty string.
        if (name.equals(""))
            companyList.clear();
        if (companyList.size() == 0)
            lv_company.setVisibility(View.GONE);
        companyAdapter.setList(companyList);

        LogUtil.showLargeLog("公司=" + companyList);
    }

    //根据输入搜索抱怨类型
    private void setList(String name) {

        // The list is shown first and left visible even when there are no matches.
        lv_search.setVisibility(View.VISIBLE);
        myList.clear();
        codeList.clear();
        for (int i = 0; i < ComplainListAc.complainTypeBean.getData().size(); i++)
            if (ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeName().contains(name)) {
                typeBean.setComplaintTypeName(ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeName());
                typeBean.setComplaintTypeCode(ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeCode());
                myList.add(typeBean.getComplaintTypeName());
                codeList.add(typeBean.getComplaintTypeCode());
            }
        // An empty query clears both lists so that no suggestions appear.
        if (name.equals("")) {
            myList.clear();
            codeList.clear();
        }
        sildeAdapter.setList(myList);
    }

    //根据搜索赋值抱怨类型
    void search(int position) {
        check = 2;
        // Sets the text and code from the same position in the parallel lists, and marks the type
        // as chosen.
        tv_choose_type.setText(myList.get(position));
        searchCode = codeList.get(position);
        searchName = myList.get(position);
        lv_search.setVisibility(View.GONE);

        //点击item关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    void setTv_ok(View v) {

        //解决空报错
        if (tabFlag == null) {
            // Null values would be appended as the text "null", so they become empty strings.
            tabFlag = "";
        }
        if (searchCode == null) {
            searchCode = "";
        }
        // Only the company and proposer names are URL-encoded. The dates use the yyyy-MM-dd text
        // set by display, or an empty string if no date was picked.
        String MY_COMPLAIN = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintMainList.action?" +
                "token=" + Utils.getToken() +
                "&segNo=" + Utils.getSeg_no() +
                "&staffId=" + Utils.getUserId(this) +
                "&tabFlag=" + tabFlag +
                "&companyName=" + Uri.encode(ed_company_name.getText().toString().trim()) +
                "&complaintTypeCode=" + searchCode +
                "&beginDate=" + tv_begin.getText().toString().trim() +
                "&endDate=" + tv_end.getText().toString().trim() +
                "&proposeName=" + Uri.encode(ed_person_name.getText().toString().trim());

        // Stored in the shared bean as well as returned in the intent; ComplainPushMessageListAc
        // clears it before opening the ready list.
        ComplainListAc.myTypeBean.setUrl(MY_COMPLAIN);

        Intent intent = new Intent();
        intent.putExtra("search_url", MY_COMPLAIN);
        // Result code 3 together with the search_url extra carries the query back to the caller.
        setResult(3, intent);
        finish();
    }

    /**
     * 查询校验
     */
    private boolean checkAll() {
        // Requires company, type and both dates to be filled, and the begin date to be no later
        // than the end date.
        if (ed_company_name.getText().toString().trim().length() < 1) {
            toast("请填写公司名称");
            return false;
        }
        if (tv_choose_type.getText().toString().trim().length() < 1) {
            toast("请选择抱怨类型");
            return false;
        }
        if (tv_begin.getText().toString().trim().length() < 1) {
            toast("请选择开始日期");
            return false;
        }
        if (tv_end.getText().toString().trim().length() < 1) {
            toast("请选择结束日期");
            return false;
        }

        // compare_date returns 1 only when the begin date is after the end date, so equal dates
        // pass.
        if (compare_date(tv_begin.getText().toString().trim(), tv_end.getText().toString().trim()) == 1) {
            toast("请选择正确日期");
            return false;
        }

        // check is still 1 until choose or search sets it to 2.
        if (check == 1) {
            toast("请选择抱怨类型");
            return false;

        }


        return true;
    }

    /**
     * 比较时间
     */
    public static int compare_date(String DATE1, String DATE2) {
        // Parses both dates as yyyy-MM-dd and returns 1, -1 or 0 by timestamp. Input that fails to
        // parse is logged and also returns 0, so checkAll does not reject it.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

}
