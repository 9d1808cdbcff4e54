/*
 * Draws a box over each text region of a book page image and moves a single highlight frame
 * between those boxes, asking a listener to play each region's audio and to turn the page after
 * the last one. setTextContents adds one clickable box per content, tagged with its content index,
 * and show, next and box clicks then place the frame on a box. The frame is either created there,
 * with a grow-in animation only on the first creation after reset, or animated from its current
 * box. When a move ends, the frame is rebuilt on the target box and its audio is played. Because
 * box sizes use scaleX and scaleY, the setters for both must be called before setTextContents.
 */
package com.calmetia.wordstudy.read.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.Logger;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.ImageContentBean;
import com.calmetia.wordstudy.read.bean.TextContentBean;

import java.util.List;

public class BookReadAreaDrawView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {

    private static final String TAG = "BookReadAreaDrawView";

    private List<TextContentBean> mTextContents;
    // 扫描内容框的数量
    private int mFrameSize;
    // 当前扫码框位置
    private int mFrameShowPosition;
    // 画框
    private View mFrameView;

    private OnBookReadListener onBookReadListener;
    /**
     * Only passed on to onPlayAudio so the listener knows which page the audio belongs to.
     */
    private int pageIndex;

    public BookReadAreaDrawView(Context context) {
        super(context);
    }

    public BookReadAreaDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookReadAreaDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    public void setTextContents(ImageContentBean book) {
        List<TextContentBean> content = book.getTextContents();
        if (CollectionUtils.isEmpty(content)) return;
        mTextContents = content;
        mFrameSize = content.size();
        // Content coordinates are taken as relative to a 750-wide image, so a 1500-wide image
        // gives an imageScale of 2.
        imageScale = book.getImage().getWidth() / 750f;
        Logger.d(TAG, "setTextContents() mFrameSize=" + mFrameSize + " pageIndex=" + pageIndex);
        // Old boxes and the old frame go together, and the frame reference is cleared so the next
        // show creates a new one.
        removeAllViews();
        mFrameView = null;
        Logger.d(TAG, "setTextContents() scaleX=" + scaleX + " scaleY=" + scaleY + " imageScale=" + imageScale);
        for (int i = 0; i < mFrameSize; i++) {
            TextContentBean textContent = mTextContents.get(i);
            // A skipped index gets no box, which is why next and show have to pass over indices
            // whose box findBox cannot find.
            if (textContent == null || textContent.getImageParam() == null) continue;
            Logger.i(TAG, "setTextContents() content.getImageParam()=" + textContent.getImageParam());
            View view = new View(getContext());
            // The tag holds the content index, which show() uses to find the box.
            view.setTag(i);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.bg_ff0000_corners10);
            // Each dimension is the content value times the view scale times imageScale, rounded
            // up. For example, a width of 100 with scaleX 0.5 and imageScale 2 gives 100 px.
            int width = (int) Math.ceil(textContent.getImageParam().getWidth() * scaleX * imageScale);
            int height = (int) Math.ceil(textContent.getImageParam().getHeight() * scaleY * imageScale);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.setMargins((int) Math.ceil(textContent.getImageParam().getX() * scaleX * imageScale),
                    (int) Math.ceil(textContent.getImageParam().getY() * scaleY * imageScale), 0, 0);
            addView(view, layoutParams);
        }
    }

    /**
     * Puts the frame back to its first-creation state, so the next show adds it again with the
     * grow-in animation.
     */
    public void reset() {
        firstCreateFrameView = true;
        mFrameShowPosition = 0;
        moveToPosition = -1;
        if (moveAnimator != null) moveAnimator.cancel();
        if (createAnimation != null) {
            createAnimation.cancel();
            createAnimation = null;
        }
        if (mFrameView != null) {
            removeView(mFrameView);
            mFrameView = null;
        }
    }

    /**
     * Moves from the current frame position to the next index that has a box. If no such index is
     * left, the frame is removed, the position goes back to 0 and onNextPage is raised instead of
     * showing anything.
     */
    public void next() {
        Logger.d(TAG, "next() mFrameShowPosition=" + mFrameShowPosition + " mFrameSize=" + mFrameSize);
        int nextPosition = mFrameShowPosition + 1;
        while (nextPosition < mFrameSize && findBox(nextPosition) == null) nextPosition++;
        if (nextPosition == mFrameSize) {
            mFrameShowPosition = 0;
            if (mFrameView != null) {
                removeView(mFrameView);
                mFrameView = null;
            }
            if (onBookReadListener != null) onBookReadListener.onNextPage();
        } else {
            show(nextPosition);
        }
    }

    /**
     * The frame carries the same Integer tag as the box it covers, so it is left out of the search
     * to avoid returning it as a box.
     */
    private View findBox(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mFrameView && Integer.valueOf(position).equals(child.getTag())) return child;
        }
        return null;
    }

    /**
     * Before layout a box still has zero width, so the placement is posted to run once the view
     * has been laid out.
     */
    public void show(int position) {
        View view = findBox(position);
        if (view == null) {
            // A content without a box is passed over, e.g. when a page starts on one.
            if (position + 1 < mFrameSize) show(position + 1);
            return;
        }
        if (view.getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.i("BookReadAreaDrawView", "show() 没有获取到View宽高");
                    BookReadAreaDrawView.this.show(position, view);
                }
            });
        } else {
            show(position, view);
        }
    }

    /**
     * With no frame yet, the frame is created on the box and its audio is played. On the same box
     * it is resized and the audio is replayed. On another box the frame is animated there, and the
     * audio only plays when the move ends.
     */
    public void show(int position, View view) {
        if (mFrameView == null) {
            Logger.w(TAG, "show() 创建画框" + " position=" + position + " pageIndex=" + pageIndex + " firstCreateFrameView=" + firstCreateFrameView);
            mFrameView = new View(getContext());
            mFrameView.setBackgroundResource(R.drawable.bg_2ec738_corners10);
            mFrameShowPosition = position;
            mFrameView.setTag(mFrameShowPosition);
            // Measured size and left/top margins make the frame cover the box exactly, since boxes
            // are placed by margins in this FrameLayout.
            LayoutParams layoutParams = new LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
            layoutParams.setMargins(view.getLeft(), view.getTop(), 0, 0);
            addView(mFrameView, layoutParams);
            if (firstCreateFrameView) creatFrameAnimation(view);
            firstCreateFrameView = false;
            playAudio(position);
        } else {
            mFrameView.clearAnimation();
            mFrameView.setVisibility(View.VISIBLE);
            int curPos = (int) mFrameView.getTag();
            if (curPos == position) {
                Logger.d(TAG, "show() 画框位置没有变化 curPos=" + curPos + " position=" + position);
                LayoutParams layoutParams = (LayoutParams) mFrameView.getLayoutParams();
                layoutParams.width = view.getWidth();
                layoutParams.height = view.getHeight();
                layoutParams.setMargins(view.getLeft(), view.getTop(), 0, 0);
                mFrameView.setLayoutParams(layoutParams);
                mFrameShowPosition = position;
                playAudio(position);
            } else {
                // A second request for the box the frame is already moving to is ignored, so the
                // running move is not restarted.
                if (moveToPosition == position && moveAnimator != null) return;
                moveToPosition = position;
                Logger.d(TAG, "show() 开始移动画框 curPos=" + curPos + " moveToPosition=" + moveToPosition);
                moveFrameAnimation(view);
            }
        }
    }

    /**
     * The index of the box the frame is animating towards, or -1 when no move is pending;
     * onAnimationEnd relies on it to know where to rebuild the frame.
     */
    private int moveToPosition = -1;
    private ObjectAnimator moveAnimator;
    private ScaleAnimation createAnimation;
    /**
     * Both view scales start at 0, which would give zero-sized boxes if setTextContents runs
     * before they are set.
     */
    private float scaleY;
    private float scaleX;
    private float imageScale = 1;

    /**
     * The frame scales about its centre by default, so the translation moves its centre onto the
     * box centre. For example, a frame at left 0 and width 100 moving to a box at left 200 and
     * width 50 gets 200 - 0 + (50 - 100) / 2 = 175, which puts its centre 50 at 225, the box
     * centre.
     */
    private void moveFrameAnimation(View view) {
        if (createAnimation != null) {
            createAnimation.cancel();
            createAnimation = null;
        }
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        // Scale and translation only change how the frame is drawn; its layout stays on the old
        // box until onAnimationEnd rebuilds it.
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, view.getWidth() / (float) mFrameView.getWidth());
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, view.getHeight() / (float) mFrameView.getHeight());
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", view.getLeft() - mFrameView.getLeft() + (view.getWidth() - mFrameView.getWidth()) / 2);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", view.getTop() - mFrameView.getTop() + (view.getHeight() - mFrameView.getHeight()) / 2);
        moveAnimator = ObjectAnimator.ofPropertyValuesHolder(mFrameView, holderScaleX, holderScaleY, holderX, holderY);
        moveAnimator.setDuration(300);
        moveAnimator.addListener(this);
        moveAnimator.start();
    }

    private boolean firstCreateFrameView = true;

    /**
     * Starts the frame at the size of this whole view divided by the box size and shrinks it to 1
     * about its centre over 300 ms. Fill-before keeps the start scale in place before the first
     * frame, so the frame never flashes at box size.
     */
    private void creatFrameAnimation(View view) {
        if (createAnimation != null) {
            createAnimation.cancel();
            createAnimation = null;
        }
        Logger.i(TAG, "creatFrameAnimation() " + getWidth() / (float) view.getWidth());
        Logger.i(TAG, "creatFrameAnimation() " + getHeight() / (float) view.getHeight());
        createAnimation = new ScaleAnimation(getWidth() / (float) view.getWidth(), 1f,
                getHeight() / (float) view.getHeight(), 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        createAnimation.setFillEnabled(true);
        createAnimation.setFillBefore(true);
        createAnimation.setFillAfter(false);
        createAnimation.setRepeatCount(0);
        createAnimation.setDuration(300);
        mFrameView.startAnimation(createAnimation);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * A new frame view is made instead of resetting the moved one, which leaves no scale or
     * translation behind and lays the frame out on the target box.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        Logger.e(TAG, "onAnimationEnd() moveToPosition=" + moveToPosition);
        moveAnimator = null;
        // A cancel that cleared moveToPosition first ends here, with only the animator reference
        // cleared.
        if (moveToPosition == -1) return;
        mFrameShowPosition = moveToPosition;
        if (mFrameView != null) {
            mFrameView.setTag(mFrameShowPosition);
            mFrameView.clearAnimation();
        }
        removeView(mFrameView);
        mFrameView = null;
        View view = findBox(mFrameShowPosition);
        mFrameView = new View(getContext());
        mFrameView.setBackgroundResource(R.drawable.bg_2ec738_corners10);
        mFrameView.setTag(mFrameShowPosition);
        LayoutParams layoutParams = new LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        layoutParams.setMargins(view.getLeft(), view.getTop(), 0, 0);
        addView(mFrameView, layoutParams);
        playAudio(mFrameShowPosition);
        moveToPosition = -1;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a move is pending, so a box click never interrupts a running
        // move.
        if (ClickUtils.isFastClick()) return;
        if (moveToPosition != -1) return;
        // Clearing moveToPosition before cancel makes the resulting onAnimationEnd callback return
        // early instead of rebuilding the frame.
        if (moveAnimator != null) {
            Logger.e(TAG, "onClick() moveAnimation cancel");
            moveToPosition = -1;
            moveAnimator.cancel();
            if (mFrameView != null) mFrameView.clearAnimation();
        }
        // Each box's tag is the content index set in setTextContents.
        int position = (int) view.getTag();
        Logger.e(TAG, "onClick() position=" + position);
        show(position);
    }


    /**
     * Positions past the content list and contents without audio are ignored; otherwise the
     * listener gets the audio URL with the page and text indices.
     */
    public void playAudio(int position) {
        if (position >= mTextContents.size()) return;
        TextContentBean content = mTextContents.get(position);
        if (null == content || null == content.getAudio()){
            return;
        }
        if (onBookReadListener != null) onBookReadListener.onPlayAudio(content.getAudio().getAudioUrl(), pageIndex, position);
    }

    public void setImageScaleX(float imageScaleX) {
        this.scaleX = imageScaleX;
        Logger.d(TAG, "setScaleX() scaleX=" + scaleX);
    }

    public void setImageScaleY(float imageScaleY) {
        this.scaleY = imageScaleY;
        Logger.d(TAG, "setScaleY() scaleY=" + scaleY);
    }

    public void setOnBookReadListener(OnBookReadListener onBookReadListener) {
        this.onBookReadListener = onBookReadListener;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    /**
     * onPlayAudio is raised whenever the frame lands on a box, and onNextPage is raised when next
     * runs out of boxes on this page.
     */
    public interface OnBookReadListener {
        void onPlayAudio(String audioUrl, int pageIndex, int textIndex);
        void onNextPage();
    }

}
