package com.game.mrr.callbacks;

public interface TaskExecutor {
  /**
   * Receives an IoAction, so whoever runs the task must handle its IOException.
   */
  void accept(IoAction task);
}
