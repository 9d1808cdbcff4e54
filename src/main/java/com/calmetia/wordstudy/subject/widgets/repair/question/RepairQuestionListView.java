/*
 * Shows the secondary text options of a Content in a RecyclerView and reports where each option's
 * text sits. setQuestionListData builds a RepairTextListAdapter and measures the longest texts to
 * choose one or two columns. It also registers a one-shot global layout listener. After that first
 * layout, and again after completeTextQuestion changes a text, getRecyclerViewItemLoc sends the
 * list height and a rectangle per attached position to OnLocationCallBackListener. showDragHint
 * and hideAllDragHint rewrite the status of every option to drive drag feedback. Clicks on an
 * option's child view are forwarded as positions to OnRepairQuestionCallBackListener.
 */
package com.calmetia.wordstudy.subject.widgets.repair.question;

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
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.exercise.special.layout.repair.question.holder.SpecialRepairTextOptionHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairQuestionListView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "RepairQuestionListView";

    private Context mContext;

    private RecyclerView mRecyclerView;
    private RepairTextListAdapter mRepairTextListAdapter;

    private QsOption mQsOption;

    private Content mContent;

    /**
     * Root layout width minus 30dp, recomputed each time getLayoutManager takes its measuring
     * branch.
     */
    private int mRepairViewWidth;

    private OnRepairQuestionCallBackListener onRepairQuestionCallBackListener;

    public RepairQuestionListView(Context context) {
        this(context, null);
    }

    public RepairQuestionListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepairQuestionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, this, true);
        mRecyclerView = findViewById(R.id.recycler_view_list);
    }


    public void setQuestionListData(Content content) {
        mContent = content;
        // Without secondary options no list is built and no location report is ever sent.
        mQsOption = mContent.getSecOptions();
        if (mQsOption == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setQuestionListData()", " mQsOption is null");
            return;
        }

        // 文字选项题
        setTextOptionListView();
    }


    /**
     * Writes text into the option at selectPos and returns true; blank text or an empty option
     * list returns false and changes nothing. selectPos must be a valid index, and the adapter
     * must already exist, which holds once setQuestionListData has shown a non-empty list.
     */
    public boolean completeTextQuestion(String text, int selectPos) {
        if (StringUtils.isBlank(text)) return false;

        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) {
            return false;
        }

        QsString qsString = mQsOption.getTexts().get(selectPos);
        if (qsString == null) return false;

        qsString.setContent(text);
        mRepairTextListAdapter.notifyItemChanged(selectPos);

        // Re-measures so the reported rectangles match the longer or shorter text.
        reGetRecyclerViewItemLoc();
        return true;
    }

    // 操作模式
    private int operateMode;

    /**
     * The value is copied into the adapter only when setTextOptionListView creates it, so it must
     * be set before setQuestionListData; later calls do not reach an existing adapter or its
     * holders.
     */
    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    private void reGetRecyclerViewItemLoc() {
        if (mRecyclerView == null) return;
        // Posting defers the measurement until after the layout pass queued by notifyItemChanged;
        // measuring at once would read the old bounds.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerViewItemLoc();
            }
        });


    }

    private void setTextOptionListView() {
        // Registered before the emptiness check, so a location report follows the next layout even
        // when no new adapter is built.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        List<QsString> qsStringList = mQsOption.getTexts();
        if (CollectionUtils.isEmpty(qsStringList)) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view",
                    "setTextOptionListView()", " qsStringList is null");
            return;
        }

        mRepairTextListAdapter = new RepairTextListAdapter();
        mRepairTextListAdapter.setOperateMode(operateMode);
        mRepairTextListAdapter.setOnItemChildHolderClickListener(new BaseRecyclerAdapter.OnItemChildHolderClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, Object data, View view, int pos) {
                if (onRepairQuestionCallBackListener != null) {
                    onRepairQuestionCallBackListener.onItemTextClick(pos);
                }
            }
        });

        // 动态设置选项
        mRecyclerView.setLayoutManager(getLayoutManager(1));
        mRecyclerView.setAdapter(mRepairTextListAdapter);
        // Data is set after the adapter is attached, so the first layout already shows the items
        // and can trigger onGlobalLayout.
        mRepairTextListAdapter.setData(qsStringList);

    }

    // 拖拽过程中改变文字选项背景色
    public void showDragHint(int dragPos) {
        // A negative position leaves every status untouched.
        if (dragPos < 0) {
            return;
        }

        // 拖拽过程显示拖拽目标选项背景色
        showTargetDragHint(dragPos);
        if (mRepairTextListAdapter != null) {
            // A full refresh is needed because clearing touched every item, not just the target.
            mRepairTextListAdapter.notifyDataSetChanged();
        }
    }

    private void showTargetDragHint(int dragPos) {
        // Clearing first means only one option shows the drag highlight at a time.
        clearAllDragHint();
        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) return;
        if (mQsOption.getTexts().get(dragPos) != null) {
            mQsOption.getTexts().get(dragPos).setQsStatus(QsString.QsStatus.SHOW_DRAG);
        }
    }

    public void hideAllDragHint() {
        clearAllDragHint();
        if (mRepairTextListAdapter != null) {
            mRepairTextListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets every option to NOT_ENABLE, overwriting whatever status it had before.
     */
    private void clearAllDragHint() {
        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) return;

        for (int i = 0; i < mQsOption.getTexts().size(); i++) {
            QsString qsString = mQsOption.getTexts().get(i);
            if (qsString != null) {
                qsString.setQsStatus(QsString.QsStatus.NOT_ENABLE);
            }
        }
    }


    /**
     * Only itemSpanCount 2 skips measuring; the sole caller passes 1, so the choice is always made
     * by text width.
     */
    private RecyclerView.LayoutManager getLayoutManager(int itemSpanCount) {
        final RecyclerView.LayoutManager layoutManager;
        if (itemSpanCount == 2) {
            layoutManager = new LinearLayoutManager(mContext);
        } else {
            // For example, a 1080px root at density 3 gives 1080 − 90 = 990px and a subWidth of
            // 495px.
            mRepairViewWidth = DisplayUtils.getRootLayoutWidth() - DisplayUtils.dpToPx(30.0F);
            if (CollectionUtils.isEmpty(mQsOption.getTexts())) {
                layoutManager = new LinearLayoutManager(mContext);
                return layoutManager;
            }

            // A non-positive width makes subWidth 0, so any positive measured width forces the
            // single column.
            int subWidth = mRepairViewWidth > 0 ? mRepairViewWidth / 2 : 0;
            String maxLengthAnswer = SubjectUtils.getLongestText(mContent.getOptions());
            String maxQuestionContent = SubjectUtils.getLongestText(mQsOption);

            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(DeviceUtil.spToPx(mContext, 16.0F));
            // Measures the longest answer and the longest question joined together at 16sp, plus
            // 30dp. With 400px of text that is 490px ≤ 495 and gives a grid; with 410px it is
            // 500px and gives a list.
            int mText1Width = (int) textPaint.measureText(maxLengthAnswer + maxQuestionContent) + DisplayUtils.dpToPx(30.0F);
            LogUtil.debugWithSource(TAG, "subject_view", "getLayoutManager()",
                    "maxLengthAnswer = " + maxLengthAnswer + " maxQuestionContent = " + maxQuestionContent
                            + " mRepairViewWidth = " + mRepairViewWidth + " subWidth = " + subWidth
                            + " maxTextWidth = " + mText1Width);

            // Two columns only when the longest option fits into half the width
            if (mText1Width > subWidth) {
                layoutManager = new LinearLayoutManager(mContext);
            } else {
                layoutManager = new GridLayoutManager(mContext, 2);
            }
        }
        return layoutManager;
    }

    public void setOnRepairQuestionCallBackListener(OnRepairQuestionCallBackListener onRepairQuestionCallBackListener) {
        this.onRepairQuestionCallBackListener = onRepairQuestionCallBackListener;
    }

    /**
     * pos is the adapter position of the row whose child view was clicked.
     */
    public interface OnRepairQuestionCallBackListener {
        void onItemTextClick(int pos);
    }

    @Override
    public void onGlobalLayout() {
        if (mRecyclerView == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onGlobalLayout()", " mRecyclerView is null");
            return;
        }

        LogUtil.warnWithSourceToFile(TAG, "subject_view", "onGlobalLayout()", " start ... ");
        // Removing itself makes this fire once per registration; later refreshes are re-measured
        // through reGetRecyclerViewItemLoc instead.
        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getRecyclerViewItemLoc();
    }

    private void getRecyclerViewItemLoc() {
        int totalHeight = mRecyclerView.getMeasuredHeight();

        // Without an adapter the count is 0, and an empty map is still reported.
        int itemCount = mRepairTextListAdapter == null ? 0 : mRepairTextListAdapter.getItemCount();
        Map<Integer, Rect> rectLocationMap = new HashMap<>(itemCount);

        if (itemCount > 0) {
            for (int pos = 0; pos < itemCount; pos++) {
                // Only positions with a holder attached at this moment are found. The others are
                // left out of the map. The cast holds because RepairTextListAdapter only creates
                // SpecialRepairTextOptionHolder.
                SpecialRepairTextOptionHolder holder = (SpecialRepairTextOptionHolder) mRecyclerView.findViewHolderForAdapterPosition(pos);
                if (holder == null || holder.tvRepairOption == null) {
                    continue;
                }

                Rect rectLoc = new Rect();
                // These bounds are relative to the text view's own parent, not to the RecyclerView
                // or the screen.
                rectLoc.set(holder.tvRepairOption.getLeft(), holder.tvRepairOption.getTop(),
                        holder.tvRepairOption.getRight(), holder.tvRepairOption.getBottom());
                rectLocationMap.put(pos, rectLoc);

                LogUtil.infoWithSource(TAG, "subject_view", "getItemLocation()", " rectLoc = " + rectLoc);
            }
        }

        // The callback fires even when the map is empty or only partly filled.
        if (onLocationCallBackListener != null) {
            onLocationCallBackListener.onQuestionLocation(totalHeight, rectLocationMap);
        }
    }

    private OnLocationCallBackListener onLocationCallBackListener;

    public void setOnLocationCallBackListener(OnLocationCallBackListener onLocationCallBackListener) {
        this.onLocationCallBackListener = onLocationCallBackListener;
    }


    /**
     * Map keys are adapter positions; a position without an attached holder at measuring time is
     * absent.
     */
    public interface OnLocationCallBackListener {
        void onQuestionLocation(int totalHeight, Map<Integer, Rect> rectLocationMap);
    }

}
