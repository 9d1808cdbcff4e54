/*
 * Connects the dictionary page to two data calls: fetching a word's detail by id and deleting a
 * mistake record. Each call reports back through a DictionaryContract.View callback. Every
 * callback first checks that the presenter is not destroyed, so results that arrive after the page
 * has closed are dropped.
 */
package com.calmetia.wordstudy.diction.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.diction.contract.DictionaryContract;
import com.calmetia.wordstudy.read.model.LessonReadModel;
import com.calmetia.wordstudy.specialexercise.learningtools.service.MistakeModel;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordDetailBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.model.WordReadDetailModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class DictionaryPresenter extends BaseParentPresenter<DictionaryContract.View,LessonReadModel> implements DictionaryContract.Presenter {


    @Override
    public void getWordDetail(long wordId) {
        // A new model is made for each request; no state is kept between calls.
        WordReadDetailModel detailModel = new WordReadDetailModel();
        detailModel.getWordDetailInfo(wordId, new DataCallBack<WordDetailBean>() {
            @Override
            public void onSuccess(WordDetailBean bean) {
                showWordDetail(bean);
            }

            public void showWordDetail(WordDetailBean bean) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                // A null bean and an empty word list are both reported as error -1 with an empty
                // message, which makes the page show its error layout.
                if (bean == null || CollectionUtils.isEmpty(bean.getWordList())) {
                    ((DictionaryContract.View) getAttachedView()).loadWordDetailError(-1,"");
                    return;
                }

                // Only the first word of the list is shown; any further entries are ignored.
                WordBean wordBean = bean.getWordList().get(0);
                ((DictionaryContract.View) getAttachedView()).loadWordDetailSuccess(wordBean);
            }
            @Override
            public void onError(int code, String message) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((DictionaryContract.View) getAttachedView()).loadWordDetailError(code, message);
            }
        });
    }

    @Override
    public void delMistake(long id) {
        // The callback captures the requested id and passes it to delMistakeSuccess; the result
        // string from the server is not used.
        MistakeModel.deleteMistake(id, new DataCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleDeleteSuccess(result);
            }

            public void handleDeleteSuccess(String result) {
                if(isDestroyed()){
                    return;
                }
                if (getAttachedView() != null) {
                    ((DictionaryContract.View) getAttachedView()).delMistakeSuccess(id);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The error code and message are dropped; the view is only told that the deletion
                // failed.
                if(isDestroyed()){
                    return;
                }
                if (getAttachedView() != null) {
                    ((DictionaryContract.View) getAttachedView()).delMistakeError();
                }
            }
        });
    }
}
