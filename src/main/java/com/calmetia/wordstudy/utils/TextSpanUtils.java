/*
 * Builds styled Android text and input filters. The apply* helpers copy the given text into a new
 * SpannableStringBuilder and attach one span over [start, end). They print and swallow any
 * exception, so the caller still gets a copy of the text without that span. SpanBuilder collects
 * style settings for one pending text segment. Each setText or build call appends that segment to
 * a shared result, attaches the pending spans over it, and resets each setting it used. The filter
 * factories strip whitespace and emoji and cap length; the other helpers parse "r,g,b" colors,
 * measure text width and turn null into empty strings.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字样式与输入过滤工具
 */
public class TextSpanUtils {

    /**
     * Spans are exclusive-exclusive, so text inserted later at either edge is not colored. A start
     * or end outside the text makes setSpan throw; the exception is printed and the copy comes
     * back without the span.
     */
    public static SpannableStringBuilder applyForegroundColor(CharSequence content, int color, int start, int end) {
        SpannableStringBuilder string = new SpannableStringBuilder(content);
        try {
            ForegroundColorSpan fcs = createForegroundSpan(color);
            string.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * Returns null only if constructing the span throws, after printing the exception.
     */
    public static ForegroundColorSpan createForegroundSpan(int color) {
        try {
            return new ForegroundColorSpan(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The size goes to AbsoluteSizeSpan without the dip flag, so it is read as pixels: 24 gives
     * 24px text on any screen density. On failure the exception is printed and the unstyled copy
     * is returned.
     */
    public static SpannableStringBuilder applyAbsoluteSize(CharSequence content, int size, int start, int end) {
        SpannableStringBuilder string = new SpannableStringBuilder(content);
        try {
            AbsoluteSizeSpan sizeSpan = createAbsoluteSizeSpan(size);
            string.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public static StyleSpan createBoldSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    public static AbsoluteSizeSpan createAbsoluteSizeSpan(int size) {
        return new AbsoluteSizeSpan(size);
    }

    public static SpannableStringBuilder applyUnderline(CharSequence content, int start, int end) {
        SpannableStringBuilder string = new SpannableStringBuilder(content);
        try {
            UnderlineSpan span = new UnderlineSpan();
            string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * The listener may be null, in which case a click on the span does nothing.
     */
    public static SpannableStringBuilder applyClickable(CharSequence content, int start, int end, final View.OnClickListener clickListener) {
        SpannableStringBuilder string = new SpannableStringBuilder(content);
        try {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onClick(widget);
                    }
                }

                // Overrides the default drawing without calling super, so the span only forces an
                // underline and does not apply the link color.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };
            string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Strips whitespace, tab, carriage return and newline from each inserted chunk. The filter
     * always returns a plain String, so spans on pasted text are dropped even when nothing is
     * removed. The pattern is compiled inside filter, on every call.
     */
    public static InputFilter createWhitespaceFilter() {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
                Matcher matcher = pattern.matcher(source.toString());

                return matcher.replaceAll("");
            }
        };
        return filter;
    }

    /**
     * The pattern is compiled once and shared by every call of the returned filter. Returning null
     * tells the framework to keep the source as typed, so text with no match passes through with
     * its spans; otherwise every match is removed.
     */
    public static InputFilter createEmojiFilter() {
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emoji = pattern.matcher(source);
                if (emoji.find()) {
                    return emoji.replaceAll("");
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * Android runs the filters in array order, each on the previous one's output. Whitespace and
     * emoji are therefore stripped before LengthFilter counts the remaining characters against
     * length.
     */
    public static InputFilter[] createInputFilters(int length) {
        InputFilter[] filters = {
                createWhitespaceFilter(),
                createEmojiFilter(),
                new InputFilter.LengthFilter(length)
        };
        return filters;
    }

    /**
     * A blank string leaves the TextView's current color unchanged.
     */
    public static void setTextColorFromRgb(TextView tv, String color) {
        if (!StringUtils.isBlank(color)) {
            int c = parseRgbColor(color);
            if (c != -1) {
                tv.setTextColor(c);
            }
        }
    }

    /**
     * Expects decimal components joined by commas: "255,128,0" gives Color.rgb(255,128,0), the
     * opaque color 0xFFFF8000. Blank input, or any part count other than three, returns the
     * fallback #333333. A non-numeric part makes Integer.valueOf throw NumberFormatException to
     * the caller.
     */
    public static int parseRgbColor(String color) {
        if (!StringUtils.isBlank(color)) {
            String[] cs = color.split(",");
            if (cs != null && cs.length == 3) {
                int r = Integer.valueOf(cs[0]);
                int g = Integer.valueOf(cs[1]);
                int b = Integer.valueOf(cs[2]);
                return Color.rgb(r, g, b);
            }
        }
        return Color.parseColor("#333333");
    }

    /**
     * Converts sp to pixels with the display's scaledDensity, which includes the user's font
     * scale: a scaledDensity of 3.0 and 14sp give a 42px text size. The fresh paint uses its
     * default typeface, so the width matches only text drawn in that font.
     */
    public static float measureTextWidth(Context context, String text, int spFontSize) {
        TextPaint paint = new TextPaint();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(scaledDensity * spFontSize);
        return paint.measureText(text);
    }

    /**
     * Null and empty both become ""; otherwise String.trim removes leading and trailing characters
     * up to U+0020.
     */
    public static String trimSafely(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.trim();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The given text becomes the first pending segment and is appended only when setText or build
     * is called.
     */
    public static SpanBuilder startBuilder(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Chained setters record styles for the pending segment only. For example,
     * startBuilder(a).setBold().setText(ctx, b).setForegroundColor(c).build(ctx) appends a in
     * bold, then b in color c, and returns the combined result. State persists across calls, so
     * each further build call appends the pending segment once more.
     */
    public static class SpanBuilder {
        /**
         * Sentinel meaning "no color set" for foreground, background and quote. A color equal to
         * this value is treated as unset and is not applied.
         */
        private int defaultColor = 0x12000000;
        /**
         * Span flags for the pending segment; reset to SPAN_EXCLUSIVE_EXCLUSIVE after each segment
         * is applied.
         */
        private int flags;
        private int foregroundColor;
        private int backgroundColor;
        private int quoteColor;
        private int leadingMarginFirst;
        private int leadingMarginRest;
        private boolean hasLeadingMargin;
        private int bulletColor;
        private int bulletGapWidth;
        private boolean hasBullet;
        /**
         * -1 means no size set; any other value is a size in dp.
         */
        private int textSize;
        /**
         * -1 means no horizontal scale set.
         */
        private float scaleX;
        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String typeface;
        private Layout.Alignment alignment;
        private Bitmap bitmap;
        private boolean hasBitmap;
        private Drawable imageDrawable;
        private boolean hasDrawable;
        private Uri imageUri;
        private boolean hasImageUri;
        @DrawableRes
        private int imageResId;
        private boolean hasImageResource;
        private ClickableSpan clickSpan;
        private String url;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        private boolean hasBlurMask;
        /**
         * Pending segment, appended to result at the next setText or build.
         */
        private CharSequence text;
        /**
         * Accumulates every applied segment with its spans. build returns this same instance.
         */
        private SpannableStringBuilder result;

        private SpanBuilder(@NonNull CharSequence text) {
            this.text = text;
            flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = backgroundColor = quoteColor = defaultColor;
            textSize = -1;
            scaleX = -1;
            result = new SpannableStringBuilder();
        }

        /**
         * Applies only to the pending segment. QuoteSpan and BulletSpan ignore it and use flag 0.
         */
        public SpanBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public SpanBuilder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        public SpanBuilder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public SpanBuilder setQuoteColor(@ColorInt int color) {
            this.quoteColor = color;
            return this;
        }

        public SpanBuilder setLeadingMargin(int first, int rest) {
            this.leadingMarginFirst = first;
            this.leadingMarginRest = rest;
            hasLeadingMargin = true;
            return this;
        }

        public SpanBuilder setBullet(int gapWidth, int color) {
            this.bulletGapWidth = gapWidth;
            this.bulletColor = color;
            hasBullet = true;
            return this;
        }

        /**
         * The value is later passed to AbsoluteSizeSpan with the dip flag, so 16 means 16dp, not
         * 16 pixels.
         */
        public SpanBuilder setTextSize(int dip) {
            this.textSize = dip;
            return this;
        }

        /**
         * The proportion goes to ScaleXSpan, so 2 draws glyphs twice as wide. -1 is reserved as
         * unset and cannot be applied.
         */
        public SpanBuilder setScaleX(float proportion) {
            this.scaleX = proportion;
            return this;
        }

        public SpanBuilder setStrikethrough() {
            strikethrough = true;
            return this;
        }

        public SpanBuilder setUnderline() {
            underline = true;
            return this;
        }

        public SpanBuilder setSuperscript() {
            superscript = true;
            return this;
        }

        public SpanBuilder setSubscript() {
            subscript = true;
            return this;
        }

        /**
         * If bold and italic are both set, the segment gets two separate StyleSpans, which combine
         * when drawn.
         */
        public SpanBuilder setBold() {
            bold = true;
            return this;
        }

        public SpanBuilder setItalic() {
            italic = true;
            return this;
        }

        public SpanBuilder setBoldItalic() {
            boldItalic = true;
            return this;
        }

        public SpanBuilder setTypeface(@Nullable String family) {
            typeface = family;
            return this;
        }

        public SpanBuilder setAlignment(@Nullable Layout.Alignment align) {
            alignment = align;
            return this;
        }

        public SpanBuilder setImageBitmap(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            hasBitmap = true;
            return this;
        }

        public SpanBuilder setImageDrawable(@NonNull Drawable drawable) {
            this.imageDrawable = drawable;
            hasDrawable = true;
            return this;
        }

        public SpanBuilder setImageUri(@NonNull Uri uri) {
            this.imageUri = uri;
            hasImageUri = true;
            return this;
        }

        public SpanBuilder setImageResource(@DrawableRes int id) {
            this.imageResId = id;
            hasImageResource = true;
            return this;
        }

        /**
         * The given span object itself is attached. A Spannable holds each span object once, so
         * reusing one instance on a later segment moves it there.
         */
        public SpanBuilder setClickSpan(@NonNull ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public SpanBuilder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public SpanBuilder setBlurMask(float radius, BlurMaskFilter.Blur style) {
            blurRadius = radius;
            blurStyle = style;
            hasBlurMask = true;
            return this;
        }

        /**
         * Order matters here. The current pending segment is appended with its styles first, and
         * only then does text become the new pending segment. Setters called before setText
         * therefore style the earlier text. A non-null context is replaced by its application
         * context before it reaches the image spans.
         */
        public SpanBuilder setText(@NonNull Context context, @NonNull CharSequence text) {
            if (context != null) {
                applySpans(context.getApplicationContext());
            } else {
                applySpans(context);
            }
            this.text = text;
            return this;
        }

        /**
         * Appends the pending segment with its pending styles and returns the shared result.
         */
        public SpannableStringBuilder build(@NonNull Context context) {
            if (context != null) {
                applySpans(context.getApplicationContext());
            } else {
                applySpans(context);
            }
            return result;
        }

        /**
         * The new segment covers [start, end) of result: after "ab", a pending "cd" gets start 2
         * and end 4. Each applied setting is reset to its unset value right after use, so a
         * segment only picks up settings made since the previous append.
         */
        private void applySpans(@NonNull Context context) {
            final int start = result.length();
            result.append(text);
            final int end = result.length();
            if (foregroundColor != defaultColor) {
                result.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                result.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
                backgroundColor = defaultColor;
            }
            if (hasLeadingMargin) {
                result.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest),
                        start, end, flags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet are paragraph spans and are set with flag 0 rather than flags.
                result.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                result.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (textSize != -1) {
                // The true argument marks the size as dp.
                result.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, flags);
                textSize = -1;
            }
            if (scaleX != -1) {
                result.setSpan(new ScaleXSpan(scaleX), start, end, flags);
                scaleX = -1;
            }
            if (strikethrough) {
                result.setSpan(new StrikethroughSpan(), start, end, flags);
                strikethrough = false;
            }
            if (underline) {
                result.setSpan(new UnderlineSpan(), start, end, flags);
                underline = false;
            }
            if (superscript) {
                result.setSpan(new SuperscriptSpan(), start, end, flags);
                superscript = false;
            }
            if (subscript) {
                result.setSpan(new SubscriptSpan(), start, end, flags);
                subscript = false;
            }
            if (bold) {
                result.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                bold = false;
            }
            if (italic) {
                result.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
                italic = false;
            }
            if (boldItalic) {
                result.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
                boldItalic = false;
            }
            if (typeface != null) {
                result.setSpan(new TypefaceSpan(typeface), start, end, flags);
                typeface = null;
            }
            if (alignment != null) {
                result.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
                alignment = null;
            }
            // A segment gets at most one ImageSpan. Bitmap wins over drawable, then URI, then
            // resource, and only the chosen kind is cleared; any other image set alongside stays
            // pending for the next segment.
            if (hasBitmap || hasDrawable || hasImageUri || hasImageResource) {
                if (hasBitmap) {
                    // The bitmap, URI and resource forms take the context to build the image; the
                    // drawable form uses the drawable as given.
                    result.setSpan(new ImageSpan(context, bitmap), start, end, flags);
                    bitmap = null;
                    hasBitmap = false;
                }
                else if (hasDrawable) {
                    result.setSpan(new ImageSpan(imageDrawable), start, end, flags);
                    imageDrawable = null;
                    hasDrawable = false;
                }
                else if (hasImageUri) {
                    result.setSpan(new ImageSpan(context, imageUri), start, end, flags);
                    imageUri = null;
                    hasImageUri = false;
                }
                else {
                    result.setSpan(new ImageSpan(context, imageResId), start, end, flags);
                    imageResId = 0;
                    hasImageResource = false;
                }
            }
            if (clickSpan != null) {
                result.setSpan(clickSpan, start, end, flags);
                clickSpan = null;
            }
            if (url != null) {
                result.setSpan(new URLSpan(url), start, end, flags);
                url = null;
            }
            if (hasBlurMask) {
                result.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                        start, end, flags);
                hasBlurMask = false;
            }
            // Flags revert to exclusive-exclusive so a custom value set for one segment does not
            // carry into the next.
            flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
