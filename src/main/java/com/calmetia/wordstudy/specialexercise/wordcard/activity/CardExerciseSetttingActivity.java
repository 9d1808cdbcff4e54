/*
 * Lets the user choose one of three card modes (voice, choose, manual) for an exercise mode, then
 * saves the choice and announces it. start() passes the exercise mode as an intent extra, and
 * initView reads it back. initView hides the manual option for some modes, loads the saved card
 * mode and highlights the matching option. Taps in onClick change only the highlight and the
 * in-memory cardMode. Nothing is saved until the toolbar's right text is tapped: that stores the
 * value, records a tracking event, posts a CardSettingEvent and closes the screen.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.specialexercise.wordcard.event.CardSettingEvent;
import com.calmetia.wordstudy.specialexercise.wordcard.constant.CardConfigConsts;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 字卡设置
 *
 */
public class CardExerciseSetttingActivity extends BaseTidoActivity implements View.OnClickListener {
    /**
     * Exercise mode from the intent. It is part of the cache key, so each exercise mode keeps its
     * own saved card mode.
     */
    private int mode;
    private TextView tv_voice;
    private TextView tv_choose;
    private TextView tv_manual;

    /**
     * Current choice. It starts from the cached value, clicks change it, and it is written back
     * only on confirm, so leaving any other way drops the change.
     */
    private int cardMode;

    /**
     * The extra key must match the one initView reads, or initView falls back to its default of 2.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, CardExerciseSetttingActivity.class);
        intent.putExtra("ClassExerciseMode", mode);
        context.startActivity(intent);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setToolBarTitle("字卡设置");
        setToolBarRightText("确定");
        // With no extra, mode is 2, which also hides the manual option below.
        mode = getIntent().getIntExtra("ClassExerciseMode", 2);
        tv_voice = rootView.findViewById(R.id.tv_voice);
        tv_choose = rootView.findViewById(R.id.tv_choose);
        tv_manual = rootView.findViewById(R.id.tv_manual);

        tv_voice.setOnClickListener(this);
        tv_choose.setOnClickListener(this);
        tv_manual.setOnClickListener(this);

        // Modes 2 and 3 offer only voice and choose.
        if (mode == 2 || mode == 3) {
            tv_manual.setVisibility(View.GONE);
        }

        // The key is built from the exercise mode, so mode 3 reads "CARD_MODE3". When nothing is
        // saved the default is 0.
        cardMode = AppParamsManager.getInstance().getCacheManager().get(
                "CARD_MODE" + mode, Integer.class, 0);
        // If the cached value matches none of the three constants, no branch runs and every option
        // keeps its layout styling. cardMode still holds that value and is saved back as is on
        // confirm.
        switch (cardMode) {
            case CardConfigConsts.CardMode.VOICE:
                select(tv_voice);
                unSelect(tv_choose);
                unSelect(tv_manual);
                break;
            case CardConfigConsts.CardMode.CHOOSE:
                unSelect(tv_voice);
                select(tv_choose);
                unSelect(tv_manual);
                break;
            case CardConfigConsts.CardMode.MANUAL:
                unSelect(tv_voice);
                unSelect(tv_choose);
                select(tv_manual);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_exerc_set;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        super.onClickToolBarView(v, viewType);
        // Only the right text item saves. Other toolbar items are left to the superclass's
        // handling.
        if (viewType == ToolBarView.ViewType.RIGHT_TEXT) {
            // Stored under the same key initView reads, so reopening this screen for the same mode
            // shows the confirmed choice.
            AppParamsManager.getInstance().getCacheManager().put(
                    "CARD_MODE" + mode, cardMode);

            TrackEvents.trackCardSetResultClick(cardMode);
            EventBusUtils.post(new CardSettingEvent(cardMode));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch selects exactly one option, unselects the other two and sets cardMode to
        // match, so the highlight and the saved value stay in step.
        switch (v.getId()) {
            case R.id.tv_voice:
                select(tv_voice);
                unSelect(tv_choose);
                unSelect(tv_manual);
                cardMode = CardConfigConsts.CardMode.VOICE;
                break;
            case R.id.tv_choose:
                unSelect(tv_voice);
                select(tv_choose);
                unSelect(tv_manual);
                cardMode = CardConfigConsts.CardMode.CHOOSE;
                break;
            case R.id.tv_manual:
                unSelect(tv_voice);
                unSelect(tv_choose);
                select(tv_manual);
                cardMode = CardConfigConsts.CardMode.MANUAL;
                break;
        }
    }

    /**
     * Selected style is a filled background with white text. unSelect below uses the outlined
     * variant with black text.
     */
    private void select(TextView tv_text) {
        tv_text.setBackgroundResource(R.drawable.bg_00b4ff_corners45);
        tv_text.setTextColor(Color.WHITE);
    }

    private void unSelect(TextView tv_text) {
        tv_text.setBackgroundResource(R.drawable.bg_00b4ff_corners45_line);
        tv_text.setTextColor(Color.BLACK);
    }
}
