/*
 * Plays one sound already loaded into a shared SoundPool, identified by its id, whenever an int
 * volume is passed in.
 */
package com.game.mrr.data;

import android.media.SoundPool;

import com.game.mrr.callbacks.IntConsumer;
import com.game.mrr.util.Logger;

public class SoundEffect implements IntConsumer {

  SoundPool soundPool;
  int soundId;

  public SoundEffect(SoundPool soundPool, int soundId) {
    this.soundPool = soundPool;
    this.soundId = soundId;
  }

  @Override
  public void accept(int volume) {
    // The volume goes to both left and right channels, with priority 0, no looping and normal
    // playback rate 1f.
    soundPool.play(soundId, volume, volume, 0, 0, 1f);
  }
  
  @Override
  protected void finalize() throws Throwable {
    Logger.info(getClass().getSimpleName(), "FINALIZE");
    super.finalize();
  }
}
