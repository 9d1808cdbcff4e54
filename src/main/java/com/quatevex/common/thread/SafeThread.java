/*
 * Thread with the same catch-all pattern. super.run runs first and does nothing unless a Runnable
 * target was set.
 */
package com.quatevex.common.thread;

public abstract class SafeThread extends Thread {
    @Override
    public void run() {
        super.run();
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
