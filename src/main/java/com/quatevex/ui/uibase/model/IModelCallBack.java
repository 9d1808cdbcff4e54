/*
 * Single-method callback that passes the error code, the message and the result together.
 */
package com.quatevex.ui.uibase.model;

public interface IModelCallBack<T> {
  
  void onCallBack(int errCode, String errMsg, T result);
  
}
