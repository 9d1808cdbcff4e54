/*
 * Production host strategy: it returns the API and web addresses from HostUrls, using the https
 * constants when the flag set at construction is true and the http ones otherwise.
 */
package com.calmetia.wordstudy.wordstudybase.http.stratrgy;

import com.calmetia.wordstudy.wordstudybase.http.HostUrls;

/**
 * 生产服配置策略<br/>
 * 切换为"2"则使用此配置
 */

public class ReleaseHostStrategy extends HostStrategy {

  public ReleaseHostStrategy(boolean useHttps) {
    super(useHttps);
  }

  /*获取正式服接口地址*/
  @Override
  public String getApiHost() {
    return useHttps ? HostUrls.API_HOST_HTTPS :HostUrls.API_HOST ;
  }

  /*获取正式服webview地址*/
  @Override
  public String getWebHost() {
    return useHttps ? HostUrls.WEB_HOST_HTTPS :HostUrls.WEB_HOST;
  }

}
