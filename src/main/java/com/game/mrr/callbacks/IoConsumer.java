package com.game.mrr.callbacks;

import java.io.IOException;

/**
 * An {@link IoConsumer} accepts a value and may raise an {@link IOException}.
 *
 * @param <T> type.
 */
public interface IoConsumer<T> {
  /**
   * Callers must handle or rethrow the IOException.
   */
  void accept(T value) throws IOException;
}
