/*
 * Gathers the print module's shared constants in nested interfaces, whose fields are implicitly
 * public static final. They cover string keys, content-source and print-type codes, alignment
 * codes, layout numbers, data-type codes and a storage path; nothing here computes a value.
 */
package com.calmetia.wordstudy.print.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintConstant {

    public interface PrintIntent {
        String questBean = "PrintQuestBean";
        String textBookId = "Print_textBookId";
        String type = "type";
        String printDataBean = "printDataBean";
        String fileName = "fileName";
    }

    public interface PrintViewType {
    }

    public interface ContentFrom {
        int from_known = 1;
        int from_write = 2;
        int from_wordgroup = 3;

    }

    public interface PrintType {
        int type_writeword = 1;   //写字
        int type_writepinyin = 2; //写拼音
    }


    /**
     * SOURCE retention keeps this annotation out of class files, while its int fields stay
     * compile-time constants usable like the other groups.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
        // 单元名称
        int ALIGN_LEFT = 0;
        //课文
        int ALIGN_CENTER = 1;
        //生字
        int ALIGN_INDENT = 2;
        //词组
        int ALIGN_LEFT_CENTER = 3;


    }

    /**
     * Word mode and pinyin mode each have their own per-line, per-page and bottom values, so
     * changing one mode's number leaves the other untouched.
     */
    public interface PrintParam {
        int pageTopBaseLine = 64;
        int pageLeftMargin = 54;
        int wordPadding = 3;
        int wordmode_pageTop = 64;
        int wordmode_pageLeftMargin = 42;
        int wordmode_pageBot = 114;
        int wordGroup_count_in_line = 10;
        int wordGroupPadding = 10;
        int wordmode_line_in_page = 17;
        int pagePartitionLine = 6;
        int pinyinmode_count_in_line = 8;
        int pinyinmode_line_in_page = 11;
        int pinyimnmode_pageBot = 104;
    }

    public interface PrintDataType {
        int type_word = 1;
        int type_wordgroup = 2;
    }

    public interface SavePathName {

        String PATH_NAME = "/Android/data/com.calmetia.wordstudy/";

    }
}
