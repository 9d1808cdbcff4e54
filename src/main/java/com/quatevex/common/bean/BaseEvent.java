package com.quatevex.common.bean;

import java.io.Serializable;

/**
 * 所有通知消息的基类
 */
public abstract class BaseEvent implements Serializable{

}
