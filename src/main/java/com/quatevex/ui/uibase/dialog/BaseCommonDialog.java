/*
 * Shows a prompt dialog with a title, body text and up to two buttons, inflated from one fixed
 * layout. The constructor inflates the views first and then wires both buttons, each of which
 * calls the optional listener and then dismisses the dialog. Callers set the right text colour,
 * title visibility and listener first, then call setTexts last, since it both fills the views and
 * shows the dialog.
 */
package com.quatevex.ui.uibase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.utils.ScreenUtil;

/**
 * Desc: 通用提示 Dialog，包含标题、内容及左右按钮
 */

public class BaseCommonDialog extends Dialog {
    private View lineView;
    private TextView tvTitle, tvContent, tvLeft, tvRight;
    private CommonDialogListener listener;
    private Context context;

    public BaseCommonDialog(@NonNull Context context) {
        this(context, R.style.net_prompt);
    }

    public BaseCommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
        // Listeners are bound after initViews because they attach to the button views that
        // initViews looks up; reversing the order would leave tvLeft and tvRight null.
        bindClickListeners();
    }

    public void setCancelOptions(boolean canceledOnTouchOutside, boolean isCancelable) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(isCancelable);
    }

    private void bindClickListeners() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onLeft();
                }
                // Either button dismisses the dialog even when no listener has been set.
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onRight();
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_base_common);
        lineView = findViewById(R.id.view_line);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
    }

    public void setRightTextColor(@ColorInt int color) {
        tvRight.setTextColor(color);
    }

    public void setTitleVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    /**
     * Each empty or null argument hides its view, so passing only content and rightText gives a
     * body with a single button.
     */
    public void setTexts(String title, String content, String leftText, String rightText) {
        // A title is shown only when it is non-empty and its view is still visible; once it is set
        // to GONE here or through setTitleVisibility, later calls keep it hidden, because nothing
        // in this method makes it visible again.
        if (!TextUtils.isEmpty(title) && tvTitle.getVisibility() == View.VISIBLE) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            // When the title is hidden, the body gets a 19 dp top margin, with left, right and
            // bottom margins set to 0.
            if (tvTitle.getVisibility() == View.GONE) {
                ScreenUtil.setMarginDp(tvContent, 0, 19, 0, 0);
            }
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftText);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // The dialog is shown only when it was built with an Activity that is not finishing; with
        // any other Context, setTexts fills the views and the caller has to call show() itself.
        if (null != context && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                show();
            }
        }
    }

    public TextView getContentView() {
        return tvContent;
    }

    public void setCommonDialogListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    public interface CommonDialogListener {
        void onLeft();

        void onRight();
    }
}
