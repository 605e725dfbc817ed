/*
 * Runs fingerprint recognition through RxFingerPrinter and shows its progress in a
 * FingerPrinterView. On API 23 and above, a Timer fires 500 ms after creation and posts message 1
 * to LoadHandler. The handler clicks the open button in code. That click subscribes an observer
 * which drives the view's state: 3 while scanning, 2 on success, 1 on failure. The view's listener
 * turns those states into toasts and resets a failure back to 0.
 */
package com.renrirex.commerceonline.finger;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.Timer;
import java.util.TimerTask;

import zwh.com.lib.FPerException;
import zwh.com.lib.RxFingerPrinter;

public class FingerPrinterAc extends AppCompatActivity {
    Timer timer;
    TimerTask tast;
    private FingerPrinterView fingerPrinterView;

    RxFingerPrinter rxfingerPrinter;
    Button btn_open;
    LoadHandler mLoadhandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        timer = new Timer();
        // The task reads mLoadhandler only when it runs, so assigning the handler on the next
        // statements is enough because scheduling happens later, in finger().
        tast = new TimerTask() {
            @Override
            public void run() {
                mLoadhandler.sendEmptyMessage(1);
            }
        };
        // Created on the main thread, so handleMessage runs on the UI thread, not on the Timer's
        // background thread.
        mLoadhandler = new LoadHandler();
        setContentView(R.layout.ac_finger);
        fingerPrinterView = (FingerPrinterView) findViewById(R.id.fpv);
        btn_open = (Button) findViewById(R.id.btn_open);

        fingerPrinterView.setOnStateChangedListener(new FingerPrinterView.OnStateChangedListener() {
            @Override
            public void onChange(int state) {
                if (state == 2) {
                    Toast.makeText(FingerPrinterAc.this, "指纹识别成功", Toast.LENGTH_SHORT).show();
                }
                // Resetting to 0 after a failure lets the next onStart move straight to scanning
                // (3) instead of taking the 1-or-2 branch.
                if (state == 1) {
                    Toast.makeText(FingerPrinterAc.this, "指纹识别失败，请重试", Toast.LENGTH_SHORT).show();
                    fingerPrinterView.setState(0);
                }
            }
        });

        rxfingerPrinter = new RxFingerPrinter(this);
        rxfingerPrinter.setLogging(false);

        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisposableObserver mDisposableObserver = new DisposableObserver<Boolean>() {
                    @Override
                    protected void onStart() {
                        // State 3 means a scan is already shown as running, so the state is left
                        // as it is.
                        if (fingerPrinterView.getState() == 3) {
                            return;
                        } else if (fingerPrinterView.getState() == 2
                                || fingerPrinterView.getState() == 1) {
                            // After an earlier result (1 or 2) this path resets to 0, shows the
                            // toast and returns without entering state 3.
                            fingerPrinterView.setState(0);

                            ToastUtil.showShort(FingerPrinterAc.this, "请正确设置您手机的指纹密码");
                            return;
                        }
                        fingerPrinterView.setState(3);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            fingerPrinterView.setState(2);
                        } else {
                            fingerPrinterView.setState(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only FPerException shows a message; other errors are dropped silently.
                        if (e instanceof FPerException) {
                            Toast.makeText(FingerPrinterAc.this, ((FPerException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                };

                rxfingerPrinter.dispose();
                rxfingerPrinter
                        .begin()
                        .subscribe(mDisposableObserver);

                rxfingerPrinter.addDispose(mDisposableObserver);
            }
        });


        finger();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending task so it cannot post to the handler after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void finger() {
        int sdk = Build.VERSION.SDK_INT;
        if(sdk>=23){
            // Below API 23 nothing is scheduled, so the button stays clickable, as
            // setOnClickListener left it, and the scan starts only on a tap.
            timer.schedule(tast,500);//500毫秒后打开指纹
        }
    }

    // Triggers the open button once to start fingerprint recognition automatically
    class LoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // After this automatic click the button is left non-clickable.
                btn_open.setClickable(true);
                btn_open.performClick();
                btn_open.setClickable(false);
            }

        }
    };

}
