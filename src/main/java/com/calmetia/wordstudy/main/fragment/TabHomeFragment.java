/*
 * Runs the home tab: a HomeView helper draws the header, course and lesson area, and a grid lists
 * the practice modules that the config enables. A StudyInfoBean holds the selected course,
 * textbook and lesson. initData reads the ids from UserSession and opens course switching when
 * either is missing. Otherwise it shows the lesson cached in CourseDBManager and asks the
 * HomePagePresenter for the lesson list, whose callbacks pick a lesson and then request its words.
 * EventBus events refresh user info, sign state, modules, coins and the lesson, and taps on grid
 * items hand the current study state to other screens.
 */
package com.calmetia.wordstudy.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.switchbook.activity.SwitchCourseActivity;
import com.calmetia.wordstudy.course.textbookdetail.activity.TextBookDetailActivity;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.course.textbookdetail.event.LessonInfoSwitchEvent;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.data.model.ConfigEvent;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.event.ModifyInfoEvent;
import com.calmetia.wordstudy.exercise.activities.ActivitiesMainActivity;
import com.calmetia.wordstudy.exercise.activities.ActivitiesTracker;
import com.calmetia.wordstudy.exercise.activity.ClassroomExerciseActivity;
import com.calmetia.wordstudy.exercise.afterclass.ACExerciseMainActivity;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;
import com.calmetia.wordstudy.main.activity.HomeView;
import com.calmetia.wordstudy.main.adapter.CoursePracticeAdapter;
import com.calmetia.wordstudy.main.adapter.holder.CoursePracticeViewHolder;
import com.calmetia.wordstudy.main.bean.LearningModeItem;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.StudyInfoBean;
import com.calmetia.wordstudy.main.bean.TidoBean;
import com.calmetia.wordstudy.main.presenter.HomePagePresenter;
import com.calmetia.wordstudy.main.contract.HomePageContract;
import com.calmetia.wordstudy.main.contract.TabHomeListener;
import com.calmetia.wordstudy.main.event.TaskRefreshEvent;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.main.view.LearnToolsLayout;
import com.calmetia.wordstudy.main.view.PadLandItemDecoration;
import com.calmetia.wordstudy.main.view.RecyclerViewSpacesItemDecoration;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.read.LessonReaderActivity;
import com.calmetia.wordstudy.sign.SignActivityNew;
import com.calmetia.wordstudy.sign.event.SignEvent;
import com.calmetia.wordstudy.task.activity.TaskActivity;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialRequestBean;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.ui.UserInfoActivity;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.view.HorizontalRecyclerView;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSNotifyBean;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.web.sdkinit.X5Initializer;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract so lesson, word, learning-mode and coin results come
 * back here, and serves as click listener for the header views bound by HomeView and for the
 * practice grid items.
 */
public class TabHomeFragment extends BaseParentFragment<HomePagePresenter>
        implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemHolderClickListener<LearningModeItem, CoursePracticeViewHolder>
        , HomePageContract.IView, LearnToolsLayout.OnToolsClickListener {

    private static final String TAG = "TabHomeFragment";

    /**
     * Created in initView, so event handlers that may run earlier check it for null before use.
     */
    private HomeView mainView;

    private HorizontalRecyclerView excerciseRecyclerView;
    private TextView tv_excercise;
    /**
     * showCourseTrainingModule refills courseList in place and then only notifies this adapter, so
     * courseList must stay the list given to setData and must not be replaced.
     */
    private CoursePracticeAdapter<LearningModeItem> mCourseAdapter;

    /**
     * Practice modules shown on the home page
     */
    private List<LearningModeItem> courseList = new ArrayList<>();

    private ConfigurableDialog mClassroomPractDialog;
    /**
     * Stays null until initData finds valid ids or a course switch returns, and most handlers
     * return early while it is null. A lesson id of 0 means no lesson has been chosen, and
     * getLessonInfoSuccess then defaults to the first lesson.
     */
    private StudyInfoBean studyInfoBean;
    private TabHomeListener homeListener;
    /**
     * Holds the latest word result from the presenter. It is cleared on a course switch so
     * classroom practice never gets words from the previous textbook.
     */
    private WordReadBean wordReadBean;

    /**
     * Both decorations are built once in initView and swapped in onConfigurationChanged. The
     * portrait one is installed first to match the initial two-column grid.
     */
    private RecyclerView.ItemDecoration padPortItemDecoration;
    private RecyclerView.ItemDecoration padLandItemDecoration;

    @Override
    protected HomePagePresenter initPresenter() {
        return new HomePagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Resolves to the private single-argument overload below, which does the fragment's own
        // view setup.
        initView(view);
    }

    public void setHomeListener(TabHomeListener listener) {
        this.homeListener = listener;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super pairs with the register call in initView, so no event handler
        // runs on a destroyed fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.infoWithSource(TAG, "HomeView", "onActivityResult()", "requestCode=" + requestCode + ",resultCode=" + resultCode);
        // returned from the course switch page with a new course selected
        if (requestCode == 2001 && resultCode == 2004) {
            // The header is reset before studyInfoBean is rebuilt from the session. The lesson id
            // is set to 0 so the next lesson list result selects the first lesson of the new
            // textbook.
            mainView.resetCourseInfo();

            long textbookId = UserSession.getInstance().getTextbookId();
            long courseId = UserSession.getInstance().getCourseId();
            int subjectId = UserSession.getInstance().getBookType(1);
            if (studyInfoBean == null) {
                studyInfoBean = new StudyInfoBean();
            }
            studyInfoBean.setCourseId(courseId);
            studyInfoBean.setTextbookId(textbookId);
            studyInfoBean.setLessonId(0);
            wordReadBean = null;
            // Both requests use the new textbook. The lesson list result then drives setLessonInfo
            // and loadTextBookWord through getLessonInfoSuccess.
            getPresenter().getLeaningMode(textbookId, subjectId);

            getPresenter().getLessonInfo(UserSession.getInstance().getTextbookId());
            mainView.refreshTools();
        }
    }

    private void initView(View view) {

        EventBusUtils.register(this);
        mainView = new HomeView();
        mainView.bindViews(view, getParentActivity(), this);
        mainView.setToolsClickListener(this);
        tv_excercise = (TextView) view.findViewById(R.id.tv_excercise);
        excerciseRecyclerView = (HorizontalRecyclerView) view.findViewById(R.id.excercise_recyclerView);
        // A two-column grid is the portrait layout; onConfigurationChanged switches to a
        // horizontal list in landscape and back.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        excerciseRecyclerView.setLayoutManager(layoutManager);
        mCourseAdapter = new CoursePracticeAdapter<>(getContext());
        mCourseAdapter.setData(courseList);
        mCourseAdapter.setOnItemHolderClickListener(this);

        // Both gaps are 15dp converted to pixels for the device. The portrait decoration uses
        // both, while the landscape one takes only the horizontal gap.
        final int horSpace = DeviceUtil.dpToPx(getContext(), 15.0F);
        final int verSpace = DeviceUtil.dpToPx(getContext(), 15.0F);
        padPortItemDecoration = new RecyclerViewSpacesItemDecoration(horSpace, verSpace);
        padLandItemDecoration = new PadLandItemDecoration(horSpace);
        excerciseRecyclerView.addItemDecoration(padPortItemDecoration);
        excerciseRecyclerView.setAdapter(mCourseAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        String userId = UserSession.getInstance().getUserInfo().getUserId();
        // An empty user id means the profile is not loaded yet. It is fetched and the header is
        // redrawn only on success; errors are ignored and the header keeps its current content.
        if (TextUtils.isEmpty(userId)) {
            LoadDataModel.getUserInfo2(new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    handleUserInfo((UserInfoBean) data);
                }

                @Override
                public void onError(int errCode, String msg) {

                }

                public void handleUserInfo(UserInfoBean infoBean) {

                    mainView.updateUserInfo();

                }
            });
        }
        // Coins are requested whether or not a course is set, and the result arrives in
        // onGetTidoBeanSuccss.
        getPresenter().getMyTidoBean();
        long textbookId = UserSession.getInstance().getTextbookId();
        long courseId = UserSession.getInstance().getCourseId();
        int subjectId = UserSession.getInstance().getBookType(1);

        // A course or textbook id of zero or less counts as no selection. In that case the course
        // switch page opens, no lesson data is requested and studyInfoBean stays null.
        if (courseId <= 0 || textbookId <= 0) {
            SwitchCourseActivity.startActivityForRestart(this, true);
        } else {
            StudyInfoBean infoBean = new StudyInfoBean();
            infoBean.setCourseId(courseId);
            infoBean.setTextbookId(textbookId);
            studyInfoBean = infoBean;
            // The stored lesson id may be 0. Then updatePageData finds no cached lesson and the
            // server list later supplies the first one.
            studyInfoBean.setLessonId(UserSession.getInstance().getLessonId());

            updatePageData();
            getPresenter().getLeaningMode(textbookId, subjectId);
        }

        // Runs in both branches because the module list depends only on the config, not on the
        // selected course.
        showCourseTrainingModule();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_us: {
                ToastUtil.showShort("\u8054\u7cfb\u6211\u4eec");
                break;
            }
            case R.id.iv_user_vip: {
                DSParamBean paramBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "\u4f1a\u5458\u4e2d\u5fc3");
                DSBridgeWebActivity.startDSBridge(getParentActivity(), paramBean);
                break;
            }
            case R.id.user_layout: {
                UserInfoActivity.start(getActivity());
                break;
            }
            case R.id.layout_task: {
                TrackEvents.trackTaskClick(getContext());
                TaskActivity.start(getActivity(), 0);
                break;
            }
            case R.id.iv_coins: {
                TaskActivity.start(getActivity(), 1);
                break;
            }
            case R.id.iv_calendar:
            case R.id.tv_sign_in_calendar: {
                // isFastClick drops rapid repeat taps so the same screen does not open twice.
                if (ClickUtils.isFastClick()) return;
                TrackEvents.trackCalendarClick();
                SignActivityNew.start(getActivity());
                break;
            }
            case R.id.tv_select_course: {
                if (ClickUtils.isFastClick()) return;
                // Without a selected course there is nothing to show, so a prompt toast appears
                // instead.
                if (studyInfoBean == null) {
                    ToastUtil.showShort("\u8bf7\u9009\u62e9\u6559\u6750");
                    return;
                }
                TrackEvents.trackCourseClick();
                // The session textbook id is used here; initData and onActivityResult keep it in
                // step with studyInfoBean.
                TextBookDetailActivity.start(getParentActivity(), UserSession.getInstance().getTextbookId(), 1);
                break;
            }
            case R.id.tv_course_switch: {
                if (ClickUtils.isFastClick()) return;
                TrackEvents.trackTextbookClick();
                SwitchCourseActivity.startActivityForRestart(this, true);
                break;
            }
        }
    }


    /**
     * Once true, checkPermission skips the request and opens the url at once. It becomes true only
     * in handleGranted, after the storage permission is confirmed.
     */
    boolean hasPermisson = false;

    /**
     * Requests the write-storage permission. On grant it initialises the X5 web engine and opens
     * the url; on a permanent denial it shows the settings dialog.
     */
    private void checkPermission(final String url) {

        if (hasPermisson) {
            jumpToSpecial(url);
            return;
        }
        PermissionHelper.requestPermissions(new ValueHolder(getActivity())
                , new PermissionCallback() {

                    @Override
                    public void onDenied(Object deniedPermissions) {
                        handleDenied((List<String>) deniedPermissions);
                    }

                    @Override
                    public void onGranted(Object grantedPermissions) {
                        handleGranted((List<String>) grantedPermissions);
                    }

                    public void handleDenied(List<String> denied) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        // An earlier grant takes precedence, so a late denial callback changes
                        // nothing.
                        if (hasPermisson) return;
                        // The dialog appears only when the permission is always denied and is
                        // built from the first denied permission. A plain denial just returns
                        // silently.
                        boolean shouldOpenSetting = PermissionHelper.hasAlwaysDeniedPermission(getActivity(), denied.toArray(new String[0]));
                        hasPermisson = false;
                        if (shouldOpenSetting) {
                            PermissionDialogs.showPermissionDeniedDialog(getActivity(), denied.get(0), false);
                        }

                    }

                    public void handleGranted(List<String> granted) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        // Re-checks the storage permission directly instead of relying on the
                        // granted list, and shows a toast and stops if it is still missing.
                        boolean hasStoragePermission = PermissionHelper
                                .hasPermission(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        if (!hasStoragePermission) {
                            ToastUtil.showShort("\u8bf7\u6253\u5f00\u6587\u4ef6\u5b58\u50a8\u6743\u9650");
                            return;
                        }

                        hasPermisson = true;
                        // X5 starts before the first web page opens. Later calls skip this because
                        // the hasPermisson check returns earlier.
                        X5Initializer.initX5();
                        jumpToSpecial(url);
                    }
                }
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the given url in the bridge web page, full screen when the url asks for it
     *
     * @param url
     */
    private void jumpToSpecial(String url) {
        // An empty or null url opens nothing.
        if (!TextUtils.isEmpty(url)) {

            DSParamBean paramBean = new DSParamBean(url, "");
            paramBean.setType(1);

            // This is a plain substring test, so the flag is found anywhere in the url.
            if (url.contains("full=1")) {
                paramBean.setFullScreen(true);
            }
            DSBridgeWebActivity.startDSBridge(getParentActivity(), paramBean);
        }
    }

    private void updatePageData() {
        LogUtil.infoWithSource(TAG, "HomeView", "updatePageData()", "studyInfoBean=" + studyInfoBean);
        if (studyInfoBean == null) return;
        // show the cached lesson first, then refresh it from the server
        LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(getActivity()).queryLessonInfo(studyInfoBean.getTextbookId(), studyInfoBean.getLessonId());
        setLessonInfo(lessonInfoBean);

        // Whatever the server returns replaces the cached lesson through getLessonInfoSuccess, or
        // through getLessonInfoFail on error.
        getPresenter().getLessonInfo(studyInfoBean.getTextbookId());

        int subjectId = UserSession.getInstance().getBookType(1);
        // The book is looked up by subject and course id. When it is not cached, the course list
        // is fetched, and its success only redraws the study info without reading the response
        // here.
        TextbookBean bookBean = CourseDBManager.getInstance(getActivity()).queryBookBean(subjectId, studyInfoBean.getCourseId());
        if (bookBean == null) {
            getCourseInfo();
        }
        mainView.updateStudyInfo(studyInfoBean.getTextbookId());
    }

    private void getCourseInfo() {
        LogUtil.infoWithSource(TAG, "HomeView", "getCourseInfo()", "studyInfoBean=" + studyInfoBean);
        LoadDataModel.getCourseList(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleCourseInfo((TeachingMaterialRequestBean) data);
            }

            @Override
            public void onError(int errCode, String msg) {

            }

            public void handleCourseInfo(TeachingMaterialRequestBean data) {

                // studyInfoBean is read when the callback fires, not when the request was made.
                mainView.updateStudyInfo(studyInfoBean.getTextbookId());
            }
        });
    }

    /**
     * @param lessonInfoBean
     */
    private void setLessonInfo(LessonInfoBean lessonInfoBean) {
        LogUtil.infoWithSource(TAG, "HomeView", "setLessonInfo()", "lessonInfoBean=" + lessonInfoBean);
        if (lessonInfoBean == null) {
            mainView.updateLessonInfo(null);

        } else {
            studyInfoBean.setLessonId(lessonInfoBean.getId());
            mainView.updateLessonInfo(lessonInfoBean);

        }
    }

    @Override
    public void getLessonInfoSuccess(List<LessonInfoBean> dataList) {
        LogUtil.infoWithSource(TAG, "HomeView", "getLessonInfoSuccess()", "studyInfoBean=" + studyInfoBean);
        if (studyInfoBean == null) return;
        // An empty list clears the whole lesson cache (clearLessonInfos takes no textbook) and
        // blanks the lesson display.
        if (CollectionUtils.isEmpty(dataList)) {
            CourseDBManager.getInstance(getContext()).clearLessonInfos();
            setLessonInfo(null);
        } else {
            // The lessons are cached under the textbook id so that onChangeLesson,
            // getLessonInfoFail and the reader item can find them later.
            CourseDBManager.getInstance(getContext()).insertLessonInfos(studyInfoBean.getTextbookId(), dataList);

            if (studyInfoBean.getLessonId() == 0) {
                // no lesson chosen yet: default to the first one
                LessonInfoBean lessonInfoBean = dataList.get(0);
                if (lessonInfoBean == null) return;
                // The session is written before loadTextBookWord because that method reads the
                // lesson id from UserSession, not from studyInfoBean.
                UserSession.getInstance().setLessonId(lessonInfoBean.getId());
                setLessonInfo(lessonInfoBean);
                loadTextBookWord();
            } else {
                // Looks for the saved lesson. If it is missing, for example saved id 42 when the
                // list holds only 40 and 41, nothing is updated, the cached display stays and no
                // words are requested.
                for (int i = 0; i < dataList.size(); i++) {
                    LessonInfoBean lessonBean = dataList.get(i);
                    if (lessonBean != null && lessonBean.getId() == studyInfoBean.getLessonId()) {
                        setLessonInfo(lessonBean);
                        loadTextBookWord();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void getLessonInfoFail(int code, String msg) {
        LogUtil.infoWithSource(TAG, "HomeView", "getLessonInfoFail()", "errorCode=" + code + ",msg=" + msg);
        if (studyInfoBean == null) return;
        // Only a previously chosen lesson can fall back to the cache. With lesson id 0 the display
        // stays as updatePageData left it.
        if (studyInfoBean.getLessonId() > 0) {
            // fall back to the cached lesson
            LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(getContext()).queryLessonInfo(studyInfoBean.getTextbookId(), studyInfoBean.getLessonId());
            if (lessonInfoBean == null) return;
            setLessonInfo(lessonInfoBean);
            loadTextBookWord();
        }

    }

    private void loadTextBookWord() {
        int subjectId = UserSession.getInstance().getBookType(1);
        // Words are fetched only when the subject is 1, which is also the default passed to
        // getBookType.
        if (subjectId != 1) return;
        // The textbook and lesson ids come from the session, so callers must store the lesson
        // there first.
        getPresenter().getTextbookWord(0, UserSession.getInstance().getTextbookId(), UserSession.getInstance().getLessonId());
    }

    @Override
    public void getWordReadInfoSuccess(WordReadBean wordReadBean) {
        // A null result is ignored, and the previous wordReadBean is kept.
        if (wordReadBean == null) return;
        LogUtil.debug(TAG, LogTags.mainPageTag + " -> : getLessonInfoListBeanSuccess(): wordReadBean =" + wordReadBean);
        this.wordReadBean = wordReadBean;
    }

    /**
     * Fills the practice list with the modules enabled in the config
     */
    private void showCourseTrainingModule() {
        // This is called from initData and onConfigEvent, and returns while the adapter is not yet
        // built.
        if (mCourseAdapter == null) return;
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        courseList.clear();
        // Each module is added only when the config has it, always in the order 6, 8, 9, 10, and
        // these are the ids onItemClick switches on. For example, a config with only m00010 and
        // m00009 gives two items, ids 8 and 10.
        ModuleBean readReportModule = ConfigManager.getInstance().getModuleById("m00001");
        if (readReportModule != null) {
            courseList.add(new LearningModeItem(6, readReportModule.getModuleName()));
        }
        ModuleBean classroomPractModule = ConfigManager.getInstance().getModuleById("m00010");
        if (classroomPractModule != null) {
            courseList.add(new LearningModeItem(8, classroomPractModule.getModuleName()));
        }
        ModuleBean afterClassPractModule = ConfigManager.getInstance().getModuleById("m00011");
        if (afterClassPractModule != null) {
            courseList.add(new LearningModeItem(9, afterClassPractModule.getModuleName()));
        }
        ModuleBean activitiesMainModule = ConfigManager.getInstance().getModuleById("m00009");
        if (activitiesMainModule != null) {
            courseList.add(new LearningModeItem(10, activitiesMainModule.getModuleName()));
        }

        mCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLeaningModeSuccess(List<LearningModeItem> dataList) {
        LogUtil.debug(TAG, LogTags.mainPageTag + " -> : onGetLeaningModeSuccess() dataList =" + dataList);
        // The modes are stored in the shared cache under "Leaning_Mode" and do not change the
        // grid, which comes from the config.
        AppParamsManager.getInstance().getCacheManager().put("Leaning_Mode", dataList);

    }

    @Override
    public void onGetLeaningModeFail(int code, String msg) {
    }

    /**
     * @param periodResource
     */
    @Override
    public void onToolsClick(String periodResource) {

    }

    @Override
    public void onGetTidoBeanSuccss(TidoBean tidoBean) {
        if (mainView == null) return;
        mainView.updateTidoBean(tidoBean);
    }

    /**
     * Without a thread mode, EventBus calls this on the posting thread, and it updates views
     * through onChangeLesson.
     */
    @Subscribe
    public void updataLessonInfo(LessonInfoSwitchEvent event) {
        if (event == null) return;
        onChangeLesson();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyNameEvent(ModifyInfoEvent event) {
        if (event == null || mainView == null) return;
        mainView.updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SignEvent event) {
        if (event == null || mainView == null) return;
        mainView.showSignedIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        if (event == null || mainView == null) return;
        mainView.refreshTools();
        showCourseTrainingModule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(DSNotifyBean event) {
        if (event == null) return;
        String msg = event.getMsg();
        // "tidobean" refreshes the coin display and "lesson" reloads the lesson stored in the
        // session. Any other message is ignored.
        switch (msg) {
            case "tidobean":
                getPresenter().getMyTidoBean();
                break;
            case "lesson":
                onChangeLesson();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskRefresh(TaskRefreshEvent event) {
        if (event == null) return;

        // Only type 1 refreshes coins; other task refresh types do nothing here.
        if (event.getType() == 1) {
            getPresenter().getMyTidoBean();
        }
    }

    @Subscribe
    public void onConfigEvent(UpdateVipEvent event) {
        if (event == null) return;
        mainView.updateVipVisibility();
    }

    /**
     * Shows the lesson currently stored in the session
     */
    private void onChangeLesson() {
        // The ids come from the session, not studyInfoBean. A cached hit copies its id into
        // studyInfoBean through setLessonInfo, and a miss clears the lesson display.
        long textbookId = UserSession.getInstance().getTextbookId();
        long lessonId = UserSession.getInstance().getLessonId();
        LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(getContext()).queryLessonInfo(textbookId, lessonId);
        LogUtil.debug(TAG, "updataLessonInfo () lessonInfoBean = " + lessonInfoBean);
        setLessonInfo(lessonInfoBean);
        loadTextBookWord();
    }

    @Override
    public void onItemClick(CoursePracticeViewHolder holder, LearningModeItem item, View view, int position) {
        if (ClickUtils.isFastClick()) return;
        // The ids match those assigned in showCourseTrainingModule. Any other id does nothing.
        switch (item.getLearningModeId()) {
            case 6:
                TrackEvents.trackCourseReadClick();
                if (studyInfoBean == null) {
                    ToastUtil.showShort("\u8bf7\u9009\u62e9\u6559\u6750");
                    return;
                }
                // The book and lesson come from the local cache, and either may be null when
                // passed to the reader.
                TextbookBean bookBean = CourseDBManager.getInstance(getActivity()).queryBookBean(1, studyInfoBean.getTextbookId());
                LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(getActivity()).queryLessonInfo(studyInfoBean.getTextbookId(), studyInfoBean.getLessonId());
                LessonReaderActivity.openLessonReaderPager(getActivity(), bookBean, lessonInfoBean, null);
                break;
            case 8:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("\u8bf7\u9009\u62e9\u6559\u6750");
                    return;
                }
                // Practice is blocked for a lesson with neither words nor exercises; one with
                // exercises alone practises them in the course exercise.
                int wordCount = mainView.getWordCount();
                // Practice starts when the lesson has words or exercises. For example, 0 words and
                // 3 exercises passes this check, while 0 and 0 shows the toast.
                if (wordCount == 0 && mainView.getExerciseCount() == 0) {
                    ToastUtil.showShort("\u672c\u8bfe\u65e0\u5185\u5bb9");
                    return;
                }
                TrackEvents.trackPinclassClick();
                startClassroomPractice();
                break;
            case 9:
                if (studyInfoBean == null) {
                    ToastUtil.showShort("\u8bf7\u9009\u62e9\u6559\u6750");
                    return;
                }
                TrackEvents.trackPafterclassClick();
                ACExerciseMainActivity.openAfterClassExercisePager(getActivity(), null);
                break;
            case 10:
                ActivitiesTracker.onRaceClick(getContext());
                // The item's display name goes to the activities page under "pager_title".
                Bundle bundle = new Bundle(1);
                bundle.putString("pager_title", item.getModelName());
                ActivitiesMainActivity.openActivitiesMainPager(getContext(), bundle);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.infoWithSource(TAG, "TabHomeFragment", "onConfigurationChanged()", "");
        if (mainView != null) {
            mainView.onConfigurationChanged(newConfig);
        }
        // Any Throwable during the layout swap is printed and the list keeps whatever state it
        // reached.
        try {
            if (mCourseAdapter != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                    excerciseRecyclerView.setLayoutManager(layoutManager);
                    if (padLandItemDecoration != null)
                        excerciseRecyclerView.removeItemDecoration(padLandItemDecoration);
                    // Removing before adding keeps the decoration from being applied twice when
                    // the same orientation is reported again, which would double the spacing.
                    excerciseRecyclerView.removeItemDecoration(padPortItemDecoration);
                    excerciseRecyclerView.addItemDecoration(padPortItemDecoration);
                    // The adapter is set again after the layout manager changes so the items are
                    // laid out anew.
                    excerciseRecyclerView.setAdapter(mCourseAdapter);
                } else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    excerciseRecyclerView.setLayoutManager(layoutManager);
                    if (padPortItemDecoration != null)
                        excerciseRecyclerView.removeItemDecoration(padPortItemDecoration);
                    excerciseRecyclerView.removeItemDecoration(padLandItemDecoration);
                    excerciseRecyclerView.addItemDecoration(padLandItemDecoration);
                    excerciseRecyclerView.setAdapter(mCourseAdapter);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void startClassroomPractice() {
        // The study state, the word result and both counts are put into the AppParamsManager cache
        // before the practice screen starts. wordReadBean may be null if words were not loaded or
        // the subject is not 1.
        AppParamsManager.getInstance().getCacheManager().put("study_info", studyInfoBean);
        AppParamsManager.getInstance().getCacheManager().put("word_read", wordReadBean);
        AppParamsManager.getInstance().getCacheManager().put("word_count", mainView.getWordCount());
        AppParamsManager.getInstance().getCacheManager().put("exercise_count", mainView.getExerciseCount());
        ClassroomExerciseActivity.start(getContext());
    }
}
