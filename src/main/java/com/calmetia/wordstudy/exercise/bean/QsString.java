/*
 * Represents a piece of question text with its annotation marks, pinyin strings for playback,
 * audio and image lists, font size, show type and a display status code. clone() copies the object
 * with Object.clone() and then rebuilds the marks, audios and images lists element by element, so
 * those lists and their elements are not shared with the source. pyContent and the scalar fields
 * are carried over by reference or value. The nested QsStatus constants supply the status codes.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class QsString implements Serializable, Cloneable{
    private static final String TAG = "QsString";

    /**
     * 注释列表.
     */
    private List<Mark> marks;
    /**
     * 播放拼音.
     */
    private List<String> pyContent;
    /**
     * 文本内容.
     */
    private String content;

    private List<Audio> audios;

    private int fontSize;

    private int showType;

    /**
     * Each new instance starts as UN_SELECT (8) until setQsStatus changes it.
     */
    private int qsStatus = QsStatus.UN_SELECT;

    private List<Image> images;


    public List<Mark> getMarks() {
        return marks;
    }

    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQsStatus() {
        return qsStatus;
    }

    public void setQsStatus(int qsStatus) {
        this.qsStatus = qsStatus;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public QsString clone() {
       QsString copy = null;
       try {
           copy = (QsString)super.clone();
           // When CollectionUtils.isEmpty reports true, the list is not rebuilt and the copy keeps
           // the same reference as the source.
           if(!CollectionUtils.isEmpty(marks)) {
               // The new list is sized to match the source, and each Mark is cloned in order, so
               // three source marks yield a new three-element list of fresh Mark copies. A null
               // element makes mark.clone() throw, which sends control to the fallback below.
               List<Mark> copyMarks = new ArrayList<>(marks.size());
               for(Mark mark : marks) {
                   copyMarks.add(mark.clone());
               }
               copy.marks = copyMarks;
           }

           if(!CollectionUtils.isEmpty(audios)) {
               List<Audio> copyAudios = new ArrayList<>(audios.size());
               for(Audio audio : audios) {
                   copyAudios.add(audio.clone());
               }
               copy.audios = copyAudios;
           }

           if(!CollectionUtils.isEmpty(images)) {
               List<Image> copyImages = new ArrayList<>(images.size());
               for(Image image : images) {
                   copyImages.add(image.clone());
               }
               copy.images = copyImages;
           }
       } catch (Exception e) {
            // The fallback copies every field, including pyContent, which has no setter. It shares
            // all lists with the source, so the result is a shallow copy.
            e.printStackTrace();
           LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage() );
           copy = new QsString();
           copy.setQsStatus(getQsStatus());
           copy.setAudios(getAudios());
           copy.setContent(getContent());
           copy.setMarks(getMarks());
           copy.setShowType(getShowType());
           copy.setFontSize(getFontSize());
           copy.setImages(getImages());
           copy.pyContent = pyContent;
       }
        return copy;
    }

    @Override
    public String toString() {
        return "QsString{" +
                "marks=" + marks +
                ", pyContent=" + pyContent +
                ", content='" + content + '\'' +
                ", audios=" + audios +
                ", fontSize=" + fontSize +
                ", showType=" + showType +
                ", qsStatus=" + qsStatus +
                '}';
    }

    /**
     * 文字标记样式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QsStatus {

        /**
         * 答案错误
         */
        int ANSWER_ERROR = 5;
        /**
         * 答案正确
         */
        int ANSWER_SUCCESS = 6;

        /**
         * 不可用
         */
        int NOT_ENABLE = -1;

        /**
         * Codes for selection and drag states. Like the answer codes above, they are plain ints,
         * so setQsStatus accepts any int, whether or not it is one of these.
         */
        int SELECT = 7;

        int UN_SELECT = 8;

        int UN_SELECT_ANSWER = 9;

        int SHOW_DRAG = 10;
    }
}
