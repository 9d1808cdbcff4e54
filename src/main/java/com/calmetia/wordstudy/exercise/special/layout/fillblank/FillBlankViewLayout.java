/*
 * Hosts a fill-in-the-blank exercise: a title header bound from the question Content, and a
 * FillBlankQuestionListView whose item taps open a text input dialog. setOperateMode,
 * setExerciseMode and setSceneMode are read by setContentViewData, so they must be called before
 * it. A submitted text is stored in two places: the bracketed part of the tapped item's text is
 * replaced and redrawn in the list, and the raw typed text is put into the Content's user answer
 * array under the item's position. In operate mode 11, taps are logged and ignored.
 */
package com.calmetia.wordstudy.exercise.special.layout.fillblank;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.dialog.InputDialog;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.special.layout.SpecialExerciseLayout;
import com.calmetia.wordstudy.exercise.utils.ExerciseViewBinder;
import com.calmetia.wordstudy.exercise.utils.InputDialogHelper;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;

public class FillBlankViewLayout extends FrameLayout implements FillBlankQuestionListView.OnRepairQuestionCallBackListener {
    private static final String TAG = "OptionRepairViewLayout";
    private Context  mContext;

    private TextView              tvRepairTitle;
    private FillBlankQuestionListView mQuestionListView;    //题目选项列表
    private int                   screenWidth;
    private LinearLayout          liRepairLayout;         //最外层布局

    private View                  headerView;          // 标题布局

    private SpecialExerciseLayout.OnChildFillViewClicked listener;

    public SpecialExerciseLayout.OnChildFillViewClicked getListener()
    {
        return listener;
    }

    public void setListener(SpecialExerciseLayout.OnChildFillViewClicked listener)
    {
        this.listener = listener;
    }

    // 选项列表
    private QsOption mQsOption;

    // 题目
    private Content mContent;

    private int mTitleMeasuredHeight = WidgetUtils.dimen20;

    // 当前选择
    private String mCurrentQsString;

    // 当前选择的位置
    private int mCurrentPosition;

    // 操作模式
    private int mOperateMode;

    private int exerciseMode;
    private int sceneMode;

    public FillBlankViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public FillBlankViewLayout(@NonNull Context context)
    {
        this(context, null);
    }

    public FillBlankViewLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public void setSceneMode(int sceneMode)
    {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode()
    {
        return sceneMode;
    }

    private void initView()
    {
        LayoutInflater.from(mContext).inflate(R.layout.layout_special_fill_option_view, this, true);
        mQuestionListView = findViewById(R.id.fill_option_list);
        headerView        = findViewById(R.id.fillback_header);
        liRepairLayout    = findViewById(R.id.fill_root_layout);

        // Read once at construction. The title width below is derived from this value, not from
        // this view's measured size.
        screenWidth = DisplayUtils.getRootLayoutWidth();
    }

    public void setContentViewData(Content content)
    {
        if (content == null)
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setContentViewData()", " content is null");
            return;
        }

        LogUtil.infoWithSource(TAG, "subject_view", "setContentViewData()", " start --- content = " + content);

        this.mContent   = content;
        mQsOption       = this.mContent.getOptions();

        // The title is laid out for the root width minus 30 dp. For example, a root width of 1080
        // px at a density of 3 gives 1080 − 90 = 990 px.
        ExerciseViewBinder.bindTitle(headerView, this.mContent , screenWidth - DisplayUtils.dpToPx(30.0F));

        // This call must come before building the default answers, because getDefUserAnswerList
        // sizes its array from the option list fetched just above.
        setQuestionViewData();

        // Existing answers are kept, so rebinding the same Content does not wipe what the user
        // already typed. Otherwise each item gets an empty entry: three text items give keys 0, 1
        // and 2, all mapped to "".
        if (this.mContent.getUserTextAnswers() == null)
        {
            this.mContent.setUserTextAnswers(getDefUserAnswerList());
        }

        // Only exercise mode 4 touches the border. Scene 13 shows a blinking border whose color
        // depends on isRightAnswer, and scene 15 clears the background. Any other combination
        // leaves the background as it was.
        if(exerciseMode == 4)
        {
            if(getSceneMode() == 13)
            {
                if(this.mContent.isRightAnswer())
                {
                    liRepairLayout.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);

                    WidgetUtils.startBlinkAnimation(liRepairLayout, R.drawable.stroke_2_00d1d9_corners7, true, 0, 3);
                }
                else
                {
                    liRepairLayout.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);

                    WidgetUtils.startBlinkAnimation(liRepairLayout, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);
                }
            }

            else if(getSceneMode() == 15)
            {
                liRepairLayout.setBackground(null);
            }
        }
    }

    private void setQuestionViewData()
    {
        mQuestionListView.setOperateMode(mOperateMode);
        mQuestionListView.setOnFillBlackListener(this);
        mQuestionListView.setQuestionListData(mContent);
    }

    private SparseArray<String> getDefUserAnswerList()
    {
        SparseArray<String> userAnswerList = new SparseArray<>();

        int size = CollectionUtils.size(mQsOption.getTexts());

        for (int i = 0; i < size; i++)
        {
            userAnswerList.put(i, "");
        }

        return userAnswerList;
    }

    //**************************** 选项列表监听 *****************************************

    @Override
    public void onItemTextClick(View view, int position)
    {
        // 11 为禁止操作模式
        if(mOperateMode == 11)
        {
            LogUtil.warnWithSourceToFile(TAG ,"subject_view" ,"onItemTextClick()" ," \u7981\u6b62\u64cd\u4f5c...");
            return;
        }

        if(listener != null)
        {
            listener.onViewClicked(view);
        }

        mCurrentPosition = position;

        LogUtil.infoWithSource(TAG, "subject_view", "onItemTextClick()", " \u70b9\u51fb\u95ee\u9898 \u56de\u8c03 -----    position = " + position);

        // The dialog is prefilled with the answer already stored for this position. It is empty
        // for a fresh item because of the default answer array.
        InputDialogHelper.showInputDialog((Activity) mContext ,
                                          mContent.getUserTextAnswers().get(position) ,
                                          "" ,
                                          new InputDialog.OnInputListener()
        {
            @Override
            public void onSendClicked(String text)
            {
                mCurrentQsString = text;
                // position comes from the enclosing call, so the answer goes to the row that was
                // tapped even if mCurrentPosition has changed since then.
                completeQuestion(position);
            }

            @Override
            public void onDissmiss()
            {

            }
        });
    }

    /**
     * The item's own text must be non-blank, because the typed text is merged into it through
     * replaceBracketContent. Because && short-circuits, the answer is saved only after the list
     * accepted the new text. The method returns true whenever it gets past the guards, whether or
     * not those two steps succeeded.
     */
    private boolean completeQuestion(int position)
    {
        if (StringUtils.isBlank(mCurrentQsString))
        {
            // 没有选择的答案，不进行处理
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " \u672a\u9009\u62e9\u7b54\u6848 \u4e0d\u8fdb\u884c\u5904\u7406-- ");
            return false;
        }

        if (mQuestionListView == null)
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " mQuestionListView is null ");
            return false;
        }

        QsString qsString = mQsOption.getTexts().get(position);

        if (qsString == null || StringUtils.isBlank(qsString.getContent()))
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " qsString is null ");
            return false;
        }

        String content = SubjectUtils.replaceBracketContent(qsString.getContent(), mCurrentQsString);

        if (mQuestionListView.completeTextQuestion(content , position) && saveAnswerToContent(position))
        {
            // The state is cleared only on full success. After a failure, mCurrentQsString still
            // holds the last typed text.
            mCurrentQsString = null;
            mCurrentPosition = -1;
        }

        return true;
    }

    /**
     * This stores the raw typed text, not the merged item text, so the answer array holds only
     * what the user entered. A negative position is rejected, and a missing array is rebuilt with
     * empty entries first.
     */
    private boolean saveAnswerToContent(int position)
    {
        if (mContent == null)
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "saveAnswerToContent()", " mContent is null ");
            return false;
        }

        if (position < 0)
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "saveAnswerToContent()", " mCurrentQsStringPosition < 0");
            return false;
        }

        if (mContent.getUserTextAnswers() == null)
        {
            mContent.setUserTextAnswers(getDefUserAnswerList());
        }

        mContent.getUserTextAnswers().put(position, mCurrentQsString);

        return true;
    }

    /**
     * Taps check this value right away, but the list view and its rows only receive it on the next
     * setContentViewData.
     */
    public void setOperateMode(int operateMode)
    {
        mOperateMode = operateMode;
    }

    public void setExerciseMode(int mode)
    {
        this.exerciseMode = mode;
    }
}
