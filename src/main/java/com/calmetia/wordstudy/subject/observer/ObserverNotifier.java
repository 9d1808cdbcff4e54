/*
 * Concrete ObservableNotifier that forwards its observer to the base and adds nothing else.
 */
package com.calmetia.wordstudy.subject.observer;

import java.util.Observer;

/**
 * 默认观察通知类型
 *
 */
public class ObserverNotifier extends ObservableNotifier {

    public ObserverNotifier(Observer observer) {
        super(observer);
    }
}
