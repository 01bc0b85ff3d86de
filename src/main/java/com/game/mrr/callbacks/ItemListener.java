package com.game.mrr.callbacks;

public interface ItemListener {
  /**
   * Receives an IoAction, so whoever runs the updater must handle its IOException.
   */
  void accept(IoAction updater);
}
