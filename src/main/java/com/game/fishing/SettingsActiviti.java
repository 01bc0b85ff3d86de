/*
 * Shows the preference screen from R.xml.setting with volume keys bound to the music stream, and
 * calls GameSettings.loadSettings as the screen closes, after any edits.
 */
package com.game.fishing;

import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActiviti extends PreferenceActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.setting);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  @Override
  protected void onDestroy() {
    GameSettings.loadSettings(this);
    super.onDestroy();
  }
}
