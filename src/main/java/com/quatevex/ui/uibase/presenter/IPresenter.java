/*
 * Empty root type that all presenter interfaces extend.
 */
package com.quatevex.ui.uibase.presenter;

public interface IPresenter {
  
}
