/*
 * Acts as a RecyclerView adapter that creates a holder type for each item view type and passes its
 * stored mode values into the option holders. Callers set the exercise, operate and scene modes
 * through the setters. Exercise mode is copied only when a holder is created. Operate and scene
 * modes are pushed again on every updateView before the base class binds, so changing them and
 * rebinding reaches holders that already exist. View types not handled here fall through to the
 * base adapter.
 */
package com.calmetia.wordstudy.subject.widgets.exercise;

import android.view.ViewGroup;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.AnalysisViewHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.AnswerLigatureHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.AnswerViewHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.LigatureOptionHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.ReadOptionHolder;
import com.calmetia.wordstudy.subject.widgets.exercise.holder.RepairOptionHolder;

/**
 * 通用的题目的绑定器
 */
public class ExerciseListAdapter extends BaseMultiRecyclerAdapter<IMultiItemBean, BaseViewHolder<IMultiItemBean>> {


    private static final String TAG = "ExerciseListAdapter";
    /**
     * Read only while holders are created, so a change reaches new holders but not existing ones.
     */
    private int exerciseMode;
    private int operateMode;
    private int sceneMode;


    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;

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

    /**
     * View types 1 and 5 both build a ReadOptionHolder and differ only in select mode, 5 versus 9.
     * Types 300 and 304 share AnswerViewHolder. The analysis and answer holders get no mode
     * values. Option holders also get the operate mode here; updateView refreshes it later.
     */
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        LogUtil.infoWithSource(TAG, "subject_view", "onCreateMultiViewHolder()", " viewType = " + viewType + " operateMode = " + operateMode);
        switch (viewType) {
            case 1: {
                ReadOptionHolder optionHolder = new ReadOptionHolder(parent);
                optionHolder.setExerciseMode(getExerciseMode());
                optionHolder.setSelectMode(5);
                optionHolder.setOperateMode(getOperateMode());
                return optionHolder;
            }
            case 5: {
                ReadOptionHolder readOptionHolder = new ReadOptionHolder(parent);
                readOptionHolder.setExerciseMode(getExerciseMode());
                readOptionHolder.setSelectMode(9);
                readOptionHolder.setOperateMode(getOperateMode());
                return readOptionHolder;
            }
            case 6: {
                RepairOptionHolder repairOptionHolder = new RepairOptionHolder(parent);
                repairOptionHolder.setExerciseMode(getExerciseMode());
                repairOptionHolder.setOperateMode(getOperateMode());
                return repairOptionHolder;
            }
            case 402: {
                return new AnalysisViewHolder(parent);
            }
            case 300:
            case 304: {
                return new AnswerViewHolder(parent);
            }
            case 3: {
                LigatureOptionHolder optionHolder = new LigatureOptionHolder(parent);
                optionHolder.setExerciseMode(getExerciseMode());
                optionHolder.setOperateMode(getOperateMode());
                return optionHolder;
            }
            case 302: {
                return new AnswerLigatureHolder(parent);
            }
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    /**
     * The modes are set before super.updateView so the holder binds with the current values.
     * Holders other than the three option types are passed through unchanged.
     */
    @Override
    protected void updateView(BaseViewHolder holder, int position) {
        LogUtil.infoWithSource(TAG, "subject_view", "updateView()", " position = " + position + " operateMode = " + operateMode);
        if (holder instanceof ReadOptionHolder) {
            ReadOptionHolder optionHolder = (ReadOptionHolder) holder;
            optionHolder.setOperateMode(getOperateMode());
            optionHolder.setSceneMode(getSceneMode());

        } else if (holder instanceof LigatureOptionHolder) {
            LigatureOptionHolder optionHolder = (LigatureOptionHolder) holder;
            optionHolder.setOperateMode(getOperateMode());
            optionHolder.setSceneMode(getSceneMode());
        } else if (holder instanceof RepairOptionHolder) {
            RepairOptionHolder optionHolder = (RepairOptionHolder) holder;
            optionHolder.setOperateMode(getOperateMode());
            optionHolder.setSceneMode(getSceneMode());
        }
        super.updateView(holder, position);
    }

}
