/*
 * A text item that carries an index and a type number and reports clicks and raw touch events to
 * its listeners. A click passes this view and its index to OnTextClickListener. Every touch event
 * is first offered to OnViewTouchCallBackListener, and its return value decides whether the event
 * is consumed before click handling.
 */
package com.calmetia.wordstudy.subject.widgets.ligature;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calmetia.wordstudy.subject.listener.OnViewTouchCallBackListener;

public class LigatureTextView extends AppCompatTextView implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    /**
     * The position reported with clicks; it stays 0 until setIndex is called.
     */
    private int index;
    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private int ligatureViewType;
    private OnTextClickListener onTextClickListener;
    private OnViewTouchCallBackListener<LigatureTextView> onViewTouchCallBackListener;

    public LigatureTextView(@NonNull Context context) {
        this(context, null);
    }

    public LigatureTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LigatureTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    private void initView() {
        // Clicks and touches are both routed back into this view's own handlers below.
        setOnClickListener(this);
        setClickable(true);
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        if (onTextClickListener != null) {
            onTextClickListener.onClickText(this, index);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLigatureViewType(int ligatureViewType) {
        this.ligatureViewType = ligatureViewType;
    }

    public int getLigatureViewType() {
        return ligatureViewType;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.onTextClickListener = listener;
    }

    public OnTextClickListener getOnTextClickListener() {
        return onTextClickListener;
    }

    public void setOnViewTouchCallBackListener(OnViewTouchCallBackListener<LigatureTextView> listener) {
        this.onViewTouchCallBackListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // When the touch callback returns true, the event is consumed before the view's own touch
        // handling, so onClick does not fire for it; with no callback, returning false lets normal
        // click handling run.
        if (this.onViewTouchCallBackListener != null) {
            return this.onViewTouchCallBackListener.onViewTouch(this, motionEvent);
        }
        return false;
    }

    /**
     * Receives the clicked view and the index last set through setIndex.
     */
    public interface OnTextClickListener {
        void onClickText(LigatureTextView view, int position);
    }


}
