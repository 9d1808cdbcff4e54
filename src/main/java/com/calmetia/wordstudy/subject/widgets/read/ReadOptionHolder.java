/*
 * Binds one Content item of the read exercise to a row that shows an optional title and a flow
 * layout of option tags. On each updateView it builds a new TagReadFlowAdapter from the content's
 * option texts. It picks the select mode from the question type and listens for tag clicks. Each
 * click is written straight into the content's user answers list, and the holder's own listener is
 * then told. exerciseMode is copied into the tag adapter when the row is bound, so it has to be
 * set before updateView.
 */
package com.calmetia.wordstudy.subject.widgets.read;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.constant.QSType;
import com.calmetia.wordstudy.subject.widgets.read.tag.TagReadFlowAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ReadOptionHolder
 * @Description 朗读模块 选项的样式
 */
public class ReadOptionHolder extends BaseViewHolder<Content> {

    private static final String TAG = "ReadOptionHolder";
    /**
     * Captured in initView from the root view and later used to build each tag adapter, so
     * initView must run before updateView.
     */
    private Context context;
    private TextView tvTagTitle;
    private TagViewFlowLayout tagOptionList;

    private int exerciseMode;
    /**
     * Optional; when null, answer changes are still stored in the Content, but no one is notified.
     */
    private OnReadOptionHolderCallBackListener onReadOptionHolderCallBackListener;

    public ReadOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_read_option);
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    @Override
    protected void initView(View self) {
        super.initView(self);

        context = self.getContext();

        tvTagTitle = (TextView) self.findViewById(R.id.tv_read_option_title);
        tagOptionList = (TagViewFlowLayout) self.findViewById(R.id.tag_layout_read);

    }

    @Override
    public void updateView(Content content, int position) {
        super.updateView(content, position);
        if (content == null){
            return;
        }

        QsString title;
        title = content.getTitle();
        // A title is shown with a colon added, so "Vowels" becomes "Vowels:". A null or blank
        // title hides the view with GONE so it takes no space.
        if (title != null && !StringUtils.isBlank(title.getContent())) {
            tvTagTitle.setText(title.getContent() + ":");
            tvTagTitle.setVisibility(View.VISIBLE);
        } else {
            tvTagTitle.setText("");
            tvTagTitle.setVisibility(View.GONE);
        }

        QsOption options = content.getOptions();
        // With no option texts, tagOptionList is hidden and the method returns before a new
        // adapter is set.
        if (options == null || CollectionUtils.isEmpty(options.getTexts())) {
            tagOptionList.setVisibility(View.GONE);
            return;
        }
        tagOptionList.setVisibility(View.VISIBLE);

        // A fresh adapter per bind is needed because the click listener below captures this
        // specific content, and a recycled holder must not write answers into the item it showed
        // before.
        TagReadFlowAdapter tagFlowAdapter = new TagReadFlowAdapter(context, options.getTexts());
        tagFlowAdapter.setExerciseMode(getExerciseMode());

        // QSType.MULTIPLE maps to mode 9 and every other type to mode 5. Only mode 5 is tested in
        // the callback below and in the tag adapter, where it clears earlier choices.
        if (content.getQsType() == QSType.MULTIPLE) {
            //多选
            tagFlowAdapter.setSelectMode(9);
        } else {
            //单选
            tagFlowAdapter.setSelectMode(5);
        }
        tagFlowAdapter.setOnTagStatusCallBackListener(new TagReadFlowAdapter.OnTagStatusCallBackListener() {
            @Override
            public void onSingleComplete(int selectMode, int qsStatus, Integer position) {
                LogUtil.d(TAG, "subject_view","onSingleComplete()"," 收到选项点击 选中回调 ----- qsStatus = " + qsStatus + "  position = " + position);

                // The answers list is created on the first selection. Mode 5 example: answers [2],
                // tap option 4 → cleared, then [4]. Mode 9 example: [2], tap 4 → [2, 4]. The
                // contains check keeps a position from being added twice.
                if (qsStatus == QsString.QsStatus.SELECT) {
                    //选中
                    if (content.getUserAnswers() == null) {
                        List<Integer> answers = new ArrayList<>(1);
                        answers.add(position);
                        content.setUserAnswers(answers);
                    } else {
                        if (selectMode == 5) {
                            //单选题 => 所有选中状态清空 仅保留当前选中的
                            content.getUserAnswers().clear();
                        }
                        if (!content.getUserAnswers().contains(position)) {
                            content.getUserAnswers().add(position);
                        }
                    }
                } else {
                    //反选
                    if (content.getUserAnswers() == null) {
                        // A deselect before any answer exists has nothing to remove, so it returns
                        // early and the holder listener is not called.
                        return;
                    }
                    // position is an Integer, so remove(position) resolves to List.remove(Object)
                    // and removes that value rather than an index. For example, [4, 2] with 2
                    // deselected becomes [4].
                    if (selectMode == 5) {
                        //单选题 => 所有选中状态清空
                        content.getUserAnswers().clear();
                    } else {
                        //多选题 => 移除当前选中
                        content.getUserAnswers().remove(position);
                    }
                }
                LogUtil.d(TAG, "subject_view","onSingleComplete()"," 实时存入答案 : content = " + content);
                // Called only after the answer list has been updated, so a listener that reads the
                // content sees the new state.
                if (onReadOptionHolderCallBackListener != null) {
                    onReadOptionHolderCallBackListener.onOptionSelected();
                }
            }
        });
        // The adapter is attached last, once its mode and listener are already set.
        tagOptionList.setAdapter(tagFlowAdapter);

    }

    /**
     * 设置监听
     */
    public void setOnReadOptionHolderCallBackListener(OnReadOptionHolderCallBackListener listener) {
        this.onReadOptionHolderCallBackListener = listener;
    }

    /**
     * 获取监听
     */
    public OnReadOptionHolderCallBackListener getOnReadOptionHolderCallBackListener() {
        return onReadOptionHolderCallBackListener;
    }

    /**
     * 回调用户主动的选择操作
     */
    public interface OnReadOptionHolderCallBackListener {
        /**
         * 用户选中一次
         */
        void onOptionSelected();
    }
}
