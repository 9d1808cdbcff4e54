/*
 * Declares integer codes for paid lessons: lesson type, free and pay state, content alignment,
 * symbol type and lesson style, each group in its own nested interface or annotation type.
 */
package com.calmetia.wordstudy.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：
 *  内容域
 */
public class ContentConstants {
    /**
     *  付费课程类型
     */
    public interface LessonType {
        int NONE = 0;
        int TEXT = 1;
        int IMAGE = 2;

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface  VipFreeState {
        /**
         * Both this group and PayState use 0 and 1, so a bare number does not show which state it
         * encodes; compare it only against names from the matching group.
         */
        int NO_FREE =0 ;//非免费
        int FREE =1 ;//免费
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface  PayState {
        int NO_PAY=0;//  未付费付款0
        int NEED_PAY=1;//  需付款1
    }

    public interface ContentShowType{
        int NONE = 0;// 无样式

        int CENTER = 1;// 居中

        int INDENT = 2;// 缩进
    }

    public @interface SymbolType{
        int BLANK_SPACE = 1;// 空格

        int LINE_FEED = 2;// 换行
    }
    public interface LessonStyle{
        int  NORMAL = 1;//普通课程
        int  POEM = 2;//诗文
        int Classical = 3;//文言文
    }

}
