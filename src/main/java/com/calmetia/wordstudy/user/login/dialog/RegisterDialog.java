/*
 * Prompt dialog with an optional title icon, a title, a prompt text and one OK button, built on
 * the login_dialog_account_exist layout. The constructor inflates the layout and wires the OK
 * click before any setter runs. The chained setters then adjust text, size, color, gravity and
 * visibility, each returning the same dialog so calls can be strung before show().
 */
package com.calmetia.wordstudy.user.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.wordstudy.user.login.R;

public class RegisterDialog extends Dialog{
    private TextView promptView;
    private TextView okView;
    private TextView titleView;
    private ImageView titleIcon;
    private Context context;
    private OnOkClickListener okClickListener;

    public RegisterDialog(@NonNull Context context) {
        // Defaults to the net_prompt style when no style id is given.
        this(context, R.style.net_prompt);
    }

    public RegisterDialog(@NonNull Context context, @StyleRes int styleId){
        super(context,styleId);
        this.context = context;
        // initViews must run before bindListeners, since the click listener is set on okView,
        // which stays null until findViewById assigns it.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until setOnOkClickListener is called, and it does not
                // dismiss the dialog by itself.
                if (okClickListener != null){
                    okClickListener.okClick();
                }
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.login_dialog_account_exist);
        titleIcon = findViewById(R.id.iv_title_icon);
        titleView = findViewById(R.id.tv_title);
        promptView = findViewById(R.id.tv_prompt_content);
        okView = findViewById(R.id.tv_ok_quit);

    }
    //标题文字
    public RegisterDialog setTitleText(@StringRes int textRes) {
        // Resolves the string resource now. An empty string leaves the layout's existing title
        // text in place rather than blanking it.
        String str = context.getResources().getString(textRes);
        if (!TextUtils.isEmpty(str)) {
            titleView.setText(str);
        }
        return this;
    }
    //确定文字
    public RegisterDialog setOkText(@StringRes int resId) {
        String str = context.getResources().getString(resId);
        if (!TextUtils.isEmpty(str)) {
            okView.setText(str);
        }
        return this;
    }
    //提示语
    public RegisterDialog setPromptText(@StringRes int promptTextRes) {
        String str = context.getResources().getString(promptTextRes);
        if (!TextUtils.isEmpty(str)) {
            promptView.setText(str);
        }
        return this;
    }
    //提示语字号
    public RegisterDialog setPromptTextSize(int promptTextSize){
        // TextView.setTextSize(float) reads the value in scaled pixels, so 14 means 14sp.
        promptView.setTextSize(promptTextSize);
        return this;
    }
    //提示语颜色
    public RegisterDialog setPromptTextColor(int promptColor) {
        // Takes a color resource id, not an ARGB value, and resolves it through the context's
        // resources.
        promptView.setTextColor(context.getResources().getColor(promptColor));
        return this;
    }
    //配置标题图标显示
    public RegisterDialog setTitleIconVisible(boolean isShow){
        // GONE also removes the icon's space from the layout, unlike INVISIBLE.
        titleIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }
    //配置标题显示
    public RegisterDialog setTitleVisible(boolean show) {
        titleView.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
    //设置提示语位置
    public RegisterDialog setPromptGravity(int gravity) {
        promptView.setGravity(gravity);
        return this;
    }
    //设置确定事件
    public RegisterDialog setOnOkClickListener(OnOkClickListener onOkClickListener){
        this.okClickListener = onOkClickListener;
        return this;
    }

    public interface OnOkClickListener{
        void okClick();
    }


}
