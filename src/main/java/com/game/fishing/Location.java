/*
 * Runs the fishing screen. It starts a FishingThread that draws on the SurfaceView, routes touches
 * either to that thread or to on-screen icons, and turns server command strings from
 * onServerCommand into dialogs, toasts, ticker text and game-thread calls. The game thread talks
 * back through MessageListener and ResponseListener, which post their work to mainHandler. Most
 * replies first dismiss currentDialog, and GameState and GameSettings carry the shared state.
 * onCreate starts the thread, onResume and onPause unpause and pause it, and onDestroy stops it,
 * joins it and releases the static effects and listeners.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.mrr.callbacks.Action;
import com.game.mrr.callbacks.PairConsumer;
import com.game.mrr.effects.BounceCounter;
import com.game.mrr.effects.CornerOverlay;
import com.game.mrr.effects.FishingThread;
import com.game.mrr.effects.GaugeBar;
import com.game.mrr.effects.MessageTicker;
import com.game.mrr.effects.ParticleManager;
import com.game.mrr.effects.TackleKind;
import com.game.mrr.effects.SwingCounter;
import com.game.mrr.gui_helpers.ChatDialog;
import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.gui_helpers.XSpiner;
import com.game.mrr.gui_helpers.popup.ActionItem;
import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.items.ShopItem;
import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.CallStateListener;
import com.game.mrr.util.FishDatabase;
import com.game.mrr.util.GameClock;
import com.game.mrr.util.Logger;
import com.game.mrr.util.MessageCenter;
import com.game.mrr.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Location extends BaseActivity {
	
	private Display display;
	
	private SurfaceView canvasView;
	private TouchHandler touchListener;
	private SurfaceHolder surfaceHolder;
	private XSpiner spinner;
	Timer repeatTimer;
    	FishingThread gameThread;	
	/**
	 * showQuickBaitMenu stores its dialog here; onPause, showWaitDialog and several server replies
	 * dismiss it and set it back to null before showing anything else.
	 */
	Dialog currentDialog;
	private DialogQueue dialogQueue;
	private Dialog deepDialog;
	private Handler mainHandler;
	boolean infoDialogPending;
	private int counter=0;
	private PopupMenu itemMenu;
	private CallStateListener phoneStateMonitor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The keep-screen-on flag is read only at creation, so changing GameSettings.backlightOn
		// later does not affect an open location.
		if(GameSettings.backlightOn)
		{
		//Screen light always on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
  
		setContentView(R.layout.location);
		display = getWindowManager().getDefaultDisplay();
		
		registerReceiver(updateReceiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
		
		touchListener=new TouchHandler();
		
		canvasView = (SurfaceView) findViewById(R.id.locationcanvas_);
		canvasView.setOnTouchListener(touchListener);
		mainHandler=new Handler();
		
		surfaceHolder = canvasView.getHolder();
		
		// These effects are cleared through static calls, so their contents outlive one activity
		// instance and must be wiped before a new one starts drawing.
		ParticleManager.clear();
		MessageTicker.clear();
		CornerOverlay.clear();
		
		infoDialogPending=false;
		dialogQueue=new DialogQueue(context);
		dialogQueue.setPrimaryHandlers(new PaCallback(this), new PaCallbackZero(this), new PaInformCallback(this));
		dialogQueue.setHandlers(new DpaCallbackOne(this), new DpaCallbackZero(this), new DpaInformCallback(this), new SetFlagTrueCallback(this), new SetFlagFalseCallback(this));
		
		// Built before the thread starts, so a tap on the corner overlay has an adapter even
		// before the first jupdate refreshes GameState.
		createQuickBaitAdapter();
		
		try
		{
		// The thread draws through surfaceHolder and is sized to the full display rather than the
		// view. As a daemon it does not keep the process alive by itself.
		gameThread = new FishingThread(this,this.surfaceHolder);
		gameThread.setDaemon(true);
		gameThread.onSizeChanged(display.getWidth(), display.getHeight());
		// Both listeners post their work to mainHandler, which was created on the main thread, so
		// the UI is only touched from that thread and never from the game thread.
		gameThread.messageHandler=new MessageListener();
		gameThread.alertHandler=new ResponseListener();
		gameThread.start();
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Logger.error(getClass().getSimpleName(), "LOC_START", e);
			
			Intent intent = new Intent(this, baza.class);
    	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    startActivity(intent);   	                                            
    	   
    	   
    	    NotificationQueue.showToast(this, "Ошибка загрузки локации", 1500);
    	    
    	    finish();
    	    return;
		}
		
		// MenuActionListener receives the numeric ids 203 chat, 201 backpack, 204 depth and 202
		// own profile; the menu shows them in that order.
		itemMenu = new PopupMenu(context, PopupMenu.VERTICAL);
		itemMenu.addItem(new ActionItem(203, "ЧАТ", AssetUtils.getDrawable(context.getResources(),R.drawable.rupor)));
		itemMenu.addItem(new ActionItem(201, "РЮКЗАК", AssetUtils.getDrawable(context.getResources(),R.drawable.button_tobag)));
		itemMenu.addItem(new ActionItem(204, "ГЛУБИНА", AssetUtils.getDrawable(context.getResources(),R.drawable.depp_change)));
		itemMenu.addItem(new ActionItem(202, "МОЙ ПРОФИЛЬ", AssetUtils.getDrawable(context.getResources(),R.drawable.userinfo_big)));
		itemMenu.setOnItemClickListener(new MenuActionListener(this));
		
		// CallStateListener wraps StopGameThreadCallback. onDestroy removes this listening with
		// LISTEN_NONE.
		phoneStateMonitor=new CallStateListener(new StopGameThreadCallback(this));
		
		TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE ));
	    telephonyManager.listen(phoneStateMonitor,PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back opens a yes/no prompt asking whether to return to base. ExitDialogListener
	        // handles yes and NoOpDialogListener handles no.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	           
	            android.support.v7.app.AlertDialog.Builder ad=new android.support.v7.app.AlertDialog.Builder(context);
	    		ad.setIcon(R.drawable.logo_48);
	    		ad.setPositiveButton("ДА",new ExitDialogListener(this));
	    		ad.setNegativeButton("Нет", new NoOpDialogListener(this));
	    		ad.setMessage("Вы хотите вернуться на базу?");
	    		ad.show();
	    
	           
	            
	        }
	        return super.onKeyDown(7, event);
	    }
	
	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
		
		// Teardown runs after super.onDestroy(). The dialog queue and the static corner effects
		// are released first, so no drawing state from this instance is left behind.
		dialogQueue.reset();
		
		SwingCounter.release();
		BounceCounter.release();
		CornerOverlay.clear();
		
		TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE ));
	    // LISTEN_NONE detaches the call listener registered in onCreate, which a failed start never
	    // registered.
	    if(phoneStateMonitor!=null)
	    telephonyManager.listen(phoneStateMonitor,PhoneStateListener.LISTEN_NONE);
		
		if(chatDialog!=null && chatDialog.isShowing())
		chatDialog.dismiss();
		
		if(spinner!=null)
		spinner.detachFromWindow();
		
		if(deepDialog != null)
		deepDialog.dismiss();
		
		MessageCenter.getInstance().clear();
		
		// Each teardown step that may throw is wrapped on its own, so one failure does not stop
		// the steps after it.
		try {closeContextMenu(); closeOptionsMenu();} catch(Exception e){} 

		try
		{
			if(currentDialog!=null)
			{
				currentDialog.dismiss();
				currentDialog=null;
			}
		}
		catch(Exception ex)
		{
			
		}
		
		try {
			 // The thread is cancelled, told to stop, then joined for up to one second. The loop
			 // repeats only when the join is interrupted, so a thread still running after that
			 // second is left as a daemon. A null gameThread from a failed start lands in the
			 // empty catch.
			 gameThread.cancelAndReset();
	         gameThread.stopRunning();
	         boolean retry = true;
	         while (retry) {
	             try {
	            	 gameThread.join(1000);
	                 retry = false;
	             } catch (InterruptedException e) {}
	         }
	         gameThread=null;
	     } catch (Exception e) { }
		
		// Hunger is saved on every destroy, a failed start included.
		GameSettings.saveHunger(context);
		
		try
		{
			unregisterReceiver(updateReceiver);
		}
		catch(Exception ex)
		{
			
		}
		
	}
	
	  class MessageListener implements PairConsumer<String,Action> {
	        
		        final Location outer = Location.this;
		        Action value;
		        String key;
	        
	        private MessageListener() {}
	        
	        @Override
	        public void accept(String key, Action value) { 
	            
		        this.key = key;
		        this.value = value;
	            
	        	// The task takes this key and value as it is made, so a second accept before it
	        	// runs does not change them.
	        	mainHandler.post(new LocationUpdateTask(this));
	           
	        } 
	       
	    }
	  
	  /**
	   * Same pattern as MessageListener, but the posted work is an AlertTitleRunnable.
	   */
	  class ResponseListener implements PairConsumer<String,Action> {
		    
		        final Location location = Location.this;
		        Action value;
		       String key;
		    
		    private ResponseListener() {}
		    
		    @Override
		    public void accept(String key, Action value) { 
		        
			        this.key= key;
			        this.value=value;
		        
		        	mainHandler.post(new AlertTitleRunnable(this));
		       
		    } 
		   
		}
	  
	  @Override
	  protected void onResume()
	  {
	  	// onResume only follows an onCreate that did not finish the activity, so gameThread is set
	  	// here.
	  	gameThread.setPaused(false); 
	  	gameThread.refreshNightMode();
	  	super.onResume();		 
	  }
	  
	  @Override
	  protected void onPause()
	  {
	  	try
		{
			// The quick-bait dialog is dropped on pause rather than kept across it.
			if(currentDialog!=null)
			{
				currentDialog.dismiss();
				currentDialog=null;
			}
		}
		catch(Exception ex)
		{
			
		}
	  	gameThread.setPaused(true);
	  	super.onPause();
	  }
	  
	  @Override
	  public void showWaitDialog(String txt)
		{
			try
			{
				// Closing currentDialog first keeps the wait dialog from stacking on the
				// quick-bait menu. handleMessage and handleFishFree both go through this override.
				if(currentDialog!=null)
				{
					currentDialog.dismiss();
					currentDialog=null;
				}
			}
			catch(Exception ex)
			{
				
			}
			
			super.showWaitDialog(txt);
		}
	  
	  @Override
	  protected void onServerCommand(String cmd, String[] parts, String messagefromclient)
	  {	
		  
		// The commands are tested in turn without else, but each compares cmd with a different
		// literal, so at most one branch runs. Every branch that reads parts[1] needs at least one
		// field after the command.
		if (cmd.equals("jupdate")) {handleUpdate(messagefromclient);}
						
		if (cmd.equals("return")) {handleReturn(parts[1]);}
				
		if (cmd.equals("sm")) {MessageCenter.getInstance().addFromParts(parts);
		//Refresh info
		if(chatDialog!=null)
		{
		chatDialog.refresh();
		}
		showTickerMessage(parts);
		}
		
		// A "not possible" reply, or an activity no longer resumed, stops after the wait dialog
		// closes. Otherwise UserPage receives the whole raw message under the "userinfo" extra.
		if (cmd.equals("getuserinfo")) {dismissWaitDialog(); if(parts[1].equals("not possible")) return; if(!isActivityResumed())return; Intent intent = new Intent(this, UserPage.class);  intent.putExtra("userinfo", messagefromclient); startActivity(intent);}
		
		if (cmd.equals("near")) {updateNearList(parts);}
		
		if (cmd.equals("genfish")) {handleGenFish(parts[1]);}
		
		// The five setters and dropitem share handleSpinResult: request a refresh, close any open
		// dialog, and reset the cast unless the answer was "not possible".
		if (cmd.equals("setspin")) {handleSpinResult(parts[1]);}
		if (cmd.equals("setkat")) {handleSpinResult(parts[1]);}
		if (cmd.equals("setles")) {handleSpinResult(parts[1]);}
		if (cmd.equals("setkru")) {handleSpinResult(parts[1]);}
		if (cmd.equals("setbait")) {handleSpinResult(parts[1]);}
		
		if (cmd.equals("dropitem")) {handleSpinResult(parts[1]);}
		if (cmd.equals("dropfish")) {handleDropFish(parts[1]);}
		
		if (cmd.equals("fishfree")) {handleFishFree(parts);}
		if (cmd.equals("savefish")) {showSaveFishDialog(parts);}
		
		if (cmd.equals("stelthon")) {setStealthOn(parts[1]);}
		if (cmd.equals("stelthoff")) {setStealthOff(parts[1]);}
		
		if (cmd.equals("pw")) {showMessageDialog(parts);}
		if (cmd.equals("dpw")) {showInfoDialog(parts);}
    
		if (cmd.equals("w")) {showWeather(parts);}
	  }
	  
	  private void showTickerMessage(String[] src)
	  {
		  // src[1] names the message kind, and each length check guards the fields that kind
		  // reads. For example, mail with a sender and a text gives length 4 and the bottom line
		  // "sender:text". Unknown kinds change nothing.
		  if(src[1].equals("mail"))
		  {
			  if(src.length<4)
				  return;
			  
			  MessageTicker.setBottomText(src[2]+":"+src[3]);
			  
		  }
		  
		  if(src[1].equals("locmessage"))
		  {
			  if(src.length<3)
				  return;
			  
			  MessageTicker.setBottomText(src[2]);
		  }
		  
		  if(src[1].equals("privatemail"))
		  {
			  if(src.length<4)
				  return;
			  
			  // Only private mail starts the SwingCounter icon. A quick tap on that icon opens the
			  // chat in TouchHandler.
			  MessageTicker.setBottomText("ЛИЧНОЕ СООБЩЕНИЕ от "+src[2]+":"+src[3]);
			  //Showing an icon in a corner
			  SwingCounter.start(BitmapFactory.decodeResource(getResources(), R.drawable.mail));
			  
		  }
		  
		  if(src[1].equals("text"))
		  {
			  if(src.length<3)
				  return;
			  
			  MessageTicker.setTopText(src[2]);
		  }
	  }
	  
	  /**
	   * Any broadcast message, whatever its text, ends the session: the wait dialog closes, hunger
	   * is saved, and Auth is started with FLAG_ACTIVITY_CLEAR_TOP.
	   */
	  @Override
	  protected void onBroadcastMessage(String msg)
		{
			
			dismissWaitDialog();
			GameSettings.saveHunger(context);
			
			Intent intent = new Intent(this, Auth.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
				
		}
	  
	  private void showWeather(String[] src)
	  {
		  
		  gameThread.showLines(src[1]);
		  
	  }
	  
	  /**
	   * The log line reads src[2] and the enqueue reads src[2] to src[4], so a "pw" message needs
	   * five parts. src[1] equal to "1" becomes the first flag, and the last argument false keeps
	   * these apart from the "dpw" entries.
	   */
	  private void showMessageDialog(String[] src)
	  {
		  Logger.info("Dialog", src[1]+"  "+src[2]);
		  
		  try
			{
				if(currentDialog!=null)
				{
					currentDialog.dismiss();
					currentDialog=null;
				}
			}
			catch(Exception ex)
			{
				
			}
		  
		  if(src[1].equals("1"))
		  {
			  dialogQueue.enqueue(src[2], src[3], src[4], true, false);  
		  }
		  else
		  {
			  dialogQueue.enqueue(src[2], src[3], src[4], false, false);
		  }
	  }
	  
	  private void showInfoDialog(String[] src)
	  {
		  //Showing an icon in a corner
		  BounceCounter.start(BitmapFactory.decodeResource(getResources(), R.drawable.info));
		  
		  if(src[1].equals("1"))
		  {
			  dialogQueue.enqueue(src[2], src[3], src[4], true, true);  
		  }
		  else
		  {
			  dialogQueue.enqueue(src[2], src[3], src[4], false, true);
		  }
	  }
	  
	  private void handleSpinResult(String data)
	  {
			 BroadcastSender.broadcastPublic(context, "jupdate");
			
					
		 try
		 {
				if(currentDialog!=null)
				{
					currentDialog.dismiss();
					currentDialog=null;
				}
		 }
		 catch(Exception ex)
		 {
				
		 }
		 
		 // The reply text matters only for this check; any answer other than "not possible" resets
		 // the cast.
		 if(!data.equals("not possible"))
		 {
			 gameThread.onReset();
		 }
	  }
	  
	  /**
	   * Only an "ok" reply changes the flag, here and in setStealthOff; any other answer leaves
	   * stealth as it was.
	   */
	  private void setStealthOn(String data)
	  {
		  if(data.equals("ok"))
		  {
			  GameSettings.stealthEnabled=true;
		  }
	  }
	  
	  private void setStealthOff(String data)
	  {
		  if(data.equals("ok"))
		  {
			  GameSettings.stealthEnabled=false;
		  }
	  }
	  
	  private void handleDropFish(String data)
	  {
		  // The reply text is not inspected; a refresh is requested either way.
		  BroadcastSender.broadcastPublic(context, "jupdate");
	  }
	  
	  private void showSaveFishDialog(String[] parts)
	  {
		  // A refresh is requested for every outcome, before the reply is read. "not possible" and
		  // "nofish" give the keepnet toast, "no" gives the lost-fish toast, and any other value
		  // is a catch to display.
		  BroadcastSender.broadcastPublic(context, "jupdate");
		  
		  if(parts[1].equals("not possible") || parts[1].equals("nofish"))
		  {
			  NotificationQueue.showToast(this,"Возможно переполнен садок..", 1500);
		  }
		  else
		  {
		  
		  	if(parts[1].equals("no"))
		  	{
			  NotificationQueue.showToast(this,"Эх, сорвалась у самого берега..", 1500);
		  	}
		  	else
		  	{
		  		Dialog dialog=new Dialog(this, R.style.FullHeightDialog);
		        dialog.setContentView(R.layout.savefishdialog);
		        
		        ImageView fishImage = (ImageView)dialog.findViewById(R.id.fishsaveimage);
		        TextView nameText= (TextView) dialog.findViewById(R.id.fishsave_text2);
		        TextView weightText= (TextView) dialog.findViewById(R.id.fishsave_text2_1);
		        TextView descriptionText= (TextView) dialog.findViewById(R.id.fishsave_text3);
		        TextView pointsText=(TextView) dialog.findViewById(R.id.savefishpoints);
		        TextView setoff=(TextView) dialog.findViewById(R.id.savefish_setoff);
		        ImageView setoffImage=(ImageView)dialog.findViewById(R.id.savefish_setoff_image);
		        
		        Button freeButton = (Button) dialog.findViewById(R.id.fishfree_button);
		        Button saveButton=(Button)  dialog.findViewById(R.id.fishsave_button);
		        
		        // parts[1] is "name.grams" split on a literal dot. For example, "щука.1500" gives
		        // the name щука and the weight 1500. A name that itself holds a dot, or a weight
		        // that is not a number, throws from parseInt.
		        String[] nameAndWeight=parts[1].split("\\.");
		        Pair<String,Integer> fishPair=new Pair<String,Integer>(nameAndWeight[0], Integer.parseInt(nameAndWeight[1]));
		        
		        // When points arrive, parts[3] must exist too. "0" shows the fail text and
		        // thumbs-down image, "1" shows the pass pair, and any other value leaves the
		        // layout defaults.
		        if(parts.length>2)
		        {
		        	pointsText.setText(parts[2]);
		        
		        	if(parts[3].equals("0"))
		        		{
		        			setoff.setText("Незачет");
		        			setoffImage.setImageResource(R.drawable.thumbs_down);
		        		}
		        	else
		        	if(parts[3].equals("1"))
	        		{
	        			setoff.setText("Зачет");
	        			setoffImage.setImageResource(R.drawable.thumbs_up);
	        		}
		        }
		        
		        FishDatabase db=new FishDatabase(this);
		        // The catch is recorded under the server's name before the lookup, so an unknown
		        // species is stored by that name even though the dialog then shows "неизвестный
		        // вид".
		        db.updateRecord(fishPair.first, gameThread.getBaitName(), GameSettings.locationName, fishPair.second);
		        
		        // The lookup uses the lowercased name. The fallback pair keeps the same order as a
		        // found record: description first, then image path.
		        String[] descr=db.getFishDetails(fishPair.first.toLowerCase());
		        if(descr==null)
		        {
		        	descr=new String[]{"Описание отсутствует по причине неизвестности вида.","/image/fish/fn.jpg"};
		        	fishPair.first="неизвестный вид";
		        }
		        
		        nameText.setText(fishPair.first.toUpperCase());
		        weightText.setText(formatWeight((fishPair.second).intValue()));
		        descriptionText.setText(descr[0]);
		        
		        fishImage.setImageBitmap(AssetUtils.loadBitmap(context, descr[1]));
		        
		        dialog.setCancelable(true);
		        
		        LinearLayout fishsave=(LinearLayout)dialog.findViewById(R.id.fishsave_main);
		        fishsave.setOnClickListener(new DismissClickListener(this, dialog));
		        fishsave.setOnTouchListener(new DismissTouchListener(this, dialog));
		        
		        
		        freeButton.setOnClickListener(new FreeFishClickListener(this, parts, dialog));
		        
		        saveButton.setOnClickListener(new SaveFishClickListener(this, dialog));
		        
		        // Besides the listeners on the body, an outside touch also closes the dialog; only
		        // the two buttons get the parts or the catch.
		        dialog.setCanceledOnTouchOutside(true);
		        
		        dialog.show();
		  	}
		  }
	  }
	  
	  private void handleFishFree(String[] parts)
	  {
		  dismissWaitDialog();
		  
		  // Only "ok" goes on. The wait dialog reopened as "Обновление" stays until handleUpdate
		  // dismisses it when a jupdate command arrives.
		  if(parts[1].equals("ok"))
		  {
			 NotificationQueue.showToast(context, "Рыба отпущена", 1500);
			 showWaitDialog("Обновление");
			BroadcastSender.broadcastPublic(context, "jupdate");
		  }
	  }
	  
	  private String formatWeight(int gram)
	  {
		  String result=String.valueOf(gram).concat(" гр.");
		  
		  // Weights stay in grams up to and including 1000; above that, float division gives
		  // kilograms. For example, 1000 gives "1000 гр.", 1500 gives "1.5 кг." and 2000 gives
		  // "2.0 кг.".
		  if(gram>1000)
		  {
			 float kg=(float)gram/1000.0F;
			 result=String.valueOf(kg).concat(" кг.");
		  }
		  
		  return result;
		  
	  }
	  
	  private void handleGenFish(String data)
	  {
		  // No fish or a refusal rearms the bite timer, and any failure there is only logged.
		  // Anything else is a pull strength whose decimal comma becomes a dot, so "0,75" becomes
		  // 0.75f for onFishBite. Text that is not a number throws from parseFloat.
		  if(data.equals("nofish")||data.equals("not possible")) 
		  {
			  try
			  {
				  gameThread.rearmBiteTimer();
			  } catch(Exception ex)
			  {
				  Logger.error(getClass().getSimpleName(), "CONTIN_GENFISH", ex);
			  }
		  }
		  else
		  {	
			  float pull=Float.parseFloat(data.replace(',', '.'));
			  gameThread.onFishBite(pull);
		  }
	  }
	  
	  private void updateNearList(String[] parts)
	  {
		  dismissWaitDialog();
		  
		  try
		  {
			  ArrayList<String> users=new ArrayList<String>();
			  for(String p:parts)
			  {
				  // The command word itself is filtered out of the list. A null chatDialog
				  // throws into the empty catch, and the list is dropped.
				  if(!p.equals("near"))  
				  users.add(p);
			  }
			  chatDialog.updateUsers(users);
		  }
		  catch(Exception e)
		  {
			  
		  }
	  }
	  
	  private void handleUpdate(String data)
	  {
		  try
			{
				if(currentDialog!=null)
				{
					currentDialog.dismiss();
					currentDialog=null;
				}
			}
			catch(Exception ex)
			{
				Logger.error(getClass().getSimpleName(), "UPDATE", ex);
			}
			
		 dismissWaitDialog();
		 // substring(8) drops the first eight characters, the seven letters of "jupdate" and the
		 // character after them. So data must be the raw message that begins with the command.
		 GameState.parseSaveData(data.substring(8));
		 
		 // Built from the baits just parsed.
		 createQuickBaitAdapter();
		 
		 // An empty player name after parsing is treated as a failed update and reported through
		 // broadcastPrivate.
		 if(GameState.getPlayerName().length()<=0)
		 {
			 BroadcastSender.broadcastPrivate(context,"Ошибка обновления");
		 }
		 
		if(gameThread!=null)
		 gameThread.onCancel();
	  }
	  
	  private void handleReturn(String arg)
	  {
		  dismissWaitDialog();
		  
			// Only "ok" leaves the location. With FLAG_ACTIVITY_CLEAR_TOP, a base screen already
			// in the task is brought forward and the activities above it are closed.
			if(arg.equals("ok"))
			{
				Intent intent = new Intent(this, baza.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
	  }
	  
	  /**
	   * Each call updates the sky and decays the gauge. The hunger hint appears only when
	   * GameClock's minute is a multiple of ten (0, 10, 20 and so on) and GaugeBar is below 10 at
	   * that moment.
	   */
	  final void tick()
	  {	
		  if(gameThread!=null)
		  gameThread.applyDayNightSky();
		  
		  GaugeBar.decay();
		  
		  if(GameClock.getMinute()% 10 ==0 && GaugeBar.getValue()<10.0F)
			 MessageTicker.setTopText("Отведать бы чего-нибудь...");
	  }
	  
	  final void showDeepDialog()
	  {
		  // The depth dialog only opens for TackleKind.POPL.
		  if(GameState.getTackleKind()!=TackleKind.POPL)
			  return;
		  
		  Dialog dialog=new Dialog(this, R.style.FullHeightDialog);
		  // Kept so that onDestroy can dismiss it.
		  deepDialog=dialog;
		  dialog.setContentView(R.layout.deep);

		  //Reset fishing if still going
		  gameThread.onReset();
		  
		  Button upButton = (Button)dialog.findViewById(R.id.deepup);
	      Button downButton = (Button)dialog.findViewById(R.id.deepdown);
	      final TextView valueView=(TextView)dialog.findViewById(R.id.deepvalue);
	      
	      // The box starts at the thread's current float depth and is disabled further down, so
	      // the value changes only through the up and down buttons.
	      valueView.setText(String.valueOf(gameThread.getFloatDepth()));
	      
	      try
  		  {
  		  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  		  // Hiding the keyboard is best effort; any failure is ignored.
  		  imm.hideSoftInputFromWindow(valueView.getWindowToken(), 0);
  		  } catch(Exception ex){}
	      
	      dialog.setCanceledOnTouchOutside(true);
		  
		  upButton.setOnClickListener(new IncrementClickListener(this, valueView));
		  upButton.setOnTouchListener(new IncrementTouchListener(this, valueView));
		  downButton.setOnClickListener(new DecrementClickListener(this, valueView));
		  downButton.setOnTouchListener(new DecrementTouchListener(this, valueView));
		 		  
		  valueView.setEnabled(false);
	      
		  dialog.show();
	  }
	 
	  void postDepthIncrement(TextView v)
	  {
		  // Posting through mainHandler puts the TextView change on the main thread, whichever
		  // thread calls this; postDepthDecrement works the same way.
		  mainHandler.post(new IncrementRunnable(this, v));
	  }
	  
	  void postDepthDecrement(TextView v)
	  {
		  mainHandler.post(new DecrementRunnable(this, v));
	  }
	  
	  /**
	   * The game thread's closing messages ("Порвалась леска!", "Сломалась удочка!", "Обновление")
	   * stay up as the wait dialog until the update requested after them arrives.
	   */
	  void handleMessage(String text)
	  {
		  showWaitDialog(text);
	  }
	  
	  final void showChat()
	  {
		  // The chat dialog is built once, from MessageCenter's messages at that moment, and then
		  // reused. Later "sm" commands refresh it and "near" updates its user list.
		  if(chatDialog==null)
		  {
			  chatDialog = new ChatDialog(context,  MessageCenter.getInstance().getMessages());
		  }
		  chatDialog.show();
	  }
	  
	  private ChatDialog chatDialog;
	  
	  private class TouchHandler implements View.OnTouchListener
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				
				
				   //down
			       if ( event.getAction() == MotionEvent.ACTION_DOWN )
			          gameThread.onTouchDown(event.getX(), event.getY());
			       else if ( event.getAction() == MotionEvent.ACTION_MOVE )
			           gameThread.onTouchMove(event.getX(), event.getY());
			       else if (event.getAction() == MotionEvent.ACTION_UP) 
			       {
			    	  // A release counts as a tap when it comes less than GameSettings.delayMs
			    	  // after the press. Taps are tried against the mail icon, the info icon, the
			    	  // corner overlay and the menu button in that order, and the first hit wins.
			    	  // For example, a 120 ms press on the corner overlay with delayMs above 120
			    	  // opens the bait menu, while the same spot held longer goes to onTouchUp
			    	  // with its duration.
			    	  if(event.getEventTime() - event.getDownTime() < GameSettings.delayMs && SwingCounter.contains((int)event.getX(), (int)event.getY()))
			    	  {
			    		showChat();  
			    	  }
			    	  else
			    	  if(event.getEventTime() - event.getDownTime() < GameSettings.delayMs && BounceCounter.hitTest((int)event.getX(), (int)event.getY()))
				       {
			    		  dialogQueue.showNextSecondary();
					      BounceCounter.pop();
				       }
			    	  else
			    	  if(event.getEventTime() - event.getDownTime() < GameSettings.delayMs && CornerOverlay.contains((int)event.getX(), (int)event.getY()))
				       {
				    // With no baits the tap is swallowed and not passed to the game thread either.
				    if(GameState.getBaits().length>0) showQuickBaitMenu();
				       }
			    	  else
			    	   if(event.getEventTime() - event.getDownTime() < GameSettings.delayMs && gameThread.getMenuButton().contains((int)event.getX(), (int)event.getY()))
				       {
			    		 showItemMenu();
				       }
			    	  else
			    	  gameThread.onTouchUp(event.getX(), event.getY(), event.getEventTime() - event.getDownTime());
			       }
			       
			 // Returning true for every event keeps the whole gesture, so MOVE and UP reach this
			 // handler after DOWN.
			 return true;  
			}
			
			private void showItemMenu()
			{
				itemMenu.showAtPoint(gameThread.getMenuButton().getPosition());
			}
		}
	  
	  /**
	   * Rebuilt by createQuickBaitAdapter in onCreate and on each update. showQuickBaitMenu hands
	   * the current one to its list.
	   */
	  private SimpleAdapter quickBaitAdapter;
	  private List<ShopItem> baitItems=new ArrayList<ShopItem>();
	  /**
	   * Registered in onCreate for ACTION_UPDATE and unregistered at the end of onDestroy.
	   */
	  private BroadcastReceiver updateReceiver=new TimeDayReceiver(this);
	  private Handler uiHandler=new Handler();
	  
	  private void showQuickBaitMenu()
	  {
		  currentDialog=new Dialog(this, R.style.FullHeightDialog);
		  currentDialog.setContentView(R.layout.quickbait);
	      
	      ListView baitList=(ListView)currentDialog.findViewById(R.id.quickbait_list);
		  
	      WindowManager.LayoutParams lp = currentDialog.getWindow().getAttributes();
	       lp.gravity = Gravity.TOP | Gravity.LEFT;
	       // The window is anchored top-left and offset 50 px right and 10 px down.
	       lp.x = 50;
	       lp.y = 10;
	      
	      currentDialog.setCanceledOnTouchOutside(true);
	      
	      baitList.setAdapter(quickBaitAdapter);
	     
	      baitList.setOnItemClickListener(new BaitItemClickListener(this));
	     
	      currentDialog.show();
	  }
	  
	  private void createQuickBaitAdapter()
	  {
		  quickBaitAdapter =  new SimpleAdapter( this,buildBaitList(),R.layout.shop2row_wrap,new String[] {"name","text"},new int[] { R.id.shop2row_bigtext,R.id.shop2row_smolltext});
		  
	  }
	  private List<Map<String,String>> buildBaitList()
	  {
		 List<Map<String,String>> list=new  ArrayList<Map<String,String>>();
		 
		 for(ShopItem item:GameState.getBaits())
		 {
			 // Null slots are skipped, so a row's position can be lower than its index in
			 // GameState.getBaits().
			 if(item==null) continue;
			 
			 Map<String,String> map=new HashMap<String,String>();
			 
			 // Carriage returns and line feeds become spaces and the result is trimmed, so each
			 // field shows as one line. The keys "name" and "text" match the adapter's from-array.
			 map.put("name", item.getName().replace('\r', ' ').replace('\n', ' ').trim());
			 map.put("text", item.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			 
			 list.add(map);
			 
		 }
		 
		 return list;
	  }
	  
	  @Override
	  protected void finalize() throws Throwable 
	  {
		 // Logs only, so collection of a finished instance shows up in the log.
		 Logger.info(getClass().getSimpleName(), "FINALIZE"); 
		  
		 super.finalize();
	  }

}
