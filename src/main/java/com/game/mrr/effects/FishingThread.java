package com.game.mrr.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import com.game.fishing.BaseActivity;
import com.game.fishing.GameApplication;
import com.game.fishing.GameSettings;
import com.game.fishing.GameState;
import com.game.fishing.R;
import com.game.mrr.callbacks.PairConsumer;
import com.game.mrr.data.SoundManager;
import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.AtlasRegion;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.FishRoller;
import com.game.mrr.util.GameClock;
import com.game.mrr.util.IntBounds;
import com.game.mrr.util.Logger;
import com.game.mrr.util.MathUtils;
import com.game.mrr.util.Pair;
import com.game.mrr.util.PrefsUtil;
import com.game.mrr.util.TextureAtlas;
import com.game.mrr.util.FrameCounter;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FishingThread extends Thread
{
	
	/**
	 * Receives the end-of-fight messages from updateReel, always with a null second argument. It
	 * is called without a null check, so it must be set before any fight can reach VYVOD.
	 */
	public PairConsumer messageHandler;
	/**
	 * Receives tryCast's refusal messages (an empty gauge, or tackle data not loaded). Like
	 * messageHandler, it is called without a null check.
	 */
	public PairConsumer alertHandler;
	private Context context;
	protected SoundManager soundPlayer;
	/**
	 * Width of the composed scene. pixelScale maps view x onto it, and updateReel also compares
	 * fishY against it (486 and 483) to decide when a fish is pulled out.
	 */
	final private int logicalWidth = 480;
	private final SurfaceHolder surfaceHolder;
    private Random random; 
    /**
     * Depth-map columns: 480 scene pixels / 20 px per cell = 24.
     */
    private final int maxColumns = 24;
   	/**
   	 * Draws into frameBitmap. Every scene layer is painted here first, and drawFrame then scales
   	 * the result onto the view.
   	 */
   	Canvas frameCanvas;
	/**
	 * View-space y where the top of the scaled scene lands. The sky gradient fills the view above
	 * it.
	 */
	private int horizonY;
	private int viewWidth;
	private int viewHeight;
	private Rect sceneRect;
	private Rect panelRect;
	private Rect fishZoneRect;
	/**
	 * Milliseconds to sleep after a frame. run() recomputes it each pass from the time the frame
	 * took.
	 */
	private int frameDelay = 40;
	/**
	 * For POPL this is both the pause counter and the floatFrames index; for the fight it counts
	 * swim frames.
	 */
	private int floatFrame = 0;
	/**
	 * DONKA twitch countdown of 0..2 frames. drawFishSprite also uses it as a downward pixel
	 * offset, so the line marker bobs.
	 */
	private int bobCounter = 0;
	/**
	 * In POKL this counts the twitches left before the fish commits; in PREDVYVOD it counts frames
	 * left to strike.
	 */
	private int fishLife = 0;
	/**
	 * Scene y of depth row 0. loadDepthMap sets it so the grid ends at y 490, where the panel
	 * bitmap starts.
	 */
	private int waterTop;
	private int rowCount;          
	/**
	 * Last touch point in view pixels. onTouchMove drags the hook by the difference from it.
	 */
	private int touchStartX;
	private int touchStartY;
	/**
	 * Set at cast as rod weight times rod value. It multiplies reelPower in the line-tension test
	 * and in the catch roll.
	 */
	private int fishWeight;
	/**
	 * Line capacity, set at cast as line weight * 1000. updateReel and getBreakType compare
	 * tension and fishWeight against it.
	 */
	private int targetWeight;
	/**
	 * Cast target in scene coordinates. The touch handlers keep it inside the depth grid.
	 */
	private int hookX;
	private int hookY;
	/**
	 * Current float/fish point in scene coordinates. tryCast copies the hook into it, and the swim
	 * and reel steps move it.
	 */
	private int fishX;
	private int fishY;
	/**
	 * Depth per 20 px cell, indexed [column][row] and shown in the graph with " см.". A cell must
	 * hold a value above 0 before a cast, a bite timer or a fish move may use it.
	 */
	private int[][] depths;
	/**
	 * Scratch array of rowCount values. loadProfile fills it with one column for drawDepthGraph.
	 */
	private int[] depthProfile;
	private int maxDepth;
	/**
	 * POPL float depth in the same units as depths. The bite report and the graph marker use the
	 * smaller of this value and the cell depth.
	 */
	private int floatDepth;
	/**
	 * Frames spent in VYVOD since the last reel or strike. updateFishRun drops the fight once it
	 * passes 150.
	 */
	private int idleCounter;
	/**
	 * 0 means released and 1 means pressed. It also indexes reelButtonBitmaps, so no other value
	 * may be stored here.
	 */
	private byte reelButtonState;
	private float pixelScale;	
	/**
	 * Reel bar in percent, 0..100. updateReel raises it, drainLine lowers it, and it picks both
	 * the bar width and the rod frame.
	 */
	float progress;
	/**
	 * Bite weight from onFishBite. Each reel adds it to progress, and it scales drain and line
	 * tension; resetFishing zeroes it.
	 */
	private float reelPower;
	/**
	 * Horizontal step of the depth graph, 320 / rowCount with integer division.
	 */
	float columnWidth;
	private boolean running;
	private boolean paused;
	/**
	 * True only when the tap being processed hit the scene rather than the reel button. In VYVOD a
	 * scene tap cancels the fight.
	 */
	private boolean sceneTap;
	/**
	 * Set by a short tap in onTouchUp and consumed by the next updateActionState.
	 */
	private Boolean pendingAction; 
	/**
	 * False while setFloatDepth holds a value not yet written to preferences.
	 */
	private boolean floatDepthSaved = true;        
	/**
	 * Makes the 85% vibration fire once per rise across that mark. It is re-armed when progress
	 * falls below 85.
	 */
	private boolean vibratedAt85 = false;
	private TackleKind tackleKind;
	/**
	 * Cast phase. Only the actions that updateFrame runs and the per-phase update methods move it
	 * between states.
	 */
	private PhaseKind fishState = PhaseKind.DEFOULT;
	/**
	 * The single action for this frame, set by updateActionState and cleared by updateFrame after
	 * it runs.
	 */
	private ActionKind queuedAction = ActionKind.DEFOULT;
	/**
	 * A flag that applyDayNightSky reads and flips to decide which sky image to load next. It is
	 * not a plain day/night reading.
	 */
	private Boolean  isNight;     
	private Bitmap skyBitmap;
	private Bitmap frameBitmap;
	private Bitmap panelBitmap;
	private Bitmap rodBitmap;
	private Bitmap groundBitmap;
	/**
	 * Index 0 is the released image and index 1 the pressed one, matching reelButtonState.
	 */
	private Bitmap[] reelButtonBitmaps;
	/**
	 * Float animation frames 1.png..24.png, stored at indices 0..23. swimRange bands and
	 * drawFishSprite index into them.
	 */
	private Bitmap[] floatFrames;
	private Bitmap[] progressBitmaps;
	private Paint skyPaint;
	private LinearGradient dayGradient;
	private LinearGradient nightGradient;
	private Paint fishPaint;
	private Paint crosshairPaint;	
	private Paint textPaint;
	Paint graphPaint = new Paint();
	Paint progressPaint = new Paint();
	Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Path graphPath = new Path();
	int textColor = Color.parseColor("#ff222f27");
	/**
	 * Scratch cells for toGridCell, one per caller. Each result survives until its own caller is
	 * done, and the timer thread's gridCellBite never shares a pair with the game thread.
	 */
	Pair<Integer, Integer> gridCellHook =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellFish =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellDrop =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellSwim =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellWait =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellGraphHook =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellGraphFish =  new Pair<Integer, Integer>();
	Pair<Integer, Integer> gridCellBite =  new Pair<Integer, Integer>();
	/**
	 * Reel button in scene coordinates, covering the lower right of the panel (x 343..480, y
	 * 493..640). Touch handlers test it against converted scene points, not view pixels.
	 */
	private Rect reelButtonRect;
	/**
	 * Per-frame fish step in scene pixels: -1..1 per axis while swimming, and even values -4..2
	 * during the fight.
	 */
	private Pair<Integer,Integer>fishVelocity;
	private BitmapShader progressShader, groundShader;
	/**
	 * One-shot bite timer. Every cancel path tolerates a null value or an already cancelled timer.
	 */
	private Timer biteTimer;
	String assetPrefix; 
	private Sprite menuButton;
	private WeatherPanel weatherPanel;
	private Vibrator vibrator;
	private AtlasRegion[] rodFrames;
	/**
	 * Band of floatFrames the PREDVYVOD animation walks. A second value of 6 selects the wandering
	 * mode instead.
	 */
	private Pair<Integer, Integer> swimRange;
	/**
	 * Reused by drawRod each frame, so no rectangles are allocated while drawing.
	 */
	Rect frameSrcRect;
	RectF frameDstRect;
	

	
	/**
	 * Loads in a fixed order: initState reads the location path, loadDepthMap needs it, and
	 * columnWidth needs the rowCount that loadDepthMap sets. A rowCount of 0 would throw on the
	 * division. The context must be a BaseActivity whose application is a GameApplication.
	 */
	public FishingThread(Context context, SurfaceHolder surfaceHolder) throws Exception 
	{		
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		this.initState();		
		this.loadDepthMap();
		this.loadImages();				
		// Integer division: with rowCount 12 this gives 26, so the 12 profile points span x 5..291
		// of the 325-wide graph.
		this.columnWidth = 320 / this.rowCount;
		this.soundPlayer = ((GameApplication) ((BaseActivity) this.context).getApplication()).getSoundManager();
	}

	
	
	private void initState()  throws Exception
	{		
		this.running = false;	
		this.fishPaint =  new Paint();
		// Night is 22:00..04:59. The non-short-circuit | gives the same result as || here.
		this.isNight = GameClock.getHour() >= 22 | GameClock.getHour() < 5; 		
		this.assetPrefix = GameSettings.locationPath;
		this.paused = false;
		this.progress = 0f;
		this.skyPaint = new Paint();
		this.skyPaint.setDither(true);
		this.skyPaint.setStyle(Paint.Style.FILL);
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setFakeBoldText(false);
		this.random = new Random(System.currentTimeMillis());
		// The first hook lands at random in x 200..279 and y 400..439, before the player moves it.
		this.hookX = 200 + this.random.nextInt(80);
		this.hookY = 400 + this.random.nextInt(40);
		this.fishX = this.hookX;
		this.fishY = this.hookY;		
		this.crosshairPaint = new Paint();
		this.crosshairPaint.setStrokeWidth(1);
		this.crosshairPaint.setStyle(Paint.Style.STROKE);		
		this.crosshairPaint.setShadowLayer(2, 2, 1,  0xC8000000);		
		this.reelButtonState  = 0;
		this.pendingAction = false;
		this.queuedAction = ActionKind.DEFOULT;
		this.reelButtonRect = new Rect(343,493,480,640);
		this.reelPower = 0f;
		// Each component is nextInt(3) - 1, that is -1, 0 or 1.
		this.fishVelocity = new Pair<Integer, Integer>(this.random.nextInt(3) -1, this.random.nextInt(3) -1);
		this.fishWeight = 0;		
		this.tackleKind =  GameState.getTackleKind(); 
		this.swimRange = new Pair<Integer, Integer>(0,0);
		// Restores the last float depth saved under "lastdeep" and passes it through
		// IntBounds.clampInt with 1000 and 10.
		this.floatDepth = IntBounds.clampInt(PrefsUtil.loadInt("lastdeep", this.context), 1000, 10);
		this.sceneTap = false;		
		// This provisional layout creates weatherPanel and menuButton so they exist before the
		// first onSizeChanged. Example: 240x240 gives pixelScale 2 and horizonY 240 - 320 - 18 =
		// -98. rowCount and waterTop are still 0 here, so fishZoneRect is empty until resize runs
		// again.
		this.resize(240, 240);												
		this.vibrator =  (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);		
		EscapeHandler handler = new EscapeHandler(this);
		FishRoller.schedule(handler);
		this.idleCounter = 0;		
		// The rod atlas yields 57 regions named with the "ud_" prefix. drawRod clamps its index to
		// 0..56 to match.
		TextureAtlas atlas = TextureAtlas.load("image/ud/rod.mf", this.context.getAssets());
		this.rodFrames = atlas.takeRegions("ud_", 57);  
		this.frameSrcRect = new Rect();
		this.frameDstRect = new RectF();
 
	}
	
	
	/**
	 * All view-space layout is derived from the view size. The scene is composed at 480x640 and
	 * scaled to viewWidth, so pixelScale turns view x into scene x. Example: a 480x800 view gives
	 * pixelScale 1 and horizonY 800 - 640 - 18 = 142, with sceneRect spanning y 142..622 and
	 * panelRect spanning 622..800.
	 */
	private void resize(int width, int height)
	{
		this.viewWidth = width;
		this.viewHeight = height;
		this.pixelScale = (float) this.logicalWidth / this.viewWidth;		
		// The scene is 640/480 = 1.333 times as tall as it is wide. horizonY leaves the scaled
		// scene plus an 18 px margin at the bottom of the view.
		this.horizonY = this.viewHeight - (int)(this.viewWidth * 1.333333) - 18;								
		this.sceneRect = new Rect(0, this.horizonY, this.viewWidth, this.horizonY + this.viewWidth);
		this.panelRect = new Rect(0, this.horizonY + this.viewWidth, this.viewWidth, this.viewHeight);
		// Water area in scene coordinates, waterTop to waterTop + rowCount*20 - 2. Example:
		// rowCount 12 and waterTop 250 give y 250..488. Swim moves are checked against it before
		// depths is indexed.
		this.fishZoneRect = new Rect(0, this.waterTop, this.logicalWidth, this.waterTop + this.rowCount * 20 - 2);	
		this.dayGradient = new LinearGradient(0, 0, 0, this.horizonY - 10, -14580741, -6501633, Shader.TileMode.CLAMP);
		this.nightGradient = new LinearGradient(0, 0, 0, this.horizonY - 10, -16374671, -15715180, Shader.TileMode.CLAMP);
		// Every resize resets the sky to the day gradient. applyDayNightSky switches it
		// afterwards.
		this.skyPaint.setShader(this.dayGradient);                                                         
		// The bait icon is rebuilt here because its size depends on the new view width.
		this.updateBaitIcon();		
		if(this.weatherPanel != null)
		{
			this.weatherPanel.recycle();			
		}
		// Views narrower than 360 px get a 32 px weather icon. Wider views get 64 px.
		if(this.viewWidth < (double) 360)
		{
			this.weatherPanel = new WeatherPanel(10, 70, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.weather, null), 32, 32, true));
		}
		else
		{
			this.weatherPanel = new WeatherPanel(10, 70, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.weather, null), 64, 64, true));
		}
		// So is the old menu button's.
		if(this.menuButton != null)
		{
			this.menuButton.recycle();
		}
		// The menu sprite is placed at the top right of the view, at (viewWidth - 8, 8).
		this.menuButton = new Sprite(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.menu), (this.viewWidth -8), 8);
		// drawFrame scales the whole 480x640 frame into the view from horizonY down. Example:
		// 480x800 maps it onto y 142..800, so 640 rows are stretched over 658 pixels.
		this.srcRect = new Rect(0,0, 480, 640);
		this.dstRect = new Rect(0, horizonY,viewWidth,  viewHeight);
	}
	
	
	
	private void loadDepthMap()
	{
		// The file holds three leading characters, then "<rowCount>/<comma-separated depths>". The
		// three characters are skipped.
		String text = AssetUtils.readAssetText(this.context, this.assetPrefix + "loc.arf");		
		String[] parts = text.substring(3).split("\\/"); 		
		this.rowCount = Integer.parseInt(parts[0]);			
		// depths is indexed [x / 20][row]. The first index covers the 24 columns of the 480-wide
		// scene; the second covers the rowCount rows below waterTop. So maxColumns counts
		// horizontally and rowCount counts vertically.
		this.depths = new int[this.maxColumns][rowCount];							
		String[] values = parts[1].split("\\,");
		// The largest depth anywhere in the map.
		this.maxDepth = 0;
		int  k = 0;	
		// The file lists the values row by row, 24 per row, so it must hold at least 24 *
		// rowCount numbers or parsing throws.
		for(int x = 0; x <  this.rowCount; x++)
		{
			for(int y = 0; y < this.maxColumns; y++)
			{
				this.depths[y][x] = Integer.parseInt(values[k]);
				k++;				                    
				if(this.depths[y][x] > this.maxDepth)
				{					
					this.maxDepth = this.depths[y][x];					
				}
			}						
		}				
		// Aligns the bottom of the grid with the panel at y 490. Example: rowCount 12 gives
		// waterTop 250, and rows cover y 250..489.
		this.waterTop = 490 -  this.rowCount * 20; 
		this.depthProfile = new int[this.rowCount];
	}
	
	
	
	private void loadImages()
	{		
		// RGB_565 has no alpha channel. That works because drawBackground repaints the whole frame
		// with the sky bitmap at the start of every pass.
		this.frameBitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.RGB_565);
		this.frameCanvas = new Canvas(this.frameBitmap);
		this.panelBitmap = AssetUtils.loadBitmap(this.context, "/image/fon/location_panel.jpg");
		this.skyBitmap = AssetUtils.loadBitmap(this.context, this.assetPrefix + "image.jpg");
		this.reelButtonBitmaps = new Bitmap[2];
		// File names are 1-based and array slots 0-based, so i + 1 is loaded into slot i.
		this.floatFrames = new Bitmap[24];
		this.progressBitmaps  = new Bitmap[2];
		for(int i = 0; i < this.floatFrames.length; i++)
		{
			this.floatFrames[i] = AssetUtils.loadBitmap(this.context, "/image/popl/" + String.valueOf(i +1) + ".png");	
		}		
		this.rodBitmap = AssetUtils.loadBitmap(this.context, "/image/ud/rod.png");
		this.reelButtonBitmaps[0] = AssetUtils.loadBitmap(this.context, "/image/button/loc_button_up.png");
		this.reelButtonBitmaps[1] = AssetUtils.loadBitmap(this.context, "/image/button/loc_button_down.png");
		this.progressBitmaps[0] = AssetUtils.loadBitmap(this.context, "/image/other/progress_b.png");
		this.progressBitmaps[1] = AssetUtils.loadBitmap(this.context, "/image/other/progress_c.png");
		// GaugeBar keeps these two bitmaps statically. releaseResources frees them through
		// GaugeBar.recycle.
		GaugeBar.setBitmaps(AssetUtils.loadBitmap(this.context, "/image/other/sandwich_color.png"), AssetUtils.loadBitmap(this.context, "/image/other/sandwich_bg.png"));
		this.groundBitmap = AssetUtils.loadBitmap(this.context, "/image/other/ground_map.png");
		// Tiles the ground texture in both directions, so the depth-graph fill under the profile
		// line is textured at any size.
		this.groundShader = new BitmapShader(this.groundBitmap , Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);		
		this.progressShader  = new BitmapShader(this.progressBitmaps[1], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		this.progressPaint.setStyle(Paint.Style.FILL);
		this.progressPaint.setColor(Color.WHITE);
		this.progressPaint.setShader(this.progressShader); 		
	}
	
	
	/**
	 * Sets the CornerOverlay icon from the current tackle's bait image, or from the bait_null
	 * drawable when there is no bait. Icons are 24 px below a 360 px view width and 50 px
	 * otherwise. Each call decodes a new bitmap.
	 */
	private void updateBaitIcon()
	{
		if(GameState.getCollectSpin().bait == null)
		{
			if(this.viewWidth < (double) 360)
			{
				CornerOverlay.setBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bait_null), 24, 24, true));
			} 
			else
			{
				CornerOverlay.setBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bait_null), 50, 50, true));
			}
		}
		else
		{
			if(this.viewWidth < (double) 360)
			{
				CornerOverlay.setBitmap(Bitmap.createScaledBitmap(AssetUtils.loadBitmap(this.context, GameState.getCollectSpin().bait.image), 24, 24, true));
			}
			else
			{
				CornerOverlay.setBitmap(Bitmap.createScaledBitmap(AssetUtils.loadBitmap(this.context, GameState.getCollectSpin().bait.image), 50, 50, true));
			}
		}
	}
	
	
	/**
	 * The value is held in memory only. tryCast and stopRunning write it under "lastdeep" while
	 * floatDepthSaved is false.
	 */
	public synchronized void setFloatDepth(int depth)
	{		
		this.floatDepth = depth;
		this.floatDepthSaved = false;
	}
	
	
	public synchronized int getFloatDepth()
	{		
		return this.floatDepth;
	}
	
	
	
	/**
	 * Shares the object lock with drawFrame, so a frame is never drawn with half-updated layout
	 * rectangles.
	 */
	public synchronized void onSizeChanged(int w, int h)
	{		
		this.resize(w, h);		
	}

	
	
	/**
	 * Only drawing stops. run() still calls updateActionState and updateFrame, so timers,
	 * animations and the fish keep moving while paused.
	 */
	public synchronized void setPaused(Boolean state)
	{		
		this.paused = state;		
	}
	
	
	/**
	 * Sets isNight to true during 22:00..04:59 and to false otherwise, then lets applyDayNightSky
	 * act on that flag.
	 */
	public synchronized void refreshNightMode()
	{		
		this.isNight = GameClock.getHour() >= 22;
		this.isNight = GameClock.getHour() < 5 | this.isNight;        		
		this.applyDayNightSky();		
	}
	
	
	/**
	 * Loads the night image and gradient only when the hour is in 22..4 and isNight is true, then
	 * clears the flag. It loads the day image only when the hour is in 5..21 and the flag is
	 * false, then sets it. Example: at 23:00 after refreshNightMode, the night sky loads and
	 * isNight becomes false, so a second call at 23:00 changes nothing.
	 */
	public synchronized void applyDayNightSky()
	{
		int hour = GameClock.getHour();		
		if((hour < 5 | hour >= 22) & this.isNight)
		{
			this.skyPaint.setShader(this.nightGradient);
			this.skyBitmap.recycle();
			this.skyBitmap = AssetUtils.loadBitmap(this.context, GameSettings.locationPath + "image_night.jpg");			
			this.isNight = false;			
		}		
		if((hour >= 5 & hour < 22) & !this.isNight)
		{
			this.skyPaint.setShader(this.dayGradient);
			this.skyBitmap.recycle();
			this.skyBitmap = AssetUtils.loadBitmap(this.context, GameSettings.locationPath + "image.jpg");         	
			this.isNight = true;			
		}		
	}
	
	
	
	/**
	 * Stops any pending bite and clears the per-fish counters, but leaves fishState as it is.
	 */
	public synchronized void cancelAndReset()
	{
		if(this.biteTimer != null)
		{
			try 
			{
				this.biteTimer.cancel();
			} 
			catch (Exception ignored) 
			{   
			}
		}		
		this.resetFishing();
	}
	
	
	/**
	 * Stops any pending bite. Any phase except NOTHING falls back to DEFOULT with counters
	 * cleared; NOTHING is left as it is. The bait icon is then refreshed.
	 */
	public synchronized void onCancel()
	{
		if(this.biteTimer != null)
		{
			try 
			{
				this.biteTimer.cancel();
			} 
			catch (Exception ignored) 
			{  
			}
		}		
		if(this.fishState != PhaseKind.NOTHING)
		{
			this.fishState = PhaseKind.DEFOULT;
			this.resetFishing();	
		}
		this.updateBaitIcon();			
	}
	
	
	/**
	 * Unlike onCancel, this forces DEFOULT in every phase and re-reads the tackle kind.
	 * updateFishRun calls it to drop an idle fight.
	 */
	public synchronized void onReset()
	{
		if(this.biteTimer != null)
		{
			try 
			{
				this.biteTimer.cancel();
			} 
			catch (Exception ignored) 
			{  
			}
		}		
		this.fishState = PhaseKind.DEFOULT;
		this.tackleKind =  GameState.getTackleKind();		                                	    		
		this.resetFishing();
		this.updateBaitIcon();					       		
	}
	   
	
	public synchronized String getBaitName()
	{		
		// A tackle with no bait, which updateBaitIcon shows as bait_null, gives an empty name.
		if(GameState.getCollectSpin().bait != null)
		{		
			return GameState.getCollectSpin().bait.name; 
		}
		else
		{		
			return ""; 
		}
	}
	
	
	
	/**
	 * Restarts the 3.5 s bite wait. The timer is re-armed only while the loop runs, the float is
	 * in WAIT, tackle data is loaded and the hook cell holds water. In any other case the old
	 * timer is simply cancelled.
	 */
	public synchronized void rearmBiteTimer()
	{
		if(this.biteTimer != null)
		{
			try 
			{
				this.biteTimer.cancel();
			} 
			catch (Exception ignored) 
			{  
			}
		}		
		this.toGridCell(this.hookX, this.hookY, this.gridCellHook);		
		if(this.running && (this.fishState == PhaseKind.WAIT) && GameState.isDataLoaded() && (this.depths[this.gridCellHook.first][this.gridCellHook.second] > 0))
		{
			this.biteTimer = new Timer(true);			
			this.biteTimer.schedule(new BiteTask(), 3500);
		}
	}
	
	
	/**
	 * Converts the view touch into scene coordinates. Example: a 480x800 view gives pixelScale 1
	 * and horizonY 142, so (300, 500) becomes (300, 358). Any exception is swallowed so a touch
	 * cannot kill the UI thread.
	 */
	public synchronized void onTouchDown(float x, float y)
	{
		try 
		{
			this.touchStartX = (int) x;
			this.touchStartY = (int) y;
			int cellX = (int)(this.pixelScale * x);		                  	
			int cellY = (int)(this.pixelScale * (y - this.horizonY));			
			// With the tutorial off, a touch on the scene moves the hook straight to that point in
			// any phase. With it on, the hook is moved only by dragging in onTouchMove.
			if(!GameSettings.tutorialEnabled && this.sceneRect.contains((int)x, (int)y))
			{	      	    			
				this.hookX = cellX;
				this.hookY = cellY;                     			
				// These clamps keep the hook inside the depth grid. x in 10..470 maps to columns
				// 0..23, and y from waterTop + 10 to 480 maps to rows 0..rowCount-1 (with 12
				// rows, 260..480 maps to rows 0..11). Loosening them lets toGridCell index past
				// depths.
				if(this.hookX > this.logicalWidth - 10)
				{
					this.hookX = this.logicalWidth - 10;
				}               	
				if(this.hookX < 10)
				{
					this.hookX = 10;
				}
				if(this.hookY > 480)
				{
					this.hookY = 480;                  		
				}                       	     	    			
				if(this.hookY < this.waterTop + 10)
				{
					this.hookY = this.waterTop + 10;                     	
				}                  
			}                                              
			// The reel button is pressed only when the view point lies in the panel and the scene
			// point lies in the button rectangle.
			if(this.panelRect.contains((int)x, (int)y) && this.reelButtonRect.contains(cellX, cellY))
			{
				this.reelButtonState = 1; 
			}                		  
		}
		catch (Exception ignored) 
		{   
		}              			
	}
	
	
	
	public synchronized void onTouchUp(float x, float y, long duration)
	{       
		// Any lift releases the reel button, so holding it repeats actions only between down and
		// up.
		this.reelButtonState = 0;
		try 
		{
			int cellX = (int)(this.pixelScale * x);                  
			int cellY = (int)(this.pixelScale * (y - this.horizonY));
			// A short tap on the weather panel toggles it and broadcasts "w". Because of the else,
			// that tap never becomes a game action.
			if ((duration < GameSettings.delayMs) && this.weatherPanel.contains((int)x, (int)y))
			{              
				this.weatherPanel.toggle();
				BroadcastSender.broadcastPublic(this.context, "w"); 
			} 
			else 
			{
				// A scene tap during any cast queues an action with sceneTap set, and a reel-button
				// tap queues one with it cleared. updateActionState uses this to tell the two
				// apart in VYVOD.
				if((duration < GameSettings.delayMs) && this.sceneRect.contains((int)x, (int)y) && (this.fishState != PhaseKind.DEFOULT))
				{         
					this.pendingAction = true;
					this.sceneTap = true;                          
				}
				if((duration < GameSettings.delayMs) && this.reelButtonRect.contains(cellX, cellY))
				{            
					this.pendingAction = true;                                  
					this.sceneTap = false;
				}   
			} 
		} 
		catch (Exception ignored) 
		{   
		}				            			
	}
	
	/**
	 * Sliding off the reel button releases it. This runs outside the try, and onTouchDown must
	 * have set up the layout rectangles before it is called.
	 */
	public synchronized void onTouchMove(float x, float y)
	{		
		int cellX = (int)(this.pixelScale * x);                  
		int cellY = (int)(this.pixelScale * (y - this.horizonY));    	
		if(!this.reelButtonRect.contains(cellX, cellY))
		{
			this.reelButtonState = 0;
		}		
		try 
		{
			if(GameSettings.tutorialEnabled && this.sceneRect.contains((int)x, (int)y) && (this.fishState == PhaseKind.DEFOULT))
			{
				// Drags the hook by the finger's movement in scene pixels. Example: with
				// pixelScale 2, a drag 10 view pixels to the left moves hookX left by 20.
				this.hookX = this.hookX - (int) ((this.touchStartX - x) * this.pixelScale);
				this.hookY = this.hookY - (int) ((this.touchStartY - y) * this.pixelScale);     			
				if(this.hookX > this.logicalWidth - 10)
				{
					this.hookX = this.logicalWidth - 10;
				}               	
				if(this.hookX < 10)
				{
					this.hookX = 10;
				}
				if(this.hookY > 480)
				{
					this.hookY = 480;                  		
				}                       	     	    			
				if(this.hookY < this.waterTop + 10)
				{
					this.hookY = this.waterTop + 10;                     	
				}
				// Resetting the start point makes the next move use only the new difference, so
				// the drag does not add up twice.
				this.touchStartX = (int) x;
				this.touchStartY = (int) y;
				this.sceneTap = false;               	
			}                
		} 
		catch (Exception ignored) 
		{   
		}  	    		
	}
	
	
	/**
	 * Stops the pending bite timer and puts the fish on the hook (POKL) for either tackle. Only
	 * POPL plays the pop sound and vibrates.
	 */
	public synchronized void onFishBite(float weight)
	{		
		if(this.biteTimer != null)
		{
			try 
			{
				this.biteTimer.cancel();
			} 
			catch (Exception ignored) 
			{  
			}
		}                                  
		if(this.tackleKind == TackleKind.POPL)
		{
			if(GameSettings.effectsEnabled)
			{
				this.soundPlayer.pop.accept(GameSettings.soundVolume);
			} 
			if(GameSettings.vibroEnabled)
			{
				this.vibrator.vibrate(new long[]{0, 110, 110, 110}, -1);
			}
		}
		this.fishState = PhaseKind.POKL;                 

		this.fishVelocity = new Pair<Integer, Integer>(this.random.nextInt(3) -1, this.random.nextInt(3) -1);
		// The fish gives 12..26 twitches before it commits.
		this.fishLife = 12 + this.random.nextInt(15);		
		this.floatFrame = 0;
		this.bobCounter = 0;		
		// The bite weight becomes the reel step and the multiplier in the tension test.
		this.reelPower = weight;
		this.progress = 0;
	}
	
	
	
	/**
	 * The touch handlers only set pendingAction, sceneTap and reelButtonState. This method turns
	 * those flags into at most one queuedAction per frame on the game thread, and updateFrame then
	 * carries it out. A tap is consumed here, while holding the reel button repeats its action
	 * every frame.
	 */
	private synchronized void updateActionState()
	{
		// The meaning of a tap depends on fishState. DEFOULT runs tryCast, WAIT and NOTHING run
		// cancelCast, POKL and PREDVYVOD run strike, and VYVOD runs updateReel for a button tap
		// but cancelCast for a scene tap.
		if(this.pendingAction)    	
		{   
			if(this.fishState == PhaseKind.DEFOULT)
			{
				this.queuedAction = ActionKind.ZABROS;                   	   
			}                    
			if(this.fishState == PhaseKind.WAIT)
			{
				this.queuedAction = ActionKind.DOSTAT;                                   	   
			}                    	                
			if(this.fishState == PhaseKind.NOTHING)
			{
				this.queuedAction = ActionKind.DOSTAT;                                   	   
			} 
			if(this.fishState == PhaseKind.POKL)
			{
				this.queuedAction = ActionKind.PODSECHKA;                                   	                     
			}  
			if((this.fishState == PhaseKind.VYVOD) && !this.sceneTap)
			{
				this.queuedAction = ActionKind.VYVAGIVANIE;                                 	                     
			}
			if((this.fishState == PhaseKind.VYVOD) && this.sceneTap)
			{
				this.queuedAction = ActionKind.DOSTAT;                                   	
			}
			if(this.fishState == PhaseKind.PREDVYVOD)
			{
				this.queuedAction = ActionKind.PODSECHKA;                                 	   
			}
			this.pendingAction = false;                    	                    	               
		}                     		
		else
		{                                   
			// With no tap waiting, a held button repeats only the PREDVYVOD strike and the VYVOD
			// reel. Other phases ignore a held button.
			if(this.reelButtonState == 1)
			{
				if(this.fishState == PhaseKind.PREDVYVOD)
				{
					this.queuedAction = ActionKind.PODSECHKA;                                 	   
				}
				if(this.fishState == PhaseKind.VYVOD)
				{
					this.queuedAction = ActionKind.VYVAGIVANIE;                                 	   
				}
			}                    	
		}                    	
	}
	
	
	/**
	 * One logic step: first the queued action, then the per-phase update for POKL, PREDVYVOD or
	 * VYVOD. drainLine runs only in frames without an action, so a reel and the drain never happen
	 * in the same frame.
	 */
	private synchronized void updateFrame(float deltaTime)
	{                		
		// These animations tick every frame, even while drawing is paused.
		SwingCounter.update();
		BounceCounter.bounce(deltaTime);
		this.weatherPanel.update(deltaTime);		
		switch(this.queuedAction)
		{
		
			case ZABROS:
				this.tryCast();                              			
				this.queuedAction = ActionKind.DEFOULT;
			break; 

			case DOSTAT:
				this.cancelCast();                                  	
				this.queuedAction = ActionKind.DEFOULT;
			break;

			case PODSECHKA:
				this.strike();                            			
				this.queuedAction = ActionKind.DEFOULT;
			break;   

			case VYVAGIVANIE:
				this.updateReel();                            			
				this.queuedAction = ActionKind.DEFOULT;
			break; 

			default:                        	    	
				this.queuedAction = ActionKind.DEFOULT;
				this.drainLine();                             	    	
			break;                          	    	                                                         
		}                    	
		this.queuedAction = ActionKind.DEFOULT;
		switch(this.fishState)
		{  	    
			case POKL:
				this.updateBiteCountdown();                                 	   
			break;     
  	          
			case PREDVYVOD:
				this.updateFishSwim();                               	
			break;

			case VYVOD:
				this.updateFishRun();                              	
			break;    	    
			
			default:
			break;   
		}	    	    	        	                            	
		// sceneTap marks only the tap just consumed. Clearing it keeps it from carrying over into a
		// later button action.
		this.sceneTap = false;
	}
	
	
	/**
	 * Counts down a bite in POKL. In DONKA, each idle frame has a 20% chance (nextInt(100) >= 80)
	 * of a twitch, which bobs the marker for 2 frames and costs one fishLife. At about 7 frames
	 * per twitch, 12 lives last about 84 frames, or roughly 5.6 s.
	 */
	private void updateBiteCountdown()
	{           		
		switch(this.tackleKind)
		{                                                                    
			case DONKA:                     			
				if(this.bobCounter != 0)
				{                        				
					this.bobCounter--;                                    				
					if(this.bobCounter < 0)
					{                                         	
						this.bobCounter = 0; 
					}                    	
				}
				else
				{                     		                        	
					// The twitch roll happens only once the previous bob has finished.
					if(this.random.nextInt(100) >= 80)
					{                                                                     			
						this.bobCounter = 2;       
						// nextInt(100) > 40 is true for 41..99, so 59% of twitches spawn a splash.
						if(this.random.nextInt(100) > 40)
						{ 
							ParticleManager.spawn(this.fishX, this.fishY, 0); 
						}    
						this.fishLife--;                                                                                              
						// DONKA skips PREDVYVOD and goes straight into the fight, rolling the
						// catch with the current tension.
						if(this.fishLife < 1)
						{ 
							this.fishState = PhaseKind.VYVOD;                                            			
							// The tension argument is the same value updateReel tests: (reelPower
							// * fishWeight) / 11, truncated to an int.
							FishRoller.rollCatch(GameState.getCollectSpin().hook.value, (int) ((this.reelPower * this.fishWeight) / 11), this.random);
							if(GameSettings.effectsEnabled)
							{ 
								this.soundPlayer.click.accept(GameSettings.soundVolume);
							}    
							if(GameSettings.vibroEnabled)
							{
								this.vibrator.vibrate(new long[]{0,150,150,150}, -1);
							}
							this.idleCounter = 0;
						}                                                     			  
					}                                                     	 
				}                                                                 	
			break;                                          	

			// This uses the same 20% twitch chance, followed by a pause of 1..6 frames. When
			// fishLife runs out, the fish enters PREDVYVOD and must be struck via strike.
			case POPL:                                                                                       
				if(this.floatFrame != 0)
				{                                                             						
					this.floatFrame--;                                                                    	
					if(this.floatFrame < 0)
					{                                                                                  	
						this.floatFrame = 0;                                                                     
					}                                                 	
				}
				else
				{                                                 		
					if(this.random.nextInt(100) >= 80)
					{             
						// The pause lasts 1..6 frames. Because it shares floatFrame with the
						// animation, a POPL twitch also changes the drawn float frame.
						this.floatFrame = 1 + this.random.nextInt(6);       
						this.fishLife--;
						if(this.random.nextInt(100) > 40)
						{ 
							ParticleManager.spawn(this.fishX, this.fishY, 0);
						}         
						if(this.fishLife < 1)
						{ 
							this.fishState = PhaseKind.PREDVYVOD;                                           
							// 35..69 frames to strike, unless the fourth band below replaces it.
							this.fishLife = 35 + this.random.nextInt(35);                                                               
							// swimRange picks the band of floatFrames that floatFrame walks
							// through: 0..7, 8..15 or 16..23. The fourth choice, 0..6, gives a
							// long life (150..229 frames) and is the mode updateFishSwim
							// recognises by second == 6, so no other range may end at 6.
							switch (this.random.nextInt(4)) 
							{
								case 0:
									this.swimRange = new Pair<Integer, Integer>(0, 7);   
								break;
                                                            	    
								case 1:                                                  	  
									this.swimRange = new Pair<Integer, Integer>(8, 15);  
								break;
                                                            	    
								case 2:                                                            	    	
									this.swimRange = new Pair<Integer, Integer>(16, 23);   
								break;
                                                            	    
								case 3:                                                                                             	    
									this.swimRange = new Pair<Integer, Integer>(0, 6);
									this.fishLife = 150 + this.random.nextInt(80);
								break;
								
								default:
								break;
							}                                                    
							// The animation starts at the first frame of the chosen band.
							this.floatFrame = this.swimRange.first;                                                     
						} 
					}                                                  	 
				}
			break;  

			default:
			break;                                                          	                             	                  
		}                                                               		
	}
	
	
	
    /**
     * A strike counts only in PREDVYVOD. In any other phase, including POKL, it is too early: the
     * fish is lost and the cast returns to DEFOULT. In PREDVYVOD it rolls the catch and starts the
     * fight.
     */
    private void strike()
    {                                                
    	if(this.fishState != PhaseKind.PREDVYVOD)
    	{                   		  		
    		this.fishState = PhaseKind.DEFOULT;                  		
    		if(this.biteTimer != null)
    		{
    			try 
    			{
    				this.biteTimer.cancel();
    			} 
    			catch (Exception ignored) 
    			{  
    			}
    		}                        		
    		this.resetFishing();                    		 	                      		
    	}                                           	
    	else
    	{  
    		FishRoller.rollCatch(GameState.getCollectSpin().hook.value, (int) ((this.reelPower * this.fishWeight) / 11), this.random);
    		this.fishState = PhaseKind.VYVOD;
    		this.idleCounter = 0;
    	}    
    }                                                
 
    
    
    /**
     * Runs each PREDVYVOD frame, while the player may strike. The wandering mode (band ending at
     * 6) moves the fish and jitters floatFrame; the other bands play their frames once. Either
     * mode ends in NOTHING with a "jupdate" broadcast when fishLife runs out.
     */
    private void updateFishSwim()
    {                 	
    	if(this.swimRange.second == 6)
    	{         		
    		if(this.fishLife < 1)
    		{
    			this.fishState = PhaseKind.NOTHING;                    		  
                this.floatFrame = 0;
                BroadcastSender.broadcastPublic(this.context, "jupdate");                    		            		  	 		  	  
    		}
    		else
    		{                        			
    			// nextInt(100) > 90 gives a 9% chance per frame of picking a new direction.
    			if(this.random.nextInt(100) > 90)
    			{ 
    				this.fishVelocity = new Pair<Integer, Integer>(this.random.nextInt(3) -1, this.random.nextInt(3) -1);
    			}                           			
    			this.toGridCell(this.fishX + this.fishVelocity.first, this.fishY + this.fishVelocity.second, this.gridCellFish);                        			
    			// The fishZoneRect test comes first in the &&, so depths is indexed only for
    			// points inside the grid. A blocked step picks a new direction instead of moving.
    			if(this.fishZoneRect.contains(this.fishX + this.fishVelocity.first, this.fishY + this.fishVelocity.second) && (this.depths[this.gridCellFish.first][this.gridCellFish.second] > 0))
    			{                                                         
    				this.fishX += this.fishVelocity.first;
    				this.fishY += this.fishVelocity.second;                                                     			  	
    			}
    			else
    			{
    				this.fishVelocity = new Pair<Integer, Integer>(this.random.nextInt(3) -1, this.random.nextInt(3) -1);                                                                
				}                        			
    			this.fishLife--;                                                             			
    			// floatFrame can fall below 0 here. drawFishSprite clamps it to 0..23 when it picks
    			// the frame.
    			if((this.floatFrame < 5) && (this.random.nextInt(100) > 70))
    			{                                           				
    				this.floatFrame = 2 + this.random.nextInt(5);
    				if(this.random.nextInt(100) > 40)
    				{ 
    					ParticleManager.spawn(this.fishX, this.fishY, 0); 
    				}
    			}
    			else
    			{ 
    				this.floatFrame--;
				}                          			
			}                     		
    	}
    	else
		{   
    		// The frame still advances and fishLife still decrements after this, in the same call.
    		// A strike therefore has to come while fishLife is at least 1.
    		if(this.fishLife < 1)
    		{                   			
    			this.fishState = PhaseKind.NOTHING;             
    			this.resetFishing();                      			
    			BroadcastSender.broadcastPublic(this.context, "jupdate");	 
    		}                    	
    		// This plays the band once: floatFrame climbs by one per frame from swimRange.first and
    		// stops at swimRange.second.
    		if(this.floatFrame < this.swimRange.second)
    		{                       	 
    			this.floatFrame++;               		 
    		}  
    		this.fishLife--;                    		                                		  
    	}                    	      		  
    }

	 
    

private void drainLine()
{                       
	// Outside VYVOD the bar does not drain.
	if(this.fishState == PhaseKind.VYVOD)
	{                          	
		// The (int) cast truncates the result, so progress holds a whole number afterwards.
		// Example: reelPower 2 and power 10 drain 1 point per frame, so 50 becomes 49.
		this.progress = (int) (this.progress - (this.reelPower * ((float) GameState.getCollectSpin().reel.power  / 20)));                     		
		if(this.progress < 0)
		{                                           			
			this.progress = 0f;                             	    		
		}                                                       	        	                                                           
	}	  		                     		
}
 

/**
 * 4 when the rod's fishWeight fits within the line's capacity and 2 otherwise. updateReel reports
 * 2 with the leskaBreak sound and 4 with the breakSpin sound.
 */
private byte getBreakType()
{                                                                   		
	return (this.fishWeight <= this.targetWeight) ? (byte) 4 :  (byte) 2 ;                               
} 



/**
 * One reel step. progress grows by reelPower, and reaching 100 ends the fight with a break rather
 * than a catch. Otherwise, if the tension passes, the fish is pulled 3 px toward x 440 and 3 px
 * down, and it is landed once fishY passes 483. Example: reelPower 5 from 0 with no drain takes 20
 * reels to fill the bar.
 */
private void updateReel()
{                                          
	this.progress += this.reelPower;                               	                                      
	this.idleCounter = 0;
	// The bar is capped at 100, and anything above 99 counts as full.
	if(this.progress > 100)
	{ 

		this.progress = 100;
	}
	if(this.progress > 99)
	{
		// resetFishing runs before getBreakType, but getBreakType reads only fishWeight and
		// targetWeight, which resetFishing leaves alone.
		this.fishState = PhaseKind.DEFOULT;
		this.resetFishing();
		byte type = this.getBreakType();
		if(type == 2)
		{    				
			this.messageHandler.accept("Порвалась леска!", null);
			if(GameSettings.effectsEnabled)
			{          				 
				this.soundPlayer.leskaBreak.accept(GameSettings.soundVolume); 
			}    						
		}
		else
		{
			this.messageHandler.accept("Сломалась удочка!", null);
			if(GameSettings.effectsEnabled)
			{                             				
				this.soundPlayer.breakSpin.accept(GameSettings.soundVolume);  
			} 
		}
		// Reports the break as "dropfish/2" or "dropfish/4".
		BroadcastSender.broadcastPublic(this.context, "dropfish/" + String.valueOf(type));
	}
	else
	{
		// This is the line test on every reel: (reelPower * fishWeight) / 11 against targetWeight
		// (line weight * 1000). Example: reelPower 3 and fishWeight 5500 give 1500, which
		// breaks a line with weight 1.
		if(this.targetWeight < (int) ((this.reelPower * this.fishWeight) / 11))
		{ 
			this.fishState = PhaseKind.DEFOULT;
			this.resetFishing();  
			this.messageHandler.accept("Порвалась леска!", null); 
			if(GameSettings.effectsEnabled)
			{          				 
				this.soundPlayer.leskaBreak.accept(GameSettings.soundVolume); 
			} 
			BroadcastSender.broadcastPublic(this.context, "dropfish/" + String.valueOf(2));
		}
		else
		{                                  		                                      			
			// Vibrates once when progress first reaches 85.
			if(this.progress >= 85 && !this.vibratedAt85)
			{ 
				if(GameSettings.vibroEnabled)
				{
					this.vibrator.vibrate(25);
				}
				this.vibratedAt85 = true;  
			}
			if(this.progress < 85)
			{ 
				this.vibratedAt85 = false;
			}
			Pair<Integer, Integer> direction = new Pair<Integer, Integer>(0, 0);
			// Pulls the fish toward x 440. At exactly 440 it stays at 0 horizontally.
			if(this.fishX < this.logicalWidth - 40)
			{ 
				direction.first = 3;
			}
			if(this.fishY < this.logicalWidth + 6)
			{ 
				direction.second = 3;
			} 
			if(this.fishX > this.logicalWidth - 40)
			{ 
				direction.first = -3;
			}
			// Past y 483 the fish counts as pulled out: the state resets, "savefish" is broadcast
			// and the landing sound plays.
			if(this.fishY > this.logicalWidth + 3)
			{
				this.fishState = PhaseKind.DEFOULT;
				this.resetFishing();
				this.messageHandler.accept("Обновление", null);
				BroadcastSender.broadcastPublic(this.context, "savefish");
				if(GameSettings.effectsEnabled)
				{ 
					this.soundPlayer.fish.accept(GameSettings.soundVolume);
				}
			}                                         		
			this.toGridCell(this.fishX + direction.first, this.fishY + direction.second, this.gridCellDrop);                 		   
			// The pull moves the fish only if the target cell holds water. Otherwise the fish
			// holds its position for this reel.
			if(this.depths[this.gridCellDrop.first][this.gridCellDrop.second] > 0)
			{
				this.fishX += direction.first;
				this.fishY += direction.second; 
			}
		}
	}	                           		
}


/**
 * Runs each VYVOD frame: checks for idleness, splashes, and moves the fish, which reels pull back
 * against.
 */
private void updateFishRun()
{
	// idleCounter counts VYVOD frames since the last reel; updateReel and strike zero it. After
	// 150 frames, about 10 s at 15 fps, the fight is dropped through onReset.
	++this.idleCounter;
	if(this.idleCounter > 150)
	{ 
		this.onReset();
		this.idleCounter = 0;
	}
	// nextInt(100) > 70 gives a splash in 29% of frames.
	if(this.random.nextInt(100) > 70)
	{
		ParticleManager.spawn(this.fishX, this.fishY, 0);
	}
	if(this.random.nextInt(100) > 90)
	{
		// x takes -2, 0 or 2. y is (nextInt(3) - 1 - nextInt(2)) * 2, that is -4, -2, 0 or 2,
		// which leans toward swimming up.
		this.fishVelocity = new Pair<Integer, Integer>((this.random.nextInt(3) -1) * 2, (this.random.nextInt(3) -1 - this.random.nextInt(2)) * 2);
	} 
	// In 19% of frames (81..99) the fish is forced 1 px up.
	if(this.random.nextInt(100) > 80)
	{
		this.fishVelocity.second = -1;
	}    
	this.toGridCell(this.fishX, this.fishY, this.gridCellSwim);
	// In the last four rows the fish is always pushed up. Example: with rowCount 12, that is rows
	// 8..11.
	if(this.gridCellSwim.second > this.rowCount - 5)
	{
		this.fishVelocity.second = -1;
	}    
	this.toGridCell(this.fishX + this.fishVelocity.first, this.fishY + this.fishVelocity.second, this.gridCellSwim);
	// As in updateFishSwim, the zone test guards the depths lookup, and a blocked step re-rolls
	// the direction.
	if(this.fishZoneRect.contains(this.fishX + this.fishVelocity.first, this.fishY + this.fishVelocity.second) && (this.depths[this.gridCellSwim.first][this.gridCellSwim.second] > 0))
	{
		this.fishX += this.fishVelocity.first;
		this.fishY += this.fishVelocity.second;                                                 	
	}
	else
	{                          	
		this.fishVelocity = new Pair<Integer, Integer>((this.random.nextInt(3) -1) * 2, (this.random.nextInt(3) -1 - this.random.nextInt(2)) * 2);                                                	
	}		  	
}


/**
 * Casts only when tackle data is loaded and the hook cell holds water. A dry cell with data loaded
 * does nothing and shows no message.
 */
private void tryCast()
{
	// A pending float depth is written to preferences before the new cast starts.
	if(!this.floatDepthSaved)
	{
		PrefsUtil.saveInt("lastdeep", this.floatDepth, this.context);
		this.floatDepthSaved = true;                                             	   
	}
	this.toGridCell(this.hookX, this.hookY, this.gridCellWait);                                          
	if(GameState.isDataLoaded() && (this.depths[this.gridCellWait.first][this.gridCellWait.second] > 0))
	{
		// A GaugeBar value below 1 refuses the cast and sends a message through alertHandler.
		if(GaugeBar.getValue() < 1)
		{ 
			this.alertHandler.accept("Есть хочу, ловить не буду", null);                               		  
		}
		else
		{                               			
			if(GameSettings.effectsEnabled)
			{
				this.soundPlayer.plush.accept(GameSettings.soundVolume);				                                   		     	 
			}                                   		             
			this.fishState = PhaseKind.WAIT;  
			this.fishX = this.hookX;
			this.fishY = this.hookY;                                                 	
			this.biteTimer = new Timer(true);                                                         	
			this.biteTimer.schedule(new BiteTask(), 3500);  
			// Weights are fixed at cast time, so tackle changes during a fight do not affect its
			// tension.
			this.fishWeight = GameState.getCollectSpin().rod.weight * GameState.getCollectSpin().rod.value;
			this.targetWeight = GameState.getCollectSpin().fishingLine.weight * 1000;
			// The tackle kind is re-read at each cast, so a tackle change takes effect on the next
			// throw.
			this.tackleKind =  GameState.getTackleKind();                 	    		
			this.resetFishing();                                    		
			// This must come after resetFishing on the line before, because resetFishing zeroes
			// floatFrame. floatFrame starts at 0 when the cell under the hook is at least
			// floatDepth deep, and at 15 otherwise.
			this.floatFrame = (this.floatDepth <=  (this.depths[this.gridCellWait.first][this.gridCellWait.second])) ? 0 : 15;                           
			ParticleManager.spawn(this.fishX, this.fishY, 0);                                                 	

		}
	}                             		
	else
	{ 
		if(!GameState.isDataLoaded())
		{ 
			this.alertHandler.accept("Удочка-то не собрана", null);
		}
	}
}


/**
 * Returns to DEFOULT and stops any pending bite. This serves taps in WAIT, NOTHING and a scene tap
 * during VYVOD.
 */
private void cancelCast()
{                                                                  		 
	this.fishState = PhaseKind.DEFOULT;                           		
	this.resetFishing();                              		 	                                                                                      		
	if(this.biteTimer != null)
	{
		try 
		{
			this.biteTimer.cancel();
		} 
		catch (Exception ignored) 
		{  
		}
	}                          			                            		
}

// Converts scene coordinates into indices of the depth map (20 px per cell).
private void toGridCell(int x, int y, Pair<Integer, Integer> gridCell)
{                                               		
	// Example: with waterTop 250, (300, 358) gives column 15 and row 5. Division truncates toward
	// zero, so y 231..249 above waterTop still gives row 0.
	gridCell.first = x / 20;                                    	
	gridCell.second = (y - this.waterTop) / 20;	                    
}
   

/**
 * Clears only the per-fish counters and FishRoller's state. Callers set fishState and cancel the
 * timer themselves.
 */
private void resetFishing()
{                                                        
	FishRoller.reset();                                              			
	this.floatFrame = 0;                                   			
	this.bobCounter = 0;                                           			
	this.progress = 0f;                                        			
	this.reelPower = 0f;                                     	                    	
}



/**
 * Set in resize: the full 480x640 frame and its target area from horizonY to the bottom of the
 * view.
 */
Rect srcRect, dstRect;
/**
 * Paints the scene back to front into frameCanvas (background, clock, crosshair, particles, float,
 * rod, graph). It then fills the view's sky band, which overlaps the scene by 5 px, draws the
 * scaled frame, and adds the overlays in view pixels.
 */
private synchronized void drawFrame(Canvas canvas)
{                    
	this.drawBackground(this.frameCanvas); 
	this.drawClock(this.frameCanvas);
	this.drawCrosshair(this.frameCanvas);
	ParticleManager.drawAll(this.frameCanvas);
	this.drawFishSprite(this.frameCanvas);	 
	this.drawRod(this.frameCanvas);
	this.drawDepthGraph(this.frameCanvas);	
	canvas.drawRect(0f, 0f, viewWidth, horizonY + 5, skyPaint);
	canvas.drawBitmap(this.frameBitmap,  srcRect,  dstRect,   this.bitmapPaint);  	
	if(GameSettings.runStringEnabled)
	{
		MessageTicker.draw(canvas);                      	   
	}
	this.menuButton.draw(canvas);                  	
	SwingCounter.draw(canvas, canvas.getWidth() -50, 50);                       	
	BounceCounter.draw(canvas, 50, 50);	
	CornerOverlay.draw(canvas);               	
	this.weatherPanel.draw(canvas);                               			           			
}



public Sprite getMenuButton()
{                         	
	return this.menuButton;                                                   	
}


/**
 * Draws the echo-sounder box at scene x 5..325, y 570..635. The profile is the column under the
 * fish when circleAnimation is set, and the column under the hook otherwise. Its x axis runs along
 * rows at columnWidth per row, and its y axis is depth scaled so that the column's deepest cell
 * reaches 65 px down.
 */
private void drawDepthGraph(Canvas canvas)
{
	this.toGridCell(this.hookX, this.hookY, this.gridCellGraphHook);
	this.toGridCell(this.fishX, this.fishY, this.gridCellGraphFish);         	    		
	if(GameSettings.circleAnimation)
	{  
		this.loadProfile(this.gridCellGraphFish.first);                                     		  
	}
	else
	{ 
		this.loadProfile(this.gridCellGraphHook.first);
	}                                         	                                 	
	float graphHeight = 65f;                                 	
	// Example: a column maximum of 200 gives 0.325, so depth 120 plots at y 570 + 39 = 609. An
	// all-zero column gives 0 and float division makes yScale Infinity without throwing.
	float yScale = graphHeight / this.maxOf(this.depthProfile);                                  	                                      	
	float prev = this.depthProfile[0];                                   	
	float x = 0f;		 				
	this.graphPaint.setAntiAlias(true);		                   	
	this.graphPaint.setColor(-1513278);                  	
	this.graphPaint.setStyle(Paint.Style.FILL);                                        			
	canvas.drawRect( 5,570, 325, 635, this.graphPaint);                                                                  	
	this.graphPaint.setColor(-6778776);		
	this.graphPaint.setStyle(Paint.Style.STROKE);
	this.graphPaint.setStrokeWidth(1);		
	canvas.drawLine( 5, 570 + 21, 325, 570 + 21, graphPaint);		
	// The guide lines sit at y 591 and 612, and at x 85, 165 and 245.
	canvas.drawLine(5, (int) (570 + graphHeight * 0.66), 325, (int) (570 + graphHeight * 0.66), this.graphPaint); 				
	canvas.drawLine( (int) (5 + 320 * 0.25), 570, (int) (5 + 320 *0.25), 635, this.graphPaint);				
	canvas.drawLine( (int) (5 + 320 * 0.5), 570, (int) (5 + 320 * 0.5), 635, this.graphPaint);				
	canvas.drawLine((int) (5 +320 * 0.75), 570, (int) (5 + 320 * 0.75), 635, this.graphPaint);				
	this.graphPaint.setColor(-8360116);		
	canvas.drawRect(5, 570, 325, 635, this.graphPaint);		
	// The profile and marker appear only after a cast. Before that only the empty grid shows.
	if(this.fishState != PhaseKind.DEFOULT)
	{
		if(GameState.isEchoLotEnabled())
		{			
			this.graphPath.reset();		
			this.graphPaint.setStrokeWidth(2);		
			this.graphPath.moveTo(5, 570 + this.depthProfile[0] * yScale);			
			float prevX = 0f;
			for(x = 0; x < this.depthProfile.length; x = x +1)
			{
				// Each point is one row of the column. A short tick is also drawn at the previous
				// point.
				this.graphPath.lineTo(5 + this.columnWidth * x, 570 + this.depthProfile[(int) x] * yScale);	
				canvas.drawLine(5 + this.columnWidth * prevX, 570 + prev * yScale + 1, 5 + this.columnWidth * prevX + 2, 570 + prev * yScale +2, this.graphPaint);
				prev = this.depthProfile[(int) x];				
				prevX = x;
			}	
			// The path is closed down to the box bottom, so the ground texture fills everything
			// under the profile.
			this.graphPath.lineTo(325, 570 +  prev * yScale);			
			this.graphPath.lineTo(325,635);
			this.graphPath.lineTo(5,635);
			this.graphPath.lineTo(5, 570 + this.depthProfile[0] * yScale);				
			this.graphPaint.setStyle(Paint.Style.FILL);
			this.graphPaint.setColor(Color.WHITE);
			this.graphPaint.setShader(groundShader);			
			canvas.drawPath(graphPath, this.graphPaint);			
			this.graphPaint.setStyle(Paint.Style.STROKE);
			this.graphPaint.setShader(null);
			this.graphPaint.setAlpha(255);
			this.graphPaint.setColor(Color.BLACK);
			if(this.tackleKind == TackleKind.DONKA)
			{
				this.graphPaint.setColor(Color.RED);
				this.graphPaint.setStyle(Paint.Style.FILL);
				this.graphPaint.setTextAlign(Paint.Align.RIGHT);
				this.graphPaint.setTextSize(25);
				if(GameSettings.circleAnimation)
				{
					// The marker's x is the cell's row index times columnWidth, which places it on
					// the profile curve at that row's depth.
					canvas.drawCircle(5 + this.gridCellGraphFish.second * this.columnWidth, 570 + this.depths[this.gridCellGraphFish.first][this.gridCellGraphFish.second] * yScale - 3, 3, this.graphPaint);                                 	   
					this.graphPaint.setColor(Color.BLACK);					
					canvas.drawText(String.valueOf(this.depths[this.gridCellGraphFish.first][this.gridCellGraphFish.second]).concat(" см."), 320, 630, this.graphPaint);					
				}
				else
				{
					canvas.drawCircle(5 + this.gridCellGraphHook.second * this.columnWidth, 570 + this.depths[this.gridCellGraphHook.first][this.gridCellGraphHook.second] * yScale - 3, 3, this.graphPaint);
					this.graphPaint.setColor(Color.BLACK);					
					canvas.drawText(String.valueOf(this.depths[this.gridCellGraphHook.first][this.gridCellGraphHook.second]).concat(" см."), 320, 630, this.graphPaint);					
				}
			}	                                        			
			if(this.tackleKind == TackleKind.POPL)
			{
				this.graphPaint.setColor(Color.RED);
				this.graphPaint.setStyle(Paint.Style.FILL);
				this.graphPaint.setTextAlign(Paint.Align.RIGHT);
				this.graphPaint.setTextSize(25);	
				// The POPL marker, like the bite report, uses min(floatDepth, cell depth), so the
				// float is never shown below the bottom.
				int markerDepth =  (this.floatDepth > this.depths[this.gridCellGraphFish.first][this.gridCellGraphFish.second]) ? this.depths[this.gridCellGraphFish.first][this.gridCellGraphFish.second] : this.floatDepth;                                         	    
				if(GameSettings.circleAnimation)	    	
				{
					canvas.drawCircle(5 + this.gridCellGraphFish.second  * this.columnWidth, 570 +  markerDepth * yScale - 3, 3, this.graphPaint);                                 	    	
					this.graphPaint.setColor(Color.BLACK);	    	   				
					canvas.drawText(String.valueOf(this.depths[this.gridCellGraphFish.first][this.gridCellGraphFish.second]).concat(" см."), 320, 630, this.graphPaint); 
				}
				else
				{
					// Here the marker stands at the hook's cell, so its depth is that cell's too.
					markerDepth = (this.floatDepth > this.depths[this.gridCellGraphHook.first][this.gridCellGraphHook.second]) ? this.depths[this.gridCellGraphHook.first][this.gridCellGraphHook.second] : this.floatDepth;
					canvas.drawCircle( 5 + this.gridCellGraphHook.second * this.columnWidth, 570 + markerDepth * yScale - 3, 3, graphPaint);
					this.graphPaint.setColor(Color.BLACK);	    	    
					canvas.drawText(String.valueOf(this.depths[this.gridCellGraphHook.first][gridCellGraphHook.second]).concat(" см."), 320, 630, this.graphPaint);	    	    
				}
			}
		}
		else
		{
			this.graphPaint.setColor(-8360116);	    	   
			this.graphPaint.setTextAlign(Paint.Align.CENTER);	    	  
			// Without an echo sounder, only this notice appears in place of the profile.
			canvas.drawText("У ВАС НЕТ ЭХОЛОТА", 170, 605, this.graphPaint);
		}
	}
}

/**
 * Returns 0 for an empty array or one with no positive values.
 */
private int maxOf(int[] values)
{                                              	
	int max = 0;                                        	
	for(int i = 0; i < values.length; i++)
	{
		if (values[i] > max)
		{           		   	
			max = values[i];                                    	
		}
	}      		
	return max;                                                        
}              
                      
/**
 * This copies depths[x][0..rowCount-1], the vertical run of rows under scene column x.
 */
private void loadProfile(int x)
{
	for(int y = this.rowCount - 1; y >= 0; y--)
	{                                            	
		this.depthProfile[y] = this.depths[x][y];
	}                                       		 
}

/**
 * There is no float in DEFOULT, and VYVOD shows a 6x2 oval. DONKA's oval is offset down by
 * bobCounter (0..2 px). POPL draws frame floatFrame, clamped to 0..23, with its top-left corner 20
 * px left of and 24 px above the fish point.
 */
private void drawFishSprite(Canvas canvas)
{
	if((this.fishState == PhaseKind.DEFOULT) || (this.fishState == PhaseKind.VYVOD))
	{
		if(this.fishState == PhaseKind.VYVOD)
		{
			this.fishPaint.setColor(Color.WHITE);	    	     
			this.fishPaint.setStyle(Paint.Style.FILL);	     
			canvas.drawOval(new RectF(this.fishX - 3, ((this.fishY - 1) + this.bobCounter), this.fishX + 3, this.fishY + 1 + this.bobCounter), fishPaint);
		}
	}
	else
	{
		switch(this.tackleKind)
		{                                                                         
			case DONKA:	                                    	    
				this.fishPaint.setColor(Color.WHITE);	    	     
				this.fishPaint.setStyle(Paint.Style.FILL);	     
				canvas.drawOval(new RectF(this.fishX - 5, ((this.fishY - 2) + this.bobCounter), this.fishX + 5, this.fishY + 2 + this.bobCounter), fishPaint);
			break; 	                                                                                     

			case POPL:                                                        
				this.fishPaint.setStyle(Paint.Style.FILL); 	  
				canvas.drawBitmap(this.floatFrames[MathUtils.clamp(this.floatFrame, 0, this.floatFrames.length - 1)], this.fishX - 20, this.fishY - 24, null);	  
			break;                                                                              
			default:
			break;  
		}                                                                             
	}
}

/**
 * Paints the sky image, the panel at y 490, the reel bar, the gauge and the button. Example:
 * progress 50 draws a bar 50 * 2.17 = 108 px wide. The width is kept within 0..217.
 */
private void drawBackground(Canvas canvas)
{   
	float barWidth = 217;
	float barFill = 0f;
	canvas.drawBitmap(this.skyBitmap, 0, 0, null);
	canvas.drawBitmap(this.panelBitmap, 0, 490, null);
	float value = this.progress * 2.17f;
	barWidth = !(value > 217) ? value : barWidth ;
	barFill = !(barWidth < 0) ? barWidth : barFill ;        	    
	canvas.drawBitmap(this.progressBitmaps[0], 8, 500, null);       	    
	// Copies only the filled part of the bar image, so the bar shows its texture up to the fill
	// width.
	canvas.drawBitmap(this.progressBitmaps[1], new Rect(0, 0, (int) barFill, 56), new Rect(8, 500, (int) barFill + 8, 556), null);
	this.textPaint.setTextSize(18);
	this.textPaint.setColor(this.textColor);
	canvas.drawText((String.format("%.0f", this.progress) + "%"), 115, 552, this.textPaint);
	GaugeBar.draw(canvas, 0, 0);
	// reelButtonState picks the pressed or released image, which is why it may only be 0 or 1.
	canvas.drawBitmap(this.reelButtonBitmaps[this.reelButtonState], this.reelButtonRect.left, this.reelButtonRect.top, null);
}



private void drawClock(Canvas canvas)
{       			
	this.textPaint.setTextSize(28);
	this.textPaint.setColor(this.textColor);            			
	// Draws the time string (second display element) and the short day name under it, beside the
	// panel's bar.
	canvas.drawText(GameClock.getDisplay()[1] , 280, 528,  this.textPaint);		
	this.textPaint.setTextSize(18);
	this.textPaint.setColor(this.textColor);                  			
	canvas.drawText(GameClock.getShortDayName(), 280, 548, this.textPaint);                                 			
}


private void drawCrosshair(Canvas canvas)
{                                                                
	// The 30 px crosshair marks the hook only before a cast, while it can still be moved.
	if(this.fishState == PhaseKind.DEFOULT)
	{
		this.crosshairPaint.setColor(Color.WHITE);	    	     
		canvas.drawLine(this.hookX - 15, this.hookY, this.hookX + 15, this.hookY,  this.crosshairPaint);
		canvas.drawLine(this.hookX, this.hookY - 15, this.hookX, this.hookY + 15,  this.crosshairPaint);
	}
}


/**
 * Shows the rod bending as the reel bar fills. Example: progress 50 gives frame 35, and progress
 * 100 gives 71, which is clamped to the last frame, 56.
 */
private void drawRod(Canvas canvas)
{                                                                
	if(this.fishState != PhaseKind.DEFOULT)
	{ 
	    int index = (int) (this.progress / 1.403f);
	    if(index > 56)
	    {      			
	    	index = 56;
	    }                                       			
	    if(index < 0)
	    {
	    	index = 0;
	    }                     	
	    this.frameSrcRect.left = (int) this.rodFrames[index].x;
	    this.frameSrcRect.top = (int) this.rodFrames[index].y;
	    this.frameSrcRect.right = (int) this.rodFrames[index].x + (int) this.rodFrames[index].width;
	    this.frameSrcRect.bottom = (int) this.rodFrames[index].y + (int) this.rodFrames[index].height;                         	    
	    // The frame is right-aligned so it reaches 20 px past the right edge of the scene, and its
	    // top is at y 180.
	    this.frameDstRect.left = logicalWidth - this.rodFrames[index].untrimW + 20;
	    this.frameDstRect.top = 180;
	    this.frameDstRect.right = logicalWidth - this.rodFrames[index].untrimW + 20 + this.rodFrames[index].untrimW;
	    this.frameDstRect.bottom = 180 + this.rodFrames[index].untrimH;	
	    this.rodFrames[index].mapToRect(this.frameDstRect);	    	
	    canvas.drawBitmap(this.rodBitmap,  this.frameSrcRect,  this.frameDstRect, null);
	}
}



@Override
public synchronized void start()
{                                                        		
	super.start();        	
}								

/**
 * Frame loop: update, draw if not paused and the surface is ready, then sleep out the rest of
 * about 66.7 ms. Example: a 20 ms frame sleeps 46 ms. InterruptedException ends the loop; other
 * exceptions are printed and the next frame runs. Resources are released on this thread after the
 * loop ends.
 */
@Override
public void run()
{  	
	this.running = true;
	float deltaTime = 0f;
	new FrameCounter();
	long frameStartNanos = System.nanoTime();
	while(this.running)
	{  
		Canvas canvas = null;    	       
		try
		{
			frameStartNanos = System.nanoTime();
			this.updateActionState();
			this.updateFrame(deltaTime);							
           	// The surface is locked only when it is not being created. A null canvas still leads
           	// to the unlock check in finally.
           	if (!this.paused && !this.surfaceHolder.isCreating())
           	{
           		canvas = this.surfaceHolder.lockCanvas();
           		// Drawing holds both the holder's lock and this object's lock (drawFrame is
           		// synchronized).
           		synchronized (this.surfaceHolder)
           		{
           			if(canvas != null)
           			{
           				this.drawFrame(canvas);
           			}
           		}
           	}           				
			// Sleep for the rest of a ~15 fps frame.
			this.frameDelay = (int) (66.666664f - (((float)(System.nanoTime() - frameStartNanos)/1e9f) * 1000));
			if( this.frameDelay < 0)
			{
				// An overrun frame still sleeps 2 ms.
				this.frameDelay = 2;
			}								
           	sleep(this.frameDelay);
        }
       	catch (InterruptedException e)
       	{
       		e.printStackTrace();
       		break;
       	}
       	catch (Exception e)
       	{
       		e.printStackTrace();
       	}
       	finally
       	{
       		if(this.frameDelay < 0)
       		{
       			this.frameDelay = 2;              				
       		}
       		if (canvas != null)
       		{
       			if(this.surfaceHolder != null)
       			{
       				this.surfaceHolder.unlockCanvasAndPost(canvas);
       			}
       			canvas = null;
       		}           		
       		// Measured from the start of the frame and including the sleep, this delta feeds the
       		// next updateFrame.
       		deltaTime = (System.nanoTime() - frameStartNanos) / 1e9f;
       	}
	}	
    this.releaseResources();    
}

/**
 * Frees the timer, the static gauge and overlay bitmaps, the depth map and the bitmaps this thread
 * loaded, then FishRoller's resources. It runs once, after the loop ends.
 */
private void releaseResources()
{
	if(this.biteTimer != null)
	{
		try 
		{
			this.biteTimer.cancel();
		} 
		catch (Exception ignored) 
		{  
		}
	}        		
	GaugeBar.recycle();	
	CornerOverlay.clear();        	         	
	if(this.depths != null)
	{
		this.depths = null;
	}   
	if(this.skyBitmap != null)
	{
		this.skyBitmap.recycle();  		
	}

	if(this.groundBitmap != null)
	{
		this.groundBitmap.recycle(); 		
	}
	if(this.frameBitmap != null)
	{
		this.frameBitmap.recycle();        			
	}
	if(this.panelBitmap != null)
	{
		this.panelBitmap.recycle();
	}
	if(this.rodBitmap != null)
	{
		this.rodBitmap.recycle();
	}
	this.weatherPanel.recycle();		
	this.groundBitmap.recycle();
	this.skyBitmap = null;			
	this.frameBitmap = null;
	this.panelBitmap = null;			
	this.recycleAll(this.reelButtonBitmaps);
	this.reelButtonBitmaps = null;
	this.recycleAll(this.floatFrames);
	this.floatFrames = null;
	this.recycleAll(this.progressBitmaps);
	this.progressBitmaps = null;
	this.menuButton.recycle();		
	FishRoller.release();            	
}


/**
 * Recycles each bitmap in the array. An exception, such as a null entry, ends the loop quietly and
 * leaves the rest untouched.
 */
private void recycleAll(Bitmap[] bitmaps)
{                                                                   	
	try
	{ 
		for(Bitmap bitmap : bitmaps)
		{
			bitmap.recycle(); 
		}
	} catch (Exception ignored){                                                              
	}
}


/**
 * This writes any unsaved float depth, then lets run() exit after the current iteration.
 */
public synchronized void  stopRunning()
{                     		
	if(!this.floatDepthSaved)
	{
		PrefsUtil.saveInt("lastdeep", this.floatDepth, this.context);
		this.floatDepthSaved = true;
	}			
	this.running = false;
}

@Override
protected void finalize() throws Throwable
{
	Logger.info(this.getClass().getSimpleName(), "FINALIZE");
	super.finalize();
	
}


/**
 * Splits on '|' and hands the parts to the weather panel. Example: "a|b" becomes ["a", "b"].
 */
public void showLines(String linesWithSeparator)
{
	this.weatherPanel.setValues(linesWithSeparator.split("\\|"));
}


/**
 * BiteTask runs on the Timer's own thread, not the game thread. It is single-shot: it cancels its
 * own timer, then reports the hook cell as "genfish/<depth>/<column>/<row>", e.g.
 * "genfish/120/13/2". For POPL the depth is capped at floatDepth, matching the marker drawn by
 * drawDepthGraph.
 */
private class BiteTask extends TimerTask
{
	@Override
	public void run()
	{
		// Reads the cast's state under the thread's lock, which the touch and reset handlers hold
		// while they change it.
		synchronized(FishingThread.this)
		{
			// The thread's biteTimer is cancelled here, so the bite is reported only once until
			// the timer is re-armed.
			if(FishingThread.this.biteTimer != null)
			{
				try 
				{
					FishingThread.this.biteTimer.cancel();
				} 
				catch (Exception ignored) 
				{  
				}
			}
			FishingThread.this.toGridCell(FishingThread.this.hookX, FishingThread.this.hookY, FishingThread.this.gridCellBite);
			StringBuilder sb = new StringBuilder();                                              	
			sb.append("genfish/");
			// Only DONKA and POPL add a depth. For any other kind the field stays empty, as in
			// "genfish//13/2".
			if(FishingThread.this.tackleKind == TackleKind.DONKA)
			{
				sb.append(String.valueOf(FishingThread.this.depths[FishingThread.this.gridCellBite.first][FishingThread.this.gridCellBite.second]));
			}
			if(FishingThread.this.tackleKind == TackleKind.POPL)
			{
				sb.append(String.valueOf((FishingThread.this.floatDepth > FishingThread.this.depths[FishingThread.this.gridCellBite.first][FishingThread.this.gridCellBite.second]) ? FishingThread.this.depths[FishingThread.this.gridCellBite.first][FishingThread.this.gridCellBite.second] : FishingThread.this.floatDepth));
			}                                                 	 
			sb.append("/");                                         	
			sb.append(String.valueOf(FishingThread.this.gridCellBite.first)); 
			sb.append("/");                                         	
			sb.append(String.valueOf(FishingThread.this.gridCellBite.second));
			BroadcastSender.broadcastPublic(FishingThread.this.context, sb.toString());
		}
	}
}


}
