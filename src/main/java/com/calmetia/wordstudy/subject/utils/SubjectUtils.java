/*
 * Static helpers for exercise questions. They prepare loaded question contents by resetting option
 * states, blanking bracketed spans, clearing connection data and inserting blank markers. They
 * build the correct-answer text by filling answers into bracketed slots, grade user answers by
 * question type, and mark per-option right or wrong states. They also compute counts and
 * percentage scores over exercise lists. Bracket handling looks first for ASCII "(" and ")" and
 * falls back to the full-width forms for each marker separately. Many methods change the passed
 * beans in place instead of copying them, and the answer-text and highlight helpers look for
 * brackets in whatever option text is present at that moment.
 */
package com.calmetia.wordstudy.subject.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.SparseArray;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.Mark;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.questionbean.TextAnswerItem;
import com.calmetia.wordstudy.exercise.questionbean.TextAnswerTextItem;
import com.calmetia.wordstudy.exercise.constant.QSType;
import com.calmetia.wordstudy.subject.bean.LeftOption;
import com.calmetia.wordstudy.subject.bean.LigatureData;
import com.calmetia.wordstudy.subject.bean.LigatureLinePoint;
import com.calmetia.wordstudy.subject.bean.RightOption;
import com.calmetia.wordstudy.subject.constants.SubjectConstants;
import com.calmetia.wordstudy.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every member is static and works on the beans passed in.
 */
public class SubjectUtils {
    /**
     * Tag for the internal helper logs below; the public log wrappers use SUBJECT_TAG instead.
     */
    private static final String LOG_TAG = "SubjectUtils";
    private static final String SUBJECT_TAG = "subject_tag";

    public static void logDebug(String message) {
        LogUtil.error(SUBJECT_TAG, message);
    }

    /**
     * Appends the method name to the tag, so method "load" gives the tag "subject_tag -> load";
     * the other two-argument wrappers build their tag the same way.
     */
    public static void logDebug(String method, String message) {
        LogUtil.error(SUBJECT_TAG + " -> " + method, message);
    }

    public static void logInfo(String message) {
        LogUtil.info(SUBJECT_TAG, message);
    }

    public static void logInfo(String method, String message) {
        LogUtil.info(SUBJECT_TAG + " -> " + method, message);
    }

    public static void logWarn(String message) {
        LogUtil.warn(SUBJECT_TAG, message);
    }

    public static void logWarn(String method, String message) {
        LogUtil.warn(SUBJECT_TAG + " -> " + method, message);
    }

    public static void logError(String message) {
        LogUtil.error(SUBJECT_TAG, message);
    }

    public static void logError(String method, String message) {
        LogUtil.error(SUBJECT_TAG + " -> " + method, message);
    }

    /**
     * Counts elements equal to target by calling equals on each element, so null elements are
     * never counted and a null target yields 0. A null or empty list returns 0. Example: [1, 2, 1,
     * null] with target 1 gives 2.
     */
    public static <T> int countInList(List<T> list, T target) {
        if (list == null || list.size() == 0) {
            return 0;
        }

        int count = 0;

        for (T selected : list) {
            if (selected != null && selected.equals(target)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Collects the option images picked by the stored answer indexes, in answer order. Returns
     * null when content, answers, options or images are missing or empty, and also for REPAIR
     * contents.
     */
    public static List<Image> getCorrectImages(Content content, int status) {
        if (content == null) {
            return null;
        }

        List<Integer> answerSequence = content.getAnswers();
        if (CollectionUtils.isEmpty(answerSequence)) {

            return null;
        }

        QsOption options = content.getOptions();
        if (options == null) {

            return null;
        }

        List<Image> images = options.getImages();
        if (CollectionUtils.isEmpty(images)) {

            return null;
        }

        if (content.getQsType() == QSType.REPAIR) {

            return null;
        }

        List<Image> imageList = new ArrayList<>();

        // Indexes beyond the image list are dropped: with images [a, b] and answers [1, 5], the
        // result is [b].
        for (Integer answerIndex : answerSequence) {
            if (images.size() > answerIndex) {
                imageList.add(images.get(answerIndex));
            }
        }

        return imageList;
    }

    /**
     * Builds the display text of the correct answer. REPAIR and FILLBLANK contents go to their own
     * builders, but only after the primary option texts are found non-empty. Every other type
     * joins the option texts named by the answer indexes.
     */
    public static String getSystemAnswerText(Content content, int status, int qsType) {
        if (content == null) {

            return "";
        }

        QsOption options = content.getOptions();
        if (options == null) {

            return "";
        }

        List<QsString> optionList = options.getTexts();
        if (CollectionUtils.isEmpty(optionList)) {

            return "";
        }
        if (content.getQsType() == QSType.REPAIR) {
            return buildSecOptionAnswerText(content, status);
        }

        if (content.getQsType() == QSType.FILLBLANK) {
            return buildTextAnswerText(content, status, qsType);
        }

        final int len = optionList.size();
        StringBuilder sb = new StringBuilder();

        try {

            // The outer loop runs over answers, so the output follows answer order, not option
            // order. Options [A, B, C] with answers [2, 0] and a status other than 3 give "C  A
            // ", with the separator also after the last entry.
            for (Integer answer : content.getAnswers()) {

                for (int i = 0; i < len; i++) {

                    QsString option = optionList.get(i);

                    // answer is an Integer compared with an int, so it is unboxed; a null answer
                    // throws, and the catch below then returns a partial result.
                    if (option != null && answer == i) {
                        sb.append(option.getContent());

                        // status 3 lists one answer per line
                        if (status == 3) {

                            sb.append("\n");
                        } else {

                            sb.append("  ");
                        }
                    }
                }
            }
        } catch (Exception e) {

            // Any failure while joining is logged, and the text built so far is still returned.
            e.printStackTrace();

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getSystemAnswerText()",
                    " 获取正确答案");
        }


        return sb.toString();
    }

    /**
     * Builds the fill-in answer text by filling text answer i into the brackets of primary option
     * text i. The user's own answer is used when it matches; otherwise the first stored
     * alternative is shown.
     */
    private static String buildTextAnswerText(Content content, int status, int qsType) {
        QsOption secondOption = content.getOptions();

        if (secondOption == null || CollectionUtils.isEmpty(secondOption.getTexts())) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        List<QsString> optionList = secondOption.getTexts();

        for (int i = 0; i < optionList.size(); i++) {

            QsString option = optionList.get(i);

            // Options with no stored text answer at the same index are skipped, so the text answer
            // list may be shorter than the option list.
            if (CollectionUtils.isEmpty(content.getTextAnswers())
                    || content.getTextAnswers().size() <= i) {

                continue;
            }

            TextAnswerItem textAnswerItem = content.getTextAnswers().get(i);

            if (textAnswerItem == null || CollectionUtils.isEmpty(textAnswerItem.getTexts())) {

                continue;
            }

            // SparseArray.get returns null for an absent key, so a missing user answer falls
            // through to the stored answer.
            String userAnswer = content.getUserTextAnswers() == null
                    ? null : content.getUserTextAnswers().get(i);

            if (!isTextAnswerMatch(textAnswerItem, userAnswer)) {

                // Keeps only the part before the first "|". With stored "cat|kitten", user answer
                // "dog" shows "cat", while user answer "kitten" is shown as typed.
                userAnswer = textAnswerItem.getTexts().get(0).getContent();

                if (userAnswer.contains("|")) {

                    userAnswer = userAnswer.substring(0, userAnswer.indexOf("|"));
                }
            }

            if (option == null || StringUtils.isBlank(userAnswer)) {

                continue;
            }

            // Replaces whatever sits between the brackets with the answer, padded by two spaces on
            // each side.
            String QsContent = replaceBracketContent(option.getContent(), userAnswer);

            // insertBetweenMarkers returns null on a null argument; an empty string keeps the join
            // going.
            QsContent = QsContent == null ? "" : QsContent;

            sb.append(QsContent);

            // The separator goes only between positions, not after the last. Status 3 uses a
            // newline and any other status a padded full-width comma.
            if (i != optionList.size() - 1) {

                if (status == 3) {

                    sb.append("\n");
                } else {

                    sb.append("  ，  ");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Builds REPAIR answer text. Secondary option text i gets, inside its brackets, the primary
     * option text chosen by answer i. Example: answers [1] with primary texts ["is", "are"] and
     * secondary text "They (   ) here" give "They (  are  ) here".
     */
    private static String buildSecOptionAnswerText(Content content, int status) {
        if (CollectionUtils.isEmpty(content.getAnswers())) {

            return "";
        }

        QsOption secondOption = content.getSecOptions();

        if (secondOption == null || CollectionUtils.isEmpty(secondOption.getTexts())) {

            return "";
        }

        StringBuilder sb = new StringBuilder();

        List<QsString> optionList = secondOption.getTexts();

        for (int i = 0; i < optionList.size(); i++) {

            QsString qString = optionList.get(i);

            int optionIndex;

            try {
                // When there are fewer answers than secondary texts, the index becomes -1, so the
                // lookup below fails and the position is skipped.
                optionIndex = content.getAnswers().get(i);
            } catch (Exception e) {

                e.printStackTrace();
                optionIndex = -1;
            }

            QsString answer = null;

            try {

                // Out-of-range indexes, including the -1 above, are caught here and leave answer
                // null.
                answer = content.getOptions().getTexts().get(optionIndex);
            } catch (IndexOutOfBoundsException e) {

                e.printStackTrace();

                LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getSystemAnswerText()",
                        " 获取答案数据失败");
            }

            if (qString == null || answer == null) {

                continue;
            }

            String QsContent = replaceBracketContent(qString.getContent(), answer.getContent());

            QsContent = QsContent == null ? "" : QsContent;

            sb.append(QsContent);

            if (i != optionList.size() - 1) {

                if (status == 3) {

                    sb.append("\n");
                } else {

                    sb.append("  ，  ");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Resets contents in place before display. Every primary and secondary option text returns to
     * UN_SELECT, REPAIR contents get their bracket text blanked, and LIGATURE contents lose any
     * stored connection data. A null list and null entries are skipped.
     */
    public static void prepareContents(List<Content> contentList) {
        if (contentList == null) {

            return;
        }

        int len = contentList.size();

        for (int i = 0; i < len; i++) {

            Content content = contentList.get(i);

            if (content == null) {

                continue;
            }

            if (content.getOptions() != null) {

                markQsStringsPending(content.getOptions().getTexts());
            }

            if (content.getSecOptions() != null) {

                markQsStringsPending(content.getSecOptions().getTexts());
            }

            if (content.getQsType() == QSType.REPAIR) {

                applyFullWidthBrackets(content);
            } else if (content.getQsType() == QSType.LIGATURE) {

                content.setLigatureData(null);
            }
        }
    }

    // Blanks out the text between the brackets of every secondary option.
    private static void applyFullWidthBrackets(Content content) {
        // Returns without change when there are no secondary texts.
        if (content.getSecOptions() == null
                || CollectionUtils.isEmpty(content.getSecOptions().getTexts())) {

            return;
        }

        final int len = content.getSecOptions().getTexts().size();

        for (int i = 0; i < len; i++) {

            QsString option = content.getSecOptions().getTexts().get(i);

            if (option != null) {

                // Seven spaces replace the bracket contents, so "go (to) school" becomes "go (
                // ) school".
                option.setContent(blankOutSpecialContent(
                        option.getContent(),
                        "(",
                        ")",
                        "（",
                        "）"
                ));
            }
        }
    }

    /**
     * Replaces the text between the first start marker and the first end marker with seven spaces
     * and keeps both markers. Each marker is looked up on its own, and its fallback form is used
     * only when the first form is absent. Any null argument, or no marker at all, returns the
     * source unchanged.
     */
    public static String blankOutSpecialContent(String sourceContent,
                                                String firstContent,
                                                String endContent,
                                                String defFirstContent,
                                                String defEndContent) {

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                " sourceContent = " + sourceContent
                        + " ; firstContent = " + firstContent
                        + " ; endContent = " + endContent
                        + "; defFirstContent = " + defFirstContent
                        + " ; defEndContent = " + defEndContent);

        if (sourceContent == null
                || firstContent == null
                || endContent == null
                || defFirstContent == null
                || defEndContent == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                    " 必要参数不合法---");

            return sourceContent;
        }

        int firstCharIndex;
        int endCharIndex;

        firstCharIndex = sourceContent.indexOf(firstContent);
        if (firstCharIndex < 0) {

            firstCharIndex = sourceContent.indexOf(defFirstContent);
        }

        endCharIndex = sourceContent.indexOf(endContent);
        if (endCharIndex < 0) {

            endCharIndex = sourceContent.indexOf(defEndContent);
        }

        // The source is returned here only when both markers are missing; one found marker is
        // enough to try the replace below.
        if (firstCharIndex < 0 && endCharIndex < 0) {

            LogUtil.warnWithSource(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                    " 未找到任何插入标识字符");

            return sourceContent;
        }

        // StringBuilder.replace throws when the start index is past the end index, for example
        // when no end marker is found and the end is -1. The catch then returns the source
        // unchanged.
        try {
            StringBuilder sb = new StringBuilder(sourceContent);

            sb.replace(firstCharIndex + 1, endCharIndex, "       ");

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sourceContent;
    }

    /**
     * Sets each non-null entry to UN_SELECT; a null list is ignored.
     */
    public static void markQsStringsPending(List<QsString> qsStringList) {
        if (qsStringList == null) {

            return;
        }

        int len = qsStringList.size();

        for (int i = 0; i < len; i++) {

            QsString qString = qsStringList.get(i);

            if (qString != null) {

                qString.setQsStatus(QsString.QsStatus.UN_SELECT);
            }
        }
    }

    /**
     * Returns true only when every Content entry looks answered. Non-Content and null entries are
     * skipped, and an empty or null list returns false. A LIGATURE content is unanswered when all
     * its user answers still hold INVALID_ANSWER, a REPAIR content when all hold INVALID_ORDER,
     * and any other type when its user answer list is empty.
     */
    public static <T extends IMultiItemBean> boolean isAllAnswered(List<T> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {

            return false;
        }

        int minLen = dataList.size();

        for (int i = 0; i < minLen; i++) {

            IMultiItemBean item = dataList.get(i);

            if (item == null || !(item instanceof Content)) {

                continue;
            }

            Content content = (Content) item;

            if (content.getQsType() == QSType.LIGATURE) {

                if (isAllEqualTo(
                        content.getUserAnswers(),
                        SubjectConstants.INVALID_ANSWER)) {

                    return false;
                }
            } else if (content.getQsType() == QSType.REPAIR) {

                if (isAllEqualTo(
                        content.getUserAnswers(),
                        SubjectConstants.INVALID_ORDER)) {

                    return false;
                }
            } else {

                if (CollectionUtils.isEmpty(content.getUserAnswers())) {

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true when no content has a non-empty user answer list. A null list also returns
     * true, and null entries are skipped.
     */
    public static boolean hasNoUserAnswers(List<Content> dataList) {
        if (dataList == null) {

            return true;
        }

        int minLen = dataList.size();

        for (int i = 0; i < minLen; i++) {

            Content content = dataList.get(i);

            if (content == null) {

                continue;
            }

            if (!CollectionUtils.isEmpty(content.getUserAnswers())) {

                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when the collection is non-empty and every element equals target. Null
     * elements are skipped in the count but still count toward size, so one null makes the result
     * false: [0, 0] with target 0 is true, [0, null] is false.
     */
    public static <E> boolean isAllEqualTo(Collection<E> collection, E target) {
        if (collection == null || collection.isEmpty()) {

            return false;
        }

        int count = 0;

        for (E anInt : collection) {

            if (anInt == null) {

                continue;
            }

            if (anInt.equals(target)) {

                count++;
            }
        }

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "isCollectionAllTarget()", " count = " + count);

        return count == collection.size();
    }

    /**
     * Requires the contents of each non-null item to pass isAllAnswered. An empty or null list
     * returns false, while a list of only null items returns true.
     */
    public static boolean allItemsAnswered(List<ExerciseItem> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {

            return false;
        }

        int minLen = dataList.size();

        for (int i = 0; i < minLen; i++) {

            ExerciseItem item = dataList.get(i);

            if (item == null) {

                continue;
            }

            if (!isAllAnswered(item.getContents())) {

                return false;
            }
        }

        return true;
    }

    /**
     * Same walk as allItemsAnswered, but it checks each item's own isRightAnswer.
     */
    public static boolean allItemsRightAnswer(List<ExerciseItem> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {

            return false;
        }

        int minLen = dataList.size();

        for (int i = 0; i < minLen; i++) {

            ExerciseItem item = dataList.get(i);

            if (item == null) {

                continue;
            }

            if (!item.isRightAnswer()) {

                return false;
            }
        }

        return true;
    }

    /**
     * Fills replaceContent into the first bracket pair and replaces what was there;
     * insertBetweenMarkers holds the lookup rules.
     */
    public static String replaceBracketContent(String sourceContent, String replaceContent) {

        return insertBetweenMarkers(
                sourceContent,
                "(",
                ")",
                replaceContent,
                "（",
                "）",
                true
        );
    }

    /**
     * Inserts compareContent, padded with two spaces on each side, just after the start marker.
     * When isReplace is true, it first deletes the text up to the end marker. Any null argument
     * returns null, and no marker at all returns the source unchanged.
     */
    public static String insertBetweenMarkers(String sourceContent,
                                              String firstContent,
                                              String endContent,
                                              String compareContent,
                                              String defFirstContent,
                                              String defEndContent,
                                              boolean isReplace) {

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                " sourceContent = " + sourceContent
                        + " ; firstContent = " + firstContent
                        + " ; endContent = " + endContent
                        + " ; compareContent = " + compareContent
                        + " ; defFirstContent = " + defFirstContent
                        + " ; defEndContent = " + defEndContent);

        if (sourceContent == null
                || firstContent == null
                || endContent == null
                || compareContent == null
                || defFirstContent == null
                || defEndContent == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                    " 必要参数不合法---");

            return null;
        }

        int firstCharIndex;
        int endCharIndex;

        firstCharIndex = sourceContent.indexOf(firstContent);
        if (firstCharIndex < 0) {

            firstCharIndex = sourceContent.indexOf(defFirstContent);
        }

        endCharIndex = sourceContent.indexOf(endContent);
        if (endCharIndex < 0) {

            endCharIndex = sourceContent.indexOf(defEndContent);
        }

        // One found marker is enough to try the edit below.
        if (firstCharIndex < 0 && endCharIndex < 0) {

            LogUtil.warnWithSource(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                    " 未找到任何插入标识字符");

            return sourceContent;
        }

        // Moves past the start marker so the inserted text lands inside it. Example: "I (   )
        // here" with "am" has start 2 and end 6; the span from 3 to 6 is deleted and the result is
        // "I (  am  ) here".
        ++firstCharIndex;

        // StringBuilder.delete throws on a bad range, for example with isReplace true and no end
        // marker. The failure is logged and the source is returned.
        try {
            StringBuilder sb = new StringBuilder(sourceContent);

            if (isReplace) {

                sb.delete(firstCharIndex, endCharIndex);
            }

            sb.insert(firstCharIndex, "  " + compareContent + "  ");

            LogUtil.infoWithSource(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                    " 插入结果 ---" + sb);

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getSynthesisSpecialContent()",
                    " 插入数据失败 ---" + e.getMessage());
        }

        return sourceContent;
    }

    /**
     * Adds a blank marker to the secondary option texts of REPAIR and FILLBLANK contents across
     * all items, in place. Other types, null items and empty content lists are skipped.
     */
    public static void insertSpecialContentInExercises(List<ExerciseItem> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {

            return;
        }

        final int dataCount = dataList.size();

        for (int i = 0; i < dataCount; i++) {

            ExerciseItem exerciseItem = dataList.get(i);

            if (exerciseItem == null) {

                continue;
            }

            List<Content> contentList = exerciseItem.getContents();

            if (CollectionUtils.isEmpty(contentList)) {

                continue;
            }

            final int contentCount = contentList.size();

            for (int j = 0; j < contentCount; j++) {

                Content content = contentList.get(j);

                if (content == null) {

                    continue;
                }

                if (content.getQsType() != QSType.REPAIR
                        && content.getQsType() != QSType.FILLBLANK) {

                    continue;
                }

                QsOption secOptions = content.getSecOptions();

                if (secOptions != null) {

                    insertSpecialContentInStrings(secOptions.getTexts());
                }
            }
        }
    }

    /**
     * Passes every entry, null ones included, to insertBlankMark, which logs and skips nulls.
     */
    public static void insertSpecialContentInStrings(List<QsString> list) {
        if (CollectionUtils.isEmpty(list)) {

            return;
        }

        final int optionCount = list.size();

        for (int i = 0; i < optionCount; i++) {

            QsString qString = list.get(i);

            insertBlankMark(qString);
        }
    }

    /**
     * Inserts "(       )" into the option text at the begin position of the first qualifying mark,
     * then stores the text back. Null or blank text and a null mark list leave the option as is.
     * An empty mark list, or no qualifying mark, still writes the unchanged text back.
     */
    public static void insertBlankMark(QsString qsString) {
        if (qsString == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view",
                    "insertQsStringSpecialContent()", " qsString is null ");

            return;
        }

        if (StringUtils.isBlank(qsString.getContent())) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view",
                    "insertQsStringSpecialContent()", " qsString.getContent() is null ");

            return;
        }

        LogUtil.infoWithSource(LOG_TAG, "subject_view",
                "insertQsStringSpecialContent()", " qsString= " + qsString);

        List<Mark> markList = qsString.getMarks();

        if (markList == null) {

            return;
        }

        StringBuilder sb = new StringBuilder(qsString.getContent());

        if (!CollectionUtils.isEmpty(markList)) {

            int markCount = markList.size();

            for (int i = 0; i < markCount; i++) {

                Mark mark = markList.get(i);

                // only marks of type 10 get the blank inserted
                if (mark == null || mark.getType() != 10) {

                    continue;
                }

                int beginPos = mark.getBeginPos();

                if (beginPos < 0) {

                    beginPos = sb.length();
                } else if (beginPos > sb.length()) {

                    beginPos = sb.length();
                }

                sb.insert(beginPos, "(       )");

                // Only the first qualifying mark gets a blank.
                break;
            }
        }

        qsString.setContent(sb.toString());

        LogUtil.infoWithSource(LOG_TAG, "subject_view",
                "insertQsStringSpecialContent()", " 完成 插入操作 -- qsString= " + qsString);
    }

    /**
     * Colors the text inside the first bracket pair. The context is only checked for null, and the
     * plain text is returned when it is absent.
     */
    public static CharSequence highlightBrackets(Context context, String text, @ColorInt int color) {
        if (context == null) {

            return text;
        }

        return highlightBetween(color, text, "(", ")", "（", "）");
    }

    /**
     * Looks up each tag, with a fallback, then colors from just after the start tag up to the end
     * tag. Example: "a(b)c" colors the span from 2 to 3, which is "b". Blank input gives an empty
     * string.
     */
    public static CharSequence highlightBetween(@ColorInt int color,
                                                String rawContent,
                                                String firstTag,
                                                String lastTag,
                                                String defFirstTag,
                                                String defLastTag) {

        if (StringUtils.isBlank(rawContent)) {

            return "";
        }

        int startChar = rawContent.indexOf(firstTag);

        if (startChar < 0) {

            startChar = rawContent.indexOf(defFirstTag);
        }

        int endChar = rawContent.indexOf(lastTag);

        if (endChar < 0) {

            endChar = rawContent.indexOf(defLastTag);
        }

        // A missing start tag gives -1, which becomes 0 here and is caught by the check below, as
        // is a missing end tag or one at index 0.
        startChar++;

        if (startChar <= 0 || endChar <= 0) {

            return rawContent;
        }

        return TextSpanUtils.applyForegroundColor(
                rawContent, color, startChar, endChar);
    }

    /**
     * Grades one content against its stored answers. FILLBLANK compares each text answer. Every
     * other type needs index lists of equal size; LIGATURE and REPAIR must match in order, and
     * other types in any order. For those other types, system [1, 3] and user [3, 1] pass.
     */
    public static boolean isUserAnswerRight(Content content) {
        if (content == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view",
                    "isUserAnswerRight()", "content is null ");

            return false;
        }

        if (content.getQsType() == QSType.FILLBLANK) {

            return isAllTextAnswersRight(
                    content.getTextAnswers(),
                    content.getUserTextAnswers());
        }

        List<Integer> systemAnswers = content.getAnswers();
        List<Integer> userAnswers = content.getUserAnswers();

        if (userAnswers == null || systemAnswers == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view",
                    "isUserAnswerRight()", "userAnswers == null || systemAnswers == null");

            return false;
        }

        if (userAnswers.size() != systemAnswers.size()) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view",
                    "isUserAnswerRight()", " 用户答案长度 和 系统答案长度不一致 、用户答案错误 ");

            return false;
        }

        // types 3 and 6 must match in order
        if (content.getQsType() == QSType.LIGATURE) {

            return isSameSequence(systemAnswers, userAnswers);
        }
        if (content.getQsType() == QSType.REPAIR){

            return isSameSequence(systemAnswers, userAnswers);
        }

        return systemAnswers.containsAll(userAnswers);
    }

    /**
     * Every stored text answer must match the user answer at the same index. SparseArray.get
     * yields null for a gap, and null fails the match.
     */
    private static boolean isAllTextAnswersRight(List<TextAnswerItem> answerList,
                                                 SparseArray<String> userTextAnswers) {
        if (CollectionUtils.isEmpty(answerList) || userTextAnswers == null) {

            return false;
        }

        final int len = answerList.size();

        for (int i = 0; i < len; i++) {

            TextAnswerItem answerItem = answerList.get(i);

            String userAnswer = userTextAnswers.get(i);

            if (!isTextAnswerMatch(answerItem, userAnswer)) {

                return false;
            }
        }

        return true;
    }

    /**
     * The stored answer's first text may list alternatives separated by "|". With "cat|kitten",
     * both "cat" and "kitten" match, but a part of either does not. A blank target or blank stored
     * text never matches.
     */
    private static boolean isTextAnswerMatch(TextAnswerItem answerItem, String target) {
        if (answerItem == null || CollectionUtils.isEmpty(answerItem.getTexts())) {

            return false;
        }

        if (StringUtils.isBlank(target)) {

            return false;
        }

        String text = answerItem.getTexts().get(0).getContent();

        if (StringUtils.isBlank(text)) {

            return false;
        }

        return text.equals(target)
                || ("|" + text + "|").contains("|" + target + "|");
    }

    /**
     * Walks both collections in iteration order and needs equal size and equal elements at each
     * step; two nulls at the same step count as equal. [1, 2] and [2, 1] differ.
     */
    public static <E> boolean isSameSequence(Collection<E> c1, Collection<E> c2) {
        if (c1 == null || c2 == null) {

            return false;
        }

        if (c1.size() != c2.size()) {

            return false;
        }

        Iterator<E> c1Iterator = c1.iterator();
        Iterator<E> c2Iterator = c2.iterator();
        E c1Value, c2Value;

        while (c1Iterator.hasNext()) {

            c1Value = c1Iterator.next();
            c2Value = c2Iterator.next();

            if (!((c1Value == null && c2Value == null)
                    || (c1Value != null && c1Value.equals(c2Value)))
            ) {

                return false;
            }
        }

        return true;
    }

    /**
     * Returns the content of the longest option text, or null when there is no option or text
     * list.
     */
    public static String getLongestText(QsOption option) {
        QsString qsString = getLongestQsString(option);

        return qsString == null ? null : qsString.getContent();
    }

    /**
     * Picks the first entry with the greatest content length; on a tie the earlier index wins
     * because the comparison is strict. Null or blank entries are skipped, and when all are
     * skipped the first entry is returned as is, which may be null.
     */
    public static QsString getLongestQsString(QsOption option) {
        if (option == null) {

            return null;
        }

        List<QsString> textList = option.getTexts();

        if (CollectionUtils.isEmpty(textList)) {

            return null;
        }

        int valueLength;

        int maxLength = 0;
        int maxLengthIndex = 0;

        final int targetCount = textList.size();

        for (int i = 0; i < targetCount; i++) {

            QsString qsString = textList.get(i);

            if (qsString == null || StringUtils.isBlank(qsString.getContent())) {

                continue;
            }

            valueLength = qsString.getContent().length();

            if (valueLength > maxLength) {

                maxLength = valueLength;
                maxLengthIndex = i;
            }
        }

        LogUtil.errorWithSource(LOG_TAG, "subject_view", "getLayoutManager()", " maxLength = " + maxLength + " maxLengthIndex = " + maxLengthIndex);

        return textList.get(maxLengthIndex);
    }

    /**
     * Builds the connection data for the correct answer by pairing left option i with the right
     * option at answer index i. Every returned result has usage mode 2. It carries no map or line
     * list when the answers, the stored ligature data or either side list is missing.
     */
    public static LigatureData getAnswerLigatureData(Content content) {
        LigatureData resultData = new LigatureData();

        resultData.setUsageMode(2);

        List<Integer> systemAnswerList = content.getAnswers();

        if (CollectionUtils.isEmpty(systemAnswerList)) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getAnswerLigatureData()", " systemAnswerList is null");

            return resultData;
        }

        LigatureData data = content.getLigatureData();

        if (data == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getAnswerLigatureData()", " data is null");

            return resultData;
        }

        List<LeftOption> sourceLeftList = data.getSourceLeftOptionList();
        List<RightOption> sourceRightList = data.getSourceRightOptionList();

        if (CollectionUtils.isEmpty(sourceLeftList) || CollectionUtils.isEmpty(sourceRightList)) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getAnswerLigatureData()", " sourceLeftList or sourceRightList is null");

            return resultData;
        }

        final int answerCount = systemAnswerList.size();

        Map<LeftOption, RightOption> systemOptionsMap = new HashMap<>(answerCount);
        List<LigatureLinePoint> resultLinePointList = new ArrayList<>(answerCount);

        // Example: answers [2, 0, 1] pair left 0 with right 2, left 1 with right 0 and left 2 with
        // right 1. An index outside either list is logged, and that pair is skipped.
        for (int i = 0; i < systemAnswerList.size(); i++) {

            Integer rightIndex = systemAnswerList.get(i);

            LeftOption leftOption = null;
            RightOption rightOption = null;

            try {

                leftOption = sourceLeftList.get(i);
            } catch (IndexOutOfBoundsException e) {

                e.printStackTrace();

                LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getAnswerLigatureData()", "获取左边数据失败 " + i);
            }

            try {

                rightOption = sourceRightList.get(rightIndex);
            } catch (IndexOutOfBoundsException e) {

                e.printStackTrace();

                LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getAnswerLigatureData()", "获取右边数据失败 " + i);
            }

            if (leftOption == null || rightOption == null) {

                continue;
            }

            // The view indexes record each option's position in this answer layout: the left side
            // by answer position, the right side by answer value.
            leftOption.setViewIndex(i);
            rightOption.setViewIndex(rightIndex);

            systemOptionsMap.put(leftOption, rightOption);

            resultLinePointList.add(createLinePoint(leftOption, rightOption));
        }

        resultData.setLigatureOptionMap(systemOptionsMap);
        resultData.setLinePointList(resultLinePointList);

        LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "getAnswerLigatureData()", "根据系统答案生成数据完成 - resultData = " + resultData);

        return resultData;
    }

    /**
     * Draws from the left option's right-center point to the right option's left-center point; if
     * either option is null, it returns null.
     */
    public static LigatureLinePoint createLinePoint(LeftOption leftOption, RightOption rightOption) {
        if (leftOption == null || rightOption == null) {

            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "createLigatureLinePoint()", " leftOption == null || rightOption == null");

            return null;
        }

        LigatureLinePoint linePoint = new LigatureLinePoint();

        linePoint.set(
                leftOption.getRightCenterX(),
                leftOption.getRightCenterY(),
                rightOption.getLeftCenterX(),
                rightOption.getLeftCenterY()
        );

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "createLigatureLinePoint()", " linePoint = " + linePoint);

        return linePoint;
    }

    /**
     * Marks each REPAIR secondary option text as success or error by comparing the user answer and
     * the stored answer at the same index. A missing answer list or secondary text list gives all
     * secondary texts status 5. Other types and null content are ignored.
     */
    public static void markOptionStatusByAnswers(Content content) {
        if (content == null
                || content.getQsType() != QSType.REPAIR) {

            return;
        }

        List<Integer> userAnswerList = content.getUserAnswers();
        List<Integer> systemAnswerList = content.getAnswers();

        if (CollectionUtils.isEmpty(systemAnswerList) || CollectionUtils.isEmpty(userAnswerList)) {

            setOptionStatus(content.getSecOptions(), 5);

            return;
        }

        QsOption secondOption = content.getSecOptions();

        if (secondOption == null || CollectionUtils.isEmpty(secondOption.getTexts())) {

            setOptionStatus(content.getSecOptions(), 5);

            return;
        }

        List<QsString> qsStringList = secondOption.getTexts();

        for (int i = 0; i < qsStringList.size(); i++) {

            QsString qsString = qsStringList.get(i);

            if (qsString == null) {

                continue;
            }

            int userAnswer;
            int systemAnswer;

            // A missing index on either side becomes -1 before the comparison.
            try {

                userAnswer = userAnswerList.get(i);
            } catch (Exception e) {

                e.printStackTrace();

                userAnswer = -1;
            }

            try {

                systemAnswer = systemAnswerList.get(i);
            } catch (Exception e) {

                e.printStackTrace();

                systemAnswer = -1;
            }

            // 6 marks a matching answer, 5 a wrong one
            if (userAnswer == systemAnswer) {

                qsString.setQsStatus(QsString.QsStatus.ANSWER_SUCCESS);
            } else {

                qsString.setQsStatus(QsString.QsStatus.ANSWER_ERROR);
            }
        }
    }

    /**
     * Marks each option 6 or 5 from the text answers, and marks all options 5 when either answer
     * set is empty. Only type-7 contents get past the first check. A blank user answer is always
     * marked 5.
     */
    public static void markTextAnswerStatus(Content content) {
        if (content == null || content.getQsType() != QSType.FILLBLANK) {

            return;
        }

        List<TextAnswerItem> systemAnswerList = content.getTextAnswers();
        SparseArray<String> userAnswerList = content.getUserTextAnswers();

        if (CollectionUtils.isEmpty(systemAnswerList)
                || userAnswerList == null
                || userAnswerList.size() == 0) {

            //当系统答案 或 用户答案为空时 直接将所有数据状态置为错误
            setOptionStatus(content.getOptions(), 5);

            return;
        }

        QsOption options = content.getOptions();

        if (options == null || CollectionUtils.isEmpty(options.getTexts())) {

            setOptionStatus(content.getOptions(), 5);

            return;
        }

        List<QsString> qsStringList = options.getTexts();

        for (int i = 0; i < qsStringList.size(); i++) {

            QsString qsString = qsStringList.get(i);

            if (qsString == null) {

                continue;
            }

            String userAnswer = userAnswerList.get(i);

            if (StringUtils.isBlank(userAnswer)) {

                qsString.setQsStatus(QsString.QsStatus.ANSWER_ERROR);

                continue;
            }

            TextAnswerItem textAnswerItem = systemAnswerList.get(i);

            boolean answerMatch = false;

            if (textAnswerItem != null && !CollectionUtils.isEmpty(textAnswerItem.getTexts())) {

                String systemAnswer = textAnswerItem.getTexts().get(0).getContent();

                // A match here means the user answer equals the stored text or one of its
                // "|" alternatives.
                answerMatch = !StringUtils.isBlank(systemAnswer)
                        && (systemAnswer.equals(userAnswer)
                        || ("|" + systemAnswer + "|").contains("|" + userAnswer + "|"));
            }

            if (answerMatch) {

                qsString.setQsStatus(QsString.QsStatus.ANSWER_SUCCESS);
            } else {

                qsString.setQsStatus(QsString.QsStatus.ANSWER_ERROR);
            }
        }
    }

    /**
     * Writes the raw status value to every non-null option text. Nothing happens for a null option
     * or an empty text list.
     */
    private static void setOptionStatus(QsOption option, int status) {
        if (option == null || CollectionUtils.isEmpty(option.getTexts())) {

            return;
        }

        List<QsString> qsStringList = option.getTexts();

        for (int i = 0; i < qsStringList.size(); i++) {

            QsString qsString = qsStringList.get(i);

            if (qsString == null) {

                continue;
            }

            qsString.setQsStatus(status);
        }
    }

    /**
     * Counts contents, not items: items with 2 and 3 contents give 5. Null items and null content
     * lists add nothing.
     */
    public static int getExerciseCount(List<ExerciseItem> dataList) {
        if (dataList == null) {

            return 0;
        }

        final int dataCount = dataList.size();

        int count = 0;
        List<Content> contentList;

        for (int i = 0; i < dataCount; i++) {

            ExerciseItem item = dataList.get(i);

            if (item == null) {

                continue;
            }

            contentList = item.getContents();

            if (contentList != null) {

                count += contentList.size();
            }
        }

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getExerciseCount()", " count = " + count);

        return count;
    }

    /**
     * Counts items whose isRightAnswer is true and skips nulls.
     */
    public static int getRightItemCount(List<ExerciseItem> dataList) {
        if (dataList == null) {

            return 0;
        }

        final int dataCount = dataList.size();

        int count = 0;

        for (int i = 0; i < dataCount; i++) {

            if (dataList.get(i) != null
                    && dataList.get(i).isRightAnswer()) {

                count++;
            }
        }

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getExerciseItemRighterCount()", " count = " + count);

        return count;
    }

    /**
     * Wraps each content, null entries included, in its own new item with a one-element content
     * list. An empty or null input returns null.
     */
    public static List<ExerciseItem> wrapContentsAsItems(List<Content> contentList) {
        if (CollectionUtils.isEmpty(contentList)) {

            return null;
        }

        final int len = contentList.size();

        List<ExerciseItem> items = new ArrayList<>(len);

        for (int i = 0; i < contentList.size(); i++) {

            ExerciseItem item = new ExerciseItem();

            List<Content> contents = new ArrayList<>(1);
            contents.add(contentList.get(i));

            item.setContents(contents);
            items.add(item);
        }

        return items;
    }

    /**
     * Sets the view type on every element that is an ExerciseItem and ignores the rest.
     */
    public static <T> void setViewTypeForItems(List<T> dataList, int viewType) {
        if (dataList == null) {

            return;
        }

        Object object;
        ExerciseItem exerciseItem;

        for (int i = 0; i < dataList.size(); i++) {

            object = dataList.get(i);

            if (object != null && object instanceof ExerciseItem) {
                exerciseItem = (ExerciseItem) object;

                exerciseItem.setViewType(viewType);
            }
        }
    }

    /**
     * Returns the percentage of contents answered right, rounded down by integer division: 7 right
     * out of 9 contents gives 700 / 9 = 77. The total comes from getExerciseCount, and the right
     * count is the sum of each item's getRightCount.
     */
    public static int getExerciseSourceRate(List<ExerciseItem> exerciseItemList) {
        int count = getExerciseCount(exerciseItemList);

        if (count == 0) {
            return 0;
        }

        if (CollectionUtils.isEmpty(exerciseItemList)) {

            return 0;
        }

        int exerciseNum = count;
        int rightCount = 0;

        int len = exerciseItemList.size();

        for (int i = 0; i < len; i++) {

            rightCount += exerciseItemList.get(i).getRightCount();
        }

        LogUtil.errorWithSource(LOG_TAG, "Exercise_record",
                "getExerciseSource()", " rightCount=" + rightCount + ",exerciseNum=" + exerciseNum);

        return (rightCount * 100) / exerciseNum;
    }

    public static void removeInvalidContents(List<ExerciseItem> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {

            return;
        }

        final int len = dataList.size();

        // Walks items and contents from the end, so removing index j does not shift entries still
        // to be visited.
        for (int i = len - 1; i >= 0; i--) {

            ExerciseItem exerciseItem = dataList.get(i);

            if (exerciseItem == null) {

                continue;
            }

            List<Content> contentList = exerciseItem.getContents();

            if (CollectionUtils.isEmpty(contentList)) {

                continue;
            }

            int contentLen = contentList.size();

            for (int j = contentLen - 1; j >= 0; j--) {

                Content content = contentList.get(j);

                // A null content fails isValidQsType and is removed too; items left with no
                // contents stay in the list.
                if (!isValidQsType(content)) {

                    contentList.remove(j);
                }
            }
        }
    }

    // question types 1 to 7 are supported
    public static boolean isValidQsType(Content content) {
        // A null content returns false, and so does any type outside the listed constants.
        if (content == null) {

            return false;
        }

        switch (content.getQsType()) {
            case QSType.CHOICE:
            case QSType.JUDGE:
            case QSType.LIGATURE:
            case QSType.DICTATION:
            case QSType.MULTIPLE:
            case QSType.REPAIR:
            case QSType.FILLBLANK:
                return true;
            default:
                return false;
        }
    }
}
