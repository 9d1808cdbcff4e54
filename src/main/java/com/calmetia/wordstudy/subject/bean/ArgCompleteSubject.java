/*
 * The argument sent when an answer is finished. It is built with a question type that goes to the
 * AbstractArgBinderData constructor. It carries either one Content or a list; contentList has only
 * a setter, so no getter in this class reads it back.
 */
package com.calmetia.wordstudy.subject.bean;

import android.view.View;

import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.bean.core.AbstractArgBinderData;
import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;

import java.util.List;

/**
 * 用户完成作答时发给管理器的参数：单题为 content，列表题为 contentList
 */
public class ArgCompleteSubject extends AbstractArgBinderData<Content, View, AbstractRefresh> {

    private Content content;
    private List<Content> contentList;

    public ArgCompleteSubject(int qsType) {
        super(qsType);
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }
}
