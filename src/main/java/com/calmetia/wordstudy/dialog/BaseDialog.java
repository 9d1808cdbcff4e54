/*
 * A centered modal dialog whose look and buttons come from a Params bundle filled through Builder.
 * build creates the dialog, applies the cancel and dismiss settings and hands over the Params; on
 * first show, onCreate inflates the fixed layout, sizes the window from widthRatio and maxWidth,
 * and initViews hides sections, rounds edge corners and fills the content area either with item
 * rows or with one custom view. Each clickable part reports through onClick, which routes by the
 * view's Integer tag to the yes, no or item callback and then dismisses the dialog.
 */
package com.calmetia.wordstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DisplayUtils;
import com.calmetia.wordstudy.view.RoundTextView;
import com.calmetia.wordstudy.wordstudybase.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

    private static final String TAG =  "BaseDialog";
    /**
     * Button tags are negative so they never clash with item rows, which onClick sees tagged with
     * their index from 0 up.
     */
    private static final int BTN_YES_TAG = -1;
    private static final int BTN_NO_TAG = -2;
    private Params params;
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private LinearLayout buttonsLayout;
    private View dividerLine;
    private RoundTextView yesButton;
    private RoundTextView noButton;

    private ImageView titleIcon;
    private TextView titleText;

    /**
     * Only Builder.build calls this, before the dialog is shown, so params is already set when
     * onCreate reads it.
     */
    private void setParams(Params params) {
        this.params = params;
    }

    protected BaseDialog(Context context) {
        super(context, R.style.base_center_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come first so initViews can find its views; applyWindowParams
        // reads params before the null fallback in initViews, so params must already be set, as
        // Builder.build ensures.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.base_layout_base_mddialog);
        this.applyWindowParams();
        this.initViews();
    }

    public void applyWindowParams() {
        Window window = this.getWindow();
        // Clears the decor padding so the content can use the whole width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is a share of the screen width in pixels, e.g. 0.85 of 1080 gives 918.
        lp.width = (int) (params.widthRatio * getScreenWidth(getContext()));


        // maxWidth is in dp and 0 means no cap; e.g. a 300dp cap at density 2.75 is 825px, so 918
        // is cut to 825.
        if (params.maxWidth != 0 && lp.width > dpToPx(getContext(), params.maxWidth)) {
            lp.width = dpToPx(getContext(), params.maxWidth);
        }

        // -2 is WRAP_CONTENT, so the height follows the content.
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private int getScreenWidth(Context context) {
        // Width in pixels of the default display, read through the window service.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    private void initViews() {
        this.dividerLine = this.findViewById(R.id.bt_line);
        this.titleLayout = this.findViewById(R.id.rl_title);
        this.titleIcon = this.findViewById(R.id.iv_title);
        this.titleText = this.findViewById(R.id.tv_title);
        this.contentLayout = this.findViewById(R.id.ll_content);
        this.buttonsLayout = this.findViewById(R.id.rl_buttons);
        this.yesButton = this.findViewById(R.id.btn_yes);
        this.noButton = this.findViewById(R.id.btn_no);
        // Falls back to default Params when none were set, so the view setup below has values to
        // read.
        if (this.params == null) {
            this.params = new Params();
        }

        if (!this.params.showTitle) {
            // GONE rather than INVISIBLE, so the hidden section takes no space.
            this.titleLayout.setVisibility(View.GONE);
        }

        if (!this.params.showButtons) {
            this.buttonsLayout.setVisibility(View.GONE);
        }

        // Hiding either button also hides the divider line.
        if (!this.params.showNoButton) {
            this.noButton.setVisibility(View.GONE);
            this.dividerLine.setVisibility(View.GONE);
        }

        if (!this.params.showYesButton) {
            this.yesButton.setVisibility(View.GONE);
            this.dividerLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.noButton.getLayoutParams();
        }

        // Only one of the two buttons is shown
        if (!this.params.showNoButton && this.params.showYesButton || this.params.showNoButton && !this.params.showYesButton) {

            // When exactly one button shows, it gets a 10dp corner: the no button on its
            // bottom-right, the yes button on its bottom-left.
            if (this.params.showNoButton) {
                this.noButton.getDelegate().setCornerRadiusBR(DisplayUtils.dpToPx(10));
            }

            if (this.params.showYesButton) {
                this.yesButton.getDelegate().setCornerRadiusBL(DisplayUtils.dpToPx(10));
            }
        }

        // The icon view shows only when an icon was supplied; otherwise it is GONE.
        if (this.params.icon != null) {
            this.titleIcon.setImageDrawable(this.params.icon);
            this.titleIcon.setVisibility(View.VISIBLE);
        } else {
            this.titleIcon.setVisibility(View.GONE);
        }

        this.titleText.setText(this.params.title);
        this.titleText.setTextColor(this.params.titleColor);

        // These tags are what onClick matches as -1 and -2.
        this.yesButton.setTag(BTN_YES_TAG);
        this.yesButton.setOnClickListener(this);
        this.yesButton.setTextColor(this.params.yesTextColor);

        // Null or empty text keeps the label from the layout file.
        if (!TextUtils.isEmpty(this.params.yesText)) {
            this.yesButton.setText(this.params.yesText);
        }

        this.noButton.setTag(BTN_NO_TAG);
        this.noButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(this.params.noText)) {
            this.noButton.setText(this.params.noText);
        }

        this.noButton.setTextColor(this.params.noTextColor);
        // Both buttons get a white background, the bg_pressed color while pressed, and no ripple;
        // item rows get the same styling.
        this.yesButton.getDelegate().setBackgroundColor(Color.WHITE);
        this.noButton.getDelegate().setBackgroundColor(Color.WHITE);
        this.noButton.getDelegate().setBackgroundPressColor(Core.getContext().getResources().getColor(R.color.bg_pressed));
        this.yesButton.getDelegate().setBackgroundPressColor(Core.getContext().getResources().getColor(R.color.bg_pressed));
        this.noButton.getDelegate().setRippleEnable(false);
        this.yesButton.getDelegate().setRippleEnable(false);
        // Runs last; item corner rounding reads the same showTitle and button flags used above.
        this.fillContent();
    }

    /**
     * Fills the content area in one of two modes: a non-empty items array builds a column of
     * tappable rows and returns early, so any contentView or layout id is then ignored; otherwise
     * the one custom view or inflated layout is added and handed to contentViewOperator.
     */
    private void fillContent() {

        if (this.params.items != null && this.params.items.length != 0) {
            // Padding and row height are stored in dp and converted here, e.g. 56dp at density 3
            // gives a 168px minimum row height.
            int horizontalPadding = dpToPx(this.getContext(), (float) this.params.itemPadding);
            int btnHeight = dpToPx(this.getContext(), (float) this.params.buttonHeight);

            for (int i = 0; i < this.params.items.length; ++i) {
                RoundTextView tv = new RoundTextView(getContext());
                tv.setText(this.params.items[i]);
                // Row text size starts at itemTextSize in sp and is replaced per row by
                // itemTextSizes only when that array has exactly one entry per item.
                tv.setTextSize(this.params.itemTextSize);
                tv.setTextColor(this.params.titleColor);

                // A color array counts only when its length matches items; otherwise the check
                // further down sets every row to color_666666, e.g. 3 items with 2 colors all get
                // color_666666.
                if (this.params.itemColors != null && this.params.itemColors.length == this.params.items.length) {
                    tv.setTextColor(this.params.itemColors[i]);
                }

                if (this.params.itemTextSizes != null && this.params.itemTextSizes.length == this.params.items.length) {
                    tv.setTextSize((float) this.params.itemTextSizes[i]);
                }

                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setOnClickListener(this);
                // Must follow setOnClickListener, which makes the view clickable; coming after it
                // lets itemsClickable false switch rows back off.
                tv.setClickable(this.params.itemsClickable);
                // The row index as tag lets onClick pass it to itemClickListener.
                tv.setTag(i);
                tv.getDelegate().setRippleEnable(false);
                tv.getDelegate().setBackgroundColor(Color.WHITE);
                tv.getDelegate().setBackgroundPressColor(Core.getContext().getResources().getColor(R.color.bg_pressed));
                tv.setMinHeight(btnHeight);
                if (this.params.itemColors == null || this.params.itemColors.length != this.params.items.length) {
                    tv.setTextColor(Core.getContext().getResources().getColor(R.color.color_666666));
                }
                tv.getDelegate().setTextPressColor(Core.getContext().getResources().getColor(R.color.color_222222));
                // The last item closes the dialog when no button is shown below it
                if ((!this.params.showButtons || !this.params.showYesButton && !this.params.showNoButton) && i == this.params.items.length - 1) {
                    tv.getDelegate().setCornerRadiusBL(DisplayUtils.dpToPx(10));
                    tv.getDelegate().setCornerRadiusBR(DisplayUtils.dpToPx(10));
                }
                // The first item opens the dialog when there is no title above it
                if (!this.params.showTitle && i == 0) {
                    tv.getDelegate().setCornerRadiusTL(DisplayUtils.dpToPx(10));
                    tv.getDelegate().setCornerRadiusTR(DisplayUtils.dpToPx(10));
                }

                tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                this.contentLayout.addView(tv);
                // Dividers go between rows only, so n items get n-1 dividers, each 1px tall with
                // dividerMargin dp inset on both sides.
                if (i != this.params.items.length - 1) {
                    View divider = new View(this.getContext());
                    divider.setBackgroundColor(this.params.dividerColor);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineParams.setMargins(dpToPx(this.getContext(), (float) this.params.dividerMargin), 0, dpToPx(this.getContext(), (float) this.params.dividerMargin), 0);
                    divider.setLayoutParams(lineParams);
                    this.contentLayout.addView(divider);
                }
            }
            return;
        }

        if (this.params.contentView != null) {
            this.contentLayout.addView(this.params.contentView);
        } else if (this.params.contentViewLayoutId != 0) {
            // Inflating with contentLayout as root attaches the inflated view as its child.
            LayoutInflater.from(this.getContext()).inflate(this.params.contentViewLayoutId, this.contentLayout);
        }


        // The operator gets the first child of the content area, which is the view added above
        // when that area starts empty.
        if (this.params.contentViewOperator != null && this.contentLayout.getChildCount() != 0) {
            this.params.contentViewOperator.operate(this.contentLayout.getChildAt(0));
        }

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view without an Integer tag skips the callbacks but is still dismissed below.
        if (tag != null && tag instanceof Integer) {
            Integer pos = (Integer) tag;
            if (pos == -1) {
                // The plain listener runs first, then the multi listener, which also gets the
                // first content child, but only when a custom view or layout was set and the area
                // has a child.
                if (this.params.yesListener != null) {
                    this.params.yesListener.onClick(v);
                }

                if (this.params.yesMultiListener != null && (this.params.contentView != null || this.params.contentViewLayoutId != 0) && this.contentLayout.getChildCount() > 0) {
                    this.params.yesMultiListener.onClick(v, this.contentLayout.getChildAt(0));
                }
            } else if (pos == -2) {
                if (this.params.noListener != null) {
                    this.params.noListener.onClick(v);
                }

                if (this.params.noMultiListener != null && (this.params.contentView != null || this.params.contentViewLayoutId != 0) && this.contentLayout.getChildCount() > 0) {
                    this.params.noMultiListener.onClick(v, this.contentLayout.getChildAt(0));
                }
            } else if (pos >= 0 && this.params.itemClickListener != null) {
                this.params.itemClickListener.onItemClicked(pos);
            }
        }

        // Every click closes the dialog after its callback has run, whether or not a listener was
        // set.
        this.dismiss();
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * Divides pixels by the font scale and rounds, e.g. 36px at scaledDensity 2.0 gives 18.
     */
    private int pxToSp(Context context, float px) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5F);
    }

    /**
     * Settings that Builder writes and the dialog reads from onCreate on; dividerMargin,
     * itemPadding, buttonHeight and maxWidth are dp and itemTextSize is sp, converted only when
     * used.
     */
    private static class Params {
        public CharSequence title;
        public Activity activity;
        public CharSequence[] items;
        public int[] itemColors;
        public int[] itemTextSizes;
        public Drawable icon;
        public CharSequence yesText;
        public CharSequence noText;
        public View.OnClickListener yesListener;
        public View.OnClickListener noListener;
        public OnMultiClickListener yesMultiListener;
        public OnMultiClickListener noMultiListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public OnItemClickListener itemClickListener;
        public View contentView;
        public ContentViewOperator contentViewOperator;
        public int contentViewLayoutId;
        public boolean cancelable = true;
        public boolean showTitle = true;
        public boolean showButtons = true;
        public boolean showNoButton = true;
        public boolean showYesButton = true;
        public boolean itemsClickable = true;
        /**
         * Fraction of the screen width the window takes.
         */
        public float widthRatio = 0.85F;
        /**
         * Cap on window width in dp; 0 disables the cap.
         */
        public int maxWidth = 0;
        public int spacing = DisplayUtils.dpToPx(10);
        public int dividerMargin = 12;
        public int accentColor = Color.parseColor("#ff2ca99f");
        public int titleColor = Color.parseColor("#666666");
        public int dividerColor = Color.parseColor("#dedfe0");
        public int itemPadding = 16;
        public int buttonHeight = 56;
        public int itemTextSize = 18;
        /**
         * These defaults read resources through Core.getContext() when a Params is created, so
         * that context must be available by then.
         */
        public int noTextColor = Core.getContext().getResources().getColor(R.color.color_666666);
        public int yesTextColor = Core.getContext().getResources().getColor(R.color.color_00baff);
        public int backgroundColor = -1;
        public boolean canceledOnTouchOutside = true;
    }

    /**
     * Fluent builder; each setter stores into one Params instance and returns this. Setters taking
     * resource ids resolve them at once through the activity, so the activity must be non-null for
     * them.
     */
    public static class Builder {
        private final Params params = new Params();

        /**
         * The activity is the dialog's context and resolves resource ids; show checks that it is
         * not finishing.
         */
        public Builder(Activity context) {
            params.activity = context;
        }

        public Context getContext() {
            return params.activity;
        }

        public Builder setTitle(int resId) {
            params.title = params.activity.getText(resId);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            params.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * The title is stored as a plain String, so any styling spans are lost, and a null title
         * throws.
         */
        public Builder setTitle(CharSequence title) {
            params.title = title.toString();
            return this;
        }

        public Builder setItemsResource(int resId) {
            params.activity.getResources().getTextArray(resId);
            return this;
        }

        /**
         * Replaces any earlier items with a one-row list.
         */
        public Builder setItem(String item) {
            return setItems(new CharSequence[]{item});
        }

        public Builder setItemColors(int[] colors) {
            params.itemColors = colors;
            return this;
        }

        public Builder setItemTextSizes(int[] sizes) {
            params.itemTextSizes = sizes;
            return this;
        }

        public Builder setItems(CharSequence[] items) {
            params.items = items;
            return this;
        }

        public Builder setIcon(int iconId) {
            params.icon = params.activity.getResources().getDrawable(iconId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setYesListener(View.OnClickListener listener) {
            params.yesListener = listener;
            return this;
        }

        public Builder setYesButton(int textId, View.OnClickListener listener) {
            params.yesText = params.activity.getText(textId);
            params.yesListener = listener;
            return this;
        }

        public Builder setYesButton(CharSequence text, View.OnClickListener listener) {
            params.yesText = text;
            params.yesListener = listener;
            return this;
        }

        public Builder setYesMultiListener(OnMultiClickListener listener) {
            params.yesMultiListener = listener;
            return this;
        }

        public Builder setNoListener(View.OnClickListener listener) {
            params.noListener = listener;
            return this;
        }

        public Builder setNoButton(int textId, View.OnClickListener listener) {
            params.noText = params.activity.getText(textId);
            params.noListener = listener;
            return this;
        }

        public Builder setNoButton(CharSequence text, View.OnClickListener listener) {
            params.noText = text;
            params.noListener = listener;
            return this;
        }

        /**
         * The value goes straight to setTextColor, so it must be a resolved color int, not a
         * resource id.
         */
        public Builder setNoTextColor(int colorId) {
            params.noTextColor = colorId;
            return this;
        }

        public Builder setNoMultiListener(OnMultiClickListener listener) {
            params.noMultiListener = listener;
            return this;
        }

        public Builder setShowNoButton(boolean showNo) {
            params.showNoButton = showNo;
            return this;
        }

        public Builder setShowYesButton(boolean showYes) {
            params.showYesButton = showYes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            params.showTitle = showTitle;
            return this;
        }

        public Builder setShowButtons(boolean showBtn) {
            params.showButtons = showBtn;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            params.itemClickListener = listener;
            return this;
        }

        /**
         * Setting a layout id clears any content view, and setContentView does the reverse, so
         * only the last call counts.
         */
        public Builder setContentViewLayout(int resId) {
            params.contentView = null;
            params.contentViewLayoutId = resId;
            return this;
        }

        public Builder setItemsClickable(boolean clickable) {
            params.itemsClickable = clickable;
            return this;
        }

        public Builder setContentView(View view) {
            params.contentView = view;
            params.contentViewLayoutId = 0;
            return this;
        }

        /**
         * Fraction of screen width, e.g. 0.5 on a 1080px screen gives 540px before the maxWidth
         * cap.
         */
        public Builder setWidthRatio(float widthRatio) {
            params.widthRatio = widthRatio;
            return this;
        }

        public Builder setMaxWidth(int maxWidthDp) {
            params.maxWidth = maxWidthDp;
            return this;
        }

        public Builder setSpacing(int dp) {
            params.spacing = dp;
            return this;
        }

        public Builder setDividerMargin(int dp) {
            params.dividerMargin = dp;
            return this;
        }

        public Builder setAccentColor(int color) {
            params.accentColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            params.titleColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            params.dividerColor = color;
            return this;
        }

        public Builder setItemPadding(int dp) {
            params.itemPadding = dp;
            return this;
        }

        public Builder setButtonHeight(int dp) {
            params.buttonHeight = dp;
            return this;
        }

        public Builder setItemTextSize(int sp) {
            params.itemTextSize = sp;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            params.contentViewOperator = operator;
            return this;
        }

        /**
         * Like setNoTextColor, this takes a resolved color int.
         */
        public Builder setYesTextColor(int colorId) {
            params.yesTextColor = colorId;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            params.backgroundColor = color;
            return this;
        }

        /**
         * Creates a fresh dialog that shares this builder's Params object; the window exists right
         * after construction, so animations can be set here.
         */
        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(params.activity);
            dialog.setCancelable(params.cancelable);
            // Overridden by the later call, which passes true only when the dialog is cancelable.
            dialog.setCanceledOnTouchOutside(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside && params.cancelable);
            dialog.setParams(params);
            dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
            return dialog;
        }

        /**
         * Returns null without building when there is no activity or it is finishing; each call
         * builds and shows a new dialog sharing the same Params.
         */
        public BaseDialog show() {
            BaseDialog dialog = null;
            if (params.activity != null && !params.activity.isFinishing()) {
                dialog = build();
                dialog.show();
            }
            return dialog;
        }
    }

    /**
     * Called once from fillContent with the first child of the content area, so callers can set up
     * the custom view.
     */
    public interface ContentViewOperator {
        void operate(View contentView);
    }

    /**
     * Gets the clicked button and the first content child, before the dialog dismisses.
     */
    public interface OnMultiClickListener {
        void onClick(View view, View contentView);
    }

    /**
     * Gets the 0-based index of the tapped item row, before the dialog dismisses.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
