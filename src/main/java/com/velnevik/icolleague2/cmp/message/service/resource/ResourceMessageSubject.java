/*
 * Keeps a single shared registry of resource observers, keyed first by a message's unique id and
 * then by chat id, with each chat holding a Vector of observers. addObserver and the three
 * removeObserver forms edit the registry. notifyObservers sends one ResourceMessage to every
 * observer under its temp attach id, across all chats. A finished, successful message drops all
 * observers for that id.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 资源消息被观察者，负责资源信息消息观察者管理、消息通知
 */
public class ResourceMessageSubject {
    private ResourceMessageSubject() {
    }

    private HashMap<String, HashMap<String, Vector<IResourceObserver>>> obsMap;

    /**
     * Created lazily by the synchronized getInstance, which also runs init, so obsMap is set once
     * the instance is obtained that way.
     */
    public static ResourceMessageSubject instance;

    public static synchronized ResourceMessageSubject getInstance() {
        if (instance == null) {
            instance = new ResourceMessageSubject();
            instance.init();
        }
        return instance;
    }

    private void init() {
        obsMap = new HashMap<>();
    }

    public void clearAllObserver() {
        if (obsMap != null) {
            obsMap.clear();
        }
    }

    /**
     * 订阅消息(以消息ID和会话ID构造)，加入观察者，以便消息变动时进行通知
     */
    public void addObserver(IResourceObserver observer, String uniqueId, String chatId) {
        // An observer is stored at most once per uniqueId and chatId pair, but the same observer
        // may appear under several chats. Example: adding A twice for t1/c1 keeps one entry, while
        // adding it for t1/c2 adds a second list.
        String singleToken = chatId;
        if (!obsMap.containsKey(uniqueId)) {
            HashMap<String, Vector<IResourceObserver>> map = new HashMap<>();
            Vector<IResourceObserver> obsList = new Vector<>();
            obsList.add(observer);
            map.put(singleToken, obsList);
            obsMap.put(uniqueId, map);
        } else {
            HashMap<String, Vector<IResourceObserver>> map = obsMap.get(uniqueId);
            if (map.containsKey(singleToken)) {
                Vector<IResourceObserver> obsList = map.get(singleToken);
                if (!obsList.contains(observer)) {
                    obsList.add(observer);
                    map.put(singleToken, obsList);
                    obsMap.put(uniqueId, map);
                }
            } else {
                Vector<IResourceObserver> obsList = new Vector<>();
                obsList.add(observer);
                map.put(singleToken, obsList);
                obsMap.put(uniqueId, map);
            }
        }
    }

    /**
     * 移除某条消息的所有观察者
     */
    public void removeObserver(String uniqueId) {
        obsMap.remove(uniqueId);
    }

    /**
     * 移除某条消息对应的某个会话的消息观察者
     */
    public void removeObserver(String uniqueId, String chatId) {
        // Removing the last chat leaves an empty inner map under uniqueId; notifyObservers
        // iterates over it without calling anyone.
        HashMap<String, Vector<IResourceObserver>> map = obsMap.get(uniqueId);
        if (map != null && map.containsKey(chatId)) {
            map.remove(chatId);
            obsMap.put(uniqueId, map);
        }
    }

    /**
     * 移除某条消息对应的某个会话的某个消息观察对象
     */
    public void removeObserver(String uniqueId, String chatId, IResourceObserver observer) {
        HashMap<String, Vector<IResourceObserver>> map = obsMap.get(uniqueId);
        if (map != null && map.containsKey(chatId)) {
            Vector<IResourceObserver> obsList = map.get(chatId);
            if (obsList.contains(observer)) {
                obsList.remove(observer);
                map.put(chatId, obsList);
                obsMap.put(uniqueId, map);
            }
        }
    }

    public synchronized void notifyObservers(ResourceMessage resourceMessageBean) {
        try {
            // Lookup uses the temp attach id, so observers are reached only if they were
            // registered with that id as uniqueId.
            String uniqueId = resourceMessageBean.getTempAttachId();
            HashMap<String, Vector<IResourceObserver>> map = obsMap.get(uniqueId);
            if (map != null) {
                Iterator<Map.Entry<String, Vector<IResourceObserver>>> it = map.entrySet().iterator();
                while (it != null && it.hasNext()) {
                    Vector<IResourceObserver> obsList = (it.next()).getValue();
                    if (obsList != null) {
                        for (IResourceObserver obs : obsList) {
                            obs.notifyMessage(resourceMessageBean);
                        }
                    }
                }
            }
            // Progress updates and failed results keep the observers registered; only a finished
            // success clears them.
            if (resourceMessageBean.isFinish() && resourceMessageBean.isSuccess()) {
                removeObserver(uniqueId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
