/*
 * Runs one level of the game on its own thread: run() locks the surface canvas each frame and,
 * under the holder's monitor, loads core bitmaps and sounds on the first pass. It then moves the
 * wheel, fires or throws from the touch flags that onTouch sets, resolves the first bullet or
 * throw against balloons and the character, and draws everything in doDraw, which also decides the
 * end of a level. Callers drive the lifecycle: initThread before the first frame, then
 * initLevelResources once the weapon flags are set, then startLevel, launchPreGaming, pauseGame
 * and resumeGame. Every result leaves through sendMessage as a one-key Bundle on the Handler.
 * onTouch and the frame loop share the aim point and the flagTir and flagThrow fields, and a
 * screen capture from onTouch takes the same holder lock as a frame.
 */
package com.calvidor.donotkillyourbestfriend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.calvidor.donotkillyourbestfriend.util.MediaHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Game state lives in this thread. The canvas size fields are static, so every instance shares one
 * screen size.
 * It holds the active weapon's loadout: initLevelResources reads the weapon flags, then builds the
 * ammo count, sound and scaled sprites before generating a level.
 * It builds the character and balloon layouts from the canvas size, and owns one level's state: the
 * wheel, its balloons, score and timing. It picks rotation and balloon colours at random from
 * currentLevel, and can replay the previous level with the same values.
 * It holds the per-event handlers. Positions are scaled against a 480-wide reference width.
 */
class GameThread extends Thread {	
	//extends runs in a thread to prevent the main thread from being saturated
	//Shared objects in static
	public static Rect spriteRect;
	public static Sprite currentSprite = new Sprite();
	public static Sprite tempSprite = new Sprite();
	/**
	 * Scratch references for the loops below: paintDamages, updateShoot and updateThrows put list
	 * elements or new objects here, so after a frame each points at whatever was handled last.
	 * Because they are static, every instance overwrites the same fields.
	 */
	public static Damage currentDamage = new Damage();
	/**
	 * updateShoot sets this to the blood sprite for body zones 1 to 4 just before adding it to
	 * damageBodyArray, and paintDamagesBody then reuses it as its loop variable.
	 */
	public static DamageBody currentDamageBody = new DamageBody();
	public static DamageBody currentDamageBodyBis = new DamageBody();
	public static DamageBody currentDamageBodyTer = new DamageBody();
	public static DamageWheel currentDamageWheel = new DamageWheel();
	/**
	 * Loop variable of updateExplosion and paintExplosion, so it ends each frame on the last
	 * explosion visited.
	 */
	public static Explosion currentExplosion = new Explosion();
	/**
	 * A fresh Explosion replaces this on every balloon burst and body hit. initCoreResources
	 * builds one at (0,0) with particleNbrs particles but does not add it to explosionArray.
	 */
	public static Explosion newExplosion = new Explosion();
	public static BallExploding currentBallExploding = new BallExploding();
	/**
	 * 480*800 = 384000. Speed scaling in initCoreResources compares volumeScreen against this.
	 * Screen area used as calibration baseline for the speeds.
	 */
	private static int volumeScreenBaseline = 384000;
	/**
	 * Loop variable for paintBalloons, updateShoot and updateThrows. After a hit it still refers
	 * to the burst balloon, which is how the explosion position and the nbDollars reward are read
	 * right after its removal from the list.
	 */
	public static Balloon currentBalloon = new Balloon();
	// source and destination rectangles of the score digits
	static Rect timeSrc       = new Rect();
	static Rect timeDst       = new Rect();
	/**
	 * The bullet being resolved. updateShoot reads element 0 into it, and generateExplosion takes
	 * its destX and destY, so generateExplosion must run while this still refers to the bullet
	 * that hit.
	 */
	public static ManBall currentManBall = new ManBall();
	/**
	 * The throw being resolved. updateThrows reads element 0 into it and throwKnive stores each
	 * new throw here; generateExplosionThrows reads its destination.
	 */
	public static ManBall currentThrows = new ManBall();
	
	//Sound
	private int ammos = 0;
	/**
	 * Static, so the last call to initLevelResources sets it for every instance.
	 * Key into soundPoolMap, shared by all instances. Every weapon block and throwKnive play
	 * whatever key this holds.
	 */
	private static int weaponSound = 0;
	/**
	 * These numbers are only keys into soundPoolMap, not SoundPool IDs. Each must stay unique or a
	 * later put overwrites an earlier sound. Sound ids passed to playSound.
	 */
	// Sound identifiers for each weapon
	public int SOUND_BANANA=1;
	public int SOUND_REVOLVER=5;	
	/**
	 * Several weapons share these keys: in initLevelResources p38 and luger use SOUND_COLT45, ib38
	 * uses SOUND_THOM and mp44 uses SOUND_MP40.
	 */
	public int SOUND_COLT45=6;
	public int SOUND_THOM=7;
	public int SOUND_MP40=8;
	public int SOUND_PPSH=11;
	public int SOUND_AK47=12;
	public int SOUND_FG42=13;	
	public int SOUND_THROW=20;
	public int SOUND_THROW_LIGHT=21;
	public int SOUND_THROW_HEAVY=22;
	public int SOUND_THROW_KNIFE=23;
	public int SOUND_THROW_BUTCHER=24;
	public int SOUND_THROW_AXES=25;
	public int SOUND_THROW_SHURI=26;		
	/**
	 * Played by updateThrows when a throw bursts a balloon and when it lands in the wheel itself.
	 */
	public int SOUND_WHEEL_THROW=29;	
	/**
	 * Played on every balloon burst, after the score has been updated and sent.
	 */
	public int SOUND_BALLOON=30;
	public int SOUND_EXPLOSION=31;	
	public int SOUND_BLURP=35;
	public int SOUND_BLURP_THROW=40;
	public int SOUND_BLURP_SHOOT=45;
	public int SOUND_DEAD_SHOOT=50;
	public int SOUND_DEAD_SHOOT_BIS=51;
	public int SOUND_DEAD_THROW=52;
	public int SOUND_DEAD_THROW_BIS=53;
	public int SOUND_HURT_SHOOT=54;
	public int SOUND_HURT_SHOOT_BIS=55;
	public int SOUND_HURT_THROW=56;
	public int SOUND_HURT_THROW_BIS=57;	
	/**
	 * Loaded into the pool, but doDraw plays the win and defeat jingles through the separate
	 * mediaPlayerSound, created from the same raw resources.
	 */
	public int SOUND_VICTORY=100;
	public int SOUND_DEFEAT=110;
	public int SOUND_COUNTER=10;
	/**
	 * Played by captureScreen only when the PNG was written and sound is on.
	 */
	public int SOUND_CAMERA=120;	
	/**
	 * Reassigned by every sendMessage from mHandler.obtainMessage(), so it only ever holds the
	 * last message sent.
	 */
	public Message msgGame;
	
	//Wheel Behaviour Definition	
	public static final int STATE_PRE_GAMING = 4;
	/**
	 * Only in this state does run() move the wheel, fire shots and resolve hits, and only in this
	 * state does onTouch react to touches.
	 */
	public static final int STATE_GAMING = 5;
	/**
	 * doDraw enters the three end states. While STATE holds one of them, run() sends its message
	 * (missed, killed or saved) again on every frame.
	 */
	public static final int STATE_MISSED = 6;
	public static final int STATE_KILLED = 7;
	public static final int STATE_WON = 8;
	/**
	 * Set by pauseGame. run() still updates explosions in this state, but doDraw paints none of
	 * the game layers.
	 */
	public static final int STATE_PAUSED = 9;
	public static final int STATE_ENDING = 10;
	/**
	 * Values for wheelAttitude. setWheelAttitude picks among them by level band and
	 * manageWheelRotation turns them into motion.
	 */
	public final int SPINNING_REGULAR = 1;
	public final int PENDULUM_REGULAR = 2;
	public final int SPINNING_ACCELERATING_LOW = 3; 	
	public final int SPINNING_ACCELERATING_MEDIUM = 4;
	public final int SPINNING_ACCELERATING_LONG = 5;
	public final int SPINNING_ACCELERATING_ULTIMATE = 6;
	/**
	 * setWheelAttitude chooses this only above level 80, for randPercent 76 to 100.
	 */
	public final int SPINNING_CONTINUOUS_ACCELERATING = 7;
	/**
	 * Static, so initThread on any instance changes the canvas size seen by all of them and by the
	 * two-argument bitmap decoder.
	 */
	// Width and height of the window
	/**
	 * Both values must be positive before initLevelResources runs, because a zero scaled size makes
	 * Bitmap.createScaledBitmap throw IllegalArgumentException. They must be set before generatePerso
	 * or any balloon placement.
	 */
	static int mCanvasHeight;
	static int mCanvasWidth;	
	private String TAG = null;
	public Context mContext;
	/**
	 * Its monitor is the lock shared by the frame loop, firstStart, setSurfaceSize and the capture
	 * path in onTouch.
	 */
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Receives every message built by sendMessage; it must be set before the first frame, which
	 * already sends messages.
	 */
	private Handler mHandler;	
	/**
	 * A square canvas-width*550/480 on a side, wider than the screen. Its size anchors all balloon
	 * placement, the score row and the throw radius.
	 */
	private Bitmap wheelImage;
	/**
	 * Capture buffer. It is only non-null inside captureScreen, which recycles and clears it after
	 * saving.
	 */
	private Bitmap myBitmap=null;
	private Bitmap mBackground;	
	// Balloons and Wheel images
	private Bitmap newBitmap=null;
	/**
	 * Starts at 0, which matches no case in manageWheelRotation. setWheelAttitude leaves it
	 * unchanged at levels 1 to 10, so at those levels it keeps the mode of the last level that set
	 * one.
	 */
	private int wheelAttitude=0;	
	// Character id for the multichara game
	int charaNbr;
	/**
	 * Stage 1 to 3 of continuousAcceleratingWheel. Nothing resets it between levels, so a new
	 * level can start in a later stage.
	 */
	private int continuousSpinningIndex = 1;	
	/**
	 * throwKnive recomputes these and dx, dy and radius on every call, using the same centre point
	 * as the wheel: (width/2, height/2.4).
	 */
	int wheelCentreX,wheelCentreY;
	/**
	 * Lets the frame loop call initCoreResources only once per thread. The speed scaling inside it
	 * multiplies fields in place and would compound if it ran again.
	 */
	private boolean firstStart=true;	
	double rx,ry;
	/**
	 * Distance and radius for the circle test in throwKnive; squared values are compared, so no
	 * square root is taken.
	 */
	int dx,dy,radius;
	/**
	 * Source corner of the current digit cell in paintScore; srcY stays 0 because the digit strip
	 * has a single row.
	 */
	int srcX,srcY;
	
	//Images
	private Bitmap balloonBlueImage;
	/**
	 * setBalloons and the other placement methods map the colour strings "blue", "green", "yellow"
	 * and "red" to these four images.
	 */
	private Bitmap balloonGreenImage;
	private Bitmap balloonRedImage;
	private Bitmap balloonYellowImage;
	/**
	 * Colour of each balloon slot of the last design, in the order chooseBalloonDesign placed
	 * them. choosePreviousBalloonDesign reads it back by index to rebuild the same level, so both
	 * methods must keep the same slot order for each design.
	 */
	private String[] balloonString;
	// Images de sang et de dégâts
	private Bitmap bloodImageOne;
	private Bitmap bloodImageTwo;
	private Bitmap bloodImageThree;
	private Bitmap bloodImageFour;
	private Bitmap bloodImageFive;
	/**
	 * Per throwing weapon and the same size as its throw frames. Every throw that hits the body
	 * leaves this sprite, whatever the zone.
	 */
	private Bitmap bloodImageThrow;
	/**
	 * Ammo icon for guns, stacked by paintAmmos. Each gun block in initLevelResources replaces it.
	 */
	private Bitmap bulletFixedWeaponImage;
	private Bitmap bulletThrowWeaponImage;
	/**
	 * The gun frame drawn this frame. paintFixedWeapons sets it to the frame of the touched
	 * region.
	 */
	private Bitmap currentfixedGunBitmap;
	private Bitmap damageImageOne;
	private Bitmap damageImageTwo;
	private Bitmap damageImageThree;
	private Bitmap damageImageFour;
	private Bitmap damageImageFive;
	private Bitmap damageImageSix;
	private Bitmap damageImageSeven;
	/**
	 * A strip of ten equal digit cells in order 0 to 9, which paintScore cuts by index.
	 */
	private Bitmap fixedTimeImage;
	/**
	 * Stamped over the top-left of every screen capture.
	 */
	private Bitmap gameTitleImage;
	private Bitmap numbersAnimImage;
	// Perso images
	private Bitmap persoHeadImage;
	/**
	 * Square at canvas width*500/480; Perso receives it together with the mask and the head.
	 */
	private Bitmap persoImage;
	/**
	 * Decoded at the resource's own pixel size in ARGB_8888 and passed to Perso together with the
	 * body.
	 */
	private Bitmap persoMaskImage;
	/**
	 * Snapshot button at the bottom centre. doDraw draws it and bitmapTouchedByFinger hit-tests
	 * exactly the same rectangle.
	 */
	private Bitmap targetBoardImage;
	/**
	 * Rebuilt by each generateLevel and generatePreviousLevel. paintScore also reads its y to
	 * place the score digits, so a level must be built before the first STATE_GAMING frame.
	 */
	private Wheel wheel;
	
	//Frame rate statistics
	private int MAX_FPS = 50;
	/**
	 * Caps the skipped frames counted in one cycle at 5. The catch-up loop in run() only counts
	 * them; it runs no extra updates.
	 */
	private int MAX_FRAME_SKIPS = 5;
	/**
	 * Fixed when the field is set: 1000 / 50 = 20 ms per frame. Changing MAX_FPS later does not
	 * recompute it.
	 */
	// the frame period
	private int FRAME_PERIOD = 1000 / MAX_FPS;
	/**
	 * Formats the average FPS with at most two decimals, so 49.333 becomes "49.33" and 50.0
	 * becomes "50".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private int STAT_INTERVAL = 1000; // update every 1 second
	/**
	 * Length of the fpsStore ring, which averages the last ten stat intervals.
	 */
	private int FPS_HISTORY_NR = 10;
	/** last time the status was stored */
	private long lastStatusStore = 0L;
	/** the status time counter */
	private long statusIntervalTimer = 0L;
	/** number of frames skipped since the game started */
	private long totalFramesSkipped = 0L;
	/** number of frames skipped in a store cycle (1 sec) */
	private long framesSkippedPerStatCycle = 0L;
	/** number of rendered frames in an interval */
	private int frameCountPerStatCycle = 0;
	/**
	 * Counts every frame since start; storeStats increments it and never resets it.
	 */
	private long totalFrameCount = 0L;
	/** the number of times the stat has been read */
	private long statsCount = 0L;
	/** the average FPS since the game started */
	private double averageFps = 0.0;
	/** the last FPS values */
	private double[] fpsStore;
	/**
	 * Holds text such as "FPS: 49.33", rebuilt once per stat interval by storeStats.
	 */
	private String FPS = "";
	
	/**
	 * The level flow moves through STATE_PRE_GAMING (before a level), STATE_GAMING (playing) and
	 * STATE_PAUSED; onBackPressed reports the last two by name.
	 */
	int STATE = 0;
	String LEVEL = "level";
	String globalString;
	/**
	 * Chooses in initLevelResources between a new random level (true) and a replay of the last one
	 * (false). generateLevel sets it false, so only launchPreGaming(true) leads to a new level
	 * next time.
	 */
	private Boolean previousSuccess = true;
	// Variables nombre de balloons burst, target acquired for scopes
	public int balloonsBurst = 0;
	int balloonsMissed;
	
	public Canvas canvas;
	int musicPlaying = 0;
	int musicPlayedRow = 0;
	/**
	 * Running score shown by paintScore and formatted by updateScore. Balloon hits add the
	 * balloon's nbDollars, hurts take 15 and kills 25, and a missed level puts it back to
	 * initialScore.
	 */
	int levelScore;
	String debugString="";	
	String scoreString = "";
	/**
	 * Three slots that all hold the one life bitmap decoded in initCoreResources.
	 */
	private Bitmap[] lifeBitmap = new Bitmap[3];
	/**
	 * Background track. generateRandomMusic releases and replaces it for each level; the frame
	 * loop starts it.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Player for the end-of-level jingle; doDraw releases the old one before creating the next.
	 */
	MediaPlayer mediaPlayerSound;
	SoundPool soundPool;
	AudioManager mgr;
	/**
	 * Maps the SOUND_ keys to SoundPool sample ids. initSounds builds it only if sound was on at
	 * the first frame, and playSound looks keys up here.
	 */
	private HashMap<Integer, Integer> soundPoolMap;

	//Values for determining how fast the wheel should spin
	private float speedRotation;
	/**
	 * Half-swing for PENDULUM_REGULAR: the wheel turns back once angleDegree passes plus or minus
	 * this value.
	 */
	private float anglePendulum;
	/**
	 * The magnitude the pendulum restarts at after it reverses; setSpeedRotation and
	 * setWheelAttitude always set it together with speedRotation.
	 */
	private float speedBaseline;
	/**
	 * The baseline speed of the last new level, without direction, kept so that
	 * generatePreviousLevel can replay the same speed.
	 */
	private float previousSpeed;
	/**
	 * Accumulated rotation. The wheel motion methods add speedRotation to it each frame, and
	 * generateLevel and generatePreviousLevel set it back to 0.
	 */
	private float angleDegree;	
	double AB;
	double BC;
	/**
	 * -100 keeps the point off screen until a throw lands; updateThrows copies each landing point
	 * here before the hit tests.
	 */
	private float shootingPointX = -100.0f;
	private float shootingPointY = -100.0f;
	/**
	 * Records whether setWheelAttitude kept the direction (true) or negated it (false), so
	 * setPreviousWheelAttitude can repeat the same direction.
	 */
	private boolean previousClock = true;
	
	/**
	 * Set by setTimeLevel from the level bands.
	 */
	public int secondsLevel;
	double x,y,now,elapsed, xBis;
	/**
	 * Impact point of the bullet being resolved, or the last touch in throwKnive.
	 */
	int targetX, targetY;
	/**
	 * The score at level start. A missed level restores levelScore to it, so the points earned
	 * during that level are dropped.
	 */
	int localisationScore, timeScore, initialScore;
	/**
	 * One digit cell of fixedTimeImage. At 480x800 the strip is 260x36, so each digit is 26x36.
	 */
	int numberWidth, numberHeight;
	
	/**
	 * Top-left of the wheel image. At 480x800 the 550-pixel wheel sits at (-35, 58), centred on
	 * (240, 333).
	 */
	int wheelX, wheelY;
	
	//Speeds of game
	private float slowSpeed = 0.55f;
    /**
     * Base speeds in angle units per frame, tuned for a 480x800 screen. On larger screens
     * initCoreResources multiplies them and the two accelerations by the area ratio.
     */
    private float mediumSpeed = 1.4f;
    private float fastSpeed = 2.25f;
    private float turboSpeed = 3.5f;
    private float lightSpeed = 5.0f; 
    /**
     * The accelerating modes add this, divided by their factor, to speedRotation each frame, and
     * flip its sign at each roof. The flipped sign is not reset, so it carries into later levels.
     */
    private float slowAcceleration = 0.1f;
    private float mediumAcceleration = 0.25f;
    /**
     * Pendulum amplitudes offered by setWheelAttitude; unlike the speeds, they are not scaled by
     * screen area.
     */
    private float smallPendulum = 20;
    private float mediumPendulum = 40;
    private float largePendulum = 80;
    private float veryLargePendulum = 120;
    private float extraLargePendulum = 200;
    /**
     * width*height as a float, compared with volumeScreenBaseline to scale the speeds.
     */
    private float volumeScreen;
    // Perso exemplar
    private Perso perso;
    //Arrays holding the elements of the game
    // Sprites de dégats à créer
    public ArrayList<DamageBody> damageBodyArray;
    /**
     * Thrown weapons stuck in the wheel after hitting it directly rather than a balloon;
     * paintDamagesWheelThrows draws them.
     */
    public ArrayList<DamageWheel> damageWheelThrowsArray;
    /**
     * Bullet marks on the wheel, plus throws that burst a balloon, which stay in the wheel as
     * their last frame.
     */
    public ArrayList<DamageWheel> damageWheelArray;
    /**
     * Particle bursts. updateExplosion advances them in every state and paintExplosion removes the
     * dead ones.
     */
    public ArrayList<Explosion> explosionArray;
    // Balles human
    public ArrayList<ManBall> manBallArray;
    // Variables threw weapon
    public ArrayList<ManBall> throwsArray;
    // Ballons à cibler
    public ArrayList<Balloon> balloonArray;
    /**
     * Marks left by throws that hit neither a balloon nor the body. They are drawn first, under
     * the wheel.
     */
    public ArrayList<Damage> damageArray;
    public ArrayList<BallExploding> ballExplodingArray;
    private Object mPauseLock = new Object();
    private Boolean firstTouchLevel = false;
    public int globalModSeconds=0;
    double shotX, shotY;
    public int internalModCount = 0;
    int dstX = 0;   
    float streamVolumeCurrent;	    
    float streamVolumeMax;	    
    /**
     * Ratio of current to maximum music-stream volume when initSounds ran: 9 of 15 gives 0.6.
     * playSound uses it for both channels, and nothing updates it after that.
     */
    float volume;
    
    //Bitmap fixed weapons
    /**
     * Gun animation frames. Every gun sheet is cut into 9 frames, so this array needs at least 9
     * slots. initLevelResources never allocates it.
     */
    private Bitmap[] fixedGunBitmap=new Bitmap[9];
    /**
     * Frames of the active throwing weapon. Its length differs per weapon, from 6 to 14, and its
     * last frame is the sprite left stuck in the wheel.
     */
    private Bitmap[] throwBitmap;
    /**
     * Reference size, at 480x800, of the handgun frames used for revolver, p38, colt45 and luger;
     * scaled by width/480 and height/800.
     */
    private int coltWidth = 100;
    private int coltHeight = 256;
    /**
     * Reference size, at 480x800, of the long-gun frames used for ib38, thom, mp40, ppsh, mp44,
     * ak47 and fg42.
     */
    private int fixedWeaponWidth = 300;
    private int fixedWeaponHeight = 548; 
    
    //Explosion bitmap
    /**
     * Muzzle frames for guns. Indexes 0 to 2 are written, so it needs at least 3 slots.
     * initLevelResources never allocates it.
     */
    private Bitmap[]  eclatBitmap = new Bitmap[3]; //exploding balloons
    /**
     * Index of the muzzle frame to draw next, 0 to 2; 100 means no flash. generateManBall sets 0
     * on a shot and paintFixedWeapons steps it to 100 after frame 2.
     */
    private int currentEclatBitmap = 100;
    
    //Positionning of the balloons explosion
    private int[] xEclatFG = {30,55,90,5,60,90,30,55,90};
    /**
     * Muzzle-flash offsets for each of the nine gun frames, indexed like fingerDetectionRect, in
     * 480x800 units. FG serves fg42, AK serves ak47 and mp44, MP serves ib38, thom, mp40 and ppsh,
     * and Colt serves revolver, p38, colt45 and luger.
     */
    private int[] yEclatFG = {10,10,10,35,40,40,75,75,75};
    
    private int[] xEclatAK = {40,65,95,40,65,90,40,65,90};
    private int[] yEclatAK = {35,35,35,65,60,55,90,90,90};
    
    private int[] xEclatMP = {25,55,100,30,60,95,25,55,90};
    private int[] yEclatMP = {15,15,15,50,40,40,75,65,55};
    
    private int[] xEclatColt = {-42,-28,-12,-52,-31,-15,-56,-39,-25};
    private int[] yEclatColt = {-10,-3,0,6,10,6,25,25,35};     
    
    
    	public boolean showBackground = false;
    	/**
    	 * Starts at 99 here, but generateLevel sets 100. Each hurt takes 34, so life runs 100, 66,
    	 * 32 and the third hurt reaches -2 and kills.
    	 */
    	int lifePoints = 99;
    	/**
    	 * Counts hurts in the current level; generateLevel and generatePreviousLevel reset it.
    	 */
    	int nbBankerShots = 0;    	
    	/**
    	 * False between levels: startLevel opens it and generateLevel closes it. onTouch ignores
    	 * shots while it is false.
    	 */
    	public boolean allowShoot = false;
    	/**
    	 * doDraw draws mBackground only while this is true.
    	 */
    	public boolean showBack=false;
    	/**
    	 * Drives every band in the level setup methods; doDraw adds 1 on a win, before the next
    	 * level is generated.
    	 */
    	public int currentLevel = 1;
    
    //For throwing items
    private boolean startInitialisation = true;
    /**
     * One-shot latch for the STATE_PRE_GAMING message in run(); startLevel and launchPreGaming set
     * it again.
     */
    public boolean startLevelling = true;
    /**
     * Reference size of throw frames and of bloodImageThrow at 480x800.
     */
    private int throwWidth = 142;
    private int throwHeight = 506;    
    //Detection of touch
    private Rect[] fingerDetectionRect=new Rect[9]; //this divides the game section having touch detection into 9 clickable areas

    /**
     * Last touch position from onTouch. The frame loop reads it for aiming, and paintFixedWeapons
     * uses it to choose the gun frame.
     */
    public float downXValue = 0;
    public float downYValue = 0;
    /**
     * Reused by getResizedBitmap, which overwrites its scale on each call.
     */
    Matrix matrix = new Matrix();
    /**
     * Passed to drawBitmap as the paint. While null, Canvas draws with default settings.
     */
    Paint paint  = null;
    
    public boolean threadClosing = false;
    
    /**
     * Last result of perso.persoIsTouched: 0 and 300 count as misses, 200 as the wheel, 1 and 2 as
     * a hurt, and 3 and 4 as a kill.
     */
    public int detectShoot = 0;
    /**
     * Becomes "Wheel" after a hit on the wheel and is cleared after a throw that hits nothing.
     */
    public String localisation = "";
    /**
     * playSound checks it on every call, and run() checks it once, on the first frame, to decide
     * whether the sound pool is built.
     */
    public boolean soundIsOn = true;
    /**
     * Gates starting, pausing and stopping the background track; it is read each time, so a change
     * applies to the next call.
     */
    public boolean musicIsOn = true;    
	/**
	 * Starts true, so the constructor always fetches the vibrator; setOptions may turn vibration
	 * off later.
	 */
	public boolean vibrateIsOn = true;
	public boolean graphicsIsOn = true;
	Bitmap bitmapCapture;

	/**
	 * Used by rand only; rndInt and rndDbl draw from Math.random instead.
	 */
	private Random random = new Random();
	
	public int particleNbrs = 15; //particles generated with explosion
	public int particleVol = 9; //size of particles generated with explosion
	
	/**
	 * charaNbr values recognised by generatePerso, each with its own body and mask; numbering puts
	 * WOMAN_BIS at 3 and ORANGE at 4.
	 */
	public final int CHARA_MAN = 1;
	public final int CHARA_WOMAN = 2;
	public final int CHARA_ORANGE = 4;
	public final int CHARA_WOMAN_BIS = 3;
	
		
	/**
	 * A pending shot. onTouch sets it on down and move; for guns it stays set until
	 * paintFixedWeapons draws a muzzle frame, so a shot held back by the fire-rate gate is retried
	 * on later frames.
	 */
	public boolean flagTir = false;
	/**
	 * Starts the one-frame screen shake in doDraw; doDraw clears it when the shake ends.
	 */
	public boolean flagTirDone = false;
	/**
	 * Set on finger down and cleared on finger up or by a successful throwKnive, so one press
	 * throws at most once.
	 */
	public boolean flagThrow = false;
	
	/**
	 * Set by paintBalloons when the balloon list is empty; doDraw's win check reads it in the same
	 * frame.
	 */
	public boolean allBalloonsDead = false;
	/**
	 * Set by checkBonus on a win when no shot was spent beyond one per balloon; launchPreGaming
	 * clears it.
	 */
	public boolean gameBonus = false;
	/**
	 * Balloon count right after the level is placed, used by checkBonus.
	 */
	public int nbInitialBalloons = 0;
	/**
	 * Raised by the kill methods and cleared by doDraw when it switches to STATE_KILLED.
	 */
	public boolean bankerKilled = false;
	public boolean bankerSaved = false;
	/**
	 * Time in milliseconds of the last shot; generateManBall compares it with the gun's interval.
	 */
	public double currentTimeFlagTir = 0;
	public String levelString = "";
	
	public int indexFlagTir = 0;
	/**
	 * Shake offset in pixels after a gun shot. Balloons, the character and the background use half
	 * of it; the gun and its flash use twice it.
	 */
	public int indexBorder = 0;
		
	/**
	 * These choose which update, paint and release path runs, independently of the individual
	 * weapon flags.
	 */
	public boolean throwingWeapon = false;
	public boolean fixedWeapon = false;
	
	//Weapons
	public boolean revolver = false;
    /**
     * Weapon flags. initLevelResources, checkBonus and generateManBall test them one after
     * another, so with several set, the last one tested decides the ammo count and sound.
     */
    public boolean p38 = false;
    public boolean luger = false;   
    public boolean ib38 = false;
	public boolean colt45 = false;
	public boolean thom = false;
	public boolean mp40 = false;
	public boolean ak47 = false;
	public boolean mp44 = false;
	public boolean fg42 = false;
	public boolean ppsh = false;    
	
	/**
	 * Throwing-weapon flags; each has its own frame count, ammo icon and body sprite in
	 * initLevelResources.
	 */
	public boolean knife = false;
	public boolean butcher = false;
	public boolean screwer = false;
	public boolean banana = false;
	public boolean axes = false;
	public boolean shuri = false;
    
    /**
     * Music latch. The frame loop starts the track once when this is false in STATE_GAMING and
     * then sets it true.
     */
    Boolean isMusicPlaying = false;
    Boolean touchingScreen = false;
    /**
     * Condition of the frame loop; setRunning and cleanShutdown clear it.
     */
    private boolean running = false;
	
	/**
	 * sendMessage replaces it with a new Bundle for every message.
	 */
	public Bundle bundleGame = new Bundle();
	
	//Vibra
	private Vibrator vibraGame;
	
	//Balloons
	public boolean allTargetsDead=false;
	/**
	 * Design number of the last level. chooseBalloonDesign redraws until it differs, and
	 * choosePreviousBalloonDesign rebuilds from it.
	 */
	private int lastRandBalloon=0;
	
	//Bonus
	public String currentString = "";
	/**
	 * Text of levelScore, rebuilt by paintScore each frame it draws.
	 */
	public String currentNumberString = "";
	
	//Capture screen var
	int indexVertical = 0;
	int indexHorizontal = 0;	
	
	int tempCounter = 0;
	Boolean whiteScreening = false;
	/**
	 * True only while captureScreen runs; doDraw draws the board differently meanwhile.
	 */
	Boolean capturingScreen = false;    
	
	public int hasard = 0;
	
	/**
	 * Copy of levelScore, set at level start by generateLevel, generatePreviousLevel and
	 * launchPreGaming.
	 */
	int score=0;

	/**
	 * Keeps the holder, context and handler for later use; the holder's monitor is the lock taken
	 * around drawing.
	 */
	public GameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {			
		//Get a handle to the SurfaceHolder
		mSurfaceHolder = surfaceHolder;
		mContext = context;
		mHandler = handler;	
		
		//Get the vibrator service
		if(vibrateIsOn)
			vibraGame = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);				
	}        	
	
	/**
	 * Stores the canvas size shared by all instances and its area for speed scaling. It must run
	 * before the first frame, because initCoreResources sizes every bitmap from these values:
	 * 1080x1920 gives volumeScreen 2073600.
	 */
	public void initThread(int width, int height, int charaNumber){			
		//Parent rect size
		mCanvasWidth = width;
		mCanvasHeight = height;
		
		//Set the volume of the screen from its size
		volumeScreen = mCanvasWidth * mCanvasHeight;
		
		//Chara number
		charaNbr = charaNumber;
	}

	/**
	 * Reads three switches by position: 0 sound, 1 music, 2 vibration, so the array needs at least
	 * three entries. Turning sound off after the first frame leaves the pool loaded; playSound
	 * just stops playing.
	 */
	public void setOptions(boolean[] settingsHolder) {
		if (settingsHolder[0])
			soundIsOn = true; 
		else soundIsOn = false;
		if (settingsHolder[1]) 
			musicIsOn = true; 
		else musicIsOn = false;
		if (settingsHolder[2]) 
			vibrateIsOn = true; 
		else vibrateIsOn = false;
	}

	/**
	 * Resets the last touch to (0,0), which lies in fingerDetectionRect[0], so paintFixedWeapons
	 * shows gun frame 0 until the first touch.
	 */
	public void initFrameDimension(Canvas c) throws Exception {				
		//Down values for detecting down screen touches
		downXValue = 0;
		downYValue = 0;
	}	

	/**
	 * Returns a power of two for BitmapFactory subsampling. Example: a 4000x3000 image requested
	 * at 480x800 halves to 2000x1500; 1500>800 and 2000>480 give 2, then 750 is not above 800, so
	 * the result is 2 and the decode is 2000x1500.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within both limits keeps 1, which means full resolution.
		if (height > reqHeight || width > reqWidth) {
		final int halfHeight = height / 2;
		final int halfWidth = width / 2;
		//Largest power of two that keeps both halved dimensions above the requested ones
		while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}
		}

		return inSampleSize;
	}
		 
	 /**
	  * The same two-pass decode as the four-argument version, but sampled against the whole
	  * canvas, so the canvas size must already be set. The result can still be larger than the
	  * canvas, since sampling only divides by powers of two.
	  */
	 public Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
			 //First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This first pass only fills outWidth and outHeight; with inJustDecodeBounds set,
			// BitmapFactory returns no pixels.
			BitmapFactory.decodeResource(res, resId, options);
			 
			//Calculate inSampleSize against the canvas size
			options.inSampleSize = calculateInSampleSize(options, mCanvasWidth, mCanvasHeight);
			
			//Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resId, options);		
		}

 /**
  * Takes the target size explicitly; the wheel uses it so the sample is chosen against the wheel's
  * size rather than the canvas.
  */
 public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
	int reqWidth, int reqHeight) {
		
		
	//First decode with inJustDecodeBounds=true to check dimensions
	final BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeResource(res, resId, options);
	
	//Calculate inSampleSize
	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
	//Decode bitmap with inSampleSize set
	options.inJustDecodeBounds = false;
	return BitmapFactory.decodeResource(res, resId, options);
}

	//----------------------------------Methods of game-------------------------------------------
	
	public void initCoreResources(Resources res) {
		// Runs once per thread, from the frame loop's first pass. The background is sampled to
		// about the canvas size and then stretched to exactly the canvas, ignoring its aspect
		// ratio.
		mBackground = decodeSampledBitmapFromResource(mContext.getResources(),R.drawable.level1, mCanvasWidth,mCanvasHeight);
		mBackground = Bitmap.createScaledBitmap(mBackground,mCanvasWidth ,mCanvasHeight ,true);
		
		//loading balloon bitmaps
		balloonBlueImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 150,70, 70);
		// Each balloon is cut as a 70x70 cell from the shared sheet, then scaled by canvas
		// width/480 on both sides so it stays square: on a 1080-wide screen it becomes 157 pixels.
		// The sheet is decoded again for every cut.
		balloonBlueImage = Bitmap.createScaledBitmap(balloonBlueImage,mCanvasWidth *70/480,mCanvasWidth *70/480,true);
		
		balloonGreenImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 70, 150, 70, 70);
		balloonGreenImage = Bitmap.createScaledBitmap(balloonGreenImage,mCanvasWidth*70/480,mCanvasWidth *70/480,true);
	
		balloonYellowImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 140, 150, 70, 70);
		balloonYellowImage = Bitmap.createScaledBitmap(balloonYellowImage,mCanvasWidth *70/480,mCanvasWidth *70/480,true);
	
		balloonRedImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 210, 150, 70, 70);
		balloonRedImage = Bitmap.createScaledBitmap(balloonRedImage,mCanvasWidth *70/480,mCanvasWidth *70/480,true);
	
		//loading three lives (currently same bitmap)
		lifeBitmap[0]= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 220, 50, 50);
		// Only one life icon is decoded; the three slots share it, so recycling one would recycle
		// all three.
		lifeBitmap[0] = Bitmap.createScaledBitmap(lifeBitmap[0],mCanvasWidth *50/480,mCanvasWidth *50/480,true);
		lifeBitmap[1]=lifeBitmap[0];
		lifeBitmap[2]=lifeBitmap[0];
		
	//loading target board
		targetBoardImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 625, 150, 125, 125);
		// Square at width*125/480: 125 pixels at 480 wide, 281 at 1080 wide.
		targetBoardImage = Bitmap.createScaledBitmap(targetBoardImage,mCanvasWidth *125/480,mCanvasWidth *125/480,true);
	
		//we create the squares of detection for touch: 3 columns, rows of 170, 290 and 340 out of 800
		fingerDetectionRect[0]=new Rect(0,0,mCanvasWidth/3,mCanvasHeight*170/800); //this is top left square
		fingerDetectionRect[1]=new Rect(mCanvasWidth/3,0,mCanvasWidth/3+mCanvasWidth/3,mCanvasHeight*170/800); //this is top middle square
		fingerDetectionRect[2]=new Rect(mCanvasWidth*2/3,0,mCanvasWidth*2/3+mCanvasWidth/3,mCanvasHeight*170/800); //this is top right square
		
		// At 480x800 the columns are x 0-160, 160-320 and 320-480 and the rows y 0-170, 170-460
		// and 460-800. Rect.contains leaves out the right and bottom edges, so a point exactly on
		// the canvas's right or bottom edge lies in no region.
		fingerDetectionRect[3]=new Rect(0,mCanvasHeight*170/800,mCanvasWidth/3,mCanvasHeight*170/800+mCanvasHeight*290/800); //this is middle left square
		fingerDetectionRect[4]=new Rect(mCanvasWidth/3,mCanvasHeight*170/800,mCanvasWidth/3+mCanvasWidth/3,mCanvasHeight*170/800+mCanvasHeight*290/800); //this is middle middle square
		fingerDetectionRect[5]=new Rect(mCanvasWidth*2/3,mCanvasHeight*170/800,mCanvasWidth*2/3+mCanvasWidth/3,mCanvasHeight*170/800+mCanvasHeight*290/800); //this is middle right square
	
		fingerDetectionRect[6]=new Rect(0,mCanvasHeight*460/800,mCanvasWidth/3,mCanvasHeight*460/800+mCanvasHeight*340/800); //this is bottom left square
		fingerDetectionRect[7]=new Rect(mCanvasWidth/3,mCanvasHeight*460/800,mCanvasWidth/3+mCanvasWidth/3,mCanvasHeight*460/800+mCanvasHeight*340/800); //this is bottom middle square
		fingerDetectionRect[8]=new Rect(mCanvasWidth*2/3,mCanvasHeight*460/800,mCanvasWidth*2/3+mCanvasWidth/3,mCanvasHeight*460/800+mCanvasHeight*340/800); //this is bottom right square
		
	//loading damage animation frames subdividing the image resources
		damageImageOne= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 0,28, 26);
		// These are scaled by width/480 and height/800 separately, so on a screen whose shape
		// differs from 480x800 they stretch.
		damageImageOne = Bitmap.createScaledBitmap(damageImageOne,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageTwo= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 28, 0,28, 26);
		damageImageTwo = Bitmap.createScaledBitmap(damageImageTwo,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageThree= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 56, 0, 28, 26);
		damageImageThree = Bitmap.createScaledBitmap(damageImageThree,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageFour= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 83, 0, 16, 10);
		damageImageFour = Bitmap.createScaledBitmap(damageImageFour,mCanvasWidth *16/480,mCanvasHeight *10/800,true);
	
		damageImageFive= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 99, 0, 16, 10);
		damageImageFive = Bitmap.createScaledBitmap(damageImageFive,mCanvasWidth *16/480,mCanvasHeight *10/800,true);
	
		damageImageSix= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 115, 0, 18, 18);
		// Scaled by height on both sides, so this mark stays square on any screen.
		damageImageSix = Bitmap.createScaledBitmap(damageImageSix,mCanvasHeight*18/800,mCanvasHeight *18/800,true);
	
		damageImageSeven= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 125, 18, 18, 18);
		damageImageSeven = Bitmap.createScaledBitmap(damageImageSeven,mCanvasHeight *18/800,mCanvasHeight *18/800,true);
	
		bloodImageOne= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 133, 0, 10, 10);
		// Cut as 10x10 but scaled to 20/800 of the height, twice its size in the sheet.
		bloodImageOne= Bitmap.createScaledBitmap(bloodImageOne,mCanvasHeight *20/800,mCanvasHeight *20/800,true);
	
		bloodImageTwo= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 143, 0, 30, 30);
		bloodImageTwo = Bitmap.createScaledBitmap(bloodImageTwo,mCanvasHeight *30/800,mCanvasHeight *30/800,true);
	
		bloodImageThree= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 173, 0, 30, 30);
		// Cut as 30x30 but scaled to 48/800 of the height, the same size as Four and Five.
		bloodImageThree = Bitmap.createScaledBitmap(bloodImageThree,mCanvasHeight *48/800,mCanvasHeight *48/800,true);
	
		bloodImageFour= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 203, 0, 48, 48);
		bloodImageFour = Bitmap.createScaledBitmap(bloodImageFour,mCanvasHeight *48/800,mCanvasHeight *48/800,true);
		
		bloodImageFive= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 251, 0, 48, 48);
		bloodImageFive = Bitmap.createScaledBitmap(bloodImageFive,mCanvasHeight *48/800,mCanvasHeight *48/800,true);
	
	//loading wheel
		wheelImage=decodeSampledBitmapFromResource(res,R.drawable.wheel,mCanvasWidth*550/480,mCanvasWidth*550/480);
		wheelImage = Bitmap.createScaledBitmap(wheelImage,mCanvasWidth *550/480,mCanvasWidth *550/480,true);
		
		// The wheel is centred on (width/2, height/2.4), the same point used for the character,
		// the balloons and the throw circle. wheelY uses the width because the image is square.
		wheelX=mCanvasWidth/2-wheelImage.getWidth()/2;
		wheelY=(int)(mCanvasHeight/2.4)-wheelImage.getWidth()/2;
	
	//loading main game title
		gameTitleImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 419, 781, 480, 70);
		gameTitleImage = Bitmap.createScaledBitmap(gameTitleImage,mCanvasWidth *480/480,mCanvasHeight *70/800,true);
	
	//loading counters
		numbersAnimImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 276, 407, 153);
		numbersAnimImage = Bitmap.createScaledBitmap(numbersAnimImage,mCanvasWidth *407/480,mCanvasHeight *153/800,true);
	
	//loading timer
	fixedTimeImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 350, 0, 260, 36);
	fixedTimeImage = Bitmap.createScaledBitmap(fixedTimeImage,mCanvasWidth *260/480,mCanvasHeight *36/800,true);
		// Ten equal digit cells; at 480x800 the strip is 260x36, so each digit is 26x36.
		numberWidth=fixedTimeImage.getWidth()/10;
		numberHeight=fixedTimeImage.getHeight();
		
	//create arrays
		damageArray=new ArrayList<Damage>();
		damageBodyArray=new ArrayList<DamageBody>();
		damageWheelArray=new ArrayList<DamageWheel>();
		damageWheelThrowsArray=new ArrayList<DamageWheel>();
		ballExplodingArray=new ArrayList<BallExploding>();
		manBallArray =new ArrayList<ManBall>();
		throwsArray = new ArrayList<ManBall>();
		explosionArray = new ArrayList<Explosion>();
        balloonArray = new ArrayList<Balloon>();

		// Built with particleNbrs particles of size particleVol in dark red at (0,0); it is not
		// added to explosionArray here.
		newExplosion=new Explosion(particleNbrs,0,0,Color.argb(255,150,0,0),particleVol,mCanvasWidth,mCanvasHeight);
        // generatePerso uses the canvas size and speedRotation as they stand at this moment.
        generatePerso(res);
        
		//on screens larger than the calibration baseline, scale the speeds up by the area ratio
		if(volumeScreen>volumeScreenBaseline)
		{
			// On 1080x1920 the area 2073600 is 5.4 times the baseline, so slowSpeed becomes
			// 0.55*5.4 = 2.97 and slowAcceleration 0.54. Screens at or below the baseline area
			// keep the base values.
			slowSpeed*=volumeScreen/volumeScreenBaseline;
			mediumSpeed*=volumeScreen/volumeScreenBaseline;
			fastSpeed*=volumeScreen/volumeScreenBaseline;
			turboSpeed*=volumeScreen/volumeScreenBaseline;
			lightSpeed*=volumeScreen/volumeScreenBaseline;
			
			slowAcceleration*=volumeScreen/volumeScreenBaseline;
			mediumAcceleration*=volumeScreen/volumeScreenBaseline;
		}
	}

	/**
	 * Loads the loadout for whichever weapon flags are set, then builds the level. The flags must
	 * be set before the call, and initCoreResources must have run, since cleanArrays needs the
	 * lists and the sprites scale with the canvas.
	 */
	public void initLevelResources(Resources res){
		// Clearing first drops every bullet, throw, mark, explosion and balloon of the previous
		// level before the new balloons are added.
		cleanArrays();


		if (banana){
			// Starting ammo and sound per weapon. These are independent ifs, so if several flags
			// are true, the last matching block sets both, with fg42 tested last.
			ammos=20;
			weaponSound=SOUND_THROW;
		}

		
		if (screwer){
			ammos=12;
			weaponSound=SOUND_THROW_LIGHT;
		}
		if (knife){
			ammos=14;
			weaponSound=SOUND_THROW_KNIFE;
		}
		if (butcher){
			ammos=16;
			weaponSound=SOUND_THROW_BUTCHER;
		}		
		if (axes){
			ammos=18;
			weaponSound=SOUND_THROW_AXES;
		}
		if (shuri){
			ammos=20;
			weaponSound=SOUND_THROW_SHURI;
		}
		if (revolver) {
			ammos=6;
			weaponSound=SOUND_REVOLVER;
		}
		if (p38){
			ammos=9;
			weaponSound=SOUND_COLT45;
		}
		
		if (colt45) {
			ammos=12;
			weaponSound=SOUND_COLT45;
		}
			
		if (ib38){
			ammos=20;
			weaponSound=SOUND_THOM;
		}
		
		if (thom){
			ammos=24;
			weaponSound=SOUND_THOM;
		}
		
		if (mp40){
			ammos=26;
			weaponSound=SOUND_MP40;
		}
		
		if(luger){
			ammos=26;
			weaponSound=SOUND_COLT45;
		}

		if (ppsh){
			ammos=30;
			weaponSound=SOUND_PPSH;
		}
		
		if (mp44){
			ammos=32;
			weaponSound=SOUND_MP40;
		}
		
		if (ak47){
			ammos=34;
			weaponSound=SOUND_AK47;
		}
		if (fg42){
			ammos=40;
			weaponSound=SOUND_FG42;
		}
		
		
	
		// All eleven guns get the shared three muzzle frames; for fg42 the block just below
		// replaces them with its own row.
		if (ak47 || ppsh || mp40 || thom || colt45 || revolver || p38 || ib38 || mp44 || fg42 || luger){
			eclatBitmap[0] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),520,36,100,100);
			eclatBitmap[0] = Bitmap.createScaledBitmap(eclatBitmap[0], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[1] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),620,36,100,100);
			eclatBitmap[1] = Bitmap.createScaledBitmap(eclatBitmap[1], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[2] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),719,36,100,100);
			eclatBitmap[2] = Bitmap.createScaledBitmap(eclatBitmap[2], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
		
		}
				
		if (fg42){
			eclatBitmap[0] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),600,900,100,100);
			eclatBitmap[0] = Bitmap.createScaledBitmap(eclatBitmap[0], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[1] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),700,900,100,100);
			eclatBitmap[1] = Bitmap.createScaledBitmap(eclatBitmap[1], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[2] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),800,900,100,100);
			eclatBitmap[2] = Bitmap.createScaledBitmap(eclatBitmap[2], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			
			
		}
		
		Bitmap b = null;
		
		//Set sprites
		if (revolver){
			b = decodeSampledBitmapFromResource(res, R.drawable.revolver);
			// Frames are taken left to right at width/9, so frame i matches
			// fingerDetectionRect[i]; any leftover pixels at the right of the sheet are dropped.
			// Frame 4, the middle region, is the one shown first.
			for (int i=0; i<9; i++){
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), b.getHeight());
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			// The ammo icon comes from the shared sheet. colt45 uses a different cell, and mp44,
			// ak47 and fg42 a taller one.
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),508, 35, 11,37);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*37/800, true);			
		}
		
		if (p38){
			b = decodeSampledBitmapFromResource(res, R.drawable.p38);
			for (int i=0; i<9; i++){
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), b.getHeight());
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
				
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),508, 35, 11,37);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*37/800, true);			
						
		}
		
		if (colt45) {
		b = decodeSampledBitmapFromResource(res, R.drawable.colt);
	
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),486, 35, 12,34);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*12/480, mCanvasHeight*34/800, true);
			
		}
		if (ib38) {
			b = decodeSampledBitmapFromResource(res, R.drawable.ib38);
			
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				// Long guns use the larger 300x548 reference size instead of the handgun size.
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		
		}

		if (thom) {
			b = decodeSampledBitmapFromResource(res, R.drawable.thom);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		}
		
		if (mp40){
			b = decodeSampledBitmapFromResource(res, R.drawable.mp40);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);
		
		
		}
		
		if (luger){
			b = decodeSampledBitmapFromResource(res, R.drawable.luger);
		
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
		
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		}
		if (ppsh) {

			b = decodeSampledBitmapFromResource(res, R.drawable.ppsh);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];

			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		}
		
		if (mp44){
			b = decodeSampledBitmapFromResource(res, R.drawable.mp44);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			

			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),474, 35, 11,60);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*60/800, true);

		}
		
		if (ak47){
			b = decodeSampledBitmapFromResource(res, R.drawable.ak47);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),474, 35, 11,60);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*60/800, true);

		}
		
	if (fg42){
			b = decodeSampledBitmapFromResource(res, R.drawable.fg42);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),474, 35, 11,60);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*60/800, true);

		}
	
		
	if (banana){
			b = decodeSampledBitmapFromResource(res, R.drawable.banana);
			// throwBitmap is reallocated at the weapon's frame count, 14 for banana. ManBall
			// receives the whole array, and updateThrows uses its last frame as the sprite left in
			// the wheel.
			throwBitmap=new Bitmap[14];
			for (int i=0; i<14; i++){
		
				throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 14) * i, 0, (b.getWidth() / 14), (b.getHeight()));
		
				throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
		
			}

			
			bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),340, 50, 30,68);
			bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*30/480, mCanvasHeight*68/800, true);
						
			// Cut at the same 142x506 size as the throw frames and scaled the same way, so it
			// lines up where the throw landed.
			bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),284,429,142,506);
			bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
			

		}			
		
if (screwer){
			b = decodeSampledBitmapFromResource(res, R.drawable.screwer);
			throwBitmap=new Bitmap[12];
			for (int i=0; i<12; i++){
		
				throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 12) * i, 0, (b.getWidth() / 12), (b.getHeight()));
		
				throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
		
			}

			bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),417, 36, 17,72);
			bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*17/480, mCanvasHeight*72/800, true);
						
			bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),710,276,142,506);
			bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
			

		}
if (knife){
	b = decodeSampledBitmapFromResource(res, R.drawable.knife);
	throwBitmap=new Bitmap[11];
	for (int i=0; i<11; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 11) * i, 0, (b.getWidth() / 11), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),393, 36, 25,72);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*25/480, mCanvasHeight*72/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),568,276,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}
if (butcher){
	b = decodeSampledBitmapFromResource(res, R.drawable.butcher);
	throwBitmap=new Bitmap[10];
	for (int i=0; i<10; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 10) * i, 0, (b.getWidth() / 10), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),369, 36, 25,72);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*25/480, mCanvasHeight*72/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),426,276,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}
if (axes){
	b = decodeSampledBitmapFromResource(res, R.drawable.axes);
	throwBitmap=new Bitmap[7];
	for (int i=0; i<7; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 7) * i, 0, (b.getWidth() / 7), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),299, 50, 40,72);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*40/480, mCanvasHeight*72/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),0,428,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}
if (shuri){
	b = decodeSampledBitmapFromResource(res, R.drawable.shuri);
	throwBitmap=new Bitmap[6];
	for (int i=0; i<6; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 6) * i, 0, (b.getWidth() / 6), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),434, 36, 40,45);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*40/480, mCanvasHeight*45/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),142,428,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}

b.recycle();


// Picks between a freshly randomised level and a replay with the last design, colours, speed and
// direction.
if (previousSuccess){
	generateLevel();
}
else{
	generatePreviousLevel();
}


}


	

	/**
	 * Builds the character from one of four body images, its mask and a head picture read from a
	 * file path. The character is centred on the same point as the wheel.
	 */
	public void generatePerso(Resources res) {

		BitmapFactory.Options optionsARGB = new BitmapFactory.Options();
		// The mask is decoded without density scaling and in full ARGB_8888, so its pixel size
		// matches the resource file and it keeps its alpha channel for Perso.
		optionsARGB.inPreferredConfig = Bitmap.Config.ARGB_8888;
		optionsARGB.inDither = false;
		optionsARGB.inScaled = false;
		optionsARGB.inJustDecodeBounds = false;

		// The head is decoded with default options from the path MediaHelper reports; each branch
		// below rescales it.
		persoHeadImage = BitmapFactory.decodeFile(MediaHelper.getOutputMediaFile().getPath(),
																									null);

		if (charaNbr == CHARA_MAN) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara1);

			// The body is square at canvas width*500/480, and the head becomes 112/750 by 156/750
			// of it. At 480 wide the body is 500x500 and the head 74x104.
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);
			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charamanmask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		if (charaNbr == CHARA_WOMAN) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara2);
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);
			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charawomanmask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		if (charaNbr == CHARA_WOMAN_BIS) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara3);
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);
			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charawomanbismask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		if (charaNbr == CHARA_ORANGE) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara4);
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);

			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charaorangemask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		// Perso's top-left puts the body's centre at (width/2, height/2.4); at 480x800 that is
		// (-10, 83).
		perso = new Perso( persoImage, persoMaskImage, persoHeadImage, speedRotation, mCanvasWidth / 2 - (persoImage.getWidth() / 2),
																						(int) (mCanvasHeight / 2.4 - (persoImage.getHeight() / 2)),
																				charaNbr, mCanvasWidth, mCanvasHeight);
	}

	/**
	 * Picks one of thirteen balloon layouts for currentLevel, places its balloons in balloonArray
	 * and records their colours in balloonString for a replay. The range of layouts widens with
	 * the level, and above level 60 the simplest ones drop out: 1 and 2 up to level 80, and 1 to 3
	 * above it.
	 */
	public void chooseBalloonDesign() {

		// The balloonString array record the layout of the balloon in
		// order to recreate the same layout at the end of the level
		if (balloonString != null) {
			balloonString = null;
		}

		int randBalloon = 0;

		int min = 0;
		int max = 0;

		if (currentLevel <= 10) {
			min = 1;
			max = 4;
		}

		if (currentLevel > 10 && currentLevel <= 20) {
			min = 1;
			max = 6;
		}

		if (currentLevel > 20 && currentLevel <= 40) {
			min = 1;
			max = 8;
		}

		if (currentLevel > 40 && currentLevel <= 60) {
			min = 1;
			max = 10;
		}

		if (currentLevel > 60 && currentLevel <= 80) {
			min = 3;
			max = 12;
		}

		if (currentLevel > 80) {
			min = 4;
			max = 13;
		}

		Boolean goOn = true;

		// Redraws until the pick differs from the last level's design, so two levels in a row
		// never share a layout. Design 4 is only accepted above level 20; at lower levels a 4 is
		// drawn again.
		while (goOn) {

			// Pass the min and max variables
			randBalloon = rndInt(min, max);

			if (lastRandBalloon != randBalloon) {
				if (randBalloon == 4) {
					if (currentLevel > 20) {
						if (System.currentTimeMillis() % 2 == 0) {
							lastRandBalloon = randBalloon;
							goOn = false;
						} else {
							lastRandBalloon = randBalloon;
							goOn = false;
						}
					}
				} else {
					lastRandBalloon = randBalloon;
					goOn = false;
				}
			}
		}

		if (randBalloon == 1) {
			// Design 1 is a single mirrored pair: one setBalloons call with inPair true adds two
			// balloons of the same colour.
			balloonString = new String[1];
			String currentBalloonColor = setBalloons(140, 255, true);
			balloonString[0] = currentBalloonColor;

		}

		if (randBalloon == 2) {
			balloonString = new String[3];
			String currentBalloonColor = setBalloons(124, 195, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(200, 312, true);
			balloonString[1] = currentBalloonColor;
			// With inPair false only one balloon is added; a Y of -10 places it 10 units above the
			// top edge of the wheel image.
			currentBalloonColor = setBalloons(315, -10, false);
			balloonString[2] = currentBalloonColor;

		}

		if (randBalloon == 3) {
			balloonString = new String[3];
			String currentBalloonColor = setBalloons(200, 70, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(80, 357, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(200, 300, true);
			balloonString[2] = currentBalloonColor;
		}

		if (randBalloon == 4) {
			balloonString = new String[3];
			String currentBalloonColor = setBalloons(100, 283, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(170, 200, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(240, 100, true);
			balloonString[2] = currentBalloonColor;

		}

		if (randBalloon == 5) {
			balloonString = new String[3];
			String currentBalloonColor = setBalloons(125, 175, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(202, 281, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, -10, false);
			balloonString[2] = currentBalloonColor;
		}

		if (randBalloon == 6) {
			balloonString = new String[3];
			String currentBalloonColor = setBalloons(315, 400, false);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(125, 40, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(165, 350, true);
			balloonString[2] = currentBalloonColor;
		}

		if (randBalloon == 7) {
			balloonString = new String[5];
			String currentBalloonColor = setBalloons(100, 283, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(170, 200, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(240, 100, true);
			balloonString[2] = currentBalloonColor;
			currentBalloonColor = setBalloons(170, 383, true);
			balloonString[3] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, 475, false);
			balloonString[4] = currentBalloonColor;
		}

		if (randBalloon == 8) {
			// Design 8 fills slots 0 to 7 in pairs through setBalloonsDiffColor, whose colorIndex
			// is the first slot of each pair, and slot 8 with the single balloon.
			balloonString = new String[9];
			setBalloonsDiffColor(160, 40, 0);
			setBalloonsDiffColor(60, 140, 2);
			setBalloonsDiffColor(60, 255, 4);
			setBalloonsDiffColor(120, 358, 6);
			String currentBalloonColor = setBalloons(315, 400, false);
			balloonString[8] = currentBalloonColor;
		}

		if (randBalloon == 9) {
			balloonString = new String[4];
			String currentBalloonColor = setBalloons(315, 400, false);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(200, 280, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(230, 100, true);
			balloonString[2] = currentBalloonColor;
			currentBalloonColor = setBalloons(250, 15, true);
			balloonString[3] = currentBalloonColor;
		}

		if (randBalloon == 10) {
			balloonString = new String[4];
			// Design 10 writes slots 0 and 1 through the pair call, and slots 2 and 3 from the two
			// single balloons.
			setBalloonsDiffColor(60, 250, 0);
			String currentBalloonColor = setBalloons(315, 550, false);
			balloonString[2] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, -10, false);
			balloonString[3] = currentBalloonColor;
		}

		if (randBalloon == 11) {
			balloonString = new String[8];
			String currentBalloonColor = setBalloons(315, 400, false);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(230, 280, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(230, 100, true);
			balloonString[2] = currentBalloonColor;
			currentBalloonColor = setBalloons(250, 15, true);
			balloonString[3] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, 550, false);
			balloonString[4] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, -10, false);
			balloonString[5] = currentBalloonColor;
			// Design 11 fills slots 0 to 5 from single calls, then slots 6 and 7 from the pair.
			setBalloonsDiffColor(60, 250, 6);
		}

		if (randBalloon == 12) {
			balloonString = new String[5];
			String currentBalloonColor = setBalloons(230, 220, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(220, 300, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, 400, false);
			balloonString[2] = currentBalloonColor;
			currentBalloonColor = setBalloons(150, 400, true);
			balloonString[3] = currentBalloonColor;
			currentBalloonColor = setBalloons(230, 100, true);
			balloonString[4] = currentBalloonColor;
		}

		if (randBalloon == 13) {
			balloonString = new String[8];
			String currentBalloonColor = setBalloons(230, 220, true);
			balloonString[0] = currentBalloonColor;
			currentBalloonColor = setBalloons(220, 300, true);
			balloonString[1] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, 400, false);
			balloonString[2] = currentBalloonColor;
			currentBalloonColor = setBalloons(150, 400, true);
			balloonString[3] = currentBalloonColor;
			currentBalloonColor = setBalloons(230, 100, true);
			balloonString[4] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, 550, false);
			balloonString[5] = currentBalloonColor;
			currentBalloonColor = setBalloons(315, -10, false);
			balloonString[6] = currentBalloonColor;
			currentBalloonColor = setBalloons(60, 250, true);
			balloonString[7] = currentBalloonColor;
		}
	}

	/**
	 * Rebuilds the last design from lastRandBalloon and balloonString with the same offsets as
	 * chooseBalloonDesign; an offset changed in one method must change in the other, or a replay
	 * places balloons differently. chooseBalloonDesign must have run at least once, because
	 * balloonString starts null.
	 */
	public void choosePreviousBalloonDesign() {

		if (lastRandBalloon == 1) {
			setPreviousBalloons(140, 255, balloonString[0], true);

		}

		if (lastRandBalloon == 2) {
			setPreviousBalloons(124, 195, balloonString[0], true);
			setPreviousBalloons(200, 312, balloonString[1], true);
			setPreviousBalloons(315, -10, balloonString[2], false);

		}

		if (lastRandBalloon == 3) {
			setPreviousBalloons(200, 70, balloonString[0], true);
			setPreviousBalloons(80, 357, balloonString[1], true);
			setPreviousBalloons(200, 300, balloonString[2], true);
		}

		if (lastRandBalloon == 4) {
			setPreviousBalloons(100, 283, balloonString[0], true);
			setPreviousBalloons(170, 200, balloonString[1], true);
			setPreviousBalloons(240, 100, balloonString[2], true);

		}

		if (lastRandBalloon == 5) {
			setPreviousBalloons(125, 175, balloonString[0], true);
			setPreviousBalloons(202, 281, balloonString[1], true);
			setPreviousBalloons(315, -10, balloonString[2], false);
		}

		if (lastRandBalloon == 6) {
			setPreviousBalloons(315, 400, balloonString[0], false);
			setPreviousBalloons(125, 40, balloonString[1], true);
			setPreviousBalloons(165, 350, balloonString[2], true);
		}

		if (lastRandBalloon == 7) {
			setPreviousBalloons(100, 283, balloonString[0], true);
			setPreviousBalloons(170, 200, balloonString[1], true);
			setPreviousBalloons(240, 100, balloonString[2], true);
			setPreviousBalloons(170, 383, balloonString[3], true);
			setPreviousBalloons(315, 475, balloonString[4], false);
		}

		if (lastRandBalloon == 8) {
			setPreviousBalloonsDiffColor(160, 40, 0);
			setPreviousBalloonsDiffColor(60, 140, 2);
			setPreviousBalloonsDiffColor(60, 255, 4);
			setPreviousBalloonsDiffColor(120, 358, 6);
			setPreviousBalloons(315, 400, balloonString[8], false);
		}

		if (lastRandBalloon == 9) {
			setPreviousBalloons(315, 400, balloonString[0], false);
			setPreviousBalloons(200, 280, balloonString[1], true);
			setPreviousBalloons(230, 100, balloonString[2], true);
			setPreviousBalloons(250, 15, balloonString[3], true);
		}

		if (lastRandBalloon == 10) {
			setPreviousBalloonsDiffColor(60, 250, 0);
			setPreviousBalloons(315, 550, balloonString[2], false);
			setPreviousBalloons(315, -10, balloonString[3], false);
		}

		if (lastRandBalloon == 11) {
			setPreviousBalloons(315, 400, balloonString[0], false);
			setPreviousBalloons(230, 280, balloonString[1], true);
			setPreviousBalloons(230, 100, balloonString[2], true);
			setPreviousBalloons(250, 15, balloonString[3], true);
			setPreviousBalloons(315, 550, balloonString[4], false);
			setPreviousBalloons(315, -10, balloonString[5], false);
			setPreviousBalloonsDiffColor(60, 250, 6);
		}

		if (lastRandBalloon == 12) {
			setPreviousBalloons(230, 220, balloonString[0], true);
			setPreviousBalloons(220, 300, balloonString[1], true);
			setPreviousBalloons(315, 400, balloonString[2], false);
			setPreviousBalloons(150, 400, balloonString[3], true);
			setPreviousBalloons(230, 100, balloonString[4], true);
		}

		if (lastRandBalloon == 13) {
			setPreviousBalloons(230, 220, balloonString[0], true);
			setPreviousBalloons(220, 300, balloonString[1], true);
			setPreviousBalloons(315, 400, balloonString[2], false);
			setPreviousBalloons(150, 400, balloonString[3], true);
			setPreviousBalloons(230, 100, balloonString[4], true);
			setPreviousBalloons(315, 550, balloonString[5], false);
			setPreviousBalloons(315, -10, balloonString[6], false);
			setPreviousBalloons(60, 250, balloonString[7], true);
		}
	}

	// Offset correspond to the offset we want
	// to apply to the balloon
	public String setBalloons(int X, int Y, boolean inPair) {

		// Starts at the wheel centre, moves to the wheel image's top-left, then adds the offset.
		// Offsets are in a 550-unit frame scaled by canvas width: at 480 wide, X 140 becomes 122
		// and Y 255 becomes 222.
		int newX = mCanvasWidth / 2;
		int newY = (int) (mCanvasHeight / 2.4);

		int offsetX = X * mCanvasWidth / 550;
		int offsetY = Y * mCanvasWidth / 550;

		newX = newX - (wheelImage.getWidth() / 2);
		newY = newY - (wheelImage.getHeight() / 2);

		newX = newX + offsetX;
		newY = newY + offsetY;

		String couleur = null;

		// Colour odds by level, with randPercent from 1 to 100: up to level 10, values 1-79 give
		// blue (79%) and 80-100 give green (21%).
		int randPercent = rndInt(1, 100);

		if (currentLevel <= 10) {
			if (randPercent < 80) {
				couleur = "blue";
			} else {
				couleur = "green";
			}
		}

		if (currentLevel > 10 && currentLevel <= 20) {

			if (randPercent < 60) {
				couleur = "blue";
			} else {
				couleur = "green";
			}
		}

		// Levels 21 to 40: blue 49%, green 40%, yellow 11%.
		if (currentLevel > 20 && currentLevel <= 40) {

			if (randPercent < 50) {
				couleur = "blue";
			}

			if (randPercent >= 50 && randPercent < 90) {
				couleur = "green";
			}

			if (randPercent >= 90) {
				couleur = "yellow";
			}
		}

		// Levels 41 to 60: blue 32%, green 33%, yellow 35%.
		if (currentLevel > 40 && currentLevel <= 60) {

			if (randPercent < 33) {
				couleur = "blue";
			}

			if (randPercent >= 33 && randPercent < 66) {
				couleur = "green";
			}

			if (randPercent >= 66) {
				couleur = "yellow";
			}
		}

		// Levels 61 to 80: blue 29%, green 30%, yellow 25%, red 16%.
		if (currentLevel > 60 && currentLevel <= 80) {

			if (randPercent < 30) {
				couleur = "blue";
			}

			if (randPercent >= 30 && randPercent < 60) {
				couleur = "green";
			}

			if (randPercent >= 60 && randPercent < 85) {
				couleur = "yellow";
			}

			if (randPercent >= 85) {
				couleur = "red";
			}
		}

		// This band also includes 80, and because it runs after the previous block, level 80 ends
		// with these odds: blue 24%, green 25%, yellow 25%, red 26%.
		if (currentLevel >= 80) {

			if (randPercent < 25) {
				couleur = "blue";
			}

			if (randPercent >= 25 && randPercent < 50) {
				couleur = "green";
			}

			if (randPercent >= 50 && randPercent < 75) {
				couleur = "yellow";
			}

			if (randPercent >= 75) {
				couleur = "red";
			}
		}

		newBitmap = null;

		// Every level, including 0 and below, falls in one of the bands above, and each band
		// covers 1 to 100, so couleur is never null when it is compared here.
		if (couleur.equals("red")) {
			newBitmap = balloonRedImage;
		}

		if (couleur.equals("blue")) {
			newBitmap = balloonBlueImage;
		}

		if (couleur.equals("green")) {
			newBitmap = balloonGreenImage;
		}

		if (couleur.equals("yellow")) {
			newBitmap = balloonYellowImage;
		}

		// The balloon's x is shifted left by half its width so that the offset marks its
		// horizontal centre; y is its top edge.
		balloonArray.add(new Balloon(newBitmap, newX - (newBitmap.getWidth() / 2), newY, speedRotation, mCanvasWidth,
																									mCanvasHeight, couleur));

		// The mirror balloon is placed as far left of the wheel's right edge as the first one is
		// right of its left edge. Example: canvas 1100 wide and wheel 600 wide, offsetX 630 gives
		// x 880 and mirrorX 220, both 330 from the centre 550, before each subtracts half the
		// balloon width.
		if (inPair) {
			int mirrorX = mCanvasWidth / 2 + wheelImage.getWidth() / 2;
			mirrorX -= Math.abs(offsetX);
			balloonArray.add(new Balloon(newBitmap, mirrorX - (newBitmap.getWidth() / 2), newY, speedRotation,
										mCanvasWidth, mCanvasHeight, couleur));
		}

		return couleur;
	}

	// Offset correspond to the offset we want
	// to apply to the balloon
	public void setPreviousBalloons(int X, int Y, String couleur, boolean inPair) {

		// Places balloons exactly as setBalloons does, but takes the colour from the recorded
		// string, so no random number is drawn.
		int newX = mCanvasWidth / 2;
		int newY = (int) (mCanvasHeight / 2.4);

		int offsetX = X * mCanvasWidth / 550;
		int offsetY = Y * mCanvasWidth / 550;

		newX = newX - (wheelImage.getWidth() / 2);
		newY = newY - (wheelImage.getHeight() / 2);

		newX = newX + offsetX;
		newY = newY + offsetY;

		newBitmap = null;

		if (couleur.equals("red")) {
			newBitmap = balloonRedImage;
		}

		if (couleur.equals("blue")) {
			newBitmap = balloonBlueImage;
		}

		if (couleur.equals("green")) {
			newBitmap = balloonGreenImage;
		}

		if (couleur.equals("yellow")) {
			newBitmap = balloonYellowImage;
		}

		balloonArray.add(new Balloon(newBitmap, newX - (newBitmap.getWidth() / 2), newY, speedRotation, mCanvasWidth,
																									mCanvasHeight, couleur));

		if (inPair) {
			int mirrorX = mCanvasWidth / 2 + wheelImage.getWidth() / 2;
			mirrorX -= Math.abs(offsetX);
			balloonArray.add(new Balloon(newBitmap, mirrorX - (newBitmap.getWidth() / 2), newY, speedRotation,
										mCanvasWidth, mCanvasHeight, couleur));
		}
	}
    /**
     * Places a mirrored pair whose two balloons can differ in colour, and records both in
     * balloonString at colorIndex and colorIndex+1. Unlike setBalloons, the offsets are multiplied
     * by a fixed 550/480 instead of the canvas width, so X 60 always becomes 68 pixels whatever
     * the screen.
     */
    public void setBalloonsDiffColor(int X, int Y, int colorIndex){

    // valeur de départ
                int xBalloon = (mCanvasWidth / 2);  // centre abscisse du fond
                int yBalloon = (int) (mCanvasHeight / 2.4);
// on ajuste au centre de la roue

        xBalloon = xBalloon - (wheelImage.getWidth() / 2);

        yBalloon = yBalloon - (wheelImage.getHeight() / 2);
        // mise à l'échelle de la position du ballon
        X = X * 550 / 480;
        Y = Y * 550 / 480;

        xBalloon = (xBalloon + X);
        yBalloon = (yBalloon + Y);


        String couleur1 = null,couleur2 = null;
            // couleur1 follows the same level bands as setBalloons. couleur2 then comes from the
            // clock, and in every branch it differs from couleur1, so the two sides of the pair
            // never match.
            int randPercent = rndInt(1, 100);

            if (currentLevel <= 10) {
                if (randPercent < 80) {
                    couleur1 = "blue";
                    couleur2 = "green";
                } else {
                    couleur1 = "green";
                    couleur2 = "blue";
                }
            }

            if ((currentLevel > 10) && (currentLevel <= 20)) {
                if (randPercent < 60) {
                    couleur1 = "blue";
                    couleur2 = "green";
                } else {
                    couleur1 = "green";
                    couleur2 = "blue";

                }
            }

            if ((currentLevel > 20) && (currentLevel <= 40)) {
                if (randPercent < 50) {
                    couleur1 = "blue";
                    // A millisecond count divisible by 3 swaps in yellow here, so the clock acts
                    // as a second source of chance.
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "green";
                    }
                }

                if ((randPercent >= 50) && (randPercent < 90)) {
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "blue";
                    }
                }

                if ((randPercent >= 90)) {
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "green";
                    } else {
                        couleur2 = "blue";
                    }
                }
            }

            if ((currentLevel > 40) && (currentLevel <= 60)) {
                if (randPercent < 33) {
                    couleur1 = "blue";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "green";
                    }
                }

                if ((randPercent >= 33) && (randPercent < 66)) {
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "blue";
                    }
                }
                if ((randPercent >= 66)) {
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "green";
                    } else {
                        couleur2 = "blue";
                    }
                }
            }

            if ((currentLevel > 60) && (currentLevel <= 80)) {
                if (randPercent < 30) {
                    couleur1 = "blue"; // blue
                    // Each % test reads the clock again, so the two tests can see different
                    // milliseconds. A multiple of 5 gives red; otherwise a multiple of 3 gives
                    // yellow.
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "green";
                    }
                }
                if ((randPercent >= 30) && (randPercent < 60)) { //green
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "blue";
                    }
                }
                if ((randPercent >= 60) && (randPercent < 85)) { // yellow
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }
                if ((randPercent >= 85)) {      //red
                    couleur1 = "red";
                    if (System.currentTimeMillis() % 4 == 0)
                        couleur2 = "yellow";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }
            }

            if (currentLevel >= 80) {
                if (randPercent < 25) {
                    couleur1 = "blue"; // blue
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "green";
                    }
                }
                if ((randPercent >= 25) && (randPercent < 50)) { //green
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "blue";
                    }
                }
                if ((randPercent >= 50) && (randPercent < 75)) { // yellow
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }
                if ((randPercent >= 75)) {      //red
                    couleur1 = "red";
                    if (System.currentTimeMillis() % 4 == 0)
                        couleur2 = "yellow";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }

            }

            // Both colours are recorded before any balloon is drawn, so the replay sees the same
            // pair.
            balloonString[colorIndex] = couleur1;
            balloonString[colorIndex + 1] = couleur2;
//rendering balloon for wheel
            Bitmap balloonImage = null;
            if (couleur1.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur1.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur1.equals("green")) {
               balloonImage = balloonGreenImage;
            }
            if (couleur1.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur1));


        if (couleur2.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur2.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur2.equals("green")) {
                balloonImage  = balloonGreenImage;
            }
            if (couleur2.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            // ballon symétrique de l'autre côté de la roue
            xBalloon = (mCanvasWidth / 2) + (wheelImage.getWidth() / 2);
            xBalloon = xBalloon - Math.abs(X);
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur2));
    }

    /**
     * Rebuilds a pair from the two colours recorded at colorIndex and colorIndex+1, with the same
     * fixed 550/480 scaling as setBalloonsDiffColor.
     */
    public void setPreviousBalloonsDiffColor(int X, int Y, int colorIndex){

    // valeur de départ
               int xBalloon = (mCanvasWidth / 2);  // centre abscisse du fond
                int yBalloon = (int) (mCanvasHeight / 2.4);
// on ajuste au centre de la roue

                xBalloon = xBalloon - (wheelImage.getWidth() / 2);

                yBalloon = yBalloon - (wheelImage.getHeight() / 2);
                // mise à l'échelle de la position du ballon
                X = X * 550 / 480;
                Y = Y * 550 / 480;

                xBalloon = (xBalloon + X);
                yBalloon = (yBalloon + Y);

        String couleur1,couleur2;

            couleur1 = balloonString[colorIndex];
            couleur2 = balloonString[colorIndex+1];

//rendering balloon for wheel
            Bitmap balloonImage = null;
            if (couleur1.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur1.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur1.equals("green")) {
               balloonImage = balloonGreenImage;
            }
            if (couleur1.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur1));


        if (couleur2.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur2.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur2.equals("green")) {
                balloonImage  = balloonGreenImage;
            }
            if (couleur2.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            xBalloon = (mCanvasWidth / 2) + (wheelImage.getWidth() / 2);
            xBalloon = xBalloon - Math.abs(X);
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur2));
    }

    /**
     * Level time is 30 s up to level 20, 25 s up to 60 and 20 s up to 100; above that it is a
     * random 10 to 20 s inclusive.
     */
    public void setTimeLevel(){

            if (currentLevel <= 20) {
                secondsLevel = 30;
            }
            if ((currentLevel > 20) && (currentLevel <= 60)) {
                secondsLevel = 25;
            }
            if ((currentLevel > 60) && (currentLevel <= 100)) {
              secondsLevel = 20;
        }
        if ((currentLevel > 100)) {
            secondsLevel = rndInt(10, 20);
        }
    }

    /**
     * Picks the start speed from level bands with one randPercent draw and copies it into
     * speedBaseline and previousSpeed. At level 5 on a baseline screen, randPercent 70 falls in
     * 60-89 and gives 0.55/2 = 0.275 per frame.
     */
    public void setSpeedRotation(){
        int randPercent = rndInt(1, 100);
        if (currentLevel <= 10) {
            if (randPercent < 60) {
                speedRotation = slowSpeed / 4;
                speedBaseline = slowSpeed / 4;
            } else if ((randPercent >= 60) && (randPercent < 90)) {
                speedRotation = slowSpeed / 2;
                speedBaseline = slowSpeed / 2;
            } else {
                speedRotation = slowSpeed;
                speedBaseline = slowSpeed;
            }
        }

        if ((currentLevel > 10) && (currentLevel <= 30)) {
            if (randPercent < 60) {
                speedRotation = slowSpeed;
                speedBaseline = slowSpeed;
            } else {
                speedRotation = mediumSpeed;
                speedBaseline = mediumSpeed;
            }
        }

        if ((currentLevel > 30) && (currentLevel <= 50)) {
                if (randPercent < 60) {
                    speedRotation = mediumSpeed;
                    speedBaseline = mediumSpeed;
                } else {
                    speedRotation = (mediumSpeed * 1.5f);
                    speedBaseline = (mediumSpeed * 1.5f);
                }
        }

        if ((currentLevel > 50) && (currentLevel <= 70)) {
            if (randPercent < 40) {
                speedRotation = mediumSpeed;
                speedBaseline = mediumSpeed;
            } else if ((randPercent >= 40) && (randPercent < 90)) {
                speedRotation = (mediumSpeed * 1.5f);
                speedBaseline = (mediumSpeed * 1.5f);
            } else {
                speedRotation = (fastSpeed);
                speedBaseline = (fastSpeed);
            }
        }

        if ((currentLevel > 70) && (currentLevel <= 100)) {
            if (randPercent < 20) {
                speedRotation = mediumSpeed;
                speedBaseline = mediumSpeed;
            } else if ((randPercent >= 20) && (randPercent < 50)) {
                speedRotation = (mediumSpeed * 1.5f);
                speedBaseline = (mediumSpeed * 1.5f);
            } else if ((randPercent >= 50) && (randPercent < 90)) {
                speedRotation = (fastSpeed);
                speedBaseline = (fastSpeed);
            } else {
                speedRotation = (turboSpeed);
                speedBaseline = (turboSpeed);
            }
        }

        if ((currentLevel > 100)) {
                if (randPercent < 20) {
                    speedRotation = mediumSpeed;
                    speedBaseline = mediumSpeed;
                } else if ((randPercent >= 20) && (randPercent < 50)) {
                    speedRotation = (mediumSpeed * 1.5f);
                    speedBaseline = (mediumSpeed * 1.5f);
                } else if ((randPercent >= 50) && (randPercent < 75)) {
                    speedRotation = (fastSpeed);
                    speedBaseline = (fastSpeed);
                } else {
                    speedRotation = (turboSpeed);
                    speedBaseline = (turboSpeed);
                }
        }
        // setWheelAttitude may overwrite speedRotation and speedBaseline; it sets previousSpeed
        // again afterwards, so the saved value matches the final baseline.
        previousSpeed = speedBaseline;
    }
    /**
     * Restores only speedRotation from previousSpeed, which holds no direction;
     * setPreviousWheelAttitude then applies the saved direction. speedBaseline keeps whatever
     * value it last had.
     */
    public void setPreviousSpeedRotation(){

                speedRotation = previousSpeed;
    }
    /**
     * Chooses the wheel's motion for the level, may replace the start speed for the accelerating
     * modes, and finally picks a direction from the clock's parity. Levels 1 to 10 fall in no
     * band, so wheelAttitude keeps its earlier value there.
     */
    public void setWheelAttitude() {
        int randPercent = rndInt(1, 100);

        if ((currentLevel > 10) && (currentLevel <= 20)) {
                 // Levels 11 to 20: regular spin 60%, pendulum 25% with an amplitude of 20 or 40,
                 // and low acceleration 15%, starting from half the slow speed.
                 if (randPercent <= 60) {
                    wheelAttitude = SPINNING_REGULAR;
                 } else if ((randPercent > 60) && (randPercent <= 85)) {
                    wheelAttitude = PENDULUM_REGULAR;
                     if (System.currentTimeMillis() % 2 == 0) {
                        anglePendulum = smallPendulum;
                     } else {
                         anglePendulum = mediumPendulum;
                     }
                 } else {
                     wheelAttitude = SPINNING_ACCELERATING_LOW;
                     speedRotation = (slowSpeed / 2);
                     speedBaseline = (slowSpeed / 2);
                 }
            }

        if ((currentLevel > 20) && (currentLevel <= 60)) {
                if (randPercent <= 33) {
                    wheelAttitude = SPINNING_REGULAR;
                } else if ((randPercent > 33) && (randPercent <= 66)) {
                    wheelAttitude = PENDULUM_REGULAR;
                    int randPendulum = rndInt(1, 5);
                    if (randPendulum == 1) {
                        anglePendulum = smallPendulum;
                    }
                    if (randPendulum == 2) {
                        anglePendulum = mediumPendulum;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = largePendulum;
                    }
                    if (randPendulum == 4) {
                        anglePendulum = veryLargePendulum;
                    }
                    if (randPendulum == 5) {
                        anglePendulum = extraLargePendulum;
                    }
                } else if (randPercent > 66) {
                    // A draw of 3 here means a PENDULUM_REGULAR with an amplitude of 5, not an
                    // accelerating mode; all three choices start from half the slow speed.
                    int randPendulum = rndInt(1, 3);
                    if (randPendulum == 1) {
                        wheelAttitude = SPINNING_ACCELERATING_LOW;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = SPINNING_ACCELERATING_MEDIUM;
                    }
                    if (randPendulum == 3) {
                        wheelAttitude = PENDULUM_REGULAR;
                        anglePendulum = 5;
                    }
                    speedRotation = (slowSpeed / 2);
                    speedBaseline = (slowSpeed / 2);
                }
            }

        if ((currentLevel > 60) && (currentLevel <= 80)) {
                if (randPercent <= 33) {
                    wheelAttitude = SPINNING_REGULAR;
                } else if ((randPercent > 33) && (randPercent <= 66)) {
                    wheelAttitude = PENDULUM_REGULAR;
                    int randPendulum = rndInt(1, 5);
                    if (randPendulum == 1) {
                        anglePendulum = smallPendulum;
                    }
                    if (randPendulum == 2) {
                        anglePendulum = mediumPendulum;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = largePendulum;
                    }
                    if (randPendulum == 4) {
                        anglePendulum = veryLargePendulum;
                    }
                    if (randPendulum == 5) {
                        anglePendulum = extraLargePendulum;
                    }
                } else if (randPercent > 66) {
                    int randPendulum = rndInt(1, 3);
                    if (randPendulum == 1) {
                        wheelAttitude = SPINNING_ACCELERATING_LOW;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = SPINNING_ACCELERATING_MEDIUM;
                    }
                    if (randPendulum == 3) {
                        wheelAttitude = PENDULUM_REGULAR;
                        anglePendulum = 5;
                    }
                    // At levels 61 to 80 a draw of 2 ends here as SPINNING_ACCELERATING_ULTIMATE,
                    // because this test runs after the one that set MEDIUM.
                    if (randPendulum == 2) {
                        wheelAttitude = SPINNING_ACCELERATING_ULTIMATE;
                    }
                    speedRotation = (slowSpeed);
                    speedBaseline = (slowSpeed);
                }
            }

        if ((currentLevel > 80)) {
                if (randPercent <= 20) {
                     wheelAttitude = SPINNING_REGULAR;
                 } else if ((randPercent > 20) && (randPercent <= 50)) {
                     wheelAttitude = PENDULUM_REGULAR;
                    int randPendulum = rndInt(1, 5);
                    if (randPendulum == 1) {
                        anglePendulum = smallPendulum;
                    }
                    if (randPendulum == 2) {
                        anglePendulum = mediumPendulum;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = largePendulum;
                    }
                    if (randPendulum == 4) {
                        anglePendulum = veryLargePendulum;
                    }
                    if (randPendulum == 5) {
                        anglePendulum = extraLargePendulum;
                    }
                } else if ((randPercent > 50) && (randPercent <= 75)) {
                    int randPendulum = rndInt(1, 3);
                    if (randPendulum == 1) {
                        wheelAttitude = SPINNING_ACCELERATING_LOW;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = SPINNING_ACCELERATING_MEDIUM;
                    }
                    if (randPendulum == 3) {
                        wheelAttitude = SPINNING_ACCELERATING_ULTIMATE;
                    }
                    speedRotation = (slowSpeed);
                    speedBaseline = (slowSpeed);
                } else {
                    // Above level 80, randPercent 76 to 100 gives continuous acceleration, 25%,
                    // from the slow speed.
                    wheelAttitude = SPINNING_CONTINUOUS_ACCELERATING;
                    speedRotation = (slowSpeed);
                    speedBaseline = (slowSpeed);
                }
            }
        previousSpeed = speedBaseline;
        previousClock = true;
        // An even millisecond reverses the direction; previousClock remembers the choice for a
        // replay.
        if (System.currentTimeMillis() % 2 == 0) {
            speedRotation = -speedRotation;

            previousClock = false;
        }
        }
    /**
     * Applies the last level's direction again to the speed that setPreviousSpeedRotation
     * restored. wheelAttitude and anglePendulum are left as they were, so the replay keeps the
     * same mode.
     */
    public void setPreviousWheelAttitude() {
        if (previousClock == false){
            speedRotation = -speedRotation;
        }
        }
    /**
     * SPINNING_REGULAR and any value not listed leave angleDegree and speedRotation untouched.
     */
    private void manageWheelRotation() {
        switch (wheelAttitude){
            // The pendulum slows by mediumAcceleration, passed as the third parameter.
            case PENDULUM_REGULAR : spinningAngleWheel(speedBaseline, anglePendulum, mediumAcceleration); break;
            // The accelerating modes differ in the divisor of slowAcceleration and the roof: LOW
            // adds a quarter of it per frame up to fastSpeed, MEDIUM half of it up to lightSpeed,
            // ULTIMATE all of it up to 2.5 times lightSpeed.
            case SPINNING_ACCELERATING_LOW : acceleratingWheel(4, fastSpeed); break;
            case SPINNING_ACCELERATING_MEDIUM : acceleratingWheel(2, lightSpeed); break;
            case SPINNING_ACCELERATING_LONG : acceleratingWheel(3, (lightSpeed*2)); break;
            case SPINNING_ACCELERATING_ULTIMATE : acceleratingWheel(1, (lightSpeed*2.5f)); break;
            case SPINNING_CONTINUOUS_ACCELERATING : continuousAcceleratingWheel(lightSpeed,(lightSpeed*1.5f),(lightSpeed*2)); break;
        }
    }

    /**
     * Pendulum step; the third parameter shadows the slowSpeed field. Past +anglePendulum the
     * speed is cut by it each frame, and once it goes below zero it snaps to -speedBaseline. For
     * example, baseline 0.55, amplitude 20 and step 0.25 give 0.30, then 0.05, then -0.20, which
     * snaps to -0.55.
     */
    private void spinningAngleWheel(float speedBaseline, float anglePendulum, float slowSpeed){
        angleDegree = angleDegree + speedRotation;
        if (angleDegree > anglePendulum) {
            speedRotation = (speedRotation - slowSpeed);
            if (speedRotation < 0) {
                speedRotation = -speedBaseline;
            }
        }
        if (angleDegree < -anglePendulum) {
            speedRotation = (speedRotation + slowSpeed);
            if (speedRotation > 0) {
                speedRotation =speedBaseline;
            }
        }
    }
    /**
     * The speed ramps by slowAcceleration/accelerationFactor per frame until it reaches +roof or
     * -roof; there it is clamped and the ramp flips. With factor 4, step 0.1, start 0.275 and roof
     * 2.25, it climbs 0.025 per frame and reaches the roof after 79 frames, about 1.6 s at 50 fps.
     */
    private void acceleratingWheel(int accelerationFactor, float roofSpeed){
        angleDegree = angleDegree + speedRotation;
        speedRotation = (speedRotation + slowAcceleration / accelerationFactor);
        if (speedRotation > roofSpeed) {
            speedRotation = roofSpeed;
            slowAcceleration = -slowAcceleration;
        }
        if (speedRotation < -roofSpeed) {
            speedRotation = -roofSpeed;
            slowAcceleration = -slowAcceleration;
        }
    }
    /**
     * Works like acceleratingWheel at a quarter step, but with three roofs in turn. Stages 1 and 2
     * move on only when the speed hits their negative roof, and stage 3 returns to stage 1 on
     * either roof.
     */
    private void continuousAcceleratingWheel(float roofSpeedOne, float roofSpeedTwo, float roofSpeedThree){
             angleDegree = angleDegree + speedRotation;
            speedRotation = (speedRotation + slowAcceleration / 4);
            if (continuousSpinningIndex == 1) {
                if (speedRotation > roofSpeedOne) {
                    speedRotation = roofSpeedOne;
                    slowAcceleration = -slowAcceleration;
                }
                if (speedRotation < -roofSpeedOne) {
                    speedRotation = -roofSpeedOne;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex++;
                }
            }
            // The stage tests are separate ifs, so a stage 1 clamp at -roofSpeedOne is tested
            // against stage 2 in the same call; since roofSpeedTwo is larger, it is not clamped
            // again.
            if (continuousSpinningIndex == 2) {
                if (speedRotation > roofSpeedTwo) {
                    speedRotation = roofSpeedTwo;
                    slowAcceleration = -slowAcceleration;
                }
                if (speedRotation < -roofSpeedTwo) {
                    speedRotation = -roofSpeedTwo;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex++;
                }
            }
            if (continuousSpinningIndex == 3) {
                if (speedRotation > roofSpeedThree) {
                    speedRotation = roofSpeedThree;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex = 1;
                }
                if (speedRotation < -roofSpeedThree) {
                    speedRotation = -roofSpeedThree;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex = 1;
                }
            }
    }
    /**
     * Resets per-level state and builds a new random level. The Wheel is built with speedRotation
     * as it stands before setSpeedRotation runs, and the balloons are built after it but before
     * setWheelAttitude may change or reverse the speed.
     */
    public void generateLevel(){
        wheel = new Wheel(wheelImage, speedRotation, wheelX, wheelY, mCanvasWidth, mCanvasHeight);
        allBalloonsDead = false;
        score = levelScore;
        initialScore = score;
        bankerKilled = false;
        lifePoints = 100;
        nbBankerShots = 0;
        perso.angleDegree = 0;
        angleDegree = 0;
        allowShoot = false;
        // Cleared so the level counts as failed until launchPreGaming(true) reports success;
        // otherwise initLevelResources replays it.
        previousSuccess = false;
        shootingPointX = -100;
        shootingPointY = -100;
        setSpeedRotation();
        chooseBalloonDesign();
        setWheelAttitude();
        // Counted after the layout is placed, so a pair counts as two; checkBonus compares the
        // shots used against it.
        nbInitialBalloons = balloonArray.size();
    }
    /**
     * Does the same resets as generateLevel but leaves previousSuccess as it is, and takes the
     * speed, layout and direction from the stored values instead of new draws.
     */
    public void generatePreviousLevel(){
        wheel = new Wheel(wheelImage, speedRotation, wheelX, wheelY, mCanvasWidth, mCanvasHeight);
        allBalloonsDead = false;
        score = levelScore;
        initialScore = score;
        bankerKilled = false;
        lifePoints = 100;
        nbBankerShots = 0;
        perso.angleDegree = 0;
        angleDegree = 0;
        allowShoot = false;
        shootingPointX = -100;
        shootingPointY = -100;
        setPreviousSpeedRotation();
        choosePreviousBalloonDesign();
        setPreviousWheelAttitude();
        nbInitialBalloons = balloonArray.size();
    }

    /**
     * The parameter order puts height before width. A 200x100 bitmap with newHeight 50 and
     * newWidth 400 is scaled by 2 across and 0.5 down.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
    /**
     * Picks one of sixteen raw tracks with equal odds. The new player is not started here; the
     * frame loop starts it, with looping, on its first STATE_GAMING frame after startLevel.
     */
    public void generateRandomMusic()
    {
    	int x= rndInt(1,16);
    	// The previous level's player is released before a new track takes its place.
    	if (mediaPlayer != null)
    		mediaPlayer.release();
    	try
    	{
    	switch (x) {
    	case 1:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.one);
    		break;
    	case 2:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.two);
    		break;
    	case 3:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.three);
    		break;
    	case 4:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.four);
    		break;
    	case 5:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.five);
    		break;
    	case 6:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.six);
    		break;
    	case 7:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.seven);
    		break;
    	case 8:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.eight);
    		break;
    	case 9:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.nine);
    		break;
    	case 10:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.ten);
    		break;
    	case 11:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.eleven);
    		break;
    	case 12:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.twelve);
    		break;
    	case 13:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.thirteen);
    		break;
    	case 14:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.fourteen);
    		break;
    	case 15:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.fifteen);
    		break;
    	case 16:
    		mediaPlayer = MediaPlayer.create(mContext, R.raw.sixteen);
    		break;
    	
	}
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	// The music plays at a fixed 0.69 on both channels, independent of the sound-effect
    	// volume.
    	mediaPlayer.setVolume(0.69f, 0.69f);
    }

	/**
	 * Pauses only when music is enabled and the track is actually playing; resumeGame calls start
	 * on the same player, which continues from where it paused.
	 */
	private void pauseMusic() {
	    if(musicIsOn)
		{
		    if(mediaPlayer!=null)
		    {
		        if(mediaPlayer.isPlaying())
		        {
		             mediaPlayer.pause();
		        }
		    }
		}
    }
	
	/**
	 * A stopped MediaPlayer must be prepared again before start can play it; the next startLevel
	 * brings a new player from generateRandomMusic.
	 */
	public void stopMusic() {
	    if(musicIsOn)
		{
		    if(mediaPlayer!=null)
		    {
		        if(mediaPlayer.isPlaying())
		        {
		             mediaPlayer.stop();
		        }
		    }
		}
    }
    
    /**
     * Builds the SoundPool and the key-to-sample map. SoundPool loads samples asynchronously, so a
     * play right after this can be silent until its sample has finished loading.
     */
    void initSounds() 
    {
    	// Init audio
    	 mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    	// The effect volume is a ratio: a stream at 9 of 15 gives 0.6.
    	streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    	    streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	    volume = streamVolumeCurrent / streamVolumeMax;
    	        // Load the sounds; the first two share priority 0, the rest count up
    	        int maxStreams = 50;
    	        int priority = 0;
    	        // Allows up to 50 streams at once on the music stream; the third argument is the
    	        // source quality value.
    	        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 100);
    	        soundPoolMap = new HashMap<Integer, Integer>();
    	        soundPoolMap.put(SOUND_REVOLVER, soundPool.load(mContext, R.raw.revolver, priority));
    	        soundPoolMap.put(SOUND_COLT45, soundPool.load(mContext, R.raw.colt45, priority++));
    	        soundPoolMap.put(SOUND_THOM, soundPool.load(mContext, R.raw.thom, priority++));
    	        soundPoolMap.put(SOUND_MP40, soundPool.load(mContext, R.raw.mp40, priority++));
    	        soundPoolMap.put(SOUND_PPSH, soundPool.load(mContext, R.raw.ppsh, priority++));
    	        soundPoolMap.put(SOUND_AK47, soundPool.load(mContext, R.raw.ak47, priority++));
    	        soundPoolMap.put(SOUND_FG42, soundPool.load(mContext, R.raw.fg42, priority++));
    	        soundPoolMap.put(SOUND_THROW, soundPool.load(mContext, R.raw.throwing, priority++));
    	        soundPoolMap.put(SOUND_THROW_LIGHT, soundPool.load(mContext, R.raw.throwlight, priority++));
    	        soundPoolMap.put(SOUND_THROW_HEAVY, soundPool.load(mContext, R.raw.throwheavy, priority++));
    	        soundPoolMap.put(SOUND_THROW_KNIFE, soundPool.load(mContext, R.raw.knife, priority++));
    	        soundPoolMap.put(SOUND_THROW_BUTCHER, soundPool.load(mContext, R.raw.butcher, priority++));
    	        soundPoolMap.put(SOUND_THROW_AXES, soundPool.load(mContext, R.raw.axes, priority++));
    	        soundPoolMap.put(SOUND_THROW_SHURI, soundPool.load(mContext, R.raw.shuri, priority++));
    	        soundPoolMap.put(SOUND_WHEEL_THROW, soundPool.load(mContext, R.raw.wheelthrow, priority++));
    	        soundPoolMap.put(SOUND_BLURP, soundPool.load(mContext, R.raw.blurp, priority++));
    	        soundPoolMap.put(SOUND_BLURP_THROW, soundPool.load(mContext, R.raw.blurpthrow, priority++));
    	        soundPoolMap.put(SOUND_BLURP_SHOOT, soundPool.load(mContext, R.raw.blurpshoot, priority++));
    	        soundPoolMap.put(SOUND_VICTORY, soundPool.load(mContext, R.raw.victory, priority++));
    	        soundPoolMap.put(SOUND_DEFEAT, soundPool.load(mContext, R.raw.defeat, priority++));
    	        soundPoolMap.put(SOUND_DEAD_SHOOT, soundPool.load(mContext, R.raw.deadshoot, priority++));
    	        soundPoolMap.put(SOUND_DEAD_SHOOT_BIS, soundPool.load(mContext, R.raw.deadshootbis, priority++));
    	        soundPoolMap.put(SOUND_DEAD_THROW, soundPool.load(mContext, R.raw.deadthrow, priority++));
    	        soundPoolMap.put(SOUND_DEAD_THROW_BIS, soundPool.load(mContext, R.raw.deadthrowbis, priority++));
    	        soundPoolMap.put(SOUND_HURT_SHOOT, soundPool.load(mContext, R.raw.hurtshoot, priority++));
    	        soundPoolMap.put(SOUND_HURT_SHOOT_BIS, soundPool.load(mContext, R.raw.hurtshootbis, priority++));
    	        soundPoolMap.put(SOUND_HURT_THROW, soundPool.load(mContext, R.raw.hurtthrow, priority++));
    	        soundPoolMap.put(SOUND_HURT_THROW_BIS, soundPool.load(mContext, R.raw.hurtthrowbis, priority++));
    	        soundPoolMap.put(SOUND_CAMERA, soundPool.load(mContext, R.raw.camera, priority++));
    	        soundPoolMap.put(SOUND_BALLOON, soundPool.load(mContext, R.raw.balloon, priority++));
    	        soundPoolMap.put(SOUND_EXPLOSION, soundPool.load(mContext, R.raw.explosion, priority++));
    	        soundPoolMap.put(SOUND_COUNTER, soundPool.load(mContext, R.raw.counter, priority++));
    	}
    
    public void setLevel(int level) {
        this.currentLevel = level;
    }
    /**
     * Sends eight one-key messages, each with a null value, then returns the last score text that
     * updateScore built.
     */
    public String updateMessage() {
    	sendMessage("hurt", null);
    	sendMessage("killed", null);
    	sendMessage("saved", null);
    	sendMessage("missed", null);
    	sendMessage("ready", null);
    	sendMessage("exploded", null);
    	sendMessage("STATE", null);
    	sendMessage("localisation", null);
		return this.currentString;
    	
    }
    
    public int getLevel()
    {
    	return this.currentLevel;
    }
    
    public int getLevelScore()
    {
    	return this.levelScore;
    }
    
    public void setLevelScore(int scoring)
    {
    	this.levelScore = scoring;
    }
    
    /**
     * Sets the same STATE_PRE_GAMING as launchPreGaming, but while holding the surface holder's lock.
     */
    public void firstStart() {
        synchronized (mSurfaceHolder) {
            STATE = STATE_PRE_GAMING;
        }
    }
    
    /**
     * Restarts the paused track directly and sets the latch so the frame loop does not start it
     * again. Shooting stays as allowShoot left it.
     */
    public void resumeGame() {
    	if(musicIsOn)
    	{
	    	if(mediaPlayer!=null)
			{
			    if(!mediaPlayer.isPlaying())
			    {
			         mediaPlayer.start();
			    }
			}
    	}
    	isMusicPlaying = true;
        STATE = STATE_GAMING;
    }
    
    /**
     * Enters play for a level already built by initLevelResources. It picks a new track when music
     * is on, clears the latch so the next frame starts it, announces STATE with a null value and
     * opens shooting.
     */
    public void startLevel()
    {
       	STATE = STATE_GAMING;
       	startLevelling = true;
       	if(musicIsOn)
    	{
       		generateRandomMusic();
    	}
       	 isMusicPlaying = false;
    	sendMessage("STATE", null);
    	allowShoot = true;
        
    }
    
    /**
     * Carries the level score into score and clears the per-level flags before moving to
     * STATE_PRE_GAMING.
     */
    public void launchPreGaming(Boolean success)
    {   
    	// success decides what the next initLevelResources builds: a new level for true, a replay
    	// for false.
    	previousSuccess = success;
    	this.score = this.levelScore;
    	// Arms the one-shot STATE_PRE_GAMING message in run() again.
    	startLevelling = true;
    	gameBonus = false;
    	firstTouchLevel = false;
    	internalModCount = 0;
    	allTargetsDead = false;
    	STATE = STATE_PRE_GAMING;
    }

    /**
     * The wheel stops and no shots are taken, because run() only does those in STATE_GAMING;
     * explosions keep updating.
     */
    public void pauseGame() {
    	pauseMusic();
        isMusicPlaying = false;
        STATE = STATE_PAUSED;
    }
    
    /**
     * Toggles between playing and paused and sends the new state. In any other state it returns
     * false, so the caller can handle the key itself.
     */
    public boolean onBackPressed() {
    	boolean result = false;
		if (STATE == STATE_GAMING) {
			pauseGame();
			sendMessage("STATE", "STATE_PAUSED");
			result = true;
		} else if (STATE == STATE_PAUSED) {
			resumeGame();
			sendMessage("STATE", "STATE_GAMING");
			result = true;
		}
		return result;
	}
    
    public void onPause() {
        synchronized (mPauseLock) {
        }
    }
    public void onResume() {
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }
    
    /**
     * Every message gets its own bundleGame with only this key, so a message still queued keeps
     * its value. Passing null as the value sets that key to null. Needs mHandler to be non-null.
     */
    public void sendMessage(String param, String value)
    {
    	msgGame = mHandler.obtainMessage();
    	bundleGame = new Bundle();
    	bundleGame.putString(param, value);
    	msgGame.setData(bundleGame);
    	mHandler.sendMessage(msgGame);
    }
    

	/**
	 * The loop condition of run(); clearing it ends the loop after the frame in progress.
	 */
	public void setRunning(boolean b) {
		this.running = b;
	}
	/**
	 * The frame loop. Each pass locks the canvas, does the whole update and draw under the
	 * holder's monitor, posts the canvas, then sleeps for what is left of the 20 ms period. Only
	 * the first pass loads core bitmaps and sounds.
	 */
	@Override
	public void run() {
		Canvas c;
		Log.d(TAG, "Starting game loop");
		// fpsStore must exist before storeStats runs at the end of the first frame.
		initTimingElements();

		// beginTime Manage Frame Time
		long beginTime;

		while (running) {
			c = null;
			try {
				c = mSurfaceHolder.lockCanvas();
				// Holding this monitor for the whole frame keeps the screen capture in onTouch and
				// setSurfaceSize from running in the middle of an update or a draw.
				synchronized (mSurfaceHolder) {
					beginTime = System.currentTimeMillis();

					// number of frames skipped with an action
					int framesSkipped = 0;

					// Initialisation
					if (startInitialisation) {

						// creating the size of the bitmaps elements
						try {
							initFrameDimension(c);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						// Then Load images differents weapons arrays
						Resources res = mContext.getResources();
						if (firstStart) {
							initCoreResources(res);
							firstStart = false;
						}
						// Then initialize the sound pool and sound source
						if (soundIsOn) {
							// The sound pool is built only if sound is on at this moment;
							// playSound checks soundIsOn before it uses the pool.
							initSounds();
						}
						startInitialisation = false;
					}

					// Pre gaming state
					if (STATE == STATE_PRE_GAMING && startLevelling == true) {
						// startLevelling makes this one message per entry into STATE_PRE_GAMING.
						sendMessage("STATE", "STATE_PRE_GAMING");
						startLevelling = false;
					}

					if (!explosionArray.isEmpty()) {
						// Explosions advance in every state, so particles keep moving on the end
						// screens.
						updateExplosion();
					}

					// Gaming state
					if (STATE == STATE_GAMING) {
						// This latch starts the music once per entry into STATE_GAMING.
						if (!isMusicPlaying) {
							if (musicIsOn) {
								if (mediaPlayer != null) {
									mediaPlayer.start();
									mediaPlayer.setLooping(true);
								}
							}
							isMusicPlaying = true;
						}
						manageWheelRotation();

						if (fixedWeapon) {
							// click to shoot a man ball
							if (flagTir) {
								// Fires only once the gun's interval has passed; otherwise flagTir
								// stays set and this runs again next frame.
								generateManBall();
							}

						}
						if (throwingWeapon) {
							// click to throw a knive
							if (flagThrow) {
								// Throws only when the last touch lies inside the wheel circle; on
								// success throwKnive clears flagThrow.
								throwKnive();
							}
						}

						// Shoot and man flying
						if (fixedWeapon) {
							if (!manBallArray.isEmpty()) {
								// Only one bullet per frame is moved or resolved: the one at index
								// 0.
								updateShoot();
							}
						}

						// Throws and flying
						if (throwingWeapon) {
							if (!throwsArray.isEmpty()) {
								updateThrows();
							}
						}
					}
					if (STATE == STATE_MISSED) {
						// The end states send their message again on every frame while they last.
						sendMessage("missed", "true");
					}
					if (STATE == STATE_KILLED) {
						sendMessage("killed", "true");
					}
					if (STATE == STATE_WON) {
						sendMessage("saved", "true");
					}

					// finaly draws
					doDraw(c);

					// calculate how long did the cycle take
					long timeDiff = System.currentTimeMillis() - beginTime;
					// calculate sleep time
					int sleepTime = (int) (FRAME_PERIOD - timeDiff);

					// A frame that took 12 ms sleeps 8 ms to keep the 20 ms period.
					if (sleepTime > 0) {
						// if sleepTime > 0 we're OK
						try {
							// send the thread to sleep for a short period
							// very useful for battery saving
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
					}

					// An overrun is counted in whole frames, capped at MAX_FRAME_SKIPS: a 55 ms
					// frame gives -35, then -15, then +5, so 2 skipped frames. Nothing is updated
					// for them; the count only feeds the statistics.
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// we need to catch up
						sleepTime += FRAME_PERIOD;
						// add frame period to check if in next frame
						framesSkipped++;
						// we lost a frame
					}
					framesSkippedPerStatCycle += framesSkipped;
					// storing stats
					storeStats();
				}

			} finally {
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (c != null) {
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * Stops the loop and waits for run() to return, retrying the join whenever the waiting thread
	 * is interrupted. It must be called from another thread, because a thread that joins itself
	 * waits forever.
	 */
	public void cleanShutdown() {
		boolean retry = true;
		while (retry) {
			try {
				setRunning(false);
				join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Recycles the active weapon's bitmaps so the next initLevelResources can load another
	 * loadout. Gun frames are also nulled; throw frames and icons are recycled but keep their
	 * references, so nothing may draw them until they are loaded again.
	 */
	public void releaseLevelResources() {
		int i;
		if (fixedWeapon) {
			if (fixedGunBitmap != null)
				for (i = 0; i < fixedGunBitmap.length; i++) {
					if (fixedGunBitmap[i] != null) {
						fixedGunBitmap[i].recycle();
						fixedGunBitmap[i] = null;
					}
				}
			if (currentfixedGunBitmap != null) {
				currentfixedGunBitmap.recycle();
				currentfixedGunBitmap = null;
			}
			if (bulletFixedWeaponImage != null) {
				bulletFixedWeaponImage.recycle();
				bulletFixedWeaponImage = null;
			}

		}
		if (throwingWeapon) {
			if (throwBitmap != null)
				for (i = 0; i < throwBitmap.length; i++) {
					if (throwBitmap[i] != null)
						throwBitmap[i].recycle();
				}
			if (bulletThrowWeaponImage != null)
				bulletThrowWeaponImage.recycle();
			if (bloodImageThrow != null)
				bloodImageThrow.recycle();
		}

	}

	// Fired when the user presses on the screen.

	public boolean onTouch(View v, MotionEvent event) throws InterruptedException {
		// Only STATE_GAMING reacts; in every other state the event is consumed with no effect.
		synchronized (event) {
			switch (STATE) {

			case STATE_GAMING:

				// The position is stored before any check, so even a blocked touch moves the aim
				// and changes the gun frame paintFixedWeapons picks.
				downXValue = event.getX();
				downYValue = event.getY();
				if (!firstTouchLevel) {
					firstTouchLevel = true;
				}

				// A capture needs the touch both in the bottom third of the screen and inside the
				// target board's rectangle.
				if (downYValue > mCanvasHeight - mCanvasHeight / 3 && bitmapTouchedByFinger(event)) {
					// Screen capture if snapshot image is pressed. The game loop draws each frame
					// under the same lock, so the capture's doDraw never runs beside it.
					synchronized (mSurfaceHolder) {
						capturingScreen = true;
						captureScreen();
					}
				}

				// Shots are ignored while the level is not armed or no ammunition is left; the
				// position stored above is kept anyway.
				if (!allowShoot || ammos <= 0) {
					break;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The bottom tenth of the screen does not shoot: at 800 pixels high, touches
					// below y 720 are ignored here.
					if (downYValue <= mCanvasHeight * 9 / 10) {
						flagTir = true;
						flagTirDone = true;
						if (!flagThrow) {
							flagThrow = true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (downYValue <= mCanvasHeight * 9 / 10) {
						// Dragging keeps setting flagTir but not flagThrow, so guns fire
						// continuously while a throw needs a new press.
						flagTir = true;
						flagTirDone = true;
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lifting the finger cancels a throw that is still waiting on the wheel-circle
					// test.
					flagThrow = false;

				}

				break;
			}
			return true;
		}
	}

	/**
	 * Hit-tests the snapshot board at the bottom centre. At 480x800 with a 125-pixel board the
	 * rectangle is (178, 675, 303, 800). The static spriteRect is rebuilt on every call.
	 */
	public boolean bitmapTouchedByFinger(MotionEvent event) {
		spriteRect = new Rect(mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
				- targetBoardImage.getHeight(), mCanvasWidth / 2 - targetBoardImage.getWidth() / 2
				+ targetBoardImage.getWidth(), mCanvasHeight - targetBoardImage.getHeight()
				+ targetBoardImage.getHeight());

		return spriteRect.contains((int) event.getX(), (int) event.getY());
	}

	/* Callback invoked when the surface dimensions change. */
	public void setSurfaceSize(int width, int height) {
		// synchronized to make sure these all change atomically
		synchronized (mSurfaceHolder) {
			// Only the shared size changes; bitmaps, touch regions, volumeScreen and the scaled
			// speeds built earlier keep the old size until they are rebuilt.
			mCanvasWidth = width;
			mCanvasHeight = height;
		}
	}

	/**
	 * Draws the background, the game elements and the score to the provided
	 * Canvas, and switches to the end-of-level states.
	 */
	private void doDraw(Canvas canvas) {
		// savestate
		canvas.save();
		if (showBack) {
			canvas.drawBitmap(mBackground, indexBorder / 2, indexBorder, null);
		}

		// indexBorder is set to 0 between levels so the next level starts without a shake offset.
		if (STATE == STATE_PRE_GAMING) {
			indexBorder = 0;
		}

		if (STATE == STATE_GAMING) {

			if (!throwingWeapon && flagTirDone) {

				// A one-frame shake after a gun shot. At 480 wide the offset becomes 3 and is
				// drawn; on the next frame 6 exceeds 3, so it returns to 0 and flagTirDone clears.
				// Thrown weapons never shake the screen.
				indexBorder += mCanvasWidth * 3 / 480;
				if (indexBorder > mCanvasWidth * 3 / 480) {
					indexBorder = mCanvasWidth * -3 / 480;
					flagTirDone = false;
					indexBorder = 0;
				}
			}

			// Draw order is layer order: floor marks under the wheel, then the wheel, character,
			// balloons, wheel and body marks, explosions, weapon and ammo, and finally the board,
			// score and lives on top.
			paintDamages(canvas);
			paintWheel(canvas);
			paintPerso(canvas);
			paintBalloons(canvas);
			paintDamagesWheel(canvas);
			paintDamagesBody(canvas);
			paintDamagesWheelThrows(canvas);
			paintExplosion(canvas);

			if (fixedWeapon) {
				paintFixedWeapons(canvas);
				paintAmmos(canvas);
			}
			if (throwingWeapon) {
				paintThrows(canvas);
				paintAmmosKnives(canvas);
			}

			if (!capturingScreen) {
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2,
						mCanvasHeight - targetBoardImage.getHeight(), null);
			} else {
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
			}
			paintScore(canvas, 0);
			paintLife(canvas);
		}

		if (STATE == STATE_KILLED || STATE == STATE_WON || STATE == STATE_MISSED) {
			paintDamages(canvas);
			paintWheel(canvas);
			paintPerso(canvas);
			paintBalloons(canvas);
			paintDamagesWheel(canvas);
			paintDamagesBody(canvas);
			paintDamagesWheelThrows(canvas);
			paintExplosion(canvas);

			if (fixedWeapon) {
				paintFixedWeapons(canvas);
				paintAmmos(canvas);
			}
			if (throwingWeapon) {
				paintThrows(canvas);
				paintAmmosKnives(canvas);
			}

			if (!capturingScreen) {
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
			} else {
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
				canvas.drawBitmap(targetBoardImage, mCanvasWidth / 2 - targetBoardImage.getWidth() / 2, mCanvasHeight
						- targetBoardImage.getHeight(), null);
			}
			paintScore(canvas, 0);

		}

		// End checks in priority order: a kill beats a win, which beats running out of ammo. The
		// kill is checked in any state, the win and the miss only during play. captureScreen's
		// offscreen canvas runs through here too, so a capture frame can also trigger a
		// transition.
		if (STATE != STATE_KILLED && bankerKilled) {
			if (soundIsOn) {
				if (mediaPlayerSound != null)
					mediaPlayerSound.release();
				mediaPlayerSound = MediaPlayer.create(mContext, R.raw.defeat);
				mediaPlayerSound.start();
			}
			bankerKilled = false;
			// From here on the sprites are drawn with speed 0.
			STATE = STATE_KILLED;
			sendMessage("levelScore", null);
			speedRotation = 0;
		} else {
			if (STATE != STATE_WON && allBalloonsDead && STATE == STATE_GAMING) {
				if (soundIsOn) {

					if (mediaPlayerSound != null)
						mediaPlayerSound.release();
					mediaPlayerSound = MediaPlayer.create(mContext, R.raw.victory);
					mediaPlayerSound.start();
				}
				// The bonus check reads ammos before anything refills it for the next level.
				checkBonus();
				STATE = STATE_WON;
				sendMessage("levelScore", null);
				// The level number moves on here, before the next generateLevel reads it.
				currentLevel++;
			} else {
				if (STATE != STATE_MISSED && ammos <= 0 && STATE == STATE_GAMING) {
					if (soundIsOn) {
						if (mediaPlayerSound != null)
							mediaPlayerSound.release();
						mediaPlayerSound = MediaPlayer.create(mContext, R.raw.defeat);
						mediaPlayerSound.start();
					}
					STATE = STATE_MISSED;
					sendMessage("levelScore", null);
					speedRotation = 0;
					// Puts back the score from the start of the level, so the missed level earns
					// nothing.
					setLevelScore(initialScore);
				} else {
					// restore
					canvas.restore();
				}
			}
		}

	}

	/**
	 * Recomputes the starting ammo in the same flag order as initLevelResources and sets gameBonus
	 * when the shots spent equal the balloon count. For example, ak47 starts at 34, so with 6
	 * balloons the bonus needs 28 shots left. Nothing here clears the bonus; launchPreGaming does.
	 */
	public void checkBonus() {

		int ammos = 0;
		if (banana)
			ammos = 20;
		if (screwer)
			ammos = 12;
		if (knife)
			ammos = 14;
		if (butcher)
			ammos = 16;
		if (axes)
			ammos = 18;
		if (shuri)
			ammos = 20;
		if (revolver)
			ammos = 6;
		if (p38)
			ammos = 9;
		if (colt45)
			ammos = 12;
		if (ib38)
			ammos = 20;
		if (thom)
			ammos = 24;
		if (mp40)
			ammos = 26;
		if (luger)
			ammos = 26;
		if (ppsh)
			ammos = 30;
		if (mp44)
			ammos = 32;
		if (ak47)
			ammos = 34;
		if (fg42)
			ammos = 40;

		if (this.ammos == ammos - this.nbInitialBalloons) {
			gameBonus = true;
		}

	}

	/**
	 * Shows 3 icons above 66 life points, 2 from 34 to 66 and 1 at 33 or below, stacked down the
	 * right edge. With 34-point hurts, 100 shows 3, 66 shows 2 and 32 shows 1.
	 */
	public void paintLife(Canvas g) {
		if (lifePoints > 66) {
			g.drawBitmap(lifeBitmap[0], mCanvasWidth - lifeBitmap[0].getWidth(), 0, paint);
			g.drawBitmap(lifeBitmap[1], mCanvasWidth - lifeBitmap[0].getWidth(), lifeBitmap[0].getHeight(), paint);
			g.drawBitmap(lifeBitmap[2], mCanvasWidth - lifeBitmap[0].getWidth(), lifeBitmap[0].getHeight() * 2, paint);
		}
		if (lifePoints > 33 && lifePoints <= 66) {
			g.drawBitmap(lifeBitmap[0], mCanvasWidth - lifeBitmap[0].getWidth(), 0, paint);
			g.drawBitmap(lifeBitmap[1], mCanvasWidth - lifeBitmap[0].getWidth(), lifeBitmap[0].getHeight(), paint);
		}
		if (lifePoints <= 33) {
			g.drawBitmap(lifeBitmap[0], mCanvasWidth - lifeBitmap[0].getWidth(), 0, paint);
		}

	}

	/**
	 * Renders the current frame into an offscreen canvas-sized bitmap through doDraw, stamps the
	 * title at the top-left, shrinks it to three quarters and writes it as a PNG. A 1080x1920
	 * screen is saved at 810x1440. capturingScreen is cleared afterwards whether or not saving
	 * worked.
	 */
	public void captureScreen() {
		// Wrap screenshot and logo in a new bitmap
		myBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(myBitmap);
		doDraw(newCanvas);
		newCanvas.drawBitmap(gameTitleImage, 0, 0, new Paint());
		myBitmap = Bitmap.createScaledBitmap(myBitmap, mCanvasWidth * 3 / 4, mCanvasHeight * 3 / 4, true);
		boolean saved = saveOnSdCard(myBitmap, "DoNotKillYourBestFriend_snapshot.png");
		// The buffer is recycled right after saving; only the file remains.
		myBitmap.recycle();
		myBitmap = null;

		// Share snapchot, once it is saved
		if (saved) {
			Toast.makeText(mContext, "Snapshot taken, Share ?", Toast.LENGTH_SHORT).show();

			if (soundIsOn) {
				playSound(SOUND_CAMERA);
			}
		}

		capturingScreen = false;

	}

	/** Returns whether the bitmap was written. */
	public boolean saveOnSdCard(Bitmap bmp, String fname) {
		// Writes into a subfolder of the shared public pictures directory; mkdirs does nothing
		// when the folder already exists.
		File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mandragone");
		myDir.mkdirs();

		File file = new File(myDir, fname);

		boolean saved = false;
		// The file name is fixed, so each capture replaces the previous one.
		if (file.exists())
			file.delete();
		// try-with-resources closes the stream on both paths, and any exception, including one
		// from missing storage access, makes the result false.
		try (FileOutputStream out = new FileOutputStream(file)) {
			saved = bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
		}
		return saved;
	}

	public void paintBalloons(Canvas g) {
		if (!balloonArray.isEmpty()) {
			for (int i = 0; i < balloonArray.size(); i++) {
				currentBalloon = balloonArray.get(i);
				// Dead or null balloons are removed while drawing, and the next one, now at i, is
				// still drawn. allBalloonsDead is set only once the list is empty.
				if (currentBalloon != null && !currentBalloon.isDead) {
					currentBalloon.draw(g, indexBorder / 2, speedRotation);
				} else {
					balloonArray.remove(currentBalloon);
					i--;
				}
			}
		} else {
			allBalloonsDead = true;
		}
	}

	/**
	 * Draws levelScore digit by digit from the ten-cell strip. For 305, the cells at 3, 0 and 5
	 * times numberWidth are copied to x 0, numberWidth and 2*numberWidth. The row sits one digit
	 * height below the wheel's y.
	 */
	public void paintScore(Canvas g, int score) {
		currentNumberString = null;
		currentNumberString = String.valueOf(levelScore);
		char[] currentChar = currentNumberString.toCharArray();
		// draws current score
		srcX = 0;
		srcY = 0;
		dstX = 0;

		for (int i = 0; i < currentNumberString.length(); i++) {
			if (currentChar[i] == '0') {
				srcX = 0;
			}
			if (currentChar[i] == '1') {
				srcX = numberWidth * 1;
			}
			if (currentChar[i] == '2') {
				srcX = numberWidth * 2;
			}
			if (currentChar[i] == '3') {
				srcX = numberWidth * 3;
			}
			if (currentChar[i] == '4') {
				srcX = numberWidth * 4;
			}
			if (currentChar[i] == '5') {
				srcX = numberWidth * 5;
			}
			if (currentChar[i] == '6') {
				srcX = numberWidth * 6;
			}
			if (currentChar[i] == '7') {
				srcX = numberWidth * 7;
			}
			if (currentChar[i] == '8') {
				srcX = numberWidth * 8;
			}

			if (currentChar[i] == '9') {
				srcX = numberWidth * 9;
			}

			timeSrc.left = srcX;
			timeSrc.top = srcY;
			timeSrc.right = srcX + numberWidth;
			timeSrc.bottom = srcY + numberHeight;

			dstX = numberWidth * i;
			timeDst.left = dstX;
			timeDst.top = (int) wheel.getY() + numberHeight;
			timeDst.right = dstX + numberWidth;
			timeDst.bottom = (int) (wheel.getY() + numberHeight * 2);

			g.drawBitmap(fixedTimeImage, timeSrc, timeDst, null);
		}

	}

	/**
	 * Draws one icon per remaining shot minus one, ten per row, with rows growing up from the
	 * bottom edge. For example, 26 shots give 25 icons in rows of 10, 10 and 5.
	 */
	public void paintAmmos(Canvas g) {

		indexVertical = 0;
		indexHorizontal = 0;
		for (int i = 0; i < ammos - 1; i++) {
			g.drawBitmap(bulletFixedWeaponImage, bulletFixedWeaponImage.getWidth() * indexHorizontal, mCanvasHeight
					- bulletFixedWeaponImage.getHeight() * (indexVertical + 1), paint);
			indexHorizontal++;
			if (indexHorizontal % 10 == 0) {
				indexHorizontal = 0;
				indexVertical++;
			}
		}
	}

	/**
	 * The same stacking for throwing weapons. banana, axes and shuri overlap their icons at
	 * width/1.75 spacing, 7 per row; the others sit side by side, 5 per row. A knife with 14
	 * throws left draws 13 icons in rows of 5, 5 and 3.
	 */
	public void paintAmmosKnives(Canvas g) {
		int i;
		int indexVertical = 0;
		int indexHorizontal = 0;

		for (i = 0; i < ammos - 1; i++) {
			if (axes || shuri || banana) {
				g.drawBitmap(bulletThrowWeaponImage,
						(float) (bulletThrowWeaponImage.getWidth() / 1.75 * indexHorizontal), mCanvasHeight
								- bulletThrowWeaponImage.getHeight() * (indexVertical + 1), paint);

			} else {
				g.drawBitmap(bulletThrowWeaponImage, bulletThrowWeaponImage.getWidth() * indexHorizontal, mCanvasHeight
						- bulletThrowWeaponImage.getHeight() * (indexVertical + 1), paint);
			}
			indexHorizontal++;
			if (!banana && !axes && !shuri) {
				if (indexHorizontal % 5 == 0) {
					indexHorizontal = 0;
					indexVertical++;
				}
			} else {
				if (indexHorizontal % 7 == 0) {
					indexHorizontal = 0;
					indexVertical++;
				}
			}
		}

	}

	public void paintWheel(Canvas g) {
		if (flagTir) {
			wheel.draw(g, 0, speedRotation);
		} else {
			wheel.draw(g, 0, speedRotation);
		}
	}

	/**
	 * The character shakes by half of indexBorder only while a shot is pending.
	 */
	public void paintPerso(Canvas g) {
		if (flagTir) {
			perso.draw(g, indexBorder / 2, speedRotation);
		} else {
			perso.draw(g, 0, speedRotation);
		}
	}

	/**
	 * Picks the gun frame from the region holding the last touch, then draws the muzzle frame, if
	 * one is due, before the gun, advancing it by one per call. Drawing a muzzle frame clears
	 * flagTir, which lets generateManBall start the next flash.
	 */
	public void paintFixedWeapons(Canvas g) {
		int nbPictures = 0;

		// nbPictures stays 0 when no region contains the point, and the gun frame then stays as it
		// was.
		for (int i = 0; i < fingerDetectionRect.length; i++) {
			if (fingerDetectionRect[i].contains((int) downXValue,
					(int) downYValue)) {
				currentfixedGunBitmap = fixedGunBitmap[i];
				nbPictures = i;
			}
		}

		// Handguns sit at the right edge with a quarter of their height below the screen; at
		// 480x800 a 100x256 frame is drawn at (380, 608).
		if (revolver || p38 || colt45) {
			if (currentEclatBitmap != 100) {

				// Muzzle offsets come from the table entry for the touched region, scaled from
				// 480x800 to the canvas.
				g.drawBitmap(
						eclatBitmap[currentEclatBitmap],
						(mCanvasWidth - currentfixedGunBitmap.getWidth())
								+ indexBorder * 2 + xEclatColt[nbPictures]
								* mCanvasWidth / 480,
						(mCanvasHeight - currentfixedGunBitmap.getHeight())
								+ indexBorder * 2 + yEclatColt[nbPictures]
								* mCanvasHeight / 800, paint);

				currentEclatBitmap++;
				if (currentEclatBitmap >= 3)
					currentEclatBitmap = 100;

				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() + indexBorder * 2),
						mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2, paint);

				flagTir = false;
			} else {
				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() + indexBorder * 2),
						mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2, paint);
			}
		}

		if (luger) {
			if (currentEclatBitmap != 100) {

				g.drawBitmap(
						eclatBitmap[currentEclatBitmap],
						(mCanvasWidth - currentfixedGunBitmap.getWidth())
								+ indexBorder * 2 + xEclatColt[nbPictures]
								* mCanvasWidth / 480,
						(mCanvasHeight - currentfixedGunBitmap.getHeight())
								+ indexBorder * 2 + yEclatColt[nbPictures]
								* mCanvasHeight / 800, paint);

				currentEclatBitmap++;
				if (currentEclatBitmap >= 3)
					currentEclatBitmap = 100;

				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() + indexBorder * 2),
						mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2, paint);

				flagTir = false;
			} else {
				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() + indexBorder * 2),
						mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2, paint);
			}
		}

		// These long guns are pushed a quarter of their width off the right edge; at 480x800 a
		// 300x548 frame lands at (255, 472).
		if (ib38 || thom || mp40 || ppsh) {
			if (currentEclatBitmap != 100) {

				g.drawBitmap(eclatBitmap[currentEclatBitmap],
						(mCanvasWidth - currentfixedGunBitmap.getWidth() * 3
								/ 4 + indexBorder * 2)
								+ xEclatMP[nbPictures] * mCanvasWidth / 480,
						(mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 5 + indexBorder * 2)
								+ yEclatMP[nbPictures] * mCanvasHeight / 800,
						paint);

				currentEclatBitmap++;
				if (currentEclatBitmap >= 3)
					currentEclatBitmap = 100;

				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() * 3 / 4 + indexBorder
						* 2), (mCanvasHeight - currentfixedGunBitmap.getHeight()
						* 3 / 5 + indexBorder * 2), paint);

				flagTir = false;
			} else {
				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() * 3 / 4 + indexBorder
						* 2), (mCanvasHeight - currentfixedGunBitmap.getHeight()
						* 3 / 5 + indexBorder * 2), paint);
			}
		}

		// mp44 and ak47 use three quarters of the height instead, which puts the frame at (255,
		// 389) at 480x800.
		if (mp44 || ak47) {
			if (currentEclatBitmap != 100) {
				g.drawBitmap(eclatBitmap[currentEclatBitmap],
						(mCanvasWidth - currentfixedGunBitmap.getWidth() * 3
								/ 4 + indexBorder * 2)
								+ xEclatAK[nbPictures] * mCanvasWidth / 480,
						(mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2)
								+ yEclatAK[nbPictures] * mCanvasHeight / 800,
						paint);

				currentEclatBitmap++;
				if (currentEclatBitmap >= 3)
					currentEclatBitmap = 100;

				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() * 3 / 4 + indexBorder
						* 2), (mCanvasHeight - currentfixedGunBitmap.getHeight()
						* 3 / 4 + indexBorder * 2), paint);

				flagTir = false;
			} else {
				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() * 3 / 4 + indexBorder
						* 2), (mCanvasHeight - currentfixedGunBitmap.getHeight()
						* 3 / 4 + indexBorder * 2), paint);
			}
		}

		if (fg42) {
			if (currentEclatBitmap != 100) {
				g.drawBitmap(eclatBitmap[currentEclatBitmap],
						(mCanvasWidth - currentfixedGunBitmap.getWidth() * 3
								/ 4 + indexBorder * 2)
								+ xEclatFG[nbPictures] * mCanvasWidth / 480,
						(mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2)
								+ yEclatFG[nbPictures] * mCanvasHeight / 800,
						paint);

				currentEclatBitmap++;
				if (currentEclatBitmap >= 3)
					currentEclatBitmap = 100;

				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() * 3 / 4 + indexBorder
						* 2), (mCanvasHeight - currentfixedGunBitmap.getHeight()
						* 3 / 4 + indexBorder * 2), paint);

				flagTir = false;
			} else {
				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() * 3 / 4 + indexBorder
						* 2), (mCanvasHeight - currentfixedGunBitmap.getHeight()
						* 3 / 4 + indexBorder * 2), paint);

			}
		}
	}

	/**
	 * Draws throws in flight and removes dead ones. With none in flight and ammo left, frame 0 is
	 * drawn at the bottom right, offset by half its size so only its top-left quarter shows: at
	 * 480x800 a 142x506 frame starts at (409, 547).
	 */
	public void paintThrows(Canvas g) {
		if (!throwsArray.isEmpty()) {
			for (int i = 0; i < throwsArray.size(); i++) {
				currentThrows = throwsArray.get(i);

				if (currentThrows == null || currentThrows.isDead) {
					throwsArray.remove(currentThrows);
					i--;
				} else {
					currentThrows.drawThrowWeapon(g);
				}
			}
		} else {
			if (ammos > 0) {
				g.drawBitmap(
						throwBitmap[0],
						mCanvasWidth - throwBitmap[0].getWidth() / 2,
						mCanvasHeight - throwBitmap[0].getHeight() / 2,
						paint);
			}
		}
	}

	/**
	 * Null or dead bullets are removed here rather than drawn; removal shifts the later entries
	 * down by one index, so the loop looks at index i again.
	 */
	public void paintManBalls(Canvas g) {
		if (!manBallArray.isEmpty()) {
			for (int i = 0; i < manBallArray.size(); i++) {
				currentManBall = manBallArray.get(i);

				if (currentManBall == null || currentManBall.isDead) {
					manBallArray.remove(currentManBall);
					i--;
				} else {
					currentManBall.draw(g);
				}
			}
		}
	}

	/**
	 * Floor marks leave the list only when null, so they stay until cleanArrays.
	 */
	public void paintDamages(Canvas g) {
		if (!damageArray.isEmpty()) {
			for (int i = 0; i < damageArray.size(); i++) {
				currentDamage = damageArray.get(i);

				if (currentDamage != null) {
					currentDamage.draw(g);
				} else {
					damageArray.remove(currentDamage);
					i--;
				}
			}
		}
	}

	/**
	 * Body marks are never removed while drawing; cleanArrays empties the list at the next level.
	 */
	public void paintDamagesBody(Canvas g) {
		if (!damageBodyArray.isEmpty()) {
			for (int i = 0; i < damageBodyArray.size(); i++) {
				currentDamageBody = damageBodyArray.get(i);

				if (currentDamageBody != null) {
					currentDamageBody.draw(g, 0, speedRotation);
				}
			}
		}
	}

	public void paintDamagesWheel(Canvas g) {
		if (!damageWheelArray.isEmpty()) {
			for (int i = 0; i < damageWheelArray.size(); i++) {
				currentDamageWheel = damageWheelArray.get(i);

				if (currentDamageWheel != null) {
					if (flagTir) {
						currentDamageWheel.draw(g, 0, speedRotation);
					} else {
						currentDamageWheel.draw(g, 0, +speedRotation);
					}
				}
			}
		}
	}

	public void paintDamagesWheelThrows(Canvas g) {
		if (!damageWheelThrowsArray.isEmpty()) {
			for (int i = 0; i < damageWheelThrowsArray.size(); i++) {
				currentDamageWheel = damageWheelThrowsArray.get(i);

				if (currentDamageWheel != null) {
					if (!flagTir) {
						currentDamageWheel.draw(g, 0, speedRotation);
					} else {
						currentDamageWheel.draw(g, 0, speedRotation);
					}
				}
			}
		}
	}

	/**
	 * Dead explosions are pruned here; updateExplosion only skips them.
	 */
	public void paintExplosion(Canvas g) {
		if (!explosionArray.isEmpty()) {
			for (int i = 0; i < explosionArray.size(); i++) {
				currentExplosion = explosionArray.get(i);

				if (currentExplosion == null || currentExplosion.isDead()) {
					explosionArray.remove(currentExplosion);
					i--;
				} else {
					currentExplosion.draw(g);
				}
			}
		}
	}

	public void paintCenteredImage(Canvas g, Bitmap endOfLevelImage) {
		int posx = mCanvasWidth / 2;
		posx -= (endOfLevelImage.getWidth() / 2);
		int posy = (int) (mCanvasHeight / 2.4);
		posy -= (endOfLevelImage.getHeight() / 2);
		g.drawBitmap(endOfLevelImage, posx, posy, paint);
	}

	/**
	 * Runs once per frame. Every STAT_INTERVAL it writes the frames counted in that interval into
	 * a ten-slot ring and averages the slots filled so far.
	 */
	private void storeStats() {
		frameCountPerStatCycle++;
		totalFrameCount++;

		// check the actual time
		statusIntervalTimer += System.currentTimeMillis() - statusIntervalTimer;

		// check if we need to store the status
		if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL) {
			// calculate the actual frames pers status check interval
			double actualFps = (frameCountPerStatCycle / (STAT_INTERVAL / 1000));

			// stores the latest fps in the array
			fpsStore[(int) statsCount % FPS_HISTORY_NR] = actualFps;

			// increase the number of times statistics was calculated
			statsCount++;

			// After three intervals of 50, 48 and 49 frames the sum is 147 and statsCount is 3, so
			// averageFps is 49. From the tenth interval on, the oldest slot is overwritten and the
			// divisor stays 10.
			double totalFps = 0.0;
			// sum up the stored fps values
			for (int i = 0; i < FPS_HISTORY_NR; i++) {
				totalFps += fpsStore[i];
			}

			// obtain the average
			if (statsCount < FPS_HISTORY_NR) {
				// in case of the first 10 triggers
				averageFps = totalFps / statsCount;
			} else {
				averageFps = totalFps / FPS_HISTORY_NR;
			}
			// saving the number of total frames skipped
			totalFramesSkipped += framesSkippedPerStatCycle;
			// resetting the counters after a status record (1 sec)
			framesSkippedPerStatCycle = 0;
			statusIntervalTimer = 0;
			frameCountPerStatCycle = 0;

			// The next interval is measured from this moment.
			statusIntervalTimer = System.currentTimeMillis();
			lastStatusStore = statusIntervalTimer;
			FPS = "FPS: " + df.format(averageFps);
		}
	}

	/**
	 * Allocates the FPS ring; run() calls it before the first frame.
	 */
	private void initTimingElements() {
		// initialising the array
		fpsStore = new double[FPS_HISTORY_NR];
		for (int i = 0; i < FPS_HISTORY_NR; i++) {
			fpsStore[i] = 0.0;
		}
	}

	/**
	 * Advances each live explosion by one step; it skips dead or null entries without removing
	 * them.
	 */
	private void updateExplosion() {

		for (int i = 0; i < explosionArray.size(); i++) {
			currentExplosion = explosionArray.get(i);
			if (currentExplosion != null && !currentExplosion.isDead()) {
				currentExplosion.update();
			}
		}
	}

	/**
	 * Clamps a negative score to 0 and formats it as a space, five digits and "Cr", so 42 gives "
	 * 00042Cr". It stores the text in currentString, then sends seven one-key messages with null
	 * values. Scores of 10000 and more are shown without padding.
	 */
	public String updateScore() {
		// The clamp writes back to levelScore, so a penalty never takes the score below zero.
		if (levelScore <= 0) {
			levelScore = 0;
		}
		if (levelScore < 10) {
			scoreString = " " + "0000" + levelScore + "Cr";
		}

		if (levelScore >= 10 && levelScore < 100) {
			scoreString = " " + "000" + levelScore + "Cr";
		}

		if (levelScore >= 100 && levelScore < 1000) {
			scoreString = " " + "00" + levelScore + "Cr";
		}

		if (levelScore >= 1000 && levelScore < 10000) {
			scoreString = " " + "0" + levelScore + "Cr";
		}

		if (levelScore >= 10000) {
			scoreString = " " + levelScore + "Cr";
		}

		currentString = scoreString;

		sendMessage("levelScore", null);
		sendMessage("hurt", null);
		sendMessage("killed", null);
		sendMessage("saved", null);
		sendMessage("missed", null);
		sendMessage("ready", null);
		sendMessage("STATE", null);

		return currentString;
	}

	/**
	 * Resolves the first bullet in manBallArray. While it flies it moves one step; once dead it is
	 * tested first against the balloons, bursting at most one, then against the character, and
	 * then removed.
	 */
	public void updateShoot() {
		// Updates to apply to shoot ball: only the first bullet of the list is handled
		int i = 0;
		if (i < manBallArray.size()) {
			currentManBall = manBallArray.get(i);
			if (currentManBall.isDead) {

				targetX = (int) currentManBall.x;
				targetY = (int) currentManBall.y;

				// The search stops at the first balloon containing the impact point. A hit does
				// not end the method, so the same impact is still tested against the character
				// below.
				for (int j = 0; j < balloonArray.size(); j++) {
					currentBalloon = balloonArray.get(j);
					if (currentBalloon != null && !currentBalloon.isDead
							&& currentBalloon.balloonIsTouched(targetX, targetY)) {
						currentBalloon.isDead = true;
						balloonArray.remove(currentBalloon);

						currentManBall.hasGeneratedManBall = true;

						// Nouvelle explosion creer
						newExplosion = new Explosion();
						newExplosion.generateExplosion(10,
								(int) currentBalloon.mapRectFinal.left
										+ (currentBalloon.balloonBitmap
												.getWidth()) / 2,
								(int) currentBalloon.mapRectFinal.top
										+ (currentBalloon.balloonBitmap
												.getHeight()) / 2,
								currentBalloon.couleur, 5, mCanvasWidth,
								mCanvasHeight);
						explosionArray.add(newExplosion);

						// Ajouter le compte des dollars
						balloonsBurst = currentBalloon.nbDollars;
						levelScore += balloonsBurst;
						updateScore();
						sendMessage("levelScore", scoreString);

						playSound(SOUND_BALLOON);

						break;
					}
				}

				// 0 and 300 fall through to the plain removal at the end; 200 leaves a mark on the
				// wheel; 1 to 4 mark the body.
				detectShoot = perso.persoIsTouched(targetX, targetY, false);
				if (detectShoot != 300 && detectShoot != 0) {
					if (detectShoot == 200) {
						localisation = "Wheel";

						// The wheel mark is centred on the impact point.
						currentDamageWheel = new DamageWheel(damageImageSix,
								(int) currentManBall.x
										- damageImageSix.getWidth() / 2,
								(int) currentManBall.y
										- damageImageSix.getHeight() / 2,
								speedRotation, mCanvasWidth, mCanvasHeight);

						currentManBall.hasGeneratedManBall = true;
						damageWheelArray.add(currentDamageWheel);
						manBallArray.remove(currentManBall);
						return;
					}
					if (detectShoot == 200 && detectShoot == 300
							&& detectShoot == 0) {
						sendMessage("localisation", "true");
						return;
					}

					if (detectShoot == 1) {
						currentDamageBody = new DamageBody(bloodImageOne,
								(int) currentManBall.destX,
								(int) currentManBall.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);
						// Zones 1 and 2 cost 34 life and 15 credits each; zones 3 and 4 kill at
						// once for 25 credits.
						hurtBankerShoot(-34, -15);
					}
					if (detectShoot == 2) {
						currentDamageBody = new DamageBody(bloodImageTwo,
								(int) currentManBall.destX,
								(int) currentManBall.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);
						hurtBankerShoot(-34, -15);
					}
					if (detectShoot == 3) {
						currentDamageBody = new DamageBody(bloodImageFour,
								(int) currentManBall.destX,
								(int) currentManBall.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);
						killBankerShoot();
					}
					if (detectShoot == 4) {
						currentDamageBody = new DamageBody(bloodImageFive,
								(int) currentManBall.destX,
								(int) currentManBall.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);
						killBankerShoot();
					}

					// The body mark and the red burst sit at the bullet's destX and destY, not at
					// its x and y.
					damageBodyArray.add(currentDamageBody);
					currentManBall.hasGeneratedManBall = true;
					generateExplosion();
					manBallArray.remove(currentManBall);
					return;
				}

				currentManBall.hasGeneratedManBall = true;
				manBallArray.remove(currentManBall);
			} else {
				currentManBall.moveFixedBullets();
			}

		}

	}

	/**
	 * Resolves the first thrown weapon the same way, using moveThrows while it flies. A balloon
	 * hit leaves the weapon's last frame stuck in the wheel, a wheel hit does the same in
	 * damageWheelThrowsArray, a body hit leaves bloodImageThrow, and anything else leaves a floor
	 * mark.
	 */
	public void updateThrows() {
		// Only the first thrown weapon of the list is handled
		int i = 0;
		if (i < throwsArray.size()) {
			currentThrows = throwsArray.get(i);

			if (currentThrows.isDead) {
				// The landing point is stored before the tests, and the character test reads it
				// back from these fields.
				shootingPointX = (int) currentThrows.x;
				shootingPointY = (int) currentThrows.y;
				for (int j = 0; j < balloonArray.size(); j++) {
					currentBalloon = balloonArray.get(j);
					if (currentBalloon != null && !currentBalloon.isDead
							&& currentBalloon.balloonIsTouched(
									(int) currentThrows.x, (int) currentThrows.y)) {
						currentBalloon.isDead = true;
						balloonArray.remove(currentBalloon);
						currentDamageWheel = new DamageWheel(
								throwBitmap[throwBitmap.length - 1],
								(int) currentThrows.destX,
								(int) currentThrows.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);

						currentThrows.hasGeneratedManBall = true;
						damageWheelArray.add(currentDamageWheel);
						// Nouvelle explosion creer
						newExplosion = new Explosion();
						newExplosion.generateExplosion(10,
								(int) currentBalloon.mapRectFinal.left
										+ (currentBalloon.balloonBitmap
												.getWidth()) / 2,
								(int) currentBalloon.mapRectFinal.top
										+ (currentBalloon.balloonBitmap
												.getHeight()) / 2,
								currentBalloon.couleur, 5, mCanvasWidth,
								mCanvasHeight);
						explosionArray.add(newExplosion);

						// Ajouter le compte des dollars
						balloonsBurst = currentBalloon.nbDollars;
						levelScore += balloonsBurst;
						updateScore();
						sendMessage("levelScore", scoreString);

						playSound(SOUND_BALLOON);

						playSound(SOUND_WHEEL_THROW);
						break;
					}
				}

				detectShoot = perso.persoIsTouched((int) shootingPointX,
						(int) shootingPointY, false);
				if (detectShoot != 300 && detectShoot != 0) {
					if (detectShoot == 200) {
						localisation = "Wheel";
						currentDamageWheel = new DamageWheel(
								throwBitmap[throwBitmap.length - 1],
								(int) currentThrows.destX,
								(int) currentThrows.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);

						damageWheelThrowsArray.add(currentDamageWheel);
						throwsArray.remove(currentThrows);
						playSound(SOUND_WHEEL_THROW);

						return;
					}
					if (detectShoot == 200 && detectShoot == 300
							&& detectShoot == 0) {
						sendMessage("localisation", "true");
						return;
					}

					if (detectShoot == 1) {

						// Throw hurts cost the same 34 life and 15 credits as shots, but the body
						// mark is the same full sprite for every zone.
						hurtBankerThrow(-34, -15);
					}
					if (detectShoot == 2) {

						hurtBankerThrow(-34, -15);
					}

					if (detectShoot == 3) {

						killBankerThrow();
					}
					if (detectShoot == 4) {

						killBankerThrow();
					}

					currentDamageBody = new DamageBody(bloodImageThrow,
							(int) currentThrows.destX,
							(int) currentThrows.destY, speedRotation,
							mCanvasWidth, mCanvasHeight);

					damageBodyArray.add(currentDamageBody);
					currentThrows.hasGeneratedManBall = true;
					generateExplosionThrows();
					throwsArray.remove(currentThrows);
					return;
				}

				localisation = "";

				// A complete miss leaves damageImageThree centred on the landing point, in the
				// floor layer.
				currentDamage = new Damage(damageImageThree,
						(int) currentThrows.x - damageImageThree.getWidth()
								/ 2, (int) currentThrows.y
								- damageImageThree.getHeight() / 2);
				currentThrows.hasGeneratedManBall = true;

				damageArray.add(currentDamage);
				throwsArray.remove(currentThrows);
			}

			else {
				currentThrows.moveThrows();

			}

		}
	}

    /**
     * Sets life to 0, charges 25 credits and raises bankerKilled for doDraw's end check; the death
     * sound alternates between two clips by clock parity.
     */
    public void killBankerThrow() {
        lifePoints = 0;
        levelScore = levelScore - 25;
        updateScore();
        bankerKilled = true;
        speedRotation = 0;
        playSound(SOUND_BLURP_THROW);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_DEAD_THROW);
        } else {
            playSound(SOUND_DEAD_THROW_BIS);
        }
    }

    public void killBankerShoot() {
        lifePoints = 0;
        levelScore = levelScore - 25;
        updateScore();
        bankerKilled = true;
        speedRotation = 0;
        playSound(SOUND_BLURP);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_DEAD_SHOOT);
        } else {
            playSound(SOUND_DEAD_SHOOT_BIS);
        }
    }

    /**
     * Adds life and money, both negative in the callers, and kills once life reaches 0 or below.
     * The third hurt takes 32 to -2 and calls killBankerShoot, which charges 25 more on top of
     * this hit's 15.
     */
    public void hurtBankerShoot(int life, int money) {
        lifePoints = lifePoints + life;
        levelScore = levelScore + money;
        updateScore();
        playSound(SOUND_BLURP_SHOOT);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_HURT_SHOOT);
        } else {
            playSound(SOUND_HURT_SHOOT_BIS);
        }
        nbBankerShots++;
        if (lifePoints <= 0) {
            killBankerShoot();
        } else {
            sendMessage("hurt", "true");
        }
    }

    public void hurtBankerThrow(int life, int money) {
        lifePoints = lifePoints + life;
        levelScore = levelScore + money;
        updateScore();
        playSound(SOUND_BLURP_THROW);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_HURT_THROW);
        } else {
            playSound(SOUND_HURT_THROW_BIS);
        }
        nbBankerShots++;
        if (lifePoints <= 0) {
            killBankerThrow();
        } else {
            sendMessage("hurt", "true");
        }
    }

    /**
     * Plays two splat sounds and then one of four voice clips, chosen with rndInt(1, 4).
     */
    public void hurtCharaShoot() {
        playSound(SOUND_BLURP_SHOOT);
        playSound(SOUND_BLURP_THROW);
        int rndSound = rndInt(1, 4);
        if (rndSound == 1) {
            playSound(SOUND_DEAD_SHOOT_BIS);
        }
        if (rndSound == 2) {
            playSound(SOUND_HURT_SHOOT);
        }
        if (rndSound == 3) {
            playSound(SOUND_HURT_SHOOT_BIS);
        }
        if (rndSound == 4) {
            playSound(SOUND_DEAD_SHOOT);
        }
    }

    public void hurtCharaThrow() {

        playSound(SOUND_BLURP_THROW);
        int rndSound = rndInt(1, 4);
        if (rndSound == 1) {
            playSound(SOUND_HURT_THROW_BIS);
        }
        if (rndSound == 2) {
            playSound(SOUND_HURT_THROW);
        }
        if (rndSound == 3) {
            playSound(SOUND_DEAD_THROW);
        }
        if (rndSound == 4) {
            playSound(SOUND_DEAD_THROW_BIS);
        }
    }

    /**
     * Sends the null-valued status messages, stops the wheel speed and plays the explosion with a
     * random death clip.
     */
    public void dynamiteExplosion() {
        updateMessage();
        speedRotation = 0;
        playSound(SOUND_EXPLOSION);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_DEAD_SHOOT);
        } else {
            playSound(SOUND_DEAD_SHOOT_BIS);
        }
    }

    /**
     * Starts a throw toward the last touch if it lies inside a circle around the wheel centre;
     * outside the circle nothing happens and flagThrow stays set.
     */
    public void throwKnive() {
        targetX = (int) downXValue;
        targetY = (int) downYValue;
        // The radius is 1.3 times half the wheel width, then scaled by width/480 again: 357 at 480
        // wide with a 550 wheel, and 1809 at 1080 wide with a 1237 wheel.
        radius = (wheelImage.getWidth() + (3 * wheelImage.getWidth() / 10)) / 2 * mCanvasWidth / 480;
        wheelCentreX = mCanvasWidth / 2;
        wheelCentreY = (int) (mCanvasHeight / 2.4);

        dx = wheelCentreX - targetX;
        dy = wheelCentreY - targetY;
        //detection de collision
        if (dx * dx + dy * dy < radius * radius) {

            // The throw gets the whole frame array and its last index; ammo only drops for
            // accepted throws.
            currentThrows = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, throwBitmap, mCanvasWidth, mCanvasHeight, throwBitmap.length - 1);
            throwsArray.add(currentThrows);
            if (vibrateIsOn) {
                vibraGame.vibrate(25);
            }
            flagThrow = false;
            flagTir = false;
            ammos--;
            playSound(weaponSound);
        }
    }

    /**
     * A blood burst at the current bullet's destination; it relies on currentManBall still being
     * the bullet just resolved.
     */
    public void generateExplosion() {
        newExplosion = new Explosion(particleNbrs, (int) currentManBall.destX, (int) currentManBall.destY, Color.argb(255, 150, 0, 0), particleVol, mCanvasWidth, mCanvasHeight);
        explosionArray.add(newExplosion);
    }

    public void generateExplosionThrows() {
        newExplosion = new Explosion(particleNbrs, (int) currentThrows.destX, (int) currentThrows.destY, Color.argb(255, 155, 0, 0), particleVol, mCanvasWidth, mCanvasHeight);
        explosionArray.add(newExplosion);
    }

    /**
     * Fires one bullet per call once the gun's interval since the last shot has passed: 500 ms
     * revolver, 350 p38, 300 colt45, 120 ib38, 100 mp40, 80 thom, 50 luger, mp44, ppsh and ak47,
     * 25 fg42. With 20 ms frames, fg42 fires at 0 and at 40 ms, because 20 ms is not past 25.
     */
    public void generateManBall() {
        if (fixedWeapon) {

            if (revolver) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 500) {
                    // rndInt(-3, 3) jitters the target by up to 3 pixels each way; the other guns
                    // use ±2, ±1 or none.
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-3, 3), (int) downYValue + rndInt(-3, 3), null, mCanvasWidth, mCanvasHeight, 7);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    // The gate restarts from the time this shot was actually fired.
                    currentTimeFlagTir = System.currentTimeMillis();
                    // A flash starts only when none is playing, so a fast gun can fire without
                    // restarting the three-frame flash.
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (p38) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 350) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 5);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (colt45) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 300) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-2, 2), (int) downYValue + rndInt(-2, 2), null, mCanvasWidth, mCanvasHeight, 5);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (luger) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 50) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue + rndInt(-2, 2), null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (ib38) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 120) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-1, 1), (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 5);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (mp40) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 100) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 4);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (thom) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 80) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-1, 1), (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 4);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }

            }
            if (mp44) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 50) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (ppsh) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 50) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-1, 1), (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }

            }
            if (ak47) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 50) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(30);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (fg42) {
                if (System.currentTimeMillis() > currentTimeFlagTir + 25) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 2);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(30);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }

            }
        }

    }

    /**
     * Empties every per-level list; it needs initCoreResources to have created them first.
     */
    private void cleanArrays() {
        damageArray.clear();
        damageBodyArray.clear();
        damageWheelArray.clear();
        damageWheelThrowsArray.clear();
        manBallArray.clear();
        throwsArray.clear();
        explosionArray.clear();
        balloonArray.clear();
    }

    private void flushOthers() {
        if (!throwsArray.isEmpty()) {
            for (int i = 0; i < throwsArray.size(); i++) {
                if (throwsArray.get(i) != null) {
                    currentThrows = throwsArray.get(i);
                    if (currentThrows.hasGeneratedManBall) {
                        throwsArray.remove(i--);
                    }
                }
            }
        }
        if (!manBallArray.isEmpty()) {
            for (int i = 0; i < manBallArray.size(); i++) {
                if (manBallArray.get(i) != null) {
                    currentManBall = manBallArray.get(i);
                    if (currentManBall.hasGeneratedManBall) {
                        manBallArray.remove(i--);
                    }
                }
            }
        }
        if (!explosionArray.isEmpty()) {
            for (int i = 0; i < explosionArray.size(); i++) {
                if (explosionArray.get(i) != null) {
                    currentExplosion = explosionArray.get(i);
                    if (currentExplosion.isDead()) {
                        explosionArray.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Clears every weapon flag and both weapon-kind flags, so after a new selection only that
     * loadout is active at the next initLevelResources.
     */
    public void resetBooleanWeapons(){
        throwingWeapon = false;
        fixedWeapon = false;
        colt45 = false;
        ak47 = false;
        ppsh = false;
        mp40 = false;
        thom = false;
        revolver = false;
        screwer = false;
        banana = false;
        knife = false;
        butcher = false;
        axes = false;
        shuri = false;
        ib38 = false;
        p38 = false;
        mp44 = false;
        fg42 = false;
        luger = false;
    }

    /**
     * Recycles the core bitmaps and nulls them, then releases the level's weapon bitmaps. Any
     * exception is printed and not rethrown, so the call always returns.
     */
    public void releaseResources() {
        try {
            if (damageImageOne != null) {
                damageImageOne.recycle();
                damageImageOne = null;
            }
            if (damageImageTwo != null) {
                damageImageTwo.recycle();
                damageImageTwo = null;
            }
            if (damageImageThree != null) {
                damageImageThree.recycle();
                damageImageThree = null;
            }
            if (damageImageFour != null) {
                damageImageFour.recycle();
                damageImageFour = null;
            }
            if (damageImageFive != null) {
                damageImageFive.recycle();
                damageImageFive = null;
            }
            if (damageImageSix != null) {
                damageImageSix.recycle();
                damageImageSix = null;
            }
            if (damageImageSeven != null) {
                damageImageSeven.recycle();
                damageImageSeven = null;
            }
            if (bloodImageOne != null) {
                bloodImageOne.recycle();
                bloodImageOne = null;
            }
            if (bloodImageTwo != null) {
                bloodImageTwo.recycle();
                bloodImageTwo = null;
            }
            if (bloodImageThree != null) {
                bloodImageThree.recycle();
                bloodImageThree = null;
            }
            if (bloodImageFour != null) {
                bloodImageFour.recycle();
                bloodImageFour = null;
            }
            if (bloodImageFive != null) {
                bloodImageFive.recycle();
                bloodImageFive = null;
            }
            if (bloodImageThrow != null) {
                bloodImageThrow.recycle();
                bloodImageThrow = null;
            }
            if (wheelImage != null) {
                wheelImage.recycle();
                wheelImage = null;
            }
            if (mBackground != null) {
                mBackground.recycle();
                mBackground = null;
            }
            if (persoImage != null) {
                persoImage.recycle();
                persoImage = null;
            }
            if (persoMaskImage != null) {
                persoMaskImage.recycle();
                persoMaskImage = null;
            }
            if (persoHeadImage != null) {
                persoHeadImage.recycle();
                persoHeadImage = null;
            }
            if (targetBoardImage != null) {
                targetBoardImage.recycle();
                targetBoardImage = null;
            }
            releaseLevelResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the sample mapped to the key at the stored volume on both channels, with priority 1,
     * no loop and normal rate. The key must be one that initSounds loaded, and the pool exists
     * only if sound was on at the first frame.
     */
    public void playSound(int sound) {
        if (soundIsOn) {
            soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Pour choisir intelligement le nombre de couleurs.
     */
    public int nb_couleurs(int level) {
        // Level 1 gives 2, level 9 gives 5, and every higher level stays at 5.
        return min(5, level / 3 + 2);
    }

    /**
     * Retourne la valeur absolue de n.
     */
    public int abs(int n) {
        return n < 0 ? -n : n;
    }

    /**
     * Retourne la plus petite valeure entre a et b
     */
    public int min(int a, int b) {
        return a < b ? a : b;
    }

    /**
     * Petit random
     */
    public int rnd(int n) {
        if (n > 0) {
            Random returnRandom = new Random();
            long longReturnRandom = returnRandom.nextLong() % (n + 1);
            return (int) longReturnRandom;
        } else {
            if (n < 0) {
                Random returnRandom = new Random();
                long longReturnRandom = returnRandom.nextLong() % (-n - 1);
                return -(int) longReturnRandom;
            }
        }
        return 0;
    }

    public int randomsym(int n) {
        return rnd(n * 2) - n;
    }

    /**
     * Clearing the sign bit keeps the value non-negative before the %, so the result lies in 0 to
     * scale-1; scale must be positive.
     */
    public int rand(int scale) {
        return (random.nextInt() << 1 >>> 1) % scale;
    }

    public int sgn(int n) {
        return n < 0 ? -1 : n > 0 ? 1 : 0;
    }

    public int max(int a, int b) {
        return a > b ? a : b;
    }

    /**
     * Clamps x into [a, b]: lim(0, 12, 10) gives 10 and lim(0, -3, 10) gives 0.
     */
    public int lim(int a, int x, int b) {
        return x < a ? a : x > b ? b : x;
    }

    /**
     * Generate a number between min and max.
     */
    public int rndInt(int min, int max) {
        // Math.random() is in [0, 1), so every integer from min to max inclusive is equally likely,
        // negative bounds too. For example, rndInt(-1, 1) adds 0, 1 or 2 to -1.
        return min + (int) (Math.random() * (max - min + 1));
    }


    /**
     * Generate a number between min and max.
     */
    public double rndDbl(double min, double max) {
        // Uniform in [min, max); max itself is never returned, because Math.random() is below 1.
        return (max - min) * Math.random() + min;
    }

}
