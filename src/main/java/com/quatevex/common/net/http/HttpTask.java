/*
 * Abstract HTTP work unit: execute returns a success flag and may throw.
 */
package com.quatevex.common.net.http;

public abstract class HttpTask {

    public HttpResult result;

    public abstract boolean execute() throws Exception;

}
