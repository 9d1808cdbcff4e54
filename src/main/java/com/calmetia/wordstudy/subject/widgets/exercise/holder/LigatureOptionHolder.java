/*
 * Shows one matching exercise item: an optional title with a trailing colon, an optional title
 * image, and a LigatureSubjectLayoutView that draws the options from the Content. The owner sets
 * exerciseMode and sceneMode through the setters before binding, because updateView reads them at
 * bind time. With exerciseMode 4, sceneMode chooses between a blinking right/wrong border and no
 * background on the container.
 */
package com.calmetia.wordstudy.subject.widgets.exercise.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.subject.widgets.ligature.LigatureSubjectLayoutView;
import com.calmetia.wordstudy.utils.QuestionUtils;

/**
 * 展示题目、选项
 * 连线题
 */
public class LigatureOptionHolder extends BaseViewHolder<Content> {

    private TextView tagTextView;
    private LigatureSubjectLayoutView ligatureSubjectView;
    private LinearLayout llLigature;
    private Context context;
    /**
     * Forwarded to the ligature view on each bind; it also gates the result border in updateView.
     */
    private int exerciseMode;
    private int operateMode;
    private int sceneMode;
    private int screenWidth;
    private ImageView iv_title;


    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public LigatureOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_ligature_option);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        context = itemView.getContext();
        tagTextView = itemView.findViewById(R.id.tv_ligature_title);
        ligatureSubjectView = itemView.findViewById(R.id.ligature_exercise_view);
        llLigature = itemView.findViewById(R.id.ll_exercise_ligature);
        iv_title = itemView.findViewById(R.id.iv_title);
        // Read once here. The title image width is derived from it on each bind.
        screenWidth = DisplayUtils.getRootLayoutWidth();
    }

    @Override
    public void updateView(Content data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }
        QsString qsString = data.getTitle();
        if (qsString != null && !StringUtils.isBlank(qsString.getContent())) {
            tagTextView.setText(qsString.getContent() + ":");
            tagTextView.setVisibility(View.VISIBLE);
        } else {
            tagTextView.setText("");
            tagTextView.setVisibility(View.GONE);
        }

        if (qsString != null && !CollectionUtils.isEmpty(qsString.getImages())) {
            // Only the first image is loaded, sized to the root width minus 30dp. For example, a
            // width of 1080 px at density 3 gives 1080 - 90 = 990 px.
            QuestionUtils.loadImage((Image) qsString.getImages().get(0), iv_title, screenWidth - DisplayUtils.dpToPx(30.0F));
        } else {
            iv_title.setVisibility(View.GONE);
        }

        // The mode is set before onBinderSubject so that it is already in place when the content
        // is bound.
        ligatureSubjectView.setExerciseMode(this.getExerciseMode());
        ligatureSubjectView.onBinderSubject(data);

        // For other exercise modes, or for scene modes other than 13 and 15, the container
        // background is left as it is.
        if (this.getExerciseMode() == 4) {
            // 展示答题的对错
            if (this.getSceneMode() == 13) {
                // The border is set directly and then blinked with the same drawable. The
                // true/false flag and the 0 and 3 arguments are passed through to WidgetUtils.
                if (data.isRightAnswer()) {
                    llLigature.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
                    WidgetUtils.startBlinkAnimation(llLigature, R.drawable.stroke_2_00d1d9_corners7, true, 0, 3);
                } else {
                    llLigature.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                    WidgetUtils.startBlinkAnimation(llLigature, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);

                }
            } else if (this.getSceneMode() == 15) {
                llLigature.setBackground(null);
            }
        }

    }
}
