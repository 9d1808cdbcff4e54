/*
 * Loads a property animator from an XML animator resource, binds it to the given view and starts
 * it at once, all in one static call.
 */
package com.calmetia.wordstudy.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.annotation.AnimatorRes;
import android.view.View;

/**
 * Holds no state, and each call inflates a new Animator, so repeated calls on one view start
 * separate animators.
 */
public class AnimatorHelper {

    /**
     * 给指定的View设置属性动画
     *
     * @param view  需要设置属性动画的View
     * @param resId 属性动画的Xml资源
     */
    public static void startAnimator(Context context, View view, @AnimatorRes int resId) {
        // 首先通过loadAnimator将一个xml动画文件加载成Animator对象
        Animator anim = AnimatorInflater.loadAnimator(context, resId);
        // 然后通过setTarget方法将它所要操作的对象与它关联起来
        anim.setTarget(view);
        //最后一步执行动画
        anim.start();
    }
}
