/*
 * Presenter contract: attach a view of type T, receive lifecycle, visibility and activity-result
 * calls, report events, and run work on the UI thread or on a background thread.
 */
package com.quatevex.ui.uibase.presenter;

public interface IBasePresenter<T> extends IPresenter {
  
  T getView();
  
  void onAttach(T view);
  
  void onCreate();
  
  void initData();
  
  void onStart();
  
  void onRestart();
  
  void onPause();
  
  void onResume();
  
  void onStop();
  
  void onDetach();
  
  void onDestroy();
  
  void onActivityResult(int requestCode, int resultCode, Object data);
  
  void onSaveInstanceState(Object bundle);
  
  void onUserVisible();
  
  void onUserVisibleHint();
  
  void onEvent(String eventIdAndLabel);
  
  void runUiThreadOnActivity(Runnable action);
  
  void runThread(Runnable runnable);
}
