package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import java.text.DecimalFormat;
import java.util.ArrayList;

class GameThread extends Thread {

	// Variables members de la classe GameThread
	private Bitmap[] fixedGunBitmap;
	private Bitmap currentfixedGunBitmap;
	private int currentEclatBitmap;
	private int[] xEclatFG, yEclatFG, xEclatAK, yEclatAK, xEclatMP, yEclatMP,
			xEclatColt, yEclatColt;
	public int detectShoot;
	private Rect[] fingerDetectionRect;
	static int mCanvasWidth;
	static int mCanvasHeight;

	public float downXValue, downYValue;
	Paint paint;

	int levelScore;
	public String localisation;

	public int indexBorder;
	private Bitmap[] eclatBitmap;
	public boolean flagTir;

	public boolean revolver, p38, luger, ib38, colt45, thom, mp40, ak47, mp44,
			fg42, ppsh;

	// Balles human
	public ArrayList<ManBall> manBallArray;

	// Ballons à cibler
	public ArrayList<Balloon> balloonArray;

	// Sprites de dégats à créer
	public ArrayList<Damage> damageArray;
	public ArrayList<Explosion> explosionArray;
	public ArrayList<DamageBody> damageBodyArray;
	public ArrayList<DamageWheel> damageWheelArray, damageWheelThrowsArray;

	// Variables threw weapon
	public ArrayList<ManBall> throwsArray;
	private Bitmap[] throwBitmap;

	private int ammos;

	private float speedRotation;
	/**
	 * The current* fields are static, so all GameThread instances share them as working references
	 * for the loops.
	 */
	static public Balloon currentBalloon = new Balloon();

	public static ManBall currentManBall = new ManBall();
	public static ManBall currentThrows = new ManBall();
	public static Damage currentDamage = new Damage();
	public static DamageBody currentDamageBody = new DamageBody();
	public static DamageWheel currentDamageWheel = new DamageWheel();
	public static Explosion currentExplosion = new Explosion();
	public static Explosion newExplosion = new Explosion();

	private Perso perso;
	// Images de sang et de dégâts
	private Bitmap bloodImageOne, bloodImageTwo, bloodImageFour, bloodImageFive,
			bloodImageThrow,
			damageImageSix, damageImageThree;

	private float shootingPointX, shootingPointY;

	// Variables nombre de balloons burst, target acquired for scopes
	public int balloonsBurst = 0;
	int targetX, targetY;

	String scoreString;
	public String currentString;
	private DecimalFormat df = new DecimalFormat("0.##");

	private int STAT_INTERVAL = 1000; // update every 1 second

	private int FPS_HISTORY_NR = 10;

	/** last time the status was stored */
	private long lastStatusStore = 0;

	/** the status time counter */
	private long statusIntervalTimer = 0l;

	/** number of frames skipped since the game started */
	private long totalFramesSkipped = 0l;

	/** number of frames skipped in a store cycle (1 sec) */
	private long framesSkippedPerStatCycle = 0l;

	/** number of rendered frames in an interval */
	private int frameCountPerStatCycle = 0;
	private long totalFrameCount = 0l;

	/** the last FPS values */
	private double fpsStore[];

	/** the number of times the stat has been read */
	private long statsCount = 0;

	/** the average FPS since the game started */
	private double averageFps = 0.0;

	private String FPS = "";

	/**
	 * Sound ids passed to playSound.
	 */
	public int SOUND_WHEEL_THROW = 29, SOUND_BALLOON = 30;

	/**
	 * Picks the gun bitmap from the last touch point; when several rects contain it the highest
	 * index wins, and when none does the previous bitmap stays and the flash offsets use index 0.
	 */
	public void paintFixedWeapons(Canvas g) {
		int nbPictures = 0;

		for (int i = 0; i < fingerDetectionRect.length; i++) {
			if (fingerDetectionRect[i].contains((int) downXValue,
					(int) downYValue)) {
				currentfixedGunBitmap = fixedGunBitmap[i];
				nbPictures = i;
			}
		}

		if (revolver || p38 || colt45 || luger) {
			if (currentEclatBitmap != 100) {

				// Flash offsets are given for a 480x800 layout and scaled to the canvas,
				// multiplied before the integer division: an offset of 48 on a 720-wide canvas
				// gives 48 * 720 / 480 = 72.
				g.drawBitmap(
						eclatBitmap[currentEclatBitmap],
						(mCanvasWidth - currentfixedGunBitmap.getWidth())
								+ indexBorder * 2 + xEclatColt[nbPictures]
								* mCanvasWidth / 480,
						(mCanvasHeight - currentfixedGunBitmap.getHeight())
								+ indexBorder * 2 + yEclatColt[nbPictures]
								* mCanvasHeight / 800, paint);

				currentEclatBitmap++;
				// currentEclatBitmap steps through 0, 1 and 2 to index eclatBitmap, one frame per
				// call; 100 means no flash is showing, so nothing is drawn until it is set below 3
				// again.
				if (currentEclatBitmap >= 3)
					currentEclatBitmap = 100;

				// The gun is drawn after the flash so it covers the flash's base. Pistols sit
				// flush with the right edge, with only three quarters of their height on screen.
				g.drawBitmap(currentfixedGunBitmap, (mCanvasWidth
						- currentfixedGunBitmap.getWidth() + indexBorder * 2),
						mCanvasHeight - currentfixedGunBitmap.getHeight() * 3
								/ 4 + indexBorder * 2, paint);

				// The shot request is cleared once its flash frame has been drawn.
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

		if (ib38 || thom || mp40 || ppsh) {
			if (currentEclatBitmap != 100) {

				// Automatic weapons sit a quarter of their width past the right edge, and their
				// flash uses the MP offset table.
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
	 * While a throw is in flight it is drawn. Otherwise, with ammo left, the throw icon is centred
	 * on the bottom-right corner, so only its top-left quarter shows.
	 */
	public void paintThrows(Canvas g) {
		if (!throwsArray.isEmpty()) {
			for (int i = 0; i < throwsArray.size(); i++) {
				currentThrows = throwsArray.get(i);

				if (currentThrows == null || currentThrows.isDead) {
					throwsArray.remove(currentThrows);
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
	 * down by one index.
	 */
	public void paintManBalls(Canvas g) {
		if (!manBallArray.isEmpty()) {
			for (int i = 0; i < manBallArray.size(); i++) {
				currentManBall = manBallArray.get(i);

				if (currentManBall == null || currentManBall.isDead) {
					manBallArray.remove(currentManBall);
				} else {
					currentManBall.draw(g);
				}
			}
		}
	}

	public void paintDamages(Canvas g) {
		if (!damageArray.isEmpty()) {
			for (int i = 0; i < damageArray.size(); i++) {
				currentDamage = damageArray.get(i);

				if (currentDamage != null) {
					currentDamage.draw(g);
				} else {
					damageArray.remove(currentDamage);
				}
			}
		}
	}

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
	 * Finished explosions are removed here, because updateExplosion only advances live ones.
	 */
	public void paintExplosion(Canvas g) {
		if (!explosionArray.isEmpty()) {
			for (int i = 0; i < explosionArray.size(); i++) {
				currentExplosion = explosionArray.get(i);

				if (currentExplosion == null || currentExplosion.isDead()) {
					explosionArray.remove(currentExplosion);
				} else {
					currentExplosion.draw(g);
				}
			}
		}
	}

	/**
	 * The centre height is mCanvasHeight / 2.4, which is above the middle: on an 800-high canvas
	 * it is 333, less half the image height.
	 */
	public void paintCenteredImage(Canvas g, Bitmap endOfLevelImage) {
		int posx = mCanvasWidth / 2;
		posx -= (endOfLevelImage.getWidth() / 2);
		int posy = (int) ((double) mCanvasHeight / 2.4);
		posy -= (endOfLevelImage.getHeight() / 2);
		g.drawBitmap(endOfLevelImage, posx, posy, paint);
	}

	/**
	 * Once at least STAT_INTERVAL ms have passed since the last store, writes the frame count into
	 * the ring buffer fpsStore at slot statsCount % FPS_HISTORY_NR. Until the ring is full, the
	 * average divides by the number of samples: a first cycle of 30 frames gives 30 / 1 = 30.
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

			// The next cycle is measured from this moment, so frames counted while the stats were
			// being computed go into the next cycle.
			statusIntervalTimer = System.currentTimeMillis();
			lastStatusStore = statusIntervalTimer;
			FPS = "FPS: " + df.format(averageFps);
		}
	}

	/**
	 * Must run before storeStats. The zeroed slots add nothing to the sum before they are written.
	 */
	private void initTimingElements() {
		// initialising the array
		fpsStore = new double[FPS_HISTORY_NR];
		for (int i = 0; i < FPS_HISTORY_NR; i++) {
			fpsStore[i] = 0.0;
		}
	}

	private void updateExplosion() {

		for (int i = 0; i < explosionArray.size(); i++) {
			currentExplosion = explosionArray.get(i);
			if (currentExplosion != null && !currentExplosion.isDead()) {
				currentExplosion.update();
			}
		}
	}

	/**
	 * Negative scores are clamped to 0, then padded to five digits: 7 gives " 00007Cr", 1234 gives
	 * " 01234Cr", and 10000 or more is not padded.
	 */
	public String updateScore() {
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

		// Each key is sent with a null value after every score change.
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
	 * Only the first bullet in manBallArray is handled per call. A live bullet is moved; a dead
	 * one has reached its target, and its position becomes the hit point.
	 */
	public void updateShoot() {
		// Updates to apply to shoot ball: only the first bullet of the list is handled
		int i = 0;
		if (i < manBallArray.size()) {
			currentManBall = manBallArray.get(i);
			if (currentManBall.isDead) {

				targetX = (int) currentManBall.x;
				targetY = (int) currentManBall.y;

				// At most one balloon is burst per bullet; its nbDollars are added to the score.
				for (int j = 0; j < balloonArray.size(); j++) {
					currentBalloon = balloonArray.get(j);
					if (currentBalloon != null && !currentBalloon.isDead
							&& currentBalloon.balloonIsTouched(targetX, targetY)) {
						currentBalloon.isDead = true;
						balloonArray.remove(currentBalloon);

						currentManBall.hasGeneratedManBall = true;

						// Nouvelle explosion creer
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

				// The character is tested even when a balloon was burst, so one bullet can do both
				// in the same frame.
				detectShoot = perso.persoIsTouched(targetX, targetY, false);
				// Codes 0 and 300 count as no hit on the character, and 200 is the wheel.
				if (detectShoot != 300 && detectShoot != 0) {
					if (detectShoot == 200) {
						localisation = "Wheel";

						// Wheel damage is centred on the bullet's position, while body damage
						// below is placed at destX/destY.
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
						// Codes 1 and 2 hurt with the same arguments and codes 3 and 4 kill; they
						// differ only in the blood image.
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

					damageBodyArray.add(currentDamageBody);
					currentManBall.hasGeneratedManBall = true;
					generateExplosion();
					manBallArray.remove(currentManBall);
					return;
				}

				// The bullet hit nothing on the character; it is dropped without leaving a damage
				// sprite.
				currentManBall.hasGeneratedManBall = true;
				manBallArray.remove(currentManBall);
			} else {
				currentManBall.moveFixedBullets();
			}

		}

	}

	/**
	 * Only the first thrown weapon is handled per call, in the same way as updateShoot.
	 */
	public void updateThrows() {
		// Only the first thrown weapon of the list is handled
		int i = 0;
		if (i < throwsArray.size()) {
			currentThrows = throwsArray.get(i);

			if (currentThrows.isDead) {
				// The landing point is kept before the balloon loop, so the character test uses
				// the same point.
				shootingPointX = (int) currentThrows.x;
				shootingPointY = (int) currentThrows.y;
				for (int j = 0; j < balloonArray.size(); j++) {
					currentBalloon = balloonArray.get(j);
					if (currentBalloon != null && !currentBalloon.isDead
							&& currentBalloon.balloonIsTouched(
									(int) currentThrows.x, (int) currentThrows.y)) {
						currentBalloon.isDead = true;
						balloonArray.remove(currentBalloon);
						// A balloon hit by a throw also leaves a wheel sprite, using the last
						// throw bitmap, at the throw's destination.
						currentDamageWheel = new DamageWheel(
								throwBitmap[throwBitmap.length - 1],
								(int) currentThrows.destX,
								(int) currentThrows.destY, speedRotation,
								mCanvasWidth, mCanvasHeight);

						currentManBall.hasGeneratedManBall = true;
						damageWheelArray.add(currentDamageWheel);
						// Nouvelle explosion creer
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

						// Wheel hits from throws go into damageWheelThrowsArray, not
						// damageWheelArray, so they are drawn by paintDamagesWheelThrows.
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

					// Body hits from throws always use bloodImageThrow, whatever part was hit.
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

				// On a miss, localisation is cleared and a Damage sprite is centred on the landing
				// point.
				localisation = "";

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

}
