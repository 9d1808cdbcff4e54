/*
 * Supplies wheel rows as views: subclasses provide the count and the text for each index. getItem
 * checks the index, reuses a cached view or inflates the item layout without attaching it, and
 * fills its text view. getEmptyItem does the same but with blank text. getTextView decides which
 * view in the row receives the text.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字条目适配器：用条目布局生成 View，并把 {@link #getItemText(int)} 填进其中的 TextView。
 */
public abstract class AbstractWheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    @LayoutRes
    protected int itemLayoutResource;
    @IdRes
    protected int itemTextResource;

    /**
     * @param context            上下文
     * @param itemLayoutResource 条目布局
     * @param itemTextResource   条目布局中显示文字的 TextView id，0 表示布局本身就是 TextView
     */
    protected AbstractWheelAdapter(Context context, @LayoutRes int itemLayoutResource, @IdRes int itemTextResource) {
        this.context = context;
        this.itemLayoutResource = itemLayoutResource;
        this.itemTextResource = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置条目布局中显示文字的 TextView id
     */
    public void setItemResource(@IdRes int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * @return 条目个数
     */
    public abstract int getItemsCount();

    /**
     * @return 第 index 项的文字
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 生成（或复用 cachedView）第 index 项的 View
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes, including any index when the count is 0, return null instead of a
        // view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView : inflater.inflate(itemLayoutResource, parent, false);
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text is shown as an empty string.
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    /**
     * 非循环滚轮首尾的空白条目
     */
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : inflater.inflate(itemLayoutResource, parent, false);
        TextView textView = getTextView(view);
        if (textView != null) {
            textView.setText("");
        }
        return view;
    }

    private TextView getTextView(View view) {
        // Uses the root only when the id is 0 and the root is a TextView.
        if (itemTextResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        View textView = view.findViewById(itemTextResource);
        // A missing or non-TextView match yields null, and callers then leave the row's text
        // untouched.
        return textView instanceof TextView ? (TextView) textView : null;
    }
}
