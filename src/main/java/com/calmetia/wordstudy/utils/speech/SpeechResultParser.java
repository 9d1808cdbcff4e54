/*
 * Turns speech-evaluation result JSON into display data. buildScoredText colors each character of
 * the first detail entry by its phone score. parseSentence picks one of two private parsers by the
 * request kind and fills a SentenceItem with accuracy, fluency, volume and per-character
 * SentenceCode entries. extractWordText joins the characters of a word result. Every method is
 * static, reads fields through JsonUtils and keeps no state between calls, and input that fails
 * the key checks here yields an empty string or a zeroed SentenceItem.
 */
package com.calmetia.wordstudy.utils.speech;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.speech.bean.SentenceCode;
import com.calmetia.wordstudy.utils.speech.bean.SentenceItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechResultParser {

    /**
     * 构造带字体样式的成绩文本（评话）
     *
     * @param jsonObject 结果json对象
     * @return 有色字体成绩
     */
    public static String buildScoredText(JSONObject jsonObject) {
        // Returns an empty string when there is no "result" key, when the first detail entry is
        // null, or when that entry has no "phone" array.
        int charId;
        int score;
        String result;
        StringBuilder resultBuilder = new StringBuilder();
        if (jsonObject.has("result")) {
            JSONObject judgeResultObject = JsonUtils.getJsonObject(jsonObject, "result");
            JSONArray judgeArray = JsonUtils.getJsonArray(judgeResultObject, "details");
            JSONObject sentenceObject = JsonUtils.getJsonObject(judgeArray, 0);
            if (sentenceObject != null) {
                if (!sentenceObject.has("phone")) return resultBuilder.toString();
                String srcText = JsonUtils.getString(sentenceObject, "char");
                JSONArray scoreArray = JsonUtils.getJsonArray(sentenceObject, "phone");
                int length = scoreArray.length();
                // Each character of "char" is matched to the phone entry whose 1-based "phid"
                // equals its 0-based index plus one; the inner scan is linear, so the cost grows
                // with characters times phones.
                for (int i = 0; i < srcText.length(); i++) {
                    boolean isTrue = false;
                    String str = String.valueOf(srcText.charAt(i));
                    for (int j = 0; j < length; j++) {
                        JSONObject scoreObject = JsonUtils.getJsonObject(scoreArray, j);
                        charId = JsonUtils.getInt(scoreObject, "phid");
                        score = JsonUtils.getInt(scoreObject, "score");
                        //查词语标准
                        if (i == charId - 1) {
                            // Score bands: -1 and 60 to 85 get the normal format, below 60 the
                            // error format, above 85 the correct format; for example 59 is error,
                            // 85 normal and 86 correct.
                            if (score == -1) {
                                result = String.format(FontColorFormats.normalFormat, str);
                            } else if (score < 60) {
                                result = String.format(FontColorFormats.errorFormat, str);
                            } else if (score <= 85) {
                                result = String.format(FontColorFormats.normalFormat, str);
                            } else {
                                result = String.format(FontColorFormats.correctFormat, str);
                            }
                            resultBuilder.append(result);
                            isTrue = true;
                            break;
                        }
                    }
                    // A character with no matching phone entry is still emitted in the normal
                    // format, so the output keeps every source character in order.
                    if (!isTrue) {
                        result = String.format(FontColorFormats.normalFormat, str);
                        resultBuilder.append(result);
                    }
                }
            }
        }
        return resultBuilder.toString();
    }

    /**
     * 解析句子评测结果的json
     *
     * @param jsonResult json字符串
     */
    public static SentenceItem parseSentence(JSONObject jsonResult, String more) {
        // Only the exact kind "cn.poet.score" takes the poem parser; any other value, null
        // included, uses the sentence-list parser, and both read each character from the
        // "chn_char" field.
        if ("cn.poet.score".equals(more))
            return parsePoetSentence(jsonResult, "chn_char");
        else
            return parseSentenceList(jsonResult, "chn_char");
    }


    /**
     * 评诗文
     *
     * @param jsonResult json字符串
     * @param type       取字符的字段名
     */
    private static SentenceItem parsePoetSentence(JSONObject jsonResult, String type) {
        SentenceItem sentenceItem = new SentenceItem();
        // These defaults are returned unchanged when jsonResult is null or has no "result": zero
        // scores and an empty character list.
        double fluencyOverall = 0;
        double accuracy = 0;
        int volume = 0;
        List<SentenceCode> codeCoordList = new ArrayList<>();

        if (jsonResult != null && jsonResult.has("result")) {
            // The poem result carries fluency as a plain number under "result", unlike the
            // sentence-list result, where it sits in a nested object.
            JSONObject result = JsonUtils.getJsonObject(jsonResult, "result");//外层result
            //accuracy 整句/段落的准确分数
            accuracy = JsonUtils.getDouble(result, "accuracy");
            //fluency 整句的流利分数
            fluencyOverall = JsonUtils.getInt(result, "fluency");

            //volume 超过60的认为是很响亮的音频
            volume = JsonUtils.getInt(JsonUtils.getJsonObject(result, "info"), "volume");
            // Volumes above 60 are raised to 100 and 60 or less is kept as read, so 61 becomes 100
            // while 60 stays 60.
            if (volume > 60)
                volume = 100;

            if (result.has("details")) {

                // Poem details nest two levels: each "details" entry is a sentence whose
                // "snt_details" array holds the characters, and all of them are flattened in order
                // into one list.
                JSONArray sentenceCoordArray = JsonUtils.getJsonArray(result, "details");
                for (int j = 0; j < sentenceCoordArray.length(); j++) {
                    JSONObject sentenceObject = JsonUtils.getJsonObject(sentenceCoordArray, j);
                    JSONArray snt_details = JsonUtils.getJsonArray(sentenceObject, "snt_details");
                    for (int i = 0; i < snt_details.length(); i++) {
                        JSONObject codeCoordObject = JsonUtils.getJsonObject(snt_details, i);
                        SentenceCode sentenceCode = new SentenceCode();
                        // A trailing space is appended to every character string, so joining
                        // charStr values gives space-separated text.
                        sentenceCode.charStr = JsonUtils.getString(codeCoordObject, type) + " ";
                        sentenceCode.score = JsonUtils.getInt(codeCoordObject, "score");
                        long start = JsonUtils.getLong(codeCoordObject, "start");
                        long end = JsonUtils.getLong(codeCoordObject, "end");
                        if (start > 0) {
                            long delta = end - start;
                            int p;
                            if (delta < 200) {
                                p = -1;
                            } else if (delta == 200) {
                                p = 0;
                            } else {
                                p = 1;
                            }
                        }
                        codeCoordList.add(sentenceCode);
                    }
                }
            }
        }

        sentenceItem.setAccuracy(accuracy);
        sentenceItem.setFluency(fluencyOverall);
        sentenceItem.setVolume(volume);
        LogUtil.errorWithSource("WordConfig", LogTags.recognizeTag, "getPoetSentence", "fluencyOverall=" + fluencyOverall + ",volume=" + volume);
        sentenceItem.setWordCodeResultList(codeCoordList);
        return sentenceItem;
    }

    /**
     * 解析句子评测结果的json,这里的json是句子评测的json字段
     *
     * @param jsonResult json字符串
     * @param type       取字符的字段名
     */
    private static SentenceItem parseSentenceList(JSONObject jsonResult, String type) {
        SentenceItem sentenceItem = new SentenceItem();
        double fluencyOverall = 0;
        double accuracy = 0;
        int volume = 0;
        List<SentenceCode> codeCoordList = new ArrayList<>();

        if (jsonResult != null && jsonResult.has("result")) {
            JSONObject result = JsonUtils.getJsonObject(jsonResult, "result");//外层result
            //accuracy 整句/段落的准确分数
            accuracy = JsonUtils.getDouble(result, "accuracy");
            //fluency 整句的流利分数，取内层overall
            fluencyOverall = JsonUtils.getInt(JsonUtils.getJsonObject(result, "fluency"), "overall");

            //volume 超过60的认为是很响亮的音频
            volume = JsonUtils.getInt(JsonUtils.getJsonObject(result, "info"), "volume");
            if (volume > 60)
                volume = 100;

            if (result.has("details")) {

                // Counts characters whose span from start to end exceeds 200 in the result's time
                // units; entries with start 0 or less are never counted.
                int slowNum = 0;
                JSONArray sentenceCoordArray = JsonUtils.getJsonArray(result, "details");
                for (int i = 0; i < sentenceCoordArray.length(); i++) {
                    JSONObject codeCoordObject = JsonUtils.getJsonObject(sentenceCoordArray, i);
                    SentenceCode sentenceCode = new SentenceCode();
                    sentenceCode.charStr = JsonUtils.getString(codeCoordObject, type) + " ";
                    sentenceCode.score = JsonUtils.getInt(codeCoordObject, "score");
                    long start = JsonUtils.getLong(codeCoordObject, "start");
                    long end = JsonUtils.getLong(codeCoordObject, "end");
                    if (start > 0 && end - start > 200)
                        slowNum++;
                    codeCoordList.add(sentenceCode);
                }
                // Volume is scaled by the share of such characters, multiplying before the integer
                // division so small shares are not lost: volume 100 with 3 of 10 characters over
                // 200 gives 100*3/10 = 30. An empty details array sets it to 0, and without
                // "details" the clamped value stays.
                if (sentenceCoordArray.length() > 0)
                    volume = volume * slowNum / sentenceCoordArray.length();
                else
                    volume = 0;
            }
        }

        sentenceItem.setAccuracy(accuracy);
        sentenceItem.setFluency(fluencyOverall);
        sentenceItem.setVolume(volume);
        LogUtil.errorWithSource("WordConfig", LogTags.recognizeTag, "getSentenceList", "fluencyOverall=" + fluencyOverall + ",volume=" + volume);
        sentenceItem.setWordCodeResultList(codeCoordList);
        return sentenceItem;
    }

    /**
     * Concatenates the trimmed "char" of every "wrd_details" entry with no separator; returns an
     * empty string when json is null or lacks "result" or "wrd_details".
     */
    public static String extractWordText(JSONObject json) {
        StringBuilder wordStr = new StringBuilder();
        if (json == null || !json.has("result"))
            return wordStr.toString();
        JSONObject result = JsonUtils.getJsonObject(json, "result");
        if (!result.has("wrd_details")) {
            return wordStr.toString();
        }
        JSONArray wrd_details = JsonUtils.getJsonArray(result, "wrd_details");
        for (int i = 0; i < wrd_details.length(); i++) {
            JSONObject jo = JsonUtils.getJsonObject(wrd_details, i);
            wordStr.append(JsonUtils.getString(jo, "char").trim());
        }
        return wordStr.toString();
    }
}
