/*
 * Callback that receives a single int value and returns nothing.
 */
package com.game.mrr.callbacks;

public interface IntConsumer {
  void accept(int value);
}
