package com.calvidor.donotkillyourbestfriend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

class GameThread extends Thread {	
	//Shared objects in static
	public static Rect spriteRect;
	/**
	 * Being static, these single instances are shared by every GameThread and keep their state
	 * after a thread ends.
	 */
	public static Sprite currentSprite = new Sprite();
	public static Sprite tempSprite = new Sprite();
	public static Damage currentDamage = new Damage();
	public static DamageBody currentDamageBody = new DamageBody();
	public static DamageBody currentDamageBodyBis = new DamageBody();
	public static DamageBody currentDamageBodyTer = new DamageBody();
	public static DamageWheel currentDamageWheel = new DamageWheel();
	public static Explosion currentExplosion = new Explosion();
	public static Explosion newExplosion = new Explosion();
	public static BallExploding currentBallExploding = new BallExploding();
	private static int volumeScreenBaseline = 384000;
	public static Balloon currentBalloon = new Balloon();
	static Rect timeSrc       = new Rect();
	static Rect timeDst       = new Rect();
	public static ManBall currentManBall = new ManBall();
	public static ManBall currentThrows = new ManBall();
	
	//Sound
	private int ammos = 0;
	private static int weaponSound = 0;
	public int SOUND_BANANA=1;
	public int SOUND_REVOLVER=5;	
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
	public int SOUND_WHEEL_THROW=29;	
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
	public int SOUND_VICTORY=100;
	public int SOUND_DEFEAT=110;
	public int SOUND_COUNTER=10;
	public int SOUND_CAMERA=120;	
	public Message msgGame;
	
	//Wheel Behaviour Definition	
	public static final int STATE_PRE_GAMING = 4;
	public static final int STATE_GAMING = 5;
	public static final int STATE_MISSED = 6;
	public static final int STATE_KILLED = 7;
	public static final int STATE_WON = 8;
	public static final int STATE_PAUSED = 9;
	public static final int STATE_ENDING = 10;
	public final int SPINNING_REGULAR = 1;
	public final int PENDULUM_REGULAR = 2;
	public final int SPINNING_ACCELERATING_LOW = 3; 	
	public final int SPINNING_ACCELERATING_MEDIUM = 4;
	public final int SPINNING_ACCELERATING_LONG = 5;
	public final int SPINNING_ACCELERATING_ULTIMATE = 6;
	public final int SPINNING_CONTINUOUS_ACCELERATING = 7;
	/**
	 * Static, so initThread on any instance changes the canvas size seen by all of them and by the
	 * two-argument bitmap decoder.
	 */
	static int mCanvasHeight;
	static int mCanvasWidth;	
	private String TAG = null;
	public Context mContext;
	private SurfaceHolder mSurfaceHolder;
	private Handler mHandler;	
	private Bitmap wheelImage;
	private Bitmap myBitmap=null;
	private Bitmap mBackground;	
	private Bitmap newBitmap=null;
	private int wheelAttitude=0;	
	int charaNbr;
	private int continuousSpinningIndex = 1;	
	int centreCercleTeteOneX,centreCercleTeteOneY;
	private boolean firstStart=true;	
	double rx,ry;
	int dx,dy,radius;
	int srcX,srcY;
	
	//Images
	private Bitmap balloonBlueImage;
	private Bitmap balloonGreenImage;
	private Bitmap balloonRedImage;
	private Bitmap balloonYellowImage;
	private String[] balloonString;
	private Bitmap bloodImageOne;
	private Bitmap bloodImageTwo;
	private Bitmap bloodImageThree;
	private Bitmap bloodImageFour;
	private Bitmap bloodImageFive;
	private Bitmap bloodImageThrow;
	private Bitmap bulletFixedWeaponImage;
	private Bitmap bulletThrowWeaponImage;
	private Bitmap currentfixedGunBitmap;
	private Bitmap damageImageOne;
	private Bitmap damageImageTwo;
	private Bitmap damageImageThree;
	private Bitmap damageImageFour;
	private Bitmap damageImageFive;
	private Bitmap damageImageSix;
	private Bitmap damageImageSeven;
	private Bitmap fixedTimeImage;
	private Bitmap gameTitleImage;
	private Bitmap numbersAnimImage;
	private Bitmap persoHeadImage;
	private Bitmap persoImage;
	private Bitmap persoMaskImage;
	private Bitmap targetBoardImage;
	private Wheel wheel;
	
	//Frame rate statistics
	private int MAX_FPS = 50;
	private int MAX_FRAME_SKIPS = 5;
	/**
	 * Fixed when the field is set: 1000 / 50 = 20 ms per frame. Changing MAX_FPS later does not
	 * recompute it.
	 */
	private int FRAME_PERIOD = 1000 / MAX_FPS;
	/**
	 * Prints at most two decimals and drops trailing zeros, so 49.5 shows as "49.5" and 50.0 as
	 * "50".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private int STAT_INTERVAL = 1000;
	private int FPS_HISTORY_NR = 10;
	private long lastStatusStore = 0L;
	private long statusIntervalTimer = 0L;
	private long totalFramesSkipped = 0L;
	private long framesSkippedPerStatCycle = 0L;
	private int frameCountPerStatCycle = 0;
	private long totalFrameCount = 0L;
	private long statsCount = 0L;
	private double averageFps = 0.0;
	private double[] fpsStore;
	private String FPS = "";
	
	int STATE = 0;
	String LEVEL = "level";
	String globalString;
	private Boolean previousSuccess = true;
	public int balloonsBurst = 0;
	int balloonsMissed;
	
	public Canvas canvas;
	int musicPlaying = 0;
	int musicPlayedRow = 0;
	int levelScore;
	String debugString="";	
	String scoreString = "";
	private Bitmap[] lifeBitmap = new Bitmap[3];
	MediaPlayer mediaPlayer;
	MediaPlayer mediaPlayerSound;
	SoundPool soundPool;
	AudioManager mgr;
	private HashMap<Integer, Integer> soundPoolMap;

	//Values for determining how fast the wheel should spin
	private float speedRotation;
	private float anglePendulum;
	private float speedBaseline;
	private float previousSpeed;
	private float angleDegree;	
	double AB;
	double BC;
	private float shootingPointX = -100.0f;
	private float shootingPointY = -100.0f;
	private boolean previousClock = true;
	
	public int secondsLevel;
	double x,y,now,elapsed, xBis;
	int targetX, targetY;
	int localisationScore, timeScore, initialScore;
	int numberWidth, numberHeight;
	
	int wheelX, wheelY;
	
	private float slowSpeed = 0.55f;
    private float mediumSpeed = 1.4f;
    private float fastSpeed = 2.25f;
    private float turboSpeed = 3.5f;
    private float lightSpeed = 5.0f; 
    private float slowAcceleration = 0.1f;
    private float mediumAcceleration = 0.25f;
    private float smallPendulum = 20;
    private float mediumPendulum = 40;
    private float largePendulum = 80;
    private float veryLargePendulum = 120;
    private float extraLargePendulum = 200;
    private float volumeScreen;
    private Perso perso;
    public ArrayList<DamageBody> damageBodyArray;
    public ArrayList<DamageWheel> damageWheelThrowsArray;
    public ArrayList<DamageWheel> damageWheelArray;
    public ArrayList<Explosion> explosionArray;
    public ArrayList<ManBall> manBallArray;
    public ArrayList<ManBall> throwsArray;
    public ArrayList<Balloon> balloonArray;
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
    float volume;
    
    //Bitmap fixed weapons
    private Bitmap[] fixedGunBitmap=new Bitmap[9];
    private Bitmap[] throwBitmap;
    private int coltWidth = 100;
    private int coltHeight = 256;
    private int fixedWeaponWidth = 300;
    private int fixedWeaponHeight = 548; 
    
    //Explosion bitmap
    private Bitmap[]  eclatBitmap = new Bitmap[3]; //exploding balloons
    private int currentEclatBitmap = 100;
    
    //Positionning of the balloons explosion
    private int[] xEclatFG = {30,55,90,5,60,90,30,55,90};
    private int[] yEclatFG = {10,10,10,35,40,40,75,75,75};
    
    private int[] xEclatAK = {40,65,95,40,65,90,40,65,90};
    private int[] yEclatAK = {35,35,35,65,60,55,90,90,90};
    
    private int[] xEclatMP = {25,55,100,30,60,95,25,55,90};
    private int[] yEclatMP = {15,15,15,50,40,40,75,65,55};
    
    /**
     * Unlike the other weapons, the Colt offsets are mostly negative.
     */
    private int[] xEclatColt = {-42,-28,-12,-52,-31,-15,-56,-39,-25};
    private int[] yEclatColt = {-10,-3,0,6,10,6,25,25,35};     
    
    
    	public boolean showBackground = false;
    	int lifePoints = 99;
    	int nbBankerShots = 0;    	
    	public boolean allowShoot = false;
    	public boolean showBack=false;
    	public int currentLevel = 1;
    
    //For throwing items
    private boolean startInitialisation = true;
    public boolean startLevelling = true;
    private int throwWidth = 142;
    private int throwHeight = 506;    
    /**
     * The nine rects start as null and must be filled before any touch test reads them.
     */
    private Rect[] fingerDetectionRect=new Rect[9];

    public float downXValue = 0;
    public float downYValue = 0;
    Matrix matrix = new Matrix();
    Paint paint  = null;
    
    public boolean threadClosing = false;
    
    public int detectShoot = 0;
    public String localisation = "";
    public boolean soundIsOn = true;
    public boolean musicIsOn = true;    
	public boolean vibrateIsOn = true;
	public boolean graphicsIsOn = true;
	Bitmap bitmapCapture;

	private Random random = new Random();
	
	public int particleNbrs = 15;
	public int particleVol = 9;
	
	public final int CHARA_MAN = 1;
	public final int CHARA_WOMAN = 2;
	public final int CHARA_ORANGE = 4;
	public final int CHARA_WOMAN_BIS = 3;
	
		
	public boolean flagTir = false;
	public boolean flagTirDone = false;
	public boolean flagThrow = false;
	
	public boolean allBalloonsDead = false;
	public boolean gameBonus = false;
	public int nbInitialBalloons = 0;
	public boolean bankerKilled = false;
	public boolean bankerSaved = false;
	public double currentTimeFlagTir = 0;
	public String levelString = "";
	
	public int indexFlagTir = 0;
	public int indexBorder = 0;
		
	public boolean throwingWeapon = false;
	public boolean fixedWeapon = false;
	
	public boolean revolver = false;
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
	
	public boolean knife = false;
	public boolean butcher = false;
	public boolean screwer = false;
	public boolean banana = false;
	public boolean axes = false;
	public boolean shuri = false;
    
    Boolean isMusicPlaying = false;
    Boolean touchingScreen = false;
    private boolean running = false;
	
	public Bundle bundleGame = new Bundle();
	
	//Vibra
	private Vibrator vibraGame;
	
	//Balloons
	public boolean allTargetsDead=false;
	private int lastRandBalloon=0;
	
	//Bonus
	public String currentString = "";
	public String currentNumberString = "";
	
	//Capture screen var
	int indexVertical = 0;
	int indexHorizontal = 0;	
	
	int tempCounter = 0;
	Boolean whiteScreening = false;
	Boolean capturingScreen = false;    
	
	public int hasard = 0;
	
	int score=0;

	public GameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {			
		//Get a handle to the SurfaceHolder
		mSurfaceHolder = surfaceHolder;
		mContext = context;
		mHandler = handler;	
		
		//Get the vibrator service
		if(vibrateIsOn)
			vibraGame = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);				
	}        	
	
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
	 * Expects at least three entries: 0 is sound, 1 is music, 2 is vibration. A shorter array
	 * throws ArrayIndexOutOfBoundsException.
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
	 * The canvas argument is not used; only the touch-down coordinates are reset.
	 */
	public void initFrameDimension(Canvas c) throws Exception {				
		//Down values for detecting down screen touches
		downXValue = 0;
		downYValue = 0;
	}	

	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// If either side already fits, the size is 1 and the image decodes at full resolution; the
		// result is always a power of two.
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
		 
	 public Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
			 //First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeResource returns null and only fills outWidth and
			// outHeight, so no pixel memory is allocated by this first pass.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			 
			//Calculate inSampleSize against the canvas size
			options.inSampleSize = calculateInSampleSize(options, mCanvasWidth, mCanvasHeight);
			
			//Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resId, options);		
		}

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

}
