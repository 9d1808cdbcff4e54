/*
 * Test host strategy, selected by HostType.TEST: it returns the alpha API and web addresses from
 * HostUrls, https or http according to the flag fixed at construction.
 */
package com.calmetia.wordstudy.wordstudybase.http.stratrgy;

import com.calmetia.wordstudy.wordstudybase.http.HostUrls;

/*测试服配置策略
 * 切换测试服，请将此文件中地址换成测试环境地址
 * 打包请注意切换回来*/
public class TestHostStrategy extends HostStrategy {

  /*创建测试服地址实例*/
  public TestHostStrategy(boolean useHttps) {
    super(useHttps);
  }

  /*获取测试服接口默认地址*/
  @Override
  public String getApiHost() {
    return useHttps ? HostUrls.ALPHA_API_HOST_HTTPS : HostUrls.ALPHA_API_HOST;
  }


  /*获取测试webview默认地址*/
  @Override
  public String getWebHost() {
    return useHttps ? HostUrls.ALPHA_WEB_HOST_HTTPS : HostUrls.ALPHA_WEB_HOST;
  }

}
