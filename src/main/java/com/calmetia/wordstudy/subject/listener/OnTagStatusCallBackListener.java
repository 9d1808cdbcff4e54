package com.calmetia.wordstudy.subject.listener;

/**
 * 选项标签状态回调
 */
public interface OnTagStatusCallBackListener {

    /**
     * 单个选项点击完成
     *
     * @param selectMode 选择模式（或题型）
     * @param qsStatus   选项的新状态
     * @param position   选项位置
     */
    void onSingleComplete(int selectMode, int qsStatus, Integer position);
}
