/*
 * Reuses the personal-info layout, with its greeting, cared-customer row and exit button, under
 * the "智慧圈" title. findView also launches MXChatActivity, so reaching this page opens the chat
 * screen without a tap. setViews relies on the fields that findView assigns, and visits are
 * reported to StatService under "智慧圈".
 */
package com.renrirex.commerceonline.navigation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.welbefen.kit.ui.chat.MXChatActivity;

/**
 * 智慧圈
 */

public class WisdomCircleFragment extends BaseFragment{
    private RelativeLayout rl_mycaredcustomer;
    private TextView tv_username;
    private Button btn_exitLogin;

    @Override
    protected int getLayoutId() {
        // This is the same layout as the personal-info page, so every view id looked up in
        // findView resolves here too.
        return R.layout.fragment_myinfo;
    }

    @Override
    protected String getNaviBarTitle() {
        return "智慧圈";
    }

    @Override
    protected void findView(View view) {
        rl_mycaredcustomer = (RelativeLayout) view.findViewById(R.id.rl_mycaredcustomer);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        btn_exitLogin = (Button) view.findViewById(R.id.btn_exitLogin);
        // The chat activity is started as a side effect of the view lookup, so it opens each time
        // findView runs rather than on any click.
        Intent intent=new Intent(getActivity(),MXChatActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setViews() {

        // A missing nickName gives an empty name, so the greeting reads "
        // ,您好".
        SharedPreferences sf = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String username = sf.getString("nickName", "");
        tv_username.setText(username + " ,您好");
        rl_mycaredcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MycaredCustomerAct2.class);
                startActivity(intent);
            }
        });
        btn_exitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit only finishes the host activity, as on the personal-info page.
                getActivity().finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void saveLog() {
        // Logs a view of this page through the inherited dbHelper, with an empty third value.
        dbHelper.insertOperation("智慧圈", "查看智慧圈", "");
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView leftBtn) {

    }

    @Override
    public void setRightButton(TextView rightBtn) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd, so that StatService can pair the two
        // calls.
        StatService.onPageStart(getActivity(), "智慧圈");
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "智慧圈");
    }

}
