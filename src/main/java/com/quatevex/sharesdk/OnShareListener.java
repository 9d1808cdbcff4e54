/*
 * Contract through which share calls report completion, error or cancellation for a given platform
 * and data. OnShareListenerAdapter gives empty error and cancel handlers, so subclasses need only
 * implement onComplete. ListenerDispatcher wraps one listener and routes each callback through
 * ShareUtils.runOnMainThread. A callback raised on a background thread is therefore posted to the
 * main looper, while one raised on the main thread runs at once.
 */
package com.quatevex.sharesdk;

public interface OnShareListener {
    void onComplete(SharePlatform platform, ShareData data);
    void onError(SharePlatform platform, ShareData data, ShareError error);
    void onCancel(SharePlatform platform, ShareData data);

    /**
     * Abstract, so onComplete must still be written by the subclass.
     */
    abstract class OnShareListenerAdapter implements OnShareListener {
        @Override
        public void onError(SharePlatform platform, ShareData data, ShareError error) {}

        @Override
        public void onCancel(SharePlatform platform, ShareData data) {}
    }

    class ListenerDispatcher {
        /**
         * May be null; each dispatch method checks it first, so a dispatcher with no listener
         * drops every event.
         */
        OnShareListener listener;

        public ListenerDispatcher(OnShareListener listener) {
            this.listener = listener;
        }

        public void dispatchComplete(final SharePlatform platform, final ShareData data) {
            if (listener != null) {
                // The callback can run later than this call, so the final parameters are captured
                // by the Runnable.
                ShareUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(platform, data);
                    }
                });
            }
        }

        public void dispatchError(final SharePlatform platform, final ShareData data, final ShareError error) {
            if (listener != null) {
                ShareUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(platform, data, error);
                    }
                });
            }
        }

        public void dispatchCancel(final SharePlatform platform, final ShareData data) {
            if (listener != null) {
                ShareUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(platform, data);
                    }
                });
            }
        }
    }
}
