/*
 * Builds the paged grid of chat extra actions and turns each tapped item into an activity launch.
 * Most items use startActivityForResult with a fixed request code per item (50 image picker, 51
 * camera, 52 file, 53 video, 55 contacts, 56 browser, 57 location), which the host receives back
 * in its result callback. The context must be a ChatActivity, because click handling casts to it
 * for the chat id, title, type, permission checks and hideAllMoreLayout. init builds the pager,
 * wires its indicator and hides the container, and showMoreViewPager later reveals it through this
 * Handler. The intent field is replaced on every click, and picName keeps the latest camera file
 * name.
 */
package com.velnevik.icolleague2.cmp.message.actions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.activity.LocationActivity;
import com.velnevik.icolleague2.cmp.message.activity.MessageChoseFileActivity;
import com.velnevik.icolleague2.cmp.message.activity.VideoActivity;
import com.velnevik.icolleague2.cmp.message.adapter.MoreAdapter;
import com.velnevik.icolleague2.cmp.message.adapter.MorePageAdeapter;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ChatMoreItem;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.view.JazzyViewPager;
import com.velnevik.icolleague2.view.indicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 聊天更多按钮的管理类
 */
public class MoreViewPagerManager extends Handler {

    public static final String TAG = "MoreViewPagerManager";

    private Context context;
    private JazzyViewPager moreViewPager;
    /**
     * Container for the pager and indicator; initMorePage hides it and showMoreViewPager makes it
     * visible again.
     */
    private LinearLayout moreLinearLayout;
    //拍照的文件名
    private String picName;

    /**
     * Index of the page last selected through the indicator, starting at 0; initMorePage applies
     * it once when it sets the adapter.
     */
    private int CURRENT_MORE_PAGE = 0;

    /**
     * Shared by every click; each click first replaces it with a new empty Intent, and
     * chat_take_photo relies on that before it sets its capture action.
     */
    private Intent intent;

    /**
     * Only stores its arguments; init must be called afterwards. The context must be an Activity
     * (a ChatActivity for clicks), because both init and the click handler cast it.
     */
    public MoreViewPagerManager(Context context, LinearLayout moreLinearLayout) {
        this.context = context;
        this.moreLinearLayout = moreLinearLayout;
    }

    /**
     * Order matters: initView must find the pager before initMorePage sets its adapter on it.
     */
    public void init() {

        initView((Activity) context);
        initMorePage();
    }

    private void initView(Activity activity) {
        moreViewPager = (JazzyViewPager) activity.findViewById(R.id.more_pager);
    }

    private void initMorePage() {

        List<View> morePages = new ArrayList<View>();

        // Page count is the ceiling of item count over 8 items per page, with a fixed item count
        // of 8: ceil(8 / 8.0) = 1, so one page with index 0 is built, and its 4 columns give two
        // rows of four.
        for (int i = 0; i < Math.ceil(8 / 8.0); i++) {
            morePages.add(getMoreGridView(i));
        }
        MorePageAdeapter morePageAdeapter = new MorePageAdeapter(morePages, moreViewPager);
        moreViewPager.setAdapter(morePageAdeapter);
        moreViewPager.setCurrentItem(CURRENT_MORE_PAGE);
        // The indicator is looked up in the same activity layout and bound to the pager only after
        // the adapter is set.
        CirclePageIndicator moreViewPagerIndicatorIndicator = (CirclePageIndicator) ((Activity) context).findViewById(R.id.more_indicator);
        moreViewPagerIndicatorIndicator.setViewPager(moreViewPager);
        morePageAdeapter.notifyDataSetChanged();
        moreLinearLayout.setVisibility(View.GONE);
        // Page selections reported through the indicator's listener keep CURRENT_MORE_PAGE in
        // step; the other two callbacks do nothing.
        moreViewPagerIndicatorIndicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        CURRENT_MORE_PAGE = position;
                    }
                });
    }

    /**
     * Builds one page: a transparent 4-column grid filled by MoreAdapter for the given page index,
     * whose tapped items are dispatched by their string id.
     */
    private GridView getMoreGridView(int index) {

        GridView gv = new GridView(context);
        gv.setNumColumns(4);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(0);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        gv.setGravity(Gravity.CENTER);

        // Clicks resolve the tapped position through this instance, while the grid displays a
        // second MoreAdapter built from the same context and index.
        final MoreAdapter adapter = new MoreAdapter(context, index);
        gv.setAdapter(new MoreAdapter(context, index));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                ChatMoreItem itemChild = (ChatMoreItem) adapter
                        .getItem(position);

                intent = new Intent();
                // Unknown ids fall to default. Every case that ends with break leads to hiding the
                // more panel, while the permission-check returns skip that step.
                switch (itemChild.id) {

                    case "open_browser":
                        EMMConfigItem emmConfigItem = InitConfig.getInstance().emmConfig;
                        // A missing EMM config, or open equal to "0", uses the app store
                        // controller's web activity; any other value uses the EMM browser, which
                        // also gets the item's appCode. If the chosen controller is absent,
                        // nothing opens.
                        if (emmConfigItem == null || "0".equals(emmConfigItem.open)) {//判断emm开关是否打开
                            if (!ICContext.getInstance().isAppStoreControllerEmpty()) {
                                Intent webViewIntent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity) context, itemChild.optionalPara, itemChild.title);
                                ((Activity)context).startActivityForResult(webViewIntent, 56);
                            }
                        } else {
                            if (ICContext.getInstance().getEMMICAppStoreController() != null) {
                                intent = ICContext.getInstance().getEMMICAppStoreController().getEMMBrowserIntent((Activity) context, itemChild.optionalPara, itemChild.title,itemChild.appCode);
                                ((Activity)context).startActivityForResult(intent, 56);
                            }
                        }
                        break;

                    case "chat_file": {
                        intent = new Intent(context, MessageChoseFileActivity.class);
                        ((Activity)context).startActivityForResult(intent, 52);
                        break;
                    }

                    case "chat_image": {
                        intent = new Intent(context, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // Picker extras: the camera tile is shown and at most 9 images can be
                        // picked.
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        (((Activity) context)).startActivityForResult(intent, 50);
                        break;
                    }

                    case "chat_meetting":
                        // A meeting needs the controller and API level 16 or higher; without the
                        // controller, nothing happens beyond hiding the panel.
                        if (ICContext.getInstance().getICXiaoYuController() != null) {
                            /**
                             * android版本低于4.1时提示用户无法发起会议
                             */
                            if (Build.VERSION.SDK_INT >= 16){
                                try{
                                    if (!NetWorkUtil.isNetworkConnected(context)) {
                                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                                        // This break leaves the whole switch, so the panel is
                                        // still hidden after the no-network toast.
                                        break;
                                    }

                                    // If this chat already holds an extended-text message matching
                                    // the keyword "xiaoyu", the invite-members screen opens with
                                    // the chat id and that message's content; otherwise a new
                                    // meeting is created.
                                    MessageUiVo messageUiVo = MessageDBUtil.getInstance().queryExpandMessageUiVoByChatIdAndKeyword(((ChatActivity)context).getChatId(), MimeEntityType.EXPANDTEXT.getValue(), "xiaoyu");

                                    if (null != messageUiVo){
                                        intent = ICContext.getInstance().getICXiaoYuController().getXiaoYuInviteMmembersIntent(context);
                                        intent.putExtra("chatId", ((ChatActivity)context).getChatId());
                                        intent.putExtra("content", messageUiVo.getContent());
                                        context.startActivity(intent);
                                    } else {

                                        //创建会议，私聊时会议名称为聊天标题加","和登录人中文名，群聊时为聊天标题
                                        String chatName = ((ChatActivity)context).getChatTitle();

                                        // Meeting name: for a private chat, the title plus ","
                                        // plus the user's Chinese name, so title T and name N give
                                        // "T,N"; for other chat types, just the title.
                                        ICContext.getInstance().getICXiaoYuController().onCreateMeeting(context, ((ChatActivity) context).getChatId(), (((ChatActivity)context).getChatType() == ChatType.PRIVATE.getVlaue() ? chatName + "," + CacheUtil.getInstance().getChineseName() : chatName), false);
                                    }
                                } catch (Exception e){
                                    // Any failure in the lookup or launch is only logged, so the
                                    // user sees no message.
                                    e.printStackTrace();
                                }
                            } else {

                                Toast.makeText(context, "Android系统版本过低", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case "chat_card": {
                        if (ICContext.getInstance().getMyContactsController() != null) {

                            intent = ICContext.getInstance().getMyContactsController().getLocalContactsIntent(context);
                            // Passes 5 as MAX_NUM to the contacts screen launched with request
                            // code 55.
                            intent.putExtra("MAX_NUM", 5);
                            (((Activity) context)).startActivityForResult(intent, 55);
                        }
                        break;
                    }

                    case "chat_vedio": {

                        // Both the camera and the audio-record permissions are checked. Returning
                        // here skips hideAllMoreLayout, so the panel stays open when a permission
                        // is missing.
                        if (!((ChatActivity)context).checkAppOps(MoreViewPagerManager.this.context, AppOpsManager.OPSTR_CAMERA, "当前没有访问相机权限", false)) {
                            return;
                        }
                        if (!((ChatActivity)context).checkAppOps(MoreViewPagerManager.this.context, AppOpsManager.OPSTR_RECORD_AUDIO, "当前没有录音权限", false)) {
                            return;
                        }

                        intent = new Intent(context, VideoActivity.class);
                        (((Activity) context)).startActivityForResult(intent, 53);
                        break;
                    }

                    case "chat_location":
                        intent = new Intent(context, LocationActivity.class);
                        (((Activity) context)).startActivityForResult(intent, 57);
                        break;

                    case "chat_collect":
                        Toast.makeText(context, "暂未开发", Toast.LENGTH_SHORT).show();
                        break;

                    case "chat_take_photo":
                        // Same early return as the video case: without camera permission, the
                        // panel stays open and no file name is generated.
                        if (!((ChatActivity)context).checkAppOps(MoreViewPagerManager.this.context, AppOpsManager.OPSTR_CAMERA, "当前没有访问相机权限", false)) {
                            return;
                        }
                        // The capture file name is the current epoch milliseconds plus ".jpg",
                        // saved both to CacheUtil and to picName so that both hold the same name.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        CacheUtil.getInstance().savePicName(fileName);
                        picName = fileName;
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // If a camera app is present, the photo is written under that name in the
                        // image temp directory via a file Uri, with request code 51; if none is
                        // found, a centered toast is shown instead.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.getInstance().getImageTempPath(), picName)));
                            (((Activity) context)).startActivityForResult(intent, 51);
                        } else {
                            DialogUtil
                                    .showCustomToast(context, "系统摄像头被禁用!", Gravity.CENTER);
                        }
                        break;

                    default:
                        break;
                }
                ((ChatActivity)context).hideAllMoreLayout();
            }
        });

        return gv;
    }

    /**
     * Reveals the container 100 ms later on this Handler's thread instead of at once.
     */
    public void showMoreViewPager() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                moreLinearLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }
}
