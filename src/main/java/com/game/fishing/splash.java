/*
 * Shows the loading screen: it logs the entry time, loads the layout, starts the title and text
 * animations and attaches click listeners to the title image and row. goToAuth moves on to the
 * Auth screen.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.game.mrr.util.Logger;

import java.util.Calendar;

/**
 * Loading screen activity.
 */
public class splash extends android.support.v7.app.AppCompatActivity {

	GameApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("****************ENTER********************", Calendar
				.getInstance().getTime().toString());

		application = (GameApplication) getApplication();
		setContentView(R.layout.splash);

		// Each animation is attached through findViewById, so these ids must exist in
		// R.layout.splash or this throws.
		findViewById(R.id.titleimage).setAnimation(
				AnimationUtils.loadAnimation(this, R.anim.in_animation));
		findViewById(R.id.toast_textfield).setAnimation(
				AnimationUtils.loadAnimation(this, R.anim.flash_animation));

		findViewById(R.id.titleimage)
				.setOnClickListener(new TitleImageClickListener(this));

		findViewById(R.id.titlerow).setOnClickListener(
				new TitleRowClickListener(this));

	}

	public void goToAuth() {
		Intent in = new Intent(splash.this, Auth.class);
		// setFlags replaces any earlier flags, so CLEAR_TOP must be set before SINGLE_TOP is
		// added.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(in);
		// Finishing here keeps the back button from returning to the loading screen.
		finish();
	}

}
