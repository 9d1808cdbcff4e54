/*
 * Contract that PracticeManager forwards observer updates to. attachExtra() receives the caller's
 * extra data, and the IRecyclerListener parent adds a cleanup hook.
 */
package com.calmetia.wordstudy.exercise.practices.inter;

import com.calmetia.wordstudy.listener.IRecyclerListener;

import java.util.Observable;

public interface IDelegate<E> extends IRecyclerListener {
    /**
     * 空代理类
     */
    IDelegate<String> NORE_DELEGATE = new IDelegate<String>() {
        @Override
        public boolean attachExtra(String extra) {
            return false;
        }

        @Override
        public void onRecycler() throws Exception {
            // empty implements
        }

        @Override
        public void onUpdate(Observable o, Object arg) {
            // empty implements
        }
    };

    /**
     * 附加之后的额外数据
     */
    boolean attachExtra(E e);

    /**
     * 监听此类的被观察者数据变化
     */
    void onUpdate(Observable o, Object arg);
}
