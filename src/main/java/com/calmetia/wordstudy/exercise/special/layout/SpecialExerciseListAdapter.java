/*
 * Turns question, answer and analysis rows into view holders by view type and keeps the exercise,
 * operate, scene and subject modes that those holders read. The exercise mode and operate mode are
 * copied into a holder when it is created; updateView copies the current operate and scene modes
 * into the four question holder types again on each bind, before the base class binds the data.
 * Because of that order, a mode change followed by notifyDataSetChanged reaches holders that are
 * already created and being reused.
 */
package com.calmetia.wordstudy.exercise.special.layout;

import android.view.ViewGroup;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.exercise.constant.QSType;
import com.calmetia.wordstudy.exercise.special.layout.holder.SpecialAnswerViewHolder;
import com.calmetia.wordstudy.exercise.special.layout.holder.SpecialFillHolder;
import com.calmetia.wordstudy.exercise.special.layout.holder.SpecialLigatureOptionHolder;
import com.calmetia.wordstudy.exercise.special.layout.holder.SpecialOptionHolder;
import com.calmetia.wordstudy.exercise.special.layout.holder.SpecialRepairHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.AnalysisViewHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.AnswerLigatureHolder;

public class SpecialExerciseListAdapter extends BaseMultiRecyclerAdapter<IMultiItemBean, BaseViewHolder<IMultiItemBean>> {
    private static final String TAG = "SpecialExerciseListAdapter";

    private int exerciseMode;
    private int operateMode;
    private int sceneMode;
    /**
     * Stored and returned only; nothing in this adapter reads it.
     */
    private int useSubjectMode;

    public void setExerciseMode(int mode) {
        exerciseMode = mode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public void setUseSubjectMode(int useSubjectMode) {
        this.useSubjectMode = useSubjectMode;
    }

    public int getUseSubjectMode() {
        return useSubjectMode;
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        LogUtil.infoWithSource(TAG, "subject_view", "onCreateMultiViewHolder()", " viewType = " + viewType + " operateMode = " + operateMode);
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            // Single choice and judge questions both use select mode 5, while multiple choice uses
            // 9.
            case QSType.CHOICE:
                SpecialOptionHolder optionHolder = new SpecialOptionHolder(parent);
                optionHolder.setExerciseMode(getExerciseMode());
                optionHolder.setSelectMode(5);
                optionHolder.setOperateMode(getOperateMode());
                viewHolder = optionHolder;
                break;
            case QSType.JUDGE:
                SpecialOptionHolder multipleHolder = new SpecialOptionHolder(parent);
                multipleHolder.setExerciseMode(getExerciseMode());
                multipleHolder.setSelectMode(5);
                multipleHolder.setOperateMode(getOperateMode());
                viewHolder = multipleHolder;
                break;
            case QSType.MULTIPLE:
                SpecialOptionHolder spOptionHolder = new SpecialOptionHolder(parent);
                spOptionHolder.setExerciseMode(getExerciseMode());
                spOptionHolder.setSelectMode(9);
                spOptionHolder.setOperateMode(getOperateMode());
                viewHolder = spOptionHolder;
                break;
            case QSType.REPAIR:
                SpecialRepairHolder repairHolder = new SpecialRepairHolder(parent);
                repairHolder.setExerciseMode(getExerciseMode());
                repairHolder.setOperateMode(getOperateMode());
                viewHolder = repairHolder;
                break;
            case QSType.LIGATURE:
                SpecialLigatureOptionHolder ligatureOptionHolder = new SpecialLigatureOptionHolder(parent);
                ligatureOptionHolder.setExerciseMode(getExerciseMode());
                ligatureOptionHolder.setOperateMode(getOperateMode());
                viewHolder = ligatureOptionHolder;
                break;
            case QSType.FILLBLANK:
                SpecialFillHolder fillHolder = new SpecialFillHolder(parent);
                fillHolder.setExerciseMode(getExerciseMode());
                fillHolder.setOperateMode(getOperateMode());
                viewHolder = fillHolder;
                break;
            // 402 builds the analysis row holder.
            case 402:
                viewHolder = new AnalysisViewHolder(parent);
                break;
            // 302 builds the ligature answer row holder.
            case 302:
                viewHolder = new AnswerLigatureHolder(parent);
                break;
            // The answer rows with view flags 304 and 306 set in SpecialExerciseLayout land here,
            // along with 300.
            case 300:
            case 304:
            case 306:
                viewHolder = new SpecialAnswerViewHolder(parent);
                break;
            default:
                // Any other view type falls back to the base adapter.
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void updateView(final BaseViewHolder holder, final int position) {
        LogUtil.infoWithSource(TAG, "subject_view", "updateView()", " position = " + position + " operateMode = " + operateMode);

        // Re-applied on every bind because the operate and scene modes change after a holder is
        // created.
        if (holder instanceof SpecialOptionHolder) {
            SpecialOptionHolder optionHolder = (SpecialOptionHolder) holder;
            optionHolder.setOperateMode(getOperateMode());
            optionHolder.setSceneMode(getSceneMode());
        } else if (holder instanceof SpecialLigatureOptionHolder) {
            SpecialLigatureOptionHolder optionHolder = (SpecialLigatureOptionHolder) holder;
            optionHolder.setOperateMode(getOperateMode());
            optionHolder.setSceneMode(getSceneMode());
        } else if (holder instanceof SpecialRepairHolder) {
            SpecialRepairHolder optionHolder = (SpecialRepairHolder) holder;
            optionHolder.setOperateMode(getOperateMode());
            optionHolder.setSceneMode(getSceneMode());
        } else if (holder instanceof SpecialFillHolder) {
            SpecialFillHolder fillHolder = (SpecialFillHolder) holder;
            fillHolder.setOperateMode(getOperateMode());
            fillHolder.setSceneMode(getSceneMode());
        }
        // Runs after the modes are set, so the holder binds its data with the current modes.
        super.updateView(holder, position);
    }
}
