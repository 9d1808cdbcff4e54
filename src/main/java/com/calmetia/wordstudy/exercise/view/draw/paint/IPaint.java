package com.calmetia.wordstudy.exercise.view.draw.paint;

import android.graphics.Paint;
import android.text.TextPaint;

import com.calmetia.wordstudy.exercise.view.draw.attr.DrawAttrsBuilder;

/**
 * 描述: 管理绘制所需paint的接口
 */

public interface IPaint {
    //构造所需attr
    void attrsBuilder(DrawAttrsBuilder attrs);

    //通知改变数据集
    void notifyDatasetChange();

    //获取音标的TextPaint
    TextPaint getSpellPaint();

    //获取书写文字的TextPaint
    TextPaint getTextPaint();

    //获取下划线的Paint
    Paint getUnderlinePaint();

    //获取点的Paint
    Paint getDotPaint();

    //获取波浪线的Paint
    Paint getWavylinePaint();

    //获取框的Paint
    Paint getFramePaint();


}
