/*
 * Shows a centered confirmation dialog that lists exercise items in a five-column grid and passes
 * the user's choice to an OnExerciseAffirmCallBackListener. The view is inflated in onCreateView
 * and wired in onViewCreated. It is filled in onResume from a cache entry, so the list reloads
 * each time the dialog resumes. Tapping an item number reports its position, and the two buttons
 * report continue or submit. Each tap that acts on the listener ends by dismissing the dialog
 * through closeDialog.
 */
package com.calmetia.wordstudy.exercise.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.inter.OnExerciseAffirmCallBackListener;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.ExerciseAnswerAdapter;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 习题确认提交dialog
 */
public class ExerciseAffirmDialog extends DialogFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemChildHolderClickListener {

    private static final String TAG = "ExerciseAffirmDialog";
    private View mContentView;
    /**
     * Handed to the adapter in onViewCreated and refilled in place by initData; its contents come
     * only from the cache entry.
     */
    private List<ExerciseItem> mExerciseItemList = new ArrayList<>();
    private RecyclerView recyclerList;
    private TextView tvKeepExercise;
    private TextView tvRightSubmit;
    private ExerciseAnswerAdapter answerAdapter;
    private OnExerciseAffirmCallBackListener onExerciseAffirmCallBackListener; //点击选项后，dialog关闭回调接口

    public void setOnExerciseAffirmCallBackListener(OnExerciseAffirmCallBackListener onExerciseAffirmCallBackListener) {
        this.onExerciseAffirmCallBackListener = onExerciseAffirmCallBackListener;
    }

    public OnExerciseAffirmCallBackListener getOnExerciseAffirmCallBackListener() {
        return onExerciseAffirmCallBackListener;
    }


    public static ExerciseAffirmDialog newInstance() {
        return new ExerciseAffirmDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog there is no window to configure, so the rest of the setup is skipped.
        if (dialog == null) return;
        //设置点周边不可取消
        dialog.setCancelable(true);
        // The back key can still cancel the dialog, but touches outside its window cannot.
        dialog.setCanceledOnTouchOutside(false);
        //设置布局相关
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.setGravity(Gravity.CENTER);
            // Size is set in onStart, after the dialog has been shown, so it overrides the
            // layout's own size. For example, a root height of 1920 gives 1920 × 0.55 = 1056, and
            // the width is the root width less 40.
            int outWidth = DisplayUtils.getRootLayoutWidth() - 40;
            int outHeight = (int) (DisplayUtils.getRootLayoutHeight() * 0.55f);
            window.setLayout(outWidth, outHeight);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_fragment_exercise_affirm, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs mContentView from onCreateView, so it must run after it; it also sets
        // recyclerList, which is used just below.
        initView();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerList.setLayoutManager(layoutManager);

        answerAdapter = new ExerciseAnswerAdapter();
        answerAdapter.setUseType(2);
        recyclerList.setAdapter(answerAdapter);
        answerAdapter.setData(mExerciseItemList);
        answerAdapter.setOnItemChildHolderClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so answerAdapter already exists here; reloading on every
        // resume picks up cache changes whenever the dialog returns to the foreground.
        initData();
    }

    private void initData() {
        Object isLast = AppParamsManager.getInstance().getCacheManager().get("exercise_affirm_content_data", null);
        // A missing entry keeps the current items, while a present one replaces them all. The
        // value is cast to a raw List, so any element type stored under this key is accepted here.
        if (isLast != null) {
            mExerciseItemList.clear();
            mExerciseItemList.addAll((List) isLast);
        }
        answerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        if (mContentView == null) return;

        recyclerList = mContentView.findViewById(R.id.recycler_affirm_list);
        tvKeepExercise = mContentView.findViewById(R.id.tv_keep_exercise);
        tvRightSubmit = mContentView.findViewById(R.id.tv_right_submit);

        tvKeepExercise.setOnClickListener(this);
        tvRightSubmit.setOnClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, Object data, View childView, int position) {
        if (data == null) return;
        int id = childView.getId();
        // Only taps on the item-number child act. The dialog closes only when a listener was there
        // to receive the position.
        if (id == R.id.ll_exercise_number) {
            //点击题号
            if (getOnExerciseAffirmCallBackListener() != null) {
                getOnExerciseAffirmCallBackListener().onClickExercise(position);
                closeDialog();
            }
        }
    }

    private void closeDialog() {
        try {
            // An exception from dismiss is printed and does not propagate out of the click
            // handler.
            if (getDialog() != null) getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_keep_exercise) {
            //继续答题
            if (getOnExerciseAffirmCallBackListener() != null)
                getOnExerciseAffirmCallBackListener().onKeepExercise();
        } else if (id == R.id.tv_right_submit) {
            //全部提交
            if (getOnExerciseAffirmCallBackListener() != null)
                getOnExerciseAffirmCallBackListener().onRightSubmit();
        }
        // Runs for every click this fragment receives, so either button closes the dialog even
        // when no listener is set.
        closeDialog();
    }
}
