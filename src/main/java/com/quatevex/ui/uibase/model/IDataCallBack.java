/*
 * Async result callback with separate success and failure paths, the failure carrying a code and a
 * message.
 */
package com.quatevex.ui.uibase.model;

public interface IDataCallBack<T> {
  
  void onSuccess(T data);
  
  void onFail(int errCode, String errMsg);
}
