package com.calmetia.wordstudy.print.adapter.contract;

import android.graphics.Canvas;

/**
 * @desc 打印数据分发契约
 */
public interface PrintAdapterContract {

    /**
     * 拆分打印数据
     */
    void splitData();
    /**
     * 根据传进的数据计算一下需要分成几页
     *
     * @return 页数
     */
    int computePageCount();



    /**
     * 绘制打印页面
     *
     * @param canvas 画布
     * @param position 需要绘制的页数
     */
    void drawPage(Canvas canvas, int position);
}
