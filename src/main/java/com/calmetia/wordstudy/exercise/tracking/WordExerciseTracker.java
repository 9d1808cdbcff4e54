/*
 * Static click trackers for the word practice, listening and card exercise pages. Each method
 * fills a CountEvent with an event id and a source page, queues it with TidoCount, and sends the
 * same id to UmengStatistics only when a context is given. The two listen-settings methods skip
 * Umeng entirely. onListenSetResultClick also attaches the chosen type ids as a JSON parameter.
 */
package com.calmetia.wordstudy.exercise.tracking;

import android.content.Context;

import com.quatevex.common.umeng.UmengStatistics;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordExerciseTracker {

    /**
     * A null context still records the TidoCount event; only the Umeng call is skipped.
     */
    public static void onWriteClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_write_click");
        countEvent.setF_page("word_practice");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "word_write_click");
        }
    }

    /**
     * The share, wrong-list and rank events from the word_result page use the same pattern and
     * differ only in their event id.
     */
    public static void onShareClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_share_click");
        countEvent.setF_page("word_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "word_share_click");
        }
    }

    public static void onWrongClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_wrong_click");
        countEvent.setF_page("word_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "word_wrong_click");
        }
    }

    public static void onRankClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_rank_click");
        countEvent.setF_page("word_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "word_rank_click");
        }
    }

    /**
     * Reported from the listen_result page, with the same null-context rule as the word events.
     */
    public static void onListenShareClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("listen_share_click");
        countEvent.setF_page("listen_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "listen_share_click");
        }
    }

    /**
     * The context is accepted but never used; this event reaches TidoCount only.
     */
    public static void onListenSetClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("listen_set_click");
        countEvent.setF_page("listen_first");
        TidoCount.getInstance().addEvent(countEvent);
    }

    /**
     * Puts the list under the key typeIds and stores the object's text in the event's parm field.
     * With org.json, a null list removes the key, so the stored text is {}.
     */
    public static void onListenSetResultClick(Context context, List<Integer> typeIds) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("listen_set_result_click");
        countEvent.setF_page("listen_first");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("typeIds", typeIds);
            countEvent.setParm(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so a JSON failure never stops the event from being recorded.
        TidoCount.getInstance().addEvent(countEvent);

    }

    /**
     * The card_result page events follow the same null-context rule as the word_result ones:
     * TidoCount always, Umeng only with a context.
     */
    public static void onCardShareClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("card_share_click");
        countEvent.setF_page("card_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "card_share_click");
        }
    }

    public static void onCardWrongClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("card_wrong_click");
        countEvent.setF_page("card_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "card_wrong_click");
        }
    }

    public static void onCardRankClick(Context context) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("card_rank_click");
        countEvent.setF_page("card_result");
        TidoCount.getInstance().addEvent(countEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "card_rank_click");
        }
    }

}
