/*
 * Default presenter. createModel delegates to createParentModel, which builds a BaseParentModel
 * unless a subclass overrides it. Each lifecycle and page-tracking callback runs the base
 * implementation first and then calls trace with its own name. isDestroyed also reports true once
 * no view is attached.
 */
package com.calmetia.wordstudy.wordstudybase.presenter;

import com.quatevex.ui.uibase.model.IBaseModel;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.wordstudy.wordstudybase.contract.BaseParentContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * <p>Description: p层基类
 */

public class BaseParentPresenter<T extends IBaseParentView,M extends IBaseParentModel> extends BasePresenter implements
        BaseParentContract.Presenter {

    private final String  tag = "BaseParentPresenter";


    @Override
    protected IBaseModel createModel() {
        // The model comes from createParentModel; subclasses override that method to supply their
        // own model.
        return createParentModel();
    }

    /**
     * Override together with the M type argument so that the returned object really is an M.
     */
    protected  M createParentModel(){
        return (M) new BaseParentModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        trace("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        trace("onPause");
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        trace("onUserVisible");
    }

    @Override
    public void onUserVisibleHint() {
        super.onUserVisibleHint();
        trace("onUserVisibleHint");
    }

    @Override
    public void onPageStart(boolean isTrack, String triggerFrom) {
        super.onPageStart(isTrack, triggerFrom);
        trace("onPageStart");
    }

    @Override
    public void startPageDuration(boolean isTrack, String triggerFrom, long presetTime) {
        super.startPageDuration(isTrack, triggerFrom, presetTime);
        trace("startPageDuration");
    }

    @Override
    public boolean isDestroyed() {
        // True if either condition holds; for example, a base result of false with a null attached
        // view still gives true.
        return  super.isDestroyed() || getAttachedView() == null;
    }

    private void trace(String method){
    }
}
