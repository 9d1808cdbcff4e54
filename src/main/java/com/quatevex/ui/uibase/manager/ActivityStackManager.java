/*
 * Keeps one shared tracker of the app's activities and forwards every query and finish request to
 * it. init registers an AppActivityManager with the Application so it receives activity lifecycle
 * events. The stack, foreground state and the two kinds of observer all live in that one tracker.
 * release clears the stack, unregisters the tracker and drops the singleton, so the next
 * getInstance starts fresh and needs init again.
 */
package com.quatevex.ui.uibase.manager;

import android.app.Activity;
import android.app.Application;

import com.quatevex.ui.uibase.base.AppActivityManager;
import com.quatevex.ui.uibase.inter.ActivityLifecycleCallback;
import com.quatevex.ui.uibase.inter.AppLifecycleObserver;
import com.quatevex.ui.uibase.inter.IActivityLifecycle;

import java.util.List;
import java.util.Stack;

public class ActivityStackManager implements IActivityLifecycle {
  
  /**
   * Singleton slot, filled lazily by getInstance and set back to null by release.
   */
  private static ActivityStackManager INSTANCE;
  /**
   * The tracker that gets registered as the Application's lifecycle callbacks. Every public method
   * reaches it through getCallbacks, never through this field directly.
   */
  private AppActivityManager mCallbacks;
  
  /**
   * Call once with the Application before relying on the stack. Without this the tracker is never
   * registered and gets no activity events.
   */
  public void init(Application application) {
    mCallbacks = getCallbacks();
    application.registerActivityLifecycleCallbacks(mCallbacks);
  }
  
  /**
   * Creates the tracker lazily, so the query methods work even before init. In that case they read
   * a tracker that is not registered for events.
   */
  private AppActivityManager getCallbacks() {
    if (mCallbacks == null) {
      mCallbacks = new AppActivityManager();
    }
    return mCallbacks;
  }
  
  /**
   * Clears the stack before unregistering, using the same tracker that init registered. Nulling
   * both fields makes a later getInstance build a new manager and a new tracker.
   */
  public void release(Application application) {
    clearStack();
    application.unregisterActivityLifecycleCallbacks(getCallbacks());
    mCallbacks = null;
    INSTANCE = null;
  }
  
  /**
   * Synchronized so that two threads calling it at the same time cannot each create an instance.
   */
  public static synchronized ActivityStackManager getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ActivityStackManager();
    }
    return INSTANCE;
  }
  
  @Override
  public void clearStack() {
    getCallbacks().clearActivityStack();
  }
  
  @Override
  public boolean isActivityActive(Class<?> clazz) {
    return getCallbacks().hasActivity(clazz);
  }
  
  @Override
  public int getActivityStackCount() {
    return getCallbacks().getActivityCount();
  }
  
  /**
   * Hands back the Stack object that the tracker returns.
   */
  public Stack<Activity> getActivityStack() {
    return getCallbacks().getActivityStack();
  }
  
  @Override
  public boolean isAppInForeground() {
    return getCallbacks().isAppInForeground();
  }
  
  @Override
  public Activity getActivity(Class<?> clazz) {
    return getCallbacks().findActivity(clazz);
  }
  
  @Override
  public void finishAllExceptCurrent() {
    getCallbacks().finishActivities(true);
  }
  
  @Override
  public void finishAllExcept(List<Class> keepList) {
    getCallbacks().finishActivitiesExceptList(keepList);
  }
  
  @Override
  public void finishAllExcept(Class<?>... keepList) {
    getCallbacks().finishActivitiesExceptClasses(keepList);
  }
  
  @Override
  public void finishAll() {
    getCallbacks().finishAllActivities();
  }
  
  @Override
  public void finishActivity(Class<?> clazz) {
    getCallbacks().finishActivityByClass(clazz);
  }
  
  @Override
  public void finishActivity(Activity activity) {
    getCallbacks().finishActivity(activity);
  }
  
  @Override
  public Activity getCurrentActivity() {
    return getCallbacks().getTopActivity();
  }
  
  @Override
  public void appExit() {
    getCallbacks().exitApp();
  }
  
  @Override
  public void register(AppLifecycleObserver observer) {
    getCallbacks().addAppLifecycleObserver(observer);
  }
  
  @Override
  public void unRegister(AppLifecycleObserver observer) {
    getCallbacks().removeAppLifecycleObserver(observer);
  }
  
  @Override
  public void addActivityLifecycleCallback(ActivityLifecycleCallback callback) {
    getCallbacks().addActivityLifecycleCallback(callback);
  }
  
  @Override
  public void removeActivityLifecycleCallback(ActivityLifecycleCallback callback) {
    getCallbacks().removeActivityLifecycleCallback(callback);
  }
}
