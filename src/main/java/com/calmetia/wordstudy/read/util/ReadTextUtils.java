/*
 * Helpers that convert and decorate reading content: a poem bean is mapped onto a lesson bean, and
 * lists of DrawText items are edited by replacing text, inserting indents and line breaks, and
 * attaching top spellings. Symbol id 2, which toLessonContent records at each join between poem
 * lines, is read back by insertSymbols as a newline; id 1 becomes a full-width space. A
 * score-to-level mapping and an idiom jump check round it out.
 */
package com.calmetia.wordstudy.read.util;

import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.read.bean.BookContentItem;
import com.calmetia.wordstudy.read.bean.JumpInfo;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadContentBean;
import com.calmetia.wordstudy.read.bean.TextContentBean;
import com.calmetia.wordstudy.read.bean.TextInfoBean;
import com.calmetia.wordstudy.read.bean.TextParamBean;

import java.util.ArrayList;
import java.util.List;

public class ReadTextUtils {
    
    /**
     * Returns null for a null poem; otherwise a lesson of type 1 whose entries are, in order,
     * title, subtitle, author and one entry merging all lines, each added only when its text is
     * non-empty.
     */
    public static LessonContentBean toLessonContent(PoemsReadContentBean poem) {
        if (poem == null) return null;
        LessonContentBean contentBean = new LessonContentBean();
        contentBean.setLessonType(1);
        List<TextContentBean> textContents = new ArrayList<>();
        contentBean.setTextContents(textContents);

        // Title and subtitle copy content, marks, audios and pyContent from the source bean; the
        // author entry below carries only its text.
        if (poem.getTitle() != null && !TextUtils.isEmpty(poem.getTitle().getContent())) {// 标题
            TextContentBean tc = new TextContentBean();
            tc.setShowType(1);
            TextInfoBean info = new TextInfoBean();
            info.setContent(poem.getTitle().getContent());
            info.setMarks(poem.getTitle().getMarks());
            info.setAudios(poem.getTitle().getAudios());
            info.setPyContent(poem.getTitle().getPyContent());
            tc.setTextInfo(info);
            tc.setText(info.getContent());
            textContents.add(tc);
        }
        if (poem.getSubTitle()!= null && !TextUtils.isEmpty(poem.getSubTitle().getContent())) {// 副标题
            TextContentBean tc = new TextContentBean();
            tc.setShowType(1);
            TextInfoBean info = new TextInfoBean();
            info.setContent(poem.getSubTitle().getContent());
            info.setMarks(poem.getSubTitle().getMarks());
            info.setAudios(poem.getSubTitle().getAudios());
            info.setPyContent(poem.getSubTitle().getPyContent());
            tc.setTextInfo(info);
            tc.setText(info.getContent());
            textContents.add(tc);
        }
        if (!TextUtils.isEmpty(poem.getAuthor())) {
            TextContentBean tc = new TextContentBean();
            tc.setShowType(1);
            TextInfoBean info = new TextInfoBean();
            info.setContent(poem.getAuthor());
            tc.setTextInfo(info);
            tc.setText(info.getContent());
            textContents.add(tc);
        }

        // All non-empty lines are concatenated into one TextInfoBean, and each join point is
        // recorded as a TextParamBean with symbol id 2.
        if (!CollectionUtils.isEmpty(poem.getLines())) {
            TextContentBean linesContent = new TextContentBean();
            TextInfoBean info = new TextInfoBean();
            linesContent.setShowType(1);
            List<TextParamBean>  textParamBeans = new ArrayList<>();
            for (PoemContentBean line : poem.getLines()) { // 内容
                if (line == null || TextUtils.isEmpty(line.getContent())) continue;
                if (!TextUtils.isEmpty(info.getContent())) {
                    TextParamBean textParamBean = new TextParamBean();
                    // Position is the merged length before appending, i.e. where the next line
                    // starts; e.g. lines "abcde" and "fghij" give one param at 5 and content
                    // "abcdefghij".
                    textParamBean.setPosition(info.getContent().length());
                    List<Integer>  integers = new ArrayList<>();
                    integers.add(2);
                    textParamBean.setSymbolIds(integers);
                    textParamBeans.add(textParamBean);
                }
                if (TextUtils.isEmpty(info.getContent())) {
                    info.setContent(line.getContent());
                } else {
                    info.setContent(info.getContent() + line.getContent());
                }

                // Marks, audios and pyContent of all lines are appended in line order into lists
                // created on first need.
                if (!CollectionUtils.isEmpty(line.getMarks())) {
                    if (info.getMarks() == null) {
                        info.setMarks(new ArrayList<>());
                    }
                    info.getMarks().addAll(line.getMarks());
                }
                if (!CollectionUtils.isEmpty(line.getAudios())) {
                    if (info.getAudios() == null) {
                        info.setAudios(new ArrayList<>());
                    }
                    info.getAudios().addAll(line.getAudios());
                }
                if (!CollectionUtils.isEmpty(line.getPyContent())) {
                    if (info.getPyContent() == null) {
                        info.setPyContent(new ArrayList<>());
                    }
                    info.getPyContent().addAll(line.getPyContent());
                }

            }

            linesContent.setTextInfo(info);
            // Added only if some line had content, so a list of null or empty lines adds no entry.
            if (!TextUtils.isEmpty(linesContent.getTextInfo().getContent())) {
                textContents.add(linesContent);
                linesContent.setText(info.getContent());
                linesContent.setTextParams(textParamBeans);
            }


        }

        return contentBean;
    }

    private static TextContentBean createTextContent(String text) {
        TextContentBean textContent = new TextContentBean();
        textContent.setText(text);
        textContent.setShowType(1);
        return textContent;
    }

    /**
     * 对 text 里的文字替换为 replacement, 保持颜色不变
     */
    public static void replaceText(List<DrawText> text, CharSequence target, CharSequence replacement) {
        if (target == null || replacement == null) return;
        // Walking backwards means replacing item i with several items never shifts the entries
        // still to be visited.
        for (int i = text.size() - 1; i >= 0 ; i--) {
            DrawText drawText = text.get(i);
            // Only items whose whole text equals target are replaced; partial matches are left
            // alone.
            if (drawText == null || TextUtils.isEmpty(drawText.getText()) || !drawText.getText().contentEquals(target)) {
                continue;
            }
            // A replacement of zero or one character overwrites the text in place; a longer one
            // swaps the item for the items charsToColoredTexts builds from the replacement and the
            // old item's text color.
            if (replacement.length() <= 1) {
                drawText.setText(replacement.toString());
            } else {
                text.remove(i);
                text.addAll(i, SpellTextMaker.charsToColoredTexts(replacement, drawText.getTextColor()));
            }
        }



    }

    public static void addIndent(List<DrawText> text) {
        if (text == null) return;
        // Prepends two full-width spaces (U+3000); the second is a clone rather than the same
        // instance added twice.
        DrawText indent =  new DrawText();
        indent.setText("\u3000");
        text.add(0, indent);
        text.add(0, indent.clone());

    }

    /**
     * True only for a non-null jump with data, enable equal to 1 and type "idiom"; the
     * constant-first equals also covers a null type.
     */
    public static boolean isIdiomJump(JumpInfo jumpInfo) {
        return jumpInfo != null && jumpInfo.getData() != null
                && 1 == jumpInfo.getEnable()
                && "idiom".equals(jumpInfo.getType());
    }

    public static void insertSymbols(List<DrawText> text, BookContentItem item) {
        if (item == null ||item.getTextContentBean() == null||CollectionUtils.isEmpty(text)){
            return;
        }
        if (CollectionUtils.isEmpty(item.getTextContentBean().getTextParams())){
            return;
        }
        // Params run last to first, and each param's ids also run last to first at one index, so
        // later positions aren't shifted by earlier inserts and symbols land in id order; e.g.
        // position 5 with ids [1,2] gives a space at 5 and a newline at 6.
        for (int i = item.getTextContentBean().getTextParams().size()-1; i >= 0; i--) {
            TextParamBean textParamBean = item.getTextContentBean().getTextParams().get(i);
            if (textParamBean != null) {
                // A position equal to the list size appends at the end, larger ones are skipped,
                // and ids other than 1 and 2 insert nothing.
                if (textParamBean.getPosition() <=  text.size()) {

                    for (int index = textParamBean.getSymbolIds().size()-1; index >=0; index--) {
                        if (textParamBean.getSymbolIds().get(index) == 1) {
                            DrawText indent =  new DrawText();
                            indent.setText("\u3000");
                            text.add(textParamBean.getPosition(), indent);
                        } else if (textParamBean.getSymbolIds().get(index) == 2) {
                            DrawText newline =  new DrawText();
                            newline.setText("\n");
                            text.add(textParamBean.getPosition(), newline);

                        }


                    }




                }

            }

        }

    }

    /**
     * Thresholds 90, 80 and 60 give levels 3, 2 and 1; e.g. 85 gives 2, while 59 or any negative
     * score gives 0.
     */
    public static int scoreToLevel(int score) {
        if (score >= 90) {
            return 3;
        } else if (score >= 80) {
            return 2;
        } else if (score >= 60) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Pairs spells with items by index up to the shorter list; an empty spell, or one equal to the
     * item's own text, leaves that item unchanged.
     */
    public static void setTopSpells(List<DrawText> text, List<String> spells ) {
        if (text == null || CollectionUtils.isEmpty(text)) {
            return;
        }
        final int size  = text.size();
        final int sSize = spells.size();
        for (int i = 0; i < sSize && i < size; i++) {
            final String spell =  spells.get(i);
            if (TextUtils.isEmpty(spell)|| spell.equals(text.get(i).getText())) continue;
            text.get(i).setTopSpell(spells.get(i));

        }
    }

}
