/*
 * Callback contract that reports a granted or a denied permission value of type T.
 */
package com.quatevex.permisson.impl;

public interface BasePermissionCallBack<T>  {

    void onGranted(T grantedPermission);

    void onDenied(T deniedPermission);

}
