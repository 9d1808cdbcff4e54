/*
 * Describes one lesson of a textbook as a flat bean: ids tying it to its textbook and group,
 * display names, word and exercise counts, playback and layout modes, and payment flags, all read
 * and written through plain accessors with no validation. LessonInfoGroupBean holds these as
 * sub-items under a group header, LessonInfoListRequestBean wraps a list of them, and
 * HomePageModel.getLessonInfo delivers a List of them to its callback. getViewType reports the row
 * type that marks it as a lesson row rather than a header.
 */
package com.calmetia.wordstudy.main.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

public class LessonInfoBean extends BaseBean implements WordStudyClass {
    /*
id (long) = 课文id
name (str) = 课名
textbookId (long) = 教材id
groupId (long) = 分组id
groupName (str) = 分组名称 isPrint (bool) = 是否可做打印内容
isShowLine (bool) = 是否显示第一个小节头
lessonIndex (int) = 课文序号
wordCount (int) = 单词数量（导学）
wordsCount (int) = 单词数量（新词）
exerciseCount (int) = 课文习题数量（导学）
statistics(str) = filePath(文件地址)、voiceTime(课文音频时长)、totalTime(总学习时长)等统计信息
readMode (int)  = 跟读模式 repeatMode (int) = 复读模式 ebookMode (int) = 电子课本按钮模式 lessonStyle (int) = 课文样式：0 奇数行顶格；1 奇数行缩进
isPay (int) = 是否是精听课程0：免费课程 1：收费课程 ，plus会员身份可无限制听 vipFree(int)  VIP免费: 0 非VIP免费 1 VIP免费
*/

    private long id;
    private String name;
    private long textbookId;
    private long groupId;
    private String groupName;
    private long orderId;
    /**
     * In the sample data in LessonInfoGroupBean, showName is name with a prefix, for example name
     * 第二课 and showName 课文 第二课, so the two are stored separately.
     */
    private String showName;
    /**
     * The field carries the is prefix while its accessors are isPrint and setPrint; under
     * JavaBeans naming these accessors expose a property called print, so renaming either side
     * changes the property name that tools derive.
     */
    private boolean isPrint;
    private boolean isShowLine;
    private int lessonIndex;
    private int wordCount;
    /**
     * Separate from wordCount despite the one-letter difference; sample lessons carry 22 and 33
     * for the two, so they are not interchangeable.
     */
    private int wordsCount;
    private int exerciseCount;
    private String statistics;
    private int readMode;
    private int repeatMode;
    private int ebookMode;
    private int lessonStyle;
    /**
     * Sample lessons in LessonInfoGroupBean carry the values 0, 1 and 2 here.
     */
    private int vocabularyMode;
    /**
     * Kept as an int, so the setter stores any value; the 0 and 1 meanings noted above hold only
     * if callers supply those values.
     */
    private int isPay;
    private int vipFree;

    /** VIP免费 */
    public int getVipFree() {
        return vipFree;
    }

    public void setVipFree(int vipFree) {
        this.vipFree = vipFree;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public boolean isPrint() {
        return isPrint;
    }

    public void setPrint(boolean print) {
        isPrint = print;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns the raw string as stored; the statistics inside it are not parsed here.
     */
    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getEbookMode() {
        return ebookMode;
    }

    public void setEbookMode(int ebookMode) {
        this.ebookMode = ebookMode;
    }

    public int getLessonStyle() {
        return lessonStyle;
    }

    public void setLessonStyle(int lessonStyle) {
        this.lessonStyle = lessonStyle;
    }

    public int getVocabularyMode() {
        return vocabularyMode;
    }

    public void setVocabularyMode(int vocabularyMode) {
        this.vocabularyMode = vocabularyMode;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    // view type of a lesson (child) row
    @Override
    public int getViewType() {
        // Must stay different from the 5 that LessonInfoGroupBean returns, so that lesson rows and
        // group headers can be told apart by this value.
        return 2;
    }

    /**
     * Prints all 21 fields in declaration order, with string fields wrapped in single quotes, so a
     * null name appears as 'null'.
     */
    @Override
    public String toString() {
        return "LessonInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", textbookId=" + textbookId +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", orderId=" + orderId +
                ", showName='" + showName + '\'' +
                ", isPrint=" + isPrint +
                ", isShowLine=" + isShowLine +
                ", lessonIndex=" + lessonIndex +
                ", wordCount=" + wordCount +
                ", wordsCount=" + wordsCount +
                ", exerciseCount=" + exerciseCount +
                ", statistics='" + statistics + '\'' +
                ", readMode=" + readMode +
                ", repeatMode=" + repeatMode +
                ", ebookMode=" + ebookMode +
                ", lessonStyle=" + lessonStyle +
                ", vocabularyMode=" + vocabularyMode +
                ", isPay=" + isPay +
                ", vipFree=" + vipFree +
                '}';
    }
}
