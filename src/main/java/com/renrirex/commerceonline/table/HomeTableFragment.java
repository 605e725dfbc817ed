/*
 * Shows a searchable, letter-indexed list of customers and, for staff with group authority, a
 * second tab with a web frame. onCreateView binds the views and starts two asynchronous requests.
 * getAddress fetches customers, filledData gives each one a sort letter from the pinyin of its
 * name, and the sorted list feeds the adapter and, above ten rows, the side-bar index.
 * getAuthority reveals the tab bar through setFragment, and the tabs switch views via
 * selectOne/selectTwo and showBottomStyle. mSortList is shared state: the response callback
 * replaces it, and the side-bar and item-click listeners index into it.
 */
package com.renrirex.commerceonline.table;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.address.contacts.widget.MySideBar;
import com.renrirex.commerceonline.address.contacts.widget.PinyinComparator;
import com.renrirex.commerceonline.bean.AuthorityBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeTableFragment extends Fragment {

    SortAdapter sortadapter;
    HomeTableBean homeTableBean;
    Gson gson = new Gson();
    /**
     * Stays null until the first customer response arrives, and is replaced wholesale by each
     * later one, so the listeners always act on the most recently loaded list.
     */
    public List<HomeTableBean.ObjectBean> mSortList;
    ListView listview;
    MySideBar sideBar;
    private CharacterParser characterParser;
    LinearLayout ll_search_header;
    LinearLayout ll_bottom;
    TextView tv_one;
    TextView tv_two;
    FrameLayout frame_layout_web;
    /**
     * true selects the web tab and false selects the customer-list tab; showBottomStyle reads it
     * to pick colours and visibility.
     */
    public boolean isShowFrist = true;
    FrameLayout rl_yhyb;
    EditText ex_content;
    /**
     * Taken from DataBaseFactory.getInstance in onCreateView and used to record each customer
     * click.
     */
    protected DBHelper dbHelper;
    private DataBaseFactory db;

    public HomeTableFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflate = inflater.inflate(R.layout.fg_home_table, null);
        // Fills the view fields through HomeTableFragment_ViewBinding, so it must run before any
        // of those fields is used below.
        ButterKnife.bind(this, inflate);
        dbHelper = DataBaseFactory.getInstance(getActivity());
        characterParser = CharacterParser.getInstance();
        // An empty search string requests the whole customer list. Both requests return later, so
        // the listeners set up after this point are in place before any data arrives.
        getAddress("");
        getAuthority();
        ex_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, sending the trimmed text as
                // customerName. Other actions return false, so their default handling still
                // happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeRuJ();
                    getAddress(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        sideBar.setOnTouchListener(new MySideBar.OnTouchListener() {
            @Override
            public void onTouching(char letter) {
                boolean isNull = false;

                // Scans in current list order and jumps to the first row whose sort letter matches
                // the touched one. For example, with sort letters A, A, C, D, touching C selects
                // position 2, while touching B finds no match and shows the toast.
                for (int i = 0; i < mSortList.size(); i++) {
                    if (String.valueOf(letter).equals(mSortList.get(i).getSortLetters())) {
                        listview.setSelection(i);
                        isNull = true;
                        break;
                    }
                }

                if (!isNull) {
                    Toast.makeText(getActivity(), "该索引下没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击事件
                dbHelper.insertOperation("汽车板", "一户一表", mSortList.get(position).getCompanyName());
                // Builds the requirement page address for the clicked customer. The staff and
                // customer names go through encodeParam, while customerNum, factoryType and the
                // token are inserted as they are.
                String aUrl = "";
                if (ConstantData.IS_TEST) {
                    aUrl = getString(com.renrirex.baoxiaodi.R.string.steelportal_host_test) + "/portal/customerChart/requirement?staffId="
                            + Utils.getUserId(getActivity()) + "&staffName=" + encodeParam(Utils.getMyName(getActivity())) +
                            "&customer=" + encodeParam(mSortList.get(position).getCompanyName()) +
                            "&customerNum=" + mSortList.get(position).getCompanyCode() +
                            "&access_token=" + Utils.getLoginToken() +
                            "&factoryType=" + mSortList.get(position).getFactoryType();
                } else {
                    aUrl = getString(com.renrirex.baoxiaodi.R.string.steelportal_host) + "/portal/customerChart/requirement?staffId="
                            + Utils.getUserId(getActivity()) + "&staffName=" + encodeParam(Utils.getMyName(getActivity())) +
                            "&customer=" + encodeParam(mSortList.get(position).getCompanyName()) +
                            "&customerNum=" + mSortList.get(position).getCompanyCode() +
                            "&access_token=" + Utils.getLoginToken() +
                            "&factoryType=" + mSortList.get(position).getFactoryType();
                }

                Intent intentweb = new Intent(getActivity(), CommonPlatformWebViewAct.class);
                intentweb.putExtra("url", aUrl);
                intentweb.putExtra("isShowTop", false);
                intentweb.putExtra("hideTitleBar", true);
                intentweb.putExtra("isTranslucentStatus", true);
                startActivity(intentweb);
            }
        });

        return inflate;
    }

    /**
     * String.valueOf turns null into the text "null", so the encoder never receives null. Since
     * UTF-8 is always available in Java, the fallback that returns the raw text is not expected to
     * run. URLEncoder writes a space as '+', so "A B" becomes "A+B".
     */
    private static String encodeParam(String value) {
        String s = String.valueOf(value);
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Scales by the screen's densityDpi over the 160-dpi baseline using integer arithmetic, which
     * truncates. For example, 40 dp at 480 dpi gives 40*480/160 = 120 px.
     */
    private int getPixelsFromDp(int dp) {// dp to px
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. Each check skips the
     * call when no view has focus or the view has no window token.
     */
    protected void closeRuJ() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().
                                getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Bound to tv_one clicks by the view binding.
     */
    void selectOne() {
        isShowFrist = true;
        showBottomStyle();
    }

    /**
     * Bound to tv_two clicks by the view binding.
     */
    void selectTwo() {
        isShowFrist = false;
        showBottomStyle();
    }

    /**
     * Only a groupAuth of exactly "1" calls setFragment. Any other value, a null at any level, a
     * parse error or a failed request leaves the layout as it was inflated.
     */
    public void getAuthority() {
        String url = "";
        if (ConstantData.IS_TEST) {
            url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host_test) + "/portal/customerChart/getYhybGroupAuth?" +
                    "access_token=" + Utils.getLoginToken() + "&staffId=" +
                    Utils.getUserId(getActivity());
        } else {
            url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host) + "/portal/customerChart/getYhybGroupAuth?" +
                    "access_token=" + Utils.getLoginToken() + "&staffId=" +
                    Utils.getUserId(getActivity());
        }
        // 日志中不输出带令牌的查询参数
        LogUtil.showLargeLog("getAuthorityUrl = " + url.substring(0, url.indexOf('?')));
        RequestParams params = new RequestParams(url);
        // A cache age of zero keeps xUtils from answering with a stored response, so the
        // permission is fetched fresh on each call.
        params.setCacheMaxAge(0);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    LogUtil.showLargeLog("AuthorityJson = " + json);
                    AuthorityBean authorityBean = gson.fromJson(json.toString(), AuthorityBean.class);
                    if (authorityBean != null && authorityBean.getObject() != null &&
                            authorityBean.getObject().getGroupAuth() != null &&
                            authorityBean.getObject().getGroupAuth().equals("1")) {
                        setFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Swaps the filled and empty border drawables and the text colours between the two tabs. The
     * first tab shows only the web frame, and the second shows the search header and customer list
     * instead.
     */
    public void showBottomStyle() {
        if (isShowFrist) {
            tv_one.setTextColor(getResources().getColor(R.color.lock_text_color_huise));
            tv_one.setBackground(getResources().getDrawable(R.drawable.border_left_full));
            tv_two.setTextColor(getResources().getColor(R.color.lock_text_color_qcbyhq));
            tv_two.setBackground(getResources().getDrawable(R.drawable.border_right_null));
            ll_search_header.setVisibility(View.GONE);
            rl_yhyb.setVisibility(View.GONE);
            frame_layout_web.setVisibility(View.VISIBLE);
        } else {
            tv_one.setTextColor(getResources().getColor(R.color.lock_text_color_qcbyhq));
            tv_one.setBackground(getResources().getDrawable(R.drawable.border_left_null));
            tv_two.setTextColor(getResources().getColor(R.color.lock_text_color_huise));
            tv_two.setBackground(getResources().getDrawable(R.drawable.border_right_full));
            ll_search_header.setVisibility(View.VISIBLE);
            rl_yhyb.setVisibility(View.VISIBLE);
            frame_layout_web.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the screen into the first-tab state and makes the tab bar visible. It does not update
     * the tab colours, which change only when a tab is clicked.
     */
    public void setFragment() {
        frame_layout_web.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_search_header.setVisibility(View.GONE);
        rl_yhyb.setVisibility(View.GONE);

        //设置listview上下的距离
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rl_yhyb.getLayoutParams(); //取控件当前的布局参数
        linearParams.bottomMargin = getPixelsFromDp(40);
        rl_yhyb.setLayoutParams(linearParams);
    }

    /**
     * 获取地址
     */
    private void getAddress(String searchStr){
        try {
            String url = "";
            if (ConstantData.IS_TEST) {
                url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host_test) + "/portal/yhyb/yhybCustomers4AppWithAuth?" +
                        "access_token=" + Utils.getLoginToken() + "&staffId=" +
                        Utils.getUserId(getActivity())+"&customerName="+encodeParam(searchStr);
            } else {
                url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host) + "/portal/yhyb/yhybCustomers4AppWithAuth?" +
                        "access_token=" + Utils.getLoginToken() + "&staffId=" +
                        Utils.getUserId(getActivity())+"&customerName="+encodeParam(searchStr);
            }
            // 日志中不输出带令牌的查询参数
            String logUrl = url.substring(0, url.indexOf('?'));
            LogUtil.showLargeLog("通讯录address=" + logUrl);
            Log.d("=======dzt",""+logUrl);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url, new com.loopj.android.http.RequestParams(), new AsyncHttpResponseHandler() {
                //粗略得到当前下载的状态
                @Override
                public void onProgress(int current, int count) {
                    super.onProgress(current, count);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The response can arrive after the fragment has been detached. Without an
                    // activity neither the adapter nor resources can be used, so the result is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    String str = new String(responseBody);
                    LogUtil.showLargeLog("通讯录=" + str);
                    homeTableBean = gson.fromJson(str, HomeTableBean.class);
                    // A response without an object keeps the previous list on screen.
                    if(homeTableBean.getObject() == null){
                        return;
                    }
                    mSortList = filledData(homeTableBean.getObject());
                    // 根据a-z进行排序源数据
                    Collections.sort(mSortList, new PinyinComparator());
                    sortadapter = new SortAdapter(getActivity(), mSortList);
                    listview.setAdapter(sortadapter);
                    // The side bar appears only above ten customers: 11 rows build an index, while
                    // 10 rows hide it.
                    if (mSortList.size() > 10) {
                        sideBar.setVisibility(View.VISIBLE);
                        setIndex();
                    } else {
                        sideBar.setVisibility(View.GONE);
                    }
                }

                // Left empty, so a failed request leaves the current list unchanged.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects distinct sort letters in the order they first appear in the list; for example, sort
     * letters A, A, B, # give the index A, B, #. An empty list returns early and keeps the
     * previous index.
     */
    public void setIndex() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mSortList.size(); i++) {
            if (!list.contains(mSortList.get(i).getSortLetters()))
                list.add(mSortList.get(i).getSortLetters());
        }

        if(list.size() < 1){
            return;
        }
        // Replaces the side bar's public index array, and invalidate redraws the bar with the new
        // letters.
        sideBar.index = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            sideBar.index[i] = list.get(i);
        }
        sideBar.invalidate();
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<HomeTableBean.ObjectBean> filledData(List<HomeTableBean.ObjectBean> date) {
        List<HomeTableBean.ObjectBean> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            HomeTableBean.ObjectBean objectBean = date.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getCompanyName());
            // A pinyin starting with "zhongqing..." becomes "chongqing...", so that name files
            // under C instead of Z.
            if(pinyin.contains("zhongqing")){
                pinyin = pinyin.replace("zhongqing","chongqing");
            }
            // Takes the upper-cased first character of the pinyin. Letters A-Z and digits keep it,
            // and any other character is grouped under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母或数字
            if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
                objectBean.setSortLetters(sortString.toUpperCase());
            } else {
                objectBean.setSortLetters("#");
            }

            mSortList.add(objectBean);
        }
        return mSortList;

    }
}
