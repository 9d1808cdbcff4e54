/*
 * Presenter for the print home screen. It loads the grouped lesson list of a textbook through a
 * lazily created lesson model and requests print data through the print model, forwarding each
 * result or error to the attached print view. Every callback first checks isDestroyed and drops
 * the result if the presenter is gone, so late responses do not reach a torn-down view.
 */
package com.calmetia.wordstudy.print.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.model.HomePageModel;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.bean.PrintQuestBean;
import com.calmetia.wordstudy.print.contract.PrintContract;
import com.calmetia.wordstudy.print.model.PrintModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

/**
 * @desc 打印首页数据处理类
 */
public class PrintPresenter extends BaseParentPresenter implements PrintContract.IPresenter {

    /**
     * Created on first use by getLessonModel and reused afterwards; it is a different object from
     * the print models built by createPrintModel.
     */
    private HomePageModel lessonModel;

    // 懒加载课程数据的model
    private HomePageModel getLessonModel() {
        if (lessonModel == null) {
            lessonModel = new HomePageModel();
        }
        return lessonModel;
    }

    /**
     * Each call returns a new PrintModel, so createModel and createParentModel get separate
     * instances.
     */
    protected PrintContract.IModel createPrintModel() {
        return new PrintModel();
    }

    @Override
    protected IBaseModel createModel() {
        return createPrintModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createPrintModel();
    }

    @Override
    public void getLessonInfo(long versionId) {
    }

    /**
     * 方法描述:  根据课时ID 获取下面的所有课程列表 以及列表上对应的分组
     * @param textBookId
     */
    @Override
    public void getExpandLessonInfoList(long textBookId) {
        getLessonModel().getExpandLessonInfoList(textBookId, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast unchecked to a list of ExpandGroupBean and reaches the view
                // only if the presenter is still alive.
                handleExpandLessonInfoList((List<ExpandGroupBean>) o);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are dropped after destruction; otherwise the code and message go to
                // getLessonWordFail.
                if (isDestroyed()) {
                    return;
                }
                ((PrintContract.IView) getAttachedView()).getLessonWordFail(errCode, errMsg);
            }

            public void handleExpandLessonInfoList(List<ExpandGroupBean> list) {
                if (isDestroyed()) {
                    return;
                }
                ((PrintContract.IView) getAttachedView()).getExpandLessonInfoListSuccess(list);
            }
        });
    }

    @Override
    public void printData(PrintQuestBean printQuestBean) {
        ((PrintContract.IModel) getModel()).printData(printQuestBean, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to PrintDataBean before the liveness check; failures
                // go to onGetPrintDataFail with the model's error code and message.
                handlePrintData((PrintDataBean) o);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((PrintContract.IView) getAttachedView()).onGetPrintDataFail(errCode, errMsg);
            }

            public void handlePrintData(PrintDataBean printDataBean) {
                if (isDestroyed()) {
                    return;
                }
                ((PrintContract.IView) getAttachedView()).onGetPrintDataSuccess(printDataBean);
            }
        });
    }


}
