/*
 * Presenter base that holds its view through a soft reference and resolves a model once. It also
 * turns lifecycle calls into log lines and page-tracking events. attachView must come before
 * onCreate, because onCreate reads the view's context. Activity views start page timing in
 * onResume and end it in onPause. The onUserVisible and onUserVisibleHint pair does the same
 * whatever the view type. onDestroy marks the model destroyed and drops the view, after which the
 * tracking methods do nothing.
 */
package com.quatevex.ui.uibase.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.quatevex.ui.uibase.inter.IBaseView;
import com.quatevex.ui.uibase.inter.IStatistics;
import com.quatevex.ui.uibase.model.DefaultModel;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.Preconditions;

import java.lang.ref.SoftReference;

/**
 * 以软引用持有view, 管理model, 记录生命周期回调并统计页面.
 * @param <T> {@link IBaseView}
 * @param <M> {@link IBaseModel}
 */
public abstract class BasePresenter<T extends IBaseView, M extends IBaseModel> implements IStatistics,
                                                                                          IBasePresenter {
  private final String mTag = getClass().getSimpleName();
  private M mModel;
  /**
   * Soft reference, so a view the presenter still points to can be reclaimed. It is null before
   * attachView and after onDestroy.
   */
  private SoftReference<T> mViewRef;
  private Context mAppContext;
  /**
   * Set in attachView. It decides how getActivity finds the Activity and whether onResume and
   * onPause do page tracking.
   */
  private boolean mIsActivityView;
  /**
   * Written when a page starts. It is read when the page ends to work out how long the page was
   * shown.
   */
  private long mPageStartTime;
  protected boolean mDestroyed = false;
  
  @Override
  public Object getView() {
    return getAttachedView();
  }
  
  @Override
  public void onAttach(Object view) {
    // Unchecked cast: a wrong view type fails here with ClassCastException.
    attachView((T) view);
  }
  
  public final T getAttachedView() {
    return mViewRef != null ? mViewRef.get() : null;
  }
  
  /**
   * Returns true after destruction as well as while the view is still reachable.
   */
  public boolean isViewAttached() {
    return isDestroyed() || getAttachedView() != null;
  }
  
  /**
   * Returns the view itself if it is an Activity, otherwise its context cast to Activity. Any
   * Throwable, such as a null view or a context that is not an Activity, goes to handleError and
   * null is returned.
   */
  public Activity getActivity() {
    try {
      if (isAttachedToActivity()) {
        return (Activity) getAttachedView();
      } else {
        return (Activity) getAttachedView().getContext();
      }
    } catch (Throwable throwable) {
      handleError(throwable);
    }
    return null;
  }
  
  public void runUiThreadOnActivity(Runnable runnable) {
    // Skipped when there is no Activity or it is finishing, so the Runnable may never run.
    if (getActivity() != null && !getActivity().isFinishing()) {
      getActivity().runOnUiThread(runnable);
    }
  }
  
  public void runThread(Runnable runnable) {
    new Thread(runnable).start();
  }
  
  public void attachView(T view) {
    boolean isActivity = view instanceof Activity;
    // The check fails when the view is neither an Activity nor a support Fragment.
    Preconditions.assertFalse(!isActivity && !(view instanceof Fragment),
                    view + " is must BaseActivity or BaseFragment");
    mViewRef = new SoftReference<>(view);
    // Resolves the model here, so createModel runs at most once for the life of this presenter
    // once it returns non-null.
    mModel = getModel();
    mIsActivityView = isActivity;
    log("[onAttach] view:" + view + ";model:" + mModel);
  }
  
  public final boolean isAttachedToActivity() {
    return mIsActivityView;
  }
  
  @Override
  public void onCreate() {
    log("[onCreate]");
    // Needs an attached view. Keeping the application context avoids holding on to the Activity.
    mAppContext = getAttachedView().getContext().getApplicationContext();
  }
  
  @Override
  public void initData() {
    log("[initData]");
  }
  
  @Override
  public void onStart() {
    log("[onStart]");
  }
  
  @Override
  public void onRestart() {
    log("[onRestart]");
  }
  
  public void onResume() {
    log("[onResume]");
    // Only Activity views start timing here. Fragment views rely on onUserVisible instead.
    if (isAttachedToActivity()) {
      mPageStartTime = System.currentTimeMillis();
      notifyPageStart();
    }
  }
  
  public void onPause() {
    log("[onPause]:");
    if (isAttachedToActivity()) {
      notifyPageEnd();
    }
  }
  
  public void onStop() {
    log("[onStop]:");
  }
  
  public void onDestroy() {
    log("[onDestroy]" + 
    getAttachedView());
    // Marks the model destroyed before the view is released. getModel may create the model here if
    // none existed yet.
    getModel().notifyDestroy(true);
    releaseView();
  }
  
  @Override
  public void onDetach() {
    log("[onDetach]");
  }
  
  public boolean isDestroyed() {
    return mDestroyed;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Object data) {
    log("[onActivityResult]requestCode:" + requestCode + ";resultCode:" + resultCode + ";data:"
        + data);
  }
  
  @Override
  public void onSaveInstanceState(Object bundle) {
    log("[onSaveInstanceState]Bundle:" + bundle);
  }
  
  public void onUserVisible() {
    log("[onUserVisible]");
    mPageStartTime = System.currentTimeMillis();
    notifyPageStart();
  }
  
  public void onUserVisibleHint() {
    log("[onUserVisibleHint]");
    notifyPageEnd();
  }
  
  private void releaseView() {
    mDestroyed = true;
    if (mViewRef != null) {
      mViewRef.clear();
      mViewRef = null;
    }
  }
  
  /**
   * Caches the first non-null createModel result. On null it stores a DefaultModel instead, so the
   * error log and fallback happen once.
   */
  @NonNull
  public final M getModel() {
    if (mModel != null) {
      return mModel;
    }
    mModel = createModel();
    if (mModel == null) {
      return resolveDefaultModelImpl();
    }
    return mModel;
  }
  
  protected abstract M createModel();
  
  @SuppressWarnings("unchecked")
  private M resolveDefaultModelImpl() {
    Log.e(mTag, "===> used DefaultModel!!!");
    mModel = (M) new DefaultModel();
    return mModel;
  }
  
  public Context getAppContext() {
    return mAppContext;
  }
  
  private void notifyPageStart() {
    trackPage(true);
  }
  
  private void notifyPageEnd() {
    trackPage(false);
  }
  
  /**
   * Returns early if the view is gone. The start event only reports. The end event also reports
   * how long the page was shown.
   */
  private void trackPage(boolean pageStart) {
    if (getAttachedView() == null) {
      return;
    }
    boolean needPageTrack = getAttachedView().enabledPageAutoCount();
    String name = getAttachedView().buildClassName();
    log("[onPage]:" +
        "page is [" + (pageStart ? "start" : "end") + "] " + "need page:[" + needPageTrack
        + "];name:" +
        name
    );
    if (pageStart) {
      onPageStart(needPageTrack, name);
    } else {
      onPageEnd(needPageTrack, name);
      trackPageDuration(needPageTrack, name);
    }
  }
  
  private void trackPageDuration(boolean enabled, String name) {
    long currentMillis = System.currentTimeMillis();
    // For example, a start at 1000 ms and an end at 4500 ms give 3500 ms. If the page never
    // started, mPageStartTime is still 0 and the whole epoch time is passed.
    startPageDuration(enabled, name, currentMillis - mPageStartTime);
  }
  
  public void onEvent(String eventIdAndLabel) {
    log("[onEvent]:" + 
    eventIdAndLabel);
  }
  
  @Override
  public void onPageStart(boolean enabled, String className) {
    log("[onPageStart]:" +
        className);
  }
  
  @Override
  public void onPageEnd(boolean enabled, String className) {
    log("[onPageEnd]:" +
        className);
  }
  
  @Override
  public void startPageDuration(boolean enabled, String className, long durationMillis) {
    log("[startPageDuration]:" + className + " is start time:" + durationMillis);
  }
  
  /**
   * Empty by default. Override it to see failures swallowed by getActivity.
   */
  protected void handleError(Throwable throwable) {
  }
  
  protected void log(String textMessage) {
    LogUtils.log(mTag, textMessage);
  }
}
