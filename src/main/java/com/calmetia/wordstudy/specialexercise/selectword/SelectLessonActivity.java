/*
 * Screen for picking lessons from the user's current textbook before starting an exercise. It
 * reads a preselected lesson id and a study type from the intent, then asks the presenter for the
 * lessons grouped for display. When they arrive, it marks the preselected lesson and fills an
 * expandable layout. The top-right text toggles selection of every group. The start button
 * launches a word-card exercise for study type 5 or a dictation for type 2 with the chosen lesson
 * ids, then closes the screen.
 */
package com.calmetia.wordstudy.specialexercise.selectword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.print.view.ExpandPrintLayout;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationStartActivity;
import com.calmetia.wordstudy.specialexercise.selectword.contract.SelectLessonContract;
import com.calmetia.wordstudy.specialexercise.selectword.presenter.SelectLessonPresenter;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.WordCardExerciseActivity;
import com.calmetia.wordstudy.view.NormalImageView;

import java.util.List;

/**
 * Description：选择课程
 */
public class SelectLessonActivity extends BaseTidoActivity<SelectLessonPresenter> implements View.OnClickListener, SelectLessonContract.View {
    private static final String TAG = "SelectLessonActivity";
    private ExpandPrintLayout printLayout;
    /**
     * Lesson to mark as selected when the list arrives; it is 0 when the extra is absent.
     */
    private long defSelectLessonId;
    private long mTextBookId;
    private NormalImageView topbarBackImg;
    private TextView topbarTitle;
    private TextView tvStartExercise;
    /**
     * Only the values 5 and 2 lead to an exercise in startExercise.
     */
    private int studyType;
    private TextView topRightText;
    /**
     * Starts false, so the first tap on the top-right text selects all groups.
     */
    private boolean isAllSelected;

    /**
     * The keys must match the ones read in getBundleExtras.
     */
    public static void openActivity(Context context, int studyType, long selectLessonId) {
        Intent intent = new Intent(context, SelectLessonActivity.class);
        intent.putExtra("SELECT_LESSON_ID", selectLessonId);
        intent.putExtra("STUDY_TYPE", studyType);
        context.startActivity(intent);
    }

    @Override
    protected SelectLessonPresenter initPresenter() {
        return new SelectLessonPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Missing extras default to 0 for both the lesson id and the study type.
        defSelectLessonId = extras.getLong("SELECT_LESSON_ID", 0);
        studyType = extras.getInt("STUDY_TYPE", 0);
    }

    @Override
    public void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        topbarBackImg = v.findViewById(R.id.iv_back);
        topbarTitle = v.findViewById(R.id.topbar_title);
        topbarTitle.setText(getString(R.string.select_lesson_title));

        topRightText = v.findViewById(R.id.tv_right_text);
        topRightText.setText(getString(R.string.select_all));
        topRightText.setOnClickListener(this);

        topbarBackImg.setOnClickListener(this);
        printLayout = v.findViewById(R.id.expand_list_layout);
        tvStartExercise = v.findViewById(R.id.tv_start_exercise);
        tvStartExercise.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The textbook id is read once here, so a retry reuses the same id.
        mTextBookId = UserSession.getInstance().getTextbookId();
        loadData();
    }

    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        loadData();
    }

    /**
     * The loading state stays up until the presenter calls back with either the list or a failure.
     */
    private void loadData() {
        showLoadingLayout();
        getPresenter().getExpandLessonInfoList(mTextBookId);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.common_toolbar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_lesson;
    }

    @Override
    public void getExpandLessonInfoListSuccess(List<ExpandGroupBean> lessonInfoBeanList) {
        // An empty result shows the empty state and leaves the layout untouched.
        if (CollectionUtils.isEmpty(lessonInfoBeanList)) {
            showEmptyLayout();
            return;
        }
        hideStatusLayout();
        //设置默认默认选择
        for (ExpandGroupBean bean : lessonInfoBeanList) {
            // Null groups and groups without lessons are skipped. In each remaining group, the
            // first lesson whose id equals defSelectLessonId is marked, and the search then moves
            // on to the next group. So if the id appears in several groups, a lesson is marked in
            // each of them.
            if (bean == null) {
                continue;
            }

            if (CollectionUtils.isEmpty(bean.getSubList())) {
                continue;
            }

            List<LessonInfoBean> subList = bean.getSubList();
            for (LessonInfoBean subBean : subList) {
                if (subBean == null) {
                    continue;
                }

                if (subBean.getId() == defSelectLessonId) {
                    subBean.setPrint(true);
                    break;
                }
            }
        }

        // The marks are set on the beans before they are handed to the layout.
        // setExpandGroup(true) is called only when expandAllGroup returns true.
        printLayout.setData(lessonInfoBeanList);
        if (printLayout.expandAllGroup()) {
            printLayout.setExpandGroup(true);
        }
    }

    @Override
    public void getLessonWordFail(int code, String msg) {
        showLoadErrorLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text:
                updateAllSelected();
                break;
            case R.id.tv_start_exercise:
                startExercise();
                break;
        }
    }

    private void startExercise() {
        // An empty selection shows a hint on every tap. The fast-click check runs only after that,
        // so it affects only the launch.
        List<Long> selectList = printLayout.getSelectedIdList();
        if (CollectionUtils.isEmpty(selectList)) {
            ToastUtil.showShort(getString(R.string.select_lesson_hint));
            return;
        }

        if (ClickUtils.isFastClick()) {
            return;
        }
        // Type 5 opens the word-card exercise and type 2 opens dictation. Any other type launches
        // nothing, but the screen still finishes.
        if (studyType == 5) {
            WordCardExerciseActivity.start(this, 5, selectList, 1, 1);
        } else if (studyType == 2) {
            DictationStartActivity.start(getActivity(), 2, selectList, 1);
        }
        finish();
    }

    /**
     * Flips the flag and applies it to every group; for example, the first tap selects all and the
     * second clears all.
     */
    private void updateAllSelected() {
        if (isAllSelected) {
            printLayout.selectAllGroup(false);
            isAllSelected = false;
        } else {
            isAllSelected = true;
            printLayout.selectAllGroup(true);
        }
    }
}
