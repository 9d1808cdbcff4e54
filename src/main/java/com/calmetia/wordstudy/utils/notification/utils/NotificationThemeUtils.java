/*
 * Detects the text color the system uses for notification titles, so callers can tell whether
 * notification text is light or dark. Detection builds a throwaway Notification titled with a
 * marker string, renders its content view and reads the color of the title TextView. If rendering
 * fails, it inflates the same layout and falls back to the largest text. The color and a detected
 * flag live in static fields shared by all callers, and only a successful detection stops later
 * calls from detecting again.
 */
package com.calmetia.wordstudy.utils.notification.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationThemeUtils {
	public static final int NO_COLOR = -1;
    private static final String TITLE_TEXT = "notification_title"; //default title in notification
    /**
     * -1 means unknown unless colorDetected is set, since opaque white is also -1. A failed
     * detection stays -1, so the next call tries again.
     */
    private static int cachedTextColor = NO_COLOR;
    private static boolean colorDetected = false;

    /**
     * A null context returns the cache without detecting. An AppCompatActivity context goes
     * straight to layout inflation; any other context, such as the application context, applies
     * the RemoteViews first.
     */
    public static int getTitleTextColor(Context context) {
        if (context == null) {
            return cachedTextColor;
        } else if (colorDetected) {
            return NotificationThemeUtils.cachedTextColor;
        } else if (context instanceof AppCompatActivity) {
            NotificationThemeUtils.cachedTextColor = detectColorByLayout(context);
            return NotificationThemeUtils.cachedTextColor;
        } else {
            NotificationThemeUtils.cachedTextColor = detectColorByApply(context);
            return NotificationThemeUtils.cachedTextColor;
        }
    }

    private static int detectColorByApply(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle("notification_title");
        Notification notification = builder.build();

        try {
            // If contentView is null or applying it throws, the catch below moves detection to the
            // inflation strategy.
            ViewGroup rootView = (ViewGroup)notification.contentView.apply(context, new FrameLayout(context));
            TextView textView = (TextView)rootView.findViewById(android.R.id.title);
            if (textView != null) {
                colorDetected = true;
                return textView.getCurrentTextColor();
            } else {
                // Without a title id, every view is searched for the TextView showing the marker
                // title. If none matches, the cache keeps its previous value and colorDetected
                // stays false.
                traverseViews(rootView, new Filter() {
                    public void filter(View view) {
                        if (view instanceof TextView) {
                            TextView tv = (TextView)view;
                            if ("notification_title".equals(tv.getText().toString())) {
                                NotificationThemeUtils.cachedTextColor = tv.getCurrentTextColor();
                                colorDetected = true;
                            }
                        }

                    }
                });
                return cachedTextColor;
            }
        } catch (Exception e) {
            return detectColorByLayout(context);
        }
    }

    private static int detectColorByLayout(Context context) {
        try {
            int layoutId = (new Notification.Builder(context)).build().contentView.getLayoutId();
            ViewGroup root = (ViewGroup)LayoutInflater.from(context).inflate(layoutId, (ViewGroup)null);
            TextView titleView = (TextView)root.findViewById(android.R.id.title);
            // The flag is set here only when the title id is found; otherwise findTitleColor sets
            // it. Any exception leaves the state undetected and returns -1.
            colorDetected = titleView != null;
            return titleView == null ? findTitleColor(root) : titleView.getCurrentTextColor();
        } catch (Exception e) {
            colorDetected = false;
            return -1;
        }
    }

    private static void traverseViews(android.view.View view, Filter filter) {
        // Visits the view first and then its children, depth-first, so the filter sees ViewGroups
        // as well as leaf views.
        if (view != null && filter != null) {
            filter.filter(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)view;

                for(int i = 0; i < group.getChildCount(); ++i) {
                    android.view.View v = group.getChildAt(i);
                    traverseViews(v, filter);
                }
            }

        }
    }

    /**
     * Takes the color of the TextView with the largest text size; with no TextViews it returns -1
     * and leaves colorDetected false.
     */
    private static int findTitleColor(View root) {
        if (root == null) {
            return -1;
        } else {
            List<TextView> textViewList = collectTextViews(root);
            int index = findLargestTextIndex(textViewList);
            colorDetected = index != Integer.MIN_VALUE;
            return index != Integer.MIN_VALUE ? ((TextView)textViewList.get(index)).getCurrentTextColor() : -1;
        }
    }

    private static int findLargestTextIndex(List<TextView> textViewList) {
        int index = 0;
        // Starts below any real text size and uses Integer.MIN_VALUE to mean no match. The strict
        // comparison keeps the first of equal sizes, so sizes 12, 16, 16 give index 1.
        float largest = -2.14748365E9F;
        int largestIndex = -2147483648;

        for (TextView tv : textViewList) {
            if (largest < tv.getTextSize()) {
                largest = tv.getTextSize();
                largestIndex = index;
            }
            ++index;
        }

        return largestIndex;
    }

    private static List<TextView> collectTextViews(View root) {
        final List<TextView> textViews = new ArrayList();
        traverseViews(root, new Filter() {
            public void filter(View view) {
                if (view instanceof TextView) {
                    textViews.add((TextView)view);
                }

            }
        });
        return textViews;
    }

    public static boolean isDarkTheme(Context context) {
        int titleColor = getTitleTextColor(context);
        if (titleColor == -1 && !colorDetected) {
            return false;
        } else {
            // True when the title color is far from opaque black. For white text the distance is
            // sqrt(3 × 255²) ≈ 441.7, which is not similar, so the result is true. For 0xFF333333
            // it is sqrt(3 × 51²) ≈ 88.3, under the threshold, so the result is false.
            return !isColorSimilar(-16777216, titleColor);
        }
    }

    public static boolean isThemeDetected(Context context) {
        int titleColor = getTitleTextColor(context);
        // With a non-null context, each call repeats detection until one succeeds.
        return titleColor != -1 || colorDetected;
    }

    private static boolean isColorSimilar(int baseColor, int color) {
        // ORing with opaque black forces alpha to 255, so only red, green and blue count in the
        // Euclidean distance that is compared against 180.
        int simpleBaseColor = baseColor | -16777216;
        int simpleColor = color | -16777216;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);
        double distance = Math.sqrt((double)((baseRed - red) * (baseRed - red) + (baseGreen - green) * (baseGreen - green) + (baseBlue - blue) * (baseBlue - blue)));
        return distance < 180.0D;
    }

    /**
     * Callback that traverseViews invokes for each view it visits.
     */
    private interface Filter {
        void filter(android.view.View view);
    }
}
