/*
 * Shows the result screen after an exercise session: a header with the user's nickname, a mode
 * label, the time and word or question counts, and, in mode 1 only, a five-column grid of
 * questions that can switch between the full list and the wrong-answer list. getBundleExtras sets
 * studyMode, level and lessonId. initData then reads the question list stored under a key built
 * from studyMode, so that load depends on the extras already being read. Lists go to other screens
 * through the store at a_2.a().b(): the shown list for answer details, and the wrong items under
 * "error_list" for a retry. Tapping share builds an r helper, renders a poster to a file and hands
 * that file's path to the helper on the UI thread.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.b;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.activity.CourseExerciseActivity;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.ExerciseAnswerAdapter;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.WordCardExerciseActivity;
import com.calmetia.wordstudy.utils.g;
import com.calmetia.wordstudy.utils.posterpicture.CourseShareGenerator;
import com.calmetia.wordstudy.utils.posterpicture.SharePosterBean;
import com.calmetia.wordstudy.utils.q;
import com.calmetia.wordstudy.utils.r;
import com.calmetia.wordstudy.utils.v;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for the switch, both retry buttons and share, and it
 * also handles child clicks on the question grid's items.
 */
public class ExerciseAnswerActivity extends BaseParentActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemChildHolderClickListener {
    private final static String TAG = "ExerciseAnswerActivity";

    private TextView tv_repeat;
    private TextView tv_wordcard_repeat;
    private LinearLayout layout_switch;
    private TextView tv_data_title;
    private TextView tvExerciseAnalysis;
    private TextView result_time;
    private TextView result_title;
    private TextView result_word_count;

    private LinearLayout llResultWordCount;
    private LinearLayout llResultWordCountExercises;
    private LinearLayout llResultWordCountNewWord;

    private TextView resultWordCountExercises;
    private TextView resultWordCountNewWord;
    private TextView result_share;
    private LinearLayout ll_list_title;
    private RecyclerView recyclerView;
    private List<ExerciseItem> allDataList;
    private List<ExerciseItem> errorDataList;
    private ExerciseAnswerAdapter adapter;
    /**
     * Index 0 is the title while dataType is 1 (all questions), and index 1 while dataType is 2
     * (wrong questions).
     */
    private String[] titleArray = new String[]{"练习结果", "错题列表"};
    private int dataType;//数据分类 1=全部，2=错题

    /**
     * Set in updateDesc from q.a().g(), and later written onto the share poster as its word
     * number.
     */
    private long wordCount;
    private long lessonId;//课程id
    private int studyMode;
    /**
     * Only the four-argument start puts "study_level" in the intent; otherwise Bundle.getInt gives
     * 0.
     */
    private int level;//闯关

    /**
     * Null until the first share tap; createdShareResult builds a new one on every tap.
     */
    private r studyResultShareHelper;

    //  用于“字卡”传递的“单词列表”
    private List<WordListBean> wordCardDetailList;

    /**
     * Passes mode and lesson but no level. Unlike the other overload, it does not check context
     * for null.
     */
    public static void start(Context context, int voiceExercise, long lessonId) {
        com.quatevex.common.utils.r.a(TAG, g.j + " start(): lessonId =" + lessonId + ",studyMode=" + voiceExercise);
        Intent intent = new Intent(context, ExerciseAnswerActivity.class);
        intent.putExtra("study_type", voiceExercise);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    /**
     * Returns quietly when context is null, so nothing is started.
     */
    public static void start(Context context, int studyMode, long lessonId, int studyLevel) {
        if (null == context) {
            return;
        }
        com.quatevex.common.utils.r.a(TAG, g.j + " -> : start(): lessonId =" + lessonId + ",studyMode=" + studyMode);
        Intent intent = new Intent(context, ExerciseAnswerActivity.class);
        intent.putExtra("study_type", studyMode);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("study_level", studyLevel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_answer;
    }

    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        com.quatevex.common.utils.r.a(TAG, g.j + "initView(): ");
        initView(root);
    }

    private void initView(View root) {
        setToolBarBottomLineVisible(false);

        ll_list_title = root.findViewById(R.id.ll_list_title);
        recyclerView = root.findViewById(R.id.recyclerView);

        tv_repeat = root.findViewById(R.id.tv_repeat);
        tv_wordcard_repeat = root.findViewById(R.id.tv_wordcard_repeat);
        layout_switch = root.findViewById(R.id.ll_switch);
        tv_data_title = root.findViewById(R.id.tv_title);
        tvExerciseAnalysis = root.findViewById(R.id.tv_exercise_answer_analysis);
        result_time = root.findViewById(R.id.result_time);
        result_title = root.findViewById(R.id.result_title);
        result_word_count = root.findViewById(R.id.result_word_count);
        llResultWordCount = root.findViewById(R.id.ll_result_word_count);
        resultWordCountExercises = root.findViewById(R.id.result_word_count_exercises);
        llResultWordCountExercises = root.findViewById(R.id.ll_result_word_count_exercises);

        resultWordCountNewWord = root.findViewById(R.id.result_word_count_new_word);
        llResultWordCountNewWord = root.findViewById(R.id.ll_result_word_count_new_word);
        result_share = root.findViewById(R.id.result_share);
        layout_switch.setOnClickListener(this);
        tv_repeat.setOnClickListener(this);
        tv_wordcard_repeat.setOnClickListener(this);
        result_share.setOnClickListener(this);
        allDataList = new ArrayList<>();
        errorDataList = new ArrayList<>();
        adapter = new ExerciseAnswerAdapter();
        adapter.setUseType(1);
        // Five question cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));


        adapter.setOnItemChildHolderClickListener(this);

        initListData();

        com.quatevex.common.utils.r.a(TAG, g.j + "onGetDataSuccess() studyMode= " + studyMode);
        setToolBarTitle("练习结果");
        recyclerView.setAdapter(adapter);
    }

    // 初始化 "列表" 的数据
    private void initListData() {
        // allDataList is filled in place and never reassigned, so the list bound here is the same
        // one updateQuestion fills later. This also resets the view to the full list.
        adapter.setData(allDataList);
        dataType = 1;
        tv_data_title.setText(titleArray[0]);
    }

    private void upDataInitData() {
        // The key carries the mode, e.g. studyMode 1 reads "question_list_1"; the default passed
        // is null, which setPageData hands on to updateQuestion.
        List<ExerciseItem> list = a_2.a().b().b("question_list_" + studyMode, (Object) null);
        com.quatevex.common.utils.r.a(TAG, g.b + " -> : initData(): list =" + list);
        setPageData(list);
    }

    @Override
    public void initData() {
        super.initData();
        upDataInitData();

        com.quatevex.common.a.a_2.a(this, "pv_exercise_result", studyMode + "");
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, Object data, View childView, int position) {
        if (data == null) {
            return;
        }
        int viewId = childView.getId();
        if (viewId == R.id.ll_exercise_number) {
            // When com.quatevex.common.utils.a_2.a() returns true the tap is ignored; the two
            // retry buttons use the same guard.
            if (com.quatevex.common.utils.a_2.a()) {
                return;
            }
            // The list currently shown is handed over, and position is passed as the index into it.
            a_2.a().b().a("subject_details_content_data", dataType == 2 ? errorDataList : allDataList);
            AnswerDetailsActivity.openAnswerDetailsActivity(this, position);
        }
    }

    // 通知所有的数据发生改变
    private void notifyAllDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置页面数据
     *
     * @param dataArray
     */
    private void setPageData(List<ExerciseItem> dataArray) {
        // 更新关于"描述说明"的文档
        updateDesc();

        // Only mode 1 shows the question grid. Every other mode hides the grid, its caption and
        // its title, and re-anchors the share button.
        if (1 == studyMode) {
            updateQuestion(dataArray);
        } else {
            ll_list_title.setVisibility(View.GONE);
            tvExerciseAnalysis.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) result_share.getLayoutParams();
            // A subject of 0 drops the BELOW anchor, so CENTER_IN_PARENT can place the share
            // button in the middle.
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Mode 5 offers a word-card retry only when b.b returns false for the list read under
            // "error_list" in getBundleExtras. Other non-1 modes call studyInfoUpload at once,
            // while modes 1 and 5 reach it only through onBackPressed.
            if (5 == studyMode) {
                // 测试”错词“数据的情况
                if (!b.b(wordCardDetailList)) {
                    tv_wordcard_repeat.setText(R.string.wordcard_error_study);

                    tv_wordcard_repeat.setVisibility(View.VISIBLE);
                }

            } else {
                studyInfoUpload();
            }
        }
    }

    /**
     * 更新"题目"相关的信息
     *
     * @param dataArray
     */
    private void updateQuestion(List<ExerciseItem> dataArray) {
        int normalColor = ContextCompat.getColor(getContext(), R.color.font_3);
        // The chain started by v.a builds the legend as four pieces: "红色" in color_f07878, the
        // wrong-answer text, "蓝色" in color_0098ff, and the correct-answer text. Each piece gets
        // e(14), and the plain pieces get font_3.
        SpannableStringBuilder textBuilder = v.a("红色").e(14).b(ContextCompat.getColor(getContext(), R.color.color_f07878)).a(getContext(), "为回答错误的题目, ")
                .e(14).b(normalColor).a(getContext(), "蓝色").e(14).b(ContextCompat.getColor(getContext(), R.color.color_0098ff))
                .e(14).a(getContext(), "为正确题目").b(normalColor).e(14).a(getContext());
        tvExerciseAnalysis.setText(textBuilder);

        // 填充列表的信息
        allDataList.clear();
        // 测试列表的数据是否为空
        if (b.b(dataArray)) {
            // When b.b(dataArray) is true this path returns before any item is added, so both
            // lists stay empty and the retry button is hidden.
            ll_list_title.setVisibility(View.GONE);
            tvExerciseAnalysis.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tv_repeat.setVisibility(View.GONE);
            return;
        }

        allDataList.addAll(dataArray);
        // initListData puts dataType back to 1 and the title back to titleArray[0], so after a
        // reload the grid opens on the full list even if the wrong list was showing.
        initListData();
        notifyAllDataChanged();

        // 填充“错题”列表信息
        errorDataList.clear();
        // The wrong list is the ExerciseAnswerUtils.a result over all items. It is rebuilt after
        // allDataList is filled, and tv_repeat is shown only when b.b reports it non-empty.
        errorDataList.addAll(ExerciseAnswerUtils.a(allDataList));
        if (b.b(errorDataList)) {
            tv_repeat.setVisibility(View.GONE);
        } else {
            tv_repeat.setVisibility(View.VISIBLE);
        }

        com.quatevex.common.utils.r.a(TAG, g.j + "onGetDataSuccess() studyMode= " + studyMode);
    }

    private void updateDesc() {
        com.quatevex.common.utils.r.a(TAG, g.j + " updateDesc() 更新顶部文案 start");
        // The time text is q.a applied to q.a().e(); the same e() value is also passed to the
        // share helper in createdShareResult.
        String useTime = q.a(q.a().e());
        String nickName = com.calmetia.wordstudy.c.a.a_2.a().b().getNickName();

        String modeName;
        // Mode 5 and mode 3 have their own labels, and any other mode, including 1, shows "学习计划".
        if (5 == studyMode) {
            modeName = "字卡练习";
        } else if (3 == studyMode) {
            modeName = "闯关练习";
        } else {
            modeName = "学习计划";
        }
        result_title.setText("恭喜" + nickName + "完成" + modeName);
        result_time.setText("用时：" + useTime);

        // 单词个数
        long lessonWordCount = q.a().g();
        String newWordCount, exercisesWordCount, allWordCount;
        // Mode 5 fills only the character row, e.g. q.a().g() returning 12 shows "12字"; the
        // question rows are left as they are.
        if (5 == studyMode) {
            newWordCount = lessonWordCount + "字";
            llResultWordCountNewWord.setVisibility(View.VISIBLE);
            resultWordCountNewWord.setText(newWordCount);

        } else {
            llResultWordCountNewWord.setVisibility(View.VISIBLE);

            // (重要) 如果考试练习的题目数量为空，则不显示相关的记录
            int sumWord = q.a().h();
            int sumAllWordCount = q.a().i();
            // The question rows are made visible only for sumWord > 0, but their texts are set
            // either way. For example, sumWord 0 and sumAllWordCount 8 still write "0题" and "8题"
            // into rows whose visibility is not changed here.
            if (sumWord > 0) {
                llResultWordCount.setVisibility(View.VISIBLE);
                llResultWordCountExercises.setVisibility(View.VISIBLE);
            }

            newWordCount = lessonWordCount + "字";
            exercisesWordCount = sumWord + "题";
            allWordCount = sumAllWordCount + "题";

            resultWordCountNewWord.setText(newWordCount);
            resultWordCountExercises.setText(exercisesWordCount);
            result_word_count.setText(allWordCount);
        }

        // Kept for the share poster, since createShareBitmap reads it rather than calling q again.
        wordCount = lessonWordCount;
        com.quatevex.common.utils.r.a(TAG, g.j + " updateDesc() 更新顶部文案 end");
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras == null) {
            return;
        }
        // Missing keys read as 0. Mode 5 also takes its retry word list from the store under
        // "error_list", the same key the retry buttons write.
        studyMode = extras.getInt("study_type");
        level = extras.getInt("study_level");
        lessonId = extras.getLong("lessonId");

        if (5 == studyMode) {
            wordCardDetailList = a_2.a().b().b("error_list", (Object) null);
        }

        com.quatevex.common.utils.r.a(TAG, g.j + "  getBundleExtras(): lessonId =" + lessonId + ",studyMode=" + studyMode);
    }

    @Override
    public void onBackPressed() {
        // Runs before the default back handling so q.a().b() is called while the activity is still
        // open.
        studyInfoUpload();
        super.onBackPressed();
    }

    private void studyInfoUpload() {
        q.a().b();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_switch:
                // Flips between 1 and 2 on each tap, and updatePage rebinds the matching list.
                if (dataType == 1) {
                    dataType = 2;
                } else {
                    dataType = 1;
                }
                updatePage();
                break;
            case R.id.tv_repeat:
                if (com.quatevex.common.utils.a_2.a()) {
                    return;
                }
                // The wrong items are stored under "error_list" before CourseExerciseActivity
                // starts with 2 as its last argument. This screen then finishes, so it is no
                // longer on the back stack.
                a_2.a().b().a("error_list", errorDataList);
                CourseExerciseActivity.start(this, lessonId, studyMode, 2);
                finish();
                break;
            case R.id.tv_wordcard_repeat:
                if (com.quatevex.common.utils.a_2.a()) {
                    return;
                }
                a_2.a().b().a("error_list", wordCardDetailList);
                // Word-card retry stores the word list under the same key and passes q.a().j()
                // with 2 as the last argument.
                WordCardExerciseActivity.start(this, studyMode, q.a().j(), 2);
                finish();
                break;
            case R.id.result_share:
                com.quatevex.common.utils.r.a(TAG, g.j + " onClick() 点击分享");
                // The share event is reported with studyMode as text before the poster is built.
                com.quatevex.common.a.a_2.a(this, "ev_studyresult_share", studyMode + "");
                createShareBitmap();
                break;
            default:
                break;
        }
    }

    /**
     * 更新页面数据
     */
    private void updatePage() {
        // Only swaps which list the adapter shows and the title; the lists themselves are not
        // touched.
        if (dataType == 1) {
            adapter.setData(allDataList);
            tv_data_title.setText(titleArray[0]);
        } else {
            adapter.setData(errorDataList);
            tv_data_title.setText(titleArray[1]);
        }
        notifyAllDataChanged();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    /**
     * Does nothing until createdShareResult has built the helper.
     */
    private void onShareClicked(String url) {
        if (null == studyResultShareHelper) {
            return;
        }

        studyResultShareHelper.a(url);
    }

    private void createShareBitmap() {
        // Must run first: the share URL comes from the helper created here, and the callback below
        // passes the file path to it.
        createdShareResult();

        String url = studyResultShareHelper.b();

        com.quatevex.common.utils.r.a(TAG, g.j + " createShareBitmap() wordCount =" + wordCount);
        CourseShareGenerator courseShareGenerator = new CourseShareGenerator(this);

        SharePosterBean sharePosterBean = new SharePosterBean();
        sharePosterBean.setShareUrl(url);
        sharePosterBean.setWordNumber(wordCount);
        courseShareGenerator.a(sharePosterBean);
        // The file name is fixed, so each share writes the same "share_poster.jpg" in the
        // directory returned by courseShareGenerator.a(getActivity()).
        final String sharePath = courseShareGenerator.a(getActivity()) + File.separator + "share_poster.jpg";
        com.quatevex.common.utils.r.d(TAG, g.j + "需要保存文件的路径：" + sharePath);
        courseShareGenerator.a(sharePath);
        courseShareGenerator.a(new CourseShareGenerator.CreateImageListener() {
            @Override
            public void create(Bitmap bitmap) {
                com.quatevex.common.utils.r.a(TAG, g.j + " createShareBitmap() bitmap =" + bitmap);
                // The bitmap is recycled as soon as it arrives; only the saved file's path is used
                // after this.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // runOnUiThread makes sure onShareClicked runs on the main thread, whichever
                // thread calls create.
                ExerciseAnswerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onShareClicked(sharePath);
                    }
                });
            }
        });
    }

    /**
     * Builds the share helper from the user, the mode and two values from q. Mode 3 then gets the
     * level, and every other mode gets the course id.
     */
    private void createdShareResult() {
        long userId = com.calmetia.wordstudy.c.a.a_2.a().g();
        long courseId = com.calmetia.wordstudy.c.a.a_2.a().h();
        studyResultShareHelper = new r(this, userId, studyMode, q.a().e(), q.a().g());
        if (studyMode == 3) {
            studyResultShareHelper.a(level);
        } else {
            studyResultShareHelper.a(courseId);
        }
    }
}
