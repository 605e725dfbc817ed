/*
 * Routes resource messages to registered observers. Observers are filed under an attachment id and
 * then a caller-chosen key. Each key holds a Vector of observers, so one attachment can have
 * several listener groups that are removed together or one at a time. notifyObservers finds the
 * entry by the message's temp attach id, calls every observer in it, and drops the whole entry
 * once a message reports a successful finish.
 */
package com.velnevik.icolleague2.utils.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ResourceMessageSubject {
    /**
     * Null until getInstance first runs, and getInstance is also what builds obsMap.
     */
    public static ResourceMessageSubject instance;
    private HashMap<String, HashMap<String, Vector<IResourceObserver>>> obsMap;

    private ResourceMessageSubject() {

    }

    public static synchronized ResourceMessageSubject getInstance() {
        if (instance == null) {
            instance = new ResourceMessageSubject();
            instance.init();
        }
        return instance;
    }

    private void init() {
        obsMap = new HashMap<String, HashMap<String, Vector<IResourceObserver>>>();
    }

    /**
     * Builds the inner map and Vector the first time an attachId or key is used. The attachId must
     * equal the temp attach id of later messages, or notifyObservers will not reach these
     * observers.
     */
    public void addObserver(IResourceObserver observer, String attachId, String key) {
        if (!obsMap.containsKey(attachId)) {
            HashMap<String, Vector<IResourceObserver>> map = new HashMap<String, Vector<IResourceObserver>>();
            Vector<IResourceObserver> vector = new Vector<IResourceObserver>();
            vector.add(observer);
            map.put(key, vector);
            obsMap.put(attachId, map);
        } else {
            HashMap<String, Vector<IResourceObserver>> map = obsMap.get(attachId);
            if (map.containsKey(key)) {
                Vector<IResourceObserver> vector = map.get(key);
                // Vector.contains uses equals, so adding the same observer twice under one key
                // keeps one entry; registered under two keys, it is notified twice.
                if (!vector.contains(observer)) {
                    vector.add(observer);
                    map.put(key, vector);
                    obsMap.put(attachId, map);
                }
            } else {
                Vector<IResourceObserver> vector = new Vector<IResourceObserver>();
                vector.add(observer);
                map.put(key, vector);
                obsMap.put(attachId, map);
            }
        }
    }

    public void removeObserver(String attachId) {
        obsMap.remove(attachId);
    }

    /**
     * Drops one key's whole group; the attachment entry stays even when no keys remain.
     */
    public void removeObserver(String attachId, String key) {
        HashMap<String, Vector<IResourceObserver>> map = obsMap.get(attachId);
        if (map != null) {
            if (map.containsKey(key)) {
                map.remove(key);
                obsMap.put(attachId, map);
            }
        }
    }

    /**
     * Removes one observer; an emptied Vector stays under its key and is simply iterated without
     * any calls.
     */
    public void removeObserver(String attachId, String key, IResourceObserver observer) {
        HashMap<String, Vector<IResourceObserver>> map = obsMap.get(attachId);
        if (map != null) {
            if (map.containsKey(key)) {
                Vector<IResourceObserver> vector = map.get(key);
                if (vector.contains(observer)) {
                    vector.remove(observer);
                    map.put(key, vector);
                    obsMap.put(attachId, map);
                }
            }
        }
    }


    public void notifyObservers(ResourceMessage resourceMessage) {
        // With no entry for this id, no observer is called, but the cleanup check below still
        // runs.
        String attachId = resourceMessage.getTempAttachId();
        HashMap<String, Vector<IResourceObserver>> map = obsMap.get(attachId);
        if (map != null) {
            Iterator<Map.Entry<String, Vector<IResourceObserver>>> it = map.entrySet().iterator();
            while (it != null && it.hasNext()) {
                Vector<IResourceObserver> vector = it.next().getValue();
                if (vector != null) {
                    for (IResourceObserver observer : vector) {
                        observer.notifyMessage(resourceMessage);
                    }
                }
            }

        }

        // Only a message that is both finished and successful clears the attachment; progress and
        // failure messages leave observers registered for later messages.
        if (resourceMessage.isFinish() && resourceMessage.isSuccess()) {
            this.removeObserver(attachId);
        }
    }

}
