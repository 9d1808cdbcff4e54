/*
 * Shows a lesson's challenge screen: an ordered list of exercise modes, each with a star score and
 * a lock state, plus a small and a VIP reward box. initLazyData reads cached study data, builds
 * the mode list from configured modules, and asks the presenter for the lesson's rank. The
 * presenter answers through loadLessonChallengeRankSuccess or loadLessonChallengeRankError. The
 * success path merges level scores into mData and stores the result in rankBean, which then gates
 * item taps and box opening. An UpdateCompeEvent or a retry on the status layout re-requests the
 * rank. Box opening goes through the presenter and returns in openBoxSuccess or openBoxError.
 */
package com.calmetia.wordstudy.exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.exercise.adapter.CompeModeAdapter;
import com.calmetia.wordstudy.exercise.adapter.holder.CompeModeViewHolder;
import com.calmetia.wordstudy.exercise.afterclass.ACContents;
import com.calmetia.wordstudy.exercise.afterclass.ACStatistics;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACSpecialExerciseActivity;
import com.calmetia.wordstudy.exercise.bean.BoxBean;
import com.calmetia.wordstudy.exercise.bean.CompeRankBean;
import com.calmetia.wordstudy.exercise.bean.Level;
import com.calmetia.wordstudy.exercise.bean.ModeBean;
import com.calmetia.wordstudy.exercise.presenter.CompeModePresenter;
import com.calmetia.wordstudy.exercise.contract.CompeModeContract;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.exercise.event.UpdateCompeEvent;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;
import com.calmetia.wordstudy.main.bean.LearningModeItem;
import com.calmetia.wordstudy.main.bean.StudyInfoBean;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationStartActivity;
import com.calmetia.wordstudy.specialexercise.studyworddetail.activity.StudyWordDetailActivity;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.WordCardExerciseActivity;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSNotifyBean;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CompeModeFragment extends BaseParentFragment<CompeModePresenter> implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemHolderClickListener<ModeBean, CompeModeViewHolder>,
        CompeModeContract.IView {


    private ImageView iv_back;
    private ImageView iv_box_vip;
    private ImageView iv_box;
    private TextView vip_box_labe;

    private RecyclerView mRecyclerView;

    /**
     * Holds the same list the adapter displays, so each index here is an adapter position;
     * isLevelUnlock and isClearance read stars from it, and the rank callback edits it in place
     * before notifying the adapter.
     */
    private List<ModeBean> mData = new ArrayList<>();

    private CompeModeAdapter<ModeBean> mAdapter;


    public static void start(Context context) {
        Intent intent = new Intent(context, CompeModeFragment.class);
        context.startActivity(intent);
    }

    public static CompeModeFragment newInstance() {
        return new CompeModeFragment();
    }


    @Override
    protected CompeModePresenter initPresenter() {
        return new CompeModePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_compe_mode;
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so UpdateCompeEvent reloads only
        // reach this fragment while its view exists.
        EventBusUtils.register(this);
        iv_back = view.findViewById(R.id.iv_back);
        iv_box_vip = view.findViewById(R.id.iv_box_vip);
        iv_box = view.findViewById(R.id.iv_box);
        iv_box_vip.setOnClickListener(this);
        iv_box.setOnClickListener(this);

        vip_box_labe = view.findViewById(R.id.vip_box_labe);
        vip_box_labe.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CompeModeAdapter<>();
        mAdapter.setOnItemHolderClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        setBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        // A box-opening animation may still be running when the view is torn down, so it is
        // stopped and released here.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Visibility tracking is paired: onVisible sends 1 with a zero stay time, and onInVisible
        // sends 0 with getStayTime().
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "pinclass_level", "", "", "");
        TrackEvents.trackPinclassLevelPv(1, 0.0F);
    }

    @Override
    protected void onInVisible() {
        TrackEvents.trackPinclassLevelPv(0, getStayTime());
        super.onInVisible();
    }

    /**
     * Sizes the header image to the full screen width, keeping a 300:1125 ratio with integer
     * division; for a 1080 px wide screen the height is 1080 * 300 / 1125 = 288.
     */
    private void setBackground() {
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        iv_back.getLayoutParams().width = screenWidth;
        iv_back.getLayoutParams().height = screenWidth * 300 / 1125;
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // The counts read here must be set before getDefaultOptions runs, because that method uses
        // exerciseCount to decide whether two of the modules are included.
        studyInfoBean = (StudyInfoBean) AppParamsManager.getInstance().getCacheManager().getValue("study_info", null);
        wordReadBean = (WordReadBean) AppParamsManager.getInstance().getCacheManager().getValue("word_read", null);
        wordCount = (int) AppParamsManager.getInstance().getCacheManager().getValue("word_count", 0);
        exerciseCount = (int) AppParamsManager.getInstance().getCacheManager().getValue("exercise_count", 0);

        // The list is filled before the rank request is sent, so that
        // loadLessonChallengeRankSuccess has items to match level ids against.
        for (LearningModeItem item : getDefaultOptions()) {
            mData.add(new ModeBean(item.getLearningModeId(), item.getModelName(), 0));
        }
        mAdapter.setData(mData);
        getPresenter().getLessonChallengeRank(UserSession.getInstance().getLessonId());
    }

    @Subscribe
    public void onUpdateCompeEvent(UpdateCompeEvent event) {
        if (event == null) {
            return;
        }
        getPresenter().getLessonChallengeRank(UserSession.getInstance().getLessonId());
    }

    private int exerciseCount;
    private int wordCount;

    /**
     * Builds the ordered mode list. It looks up four module ids in ConfigManager and keeps each
     * one that exists; the first two also need exerciseCount > 0. It sorts the kept modules by
     * getSort and then maps each module id to a fixed learning-mode id. The result can be empty
     * when no module qualifies.
     */
    private List<LearningModeItem> getDefaultOptions() {
        List<ModuleBean> moduleBeans = new ArrayList<>();
        ModuleBean listenTopic = ConfigManager.getInstance().getModuleById("m00002");
        if (listenTopic != null && exerciseCount > 0) {
            moduleBeans.add(listenTopic);
        }
        ModuleBean grammarPractice = ConfigManager.getInstance().getModuleById("m00003");
        if (grammarPractice != null && exerciseCount > 0) {
            moduleBeans.add(grammarPractice);
        }

        ModuleBean pictureStudy = ConfigManager.getInstance().getModuleById("m00004");
        if (pictureStudy != null) {
            moduleBeans.add(pictureStudy);
        }
        ModuleBean wordRead = ConfigManager.getInstance().getModuleById("m00012");
        if (wordRead != null) {
            moduleBeans.add(wordRead);
        }

        // Sorts in ascending getSort order; Collections.sort is stable, so modules with equal sort
        // values stay in the order they were added above.
        Collections.sort(moduleBeans, new Comparator<ModuleBean>() {
            //实现比较器方法
            @Override
            public int compare(ModuleBean o1, ModuleBean o2) {
                return compareSort(o1, o2);
            }

            //排序方法，按照sort从小到大正序排列
            private int compareSort(ModuleBean o1, ModuleBean o2) {
                if (o1.getSort() > o2.getSort()) {
                    return 1;
                } else if (o1.getSort() < o2.getSort()) {
                    return -1;
                }
                return 0;
            }
        });

        // Mapping of module id to mode id: m00002 → 2, m00003 → 8, m00004 → 3, m00012 → 7. These
        // ids are the cases that onItemClick switches on and the values matched against level ids
        // from the rank.
        List<LearningModeItem> learningModeItems = new ArrayList<>();
        for (ModuleBean bean : moduleBeans) {
            if ("m00002".equals(bean.getModuleId())) {
                learningModeItems.add(new LearningModeItem(2, bean.getModuleName()));
            } else if ("m00003".equals(bean.getModuleId())) {
                learningModeItems.add(new LearningModeItem(8, bean.getModuleName()));
            } else if ("m00004".equals(bean.getModuleId())) {
                learningModeItems.add(new LearningModeItem(3, bean.getModuleName()));
            } else if ("m00012".equals(bean.getModuleId())) {
                // The m00012 module gives a mode only when the cached "Leaning_Mode" list contains
                // an entry with id 7; the loop skips null entries and stops at the first match.
                List<LearningModeItem> modeItemList= AppParamsManager.getInstance().getCacheManager().getValue("Leaning_Mode",null);
                if(!CollectionUtils.isEmpty(modeItemList)){
                    for (LearningModeItem modeItem:modeItemList){
                        if(modeItem==null){
                            continue;
                        }
                        if(modeItem.getLearningModeId()==7){
                            learningModeItems.add(new LearningModeItem(7, bean.getModuleName()));
                            break;
                        }
                    }
                }
            }
        }
        return learningModeItems;
    }

    @Override
    public void onItemClick(CompeModeViewHolder holder, ModeBean data, View v, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (rankBean == null) {
            ToastUtil.showShort("关卡数据加载失败");
            return;
        }

        if (!isLevelUnlock(position)) {
            ToastUtil.showShort("当前关卡还未解锁");
            return;
        }
        switch (data.getId()) {
            case 2:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("请选择教材");
                    return;
                }

                oepnTodayStudy();
                break;
            case 8:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("请选择教材");
                    return;
                }
                TrackEvents.trackListenPracticeClick();
                List<Long> ids = new ArrayList<>();
                ids.add(UserSession.getInstance().getLessonId());
                // The lesson list holds only the current lesson id from UserSession.
                DictationStartActivity.start(getActivity(), 2, ids, 2);
                break;
            case 3:
                TrackEvents.trackCardPracticeClick();
                List<Long> lessonIds = new ArrayList<>();
                lessonIds.add(UserSession.getInstance().getLessonId());
                WordCardExerciseActivity.start(getActivity(), 5, lessonIds, 1, 2);
                break;
            case 7://同步练习
                //Swtich to AC task
                ACStatistics.trackSynPracticeClick("pinclass_level");
                // Capacity 7 matches the seven values put into the bundle below.
                Bundle bundle = new Bundle(7);
                bundle.putLong("ac_lesson_page_id", UserSession.getInstance().getLessonId());
                bundle.putString("ac_lesson_page_title", getString(R.string.sync_exercise_start_title));
                bundle.putInt("ac_exercise_mode", 4);
                bundle.putInt("ac_study_type", 7);
                bundle.putLong("ac_textbook_page_id", UserSession.getInstance().getTextbookId());
                bundle.putInt("ac_competition_mode", ExerciseConsts.ExerciseMode.COMPETITION_MODE);
                bundle.putInt("ac_page_type", ACContents.PageType.SYNCHRONIZE);
                ACSpecialExerciseActivity.openACExercisePager(getActivity(), bundle);
                break;
            default:
                break;
        }
    }


    private WordReadBean wordReadBean;
    private StudyInfoBean studyInfoBean;

    /**
     * Does nothing unless the book type from UserSession is 1. With no words and at least one
     * exercise, it starts a study record and opens CourseExerciseActivity, then returns. In every
     * other case it opens the word detail screen with the cached wordReadBean, which may be null
     * if nothing was cached.
     */
    private void oepnTodayStudy() {
        if (UserSession.getInstance().getBookType(1) == 1) {
            TrackEvents.trackWordPracticeClick();
            if (wordCount == 0 && exerciseCount > 0) {
                StudyRecordHelper.getInstance().start4(UserSession.getInstance().getCourseId(), UserSession.getInstance().getTextbookId(), UserSession.getInstance().getLessonId(), 1, 0,2);
                CourseExerciseActivity.start(getActivity(), UserSession.getInstance().getLessonId(), 1, 1);
                return;
            }
                StudyWordDetailActivity.start(getActivity(), 1, wordReadBean, 2);
        }
    }


    /**
     * Stays null until the first successful rank load; onItemClick and onClick both refuse to act
     * while it is null.
     */
    private CompeRankBean rankBean;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation, so the header is resized again.
        setBackground();
    }


    @Override
    public void loadLessonChallengeRankSuccess(CompeRankBean rank) {
        if (rank == null) {
            showLoadErrorLayout();
            return;
        }
        hideStatusLayout();
        rankBean = rank;
        AppParamsManager.getInstance().getCacheManager().putValue("COMPE_SCORE_" + UserSession.getInstance().getLessonId(), rankBean);
        if (rankBean.getBigBoxStatus() == 0) {
            iv_box_vip.setImageResource(R.drawable.treasure_box);
        } else {
            iv_box_vip.setImageResource(R.drawable.treasure_box_empty);
        }
        if (rankBean.getSmallBoxStatus() == 0) {
            iv_box.setImageResource(R.drawable.treasure_box);
        } else {
            iv_box.setImageResource(R.drawable.treasure_box_empty);
        }
        // For each mode, the first non-null level whose id equals the mode id sets its star from
        // scoreToLevel. Status becomes 2 when the star is above 0 and 1 otherwise. Modes with no
        // matching level keep their earlier values.
        if (!CollectionUtils.isEmpty(rankBean.getLevels())) {
            for (ModeBean modeBean : mData) {
                for (Level level : rankBean.getLevels()) {
                    if (level == null) {
                        continue;
                    }
                    if (modeBean.getId() == level.getLevelId()) {
                        modeBean.setStar(ReadTextUtils.scoreToLevel(level.getScore()));
                        if (modeBean.getStar() > 0) {
                            modeBean.setStatus(2);
                        } else {
                            modeBean.setStatus(1);
                        }
                        break;
                    }
                }
            }
        }
        // The first mode is always given status 2, whatever its score, matching isLevelUnlock
        // treating position 0 as always open.
        if (!CollectionUtils.isEmpty(mData)) {
            mData.get(0).setStatus(2);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadLessonChallengeRankError(int code) {
        showLoadErrorLayout();
    }


    /**
     * Shared by both boxes; only the most recently opened box's animation is kept and can be
     * stopped.
     */
    private AnimationDrawable animationDrawable;

    @Override
    public void openBoxSuccess(int type, BoxBean boxBean) {
        hideProgressDialog();
        if (type == 1) {
            TrackEvents.trackTreasureboxClick(0, 1);
            if (rankBean != null) {
                rankBean.setSmallBoxStatus(1);
            }
            iv_box.setImageResource(R.drawable.anim_oepn_box);
            // Any animation still running on the other box is stopped first, since this single
            // field is about to be overwritten.
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable = null;
            }
            // The cast relies on anim_oepn_box being an animation-list drawable; getDrawable
            // returns the instance just set above.
            animationDrawable = (AnimationDrawable) iv_box.getDrawable();
            animationDrawable.start();
        } else if (type == 2) {
            TrackEvents.trackTreasureboxClick(1, 1);
            if (rankBean != null) {
                rankBean.setBigBoxStatus(1);
            }
            iv_box_vip.setImageResource(R.drawable.anim_oepn_box);
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable = null;
            }
            animationDrawable = (AnimationDrawable) iv_box_vip.getDrawable();
            animationDrawable.start();
        }
        // The coin toast is delayed 1600 ms, presumably so the box animation can run first; it is
        // posted on iv_box for both box types.
        iv_box.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("获取" + boxBean.getCoin() + "花币");
            }
        }, 1600);
        // Sent for both box types after the local state is updated.
        EventBusUtils.post(new DSNotifyBean("tidobean"));
    }

    @Override
    public void openBoxError(int type, int code) {
        ToastUtil.showShort("宝箱开启失败");
        // The progress dialog shown before openBox is hidden on both the success and the error
        // path.
        hideProgressDialog();
        if (type == 1) {
            TrackEvents.trackTreasureboxClick(0, 0);
        } else if (type == 2) {
            TrackEvents.trackTreasureboxClick(1, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_box_vip:
                if (rankBean == null || rankBean.getBigBoxStatus() == 1) {
                    return;
                }
                if (!UserSession.getInstance().isVip()) {
                    ToastUtil.showShort("开通会员可打开宝箱");
                    return;
                }

                if (isClearance()) {
                    showProgressDialog();
                    getPresenter().openBox(2);
                } else {
                    ToastUtil.showShort("全部三星通关才可以打开宝箱");
                }
                break;
            case R.id.iv_box:
                if (rankBean == null || rankBean.getSmallBoxStatus() == 1) {
                    return;
                }
                if (isClearance()) {
                    showProgressDialog();
                    getPresenter().openBox(1);
                } else {
                    ToastUtil.showShort("全部三星通关才可以打开宝箱");
                }
                break;
            case R.id.vip_box_labe:
                //跳转VIP
                DSParamBean dsParamBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                DSBridgeWebActivity.startDSBridge(getParentActivity(), dsParamBean);
                break;
        }
    }


    /**
     * True only if the list is non-empty and every mode has at least 3 stars; for example, stars
     * [3, 3, 2] give false, and an empty list also gives false.
     */
    private boolean isClearance() {
        if (CollectionUtils.isEmpty(mData)) {
            return false;
        }
        boolean isLevel = true;
        for (ModeBean modeBean : mData) {
            if (modeBean.getStar() < 3) {
                isLevel = false;
            }
        }
        return isLevel;
    }

    /**
     * Position 0 is always unlocked. Any other position is unlocked if its own star is at least 1
     * or the previous mode's star is at least 1. For stars [3, 0, 0], position 1 is open because
     * position 0 has 3, and position 2 is locked because position 1 has 0.
     */
    private boolean isLevelUnlock(int postion) {
        if (postion < 0) {
            return false;
        }
        if (postion == 0) {
            return true;
        }
        ModeBean modeBean = mData.get(postion);
        if (modeBean != null && modeBean.getStar() >= 1) {
            return true;
        }
        return mData.get(postion - 1).getStar() >= 1;
    }


    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        getPresenter().getLessonChallengeRank(UserSession.getInstance().getLessonId());
    }
}
