/*
 * Checks, with native graphics, how Balloon and Perso turn a screen point into what was struck.
 * The turned helper rotates a point about the pivot the test takes for the wheel, so a point on an
 * unturned picture can be carried along with it and checked against a turned balloon or friend.
 * The balloon test covers the unturned, turned and shaken positions and the money per colour. The
 * friend test paints a six-stripe mask and expects one code per stripe.
 */
package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Where a shot lands: on a balloon, and on which part of the friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HitTest {

	/**
	 * Same 480x800 screen that GameSurface gives; the pivot in turned and the friend's placement
	 * below are worked out from it.
	 */
	private static final int WIDTH = 480, HEIGHT = 800;

	/** A point turned with the wheel, about (width / 2, height / 2.4). */
	private static float[] turned(float x, float y, float degrees) {
		Matrix turn = new Matrix();
		// The pivot is (240, 333.33). WIDTH / 2 is integer division, which is exact for 480.
		turn.setRotate(degrees, WIDTH / 2, (float) (HEIGHT / 2.4));
		float[] point = { x, y };
		turn.mapPoints(point);
		return point;
	}

	@Test
	public void aBalloonIsHitWhereItIsDrawnOnTheTurningWheel() {
		Bitmap image = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
		Balloon balloon = new Balloon(image, 100, 50, 1f, WIDTH, HEIGHT, "blue");
		// With a 70-px image at (100, 50), (135, 85) lies 35 px in on each side, the image's
		// centre.
		assertTrue(balloon.balloonIsTouched(135, 85));

		balloon.angleDegree = 90;
		// Traced: (135, 85) sits at (-105, -248.33) from the pivot, and 90 degrees takes it to
		// (488.33, 228.33), just past the right edge, where the hit test must now find it.
		float[] point = turned(135, 85, 90);
		assertTrue(balloon.balloonIsTouched((int) point[0], (int) point[1]));
		assertFalse(balloon.balloonIsTouched(135, 85));

		// Drawn shaken by 40 px: (120, 90) to (190, 160); the hit follows it.
		Balloon shaken = new Balloon(image, 100, 50, 1f, WIDTH, HEIGHT, "blue");
		// The draw call is what moves the balloon here, so the hit test goes by where the balloon
		// was last drawn.
		shaken.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)), 40, 0f);
		// (105, 60) lies inside the undrawn balloon's box but outside the shaken one, and (185,
		// 155) only inside the shaken one.
		assertFalse(shaken.balloonIsTouched(105, 60));
		assertTrue(shaken.balloonIsTouched(185, 155));

		String[] colours = { "blue", "green", "yellow", "red", "white" };
		int[] dollars = { 5, 10, 15, 25, 0 };
		for (int i = 0; i < colours.length; i++) {
			// Position and scale are zero because only the colour decides the money; white pays
			// nothing.
			assertEquals(dollars[i], new Balloon(image, 0, 0, 0f, WIDTH, HEIGHT, colours[i]).nbDollars);
		}
	}

	@Test
	public void theMaskColourTellsWhatPartOfTheFriendIsHit() {
		// Six stripes of the mask, each 125 wide: nothing, wheel, body, body, head, head.
		int[] colours = { Color.BLACK, Color.GREEN, Color.RED, Color.MAGENTA, Color.BLUE, Color.YELLOW };
		int[] codes = { 300, 200, 1, 2, 3, 4 };
		Bitmap mask = Bitmap.createBitmap(750, 750, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint();
		for (int i = 0; i < colours.length; i++) {
			paint.setColor(colours[i]);
			canvas.drawRect(125 * i, 0, 125 * (i + 1), 750, paint);
		}
		Bitmap body = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		Bitmap head = Bitmap.createBitmap(74, 104, Bitmap.Config.ARGB_8888);
		// The 500x500 body is centred on the pivot: x = 240 - 250 = -10, y = (int) (333.33 - 250)
		// = 83.
		Perso perso = new Perso(body, mask, head, 0f, WIDTH / 2 - 250, (int) (HEIGHT / 2.4 - 250), 1, WIDTH, HEIGHT);

		for (int i = 0; i < codes.length; i++) {
			// Mask column (125 * i + 62), the middle of stripe i, is scaled to the 500-wide body.
			// For i = 2: 312 * 500 / 750 = 208, so x = perso.x + 208. y + 250 is the middle row.
			int x = perso.x + (125 * i + 62) * 500 / 750;
			assertEquals(codes[i], perso.persoIsTouched(x, perso.y + 250, false));
		}
		// Above the friend, and beside it, nothing is hit.
		assertEquals(0, perso.persoIsTouched(WIDTH / 2, perso.y - 20, false));
		assertEquals(0, perso.persoIsTouched(perso.x - 20, perso.y + 250, false));
		assertEquals(0, perso.persoIsTouchedOld(perso.x - 20, perso.y + 250, false));

		perso.angleDegree = 180;
		// (198, 333) turned 180 degrees about (240, 333.33) lands at (282, 333.67), so the body
		// stripe is still found after the turn.
		float[] body2 = turned(perso.x + (125 * 2 + 62) * 500 / 750, perso.y + 250, 180);
		assertEquals(1, perso.persoIsTouched((int) body2[0], (int) body2[1], false));
	}
}
