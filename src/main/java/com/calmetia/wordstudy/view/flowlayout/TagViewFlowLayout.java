/*
 * Fills the flow layout from a TagFlowAdapter. Whenever the adapter is set or reports a change,
 * every child is removed and one container is built for each item whose view is not null. Each
 * container carries the tag's margins, a click listener that reports the item's index to the
 * adapter, and a touch listener that forwards to the optional OnTagTouchListener. The adapter and
 * this layout are linked both ways through the data-change listener.
 */
package com.calmetia.wordstudy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 由 TagFlowAdapter 填充的流式标签布局。每个标签包在一个 TagViewLayout 里：
 * 点击交给适配器的 onClickTagView；设置了 OnTagTouchListener 时，标签上的触摸事件
 * （坐标相对于该标签）先交给它，返回 true 表示已处理。
 */
public class TagViewFlowLayout extends FlowLayout implements TagFlowAdapter.OnDataChangedListener {

    private TagFlowAdapter adapter;
    private OnTagTouchListener onTagTouchListener;

    public TagViewFlowLayout(Context context) {
        super(context);
    }

    public TagViewFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagViewFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagFlowAdapter adapter) {
        // Unhooks the old adapter first, so that its notifyDataChanged no longer rebuilds this
        // layout.
        if (this.adapter != null) {
            this.adapter.setOnDataChangedListener(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    public void setOnTagTouchListener(OnTagTouchListener listener) {
        this.onTagTouchListener = listener;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Runs before the null check, so setting a null adapter leaves the layout empty; old
        // containers are never reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            // A final copy of i for the listeners. Because null views are skipped, this is the
            // adapter position, which can differ from the child index.
            final int position = i;
            TagViewLayout tagViewContainer = new TagViewLayout(getContext());
            // 标签自己的 margin 挪到外层容器上，间距才会生效
            MarginLayoutParams lp = tagView.getLayoutParams() instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagView.getLayoutParams())
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The tag keeps only its width and height, as FrameLayout params, so its margins are
            // not applied a second time inside the container.
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams own = (MarginLayoutParams) tagView.getLayoutParams();
                tagView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(own.width, own.height));
            }
            // The container always wraps its tag, whatever size the tag's own params asked for;
            // that size stays on the tag itself.
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            tagViewContainer.setTargetTagView(tagView);
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onClickTagView(position);
                    }
                }
            });
            tagViewContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With no listener set this returns false, and the container's click listener
                    // still fires; a listener that returns true consumes the touch, which can keep
                    // that click from happening.
                    return onTagTouchListener != null && onTagTouchListener.onTagTouch(v, event, position);
                }
            });
            addView(tagViewContainer, lp);
        }
    }

    public interface OnTagTouchListener {
        boolean onTagTouch(View view, MotionEvent motionEvent, int position);
    }
}
