/*
 * Shows the sentences of a text-completion question as a vertical RecyclerView list, and reports
 * where each sentence's text sits so that drag targets can be matched to rows. setQuestionListData
 * reads the secondary options from a Content, builds the adapter over their text list and
 * registers a one-shot global layout listener. When layout finishes, and again after each
 * completeTextQuestion, getRecyclerViewItemLoc gathers each attached row's text bounds and passes
 * them, with the list height, to the location listener. Drag hints are status flags on the shared
 * QsString objects: all are reset, the target is marked SHOW_DRAG, and the adapter is refreshed so
 * that holders repaint. Clicks on a row's text reach the click listener as its position.
 */
package com.calmetia.wordstudy.exercise.special.layout.repair.question;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.special.layout.repair.question.holder.SpecialRepairTextOptionHolder;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文字补全题目列表
 */
public class SpecialRepairQuestionListView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "RepairQuestionListView";
    private RecyclerView mRecyclerView;
    private Context mContext;
    private SpecialRepairTextListAdapter mRepairTextListAdapter;
    /**
     * Usable width in pixels, written only by getLayoutManager as the root layout width less 30dp.
     */
    private int mRepairViewWidth;
    /***作答/在线/重做/解析模式***/
    private int operateMode;
    /**
     * Its text list is the adapter's data, and drag-hint states are written straight into those
     * QsString objects, so each row picks them up on its next bind.
     */
    private QsOption mQsOption;
    private Content mContent;

    public SpecialRepairQuestionListView(Context context) {
        this(context, null);
    }

    public SpecialRepairQuestionListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialRepairQuestionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout and
        // the RecyclerView can be found from here.
        LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, this, true);
        mRecyclerView = findViewById(R.id.recycler_view_list);
    }

    public void setQuestionListData(Content content) {
        mContent = content;
        mQsOption = mContent.getSecOptions();
        // Without secondary options no adapter is created, and later calls that check mQsOption
        // return early.
        if (mQsOption == null) {
            LogUtil.warnWithSource(TAG
                    , "subject_view"
                    , "setQuestionListData()"
                    , " mQsOption is null");
            return;
        }
        setTextOptionListView();
    }

    /**
     * 更新列表里的试题
     *
     * @param content       文本内容
     * @param questionIndex 题目编号对题目文字补全
     */
    public boolean completeTextQuestion(String content, int questionIndex) {
        if (StringUtils.isBlank(content)) {
            return false;
        }
        // A null or empty text list means there is no row to update, so the call reports failure.
        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) {
            return false;
        }
        // List.get throws if questionIndex is outside the text list; a null entry returns false
        // with nothing changed.
        QsString qsString = mQsOption.getTexts().get(questionIndex);
        if (qsString == null) {
            return false;
        }
        qsString.setContent(content);
        // Only the edited row is rebound; it may switch between GONE and visible, which moves the
        // rows below it.
        mRepairTextListAdapter.notifyItemChanged(questionIndex);
        // Locations are re-read after this change because the row heights may differ now.
        reGetRecyclerViewItemLoc();
        return true;
    }

    /**
     * 作答/重做/在线/解析模式
     */
    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    /**
     * 重新获取Recycler View中Item的位置
     */
    private void reGetRecyclerViewItemLoc() {
        if (mRecyclerView == null) {
            return;
        }
        // Posting defers the measurement until after the layout pass that the notifyItemChanged
        // call queued, so the bounds reflect the new content.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerViewItemLoc();
            }
        });
    }

    /**
     * 设置填选文字列表View样式
     */
    private void setTextOptionListView() {
        // This is registered before the empty check, so with no texts onGlobalLayout still fires
        // once and reports the height with an empty map.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        List<QsString> qsStringList = mQsOption.getTexts();
        if (CollectionUtils.isEmpty(qsStringList)) {
            LogUtil.warnWithSource(TAG
                    , "subject_view"
                    , "setTextOptionListView()"
                    , " qsStringList is null");
            return;
        }
        mRepairTextListAdapter = new SpecialRepairTextListAdapter();
        mRepairTextListAdapter.setOperateMode(operateMode);
        mRepairTextListAdapter.setOnItemChildHolderClickListener(new BaseRecyclerAdapter
                .OnItemChildHolderClickListener<QsString, SpecialRepairTextOptionHolder>() {
            @Override
            public void onItemChildClick(SpecialRepairTextOptionHolder holder,
                                         QsString qsString,
                                         View v,
                                         int position) {
                onTextOptionClick(holder, qsString, v, position);
            }

            public void onTextOptionClick(SpecialRepairTextOptionHolder holder,
                                          QsString qsString,
                                          View v,
                                          int position) {
                // The listener may be set after the adapter is built, because it is read at click
                // time.
                if (onRepairQuestionCallBackListener != null) {
                    onRepairQuestionCallBackListener.onItemTextClick(position);
                }
            }
        });
        // Rows are stacked vertically in a single column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRepairTextListAdapter);
        // Data is set after the adapter is attached, so the first layout already contains every
        // row.
        mRepairTextListAdapter.setData(qsStringList);
    }

    /**
     * 显示拖动的目标样式
     */
    public void showDragHint(int index) {
        // Negative indexes are ignored. An index past the list end reaches List.get in
        // showTargetDragHint and throws.
        if (index < 0) {
            return;
        }
        //重置所有状态
        showTargetDragHint(index);
        if (mRepairTextListAdapter != null) {
            // A full refresh is needed because the reset may change every row, not only the
            // target.
            mRepairTextListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示拖动的目标样式
     */
    private void showTargetDragHint(int index) {
        // Clearing first leaves at most one row in SHOW_DRAG. For example, moving from index 1 to
        // index 3 resets row 1 to NOT_ENABLE before marking row 3.
        clearAllDragHint();
        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) {
            return;
        }
        //设置拖动的目标样式
        QsString qsString = mQsOption.getTexts().get(index);
        if (qsString != null) {
            qsString.setQsStatus(QsString.QsStatus.SHOW_DRAG);
        }
    }

    /**
     * 隐藏拖拽动画
     */
    public void hideAllDragHint() {
        clearAllDragHint();
        if (mRepairTextListAdapter != null) {
            mRepairTextListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除所有拖动的效果
     */
    private void clearAllDragHint() {
        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) {
            return;
        }
        // Every non-null entry is reset to NOT_ENABLE, whatever status it held before.
        for (int i = 0; i < mQsOption.getTexts().size(); i++) {
            QsString qsString = mQsOption.getTexts().get(i);
            if (qsString != null) {
                qsString.setQsStatus(QsString.QsStatus.NOT_ENABLE);
            }
        }
    }

    private OnRepairQuestionCallBackListener onRepairQuestionCallBackListener;

    /**
     * 计算Recycler view 布局管理
     */
    private RecyclerView.LayoutManager getLayoutManager(int maxLength) {
        RecyclerView.LayoutManager layoutManager;
        // maxLength 2 always gives a single column. Otherwise the longest answer and the longest
        // sentence are measured together at 16sp plus 30dp, and two columns are used only if that
        // fits in half of mRepairViewWidth.
        if (maxLength == 2) {
            layoutManager = new LinearLayoutManager(mContext);
        } else {
            mRepairViewWidth = DisplayUtils.getRootLayoutWidth() - DisplayUtils.dpToPx(30.0F);
            if (CollectionUtils.isEmpty(mQsOption.getTexts())) {
                layoutManager = new LinearLayoutManager(mContext);
                return layoutManager;
            }
            int subWidth = 0;
            if (mRepairViewWidth > 0) {
                // For example, with 990px usable width subWidth is 495. A measured 400px text plus
                // 90px of padding (30dp at density 3) gives 490, which fits, so the grid is
                // chosen.
                subWidth = mRepairViewWidth / 2;
            }
            String maxLengthAnswer = SubjectUtils.getLongestText(mContent.getOptions());
            String maxQuestionContent = SubjectUtils.getLongestText(mQsOption);
            TextPaint paint = new TextPaint();
            paint.setTextSize(DeviceUtil.spToPx(mContext, 16.0F));
            int maxTextWidth = (int) paint.measureText(maxLengthAnswer + maxQuestionContent)
                    + DisplayUtils.dpToPx(30.0F);
            LogUtil.errorWithSource(TAG
                    , "subject_view"
                    , "getLayoutManager()"
                    , "maxLengthAnswer = "
                            + maxLengthAnswer
                            + " maxQuestionContent = "
                            + maxQuestionContent
                            + " mRepairViewWidth = "
                            + mRepairViewWidth
                            + " subWidth = "
                            + subWidth
                            + " maxTextWidth = "
                            + maxTextWidth);
            if (maxTextWidth > subWidth) {
                layoutManager = new LinearLayoutManager(mContext);
            } else {
                layoutManager = new GridLayoutManager(mContext, 2);
            }

        }
        return layoutManager;
    }

    public void setOnRepairQuestionCallBackListener(OnRepairQuestionCallBackListener
                                                            onRepairQuestionCallBackListener) {
        this.onRepairQuestionCallBackListener = onRepairQuestionCallBackListener;
    }

    public interface OnRepairQuestionCallBackListener {
        void onItemTextClick(int index);
    }

    /**
     * 监听布局绘制完成
     */
    @Override
    public void onGlobalLayout() {
        if (mRecyclerView == null) {
            LogUtil.warnWithSource(TAG
                    , "subject_view"
                    , "onGlobalLayout()"
                    , " mRecyclerView is null");
            return;
        }
        LogUtil.warnWithSource(TAG
                , "subject_view"
                , "onGlobalLayout()"
                , " start ... ");
        //解除监听
        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getRecyclerViewItemLoc();
    }

    /**
     * 获取Recycler View中Item的位置
     */
    private void getRecyclerViewItemLoc() {
        int height = mRecyclerView.getMeasuredHeight();
        // A missing adapter counts as zero items, and the callback still fires with the height and
        // an empty map.
        int itemCount = mRepairTextListAdapter == null ? 0 : mRepairTextListAdapter.getItemCount();
        Map<Integer, Rect> recyclerViewLoc = new HashMap<>(itemCount);
        if (itemCount > 0) {
            Rect rectLoc;
            for (int i = 0; i < itemCount; i++) {
                SpecialRepairTextOptionHolder optionHolder = (SpecialRepairTextOptionHolder)
                        mRecyclerView.findViewHolderForAdapterPosition(i);
                if (optionHolder != null && optionHolder.tvRepairOption != null) {
                    rectLoc = new Rect();
                    // getLeft/getTop are relative to the text view's parent, not to this view or
                    // the screen.
                    int left = optionHolder.tvRepairOption.getLeft();
                    int top = optionHolder.tvRepairOption.getTop();
                    int right = optionHolder.tvRepairOption.getRight();
                    int bottom = optionHolder.tvRepairOption.getBottom();
                    rectLoc.set(left, top, right, bottom);
                    recyclerViewLoc.put(i, rectLoc);
                    LogUtil.infoWithSource(TAG
                            , "subject_view"
                            , "getItemLocation()"
                            , " rectLoc = " + rectLoc);
                }
            }
        }
        if (onLocationCallBackListener != null) {
            // Keys are adapter positions, which match indexes in the text list used by
            // completeTextQuestion and showDragHint.
            onLocationCallBackListener.onQuestionLocation(height, recyclerViewLoc);
        }
    }

    private OnLocationCallBackListener onLocationCallBackListener;

    public interface OnLocationCallBackListener {
        /**
         * 视图位置大小回调方法
         *
         * @param height  题目大小
         * @param loction 题目位置
         */
        void onQuestionLocation(int height, Map<Integer, Rect> loction);
    }

    public void setOnLocationCallBackListener(OnLocationCallBackListener onLocationCallBackListener) {
        this.onLocationCallBackListener = onLocationCallBackListener;
    }
}
