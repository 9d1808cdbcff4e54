package com.calmetia.wordstudy.utils.speech;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Text helpers that check spoken Chinese against a reference sentence. matchSentence adds
 * MatchResultBean spans to a caller-owned list for runs of the reference found in the recognized
 * text, then sorts and merges them, and returns how far into the recognized text matching got.
 * calculateScore and isPartialMatch judge those spans against the reference with punctuation
 * removed, and isPassScore applies the pass threshold. isRight checks one word by direct
 * containment or by pinyin. Spans already in the list block reuse of those reference positions.
 */
public class SpeechUtils {

    /**
     * 分割成单个的句子
     *
     * @param content 内容
     *
     * @return 句子列表，注意没有结尾标点
     */
    public static String[] splitSentence(String content) {
        // Space and '-' also split. Adjacent separators produce empty entries.
        return content.split("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%…… &*" +
                "（）—— +|{}【】‘；：”“’。，、？|-]");
    }

    /**
     * 移除标点符号
     *
     * @param content 内容
     *
     * @return 去掉标点后的内容
     */
    public static String removePunctuation(String content) {
        // Uses the punctuation of splitSentence's class; letters and spaces are kept.
        return content.replaceAll(
                "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*" +
                        "（）——+|{}【】‘；：”“’。，、？|-]",
                ""
        );
    }

    /**
     * 匹配句子，匹配到的结果放到参数里面
     *
     * @param target  要匹配的句子参照物（原始句子）
     * @param index   参照句子中允许开始匹配的最大位置
     * @param results 匹配到的位置记录
     * @param result  识别出的句子
     *
     * @return 识别句子中最后匹配结束的位置
     */
    public static int matchSentence(String target, int index, List<MatchResultBean> results, String result) {
        // results may already hold spans; the new ones are added, then the whole list is sorted
        // and merged.
        System.out.println("SpeechUtils " + LogTags.recognizeTag + " matchSentence " + " source= " + target + ",speak=" + result);
        index = singleSentenceMatch(target, index, results, result);

        Collections.sort(results, new Comparator<MatchResultBean>() {
            @Override
            public int compare(MatchResultBean o1, MatchResultBean o2) {
                return o1.getStart() - o2.getStart();
            }
        });

        if (results.size() > 1) {
            // Walking from the end means removing index i never shifts the lower indices still to
            // visit. Overlapping neighbours merge into the earlier span, whose text is rebuilt
            // from the reference up to the larger end. A span shorter than 5 that starts more than
            // 10 after the previous end is dropped.
            for (int i = results.size() - 1; i > 0; i--) {
                MatchResultBean mrb2 = results.get(i);
                MatchResultBean mrb1 = results.get(i - 1);
                System.out.println("SpeechUtils " + LogTags.recognizeTag + " matchSentence resultBean= " + mrb2 + ",prevBean=" + mrb1);
                if (mrb2.getStart() <= mrb1.getEnd()) {
                    int end = mrb2.getEnd() > mrb1.getEnd() ? mrb2.getEnd() : mrb1.getEnd();
                    mrb1.setText(target.substring(mrb1.getStart(), end + 1));
                    results.remove(i);
                } else if ((mrb2.getLenth() < 5) && (mrb2.getStart() - mrb1.getEnd() > 10)) {// 间隔超过10个字，最后一个为短词
                    results.remove(i);
                }

            }
        }
        return index;
    }

    /**
     * 检查单个句子的匹配
     *
     * @param result  识别到的句子
     * @param index   参照句子中允许开始匹配的最大位置
     * @param results 匹配到的结果
     * @param speak   要匹配的句子参照物
     *
     * @return 识别句子中最后匹配结束的位置
     */
    private static int singleSentenceMatch(String speak, int index, List<MatchResultBean> results, String result) {
        System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch while before startPos=0");
        // start moves through result one character at a time; each character that appears in speak
        // is tried as the head of a run in speak.
        int start = 0;
        // matchEnd is the position in result just past the latest match. It is the method's return
        // value.
        int matchEnd = 0;
        // Example: with speak "我爱北京", result "爱北京" and index 10, '爱' is found at 1 and the run
        // extends over 北 and 京 to length 3. One span (start 1, "爱北京") is added, start becomes 3,
        // and 3 is returned.
        while (result.length() > 0) {
            System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch while start startPos=" + start);
            String c = "";
            if (start >= result.length()) {
                break;
            } else
                c = result.substring(start, start + 1);
            if (!speak.contains(c)) {
                start++;
                System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch  startPos=" + start);
                continue;
            }
            //要匹配的字在参照物中的数量
            int times = countOccurrences(speak, c);
            int startPos = speak.indexOf(c);
            // index limits where a run may begin; once the first occurrence in speak lies past it,
            // matching stops and the end reached so far is returned.
            if (startPos > index) {
                return matchEnd;
            }
            String tmpSource = speak.substring(startPos);
            System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch  data=" + tmpSource + ",subStr=" + c);

            boolean matched = false;
            // Tries the occurrences of c in speak from left to right, skips those already covered
            // by a recorded span, and takes the first free one.
            for (int i = 0; i < times && tmpSource.indexOf(c) >= 0; i++) {
                System.out.println("SpeechUtils" + LogTags.recognizeTag + "singleSentenceMatch for data=" + tmpSource + ",i=" + i);

                int matchPos = tmpSource.indexOf(c) + startPos;
                if (startPos > index) {
                    break;
                }
                if (hasMatchAt(results, matchPos)) {
                    // Moves startPos and tmpSource past the covered occurrence so the next indexOf
                    // finds the following one.
                    startPos = matchPos + 1;
                    tmpSource = tmpSource.substring(tmpSource.indexOf(c) + 1);
                    System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch  for hasExsist data=" + tmpSource + ",start=" + matchPos);
                    continue;
                }
                //连续匹配
                int lenth = 1;
                // Extends the run while the next characters of result and speak agree, and stops
                // at the end of either string.
                for (int k = 1; matchPos + k < speak.length(); k++) {
                    if ((start + lenth >= result.length())) {
                        break;
                    }
                    if (!(result.substring(start + lenth, start + lenth + 1).equals(speak.substring(matchPos + k, matchPos + k + 1)))) {
                        break;
                    }
                    lenth++;
                }
                System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch  for 连续匹配 startPos=" + start + ",lenth=" + lenth);
                start += lenth;
                MatchResultBean resultBean = new MatchResultBean();
                resultBean.setStart(matchPos);
                resultBean.setText(speak.substring(matchPos, matchPos + lenth));
                results.add(resultBean);
                matchEnd = start;
                matched = true;
                break;
            }
            // If every occurrence was already taken, this character is skipped and the next one is
            // tried.
            if (!matched) {
                start++;
            }
            System.out.println("SpeechUtils " + LogTags.recognizeTag + " singleSentenceMatch  while end startPos=" + start);
        }
        return matchEnd;
    }

    /**
     * 检查指定的游标位置是否已经匹配了
     *
     * @param results 检查的列表
     * @param index   游标
     *
     * @return 是否已匹配
     */
    public static boolean hasMatchAt(List<MatchResultBean> results, int index) {
        // A position counts as matched when it lies between a span's start and end, both
        // inclusive.
        if (results == null) {
            return false;
        }
        for (int i = 0; i < results.size(); i++) {
            if (index >= results.get(i).getStart() && index <= results.get(i).getEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 递归的方式查询某个字在句子中的次数
     *
     * @param sentence 句子
     * @param word 字
     *
     * @return 次数
     */
    public static int countOccurrences(String sentence, String word) {
        // Counts non-overlapping occurrences, and recursion depth equals the count. Expects a
        // non-empty word.
        if (sentence.indexOf(word) == -1) {
            return 0;
        } else if (sentence.indexOf(word) != -1) {
            // Example: for "abab" and "ab", the first match is at 0, the recursion continues on
            // "ab" and finds it again, then continues on "", giving 0 + 1 + 1 = 2.
            return countOccurrences(sentence.substring(sentence.indexOf(word) + word.length()), word) + 1;
        }
        return 0;
    }

    /**
     * 计算matchResults匹配的分数
     * @param speakResult 参照文本
     * @return 匹配字数占去掉标点后文本长度的百分比
     */
    public static int calculateScore(String speakResult, List<MatchResultBean> matchResultList) {
        int matchResultsLength = 0;
        String result = "";
        if (matchResultList != null && !CollectionUtils.isEmpty(matchResultList)) {
            for (MatchResultBean matchResultBean : matchResultList) {
                matchResultsLength += matchResultBean.getLenth();
            }
            result = removePunctuation(speakResult);
            LogUtil.errorWithSource("SpeechUtils", LogTags.recognizeTag, "getMatchScore", "result=" + result + ",length=" + matchResultsLength);
            // Integer percentage rounded down. Example: spans of lengths 3 and 2 against 7
            // characters left after removing punctuation give 500 / 7 = 71. Spaces are not removed
            // and count toward the length.
            int score = matchResultsLength * 100 / result.length();
            return score;
        }
        return 0;
    }

    /**
     * 取得原始文本中最后一个字的索引值（带有标点）
     * @param text 原始文本
     * @return 返回int索引值(带标点的最后一个字)
     */
    public static int lastCharIndex(String text){
        // Example: "你好，世界。" strips to "你好世界", the last character is 界, and its last index in the
        // original is 4. The text needs at least one non-punctuation character, or substring gets
        // -1 and throws.
        String content = removePunctuation(text);
        String word = content.substring(content.length() -1);
        return  text.lastIndexOf(word);
    }

    /**
     * 是否是片段的匹配
     * @param text 原始文本
     * @param matchResultList 匹配结果
     * @return 是否
     */
    public static boolean isPartialMatch(String text, List<MatchResultBean> matchResultList) {
        if (matchResultList != null && !CollectionUtils.isEmpty(matchResultList)) {

            // Any span longer than one character makes the match partial at once; otherwise length
            // adds up the single-character spans.
            int length = 0;
            for(MatchResultBean bean : matchResultList){
                int originalLength = bean.getLenth();
                if(originalLength > 1){
                    return true; //有句子的局部匹配
                }else{
                    length += originalLength;
                }
            }

            String original = removePunctuation(text);
            // Example: one single-character span against 6 characters left after removing
            // punctuation gives false; two such spans, or one span against 4 characters, give
            // true.
            return !(length == 1 && original.length() >= 5); //较长的句子只匹配到一个字时不算

        }else {
            return false;
        }
    }

    /**
     * 判断播报的发音是否匹配文本
     * @param wordBean 词语
     * @param speakResult 候选列表中的一个
     * @return 是否
     */
    public static boolean isRight(WordBean wordBean, String speakResult) {
        LogUtil.debug("SpeechUtils","isRight() word = " + wordBean.toString());
        // Direct containment is used only for results longer than one character; a
        // single-character result goes straight to the pinyin comparison.
        if((speakResult.length() > 1) && (speakResult.contains(wordBean.getWord()))){ //直接包含中文
            return true;
        }else {
            // Otherwise returns true when the pinyin of the whole result contains any pinyin
            // string that PinyinUtils lists for the word.
            String result = PinyinUtils.toPinyin(speakResult);
            ArrayList<String> wordPinyinList = PinyinUtils.getPinyinList(wordBean.getWord());
            LogUtil.debug("SpeechUtils", "isRight() resultPinyin = " + result);
            for (String wordPinyin : wordPinyinList) {
                LogUtil.debug("SpeechUtils", "for wordPinyin = " + wordPinyin);
                if (result.contains(wordPinyin)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 分数是否及格
     * @param score 分数
     * @return 是否大于60
     */
    public static boolean isPassScore(int score){
        // Strictly above 60, so a score of exactly 60 does not pass.
        return score > 60;
    }
}
