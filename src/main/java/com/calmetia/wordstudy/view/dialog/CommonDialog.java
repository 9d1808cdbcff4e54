/*
 * Concrete two-button dialog that builds a themed Dialog and inflates the common layout, which
 * supplies the view ids BaseDialog2 looks up.
 */
package com.calmetia.wordstudy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.calmetia.wordstudy.R;

public class CommonDialog extends BaseDialog2 {

    public CommonDialog(Context context, DialogListener listener) {
        super(context, listener);
    }
    public CommonDialog(Context context, DialogListener listener, int code) {
        super(context, listener, code);
    }

    @Override
    protected void initDialog() {
        // Runs from the BaseDialog2 constructor; no parent is passed because the view becomes the
        // dialog's content.
        dialog = new Dialog(context, R.style.Czf_theme_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.czf_szy_dlg_common, null);
    }
}
