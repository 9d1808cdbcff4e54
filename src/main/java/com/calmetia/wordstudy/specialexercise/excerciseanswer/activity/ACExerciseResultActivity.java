/*
 * Shows the outcome of a finished exercise: a five-column grid of the answered questions, a hint
 * that depends on whether every answer was right, an optional star count, and a share button.
 * Launch extras are read first in getBundleExtras, then initView builds the grid over the shared
 * mAllDates list, then initData loads the cached questions and the score totals from
 * StudyRecordHelper. After that it may report the score. mAllDates is the one list the adapter
 * draws from, and it is also what the details screen receives. Sharing first builds a
 * StudyResultShareHelper, then renders a poster file, and then passes the file path to that helper
 * on the UI thread.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.view.DrawableCenterTextView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.afterclass.ACStatistics;
import com.calmetia.wordstudy.exercise.bean.report.ReportSynchronizeBean;
import com.calmetia.wordstudy.exercise.model.CompeModeModel;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.utils.ExerciseScoreChecker;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.SAnswerDetailsActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.ExerciseResultNewAdapter;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.presenter.ACExerciseResultPresenter;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.ACExerciseResultContract;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.StudyResultShareHelper;
import com.calmetia.wordstudy.utils.TextSpanUtils;
import com.calmetia.wordstudy.utils.posterpicture.CourseShareGenerator;
import com.calmetia.wordstudy.utils.posterpicture.SharePosterBean;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ACExerciseResultActivity extends BaseTidoActivity<ACExerciseResultPresenter> implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemChildHolderClickListener, ACExerciseResultContract.View {
    private static final String TAG = "ACExerciseMainActivity";

    private FrameLayout flStatus;
    private TextView tvRackState;
    private TextView tvRackingTime;
    private DrawableCenterTextView centerTextView;
    private TextView tvRackDesc;
    private RecyclerView recyclerView;
    private ExerciseResultNewAdapter mResultAdapter;
    /**
     * The adapter holds this same list instance, so every refill clears and re-adds in place and
     * then calls notifyDataSetChanged rather than assigning a new list.
     */
    private List<BaseBean> mAllDates = new ArrayList<>();
    private TextView tvExeTitle;
    private CircleImageView ivSelfPic;
    private TextView tvActivitiesSharePk;
    private String mToolbarTitle;
    private long mLessonID;
    private int level;
    private int mStudyType;
    private int mStarCount;
    private boolean isUserAllRight = false;
    private int mPageType;
    private long mStudyTime; //总的学习时长
    private int mScore;//分数
    private int mRightCount;//正确的数目
    private int mExerciseMode;//练习模式
    private int mCompetitionMode;//竞赛模式
    private long wordCount;
    private StudyResultShareHelper mStudyResultShareHelper;

    /**
     * Does nothing for a null context. An empty bundle is not attached, so every extra falls back
     * to the defaults in getBundleExtras.
     */
    public static void openACExerciseResultPager(Context context, Bundle bundle) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ACExerciseResultActivity.class);
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected ACExerciseResultPresenter initPresenter() {
        return new ACExerciseResultPresenter();
    }

    /**
     * Defaults apply when a key is absent: exercise mode 4, competition mode 1 and page type 1.
     * With page type 1 the star line stays hidden and sharing tracks the synchronized-share event.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        mToolbarTitle = bundle.getString("ac_lesson_page_title", getString(R.string.exercise_result_title));
        mLessonID = bundle.getLong("ac_lesson_page_id", 0);
        level = bundle.getInt("ac_level_num", 0);
        mStudyType = bundle.getInt("ac_study_type", 0);
        mExerciseMode = bundle.getInt("ac_exercise_mode", 4);
        mCompetitionMode = bundle.getInt("ac_competition_mode", 1);
        mPageType = bundle.getInt("ac_page_type", 1);
        LogUtil.debug(TAG, "  getBundleExtras(): mLessonID =" + mLessonID + ",mStudyType=" + mStudyType);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(mToolbarTitle);

        tvRackingTime = rootView.findViewById(R.id.tv_racking_time);
        centerTextView = rootView.findViewById(R.id.tv_self_star_num);
        tvRackDesc = rootView.findViewById(R.id.tv_racking_desc);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        tvExeTitle = rootView.findViewById(R.id.tv_exe_title);
        flStatus = rootView.findViewById(R.id.fl_activities_status);
        tvRackState = rootView.findViewById(R.id.tv_activities_state_title);
        ivSelfPic = rootView.findViewById(R.id.iv_self_pic);
        tvActivitiesSharePk = rootView.findViewById(R.id.tv_activities_share_pk);
        tvActivitiesSharePk.setOnClickListener(this);

        // Five columns, so the question cells lay out in rows of five.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mResultAdapter = new ExerciseResultNewAdapter();
        mResultAdapter.setUseType(3);
        mResultAdapter.setData(mAllDates);
        recyclerView.setAdapter(mResultAdapter);
        mResultAdapter.setOnItemChildHolderClickListener(this);
    }

    /**
     * Order matters here. initSubDate fills mScore and mStudyTime, and reportDataToServer reads
     * them. Calling the report before initSubDate would send zeros.
     */
    @Override
    public void initData() {
        super.initData();
        UmengStatistics.onEventWithParam(this, "pv_exercise_result", mStudyType + "");
        // The key is built from the study type, for example "question_list_7" for type 7. The
        // cache returns null when nothing was stored, and the CollectionUtils.isEmpty guard then
        // leaves the grid empty.
        List<ExerciseItem> pracQuestionList = AppParamsManager.getInstance().getCacheManager().get("question_list_" + mStudyType, null);
        if (mAllDates == null) {
            mAllDates = new ArrayList<>();
        }
        mAllDates.clear();
        if (!CollectionUtils.isEmpty(pracQuestionList)) {
            mAllDates.addAll(pracQuestionList);
        }

        SubjectUtils.setViewTypeForItems(mAllDates, 9);

        mResultAdapter.notifyDataSetChanged();
        initSubDate(pracQuestionList);
        wordCount = StudyRecordHelper.getInstance().getWordCount();
        reportDataToServer();
    }

    /**
     * Only study type 7 reports anything. In competition mode 2 the record is saved through
     * CompeModeModel, and any other mode sends it through the presenter. The presenter answers via
     * addSynchronizeExerciseSuccess or addSynchronizeExerciseFail. In both branches
     * ExerciseScoreChecker decides from the study type and score whether to go ahead.
     */
    private void reportDataToServer() {
        if (mStudyType == 7) {
            if (mCompetitionMode == 2) {
                if (ExerciseScoreChecker.hasNotReachedLevelScore(mStudyType, mScore)) {//评估上报的可行性
                    CompeModeModel compeModeModel = new CompeModeModel();
                    compeModeModel.saveCompeRecord(mStudyTime, mScore, mStudyType);
                }
            } else {
                if (ExerciseScoreChecker.hasNotReachedScore(mStudyType, mScore)) {//评估上报的可行性
                    getPresenter().addSynchronizeExercise(mStudyTime, mScore);
                }
            }
        }
    }

    /**
     * The score, right count and total time are taken from StudyRecordHelper at this point. They
     * are not taken from the list passed in.
     */
    @SuppressLint("DefaultLocale")
    private void initSubDate(List<ExerciseItem> list) {
        int defaultAvatar = UserSession.getInstance().getDefaultAvatar();
        ivSelfPic.setImageResource(defaultAvatar);
        tvExeTitle.setText("练习结果");
        mStudyTime = StudyRecordHelper.getInstance().getTotalStudyTime();
        mScore = StudyRecordHelper.getInstance().getScore();
        mRightCount = StudyRecordHelper.getInstance().getRightProblemCount();
        // Only ExerciseItem entries are copied out of mAllDates, because
        // SubjectUtils.getRightItemCount takes a list of that type. Other BaseBean entries are
        // skipped.
        List<ExerciseItem> allItems = new ArrayList<>(mAllDates.size());
        for (int i = 0; i < mAllDates.size(); i++) {
            BaseBean bean = mAllDates.get(i);
            if (bean instanceof ExerciseItem) {
                allItems.add((ExerciseItem) bean);
            }
        }
        // On page types other than 1 the star count is whatever getRightItemCount returns for
        // these items, so a result of 7 reads "恭喜获得7颗". On page type 1 the line is removed from
        // the layout.
        if (mPageType != 1) {
            mStarCount = SubjectUtils.getRightItemCount(allItems);
            centerTextView.setText(String.format("恭喜获得%d颗", mStarCount));
            centerTextView.setVisibility(View.VISIBLE);
        } else {
            centerTextView.setVisibility(View.GONE);
        }
        tvActivitiesSharePk.setText(R.string.ac_special_share_result);
        // This uses the raw cached list, not allItems. It picks which of the two hint strings is
        // shown.
        isUserAllRight = SubjectUtils.allItemsRightAnswer(list);
        tvRackState.setText("练习结果");
        StringBuilder resultStr = new StringBuilder();
        resultStr.append(getString(isUserAllRight ? R.string.ex_result_all_right_hint : R.string.ex_result_error_hint));
        tvRackingTime.setText(resultStr.toString());
        // Each setText starts a new span segment, and the following setForegroundColor and
        // setTextSize calls style it. The words for wrong answers use color_f07878, the words for
        // right answers use color_22d6aa, and the connecting text uses font_3.
        if (!CollectionUtils.isEmpty(list)) {
            int defaultColor = ContextCompat.getColor(getContext(), R.color.font_3);
            SpannableStringBuilder builder = TextSpanUtils.startBuilder("红色")
                    .setTextSize(14)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_f07878))
                    .setText(getContext(), "为回答错误的题目, ")
                    .setTextSize(14)
                    .setForegroundColor(defaultColor)
                    .setText(getContext(), "绿色")
                    .setTextSize(14)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_22d6aa))
                    .setTextSize(14)
                    .setText(getContext(), "为正确题目")
                    .setForegroundColor(defaultColor)
                    .setTextSize(14)
                    .build(getContext());
            tvRackDesc.setText(builder);
            // The list is refilled from the cached questions and redrawn. With an empty or null
            // list this block is skipped and the grid keeps what initData put there.
            mAllDates.clear();
            mAllDates.addAll(list);
            mResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only taps on the number cell open details. A null item or a rapid second tap is ignored. The
     * whole mAllDates list goes into the cache under "subject_details_content_data", and
     * itemPosition then selects the item within that list.
     */
    @Override
    public void onItemChildClick(BaseViewHolder baseHolder, Object data, View childView, int itemPosition) {
        if (data == null) {
            return;
        }
        if (childView.getId() == R.id.ll_exercise_number) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            AppParamsManager.getInstance().getCacheManager().put("subject_details_content_data", mAllDates);
            SAnswerDetailsActivity.openAnswerDetailsActivity(this, itemPosition);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_activities_share_pk) {
            onShareFriend();
        }
    }

    /**
     * The tracking call depends on the page type: 1 tracks a synchronized share, 2 a topic-class
     * share and 3 a unit-class share. The last two pass the lesson id as text. Any other page type
     * tracks nothing beyond the Umeng event, but the poster is still built.
     */
    private void onShareFriend() {
        UmengStatistics.onEventWithParam(this, "ev_studyresult_share", mStudyType + "");
        if (mPageType == 1) {
            ACStatistics.trackSynShareClick();
        } else if (mPageType == 2) {
            ACStatistics.trackTopicClassShare(mLessonID + "");
        } else if (mPageType == 3) {
            ACStatistics.trackUnitClassShare(mLessonID + "");
        }

        createShareBitmap();
    }

    /**
     * A fresh helper is built on every share, using the textbook id and lesson id from the session
     * together with the current time and word totals. Study type 3 is keyed by the level from the
     * extras. Every other type is keyed by the session lesson id, not by mLessonID.
     */
    private void createdShareResult() {
        long curTextbookId = UserSession.getInstance().getTextbookId();
        long curLessonId = UserSession.getInstance().getLessonId();
        mStudyResultShareHelper = new StudyResultShareHelper(
                this,
                curTextbookId,
                mStudyType,
                StudyRecordHelper.getInstance().getTotalStudyTime(),
                StudyRecordHelper.getInstance().getWordCount());

        if (mStudyType == 3) {
            mStudyResultShareHelper.setShareType(level);
        } else {
            mStudyResultShareHelper.setRecordId(curLessonId);
        }
    }

    /**
     * createdShareResult must run first, because buildShareUrl below and onShareClicked later both
     * use mStudyResultShareHelper. The poster always goes to the same "share_poster.jpg" in the
     * generator's cache directory, so each share overwrites the previous file.
     */
    private void createShareBitmap() {
        createdShareResult();
        final String mUrl = mStudyResultShareHelper.buildShareUrl();
        LogUtil.debug(TAG, LogTags.createdBitmapTag + " createShareBitmap() wordCount =" + wordCount);
        CourseShareGenerator imageGenerator = new CourseShareGenerator(this);
        SharePosterBean bean = new SharePosterBean();
        bean.setShareUrl(mUrl);
        bean.setWordNumber(wordCount);
        imageGenerator.setPosterBean(bean);
        final String mPath = imageGenerator.getCacheDirPath(getActivity()) + File.separator + "share_poster" + ".jpg";
        LogUtil.error(TAG, LogTags.createdBitmapTag + "需要保存文件的路径：" + mPath);
        imageGenerator.setImagePath(mPath);
        // The Bitmap is recycled as soon as it arrives. Only the file path is used after that, and
        // the share is posted to the UI thread with runOnUiThread.
        imageGenerator.createImageAsync(new CourseShareGenerator.CreateImageListener() {
            @Override
            public void create(final Bitmap bitmap) {
                LogUtil.debug(TAG, LogTags.createdBitmapTag + " createShareBitmap() bitmap =" + bitmap);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onShareClicked(mPath);
                    }
                });
            }
        });
    }

    /**
     * Returns silently if no helper has been built yet.
     */
    private void onShareClicked(final String filePath) {
        if (mStudyResultShareHelper == null) {
            return;
        }
        mStudyResultShareHelper.share(filePath);
    }

    /**
     * The reported result is only logged and the screen does not change.
     */
    @Override
    public void addSynchronizeExerciseSuccess(ReportSynchronizeBean reportSynchronizeBean) {
        LogUtil.info(TAG, "addSynchronizeExerciseSuccess() synchronizeBean = " + reportSynchronizeBean);
    }

    @Override
    public void addSynchronizeExerciseFail(int errorCode, String errorMsg) {
        LogUtil.info(TAG, "addSynchronizeExerciseSuccess() errorCode = " + errorCode + " errorMsg = " + errorMsg);
    }

    /**
     * Turns on the base class's default back handling.
     */
    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * The layout must contain every view id looked up in initView. The share button and the grid
     * in particular are used without null checks.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_after_class_exercise_result;
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
    }

    /**
     * Keeps the toolbar visible, since initView sets its title from the launch extras.
     */
    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy: ");
    }
}
