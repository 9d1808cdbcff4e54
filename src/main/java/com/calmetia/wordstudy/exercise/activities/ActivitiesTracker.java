/*
 * Static helpers that log one click event for each competition-page action. Each helper builds a
 * CountEvent with an event id and the source page (f_page) and queues it on the TidoCount
 * singleton. Every helper except onWordRushPointClick also sends the same id to UmengStatistics
 * with the given context.
 */
package com.calmetia.wordstudy.exercise.activities;

import android.content.Context;

import com.quatevex.common.umeng.UmengStatistics;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;

public class ActivitiesTracker {

    //赛一赛
    public static void onRaceClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("race_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "race_click");
    }

    //上海单词竞速
    public static void onRaceWordRushClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("race_word_rush_click");
        countEvent.setF_page("race");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "race_word_rush_click");
    }

    //上海单词竞速点赞
    public static void onWordRushPointClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_rush_point_click");
        countEvent.setF_page("race_word_rush");
        TidoCount.getInstance().addEvent(countEvent);
    }

    //上海单词竞速排行榜
    public static void onWordRushRankClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_rush_rank_click");
        countEvent.setF_page("race");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "word_rush_rank_click");
    }

    //Word Speed
    public static void onRaceWordSpeedClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("race_word_speed_click");
        countEvent.setF_page("race");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "race_word_speed_click");
    }

    //Word Speed排行榜
    public static void onWordSpeedRankClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_speed_rank_click");
        countEvent.setF_page("race");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "word_speed_rank_click");
    }


    // Word Pk
    public static void onRaceWordPkClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("race_word_pk_click");
        countEvent.setF_page("race");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "race_word_pk_click");
    }


    //Word Pk排行榜
    public static void onWordPkRankClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_pk_rank_click");
        countEvent.setF_page("race");
        TidoCount.getInstance().addEvent(countEvent);
        UmengStatistics.onEvent(context, "word_pk_rank_click");
    }


}
