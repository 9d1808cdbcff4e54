/*
 * Abstract base that callers extend to receive permission request outcomes.
 */
package com.quatevex.permisson;

import com.quatevex.permisson.impl.BasePermissionCallBack;

public abstract class PermissionCallback <T> implements BasePermissionCallBack<T> {
}
