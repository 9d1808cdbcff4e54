/*
 * Vocabulary data made of a list of Vocabulary groups. Each group has a type, audio and Words
 * entries, and each word carries its content and a JumpInfo. The nested classes return fixed view
 * types from ViewType for list display, and the interface also defines idiom view types.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Audio;

import java.io.Serializable;
import java.util.List;

public class VocabularyBean implements Serializable {

    public interface ViewType {

        int TITLE = 1; // 大标题

        int WORD = 2; // 单个词语

        int FLOW_WORD = 3; // 词语 流式显示
        /**
         * The idiom values repeat 1, 2 and 3. So an idiom view type equals TITLE, WORD or
         * FLOW_WORD and cannot be told apart by value alone.
         */
        int IDIOM_TITLE = 1; // 大标题
        int IDIOM_IMAGE = 2; // 图片
        int IDIOM_TEXT = 3; // 文本
    }


    private List<Vocabulary> vocabularyInfos;

    public List<Vocabulary> getVocabularyInfos() {
        return vocabularyInfos;
    }

    public void setVocabularyInfos(List<Vocabulary> vocabularyInfos) {
        this.vocabularyInfos = vocabularyInfos;
    }

    public static class Vocabulary extends BaseBean implements Serializable {
        /**
         * Stored as given; getViewType does not read it.
         */
        private int type;
        private List<Words> words;
        private Audio audio;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<Words> getWords() {
            return words;
        }

        public void setWords(List<Words> words) {
            this.words = words;
        }

        public Audio getAudio() {
            return audio;
        }

        public void setAudio(Audio audio) {
            this.audio = audio;
        }

        @Override
        public String toString() {
            return "Vocabulary{" +
                    "type=" + type +
                    ", words=" + words +
                    ", audio=" + audio +
                    '}';
        }

        /**
         * Every group reports FLOW_WORD, whatever its type field holds.
         */
        @Override
        public int getViewType() {
            return ViewType.FLOW_WORD;
        }

    }


    public static class Words extends BaseBean implements Serializable {

        private String content;
        /**
         * Null unless set, and toString prints it through its own toString.
         */
        private JumpInfo jumpInfo;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public JumpInfo getJumpInfo() {
            return jumpInfo;
        }

        public void setJumpInfo(JumpInfo jumpInfo) {
            this.jumpInfo = jumpInfo;
        }

        @Override
        public String toString() {
            return "Words{" +
                    "content='" + content + '\'' +
                    ", jumpInfo=" + jumpInfo +
                    '}';
        }

        /**
         * Every word reports WORD, so within one list a word shares its number with IDIOM_IMAGE.
         */
        @Override
        public int getViewType() {
            return ViewType.WORD;
        }

    }


}
