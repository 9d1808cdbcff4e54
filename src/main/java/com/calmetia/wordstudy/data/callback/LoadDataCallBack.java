/*
 * Empty interface that declares no methods, so it only works as a type marker.
 */
package com.calmetia.wordstudy.data.callback;

public interface LoadDataCallBack {
}
