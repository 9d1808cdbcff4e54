/*
 * Runs one unit's after-class exercise, showing the questions one at a time with a 60-second
 * countdown each and a single button that switches between submitting the current answer and
 * moving to the next question. The presenter loads the unit, and its callback fills mDatas and the
 * pager layout. A submit marks the answer, plays a sound and posts a delayed message; when that
 * message arrives through the WeakHandler, stars are awarded and the button flips. After the last
 * question, ExerciseScoreHelper's result is recorded and the result page opens. The toolbar print
 * action downloads the unit's PDF for VIP users once storage permission is granted, then opens it
 * in FileBrowserActivity.
 */
package com.calmetia.wordstudy.exercise.afterclass.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.downloadlibrary.DownloadManager;
import com.quatevex.downloadlibrary.core.OkDownload;
import com.quatevex.downloadlibrary.core.db.ProgressDao;
import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.GetRequest;
import com.quatevex.downloadlibrary.task.DownloadListener;
import com.quatevex.downloadlibrary.task.DownloadTask;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.activity.FileBrowserActivity;
import com.calmetia.wordstudy.exercise.afterclass.ACContents;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACUnitListBean;
import com.calmetia.wordstudy.exercise.afterclass.bean.UnitExerciseBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.UnitExerciseContract;
import com.calmetia.wordstudy.exercise.afterclass.presenter.UnitExercisePresenter;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.special.SpecialManager;
import com.calmetia.wordstudy.exercise.view.PracticeVipHintLayout;
import com.calmetia.wordstudy.exercise.view.layout.PracticeExerciseLayout;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ACExerciseResultActivity;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.ExerciseScoreHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 课后 单元练习
 **/
public class UnitExerciseActivity extends BaseTidoActivity<UnitExercisePresenter>
        implements View.OnClickListener, IHandlerMessage, UnitExerciseContract.View, OnPageAdapterListener, CountTimeView.OnCountTimeListener {
    private static final String TAG = "ACSpecialExerciseActivity";
    /**
     * Delay in milliseconds between marking an answer and handling MSG_WHAT_SUBMIT, which awards
     * the star and switches the button.
     */
    private static final long WAIT_EXERCISE_ANIM_END_TIME = 1100L;
    private static final int MSG_WHAT_SUBMIT = 10;
    /**
     * DOWN_UPDATE, DOWN_OVER and DOWN_FAILD are message codes that download callbacks post to
     * mHandler, so the results are handled in handlerCallback.
     */
    private static final int DOWN_UPDATE = 1;// 下载
    private static final int DOWN_OVER = 2;// 下载完成
    private static final int DOWN_FAILD = 3;// 下载失败

    private String mToolbarTitle;

    private long mCourseId;
    private long mTextbookId;
    private String mUnitId;
    /**
     * Test entry passed in through the bundle; its download URL decides whether printing does
     * anything.
     */
    private ACUnitListBean.UnitTestBean bean;

    private PracticeExerciseLayout mExerciseLayout;
    private TextView mNextQuestion;
    private TextView mStudyPsd;
    private CountTimeView mTimeView;

    /**
     * Questions of the loaded unit; page indexes of mExerciseLayout index into this list.
     */
    private List<ExerciseItem> mDatas = new ArrayList<>();
    private WeakHandler mHandler;
    /**
     * Running count of correctly answered questions, raised once per correct submit and shown on
     * every page's rating bar.
     */
    private int mStarNum = 0;
    //按钮状态：1提交，2下一题
    private int mExBtnState = 1;
    private ExerciseScoreHelper mScoreHelper;
    /**
     * Set while a submit is waiting for its delayed message, so a second submit (a tap or the
     * countdown ending) in that window is ignored; changeExBtnState clears it.
     */
    private boolean mIsHandle = false;
    private int mStudyType;
    private int level;
    private int mExerciseMode;
    private int mCompetitionMode;
    private boolean isEnableSoundEffect;

    private DownloadTask task;
    private ConfigurableDialog mDialog;
    private String filePath;
    private String fileName;

    /**
     * Does nothing for a null context; the extras are copied only when the bundle is non-null and
     * not empty.
     */
    public static void openUnitExercisePager(Context context, Bundle args) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, UnitExerciseActivity.class);
        if (null != args && !args.isEmpty())
            intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected UnitExercisePresenter initPresenter() {
        return new UnitExercisePresenter();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        mToolbarTitle = bundle.getString("ac_lesson_page_title", getString(R.string.ac_special_exercise_title));
        mCourseId = bundle.getLong("ac_course_page_id", 0);
        mTextbookId = bundle.getLong("ac_textbook_page_id", 0);
        mUnitId = bundle.getString("ac_unit_page_id", "");
        bean = (ACUnitListBean.UnitTestBean) bundle.getSerializable("ac_unit_bean");
        mStudyType = bundle.getInt("ac_study_type", 0);
        mExerciseMode = bundle.getInt("ac_exercise_mode", 4);
        mCompetitionMode = bundle.getInt("ac_competition_mode", ExerciseConsts.ExerciseMode.EXERCISE_MODE);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(mToolbarTitle);
        // Both branches show the print label; a blank download URL only greys it out, and the
        // click handler then ignores it.
        if (!StringUtils.isBlank(bean.getDownloadUrl())) {
            setToolBarRightText(R.string.print);
        } else {
            setToolBarRightText(R.string.print);
            setToolBarRightTextColor(R.color.color_9B9B9B);
        }
        mExerciseLayout = view.findViewById(R.id.practice_exercise_layout);
        mNextQuestion = view.findViewById(R.id.next_question);
        mStudyPsd = view.findViewById(R.id.tv_study_psd);
        mTimeView = view.findViewById(R.id.time_view);

        mExerciseLayout.setExerciseMode(mExerciseMode);
        mExerciseLayout.setShowStar(true);
        mExerciseLayout.setOnPageAdapterListener(this);
        mNextQuestion.setOnClickListener(this);

        //初始化倒计时
        mTimeView.initCountTimer(60000, 1000);
        mTimeView.setOnCountTimeListener(this);
    }

    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        switch (viewType) {
            case LEFT_IMAGE:
                if (enabledDefaultBack()) {
                    onBackPressed();
                }
                break;
            case RIGHT_TEXT:
                // Printing needs a non-blank URL, then VIP status (otherwise the upsell dialog
                // opens), then storage permission before the download starts.
                if (StringUtils.isBlank(bean.getDownloadUrl())) {
                    return;
                }
                if (!UserSession.getInstance().isVip()) {
                    showBuyVipDialog();
                    return;
                }
                checkPermission();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Created here rather than in initView, so download listeners and the submit delay rely on
        // initData having run first.
        mHandler = new WeakHandler<>(this);
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager().get("enable_sound_effect", Boolean.class, true);
        // Score helper keyed by course, textbook and study type; it is started once the questions
        // arrive and builds the final result.
        mScoreHelper = new ExerciseScoreHelper(mCourseId, mTextbookId, mStudyType);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();

        LogUtil.debug(TAG, "initLazyData: ");
        loadData();
    }

    private void loadData() {
        // The loading layout stays until loadUnitContentSuccess or loadUnitContentFail replaces
        // it.
        showLoadingLayout();
        getPresenter().loadUnitExercise(mUnitId);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before the button state is read.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.next_question:
                // State 1 means the current answer has not been submitted yet; state 2 means it
                // has and the button moves on.
                if (mExBtnState == 1) {//提交
                    completeExercise();
                } else {//下一题
                    nextQuestion();
                }
                break;
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        int code = msg.what;
        switch (msg.what) {
            case DOWN_UPDATE:
                break;
            case DOWN_OVER:
                // Unregisters by the same tag that downloadListener was built with, so a finished
                // download stops reporting to this screen.
                if(task != null) {
                    task.unRegister("AppUpdate");
                }
                FileBrowserActivity.start(this, "习题预览", filePath);
                break;
            case DOWN_FAILD:
                ToastUtil.showShort("pdf下载失败");
                break;
            // Arrives WAIT_EXERCISE_ANIM_END_TIME after completeExercise and finishes the submit.
            case MSG_WHAT_SUBMIT://提交后交互
                SpecialManager specialManager = getSpecialManager();
                //使主观题等 再次可以可以编辑
                if (null != specialManager) {
                    specialManager.enableSubject();
                }
                if (mExerciseLayout != null) {
                    // The answer is checked again here because the star is only added after the
                    // delay; for example, with two earlier correct answers and a correct answer
                    // now, mStarNum goes from 2 to 3.
                    ExerciseItem bean = mDatas.get(mExerciseLayout.getPageSelect());
                    boolean isRightAnswer = bean.getContents() != null && bean.isRightAnswer();
                    if (isRightAnswer) {//分发答对星星
                        mStarNum = mStarNum + 1;
                    }
                    mExerciseLayout.setStarNum(mStarNum);
                    LogUtil.info(TAG, "handlerCallback mStarNum = " + mStarNum + " isRight = " + isRightAnswer);
                    mExerciseLayout.showRatingBar(mExerciseLayout.getPageSelect(), mStarNum);
                }
                // Switching to state 2 also clears mIsHandle, which ends the guard set in
                // completeExercise.
                changeExBtnState(2);
                break;
        }
    }

    private SpecialManager getSpecialManager() {
        SpecialManager specialManager = null;
        if (mExerciseLayout == null) return null;
        // Returns null for a page index outside 0 up to itemCount - 1, so callers must check for
        // null before using the manager.
        if (mExerciseLayout.getPageSelect() < 0 || mExerciseLayout.getPageSelect() >= mExerciseLayout.getItemCount())
            return null;
        specialManager = mExerciseLayout.getSpecialManager(mExerciseLayout.getPageSelect());
        return specialManager;
    }

    //完成答题
    private void completeExercise() {
        LogUtil.info(TAG, "completeExercise() --- mIsHandle = " + mIsHandle);
        if (mExerciseLayout == null) return;
        // Guards against the countdown's onFinish and a button tap both submitting the same
        // question before the delayed message arrives.
        if (mIsHandle) {
            LogUtil.info(TAG, "completeExercise() --- 如果正在处理中 不进行处理");
            return;//如果正在处理中 不进行处理
        }
        mIsHandle = true;
        SpecialManager specialManager = getSpecialManager();
        ExerciseItem bean = mDatas.get(mExerciseLayout.getPageSelect());
        // An item with null contents counts as a wrong answer.
        boolean isRightAnswer = bean.getContents() != null && bean.isRightAnswer();

        if (isRightAnswer) {
            if (null != specialManager) {
                specialManager.notifySubjectHint(false);
            }
            //答题正确语音
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
            // A correct answer briefly shows one star; the delayed handler then replaces it with
            // the running total mStarNum.
            mExerciseLayout.showRatingBar(mExerciseLayout.getPageSelect(), 1);
        } else {
            if (null != specialManager) {
                specialManager.notifySubjectHint(true);
            }
            //答题错误语音
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
            mExerciseLayout.hideRatingBar(mExerciseLayout.getPageSelect());
        }
        //动画结束后处理
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SUBMIT, WAIT_EXERCISE_ANIM_END_TIME);
    }

    //下一题
    private void nextQuestion() {
        LogUtil.info(TAG, "nextQuestion mPageSelect=" + mExerciseLayout.getPageSelect());
        // Ignores an empty list or a page index past the end.
        if (CollectionUtils.isEmpty(mDatas) || mExerciseLayout.getPageSelect() >= mDatas.size()) return;

        // On the last page the button shows "complete", and pressing it (or the countdown ending)
        // finishes the whole exercise instead of paging.
        if (mExerciseLayout.getPageSelect() == mDatas.size() - 1) {
            onFinishQuestions();
            return;
        }

        // Each new question gets a fresh full countdown.
        mTimeView.reset();
        mTimeView.start();

        mExerciseLayout.selectItem(mExerciseLayout.getPageSelect() + 1);
        //延时显示星星
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mExerciseLayout.showRatingBar(mExerciseLayout.getPageSelect(), mStarNum);
            }
        }, 150);
        changeExBtnState(1);
    }

    /**
     * 按钮状态：1-提交，2-下一题（最后一题时为完成）
     *
     * @param state 按钮状态
     */
    private void changeExBtnState(int state) {
        mExBtnState = state;
        mIsHandle = false;

        if (mExBtnState == 1) {
            mNextQuestion.setText(R.string.login_submit);
        } else {
            // In state 2 the label depends on the position: with 5 questions, page 4 shows the
            // complete label and pages 0 to 3 show the next-question label.
            if (mExerciseLayout.getPageSelect() == mDatas.size() - 1) {
                mNextQuestion.setText(R.string.tv_complete);
            } else {
                mNextQuestion.setText(R.string.next_exercise_question);
            }
        }
    }

    //完成所有习题
    private void onFinishQuestions() {
        // Exercise mode 18 skips all result recording and the result page, and the activity just
        // closes.
        if (mExerciseMode != 18) {
            ExerciseResultBean resultBean = mScoreHelper.buildResult();
            //总分数
            ScoreHelper.getInstance().addScore(102);
            StudyRecordHelper.getInstance().updateExerciseInfo(resultBean.getExcerciseNum(), resultBean.getRightCount());
            StudyRecordHelper.getInstance().setScore(resultBean.getStudyScores());
            StudyRecordHelper.getInstance().incrementStudyTime(resultBean.getStudyTime(), 3);
            // Stores the answered list under a key built from the study type, for example
            // "question_list_3" for study type 3.
            AppParamsManager.getInstance().getCacheManager().put("question_list_" + mStudyType, mDatas);
            Bundle agrs = new Bundle(6);

            agrs.putString("ac_lesson_page_title", getString(R.string.exercise_result_title));
            agrs.putInt("ac_exercise_mode", mExerciseMode);
            agrs.putInt("ac_study_type", mStudyType);
            agrs.putInt("ac_level_num", level);
            agrs.putInt("ac_competition_mode", mCompetitionMode);
            // Marks the result page as coming from a unit exercise; level is passed as it stands
            // on this screen.
            agrs.putInt("ac_page_type", ACContents.PageType.UNIT);
            ACExerciseResultActivity.openACExerciseResultPager(UnitExerciseActivity.this, agrs);
        }
        // Called in both modes, so the exercise screen never stays under the result page.
        finish();
    }

    @Override
    public void onTickTime(TextView textView, long millisUntilFinished) {
        if (textView != null) {
            StringBuilder builder = new StringBuilder("倒计时: 00:");
            // The tick value is appended after the fixed "00:" prefix, with a leading zero below
            // 10; for example, 7 gives "倒计时: 00:07".
            builder.append(millisUntilFinished < 10 ? "0" + millisUntilFinished : millisUntilFinished);
            textView.setText(builder.toString());
        }
    }

    @Override
    public void onFinish(TextView textView) {
        //自动进行下一题
        if (mExBtnState == 1) {//完成答题
            completeExercise();
        } else {
            nextQuestion();
        }
    }

    @Override
    public void onNextPage(int pageIndex) {
        setStudyProgress(pageIndex);
    }

    @Override
    public void onLastPage(int pageIndex) {

    }

    private void setStudyProgress(int pageIndex) {
        // Converts the zero-based page index to one-based; with 5 questions, page 0 shows
        // "练习进度1/5".
        mStudyPsd.setText("练习进度" + (pageIndex + 1) + "/" + mDatas.size());
    }

    @Override
    public void onBackPressed() {
        // The back key and the toolbar back arrow both route here, so leaving with questions
        // loaded always asks for confirmation first.
        showCloseTipsDialog();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public void statusLayoutRetry(View rootView, StatusLayoutType type) {
        super.statusLayoutRetry(rootView, type);
        if (type == StatusLayoutType.STATUS_LOAD_ERROR || type == StatusLayoutType.STATUS_NET_ERROR) {
            // Only load and network errors trigger a reload from the retry view.
            loadData();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_sperial_exercise;
    }

    private void showCloseTipsDialog() {
        // With nothing loaded (empty or failed), back closes immediately with no dialog.
        if (CollectionUtils.isEmpty(mDatas)) {
            finish();
            return;
        }
        String title = "确定结束练习吗?";
        CommonDialogUtils.showExitDialog(this, title);
    }

    @Override
    public void loadUnitContentSuccess(UnitExerciseBean data) {
        // A null bean or an empty question list shows the dedicated empty layout instead of the
        // pager.
        if (data == null || CollectionUtils.isEmpty(data.getExerciseItems())) {
            showCustomLayout(R.layout.layout_ac_unit_exercise_empty, null);
        } else {
            setExerciseData(data);
            hideStatusLayout();
        }
    }

    @Override
    public void loadUnitContentFail(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "loadUnitContentFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);

        showLoadErrorLayout();
        // The server message is shown as given.
        ToastUtil.showShort(errorMsg);
    }

    private void setExerciseData(UnitExerciseBean data) {
        mIsHandle = false;
        // Replaces any previous list, so a retry after a failure starts from a clean set.
        mDatas.clear();
        mDatas.addAll(data.getExerciseItems());
        mExerciseLayout.setStarNum(mStarNum);
        mExerciseLayout.setItemList(mDatas);
        mExerciseLayout.initContentLayout();
        setStudyProgress(mExerciseLayout.getPageSelect());

        // The helper starts at index 0 over the whole list, and the countdown begins only once the
        // questions are shown.
        mScoreHelper.start(0, mDatas, 4);
        //开始计时
        mTimeView.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen restarts the current question's countdown from the full 60
        // seconds.
        if (mTimeView != null) {
            mTimeView.reset();
            mTimeView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: ");
        // onResume and onPause pass the lifecycle on to the score helper.
        if (mScoreHelper != null) mScoreHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause: ");
        if (mScoreHelper != null) mScoreHelper.onPause();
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
        if (mTimeView != null) {
            // Detaches the timer callback so a pending tick or finish cannot reach a destroyed
            // activity.
            mTimeView.unSetCountTimeListener();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Releases the shared sound pool used for the right and wrong answer sounds.
        SoundPoolHelper.release();
    }

    /**
     * Set after a successful grant, so later print taps go straight to the download without asking
     * again.
     */
    boolean hasPermisson = false;

    private void checkPermission() {
        if (hasPermisson) {
            onPrintClicked();
            return;
        }

        PermissionHelper.requestPermissions(new ValueHolder(getActivity()), new PermissionCallback<List<String>>() {

            @Override
            public void onDenied(List<String> denied) {
                if (isViewDestroyed()) {
                    return;
                }
                if (hasPermisson) {
                    return;
                }

                // The settings dialog is shown only when the denial is permanent, and only the
                // first denied permission is named in it.
                boolean showDlg = PermissionHelper.hasAlwaysDeniedPermission(getActivity(), denied.toArray(new String[0]));
                hasPermisson = false;
                if (showDlg) {
                    PermissionDialogs.showPermissionDeniedDialog(getActivity(), denied.get(0), false);
                }
            }

            @Override
            public void onGranted(List<String> granted) {
                if (isViewDestroyed()) {
                    return;
                }
                if (!PermissionHelper.hasAlwaysDeniedPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    ToastUtil.showShort("请打开文件存储权限");
                    return;
                }
                hasPermisson = true;
                onPrintClicked();

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void onPrintClicked() {
        String url = bean.getDownloadUrl();
        // The local name is the MD5 hex of the URL plus ".pdf", so the same URL always maps to the
        // same file.
        fileName = StringUtils.md5Hex(url) + ".pdf";
        Progress progress = ProgressDao.getInstance().get(url);
        // A saved record whose file is gone or whose status is 0 has its task removed, and a fresh
        // download follows below.
        if (progress != null && (!FileUtils.fileExists(progress.filePath) || progress.status == 0)) {
            task = DownloadManager.getInstance().getTask(url);
            if (task != null) task.remove();
        } else if (progress != null && progress.status == 5) {
            filePath = progress.filePath;
            mHandler.sendEmptyMessage(DOWN_OVER);
            LogUtil.debug("downLoad", "已经下载完成，直接安装：" + filePath);
            return;
        } else if (progress != null) {
            task = DownloadManager.obtainTask(progress).register(downloadListener);
            if (task != null) {
                task.prepare();
                task.start();
            }
            LogUtil.debug("downLoad", "下载任务已经存在，继续下载！");
            return;
        }

        GetRequest<File> request = OkDownload.get(bean.getDownloadUrl());
        // New task keyed by the URL, with the URL as its extra and the MD5 file name, saved to the
        // progress store before it starts.
        task = DownloadManager.obtainTask(bean.getDownloadUrl(), request).setExtra((Serializable) bean.getDownloadUrl()).fileName(fileName).save().register(downloadListener);

        if (task != null) task.start();

    }

    private void showBuyVipDialog() {
        // Prevents stacking a second upsell dialog while one is visible.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        PracticeVipHintLayout layout = new PracticeVipHintLayout(getActivity());
        layout.setContentText("开通会员后可以打印纸质资料");
        layout.setOnResultLayoutListener(new PracticeVipHintLayout.OnResultLayoutListener() {
            @Override
            public void onGotoVip() {

                DSParamBean ds = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                DSBridgeWebActivity.startDSBridge(getActivity(), ds);
                // Both choices close the dialog, because it is built non-cancelable and cannot be
                // dismissed by touching outside or pressing back.
                mDialog.dismiss();
            }

            @Override
            public void close() {
                mDialog.dismiss();
            }
        });

        ConfigurableDialog.DialogBuilder builder = new ConfigurableDialog.DialogBuilder(getActivity());
        // The dialog is centred and as wide as the screen.
        mDialog = builder.setContentView(layout)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER)
                .build();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mDialog.show();
    }

    /**
     * The "AppUpdate" tag is the key that handlerCallback uses to unregister this listener once a
     * download completes.
     */
    DownloadListener downloadListener = new DownloadListener("AppUpdate") {
        @Override
        public void onStart(Progress progress) {
            LogUtil.debug("DownloadListener onStart", "监听开始下载！");
        }

        @Override
        public void onProgress(Progress progress) {
            LogUtil.debug("DownloadListener", "onProgress 在下载");
            long curLength = progress.totalSize;
        }

        @Override
        public void onError(Progress progress) {
            // Failure is shown through a toast in handlerCallback.
            mHandler.sendEmptyMessage(DOWN_FAILD);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Stores the path before posting DOWN_OVER, because handlerCallback opens whatever
            // filePath holds.
            filePath = file.getAbsolutePath();
            mHandler.sendEmptyMessage(DOWN_OVER);
        }

        @Override
        public void onRemove(Progress progress) {
            LogUtil.debug("DownloadListener onRemove", "下载移除！");
        }
    };
}
