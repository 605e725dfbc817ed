/*
 * Singleton registry that maps a request class to the NetWorkCallbacks listening for it. NetWork
 * notifies it with baseRequest.getClass(). A listener registered under a class therefore hears the
 * result of every request of that class, in registration order, besides any per-call callback.
 * Each method reuses the shared obsVector field as scratch for the list it is working on.
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import okhttp3.Response;

public class NetWorkObserver {
    private static NetWorkObserver instance = null;

    /**
     * Keys match by exact Class, so a subclass of a request needs its own registration.
     */
    private HashMap<Class, Vector<NetWorkCallback>> obsMap = null;
    /**
     * Holds whichever list the last method touched, not a separate set of observers.
     */
    private Vector<NetWorkCallback> obsVector = null;



    private NetWorkObserver(){

    }

    public static synchronized NetWorkObserver getInstance(){
        if(instance == null){
            instance = new NetWorkObserver();
            // init runs once, on first creation, so obsMap is non-null in every method afterwards.
            instance.init();
        }
        return instance;
    }

    private void init(){
        obsMap = new HashMap<Class, Vector<NetWorkCallback>>();
    }

    public void clearAllObserver(){
        if(obsMap != null){
            obsMap.clear();
        }
        if(obsVector != null){
            obsVector.clear();
        }
    }
    /**
     * A duplicate observer for the same class is ignored. One observer may sit under several
     * classes and then hears each of them.
     */
    public void addObserver(NetWorkCallback observer, Class cls){
        if(obsMap.containsKey(cls)){
            obsVector = obsMap.get(cls);
        }else{
            obsVector = new Vector<NetWorkCallback>();
        }

        if(!obsVector.contains(observer)){
            obsVector.add(observer);
            obsMap.put(cls, obsVector);
        }
    }

    /**
     * The list stays in the map even after its last observer is removed, which is why the notify
     * methods check isEmpty.
     */
    public void removeObserver(NetWorkCallback observer, Class cls){
        if(obsMap.containsKey(cls)){
            obsVector = obsMap.get(cls);
            if(obsVector != null && obsVector.contains(observer)){
                obsVector.remove(observer);
                obsMap.put(cls, obsVector);
            }
        }
    }

    /**
     * Observers are called in registration order on the caller's thread. An exception from one
     * skips the rest and goes up to the caller.
     */
    public void successNotifyObserver(Class cls, String data, Response response, Object... params){
        NetWorkCallback observer = null;
        if(obsMap.containsKey(cls)){
            obsVector = obsMap.get(cls);
            if(!obsVector.isEmpty()){
                for(Iterator<NetWorkCallback> itr=obsVector.iterator();itr.hasNext();){
                    observer=itr.next();
                    observer.success(data, response, params);
                }
            }
        }
    }

    /**
     * NetWork passes no params, so observers get empty varargs.
     */
    public void failNotifyObserver(Class cls, int errorCode, String errorMsg,  Object... params){
        NetWorkCallback observer = null;
        if(obsMap.containsKey(cls)){
            obsVector = obsMap.get(cls);
            if(!obsVector.isEmpty()){
                LogUtil.getInstance().info(LogLevel.INFO, "-------------------------");
                for(Iterator<NetWorkCallback> itr=obsVector.iterator();itr.hasNext();){
                    observer=(NetWorkCallback) itr.next();
                    observer.fail(errorCode, errorMsg, params);
                }
            }
        }
    }
}
