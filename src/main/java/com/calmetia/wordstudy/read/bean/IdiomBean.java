/*
 * An idiom detail payload: the idiom text, one picture and an ordered list of DisplayItems
 * sections. Sections extend BaseBean and report the IDIOM_TEXT view type. IdiomTitleBean and
 * IdiomImageBean report IDIOM_TITLE and IDIOM_IMAGE, so all three kinds of row can be told apart
 * by view type in one row list. The outer bean only carries data.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Image;

import java.io.Serializable;
import java.util.List;

/**
 * 成语详情: 成语、配图和各段说明(释义、出处、例句...).
 */
public class IdiomBean implements Serializable {

    private String idiom;

    private Image image;

    /**
     * Sections in display order. This may be null when the payload has none.
     */
    private List<DisplayItems> displayItems;

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public List<DisplayItems> getDisplayItems() {
        return displayItems;
    }

    public void setDisplayItems(List<DisplayItems> displayItems) {
        this.displayItems = displayItems;
    }

    @Override
    public String toString() {
        return "IdiomBean{" +
                "idiom='" + idiom + '\'' +
                ", image=" + image +
                ", displayItems=" + displayItems +
                '}';
    }

    /**
     * 一段说明: 标题(description)、各行文字(lines, 以 connector 连接)和音频; status 1 表示正在播放.
     */
    public static class DisplayItems extends BaseBean {

        private String description;

        /**
         * The section text, split into lines. The lines are stored separately, and connector is
         * what goes between them.
         */
        private List<String> lines;

        /**
         * The string placed between lines when they are shown together. It is kept exactly as
         * given, including null.
         */
        private String connector;

        /**
         * The audio clips for this section. Any list size is accepted, including empty or null.
         */
        private List<Audio> audios;

        /**
         * The row's playback state: 0 by default and 1 while playing.
         */
        private int status;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getLines() {
            return lines;
        }

        public void setLines(List<String> lines) {
            this.lines = lines;
        }

        public String getConnector() {
            return connector;
        }

        public void setConnector(String connector) {
            this.connector = connector;
        }

        public List<Audio> getAudios() {
            return audios;
        }

        public void setAudios(List<Audio> audios) {
            this.audios = audios;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Every section row maps to the same idiom-text view type, whatever its content.
         */
        @Override
        public int getViewType() {
            return VocabularyBean.ViewType.IDIOM_TEXT;
        }

        @Override
        public String toString() {
            return "DisplayItems{" +
                    "description='" + description + '\'' +
                    ", lines=" + lines +
                    ", connector='" + connector + '\'' +
                    ", audios=" + audios +
                    ", status=" + status +
                    '}';
        }
    }
}
