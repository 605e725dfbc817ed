/*
 * Keeps a registry of listener objects grouped by JQIMObserverType and dispatches events to them.
 * Callers register with addObserver and unregister with either removeObserver overload.
 * notifyObservers looks up the list for a type, casts each listener to that type's interface and
 * unpacks the varargs in a fixed per-type layout. A single shared instance holds the map, so
 * registering code and notifying code see the same lists. The map is created by getInstance or
 * lazily on the first add. notifyObservers is synchronized; the add and remove methods are not.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQEmmMessageObserver;
import com.velnevik.icolleague2.imservice.JQICMessageObserver;
import com.velnevik.icolleague2.imservice.JQIMConnectObserver;
import com.velnevik.icolleague2.imservice.JQIMLogCallback;
import com.velnevik.icolleague2.imservice.JQIMLoginObserver;
import com.velnevik.icolleague2.imservice.JQIMStatusCodeObserver;
import com.velnevik.icolleague2.imservice.JQIMSynMessageObserver;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.LogLevel;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class JQIMObserverManager {
    /**
     * Maps each observer type to its listeners. A type key stays in the map after its last
     * listener is removed one at a time, so a present key does not mean the list holds anything.
     */
    private HashMap<JQIMObserverType, Vector<Object>> obsMap;
    private Vector<Object> obsVector;

    public static JQIMObserverManager instance;

    /**
     * Creates the instance and its map on the first call; init runs right after construction so
     * obsMap exists before any other method reads it.
     */
    public static synchronized JQIMObserverManager getInstance() {
        if (null == instance) {
            synchronized (JQIMObserverManager.class) {
                if (null == instance) {
                    instance = new JQIMObserverManager();
                    instance.init();
                }
            }
        }

        return instance;
    }

    private JQIMObserverManager() {
    }

    private void init() {
        obsMap = new HashMap<>();
    }

    /**
     * Afterwards hasJQIMObserverByType is false for every type, and notifyObservers returns false
     * until observers are added again.
     */
    public void clearAllObserver() {
        if (null != obsMap) {
            obsMap.clear();
        }

        if (null != obsVector) {
            obsVector.clear();
        }
        JQIMLogUtil.getInstance().debugLog("清除所有消息观察者");
    }

    /**
     * A null type is ignored. If the map is missing it is recreated here, so adding works even
     * without a prior init.
     */
    public void addObserver(Object obs, JQIMObserverType obsTpe) {
        if (null == obsTpe) {
            return;
        }
        if (null == obsMap) {
            init();
        }

        // Reuses the type's existing list or starts a new one. The put below runs only when
        // something was added, and that put is also what stores a newly created list.
        Vector<Object> obsVector;
        if (obsMap.containsKey(obsTpe)) {
            obsVector = obsMap.get(obsTpe);
        } else {
            obsVector = new Vector<>();
        }

        // Duplicates are found with equals, so registering the same listener twice for one type
        // keeps one entry, and that listener is notified once per event.
        if (!obsVector.contains(obs)) {
            obsVector.add(obs);
            obsMap.put(obsTpe, obsVector);
        }
        JQIMLogUtil.getInstance().debugLog("添加指定类型消息观察者 type = " + obsTpe.name());
    }

    /**
     * Drops one listener from one type. A null argument or an unknown type does nothing, and the
     * list stays mapped even when it becomes empty.
     */
    public void removeObserver(Object obs, JQIMObserverType obsTpe) {
        if (null == obsMap || null == obs || obsTpe == null) {
            return;
        }
        if (obsMap.containsKey(obsTpe)) {
            Vector<Object> obsVector = obsMap.get(obsTpe);
            if (obsVector != null && obsVector.contains(obs)) {
                obsVector.remove(obs);
                obsMap.put(obsTpe, obsVector);
            }
        }
        JQIMLogUtil.getInstance().debugLog("移除指定类型消息观察者 type = " + obsTpe.name());
    }

    /**
     * Removes the whole list for the type, so hasJQIMObserverByType(type) is false afterwards.
     */
    public void removeObserver(JQIMObserverType obsTpe) {
        if (null == obsTpe) {
            return;
        }
        if (null != obsMap) {
            obsMap.remove(obsTpe);
        }
        JQIMLogUtil.getInstance().debugLog("移除指定类型消息观察者 type = " + obsTpe.name());
    }

    /**
     * Reports whether a list exists for the type, not whether it has listeners; returns false if
     * the map was never created.
     */
    public boolean hasJQIMObserverByType(JQIMObserverType type) {
        if (obsMap != null) {
            return obsMap.containsKey(type);
        }
        return false;
    }

    /**
     * @param type   监听接口
     * @param params 0：监听接口里的方法名； 参数值
     */
    public synchronized boolean notifyObservers(JQIMObserverType type, Object... params) {
        // Becomes true once any listener callback has run. It stays false if the type has no list,
        // the list is empty, or no branch matches the params. If an exception stops the loop part
        // way, it keeps the value it had reached.
        boolean isNotify = false;
        try {
            if (type == null || obsMap == null || !obsMap.containsKey(type)) return isNotify;
            // Walks a copy, so listeners that add or remove observers inside a callback do not
            // change the list being iterated.
            Vector<Object> obsVector = new Vector<>(obsMap.get(type));
            if (!obsVector.isEmpty()) {
                if (JQIMObserverType.EMM_MESSAGE.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQEmmMessageObserver msgObs = (JQEmmMessageObserver) it.next();
                        // EMM layout: params[0] is a MessageRecord and params[1] is a String, both
                        // passed straight through.
                        msgObs.processThirdPartyMessage((IcolleagueProtocol.MessageRecord) params[0], (String) params[1]);
                        isNotify = true;
                    }
                } else if (JQIMObserverType.IC_MESSAGE.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQICMessageObserver msgObs = (JQICMessageObserver) it.next();
                        // IC layout: params[0] is a Message and params[1] is a boolean. With (msg,
                        // true) each listener gets processMessage and then processRingIndication;
                        // with (msg, false) it gets only processRingIndication.
                        if ((boolean) params[1]) {
                            msgObs.processMessage((IcolleagueProtocol.Message) params[0]);
                            isNotify = true;
                        }
                        msgObs.processRingIndication((IcolleagueProtocol.Message) params[0]);
                        isNotify = true;
                    }
                } else if (JQIMObserverType.LOG.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQIMLogCallback logObs = (JQIMLogCallback) it.next();
                        // LOG layout: params[0] is a LogLevel that picks d, i, e or w, and
                        // params[1] and params[2] are the two String arguments. For example,
                        // (LogLevel.INFO, "tag", "text") calls i("tag", "text"). Any other level
                        // calls nothing and leaves isNotify unchanged.
                        LogLevel logLevel = (LogLevel) params[0];
                        if (logLevel.equals(LogLevel.DEBUG)) {
                            logObs.d((String) params[1], (String) params[2]);
                            isNotify = true;
                        } else if (logLevel.equals(LogLevel.INFO)) {
                            logObs.i((String) params[1], (String) params[2]);
                            isNotify = true;
                        } else if (logLevel.equals(LogLevel.ERROR)) {
                            logObs.e((String) params[1], (String) params[2]);
                            isNotify = true;
                        } else if (logLevel.equals(LogLevel.WARN)) {
                            logObs.w((String) params[1], (String) params[2]);
                            isNotify = true;
                        }
                    }
                } else if (JQIMObserverType.LOGIN.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQIMLoginObserver loginObs = (JQIMLoginObserver) it.next();
                        loginObs.onEvent((IcolleagueProtocol.Message) params[0]);
                        isNotify = true;
                    }
                } else if (JQIMObserverType.SOCKET_CONNETCT.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQIMConnectObserver conObs = (JQIMConnectObserver) it.next();
                        String method = (String) params[0];
                        // If params[0] is "connectResult", the boolean in params[1] goes to
                        // isSocketConnectSuccess. Any other value, including null, calls
                        // connectting.
                        if (TextUtils.equals("connectResult", method)) {
                            conObs.isSocketConnectSuccess((boolean) params[1]);
                        } else {
                            conObs.connectting();
                        }
                        isNotify = true;
                    }
                } else if (JQIMObserverType.SYN.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQIMSynMessageObserver synObs = (JQIMSynMessageObserver) it.next();
                        String method = (String) params[0];
                        // params[0] names the event, and only "synFail" reads params[1]. An
                        // unknown name calls nothing and does not count as notified. A null name
                        // throws and is caught below.
                        switch (method) {
                            case "onlineSuccess":
                                synObs.onlineSuccess();
                                isNotify = true;
                                break;
                            case "synSuccess":
                                synObs.onSynSysSuccess();
                                isNotify = true;
                                break;
                            case "synFail":
                                synObs.onSynSysFail((String) params[1]);
                                isNotify = true;
                                break;
                            default:
                                break;
                        }
                    }
                } else if (JQIMObserverType.USER_STATUS.equals(type)) {
                    for (Iterator<Object> it = obsVector.iterator(); it.hasNext(); ) {
                        JQIMStatusCodeObserver statusObs = (JQIMStatusCodeObserver) it.next();
                        // USER_STATUS layout: params[0] must be a StatusCode.
                        statusObs.onEvent((StatusCode) params[0]);
                        isNotify = true;
                    }
                }
            }
        } catch (Exception e) {
            // Wrong parameter types or too few params surface here as ClassCastException or
            // ArrayIndexOutOfBoundsException. They are logged, and the method returns whatever
            // isNotify had reached, so listeners earlier in the list may already have been called.
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("设置的监听类型错误 ： " + e.getMessage());
        }
        return isNotify;
    }
}
