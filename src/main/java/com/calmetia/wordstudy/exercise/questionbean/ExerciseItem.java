/*
 * Groups the questions for one word within a lesson: the word and lesson identifiers, a mode, a
 * subtitle and a list of Content objects. Answer state is derived from that list. SubjectUtils
 * decides completion and emptiness, and each Content decides its own correctness, which feeds the
 * all-correct check and the correct count. clone copies each Content, and the view type reported
 * to a multi-item adapter defaults to 3 until set.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：练习item bean</p>
 */
public class ExerciseItem extends BaseBean implements IMultiItemBean, Serializable, Cloneable {
    private static final String TAG = "ExerciseItem";

    private String wordId;
    private String lessonId;
    private String lessonName;
    private String word;
    private int mode;
    private List<Content> contents;
    private int viewType = 3;
    private QsString subTitle;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public QsString getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(QsString subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        return "ExerciseItem{" +
                "wordId='" + wordId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", word='" + word + '\'' +
                ", mode=" + mode +
                ", contents=" + contents +
                ", viewType=" + viewType +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }

    /**
     * A null or empty list stays shared with the copy; otherwise each Content is cloned into a new
     * list. If anything throws, including on a null element, the fallback copies only mode, word,
     * wordId and the same contents list, leaving the lesson fields and subtitle null and the view
     * type at 3.
     */
    @Override
    public ExerciseItem clone() {
        ExerciseItem exerciseItem = null;
        try {
            exerciseItem = (ExerciseItem) super.clone();
            if (!CollectionUtils.isEmpty(contents)) {
                exerciseItem.contents = new ArrayList<Content>(contents.size());
                for (Content content : contents) {
                    exerciseItem.contents.add(content.clone());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.infoWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            exerciseItem = new ExerciseItem();
            exerciseItem.setMode(getMode());
            exerciseItem.setWord(getWord());
            exerciseItem.setWordId(getWordId());
            exerciseItem.setContents(getContents());
        }

        return exerciseItem;
    }

    /**
     * Both answer checks pass the contents list as it is, possibly null, to SubjectUtils.
     */
    public boolean hasFinishAnswer() {
        return SubjectUtils.isAllAnswered(contents);
    }

    public boolean isUserAnswerEmpty() {
        return SubjectUtils.hasNoUserAnswers(contents);
    }

    /**
     * 判断是否答案全对
     */
    public boolean isRightAnswer() {
        // An item with no questions counts as not correct, and the loop stops at the first wrong
        // question.
        if (CollectionUtils.isEmpty(contents)) {
            return false;
        }

        for (int i = 0; i < contents.size(); i++) {
            if (!contents.get(i).isRightAnswer()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判定正确个数
     */
    public int getRightCount() {
        if (CollectionUtils.isEmpty(contents)) {
            return 0;
        }
        int rightCount = 0;
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).isRightAnswer()) {
                rightCount++;
            }
        }
        return rightCount;
    }

    /**
     * 清除题目内容的用户答案记录
     */
    public void clearUserAnswers() {
        if (CollectionUtils.isEmpty(contents)) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getUserAnswers() != null) {
                contents.get(i).getUserAnswers().clear();
            }
        }
    }
}
