/*
 * Loads the game's fixed set of sound effects once, during construction, and exposes each as a
 * public IntConsumer field that plays it at a given volume. All sounds share one SoundLoader and
 * therefore one SoundPool.
 */
package com.game.mrr.data;

import android.content.res.AssetManager;

import com.game.mrr.callbacks.IntConsumer;
import com.game.mrr.util.Logger;

public class SoundManager {

  private SoundLoader loader;

  private AssetManager assets;

  public IntConsumer click;
  public IntConsumer din;
  public IntConsumer breakSpin;
  public IntConsumer plush;
  public IntConsumer pop;
  public IntConsumer fish;
  public IntConsumer leskaBreak;
  public IntConsumer kassa;

  private boolean ready;

  /**
   * Reads the assets field, so the constructor must assign it before calling this; any failed load
   * throws and aborts construction.
   */
  private void loadSounds() {
    loader = new SoundLoader(assets);
    click = loader.load("sound/click.mp3");
    din = loader.load("sound/din.mp3");
    breakSpin = loader.load("sound/breakspin.mp3");
    plush = loader.load("sound/plush.mp3");
    pop = loader.load("sound/poklpopl.mp3");
    fish = loader.load("sound/fish.mp3");
    leskaBreak = loader.load("sound/leskabreak.mp3");
    kassa = loader.load("sound/kassa.mp3");
    
    // Logs which thread did the loading.
    Logger.info("AudioManager", String.format("Thread name:%s, id:%s",
        String.valueOf(Thread.currentThread().getName()), String.valueOf(Thread.currentThread().getId())));
  }

  public SoundManager(AssetManager assets) {
    this.assets = assets;
    loadSounds();
    ready = true;
  }
}
