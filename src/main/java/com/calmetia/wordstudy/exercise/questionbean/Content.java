/*
 * Holds one question: its title, subtitle, type, option sets, correct answers, the user's choice
 * and text answers, analysis and ligature data. The type drives both the displayed title prefix
 * and the view type reported to adapters. Correctness is delegated to SubjectUtils, and clone
 * copies the nested beans while keeping the answer lists shared. The custom writeObject and
 * readObject serialize the listed fields by default and then append the user text answers by hand,
 * so the two methods must stay in step.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import android.util.SparseArray;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.constant.QSType;
import com.calmetia.wordstudy.subject.bean.LigatureData;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.List;

/**
 * <p>描述：题目的内容Bean</p>
 */
public class Content extends BaseBean implements Serializable, Cloneable {
    private static final String TAG = "Content";

    private QsString title;
    private QsString subTitle;
    private int qsType;
    private QsOption options;
    private QsOption secOptions;
    private List<Integer> answers;
    private List<Integer> userAnswers;
    private List<TextAnswerItem> textAnswers;
    /**
     * Keyed by int; it is not among serialPersistentFields and travels only through the extra data
     * written by writeObject.
     */
    private SparseArray<String> userTextAnswers;
    private Analysis analysis;
    private LigatureData ligatureData;

    // userTextAnswers is written separately in writeObject, as SparseArray is not Serializable.
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("title", QsString.class),
            new ObjectStreamField("subTitle", QsString.class),
            new ObjectStreamField("qsType", int.class),
            new ObjectStreamField("options", QsOption.class),
            new ObjectStreamField("secOptions", QsOption.class),
            new ObjectStreamField("answers", List.class),
            new ObjectStreamField("userAnswers", List.class),
            new ObjectStreamField("textAnswers", List.class),
            new ObjectStreamField("analysis", Analysis.class),
            new ObjectStreamField("ligatureData", LigatureData.class),
    };

    public QsString getTitle() {
        return title;
    }

    /**
     * Returns an empty string when there is no title or its content is blank. Otherwise it returns
     * the content, prefixed for QSType.CHOICE and QSType.MULTIPLE, so a CHOICE title "Apple"
     * yields "单选：Apple".
     */
    public String getDisplayTitle() {
        if (getTitle() == null || StringUtils.isBlank(getTitle().getContent())) {
            return "";
        }
        if (qsType == QSType.CHOICE) {
            return "单选：" + getTitle().getContent();
        } else if (qsType == QSType.MULTIPLE) {
            return "多选：" + getTitle().getContent();
        } else {
            return getTitle().getContent();
        }
    }

    public void setTitle(QsString title) {
        this.title = title;
    }

    public int getQsType() {
        return qsType;
    }

    public void setQsType(int qsType) {
        this.qsType = qsType;
    }

    public QsOption getOptions() {
        return options;
    }

    public void setOptions(QsOption options) {
        this.options = options;
    }

    public QsOption getSecOptions() {
        return secOptions;
    }

    public void setSecOptions(QsOption secOptions) {
        this.secOptions = secOptions;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }

    public List<Integer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<Integer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public Analysis getAnalysis() {
        return analysis;
    }

    public void setAnalysis(Analysis analysis) {
        this.analysis = analysis;
    }


    public void setLigatureData(LigatureData ligatureData) {
        this.ligatureData = ligatureData;
    }

    public LigatureData getLigatureData() {
        return ligatureData;
    }

    public void setSubTitle(QsString title) {
        this.subTitle = title;
    }

    public QsString getSubTitle() {
        return subTitle;
    }

    public List<TextAnswerItem> getTextAnswers() {
        return textAnswers;
    }

    public void setTextAnswers(List<TextAnswerItem> textAnswers) {
        this.textAnswers = textAnswers;
    }

    public SparseArray<String> getUserTextAnswers() {
        return userTextAnswers;
    }

    public void setUserTextAnswers(SparseArray<String> userTextAnswers) {
        this.userTextAnswers = userTextAnswers;
    }

    /**
     * After the default fields comes a count, then a key and a value for each entry; a null map
     * writes only -1. For example, {2: "cat", 5: "dog"} writes 2, 2, "cat", 5, "dog", and
     * readObject reads them back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        int size = userTextAnswers == null ? -1 : userTextAnswers.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(userTextAnswers.keyAt(i));
            out.writeObject(userTextAnswers.valueAt(i));
        }
    }

    /**
     * Reading mirrors writeObject: a count of 0 or more rebuilds the SparseArray, while -1 leaves
     * the field null. If the stream has no count after the default fields, readInt throws
     * EOFException and the object is returned with only the default fields set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size;
        try {
            size = in.readInt();
        } catch (EOFException e) {
            return;
        }
        if (size >= 0) {
            userTextAnswers = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                userTextAnswers.put(in.readInt(), (String) in.readObject());
            }
        }
    }

    /**
     * super.clone gives a shallow copy, and then title, subtitle, both option sets, analysis and
     * ligature data are replaced by their own clones. answers, userAnswers, textAnswers and
     * userTextAnswers stay shared with the original, so clearing user answers on a copy also
     * clears them here.
     */
    @Override
    public Content clone() {
        Content content = null;
        try {
            content = (Content) super.clone();
            if (title != null) {
                content.title = title.clone();
            }
            if (subTitle != null) {
                content.subTitle = subTitle.clone();
            }
            if (options != null) {
                content.options = options.clone();
            }
            if (secOptions != null) {
                content.secOptions = secOptions.clone();
            }
            if (analysis != null) {
                content.analysis = analysis.clone();
            }
            if (ligatureData != null) {
                content.ligatureData = ligatureData.clone();
            }
        } catch (Exception e) {
            // If any nested clone throws, the partial copy is dropped and a new Content that
            // shares every field reference with this one is returned, so the result is never null.
            e.printStackTrace();
            LogUtil.infoWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            content = new Content();
            content.setTitle(getTitle());
            content.setSubTitle(getSubTitle());
            content.setUserAnswers(getUserAnswers());
            content.setAnalysis(getAnalysis());
            content.setAnswers(getAnswers());
            content.setOptions(getOptions());
            content.setSecOptions(getSecOptions());
            content.setQsType(getQsType());
            content.setLigatureData(getLigatureData());
            content.setTextAnswers(getTextAnswers());
            content.setUserTextAnswers(getUserTextAnswers());
        }
        return content;
    }

    /**
     * Correctness is decided entirely by SubjectUtils.isUserAnswerRight.
     */
    public boolean isRightAnswer() {
        return SubjectUtils.isUserAnswerRight(this);
    }

    /**
     * Uses the question type as the view type, so a multi-type adapter picks the layout from
     * qsType.
     */
    @Override
    public int getViewType() {
        return getQsType();
    }

    /**
     * textAnswers and userTextAnswers are not part of the string.
     */
    @Override
    public String toString() {
        return "Content{" +
                "title=" + title +
                ", subTitle=" + subTitle +
                ", qsType=" + qsType +
                ", options=" + options +
                ", secOptions=" + secOptions +
                ", answers=" + answers +
                ", userAnswers=" + userAnswers +
                ", analysis=" + analysis +
                ", ligatureData=" + ligatureData +
                '}';
    }
}
