/*
 * Cancels the slide of pages right of center (positive position), so they stack under the current
 * page.
 */
package com.calmetia.wordstudy.read.transform;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }

}
