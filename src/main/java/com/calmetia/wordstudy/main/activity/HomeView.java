/*
 * Drives the home screen header: bindViews finds the views, sends most of their clicks to one
 * shared listener, sets the feedback label, applies the tablet layout and shows the user, the VIP
 * badge and today's sign-in state. The other view-updating methods use the fields it fills, so it
 * has to run first. After that the screen pushes new data in through the update methods (textbook,
 * lesson, coins, user) and forwards configuration changes, which re-run the tablet adjustments and
 * the tools layout. Most data comes from the UserSession, ConfigManager and CourseDBManager
 * singletons rather than being passed in.
 */
package com.calmetia.wordstudy.main.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.DateUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.MiniProgramBean;
import com.calmetia.wordstudy.main.bean.TidoBean;
import com.calmetia.wordstudy.main.view.LearnToolsLayout;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.web.utils.JumpUtils;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class HomeView {
    private final String TAG = "MainView";
    private View homeRootLayout;
    private TextView courseName;
    private TextView courseGroup;
    private TextView courseInfo;
    private View courseSwitch;
    private FrameLayout contactUsLayout;
    private TextView selectCourse;
    private TextView courseStatistics;
    /**
     * Lesson figures copied by updateLessonInfo, and set back to null and 0 whenever it receives
     * null. statistics is shown in courseStatistics, and wordCount and exerciseCount are returned
     * by the getters.
     */
    private String statistics;
    private int wordCount;
    private int wordsCount;
    private int exerciseCount;
    private ViewGroup taskLayout;
    private View vipLayout;
    private TextView contactUs;
    private ImageView headIcon;
    private TextView nameView;
    private ImageView vipIcon;
    private TextView coin;
    private TextView coinsView;
    private ImageView calendarIcon;
    private ViewGroup blackBoardLayout;
    /**
     * Used by DeviceUtil.isTablet and image loading. It is set at the start of bindViews because
     * adjustTabletBoard, called later in the same method, already needs it.
     */
    private Activity activity;
    private LearnToolsLayout learnTools;
    /**
     * Feedback entry from ConfigManager. It is read here for the label and read again on each
     * click, so a config that arrives later is still used for the jump even if the label was set
     * from the fallback string.
     */
    private MiniProgramBean miniProgram;
    private TextView signInCalendar;

    public void bindViews(View view, Activity context, View.OnClickListener listener) {
        this.activity = context;
        this.homeRootLayout = view.findViewById(R.id.home_root_layout);

        this.vipLayout = view.findViewById(R.id.vip_layout);
        this.headIcon = (ImageView) view.findViewById(R.id.iv_head);
        this.vipIcon = (ImageView) view.findViewById(R.id.iv_user_vip);
        this.vipIcon.setOnClickListener(listener);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);

        this.courseInfo = (TextView) view.findViewById(R.id.tv_course_info);
        this.courseSwitch = view.findViewById(R.id.tv_course_switch);
        this.courseGroup = (TextView) view.findViewById(R.id.tv_course_group);
        this.courseStatistics = (TextView) view.findViewById(R.id.course_statistics);
        this.signInCalendar = (TextView) view.findViewById(R.id.tv_sign_in_calendar);
        this.courseName = (TextView) view.findViewById(R.id.tv_course);

        this.selectCourse = (TextView) view.findViewById(R.id.tv_select_course);
        this.coin = (TextView) view.findViewById(R.id.tv_coin);
        this.coinsView = (TextView) view.findViewById(R.id.iv_coins);
        this.coinsView.setOnClickListener(listener);
        this.calendarIcon = (ImageView) view.findViewById(R.id.iv_calendar);
        this.calendarIcon.setOnClickListener(listener);

        this.taskLayout = (ViewGroup) view.findViewById(R.id.layout_task);
        this.taskLayout.setOnClickListener(listener);

        this.courseSwitch.setOnClickListener(listener);
        this.selectCourse.setOnClickListener(listener);
        this.signInCalendar.setOnClickListener(listener);

        this.contactUs = (TextView) view.findViewById(R.id.tv_contact_us);
        this.contactUsLayout = (FrameLayout) view.findViewById(R.id.layout_contact_us);
        this.learnTools = (LearnToolsLayout) view.findViewById(R.id.layout_learn_tools);
        // Builds the tool entries now; refreshTools repeats this when they need rebuilding.
        learnTools.initTools();
        view.findViewById(R.id.user_layout).setOnClickListener(listener);
        view.findViewById(R.id.tv_contact_us).setOnClickListener(listener);

        // Takes the current configuration so the tablet adjustments apply at bind time the same
        // way onConfigurationChanged applies them later.
        Configuration configuration = context.getResources().getConfiguration();
        this.blackBoardLayout = (ViewGroup) view.findViewById(R.id.black_board_layout);
        this.adjustTabletBoard(configuration);
        // Without a feedback config the label falls back to the string resource.
        miniProgram = ConfigManager.getInstance().getFeedback();
        if (miniProgram != null) {
            contactUs.setText(miniProgram.getTitle());
        } else {
            contactUs.setText(R.string.contact_us);
        }
        // Replaces the shared listener given to this view a few steps above, so a click on the
        // label only opens the feedback mini program.
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time; if there is still no config, the click does nothing.
                miniProgram = ConfigManager.getInstance().getFeedback();
                if (miniProgram != null) {
                    String path = miniProgram.getPath();
                    // Appends the user id as a query parameter with the right separator. For
                    // example, 'pages/help' becomes 'pages/help?userId=42' and
                    // 'pages/help?from=home' becomes 'pages/help?from=home&userId=42'. A blank
                    // path is passed on unchanged.
                    if (!StringUtils.isBlank(path)) {
                        if (path.contains("?")) {
                            path = path + "&userId=" + UserSession.getInstance().getUserInfo().getUserId();
                        } else {
                            path = path + "?userId=" + UserSession.getInstance().getUserInfo().getUserId();
                        }
                    }
                    JumpUtils.launchSmallRoutine(context, miniProgram.getOriginId(), path, miniProgram.getVersionType());
                }
            }
        });

        adjustContactUs(configuration);
        adjustTabletOther(configuration);
        updateUserInfo();
        updateVipVisibility();

        // The sign date is cached per user under 'Sign_Date' plus the user id, and the default 0
        // means never signed, which shows the unsigned icon. Any stored time on the same calendar
        // day as now shows the signed icon; after a sign-in, showSignedIn sets that icon directly.
        long signDate = AppParamsManager.getInstance().getCacheManager().get("Sign_Date" + UserSession.getInstance().getUserInfo().getUserId(), Long.class, 0L);
        if (signDate > 0 && DateUtil.isSameDay(signDate, System.currentTimeMillis())) {
            calendarIcon.setImageResource(R.drawable.sign_2);
        } else {
            calendarIcon.setImageResource(R.drawable.sign_1);
        }
    }

    /**
     * For non-VIP users, GONE removes the badge from the layout instead of leaving an empty gap.
     */
    public void updateVipVisibility() {
        if (UserSession.getInstance().isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    public void setToolsClickListener(LearnToolsLayout.OnToolsClickListener onToolsClickListener) {
        if (learnTools != null) {
            learnTools.setOnToolsClickListener(onToolsClickListener);
        }
    }

    /**
     * Re-applies the same tablet adjustments as bindViews for the new orientation. Call it only
     * after bindViews, because learnTools must already be bound.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        this.adjustTabletBoard(newConfig);
        this.adjustContactUs(newConfig);
        this.adjustTabletOther(newConfig);
        learnTools.onConfigurationChanged(newConfig);
    }

    public void showSignedIn() {
        calendarIcon.setImageResource(R.drawable.sign_2);
    }

    /**
     * Phones keep the layout from XML. On tablets the sign-in calendar is widened to 319dp by
     * changing its layout params in place, and the blackboard background is chosen by orientation,
     * so each rotation swaps it.
     */
    public void adjustTabletBoard(Configuration newConfig) {
        boolean tablet = DeviceUtil.isTablet(activity);

        if (!tablet) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = signInCalendar.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(319);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            blackBoardLayout.setBackgroundResource(R.drawable.black_board_tablet_portrait);
        } else {
            blackBoardLayout.setBackgroundResource(R.drawable.black_board_tablet_lan);
        }
    }

    public void adjustTabletOther(Configuration newConfig) {
        boolean tablet = DeviceUtil.isTablet(activity);

        if (!tablet) {
            return;
        }
    }
    /**
     * Tablet only. The label gets a 10dp right padding in both orientations; only the background
     * drawable differs between portrait and landscape.
     */
    public void adjustContactUs(Configuration newConfig) {
        boolean tablet = DeviceUtil.isTablet(activity);

        if (!tablet) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contactUs.setPadding(0, 0, DeviceUtil.dpToPx(activity, 10), 0);
            contactUsLayout.setBackgroundResource(R.drawable.contact_us_tablet_portrait);
        } else {
            contactUs.setPadding(0, 0, DeviceUtil.dpToPx(activity, 10), 0);
            contactUsLayout.setBackgroundResource(R.drawable.contact_us_tablet_landscape);
        }
    }

    /**
     * Looks the book up by the given id with the session's book type. If the database has no such
     * book, the label is cleared to an empty string rather than left showing the old name.
     * vipLayout only supplies a Context for the database manager.
     */
    public void updateStudyInfo(long bookId) {
        int bookType = UserSession.getInstance().getBookType(1);
        TextbookBean textbookBean = CourseDBManager.getInstance(vipLayout.getContext()).queryBookBean(bookType, bookId);
        LogUtil.infoWithSource(TAG, "HomeView", "updateStudyInfo()", "textBook=" + textbookBean);
        String name = "";
        if (textbookBean != null) {
            name = textbookBean.getName();
        }
        courseInfo.setText(name);
    }

    /**
     * Like updateStudyInfo, but it takes the id from the session's current textbook and shows the
     * name query result as it is.
     */
    public void updateTextbookInfo() {
        int bookType = UserSession.getInstance().getBookType(1);
        String name = CourseDBManager.getInstance(vipLayout.getContext()).queryBookName(bookType, UserSession.getInstance().getTextbookId());
        LogUtil.infoWithSource(TAG, "HomeView", "updateTextbookInfo()", "textbookName=" + name);
        courseInfo.setText(name);
    }

    /**
     * A null lesson clears both names and resets the stored statistics and counts, so the getters
     * return 0 until the next lesson arrives.
     */
    public void updateLessonInfo(LessonInfoBean lessonInfoBean) {
        LogUtil.infoWithSource(TAG, "HomeView", "updateLessonInfo()", "lessonInfoBean=" + lessonInfoBean);
        if (lessonInfoBean == null) {
            courseName.setText("");
            courseGroup.setText("");
        } else {
            String name = lessonInfoBean.getName();
            courseName.setText(name);
            courseGroup.setText(lessonInfoBean.getGroupName());
        }
        if (lessonInfoBean != null){
            statistics = lessonInfoBean.getStatistics();
            wordCount = lessonInfoBean.getWordCount();
            exerciseCount = lessonInfoBean.getExerciseCount();
            wordsCount = lessonInfoBean.getWordsCount();
        } else {
            statistics = null;
            wordCount = 0;
            exerciseCount = 0;
            wordsCount = 0;
        }
        // INVISIBLE rather than GONE keeps the statistics line's space, so the layout does not
        // shift when a lesson has null or empty statistics.
        if (TextUtils.isEmpty(statistics)){
            courseStatistics.setVisibility(View.INVISIBLE);
        } else {
            courseStatistics.setVisibility(View.VISIBLE);
            courseStatistics.setText(statistics);
        }
    }

    /**
     * Shows the newly chosen textbook (from the session) and clears the lesson shown on the
     * blackboard (and the lesson counts) until the new book's lessons are loaded.
     */
    public void resetCourseInfo() {
        updateTextbookInfo();
        updateLessonInfo(null);
    }

    /**
     * Does nothing while learnTools is unset, for example before bindViews.
     */
    public void refreshTools() {
        if (learnTools != null) {
            learnTools.initTools();
        }
    }

    /**
     * The name comes from the session's display name. The avatar URL is loaded as a circle, with
     * the session's default avatar passed alongside it.
     */
    public void updateUserInfo() {
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        nameView.setText(UserSession.getInstance().getDisplayName());
        ImageLoader2.loadUrlCircle(activity, headIcon, userInfoBean.getUserPic(), UserSession.getInstance().getDefaultAvatar());
    }

    /**
     * A null bean leaves the previous coin values shown. The parentheses make the two bean amounts
     * add before string concatenation, so 30 and 12 show '42', not '3012'. Both coin views show
     * the same total.
     */
    public void updateTidoBean(TidoBean tidoBean) {
        LogUtil.infoWithSource(TAG, "HomeView", "updateTidoBean()", "tidoBean=" + tidoBean);
        if (tidoBean == null) {
            return;
        }
        coin.setText("" + (tidoBean.getLastYearBean() + tidoBean.getBean()));
        coinsView.setText("" + (tidoBean.getLastYearBean() + tidoBean.getBean()));
    }

    /**
     * Comes from the last updateLessonInfo call; 0 before any lesson or after a null one.
     */
    public int getWordCount() {
        return wordCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }
}
