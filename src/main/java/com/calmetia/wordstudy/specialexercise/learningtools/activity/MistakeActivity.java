/*
 * Shows a user's wrong-character notebook as one flat RecyclerView list built from a tree of
 * textbooks, lessons and mistakes, and lets the user select, delete or practise them.
 * setMistakeData turns the tree held in mMistakeData into the datas list, which holds book-title
 * rows, lesson-title rows and word rows of up to five mistakes each, then prunes lessons and books
 * left without words. Selection, clearing and exercise launches all scan datas; deletions and
 * EventBus mistake events edit the tree or the list and refresh the adapter. The presenter starts
 * loading in initData, and the EventBus registration made in initView is undone in onDestroy.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.diction.activity.DictionaryWordDetailActivity;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationExerciseActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.adapter.MistakeAdapter;
import com.calmetia.wordstudy.specialexercise.learningtools.adapter.OnCheckedChangeListener;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.BookTitle;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.LessonMistakes;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.LessonTitle;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.MistakeBean;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.MistakeWord;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.TextbookMistakes;
import com.calmetia.wordstudy.specialexercise.learningtools.cache.LessonMistakeCache;
import com.calmetia.wordstudy.specialexercise.learningtools.presenter.MistakePresenter;
import com.calmetia.wordstudy.specialexercise.learningtools.contract.MistakeContract;
import com.calmetia.wordstudy.specialexercise.learningtools.event.MistakeEvent;
import com.calmetia.wordstudy.specialexercise.learningtools.stats.MistakeStatistics;
import com.calmetia.wordstudy.specialexercise.learningtools.constant.TypoConstant;
import com.calmetia.wordstudy.specialexercise.view.MistakeExerciseModeView;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.WordCardExerciseActivity;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the adapter's child-click and checkbox listener, and as an
 * EventBus subscriber, so all of these callbacks change the same datas list and mMistakeData.
 */
public class MistakeActivity extends BaseTidoActivity<MistakePresenter> implements BaseRecyclerAdapter.OnItemChildHolderClickListener<IMultiItemBean, BaseViewHolder>, OnCheckedChangeListener, MistakeContract.IView {
    private final String TAG = "TypoActivity";
    private MistakeAdapter mAdapter;
    //viewType: 1 书名, 2 课程名, 3 一行错字
    private List<IMultiItemBean> datas;
    /**
     * Rebuilt on each showExerciseDialog call; the mode listener dismisses whichever dialog was
     * built last.
     */
    private ConfigurableDialog mDialog;
    private RecyclerView mMistakeRecyclerView;

    /**
     * Last tree passed to setMistakeData; updataMistakeList and deleteMistakeSuccess edit it in
     * place so that later rebuilds leave removed mistakes out.
     */
    private MistakeBean mMistakeData;

    @Override
    protected MistakePresenter initPresenter() {
        return new MistakePresenter();
    }

    /**
     * Starts the screen with a plain intent carrying no extras; everything shown is loaded after
     * the activity is created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MistakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_typo;
    }

    /**
     * Builds the list once with an empty datas list given to the adapter; later code changes that
     * list and then calls notifyDataSetChanged rather than handing over a new one.
     */
    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        super.initView(view, bundle);
        // Registered here so updataMistakeList can receive MistakeEvent while the screen exists;
        // onDestroy unregisters it.
        EventBusUtils.register(this);
        setToolBarTitle("错字本");
        mMistakeRecyclerView = view.findViewById(R.id.typo_recycler);
        mMistakeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        datas = new ArrayList<>();
        mAdapter = new MistakeAdapter();
        mAdapter.setOnCheckedChangeListener(this);
        mAdapter.setData(datas);
        mAdapter.setOnItemChildHolderClickListener(this);
        mMistakeRecyclerView.setAdapter(mAdapter);
        //埋点
        MistakeStatistics.reportWrongWord(1, 0f, pathId);
        PathManager.getInstance().updatePageInfo(pathId, "wrong_word", "", "", "");
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * Reports the stay time before super.finish, so back-button exits and programmatic exits are
     * both counted.
     */
    @Override
    public void finish() {
        //埋点
        MistakeStatistics.reportWrongWord(0, getStayTime(), pathId);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Only starts loading; the list appears when setMistakeData runs.
        getPresenter().getMistakeList();
    }

    /**
     * Removes the one mistake whose id matches the event from the cached tree, then rebuilds the
     * whole list from that tree, so empty lessons and books vanish and book word counts are
     * recomputed.
     */
    @Subscribe
    public void updataMistakeList(MistakeEvent event) {
        //更新错字信息
        if (event == null || mMistakeData == null) {
            return;
        }
        boolean remove = false;
        for (TextbookMistakes textbookMistake : mMistakeData.getTextbookMistakes()) {
            if (textbookMistake == null) continue;
            List<LessonMistakes> lessonMistakes = textbookMistake.getLessonMistakes();
            if (CollectionUtils.isEmpty(lessonMistakes)) continue;
            for (LessonMistakes lessonMistake : lessonMistakes) {
                if (lessonMistake == null) continue;
                List<LessonMistakes.Mistakes> mistakes = lessonMistake.getMistakes();
                if (CollectionUtils.isEmpty(mistakes)) continue;
                for (LessonMistakes.Mistakes mistake : mistakes) {
                    if (mistake != null && mistake.getMistakeId() == event.getMistakeId()) {
                        // Removing from the list being iterated is safe only because the loop
                        // breaks at once; a further step of that for-each would throw
                        // ConcurrentModificationException. The remove flag then breaks both outer
                        // loops, so at most one mistake goes per event.
                        mistakes.remove(mistake);
                        remove = true;
                        LogUtil.info(TAG, "updataMistakeList() remove=" + remove);
                        break;
                    }
                }
                if (remove) {
                    break;
                }
            }
            if (remove) {
                break;
            }

        }
        // Runs even when nothing matched, which just redraws the same data.
        setMistakeData(mMistakeData);

    }


    /**
     * 设置错字本的数据
     *
     * @param mistakeData
     */
    @Override
    public void setMistakeData(MistakeBean mistakeData) {
        // A null result shows the error layout and leaves the previous tree and rows untouched; a
        // non-null one replaces mMistakeData and rebuilds datas from nothing.
        if (mistakeData == null) {
            showLoadErrorLayout();
            return;
        }
        mMistakeData = mistakeData;
        datas.clear();
        // An empty textbook list shows the empty layout straight after datas is cleared.
        if (CollectionUtils.isEmpty(mMistakeData.getTextbookMistakes())) {
            showEmptyLayout();
            return;
        }

        BookTitle bookTitle;
        LessonTitle lessonTitle;
        MistakeWord mistakeWord = null;
        // Each book adds a BookTitle, then for each of its lessons a LessonTitle followed by that
        // lesson's word rows, so the flat order is book, lesson, rows, lesson, rows and so on.
        for (TextbookMistakes textbookMistakes : mMistakeData.getTextbookMistakes()) {
            //加入书名称
            bookTitle = new BookTitle();
            bookTitle.setTextbookId(textbookMistakes.getTextbookId());
            if (!TextUtils.isEmpty(textbookMistakes.getTextbookName())) {
                bookTitle.setTextbookName(textbookMistakes.getTextbookName());
            }
            datas.add(bookTitle);
            int count = 0;
            for (LessonMistakes lessonMistakes : textbookMistakes.getLessonMistakes()) {
                //加入课程名
                lessonTitle = new LessonTitle();
                lessonTitle.setLessonId(lessonMistakes.getLessonId());
                bookTitle.addLessonId(lessonMistakes.getLessonId());
                lessonTitle.setTextbookId(textbookMistakes.getTextbookId());
                if (!TextUtils.isEmpty(lessonMistakes.getLessonName())) {
                    lessonTitle.setLessonName(lessonMistakes.getLessonName());
                }
                datas.add(lessonTitle);

                int mistakeCount = lessonMistakes.getMistakes().size();
                //客户端控制一行5个词
                for (int i = 0; i < mistakeCount; i++) {
                    count++;
                    // Starts a new row at every fifth mistake and appends the others to the
                    // current row. For example, 7 mistakes give i=0 a new row holding indexes 0 to
                    // 4 and i=5 a second row holding 5 and 6.
                    if (i % 5 == 0) {
                        mistakeWord = new MistakeWord();
                        mistakeWord.setLessonId(lessonTitle.getLessonId());
                        mistakeWord.setTextbookId(textbookMistakes.getTextbookId());
                        mistakeWord.getWords().add(lessonMistakes.getMistakes().get(i));
                        datas.add(mistakeWord);
                    } else {
                        if (mistakeWord != null) {
                            mistakeWord.getWords().add(lessonMistakes.getMistakes().get(i));
                        }
                    }
                }
            }
            // count adds up every mistake in all lessons of this book, so two lessons with 7 and 3
            // mistakes give a word count of 10.
            bookTitle.setWordCount(count);
        }
        // Lessons must be pruned first: a book only becomes removable once none of its lesson
        // titles remain, so reversing the two calls would keep books whose lessons were all empty.
        deleteEmptyLesson();
        deleteEmptyBook();

        mAdapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(datas)) {
            showEmptyLayout();
        }
    }

    /**
     * Offers the exercise modes for one book; picking a mode dismisses the dialog before
     * launching, and the close button only dismisses it.
     */
    private void showExerciseDialog(final BookTitle bookTitle) {
        MistakeExerciseModeView mistakeExerciseModeView = new MistakeExerciseModeView(getActivity());
        mistakeExerciseModeView.setOnSelectModeListener(new MistakeExerciseModeView.OnSelectModeListener() {
            @Override
            public void select(int mode) {
                mDialog.dismiss();
                // Modes other than 5, 2 and 1 just close the dialog without starting anything.
                if (mode == 5) {
                    startWordCardActivity(bookTitle);
                } else if (mode == 2) {
                    startListeningActivity(bookTitle);
                } else if (mode == 1) {
                    startWordStudyActivity(bookTitle);
                }

            }

            @Override
            public void close() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        // The dialog width is the screen's short edge minus 100dp, and touching outside does not
        // close it.
        mDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(mistakeExerciseModeView)
                .setCanceledOnTouchOutside(false)
                .setWidth(DisplayUtils.shortEdge - DeviceUtil.dpToPx(this, 100.0F))
                .setGravity(Gravity.CENTER)
                .build();
        mDialog.show();
    }

    /**
     * 开始单词学习
     *
     * @param bookTitle
     */
    private void startWordStudyActivity(BookTitle bookTitle) {
        // Each exercise launcher first writes the book's selected mistakes to the shared cache;
        // when none are selected it shows a toast and launches nothing.
        boolean success = saveWordToMemory(bookTitle.getTextbookId());
        if (!success) {
            ToastUtils.show("请选择要练习的错字");
            return;
        }
        TrackEvents.trackWrongWordWordClick();
        CutExerciseActivity.start(this, bookTitle.getTextbookId(), getSelectLessonIds(bookTitle.getTextbookId()), 3, 18, 1);

    }

    /**
     * 开始默写
     *
     * @param bookTitle
     */
    private void startListeningActivity(BookTitle bookTitle) {
        boolean success = saveWordToMemory(bookTitle.getTextbookId());
        if (!success) {
            ToastUtils.show("请选择要练习的错字");
            return;
        }
        TrackEvents.trackWrongWordListenClick();
        DictationExerciseActivity.start(this, 2, 18, 1);
    }

    /**
     * 开始单词卡练习
     *
     * @param bookTitle
     */
    private void startWordCardActivity(BookTitle bookTitle) {
        boolean success = saveWordToMemory(bookTitle.getTextbookId());
        if (!success) {
            ToastUtils.show("请选择要练习的错字");
            return;
        }
        TrackEvents.trackWrongWordCardClick();
        WordCardExerciseActivity.start(this,5,bookTitle.getLessonId(),18,1);

    }


    /**
     * Dispatches clicks by child view id; the five word views map to indexes 0 to 4 inside the
     * clicked row.
     */
    @Override
    public void onItemChildClick(BaseViewHolder holder, IMultiItemBean data, View childView, int position) {
        int id = childView.getId();
        // data is cast to BookTitle here and for tv_learn, so those two ids must appear only on
        // book-title rows or a ClassCastException follows.
        if (id == R.id.tv_clear) {
            showClearDialog(((BookTitle) data).getTextbookId());
        } else if (id == R.id.word_1) {
            clickWord(position, 0);

        } else if (id == R.id.word_2) {
            clickWord(position, 1);

        } else if (id == R.id.word_3) {
            clickWord(position, 2);

        } else if (id == R.id.word_4) {
            clickWord(position, 3);

        } else if (id == R.id.word_5) {
            clickWord(position, 4);

        } else if (id == R.id.tv_learn) {
            BookTitle bookTitle = (BookTitle) data;
            LogUtil.info(TAG, "onItemChildClick " + bookTitle);
            showExerciseDialog(bookTitle);

        }
    }


    @Override
    public void onCheckedChanged(int position, View childView, boolean isChecked) {
        LogUtil.info(TAG, "onCheckedChanged position=" + position + " isChecked=" + isChecked);
        int id = childView.getId();
        // Only the lesson's select-all checkbox is handled; other checkbox changes are only
        // logged.
        if (id != R.id.lesson_select) {
            return;
        }
        selectLessonAll(position, isChecked);
    }

    /**
     * 一个课程下全选
     *
     * @param position
     * @param isChecked
     */
    private void selectLessonAll(int position, boolean isChecked) {
        // Ignores stale positions and any row that is not a lesson title, then marks the title and
        // every word in all rows of that lesson with the same checked state.
        if (datas.size() <= position) {
            return;
        }
        IMultiItemBean temp = datas.get(position);
        if (temp.getViewType() != TypoConstant.ViewType.LESSON_TITLE) {
            return;
        }
        LogUtil.info(TAG, "selectLessonAll position=" + position + " isChecked=" + isChecked);
        LessonTitle mLessonTitle = (LessonTitle) temp;
        mLessonTitle.setSelect(isChecked);
        //修改子内容
        for (IMultiItemBean datum : datas) {
            if (datum == null || datum.getViewType() != TypoConstant.ViewType.WORD) continue;
            MistakeWord mistakeWord = (MistakeWord) datum;
            // Rows are matched by lesson id over the whole list, not only the rows just after this
            // title.
            if (mistakeWord.getLessonId() != mLessonTitle.getLessonId()) {
                continue;
            }
            for (LessonMistakes.Mistakes word : mistakeWord.getWords()) {
                word.setSelect(isChecked);
            }

        }
        // Refreshes the whole list because the changed rows can be anywhere below the title.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 确定删除课程错字
     *
     * @param bookId
     */
    private void showClearDialog(final long bookId) {
        // Returns silently when the book has no selected lesson, so no dialog appears.
        List<Long> confirm = getSelectLesson(bookId);
        if (CollectionUtils.isEmpty(confirm)) {
            return;
        }
        CommonDialogUtils.showCommonDialog(this, "确定删除错字吗?", new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                // Reads the selection again on confirm, so the ids sent reflect the state when the
                // user accepts rather than when the dialog opened.
                getPresenter().batchDelMistake(getSelectLesson(bookId));
            }
        }).setCanceledOnTouchOutside(false);
    }

    @Override
    public void delMistakeSuccess(List<Long> lessonId) {
        // The presenter reports the deleted lesson ids here; the work is done in
        // deleteMistakeSuccess.
        LogUtil.info(TAG, "delMistakeSuccess =" + lessonId);
        deleteMistakeSuccess(lessonId);
    }

    /**
     * 错字删除后界面数据处理
     *
     * @param lessonId
     */
    private void deleteMistakeSuccess(List<Long> lessonId) {
        // For each deleted lesson, removes its mistakes from LessonMistakeCache, empties its
        // mistake list in mMistakeData and drops its word rows from datas. It then prunes empty
        // lessons and books and recomputes book counts.
        hideProgressDialog();
        for (Long id : lessonId) {
            //从缓存中删除错字
            LessonMistakeCache.getInstance().removeMistakeByLessonId(id);

            //从错字数据中清除该课程的错字
            if (mMistakeData != null && mMistakeData.getTextbookMistakes() != null) {
                for (TextbookMistakes textbookMistake : mMistakeData.getTextbookMistakes()) {
                    if (textbookMistake == null || textbookMistake.getLessonMistakes() == null) continue;
                    for (LessonMistakes lessonMistake : textbookMistake.getLessonMistakes()) {
                        if (lessonMistake != null && lessonMistake.getMistakes() != null
                                && id.longValue() == lessonMistake.getLessonId()) {
                            // Clearing instead of removing the lesson keeps the tree's shape; the
                            // next rebuild in setMistakeData drops the emptied lesson through
                            // deleteEmptyLesson.
                            lessonMistake.getMistakes().clear();
                        }
                    }
                }
            }

            //删除错字
            for (int i = datas.size() - 1; i >= 0; i--) {
                // Walks datas from the end so removing index i never shifts a row that is still to
                // be visited.
                IMultiItemBean temp = datas.get(i);
                if (temp.getViewType() == TypoConstant.ViewType.WORD) {
                    if (((MistakeWord) temp).getLessonId() == id) {
                        datas.remove(i);
                    }
                }
            }
        }

        // Same order as in setMistakeData: lessons first, then books that lost all their lessons,
        // then word counts from the rows that remain.
        deleteEmptyLesson();
        deleteEmptyBook();

        //更新书本数量
        updateTitleWordCount();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (CollectionUtils.isEmpty(datas)) {
            LogUtil.debug(TAG, "delMistakeSuccess datas is empty");
            showEmptyLayout();
        }
    }

    @Override
    public void delMistakeError() {
        LogUtil.info(TAG, "delMistakeError");
        hideProgressDialog();
    }


    /**
     * 课本是否还有课程
     *
     * @param bookId
     * @return
     */
    private boolean hasLesson(long bookId) {
        // True as soon as any lesson title in datas carries this book id, wherever it stands in
        // the list.
        int size = datas.size();
        boolean hasMistake = false;
        for (int i = 0; i < size; i++) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() == TypoConstant.ViewType.LESSON_TITLE) {
                if (((LessonTitle) temp).getTextbookId() == bookId) {
                    hasMistake = true;
                    break;
                }
            }
        }
        return hasMistake;
    }

    /**
     * Walks the flat list once, adding up word-row sizes under the current book title and storing
     * the total when the next title or the end is reached. For example, rows of 5 and 2 under book
     * A give A a count of 7.
     */
    private void updateTitleWordCount() {
        BookTitle bookTitle = null;
        int size = datas.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() == TypoConstant.ViewType.BOOK_TITLE) {
                // A title's count is written only when the next book title or the end of the list
                // closes its section, which is why a final setWordCount follows the loop.
                if (bookTitle != null) {
                    bookTitle.setWordCount(count);
                }
                bookTitle = ((BookTitle) temp);
                count = 0;

            } else if (bookTitle != null && temp.getViewType() == TypoConstant.ViewType.WORD) {
                MistakeWord lesson = (MistakeWord) temp;
                if (lesson.getTextbookId() == bookTitle.getTextbookId()) {
                    count += lesson.getWords().size();
                }
            }
        }
        if (bookTitle != null) {
            bookTitle.setWordCount(count);
        }
    }

    /**
     * 课程是否还有单词
     *
     * @param lessonId
     * @return
     */
    private boolean hasWord(long lessonId) {
        // A lesson counts as having words only if some row with its id holds at least one mistake;
        // a row with an empty word list does not count.
        int size = datas.size();
        boolean hasMistake = false;
        for (int i = 0; i < size; i++) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() == TypoConstant.ViewType.WORD) {
                MistakeWord lesson = (MistakeWord) temp;
                if (lesson.getLessonId() == lessonId) {
                    if (!CollectionUtils.isEmpty(lesson.getWords())) {
                        return true;
                    }
                }
            }
        }
        return hasMistake;
    }

    /**
     * 清空某本书所有选中课程的错字
     *
     * @param bookId 书本id
     * @return 错字课程id
     */
    public List<Long> getSelectLesson(long bookId) {
        // Scans backwards, so the ids come out in the reverse of their order on screen; only
        // selected lesson titles of this book are taken.
        hideProgressDialog();
        List<Long> list = new ArrayList<>();
        int size = datas.size();
        for (int i = size - 1; i >= 0; i--) {
            IMultiItemBean temp = datas.get(i);
            if (temp == null || temp.getViewType() != TypoConstant.ViewType.LESSON_TITLE) {
                continue;
            }
            LessonTitle lesson = (LessonTitle) temp;
            if (lesson.getTextbookId() != bookId) {
                continue;
            }
            if (!lesson.isSelect()) {
                continue;
            }
            list.add(lesson.getLessonId());
        }
        return list;
    }

    /**
     * 点击某一行中的错字，打开字典详情
     *
     * @param position
     * @param childPosition
     */
    private void clickWord(int position, int childPosition) {
        // Ignores stale positions and non-word rows, and clicks on word slots past the end of a
        // short row.
        if (datas.size() <= position) {
            return;
        }
        IMultiItemBean temp = datas.get(position);
        if (temp.getViewType() != TypoConstant.ViewType.WORD) {
            return;
        }

        MistakeWord mistakeWord = (MistakeWord) temp;
        // A last row can hold fewer than five words, so clicking word_4 in a row of 2 opens
        // nothing.
        if (mistakeWord.getWords() != null && mistakeWord.getWords().size() > childPosition) {
            DictionaryWordDetailActivity.start(this, mistakeWord.getWords().get(childPosition).getContentId(), 18);
        }
    }

    /**
     * Same selection rule as getSelectLesson but in screen order, unboxed into a long array for
     * the exercise launcher.
     */
    private long[] getSelectLessonIds(long bookId) {
        List<Long> list = new ArrayList<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() != TypoConstant.ViewType.LESSON_TITLE) {
                continue;
            }
            LessonTitle lesson = (LessonTitle) temp;
            if (lesson.getTextbookId() != bookId) {
                continue;
            }
            if (!lesson.isSelect()) {
                continue;
            }
            list.add(lesson.getLessonId());
        }
        int selectedCount = list.size();
        long[] ids = new long[selectedCount];
        for (int i = 0; i < selectedCount; i++) {
            ids[i] = list.get(i);
        }
        return ids;
    }

    /**
     * 保存被选中的字到内存，供卡片使用
     *
     * @param bookId
     * @return
     */
    private boolean saveWordToMemory(long bookId) {
        // Gathers every selected mistake of this book from all its word rows, whether or not the
        // lesson title is checked, turns each into a WordListBean, and stores the list under
        // "mistake_list". It returns false and stores nothing when no word is selected.
        LogUtil.info(TAG, "saveWordToMemory bookId=" + bookId);
        List<WordListBean> list = new ArrayList<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() != TypoConstant.ViewType.WORD) {
                continue;
            }
            MistakeWord lesson = (MistakeWord) temp;
            if (lesson.getTextbookId() != bookId) {
                continue;
            }
            for (LessonMistakes.Mistakes mistake : lesson.getWords()) {
                // Filters on the mistake's own textbook id as well as the row's, so a row can hold
                // only mistakes of this book.
                if (mistake.getTextbookId() != bookId) {
                    continue;
                }
                if (!mistake.isSelect()) {
                    continue;
                }
                WordListBean wordListBean = new WordListBean();
                wordListBean.setMistakeId(mistake.getMistakeId());
                wordListBean.setLessonId(mistake.getLessonId());
                wordListBean.setType(1);
                wordListBean.setTextbookId(mistake.getTextbookId());
                wordListBean.setWord(mistake.getContent());
                wordListBean.setWordId(mistake.getContentId());
                list.add(wordListBean);
            }
        }
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        // A successful call replaces whatever list was stored under this key before.
        AppParamsManager.getsInstance().getCacheManager().put("mistake_list", list);
        return true;
    }

    /**
     * 删除空课程
     */
    private void deleteEmptyLesson() {
        // Walks backwards so removing a title keeps the indexes still to be checked valid; hasWord
        // rescans all of datas for each lesson title.
        for (int i = datas.size() - 1; i >= 0; i--) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() == TypoConstant.ViewType.LESSON_TITLE) {
                if (!hasWord(((LessonTitle) temp).getLessonId())) {
                    LogUtil.info(TAG, "deleteEmptyLesson 删除空的课程 " + i);
                    datas.remove(i);
                }
            }
        }
    }

    /**
     * 删除空的书
     */
    private void deleteEmptyBook() {
        // Relies on deleteEmptyLesson having already run, since a book is removed only when no
        // lesson title with its id is left.
        for (int i = datas.size() - 1; i >= 0; i--) {
            IMultiItemBean temp = datas.get(i);
            if (temp.getViewType() == TypoConstant.ViewType.BOOK_TITLE) {
                if (!hasLesson(((BookTitle) temp).getTextbookId())) {
                    LogUtil.info(TAG, "deleteEmptyLesson 删除空的BOOK " + i);
                    datas.remove(i);
                }
            }
        }
    }
}
