/*
 * Builds the default dictation selection as a new list of three ids: WORDS, READ_WORD and
 * WRITER_WORD, in that order.
 */
package com.calmetia.wordstudy.specialexercise.dictation.helper;

import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSelectedBean;

import java.util.ArrayList;

/**
 * 听写的默认内容：词语、会认的字、会写的字全选
 */
public class DictationDefaults {

    public static ArrayList<Integer> getDefaultSelectIds() {
        ArrayList<Integer> ids = new ArrayList<>(3);
        ids.add(DictationSelectedBean.DictationId.WORDS);
        ids.add(DictationSelectedBean.DictationId.READ_WORD);
        ids.add(DictationSelectedBean.DictationId.WRITER_WORD);
        return ids;
    }

    /**
     * Delegates to getDefaultSelectIds, so each call builds its own new list, and changing one
     * list leaves the others untouched.
     */
    public static ArrayList<Integer> getDefaultLearnRange() {
        return getDefaultSelectIds();
    }
}
