/*
 * Shows the dictation setup screen, where the learner picks which dictation question types to
 * practise before the exercise starts. start() puts the lesson ids into the shared cache and
 * passes the study mode and class-exercise mode as extras. initView builds one row per string in
 * dictation_selected_list, preselects rows from the last saved choice or else all of them, and
 * binds them to DictationSelectedAdapter. Row clicks toggle selection only in class-exercise mode
 * 1, and onEnableStartDictation keeps the start button in step with the number of selected rows.
 * Tapping start saves the chosen ids under the key initView reads, opens DictationExerciseActivity
 * and finishes, which releases the voice player.
 */
package com.calmetia.wordstudy.specialexercise.dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.tracking.WordExerciseTracker;
import com.calmetia.wordstudy.specialexercise.dictation.adapter.DictationSelectedAdapter;
import com.calmetia.wordstudy.specialexercise.dictation.presenter.HearWritePresenter;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSaveBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSelectedBean;
import com.calmetia.wordstudy.specialexercise.dictation.helper.DictationDefaults;
import com.calmetia.wordstudy.specialexercise.dictation.contract.HearWriteContract;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.utils.VoicePlayerHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 听写 开始界面
 */
public class DictationStartActivity extends BaseTidoActivity<HearWritePresenter> implements View.OnClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<DictationSelectedBean, DictationSelectedAdapter.DictationViewHolder>, HearWriteContract.IView {

    private static final String TAG = "DictationStartActivity";

    private RecyclerView recyclerSelected;
    private DictationSelectedAdapter mDictationSelectedAdapter;
    /**
     * Holds one bean per row in resource order, so the row positions the adapter reports index
     * straight into this list.
     */
    private List<DictationSelectedBean> mSelectedData = new ArrayList<>(3);

    private VoicePlayerHelper playerHelper;
    private TextView tvStartHearWrite;

    /**
     * Read from the "study_mode" extra, used to clear that mode's cached question list, and passed
     * on to DictationExerciseActivity.
     */
    private int studyMode;
    /**
     * Stays 1 when the extra is absent; only mode 1 restores the saved selection and lets rows be
     * toggled.
     */
    private int mClassExerciseMode = 1;

    /**
     * 启动听写开始界面，并缓存 lessonIds
     *
     * @param studyMode         学习模式
     * @param classExerciseMode 练习模式，为 1 时可更改选择
     */
    public static void start(Context context, int studyMode,
                             List<Long> lessonIds,
                             int classExerciseMode) {
        // The lesson ids travel through the cache under "lesson_list", not in the intent, so
        // whatever reads them must use that key.
        AppParamsManager.getInstance()
                .getCacheManager()
                .put("lesson_list", lessonIds);

        Intent intent = new Intent(context, DictationStartActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hear_write_start;
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        // The player is created here and released in finish or onDestroy, whichever runs first;
        // both null it, so the second release is skipped.
        playerHelper = new VoicePlayerHelper();
        playerHelper.init(this, null);
        initView(contentView);
    }

    private void initView(View contentView) {
        setToolBarTitle("听写练习");
        setToolBarBottomLineVisible(false);

        tvStartHearWrite = contentView.findViewById(R.id.tv_start_hear_write);
        tvStartHearWrite.setOnClickListener(this);

        recyclerSelected = contentView.findViewById(R.id.recycler_select);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerSelected.setLayoutManager(layoutManager);

        if (mSelectedData == null) {
            mSelectedData = new ArrayList<>();
        }

        String[] arraySelected = getResources().getStringArray(R.array.dictation_selected_list);
        for (int i = 0; i < arraySelected.length; i++) {
            // Index 0, 1 and 2 get WORDS, READ_WORD and WRITER_WORD; any further string gets its
            // text but no id set here.
            DictationSelectedBean itemBean = new DictationSelectedBean();
            // 按顺序分配题型 ID
            if (i == 0) {
                itemBean.setId(DictationSelectedBean.DictationId.WORDS);
            } else if (i == 1) {
                itemBean.setId(DictationSelectedBean.DictationId.READ_WORD);
            } else if (i == 2) {
                itemBean.setId(DictationSelectedBean.DictationId.WRITER_WORD);
            }
            itemBean.setText(arraySelected[i]);

            mSelectedData.add(itemBean);
        }

        // 判断是否 之前有选择过
        DictationSaveBean saveBean = AppParamsManager.getInstance().getCacheManager().get("last_dictation_select_id_list", DictationSaveBean.class, null);
        LogUtil.info(TAG, "initView() 历史选择ID saveBean = " + saveBean);

        // Saved ids are applied only in mode 1 and only when the saved list is non-empty; a
        // missing or empty save, or any other mode, falls through to selecting every row.
        if (saveBean != null && !CollectionUtils.isEmpty(saveBean.getLastSelectIds()) && mClassExerciseMode == 1) {
            ArrayList<Integer> last_ids = saveBean.getLastSelectIds();

            for (int i = 0; i < last_ids.size(); i++) {
                Integer ID = last_ids.get(i);

                // Each saved id is checked against every row, so an id that no row carries is
                // ignored; for example, saved [WORDS] marks only the first row.
                for (int j = 0; j < mSelectedData.size(); j++) {
                    DictationSelectedBean itemSelected = mSelectedData.get(j);
                    if (itemSelected != null) {
                        if (ID == itemSelected.getID()) {
                            itemSelected.setSelected(true);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < mSelectedData.size(); i++) {
                DictationSelectedBean itemBean = mSelectedData.get(i);
                if (itemBean != null) {
                    itemBean.setSelected(true);
                }
            }
        }

        mDictationSelectedAdapter = new DictationSelectedAdapter();
        mDictationSelectedAdapter.setOnItemHolderClickListener(this);
        mDictationSelectedAdapter.setData(mSelectedData);
        recyclerSelected.setAdapter(mDictationSelectedAdapter);

        // Sets the button state once for the initial selection; otherwise it would not be updated
        // until the first row click.
        onEnableStartDictation();
    }

    @Override
    protected void onDestroy() {
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The player is released here as well as in onDestroy. It is nulled so that the delayed
        // speech Runnable skips playback once finishing has begun.
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        super.finish();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);

        mClassExerciseMode = extras.getInt("ClassExerciseMode", 1);
        studyMode = extras.getInt("study_mode");
        // For example, study mode 2 removes "question_list_2", clearing any question list cached
        // for this study mode before a new dictation starts.
        AppParamsManager.getInstance().getCacheManager().remove("question_list_" + studyMode);
    }


    @Override
    public void onItemClick(DictationSelectedAdapter.DictationViewHolder holder, DictationSelectedBean item, View view, int position) {
        // The position indexes mSelectedData rather than using the passed item; a negative
        // position or an empty list does nothing.
        if (position > -1 && !CollectionUtils.isEmpty(mSelectedData)) {
            DictationSelectedBean selectedBean = mSelectedData.get(position);
            if (selectedBean != null) {
                // 只有模式 1 可以更改选择
                if (mClassExerciseMode == 1) {
                    selectedBean.setSelected(!selectedBean.isSelected());
                }
            }
            // The whole list is refreshed and the button rechecked even when the mode is not 1 and
            // nothing was toggled.
            if (mDictationSelectedAdapter != null) {
                mDictationSelectedAdapter.notifyDataSetChanged();
            }
            onEnableStartDictation();
        }
    }

    @Override
    public void initData() {
        super.initData();
        onInit();
    }

    /**
     * 播放语音
     */
    public void onInit() {
        // The title prompt is queued 500 ms after initData, and its path is made absolute by
        // QuestionUtils.toFullUrl before playing.
        Core.getMessageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerHelper != null) {
                    playerHelper.speakText(QuestionUtils.toFullUrl("/content/audio/listen-title.mp3"));
                }
            }
        }, 500L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType viewType) {
        // Both the left toolbar icon and the left text go through onBackPressed; every other
        // toolbar click goes to the base class.
        if (viewType == ToolBarView.ViewType.LEFT_IMAGE || viewType == ToolBarView.ViewType.LEFT_TEXT) {
            onBackPressed();
        } else {
            super.onClickToolBarView(view, viewType);
        }
    }


    /**
     * 设置 开始按钮状态
     */
    private void onEnableStartDictation() {
        if (CollectionUtils.isEmpty(mSelectedData)) {// 数据异常 按钮可用状态
            tvStartHearWrite.setEnabled(true);
            tvStartHearWrite.setBackgroundResource(R.drawable.bg_common_blue_selector);
        } else {
            // Null rows are skipped. For example, rows [selected, unselected, selected] count 2
            // and enable the button, while all unselected counts 0, disabling it and showing the
            // grey background.
            int iNumberSelect = 0;

            for (int i = 0; i < mSelectedData.size(); i++) {
                DictationSelectedBean itemSelected = mSelectedData.get(i);
                if (itemSelected != null) {
                    if (itemSelected.isSelected()) {
                        iNumberSelect++;
                    }
                }
            }
            if (iNumberSelect <= 0) {
                tvStartHearWrite.setEnabled(false);
                tvStartHearWrite.setBackgroundResource(R.drawable.bg_bbbbbb_corners45);
            } else {
                tvStartHearWrite.setEnabled(true);
                tvStartHearWrite.setBackgroundResource(R.drawable.bg_common_blue_selector);
            }
        }
    }

    // 获取 当前选择 的练习ID
    private ArrayList<Integer> getDictationSelectList() {
        ArrayList<Integer> selectedListID = null;
        if (CollectionUtils.isEmpty(mSelectedData)) {
            // 默认值
            selectedListID = DictationDefaults.getDefaultSelectIds();
        } else {
            // Ids are added in row order; for example, first and third rows selected give [WORDS,
            // WRITER_WORD]. With none selected the list is empty, though the start button is
            // disabled in that state.
            selectedListID = new ArrayList<>(3);

            for (int i = 0; i < mSelectedData.size(); i++) {
                DictationSelectedBean itemSelected = mSelectedData.get(i);
                if (itemSelected != null) {
                    if (itemSelected.isSelected()) {
                        selectedListID.add(itemSelected.getID());
                    }
                }
            }
        }
        return selectedListID;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_hear_write) {
            // Taps that ClickUtils judges too quick are dropped, so repeated taps open only one
            // exercise screen.
            if (ClickUtils.isFastClick())
                return;

            ArrayList<Integer> selectedListID = getDictationSelectList();

            // 保存
            DictationSaveBean saveBean = new DictationSaveBean();
            saveBean.setLastSelectIds(selectedListID);
            // This is the key initView reads, so in mode 1 the next visit starts with these rows
            // checked.
            AppParamsManager.getInstance().getCacheManager().put("last_dictation_select_id_list", saveBean);
            WordExerciseTracker.onListenSetResultClick(getContext(), selectedListID);

            // The third argument is always passed as 1 from this screen.
            DictationExerciseActivity.start(this, studyMode, 1, selectedListID, mClassExerciseMode);

            // finish releases the voice player before this screen goes away, so the delayed title
            // prompt no longer plays.
            finish();
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }
}
