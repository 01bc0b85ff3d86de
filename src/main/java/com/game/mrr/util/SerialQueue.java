/*
 * Passes added items one at a time, in FIFO order, to a consumer on the BackgroundExecutor pool.
 * add enqueues and calls scheduleDrain, whose compare-and-set from IDLE to RUNNING lets only one
 * DrainTask run at once. The task empties the queue, sends consumer failures to the error handler
 * and keeps going, then returns state to IDLE. waitUntilIdle and its wrappers poll that state.
 */
package com.game.mrr.util;

import com.game.mrr.callbacks.IoAction;
import com.game.mrr.callbacks.IoConsumer;
import com.game.mrr.callbacks.TaskExecutor;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialQueue<T> {
    private com.game.mrr.callbacks.IoConsumer<T> consumer;
    private ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<T>();
    private TaskExecutor executor;
    private IoConsumer<Exception> errorHandler;
    private final AtomicInteger state;
    private boolean closed;

    private static int IDLE = 0;
    private static int RUNNING = 1;

    public SerialQueue(com.game.mrr.callbacks.IoConsumer<T> consumer, IoConsumer<Exception> errorHandler, boolean closed) {
        this.consumer = consumer;
        this.errorHandler = errorHandler;
        this.executor = BackgroundExecutor.getInstance();
        this.state = new AtomicInteger(IDLE);
        this.closed = closed;
    }

    private void scheduleDrain() {
        // Only the caller that wins this switch submits a drain; other callers just leave their
        // item for the task already running.
        if (this.state.compareAndSet(IDLE, RUNNING)) {
            try {
                executor.accept(new DrainTask());
            } catch (Exception e) {
                if(errorHandler != null) {
                    try {
                        errorHandler.accept(e);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }
    }


    /**
     * A null item makes the queue throw NullPointerException, which goes to the error handler.
     */
    public void add(T item) {
        try {
            items.add(item);
            scheduleDrain();
        }catch (Exception e) {
            if(errorHandler != null) {
                try {
                    errorHandler.accept(e);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }




    /**
     * Sets closed and starts a drain if none is running.
     */
    public void close() {
        this.closed = true;
        scheduleDrain();
    }

    public void waitUntilIdle(long timeout) {
        long now = new Date().getTime();
        // A timeout of 0 waits with no end time.
        long endtime = (timeout == 0) ? Long.MAX_VALUE : now + timeout;
        Date endDate = new Date(endtime);
        // IDLE means no drain task is running, not that the queue is empty: it is also seen before
        // the first add and briefly before a drain restarts.
        while(this.state.get() != IDLE) {
            try {
                // Interrupts are printed and the wait continues.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(new Date().getTime() > (endDate.getTime())) break;
        }
    }

    public void awaitIdle() {
        this.waitUntilIdle(0l);
    }


    private class DrainTask implements IoAction {

        @Override
        public void run() throws IOException {
            while(!items.isEmpty()) {
                T item = items.poll();
                try {
                    consumer.accept(item);
                }catch (Exception e) {
                    // One failing item does not stop the rest of the queue.
                    e.printStackTrace();
                    if(errorHandler != null)
                        errorHandler.accept(e);
                }

            }

            // Reset once the queue is seen empty, letting the next add start a new drain. An item
            // added after the empty check found RUNNING and scheduled nothing, so it is drained now.
            state.set(IDLE);
            if (!items.isEmpty()) scheduleDrain();
        }
    }

    public void join() {
        this.awaitIdle();
    }
}
