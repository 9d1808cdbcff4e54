/*
 * Hands out one shared instance per state bean type and refills it with the caller's values on
 * each call instead of creating a new one. The five RefreshRead getters all work on the same
 * object. Each sets the refresh mode and question type plus one field of its own, and leaves every
 * other field as an earlier call set it. A caller that keeps a returned bean therefore sees it
 * change when any later getter runs.
 */
package com.calmetia.wordstudy.subject.utils;

import com.calmetia.wordstudy.subject.bean.AnswerStateBean;
import com.calmetia.wordstudy.subject.bean.ModeBean2;
import com.calmetia.wordstudy.subject.bean.RefreshRead;
import com.calmetia.wordstudy.subject.bean.ViewStateBean;

/**
 * bean提供者
 *
 */
public class BeanProvider {
    /**
     * Created eagerly when the class loads; a getter rebuilds one only if the field is null.
     */
    private static ViewStateBean viewStateBean = new ViewStateBean();
    private static AnswerStateBean answerStateBean = new AnswerStateBean();
    private static ModeBean2 modeBean = new ModeBean2();
    private static RefreshRead refreshRead = new RefreshRead();

    /**
     * 获得视图状态Bean
     *
     * @param isShowAnalysis 是否展示解析
     * @param qsType         题型
     * @return 视图状态Bean
     */
    public static ViewStateBean getViewState(boolean isShowAnalysis, int qsType) {
        if (viewStateBean == null) {
            viewStateBean = new ViewStateBean();
        }
        // qsType and the analysis flag are the only values set here, through the base bean's
        // setters.
        viewStateBean.setQsType(qsType);
        viewStateBean.setShowAnalysis(isShowAnalysis);
        return viewStateBean;
    }

    /**
     * 获得答案信息Bean
     *
     * @param isAnalysis 是否显示解析
     * @param qsType     题型
     * @return 答案信息Bean
     */
    public static AnswerStateBean getAnswerState(boolean isAnalysis, int qsType) {
        if (answerStateBean == null) {
            answerStateBean = new AnswerStateBean();
        }
        answerStateBean.setQsType(qsType);
        answerStateBean.setShowAnalysis(isAnalysis);
        return answerStateBean;
    }

    /**
     * 获得刷新模式Bean
     *
     * @param isAnalysis 是否显示解析
     * @param qsType     题型
     * @return 刷新模式Bean
     */
    public static ModeBean2 getModeBean(boolean isAnalysis, int qsType) {
        // getModeBean and getAnswerState follow the same pattern on their own shared instances, so
        // each bean type changes independently.
        if (modeBean == null) {
            modeBean = new ModeBean2();
        }
        modeBean.setQsType(qsType);
        modeBean.setShowAnalysis(isAnalysis);
        return modeBean;
    }

    /**
     * 获得刷新Bean
     *
     * @param isAnalysis 是否显示解析
     * @param qsType     题型
     * @return 刷新Bean
     */
    public static RefreshRead getAnalysisRead(boolean isAnalysis, int qsType) {
        if (refreshRead == null) {
            refreshRead = new RefreshRead();
        }
        // Sets only the analysis flag; the submit flag, answer flag and operate mode keep their
        // last values.
        refreshRead.setRefMode(RefreshRead.RefreshReadMode.ANALYSIS);
        refreshRead.setQsType(qsType);
        refreshRead.setShowAnalysis(isAnalysis);
        return refreshRead;
    }

    /**
     * 获得刷新Bean
     *
     * @param isSubmit 是否提交
     * @param qsType   题型
     * @return 刷新Bean
     */
    public static RefreshRead getSubmitRead(boolean isSubmit, int qsType) {
        if (refreshRead == null) {
            refreshRead = new RefreshRead();
        }
        // Example: after getAnswerRead(true, 3), calling getSubmitRead(false, 3) returns refMode
        // SUBMIT and isShowSubmit false, but isShowAnswer is still true from the earlier call.
        refreshRead.setRefMode(RefreshRead.RefreshReadMode.SUBMIT);
        refreshRead.setQsType(qsType);
        refreshRead.setShowSubmit(isSubmit);
        return refreshRead;
    }

    /**
     * 获得刷新Bean
     *
     * @param isAnswer 是否显示答案
     * @param qsType   题型
     * @return 刷新bean
     */
    public static RefreshRead getAnswerRead(boolean isAnswer, int qsType) {
        if (refreshRead == null) {
            refreshRead = new RefreshRead();
        }
        refreshRead.setRefMode(RefreshRead.RefreshReadMode.ANSWER);
        refreshRead.setQsType(qsType);
        refreshRead.setShowAnswer(isAnswer);
        return refreshRead;
    }

    /**
     * 获得刷新Bean
     *
     * @param isAnswer 是否显示答案
     * @param qsType   题型
     * @return 刷新bean
     */
    public static RefreshRead getAnswerProhibitRead(boolean isAnswer, int qsType) {
        if (refreshRead == null) {
            refreshRead = new RefreshRead();
        }
        // Shares the isShowAnswer flag with getAnswerRead; only refMode ANSWER_PROHIBIT versus
        // ANSWER tells the two apart.
        refreshRead.setRefMode(RefreshRead.RefreshReadMode.ANSWER_PROHIBIT);
        refreshRead.setQsType(qsType);
        refreshRead.setShowAnswer(isAnswer);
        return refreshRead;
    }

    /**
     * 获得刷新Bean
     *
     * @param operateMode 操作模式
     * @param qsType      题型
     * @return 刷新bean
     */
    public static RefreshRead getOperateModeRead(int operateMode, int qsType) {
        if (refreshRead == null) {
            refreshRead = new RefreshRead();
        }
        // The operate mode int is stored unchecked, and the other getters do not reset it.
        refreshRead.setRefMode(RefreshRead.RefreshReadMode.OPERATE_MODE);
        refreshRead.setQsType(qsType);
        refreshRead.setOperateMode(operateMode);
        return refreshRead;
    }
}
