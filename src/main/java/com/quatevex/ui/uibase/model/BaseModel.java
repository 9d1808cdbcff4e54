/*
 * Base model with a destroyed flag that the presenter sets, a helper that runs work on a new plain
 * thread, and logging tagged with the subclass's simple name.
 */
package com.quatevex.ui.uibase.model;

import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.StatisticsHelper;

public abstract class BaseModel implements IBaseModel {
  
  private final String mTag = getClass().getSimpleName();
  protected boolean mDestroyed = false;
  private StatisticsHelper mHelper = new StatisticsHelper();
  
  public boolean isDestroyed() {
    return mDestroyed;
  }
  
  @Override
  public final void notifyDestroy(boolean destroy) {
    // Final, so a subclass cannot change how the destroyed flag is recorded.
    this.mDestroyed = destroy;
  }
  
  @Override
  public void runThread(Runnable runnable) {
    // Each call starts a new unpooled thread. The Runnable should check isDestroyed itself.
    new Thread(runnable).start();
  }
  
  protected void log(String textMessage) {
    LogUtils.log(mTag, textMessage);
  }
}
