package com.calvidor.donotkillyourbestfriend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

class GameThread extends Thread {
	static int mCanvasHeight;
	static int mCanvasWidth;
	public static Balloon currentBalloon = new Balloon();
	// source and destination rectangles of the score digits
	static Rect timeSrc = new Rect();
	static Rect timeDst = new Rect();
	Paint paint;

	private int MAX_FRAME_SKIPS = 5;

	// the frame period
	private int FRAME_PERIOD = 1000 / MAX_FPS;

	private long framesSkippedPerStatCycle = 0;
	int STATE = 0;
	int lifePoints;
	public int SOUND_CAMERA = 120;
	public int currentLevel;
	private String TAG;
	private Bitmap mBackground;
	private boolean startInitialisation;
	public boolean startLevelling;
	private boolean firstStart;
	private boolean running;
	public boolean soundIsOn;
	public boolean musicIsOn;
	int numberWidth;
	int numberHeight;
	int srcX;
	int srcY;
	int dstX;
	public Context mContext;
	private int ammos;
	private Boolean firstTouchLevel;
	public boolean allowShoot;
	private Wheel wheel;
	private Bitmap fixedTimeImage;
	private Bitmap[] fixedGunBitmap;
	private Bitmap[] throwBitmap;
	private Bitmap[] lifeBitmap;
	private Perso perso;
	private Bitmap currentfixedGunBitmap;
	private Bitmap bulletFixedWeaponImage;
	private Bitmap bulletThrowWeaponImage;
	public int indexBorder;
	private Bitmap myBitmap;
	private Bitmap gameTitleImage;
	Boolean capturingScreen;
	private Bitmap bloodImageThrow;
	public boolean flagTir;
	public boolean flagTirDone;
	public boolean flagThrow;
	public static Rect spriteRect;
	private Bitmap targetBoardImage;
	public String currentNumberString;
	public boolean bankerKilled;
	private SurfaceHolder mSurfaceHolder;
	public Canvas canvas;
	public float downYValue;
	public float downXValue;
	int levelScore;
	int initialScore;
	public boolean fixedWeapon;
	public boolean throwingWeapon;
	public boolean showBack;
	public boolean gameBonus;
	private float speedRotation;
	public boolean revolver;
	public boolean ak47;
	public boolean mp44;
	public boolean fg42;
	public boolean p38;
	public boolean luger;
	public boolean ib38;
	public boolean colt45;
	public boolean thom;
	public boolean mp40;
	public boolean ppsh;
	public boolean knife;
	public boolean butcher;
	public boolean screwer;
	public boolean banana;
	public boolean axes;
	public boolean shuri;
	public ArrayList<Explosion> explosionArray;
	public ArrayList<Balloon> balloonArray;
	public ArrayList<ManBall> manBallArray;
	public ArrayList<ManBall> throwsArray;
	public boolean allBalloonsDead;
	public int nbInitialBalloons;
	MediaPlayer mediaPlayer;
	MediaPlayer mediaPlayerSound;
	Boolean isMusicPlaying;
	int indexVertical;
	int indexHorizontal;

	@Override
	public void run() {
		Canvas c;
		Log.d(TAG, "Starting game loop");
		initTimingElements();

		// beginTime Manage Frame Time
		long beginTime;

		while (running) {
			c = null;
			try {
				// The canvas is locked before taking the holder lock. The finally block always
				// posts it back, even if the frame throws.
				c = mSurfaceHolder.lockCanvas();
				synchronized (mSurfaceHolder) {
					beginTime = System.currentTimeMillis();

					// number of frames skipped with an action
					int framesSkipped = 0;

					// Initialisation
					if (startInitialisation) {

						// creating the size of the bitmaps elements
						try {
							// Dimension errors are only logged, so loading carries on.
							initFrameDimension(c);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						// Then Load images differents weapons arrays
						Resources res = mContext.getResources();
						// Core resources load once per thread, but sounds are set up again on
						// every initialisation if sound is on.
						if (firstStart) {
							initCoreResources(res);
							firstStart = false;
						}
						// Then initialize the sound pool and sound source
						if (soundIsOn) {
							initSounds();
						}
						startInitialisation = false;
					}

					// Pre gaming state
					if (STATE == 4 && startLevelling == true) {
						sendMessage("STATE", "STATE_PRE_GAMING");
						startLevelling = false;
					}

					if (!explosionArray.isEmpty()) {
						updateExplosion();
					}

					// Gaming state
					if (STATE == 5) {
						// This latch starts the music once per entry into state 5.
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
								generateManBall();
							}

						}
						if (throwingWeapon) {
							// click to throw a knive
							if (flagThrow) {
								throwKnive();
							}
						}

						// Shoot and man flying
						if (fixedWeapon) {
							if (!manBallArray.isEmpty()) {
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
					// These end-state messages are sent every frame for as long as the state
					// lasts.
					if (STATE == 6) {
						sendMessage("missed", "true");
					}
					if (STATE == 7) {
						sendMessage("killed", "true");
					}
					if (STATE == 8) {
						sendMessage("saved", "true");
					}

					// finaly draws
					doDraw(c);

					// calculate how long did the cycle take
					long timeDiff = System.currentTimeMillis() - beginTime;
					// calculate sleep time
					int sleepTime = (int) (FRAME_PERIOD - timeDiff);

					if (sleepTime > 0) {
						// if sleepTime > 0 we're OK
						try {
							// send the thread to sleep for a short period
							// very useful for battery saving
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
					}

					// Only counts frames lost to an overrun, capped at MAX_FRAME_SKIPS; no extra
					// update runs here. An overrun of 2.5 frame periods gives a sleepTime of -2.5
					// periods, so 3 frames are counted.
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

	public void cleanShutdown() {
		boolean retry = true;
		// Keeps retrying join after an interrupt until the loop thread has ended, so the caller
		// blocks until then.
		while (retry) {
			try {
				setRunning(false);
				join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	public void releaseLevelResources() {
		int i;
		// Only the bitmaps of the active weapon type are released.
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
		synchronized (event) {
			switch (STATE) {

			case 5:

				downXValue = event.getX();
				downYValue = event.getY();
				if (!firstTouchLevel) {
					firstTouchLevel = true;
				}

				// The snapshot needs a touch in the bottom third that also hits the centred
				// target-board rectangle. On an 800 px high screen, that means y > 534.
				if (downYValue > mCanvasHeight - mCanvasHeight / 3 && bitmapTouchedByFinger(event)) {
					// Screen capture if snapshot image is pressed
					capturingScreen = true;
					captureScreen();
				}

				if (!allowShoot || ammos <= 0) {
					break;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Shots only count above 90% of the height, for example y <= 720 on 800 px, so
					// the bottom strip with the ammo and board does not fire.
					if (downYValue <= mCanvasHeight * 9 / 10) {
						flagTir = true;
						flagTirDone = true;
						if (!flagThrow) {
							flagThrow = true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (downYValue <= mCanvasHeight * 9 / 10) {
						flagTir = true;
						flagTirDone = true;
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only lifting the finger ends a throw. MOVE keeps firing the fixed weapon but
					// never re-arms flagThrow.
					flagThrow = false;

				}

				break;
			}
			return true;
		}
	}

	public boolean bitmapTouchedByFinger(MotionEvent event) {
		// Must match the position the board is drawn at in doDraw: horizontally centred and
		// bottom-aligned.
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
			// The game loop holds this same lock for a whole frame, so a size change lands between
			// frames.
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

		if (STATE == 4) {
			indexBorder = 0;
		}

		if (STATE == 5) {

			if (!throwingWeapon && flagTirDone) {

				// Shot shake lasts one frame: the first frame after a shot sets the offset to
				// 3/480 of the width (3 px on a 480 px screen), and the next frame exceeds that,
				// resets it to 0 and clears flagTirDone.
				indexBorder += mCanvasWidth * 3 / 480;
				if (indexBorder > mCanvasWidth * 3 / 480) {
					indexBorder = mCanvasWidth * -3 / 480;
					flagTirDone = false;
					indexBorder = 0;
				}
			}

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

		if (STATE == 7 || STATE == 8 || STATE == 6) {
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

		// End-of-level checks run in priority order: a killed banker wins over all balloons dead,
		// which wins over empty ammo. Each one moves STATE away from its trigger, so its sound and
		// message fire once.
		if (STATE != 7 && bankerKilled) {
			if (soundIsOn) {
				mediaPlayerSound = MediaPlayer.create(mContext, R.raw.defeat);
				mediaPlayerSound.start();
			}
			bankerKilled = false;
			STATE = 7;
			sendMessage("levelScore", null);
			speedRotation = 0;
		} else {
			if (STATE != 8 && allBalloonsDead && STATE == 5) {
				if (soundIsOn) {

					mediaPlayerSound = MediaPlayer.create(mContext, R.raw.victory);
					mediaPlayerSound.start();
				}
				checkBonus();
				STATE = 8;
				sendMessage("levelScore", null);
				// The level counter goes up only on the saved state.
				currentLevel++;
			} else {
				if (STATE != 6 && ammos <= 0 && STATE == 5) {
					if (soundIsOn) {
						mediaPlayerSound = MediaPlayer.create(mContext, R.raw.defeat);
						mediaPlayerSound.start();
					}
					STATE = 6;
					sendMessage("levelScore", null);
					speedRotation = 0;
					// On a miss the score shown goes back to its value at level start.
					setLevelScore(initialScore);
				} else {
					// restore
					canvas.restore();
				}
			}
		}

	}

	public void checkBonus() {

		// This local shadows the ammos field. If several weapon flags are set, the last matching
		// one below decides the capacity.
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

		// Bonus when exactly one shot was used per balloon. For example, an ak47 has 34 rounds, so
		// with 10 balloons the bonus needs 24 rounds left.
		if (this.ammos == ammos - this.nbInitialBalloons) {
			gameBonus = true;
		}

	}

	public void paintLife(Canvas g) {
		// Three icons above 66, two from 34 to 66, and one at 33 or below, including zero or
		// negative values.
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

	public void captureScreen() {
		// Wrap screenshot and logo in a new bitmap
		myBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(myBitmap);
		doDraw(newCanvas);
		newCanvas.drawBitmap(gameTitleImage, 0, 0, new Paint());
		myBitmap = Bitmap.createScaledBitmap(myBitmap, mCanvasWidth * 3 / 4, mCanvasHeight * 3 / 4, true);
		saveOnSdCard(myBitmap, "DoNotKillYourBestFriend_snapshot.png");
		myBitmap.recycle();
		myBitmap = null;

		// Share snapchot
		Toast.makeText(mContext, "Snapshot taken, Share ?", Toast.LENGTH_SHORT).show();

		if (soundIsOn) {
			playSound(SOUND_CAMERA);
		}

		capturingScreen = false;

	}

	public void saveOnSdCard(Bitmap bmp, String fname) {
		File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mandragone");
		myDir.mkdirs();

		File file = new File(myDir, fname);

		FileOutputStream out;
		// A snapshot with the same name is replaced.
		if (file.exists())
			file.delete();
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paintBalloons(Canvas g) {
		if (!balloonArray.isEmpty()) {
			for (int i = 0; i < balloonArray.size(); i++) {
				currentBalloon = balloonArray.get(i);
				// Dead or null balloons are removed while drawing. allBalloonsDead is set only
				// once the list is empty.
				if (currentBalloon != null && !currentBalloon.isDead) {
					currentBalloon.draw(g, indexBorder / 2, speedRotation);
				} else {
					balloonArray.remove(currentBalloon);
				}
			}
		} else {
			allBalloonsDead = true;
		}
	}

	public void paintScore(Canvas g, int score) {
		currentNumberString = null;
		currentNumberString = String.valueOf(levelScore);
		char[] currentChar = currentNumberString.toCharArray();
		// draws current score
		srcX = 0;
		srcY = 0;
		dstX = 0;

		for (int i = 0; i < currentNumberString.length(); i++) {
			// Digits come from one horizontal strip, with digit d at x = d * numberWidth. A score
			// of 304 draws strip cells 3, 0 and 4 at x = 0, numberWidth and 2 * numberWidth.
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
			// The score row sits one digit height below the wheel's y position.
			timeDst.top = (int) wheel.getY() + numberHeight;
			timeDst.right = dstX + numberWidth;
			timeDst.bottom = (int) (wheel.getY() + numberHeight * 2);

			g.drawBitmap(fixedTimeImage, timeSrc, timeDst, null);
		}

	}

	public void paintAmmos(Canvas g) {

		indexVertical = 0;
		indexHorizontal = 0;
		// Draws ammos - 1 icons in rows of 10, stacked upward from the bottom-left corner. With 23
		// ammos, that is two full rows and 2 icons in a third.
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

	public void paintAmmosKnives(Canvas g) {
		int i;
		int indexVertical = 0;
		int indexHorizontal = 0;

		for (i = 0; i < ammos - 1; i++) {
			// Axes, shuriken and banana icons are spaced at width / 1.75 so they overlap, and they
			// wrap every 7. The other throwing weapons wrap every 5 at full width.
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

	public void paintPerso(Canvas g) {
		if (flagTir) {
			// While a shot is active, the character moves with the background shake offset.
			perso.draw(g, indexBorder / 2, speedRotation);
		} else {
			perso.draw(g, 0, speedRotation);
		}
	}

}
