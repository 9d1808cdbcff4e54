/*
 * Places the piece at a random x in the left half of the view, at the given y clamped to zero.
 */
package com.calmetia.wordstudy.captcha.util;

import android.content.Context;
import android.graphics.Paint;

import java.util.Random;

public class RandomOffsetStrategy extends CaptchaStrategy{
    public RandomOffsetStrategy(Context context) {
        super(context);
    }

    @Override
    public BlockPosition createPosition(int viewWidth, int viewHeight, BlockSize blockParams) {
        // Example: view width 600 and piece width 100 give nextInt(200), so x is 0..199. The max
        // with 1 keeps the bound positive when the piece is at least half the view wide, and x is
        // then 0.
        Random r = new Random();

        //随机生成滑块图x
        int initX = r.nextInt(Math.max(viewWidth / 2 - blockParams.width, 1));
        int initY = blockParams.y;

        if (blockParams.y < 0) {
            initY = 0;
        }

        return new BlockPosition(initX, initY);
    }

    @Override
    public Paint createPaint() {
        return new Paint();
    }

}
