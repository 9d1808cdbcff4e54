/*
 * The base class for question binders. It keeps a context, a mode, an index, extra bind data and
 * one observer. It turns data into a view through a chain of methods a subclass can override:
 * onBindSubject calls onBindDataLayer, which by default calls createContentLayer and then
 * createDataLayer, and returns the layer's view or null. Completion arguments go out through
 * sendCompleteSubject, which does nothing while no observer is set. Subclasses must implement
 * onRefreshSubject.
 */
package com.calmetia.wordstudy.subject.bind.core;

import android.content.Context;
import android.view.View;

import com.calmetia.wordstudy.subject.bean.core.AbstractArgBinderData;
import com.calmetia.wordstudy.subject.bean.core.AbstractBindExtra;
import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;
import com.calmetia.wordstudy.subject.observer.ObserverNotifier;

import java.util.Observer;

/**
 * 题目绑定器基类：数据 D 绑定成视图 V，刷新请求 R 刷新视图，作答完成通过观察者通知管理器
 *
 * @param <D> 题目数据
 * @param <V> 题目视图
 * @param <R> 刷新请求
 */
public abstract class BaseSubjectBinder<D, V extends View, R extends AbstractRefresh> implements IRefreshBinder<R> {

    /**
     * Computed for each instance from the runtime class, so a subclass logs under its own simple
     * name.
     */
    protected final String TAG = getClass().getSimpleName();
    /* 同 TAG */
    protected final String tag = TAG;

    /* 题型 */
    protected int qsType;

    private Context context;
    /* 做题模式 */
    private int exerciseMode;
    /* 题目序号（场景） */
    private int index;
    /* 绑定的额外属性 */
    private AbstractBindExtra bindExtra;
    /* 作答完成的观察者 */
    private Observer observer;

    public BaseSubjectBinder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setMode(int mode) {
        this.exerciseMode = mode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setQsType(int qsType) {
        this.qsType = qsType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Stores the scene in the same index field, so setScene and setIndex overwrite each other.
     */
    public void setScene(int scene) {
        setIndex(scene);
    }

    public void setBindExtra(AbstractBindExtra bindExtra) {
        this.bindExtra = bindExtra;
    }

    /**
     * Same effect as setBindExtra. Both getAbsBindExtra and getBindExtra read the stored value.
     */
    public void setExtra(AbstractBindExtra bindExtra) {
        setBindExtra(bindExtra);
    }

    public AbstractBindExtra getAbsBindExtra() {
        return bindExtra;
    }

    public AbstractBindExtra getBindExtra() {
        return bindExtra;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    /**
     * Same as setObserver. Only one observer is held, so a second call replaces the first.
     */
    public void registerObserver(Observer observer) {
        setObserver(observer);
    }

    /**
     * 作答完成参数所带的题型
     */
    public int getCompleteArg() {
        // Returns the value setQsType stored last, or 0 if it was never called.
        return qsType;
    }

    /**
     * 绑定数据，返回题目视图
     */
    public V onBindSubject(D data) {
        // In the default chain createDataLayer returns null, so a subclass that overrides none of
        // the three factory methods gets a null view here.
        IViewDataLayer<D, V> dataLayer = onBindDataLayer(data);
        return dataLayer == null ? null : dataLayer.getBindView();
    }

    /**
     * 创建数据层，子类覆写 onBindDataLayer / createContentLayer / createDataLayer 三者之一
     */
    protected IViewDataLayer<D, V> onBindDataLayer(D data) {
        return createContentLayer(data);
    }

    protected IViewDataLayer<D, V> createContentLayer(D data) {
        return createDataLayer(data);
    }

    protected IViewDataLayer<D, V> createDataLayer(D data) {
        return null;
    }

    /**
     * 通知观察者：用户完成作答
     */
    protected void sendCompleteSubject(AbstractArgBinderData arg) {
        if (observer == null) {
            return;
        }
        // A new ObserverNotifier is made on each call, and the argument is published as given.
        new ObserverNotifier(observer).publish(arg);
    }

    protected void notifyArgData(AbstractArgBinderData arg) {
        // Takes the same path as sendCompleteSubject, including the early return when no observer
        // is set.
        sendCompleteSubject(arg);
    }

    @Override
    public abstract void onRefreshSubject(R refresh);
}
