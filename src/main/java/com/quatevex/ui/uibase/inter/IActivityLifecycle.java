package com.quatevex.ui.uibase.inter;

import android.app.Activity;

import java.util.List;

/**
 * Desc: Activity 管理相关
 */
public interface IActivityLifecycle {

    /**
     * 注册 AppLifecycleObserver
     */
    void register(AppLifecycleObserver observer);

    /**
     * Counterpart of register. It takes the same observer instance that was added there.
     */
    void unRegister(AppLifecycleObserver observer);

    /**
     * App 是否在前台
     */
    boolean isAppInForeground();

    /**
     * 检测某个 Activity 是否存在
     *
     * @param clazz 类名
     */
    boolean isActivityActive(Class<?> clazz);

    /**
     * 获取栈顶的 Activity
     *
     * @return 返回对应的Activity 实例，不能保证一定有值
     */
    Activity getCurrentActivity();

    /**
     * 根据 Class 名称获取对应的 Activity
     *
     * @param clazz 类名
     * @return 对应 Class 的实例，不能保证一定有值
     */
    Activity getActivity(Class<?> clazz);

    /**
     * Callbacks added here should be removed with removeActivityLifecycleCallback when no longer
     * needed.
     */
    void addActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void removeActivityLifecycleCallback(ActivityLifecycleCallback callback);

    /**
     * 退出 App
     */
    void appExit();

    /**
     * 获取 Activity 栈中的个数
     */
    int getActivityStackCount();

    /**
     * 清空栈
     */
    void clearStack();

    /**
     * 将指定的  Activity 从栈中移除
     */
    void finishActivity(Class<?> clazz);

    /**
     * 关闭指定的  Activity 对象
     */
    void finishActivity(Activity activity);

    /**
     * 退出应用（关闭 Activity 栈中的所有界面）
     */
    void finishAll();

    /**
     * 除去某些界面，其余全部结束
     */
    void finishAllExcept(Class<?>... activityClasses);

    /**
     * 结束所有 Activity 除了当前 Activity 之外
     */
    void finishAllExceptCurrent();

    /**
     * List form of the varargs finishAllExcept. Activities of the listed classes stay open.
     */
    void finishAllExcept(List<Class> activityClasses);
}
