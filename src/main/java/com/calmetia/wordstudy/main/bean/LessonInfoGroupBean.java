/*
 * Represents a group header in an expandable lesson list: a group name, a selection flag, an
 * expanded flag and the group's LessonInfoBean rows as sub-items. The IExpandable methods expose
 * the expanded state and the child list, while getSubItem gives null-returning access by index.
 * getLevel puts every group at level 0, and getViewType tags the group as a header row, distinct
 * from the type used for lesson rows.
 */
package com.calmetia.wordstudy.main.bean;

import com.quatevex.ui.uibase.adapter.recycler.bean.IExpandable;
import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LessonInfoGroupBean extends BaseBean implements IExpandable<LessonInfoBean>, Serializable {

    /**
     * mExpandable : true
     * mSubItems : [{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860820,"groupName":"第一组","id":103692347159861051,"isPrint":false,"lessonIndex":0,"name":"课文访谈录（二）","showName":"课文 访谈录（二）","statistics":null,"textbookId":103692347219191447,"vocabularyMode":0,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860541,"isPrint":false,"lessonIndex":1,"name":"Lesson 1","showName":"Lesson 1","statistics":null,"textbookId":103692347219191447,"vocabularyMode":0,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860549,"isPrint":false,"lessonIndex":2,"name":"第二课","showName":"课文 第二课","statistics":null,"textbookId":103692347219191447,"vocabularyMode":2,"wordCount":55,"wordsCount":66},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860552,"isPrint":false,"lessonIndex":3,"name":"访谈录","showName":"课文 访谈录","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":0,"wordsCount":0},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860555,"isPrint":false,"lessonIndex":4,"name":"访谈录（二）","showName":"课文 访谈录（二）","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860557,"isPrint":false,"lessonIndex":5,"name":"课文3","showName":"课文 课文3","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860559,"isPrint":false,"lessonIndex":6,"name":"课文4","showName":"课文 课文4","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860561,"isPrint":false,"lessonIndex":7,"name":"课文5","showName":"课文 课文5","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860563,"isPrint":false,"lessonIndex":8,"name":"课文6","showName":"课文 课文6","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":22,"wordsCount":33},{"bookInfo":null,"exerciseCount":0,"groupId":103692347159860274,"groupName":"Group1","id":103692347159860565,"isPrint":false,"lessonIndex":9,"name":"课文7","showName":"课文 课文7","statistics":null,"textbookId":103692347219191447,"vocabularyMode":1,"wordCount":22,"wordsCount":33}]
     * groupName : 第一组
     * selected : false
     */

    private boolean mExpandable = false;
    private String groupName;
    /**
     * Tracks selection only; it is independent of the expanded state, and neither setter touches
     * the other.
     */
    private boolean isSelected;
    /**
     * Stored by reference: setSubItems keeps the caller's list and getSubItems hands the same list
     * back, so changes made through either reference show up in this group.
     */
    private List<LessonInfoBean> mSubItems;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * False both for a null list and for an empty one, so callers need not tell the two apart.
     */
    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public void setSubItems(List<LessonInfoBean> subItems) {
        this.mSubItems = subItems;
    }

    /**
     * With the sample's 10 lessons, position 9 returns the last one and position 10 returns null;
     * with no sub-items, every position returns null.
     */
    public LessonInfoBean getSubItem(int position) {
        if (!hasSubItem()) {
            return null;
        }

        // Only the upper bound is checked; a negative position reaches List.get, which throws
        // IndexOutOfBoundsException.
        if (position < mSubItems.size()) {
            return mSubItems.get(position);
        }
        return null;
    }

    @Override
    public boolean isExpanded() {
        // mExpandable holds the expanded state despite its name; it starts false, so a newly built
        // group reports itself collapsed.
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<LessonInfoBean> getSubItems() {
        return mSubItems;
    }

    @Override
    public String toString() {
        return "LessonInfoGroupBean{" +
                "mExpandable=" + mExpandable +
                ", mSubItems=" + mSubItems +
                ", groupName='" + groupName + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Every group reports the same level, 0.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    // view type of a group header row
    @Override
    public int getViewType() {
        // Must stay different from the 2 that LessonInfoBean returns, so a header row and a lesson
        // row never share a type.
        return 5;
    }
}
