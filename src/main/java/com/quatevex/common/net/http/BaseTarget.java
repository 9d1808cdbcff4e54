/*
 * Abstract wrapper holding the HttpTask given at construction; subclasses implement setTarget, and
 * onReset does nothing unless overridden.
 */
package com.quatevex.common.net.http;

public  abstract class BaseTarget {

    private HttpTask target;

    public BaseTarget(HttpTask target) {
        this.target = target;
    }

    public void onReset() {
        // nothing to do.
    }
    public abstract void setTarget(HttpTask target);

    public HttpTask getTarget() {
        return target;
    }
}
