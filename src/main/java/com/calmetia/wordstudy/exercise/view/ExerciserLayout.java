/*
 * Hosts a SubjectPageView and, once an exercise item is bound, builds a SubjectManager for it and
 * starts it. It then passes each completed answer on to the registered OnDoExerciseListener.
 * bindData stores the item and posts initPageView to the page view. initPageView reads the page
 * view's measured size and feeds it into the builder, together with the item's word and contents
 * and the current exercise mode. Because the mode is read only when the posted task runs,
 * setExerciseMode should be called before then. getSubjectManager returns null until that task has
 * run.
 */
package com.calmetia.wordstudy.exercise.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.inter.IExerciserView;
import com.calmetia.wordstudy.exercise.inter.OnDoExerciseListener;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.subject.SubjectManager;
import com.calmetia.wordstudy.subject.listener.OnSubjectCallBackListener;
import com.calmetia.wordstudy.subject.view.SubjectPageView;

/**
 * @desc: 功能主要用来获取subjectManager对象，进行控制和传递兑换习题的结果给业务层
 */
public class ExerciserLayout<DATA extends ExerciseItem> extends FrameLayout implements IExerciserView<DATA>, OnSubjectCallBackListener {

    private SubjectPageView mPageView;
    private final String TAG = "ExerciserLayout";
    private DATA mData;
    private int exerciseMode;
    /**
     * Rebuilt each time the posted initPageView runs; null before the first run.
     */
    private SubjectManager subjectManager;
    private OnDoExerciseListener mDoExerciseListener;

    public ExerciserLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public ExerciserLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExerciserLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_exerciser, this, true);
        mPageView = findViewById(R.id.subject_page);
    }

    @Override
    public void bindData(DATA data) {
        mData = data;
        logD("bindData", DataParserUtil.toJson(data));
        // A null item is still stored and logged but builds nothing, so any earlier manager stays
        // in place.
        if (mData == null) return;
        // Posting defers the build so it runs later on the UI thread, normally after the page view
        // has been laid out. A view not yet measured reports 0 for both sizes.
        mPageView.post(new Runnable() {
            @Override
            public void run() {
                initPageView();
            }
        });
    }

    @Override
    public void setExerciseMode(int mode) {
        this.exerciseMode = mode;
    }

    @Override
    public void onDoExerciseListener(OnDoExerciseListener listener) {
        mDoExerciseListener = listener;
    }

    @Override
    public SubjectManager getSubjectManager() {
        return subjectManager;
    }

    private void initPageView() {
        // Checked again here because mData may have been set to null by a later bindData before
        // this task ran.
        if (mPageView == null || mData == null) return;
        int mPageViewWidth = mPageView.getMeasuredWidth();
        int mPageViewHeight = mPageView.getMeasuredHeight();
        LogUtil.infoWithSource("ExerciserLayout", "subject_view", "initPageView()", " mPageViewWidth = " + mPageViewWidth + " mPageViewHeight = " + mPageViewHeight);
        subjectManager = SubjectManager.newBuilder()
                .setContext(getContext())
                .setWord(mData.getWord())
                .setContents(mData.getContents())
                .setExerciseMode(exerciseMode)
                .setWidth(mPageViewWidth)
                .setHeight(mPageViewHeight)
                .setPageView(mPageView)
                .setCallBackListener(this)
                .build();
        subjectManager.startSubject();
    }

    private void logI(String title, String message) {
        LogUtil.info(TAG, title + "() " + message);
    }

    private void logD(String title, String message) {
        LogUtil.debug(TAG, title + "() " + message);
    }

    private void logE(String title, String message) {
        LogUtil.error(TAG, title + "() " + message);
    }

    @Override
    public void onUserCompleteAnswer(Content content) {
        //表示你已经答完题目，该干嘛干嘛去
        if (mDoExerciseListener != null) {
            // Reached through the SubjectManager this layout registered itself with; the answer is
            // dropped when no listener is set.
            mDoExerciseListener.onAnswer(content);
        }
    }

    @Override
    public View onView() {
        return this;
    }
}
