/*
 * Policy for where the piece first appears and which Paint draws it. PictureVertifyView calls
 * createPaint when it is built and createPosition on its first draw.
 */
package com.calmetia.wordstudy.captcha.util;

import android.content.Context;
import android.graphics.Paint;

public abstract class CaptchaStrategy {

    protected Context context;

    public CaptchaStrategy(Context context) {
        this.context = context;
    }

    public abstract BlockPosition createPosition(int viewWidth, int viewHeight, BlockSize blockParams);

    protected Context getContext() {
        return context;
    }

    public  abstract Paint createPaint();

}
