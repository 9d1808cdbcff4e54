/*
 * Text-entry dialog built in the constructor from a fixed layout holding an EditText and a submit
 * view. Its watcher enables submit only while the field holds at least one character. With a
 * listener set, submit passes the trimmed text, and cancel reports onDissmiss. With no listener, a
 * click just dismisses. resetTextWatcher swaps the enabling rule for cursor handling and leaves
 * submit enabled.
 */
package com.calmetia.wordstudy.exercise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetia.wordstudy.R;

public class InputDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "InputDialog";

    private EditText editText;

    private InputDialog.OnInputListener inputListener;

    private View submitView;

    private SubmitButtonWatcher textWatcher;

    /**
     * Besides the width, this pins the window to the bottom and sets adjustResize, so the soft
     * keyboard resizes the window instead of covering it.
     */
    public void setWindowWidth(int width) {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = width;
        getWindow().setAttributes(wlp);
    }

    public void setText(String comment) {
        // Null or empty input leaves the current text untouched, so this cannot clear the field.
        if (TextUtils.isEmpty(comment)) return;
        editText.setText(comment);
    }

    public void setMaxLength(int maxLength) {
        if (null == editText) return;
        // Replaces every existing input filter with one length filter. For example, maxLength 20
        // truncates longer input to 20 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public InputDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        // initView runs inside the constructor, so editText and submitView exist before any setter
        // is called.
        initView();
    }

    private void initView() {

        setContentView(R.layout.dlg_input_liferecord);

        setCanceledOnTouchOutside(true);
        editText = (EditText) findViewById(R.id.et_comment);
        editText.setFocusableInTouchMode(true);
        submitView = findViewById(R.id.submit);

        // setMaxEms limits the view's width in ems, not the number of characters; setMaxLength
        // limits length.
        editText.setMaxEms(300);

        // Kept in a field so resetTextWatcher can remove this exact watcher later.
        textWatcher = new SubmitButtonWatcher();
        editText.addTextChangedListener(textWatcher);
        editText.setSelected(true);

        submitView.setOnClickListener(this);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (inputListener != null) {

                    InputDialog.this.dismiss();
                    inputListener.onDissmiss();
                }
            }
        });

    }

    /**
     * After this call submit stays enabled even for an empty field. The added watcher only moves
     * the cursor, and each call adds another one while only textWatcher is removed.
     */
    public void resetTextWatcher() {
        if (null == editText) return;
        if (null != textWatcher) {
            editText.removeTextChangedListener(textWatcher);
        }
        submitView.setEnabled(true);
        editText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: editable =" + editable + ",start=" + start + ",before=" + before + ",count=" + count);
                if (!TextUtils.isEmpty(editable) && count > 0 && start == editable.length()) {
                    editText.setSelection(editable.length());//光标定到最后面
                } else if (!TextUtils.isEmpty(editable) && count > 0 && start < editable.length()) {
                    // Moves the cursor to just after inserted text. Inserting "xy" at index 1 of
                    // "abc" gives "axybc" with start 1 and count 2, so the cursor lands at 3.
                    // Appending "c" to "ab" puts it at 3, the end. Deletions have count 0 and
                    // leave the cursor alone.
                    editText.setSelection(start + count);//光标定到插入添加的整行文字的最后面
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable.toString();
                Log.d(TAG, "afterTextChanged: editable =" + editable + ",str =" + txt);

                if (!editable.toString().equals(txt)) {
                    editText.setText(txt, TextView.BufferType.SPANNABLE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Submit does not dismiss the dialog; with a listener set, the listener decides whether to
        // close it.
        if (inputListener == null) {
            dismiss();
        } else if (v.getId() == R.id.submit) {
            // The text is trimmed here, but the watcher tests the untrimmed length. So "   "
            // enables submit yet is sent as "", while "  hi " is sent as "hi".
            String comment = editText.getText().toString().trim();
            inputListener.onSendClicked(comment);
        } else {
            inputListener.onDissmiss();
            dismiss();
        }
    }


    public void setInputListener(InputDialog.OnInputListener listener) {
        this.inputListener = listener;
    }


    public EditText getEditText() {
        return editText;
    }

    public interface OnInputListener {
        /**
         * 发送点击的回调
         */
        void onSendClicked(String comment);

        /**
         * dialog隐藏的回调
         */
        void onDissmiss();
    }

    /**
     * An inner class, so it can reach the enclosing dialog's submitView.
     */
    public class SubmitButtonWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs only when the text changes, so until the first edit submit keeps whatever
            // enabled state the layout gave it.
            if (s.toString().length() > 0) {
                submitView.setEnabled(true);

            } else {
                submitView.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
