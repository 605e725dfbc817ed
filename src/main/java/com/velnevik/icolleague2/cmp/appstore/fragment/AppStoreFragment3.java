/*
 * Shows the app store home screen: a drag-enabled grid of followed modules and, when a display
 * board URL is configured, a rotating banner above it. The grid adapter loads its data through
 * loadData, and onChange reloads it on the UI thread. onChange runs when the "moduletbl" database
 * observer fires, when the followed-list request succeeds, and when the screen is shown again with
 * a one-item grid. Banner responses reach success() through NetWorkObserver rather than a
 * per-request callback. A long press enters edit mode, where taps delete or uninstall. The done
 * button, a touch on an empty area, or back leaves edit mode; outside it, taps open items by type.
 */
package com.velnevik.icolleague2.cmp.appstore.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.browserplugin.util.EMMBrowserUtil;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.activity.AllAppActivity;
import com.velnevik.icolleague2.cmp.appstore.adapter.AppStoreDynamicAdapter;
import com.velnevik.icolleague2.cmp.appstore.adapter.PmdAdapter;
import com.velnevik.icolleague2.cmp.appstore.controller.impl.ICAppMsgController;
import com.velnevik.icolleague2.cmp.appstore.controller.impl.ICAppStoreController;
import com.velnevik.icolleague2.cmp.appstore.drggridview.DynamicGridView;
import com.velnevik.icolleague2.cmp.appstore.service.IAppStoreDBObserver;
import com.velnevik.icolleague2.cmp.appstore.service.bean.PmdDataBean;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.AppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.CancelAttentionAppRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.GetPmdRequst;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppStoreDBObserver;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleDBUtil;
import com.velnevik.icolleague2.cmp.appstore.util.AppStoreUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.OnBack;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.rollviewpager.RollPagerView;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

/**
 *  AppStore首页
 */
public class AppStoreFragment3 extends BaseFragment implements IAppStoreDBObserver,OnBack,NetWorkCallback {

    private DynamicGridView gridView;
    /**
     * Request code for every launch of AllAppActivity; onActivityResult matches only this code and
     * refetches the followed list without checking resultCode.
     */
    private static final int APPS_MANAGER = 100;

    /**
     * Host cast in onCreate and used as context and for runOnUiThread; a host that is not a
     * BaseMainFragmentActivity makes that cast throw ClassCastException.
     */
    private BaseMainFragmentActivity activity;
    private AppStoreDynamicAdapter mAdapter;
    private RollPagerView rollPagerView;
    /**
     * Stays null when no display board URL is configured, so every later use checks it for null.
     */
    private PmdAdapter pmdAdapter;

    private TextView mRightButton;
    private ImageButton mMoreLeftBtn;
    /**
     * Mirrors the adapter's edit flag. It decides whether a tap deletes or opens an item, whether
     * the placeholder opens AllAppActivity, and whether back is consumed.
     */
    private Boolean isEditState = false;
    /**
     * Holds whichever dialog was shown last; showDialog and showUpdateWarningDialog both overwrite
     * it.
     */
    private CustomDialog cleanDialog;

    private PmdDataBean dataBean;

    /**
     * Set just before an uninstall so that onResume reloads the grid after the user returns from
     * the uninstaller; it is cleared only once that reload has run.
     */
    private boolean refresh;



    private ImageButton imageButton;

    @Override
    public void initController() {
        // Passes the activity field, which stays null until onCreate assigns it.
        ICContext.getInstance()
                .setAppMsgController(ICAppMsgController.getInstance(activity))
                .setAppStoreController(ICAppStoreController.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this fragment as the NetWorkCallback for GetPmdRequst, so banner responses
        // arrive in success and fail below; onDestroy removes it.
        NetWorkObserver.getInstance().addObserver(this, GetPmdRequst.class);
        //注册监听本地数据库观察者
        AppStoreDBObserver.getInstance().addObserver(this, "moduletbl");
        activity = (BaseMainFragmentActivity) getActivity();
        // Makes the host route back presses to onBackClick, so back can leave edit mode; onDestroy
        // sets this back to null.
        activity.setOnBack(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_app_store_fragment3, container, false);
        //初始化标题栏
        iniHeadView(contentView);


        rollPagerView = contentView.findViewById(R.id.roll_view_pager);
        try {
            // Any exception in the banner setup, such as a non-numeric speed or positionHight,
            // skips the rest of it silently. In that case pmdAdapter can already exist without
            // being attached to the pager.
            if (InitConfig.getInstance().displayBoard!=null&&!TextUtils.isEmpty(InitConfig.getInstance().displayBoard.requstUrl)){
                pmdAdapter=new PmdAdapter(rollPagerView);
                //设置播放时间间隔
                rollPagerView.setPlayDelay(Integer.parseInt(InitConfig.getInstance().displayBoard.speed));
                //设置广告栏的高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rollPagerView.getLayoutParams();
                String positionHight = InitConfig.getInstance().displayBoard.positionHight;
                double width= DeviceUtils.getScreenWidth(activity);
                double doublePositionHight = Double.parseDouble(positionHight);
                // Banner height is screen width times the configured ratio, truncated to int: a
                // width of 1080 with positionHight "0.4" gives 432 px.
                int hight= (int) (width*doublePositionHight);
                layoutParams.height=hight;
                rollPagerView.setLayoutParams(layoutParams);
                rollPagerView.setAdapter(pmdAdapter);
                pmdAdapter.setmOnItemClick(new RollPagerView.RollPagerOnItemClick() {
                    @Override
                    public void onItemClick(int position, final String lightOaUrl,final String oaName) {
                        //判断是否有网络
                        if(NetWorkUtil.isNetworkConnected(getActivity())){
                            // An empty URL is ignored without feedback; only the offline case
                            // shows a toast.
                            if (!TextUtils.isEmpty(lightOaUrl)){
                                Intent intent = new Intent(getActivity(),WebActivity.class);
                                intent.putExtra("OA_NAME",oaName);
                                intent.putExtra("OA_URL",lightOaUrl);
                                getActivity().startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getActivity(),"请检查当前网络",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // First banner request; its response reaches success() through the NetWorkObserver
                // registration made in onCreate.
                AppStoreNetWork.getInstance().sendRequest(new GetPmdRequst());
            }


        }catch (Exception e){

        }


        //gridview初始化 可以拖动
        gridView = contentView.findViewById(R.id.dynamic_grid);
        // Starts from an empty list that loadData fills; 4 is passed through to the adapter
        // unchanged.
        mAdapter=new AppStoreDynamicAdapter(activity,new ArrayList<ModuleVo>(),  4);
        mAdapter.setOnItemOperate(onItemOperate);
        mAdapter.loadData();
        gridView.setAdapter(mAdapter);
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
            }
        });
        gridView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The "添加应用" placeholder never enters edit mode. Any other item switches the
                // header from the more button to the done button. Returning true consumes the long
                // press in every case.
                if (!TextUtils.equals("添加应用", ((ModuleVo)mAdapter.getItem(position)).getName())) {
                    mAdapter.setIsEditState(true);
                    gridView.startEditMode(position);
                    isEditState = true;
                    imageButton.setVisibility(View.GONE);
                    mRightButton.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        gridView.setOnTouchInvalidPositionListener(new DynamicGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                // A touch on an empty grid position ends edit mode.
                cancelEdit();
                return true;
            }
        });


        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                try {
                    ModuleVo vo= (ModuleVo) mAdapter.getItem(position);
                    if(TextUtils.equals("添加应用", vo.getName())) {
                        //添加应用
                        if (!isEditState){
                            Intent intent = new Intent(activity, AllAppActivity.class);
                            startActivityForResult(intent, APPS_MANAGER);
                        }
                        return;
                    }
                    // Edit-mode taps follow the same branch as onItemOperate.onDelete. Type "1"
                    // uninstalls the package named by appCode and sets refresh. Other types ask
                    // for confirmation, unless isDefaultAttion is "true", in which case the tap
                    // does nothing.
                    if(isEditState){
                        switch (vo.getType()){
                            case "1":
                                refresh=true;
                                PackageUtils.uninstall(getActivity(),vo.getAppCode());
                                break;
                            default:
                                if (!vo.getIsDefaultAttion().equals("true")) {
                                    showDialog(vo);
                                }
                        }
                        return;
                    }
                    switch (vo.getType()){
                        case "1":
                            // An item flagged for update first offers AllAppActivity; cancelling
                            // that dialog still launches the installed version.
                            if(vo.isUpdate()){
                                showUpdateWarningDialog(vo);
                            }else{
                                try {
                                    // getLaunchIntentForPackage returns null for a package that is
                                    // not installed. The start then fails, and the catch shows the
                                    // install toast.
                                    Intent localIntent = getActivity().getPackageManager().getLaunchIntentForPackage(vo.getAppCode());
                                    getActivity().startActivity(localIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(),"请先下载安装此应用",Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "4":
                            //轻应用
                            EMMBrowserUtil.openOnlineLightApp(activity,vo.getAppCode(),
                                    vo.getName(),vo.getInstallUrl());
                            break;
                        case  "5":
                            // Type "5" hands installUrl to AppStoreUtil as a keyword rather than
                            // opening it as a web page.
                            AppStoreUtil.startActivityIntentByKeyword(getActivity(),vo.getInstallUrl());
                            break;
                        default:
                            // Any other type opens in WebActivity and needs a connection.
                            // installUrl is sent both as OA_URL and OA_INSTALL_URL, and the module
                            // id as OA_APPID.
                            if(NetWorkUtil.isNetworkConnected(activity)){
                                Intent intent = new Intent(getActivity(),WebActivity.class);
                                intent.putExtra("OA_NAME",vo.getName());
                                intent.putExtra("OA_APPID",vo.getId());
                                intent.putExtra("OA_URL",vo.getInstallUrl());
                                intent.putExtra("OA_INSTALL_URL", vo.getInstallUrl());
                                getActivity().startActivity(intent);
                            }else{
                                Toast.makeText(activity,"网络连接出问题....",Toast.LENGTH_SHORT).show();
                            }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // cancelEdit runs last because it touches gridView, mAdapter, mRightButton and
        // imageButton, which must all be assigned by now. It puts the header into its normal
        // state: more button visible, done button hidden.
        getAttentionList();
        cancelEdit();
        return contentView;
    }
    /**获取关注列表*/
    private void getAttentionList(){
        // Sends nothing when offline, so the grid keeps whatever loadData produced. A successful
        // response triggers onChange, and failures are ignored.
        if (NetWorkUtil.isNetworkConnected(activity)){
            AppStoreNetWork.getInstance().sendRequest(new AppListRequest(CacheUtil.getInstance().getUserName(),
                    "android_phone", "")
                    ,new NetWorkCallback() {
                        @Override
                        public void success(String body, Response response, Object... arg) {
                            onChange();
                        }

                        @Override
                        public void fail(int statusCode, String errorMsg, Object... arg) {
                        }
                    });
        }
    }

    /**弹框提示删除应用*/
    private void showDialog(ModuleVo vo){

        // Cancel only dismisses. Delete calls chageStatus first, whose result arrives
        // asynchronously after the dialog has closed.
        CustomDialog.Builder builder=new CustomDialog.Builder(activity);
        builder.setTitle("温馨提示").setMessage("是否删除"+vo.getName()+"？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chageStatus(vo);
                dialog.dismiss();
            }
        });
        cleanDialog=builder.create();
        cleanDialog.show();
    }

    private void showUpdateWarningDialog(final ModuleVo vo){

        CustomDialog.Builder builder=new CustomDialog.Builder(activity);

        // The "取消更新" button launches the installed app with the same install-toast fallback; "确定"
        // opens AllAppActivity for the APPS_MANAGER result.
        builder.setTitle(vo.getName()+"有新版本发布").setMessage("去应用商店进行更新 "+vo.getName()+"？").setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent localIntent = getActivity().getPackageManager().getLaunchIntentForPackage(vo.getAppCode());
                    getActivity().startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"请先下载安装此应用",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(activity, AllAppActivity.class);
                startActivityForResult(intent, APPS_MANAGER);
                dialog.dismiss();
            }
        });
        cleanDialog=builder.create();
        cleanDialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries filling the banner when it had no items; a null pmdAdapter means the banner was
        // never configured.
        if (pmdAdapter!=null&&pmdAdapter.getRealCount()==0){

            pmdAdapter.init();
            pmdAdapter.notifyDataSetChanged();
        }
        // Reloads after an uninstall started from this screen. refresh stays true if the adapter
        // does not exist yet.
        if (refresh){
            if (mAdapter!=null){
                mAdapter.loadData();
                refresh=false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it refetches the followed list. With a single
        // grid item it also reloads at once, without waiting for the network. It re-requests the
        // banner when a board URL is configured.
        if (!hidden){
            getAttentionList();
            if (mAdapter!=null&&mAdapter.getCount()==1){
                onChange();
            }
            //广告栏
            //更新广告栏
            if (InitConfig.getInstance().displayBoard!=null&&!TextUtils.isEmpty(InitConfig.getInstance().displayBoard.requstUrl)){
                AppStoreNetWork.getInstance().sendRequest(new GetPmdRequst());
            }
        }
    }

    public void chageStatus(final ModuleVo vo){

        // Sends the module id as a string. On success this method updates only the database row
        // and does not reload the grid itself.
        AppStoreNetWork.getInstance().sendRequest(new CancelAttentionAppRequest(CacheUtil.getInstance().getUserName(),
                vo.getId()+""), new NetWorkCallback() {
            @Override
            public void success(final String body, Response response, Object... arg) {
                // The body is parsed and the database updated on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject jsonObject=new JSONObject(body);
                            // Only a result of 2000 marks the module as unfollowed in the
                            // database. A body without a result key throws JSONException, which is
                            // only logged, so no failure toast is shown.
                            if(jsonObject.get("result")!=null&&jsonObject.getInt("result") == 2000){
                                ModuleDBUtil.getInstance().updateModuleStauts(vo.getId() + "", false);
                            }else{
                                DialogUtil.showToast(activity, "操作失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void fail(int statusCode, String errorMsg, Object... arg) {
                // Returns early when the fragment is detached while the cached activity is still
                // set; otherwise it hides the progress dialog on the UI thread.
                if (getActivity() == null&&activity!=null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();

                    }
                });
            }
        });
    }

    //初始化标题栏
    private void iniHeadView(View view) {
        // The more button and the done button share the header. Long press and cancelEdit swap
        // their visibility, so exactly one of them shows at a time.
        imageButton = view.findViewById(R.id.header_bar_btn_more);
        TextView textView = view.findViewById(R.id.header_bar_tv_title);
        //title显示
        textView.setText(R.string.appstore_main_title);
        //设置更多的图标
        imageButton.setBackgroundResource(R.drawable.appstore_more_selector);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAllAppActivity();
            }
        });
        mRightButton = view.findViewById(R.id.header_bar_tv_more);
        mRightButton.setText("完成");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });
    }

    private void goToAllAppActivity() {
        Intent intent = new Intent(activity, AllAppActivity.class);
        startActivityForResult(intent, APPS_MANAGER);
    }


    /**
     * Called from the done button, a touch on an empty grid position, onBackClick, and the end of
     * onCreateView. The flag is reset before the adapter so both agree on the normal state.
     */
    private void cancelEdit() {
        isEditState = false;
        gridView.stopEditMode();
        mAdapter.setIsEditState(isEditState);
        mRightButton.setVisibility(View.GONE);
        imageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPS_MANAGER) {
            //回到首页刷新关注列表
            getAttentionList();

        }
    }

    /**
     * 应用修改
     */
    @Override
    public void onChange() {
        // May be called from observer or network threads, hence the switch to the UI thread. It
        // does nothing before onCreate and onCreateView have set activity and mAdapter.
        if (activity!=null&&mAdapter!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.loadData();
                }
            });
        }
    }


    /**
     * The adapter's delete action; it branches exactly like an edit-mode tap in the grid click
     * listener.
     */
    private AppStoreDynamicAdapter.OnItemOperate onItemOperate = new AppStoreDynamicAdapter.OnItemOperate() {
        @Override
        public void onDelete(ModuleVo vo) {
            switch (vo.getType()){
                case "1":
                    refresh=true;
                    PackageUtils.uninstall(getActivity(),vo.getAppCode());
                    break;
                default:
                    if (!vo.getIsDefaultAttion().equals("true")) {
                        showDialog(vo);
                    }
            }
        }
    };


    /**
     * 网络请求成功回调
     */
    @Override
    public void success(String body, Response response, Object... arg) {
        try {
            // Handles only responses whose request tag equals GetPmdRequst's simple name and whose
            // HTTP status is successful; everything else is dropped.
            if (response != null && response.request().tag() != null) {

                if (response.request().tag().equals(GetPmdRequst.class.getSimpleName()) && response.isSuccessful()) {
                    //公告信息
                    if (body != null&&!body.contains("err")) {
                        if (!TextUtils.equals(CacheUtil.getInstance().getPmdMd5Data(), body)){
                            CacheUtil.getInstance().setPmdMd5Data(body);
                            if (getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (pmdAdapter!=null){
                                                pmdAdapter.init();
                                                pmdAdapter.notifyDataSetChanged();
                                            }

                                        }catch (Exception e){

                                        }

                                    }
                                });
                            }

                        }
                    }
                }

            }
        }catch (Exception e){

        }

    }

    @Override
    public void fail(int statusCode, String errorMsg, Object... arg) {
        // Skips when detached; otherwise it only hides a progress dialog and shows no message.
        if (getActivity()==null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters from both observers and clears the back handler, so the host no longer calls
        // into a destroyed fragment.
        AppStoreDBObserver.getInstance().removeObserver(this,"moduletbl");
        NetWorkObserver.getInstance().removeObserver(this, GetPmdRequst.class);
        NetWorkObserver.getInstance().removeObserver(this, AppListRequest.class);
        if (activity != null) {
            activity.setOnBack(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackClick() {
        // Consumes back only to leave edit mode; returning false lets the host handle the press.
        if (isEditState){
            cancelEdit();
            return true;
        }else {
            return false;
        }
    }
}
