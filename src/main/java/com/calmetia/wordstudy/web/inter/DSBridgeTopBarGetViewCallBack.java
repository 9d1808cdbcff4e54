/*
 * Gives callers direct access to the top bar's views: the title, left text, image and close text,
 * the right text and image variants, the whole layout and the divider line. It also has a setter
 * for the right-side bean.
 */
package com.calmetia.wordstudy.web.inter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.wordstudy.web.bean.DSBTopBarRightBean;

public interface DSBridgeTopBarGetViewCallBack {

    TextView getTopBarTitleTextView();

    TextView getTopBarLeftTextView();

    ImageView getTopBarLeftImage();

    View getTobBarRightTexImageLayout();

    TextView getTopBarRightTextView();

    ImageView getTopBarRightImageViewAndTex();

    ImageView getTopBarRightOnlyImageView();

    void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean);

    View getTobBarLayout();

    TextView getTopBarLeftCloseTextView();

    View getTopBarLineDivider();
}
