/*
 * Shows the user's account and device details with an SMS code field, and sends either a first
 * bind or a replacement bind for this device. A code request starts a 60-second countdown: a Timer
 * thread decrements startSecond each second and posts to a main-thread Handler that updates the
 * resend button. A broadcast receiver, registered for the fragment's lifetime, watches incoming
 * SMS and copies a matching code into the input field. On success the result goes to the host
 * activity through FragmentEventListener: the one-argument event after a bind, and the
 * two-argument event with null data after a replacement.
 */
package com.renrirex.commerceonline.phonebind.view;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.phonebind.dataMgr.PhoneBindDataMgr;
import com.renrirex.commerceonline.phonebind.entity.PhoneInfo;
import com.renrirex.commerceonline.widget.LoadingDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneBindingFragment extends Fragment implements View.OnClickListener {

    private TextView tv_userid;
    private TextView tv_name;
    private TextView tv_phone_name;
    private TextView tv_phone_number;
    private EditText et_identify_code;
    private ImageView iv_cross;
    private Button btn_identify_code_obtain;
    private TextView tv_phone_system;

    private Button btn_bind;
    private String phoneNumber;
    private String verificationCode;
    private long lastTime = 0;// 上次获取验证码的时间


    /**
     * Countdown value shown on the resend button; the Timer thread writes it and the Handler reads
     * it on the main thread.
     */
    private int startSecond = 60;

    /**
     * Device to be replaced. PhoneBindActivity sets it before showing this fragment in replace
     * mode, and doBindReplace passes it to replaceUserDeviceInfo.
     */
    public static PhoneInfo phoneInfo;
    /**
     * True only when the arguments carry isReplace set to true, which PhoneBindActivity does when
     * starting a replacement.
     */
    private boolean isReplace;
    SMSReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smsReceiver = new SMSReceiver();
        IntentFilter filter = new IntentFilter();
        // The high priority asks the system to deliver SMS_RECEIVED here ahead of lower-priority
        // receivers.
        filter.setPriority(10000);
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        //注册广播
        getActivity().registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate. The timer is then cancelled and
        // pending Handler messages are dropped, so no countdown tick touches the views after the
        // fragment is gone.
        getActivity().unregisterReceiver(smsReceiver);
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);

    }

    private FragmentEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isReplace must be read before setViews, which uses it to choose the bind button label.
        if (getArguments() != null) {
            isReplace = getArguments().getBoolean("isReplace");
        }
        View view = inflater.inflate(R.layout.phonebind_fragment_binding, null);
        findViews(view);
        setViews();
        return view;
    }


    public void findViews(View view) {
        tv_userid = (TextView) view.findViewById(R.id.tv_userid);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone_name = (TextView) view.findViewById(R.id.tv_phone_name);
        tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        et_identify_code = (EditText) view.findViewById(R.id.et_identify_code);
        iv_cross = (ImageView) view.findViewById(R.id.iv_cross);
        btn_identify_code_obtain = (Button) view.findViewById(R.id.btn_identify_code_obtain);
        tv_phone_system = (TextView) view.findViewById(R.id.tv_phone_system);
        btn_bind = (Button) view.findViewById(R.id.btn_bind);
    }

    public void setViews() {
        String userid = Utils.getUserId(getActivity());
        String name = Utils.getUserName(getActivity());
        String phoneName = Build.MODEL;
        String phoneSystem = Build.VERSION.RELEASE;
        tv_userid.setText(userid);
        tv_name.setText(name);
        tv_phone_name.setText(phoneName);
        tv_phone_system.setText("Android " + phoneSystem);
        phoneNumber = Utils.getUserMobile(getActivity());
        String numberStr = "";
        if (!"".equals(phoneNumber)) {
            // Masks the middle digits: an eleven-digit number 12345678901 becomes 123****8901. An
            // empty number leaves the field blank.
            numberStr = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        tv_phone_number.setText(numberStr);

        if (isReplace) {
            btn_bind.setText(getActivity().getResources().getString(R.string.bind_replace));
        }

        btn_bind.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
        btn_identify_code_obtain.setOnClickListener(this);
        btn_bind.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cross) {
            et_identify_code.setText("");
        } else if (id == R.id.btn_bind) {
            //绑定按钮
            final LoadingDialogFragment dialog = new LoadingDialogFragment();
            // The loading dialog is already shown before the empty-code check, so the empty branch
            // has to dismiss it itself.
            dialog.show(getActivity().getFragmentManager(), "");
            if(et_identify_code.getText().toString()==null||et_identify_code.getText().toString().equals("")){
                dialog.dismiss();
                MyToast.showToast(getContext(), "验证码不能为空");
                return;
            }
            // Replace mode sends the static phoneInfo together with the code; otherwise a plain
            // bind is sent.
            if (isReplace) {
                doBindReplace(dialog, et_identify_code.getText().toString());
            } else {
                doBind(dialog, et_identify_code.getText().toString());
            }
        } else if (id == R.id.btn_identify_code_obtain) {
            //获取验证码
            final LoadingDialogFragment dialog = new LoadingDialogFragment();
            dialog.show(getActivity().getFragmentManager(), "");
            PhoneBindDataMgr.getInstance().sendVerificationCode(new NetCallBack() {
                @Override
                public void onSucess(Object response) {
                    dialog.dismiss();
                    // The response is taken as a String. The button stays disabled until the
                    // countdown reaches zero.
                    verificationCode = (String) response;
                    //记录最后获取验证码的时间
                    lastTime = System.currentTimeMillis();
                    //timer开启
                    btn_identify_code_obtain.setEnabled(false);
                    // Resetting to 60 before each start makes every new request count down from
                    // the full value.
                    startSecond = 60;
                    startTimer();
                }

                @Override
                public void onFail(AppErr appErr) {
                    dialog.dismiss();
                    MyToast.showToast(getActivity(), appErr.getErrMsg());
                }

            }, phoneNumber);
        }
    }


    /**
     * 绑定
     */
    public void doBind(final LoadingDialogFragment dialog, String identifyCode) {
        //验证验证码，绑定
        PhoneBindDataMgr.getInstance().bingUserDeviceInfo(new NetCallBack() {
            @Override
            public void onSucess(Object response) {
                dialog.dismiss();
                MyToast.showToast(getActivity(), "绑定成功");
                if (getActivity() instanceof FragmentEventListener) {//绑定请求成功
                    ((FragmentEventListener) getActivity()).onFragmentEvent(PhoneBindingFragment.this);
                }
            }

            @Override
            public void onFail(AppErr appErr) {
                dialog.dismiss();
                MyToast.showToast(getActivity(), appErr.getErrMsg());
            }
        }, identifyCode);
    }

    /**
     * 替绑
     */
    public void doBindReplace(final LoadingDialogFragment dialog, String identifyCode) {
        PhoneBindDataMgr.getInstance().replaceUserDeviceInfo(new NetCallBack() {
            @Override
            public void onSucess(Object data) {
                dialog.dismiss();
                MyToast.showToast(getActivity(), (String) data);
                if (getActivity() instanceof FragmentEventListener) {//替绑请求成功
                    ((FragmentEventListener) getActivity()).onFragmentEvent(PhoneBindingFragment.this, null);
                }
            }

            @Override
            public void onFail(AppErr appErr) {
                dialog.dismiss();
                MyToast.showToast(getActivity(), appErr.getErrMsg());
            }
        }, phoneInfo, identifyCode);
    }

    Timer timer;

    /**
     * The first tick comes after one second and then one every second, so starting from 60 the
     * button first reads 59 and the 60th tick brings it to 0.
     */
    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startSecond--;
                // A TimerTask runs on a background thread, so the button update is handed to the
                // Handler instead of being done here.
                handler.sendEmptyMessage(0);

            }
        }, 1000, 1000);
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main thread, where the button may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btn_identify_code_obtain.setText(startSecond + "秒后重发");
            // At zero the timer stops and the button is enabled again. The button gets its
            // original label back, replacing the 0-second text set just above.
            if (startSecond <= 0) {
                timer.cancel();
                btn_identify_code_obtain.setEnabled(true);
                btn_identify_code_obtain.setText(ExitApplication.context.getResources().getString(R.string.bind_identify_code_obtain));
            }
        }
    };

    /**
     * 接收短信广播
     */

    private class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            // Broadcasts without PDUs are ignored.
            if (null == pdus || 0 == pdus.length) {
                return;
            }
            SmsMessage[] messages = new SmsMessage[pdus.length];
            // A long SMS can arrive as several PDUs; each part is parsed and checked on its own.
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                Log.i("sms", messages[i].getOriginatingAddress());
                String smsbody = messages[i].getMessageBody();
                if (smsbody != null) {
                    // Only messages containing the device-binding code text are parsed; all others
                    // are skipped.
                    if (smsbody.contains("设备绑定验证码为")) {

                        // The marker is ten characters long, counting its two spaces, colon and
                        // trailing space, so codeStart lands right after it. The code then runs up
                        // to the next comma: text after the marker reading 123456, yields 123456.
                        int markerIndex = smsbody.indexOf("绑定验证码为  : ");
                        if (markerIndex < 0) {
                            continue;
                        }
                        int codeStart = markerIndex + 10;
                        int codeEnd = smsbody.indexOf(",", codeStart);
                        // Without a closing comma the code cannot be bounded, so this PDU is
                        // skipped.
                        if (codeEnd < 0) {
                            continue;
                        }
                        verificationCode = smsbody.substring(codeStart, codeEnd);
                        if (verificationCode != null) {
                            et_identify_code.setText(verificationCode);
                        }

                    }
                }
            }
        }
    }
}
