/*
 * A clear-button input whose getPhone strips every whitespace character from the entered text.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机号输入框（带清除按钮）；getPhone() 返回去掉空白后的号码。
 */
public class PhoneEditText extends ClearEditText {

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPhone() {
        // For example "12 34 56" becomes "123456"; other characters such as dashes are kept.
        return getText().toString().replaceAll("\\s", "");
    }
}
