package com.calmetia.wordstudy.data.task;

/**
 * Runs {@link #execute()} and hands anything it throws to {@link #onError(Throwable)}.
 */
public abstract class BaseTask implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            onError(e);
        }
    }

    public abstract void execute();

    /**
     * Does nothing by default, so failures are swallowed unless a subclass overrides this.
     */
    public void onError(Throwable e) {

    }

}
