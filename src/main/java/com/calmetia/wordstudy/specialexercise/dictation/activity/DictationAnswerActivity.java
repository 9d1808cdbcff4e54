/*
 * Shows the answers of a finished dictation exercise: a header with a congratulation title, a time
 * line and an item count, then a two-column list of the words. The answer items are read through
 * a_2 under the key dictation_exercise_answer_data, paired into DictationAnswerBean rows by
 * setData and shown through DictationAnswerAdapter. The share button builds a share helper, gives
 * CourseShareGenerator a poster bean and a file path, and once the generator's listener fires it
 * passes that path to the helper on the UI thread.
 */
package com.calmetia.wordstudy.specialexercise.dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.dictation.adapter.DictationAnswerAdapter;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationAnswerBean;
import com.calmetia.wordstudy.utils.g;
import com.calmetia.wordstudy.utils.posterpicture.CourseShareGenerator;
import com.calmetia.wordstudy.utils.posterpicture.SharePosterBean;
import com.calmetia.wordstudy.utils.q;
import com.calmetia.wordstudy.utils.r;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DictationAnswerActivity extends BaseParentActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private DictationAnswerAdapter<DictationAnswerBean> adapter;
    /**
     * Exercise mode from the study_mode extra, 0 when absent; modes 5 and 3 get their own titles
     * in updateDesc, and the mode is also passed to the share helper.
     */
    private int studyMode;

    private TextView result_time;
    private TextView result_title;
    private TextView resultWordCountNewWord;
    private LinearLayout llResultWordCountNewWord;
    /**
     * Rows of at most two answer items, built by setData from list; this same list object is
     * handed to the adapter.
     */
    private List<DictationAnswerBean> allDates;
    /**
     * Answer items fetched in initView; may be null, and each reader treats null as zero items.
     */
    private List<ExerciseItem> list;
    /**
     * Set by updateDesc to the number of answer items.
     */
    private long wordCount;
    private r studyResultShareHelper;
    private static final String TAG = "DictationAnswerActivity";

    /**
     * Does nothing for a null context; the mode travels as the study_mode extra that
     * getBundleExtras reads back.
     */
    public static void start(Context context, int studyMode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DictationAnswerActivity.class);
        intent.putExtra("study_mode", studyMode);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if (bundle == null) {
            return;
        }
        // Falls back to mode 0, which updateDesc titles as 学习计划.
        studyMode = bundle.getInt("study_mode", 0);
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setToolBarTitle("听写答案");
        setToolBarBottomLineVisible(false);

        // Calls the private overload, which takes only the content view.
        initView(contentView);
    }

    private void initView(View contentView) {
        // 获取此界面答案数据
        list = a_2.a().b().b("dictation_exercise_answer_data", (Object) null);
        // The fetched list may be null; setData, updateDesc and createShareBitmap all check for
        // that.
        allDates = new ArrayList<>();
        //基础recyclerView
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DictationAnswerAdapter<>();
        // The adapter gets allDates while it is still empty; setData fills this same list
        // afterwards.
        adapter.setData(allDates);
        recyclerView.setAdapter(adapter);


        result_time = (TextView) contentView.findViewById(R.id.result_time);
        result_title = (TextView) contentView.findViewById(R.id.result_title);
        resultWordCountNewWord = (TextView) contentView.findViewById(R.id.result_word_count_new_word);
        llResultWordCountNewWord = (LinearLayout) contentView.findViewById(R.id.ll_result_word_count_new_word);
        contentView.findViewById(R.id.result_share).setOnClickListener(this);
        // Must run after the header views are looked up, because updateDesc writes to
        // result_title, result_time and the count views.
        setData();

        q.a().b();
    }

    @Override
    public void initData() {
        super.initData();
        com.calmetia.wordstudy.integral.a.a_2.a().a(102);
    }

    private void updateDesc() {
        com.quatevex.common.utils.r.a(TAG, g.j + " updateDesc() 更新顶部文案 start");
        // The text shown after the 用时 label is whatever q.a formats from q.a().e().
        String useTime = q.a(q.a().e());
        String nickName = com.calmetia.wordstudy.c.a.a_2.a().b().getNickName();
        int studyMode = this.studyMode;
        String str = "学习计划";
        // Modes 5 and 3 get their own activity names; every other mode, including the default 0,
        // keeps 学习计划.
        if (5 == studyMode) {
            str = "字卡练习";
        } else if (3 == studyMode) {
            str = "闯关练习";
        }
        String title = "恭喜" + nickName + "完成" + str;
        result_title.setText(title);
        result_time.setText("用时：" + useTime);

        // Counts the answer items, 0 for a null list; for example, 7 items show as 7字 in either
        // branch below, since both branches set the same visibility and text.
        long questionCount = list == null ? 0 : list.size();
        if (5 == studyMode) {
            String wordCount = questionCount + "字";
            llResultWordCountNewWord.setVisibility(View.VISIBLE);
            resultWordCountNewWord.setText(wordCount);
        } else {
            llResultWordCountNewWord.setVisibility(View.VISIBLE);
            String wordCount = questionCount + "字";
            resultWordCountNewWord.setText(wordCount);
        }
        wordCount = questionCount;
        com.quatevex.common.utils.r.a(TAG, g.j + " updateDesc() 更新顶部文案 end");
    }

    private void setData() {
        // The header is updated first, so it shows 0字 even when list is null and no rows are
        // built.
        updateDesc();
        if (list == null) return;
        DictationAnswerBean bean = null;
        // Pairs items into rows: an even index opens a row with the item on the left, and an odd
        // index fills the right and commits the row. With 5 items the rows are (0,1) and (2,3);
        // index 4 is both even and last, so it is committed alone with no right item, giving 3
        // rows.
        for (int i = 0; i < list.size(); i++) {
            ExerciseItem item = list.get(i);
            if (i % 2 == 0) {
                bean = new DictationAnswerBean();
                bean.setLeftBean(item);
                if (i == list.size() - 1) {
                    allDates.add(bean);
                }

            } else {
                // bean is set here whenever the list is non-empty, because each odd index follows
                // an even one that created it.
                if (bean != null) {
                    bean.setRightBean(item);
                }
                allDates.add(bean);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dictation_answer;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Of the views in this layout, only the share button registers this listener.
        if (v.getId() == R.id.result_share) {
            createShareBitmap();
        }
    }

    private void createShareBitmap() {
        // Builds a new share helper on each click; it must come first because the next line reads
        // the share URL from it.
        createdShareResult();

        String shareUrl = studyResultShareHelper.b();

        // Local count recomputed from list, shadowing the field; it is 0 for a null list.
        long wordCount = list == null ? 0 : list.size();
        com.quatevex.common.utils.r.a(TAG, g.j + " createShareBitmap() wordCount =" + wordCount);

        final CourseShareGenerator generator = new CourseShareGenerator(this);
        SharePosterBean bean = new SharePosterBean();
        bean.setShareUrl(shareUrl);
        bean.setWordNumber(wordCount);

        generator.a(bean);
        // The poster path is the generator's directory for this activity plus the fixed name
        // share_poster.jpg, so every share uses the same file name.
        final String posterPath = generator.a(getActivity()) + File.separator + "share_poster.jpg";
        com.quatevex.common.utils.r.d(TAG, g.j + "需要保存文件的路径：" + posterPath);
        generator.a(posterPath);

        // The callback only logs and recycles the bitmap; the share step receives posterPath, not
        // the bitmap object.
        generator.a(new CourseShareGenerator.CreateImageListener() {
            @Override
            public void create(Bitmap bitmap) {
                com.quatevex.common.utils.r.a(TAG, g.j + " createShareBitmap() bitmap =" + bitmap);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Posts the share step to the UI thread, whatever thread the generator calls back
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onShareClicked(posterPath);
                    }
                });
            }
        });
    }

    private void onShareClicked(String path) {
        // Returns when no helper was built; createShareBitmap builds one before posting this call.
        if (studyResultShareHelper == null) {
            return;
        }
        studyResultShareHelper.a(path);
    }

    private void createdShareResult() {
        // Student and course ids come from c.a.a_2; the course id is handed to the helper right
        // after it is constructed.
        long stuId = com.calmetia.wordstudy.c.a.a_2.a().g();
        long courseId = com.calmetia.wordstudy.c.a.a_2.a().h();

        studyResultShareHelper = new r(
                this,
                stuId,
                this.studyMode,
                q.a().e(),
                q.a().g());
        studyResultShareHelper.a(courseId);
    }

    @Override
    public boolean enabledDefaultBack() {
        // Turns on the base activity's default back handling.
        return true;
    }
}
