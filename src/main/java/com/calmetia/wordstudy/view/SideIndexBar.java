/*
 * Draws the 26 letters evenly spaced down the usable height, which is the view height minus
 * vertical padding and the navigation bar height, and maps each touch to a row using the same
 * spacing. Down and move events pick a row. The overlay text and the listener are updated only
 * when the row changes, and the bar is then redrawn with that row highlighted. Up or cancel clears
 * the selection, hides the overlay and redraws. Drawing and touch handling do nothing useful until
 * the usable height is positive.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条（A-Z）。手指按下或滑动到某个字母时回调 onIndexChanged，
 * 并在设置的浮层文字控件上显示该字母；抬起后浮层隐藏。
 */
public class SideIndexBar extends View {

    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is selected; it also makes the first touch on any letter count as a
     * change.
     */
    private int currentIndex = -1;
    private int navigationBarHeight;
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 底部导航栏高度：索引只画在除去这段高度的区域内。
     */
    public void setNavigationBarHeight(int height) {
        // Negative heights are treated as 0.
        this.navigationBarHeight = Math.max(0, height);
        invalidate();
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.overlayTextView = overlay;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.onIndexChangedListener = listener;
        return this;
    }

    private float itemHeight() {
        // With a 560 px height, no padding and a 40 px navigation bar, each row is 520 / 26 = 20
        // px.
        int usable = getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight;
        return usable > 0 ? usable / (float) INDEX_ITEMS.length : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            paint.setColor(i == currentIndex ? Color.parseColor("#00AAFF") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Subtracting the midpoint of ascent and descent from the row center puts the glyph's
            // vertical center on that row center instead of its baseline.
            canvas.drawText(INDEX_ITEMS[i], x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // A touch at y = 75 with 20 px rows gives row 3, the letter D; touches above the
                // bar or inside the navigation bar area clamp to A or Z.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(INDEX_ITEMS[index]);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(INDEX_ITEMS[index], index);
                    }
                    invalidate();
                }
                // Returning true keeps the following move and up events coming to this view.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
