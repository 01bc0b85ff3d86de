/*
 * Runs IoActions on a cached thread pool through one shared instance: accept wraps each action in
 * a TaskRunnable and submits it, while the static execute overloads first wrap it in an
 * ErrorHandlingTask so failures reach an optional handler.
 */
package com.game.mrr.util;

import com.game.mrr.callbacks.IoAction;
import com.game.mrr.callbacks.IoConsumer;
import com.game.mrr.callbacks.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor implements TaskExecutor {

    private static com.game.mrr.callbacks.TaskExecutor INSTANCE = new BackgroundExecutor();

    private static ExecutorService threadPool = Executors.newCachedThreadPool();

    private BackgroundExecutor() {}

    public static com.game.mrr.callbacks.TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static void execute(IoAction task) {
        // With a null handler, errors are only printed.
        execute(task, null);
    }

    public static void execute(IoAction task, IoConsumer<Exception> errHandler) {
        INSTANCE.accept(new ErrorHandlingTask(task, errHandler));
    }

    @Override
    public void accept(IoAction ioAction) {
        threadPool.submit(new TaskRunnable(this, ioAction));
    }
}
