package com.game.mrr.callbacks;

/**
 * A simple {@link Action} has a single method that runs some action without arguments and does not return result.
 * This works the same way Runnable does.
 */
public interface Action {

  /**
   * Takes no arguments and returns nothing. Callers get no signal of success or failure.
   */
  void run();
}
