/*
 * Robolectric tests of GameThread's level rules: score text, precision and hundredth-level
 * bonuses, hits on the friend, balloon colours and designs, replayed levels, explosions per
 * balloon, music release, resizing, and each weapon's ammo and sound. The game is opened without a
 * surface, so the game loop never runs and each test calls GameThread directly. The resources and
 * sounds that a first frame would load are loaded by hand. Private fields are read and written by
 * reflection.
 */
package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules of a level: score, bonuses, penalties, balloons and weapons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

	private GameHost host;
	private GameThread thread;

	/** The game as MainActivity sets it up, with the resources that its first frame loads. */
	@Before
	public void openGame() throws Exception {
		// Opening without creating the surface keeps the game loop from starting.
		host = GameHost.open();
		thread = host.thread;
		thread.initCoreResources(host.activity.getResources());
		thread.initSounds();
	}

	/**
	 * getDeclaredField finds only fields declared on GameThread itself.
	 */
	private void set(String name, Object value) throws ReflectiveOperationException {
		Field field = GameThread.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(thread, value);
	}

	/** A level set up with the p38, as the shop's Play does. */
	private void p38Level() {
		// Sets the flags that choosing the p38 in the shop sets, before the level reads them.
		thread.p38 = true;
		thread.fixedWeapon = true;
		thread.initLevelResources(host.activity.getResources());
	}

	@Test
	public void theScoreIsPaddedToFiveDigitsAndNeverNegative() {
		int[] scores = { 7, 42, 304, 1234, 10000, -5 };
		String[] texts = { " 00007Cr", " 00042Cr", " 00304Cr", " 01234Cr", " 10000Cr", " 00000Cr" };
		for (int i = 0; i < scores.length; i++) {
			thread.levelScore = scores[i];
			assertEquals(texts[i], thread.updateScore());
		}
		assertEquals(0, thread.levelScore);
	}

	@Test
	public void thePrecisionBonusNeedsOneShotPerBalloon() throws Exception {
		p38Level();
		set("ammos", 9 - thread.nbInitialBalloons - 1);
		thread.checkBonus();
		assertFalse(thread.gameBonus);
		set("ammos", 9 - thread.nbInitialBalloons);
		thread.checkBonus();
		assertTrue(thread.gameBonus);
	}

	/** What the saved message pays: 50Cr for precision, or on every 100th level its own bonus. */
	@Test
	public void savingPaysThePrecisionBonusOrTheHundredthLevelBonus() {
		// At level 7 the bonus adds 50: 40 + 50 = 90.
		thread.gameBonus = true;
		thread.currentLevel = 7;
		thread.levelScore = 40;
		thread.sendMessage("saved", "true");
		// The main looper is run before the text views are read.
		GameHost.idle();
		assertEquals(" You saved your Best Friend and get 40Cr plus 50Cr for your precision.", host.view.textKill.getText().toString());
		assertEquals("Alive + Bonus", host.view.textHealth.getText().toString());
		assertEquals(90, thread.levelScore);

		thread.gameBonus = true;
		// Level 200 pays 2000 instead of 50, so 40 + 2000 = 2040.
		thread.currentLevel = 200;
		thread.levelScore = 40;
		thread.sendMessage("saved", "true");
		GameHost.idle();
		assertEquals(" You saved your Best Friend and reached Level 200. You get 40Cr plus a bonus of 2000Cr.",
				host.view.textKill.getText().toString());
		assertEquals(2040, thread.levelScore);
	}

	@Test
	public void threeBodyHitsKillAndEachHitCosts() {
		thread.lifePoints = 100;
		thread.levelScore = 100;
		// Each hit takes 34 life and 15 score: 100 - 68 = 32 life and 100 - 30 = 70 score.
		thread.hurtBankerShoot(-34, -15);
		thread.hurtBankerShoot(-34, -15);
		assertEquals(32, thread.lifePoints);
		assertEquals(70, thread.levelScore);
		assertFalse(thread.bankerKilled);
		assertTrue(shadowOf(thread.soundPool).wasResourcePlayed(R.raw.blurpshoot));

		// The third hit would leave -2 life, which stops at 0. It kills the friend and costs 25
		// more: 100 - 45 - 25 = 30.
		thread.hurtBankerShoot(-34, -15);
		assertEquals(0, thread.lifePoints);
		assertEquals(100 - 3 * 15 - 25, thread.levelScore);
		assertTrue(thread.bankerKilled);
		assertTrue(shadowOf(thread.soundPool).wasResourcePlayed(R.raw.blurp));

		thread.bankerKilled = false;
		thread.levelScore = 10;
		// Killing the friend by a throw leaves a score of 10 at 0.
		thread.killBankerThrow();
		assertTrue(thread.bankerKilled);
		assertEquals(0, thread.levelScore);
	}

	private Set<String> colours(int level, int balloons) {
		thread.currentLevel = level;
		Set<String> colours = new HashSet<>();
		for (int i = 0; i < balloons; i++) {
			// setBalloons returns the colour it gave the balloon; 300 draws make a missed colour
			// very unlikely.
			colours.add(thread.setBalloons(100, 100, false));
		}
		return colours;
	}

	@Test
	public void balloonColoursWidenWithTheLevel() {
		assertEquals(Set.of("blue", "green"), colours(5, 300));
		assertEquals(Set.of("blue", "green", "yellow"), colours(30, 300));
		assertEquals(Set.of("blue", "green", "yellow", "red"), colours(90, 300));
	}

	@Test
	public void balloonDesignsWidenWithTheLevelAndNeverRepeat() {
		// Each row is a level, then the first and last design it may draw: level 5 draws 1 to 3,
		// 15 draws 1 to 6, and 90 draws 4 to 13.
		int[][] bands = { { 5, 1, 3 }, { 15, 1, 6 }, { 90, 4, 13 } };
		for (int[] band : bands) {
			thread.currentLevel = band[0];
			Set<Integer> designs = new HashSet<>();
			int last = -1;
			for (int i = 0; i < 300; i++) {
				thread.chooseBalloonDesign();
				int design = (Integer) GameHost.field(thread, "lastRandBalloon");
				// Two draws in a row never give the same design.
				assertNotEquals(last, design);
				last = design;
				designs.add(design);
			}
			for (int design = band[1]; design <= band[2]; design++) {
				// Every design of the band must appear, except 4, which may be missing; the check
				// after the loop rejects any design outside the band.
				assertTrue("level " + band[0] + " design " + design, designs.remove(design) || design == 4);
			}
			assertTrue("level " + band[0] + " also drew " + designs, designs.isEmpty());
		}
	}

	private List<String> layout() {
		List<String> balloons = new ArrayList<>();
		for (Balloon balloon : thread.balloonArray) {
			balloons.add(balloon.x + "," + balloon.y + " " + balloon.couleur);
		}
		// Clearing the list keeps the replayed layout from being appended to the first one.
		thread.balloonArray.clear();
		return balloons;
	}

	@Test
	public void aReplayedLevelHasTheSameBalloons() {
		thread.currentLevel = 70;
		Set<Integer> designs = new HashSet<>();
		// Draws go on until ten different designs have each been replayed, with 500 draws at most,
		// and each replay must match in positions and colours.
		for (int i = 0; i < 500 && designs.size() < 10; i++) {
			thread.chooseBalloonDesign();
			designs.add((Integer) GameHost.field(thread, "lastRandBalloon"));
			List<String> drawn = layout();
			thread.choosePreviousBalloonDesign();
			assertEquals(drawn, layout());
		}
		assertEquals(10, designs.size());
	}

	@Test
	public void aReplayedLevelTurnsTheWayItFirstTurned() throws Exception {
		p38Level();
		thread.currentLevel = 5;
		// The way is drawn from the clock, so levels are drawn until one turns forward after one
		// that turned back.
		boolean back = false, forwardAfterBack = false;
		// The turning direction comes from the clock, so many levels are generated; the loop stops
		// once a forward level follows a backward one, so the replay is checked for both
		// directions and for a change between them.
		for (int i = 0; i < 1000000 && !forwardAfterBack; i++) {
			thread.generateLevel();
			boolean forward = (Float) GameHost.field(thread, "speedRotation") > 0;
			thread.generatePreviousLevel();
			assertEquals(forward, (Float) GameHost.field(thread, "speedRotation") > 0);
			thread.balloonArray.clear();
			forwardAfterBack = back && forward;
			back |= !forward;
		}
		assertTrue(forwardAfterBack);
	}

	@Test
	public void eachBurstBalloonHasItsOwnExplosion() throws Exception {
		p38Level();
		for (int shot = 0; shot < 2; shot++) {
			float[] point = LevelTest.outerSide(thread.balloonArray.get(0));
			// A bullet at a point on the first balloon's outer side, marked dead so that
			// updateShoot treats it as landed; two such hits must give two separate Explosion
			// objects.
			ManBall bullet = new ManBall((int) point[0], (int) point[1], 0, GameSurface.WIDTH, GameSurface.HEIGHT);
			bullet.isDead = true;
			thread.manBallArray.add(bullet);
			thread.updateShoot();
		}
		assertEquals(2, thread.explosionArray.size());
		assertNotSame(thread.explosionArray.get(0), thread.explosionArray.get(1));
	}

	@Test
	public void eachLevelsMusicReleasesTheLastOne() {
		// With music on, a second startLevel must bring the first MediaPlayer to END.
		thread.musicIsOn = true;
		thread.startLevel();
		MediaPlayer first = thread.mediaPlayer;
		thread.startLevel();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void aResizedBitmapHasTheAskedSizeEveryTime() {
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// The first result is dropped; a second resize of the same source must still come out 400
		// wide and 100 high.
		thread.getResizedBitmap(source, 100, 400);
		Bitmap again = thread.getResizedBitmap(source, 100, 400);
		assertEquals(400, again.getWidth());
		assertEquals(100, again.getHeight());
	}

	@Test
	public void eachWeaponHasItsAmmoAndSound() throws Exception {
		// Each row holds a weapon, its starting ammo and the sound it plays; several weapons share
		// one sound.
		Object[][] weapons = { { "revolver", 6, R.raw.revolver }, { "p38", 9, R.raw.colt45 }, { "luger", 26, R.raw.colt45 },
				{ "ib38", 20, R.raw.thom }, { "colt45", 12, R.raw.colt45 }, { "thom", 24, R.raw.thom },
				{ "mp40", 26, R.raw.mp40 }, { "ak47", 34, R.raw.ak47 }, { "mp44", 32, R.raw.mp40 },
				{ "fg42", 40, R.raw.fg42 }, { "ppsh", 30, R.raw.ppsh }, { "knife", 14, R.raw.knife },
				{ "butcher", 16, R.raw.butcher }, { "screwer", 12, R.raw.throwlight }, { "banana", 20, R.raw.throwing },
				{ "axes", 18, R.raw.axes }, { "shuri", 20, R.raw.shuri } };
		for (Object[] weapon : weapons) {
			thread.resetBooleanWeapons();
			// The flag is found by getField, so each weapon flag must stay a public field named as
			// in the shop; resetting first leaves only one flag set.
			GameThread.class.getField((String) weapon[0]).setBoolean(thread, true);
			thread.initLevelResources(host.activity.getResources());
			assertEquals((String) weapon[0], weapon[1], GameHost.field(thread, "ammos"));
			// Clearing the sounds played keeps the previous weapon's sound from passing this
			// weapon's check.
			shadowOf(thread.soundPool).clearPlayed();
			thread.playSound((Integer) GameHost.field(thread, "weaponSound"));
			assertTrue((String) weapon[0], shadowOf(thread.soundPool).wasResourcePlayed((Integer) weapon[2]));
		}
	}
}
