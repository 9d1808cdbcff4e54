/*
 * Supplies a ViewPager with one ExerciserLayout per exercise item. Layouts are cached by position
 * in a SparseArray, so a page that comes back keeps its view and answered state instead of being
 * rebuilt; setDatas clears that cache. Mode and exercise listener are copied into a layout only
 * when it is created, so they must be set before pages are instantiated. When the page marked by
 * setCurrentItem is first built, onNextPage fires once and the mark resets to -1.
 */
package com.calmetia.wordstudy.exercise.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.inter.IExerciserView;
import com.calmetia.wordstudy.exercise.inter.OnDoExerciseListener;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.view.ExerciserLayout;
import com.calmetia.wordstudy.subject.SubjectManager;

import java.util.List;

public class ExercisePagerAdapter<T extends ExerciseItem> extends PagerAdapter {

    // ==================================================== final
    private final String TAG = "ExercisePagerAdapter";

    // ==================================================== view
    /**
     * 练习布局
     */
    private SparseArray<IExerciserView<T>> layoutSparseArray = new SparseArray<>();

    // ==================================================== param
    /**
     * 练习模式
     */
    private int exerciseMode;
    /**
     * 默认选中
     */
    private int currentItem;
    /**
     * Source list; a null list yields a count of zero.
     */
    private List<T> mDatas;

    // ==================================================== model
    private OnPageAdapterListener mPageAdapterListener;
    private OnDoExerciseListener mDoExerciseListener;

    // ==================================================== init
    public ExercisePagerAdapter() {

    }

    /**
     * 设置默认选中的position
     */
    public void setCurrentItem(int currentItem){
        // The mark is consumed by the first instantiateItem at this position and then reset to -1.
        this.currentItem = currentItem;
    }

    public void setExerciseMode(int exerciseMode){
        this.exerciseMode = exerciseMode;
    }

    public void setDatas(List<T> datas){
        // Cached layouts are bound to the old list, so they are dropped and rebuilt on the next
        // instantiateItem.
        layoutSparseArray.clear();
        this.mDatas = datas;
    }

    public void setPageAdapterListener(OnPageAdapterListener mPageAdapterListener) {
        this.mPageAdapterListener = mPageAdapterListener;
    }

    public void setDoExerciseListener(OnDoExerciseListener mDoExerciseListener) {
        this.mDoExerciseListener = mDoExerciseListener;
    }

    // ==================================================== updateView

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page.
        // instantiateItem then reuses cached layouts unless setDatas cleared them.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        logD("notifyDataSetChanged", "");
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 避免重新生成多次
        logD("instantiateItem", "");
        // A cache hit skips creation, binding and the onNextPage check.
        IExerciserView<T> item = layoutSparseArray.get(position, null);
        if (item == null) {
            item = new ExerciserLayout<>(container.getContext());
            item.onDoExerciseListener(mDoExerciseListener);
            item.setExerciseMode(exerciseMode);
            // A position at or past the list end, such as position 5 with 5 items, gets an unbound
            // layout.
            if (mDatas != null && mDatas.size() > position) {
                item.bindData(mDatas.get(position));
            }

            layoutSparseArray.append(position, item);
            // 跳转下一题
            if(currentItem == position) {
                if (mPageAdapterListener != null) {
                    mPageAdapterListener.onNextPage(position);
                }
                // Reset so a later rebuild of this position, after setDatas, does not fire
                // onNextPage again.
                currentItem = -1;
            }
        }
        // The same cached view is added on every call; destroyItem only detaches it, so it can be
        // reattached here.
        container.addView(item.onView());
        return item.onView();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The layout stays in layoutSparseArray and is reused when this position returns.
        container.removeView((View) object);
    }

    // ==================================================== iSlant
    public SubjectManager getSubjectManager(int position) {
        if(layoutSparseArray == null){
            return null;
        }
        IExerciserView exerciserLayout = layoutSparseArray.get(position, null);
        if(exerciserLayout == null){
            return null;
        }
        // Returns null when the page was never instantiated or setDatas has cleared the cache
        // since.
        return exerciserLayout.getSubjectManager();
    }

    // ==================================================== other
    private void logD(String method, String message) {
        LogUtil.infoWithSourceToFile(TAG, "Exercise_record", method + "()", message);
    }

}
