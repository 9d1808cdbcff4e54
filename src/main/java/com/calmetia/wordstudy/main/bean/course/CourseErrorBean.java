/*
 * A BaseBean with no fields whose only behaviour is to return view type 69.
 */
package com.calmetia.wordstudy.main.bean.course;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * 专辑列表为空或加载失败时的占位行（viewType 69，占满一行）。
 */
public class CourseErrorBean extends BaseBean {

    @Override
    public int getViewType() {
        return 69;
    }
}
