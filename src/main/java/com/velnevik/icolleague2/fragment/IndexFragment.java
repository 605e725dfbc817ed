package com.velnevik.icolleague2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.bean.HomeScrollBean;
import com.renrirex.commerceonline.bean.NewCountBean;
import com.renrirex.commerceonline.bttx.act.ExportPreparationAct;
import com.renrirex.commerceonline.bttx.dataMgr.ExportPreparationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.act.BusinessIndexChangeAc;
import com.renrirex.commerceonline.businessconfirmation.act.BusinessProcessAc;
import com.renrirex.commerceonline.com.AnimatorUtils;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.AppUrlManager;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.more.activity.MoreInfoAct;
import com.renrirex.commerceonline.navigation.adapter.HomeNewGridAdapter;
import com.renrirex.commerceonline.navigation.entity.HomeGridBean;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.net.url.HttpUrl;
import com.renrirex.commerceonline.query.CommonQueryAct;
import com.renrirex.commerceonline.signIn.act.SignInActivity;
import com.renrirex.commerceonline.splash.GuideActivity;
import com.renrirex.commerceonline.supplychain.act.SupplyChainWarningAct;
import com.renrirex.commerceonline.table.TableAc;
import com.renrirex.commerceonline.tuijian.act.HomeSActivity;
import com.renrirex.commerceonline.tuijian.dataMgr.RecommendDataMgr;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.MarqueeView;
import com.renrirex.commerceonline.widget.banner.BannerViewPager;
import com.renrirex.commerceonline.ywsp.BusinessIndexAct;
import com.tencent.smtt.sdk.WebView;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Home tab of the main screen: user header, the business buttons with their to-do badges, the
 * function grid and the sign-in hint. The to-do counts (countBean) are read by the business
 * adapters.
 */
public class IndexFragment extends Fragment {

    /** The home tab shown now (the business adapters read its counts). */
    public static IndexFragment index;
    /** To-do counts of the business functions (red points). */
    public static NewCountBean countBean = new NewCountBean();

    private static final String MAX_TEXT = "99+";

    LinearLayout ll_signin_hint;
    ImageView iv_signin;
    TextView tv_ywqr_count;
    TextView tv_bttx_count;
    TextView tv_gylyj_count;
    GridView gv_shouye;
    TextView tv_secret_count;
    LinearLayout ll_hori_view;
    LinearLayout ll_hori_view_boc;
    ScrollView sv_main;
    BannerViewPager cycleViewPager;
    ViewPager vp_body;
    LinearLayout dot_horizontal;
    ViewPager vp_body_boc;
    LinearLayout dot_horizontal_boc;
    ImageView iv_boc_guide;
    LinearLayout ll_xiaomisu;
    WebView bsi_webview;
    TextView tv_show_right;
    FrameLayout fl_home_mian;
    TextView tv_approval_number;
    MarqueeView marqueeView1;
    RelativeLayout rl;
    TextView title_tv1;
    TextView tv1;

    private View root;
    private Unbinder unbinder;
    private Context context;
    private final List<HomeGridBean> homeList = new ArrayList<HomeGridBean>();
    /** 汽车板中用户有权限的模块（模块权限），打开汽车板时带上 */
    private final ArrayList<HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean> qcbAuthList =
            new ArrayList<HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_index, container, false);
        context = getActivity();
        index = this;
        unbinder = ButterKnife.bind(this, root);
        setUserInfo();
        setHomeList();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        obtainCounts();
        obtainCaredCustomerList();
        obtainModelPermission();
        new RecommendDataMgr().getUserType(context, new NetCallBack() {
            @Override
            public void onSucess(Object result) {
            }

            @Override
            public void onFail(AppErr err) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cycleViewPager != null) {
            cycleViewPager.stopTurning();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (index == this) {
            index = null;
        }
    }

    private void setUserInfo() {
        TextView username = (TextView) root.findViewById(R.id.tv_username);
        username.setText(Utils.getUserName(context));
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        ((TextView) root.findViewById(R.id.tv_company)).setText(sp.getString("company", ""));
        String position = sp.getString("position", "");
        ((TextView) root.findViewById(R.id.tv_position)).setText(TextUtils.isEmpty(position) ? "" : "(" + position + ")");
        if ("1".equals(Utils.getIsNeedSign()) && !Utils.isSignIn(context)) {
            ll_signin_hint.setVisibility(View.VISIBLE);
            iv_signin.setVisibility(View.VISIBLE);
        } else {
            ll_signin_hint.setVisibility(View.GONE);
            iv_signin.setVisibility(View.GONE);
        }
    }

    /** 首页网格 */
    private void setHomeList() {
        homeList.clear();
        homeList.add(new HomeGridBean("通讯录", R.drawable.sy_txl, new Intent(context, ContactsAct.class)));
        homeList.add(new HomeGridBean("签到", R.drawable.sy_qd, new Intent(context, SignInActivity.class)));
        homeList.add(new HomeGridBean("查合同", R.drawable.sy_htcx, new Intent(context, CommonQueryAct.class)));
        homeList.add(new HomeGridBean("扫一扫", R.drawable.scan_icon, new Intent(context, CaptureActivity.class)));
        homeList.add(new HomeGridBean("新功能", R.drawable.sy_xgn,
                new Intent(context, GuideActivity.class).putExtra("comefrom", "newfunction")));
        HomeNewGridAdapter adapter = new HomeNewGridAdapter(context);
        adapter.setList(homeList);
        gv_shouye.setAdapter(adapter);
        gv_shouye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = homeList.get(position).getIntent();
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /** 首页小红点：业务待办数 */
    private void obtainCounts() {
        NetEngine.getInstance().doGetRequest(HttpUrl.redPointTipMunbers(), new NetCallBack() {
            @Override
            public void onSucess(Object result) {
                try {
                    NewCountBean bean = new Gson().fromJson(String.valueOf(result), NewCountBean.class);
                    if (bean != null) {
                        countBean = bean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tv_ywqr_count == null) {
                    return;
                }
                showCount(tv_ywqr_count, countBean.getJSXYCount());
                showCount(tv_approval_number, countBean.getALLCount());
            }

            @Override
            public void onFail(AppErr err) {
            }
        });
    }

    /** 关注客户中的境外客户：备妥提醒列出的客户 */
    private void obtainCaredCustomerList() {
        NetEngineAgent.getInstance().getCustomerFollow(Utils.getUserId(context), "finallyCustomer", new NetCallBack() {
            @Override
            public void onSucess(Object result) {
                String userNumStr = "";
                String customerNameStr = "";
                for (HomePageItem item : (List<HomePageItem>) result) {
                    if (!"CHN-中国".equals(item.getCountryNameAbbr())) {
                        userNumStr += item.getUserNum() + ",";
                        customerNameStr += ("".equals(item.getChineseUsnmAbbr())
                                ? item.getEnglishUsnmAbbr() : item.getChineseUsnmAbbr()) + ",";
                    }
                }
                ExportPreparationDataMgr.userNum = userNumStr;
                ExportPreparationDataMgr.customerName = customerNameStr;
            }

            @Override
            public void onFail(AppErr err) {
            }
        });
    }

    /** 模块权限（如老首页）：产品价格的权限，汽车板的模块 */
    private void obtainModelPermission() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json", "{'workNumber':'" + Utils.getUserId(context)
                + "','systemType':'GTX'," + "'segNo':'" + Utils.getSeg_no() + "'}"));
        Utils.saveModeCJG(context, "");
        NetEngine.getInstance().doPostRequest(AppUrlManager.MODEL_PERMISION, params, new NetCallBack() {
            @Override
            public void onSucess(Object result) {
                qcbAuthList.clear();
                try {
                    JSONArray menus = ((JSONObject) result).getJSONArray("data").getJSONObject(0).getJSONArray("data");
                    for (int i = 0; i < menus.length(); i++) {
                        String code = menus.getJSONObject(i).optString("menuCode").toUpperCase();
                        if ("CJG".equals(code)) {
                            Utils.saveModeCJG(context, Utils.getUserId(context));
                        } else if (Arrays.asList("QCBYX", "YHYB", "ZHGYL", "JSFW").contains(code)) {
                            HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean module = new HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean();
                            module.setCode(code);
                            module.setName(menus.getJSONObject(i).optString("menuName"));
                            qcbAuthList.add(module);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr err) {
            }
        });
    }

    private void showCount(TextView tv, int count) {
        if (tv == null) {
            return;
        }
        if (count <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(count > 99 ? MAX_TEXT : String.valueOf(count));
        }
    }

    public void closeGuide() {
        iv_boc_guide.setVisibility(View.GONE);
    }

    /** 首页功能调整 */
    public void indexChange(View v) {
        Intent intent = new Intent(context, BusinessIndexChangeAc.class);
        intent.putExtra("list", PreferencesUtil.getStringPreferences(context, "indexList"));
        startActivity(intent);
    }

    /** 右侧菜单 */
    public void side(View v) {
        if (getActivity() instanceof BaseMainFragmentActivity) {
            ((BaseMainFragmentActivity) getActivity()).showRightMenu();
        }
    }

    /** 左侧个人菜单 */
    public void photo(View v) {
        if (getActivity() instanceof BaseMainFragmentActivity) {
            ((BaseMainFragmentActivity) getActivity()).showLeftMenu();
        }
    }

    /** 业务审批 */
    public void btn_jgsp(View v) {
        startActivity(new Intent(context, BusinessIndexAct.class));
    }

    /** 业务确认 */
    public void btn_ywqr(View v) {
        startActivity(new Intent(context, BusinessProcessAc.class));
    }

    /** 出口补贴 */
    public void btn_ckbt(View v) {
        startActivity(new Intent(context, ExportPreparationAct.class));
    }

    /** 供应链预警 */
    public void btn_gylyj(View v) {
        startActivity(new Intent(context, SupplyChainWarningAct.class));
    }

    /** 汽车板 */
    public void btn_qcb(View v) {
        Intent intent = new Intent(context, TableAc.class);
        if (!qcbAuthList.isEmpty()) {
            intent.putExtra("object", qcbAuthList);
        }
        startActivity(intent);
    }

    /** 更多 */
    public void btn_gd(View v) {
        startActivity(new Intent(context, MoreInfoAct.class));
    }

    /** 关闭签到提示 */
    public void btn_close(View v) {
        AnimatorUtils.scaleSmallAnimation(context, iv_signin);
        AnimatorUtils.scaleSmallAnimation(context, ll_signin_hint);
        Utils.saveSignDate(context);
    }

    /** 去签到 */
    public void btn_signin(View v) {
        Utils.saveSignDate(context);
        startActivity(new Intent(context, SignInActivity.class));
        AnimatorUtils.scaleSmallAnimation(context, iv_signin);
        AnimatorUtils.scaleSmallAnimation(context, ll_signin_hint);
    }

    /** 个人中心 */
    public void iv_user_photo(View v) {
        startActivity(new Intent(context, HomeSActivity.class));
    }

    /** 物流查询 */
    public void check(View v) {
        openWeb(ConstantData.check_logistics_list + "?token=" + Utils.getToken()
                + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX");
    }

    /** 积分商城 */
    public void shopping(View v) {
        openWeb(HttpUrl.homeShopping + "?token=" + Utils.getLoginToken()
                + "&workNumber=" + Utils.getUserId(context));
    }

    private void openWeb(String url) {
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTop", true);
        startActivity(intent);
    }
}
