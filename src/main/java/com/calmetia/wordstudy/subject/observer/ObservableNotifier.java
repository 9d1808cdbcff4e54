/*
 * Observable that registers one observer at construction; publish calls setChanged first, because
 * notifyObservers otherwise skips delivery.
 */
package com.calmetia.wordstudy.subject.observer;

import java.util.Observable;
import java.util.Observer;

/**
 * 可观察通知类
 *
 */
public abstract class ObservableNotifier extends Observable {
    public ObservableNotifier(Observer observer) {
        addObserver(observer);
    }

    public void publish(Object object) {
        setChanged();
        notifyObservers(object);
    }
}
