/*
 * Turns the binder notifications that SpecialManager receives as an observer into callbacks on the
 * builder's listener. The manager attaches its builder again before every update, so the cached
 * listener is refreshed each time. onUpdate acts only when the source is an ObserverNotifier and
 * the arg is an ArgCompleteSubject, and then forwards that subject's content to
 * onUserCompleteAnswer. Any other source or arg is ignored, and a null listener is only logged.
 */
package com.calmetia.wordstudy.exercise.special;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.practices.inter.IDelegate;
import com.calmetia.wordstudy.subject.observer.ObserverNotifier;
import com.calmetia.wordstudy.subject.bean.ArgCompleteSubject;
import com.calmetia.wordstudy.subject.bean.core.AbstractArgBinderData;
import com.calmetia.wordstudy.subject.listener.OnSubjectCallBackListener;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

import java.util.Observable;

/**
 *  特殊题型 助手
 */
public final class SpecialDelegate  implements IDelegate {

    private static final String TAG = "SpecialDelegate";

    private SpecialBuilder builder;
    private OnSubjectCallBackListener callBackListener;

    @Override
    public boolean attachExtra(Object extra)
    {
        // Throws ClassCastException if extra is not a SpecialBuilder. A null extra passes the cast
        // but fails in bindBuilder when it reads the listener.
        return bindBuilder((SpecialBuilder) extra);
    }

    public boolean bindBuilder(SpecialBuilder builder){
        this.builder = builder;

        // The listener is copied on every bind, so after the builder's onRecycler, the next bind
        // leaves it null.
        this.callBackListener = this.builder.callBackListener;
        return true;
    }

    @Override
    public void onUpdate(Observable o, Object arg)
    {
        if( o instanceof ObserverNotifier){
            SubjectUtils.logError(TAG, "onUpdate()  BinderObservable 绑定相关 ... ");
            // A null arg is logged at debug level and nothing else happens.
            if( arg == null ){
                SubjectUtils.logDebug(TAG, "arg is null ...");
                return;
            }
            if( arg instanceof AbstractArgBinderData){
                dispatchArgData((AbstractArgBinderData) arg);
            }
        }
    }

    private void dispatchArgData(AbstractArgBinderData bindArg) {
        if( bindArg instanceof ArgCompleteSubject){
            dispatchCompleteSubject((ArgCompleteSubject) bindArg);
        }
    }

    private void dispatchCompleteSubject(ArgCompleteSubject completeSubject) {
        // With no listener, the completion is logged to file and dropped.
        if( this.callBackListener == null ){
            LogUtil.warnWithSourceToFile( TAG, "subject_view",
                    "dispatchCompleteSubject()", " mSubjectCallBackListener is null" );
            return;
        }
        this.callBackListener.onUserCompleteAnswer( completeSubject.getContent() );
    }

    @Override
    public void onRecycler() throws Exception {

    }
}
