/*
 * Holds the category list for the head row and reports view type 70. Each HeaderData carries an
 * id, a name, an icon of type CourseNormalBean.Image, a default flag and a select flag that only
 * exists locally.
 */
package com.calmetia.wordstudy.main.bean.course;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频课分类头部（/media/category/getcategory/v1.0）：分类列表，列表里的第一行（viewType 70）。
 */
public class CourseHeadBean extends BaseBean {
    /**
     * Null until it is set. The bean copies nothing, so edits to the list are seen by every holder
     * of it.
     */
    private List<HeaderData> categories;

    public List<HeaderData> getCategories() {
        return categories;
    }

    public void setCategories(List<HeaderData> categories) {
        this.categories = categories;
    }

    @Override
    public int getViewType() {
        return 70;
    }

    @Override
    public String toString() {
        return "CourseHeadBean{categories=" + categories + '}';
    }

    /**
     * 一个分类：isDefault 为 1 时默认选中；select 只在本地记录当前选中的分类。
     */
    public static class HeaderData implements Serializable {
        private long id;
        private String name;
        private CourseNormalBean.Image icon;
        /**
         * Stays 0 when unset, and nothing here keeps more than one category from being marked as
         * default.
         */
        private int isDefault;
        /**
         * Setting this does not clear the other categories' flags, so keeping a single selection
         * is up to the caller.
         */
        private boolean select;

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

        public CourseNormalBean.Image getIcon() {
            return icon;
        }

        public void setIcon(CourseNormalBean.Image icon) {
            this.icon = icon;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public String toString() {
            return "HeaderData{id=" + id + ", name='" + name + "', icon=" + icon
                    + ", isDefault=" + isDefault + ", select=" + select + '}';
        }
    }
}
