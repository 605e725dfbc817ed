/*
 * Process-wide singleton that relays lock status events to registered listeners and shows the menu
 * for switching lock type. Listeners live in one list that notifyAllListener walks in registration
 * order. The switch menu offers one entry per recognised PIN item id in InitConfig's pinList and
 * reports the choice to the given LockCallback as a type code.
 */
package com.velnevik.icolleague2.icinit.util;

import android.app.Activity;
import android.view.View;

import com.velnevik.icolleague2.icinit.fragment.LockCallback;
import com.velnevik.icolleague2.icinit.listenter.LockActionListener;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.PinItem;
import com.velnevik.icolleague2.view.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class ICLockManager {

    /**
     * Shared by all callers through the singleton; entries stay until removed or cleared.
     */
    private ArrayList<LockActionListener> listeners = new ArrayList<>();
    public static ICLockManager instance;

    private ICLockManager() {
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ICLockManager getInstance() {
        if (instance == null) {
            instance = new ICLockManager();
        }
        return instance;
    }

    /**
     * Listeners are called in the order they were added; null entries are skipped.
     */
    public void notifyAllListener(ICLockStatus iCLockStatus) {
        for (int i = 0; i < listeners.size(); i++) {
            LockActionListener listener = listeners.get(i);
            if (listener != null) {
                listener.onLockAction(iCLockStatus);
            }
        }
    }

    /**
     * Null is rejected with false; the same listener can be added more than once and will then be
     * notified once per registration.
     */
    public boolean addLockActionListener(LockActionListener listener) {
        if (listener == null) {
            return false;
        }
        return listeners.add(listener);
    }

    /**
     * Removes only the first matching registration and returns false when none is found or the
     * listener is null.
     */
    public boolean removeLockActionListener(LockActionListener listener) {
        if (listener == null) {
            return false;
        }
        return listeners.remove(listener);
    }

    public void clearLockActionListener() {
        listeners.clear();
    }

    /**
     * Only the gesture and number ids add items, reported as "0" and "1"; other ids are skipped,
     * and the sheet is shown even when no item was added.
     */
    public void showChangeLockTypeDialog(Activity ctx,final LockCallback callBack){
        ActionSheet actionSheet = new ActionSheet(ctx);
        List<PinItem> list = InitConfig.getInstance().pinList;
        if(list!=null && !list.isEmpty()){
            for (PinItem item : list) {
                if ("icolleague2.0-gesturepwd".equals(item.id)) {
                    actionSheet.addMenuItem("手势密码",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(callBack!=null){
                                callBack.changetonum("0");
                            }
                        }
                    });
                } else if("icolleague2.0-numberpwd".equals(item.id)){
                    actionSheet.addMenuItem("数字密码", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(callBack!=null){
                                callBack.changetonum("1");
                            }
                        }
                    });
                }
            }
        }
        actionSheet.show();
    }
}
