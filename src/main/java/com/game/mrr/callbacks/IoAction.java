package com.game.mrr.callbacks;

import java.io.IOException;

/**
 * An {@link IoAction} is like {@link Action}, but may raise an {@link IOException}.
 */
public interface IoAction {
  /**
   * Unlike Action, callers must handle or rethrow the IOException.
   */
  void run() throws IOException;
}
