package com.calmetia.wordstudy.testing;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Small lookups over what a screen shows, and taps on it (shared by the tests of several parts). */
public final class Screens {
    private Screens() {
    }

    /** The first visible TextView under root whose text is exactly (or starts with) the given text. */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            CharSequence t = ((TextView) root).getText();
            if (t != null && t.toString().trim().startsWith(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = text(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(Activity a, String text) {
        return text(a, text) != null;
    }

    /** Taps the nearest clickable view that holds the text (a list row, a tab, a button). */
    public static void tap(View root, String text) {
        // the app drops a second tap within 500 ms (ClickUtils.isFastClick, wall-clock time)
        AppScenario.run(520);
        View v = text(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + ScreenText.of(root));
        }
        while (!v.isClickable()) {
            ViewParent p = v.getParent();
            if (!(p instanceof View)) {
                throw new AssertionError("\"" + text + "\" is not in anything clickable");
            }
            v = (View) p;
        }
        v.performClick();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps a view by id (after the app's fast-click window). */
    public static void tap(Activity a, int id) {
        AppScenario.run(520);
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
    }

    /** Every shown TextView under root whose text is exactly the given one, in layout order. */
    public static List<TextView> exactTexts(View root, String text) {
        List<TextView> out = new java.util.ArrayList<>();
        collectExact(root, text, out);
        return out;
    }

    private static void collectExact(View v, String text, List<TextView> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectExact(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Taps v as a finger would: the nearest view (itself or a parent) that handles clicks. */
    public static void press(View v) {
        View target = v;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing handles a tap on " + v);
        }
        target.performClick();
    }

    /**
     * The page a pager shows (the host draws nothing, so a smooth scroll never moves the pages: the
     * page is the one the pager gave the current position).
     */
    public static View currentPage(ViewPager pager) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                if (!lp.isDecor && position.getInt(lp) == pager.getCurrentItem()) {
                    return child;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no page shown");
    }

    /** The dialog showing now (the latest one), or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static List<String> dialogText() {
        Dialog d = dialog();
        return d == null ? java.util.Collections.<String>emptyList() : ScreenText.of(d.getWindow().getDecorView());
    }

    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /**
     * Gives every TextureView under root the surface a device's display would give it once drawn
     * (the host here draws no hardware layers, so none ever becomes available by itself).
     */
    public static int deliverSurfaces(View root) {
        int n = 0;
        if (root instanceof android.view.TextureView) {
            android.view.TextureView t = (android.view.TextureView) root;
            if (t.getSurfaceTextureListener() != null && t.getSurfaceTexture() == null) {
                t.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0),
                        Math.max(1, t.getWidth()), Math.max(1, t.getHeight()));
                n++;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                n += deliverSurfaces(g.getChildAt(i));
            }
        }
        return n;
    }

    /** The first view of the given type under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
