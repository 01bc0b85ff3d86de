/*
 * Callback that receives two values of separate generic types and returns nothing.
 */
package com.game.mrr.callbacks;

public interface PairConsumer<T, U> {
  void accept(T t, U u);
}
