/*
 * Loads a textbook's lessons, grouped for the selection screen, through a HomePageModel. The model
 * is created on first use and kept for later calls. The presenter forwards either the list or the
 * error code and message to the attached view, and both callbacks drop the result once the
 * presenter is destroyed.
 */
package com.calmetia.wordstudy.specialexercise.selectword.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.model.HomePageModel;
import com.calmetia.wordstudy.specialexercise.selectword.contract.SelectLessonContract;
import com.calmetia.wordstudy.specialexercise.selectword.model.SelectLessonModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class SelectLessonPresenter extends BaseParentPresenter<SelectLessonContract.View, SelectLessonModel> implements SelectLessonContract.Presenter {
    /**
     * Created lazily by getLessonInfoModel, so read it only through that method.
     */
    private HomePageModel lessonInfoModel;

    private HomePageModel getLessonInfoModel() {
        if (lessonInfoModel == null) {
            lessonInfoModel = new HomePageModel();
        }
        return lessonInfoModel;
    }

    @Override
    public void getExpandLessonInfoList(long textBookId) {
        // Retries from the screen call this again and reuse the same HomePageModel instance.
        getLessonInfoModel().getExpandLessonInfoList(textBookId, new DataCallBack<List<ExpandGroupBean>>() {

            @Override
            public void onSuccess(List<ExpandGroupBean> data) {
                if (isDestroyed()) {
                    return;
                }
                ((SelectLessonContract.View) getAttachedView()).getExpandLessonInfoListSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                ((SelectLessonContract.View) getAttachedView()).getLessonWordFail(code, msg);
            }
        });
    }
}
