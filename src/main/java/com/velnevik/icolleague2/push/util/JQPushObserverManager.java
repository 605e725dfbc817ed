/*
 * Keeps a registry of push observers grouped by JQPushObserverType and delivers events to them.
 * Callers get the singleton, register objects with addObserver and later call notifyObservers with
 * a type and positional arguments. The manager casts each registered object to the observer
 * interface for that type and invokes it. All registrations share one map, so removing a type or
 * clearing drops every observer of it.
 */
package com.velnevik.icolleague2.push.util;

import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.JQPushStatusObserver;
import com.velnevik.icolleague2.push.JQPushThirtMsgObserver;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;

import java.util.HashMap;
import java.util.Vector;

public class JQPushObserverManager {

    /**
     * Maps each type to its observers in insertion order. A key stays present after its last
     * observer is removed, holding an empty vector.
     */
    private HashMap<JQPushObserverType,Vector<Object>> obsMap;

    private Vector<Object> obsVector;

    public static JQPushObserverManager instance;

    private JQPushObserverManager(){

    }

    public static synchronized JQPushObserverManager getInstance(){
        if(instance == null){
            synchronized (JQPushObserverManager.class){
                if(instance == null){
                    instance = new JQPushObserverManager();
                    instance.init();
                }
            }
        }
        return instance;
    }

    private void init(){
        obsMap = new HashMap<>();
    }

    public void clearAllObserver(){
        if(null != obsMap){
            obsMap.clear();
        }
        if(null != obsVector){
            obsVector.clear();
        }
        JQIMLogUtil.getInstance().debugLog("清除所有JQPUSH 消息观察者");
    }




    /**
     * Reuses the type's existing vector or starts a new one. It skips an observer already present
     * by equals, so registering twice leaves one entry, and the map is written only when something
     * was added.
     */
    public synchronized void addObserver(Object observer, JQPushObserverType type) {
        Vector<Object> obsVector;
        if (obsMap == null) {
            init();
        }
        if(obsMap.containsKey(type)){
            obsVector = obsMap.get(type);
        }else{
            obsVector = new Vector<>();
        }
        if (!obsVector.contains(observer)) {
            obsVector.add(observer);
            obsMap.put(type,obsVector);
        }
        JQIMLogUtil.getInstance().debugLog("添加指定类型JQPUSH 消息观察者 type = " + type.name());
    }


    public void removeObserver(Object observer, JQPushObserverType type){
        if(obsMap == null || observer == null || type == null){
            return;
        }

        if (obsMap.containsKey(type)) {
            Vector<Object> obsVector = obsMap.get(type);
            if(null != obsVector && obsVector.contains(observer)){
                obsVector.remove(observer);
                obsMap.put(type,obsVector);
            }
        }
        JQIMLogUtil.getInstance().debugLog("移除指定类型JQPUSH 消息观察者 type = " + type.name());
    }

    public void removeObserver(JQPushObserverType type){
        if(type == null){
            return;
        }
        if (obsMap !=null){
            obsMap.remove(type);
        }
        JQIMLogUtil.getInstance().debugLog("移除指定类型JQPUSH 消息观察者 type = " + type.name());
    }



    /**
     * True as soon as the type has a key, even after its observers were removed one by one,
     * because that removal keeps the key.
     */
    public boolean hasJQPushObserverByType(JQPushObserverType type){
        if(obsMap != null ){
            return obsMap.containsKey(type);
        }
        return false;
    }

    /**
     * Returns false for a null type, an unregistered type or an empty list. Otherwise the result
     * is whatever the last observer in the list returned.
     */
    public synchronized boolean notifyObservers(JQPushObserverType type,Object... object) {
        boolean result = false;
        try {
            if(null == type){
                return result;
            }
            if (obsMap == null || !obsMap.containsKey(type)) {
                return result;
            }
            // Iterates over a copy, so an observer that adds or removes observers during its
            // callback does not disturb the loop.
            Vector<Object> obsVector = new Vector<Object>(obsMap.get(type));
            if (obsVector.isEmpty()) {
                return result;
            }
            // PUSH_MSG expects arguments (Boolean, String, String) and PUSH_STATUS expects
            // (JQPushStatusCode, String). Any other type notifies nobody and returns false.
            if (JQPushObserverType.PUSH_MSG.equals(type)) {
                for(Object object2 : obsVector){
                    JQPushThirtMsgObserver observer = (JQPushThirtMsgObserver) object2;
                    result = observer.receive((Boolean)object[0],(String)object[1],(String)object[2]);
                }
            }else if (JQPushObserverType.PUSH_STATUS.equals(type)) {
                for(Object object2 : obsVector){
                    JQPushStatusObserver observer = (JQPushStatusObserver) object2;
                    result = observer.onEvent((JQPushStatusCode)object[0],(String)object[1]);
                }
            }

        }catch (Exception e){
            // A wrong observer class, argument type or too few arguments ends the loop here. The
            // error is logged and the result from earlier observers is returned.
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("设置的JQPUSH 监听类型错误 ： "+e.getMessage());
        }

        return result;
    }
}
