/*
 * A SurfaceView that owns the GameThread, forwards touches to it, and turns the Bundle messages
 * the thread posts through a Handler into changes on the score texts, the shop widgets and the
 * buttons. The surface callbacks drive the thread's lifecycle: the first surfaceCreated starts it,
 * later ones resume it, and surfaceDestroyed pauses it. Widgets and myActivity are public fields
 * set from outside and read inside the handler, so they must be assigned before the thread sends
 * its first message. The onGoing flag lets only one of the saved, killed or missed end-of-level
 * sequences run at a time, and each sequence clears it when its slide-in animation ends.
 */
package com.calvidor.donotkillyourbestfriend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		OnTouchListener {
	/**
	 * Shared by every handler branch and show/hide method and reassigned on each use, so a
	 * listener is always attached to the most recently loaded animation.
	 */
	public Animation currentAnimation;

	/** Controller */
	private GameThread thread;

	/** Graphique */
	public boolean onGoing = false;
	/**
	 * These views are not inflated here; whoever builds the screen assigns them, and the handler
	 * expects them to be non-null.
	 */
	public TextView textLevel;
	public TextView textScore;//levelscore
	/**
	 * Briefly shows a credit change: the balloon gain as +N, -15 when hurt, -25 when killed.
	 */
	public TextView textScoreWon;//second text si hurt
	public TextView textMoney;
	public TextView textHealth;
	public TextView textKill;
	public TextView textLoading;
	
	public GridView gridView;
	public ImageView topBorderShop;
	public ImageView bottomBorderShop;

	/** Thread deja demarre */
	private boolean mGameIsRunning;

	/** Constructeur */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Callback sur les surfaces de dessin
		SurfaceHolder holder = getHolder();
		// Registering as callback is what makes surfaceCreated and surfaceDestroyed start and
		// pause the thread.
		holder.addCallback(this);
		// interception de l'event listener
		this.setOnTouchListener(this);

		// Stays null until setActivity; every handler branch loads animations through myActivity,
		// so calling setActivity late causes a NullPointerException on the first message.
		myActivity = null;

		// The Handler binds to the looper of the constructing thread, normally the UI thread, so
		// handleMessage may touch views even though GameThread posts from its own thread.
		thread = new GameThread(holder, context, new Handler() {
			@Override
			public void handleMessage(Message m) {

				// Pre-game step: hides the running score, shows the level and the level's credits
				// centred, then opens the shop.
				if (m.getData().getString("STATE") == "STATE_PRE_GAMING") {
					
					textScore.setVisibility(TextView.INVISIBLE);
					
					textLevel.setGravity(Gravity.CENTER);
					textLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
					textLevel.setText(" LEVEL "+thread.getLevel());
					
					textMoney.setGravity(Gravity.CENTER);
					textMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					textMoney.setText(new StringBuilder().append(thread.getLevelScore()).append("Cr.").toString());
					
					showShopMenu();
					
				    // updateScore's return value is dropped here; the score text is refreshed only
				    // by the animation listeners below.
				    thread.updateScore();
					requestLayout();

				}
				
				// A message carrying levelScore shows +balloonsBurst Cr and fades it out over 500
				// ms; once the fade ends, the score text is refreshed and the gain hidden.
				if(m.getData().getString("levelScore")!=null){
			
					textScoreWon.setVisibility(TextView.VISIBLE);
					textScoreWon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
					textScoreWon.setText("+"+thread.balloonsBurst+"Cr");
			        
			        currentAnimation = AnimationUtils.loadAnimation(
					                myActivity.getBaseContext(), android.R.anim.fade_out);
					        currentAnimation.setDuration(500);
					        textScoreWon.startAnimation(currentAnimation);
					
					        currentAnimation.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
							
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									textScore.setText(thread.updateScore());
									textScoreWon.setVisibility(TextView.INVISIBLE);	
								}
					        });
					
					requestLayout();

				}
				
				// Hurt: shows -15Cr and "Injured" using one fade-in instance for both views, and
				// hides both once its end callback fires.
				if(m.getData().getString("hurt")!=null){
					
					textScoreWon.setVisibility(TextView.VISIBLE);
					textScoreWon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
					textScoreWon.setText("-15Cr");
					
					textHealth.setVisibility(TextView.VISIBLE);
			        textHealth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
			        textHealth.setText("Injured");
			        
			        currentAnimation = AnimationUtils.loadAnimation(
					                myActivity.getBaseContext(), android.R.anim.fade_in);
					        currentAnimation.setDuration(1000);
					        textHealth.startAnimation(currentAnimation); 
					        textScoreWon.startAnimation(currentAnimation);
					
					        currentAnimation.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
							
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									textScoreWon.setVisibility(TextView.INVISIBLE);
									textScore.setText(thread.updateScore());
									textHealth.setVisibility(TextView.INVISIBLE);
								}
					        });
					
					requestLayout();

				}
				
				// Saved: onGoing stops a second saved, killed or missed message from starting
				// another sequence until this one's slide-in ends.
				if (m.getData().getString("saved") == "true" && onGoing == false){
					
					onGoing=true;
						
					textHealth.setVisibility(TextView.VISIBLE);
                    textHealth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
                    
                    // gameBonus selects both this label and, below, the extra 50Cr precision
                    // reward.
                    if(thread.gameBonus==false){
					textHealth.setText("Alive");
                    }
                    else{
                    textHealth.setText("Alive + Bonus");	
                    }
					currentAnimation = AnimationUtils.loadAnimation(
					                myActivity.getBaseContext(), android.R.anim.fade_in);
					        currentAnimation.setDuration(1000);
					        textHealth.startAnimation(currentAnimation);
					
					textKill.setVisibility(TextView.VISIBLE);
                    textKill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    textKill.setGravity(Gravity.CENTER);
                    
			        // Every hundredth level adds a bonus of 1000Cr per hundred: at level 200,
			        // bonusInt is 2 and 2000Cr is added, after the message has been built with the
			        // pre-bonus levelScore.
			        if(thread.currentLevel%100==0){		        	
			        	int bonusInt=thread.currentLevel/100; 
			        	textKill.setText(" You saved your Best Friend and reached Level "+thread.getLevel()+". You get "+thread.levelScore+"Cr plus a bonus of "+(bonusInt*1000)+"Cr.");
		        	    thread.levelScore=thread.levelScore+(bonusInt*1000);
		        	    
		        	    // This animation is replaced at the shared slide-in load below before it
		        	    // is started.
		        	    currentAnimation = AnimationUtils.loadAnimation(
				                myActivity.getBaseContext(), android.R.anim.slide_in_left);
		        	  
			      }else{
			    	  if(thread.gameBonus==false){  
			    		 textKill.setText(" You saved your Best Friend and get "+thread.levelScore+"Cr."); 
			    	  }else {  
			    	     textKill.setText(" You saved your Best Friend and get "+thread.levelScore+"Cr plus 50Cr for your precision.");
			    	     // Adds the 50Cr precision reward once the message with the old total has
			    	     // been set.
			    	     thread.levelScore=thread.levelScore+50;
			    	  }	
			      }
			        	
					 // Both branches reach this 3-second slide-in, whose end triggers the move to
					 // the next level.
					 currentAnimation = AnimationUtils.loadAnimation(
					                myActivity.getBaseContext(), android.R.anim.slide_in_left);
					        currentAnimation.setDuration(3000);
					        textKill.startAnimation(currentAnimation);
					
					        currentAnimation.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
							
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								
								}
								// Hides the result texts, refreshes the score, clears
								// startLevelling, starts pre-game with true and only then releases
								// onGoing.
								@Override
								public void onAnimationEnd(Animation animation) {							   
									 textHealth.setVisibility(TextView.INVISIBLE);
					                 textKill.setVisibility(TextView.INVISIBLE);
									
									 textScore.setText(""+thread.updateScore());	 
									 thread.startLevelling=false;
									 thread.launchPreGaming(true);
									 onGoing=false;
								}
					        });
				}
				

				// Killed: shows -25Cr and "Dead...", then slides in the kill message; the end
				// callback starts pre-game with false.
				if (m.getData().getString("killed") == "true"  && onGoing==false) {
					
					onGoing=true;
					textScoreWon.setVisibility(TextView.VISIBLE);
					textScoreWon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
					textScoreWon.setText("-25Cr");
					
					textHealth.setVisibility(TextView.VISIBLE);
                    textHealth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
					textHealth.setText("Dead...");
					currentAnimation = AnimationUtils.loadAnimation(
					                myActivity.getBaseContext(), android.R.anim.fade_in);
					        currentAnimation.setDuration(1000);
					        textHealth.startAnimation(currentAnimation); 
                    textScoreWon.startAnimation(currentAnimation);
                    
					textKill.setVisibility(TextView.VISIBLE);
                    textKill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    textKill.setGravity(Gravity.CENTER);
                    textKill.setText(" You killed your Best Friend.");
                    
                    currentAnimation = AnimationUtils.loadAnimation(
			                myActivity.getBaseContext(), android.R.anim.slide_in_left);
                    currentAnimation.setDuration(3000);
                    textKill.startAnimation(currentAnimation);
                    
                    currentAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							textScoreWon.setVisibility(TextView.INVISIBLE);
							 textHealth.setVisibility(TextView.INVISIBLE);
			                 textKill.setVisibility(TextView.INVISIBLE);
							
							 textScore.setText(""+thread.updateScore());
							 thread.launchPreGaming(false);
							 onGoing=false;
						}
			        });
					    
					 
				}
				
				// Out of ammo: shows the retry message and ends like the killed branch, calling
				// launchPreGaming(false) and clearing onGoing.
				if (m.getData().getString("missed") == "true"  && onGoing==false) {
					
					onGoing=true;
					
					currentAnimation = AnimationUtils.loadAnimation(
					                myActivity.getBaseContext(), android.R.anim.fade_in);
					        currentAnimation.setDuration(1000);
					        textScoreWon.startAnimation(currentAnimation);
					
					textKill.setVisibility(TextView.VISIBLE);
                    textKill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    textKill.setGravity(Gravity.CENTER);
                    textKill.setText(" No Ammos, play again.");
                    currentAnimation = AnimationUtils.loadAnimation(
			                myActivity.getBaseContext(), android.R.anim.slide_in_left);
                    currentAnimation.setDuration(3000);
                    textKill.startAnimation(currentAnimation);
					
                    currentAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							textScoreWon.setVisibility(TextView.INVISIBLE);
							textHealth.setVisibility(TextView.INVISIBLE);
			                textKill.setVisibility(TextView.INVISIBLE);
							 
							textScore.setText(""+thread.updateScore());
							thread.launchPreGaming(false);
							onGoing=false;
						}
			        });
                    
				}
				
				
				
			}
		});

		// rendre focusable pour connecter un gestionnaire d'évéments au clavier
		setFocusable(true);
	}

	/** Getter du thread */
	public GameThread getThread() {
		return thread;
	}

	/** Surface creee */
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs on each surface creation, including the first; start tells the first launch apart
		// from a return.
		start();
	}

	/** Demarre */
	public void start() {

		// mGameIsRunning is never cleared, so thread.start() runs at most once, as a Java Thread
		// may be started only once; later calls take the resume path.
		if (!mGameIsRunning) {

			mGameIsRunning = true;
			
			thread.setRunning(true);

			thread.start();
			
			thread.firstStart();
			

		} else {

			// Music restarts only if it is enabled, a player exists and the thread is not in
			// STATE_PAUSED.
			thread.onResume();

			if (thread.musicIsOn && thread.mediaPlayer != null && thread.STATE!=GameThread.STATE_PAUSED) {

				thread.mediaPlayer.start();
			}

			thread.setRunning(true);
		}

	}
	
	
	public void showPlayButton(){
		// One 100 ms slide-in is shared by the play and share buttons.
		currentAnimation = AnimationUtils.loadAnimation(myActivity.getBaseContext(), android.R.anim.slide_in_left); 
		currentAnimation.setDuration(100);
		buttonPlay.setVisibility(Button.VISIBLE);
		buttonPlay.startAnimation(currentAnimation);
		buttonShare.setVisibility(Button.VISIBLE);
		buttonShare.startAnimation(currentAnimation);

	}
	
	public void hidePlayButton(){
		currentAnimation = AnimationUtils.loadAnimation(myActivity.getBaseContext(), android.R.anim.slide_out_right); 
		currentAnimation.setDuration(100);
		// Kept visible so the slide-out can be seen; the end callback then hides it.
		buttonPlay.setVisibility(Button.VISIBLE);
		buttonPlay.startAnimation(currentAnimation);
		
		currentAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
		
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}
			@Override
			public void onAnimationEnd(Animation animation) {
		
				buttonPlay.setVisibility(Button.INVISIBLE);
			}
        });

	}
	
	public void showShopMenu(){
		
		// Refreshes the activity's item list before the grid is shown.
		myActivity.updateList();//updateItemsList
		currentAnimation = AnimationUtils.loadAnimation(
                myActivity.getBaseContext(), android.R.anim.slide_in_left); 
		
		currentAnimation.setDuration(200);
	
		// Shop widgets are shown while textScore, textHealth and textKill are hidden, and the same
		// 200 ms slide-in animates them together.
		textLevel.setVisibility(TextView.VISIBLE);//LEVEL X
		textMoney.setVisibility(TextView.VISIBLE);//his score
		topBorderShop.setVisibility(ImageView.VISIBLE);
		bottomBorderShop.setVisibility(ImageView.VISIBLE);
		gridView.setVisibility(GridView.VISIBLE);
		
		textScore.setVisibility(TextView.INVISIBLE);
		
		textHealth.setVisibility(TextView.INVISIBLE);
		textKill.setVisibility(TextView.INVISIBLE);
		
		buttonShare.setVisibility(Button.VISIBLE);
		
		textLevel.startAnimation(currentAnimation);
		textMoney.startAnimation(currentAnimation);
		topBorderShop.startAnimation(currentAnimation);
		bottomBorderShop.startAnimation(currentAnimation);
		gridView.startAnimation(currentAnimation);
	
		textScore.startAnimation(currentAnimation);

		// Sets the thread's showBack flag and clears the activity's buttonPlayPushed flag whenever
		// the shop opens.
		thread.showBack=true;
		
		myActivity.buttonPlayPushed=false;
		
	}
	
	
	/**
	 * Hides the shop widgets and both buttons at once, without animation; textScore, textHealth
	 * and textKill keep their state.
	 */
	public void hideShopMenu(){
		
		textLevel.setVisibility(TextView.INVISIBLE);
		textMoney.setVisibility(TextView.INVISIBLE);
		buttonPlay.setVisibility(Button.INVISIBLE);
	
		topBorderShop.setVisibility(ImageView.INVISIBLE);
		bottomBorderShop.setVisibility(ImageView.INVISIBLE);
		gridView.setVisibility(GridView.INVISIBLE);
		
		buttonShare.setVisibility(Button.INVISIBLE);
	}

	/** Surface detruite */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only pauses the thread; start on the next surfaceCreated resumes it.
		thread.onPause();
	}

	/** Surface modifiee */
	public void surfaceChanged(SurfaceHolder surface, int format, int width,
			int height) {
	}

	/** OnTouch */
	public boolean onTouch(View v, MotionEvent event) {
		boolean result;
		// Any Throwable from the thread's touch handling is printed and the event reported
		// consumed, so one failure cannot end the UI thread.
		try {
			result = thread.onTouch(v, event);
		} catch (Throwable e) {
			e.printStackTrace();
			result = true;
		}
		return result;
	}

	/**
	 * Assigned from outside; showPlayButton, hidePlayButton and the shop methods use buttonPlay
	 * and buttonShare without null checks.
	 */
	public Button buttonPlay;
	public Button buttonShare;
	public MainActivity myActivity;

	public Button buttonSound;
	public Button buttonMusic;
	public Button buttonVibrate;
	public Button buttonBack;
	
	/**
	 * Must run before the thread posts messages or any show/hide method is called, since all of
	 * them read myActivity.
	 */
	public void setActivity(MainActivity saveActivity) {
		this.myActivity = saveActivity;
	}

}
