/*
 * Lists the devices already bound to the user and offers three actions: replace a listed device,
 * apply for more bindings, or go on to the main screen. The list is requested when the view is
 * created and put into the ListView in the success callback. Choosing a device in the adapter
 * forwards its data to the host activity, which opens the replacement form. When the bind limit is
 * reached, the go-on button is hidden, leaving only replacement or an application.
 */
package com.renrirex.commerceonline.phonebind.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.phonebind.adapter.PhoneBoundAdapter;
import com.renrirex.commerceonline.phonebind.dataMgr.PhoneBindDataMgr;
import com.renrirex.commerceonline.phonebind.entity.PhoneInfo;
import com.renrirex.commerceonline.widget.LoadingDialogFragment;
import com.renrirex.commerceonline.widget.OnAdapterListener;
import com.velnevik.icolleague2.common.MainActivity;

import java.util.List;

public class PhoneBoundFragment extends Fragment {

    private ListView lv_bound;
    private TextView tv_bind_more;
    private Button btn_gesture_login;

    /**
     * Holds the fetched device list; it is assigned only in the load success callback and handed
     * to the adapter in fillUI.
     */
    private List<PhoneInfo> dataList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phonebind_fragment_bound, null);
        // fillUI uses lv_bound, which findViews assigns right after this call starts the request.
        loadData();
        findViews(view);
        setViews();

        return view;
    }

    private void loadData() {
        //加载已绑定设备
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.show(getActivity().getFragmentManager(), "");
        PhoneBindDataMgr.getInstance().getAllUserBingDeviceInfo(new NetCallBack() {
            @Override
            public void onSucess(Object response) {
                dialog.dismiss();
                // The response is cast to a list of PhoneInfo without a type check.
                dataList = (List<PhoneInfo>) response;
                fillUI();
            }

            @Override
            public void onFail(AppErr appErr) {
                dialog.dismiss();
                MyToast.showToast(getActivity(), appErr.getErrMsg());
            }
        });
    }

    /**
     * 加载UI
     */
    public void fillUI() {

        //展示已绑定设备
        PhoneBoundAdapter adapter = new PhoneBoundAdapter(getActivity(), dataList);
        // Adapter events are forwarded with their params. PhoneBindActivity acts only when params
        // is a PhoneInfo, and then opens the replacement form for that device.
        adapter.setOnAdapterListener(new OnAdapterListener() {
            @Override
            public void onAdapterEvent(Object params) {
                if (getActivity() instanceof FragmentEventListener) {
                    ((FragmentEventListener) getActivity()).onFragmentEvent(PhoneBoundFragment.this, params);
                }
            }
        });
        lv_bound.setAdapter(adapter);
    }

    private void findViews(View view) {
        lv_bound = (ListView) view.findViewById(R.id.lv_bound);
        tv_bind_more = (TextView) view.findViewById(R.id.tv_bind_more);
        btn_gesture_login = (Button) view.findViewById(R.id.btn_gesture_login);
    }

    private void setViews() {
        // Underlined, coloured text built from HTML makes the label look like a link.
        Spanned msg = Html.fromHtml("<u><font color='#0168B7'>申请绑定更多</font></u>");
        tv_bind_more.setText(msg);
        tv_bind_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击申请
                final LoadingDialogFragment dialog = new LoadingDialogFragment();
                dialog.show(getFragmentManager(), "");
                PhoneBindDataMgr.getInstance().saveDeviceApply(new NetCallBack() {
                    @Override
                    public void onSucess(Object response) {
                        dialog.dismiss();
                        // The activity check skips the toast if the fragment has been detached by
                        // the time the reply arrives.
                        if (getActivity() != null) {
                            MyToast.showToast(getActivity(), getActivity().getResources().getString(R.string.bind_apply_success));
                        }
                    }

                    @Override
                    public void onFail(AppErr appErr) {
                        dialog.dismiss();
                        MyToast.showToast(getActivity(), appErr.getErrMsg());
                    }
                });

            }
        });
        btn_gesture_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //系统首页
                ExitApplication.isOpenVerify = true;
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // At the bind limit only replacement or applying for more remain, so the button that skips
        // to the main screen is hidden.
        if (Utils.getIsBindLimit(getActivity())) {
            //超出上线提示并且隐藏手势登录
            MyToast.showToast(getActivity(), "您的设备绑定已达上限，请先替绑或者申请绑定更多");
            btn_gesture_login.setVisibility(View.GONE);
        }
    }
}
