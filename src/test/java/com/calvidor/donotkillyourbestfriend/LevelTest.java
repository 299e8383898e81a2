/*
 * Plays levels through GameHost and checks the results on the game thread's fields and the view's
 * texts: shots on balloons and on the friend, running out of ammunition, throws and snapshots.
 * Each test launches its own host and picks a weapon by its shop name. The After method stops that
 * host, so that no game thread carries on into the next test.
 */
package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A level as the player plays it: shots, throws and snapshots on the turning wheel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {

	private GameHost host;

	@After
	public void stopGame() throws InterruptedException {
		// host stays null when launch fails before it is assigned, and then there is nothing to
		// stop.
		if (host != null) {
			host.stop();
		}
	}

	/** A point of the balloon that lies off the friend's body, on the wheel's outer side. */
	static float[] outerSide(Balloon balloon) {
		RectF r = balloon.mapRect;
		// The point lies 8 px in from whichever side is farther from the screen's middle line x =
		// 240. For a rect from 300 to 370 the centre 335 is right of 240, so the shot goes to
		// (362, centerY).
		return new float[] { r.centerX() < GameSurface.WIDTH / 2 ? r.left + 8 : r.right - 8, r.centerY() };
	}

	@Test
	public void aShotBurstsABalloonHurtsTheBodyAndKillsWithTheHead() throws Exception {
		host = GameHost.launch();
		host.play("p38");
		GameThread thread = host.thread;
		GameView view = host.view;

		Balloon balloon = thread.balloonArray.get(0);
		float[] point = outerSide(balloon);
		host.shoot(point[0], point[1]);
		assertTrue(balloon.isDead);
		assertEquals(balloon.nbDollars, thread.levelScore);
		assertEquals("+" + balloon.nbDollars + "Cr", view.textScoreWon.getText().toString());
		assertFalse(thread.explosionArray.isEmpty());
		// The total score text is only expected to match updateScore after this wait, while the
		// won text is checked at once.
		GameHost.idleFor(600);
		assertEquals(thread.updateScore(), view.textScore.getText().toString());

		Perso perso = host.perso();
		int before = thread.levelScore;
		// Aimed at the body's horizontal middle, three fifths down, which the test takes to be
		// below the head.
		host.shoot(perso.x + perso.persoBitmap.getWidth() / 2, perso.y + perso.persoBitmap.getHeight() * 3 / 5);
		assertEquals("Injured", view.textHealth.getText().toString());
		assertEquals("-15Cr", view.textScoreWon.getText().toString());
		// The loss is clamped at zero: with 5 before the shot the score becomes 0, not -10.
		assertEquals(Math.max(0, before - 15), thread.levelScore);
		// An injured friend does not end the level; only the head shot that follows does.
		assertEquals(GameThread.STATE_GAMING, thread.STATE);

		host.shoot(perso.x + perso.headOffsetX + perso.persoHeadImage.getWidth() / 2,
				perso.y + perso.headOffsetY + perso.persoHeadImage.getHeight() / 2);
		assertEquals("Dead...", view.textHealth.getText().toString());
		assertEquals("-25Cr", view.textScoreWon.getText().toString());
		assertEquals(" You killed your Best Friend.", view.textKill.getText().toString());
		host.until("the shop shows again", 50, () -> view.textLevel.isShown());
		// A lost level sends the player back to the same level.
		assertEquals(" LEVEL 1", view.textLevel.getText().toString());
	}

	@Test
	public void allBalloonsBurstSavesTheFriendAndTheNextShopIsLevel2() throws Exception {
		host = GameHost.launch();
		host.play("p38");
		GameThread thread = host.thread;
		// The loop also stops once the state leaves gaming, so a shot that hits the friend or the
		// last round spent cannot keep it going.
		while (!thread.balloonArray.isEmpty() && thread.STATE == GameThread.STATE_GAMING) {
			float[] point = outerSide(thread.balloonArray.get(0));
			host.shoot(point[0], point[1]);
		}
		host.until("the next shop shows", 50, () -> host.view.textLevel.isShown());
		assertTrue(host.view.textHealth.getText().toString().startsWith("Alive"));
		assertTrue(host.view.textKill.getText().toString().startsWith(" You saved your Best Friend"));
		assertEquals(" LEVEL 2", host.view.textLevel.getText().toString());
	}

	private static List<String> layout(GameThread thread) {
		List<String> balloons = new ArrayList<>();
		for (Balloon balloon : thread.balloonArray) {
			// Position and colour as text; the list keeps the array's order, so a reordering also
			// counts as a different layout.
			balloons.add(balloon.x + "," + balloon.y + " " + balloon.couleur);
		}
		return balloons;
	}

	@Test
	public void noAmmoLeftIsMissedAndTheSameLayoutComesBack() throws Exception {
		host = GameHost.launch();
		host.play("p38");
		GameThread thread = host.thread;
		List<String> first = layout(thread);
		// Off the wheel's balloons and off the friend: every shot misses.
		for (int shot = 0; shot < 9; shot++) {
			// Nine misses are taken as enough to empty the p38.
			host.shoot(20, 650);
		}
		assertEquals(" No Ammos, play again.", host.view.textKill.getText().toString());
		host.play("p38");
		assertEquals(1, thread.getLevel());
		// Replaying after the ammunition ran out keeps level 1 and brings back the same balloons
		// in the same order.
		assertEquals(first, layout(thread));
	}

	@Test
	public void aTapInsideTheWheelThrowsAndOneOutsideDoesNot() throws Exception {
		host = GameHost.launch();
		host.play("knife");
		GameThread thread = host.thread;
		// ammos is read by reflection and boxed, which is why the comparisons below use the boxed
		// value.
		int ammos = (Integer) GameHost.field(thread, "ammos");

		// (0, 720) at the left edge is outside the wheel, so a hold over three frames must neither
		// throw nor spend ammunition.
		host.touch(MotionEvent.ACTION_DOWN, 0, 720);
		host.frames(3);
		host.touch(MotionEvent.ACTION_UP, 0, 720);
		assertTrue(thread.throwsArray.isEmpty());
		assertEquals(ammos, GameHost.field(thread, "ammos"));

		// (240, 600) is straight below the pivot (240, 333), inside the wheel.
		host.touch(MotionEvent.ACTION_DOWN, 240, 600);
		host.frames(1);
		host.touch(MotionEvent.ACTION_UP, 240, 600);
		assertEquals(ammos - 1, GameHost.field(thread, "ammos"));
		assertEquals(1, thread.throwsArray.size());
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Each throw vibrates for 25 ms.
		assertEquals(25, shadowOf(vibrator).getMilliseconds());
		host.until("the knife lands", 60, () -> thread.throwsArray.isEmpty());
		// A landed knife leaves exactly one mark, in whichever of the three damage lists matches
		// what it struck.
		assertEquals(1, thread.damageArray.size() + thread.damageBodyArray.size() + thread.damageWheelThrowsArray.size());
	}

	@Test
	public void aTapOnTheTargetBoardSavesASnapshot() throws Exception {
		host = GameHost.launch();
		host.play("p38");
		host.tap(GameSurface.WIDTH / 2, GameSurface.HEIGHT - 40);
		assertEquals("Snapshot taken, Share ?", ShadowToast.getTextOfLatestToast());
		Bitmap snapshot = BitmapFactory.decodeFile(GameHost.picture("DoNotKillYourBestFriend_snapshot.png").getPath());
		// The snapshot is saved at three quarters of the screen: 360x600.
		assertEquals(GameSurface.WIDTH * 3 / 4, snapshot.getWidth());
		assertEquals(GameSurface.HEIGHT * 3 / 4, snapshot.getHeight());
	}
}
