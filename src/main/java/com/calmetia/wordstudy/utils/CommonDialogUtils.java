/*
 * Builds title-less two-button confirmation dialogs on top of BaseCommonDialog. showExitDialog
 * routes through showCommonDialog and supplies a listener whose right-button callback finishes the
 * given activity and whose left-button callback is empty.
 */
package com.calmetia.wordstudy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.calmetia.wordstudy.R;

public class CommonDialogUtils {


    public static Dialog showExitDialog(final Activity activity, String tips) {
        Dialog dialog = showCommonDialog(activity, tips, new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                activity.finish();
            }
        });
        return dialog;
    }

    public static Dialog showCommonDialog(Activity activity, String tips, BaseCommonDialog.CommonDialogListener  listener) {
        BaseCommonDialog dialog=new BaseCommonDialog(activity);
        dialog.setCancelOptions(true,true);
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(activity.getResources().getColor(R.color.color_333333));
        // The title is passed as null, and the labels go left then right, so "确定" is the right
        // button that showExitDialog maps to finish().
        dialog.setTexts(null,tips,"取消","确定");
        dialog.setCommonDialogListener(listener);
        return dialog;
    }

}
