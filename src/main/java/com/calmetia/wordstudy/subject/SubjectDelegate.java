/*
 * Routes notifications from the bound subject views to the caller's OnSubjectCallBackListener.
 * SubjectManager forwards every Observer update here; only an ObserverNotifier source with an
 * ArgCompleteSubject argument reaches the listener, as onUserCompleteAnswer with that subject's
 * Content, and any other source or argument is dropped.
 */
package com.calmetia.wordstudy.subject;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.listener.IRecyclerListener;
import com.calmetia.wordstudy.subject.bean.ArgCompleteSubject;
import com.calmetia.wordstudy.subject.bean.core.AbstractArgBinderData;
import com.calmetia.wordstudy.subject.listener.OnSubjectCallBackListener;
import com.calmetia.wordstudy.subject.observer.ObserverNotifier;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

import java.util.Observable;

/**
 * file功能描述 : 代理对象，所有题目的回调都是由代理对象进行分发
 */

public final class SubjectDelegate implements IRecyclerListener {
    /**
     * Taken from the builder once, at construction; a listener set on the builder afterwards is
     * not seen.
     */
    private OnSubjectCallBackListener callBackListener;

    private static final String TAG = "SubjectDelegate";

    SubjectDelegate(SubjectBuilder builder) {
        this.callBackListener = builder.callBackListener;
    }

    void dispatchUpdate(Observable observable, Object arg) {
        if (observable instanceof ObserverNotifier) {
            SubjectUtils.logError(TAG, "onUpdate()  BinderObservable 绑定相关 ... ");
            if (arg == null) {
                SubjectUtils.logDebug(TAG, "arg is null ...");
                return;
            }
            if (arg instanceof AbstractArgBinderData) {
                dispatchBinderData((AbstractArgBinderData) arg);
            }
        }
    }

    private void dispatchBinderData(AbstractArgBinderData binderData) {
        // Other AbstractArgBinderData subtypes fall through with no action.
        if (binderData instanceof ArgCompleteSubject) {
            dispatchCompleteSubject((ArgCompleteSubject) binderData);
        }
    }

    /**
     * 回调用户完成题目答题
     */
    private void dispatchCompleteSubject(ArgCompleteSubject completeSubject) {
        // Without a listener the completion is only written to the log file, and the answer goes
        // unreported.
        if (callBackListener == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "dispatchCompleteSubject()", " mSubjectCallBackListener is null");
            return;
        }
        callBackListener.onUserCompleteAnswer(completeSubject.getContent());
    }

    @Override
    public void onRecycler() throws Exception {

    }
}
