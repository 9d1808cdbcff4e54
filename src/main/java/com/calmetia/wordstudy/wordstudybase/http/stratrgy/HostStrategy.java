/*
 * Base host strategy that holds the HTTPS flag passed to its constructor, which replaces the
 * field's true default; subclasses read it to choose https or http addresses.
 */
package com.calmetia.wordstudy.wordstudybase.http.stratrgy;

/*策略模式（抽取相同内容，如是否使用https）*/
public abstract class HostStrategy implements OnAppHostConfigStrategyListener {

  /*是否使用https*/
  protected boolean useHttps = true;

  public HostStrategy(boolean useHttps) {
    setUseHttps(useHttps);
  }

  /*设置是否使用https*/
  private void setUseHttps(boolean useHttps) {
    this.useHttps = useHttps;
  }

  /*获取默认true*/
  protected boolean getUseHttps() {
    return useHttps;
  }

}
