/*
 * Keeps a registry of listeners keyed by table name and calls each of them when that table
 * changes. Callers register with addObserver and unregister with removeObserver. Whoever changes a
 * table then calls notifyObserver with the same table name string. The single instance builds its
 * map during getInstance, before any other method can use it.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import com.velnevik.icolleague2.cmp.appstore.service.IAppStoreDBObserver;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Vector;

public class AppStoreDBObserver {

    private static AppStoreDBObserver instance;

    /**
     * Maps a table name to the observers registered for that name, kept in the order they were
     * added.
     */
    private HashMap<String, Vector<IAppStoreDBObserver>> obsMap;

    /**
     * Scratch reference to the list that the current add, remove or notify call is working on. It
     * is shared by all three methods.
     */
    private Vector<IAppStoreDBObserver> obsVector;

    private AppStoreDBObserver(){

    }

    public static  synchronized AppStoreDBObserver getInstance() {
        if (instance == null) {
            instance = new AppStoreDBObserver();
            instance.init();
        }
        return instance;
    }

    private void init(){
        obsMap = new HashMap<String, Vector<IAppStoreDBObserver>>();
    }

    /**
     * Registering the same observer twice for one table adds it only once, because of the contains
     * check.
     */
    public void addObserver(IAppStoreDBObserver observer, String tableName) {
        if (obsMap.containsKey(tableName)) {
            obsVector = obsMap.get(tableName);
        } else {
            obsVector = new Vector<IAppStoreDBObserver>();
        }
        if (!obsVector.contains(observer)) {
            obsVector.add(observer);
            obsMap.put(tableName, obsVector); //添加到HashMap中

        }
        LogUtil.getInstance().info(LogLevel.INFO, "注册观察者key:"+tableName);
        LogUtil.getInstance().info(LogLevel.INFO, "注册观察者Value:"+observer.getClass().getSimpleName());

    }

    /**
     * Removing the last observer leaves an empty list in the map. notifyObserver skips empty
     * lists.
     */
    public void removeObserver(IAppStoreDBObserver observer, String tableName) {
        if (obsMap.containsKey(tableName)) {
            obsVector = obsMap.get(tableName);
            if (obsVector != null && obsVector.contains(observer)) {
                obsVector.remove(observer);
                obsMap.put(tableName, obsVector);
            }
        }

    }

    /**
     * Each observer's onChange runs on the calling thread, one after another in registration
     * order, before this method returns.
     */
    public void notifyObserver(String tableName) {
        if (obsMap.containsKey(tableName)) {
            obsVector = obsMap.get(tableName);
            if (!obsVector.isEmpty()) {
                LogUtil.getInstance().info(LogLevel.INFO, "-------------------------");
                LogUtil.getInstance().info(LogLevel.INFO, "通知观察者key:"+tableName);

                for (IAppStoreDBObserver observer : obsVector) {
                    observer.onChange();
                    LogUtil.getInstance().info(LogLevel.INFO, "通知观察者Value:"+observer.getClass().getSimpleName());
                }

            }
        }
    }
}
