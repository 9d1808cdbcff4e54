/*
 * Shows a centered dialog that lists answer contents in a RecyclerView and plays a right or wrong
 * sound once the view is built. The constructor creates the arguments Bundle, the setters write
 * into it, and onCreate reads both values back into the fields. onViewCreated then builds the list
 * and calls initData. Tapping the keep-exercise button dismisses the dialog.
 */
package com.calmetia.wordstudy.exercise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.adapter.CutAnswerAdapter;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.player.SoundPoolHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists answer contents and plays a right or wrong sound. setDataList and setRight
 * must be called before the view is created, because initData reads them only once. They are kept
 * in the arguments too, so a fragment recreated by the system gets the same list and flag back.
 */
public class CutAnswerFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "CutAnswerFragment";
    private static final String KEY_DATA_LIST = "cut_answer_data_list";
    private static final String KEY_IS_RIGHT = "cut_answer_is_right";

    private View mContentView;
    private RecyclerView mRecyclerAnswer;
    private CutAnswerAdapter mCutAnswerAdapter;
    private List<Content> mDataList;
    private boolean isRight = false;
    private TextView tvKeepAnswer;


    /**
     * The Bundle is created here, so the setters can write into getArguments() straight after
     * newInstance. Without it, getArguments() would return null and the setters would throw.
     */
    public CutAnswerFragment() {
        // Required empty public constructor
        setArguments(new Bundle());
    }

    public static CutAnswerFragment newInstance() {
        CutAnswerFragment fragment = new CutAnswerFragment();
        return fragment;
    }
    /**
     * The field keeps the caller's list, while the Bundle gets an ArrayList copy because
     * putSerializable needs a Serializable. Content elements must be Serializable for the state to
     * be saved. A null list is stored as null.
     */
    public void setDataList(List<Content> mDataList) {
        this.mDataList = mDataList;
        getArguments().putSerializable(KEY_DATA_LIST, mDataList == null ? null : new ArrayList<>(mDataList));
    }
    public void setRight(boolean isRight){
        this.isRight=isRight;
        // Written to the arguments as well, so the flag survives recreation; onCreate reads it
        // back with false as the default.
        getArguments().putBoolean(KEY_IS_RIGHT, isRight);
    }
    public boolean isRight(){
        return isRight;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields with the argument values. On first creation these are what the
        // setters stored; after recreation they are the restored copies. The cast is unchecked,
        // and with no list stored the result is null.
        mDataList = (List<Content>) getArguments().getSerializable(KEY_DATA_LIST);
        isRight = getArguments().getBoolean(KEY_IS_RIGHT);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or no window the method returns early and leaves the default size,
        // gravity and animation.
        if (null == dialog) return;
        // Touching outside no longer closes the dialog; the keep-exercise button remains the
        // in-code way to close it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (null == window) return;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.CENTER);
        // The multiply runs before the divide, so a root height of 1001 gives 3003 / 5 = 600.
        // Width is the full root layout width.
        int height = DisplayUtils.getRootLayoutHeight() * 3 / 5;
        window.setLayout(DisplayUtils.getRootLayoutWidth(), height);
        window.setWindowAnimations(R.style.DefaultSelectCityAnimation);
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_cut_answer_dialog, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContentView is the same view that onCreateView returned, so this lookup matches using
        // the view parameter.
        mRecyclerAnswer = (RecyclerView) mContentView.findViewById(R.id.recycler_answer_details);
        tvKeepAnswer = (TextView) mContentView.findViewById(R.id.tv_keep_exercise);
        tvKeepAnswer.setOnClickListener(this);
        mRecyclerAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        mCutAnswerAdapter = new CutAnswerAdapter();
        mRecyclerAnswer.setAdapter(mCutAnswerAdapter);
        // Must run after the adapter is created, because initData hands the list to it.
        initData();
    }

    private void initData() {
        mCutAnswerAdapter.setData(mDataList);
        // Runs on every view creation, so the sound plays again when the view is rebuilt after
        // recreation.
        if (isRight()){
            SoundPoolHelper.playSound(getContext(),R.raw.right_answer);
        }else {
            SoundPoolHelper.playSound(getContext(),R.raw.wrong_answer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as too fast is ignored, which avoids a double dismiss.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.tv_keep_exercise) {
            closeDialog();
        }
    }

    private void closeDialog() {
        if (null != getDialog()) {
            // Any exception from dismiss is printed and swallowed, so a failed dismiss leaves the
            // dialog on screen without crashing.
            try {
                getDialog().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
