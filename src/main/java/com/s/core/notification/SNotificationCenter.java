/*
 * Maps a name to a list of observers and calls each one with the value posted under that name.
 */
package com.s.core.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers a posted value to the observers added for its name.
 */
public final class SNotificationCenter {
    private static SNotificationCenter instance;
    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    public interface Observer {
        void onNotification(String name, Object value);
    }

    private SNotificationCenter() {
    }

    public static SNotificationCenter getInstance() {
        if (instance == null) {
            instance = new SNotificationCenter();
        }
        return instance;
    }

    public synchronized void addObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(name, list);
        }
        // The same observer added twice is called twice for each post.
        list.add(observer);
    }

    public void post(String name, Object value) {
        List<Observer> list;
        synchronized (this) {
            // The list is copied under the lock and the observers run outside it, so an observer
            // can add observers while a post is delivering. A name with no observers gives an
            // empty list.
            list = observers.containsKey(name) ? new ArrayList<Observer>(observers.get(name)) : new ArrayList<Observer>();
        }
        for (Observer observer : list) {
            // Observers run on the thread that calls post.
            observer.onNotification(name, value);
        }
    }
}
