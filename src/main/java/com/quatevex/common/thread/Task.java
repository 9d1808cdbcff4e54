/*
 * Chains work. A task runs its own execute, and when it reports success, onTaskFinish removes and
 * executes its first remaining child. Failure, cancellation or an empty child list passes the
 * finish to the listener instead. addChild makes this task each child's listener, so a child's
 * finish re-enters the parent's onTaskFinish and starts the next child, running them strictly one
 * after another. When the last child succeeds, the parent reports itself as finished to its own
 * listener.
 */
package com.quatevex.common.thread;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Task implements ITaskContract.TaskListener{

    protected CopyOnWriteArrayList<Task> children = null;
    private ITaskContract.TaskListener listener;
    /**
     * Read only by onTaskFinish to stop starting further children; it does not stop work already
     * running.
     */
    private boolean cancelled;

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    protected void complete(){
        // 10000 is the success code that lets the next child start.
        onTaskFinish(this, 10000, "");
    }

    protected void fail(int errorCode, String errorMessage) {
        onTaskFinish(this, errorCode, errorMessage);
    }

    public abstract void execute();

    // 成功且未取消时依次执行子任务，否则通知监听者
    @Override
    public synchronized void onTaskFinish(Task task, int errorCode, String errorMessage) {
        System.out.println("onTaskFinish  this = " + this);
        // A non-success code skips all remaining children and is passed up unchanged.
        if (!cancelled && getNextChild() != null && errorCode == 10000) {
            Task first = getNextChild();
            children.remove(first);
            System.out.println("Next  name = " + first.toString());
            first.execute();
            return;
        }

        if (listener != null) {
            // Reports this task rather than the argument, so the listener sees the parent even
            // when a child finished.
            listener.onTaskFinish(this, errorCode, errorMessage);
        }
    }

    private synchronized Task getNextChild() {
        if (children == null || children.size() == 0) {
            return null;
        }
        return children.get(0);
    }

    public Task addChild(Task childTask) {
        if (children == null) {
            children = new CopyOnWriteArrayList<Task>();
        }
        children.add(childTask);
        // Replaces any listener the child had before.
        childTask.setListener((ITaskContract.TaskListener) this);
        return this;
    }

    public Task setListener(ITaskContract.TaskListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
