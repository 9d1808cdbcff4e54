/*
 * Supplies the config LogSdkClient builds its client from.
 */
package com.calmetia.statistics.http;

import com.calmetia.statistics.bean.EventLogConfig;

public interface OnLogClientListener {

    /**
     * 客户端初始化的配置参数
     */
    EventLogConfig onClientAuthAccess();

}
