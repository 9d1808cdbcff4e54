/*
 * Shows the result screen after a word exercise. getBundleExtras reads the launch extras first.
 * initData then reads the question list cached for the study mode, fills a five-column answer
 * grid, sets the header from StudyRecordHelper totals, opens a rating dialog and reports the
 * score. The grid adapter is built in initSubView and is bound to the allDates list. allDates is
 * only cleared and refilled, and the same list feeds the answer-detail screen and the mistake-book
 * upload. The three result buttons reach this class through the base class click router: share
 * builds a poster image first, and the wrong-word button uploads wrong answers before it later
 * opens the mistake list.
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

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activities.view.ActivitiesResultLayout;
import com.calmetia.wordstudy.exercise.bean.report.ReportExerciseBean;
import com.calmetia.wordstudy.exercise.model.CompeModeModel;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.tracking.WordExerciseTracker;
import com.calmetia.wordstudy.exercise.utils.ExerciseScoreChecker;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.read.view.ResultLayout;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.AnswerDetailsActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.ExerciseAnswerUtils;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.ExerciseResultNewAdapter;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.CommonResultContract;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.inter.ExerciseResultClickListener;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.presenter.CommonResultPresenter;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.AddMistakeParam;
import com.calmetia.wordstudy.specialexercise.learningtools.service.MistakeModel;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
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

public class CommonResultsNewActivity extends ExerciseResultNewActivity<CommonResultPresenter>
        implements BaseRecyclerAdapter.OnItemChildHolderClickListener, CommonResultContract.View, ExerciseResultClickListener {
    private static final String TAG = "CommonResultsNewActivity";
    private TextView tvExerciseAnswerAnalysis;
    private ExerciseResultNewAdapter adapter;
    /**
     * Filled only when studyMode is 5, from the cache entry "error_list".
     */
    private List<WordListBean> wordCardDetailList;
    private int studyMode;
    /**
     * The adapter holds this exact list instance, so it is always cleared and refilled in place,
     * never reassigned after binding.
     */
    private List<BaseBean> allDates = new ArrayList<>();
    private long lessonId;
    private boolean isUserAllRight = false;
    private StudyResultShareHelper studyResultShareHelper;
    private long mStudyTime;
    private RecyclerView recyclerView;
    /**
     * Replaced by the wrong items computed in doErrorData each time an upload starts.
     */
    private List<ExerciseItem> errorDataList;
    private int dataType;
    /**
     * Becomes true only after a successful mistake-book upload. From then on the wrong-word button
     * opens MistakeActivity instead of uploading again. An upload error leaves it false.
     */
    private boolean isAddErrorData = false;
    private int level;
    private int mExerciseMode;
    private int mScore;
    private ConfigurableDialog mDialog;
    /**
     * Snapshot of StudyRecordHelper's word count. The share poster and share helper use it after
     * the helper is reset.
     */
    private long wordCount;
    /**
     * Defaults to 1 when the extra is absent. The value 2 makes reportDataToServer save a local
     * competition record instead of calling the presenter.
     */
    private int mClassExerciseMode = 1;

    /**
     * Short launch: level, exercise mode and class exercise mode are not sent, so getBundleExtras
     * falls back to 0, 0 and 1.
     */
    public static void start(Context context, int studyMode, long lessonId) {
        LogUtil.debug(TAG, LogTags.createdBitmapTag + " start(): lessonId =" + lessonId + ",studyMode=" + studyMode);
        Intent intent = new Intent(context, CommonResultsNewActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    public static void start(Context context, int studyMode, long lessonId, int studyLevel, int exerciseMode,
                             int classExerciseMode) {
        // A null context makes the launch a silent no-op.
        if (context == null) return;
        LogUtil.debug(TAG, LogTags.createdBitmapTag + " -> : start(): lessonId =" + lessonId + ",studyMode=" + studyMode);
        Intent intent = new Intent(context, CommonResultsNewActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("study_level", studyLevel);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        context.startActivity(intent);
    }

    @Override
    protected CommonResultPresenter initPresenter() {
        return new CommonResultPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // The defaults here (0 for mode, level and exercise mode, 1 for class mode) apply when the
        // short start method was used.
        studyMode = extras.getInt("study_mode", 0);
        level = extras.getInt("study_level");
        lessonId = extras.getLong("lessonId");
        mExerciseMode = extras.getInt("exerciseMode");
        mClassExerciseMode = extras.getInt("ClassExerciseMode", 1);
        if (5 == studyMode) {
            wordCardDetailList = AppParamsManager.getInstance().getCacheManager().get("error_list", null);
        }
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "  getBundleExtras(): lessonId =" + lessonId + ",studyMode=" + studyMode);
    }

    @Override
    public void initData() {
        super.initData();
        UmengStatistics.onEventWithParam(this, "pv_exercise_result", studyMode + "");
        dataType = 1;
        // Cache key is built from the mode: studyMode 3 reads "question_list_3". A missing entry
        // yields null, which leaves the grid empty and takes initSubDate's empty branch.
        List<ExerciseItem> data = AppParamsManager.getInstance().getCacheManager().get(
                "question_list_" + studyMode, null);
        if (null == allDates) {
            allDates = new ArrayList<>();
        }

        errorDataList = new ArrayList<>();
        // Relies on initSubView having created the adapter during view setup; there is no null
        // check here.
        adapter.setUseType(dataType);
        adapter.setOnItemChildHolderClickListener(this);
        allDates.clear();
        if (!CollectionUtils.isEmpty(data)) {
            allDates.addAll(data);
        }
        adapter.notifyDataSetChanged();
        initSubDate(data);
        // Read before the reset below, together with the time and score read inside initSubDate,
        // so this session's totals survive. In WRONG_WORDS_RECORD mode the helper is not reset.
        wordCount = StudyRecordHelper.getInstance().getWordCount();
        if (mExerciseMode != ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
            StudyRecordHelper.getInstance().reset();
        }
        // Both calls use mScore and mStudyTime, which initSubDate sets above, so they must stay
        // after it.
        showExerciseRatingDialog();
        reportDataToServer();
    }

    @Override
    protected void initSubView(View subView) {
        tvExerciseAnswerAnalysis = subView.findViewById(R.id.tv_exercise_answer_analysis);
        recyclerView = subView.findViewById(R.id.recycler_exercise_list);
        // Five answer cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new ExerciseResultNewAdapter();
        adapter.setUseType(1);
        // Binds the adapter to allDates; later updates mutate that list and call
        // notifyDataSetChanged.
        adapter.setData(allDates);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the header and chooses the layout for an empty or non-empty result. With no questions,
     * only the ranking button is shown, centred in its parent. Otherwise it shows the colour
     * legend and the answer grid. The wrong-word button appears only when some answer is wrong and
     * the mode is not WRONG_WORDS_RECORD.
     */
    private void initSubDate(List<ExerciseItem> data) {
        setTvExeTitle("练习结果");
        mStudyTime = StudyRecordHelper.getInstance().getTotalStudyTime();
        mScore = StudyRecordHelper.getInstance().getScore();
        setTvExerciseTime("用时：" + StudyRecordHelper.formatDuration(mStudyTime));
        isUserAllRight = SubjectUtils.allItemsRightAnswer(data);
        setTvExeResultTex(getString(isUserAllRight ? R.string.ex_result_all_right_hint
                : R.string.ex_result_error_hint) + "");
        setShareFriendVisbily(View.VISIBLE);
        if (CollectionUtils.isEmpty(data)) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) getSeeRanking().getLayoutParams();
            // An anchor of 0 clears the BELOW rule, so CENTER_IN_PARENT can place the button
            // without the sibling constraint.
            layoutParam.addRule(RelativeLayout.BELOW, 0);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            setSeeRankingVisbily(View.VISIBLE);
        } else {
            int textColor = ContextCompat.getColor(getContext(), R.color.font_3);
            // Legend built span by span: the word for red in the warning colour, its explanation
            // in normal text colour, then the word for green in the success colour and its
            // explanation. Every piece is 14 in size.
            SpannableStringBuilder spanStringBuilder = TextSpanUtils.startBuilder("红色")
                    .setTextSize(14)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_f07878))
                    .setText(getContext(), "为回答错误的题目, ").setTextSize(14).setForegroundColor(textColor)
                    .setText(getContext(), "绿色").setTextSize(14).setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_22d6aa)).setTextSize(14)
                    .setText(getContext(), "为正确题目").setForegroundColor(textColor).setTextSize(14).build(getContext());
            tvExerciseAnswerAnalysis.setText(spanStringBuilder);
            if ((!isUserAllRight) && mExerciseMode != ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
                setAddWrongWordTex(getString(R.string.add_error_list_str));
                setAddWrongWordVisbily(View.VISIBLE);
            } else {
                setAddWrongWordVisbily(View.GONE);
            }
            // Refills allDates with the same list initData already loaded, then refreshes the
            // grid.
            allDates.clear();
            allDates.addAll(data);
            adapter.notifyDataSetChanged();
            setSeeRankingVisbily(View.VISIBLE);
        }
    }

    @Override
    public void onClickShareFriend(View view) {
        UmengStatistics.onEventWithParam(this, "ev_studyresult_share", studyMode + "");
        WordExerciseTracker.onShareClick(getContext());
        // The poster is written to a file first; the actual share happens in the image callback.
        createShareBitmap();
    }

    @Override
    public void onClickAddWrongWord(View view) {
        WordExerciseTracker.onWrongClick(getContext());
        doErrorData();
    }

    @Override
    public void onClickStudyRankingList(View view) {
        WordExerciseTracker.onRankClick(getContext());
        // Ranking URL uses the textbook and lesson ids held by UserSession, not this screen's
        // lessonId extra.
        String url = ConfigManager.getInstance().buildRaceRankUrl("word", UserSession.getInstance().getTextbookId(), UserSession.getInstance().getLessonId());
        DSBridgeWebActivity.startDSBridge(this, new DSParamBean(url, ""));
    }

    private void createShareBitmap() {
        // Must run first: it creates studyResultShareHelper, which supplies the share URL and
        // later performs the share.
        createdShareResult();
        String url = studyResultShareHelper.buildShareUrl();
        LogUtil.debug(TAG, LogTags.createdBitmapTag + " createShareBitmap() wordCount =" + wordCount);
        final CourseShareGenerator generator = new CourseShareGenerator(this);
        SharePosterBean posterBean = new SharePosterBean();
        posterBean.setShareUrl(url);
        posterBean.setWordNumber(wordCount);
        generator.setPosterBean(posterBean);
        // Fixed file name in the generator's cache directory, so each share overwrites the
        // previous poster.
        final String imgPath = generator.getCacheDirPath(getActivity()) + File.separator + "share_poster.jpg";
        LogUtil.error(TAG, LogTags.createdBitmapTag + "需要保存文件的路径：" + imgPath);
        generator.setImagePath(imgPath);
        generator.createImageAsync(new CourseShareGenerator.CreateImageListener() {
            @Override
            public void create(Bitmap bitmap) {
                LogUtil.debug(TAG, LogTags.createdBitmapTag + " createShareBitmap() bitmap =" + bitmap);
                if (bitmap != null) {
                    // The share only needs the saved file path, so the in-memory bitmap is
                    // released straight away.
                    bitmap.recycle();
                }
                // Moves the share back to the main thread, since the callback comes from an
                // asynchronous image build.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onShareClicked(imgPath);
                    }
                });
            }
        });
    }

    private void onShareClicked(String imgPath) {
        if (studyResultShareHelper == null) {
            return;
        }
        studyResultShareHelper.share(imgPath);
    }

    /**
     * Builds a fresh share helper for every share. Study mode 3 passes the level as the share
     * type; all other modes pass the session lesson id as the record id.
     */
    private void createdShareResult() {
        long textbookId = UserSession.getInstance().getTextbookId();
        long recordId = UserSession.getInstance().getLessonId();
        studyResultShareHelper = new StudyResultShareHelper(this, textbookId, studyMode, mStudyTime, (int) wordCount);
        if (studyMode == 3) {
            studyResultShareHelper.setShareType(level);
        } else {
            studyResultShareHelper.setRecordId(recordId);
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder viewHolder, Object data, View view, int position) {
        if (null == data) {
            return;
        }
        // Only the question-number cell reacts, and rapid repeat taps are dropped.
        if (view.getId() == R.id.ll_exercise_number) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Hands the whole result list to the detail screen through the cache. The tapped
            // position then selects the question to open.
            AppParamsManager.getInstance().getCacheManager().put(
                    "subject_details_content_data", allDates);
            AnswerDetailsActivity.openAnswerDetailsActivity(this, position);
        }
    }

    /**
     * The first tap uploads all wrong answers as one lesson entry in an AddMistakeParam. Later
     * taps, after a successful upload, open the mistake list. For example, ten grid items with two
     * wrong answers produce one LessonContent for lessonId with two WordContent entries.
     */
    private void doErrorData() {
        if (isAddErrorData) {
            MistakeActivity.start(getActivity());
        } else {
            showProgressDialog();
            AddMistakeParam addMistakeParam = new AddMistakeParam();
            addMistakeParam.setTextbookId(UserSession.getInstance().getTextbookId());

            if (errorDataList == null) {
                errorDataList = new ArrayList<>();
            }
            errorDataList.clear();
            List<ExerciseItem> exerciseItems = new ArrayList<>();
            // Keeps only non-null ExerciseItem entries, since allDates is typed as BaseBean.
            for (int j = 0; j < allDates.size(); j++) {
                BaseBean baseBean = allDates.get(j);
                if (null == baseBean) {
                    continue;
                }
                if (baseBean instanceof ExerciseItem) {
                    ExerciseItem exerciseItem = (ExerciseItem) baseBean;
                    exerciseItems.add(exerciseItem);
                }
            }
            errorDataList = ExerciseAnswerUtils.getWrongItems(exerciseItems);
            List<AddMistakeParam.LessonContent> lessonContentList = new ArrayList<>();
            AddMistakeParam.LessonContent lessonContent = new AddMistakeParam.LessonContent();
            // Looks up this lesson by the session textbook id and the lessonId extra to get the
            // lesson name.
            LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(Core.getContext()).queryLessonInfo(UserSession.getInstance().getTextbookId(), lessonId);
            lessonContent.setLessonId(lessonId);
            lessonContent.setLessonName(lessonInfoBean.getName());
            List<AddMistakeParam.WordContent> wordContentList = new ArrayList<>();
            for (int i = 0; i < errorDataList.size(); i++) {
                ExerciseItem exercise = errorDataList.get(i);
                if (exercise != null) {
                    AddMistakeParam.WordContent wordContent = new AddMistakeParam.WordContent();
                    wordContent.setContent(exercise.getWord());
                    // A word id that cannot be parsed is sent as 0.
                    wordContent.setContentId(StringUtils.parseLongOrDefault(exercise.getWordId(), 0L));
                    wordContentList.add(wordContent);
                }
            }
            lessonContent.setWords(wordContentList);
            lessonContentList.add(lessonContent);
            addMistakeParam.setContents(lessonContentList);
            // The progress dialog shown above is hidden in both callbacks.
            MistakeModel.batchAddMistake(addMistakeParam, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    onAddWrongWordSuccess((Long) data);
                }

                @Override
                public void onError(int errCode, String msg) {
                    // Leaving the flag false lets the next tap retry the upload.
                    isAddErrorData = false;
                    hideProgressDialog();
                    ToastUtils.show3("加入错字本失败、请稍后重试");
                }

                public void onAddWrongWordSuccess(Long aLong) {
                    hideProgressDialog();
                    // Relabels the button and sets the flag, so the next tap on it opens
                    // MistakeActivity.
                    setAddWrongWordTex(getString(R.string.go_to_error_list_page));
                    isAddErrorData = true;
                    ToastUtils.show3("成功添加错字本");
                }
            });
        }
    }

    // Class exercise mode 2 saves a competition record locally; other modes report through the presenter.
    private void reportDataToServer() {
        // The competition record is saved only for study mode 1 in CUT mode when
        // ExerciseScoreChecker.hasNotReachedLevelScore(2, mScore) is true. Otherwise the presenter
        // report is sent only in CUT mode when hasNotReachedScore(2, mScore) is true.
        if (mClassExerciseMode == 2) {
            if (1 == studyMode && mExerciseMode == ExerciseConsts.Mode.CUT
                    && ExerciseScoreChecker.hasNotReachedLevelScore(2, mScore)) {
                new CompeModeModel().saveCompeRecord(mStudyTime, mScore, 2);
            }
        } else {
            if (mExerciseMode == ExerciseConsts.Mode.CUT
                    && ExerciseScoreChecker.hasNotReachedScore(2, mScore)) {
                getPresenter().addExerciseReport(mStudyTime, mScore);
            }
        }
    }

    @Override
    public void addExerciseReportSuccess(ReportExerciseBean reportExerciseBean) {
        LogUtil.info(TAG, "addExerciseReportSuccess() exerciseBean = " + reportExerciseBean);
    }

    @Override
    public void addExerciseReportFail(int errCode, String msg) {
        LogUtil.info(TAG, "addExerciseReportFail() errorCode = " + errCode + " errorMsg = " + msg);
    }

    @Override
    protected int getSubLayoutResId() {
        return R.layout.activity_common_result_new;
    }

    @Override
    protected ExerciseResultClickListener getExerciseResultClickListener() {
        return this;
    }

    private void showExerciseRatingDialog() {
        // Guards against stacking a second rating dialog while one is visible.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        ActivitiesResultLayout rankingLayout = new ActivitiesResultLayout(getContext());
        // Fills the rating content from the exercise mode and the score read in initSubDate.
        rankingLayout.setRushSource(mExerciseMode, mScore);
        ResultLayout contentView = new ResultLayout(getActivity());
        contentView.setShareVisibility(View.VISIBLE);
        contentView.setContentView(rankingLayout);
        contentView.setOnResultLayoutListener(new ResultLayout.OnResultLayoutListener() {
            @Override
            public void share() {
                // Reuses the share button path; passing null is fine because that handler ignores
                // the view.
                onClickShareFriend(null);
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });
        // Full screen width and not cancelable by touch or back, so only the share and close
        // callbacks dismiss it.
        mDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(contentView)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER)
                .build();
        mDialog.show();
    }
}
