/*
 * Constants for the speech evaluation code: SDK credentials, evaluation core names, a default user
 * name, and the score and recognition type strings.
 */
package com.calmetia.wordstudy.utils.speech;

/**
 * 描述:听说配置文件
 */

public class SpeechConfig {

    /**
     * 语音评测SDK配置
     */
    public static final String apiKey = "YOUR_API_KEY";
    /**
     * apiKey and appId are compile-time constants, so they are inlined into the classes that read
     * them; changing them means rebuilding those classes.
     */
    public static final String appId = "YOUR_APP_ID";
    /**
     * 评测内核
     */
    public static final String cloudCnSentenceCore = "cloud_cn_sentece";
    /**
     * 评测内核
     */
    public static final String cloudCnWordCore = "cloud_cn_word";
    public static final String guestUser = "guest";
    /**
     * 句子评测打分
     * "cn.sent.score"
     */
    public static final String sentScoreType = "cn.sent.score";
    /**
     * 古诗打分
     */
    public static final String poetScoreType = "cn.poet.score";
    /**
     * 句子评测
     */
    public static final String sentRecType = "cn.sent.rec";
    /**
     * 单字词打分
     */
    public static final String wordScoreType = "cn.word.score";
}
