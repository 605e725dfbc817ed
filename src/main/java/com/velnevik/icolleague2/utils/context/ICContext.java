/*
 * Keeps one process-wide registry of the Android Context and of the feature controllers that
 * modules plug in. Shared code reaches messaging, contacts, mine, app store, working circle, cloud
 * disk, mail, XiaoYu and business-message features through their interface types. Modules register
 * through setters, most of which return the registry for chaining. Getters return null until a
 * controller is set, and four of the controllers also have isXxxEmpty checks. Two helpers read the
 * activity list in ConfigUtil: one decides whether only a launch or lock page is open, and the
 * other finishes launch and guide pages.
 */
package com.velnevik.icolleague2.utils.context;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.IAppMsgController;
import com.velnevik.icolleague2.utils.cmp.appstore.IAppStoreController;
import com.velnevik.icolleague2.utils.cmp.appstore.IEMMICAppStoreController;
import com.velnevik.icolleague2.utils.cmp.appstore.IMyAppController;
import com.velnevik.icolleague2.utils.cmp.bizmessage.ICBizMessageController;
import com.velnevik.icolleague2.utils.cmp.clouddisk.ICCloudDiskController;
import com.velnevik.icolleague2.utils.cmp.email.ICEmailController;
import com.velnevik.icolleague2.utils.cmp.email.ICMailController;
import com.velnevik.icolleague2.utils.cmp.message.IMessageController;
import com.velnevik.icolleague2.utils.cmp.mine.IMineController;
import com.velnevik.icolleague2.utils.cmp.mycontacts.IMyContactsController;
import com.velnevik.icolleague2.utils.cmp.workingcircle.ICWCController;
import com.velnevik.icolleague2.utils.cmp.xiaoyu.ICXiaoYuController;

import java.util.ArrayList;
import java.util.List;

public class ICContext {
    /**
     * Private, so the only instance comes from getInstance.
     */
    private ICContext() {

    }

    private static ICContext instance;

    /**
     * Creates the instance lazily on first call; synchronized so concurrent first calls receive
     * the same object.
     */
    public static synchronized ICContext getInstance() {
        if (instance == null) {
            instance = new ICContext();
        }
        return instance;
    }

    /**
     * Kept exactly as passed in and held until it is replaced.
     */
    private Context androidContext;

    private IMessageController messageController;

    private IMyContactsController myContactsController;

    private ICXiaoYuController mICXiaoYuController;

    private IMineController mineController;

    private IAppMsgController appMsgController;

    private IEMMICAppStoreController eMMICAppStoreController;

    private ICWCController imwcController;

    private ICCloudDiskController cloudDiskController;

    private IAppStoreController appStoreController;

    private IMyAppController myAppController;

    private ICEmailController mICEmailController;

    private ICMailController icMailController;

    private ICBizMessageController icBizMessageController;

    public Context getAndroidContext() {
        return androidContext;
    }

    /**
     * Returns this so registration can chain, e.g.
     * ICContext.getInstance().setAndroidContext(ctx).setMessageController(mc).
     */
    public ICContext setAndroidContext(Context androidContext) {
        this.androidContext = androidContext;
        return this;
    }

    public IMessageController getMessageController() {
        return messageController;
    }

    public ICContext setMessageController(IMessageController messageController) {
        this.messageController = messageController;
        return this;
    }

    /**
     * Lets callers test for a registered controller before use; a module that never registered
     * leaves its field null.
     */
    public boolean isMessageControllerEmpty() {
        return messageController == null;
    }

    public boolean isMyContactsControllerEmpty() {
        return myContactsController == null;
    }

    public boolean isMineControllerEmpty() {
        return mineController == null;
    }

    public boolean isAppStoreControllerEmpty() {
        return appStoreController == null;
    }

    public ICXiaoYuController getICXiaoYuController() {
        return mICXiaoYuController;
    }

    public ICContext setICXiaoYuController(ICXiaoYuController xiaoYuController) {
        this.mICXiaoYuController = xiaoYuController;
        return this;
    }

    /**
     * This setter and the email, mail and business-message setters return void, so each of them
     * ends a chain.
     */
    public void setEMMICAppStoreController(IEMMICAppStoreController eMMICAppStoreController) {
        this.eMMICAppStoreController = eMMICAppStoreController;
    }

    public IEMMICAppStoreController getEMMICAppStoreController() {
        return this.eMMICAppStoreController;
    }

    public IMineController getMineController() {
        return mineController;
    }

    public ICContext setMineController(IMineController mineController) {
        this.mineController = mineController;
        return this;
    }

    public ICContext setAppMsgController(IAppMsgController appMsgController) {
        this.appMsgController = appMsgController;
        return this;
    }

    public IAppMsgController getAppMsgController() {
        return appMsgController;
    }


    public IMyContactsController getMyContactsController() {
        return myContactsController;
    }

    public ICContext setMyContactsController(IMyContactsController myContactsController) {
        this.myContactsController = myContactsController;
        return this;
    }

    public ICWCController getWCController() {
        return imwcController;
    }

    /**
     * Pairs with getWCController; both methods use imwcController despite their different names.
     */
    public ICContext setIMWCollerController(ICWCController imWCollerController) {
        this.imwcController = imWCollerController;
        return this;
    }

    public ICCloudDiskController getCloudDistController() {
        return cloudDiskController;
    }

    public ICContext setCloudDiskController(ICCloudDiskController cloudDiskController) {
        this.cloudDiskController = cloudDiskController;
        return this;
    }

    public IMyAppController getMyAppController() {
        return myAppController;
    }

    public ICContext setMyAppController(IMyAppController iMyAppController) {
        this.myAppController = iMyAppController;
        return this;
    }

    public IAppStoreController getAppStoreController() {
        return appStoreController;
    }

    public ICContext setAppStoreController(IAppStoreController iResCenterController) {
        this.appStoreController = iResCenterController;
        return this;
    }

    public ICEmailController getmICEmailController() {
        return mICEmailController;
    }

    public void setmICEmailController(ICEmailController mICEmailController) {
        this.mICEmailController = mICEmailController;
    }

    public ICMailController getIcMailController() {
        return icMailController;
    }

    public void setIcMailController(ICMailController icMailController) {
        this.icMailController = icMailController;
    }

    public ICBizMessageController getIcBizMessageController() {
        return icBizMessageController;
    }

    public void setIcBizMessageController(ICBizMessageController icBizMessageController) {
        this.icBizMessageController = icBizMessageController;
    }

    /**
     * Returns true when no activity is tracked, or when the single tracked one is a SplashActivity
     * or LockVerifyActivity. A ChatShareToActivity anywhere forces false. For example,
     * [SplashActivity] gives true, while [MainActivity, SplashActivity] gives false because two
     * entries are tracked.
     */
    public boolean isActivityEmpty() {
        if (ConfigUtil.getInst().activitySet == null || ConfigUtil.getInst().activitySet.isEmpty()) {
            return true;
        }
        // 最后检查的页面是否为启动页或锁屏验证页
        boolean isGuideAcitivity = false;
        // The removals below act on this copy, so ConfigUtil's list is not changed.
        List<Activity> activitys = new ArrayList<Activity>();
        activitys.addAll(ConfigUtil.getInst().activitySet);
        // Counts down to index 0, and each named entry overwrites the flag, so the flag ends up
        // describing the lowest-index named activity.
        for (int i = activitys.size() - 1; i > -1; i--) {
            Activity activity = activitys.get(i);
            String activityName = activity.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so they are skipped and leave the flag
            // unchanged.
            if (!TextUtils.isEmpty(activityName)) {
                if (TextUtils.equals(activityName, "ChatShareToActivity")) {
                    return false;
                }
                isGuideAcitivity = TextUtils.equals(activityName, "SplashActivity")
                        || TextUtils.equals(activityName, "LockVerifyActivity");
                // Removing index i while counting down leaves the lower indices still to be
                // visited in place.
                activitys.remove(i);
            }
        }
        // Counts every entry in activitySet, so only a single launch or lock page yields true.
        return ConfigUtil.getInst().activitySet.size() <= 1 && isGuideAcitivity;

    }

    /**
     * Finishes each SplashActivity and GuideActivity and takes it out of ConfigUtil's own list, so
     * later isActivityEmpty calls no longer see it; other activities stay. A null list is treated
     * as empty.
     */
    public void finishGuideActivity() {
        List<Activity> activitys = ConfigUtil.getInst().activitySet;
        if (activitys == null) {
            activitys = new ArrayList<>();
        }
        // Any exception ends the walk quietly, and entries at lower indices are left as they were.
        try {
            // Counting down keeps the indices not yet visited valid after each remove.
            for (int i = activitys.size() - 1; i > -1; i--) {
                Activity activity = activitys.get(i);
                String activityName = activity.getClass().getSimpleName();
                if (TextUtils.equals(activityName, "SplashActivity") || TextUtils.equals(activityName, "GuideActivity")) {
                    Activity activity2 = activitys.remove(i);
                    activity2.finish();
                }
            }
        } catch (Exception e) {

        }
    }
}
