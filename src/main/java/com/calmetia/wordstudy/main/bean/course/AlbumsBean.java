/*
 * Serializable holder for a list of CourseNormalBean albums, which VideoCoursePagePresenter
 * filters in place and then caches by album type.
 */
package com.calmetia.wordstudy.main.bean.course;

import java.io.Serializable;
import java.util.List;

public class AlbumsBean implements Serializable{
    List<CourseNormalBean> albums;

    public List<CourseNormalBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<CourseNormalBean> albums) {
        this.albums = albums;
    }
}
