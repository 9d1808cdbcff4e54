/*
 * Draws a toggle switch as a pill-shaped track with a white round thumb. A click listener set in
 * the constructor calls toggle, which calls setChecked. setChecked ignores unchanged values;
 * otherwise it stores the value, redraws and notifies the listener. onMeasure asks for 51×31 dp
 * plus padding, and onDraw places the thumb at the right end when checked and the left end when
 * not.
 */
package com.quatevex.ui.uibase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关按钮：圆角底槽加圆形滑块，点击切换开 / 关，状态改变时回调 {@link OnCheckedChangeListener}。
 */
public class SwitchButton extends View {

    private static final int CHECKED_COLOR = Color.parseColor("#00AAFF");
    private static final int UNCHECKED_COLOR = Color.parseColor("#DDDDDD");

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so the click
        // setup runs exactly once.
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // A repeated value returns early, so neither a redraw nor a callback happens.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            // Fires for programmatic calls as well as clicks.
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        // The cast truncates the fractional pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the desired size unless the parent's spec forces or caps it.
        int width = resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // A zero or negative drawable area, for example when padding exceeds the size, skips
        // drawing.
        if (height <= 0 || right <= left) {
            return;
        }
        // Half the height as the corner radius makes the track ends semicircles.
        float radius = height / 2f;
        rect.set(left, top, right, bottom);
        paint.setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = dp(2);
        // Example: a 31dp high track gives a radius of 15.5dp and a thumb radius of 13.5dp,
        // leaving a 2dp ring.
        float thumbRadius = radius - inset;
        float cx = checked ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    /**
     * 开关状态变化
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }
}
