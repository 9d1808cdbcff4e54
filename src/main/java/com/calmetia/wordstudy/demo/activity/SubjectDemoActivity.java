/*
 * Loads test exercise data by key, takes the fourth exercise item and shows its contents as a
 * subject page through SubjectManager. initView binds the page view, three buttons and a
 * CheckImageView. initLazyData starts the request, and only a successful, non-null response
 * reaches createAfterSubjectData, which builds the page at the root layout's size. Of the click
 * targets, only the check image has an effect, flipping its checked state.
 */
package com.calmetia.wordstudy.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.model.ExerciseModel;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.subject.SubjectManager;
import com.calmetia.wordstudy.subject.view.ISubjectStatusView;
import com.calmetia.wordstudy.subject.view.SubjectPageView;
import com.calmetia.wordstudy.subject.widgets.CheckImageView;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;

import java.util.List;

public class SubjectDemoActivity extends BaseTidoActivity implements View.OnClickListener {
    private static final String TAG = "SubjectDemoActivity";
    /**
     * Target page that SubjectManager fills once the data arrives.
     */
    private SubjectPageView subPageView;
    private AppCompatButton btnAfter;
    private AppCompatButton btnNext;
    private AppCompatButton btnComplete;

    private CheckImageView checkImageView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject_demo;
    }

    /**
     * Unlike start in the other demo screens, this method has no null check, so context must not
     * be null.
     */
    public static void openSubjectActivity(Context context) {
        context.startActivity(new Intent(context, SubjectDemoActivity.class));
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        subPageView = findViewById(R.id.subject_demo_page);
        btnAfter = (AppCompatButton) findViewById(R.id.btn_after);
        btnNext = (AppCompatButton) findViewById(R.id.btn_next);
        btnComplete = (AppCompatButton) findViewById(R.id.btn_complete);
        checkImageView = (CheckImageView) findViewById(R.id.check_test);
        btnAfter.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        checkImageView.setOnClickListener(this);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();

        // The request is built from a CommonRequestParam of "test" and 2 plus the key
        // test_content.json. The listener's callbacks report the outcome.
        HttpManager.requestNetByKey(new CommonRequestParam("test", 2), "test_content.json", new SimpleHttpTaskListener<ExerciseData>(ExerciseData.class) {
            @Override
            public Object onParseBody(JSONObject jsonObject) {
                // The body is parsed by ExerciseModel.parseExerciseDataJson rather than left to
                // the listener.
                return new ExerciseModel().parseExerciseDataJson(jsonObject);
            }

            @Override
            public void onTaskError(NetError<ExerciseData> netError) {
                super.onTaskError(netError);
                // A failure is only logged after the base handling, and no page is shown.
                LogUtil.infoWithSource(TAG, "subject_core", "onTaskError()", " error = " + netError);
            }

            @Override
            public void onDataReceived(ExerciseData exerciseData) {
                super.onDataReceived(exerciseData);
                LogUtil.infoWithSource(TAG, "subject_core", "onTaskSucc()", " success " + exerciseData);
                if (exerciseData != null) {
                    // Index 3 is the fourth exercise, so the list must hold at least four items.
                    ExerciseItem item = exerciseData.getExerciseList().get(3);
                    createAfterSubjectData(item.getContents());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The after, next and complete buttons are registered, but their cases do nothing.
            case R.id.btn_after:

                break;
            case R.id.btn_next:

                break;
            case R.id.btn_complete:

                break;
            case R.id.check_test:
                onCheckImage();
                break;
            default:
                break;
        }
    }

    private void onCheckImage() {
        // Flips the current checked state, so two taps restore the starting state.
        checkImageView.setChecked(!checkImageView.isChecked());
    }

    /**
     * 创建后置题测试数据
     */
    private void createAfterSubjectData(List<Content> list) {
        // Builds a type 1 subject for the word given here. Its width is the root layout's width,
        // and its height is the root layout's height less dpToPx(50); for example, a height of
        // 1920 with dpToPx(50) returning 150 gives 1770. The status callbacks return null for the
        // loading, empty and error views, and show is called right after build.
        SubjectManager.newBuilder()
                .setContext(this)
                .setContents(list)
                .setSubjectType(1)
                .setPageView(subPageView)
                .setWord("凤")
                .setWidth(DisplayUtils.getRootLayoutWidth())
                .setHeight(DisplayUtils.getRootLayoutHeight() - DisplayUtils.dpToPx(50.0F))
                .setStatusView(new ISubjectStatusView() {
                    @Override
                    public View onInflaterLoadingView() {
                        return null;
                    }

                    @Override
                    public View onInflaterEmptyView() {
                        return null;
                    }

                    @Override
                    public View onInflaterErrorView() {
                        return null;
                    }
                })
                .build()
                .show();
    }

    @Override
    public void initData() {
        super.initData();
    }
}
