/*
 * Callback that receives one value of any type and returns nothing.
 */
package com.game.mrr.callbacks;

public interface ObjectConsumer {
  void accept(Object value);
}
