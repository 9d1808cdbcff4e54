package com.calmetia.wordstudy.wordstudybase.http.stratrgy;

/**
 * 切换策略，修改这里
 * 描述：主网接口地址<br/>
 * 1.接口域名<br/>
 * 2.HTML域名<br/>
 * 注意：1.此接口方法名请勿修改，添加参照其他地址即可。<br/>
 * 2.此接口方法的规则应为获取（Get）地址开头，其它相关内容接口请归入此接口的实现类，不要写到此类 <br/>
 */
public interface OnAppHostConfigStrategyListener {
    /* 获取api域名地址*/
    String getApiHost();

    /* 获取webview域名地址*/
    String getWebHost();

}
