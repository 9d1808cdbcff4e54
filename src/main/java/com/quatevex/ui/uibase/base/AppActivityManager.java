/*
 * Tracks every activity of the process by acting as the Application's lifecycle callback. Each
 * created activity is pushed onto a stack and removed when destroyed, so the stack's last element
 * is the most recently created live activity. A counter of started-but-not-stopped activities
 * turns the raw start and stop events into app foreground and background events for
 * AppLifecycleObserver listeners. Every lifecycle event is also forwarded unchanged to registered
 * ActivityLifecycleCallback listeners, each dispatch working on a copy of the listener list taken
 * under its lock. The find and finish helpers search or close entries of that same stack.
 */
package com.quatevex.ui.uibase.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.quatevex.ui.uibase.inter.ActivityLifecycleCallback;
import com.quatevex.ui.uibase.inter.AppLifecycleObserver;
import com.quatevex.ui.uibase.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/* 界面生命周期的管理监听 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {
    private final String logTag = getClass().getSimpleName();
    // 当onActivityStarted时将此值加1，onActivityStopped时则减1
    public int startedActivityCount = 0;

    /**
     * Guarded by synchronizing on the list itself; add, remove and the snapshot all take that
     * lock.
     */
    private ArrayList<AppLifecycleObserver> appLifecycleObservers = new ArrayList<>();
    /**
     * Same locking rule as the observer list, but duplicates are not filtered here.
     */
    private ArrayList<ActivityLifecycleCallback> activityLifecycleCallbacks = new ArrayList<>();

    /**
     * Holds activities in creation order: index 0 is the oldest and the last element the newest.
     * Entries leave it in onActivityDestroyed, or earlier when one of the finish helpers removes
     * them.
     */
    private Stack<Activity> activityStack = new Stack<>();

    /**
     * 获取Activity的栈，不存在则创建一个
     *
     * @return 栈
     */
    public Stack<Activity> getActivityStack() {
        if(activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Callers go through this getter rather than the field so they always work on a non-null
        // stack.
        return activityStack;
    }

    /**
     * 清除界面的栈
     */
    public void clearActivityStack() {
        // Only drops the references; none of the activities is finished.
        getActivityStack().clear();
    }

    @Override
    public void onActivityCreated( Activity activity, Bundle savedInstanceState ) {
        logDebug( "[onActivityCreated]:" + activity + ";savedInstanceState:" + savedInstanceState );
        // Added on creation rather than on start, so stopped activities further back stay in the
        // stack.
        getActivityStack().add( activity );
        dispatchActivityCreated( activity, savedInstanceState );
    }

    @Override
    public void onActivityStarted( Activity activity ) {
        logDebug( "[onActivityStarted]:" + activity );
        // Checked before incrementing, so the foreground event fires only for the first started
        // activity, and observers hear it before the per-activity started callbacks.
        if(startedActivityCount == 0) {
            logDebug( ">>>>>>>>>>>>>>>>>>>App切到前台" );
            dispatchAppStateChanged( true );
        }
        startedActivityCount++;
        dispatchActivityStarted( activity );
    }

    @Override
    public void onActivityResumed( Activity activity ) {
        logDebug( "[onActivityResumed]:" + activity );
        dispatchActivityResumed( activity );
    }

    @Override
    public void onActivityPaused( Activity activity ) {
        logDebug( "[onActivityPaused]:" + activity );
        dispatchActivityPaused( activity );
    }

    @Override
    public void onActivityStopped( Activity activity ) {
        logDebug( "[onActivityStopped]:" + activity );
        // Decremented before the check, so the background event fires when the last started
        // activity stops, before the per-activity stopped callbacks run.
        startedActivityCount--;
        if(startedActivityCount == 0) {
            logDebug( ">>>>>>>>>>>>>>>>>>>App切到后台" );
            dispatchAppStateChanged( false );
        }
        dispatchActivityStopped( activity );
    }

    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle outState ) {
        logDebug( "[onActivitySaveInstanceState]:" + activity + ";outState:" + outState );
        dispatchActivitySaveInstanceState( activity, outState );
    }

    @Override
    public void onActivityDestroyed( Activity activity ) {
        logDebug( "[onActivityDestroyed]:" + activity );
        // If a finish helper already removed this activity, Stack.remove finds nothing and returns
        // false, so the second removal has no effect.
        getActivityStack().remove( activity );
        dispatchActivityDestroyed( activity );
    }

    /**
     * 获取当前有效的Observers的Array。
     * 没有Observer时，返回null
     */
    private Object[] getAppLifecycleObserverSnapshot() {
        // Copying under the lock lets observers add or remove themselves while being notified
        // without disturbing the loop, and the lock is not held while observer code runs. Null
        // means there are no observers, so callers skip the loop.
        synchronized(appLifecycleObservers) {
            return appLifecycleObservers.size() > 0 ? appLifecycleObservers.toArray() : null;
        }
    }

    /**
     * 添加Observer
     */
    public void addAppLifecycleObserver( AppLifecycleObserver appLifecycleObserver ) {
        synchronized(appLifecycleObservers) {
            // Duplicates are ignored, so an observer registered twice is notified once and a
            // single remove clears it.
            if(!appLifecycleObservers.contains( appLifecycleObserver )) {
                appLifecycleObservers.add( appLifecycleObserver );
            }
        }
    }

    /**
     * 移除指定的Observer
     */
    public void removeAppLifecycleObserver( AppLifecycleObserver appLifecycleObserver ) {
        synchronized(appLifecycleObservers) {
            // ArrayList.remove(Object) matches with equals and removes only the first occurrence.
            if(appLifecycleObservers.contains( appLifecycleObserver )) {
                appLifecycleObservers.remove( appLifecycleObserver );
            }
        }
    }

    private void dispatchAppStateChanged( boolean isForeground ) {
        Object[] array = getAppLifecycleObserverSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                AppLifecycleObserver appLifecycleObserver = (AppLifecycleObserver) array[i];
                // An exception from an observer propagates out of the lifecycle callback, and the
                // observers later in the array are not notified.
                appLifecycleObserver.notifyAppStateChanged( isForeground );
            }
        }
    }

    /**
     * 获取当前栈中activity的数量
     */
    public int getActivityCount() {
        return getActivityStack().size();
    }

    /**
     * 存在此activity？
     */
    public boolean hasActivity( Class<?> activityClass ) {
        // The Throwable catch turns any failure during the walk into a false result.
        try {
            for(Activity activity : getActivityStack()) {
                // Compares exact runtime classes, so a subclass of activityClass does not match.
                // The answer depends only on the first matching instance in creation order.
                if(activity.getClass().equals( activityClass )) {// == 无法判断
                    // isDestroyed exists from API level 17; below it isFinishing is the available
                    // check.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return !activity.isDestroyed();
                    }else {
                        return !activity.isFinishing();
                    }
                }
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * App启动状态，true=前台，false=后台
     */
    public boolean isAppInForeground() {
        // True while at least one activity is between onStart and onStop.
        return startedActivityCount > 0;
    }

    /**
     * 获取栈顶的activity
     */
    public Activity getTopActivity() {
        try {
            Activity activity = null;
            try {
                // Returns the newest created activity still in the stack, which need not be the
                // one in the foreground; an empty stack gives null.
                activity = getActivityStack().size() > 0 ? getActivityStack().lastElement() : null;
            }catch(Throwable e) {
                e.printStackTrace();
            }
            return activity;
        }catch(Throwable e) {
        }
        return null;
    }

    /**
     * 关闭栈内的activity，containTopActivity为false时不包括当前处于栈顶的活动
     */
    public void finishActivities( boolean containTopActivity ) {
        try {
            Activity topActivity = getTopActivity();
            // Iterating a copy lets finishActivity remove entries from the real stack without a
            // ConcurrentModificationException.
            Stack<Activity> copyActivityStack = new Stack<Activity>();
            copyActivityStack.addAll( getActivityStack() );
            for(Activity activity : copyActivityStack) {
                if(containTopActivity) {
                    finishActivity( activity );
                }else {
                    // topActivity is read once before the loop, so with false the newest activity
                    // stays in the stack and keeps running.
                    if(!activity.equals( topActivity )) {
                        finishActivity( activity );
                    }
                }
            }
            copyActivityStack.clear();
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭指定activity,排除掉activityClasses中的activity
     */
    public void finishActivitiesExceptList( List<Class> activityClasses ) {
        try {
            Stack<Activity> copyActivityStack = new Stack<Activity>();
            copyActivityStack.addAll( getActivityStack() );
            for(Activity activity : copyActivityStack) {
                // List.contains uses Class.equals, so only the exact listed classes are kept and
                // their subclasses are finished.
                if(!activityClasses.contains( activity.getClass() )) {
                    finishActivity( activity );
                }

            }
            copyActivityStack.clear();
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭指定activity,排除掉activityClasses中的activity
     */
    public void finishActivitiesExceptClasses( Class<?>... activityClasses ) {
        try {
            if(getActivityStack() == null || getActivityStack().isEmpty()) {
                return;
            }
            // The names are joined with a comma on each side and matched as whole names. An
            // activity is kept only when its full name equals one of the given names.
            StringBuffer stringBuffer = new StringBuffer( activityClasses.length );
            for(Class<?> activityClass : activityClasses) {
                stringBuffer.append( ',' ).append( activityClass.getName() );
            }
            stringBuffer.append( ',' );
            String classNames = stringBuffer.toString();
            LogUtils.log( logTag, "不删除的Activity:" + classNames );
            // Removes through the live iterator instead of a copy, so the stack is changed in
            // place; finish is called even for activities already finishing.
            Iterator<Activity> iterator = getActivityStack().iterator();
            while(iterator.hasNext()) {
                Activity activity = iterator.next();
                if(!classNames.contains( "," + activity.getClass().getName() + "," )) {
                    LogUtils.log( logTag, "移除栈内Activity:" + activity );
                    iterator.remove();
                    activity.finish();
                }
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭所有的activity
     */
    public void finishAllActivities() {
        try {
            // Each activity is removed before finish is called, so its later onActivityDestroyed
            // finds nothing left to remove.
            Iterator<Activity> iterator = getActivityStack().iterator();
            Activity activity;
            while(iterator.hasNext()) {
                activity = iterator.next();
                iterator.remove();
                activity.finish();
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在这个activity,存在，则返回该activity。否则返回null
     */
    public Activity findActivity( Class<?> activityClass ) {
        try {
            // Returns the oldest instance of the exact class, or null when none exists or the walk
            // fails.
            for(Activity activity : getActivityStack()) {
                if(activity.getClass().equals( activityClass )) {// == 无法判断
                    return activity;
                }
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 结束指定的Activity
     *
     * @param listener 要结束的Activity
     */
    public void finishActivity( Activity listener ) {
        if(listener != null) {
            try {
                // The activity leaves the stack at once, before it is actually destroyed; the
                // isFinishing check keeps finish from being called a second time.
                getActivityStack().remove( listener );
                if(!listener.isFinishing()) {
                    listener.finish();
                }
            }catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束指定Class对应的Activity
     *
     * @param activityClass
     */
    public void finishActivityByClass( Class<?> activityClass ) {
        try {
            for(Activity activity : getActivityStack()) {
                // Only the first, oldest instance of the class is finished, and returning right
                // away stops iteration over a stack that finishActivity has just changed.
                if(activity.getClass().equals( activityClass )) {// == 无法判断
                    finishActivity( activity );
                    return;
                }
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出整个App
     */
    public void exitApp() {
        try {
            // Each activity is finished first, then the process is killed; System.exit only runs
            // if killProcess has returned.
            finishActivities( true );
            // 退出工程
            android.os.Process.killProcess( android.os.Process.myPid() );
            System.exit( 0 );
        }catch(Throwable e) {
            // 这里的异常忽略
        }
    }

    /**
     * 添加生命周期监听
     */
    public void addActivityLifecycleCallback( ActivityLifecycleCallback callback ) {
        synchronized(activityLifecycleCallbacks) {
            // No duplicate check, so a callback added twice receives every event twice until it is
            // removed twice.
            activityLifecycleCallbacks.add( callback );
        }
    }

    /**
     * 移除生命周期监听
     */
    public void removeActivityLifecycleCallback( ActivityLifecycleCallback callback ) {
        synchronized(activityLifecycleCallbacks) {
            activityLifecycleCallbacks.remove( callback );
        }
    }

    /**
     * Same snapshot approach as the observer list: a copy taken under the lock, or null when
     * empty.
     */
    private Object[] getActivityLifecycleCallbackSnapshot() {
        synchronized(activityLifecycleCallbacks) {
            return activityLifecycleCallbacks.size() > 0 ? activityLifecycleCallbacks.toArray() : null;
        }
    }

    /**
     * Each dispatch method below follows this pattern: take a snapshot, then call every callback
     * on the calling thread in registration order.
     */
    private void dispatchActivityCreated( Activity activity, Bundle savedInstanceState ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivityCreated( activity, savedInstanceState );
            }
        }
    }

    private void dispatchActivityStarted( Activity activity ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivityStarted( activity );
            }
        }
    }

    private void dispatchActivityResumed( Activity activity ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivityResumed( activity );
            }
        }
    }

    private void dispatchActivityPaused( Activity activity ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivityPaused( activity );
            }
        }
    }

    private void dispatchActivityStopped( Activity activity ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivityStopped( activity );
            }
        }
    }

    private void dispatchActivitySaveInstanceState( Activity activity, Bundle outState ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivitySaveInstanceState( activity, outState );
            }
        }
    }

    private void dispatchActivityDestroyed( Activity activity ) {
        Object[] array = getActivityLifecycleCallbackSnapshot();
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                ActivityLifecycleCallback callback = (ActivityLifecycleCallback) array[i];
                callback.onActivityDestroyed( activity );
            }
        }
    }

    private void logDebug( String msg ) {
        LogUtils.debug( logTag, msg );
    }
}
