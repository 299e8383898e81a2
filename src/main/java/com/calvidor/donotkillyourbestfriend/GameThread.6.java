package com.calvidor.donotkillyourbestfriend;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import java.util.HashMap;

class GameThread extends Thread {
	
	/**
	 * The states used here are 4 (before a level), 5 (playing) and 9 (paused). onBackPressed
	 * reports 5 as STATE_GAMING and 9 as STATE_PAUSED.
	 */
	int STATE = 0;
	private Object mPauseLock;
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    public int currentLevel;
    int levelScore;
    int score;
    public String currentString;
    private Boolean firstTouchLevel;
    public boolean startLevelling;
    public int internalModCount;
    private Boolean previousSuccess = true;
    public boolean allTargetsDead;
    public Context mContext;
    MediaPlayer mediaPlayer;
    SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    AudioManager  mgr;
    float streamVolumeCurrent;
    float  streamVolumeMax;
    private boolean firstStart;
    Boolean isMusicPlaying;
    public boolean musicIsOn;
    float volume;
    public Bundle bundleGame;
    public Message msgGame;
    public boolean allowShoot;
    public boolean gameBonus;
    private boolean running;
    /**
     * These numbers are only keys into soundPoolMap, not SoundPool IDs. Each must stay unique or a
     * later put overwrites an earlier sound.
     */
    public int SOUND_REVOLVER = 5;
    public int SOUND_COLT45 = 6;
    public int SOUND_THOM = 7;
    public int SOUND_MP40 = 8;
    public int SOUND_PPSH = 11;
    public int SOUND_AK47 = 12;
    public int SOUND_FG42 = 13;
    public int SOUND_THROW = 20;
    public int SOUND_THROW_LIGHT = 21;
    public int SOUND_THROW_HEAVY = 22;
    public int SOUND_THROW_KNIFE = 23;
    public int SOUND_THROW_BUTCHER = 24;
    public int SOUND_THROW_AXES = 25;
    public int SOUND_THROW_SHURI = 26;
    public int SOUND_WHEEL_THROW = 29;
    public int SOUND_BALLOON = 30;
    public int SOUND_EXPLOSION = 31;
    public int SOUND_BLURP = 35;
    public int SOUND_BLURP_THROW = 40;
    public int SOUND_BLURP_SHOOT = 45;
    public int SOUND_DEAD_SHOOT = 50;
    public int SOUND_DEAD_SHOOT_BIS = 51;
    public int SOUND_DEAD_THROW = 52;
    public int SOUND_DEAD_THROW_BIS = 53;
    public int SOUND_HURT_SHOOT = 54;
    public int SOUND_HURT_SHOOT_BIS = 55;
    public int SOUND_HURT_THROW = 56;
    public int SOUND_HURT_THROW_BIS = 57;
    public int SOUND_VICTORY = 100;
    public int SOUND_DEFEAT = 110;
    public int SOUND_COUNTER = 10;
    public int SOUND_CAMERA = 120;
    
    public void generateRandomMusic()
    {
    	// Values 1 to 16 each pick one track. Any other value leaves mediaPlayer unchanged.
    	int x= rndInt(1,16);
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
    	// Runs after the try block on whatever player the field holds. The fixed 0.69 ignores the
    	// volume ratio computed in initSounds.
    	mediaPlayer.setVolume(0.69f, 0.69f);
    }

	/**
	 * Does nothing unless music is on, a player exists and it is playing, so repeated calls have
	 * no effect.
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
	 * After stop(), the player needs prepare() before start() will work again. A player made by
	 * MediaPlayer.create in generateRandomMusic comes already prepared.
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
    
    void initSounds() 
    {
    	// Init audio
    	 mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    	streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    	    streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	    // Both fields are float, so this is real division, giving a ratio from 0 to 1. For
    	    // example, 9 / 15 gives 0.6.
    	    volume = streamVolumeCurrent / streamVolumeMax;
    	        // Load the sounds; the first two share priority 0, the rest count up
    	        int maxStreams = 50;
    	        int priority = 0;
    	        // Up to 50 sounds can play at once on the music stream. soundPoolMap maps the
    	        // SOUND_* keys to the IDs that load returns.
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
    	        // Because the increment comes after use, the 32 loads get priorities 0, 0, 1 … 30.
    	        soundPoolMap.put(SOUND_COUNTER, soundPool.load(mContext, R.raw.counter, priority++));
    	}
    
    public void setLevel(int level) {
        this.currentLevel = level;
    }
    /**
     * Sends eight messages, one per key, each with a null value. It returns currentString, which
     * this method does not set.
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
     * Sets the same state 4 as launchPreGaming, but while holding the surface holder's lock.
     */
    public void firstStart() {
        synchronized (mSurfaceHolder) {
            STATE = 4;
        }
    }
    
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
    	// Set to true even when music is off and nothing was started.
    	isMusicPlaying = true;
        STATE = 5;
    }
    
    /**
     * Creates a new track but does not start it. Playback begins in resumeGame, which starts the
     * player only if it is not already playing.
     */
    public void startLevel()
    {
       	STATE = 5;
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
     * Carries the level score into score and clears the per-level flags before moving to state 4.
     */
    public void launchPreGaming(Boolean success)
    {   
    	previousSuccess = success;
    	this.score = this.levelScore;
    	startLevelling = true;
    	gameBonus = false;
    	firstTouchLevel = false;
    	internalModCount = 0;
    	allTargetsDead = false;
    	STATE = 4;
    }

    public void pauseGame() {
    	pauseMusic();
        isMusicPlaying = false;
        STATE = 9;
    }
    
    /**
     * Only switches between playing and paused. It returns false in every other state, so the
     * caller handles the back key itself.
     */
    public boolean onBackPressed() {
    	boolean result = false;
		if (STATE == 5) {
			pauseGame();
			sendMessage("STATE", "STATE_PAUSED");
			result = true;
		} else if (STATE == 9) {
			resumeGame();
			sendMessage("STATE", "STATE_GAMING");
			result = true;
		}
		return result;
	}
    
    /**
     * Only takes and releases mPauseLock and changes no state.
     */
    public void onPause() {
        synchronized (mPauseLock) {
        }
    }
    public void onResume() {
        synchronized (mPauseLock) {
            // Wakes every thread waiting on mPauseLock.
            mPauseLock.notifyAll();
        }
    }
    
    /**
     * Every call writes into the one shared bundleGame, so keys pile up across messages. Passing
     * null as the value sets that key to null rather than removing it. Needs mHandler and
     * bundleGame to be non-null.
     */
    public void sendMessage(String param, String value)
    {
    	msgGame = mHandler.obtainMessage();
    	bundleGame.putString(param, value);
    	msgGame.setData(bundleGame);
    	mHandler.sendMessage(msgGame);
    }
    

	public void setRunning(boolean b) {
		this.running = b;
	}
}
