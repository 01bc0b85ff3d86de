/*
 * Runs the game's base screen. onCreate draws the clock, picks the day or night background,
 * registers clockReceiver, broadcasts requests for save data, time and premium status, and builds
 * the popup menu. Replies are handled in onServerCommand, which dispatches on the command word to
 * helpers that update GameClock, GameState, GameSettings, the chat dialog or a food purchase.
 * Buying food takes two steps: startPurchase remembers pendingItem and broadcasts decmoney, and
 * handlePurchase adds that item when the reply succeeds. The active flag gates the chat and
 * nearby-user updates.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.mrr.gui_helpers.ChatDialog;
import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.gui_helpers.XSpiner;
import com.game.mrr.gui_helpers.popup.ActionItem;
import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.effects.GaugeBar;
import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.GameClock;
import com.game.mrr.util.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public class baza extends BaseActivity {

	/**
	 * This dialog is dismissed in onDestroy when it is set.
	 */
	Dialog dialog;
	/**
	 * Replaced by every ToEatShop call; onDestroy dismisses whichever dialog the field holds at
	 * that time.
	 */
	Dialog eatShopDialog;
	/**
	 * This field may be null. In that case 'sm' skips the refresh, and updateNearList swallows the
	 * exception from calling it.
	 */
	ChatDialog chatDialog;
	XSpiner spinner;
	/**
	 * Built in onCreate and shown by ToMap. onDestroy dismisses it without a null check, so it
	 * relies on onCreate having run.
	 */
	private PopupMenu mainDialogMenu;

	protected MessageCenter messageCenter;

	/**
	 * After each updateBackground call, this is true while the day images are shown and false
	 * while the night images are. onCreate seeds it from the hour so that the first call always
	 * draws one of the two sets.
	 */
	private boolean nightMode;
    /**
     * Holds the item string of the purchase in progress, set by startPurchase. The text before '#'
     * picks the toast phrase, and the field is reset to empty only after a successful reply.
     */
    String pendingItem = "";
    /**
     * True between onStart/onResume and onStop. The "sm" and "near" branches act
     * only while it is true.
     */
    boolean active = true;
    Handler handler4 = new Handler();
    /**
     * Registered in onCreate for BroadcastSender.ACTION_UPDATE and unregistered in onDestroy.
     */
    BroadcastReceiver clockReceiver = new BazaTimeReceiver(this);
    Handler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		uiHandler = new Handler();
		messageCenter = MessageCenter.getInstance();

		// True for hours 22 to 23 and 0 to 4. For example, 23 and 3 give true, while 5 and 21 give
		// false. The non-short-circuit | calls getHour twice.
		nightMode = (GameClock.getHour() >= 22 | GameClock.getHour() < 5) ? true
				: false;
		// This call must come after the nightMode seed above, which is what makes it draw a
		// background the first time.
		updateBackground();
		registerReceiver(clockReceiver,
				new IntentFilter(BroadcastSender.ACTION_UPDATE));
		// Draws the clock once here, in the same way as the time receivers, so the labels are
		// filled before the first broadcast arrives.
		TextView timeField = (TextView) findViewById(R.id.Timefield);
		TextView day = (TextView) findViewById(R.id.dayname);
		if (timeField != null) {
			timeField.setText(GameClock.getDisplay()[1]);
		}

		if (day != null) {
			day.setText(GameClock.getDisplay()[0]);
		}

		// This wait dialog is dismissed by applyServerUpdate when the jupdate reply arrives.
		showWaitDialog("Обновление");
		BroadcastSender.broadcastPublic(context, "jupdate");
		BroadcastSender.broadcastPublic(context, "gettime");
		BroadcastSender.broadcastPublic(context, "checkpremium");
		active = true;
		// Items appear in the order they are added. Their ids run 200 to 203, then 205 and 206,
		// and are not in display order.
		mainDialogMenu = new PopupMenu(context, PopupMenu.VERTICAL);
		Resources r = context.getResources();
		mainDialogMenu.addItem(new ActionItem(200, "КАРТА", AssetUtils.getDrawable(r,
				R.drawable.button_tomap)));
		mainDialogMenu.addItem(new ActionItem(201, "РЮКЗАК", AssetUtils.getDrawable(r,
				R.drawable.button_tobag)));
		mainDialogMenu.addItem(new ActionItem(203, "ЧАТ", AssetUtils.getDrawable(r,
				R.drawable.rupor)));
		mainDialogMenu.addItem(new ActionItem(202, "ПРОФИЛЬ", AssetUtils.getDrawable(r,
				R.drawable.userinfo_big)));
		mainDialogMenu.addItem(new ActionItem(206, "ФОРУМ", AssetUtils.getDrawable(r,
				R.drawable.forum)));
		mainDialogMenu.addItem(new ActionItem(205, "ОБ ИГРЕ", AssetUtils.getDrawable(r,
				R.drawable.about_copyright)));
		mainDialogMenu.setOnItemClickListener(new BazaMenuActionListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that 'sm' and 'near' replies arriving during teardown are ignored.
		active = false;
        if(dialog != null){
            dialog.dismiss();
        }
        if(eatShopDialog != null){
            eatShopDialog.dismiss();
        }
		mainDialogMenu.dismiss();
		if (chatDialog != null) {
			chatDialog.dismiss();
		}
		if (spinner != null) {
			spinner.detachFromWindow();
		}
		try {
		unregisterReceiver(clockReceiver);
		} catch (Exception e)
		{
			// receiver may already be unregistered
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		active = false;
		super.onStop();
	}

	@Override
	public void onStart() {
		active = true;
		super.onStart();
	}

	@Override
	protected void onResume() {
		active = true;
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Back only opens the exit confirmation. ExitConfirmListener and CancelDialogListener
		// handle the two answers.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(context,
					R.style.AlertStyle));

			ad.setIcon(R.drawable.logo_48);
			ad.setPositiveButton("Да", new ExitConfirmListener(this));
			ad.setNegativeButton("НЕТ", new CancelDialogListener(this));

	        ad.setMessage("Вы действительно хотите выйти из игры?");
	        ad.show();
		}

        // the superclass always gets key code 7, so back never closes the screen directly
        return super.onKeyDown(7, msg);

	}

	/**
	 * Dispatches on the command word. parts holds the split reply, which for 'near' still includes
	 * the word itself, and line is the raw text. The handlers that read parts[1] need at least two
	 * parts.
	 */
	@Override
	protected void onServerCommand(String message, String[] parts, String line) {

        if (message.equals("gettime")) {
        	applyServerTime(parts);
        } else if (message.equals("jupdate")) {
        	applyServerUpdate(line);
        } else if(message.equals("decmoney")){
            handlePurchase(parts[1]);
        } else if (message.equals("sm") && active) {
        	messageCenter.addFromParts(parts);
			if (chatDialog != null) {
				chatDialog.refresh();
			}
        } else if (message.equals("near") && active) {
        	updateNearList(parts);
        } else if (message.equals("stelthon")) {
        	setStealthOn(parts[1]);
        } else if (message.equals("stelthoff")) {
        	setStealthOff(parts[1]);
        } else if (message.equals("checkpremium")) {
        	showPremiumLabel(parts[1]);
        } else if (message.equals("getuserinfo")) {
			dismissWaitDialog();
			if (!parts[1].equals("not possible")) {
				if (isActivityResumed()) {
					Intent intent = new Intent(baza.this, UserPage.class);         
					intent.putExtra("userinfo", line);
					baza.this.startActivity(intent);
					
				}
			}
        } 
	
	
	}
	
	/**
	 * Any message delivered here closes the screen, whatever its text.
	 */
	@Override
	protected void onBroadcastMessage(String message) {
        finish();
	}

	/* Метод обновляет фон базы в зависимости от времени */

	final void updateBackground() {
		int hour = GameClock.getHour();
		boolean light = hour >= 5 ? true : false;
		boolean late = hour < 22 ? true : false;
		// This is computed before the night branch can change nightMode. Because the two hour
		// ranges don't overlap, at most one branch runs per call. For example, hour 10 with
		// nightMode false draws the day images and sets it true.
		boolean needChangeToDay = late & light & (nightMode == false) ? true
				: false;

		// For example, hour 23 with nightMode true draws the night images and sets it false, so
		// later calls during the night hours change nothing.
		if ((hour < 5 | hour >= 22) & (nightMode)) {
			findViewById(R.id.baza_tile_fon).setBackgroundResource(
					R.drawable.baza_t_n);
			findViewById(R.id.baza_tile_fon).invalidate();
			((ImageView) findViewById(R.id.baza_fon_image))
					.setImageResource(R.drawable.baza_fon_n);
			nightMode = false;
		}

		if (needChangeToDay) {
			findViewById(R.id.baza_tile_fon).setBackgroundResource(
					R.drawable.baza_f);
			findViewById(R.id.baza_tile_fon).invalidate();
			((ImageView) findViewById(R.id.baza_fon_image))
					.setImageResource(R.drawable.baza_fon);
			nightMode = true;
		}
	}

	private void showPremiumLabel(String response) {
		// Only 'ok' changes the image. Any other reply leaves the layout's default in place.
		if (response.equals("ok")) {
			((ImageView) findViewById(R.id.premium_label))
					.setImageResource(R.drawable.premiun_label);
		}		
	}
	
	/**
	 * The stealth flag changes only on 'ok'; other replies leave GameSettings.stealthEnabled as it
	 * was. setStealthOff below follows the same rule.
	 */
	private void setStealthOn(String response) {
		if (response.equals("ok")) {
			GameSettings.stealthEnabled = true;
		}		
	}

	private void setStealthOff(String response) {
		if (response.equals("ok")) {
			GameSettings.stealthEnabled = false;
		}
	}
	/**
	 * Every part except the literal "near" becomes a user entry. Any exception, including
	 * chatDialog still being null, is swallowed, so the popup is then simply not updated.
	 */
	private void updateNearList(String[] parts) {
		// This is dismissed before the try block, so a failed user update still clears the wait
		// dialog.
		dismissWaitDialog();
		try {
			List<String> users = new ArrayList<String>();
			for (String part : parts) {
				if (!part.equals("near"))
					users.add(part);
			}
			chatDialog.updateUsers(users);
		} catch (Exception e) {	
		}
	}
	
    private void applyServerUpdate(String line) {
		dismissWaitDialog();
		// Drops the first eight characters of the raw line before parsing. An empty player name
		// afterwards is treated as a failed update and reported by a private broadcast.
		GameState.parseSaveData(line.substring(8));
		if (GameState.getPlayerName().length() == 0) {
            BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
		}
 }
	
	/**
	 * Handles the reply to decmoney, where anything other than 'not possible' counts as paid. On
	 * success the item is added to GaugeBar, the eat array is saved and jupdate is requested
	 * again. On failure only the dialog is dismissed, and pendingItem stays set.
	 */
	private void handlePurchase(String serverResponse) {
        dismissWaitDialog();
        if (!serverResponse.equals("not possible")){

            if (GameSettings.effectsEnabled) {
                soundPlayer.kassa.accept(GameSettings.soundVolume);
            }

            GaugeBar.addItem(pendingItem);
            GameSettings.saveEatArray(this);
            showWaitDialog("Обновление");
            BroadcastSender.broadcastPublic(context, "jupdate");
            NotificationQueue.showToast(this,
                    "Вы купили " + getItemPhrase(pendingItem.split("\\#")[0]), 1500);
            pendingItem = "";
        }
	}
	
	private void applyServerTime(String[] parts) {
		// For example, parts[1] to parts[3] of 14, 30 and 3 set hour 14, minute 30 and day 3, in
		// that order. A reply of 'not possible', or one with fewer than four parts, changes
		// nothing.
		if (!parts[1].equals("not possible") && parts.length >= 4) {
			GameClock.setHour(Integer.parseInt(parts[1]));
			GameClock.setMinute(Integer.parseInt(parts[2]));
			GameClock.setDayOfWeek(Integer.parseInt(parts[3]));
		}
	}
	
	/**
	 * This is a layout click handler. Like the other To* handlers that start a screen, it plays
	 * the scale animation and, when effects are on, the click sound before starting the activity.
	 */
	public void ToSetting(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
		startActivity(new Intent(baza.this, SettingsActiviti.class));
	}

	public void ToFishShop(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
		startActivity(new Intent(baza.this, FishShop.class));
	}

	public void ToFishSale(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
		startActivity(new Intent(baza.this, FishSale.class));
	}

	public void ToRealShop(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
		startActivity(new Intent(baza.this, RealShop.class));
	}

	public void ToNewsPaper(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
		startActivity(new Intent(baza.this, NewsPaperMain.class));
	}

	public void ToMap(View v) {
		// Shows the popup menu anchored to the clicked view, with no animation or sound; the
		// menu's listener decides what opens next.
		mainDialogMenu.showOnView(v);
	}

	public void ToNewGame(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }

		AlertDialog.Builder ad = new AlertDialog.Builder(context);

		// Only the "ДА" button is set, and UpdateConfirmListener does the refill.
		ad.setPositiveButton("ДА", new UpdateConfirmListener(this));

		ad.setIcon(R.drawable.logo_48);
		AlertDialog alert = ad.create();

		alert.setTitle("Банк МРР!");
		alert
				.setMessage("Банк МРР пополнит Ваше состояние до 1000 игровых рублей. Продолжить?");
		alert.show();
	}

	public void ToEatShop(View v) {
		animateClick(v);
		if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
		// A new dialog is built on each call. Each of the four food buttons gets its own buy
		// listener, which is expected to call startPurchase.
		eatShopDialog = new Dialog(this, R.style.FullDialog);
		eatShopDialog.setContentView(R.layout.eatshop);
		eatShopDialog.findViewById(R.id.eatshop_cheez).setOnClickListener(new BuyCheeseClickListener(this));
		eatShopDialog.findViewById(R.id.eatshop_hleb).setOnClickListener(new BuyBreadClickListener(this));
		eatShopDialog.findViewById(R.id.eatshop_kolbasa).setOnClickListener(new BuySausageClickListener(this));
		eatShopDialog.findViewById(R.id.eatshop_konserv).setOnClickListener(new BuyCannedFoodClickListener(this));

		eatShopDialog.show();
	}
	
	void startPurchase(String item, int price) {
        // pendingItem must be set before the broadcast, because handlePurchase reads it when the
        // reply arrives. For example, price 50 sends 'decmoney/50'.
        pendingItem = item;
        showWaitDialog("Покупка");
        BroadcastSender.broadcastPublic(context, "decmoney/"+price);
	}

    void animateClick(View v){
		// Scales from 90% to 100%. The pivot is RELATIVE_TO_SELF, so 0.5 is the view's own
		// centre.
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF,
				(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
		scale.setDuration(150);
		scale.setRepeatCount(0);
		v.startAnimation(scale);
	}
	
	/**
	 * Maps the four food names to the phrase used in the purchase toast. Any other name gives an
	 * empty string, so the toast then ends right after 'Вы купили '.
	 */
	private String getItemPhrase(String item) {
		String phrase = "";
		if (item.equals("Хлеб")) {
			phrase = "ломтик хлеба";
		}
		if (item.equals("Колбаса")) {
			phrase = "полкило колбаски";
		}
		if (item.equals("Сыр")) {
			phrase = "головку сыра";
		}
		if (item.equals("Консервы")) {
			phrase = "баночку консервов";
		}
		return phrase;
	}
}
