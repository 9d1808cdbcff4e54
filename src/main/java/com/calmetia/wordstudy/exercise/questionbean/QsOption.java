/*
 * Describes a question's option set as a type flag with a list of text options and a list of image
 * options. The type is meant to be one of the QsOptionType constants, and clone yields a copy
 * whose lists hold cloned elements.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import android.support.annotation.IntDef;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：选项的Bean</p>
 */
public class QsOption implements Serializable, Cloneable {
    private static final String TAG = "QsOption";

    @QsOptionType
    private int type;                         //选项类型
    private List<QsString> texts;
    private List<Image> images;

    /**
     * Source retention means the IntDef is checked only by lint at build time; setType takes a
     * plain int, so any value is accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            QsOptionType.TEXT,
            QsOptionType.IMAGE,
    })
    public @interface QsOptionType {
        int TEXT = 1;                           //文本
        int IMAGE = 2;                          //图片
    }

    public List<QsString> getTexts() {
        return texts;
    }

    public void setTexts(List<QsString> texts) {
        this.texts = texts;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Non-empty lists are rebuilt with a clone of each element, while null or empty lists stay
     * shared with the original. Any exception, such as one from a null element, discards the
     * partial copy and returns a new QsOption that shares the original type and both lists.
     */
    @Override
    public QsOption clone() {
        QsOption qsOption = null;
        try {
            qsOption = (QsOption) super.clone();
            if (!CollectionUtils.isEmpty(texts)) {
                qsOption.texts = new ArrayList<QsString>(texts.size());
                for (QsString qsString : texts) {
                    qsOption.texts.add(qsString.clone());
                }
            }
            if (!CollectionUtils.isEmpty(images)) {
                qsOption.images = new ArrayList<Image>(images.size());
                for (Image image : images) {
                    qsOption.images.add(image.clone());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.infoWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            qsOption = new QsOption();
            qsOption.setType(getType());
            qsOption.setImages(getImages());
            qsOption.setTexts(getTexts());
        }
        return qsOption;
    }

    @Override
    public String toString() {
        return "QsOption{" +
                "type=" + type +
                ", texts=" + texts +
                ", images=" + images +
                '}';
    }
}
