/*
 * Lets the user type a course code and then either redeem it or close the panel; both actions are
 * handed to one OnCodeLayoutListener set by the host. All three constructors run init, which
 * inflates the layout into this vertical LinearLayout and wires up the two click targets.
 */
package com.calmetia.wordstudy.course.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.utils.KeyboardUtil;
import com.calmetia.wordstudy.R;

public class CourseCodeLayout extends LinearLayout implements View.OnClickListener {

    private final String TAG = "CourseCodeLayout";

    private TextView tv_exchange;
    private EditText et_code;
    private ImageView iv_close;

    public CourseCodeLayout(Context context) {
        super(context);
        init();
    }

    public CourseCodeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseCodeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_code, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tv_exchange = findViewById(R.id.tv_exchange);
        tv_exchange.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and without a listener a tap on either control is ignored.
        switch (v.getId()) {
            case R.id.tv_exchange:
                // The raw text is passed on even when empty. The keyboard is hidden only for a
                // non-empty code, so an empty submission leaves it open and the listener must
                // handle an empty string.
                String code = et_code.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    KeyboardUtil.hideSoftInput(et_code);
                }
                if (onCodeLayoutListener != null) {
                    onCodeLayoutListener.exchange(code);
                }
                break;
            case R.id.iv_close:
                if (onCodeLayoutListener != null) {
                    onCodeLayoutListener.close();
                }
                break;
        }
    }

    OnCodeLayoutListener onCodeLayoutListener;

    /**
     * A later call replaces the earlier listener, and passing null stops both callbacks.
     */
    public void setOnCodeLayoutListener(OnCodeLayoutListener onCodeLayoutListener) {
        this.onCodeLayoutListener = onCodeLayoutListener;
    }

    public interface OnCodeLayoutListener {
        /**
         * Receives the entered text exactly as typed, with no trimming or check, so it may be
         * empty.
         */
        void exchange(String code);

        void close();
    }
}
