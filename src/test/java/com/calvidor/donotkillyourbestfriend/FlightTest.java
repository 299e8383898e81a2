/*
 * Robolectric tests of what moves over the wheel: a bullet's straight flight, a thrown weapon's
 * slower flight and its images, sprite frames, and an explosion's particles. The `at` helper
 * checks a position against the line from the bottom-right corner to the target at (100, 200). The
 * last test also checks that GameThread.paintExplosion drops faded explosions.
 */
package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What flies over the wheel: bullets, thrown weapons and the particles of a burst. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightTest {

	private static final int WIDTH = 480, HEIGHT = 800;

	/** Checks that the flight is at that share of the line from the bottom-right corner to (100, 200). */
	private static void at(ManBall flight, double share) {
		// Tolerance is one pixel. At share 0.2: x = 480 + (100 - 480) * 0.2 = 404 and y = 800 +
		// (200 - 800) * 0.2 = 680.
		assertEquals(WIDTH + (100 - WIDTH) * share, flight.x, 1);
		assertEquals(HEIGHT + (200 - HEIGHT) * share, flight.y, 1);
	}

	@Test
	public void aBulletFliesStraightToTheTouchInItsIntervals() {
		// Starts at the bottom-right corner and flies to (100, 200) in 5 steps, without images;
		// move k lands at k/5 of the way, and only move 5 makes it dead.
		ManBall bullet = new ManBall(WIDTH, HEIGHT, 100, 200, null, WIDTH, HEIGHT, 5);
		for (int step = 1; step <= 4; step++) {
			bullet.moveFixedBullets();
			at(bullet, step / 5.0);
			assertFalse(bullet.isDead);
		}
		bullet.moveFixedBullets();
		at(bullet, 1);
		assertTrue(bullet.isDead);
	}

	@Test
	public void aThrowMovesEveryOtherFrameAndLandsOnItsLastImage() {
		Bitmap[] images = new Bitmap[5];
		for (int i = 0; i < images.length; i++) {
			images[i] = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		}
		// With 5 images and 4 as the last index, the throw covers a quarter of the way every
		// second call, by integer division: calls 1 and 2 give 1/4, 3 and 4 give 2/4, 5 and 6 give
		// 3/4, call 7 gives 1.
		ManBall knife = new ManBall(WIDTH, HEIGHT, 100, 200, images, WIDTH, HEIGHT, images.length - 1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
		for (int call = 1; call <= 6; call++) {
			knife.moveThrows();
			at(knife, ((call + 1) / 2) / 4.0);
			knife.drawThrowWeapon(canvas);
			assertFalse(knife.isDead);
		}
		knife.moveThrows();
		at(knife, 1);
		assertEquals(images.length - 1, knife.internalWeaponIndex);
		assertFalse(knife.isDead);
		// Reaching the target is not enough; the throw dies only once its last image has been
		// drawn.
		knife.drawThrowWeapon(canvas);
		assertTrue(knife.isDead);
	}

	@Test
	public void anAnimationShowsEachFrameOfItsSheetAndABalloonBurstEndsOnTheLast() {
		Bitmap sheet = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		// A 30-wide sheet cut into 3 frames; each draw shows the current frame and moves on, so
		// the third draw ends the burst.
		BallExploding burst = new BallExploding(new Sprite(sheet, 3), 0, 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 3; frame++) {
			assertFalse(burst.isDead);
			assertEquals(frame, burst.spriteImage.getFrame());
			burst.draw(canvas);
		}
		assertTrue(burst.isDead);

		SoldierSprite soldier = new SoldierSprite(sheet, 3);
		for (int frame = 1; frame <= 3; frame++) {
			soldier.nextFrame();
			// A soldier loops instead: after frames 1 and 2 it wraps back to 0.
			assertEquals(frame % 3, soldier.getFrame());
		}
	}

	@Test
	public void aBurstSpreadsFadesAndIsDropped() throws Exception {
		// With a 480-wide canvas the speed scale is 1, so each particle moves 1 to 5 pixels a
		// frame, and the first distance is at least 1.
		Explosion burst = new Explosion(15, 100, 100, Color.RED, 9, WIDTH, HEIGHT);
		burst.update();
		double first = Math.hypot(burst.x[0] - 100, burst.y[0] - 100);
		for (int frame = 0; frame < 10; frame++) {
			burst.update();
		}
		// After 11 updates alpha is 255 - 11 * 12 = 123, still alive; 22 updates bring every
		// particle to 0, so 41 surely do.
		assertFalse(burst.isDead());
		assertTrue(first > 0 && Math.hypot(burst.x[0] - 100, burst.y[0] - 100) > first);
		assertTrue(burst.alpha[0] < 255);
		for (int frame = 0; frame < 30; frame++) {
			burst.update();
		}
		assertTrue(burst.isDead());
		// No particles means dead from the start.
		assertTrue(new Explosion().isDead());

		// An explosion started for a burst balloon takes the balloon's colour.
		burst.generateExplosion(10, 50, 60, "yellow", 5, WIDTH, HEIGHT);
		assertFalse(burst.isDead());
		assertEquals(Color.YELLOW, burst.color);

		// The game drops the explosions that have faded.
		GameThread thread = new GameThread(null, org.robolectric.RuntimeEnvironment.getApplication(), null);
		thread.explosionArray = new ArrayList<>();
		Explosion faded = new Explosion();
		thread.explosionArray.add(faded);
		thread.explosionArray.add(burst);
		thread.paintExplosion(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
		// The faded explosion is removed and the live one stays, as the only entry.
		assertEquals(1, thread.explosionArray.size());
		assertEquals(burst, thread.explosionArray.get(0));
	}
}
