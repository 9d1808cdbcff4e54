/*
 * Shows the results of a listening dictation exercise. getBundleExtras loads the answer items from
 * the app cache and flags each with whether results are shown, and initView lays them out in a
 * two-column grid. initView also reads the study time and word count from StudyRecordHelper before
 * it resets that helper. initData counts correct positions from each item's bit mask, turns them
 * into a percentage score, sets the headline and reports the result. The share button builds a
 * StudyResultShareHelper, renders a poster to a cache file asynchronously, then shares that file
 * on the UI thread.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.model.CompeModeModel;
import com.calmetia.wordstudy.exercise.model.ExerciseReportModel;
import com.calmetia.wordstudy.exercise.tracking.WordExerciseTracker;
import com.calmetia.wordstudy.exercise.utils.ExerciseScoreChecker;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenItemBean;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.ExerciseResultNewAdapter;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.StudyResultShareHelper;
import com.calmetia.wordstudy.utils.posterpicture.CourseShareGenerator;
import com.calmetia.wordstudy.utils.posterpicture.SharePosterBean;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListeningResultsNewActivity extends BaseTidoActivity implements View.OnClickListener {
    private static final String TAG = "ListeningResultsNewActivity";
    private RecyclerView recyclerView;
    private TextView tv_exercise_time, tv_share, tv_exe_title;
    private CircleImageView ivSelfPic;
    /**
     * Filled in getBundleExtras and handed as is to the adapter. initData iterates it to score,
     * and the poster counts its entries.
     */
    private List<BaseBean> allDates = new ArrayList<>();
    private long mStudyTime;
    private int mWordCount;
    private int mExerciseMode;
    private int studyMode;
    private StudyResultShareHelper studyResultShareHelper;
    private ExerciseResultNewAdapter adapter;
    /**
     * Defaults to true when the extra is absent. It controls both the per-item display flag and
     * whether initData reports a result.
     */
    private boolean showResults;
    /**
     * The value 2 sends the result to CompeModeModel, and any other value sends it to the listen
     * practice report. It defaults to 1.
     */
    private int mClassExerciseMode = 1;

    /**
     * Returns silently on a null context. The showShare argument is stored under the "showResults"
     * key, which getBundleExtras reads back.
     */
    public static void start(Context context, int studyMode, int exerciseMode, int classExerciseMode, boolean showShare) {
        if (context == null)
            return;
        Intent intent = new Intent(context, ListeningResultsNewActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("showResults", showShare);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_listening_result_new;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        studyMode = bundle.getInt("study_mode", 0);
        mExerciseMode = bundle.getInt("exerciseMode");
        showResults = bundle.getBoolean("showResults", true);
        mClassExerciseMode = bundle.getInt("ClassExerciseMode", 1);
        // The answers come from the cache, not from the intent. A null result leaves allDates
        // empty, so the grid shows nothing and the score stays 0.
        List<DictationListenItemBean> list = AppParamsManager.getInstance()
                .getCacheManager().getList("dictation_exercise_answer_data", null);
        if (allDates == null) {
            allDates = new ArrayList<>();
        }
        allDates.clear();
        if (list != null) {
            for (DictationListenItemBean dictationListenItemBean : list) {
                // Each item is told whether to reveal results before the adapter first binds it.
                dictationListenItemBean.setShowResults(showResults);
            }
            allDates.addAll(list);
        }
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_exercise_list);
        tv_exercise_time = rootView.findViewById(R.id.tv_exercise_time);
        tv_share = rootView.findViewById(R.id.tv_share);
        ivSelfPic = rootView.findViewById(R.id.iv_self_pic);
        tv_exe_title = rootView.findViewById(R.id.tv_exe_title);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ExerciseResultNewAdapter();
        adapter.setData(allDates);
        recyclerView.setAdapter(adapter);
        setToolBarTitle("练习结果");
        setToolBarBottomLineVisible(false);
        tv_share.setOnClickListener(this);
        // Study time and word count are captured before the reset below, so they keep the session
        // totals for reporting and sharing.
        mStudyTime = StudyRecordHelper.getInstance().getTotalStudyTime();
        mWordCount = StudyRecordHelper.getInstance().getWordCount();
        String duration = StudyRecordHelper.formatDuration(mStudyTime);
        tv_exercise_time.setText("用时：" + duration);
        int defaultAvatar = UserSession.getInstance().getDefaultAvatar();
        ivSelfPic.setImageResource(defaultAvatar);
        // 练习模式 18 时不重置学习记录
        if (mExerciseMode != ExerciseConsts.Mode.WRONG_WORDS_RECORD) {
            StudyRecordHelper.getInstance().reset();
        }
    }

    @Override
    public void initData() {
        super.initData();
        ScoreHelper.getInstance().addScore(102);
        float size = 0;//总单词个数
        float rightCount = 0;//正确个数
        int score = 0;
        for (BaseBean baseBean : allDates) {
            if (!(baseBean instanceof DictationListenItemBean)) {
                continue;
            }
            DictationListenItemBean dictationListenItemBean = (DictationListenItemBean) baseBean;
            // Each position in the item's words string counts as one question, so "cat" adds 3 to
            // size.
            size += dictationListenItemBean.getWords().length();
            for (int i = 0; i < dictationListenItemBean.getWords().length(); i++) {
                // Bit i of the detection result marks position i as correct. For "cat" with a
                // result of 5 (binary 101), bits 0 and 2 are set, so 2 is added to rightCount.
                if ((dictationListenItemBean.getDetectionResult() & (1 << i)) > 0) {
                    rightCount++;
                }
            }
        }
        // Guards the division, so an empty list keeps score at 0. With 7 of 10 right, (7/10)*100 =
        // 70.0, which Math.round turns into the int 70.
        if (size > 0) {
            score = Math.round((rightCount / size) * 100);
        }
        // Compares the float counts directly. With no items both counts are 0, so the all-right
        // headline is shown.
        if (rightCount == size) {
            tv_exe_title.setText("全做对了，好棒！");
        } else {
            tv_exe_title.setText("没有全对，继续努力！");
        }
        LogUtil.info("CompeModeModel", "rightCount=" + rightCount + " size=" + size + " score=" + score + " showResults=" + showResults);
        // 上报学习记录
        if (showResults) {
            // Either path reports only when the ExerciseScoreChecker call with 8 and the score
            // returns true. mStudyTime here is the value captured in initView before the reset.
            if (mClassExerciseMode == 2) {
                if (ExerciseScoreChecker.hasNotReachedLevelScore(8, score)) {
                    new CompeModeModel().saveCompeRecord(mStudyTime, score, 8);
                }
            } else {
                if (ExerciseScoreChecker.hasNotReachedScore(8, score)) {
                    new ExerciseReportModel().addListenPractiseReport(mStudyTime, score, null);
                }
            }
        }
    }

    public void onClickShareFriend() {
        WordExerciseTracker.onListenShareClick(getContext());
        createShareBitmap();
    }

    /**
     * 创建分享图片
     */
    private void createShareBitmap() {
        // Must run first, because buildShareUrl below and onShareClicked later both use the helper
        // it creates.
        createdShareResult();
        String shareUrl = studyResultShareHelper.buildShareUrl();
        // The poster counts cached items, while the share helper receives mWordCount from
        // StudyRecordHelper.
        long wordCount = allDates.size();//分享的单词数量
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

        // The generator writes the poster to this path, and the share step uses only the file
        // path, not the bitmap.
        generator.setImagePath(savePath);

        generator.createImageAsync(new CourseShareGenerator.CreateImageListener() {
            @Override
            public void create(Bitmap bitmap) {
                LogUtil.debug(TAG, LogTags.tagPrefix + " createShareBitmap() bitmap =" + bitmap);
                if (bitmap != null) {
                    // The bitmap is recycled at once, since only the saved file is shared.
                    bitmap.recycle();
                }
                // Posts the share to the UI thread, whichever thread delivers the callback.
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

    /**
     * 创建分享结果辅助对象
     */
    private void createdShareResult() {
        // Textbook and lesson ids come from UserSession. The lesson id becomes the record id of
        // the shared result.
        long mTextbookId = UserSession.getInstance().getTextbookId();
        long mLessonId = UserSession.getInstance().getLessonId();
        studyResultShareHelper = new StudyResultShareHelper(this, mTextbookId, studyMode
                , mStudyTime,
                mWordCount);
        studyResultShareHelper.setRecordId(mLessonId);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the share view is wired to this listener, so no other case exists.
        switch (view.getId()) {
            case R.id.tv_share:
                onClickShareFriend();
                break;
        }
    }
}
