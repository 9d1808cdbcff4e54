/*
 * Paints a view's background as a rounded rectangle, optionally stroked or dashed, from
 * RoundTextView XML attributes or setters, and adds pressed feedback as a ripple or a state list.
 * The constructor only reads attributes; nothing appears on the view until refreshBackground runs,
 * and each setter then calls it again. Integer.MAX_VALUE marks a press color as unset. XML radii
 * and stroke width are pixels, setCornerRadius and setStrokeWidth convert from dp, and the
 * per-corner setters store pixels as given.
 */
package onekeyshare.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quatevex.sharesdk.R;

public class RoundViewHelper {

    private View view;
    private Context context;

    private int backgroundColor;
    private int backgroundPressColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private int textPressColor;
    private boolean radiusHalfHeight;
    private boolean widthHeightEqual;
    private int cornerRadiusTL;
    private int cornerRadiusTR;
    private int cornerRadiusBL;
    private int cornerRadiusBR;
    private boolean rippleEnable;


    /**
     * Both drawables are reused and mutated by each refresh rather than rebuilt.
     */
    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressDrawable = new GradientDrawable();

    //个别圆角
    private float[] cornerRadii = new float[8];

    //是否是虚线
    private float dashGap = 0;
    private float dashWidth = 0;

    public RoundViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        readAttributes(context, attrs);
    }

    public void setRippleEnable(boolean rippleEnable) {
        this.rippleEnable = rippleEnable;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = a.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT);
        // Missing press colors default to Integer.MAX_VALUE, which refreshBackground treats as not
        // set.
        backgroundPressColor = a.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
        strokePressColor = a.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
        textPressColor = a.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE);
        radiusHalfHeight = a.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
        widthHeightEqual = a.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false);
        cornerRadiusTL = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0);
        cornerRadiusTR = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0);
        cornerRadiusBL = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0);
        cornerRadiusBR = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0);
        // Ripples are on unless the XML turns them off; setRippleEnable takes effect at the next
        // refresh.
        rippleEnable = a.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable, true);
        dashGap = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_dashGap, 0);
        dashWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_dashWidth, 0);
        a.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        refreshBackground();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        refreshBackground();
    }

    public void setCornerRadius(int cornerRadius) {
        // Converts dp to pixels, so getCornerRadius returns pixels: 8 dp at density 2.0 gives 16.
        this.cornerRadius = dpToPx(cornerRadius);
        refreshBackground();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        refreshBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        refreshBackground();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        refreshBackground();
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
        refreshBackground();
    }

    public void setRadiusHalfHeight(boolean radiusHalfHeight) {
        this.radiusHalfHeight = radiusHalfHeight;
        refreshBackground();
    }

    public void setWidthHeightEqual(boolean widthHeightEqual) {
        this.widthHeightEqual = widthHeightEqual;
        refreshBackground();
    }

    public void setCornerRadiusTL(int cornerRadiusTL) {
        // Unlike setCornerRadius, the value is stored as pixels without conversion.
        this.cornerRadiusTL = cornerRadiusTL;
        refreshBackground();
    }

    public void setCornerRadiusTR(int cornerRadiusTR) {
        this.cornerRadiusTR = cornerRadiusTR;
        refreshBackground();
    }

    public void setCornerRadiusBL(int cornerRadiusBL) {
        this.cornerRadiusBL = cornerRadiusBL;
        refreshBackground();
    }

    public void setCornerRadiusBR(int cornerRadiusBR) {
        this.cornerRadiusBR = cornerRadiusBR;
        refreshBackground();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundPressColor() {
        return backgroundPressColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokePressColor() {
        return strokePressColor;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    public boolean isRadiusHalfHeight() {
        return radiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return widthHeightEqual;
    }

    public int getCornerRadiusTL() {
        return cornerRadiusTL;
    }

    public int getCornerRadiusTR() {
        return cornerRadiusTR;
    }

    public int getCornerRadiusBL() {
        return cornerRadiusBL;
    }

    public int getCornerRadiusBR() {
        return cornerRadiusBR;
    }

    protected int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    protected int spToPx(float sp) {
        // Uses scaledDensity, which follows the user's font size setting, rather than density.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    //设置样式
    private void applyDrawable(GradientDrawable gradientDrawable, int backgroundColor, int strokeColor) {
        gradientDrawable.setColor(backgroundColor);
        // Any per-corner radius above zero switches the whole shape to per-corner mode and ignores
        // cornerRadius; corners left at 0 stay square, so TL = 10 with the rest 0 rounds only the
        // top-left. The array holds x and y radii for top-left, top-right, bottom-right and
        // bottom-left.
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            cornerRadii[0] = cornerRadii[1] = cornerRadiusTL;
            cornerRadii[2] = cornerRadii[3] = cornerRadiusTR;
            cornerRadii[4] = cornerRadii[5] = cornerRadiusBR;
            cornerRadii[6] = cornerRadii[7] = cornerRadiusBL;
            gradientDrawable.setCornerRadii(cornerRadii);
        } else {
            gradientDrawable.setCornerRadius(cornerRadius);
        }
        //虚线
        if (dashGap != 0 && dashWidth != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
    }

    //刷新背景
    public void refreshBackground() {
        StateListDrawable selector = new StateListDrawable();
        // On API 21 and up with ripples on, the ripple replaces the state list: the press color
        // comes from backgroundPressColor and strokePressColor plays no part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnable) {
            applyDrawable(normalDrawable, backgroundColor, strokeColor);
            ColorStateList clr = createRippleColorList(backgroundColor, backgroundPressColor);
            RippleDrawable rp = new RippleDrawable(clr, normalDrawable, null);
            view.setBackground(rp);
        } else {
            applyDrawable(normalDrawable, backgroundColor, strokeColor);
            // A state list takes the first entry whose states match, so not-pressed comes first,
            // pressed second, and the empty set last catches any remaining state.
            selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
            // 设置为Integer.MAX_VALUE说明不需要设置pressed drawable
            if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
                applyDrawable(pressDrawable,
                        backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                        strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
                selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            }
            selector.addState(new int[]{}, normalDrawable);
            // setBackground exists from API 16; older releases take setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(selector);
            } else {
                view.setBackgroundDrawable(selector);
            }
        }
        // The current default text color becomes the not-pressed color and textPressColor the
        // pressed one; views that are not a TextView, or an unset press color, leave the text
        // color as is.
        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            final ColorStateList textColors = ((TextView) view).getTextColors();
            ColorStateList csl = new ColorStateList(
                    new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}},
                    new int[]{textColors.getDefaultColor(), textPressColor}
            );
            ((TextView) view).setTextColor(csl);
        }
    }

    //点击效果
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ColorStateList createRippleColorList(int normalColor, int pressedColor) {
        // Pressed, focused and activated all show pressedColor; the empty state matches everything
        // else, so it must come last to give normalColor.
        final int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, new int[0]};
        final int[] colors = new int[]{pressedColor, pressedColor, pressedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
