/*
 * Request parameters for fetching printable content. printType and contentType are single codes,
 * while lessons and content sources are lists, so one request can cover several lessons and
 * sources at once.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打印内容请求(/content/print/getprintinfo/v1.0) 的参数.
 */
public class PrintQuestBean implements Serializable {

    /**
     * 选中的课文id
     */
    private List<Long> lessonIds;

    /**
     * 打印类型: 1 字, 2 拼音
     */
    private int printType;

    /**
     * 内容来源: 1 识字, 2 写字, 3 词语
     */
    private List<Long> contentFroms;

    /**
     * 内容类型: 1 字, 2 词
     */
    private int contentType;

    public List<Long> getLessonIds() {
        return lessonIds;
    }

    public void setLessonIds(List<Long> lessonIds) {
        this.lessonIds = lessonIds;
    }

    /**
     * Returns 0 when it is never set, and 0 is none of the documented codes.
     */
    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public List<Long> getContentFroms() {
        return contentFroms;
    }

    /**
     * Each Long is one source code from the field comment. The list is stored as given, so later
     * changes by the caller show through.
     */
    public void setContentFroms(List<Long> contentFroms) {
        this.contentFroms = contentFroms;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "PrintQuestBean{" +
                "lessonIds=" + lessonIds +
                ", printType=" + printType +
                ", contentFroms=" + contentFroms +
                ", contentType=" + contentType +
                '}';
    }
}
