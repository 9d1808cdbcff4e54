/*
 * Exercises a CountTimeView and a SelectImageLayout. initView wires four buttons to the timer's
 * start, finish, reset and stop calls, and wires the select layout to a toast. initData then sets
 * the timer's total and step and installs a listener that writes each tick, and then the end
 * message, into the timer's TextView.
 */
package com.calmetia.wordstudy.demo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.ToastUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.utils.TextSpanUtils;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.view.SelectImageLayout;

public class TestViewActivity extends BaseTidoActivity implements View.OnClickListener {

    CountTimeView timeView;
    private SelectImageLayout ivSelect;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_demo_test_view;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        timeView = (CountTimeView) rootView.findViewById(R.id.tv_time);
        rootView.findViewById(R.id.btn_start).setOnClickListener(this);
        rootView.findViewById(R.id.btn_finish).setOnClickListener(this);
        rootView.findViewById(R.id.btn_reset).setOnClickListener(this);
        rootView.findViewById(R.id.btn_stop).setOnClickListener(this);
        ivSelect = (SelectImageLayout) rootView.findViewById(R.id.iv_select);
        ivSelect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // 60 * 1000 gives 60000 for the total and 1000 for each step, both passed straight to
        // initCountTimer.
        timeView.initCountTimer(60 * 1000, 1000);

        timeView.setOnCountTimeListener(new CountTimeView.OnCountTimeListener() {

            @Override
            public void onTickTime(TextView textView, long curTime) {
                // The range 0 to 4 matches the four characters of the label "倒计时:", so only the
                // label gets the colour and curTime with its trailing s is left in the default
                // colour.
                textView.setText(TextSpanUtils.applyForegroundColor("倒计时:" + curTime + "s", ContextCompat.getColor(getContext(), R.color.color_ee4d4d), 0, 4));
            }

            @Override
            public void onFinish(TextView textView) {
                textView.setText("倒计时结束 !");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one CountTimeView call, iv_select shows a toast, and any other id
        // is ignored.
        if (v.getId() == R.id.btn_start) {
            timeView.start();
        } else if (v.getId() == R.id.btn_reset) {
            timeView.reset();
        } else if (v.getId() == R.id.btn_finish) {
            timeView.finish();
        } else if (v.getId() == R.id.btn_stop) {
            timeView.stop();
        } else if (v.getId() == R.id.iv_select) {
            ToastUtils.show3("click");
        }
    }
}
