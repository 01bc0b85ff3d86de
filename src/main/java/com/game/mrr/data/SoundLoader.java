/*
 * Loads sound files from the app's assets into one SoundPool and hands each one back as an
 * IntConsumer that plays it.
 */
package com.game.mrr.data;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.game.mrr.callbacks.IntConsumer;

public class SoundLoader {

  AssetManager assets;
  SoundPool soundPool;

  public SoundLoader(AssetManager assets) {
    this.assets = assets;
    // One pool serves every sound this loader returns: up to 20 streams at once on the music
    // stream, quality argument 0.
    soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
  }

  public IntConsumer load(String file) {
    try {
      AssetFileDescriptor descriptor = assets.openFd(file);
      int id = soundPool.load(descriptor, 0);
      // SoundPool keeps its own copy of the descriptor.
      descriptor.close();
      return new SoundEffect(soundPool, id);
    } catch (Exception ex) {
      // Any failure, such as a missing asset, becomes an unchecked exception that names the file.
      throw new RuntimeException("Невозможно загрузить звук - " + file);
    }
  }
}
