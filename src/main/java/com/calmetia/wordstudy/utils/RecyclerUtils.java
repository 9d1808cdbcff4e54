/*
 * Static helpers that call onRecycler on IRecyclerListener objects, one at a time or for each
 * element of a Collection or a SparseArray. Every throwable from onRecycler is printed and logged
 * as a warning instead of being rethrown, so one failing element does not stop the rest from being
 * released.
 */
package com.calmetia.wordstudy.utils;

import android.util.SparseArray;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.listener.IRecyclerListener;
import com.calmetia.wordstudy.subject.exception.SubjectException;

import java.util.Collection;

/**
 *  项目工具类
 */
public class RecyclerUtils {

    private static final String TAG = "RecyclerUtils";

    /**
     *  释放资源, 通知各个节点和子项进行资源的释放
     */
    public static <E extends IRecyclerListener> void recycleCollection(Collection<E> list) {
        // Whatever CollectionUtils.isEmpty treats as empty returns at once. Null elements are
        // passed on and then ignored by recycle.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (E e : list) {
            recycle(e);
        }
    }
    /**
     *  释放资源, 回收对象
     *  @param list 容器对象
     */
    public static <E extends IRecyclerListener> void recycleSparseArray(SparseArray<E> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // The loop walks positions but looks up by key. For keys {3, 7}, keyAt(0) gives 3 and
            // get(3) gives that entry. Negative keys and null values are skipped.
            int index = list.keyAt(i);
            if (index < 0) {
                continue;
            }
            E e = list.get(index);
            if (e == null) {
                continue;
            }
            recycle(e);
        }
    }

    /**
     *  释放资源,并且处理异常信息
     */
    public static void recycle(IRecyclerListener entity) {
        // A null entity is ignored.
        if (entity == null) {
            return;
        }
        try {
            entity.onRecycler();
        } catch (SubjectException ee) {
            ee.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", "recycler()", " 制作释放资源出错 : " + ee.getErrorMsg());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", "recycler()", " 释放资源出错 : " + e.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", "recycler()", " 释放出错 : " + t.getMessage());
        }
    }
}
