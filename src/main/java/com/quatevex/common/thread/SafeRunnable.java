/*
 * Runnable that runs execute and passes any Throwable, Errors included, to onError, which ignores
 * it by default.
 */
package com.quatevex.common.thread;

public abstract class SafeRunnable implements Runnable {
    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            onError(e);
        }
    }

    public abstract void execute();

    public void onError(Throwable t) {
    }
}
