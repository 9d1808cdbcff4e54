/*
 * Model contract for a presenter: it takes destroy notices and runs work off the caller's thread.
 */
package com.quatevex.ui.uibase.model;

/**
 * 表示的是与数据相关的操作，用作于presenter和model之间
 */
public interface IBaseModel extends IModel {
  
  void notifyDestroy(boolean destroyed);
  
  void runThread(Runnable runnable);
}
