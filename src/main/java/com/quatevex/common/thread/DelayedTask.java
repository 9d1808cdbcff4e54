/*
 * Task whose execute logs its name, then on a new thread sleeps one second, logs again and reports
 * success through complete. A parent Task or TaskGroup therefore sees it finish asynchronously.
 * toString returns the name used in Task's log lines.
 */
package com.quatevex.common.thread;

public class DelayedTask extends Task  {

    private String name;

    public DelayedTask(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

        @Override
        public void execute () {
        System.out.println("TestNode run  start name = " + name);
        new Thread(new Runnable() {
            @Override
            public void run () {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println("TestNode run  end name = " + name);
            // Reports success, code 10000, from the background thread.
            complete();
        }
        }).start();

    }

        @Override
        public String toString () {
        return getName();
    }
}
