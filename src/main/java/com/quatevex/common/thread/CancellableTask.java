/*
 * Runnable that runs execute on the thread that calls run, then posts a finish message to a
 * handler on the main looper. The handler calls onPostExecute, passing whether the task was
 * cancelled in the meantime. An AtomicInteger holds exactly one of four states; run only proceeds
 * from idle, so a second run without reset does nothing. The same static handler also serves the
 * postToMain helpers.
 */
package com.quatevex.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CancellableTask implements Runnable {

    /**
     * The states are single bits but stored as exclusive values and also compared numerically:
     * finished (4) and cancelled (8) are the only values of 4 or more.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 1 << 1;
    private static final int STATE_FINISHED = 1 << 2;
    private static final int STATE_CANCELLED = 1 << 3;

    private static final int MSG_TASK_FINISHED = 1;

    private static MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    private AtomicInteger state = new AtomicInteger(STATE_IDLE);
    private Thread workerThread;

    @Override
    public void run() {
        // compareAndSet lets only one caller move the task from idle to running.
        if (!state.compareAndSet(STATE_IDLE, STATE_RUNNING)) {
            return;
        }

        // execute task on the current thread
        workerThread = Thread.currentThread();
        // If execute throws, the exception leaves run before the finish message is posted and the
        // state stays running.
        execute();

        // post result back to main thread
        mainHandler.obtainMessage(MSG_TASK_FINISHED, this).sendToTarget();
    }

    // to implement by app
    public abstract void execute();

    public void reset() {
        // Sets idle whatever the current state, which lets the same task run again.
        state.set(STATE_IDLE);
    }

    public boolean isCancelled() {
        return state.get() == STATE_CANCELLED;
    }

    public boolean isFinished() {
        return state.get() == STATE_FINISHED;
    }

    public void cancel() {
        // Has no effect once the task is finished or already cancelled.
        if (state.get() >= STATE_FINISHED) {
            return;
        }
        if (state.get() == STATE_RUNNING) {
            // try stop worker thread if running
            Thread workerThread = this.workerThread;
            if (workerThread != null) {
                try {
                    // interrupt only sets the thread's interrupt status and wakes blocking calls;
                    // execute must react to it for the work to stop.
                    workerThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Cancelling an idle task makes the compareAndSet in run fail, so execute never runs and
        // onPostExecute is never called.
        state.set(STATE_CANCELLED);
        onCancel();
    }

    // to be implemented by app
    public abstract void onPostExecute(boolean isCanceled);

    // for app to override
    protected void onCancel() {

    }

    public static void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public static void postToMainDelayed(Runnable r, long delayMills) {
        mainHandler.postDelayed(r, delayMills);
    }

    private static class MainHandler extends Handler {

        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            CancellableTask task = (CancellableTask) msg.obj;
            switch (msg.what) {
                case MSG_TASK_FINISHED: {
                    // The cancelled state is read before it is overwritten with finished, which
                    // also makes any later cancel a no-op.
                    boolean canceled = task.isCancelled();
                    task.state.set(STATE_FINISHED);
                    task.onPostExecute(canceled);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
