/*
 * Builds an input filter pair that caps text length and shows a throttled toast when an edit would
 * go past the cap.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterUtils {
    public static InputFilter[] createInputFilters(final Context context, final int maxLength, final String message) {
        if (maxLength < 0) {
            return null;
        }
        InputFilter lengthToast = new InputFilter() {
            private long lastToastTime = 0l;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                long now = System.currentTimeMillis();
                // Projected length is inserted text plus existing text minus the replaced range:
                // typing one character into a full 10-character field gives 1 + 10 - 0 = 11.
                // Toasts repeat at most every 2000 ms per filter instance.
                if (now > lastToastTime + 2000
                        && (end - start) + dest.length() - (dend - dstart) > maxLength) {
                    lastToastTime = now;
                    ToastUtils.show5(context, message);
                }
                // Returning null accepts the edit unchanged; truncation is left to the
                // LengthFilter placed after this one, so this filter sees the untruncated edit.
                return null;
            }
        };
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        return new InputFilter[]{lengthToast, lengthFilter};
    }
}
