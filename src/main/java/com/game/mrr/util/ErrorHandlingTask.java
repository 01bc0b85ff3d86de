/*
 * Wraps an IoAction so any Exception it throws is printed and passed to an optional handler
 * instead of propagating; Errors still escape, and an exception thrown by the handler itself
 * leaves run.
 */
package com.game.mrr.util;

import com.game.mrr.callbacks.IoAction;
import com.game.mrr.callbacks.IoConsumer;

import java.io.IOException;

final class ErrorHandlingTask implements IoAction {
    final IoAction task;
    final IoConsumer errorHandler;

    ErrorHandlingTask(IoAction task, IoConsumer errorHandler) {
        this.task = task;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() throws IOException {
        try {
            this.task.run();
        } catch (Exception e) {
            e.printStackTrace();
            if(errorHandler != null)
                this.errorHandler.accept(e);
        }

    }
}
