/*
 * Holds a consumer, an executor, a capacity and an empty concurrent queue; the constructor only
 * stores these.
 */
package com.game.mrr.util;

import com.game.mrr.callbacks.IoConsumer;
import com.game.mrr.callbacks.TaskExecutor;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class BoundedQueue<T> {
    private int capacity;
    private ConcurrentLinkedQueue<T> queue;
    private TaskExecutor executor;
    private IoConsumer<T> consumer;
    /**
     * Package-private and starts false; an AtomicBoolean allows compare-and-set across threads.
     */
    AtomicBoolean running = new AtomicBoolean(false);


    public BoundedQueue(IoConsumer<T> consumer, TaskExecutor executor, int capacity) {
        this.capacity = capacity;
        this.queue = new ConcurrentLinkedQueue<>();
        this.executor = executor;
        this.consumer = consumer;

    }
}
