/*
 * A main-thread Handler that holds its target only through a weak reference and passes each
 * message on while the target is still reachable; once the target has been collected, messages are
 * dropped quietly.
 */
package com.quatevex.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 功能描述:<br> 持有回调对象弱引用的Handler，回调对象被回收后消息不再分发，避免泄漏Activity/Fragment。
 * 消息在主线程处理，转交给 {@link IHandlerMessage#handlerCallback(Message)}。
 */
public class WeakHandler<T extends IHandlerMessage> extends Handler {

    private final WeakReference<T> reference;

    public WeakHandler(T target) {
        // Bound to the main looper whatever thread creates it, so handlerCallback runs on the main
        // thread.
        super(Looper.getMainLooper());
        reference = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = reference.get();
        if (target != null) {
            target.handlerCallback(msg);
        }
    }
}
