/*
 * Shows one lesson in a tabbed pager whose pages depend on the lesson's read, repeat and
 * vocabulary flags, the book type and which modules the configuration provides. The launch call
 * puts the lesson list in the cache, getBundleExtras reads it back and finds where the lesson sits
 * in it, and initLazyData asks the presenter for poem or book content. The success callbacks then
 * build the pages and tabs. The poem page calls onPlayPrev or onPlayNext to move through the list;
 * after the first poem load, new poem content is pushed into the existing pages instead of
 * building new ones. Font size and background are kept in the cache and passed on to the pages,
 * and getResources holds the font scale at 1.0.
 */
package com.calmetia.wordstudy.read;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayout.StatusLayoutConfig;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.constants.Constants;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.launcher.bean.BackImageBean;
import com.calmetia.wordstudy.launcher.bean.CourseConfigBean;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.read.presenter.LessonContentPresenter;
import com.calmetia.wordstudy.read.bean.AnalysisListBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.PoemsReadContentBean;
import com.calmetia.wordstudy.read.bean.ReadBackgroundBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.LessonContentContract;
import com.calmetia.wordstudy.read.contract.PoemsReaderContract;
import com.calmetia.wordstudy.read.fragment.ClickReaderFragment;
import com.calmetia.wordstudy.read.fragment.EBookFragment;
import com.calmetia.wordstudy.read.fragment.FollowReaderFragment;
import com.calmetia.wordstudy.read.fragment.PoemsReaderFragment;
import com.calmetia.wordstudy.read.fragment.TableletReaderBookFragment;
import com.calmetia.wordstudy.read.fragment.VocabularyFragment;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.read.view.SwitchViewPager;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.view.NormalImageView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程阅读器
 */

public class LessonReaderActivity extends BaseTidoActivity<LessonContentPresenter>
        implements View.OnClickListener, LessonContentContract.View, PoemsReaderContract.PlayListener,
        FollowReaderFragment.OnFollowReadListener, ReadSettingLayout.OnReadSettingListener {

    private static final String TAG = "LessonReaderActivity_log";

    /**
     * Values compared with the lesson's getReadMode and getRepeatMode; any value other than OPEN
     * counts as closed.
     */
    interface LessonReadModeState {
        /**
         * 关闭
         */
        int CLOSE = 0;

        /**
         * 开启
         */
        int OPEN = 1;
    }

    private SlidingTabLayout tabLayout;
    private SwitchViewPager viewPager;
    private TextView topbar_title, tv_read_setting;
    private NormalImageView ivBack;
    private ImageView iv_background;



    /**
     * These fields keep the built pages so onSetTextSize and loadPoemDetailSuccess can reach them;
     * each stays null while its page is not built.
     */
    private ClickReaderFragment clickReaderFragment;
    private FollowReaderFragment followReaderFragment;
    private VocabularyFragment vocabularyFragment;  //生词
    private PoemsReaderFragment poemsReaderFragment;  //诗词

    /**
     * Read from the intent; the poem and preschool_poem types pick the poem page and leave out the
     * vocabulary page.
     */
    private int bookType;
    /**
     * Set by loadLessonDetailSuccess and null before that, so initFragmentList adds no click or
     * assigned reading page until book content has arrived.
     */
    private LessonContentBean contentBean;
    private ArrayList<Fragment> mFragmentList;

    private long bookId;
    /**
     * Starts as the launched lesson's id and is moved by onPlayPrev and onPlayNext, so uploadRank
     * reports the lesson now shown.
     */
    private long lessonID;

    private PagerFragmentAdapter<Fragment> fragmentAdapter;
    /**
     * Selected page, reset to 0 in initLazyData; changeTabLayout also stores it while the tabs are
     * not yet laid out, so the later setCurrentTab uses it.
     */
    private int mCurrentItem = 0;
    /**
     * Latest poem content; when it is non-null, the follow page is given the poem text instead of
     * contentBean.
     */
    private PoemsReadContentBean poemsReadBean = null;

    //课程相关
    List<LessonInfoBean> lessons;
    private LessonInfoBean lessonInfoBean;
    /**
     * Position of lessonID in lessons. It stays 0 when the list is empty or the id is missing, so
     * onPlayPrev then does nothing.
     */
    private int lessonIndex;

    /**
     * hasLoadData turns true on the first poem load that has content, and after that poem results
     * update pages instead of rebuilding them.
     */
    private boolean hasLoadData, isTabletDevice;
    /**
     * A null module from the configuration turns off the matching page even when the lesson flag
     * is open.
     */
    private ModuleBean mPhrasesModule;  //生词模块
    private ModuleBean readModule, repeatModule;
    private ConfigurableDialog mReadSettingDialog;
    /**
     * Read again from the cache each time the settings dialog opens, with the moderate size as
     * default; onSetTextSize compares against it to skip repeats.
     */
    private int mSelectFontSize;
    /**
     * Picture URL now shown; setBackground compares against it so the same image is not loaded
     * twice.
     */
    private String mSelectBackground;


    /**
     * Starts the reader for one lesson. The lesson list does not go in the intent; it goes into
     * the cache under "lessons_list", and getBundleExtras reads it back. When the list is null or
     * empty, an empty list is stored under that key. A null context does nothing, but textbookBean
     * must be non-null.
     */
    public static void openLessonReaderPager(Context context, TextbookBean textbookBean, LessonInfoBean lessonInfoBean, List<LessonInfoBean> lessons) {
        // Returns before the cache is written, so a null context leaves the cached list as it was.
        if (context == null) {
            return;
        }
        int bookType = textbookBean.getType();

        // Always writing the key replaces a list left by an earlier launch, so getBundleExtras
        // never picks up another book's lessons.
        if(!CollectionUtils.isEmpty(lessons)) {
            AppParamsManager.getInstance().getCacheManager().put("lessons_list", lessons);
        } else {
            AppParamsManager.getInstance().getCacheManager().put("lessons_list", new ArrayList<LessonInfoBean>());
        }

        Intent intent = new Intent();
        intent.setClass(context, LessonReaderActivity.class);
        intent.putExtra("bookType", bookType);
        intent.putExtra("bookId", textbookBean.getId());
        // Sent as a Serializable extra; getBundleExtras casts it back to LessonInfoBean.
        intent.putExtra("lessonBean", lessonInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Reads the launch extras, then finds the lesson in the cached list. Example: cached ids
        // [11, 12, 13] and lessonID 12 give lessonIndex 1; an id not in the list leaves
        // lessonIndex at 0.
        bookType = extras.getInt("bookType");
        bookId = extras.getLong("bookId");
        lessonInfoBean = (LessonInfoBean) extras.getSerializable("lessonBean");


        // The lesson extra must be present here, since getId is called on it directly.
        lessonID = lessonInfoBean.getId();
        lessons = AppParamsManager.getInstance().getCacheManager().getList("lessons_list", null);

        if (!CollectionUtils.isEmpty(lessons)) {
            for (int j = 0; j < lessons.size(); j++) {
                if (lessons.get(j).getId() == lessonID) {
                    lessonIndex = j;
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lesson_reader;
    }

    @Override
    protected LessonContentPresenter initPresenter() {
        return new LessonContentPresenter();
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.common_toolbar;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ivBack = (NormalImageView) rootView.findViewById(R.id.iv_back);
        topbar_title = (TextView) rootView.findViewById(R.id.topbar_title);
        tv_read_setting = (TextView) rootView.findViewById(R.id.tv_read_setting);
        tv_read_setting.setOnClickListener(this);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.reader_tab);
        iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        viewPager = rootView.findViewById(R.id.view_pager_reader);
        viewPager.setScroll(false);

        ivBack.setOnClickListener(this);
        rootView.findViewById(R.id.iv_lesson_back).setOnClickListener(this);

        topbar_title.setText(R.string.lesson_read);

        // setBackground reads this flag to decide whether the picture follows the screen
        // orientation.
        isTabletDevice = DeviceUtil.isTablet(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not stay attached once the activity is gone.
        if (mReadSettingDialog != null && mReadSettingDialog.isShowing()) {
            mReadSettingDialog.dismiss();
            mReadSettingDialog = null;
        }
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // Branch order matters: poem content first, then book content for read mode, then for
        // repeat mode. Example: a non-poem lesson with read mode 0, repeat mode 1 and a repeat
        // module loads book content through the third branch.
        setBackground(getResources().getConfiguration().orientation);
        mCurrentItem = 0;
        logD("initLazyData", "lessonInfoBean=" + lessonInfoBean);
        if (lessonInfoBean == null) {
            showLoadErrorLayout();
            return;
        }
        showLoadingLayout();


        readModule = ConfigManager.getInstance().getModuleById("m00101");//阅读模块
        repeatModule = ConfigManager.getInstance().getModuleById("m00102");//朗读模块
        mPhrasesModule = ConfigManager.getInstance().getModuleById("m00104");
        if(isPoem() && readModule != null) {
            getPresenter().getPoemContent(lessonID);
        } else if(lessonInfoBean.getReadMode() == LessonReadModeState.OPEN && readModule != null) {
            getPresenter().getBookContent(lessonID);
        } else if(lessonInfoBean.getRepeatMode() == LessonReadModeState.OPEN && repeatModule != null) {
            getPresenter().getBookContent(lessonID);
        } else {
            // Nothing to fetch, so pages are built at once; initFragmentList may still add the
            // vocabulary page, and otherwise shows the empty layout.
            getTopToolBar().setVisibility(View.GONE);
            hideStatusLayout();
            initFragmentList();
        }

        // When the launcher gave no lesson list, it is fetched for bookId so previous and next can
        // move through the book; until it arrives, both calls return early.
        if (CollectionUtils.isEmpty(lessons)) {
            LoadDataModel.getLessonList(bookId, new DataCallBack<List<LessonInfoBean>>() {
                @Override
                public void onSuccess(List<LessonInfoBean> data) {
                    handleLessons(data);
                }

                @Override
                public void onError(int code, String errorMsg) {

                }

                // Replaces the field with the fetched list and finds the lesson's position in the
                // same way as getBundleExtras.
                public void handleLessons(List<LessonInfoBean> lessons) {

                    LessonReaderActivity.this.lessons = lessons;

                    if (!CollectionUtils.isEmpty(LessonReaderActivity.this.lessons)) {
                        for (int i = 0; i < LessonReaderActivity.this.lessons.size(); i++) {
                            if (LessonReaderActivity.this.lessons.get(i).getId() == lessonID) {
                                lessonIndex = i;
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    //判断是否诗词
    private boolean isPoem() {
        // True only when read mode is open and the book is one of the two poem types; a poem
        // lesson with read mode closed goes down the book content path.
        if(lessonInfoBean.getReadMode() == LessonReadModeState.OPEN && (bookType == Constants.BookType.poem || bookType == Constants.BookType.preschool_poem)) {
            return true;
        }
        return false;
    }

    private void setBackground(int orientation) {
        // The cached background comes first. Without one, the first backPics entry of the course
        // configuration is used and cached, so later calls skip the configuration.
        ReadBackgroundBean readBackgroundBean = AppParamsManager.getInstance().getCacheManager().getObject("read_setting_background", ReadBackgroundBean.class, null);
        if (readBackgroundBean == null) {
            CourseConfigBean courseConfigBean = ConfigManager.getInstance().getCourseConfig();
            if (courseConfigBean != null && !CollectionUtils.isEmpty(courseConfigBean.getBackPics())) {
                BackImageBean backImageBean = courseConfigBean.getBackPics().get(0);
                if (backImageBean != null) {
                    readBackgroundBean = new ReadBackgroundBean();
                    readBackgroundBean.setHorPic(backImageBean.getHorPic());
                    readBackgroundBean.setVerPic(backImageBean.getVerPic());
                    AppParamsManager.getInstance().getCacheManager().putObject("read_setting_background", readBackgroundBean);
                }
            }
        }

        // With neither a cached background nor a configured one, the current picture stays.
        if (readBackgroundBean == null) {
            return;
        }

        // Phones always use the vertical picture; tablets use the vertical one in portrait and the
        // horizontal one otherwise. Example: a tablet turned to landscape gets horPic, which
        // differs from the stored URL, so it loads.
        if (isTabletDevice) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (TextUtils.isEmpty(mSelectBackground) || !mSelectBackground.equals(readBackgroundBean.getVerPic())) {
                    mSelectBackground = readBackgroundBean.getVerPic();
                    ImageLoader2.loadUrlWithPlaceholder(this, iv_background, readBackgroundBean.getVerPic(), 0);
                }
            } else {
                if (TextUtils.isEmpty(mSelectBackground) || !mSelectBackground.equals(readBackgroundBean.getHorPic())) {
                    mSelectBackground = readBackgroundBean.getHorPic();
                    ImageLoader2.loadUrlWithPlaceholder(this, iv_background, readBackgroundBean.getHorPic(), 0);
                }
            }
        } else {
            if (TextUtils.isEmpty(mSelectBackground) || !mSelectBackground.equals(readBackgroundBean.getVerPic())) {
                mSelectBackground = readBackgroundBean.getVerPic();
                ImageLoader2.loadUrlWithPlaceholder(this, iv_background, readBackgroundBean.getVerPic(), 0);
            }
        }
    }

    @Override
    public void loadLessonDetailSuccess(LessonContentBean contentBean) {
        logD("loadLessonDetailSuccess", "");
        // Each book result stores the content and calls initFragmentList, which keeps the first
        // adapter it made.
        this.contentBean = contentBean;
        getTopToolBar().setVisibility(View.GONE);
        hideStatusLayout();
        initFragmentList();
    }

    @Override
    public void loadPoemDetailSuccess(PoemsReadBean bean) {
        logD("loadPoemDetailSuccess", "");
        // bean must be non-null here. Once hasLoadData is set, as after previous or next, the
        // content goes into the existing poem and follow pages with the true flag and no pages are
        // built.
        this.poemsReadBean = bean.getPoemInfo();
        if (hasLoadData) {
            if (poemsReaderFragment != null) {
                poemsReaderFragment.setPoemsReadBean(poemsReadBean, true);
            }
            if (followReaderFragment != null) {
                followReaderFragment.setContentBean(ReadTextUtils.toLessonContent(poemsReadBean), true);
            }
            return;
        }
        // A first load without poem content shows the empty layout and leaves hasLoadData false,
        // so a later load can still build the pages.
        if (poemsReadBean == null) {
            showEmptyLayout();
            return;
        }
        hasLoadData = true;

        getTopToolBar().setVisibility(View.GONE);
        hideStatusLayout();
        initFragmentList();
    }

    @Override
    public void loadLessonDetailError(int code, String errorMsg) {
        showLoadErrorLayout();
    }

    @Override
    public void loadLessonAnalysisSuccess(AnalysisListBean analysisBean) {

    }

    @Override
    public void loadVocabularySuccess(VocabularyBean vocabularyBean) {

    }

    private void initFragmentList() {
        // Pages are added in a fixed order: reading (poem, assigned or click), then follow
        // reading, then vocabulary. Example: a non-poem lesson of type 1 with all three flags and
        // modules gets click, follow and vocabulary pages.
        mFragmentList = new ArrayList<>();
        String[] mTitles = null;

        //阅读 0关闭 1开启
        if((lessonInfoBean.getReadMode() == LessonReadModeState.OPEN && readModule != null)) {
            //诗词
            if(bookType == Constants.BookType.poem || bookType == Constants.BookType.preschool_poem) {
                poemsReaderFragment = PoemsReaderFragment.newInstance();
                poemsReaderFragment.setListener(this);
                poemsReaderFragment.setPoemsReadBean(poemsReadBean, false);
                mFragmentList.add(poemsReaderFragment);
            } else {
                if(contentBean != null) {
                    // Lesson type 2 uses the assigned reading page with converted content; it is
                    // held in a local variable, so the clickReaderFragment field is not set for
                    // it.
                    if(contentBean.getLessonType() == 2) {
                        AssignReadFragment clickReaderFragment = AssignReadFragment.newInstance();
                        clickReaderFragment.setContentBean(DataParserUtil.toContentBean(contentBean));
                        mFragmentList.add(clickReaderFragment);
                    } else {
                        clickReaderFragment = ClickReaderFragment.newInstance();
                        clickReaderFragment.setContentBean(contentBean);
                        mFragmentList.add(clickReaderFragment);
                    }
                }
            }
        }

        //跟读 0关闭 1开启
        if((lessonInfoBean.getRepeatMode() == LessonReadModeState.OPEN && repeatModule != null)) {

            // Follow reading needs text, so it is added only when poem or book content exists,
            // with poem content preferred after conversion by ReadTextUtils.
            if(poemsReadBean != null || contentBean != null) {
                followReaderFragment = FollowReaderFragment.newInstance();
                followReaderFragment.setOnFollowReadListener(this);
                if (poemsReadBean != null) {
                    followReaderFragment.setContentBean(ReadTextUtils.toLessonContent(poemsReadBean), false);
                } else {
                    followReaderFragment.setContentBean(contentBean, false);
                }
                mFragmentList.add(followReaderFragment);
            }

        }

        // Vocabulary is never shown for poem books, and otherwise needs both its module and
        // vocabulary mode 1.
        if (bookType != Constants.BookType.poem && bookType != Constants.BookType.preschool_poem) {
            if (mPhrasesModule != null && lessonInfoBean.getVocabularyMode() == 1) {
                vocabularyFragment = vocabularyFragment.newInstance();
                mFragmentList.add(vocabularyFragment);
            }
        }


        if(mFragmentList.size() > 0) {
            // Titles line up with the page list by index: the module name from the configuration
            // when it has one, otherwise the built-in name for that kind of page.
            mTitles = new String[mFragmentList.size()];
            for(int i = 0; i < mFragmentList.size(); i++) {
                if (mFragmentList.get(i) instanceof ClickReaderFragment || mFragmentList.get(i) instanceof AssignReadFragment) {
                    ModuleBean moduleBean = ConfigManager.getInstance().getModuleById("m00101");
                    if(moduleBean != null && !TextUtils.isEmpty(moduleBean.getModuleName())) {
                        mTitles[i] = moduleBean.getModuleName();
                    } else {
                        mTitles[i] = "阅读";
                    }
                } else if(mFragmentList.get(i) instanceof PoemsReaderFragment) {

                    ModuleBean moduleBean = ConfigManager.getInstance().getModuleById("m00101");
                    if(moduleBean != null && !TextUtils.isEmpty(moduleBean.getModuleName())) {
                        mTitles[i] = moduleBean.getModuleName();
                    } else {
                        mTitles[i] = "阅读";
                    }
                } else if(mFragmentList.get(i) instanceof FollowReaderFragment) {
                    ModuleBean moduleBean = ConfigManager.getInstance().getModuleById("m00102");
                    if(moduleBean != null && !TextUtils.isEmpty(moduleBean.getModuleName())) {
                        mTitles[i] = moduleBean.getModuleName();
                    } else {
                        mTitles[i] = "朗读";
                    }
                } else if(mFragmentList.get(i) instanceof EBookFragment) {
                    ModuleBean moduleBean = ConfigManager.getInstance().getModuleById("m00103");
                    if(moduleBean != null && !TextUtils.isEmpty(moduleBean.getModuleName())) {
                        mTitles[i] = moduleBean.getModuleName();
                    } else {
                        mTitles[i] = "电子书";
                    }
                } else if(mFragmentList.get(i) instanceof VocabularyFragment) {
                    ModuleBean moduleBean = ConfigManager.getInstance().getModuleById("m00104");
                    if(moduleBean != null && !TextUtils.isEmpty(moduleBean.getModuleName())) {
                        mTitles[i] = moduleBean.getModuleName();
                    } else {
                        mTitles[i] = "词汇";
                    }
                }
            }
        } else {
            // No pages: the top toolbar comes back so the user can leave, mTitles stays null, and
            // no tabs are bound.
            getTopToolBar().setVisibility(View.VISIBLE);
            showEmptyLayout();
        }



        // The adapter is made only on the first call. The offscreen limit equals the page count,
        // so every page stays alive while others are shown.
        if(fragmentAdapter == null) {
            fragmentAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager(), mTitles);
            fragmentAdapter.setFragments(mFragmentList);
            viewPager.setOffscreenPageLimit(mFragmentList.size());
            viewPager.setAdapter(fragmentAdapter);
        }

        if(mTitles != null && mTitles.length > 0) {
            tabLayout.setViewPager(viewPager, mTitles);
            tabLayout.setCurrentTab(mCurrentItem);
            changeTabLayout(mCurrentItem);
        }
        // Guards against a stored position past the end of the page list.
        if(mCurrentItem < mFragmentList.size()) {
            viewPager.setCurrentItem(mCurrentItem);
        }



        // Page swipes and tab taps both go to changeTabLayout, so mCurrentItem and the tab text
        // sizes follow the selection.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void onPlayPrev() {
        // Moves to the previous lesson and asks for its poem; the result comes back through
        // loadPoemDetailSuccess. Example: index 0 does nothing, while index 2 becomes 1 and
        // lessonID takes lessons[1]'s id.
        if (CollectionUtils.isEmpty(lessons)) {
            return;
        }
        if (lessonIndex <= 0) {
            return;
        }

        lessonIndex = lessonIndex - 1;

        LessonInfoBean lesson = lessons.get(lessonIndex);

        if (lesson == null) {
            return;
        }
        lessonID = lesson.getId();
        getPresenter().getPoemContent(lessonID);
    }

    @Override
    public void onPlayNext() {
        // Mirror of onPlayPrev. Example: with 5 lessons, index 4 stops here, while index 3 moves
        // to 4 and loads that poem.
        if (CollectionUtils.isEmpty(lessons)) {
            return;
        }
        if (lessonIndex >= lessons.size() - 1) {
            return;
        }

        lessonIndex = lessonIndex + 1;

        LessonInfoBean lesson = lessons.get(lessonIndex);

        if (lesson == null) {
            return;
        }
        lessonID = lesson.getId();
        getPresenter().getPoemContent(lessonID);
    }


    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped, so the dialog or finish does not
        // run twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_lesson_back:
                onBackFinish();
                break;

            case R.id.tv_read_setting:
                showReadSettingDialog();
                break;
        }
    }


    public void changeTabLayout(int position) {

        // Negative positions are ignored, and positions past the tab count are dropped without
        // changing mCurrentItem.
        if (position < 0) {
            return;
        }

        // Before the tabs exist, only the position is stored, and initFragmentList applies it once
        // the tabs are bound.
        if (tabLayout == null) {
            mCurrentItem = position;
            return;
        }

        if (tabLayout.getChildCount() <= 0) {
            mCurrentItem = position;
            return;
        }

        LogUtil.info(TAG, "refreshTabLayout() position=" + position);

        if (position >= tabLayout.getTabCount()) {
            return;
        }

        mCurrentItem = position;

        // The selected tab gets size 21 and the others 17. Example: position 1 of 3 tabs enlarges
        // tab 1 and sets tabs 0 and 2 to 17.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tab = tabLayout.getTitleView(i);
            if (tab == null) {
                continue;
            }
            TextPaint textPaint = tab.getPaint();
            if (textPaint == null) {
                continue;
            }
            if (i == position) {
                tab.setTextSize(21);
                textPaint.setFakeBoldText(true);
            } else {
                tab.setTextSize(17);
                textPaint.setFakeBoldText(true);
            }
        }
    }

    private void onBackFinish() {
        finish();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // When the current page is a tablet book page, that page supplies the object kept across
        // the configuration change; otherwise the base class does.
        if (mFragmentList != null && mCurrentItem < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(mCurrentItem);
            if (fragment instanceof TableletReaderBookFragment) {
                return ((TableletReaderBookFragment) fragment).onRetainCustomNonConfigurationInstance();
            }
        }
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public StatusLayoutConfig buildCustomStatusLayoutView(StatusLayoutConfig statusLayoutConfig) {
        statusLayoutConfig = super.buildCustomStatusLayoutView(statusLayoutConfig);

        return statusLayoutConfig;
    }

    private void showCustomLayout() {
        showCustomLayout(R.layout.layout_empty_with_toolbar, new OnStatusCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                onBackFinish();
            }
        }, R.id.iv_back);
    }

    @Override
    public Resources getResources() {
        // The font scale is forced back to 1.0 so the system font size setting does not resize
        // reader text, which follows the read_setting_font value instead. Example: a system scale
        // of 1.3 is reset and the configuration updated.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    private void showReadSettingDialog() {
        // The dialog is kept in a field so onConfigurationChanged and onDestroy can dismiss it; it
        // spans the screen width and sits at the bottom, and the layout is given the current font
        // size and background URL.
        mSelectFontSize = AppParamsManager.getInstance().getCacheManager().getObject("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        ReadSettingLayout readSettingLayout = new ReadSettingLayout(getActivity());
        readSettingLayout.setOnReadSettingListener(this);
        readSettingLayout.setFontSize(mSelectFontSize);
        readSettingLayout.setBackground(mSelectBackground);
        mReadSettingDialog = new ConfigurableDialog.DialogBuilder(this).
                setContentView(readSettingLayout).
                setWidth(DeviceUtil.getScreenWidth(getContext())).
                setAnimationResId(R.style.Animation_Bottom_Dialog).
                setGravity(Gravity.BOTTOM).
                build();
        mReadSettingDialog.show();
    }

    @Override
    public void onSetTextSize(int fontSize) {
        // A size equal to the current one is ignored. Otherwise the cache is written before the
        // built pages are told, so a page that reads the cached setting gets the new value.
        if (mSelectFontSize == fontSize) {
            return;
        }
        mSelectFontSize = fontSize;

        AppParamsManager.getInstance().getCacheManager().putObject("read_setting_font", fontSize);
        if (clickReaderFragment != null) {
            clickReaderFragment.onReadSetting();
        }
        if (poemsReaderFragment != null) {
            poemsReaderFragment.onReadSetting();
        }
        if (followReaderFragment != null) {
            followReaderFragment.onReadSetting();
        }
        if (vocabularyFragment != null) {
            vocabularyFragment.onReadSetting();
        }
    }

    @Override
    public void onSetBackground() {
        // setBackground reads read_setting_background from the cache again, so a newly cached
        // picture is shown, while an unchanged URL is not loaded again.
        setBackground(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtil.info(TAG, "onConfigurationChanged() " + newConfig.orientation);

        // The background is picked again for the new orientation, and an open settings dialog is
        // closed because its width came from the old screen width.
        setBackground(newConfig.orientation);

        if (mReadSettingDialog != null && mReadSettingDialog.isShowing()) {
            mReadSettingDialog.dismiss();
            mReadSettingDialog = null;
        }
    }

    /**
     * 跟读成绩上报
     */
    @Override
    public void uploadRank(int scoreType, long time) {
        // Reports the score for lessonID, which previous and next may have moved away from the
        // launched lesson.
        getPresenter().rankReadingAdd(lessonID, scoreType, time);
    }


    private void logI(String method, String message) {
        LogUtil.info(TAG, method + "() " + message);
    }

    /**
     * Prefixes the message with the method name under this class's tag.
     */
    private void logD(String method, String message) {
        LogUtil.debug(TAG, method + "() " + message);
    }
}
