/*
 * Drives the word-card result screen. It judges answers in memory and submits wrong words through
 * WordCardResultModel. It sends the card report through an ExerciseReportModel that is created on
 * first use. Every server callback is passed to the attached view only if the presenter is not
 * destroyed and a view is still attached; otherwise the result is dropped.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportCardWordBean;
import com.calmetia.wordstudy.exercise.model.ExerciseReportModel;
import com.calmetia.wordstudy.specialexercise.wordcard.contract.WordCardResultContract;
import com.calmetia.wordstudy.specialexercise.wordcard.model.WordCardResultModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 学词卡结果 presenter
 */
public class WordCardResultPresenter extends BaseParentPresenter implements WordCardResultContract.IPresenter {
    private static final String TAG = "WordCardResultPresenter";
    /**
     * Created lazily by getReportApi on the first addCardWordReport call and reused after that.
     */
    private ExerciseReportModel reportApi;

    /**
     * createModel and createParentModel both get a new WordCardResultModel from createWordCardResultModel.
     * addMistake casts getModel() to that type, so any override of createWordCardResultModel must return that
     * class or a subclass.
     */
    @Override
    protected IBaseModel createModel() {
        return createWordCardResultModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createWordCardResultModel();
    }

    protected WordCardResultModel createWordCardResultModel() {
        return new WordCardResultModel();
    }

    private ExerciseReportModel getReportApi() {
        if (reportApi == null) {
            reportApi = new ExerciseReportModel();
        }
        return reportApi;
    }

    /**
     * 是否全部回答正确
     */
    public boolean isAllRight(List<WordListBean> wordModels) {
        // A null or empty list counts as not all right, so an empty session never reports a
        // perfect score.
        if (CollectionUtils.isEmpty(wordModels)) {
            return false;
        }
        for (int i = 0; i < wordModels.size(); i++) {
            WordListBean wordList = wordModels.get(i);
            // Null entries are skipped. For example, [right, null, right] gives true, while
            // [right, wrong] returns false at index 1.
            if (wordList != null && !wordList.isRightAnswer()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 标记对错字卡
     */
    public void markAnswers(List<WordListBean> fromList, List<WordListBean> wrongList) {
        List<WordListBean> result = new ArrayList<>();
        // Marks each bean in place. Membership uses WordListBean equality through contains, so
        // fromList [a, b, c] with wrongList [b] marks a and c right and b wrong. Both lists must
        // be non-null.
        for (WordListBean word : fromList) {
            if (wrongList.contains(word)) {
                word.setRightAnswer(false);
            } else {
                word.setRightAnswer(true);
            }

        }
    }

    /**
     * The model is cast to WordCardResultModel, as createWordCardResultModel guarantees. An empty
     * word list makes the model return early, so neither callback below fires.
     */
    @Override
    public void addMistake(long taskId, List<WordListBean> wordBeans) {
        ((WordCardResultModel) getModel()).addMistake(taskId, wordBeans, new DataCallBack<Long>() {
            @Override
            public void onSuccess(Long response) {
                // Checks destruction first, then the view, and drops the result quietly in both
                // cases.
                if (isDestroyed()) {
                    return;
                }

                if (getAttachedView() == null) {
                    return;
                }
                ((WordCardResultContract.IView) getAttachedView()).onAddMistakeSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }

                if (getAttachedView() == null) {
                    return;
                }
                ((WordCardResultContract.IView) getAttachedView()).onAddMistakeFaild(code, msg);
            }
        });
    }

    /**
     * Follows the same guards as addMistake, but logs each case where the result is dropped.
     */
    @Override
    public void addCardWordReport(long recordId, int correctCount) {
        // recordId and correctCount are passed to the report model unchanged.
        getReportApi().addCardWordReport(recordId, correctCount, new DataCallBack<ReportCardWordBean>() {
            @Override
            public void onSuccess(ReportCardWordBean baseInfo) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addCardWordReport 页面已销毁...");
                    return;
                }
                if (getAttachedView() == null) {
                    LogUtil.error(TAG, "addCardWordReport getView() is null");
                    return;
                }
                ((WordCardResultContract.IView) getAttachedView()).addCardWordReportSuccess(baseInfo);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addCardWordReport 页面已销毁...");
                    return;
                }
                if (getAttachedView() == null) {
                    LogUtil.error(TAG, "addCardWordReport getView() is null");
                    return;
                }
                ((WordCardResultContract.IView) getAttachedView()).addCardWordReportFail(code, msg);
            }
        });
    }
}
