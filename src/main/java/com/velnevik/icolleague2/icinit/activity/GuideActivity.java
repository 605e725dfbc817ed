/*
 * Shows a splash screen that either leaves after a short timeout or turns into a swipeable guide,
 * then routes to login, lock or home. onCreate starts a 3-second timeout on mHandler and sends a
 * festival-image request and a loading-index request. success tells the two responses apart by
 * request tag: the index data becomes guide pages, and the festival data becomes a background
 * image URL posted back to the handler. Guide pages cancel the timeout and stay until the user
 * taps the last page's button, while errors, empty bodies or an empty page list go to goToLogin.
 * mLeaving lets goToLogin navigate at most once, and a non-null mAdapter marks that the guide is
 * showing.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.adapter.GuidePagerAdapter;
import com.velnevik.icolleague2.icinit.bean.PictrueBean;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.GetFestivalRequest;
import com.velnevik.icolleague2.utils.net.GetLoadingIndexRequst;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.indicator.CirclePageIndicator;
import com.velnevik.ui.pattern.LockCache;
import com.velnevik.ui.pattern.PatternLockView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideActivity extends Activity implements NetWorkCallback{

    /**
     * Pages built from the loading-index response, one per image URL; cleared before each rebuild
     * so a second response does not append to the first.
     */
    private ArrayList<RelativeLayout> mGuidePageList = new ArrayList<RelativeLayout>();
    private ViewPager mViewPager;
    /**
     * Stays null until guide pages are shown; fail and the empty-body path check it to decide
     * whether to leave the splash or keep the pager up.
     */
    private GuidePagerAdapter mAdapter;
    private ImageView mBgIv;
    /**
     * Options for guide page images, showing the splash drawable while each loads; built in
     * onCreate before any request is sent, so makeGuidePage can always use them.
     */
    private DisplayImageOptions options;
    /**
     * Read from the launching intent; goToLogin uses it to choose between the login screen and the
     * lock or home route.
     */
    private boolean hasLogin;
    /**
     * Set by the first goToLogin so the timeout, a failure and a button tap cannot each start
     * another screen.
     */
    private boolean mLeaving;

    /**
     * What 1 is the splash timeout and leaves via goToLogin; what 2 carries a festival image URL
     * in obj and shows it as the background, with any exception from the load dropped so the
     * default background stays.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==1){
                goToLogin();
            }else if(msg.what==2){
                try{
                    DisplayImageOptions	options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true).build();

                    ImageLoader.getInstance().displayImage((String)msg.obj, mBgIv, options);
                }catch(Exception e){

                }

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mBgIv = (ImageView) findViewById(R.id.splash_bg_iv);
        mViewPager = (ViewPager)findViewById(R.id.guide_viewpager);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_splash)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Marks first use as done as soon as the screen opens, whatever the requests return.
        CacheUtil.getInstance().setIsFirstUse(false);
        // Leaves after 3000 ms unless the loading-index response removes this message by showing
        // guide pages.
        mHandler.sendEmptyMessageDelayed(1,3000);
        hasLogin = getIntent().getBooleanExtra("hasLogin",false);
        // Both requests report back to this activity; success tells them apart by the request tag.
        NetWork.getInstance().sendRequest(new GetFestivalRequest(), this);
        NetWork.getInstance().sendRequest(new GetLoadingIndexRequst(getPackageName()), this);
    }
    @Override
    public void success(final String jsonObj, final Response mOkHttpResponse, Object... attachData) {
        // An empty body from either request ends the splash at once, unless guide pages are shown.
        if (TextUtils.isEmpty(jsonObj)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter == null) {
                        goToLogin();
                    }
                }
            });
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Without a request there is no tag to dispatch on, so the response is dropped
                    // and the pending timeout still decides when to leave.
                    if(mOkHttpResponse==null||mOkHttpResponse.request()==null){
                        return;
                    }
                    // A tag matching neither case is ignored; a null tag throws, and the outer
                    // catch goes to goToLogin.
                    switch(mOkHttpResponse.request().tag().toString()){
                        case "GetLoadingIndexRequst":
                            try {
                                JSONObject jobj = new JSONObject(jsonObj);

                                mGuidePageList.clear();
                                // Only code "1000" yields pages; any other code leaves the list
                                // empty and falls through to goToLogin below. With three URLs in
                                // data, pages 0 and 1 get a hidden button and page 2 a visible
                                // one.
                                if(TextUtils.equals(jobj.getString("code"),"1000")){
                                    JSONArray arr = jobj.getJSONArray("data");
                                    if(arr!=null){
                                        for(int i = 0; i<arr.length();i++){
                                            mGuidePageList.add(makeGuidePage(arr.get(i).toString(),i==arr.length()-1));
                                        }
                                    }
                                }
                                if(mGuidePageList.size()>0){
                                    // Cancelling the timeout keeps the pager on screen until the
                                    // user taps the button on the last page.
                                    mHandler.removeMessages(1);
                                    mAdapter = new GuidePagerAdapter(mGuidePageList);
                                    mViewPager.setAdapter(mAdapter);
                                    CirclePageIndicator infiniteIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                                    infiniteIndicator.setViewPager(mViewPager);
                                }else{
                                    goToLogin();
                                }
                            } catch (Exception e) {
                                goToLogin();
                            }
                            break;
                        case "GetFestivalRequest":
                            try {
                                // A malformed festival body is caught and ignored here, so it
                                // never ends the splash.
                                if (!TextUtils.isEmpty(jsonObj)) {
                                    PictrueBean bean = null;
                                    bean = new Gson().fromJson(jsonObj,PictrueBean.class);
                                    // The background changes only when the data is not marked
                                    // hidden; the URL goes to the handler as message 2.
                                    if(!bean.getData().isHidden()){
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = bean.getData().getFestivalUrl();
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            break;
                    }
                }catch(Exception e){
                    goToLogin();
                }
            }
        });


    }

    @Override
    public void fail(final int errCode, final String showMsg, Object... attachData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While guide pages are showing, a failed request is ignored so the user can
                // finish paging.
                if (mAdapter != null) {
                    return;
                }
                goToLogin();
            }
        });
    }

    private void goToLogin() {
        // The timeout is removed before the guard, so even a repeated call clears it.
        mHandler.removeMessages(1);
        if (mLeaving) {
            return;
        }
        mLeaving = true;
        if(hasLogin){
            String openId = LockCache.getLockUserId(this);
            // The inverse of the stored close-pin flag for the lock user is saved as that user's
            // open-pattern flag; true leads to the lock screen, false straight to home.
            boolean isClosePin = !LockCache.getIsClosePin(this,LockCache.getLockUserId(this));
            LockCache.saveOpenPattern(this,openId,isClosePin);
            if (isClosePin) {
                goLock();
            }
            else {
                goMain();
            }
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
    protected void goMain(){
        startActivity(getHomeActivityIntent());
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Loads the home activity by class name; CLEAR_TOP with SINGLE_TOP reuses an instance already
     * in the task. Returns null after logging when the class cannot be loaded.
     */
    private Intent getHomeActivityIntent() {
        try {
            Class c = Class.forName("com.velnevik.icolleague2.common.MainActivity");
            Intent intent = new Intent(this, c);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("====BaseActivity====", e.getMessage());
        }
        return null;
    }

    private void goLock() {
        String userId = LockCache.getLockUserId(this);
        Intent intent = null;
        // Verification needs both a non-empty lock user id and a stored lock record for it;
        // otherwise the user is sent to set a lock first.
        if(!TextUtils.isEmpty(userId) && PatternLockView.hasLockRecord(this,userId)){
            //验证
            intent = new Intent(this, LockVerifyActivity.class);
        }else{
            //设置
            intent = new Intent(this, LockSetActivity.class);
        }
        // The launcher flag is recorded before the lock screen starts.
        LockCache.saveLockLauncher(this, true);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * Inflates one page, loads imgUrl into it and wires its button to goToLogin; only the last
     * page shows the button, so leaving from the guide requires reaching the end.
     */
    private RelativeLayout makeGuidePage (String imgUrl,boolean isLast){
        RelativeLayout mRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        ImageView imageView = (ImageView) mRl.findViewById(R.id.guide_iv);
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
        Button btn = (Button)mRl.findViewById(R.id.guide_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToLogin();
            }
        });
        if(isLast){
            btn.setVisibility(View.VISIBLE);
        }else{
            btn.setVisibility(View.GONE);
        }
        return mRl;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both request types and clears every handler message, so neither the
        // timeout nor a festival image runs after destruction.
        NetWorkObserver.getInstance().removeObserver(this, GetFestivalRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, GetLoadingIndexRequst.class);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
