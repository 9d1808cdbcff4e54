/*
 * Shows a reading result: a total score with a rating bar, plus three sub-scores, each written
 * into its own TextView as a label with the number coloured. init inflates layout_result_read into
 * this vertical, horizontally centred layout and looks up the views. After construction the
 * setters can be called in any order. Each setter only touches its own text, and setSumScore also
 * sets the rating bar.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;

public class ReadResultLayout extends LinearLayout {

    private final String TAG = "ReadResultLayout";
    private ScaleRatingBar ratingBar;
    private TextView tv_total_score;
    private TextView tv_deacon_score;
    private TextView tv_read_score;
    private TextView tv_fluency_score;
    private int sumScore;
    private int volume;
    private int accuracy;
    private int fluency;

    public ReadResultLayout(Context context) {
        super(context);
        init();
    }

    public ReadResultLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadResultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the child views exist before any setter runs. The ids must
     * be in layout_result_read, or the setters would hit null views.
     */
    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_result_read, this, true);
        ratingBar = findViewById(R.id.simpleRatingBar);
        tv_total_score = findViewById(R.id.tv_total_score);
        tv_read_score = findViewById(R.id.tv_read_score);
        tv_deacon_score = findViewById(R.id.tv_deacon_score);
        tv_fluency_score = findViewById(R.id.tv_fluency_score);
    }


    /**
     * The prefix 总得分： is four characters, so the span starts at 4 and covers just the digits:
     * sumScore 85 gives 总得分：85分, with 85 coloured from index 4 to 6. ReadTextUtils.scoreToLevel
     * then maps the same score to the rating shown on the bar.
     */
    public void setSumScore(int sumScore) {
        this.sumScore = sumScore;
        String sumScoreString = String.valueOf(sumScore);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("总得分：" + sumScoreString + "分");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FF6600)), 4, 4 + sumScoreString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_total_score.setText(spannableString);
        float level = ReadTextUtils.scoreToLevel(sumScore);
        ratingBar.setRating(level);
    }


    /**
     * The prefix 大声朗读（30分）: is eleven characters including the trailing space, so the digits start
     * at 11. For example, volume 7 colours index 11 to 12. Changing the label text means changing
     * that offset too.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        String score = String.valueOf(volume);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("大声朗读（30分）: " + score + "分");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FF6600)), 11, 11 + score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_deacon_score.setText(spannableString);

    }

    /**
     * Same scheme as setVolume, with an eleven-character prefix: accuracy 36 colours index 11 to
     * 13.
     */
    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
        String score = String.valueOf(accuracy);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("阅读准确（40分）: " + score + "分");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FF6600)), 11, 11 + score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_read_score.setText(spannableString);

    }

    /**
     * Same offset of 11. The span length follows String.valueOf, so a negative value such as -5
     * colours the minus sign along with the digit.
     */
    public void setFluency(int fluency) {
        this.fluency = fluency;
        String score = String.valueOf(fluency);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("阅读流利（30分）: " + score + "分");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FF6600)), 11, 11 + score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_fluency_score.setText(spannableString);

    }

}
