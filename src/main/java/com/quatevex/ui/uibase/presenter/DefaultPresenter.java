/*
 * Raw-typed presenter whose model is always a new DefaultModel unless createDefaultModel is
 * overridden.
 */
package com.quatevex.ui.uibase.presenter;

import com.quatevex.ui.uibase.model.BaseModel;
import com.quatevex.ui.uibase.model.DefaultModel;
import com.quatevex.ui.uibase.model.IBaseModel;

public class DefaultPresenter extends BasePresenter {
  @Override
  protected IBaseModel createModel() {
    return createDefaultModel();
  }
  
  /**
   * Override point for a different default; its result becomes the model that getModel caches.
   */
  protected BaseModel createDefaultModel() {
    return new DefaultModel();
  }
}
