/*
 * Static helpers for a star rating bar: telling a short, nearly still touch from a swipe, turning
 * a touch position over one star view into a rating, and clamping a rating and snapping it to the
 * step size. computeRating rounds its values through one lazily built two-decimal DecimalFormat.
 */
package com.calmetia.wordstudy.view.ratingbar;

import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class RatingBarUtils {

    /**
     * Pixels the touch may move on either axis from (x, y) and still count as a tap; a move of
     * exactly 5 still counts.
     */
    private static final int TOUCH_SLOP = 5;
    private static final int CLICK_TIMEOUT = 200;

    private static DecimalFormat format;


    static boolean isTapGesture(float x, float y, MotionEvent event) {
        float exactEventWindowX = event.getX();
        float exactEventWindowY = event.getY();

        // Check the collected information and determine if the gesture is a tap or a real swipe
        if (event.getEventTime() - event.getDownTime() > CLICK_TIMEOUT) { //Click timeout
            return false;
        }
        float xMoved = Math.abs(x - exactEventWindowX);
        boolean tooMuchX = xMoved > TOUCH_SLOP;
        float yMoved = Math.abs(y - exactEventWindowY);
        boolean tooMuchY = yMoved > TOUCH_SLOP;

        if (tooMuchX || tooMuchY) {
            // Swipe
            return false;
        } else {
            // Tap
            return true;
        }
    }

    static float computeRating(PartialView target, float stepSize, float viewX) {
        DecimalFormat decimalFormat = RatingBarUtils.getDecimalFormat();

        // For left 100, width 50 and viewX 130 the fraction is 0.6; with step 0.5 it snaps to 0.5,
        // and a view tagged 3 gives 3 - (1 - 0.5) = 2.5.
        float localRating = Float.parseFloat(decimalFormat.format((viewX - target.getLeft()) / target.getWidth()));
        float localStepSize = Math.round(localRating / stepSize) * stepSize;

        return Float.parseFloat(decimalFormat.format(((Integer) target.getTag()) - (1 - localStepSize)));
    }

    static DecimalFormat getDecimalFormat() {
        if (format == null) {
            // Fixed English symbols keep '.' as the separator, so Float.parseFloat can read the
            // output in any device locale.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            symbols.setDecimalSeparator('.');
            format = new DecimalFormat("#.##", symbols);
        }
        return format;
    }

    static float normalizeRating(float rating, int numStars, float stepSize) {
        rating = rating < 0 ? 0 : rating;
        rating = rating > numStars ? numStars : rating;
        // Example: 3.3 with step 0.5 becomes round(6.6) * 0.5 = 3.5.
        rating = (rating % stepSize != 0) ? Math.round(rating / stepSize) * stepSize : rating;
        return rating;
    }
}
