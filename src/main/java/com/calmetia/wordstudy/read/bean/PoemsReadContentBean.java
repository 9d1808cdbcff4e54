/*
 * Serializable poem record for reading. It holds the title, subtitle and lines as PoemContentBean
 * entries, plus the author, two ids, a display type, a poem address, and basic and story sections.
 * It only stores values set on it, and no field is derived from another.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;
import java.util.List;

public class PoemsReadContentBean implements Serializable {

    /**
     * 副标题
     */
    private PoemContentBean subTitle;
    /**
     * 标题
     */
    private PoemContentBean title;
    /**
     * 诗句
     */
    private List<PoemContentBean> lines;

    /**
     * 作者
     */
    private String author;

    /**
     * 课文ID
     */
    private long lessonId;

    /**
     * 课文展示类型
     */
    private int showType ;

    /**
     * Separate from lessonId; both are 0 when never set.
     */
    private long id;

    /**
     * 诗词地址
     */
    private String poemUrl;
    /**
     * 简介
     */
    private PoemBasicBean basic;

    /**
     * Like basic, stays null unless set, and toString then prints it as "null".
     */
    private PoemStoryBean story;

    public String getPoemUrl() {
        return poemUrl;
    }

    public void setPoemUrl(String poemUrl) {
        this.poemUrl = poemUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBasic(PoemBasicBean basic) {
        this.basic = basic;
    }

    public PoemBasicBean getBasic() {
        return basic;
    }

    public PoemStoryBean getStory() {
        return story;
    }

    public void setStory(PoemStoryBean story) {
        this.story = story;
    }

    public PoemContentBean getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(PoemContentBean subTitle) {
        this.subTitle = subTitle;
    }

    public PoemContentBean getTitle() {
        return title;
    }

    public void setTitle(PoemContentBean title) {
        this.title = title;
    }

    /**
     * Returns the stored list, which may be null. Unlike LessonContentBean, no empty list is
     * substituted.
     */
    public List<PoemContentBean> getLines() {
        return lines;
    }

    public void setLines(List<PoemContentBean> lines) {
        this.lines = lines;
    }

    /**
     * Lists every field. poemUrl and author are wrapped in single quotes, and the nested beans
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "PoemsReadContentBean{" +
                "subTitle=" + subTitle +
                ", title=" + title +
                ", lines=" + lines +
                ", lessonId=" + lessonId +
                ", showType=" + showType +
                ", id=" + id +
                ", poemUrl='" + poemUrl + '\'' +
                ", basic=" + basic +
                ", story=" + story +
                ", author='" + author + '\'' +
                '}';
    }
}
