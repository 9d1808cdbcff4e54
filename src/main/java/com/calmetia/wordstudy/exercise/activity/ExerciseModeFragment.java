/*
 * Shows the practice modes for the current lesson, each with a star rating, and opens the matching
 * practice screen when a mode is tapped. initLazyData reads cached study info and counts, then
 * builds the modes with getDefaultOptions and fills the adapter. It then asks the presenter for
 * the last practice scores of every mode id except 99998. The presenter answers through
 * loadLastSuccess, which turns the scores into stars on the shared mData entries. An
 * UpdateExerciseEvent from the event bus repeats the same request with the same types list. The
 * bus registration in initView is undone in onDestroyView.
 */
package com.calmetia.wordstudy.exercise.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.adapter.ExerciseModeAdapter;
import com.calmetia.wordstudy.exercise.adapter.holder.ModeViewHolder;
import com.calmetia.wordstudy.exercise.afterclass.ACContents;
import com.calmetia.wordstudy.exercise.afterclass.ACStatistics;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACSpecialExerciseActivity;
import com.calmetia.wordstudy.exercise.bean.LastPractiseBean;
import com.calmetia.wordstudy.exercise.bean.ModeBean;
import com.calmetia.wordstudy.exercise.presenter.ExerciseModePresenter;
import com.calmetia.wordstudy.exercise.contract.ExerciseModeContract;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.exercise.event.UpdateExerciseEvent;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;
import com.calmetia.wordstudy.main.bean.LearningModeItem;
import com.calmetia.wordstudy.main.bean.StudyInfoBean;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.print.activity.PrintActivity;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.specialexercise.selectword.SelectLessonActivity;
import com.calmetia.wordstudy.specialexercise.studyworddetail.activity.StudyWordDetailActivity;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ExerciseModeFragment extends BaseParentFragment<ExerciseModePresenter> implements BaseRecyclerAdapter.OnItemHolderClickListener<ModeBean, ModeViewHolder>, ExerciseModeContract.IView {

    private final String TAG = "ExerciseModeFragmentTag";
    private RecyclerView mRecyclerView;
    private ImageView iv_back;
    private ExerciseModeAdapter<ModeBean> mAdapter;
    /**
     * Holds one ModeBean per mode, built in initLazyData; loadLastSuccess sets stars on these
     * objects and then notifies the adapter.
     */
    private List<ModeBean> mData = new ArrayList<>();
    private StudyInfoBean studyInfoBean;
    private WordReadBean wordReadBean;
    /**
     * Both counts are read in initLazyData before getDefaultOptions runs, which matters because
     * exerciseCount decides whether module m00003 gets a row; both also choose the path taken in
     * oepnTodayStudy.
     */
    private int wordCount, exerciseCount;

    @Override
    protected ExerciseModePresenter initPresenter() {
        return new ExerciseModePresenter();
    }

    public static ExerciseModeFragment newInstance() {
        ExerciseModeFragment fragment = new ExerciseModeFragment();
        return fragment;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The fragment is registered here and unregistered in onDestroyView, so
        // onUpdateExerciseEvent only fires while the view exists.
        EventBusUtils.register(this);
        iv_back = rootView.findViewById(R.id.iv_back);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mAdapter = new ExerciseModeAdapter<>();
        mAdapter.setOnItemHolderClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        setBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "pinclass_freedom", "", "", "");
        TrackEvents.trackPinclassFreedomPv(1, 0.0F);
    }

    @Override
    protected void onInVisible() {
        // Sends the leave event with the stay time, matching the 1 and 0.0F sent in onVisible.
        TrackEvents.trackPinclassFreedomPv(0, getStayTime());
        super.onInVisible();
    }

    @Subscribe
    public void onUpdateExerciseEvent(UpdateExerciseEvent event) {
        if (event == null) {
            return;
        }
        // Refreshes the stars with the mode ids collected in initLazyData.
        getPresenter().getLastPractise(UserSession.getInstance().getLessonId(), types);
    }

    private void setBackground() {
        // header image spans the screen width at a 1125:233 aspect ratio
        int width = DeviceUtil.getScreenWidth(this.getContext());
        // Also called from onConfigurationChanged so the height follows a new screen width; for
        // example, width 1080 gives height 1080*233/1125 = 223 after integer division.
        iv_back.getLayoutParams().width = width;
        iv_back.getLayoutParams().height = (width * 233) / 1125;
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // Missing cache entries fall back to the defaults: a null studyInfoBean makes onItemClick
        // show a toast and stop for modes 2, 8 and 99998, and a 0 exerciseCount drops the m00003
        // module.
        studyInfoBean = (StudyInfoBean) AppParamsManager.getInstance().getCacheManager().get("study_info", null);
        wordReadBean = (WordReadBean) AppParamsManager.getInstance().getCacheManager().get("word_read", null);
        wordCount = AppParamsManager.getInstance().getCacheManager().get("word_count", 0);
        exerciseCount = AppParamsManager.getInstance().getCacheManager().get("exercise_count", 0);
        List<LearningModeItem> options = getDefaultOptions();
        for (LearningModeItem item : options) {
            // Every mode gets a row, but id 99998 is kept out of the ids sent to the presenter, so
            // that row keeps its initial 0 star.
            if (item.getLearningModeId() != 99998) {
                types.add(item.getLearningModeId());
            }
            mData.add(new ModeBean(item.getLearningModeId(), item.getModelName(), 0));
        }
        mAdapter.setData(mData);
        getPresenter().getLastPractise(UserSession.getInstance().getLessonId(), types);
    }

    /**
     * Mode ids sent to the presenter; filled in initLazyData and reused by onUpdateExerciseEvent.
     */
    List<Integer> types = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_mode;
    }

    /**
     * Adds each configured module only if ConfigManager finds it; m00003 also needs exerciseCount
     * > 0. The modules are sorted by ascending getSort and mapped to mode ids: m00002→2, m00003→8,
     * m00004→3, m00005→99998. m00012→7 is added only when the cached "Leaning_Mode" list holds an
     * item with id 7. For example, if only m00002 (sort 2) and m00004 (sort 1) exist, the result
     * is ids [3, 2].
     */
    private List<LearningModeItem> getDefaultOptions() {
        List<ModuleBean> options = new ArrayList<>();
        ModuleBean word = ConfigManager.getInstance().getModuleById("m00002");
        if (word != null) {
            options.add(word);
        }
        ModuleBean card = ConfigManager.getInstance().getModuleById("m00003");
        if (card != null && exerciseCount > 0) {
            options.add(card);
        }
        ModuleBean text = ConfigManager.getInstance().getModuleById("m00004");
        if (text != null) {
            options.add(text);
        }
        ModuleBean part = ConfigManager.getInstance().getModuleById("m00012");
        if (part != null) {
            options.add(part);
        }
        ModuleBean paper = ConfigManager.getInstance().getModuleById("m00005");
        if (paper != null) {
            options.add(paper);
        }
        // A raw Comparator is used, and the casts hold because only ModuleBean objects are added
        // above. Equal sort values compare as 0, and Collections.sort is stable, so such modules
        // keep the order in which they were added.
        Collections.sort(options, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSort((ModuleBean) o1, (ModuleBean) o2);
            }

            public int compareSort(ModuleBean module1, ModuleBean module2) {
                if (module1.getSort() > module2.getSort()) {
                    return 1;
                } else if (module1.getSort() < module2.getSort()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        List<LearningModeItem> result = new ArrayList<>();
        for (ModuleBean bean : options) {
            if ("m00002".equals(bean.getModuleId())) {
                result.add(new LearningModeItem(2, bean.getModuleName()));
            } else if ("m00003".equals(bean.getModuleId())) {
                result.add(new LearningModeItem(8, bean.getModuleName()));
            } else if ("m00004".equals(bean.getModuleId())) {
                result.add(new LearningModeItem(3, bean.getModuleName()));
            } else if ("m00005".equals(bean.getModuleId())) {
                result.add(new LearningModeItem(99998, bean.getModuleName()));
            } else if ("m00012".equals(bean.getModuleId())) {
                // A null or empty cached list adds nothing for m00012; the break stops at the
                // first id-7 item, so at most one row is added.
                List<LearningModeItem> list = AppParamsManager.getInstance().getCacheManager().get("Leaning_Mode", null);
                if (!CollectionUtils.isEmpty(list)) {
                    for (LearningModeItem item : list) {
                        if (item != null && item.getLearningModeId() == 7) {
                            result.add(new LearningModeItem(7, bean.getModuleName()));
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Taps that ClickUtils reports as fast clicks are ignored. The switch dispatches on the mode
     * id built in getDefaultOptions. Mode 2 opens today's study, 3 and 8 open SelectLessonActivity
     * with 5 and 2, 7 opens the after-class exercise pager, and 99998 opens PrintActivity for the
     * textbook. Modes 2, 8 and 99998 first need a non-null studyInfoBean; without one they show a
     * short toast and return. Unknown ids do nothing.
     */
    @Override
    public void onItemClick(ModeViewHolder holder, ModeBean item, View v, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (item.getId()) {
            case 2:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("请选择教材");
                    return;
                }
                oepnTodayStudy();
                break;
            case 3:
                TrackEvents.trackCardPracticeClick();
                SelectLessonActivity.openActivity(this.getActivity(), 5, UserSession.getInstance().getLessonId());
                break;
            case 8:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("请选择教材");
                    return;
                }
                TrackEvents.trackListenPracticeClick();
                SelectLessonActivity.openActivity(this.getActivity(), 2, UserSession.getInstance().getLessonId());
                break;
            case 7:
                ACStatistics.trackSynPracticeClick("pinclass_freedom");
                // The initial capacity of 7 matches the seven extras put below.
                Bundle bundle = new Bundle(7);
                bundle.putLong("ac_lesson_page_id", UserSession.getInstance().getLessonId());
                bundle.putString("ac_lesson_page_title", getString(R.string.sync_exercise_start_title));
                bundle.putInt("ac_exercise_mode", 4);
                bundle.putLong("ac_textbook_page_id", UserSession.getInstance().getTextbookId());
                bundle.putInt("ac_competition_mode", ExerciseConsts.ExerciseMode.EXERCISE_MODE);
                bundle.putInt("ac_study_type", 7);
                bundle.putInt("ac_page_type", ACContents.PageType.SYNCHRONIZE);
                ACSpecialExerciseActivity.openACExercisePager(this.getActivity(), bundle);
                break;
            case 99998:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("请选择教材");
                    return;
                }
                TrackEvents.trackPaperPracticeClick();
                PrintActivity.start(this.getActivity(), UserSession.getInstance().getTextbookId());
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless getBookType(1) returns 1. With wordCount 0 and exerciseCount above 0, it
     * starts a study record for the current course, textbook and lesson, then opens
     * CourseExerciseActivity. In every other case, including when both counts are 0, it opens
     * StudyWordDetailActivity with the cached wordReadBean, which may be null.
     */
    private void oepnTodayStudy() {
        if (UserSession.getInstance().getBookType(1) == 1) {
            TrackEvents.trackWordPracticeClick();
            if (wordCount == 0 && exerciseCount > 0) {
                StudyRecordHelper.getInstance().start4(UserSession.getInstance().getCourseId(),
                        UserSession.getInstance().getTextbookId(),
                        UserSession.getInstance().getLessonId(),
                        1,
                        0,
                        1);
                CourseExerciseActivity.start(this.getActivity(), UserSession.getInstance().getLessonId(),
                        1, 1);
            } else {
                StudyWordDetailActivity.start(this.getActivity(), 1, wordReadBean,
                        1);
            }
        }
    }

    @Override
    public void loadLastSuccess(LastPractiseBean data) {
        LogUtil.info(TAG, "loadLastSuccess() data=" + data);
        // Returns without caching when there are no rows, no data or no scores.
        if (CollectionUtils.isEmpty(mData) || data == null || CollectionUtils.isEmpty(data.getScores())) {
            return;
        }
        // The cache key carries the lesson id; for example, lesson 42 is stored under
        // "EXERCISE_SCORE_42".
        AppParamsManager.getInstance().getCacheManager().put("EXERCISE_SCORE_" + UserSession.getInstance().getLessonId(), data);
        // For each row, the first non-null score whose type equals the row id is turned into stars
        // with ReadTextUtils.scoreToLevel. Rows with no matching score keep their previous star.
        for (ModeBean bean : mData) {
            for (LastPractiseBean.Scores score : data.getScores()) {
                if (score != null && bean.getId() == score.getType()) {
                    bean.setStar(ReadTextUtils.scoreToLevel(score.getScore()));
                    break;
                }
            }
        }
        // The list is refreshed once, after every row has been updated.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setBackground();
    }
}
