/*
 * Integer codes for word categories, grouped under an @IntDef annotation, plus a string jump type
 * for idioms.
 */
package com.calmetia.wordstudy.read.adapter.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReadConsts {

    /**
     * Source retention means the annotation only lets tooling flag ints outside these six values;
     * nothing is kept at run time.
     */
    @IntDef({
            WordType.POLYPHONIC,
            WordType.SYNONYMS,
            WordType.ANTONYM,
            WordType.REDUPLICATION,
            WordType.WORD,
            WordType.IDIOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WordType {
        int POLYPHONIC = 1;//多音字
        int SYNONYMS = 2;//同义词
        int ANTONYM = 3;//反义词
        int REDUPLICATION = 4;//叠词
        int WORD = 5;//词汇
        int IDIOM = 6;//成语

    }

    /**
     * The constant is a plain string, so it is compared by value, not by reference.
     */
    public interface JumpType{
        String idiom = "idiom";
    }
}
