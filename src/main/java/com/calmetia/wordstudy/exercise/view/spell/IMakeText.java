package com.calmetia.wordstudy.exercise.view.spell;

import com.calmetia.wordstudy.exercise.bean.Mark;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;

import java.util.List;

/**
 * Builds the text items to draw from plain text, marks and pinyin.
 */

public interface IMakeText<T extends DrawText> {

    List<T> makeDrawText(String answer, List<Mark> marks);

    /**
     * Overload adding newLineWordCount; SpellTextView calls only the two-argument form.
     */
    List<T> makeDrawText(String answer, List<Mark> marks, int newLineWordCount);

    List<T> makePyText(String answer, List<String> spells);

}
