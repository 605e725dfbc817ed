/*
 * Unlocks the app for a returning user with a drawn gesture pattern or, on Android M and later
 * when a fingerprint preference is set and the device checks pass, with a fingerprint. Both
 * success paths call getToken_ygb. It asks GesturePwdDataMgr for a login token, then fetches user
 * info, then requests a refreshed token whose reply arrives in done(). A non-empty refreshed token
 * is stored and the screen finishes; an empty one wipes the saved login and opens the login
 * screen. Five counted wrong patterns lock the pattern view for a 30-second countdown, and the
 * loading dialog kept in `dialog` is dismissed by the failure callbacks.
 */
package com.renrirex.commerceonline.gesturepwd.act;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppActions;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.finger.FingerPrinterView;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDataMgr;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternView;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.login.dataMgr.LoginParse;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.RoundImageDrawable;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.util.VibratorUtil;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.observers.DisposableObserver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import zwh.com.lib.FPerException;
import zwh.com.lib.RxFingerPrinter;

/**
 * Description: 手势登錄页面
 */
public class UnlockGesturePasswordActivity extends ComBaseActivity implements View.OnClickListener ,GesturePwdDataMgr.DataMgrMessageListener,MyUiCallBack, HttpCallback {

    private TextView mHeadTextView;
    private LockPatternView mLockPatternView;
    private Animation mShakeAnim;
    private TextView gesturepwd_unlock_forget;
    private TextView tv_other_login;


    private LoadingDialog dialog;

    private GesturePwdDataMgr dataMgr;

    private ImageView gesturepwd_unlock_face;
    private FingerprintManager manager;
    private KeyguardManager mKeyManager;

    /**
     * Sends the refresh-token request in getNewToken; the reply comes back through done() tagged
     * with the newToken request code.
     */
    ZhqService zhqService = new ZhqService();
    /**
     * Request code for the refresh-token call; done() ignores replies carrying any other code.
     */
    private final int newToken =1;
    public static boolean SELFDESTROY =false;
    /**
     * Public static and set true in onCreate, false in onDestroy, so other classes can tell
     * whether this unlock screen currently exists.
     */
    public static boolean IS_SHOW =false;

    Gson gson = new Gson();
    /**
     * Container for the fingerprint UI; it is shown or hidden as the opposite of mLockPatternView
     * so only one unlock method is visible at a time.
     */
    LinearLayout ll_finger;
    /**
     * Created in initFingerPrint; each btn_open click disposes the previous scan before starting a
     * new one.
     */
    RxFingerPrinter rxfingerPrinter;
    private FingerPrinterView fingerPrinterView;
    Button btn_open;
    Button btn_sound;
    CardView cv;
    /*
    指纹识别实现
    */
    Timer timer = new Timer();
    /**
     * One-shot task that finger() schedules 500 ms after fingerprint setup. It runs on the Timer's
     * background thread, so it only posts message 1 to mLoadhandler instead of touching views.
     */
    TimerTask tast = new TimerTask() {
        @Override
        public void run() {
            mLoadhandler.sendEmptyMessage(1);
        }
    };
    /**
     * Constructed along with the activity on the main thread, so handleMessage runs on the UI
     * thread where btn_open may be clicked.
     */
    LoadHandler mLoadhandler = new LoadHandler();
    class LoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // Clickability is switched on only for the duration of performClick and set back
                // to false, which starts the scan programmatically while leaving the button
                // non-clickable afterwards.
                btn_open.setClickable(true);
                btn_open.performClick();
                btn_open.setClickable(false);
            }

        }
    }
    /**
     * Set to this activity in onCreate.
     */
    public UnlockGesturePasswordActivity index;
    /**
     * These ComBaseActivity hooks are left empty; all view setup for this screen happens directly
     * in onCreate.
     */
    @Override
    protected void setViews() {

    }

    @Override
    public String getWinTitle() {

        return null;
    }

    @Override
    protected boolean setWindowOrientation() {

        return false;
    }

    @Override
    protected void saveLog() {
        // Records a gesture-login entry through dbHelper, with an empty detail field.
        dbHelper.insertOperation("登录", "手势密码登录", "");
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setViewsShow() {

    }



    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected int getLayoutId() {
        // The same layout that onCreate passes to setContentView.
        return R.layout.gesturepwd_unlock;
    }

    /**
     * Counts wrong patterns of four or more cells. Only the lockout countdown's onFinish resets it
     * to zero.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    /**
     * Created by attemptLockout and cancelled in onDestroy so that no ticks update views after the
     * screen is gone.
     */
    private CountDownTimer mCountdownTimer = null;

    /**
     * Posts attemptLockout 2 s after the fifth counted failure.
     */
    private Handler mHandler = new Handler();

    private Toast mToast;

    /**
     * Reuses one centered Toast, so quick successive messages replace its text instead of queueing
     * separate toasts.
     */
    private void showToast(CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }

        mToast.show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.gesturepwd_unlock);
        // Keeps a reference to this instance in the public index field.
        index = this;
        ButterKnife.bind(this);
        //得到界面上手势控件的引用
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        // Pattern events go to mChooseNewLockPatternListener, which checks the drawn pattern and
        // counts failures.
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        //得到界面上提示头文本框的引用
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);

        tv_other_login = (TextView) findViewById(R.id.tv_other_login);
        gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);

        //加载一个动画，错误后左右晃动时使用
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.gesturepwd_shake_x);

        // Both text views route to onClick, which switches on the view id.
        gesturepwd_unlock_forget.setOnClickListener(this);
        tv_other_login.setOnClickListener(this);
        //提示头显示当前用户工号
        mHeadTextView.setText(Utils.getUserId(context));

        //初始化数据库操作类
        dbHelper = DataBaseFactory.getInstance(this);


        // Marked before the fingerprint branch, so IS_SHOW is true regardless of which unlock mode
        // is shown.
        IS_SHOW = true;
        // Fingerprint APIs need API 23. Below that the pattern view is the only unlock method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = context.getSystemService(FingerprintManager.class);
            mKeyManager = (KeyguardManager)context.getSystemService(KEYGUARD_SERVICE);
            // Fingerprint mode is tried only when the FingerPrint preference is non-null and
            // non-empty. The dialogs in confirmFinger and both logout paths in onClick reset it to
            // an empty string.
            String fingerPrint = PreferencesUtil.getStringPreferences(context,"FingerPrint");
            if (fingerPrint != null&&!fingerPrint.equals("")){
                // When confirmFinger fails, this branch shows the pattern view, and the dialog's
                // button applies the same pattern layout again.
                if (confirmFinger()){
                    initFingerPrint();
                    mLockPatternView.setVisibility(View.GONE);
                    ll_finger.setVisibility(View.VISIBLE);
                    // The label is changed so that tapping this same view in onClick switches back
                    // to the pattern view instead of starting the forget-password flow; onClick
                    // decides by comparing the label text.
                    gesturepwd_unlock_forget.setText("使用手势密码");
                }else {
                    mLockPatternView.setVisibility(View.VISIBLE);
                    ll_finger.setVisibility(View.GONE);
                    gesturepwd_unlock_forget.setText("忘记手势密码");
                }
            }else {
                mLockPatternView.setVisibility(View.VISIBLE);
                ll_finger.setVisibility(View.GONE);
                gesturepwd_unlock_forget.setText("忘记手势密码");
            }
        }else {
            mLockPatternView.setVisibility(View.VISIBLE);
            ll_finger.setVisibility(View.GONE);
            gesturepwd_unlock_forget.setText("忘记手势密码");
        }

    }
    @TargetApi(Build.VERSION_CODES.M)
    private boolean confirmFinger(){
        if (ActivityCompat.checkSelfPermission(context, permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(context).setTitle("智慧圈").setIcon(R.drawable.icon_zhq).setMessage("系统版本过低，无法支持指纹解锁").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mLockPatternView.setVisibility(View.VISIBLE);
                    ll_finger.setVisibility(View.GONE);
                    gesturepwd_unlock_forget.setText("忘记手势密码");
                    PreferencesUtil.setPreferences(context,"FingerPrint","");
                }
            }).setCancelable(false).show();
            return false;
        }
        if (!manager.isHardwareDetected()){
            new AlertDialog.Builder(context).setTitle("智慧圈").setIcon(R.drawable.icon_zhq).setMessage("万分抱歉，您的手机没有指纹识别").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mLockPatternView.setVisibility(View.VISIBLE);
                    ll_finger.setVisibility(View.GONE);
                    gesturepwd_unlock_forget.setText("忘记手势密码");
                    PreferencesUtil.setPreferences(context,"FingerPrint","");
                }
            }).setCancelable(false).show();
            return false;
        }
        if (!mKeyManager.isKeyguardSecure()){
            new AlertDialog.Builder(context).setTitle("智慧圈").setIcon(R.drawable.icon_zhq).setMessage("万分抱歉，您的手机没有开启锁屏密码").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mLockPatternView.setVisibility(View.VISIBLE);
                    ll_finger.setVisibility(View.GONE);
                    gesturepwd_unlock_forget.setText("忘记手势密码");
                    PreferencesUtil.setPreferences(context,"FingerPrint","");
                }
            }).setCancelable(false).show();
            return false;
        }
        if (!manager.hasEnrolledFingerprints()){
            new AlertDialog.Builder(context).setTitle("智慧圈").setIcon(R.drawable.icon_zhq).setMessage("万分抱歉，您的手机没有录入指纹").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mLockPatternView.setVisibility(View.VISIBLE);
                    ll_finger.setVisibility(View.GONE);
                    gesturepwd_unlock_forget.setText("忘记手势密码");
                    PreferencesUtil.setPreferences(context,"FingerPrint","");
                }
            }).setCancelable(false).show();
            return false;
        }

        return true;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initFingerPrint() {
        fingerPrinterView = (FingerPrinterView) findViewById(R.id.fpv);
        btn_open = (Button) findViewById(R.id.btn_open);

        fingerPrinterView.setOnStateChangedListener(new FingerPrinterView.OnStateChangedListener() {
            @Override
            public void onChange(int state) {
                // A match vibrates for one second and starts the same token request that a correct
                // pattern triggers.
                if (state == 2) {
                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    getToken_ygb();
                }
                // A mismatch shows a retry toast and resets the view to state 0, so the next click
                // starts a fresh scan.
                if (state == 1) {

                    Toast.makeText(context, "指纹识别失败，请重试", Toast.LENGTH_SHORT).show();
                    fingerPrinterView.setState(0);
                }
            }
        });
        rxfingerPrinter = new RxFingerPrinter(this);
        rxfingerPrinter.setLogging(false);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisposableObserver<Boolean> disposableObserver = new DisposableObserver<Boolean>() {
                    @Override
                    protected void onStart() {
                        // A scan already in progress (state 3) is left alone. From idle the view
                        // moves to 3, and after a previous result (1 or 2) it resets to 0.
                        if (fingerPrinterView.getState() == 3) return;
                        if (fingerPrinterView.getState() != 2
                                && fingerPrinterView.getState() != 1) {
                            fingerPrinterView.setState(3);
                        } else {
                            fingerPrinterView.setState(0);
                        }
                    }
                    @Override
                    public void onNext(Boolean pass) {
                        if (pass) {
                            fingerPrinterView.setState(2);
                        } else {
                            fingerPrinterView.setState(1);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Only FPerException errors show a message; any other error is dropped
                        // silently.
                        if (e instanceof FPerException) {
                            Toast.makeText(context, ((FPerException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                };
                rxfingerPrinter.dispose();//  每次开始指纹识别之前，首先取消上一次的注册。
                rxfingerPrinter.begin().subscribe(disposableObserver);
                // Registering the observer lets the dispose() call at the start of the next click
                // cancel this scan.
                rxfingerPrinter.addDispose(disposableObserver);
            }
        });
        finger();
    }



    /**
     * tast is a single TimerTask instance, and java.util.Timer throws IllegalStateException when
     * the same task is scheduled twice, so this may run only once per activity instance.
     * timer.cancel in onDestroy drops the task if it is still pending.
     */
    private void finger() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //稍等片刻调用指纹识别
            timer.schedule(tast,500);
        }
    }
    @Override
    protected void onResume() {
        // With no saved pattern the user is sent to GuideGesturePasswordActivity and this screen
        // finishes.
        super.onResume();
        StatService.onPageStart(this, "手势密码_手势密码解锁");
        if (!ExitApplication.getInstance(this).getLockPatternUtils().savedPatternExists()) {
            Intent intent = new Intent(this,
                    GuideGesturePasswordActivity.class);
            this.startActivity(intent);
            this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // The avatar URL is built from the server scheme, IM host, HTTP port and cached user id.
        // The timestamp parameter changes on every resume, so the image loader sees a new URL each
        // time and does not reuse a cached image.
        String imgUrl = ServerConfig.getInstance().netType+"://"+ConfigUtil.getInst().getImHost()+":"+ServerConfig.getInstance().httpPort+"/icolleague-web/file/headpic/"+CacheUtil.getInstance().getUserId()+"?req=usr&timestamp="+System.currentTimeMillis();
        ImageLoader.getInstance().displayImage(imgUrl, gesturepwd_unlock_face, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap replaces the plain image with a RoundImageDrawable; the view
                // looked up by id here is the same one as gesturepwd_unlock_face.
                ImageView imageView = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
                imageView.setImageDrawable(new RoundImageDrawable(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the lockout countdown and the pending auto-scan task so neither touches views
        // after the activity is destroyed.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
        timer.cancel();
        IS_SHOW = false;
        Intent intent2 = new Intent();

        // Sent on every destroy, whether or not unlocking succeeded, together with IS_SHOW being
        // reset.
        intent2.setAction(AppActions.ACTION_UNLOCK_CLOSE);

        sendBroadcast(intent2);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back exits the whole app, ending with System.exit(0) to kill the process, so there is no
        // way to return to earlier screens without unlocking.
        ExitApplication.getInstance(this).exit();
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        System.exit(0);
    }

    /**
     * Posted with a 2 s delay so a wrong pattern stays visible briefly before being cleared.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // A new drag cancels any pending clear so it cannot wipe the pattern now being drawn.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // Compares the drawn cells with the pattern saved through the app-wide
            // LockPatternUtils.
            if (ExitApplication.getInstance(UnlockGesturePasswordActivity.this).getLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

                //如果手势正确，判断当前网络是否可用，如果不可用toast提示，如果可用请求登陆接口，获取simToken
                if(!BaseTools.checkNetWork(context)){
                    MyToast.showToast(context,"当前网络不可用,请稍后再试");
                    mLockPatternView.clearPattern();
                    return;
                }
                /*
                连接上sso
                 */
                GetSsoRequst sr = new GetSsoRequst();
                // An SSO request goes out before the token request, and no callback is given for
                // it.
                NetWork.getInstance().sendSSORequest(sr,null);

                getToken_ygb();

            } else {

                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than four cells only show a length toast and do not count as
                // attempts. Example: the first counted failure gives retry 4, and the fifth gives
                // retry 0 plus the 30-second lockout toast. If another attempt lands during the 2
                // s before lockout, retry becomes -1 and the header update is skipped.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {

                        if (retry == 0)
                            showToast("您已5次输错密码，请30秒后再试");
                        mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                        VibratorUtil.vibratorShark(context);
                    }
                } else {
                    showToast("输入长度不够，请重试");
                }
                // From the fifth counted failure on, attemptLockout runs after 2 s instead of the
                // usual pattern clear.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mHandler.postDelayed(attemptLockout, 2000);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
            }

        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        private void patternInProgress() {

        }
    };

    Runnable attemptLockout = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);

            // 30001 ms with one-second ticks, and onTick subtracts 1. The first tick, at about
            // 30001 ms left, shows 29. When about 1001 ms are left the value is 0, and the header
            // goes back to the user id in white. onFinish re-enables the view and resets the
            // failure count.
            mCountdownTimer = new CountDownTimer(30001, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining
                                + " 秒后重试");
                    } else {
                        mHeadTextView.setText(Utils.getUserId(context));
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-statistics session that onResume started with the same page name.
        StatService.onPageEnd(this, "手势密码_手势密码解锁");


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesturepwd_unlock_forget:
               // This view has two roles chosen by its text. The forget-pattern label opens the
               // confirm dialog; any other label, set in fingerprint mode, switches back to the
               // pattern view.
               if (gesturepwd_unlock_forget.getText().toString().equals("忘记手势密码")){
                   AlertDialog.Builder builder = new AlertDialog.Builder(context);
                   builder.setTitle("提示");
                   builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                   builder.setMessage("确定清除手势密码,需要您重新登录");
                   builder.setCancelable(false);
                   builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialogInterface, int which) {
                           // Clears the stored password, saves an empty gesture password through
                           // dataMgr, and resets the fingerprint and business-list preferences to
                           // empty values ("[]" for the lists). The save result arrives through
                           // saveSuccess, saveFail, netErr or connectServerErr.
                           dialog = LoadingDialog.getInstance(UnlockGesturePasswordActivity.this);
                           dialog.setCancelable(false);
                           getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
                           dataMgr = new GesturePwdDataMgr(UnlockGesturePasswordActivity.this, UnlockGesturePasswordActivity.this);
                           dataMgr.saveGesturePwd(userid, "");
                           Utils.clearHandPwd(context);
                           PreferencesUtil.setPreferences(context,"FingerPrint","");
                           PreferencesUtil.setPreferences(context,"BusinessList","[]");
                           PreferencesUtil.setPreferences(context,"BusinessListSecond","[]");
                           PreferencesUtil.setPreferences(context,"HiddenListSecond","[]");
                       }
                   });
                   builder.setNegativeButton("取消", null);
                   builder.show();
               }else {
                   mLockPatternView.setVisibility(View.VISIBLE);
                   ll_finger.setVisibility(View.GONE);
                   gesturepwd_unlock_forget.setText("忘记手势密码");
               }

                break;
            case R.id.tv_other_login:
                // If one teardown step throws, the rest of the try block is skipped, but the code
                // still continues to exitApp and the login screen.
                try {
                    if (ICContext.getInstance().getMessageController() != null){
                        ICContext.getInstance().getMessageController().disConnection();
                    }
                    CacheUtil.getInstance().clearToken();
                    CacheUtil.getInstance().setUserId("");
                    CacheUtil.getInstance().setChineseName("");
                    CacheUtil.getInstance().setNetWorkAvailable(false);
                    ICContext.getInstance().getAppStoreController().closeDB();
                    if(ICContext.getInstance().getmICEmailController()!= null){
                        ICContext.getInstance().getmICEmailController().clearAllEmailAccount(context);
                    }
                    PreferencesUtil.setPreferences(context,"FingerPrint","");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // exitApp only starts an asynchronous server call; the local cleanup and
                // navigation below do not wait for it.
                exitApp();
                GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
                Utils.saveUserId(context,"");
                getSharedPreferences("loginInfo",MODE_PRIVATE).edit().putString("pwd", "").commit();
                getSharedPreferences("loginInfo",MODE_PRIVATE).edit().putBoolean("isCheck", false).commit();
                Intent intent1 = new Intent(context, GTXLoginActivity.class);
                startActivity(intent1);
                finish();
                MainActivity.self.finish();
                ExitApplication.getInstance(context).exit();
                // These two preferences are reset to null after the exit call, as the last step of
                // switching accounts.
                PreferencesUtil.setPreferences(context,"saveIndex",null);
                PreferencesUtil.setPreferences(context,"homeIronList",null);
                break;
        }
    }


    /**
     * Tells the server that this user, device and app version are logging out. The version stays
     * empty if the package lookup fails. Both callbacks clear the indexList preference, so local
     * state ends up the same whether or not the call succeeds.
     */
    public void exitApp() {
        String version = "";// 版本信息
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = "{\"workNumber\":\"" + Utils.getUserId(this) + "\","
                + "\"systemType\":\"GTX\","
                + "\"deviceId\":\"" + BaseTools.getDeviceId(this) + "\","
                + "\"deviceType\":\"" + "android" + "\"," + "\"version\":\""
                + version + "\"}";
        NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "exit", ConstantData.EXITAPP_URL, params, new NetCallBack() {

            @Override
            public void onSucess(Object result) {
                System.out.println(result);
                PreferencesUtil.setPreferences(context, "indexList", "");

            }

            @Override
            public void onFail(AppErr err) {
                PreferencesUtil.setPreferences(context, "indexList", "");

            }
        });
    }

    /**
     * This and the three callbacks below receive the result of dataMgr.saveGesturePwd started from
     * the forget-password dialog.
     */
    @Override
    public void netErr() {
        if (dialog != null) {
            dialog.dismiss();
        }
        MyToast.showToast(context, "网络不可用，请稍后再试");
    }

    @Override
    public void saveSuccess() {
        // After the empty password is saved, the stored pattern record and isCheck flag are
        // cleared and the app moves to the login screen, finishing MainActivity and the tracked
        // activities.
        GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
        getSharedPreferences("loginInfo",MODE_PRIVATE).edit().putBoolean("isCheck", false).commit();
        Intent intent = new Intent(this, GTXLoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        MainActivity.self.finish();
        ExitApplication.getInstance(this).exit();
    }

    @Override
    public void saveFail() {
        if (dialog != null) {
            dialog.dismiss();
        }
        MyToast.showToast(context, "手势密码保存失败，请稍后再试");
    }

    @Override
    public void connectServerErr() {
        if (dialog != null) {
            dialog.dismiss();
        }
        MyToast.showToast(context, "连接服务器失败，请稍后再试");
    }
    /**
     * Posts the work number, system type, current login token and user name as JSON. The tempTime
     * parameter makes each URL unique, and the newToken request code routes the reply to done().
     */
    private void getNewToken() {
        String url =ConstantData.IS_TEST?ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action?tempTime="+System.currentTimeMillis():ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action?tempTime="+System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("workNumber", Utils.getUserId(context));
        params.put("systemType", "GTX");
        params.put("token",Utils.getLoginToken());
        params.put("name", Utils.getUserName(context));
        zhqService.getShoppingToken

                (this, gson.toJson(params), url, newToken);
    }




    /**
     * 获取token
     */
    public void getToken_ygb() {
        // Shared by the correct-pattern and fingerprint-match paths. The loading dialog set here
        // is dismissed by the failure branches below.
        dialog = LoadingDialog.getInstance(this);
        dialog.setCancelable(false);
        dataMgr = new GesturePwdDataMgr();
        String pwd = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                .getString("pwd", "");

        String type;
        // With no stored password the request uses type "2" and a fixed placeholder value;
        // otherwise it sends the stored password with type "1".
        if ("".equals(pwd)) {
            pwd = "Marvel";
            type = "2";
        } else {
            type = "1";
        }

        dataMgr.getToken(context, Utils.getUserId(context), pwd, type, new IViewDataMgr() {

            @Override
            public void onDataOK() {
                // On token success, the login is written to dbHelper, user info is fetched, and
                // only after that succeeds does getNewToken run.
                String name = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("nickName", "");

                String loginLog = String.valueOf(dbHelper.insertLogin(name, Utils.getUserId(context)));

                LogUtil.showLargeLog("登陆日志=" + loginLog);
                NetEngineAgent.getInstance().getUserInfo(context, Utils.getLoginToken(), new NetCallBack() {
                    @Override
                    public void onSucess(Object o) {
                        getNewToken();
                    }

                    @Override
                    public void onFail(AppErr err) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        toast("请重新尝试");
                        mLockPatternView.clearPattern();
                    }
                });



            }

            @Override
            public void onDataFail() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                toast("请重新尝试");
                mLockPatternView.clearPattern();

            }

            @Override
            public void onFail(AppErr appErr) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                toast("请重新尝试");
                mLockPatternView.clearPattern();
                // Error type 1 is treated as an invalid session: the stored pattern and isCheck
                // flag are cleared and the user is sent to the login screen. Other error types
                // only show the server message.
                if (appErr.getErrType() == 1) {
                    MyToast.showToast(context,appErr.getErrMsg());
                    GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
                    getSharedPreferences("loginInfo", MODE_PRIVATE).edit().putBoolean("isCheck", false).commit();
                    Intent intent = new Intent(UnlockGesturePasswordActivity.this, GTXLoginActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    MainActivity.self.finish();
                    ExitApplication.getInstance(UnlockGesturePasswordActivity.this).exit();

                } else {
                    MyToast.showToast(context,appErr.getErrMsg());

                }
            }
        });
    }

    @Override
    public void uiCallBack(MyBaseBusi data) {
        // A null result means the request failed, so a network message is shown. Only LoginParse
        // results are handled, and other result types are ignored.
        if(data == null){
            MyToast.showToast(context,"网络异常,请稍后再试");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        if(data.getBaseStruct() instanceof LoginParse){
            parseFirst(data);
            return;
        }
    }

    /**
     * Status "0" shows the server message. Status "1" reads attr.extattr; if it contains simToken,
     * the token is stored in ConstantData.mToken and the screen finishes. Either way the login is
     * recorded. Any other status shows a generic failure. Missing keys or bad JSON land in the
     * catch, and a null jsonObject does nothing.
     */
    public void parseFirst(MyBaseBusi data){
        System.out.println(data.toString());
        JSONObject obj = data.getBaseStruct().jsonObject;
        if (obj != null) {
            try {
                //解析服务器返回的状态，0代表失败，1代表成功
                String status =obj.getString("status");
                //解析服务器返回的文本信息，如status为0时则返回具体错误信息，status为1时为登录成功
                String msg = obj.getString("msg");
                if("0".equals(status)){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mLockPatternView.clearPattern();
                    MyToast.showToast(context,msg);

                }else if("1".equals(status)){
                    String attr = obj.getJSONObject("attr").getString("extattr");
                    //解析需要的数据，关闭activity
                    if(attr.contains("simToken")){
                        JSONObject obj2 = new JSONObject(attr);
                        String simToken = obj2.getString("simToken");
                        ConstantData.mToken= simToken;
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    String name = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("nickName", "");

                    String loginLog = String.valueOf(dbHelper.insertLogin(name, Utils.getUserId(context)));

                    LogUtil.showLargeLog("登陆日志=" + loginLog);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mLockPatternView.clearPattern();
                }else{
                    MyToast.showToast(context,"获取token失败，请稍后再试");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mLockPatternView.clearPattern();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyToast.showToast(context,"网络异常,请稍后再试");
                if (dialog != null) {
                    dialog.dismiss();
                }
                mLockPatternView.clearPattern();
            }
        }
    }

    @Override
    public void error(String error) {

    }
    /**
     * The body is URL-decoded as UTF-8 before parsing. An empty token ends the session and opens
     * login in a new, cleared task. A non-empty token is saved as logintoken and in
     * ConstantData.mToken, the push flag is set, and the screen finishes.
     */
    @Override
    public void done(String content, int requestCode) {
        if (requestCode == newToken){
            try {
                JSONObject obj0 = new JSONObject(URLDecoder.decode(content,"UTF-8"));
                // org.json's getString throws when the "token" key is missing, so that case goes
                // to the catch block below.
                String newToken = obj0.getString("token")==null?null:obj0.getString("token");
                if (newToken == null){
                    return;
                }
                if (newToken.equals("")){
                    exitApp();
                    GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
                    Utils.saveUserId(context,"");
                    getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
                    getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putBoolean("isCheck", false).commit();
                    Intent intent = new Intent(this, GTXLoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every existing activity in the task,
                    // leaving the login screen as the only one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ToastUtil.showLong(context,"用户信息已失效，请重新登录");
                    startActivity(intent);
                    finish();
                }else {
                    context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("logintoken", newToken).commit();
                    ConstantData.mToken = newToken;
                    PreferencesUtil.setPreferences(context,"ic_push_flag",true);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyToast.showToast(context,"获取token失败，请稍后再试");
                mLockPatternView.clearPattern();
            }
        }
    }
}
