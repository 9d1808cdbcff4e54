/*
 * Shows the results of a word card exercise on top of ExerciseResultNewActivity, with
 * WordCardResultPresenter doing the marking, the report upload and the mistake saving. initData
 * loads the full question list and the error list from the app cache, has the presenter mark each
 * word, and fills a five-column grid. It then computes the score and study time in setViewData,
 * and these fields must be set before the rating dialog and the report call that follow.
 * Base-layout buttons reach this class through ExerciseResultClickListener: sharing a poster,
 * adding wrong words to the mistake book and later opening it, or opening a ranking web page.
 * Presenter results come back through the WordCardResultContract.IView callbacks.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.activities.view.ActivitiesResultLayout;
import com.calmetia.wordstudy.exercise.bean.report.ReportCardWordBean;
import com.calmetia.wordstudy.exercise.model.CompeModeModel;
import com.calmetia.wordstudy.exercise.tracking.WordExerciseTracker;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.read.view.ResultLayout;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.inter.ExerciseResultClickListener;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;
import com.calmetia.wordstudy.specialexercise.wordcard.adapter.WordCardResultAdapter;
import com.calmetia.wordstudy.specialexercise.wordcard.contract.WordCardResultContract;
import com.calmetia.wordstudy.specialexercise.wordcard.presenter.WordCardResultPresenter;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.StudyResultShareHelper;
import com.calmetia.wordstudy.utils.TextSpanUtils;
import com.calmetia.wordstudy.utils.posterpicture.CourseShareGenerator;
import com.calmetia.wordstudy.utils.posterpicture.SharePosterBean;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordCardExeResultNewActivity extends ExerciseResultNewActivity<WordCardResultPresenter> implements ExerciseResultClickListener, WordCardResultContract.IView {
    private static final String TAG = "WordCardExeResultNewActivity";
    private RecyclerView recyclerView;
    private int studyMode;
    private long lessonId;
    private StudyResultShareHelper studyResultShareHelper;
    private List<WordListBean> allDataList;
    private List<WordListBean> errorDataList;
    private TextView tvExerciseAnswerAnalysis;
    private long wordCount;
    private WordCardResultAdapter adapter;
    /**
     * Set from the presenter in setViewData. It picks the headline text and hides the
     * add-wrong-word button when true.
     */
    private boolean isUserAllRight = false;
    private int mExerciseMode;
    /**
     * Switches the add-wrong-word button from submitting to opening MistakeActivity. Only
     * onAddMistakeSuccess sets it to true.
     */
    private boolean isAddErrorData = false;

    private int mClassExerciseMode = 1;
    /**
     * A percentage from setViewData, truncated by integer division. It is used by the rating
     * dialog and by the report.
     */
    private int mScore;
    private long mStudyTime;
    /**
     * Kept so a second call to showCardRatingDialog does nothing while the dialog is already
     * showing, and so its listener can dismiss it.
     */
    private ConfigurableDialog mDialog;

    /**
     * Puts three extras and no "exerciseMode" extra, so getBundleExtras reads that key's default
     * of 0.
     */
    public static void start(Context context, int studyMode, long lessonId, int classExerciseMode) {
        LogUtil.debug(TAG, " start(): lessonId =" + lessonId + ",studyMode=" + studyMode);
        Intent intent = new Intent(context, WordCardExeResultNewActivity.class);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        intent.putExtra("study_type", studyMode);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected WordCardResultPresenter initPresenter() {
        return new WordCardResultPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        // A null bundle leaves every field at its initial value, including mClassExerciseMode at
        // 1.
        if (bundle == null) {
            return;
        }
        studyMode = bundle.getInt("study_type");
        lessonId = bundle.getLong("lessonId");
        mExerciseMode = bundle.getInt("exerciseMode");
        mClassExerciseMode = bundle.getInt("ClassExerciseMode", 1);
        LogUtil.debug(TAG, LogTags.tagPrefix + "  getBundleExtras(): lessonId =" + lessonId + ",studyMode=" + studyMode);
    }

    @Override
    protected void initSubView(View view) {
        setToolBarTitle("练习结果");
        setToolBarBottomLineVisible(false);
        tvExerciseAnswerAnalysis = (TextView) view.findViewById(R.id.tv_exercise_answer_analysis);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_exercise_list);
        // The adapter is attached in initData, only after the answers have been marked.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new WordCardResultAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        UmengStatistics.onEventWithParam(this, "pv_exercise_result", studyMode + "");
        allDataList = new ArrayList<>();
        errorDataList = new ArrayList<>();
        // The question list key includes studyMode, so it must match the mode used when the list
        // was cached. The error list uses a fixed key.
        allDataList = AppParamsManager.getInstance().getCacheManager()
                .getObject("question_list_" + studyMode, (Object) null);
        errorDataList = AppParamsManager.getInstance().getCacheManager()
                .getObject("error_list", (Object) null);
        // 计算每个词的对错情况
        ((WordCardResultPresenter) getPresenter()).markAnswers(allDataList, errorDataList);
        // The adapter receives the list after markAnswers, so the cards show their marks.
        adapter.setData(allDataList);
        recyclerView.setAdapter(adapter);
        LogUtil.debug(TAG, " -> : initData(): studyMode= " + studyMode + "list =" + allDataList);
        // Must come before showCardRatingDialog and the report below, because it sets mScore and
        // mStudyTime, which both of them read.
        setViewData(allDataList);
        // Captured before the reset below, so sharing keeps the session's word count.
        wordCount = StudyRecordHelper.getInstance().getWordCount();
        // 练习模式 18 时不重置学习记录
        if (mExerciseMode != ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
            StudyRecordHelper.getInstance().reset();
        }
        showCardRatingDialog();
        if (mClassExerciseMode == 2) { // 课堂练习
            new CompeModeModel().saveCompeRecord(mStudyTime, mScore, 3);
        } else {
            // The outcome arrives in addCardWordReportSuccess or addCardWordReportFail, and both
            // only log it.
            getPresenter().addCardWordReport(mStudyTime, mScore);
        }
    }

    private void setViewData(List<WordListBean> list) {
        int allCount = CollectionUtils.size(allDataList);
        int errorCount = CollectionUtils.size(errorDataList);
        // For example, 10 words with 3 errors give (7*100)/10 = 70, and 3 words with 1 error give
        // 200/3 = 66 because the division truncates. No words give 0.
        mScore = allCount > 0 ? ((allCount - errorCount) * 100) / allCount : 0;
        LogUtil.info(TAG, "setViewData()" + " allCount = " + allCount + " errorCount = " + errorCount
                + " mScore = " + mScore);
        mStudyTime = StudyRecordHelper.getInstance().getTotalStudyTime();
        String duration = StudyRecordHelper.formatDuration(mStudyTime);
        isUserAllRight = ((WordCardResultPresenter) getPresenter()).isAllRight(list);
        setTvExeResultTex(getString(isUserAllRight ? R.string.ex_result_all_right_hint : R.string.ex_result_error_hint));
        setTvExerciseTime("用时：" + duration);
        // With no words, the BELOW rule is cleared and the ranking button is centred in its
        // parent. Neither the colour legend nor the add-wrong-word button is set up.
        if (CollectionUtils.isEmpty(list)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getSeeRanking().getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            setSeeRankingVisbily(View.VISIBLE);
        } else {
            int cFont3 = ContextCompat.getColor(getContext(), R.color.font_3);
            // Builds a 14-size legend: red marks wrong answers and green marks correct ones, with
            // the connecting text in font_3 colour.
            SpannableStringBuilder builder = TextSpanUtils.startBuilder((CharSequence) "红色").setTextSize(14).setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_f07878)).setText(getContext(), "为回答错误的题目, ").setTextSize(14).setForegroundColor(cFont3).setText(getContext(), "绿色").setTextSize(14).setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_22d6aa)).setTextSize(14).setText(getContext(), "为正确题目").setForegroundColor(cFont3).setTextSize(14).build(getContext());
            tvExerciseAnswerAnalysis.setText(builder);
            // The add-wrong-word button appears only when some answer is wrong and the mode is not
            // WRONG_WORDS_RECORD.
            if (!isUserAllRight && mExerciseMode != ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
                setAddWrongWordTex(getString(R.string.add_error_list_str));
                setAddWrongWordVisbily(View.VISIBLE);
            } else {
                setAddWrongWordVisbily(View.GONE);
            }
            setSeeRankingVisbily(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void doErrorData() {
        // After a successful add, the button opens the mistake book. Before that, it submits
        // errorDataList for this lesson.
        if (isAddErrorData) {
            MistakeActivity.start(getActivity());
        } else {
            // The progress dialog is hidden in both onAddMistakeSuccess and onAddMistakeFaild.
            showProgressDialog();
            getPresenter().addMistake(lessonId, errorDataList);
        }
    }

    private void createdShareResult() {
        long mTextbookId = UserSession.getInstance().getTextbookId();
        long mLessonId = UserSession.getInstance().getLessonId();
        // wordCount is narrowed to int for the helper. The poster below receives the long value.
        studyResultShareHelper = new StudyResultShareHelper(this, mTextbookId, studyMode
                , mStudyTime,
                (int) wordCount);
        studyResultShareHelper.setRecordId(mLessonId);
    }

    /**
     * 创建分享图片
     */
    private void createShareBitmap() {
        // Creates the helper that buildShareUrl and onShareClicked depend on. Each share rebuilds
        // it with the current study time and word count.
        createdShareResult();
        String shareUrl = studyResultShareHelper.buildShareUrl();
        LogUtil.debug(TAG, LogTags.tagPrefix + " createShareBitmap() wordCount =" + wordCount);
        CourseShareGenerator generator = new CourseShareGenerator(this);
        SharePosterBean bean = new SharePosterBean();
        bean.setShareUrl(shareUrl);
        bean.setWordNumber(wordCount);
        generator.setPosterBean(bean);

        String fileName = "share_poster.jpg";
        String cacheDirPath = generator.getCacheDirPath(getActivity()); //需要保存文件的路径
        String savePath = cacheDirPath + File.separator + fileName;
        LogUtil.error(TAG, LogTags.tagPrefix + "需要保存文件的路径：" + savePath);
        generator.setImagePath(savePath);
        generator.createImageAsync(new CourseShareGenerator.CreateImageListener() {
            @Override
            public void create(Bitmap bitmap) {
                LogUtil.debug(TAG, LogTags.tagPrefix + " createShareBitmap() bitmap =" + bitmap);
                // Recycled immediately, because the share step reads the saved file at savePath,
                // not the bitmap.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Runs the share on the UI thread whichever thread calls create.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onShareClicked(savePath);
                    }
                });
            }
        });
    }

    private void onShareClicked(final String savePath) {
        if (studyResultShareHelper == null)
            return;
        studyResultShareHelper.share(savePath);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected ExerciseResultClickListener getExerciseResultClickListener() {
        return this;
    }

    @Override
    protected int getSubLayoutResId() {
        return R.layout.activity_common_result_new;
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onAddMistakeSuccess(long time) {
        hideProgressDialog();
        setAddWrongWordTex(getString(R.string.go_to_error_list_page));
        isAddErrorData = true;
        ToastUtils.show3("成功添加错字本");
    }

    @Override
    public void onAddMistakeFaild(int code, String message) {
        // Keeps the flag false, so the next tap submits the mistakes again.
        isAddErrorData = false;
        hideProgressDialog();
        ToastUtils.show3("加入错字本失败、请稍后重试");
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    private void showCardRatingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        ActivitiesResultLayout contentView = new ActivitiesResultLayout(getContext());
        // Passes the score from setViewData into the dialog content, which is why setViewData must
        // have run first.
        contentView.setRushSource(1, mScore);

        ResultLayout resultLayout = new ResultLayout(getActivity());
        resultLayout.setShareVisibility(View.VISIBLE);
        resultLayout.setContentView(contentView);
        resultLayout.setOnResultLayoutListener(new ResultLayout.OnResultLayoutListener() {
            @Override
            public void share() {
                // Passes null because onClickShareFriend ignores its view. The dialog closes after
                // the asynchronous poster creation has started.
                onClickShareFriend(null);
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });

        // Built non-cancelable with touch-outside disabled, so only the share or close actions
        // dismiss it. It spans the full screen width.
        mDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(resultLayout)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER)
                .build();

        mDialog.show();
    }

    @Override
    public void addCardWordReportSuccess(ReportCardWordBean cardWordBean) {
        LogUtil.info(TAG, "addCardWordReportSuccess()" + " cardWordBean = " + cardWordBean);
    }

    @Override
    public void addCardWordReportFail(int code, String errorMsg) {
        LogUtil.error(TAG, "addCardWordReportFail()" + " code = " + code + " errorMsg = " + errorMsg);
    }

    @Override
    public void onClickShareFriend(View view) {
        WordExerciseTracker.onCardShareClick(getContext());
        createShareBitmap();
    }

    @Override
    public void onClickAddWrongWord(View view) {
        WordExerciseTracker.onCardWrongClick(getContext());
        doErrorData();
    }

    @Override
    public void onClickStudyRankingList(View view) {
        WordExerciseTracker.onCardRankClick(getContext());
        // The ranking URL combines "wordCard" with the session's textbook and lesson ids and opens
        // in a DSBridge web page with an empty second parameter.
        String url = ConfigManager.getInstance().buildRaceRankUrl("wordCard", UserSession.getInstance()
                .getTextbookId(), UserSession.getInstance().getLessonId());
        DSBridgeWebActivity.startDSBridge(this, new DSParamBean(url, ""));
    }
}
