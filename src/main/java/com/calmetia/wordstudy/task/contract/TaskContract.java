/*
 * Declares empty View and Presenter interfaces that link the task screen to the base MVP types
 * without adding any methods.
 */
package com.calmetia.wordstudy.task.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 任务页的 MVP 接口：页面内容都由网页标签承载，这里只把页面接到基础 MVP 类型上。
 */
public interface TaskContract {

    interface IView extends IBaseParentView {
    }

    interface IPresenter extends IBaseParentPresenter {
    }
}
