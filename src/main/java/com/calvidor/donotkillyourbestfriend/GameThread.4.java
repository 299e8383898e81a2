package com.calvidor.donotkillyourbestfriend;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.util.ArrayList;

/**
 * Builds the character and balloon layouts from the canvas size. mCanvasWidth and mCanvasHeight
 * are static, so they are shared by every instance and must be set before generatePerso or any
 * balloon placement.
 */
class GameThread extends Thread {

	// Width and height of the window
	static int							mCanvasWidth,
										mCanvasHeight;

	// Balloons and Wheel images
	private Bitmap						newBitmap,
										wheelImage;

	// Balloons and Wheel properties
	private float						speedRotation;

	// Perso images
	private Bitmap						persoImage,
										persoHeadImage,
										persoMaskImage;

	public ArrayList<Balloon>			balloonArray;

	// Character id for the multichara game
	int									charaNbr;

	// Perso exemplar
	private Perso						perso;

	public int							currentLevel;

	private int							lastRandBalloon;

	private String						balloonString[];

	private Bitmap						balloonRedImage,
										balloonBlueImage,
										balloonGreenImage,
										balloonYellowImage;

	/**
	 * charaNbr must be 1 to 4. Any other value leaves persoImage null, and building Perso then
	 * throws. The head image is decoded from a file, not a resource, and must exist for the
	 * scaling below.
	 */
	public void generatePerso(Resources res) {

		// ARGB_8888 keeps the mask's alpha, and inScaled false keeps the resource's pixel size
		// instead of density scaling.
		BitmapFactory.Options optionsARGB = new BitmapFactory.Options();
		optionsARGB.inPreferredConfig = Bitmap.Config.ARGB_8888;
		optionsARGB.inDither = false;
		optionsARGB.inScaled = false;
		optionsARGB.inJustDecodeBounds = false;

		persoHeadImage = BitmapFactory.decodeFile("///mnt/sdcard/Pictures/ExampleStudio/DONOTKILLYOURBESTFRIEND.png",
																									null);

		if (charaNbr == 1) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara1);

			// The character is scaled to a square, 500/480 of the canvas width. Example: width 480
			// gives 500 x 500. Integer math multiplies before dividing so small widths don't
			// collapse to 0.
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);
			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charamanmask, optionsARGB);
			// The head is scaled in proportion to the character. Example: a 500 x 500 body gives a
			// 74 x 104 head (112/750 and 156/750, truncated).
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		if (charaNbr == 2) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara2);
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);
			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charawomanmask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		if (charaNbr == 3) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara3);
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);
			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charawomanbismask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		if (charaNbr == 4) {
			persoImage = decodeSampledBitmapFromResource(res, R.drawable.chara4);
			persoImage = Bitmap.createScaledBitmap(persoImage, mCanvasWidth * 500 / 480, mCanvasWidth * 500 / 480, true);

			persoMaskImage = BitmapFactory.decodeResource(res, R.drawable.charaorangemask, optionsARGB);
			persoHeadImage = Bitmap.createScaledBitmap(				persoHeadImage,
									(persoImage.getWidth() * 112 / 750),
									(persoImage.getHeight() * 156 / 750),
								true);
		}

		// The character is centred horizontally, with its centre at height / 2.4, the same anchor
		// setBalloons uses for the wheel.
		perso = new Perso( persoImage, persoMaskImage, persoHeadImage, speedRotation, mCanvasWidth / 2 - (persoImage.getWidth() / 2),
																						(int) (mCanvasHeight / 2.4 - (persoImage.getHeight() / 2)),
																				charaNbr, mCanvasWidth, mCanvasHeight);
	}

	/**
	 * Picks a balloon design from a range that widens with the level: 1-4 up to level 10, up to 13
	 * past level 80. It adds the balloons and records each colour in balloonString so the same
	 * layout can be rebuilt with choosePreviousBalloonDesign.
	 */
	public void chooseBalloonDesign() {

		// The balloonString array record the layout of the balloon in
		// order to recreate the same layout at the end of the level
		if (balloonString != null) {
			// A new array is always built below for the chosen design.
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

		while (goOn) {

			// Pass the min and max variables
			randBalloon = rndInt(min, max);

			// A design is accepted only when it differs from the previous one, so the same layout
			// never shows twice in a row. Design 4 is also rejected at level 20 or below, so the
			// loop draws again. Both time-parity branches accept it.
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

		// Slots 0 to 7 are left to setBalloonsDiffColor with start indices 0, 2, 4 and 6. Slot 8
		// holds the single unpaired balloon, and replay reads it from the same index.
		if (randBalloon == 8) {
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
			// Slots 2 and 3 hold the unpaired balloons. Slots from 0 are left to
			// setBalloonsDiffColor.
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
			// Slots 0 to 5 are already filled, so this helper starts at index 6 of the 8 slots.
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
	 * Replays the layout chosen by the last chooseBalloonDesign call. Each design number here must
	 * use the same coordinates, inPair flags, balloonString indices and call order as the matching
	 * block there, or the rebuilt level differs from the one drawn. Call chooseBalloonDesign
	 * first: balloonString is read without a null check.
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

		// Adds one balloon, plus its mirror when inPair, with a random colour weighted by level.
		// It returns that colour for balloonString. The offset is measured from the wheel's
		// top-left corner, where the wheel is centred on (width / 2, height / 2.4).
		int newX = mCanvasWidth / 2;
		int newY = (int) (mCanvasHeight / 2.4);

		// Both offsets scale by the canvas width, with 550 as the reference width, so layouts keep
		// their shape on any aspect ratio. Example: width 1100 turns X 315 into 630.
		int offsetX = X * mCanvasWidth / 550;
		int offsetY = Y * mCanvasWidth / 550;

		newX = newX - (wheelImage.getWidth() / 2);
		newY = newY - (wheelImage.getHeight() / 2);

		newX = newX + offsetX;
		newY = newY + offsetY;

		String couleur = null;

		// Each level band sets its own colour odds. Red appears only above level 60. The bands
		// cover every int level, so couleur is always assigned.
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

		// newBitmap is a field reused by every call. It is cleared so a previous call's bitmap
		// can't carry over.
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

		// The mirror balloon is placed as far left of the wheel's right edge as the first one is
		// right of its left edge. Example: canvas 1100 wide and wheel 600 wide, offsetX 630 gives
		// x 880 and superX 220, both 330 from the centre 550, before each subtracts half the
		// balloon width.
		if (inPair) {
			int superX = mCanvasWidth / 2 + wheelImage.getWidth() / 2;
			superX -= Math.abs(offsetX);
			balloonArray.add(new Balloon(newBitmap, superX - (newBitmap.getWidth() / 2), newY, speedRotation,
										mCanvasWidth, mCanvasHeight, couleur));
		}

		return couleur;
	}

	// Offset correspond to the offset we want
	// to apply to the balloon
	public void setPreviousBalloons(int X, int Y, String couleur, boolean inPair) {

		// Same placement as setBalloons but with a stored colour. couleur must be "red", "blue",
		// "green" or "yellow". Anything else leaves newBitmap null and the Balloon call throws,
		// and a null couleur throws at once.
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
			int superX = mCanvasWidth / 2 + wheelImage.getWidth() / 2;
			superX -= Math.abs(offsetX);
			balloonArray.add(new Balloon(newBitmap, superX - (newBitmap.getWidth() / 2), newY, speedRotation,
										mCanvasWidth, mCanvasHeight, couleur));
		}
	}
}
