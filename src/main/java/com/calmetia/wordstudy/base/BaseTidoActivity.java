/*
 * Abstract activity base that, once the parent's post-create step has run, starts the push helper
 * with this activity for every subclass.
 */
package com.calmetia.wordstudy.base;

import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;
import com.zy.zypush.SzyPushHelper;

/**
 * Activity基类
 *
 */

public abstract class BaseTidoActivity<T extends BaseParentPresenter> extends BaseParentActivity<T> {
    private static final String TAG = "BaseTidoActivity";

    @Override
    protected void afterOnCreate() {
        super.afterOnCreate();

        // Runs after the parent's post-create work has finished.
        SzyPushHelper.getInstance().start(this);
    }

}
